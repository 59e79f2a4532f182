// Stand-in for the formula API: an array formula value (a list of formula values).
package com.dranetor.reports.common.value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * An array of formula values. It keeps a copy of the list it is given, in order. Its type is the array
 * type of its elements' type (numberArray for numbers, numberRangeArray for number ranges and so on), or
 * unknownArray when it is empty or its elements are of mixed or unknown types.
 */
public final class ArrayValue extends FormulaValue {
    private final List<Object> list;
    private final FormulaValueType type;

    private ArrayValue(List<Object> list) {
        this.list = Collections.unmodifiableList(list);
        this.type = arrayTypeOf(list);
    }

    /** An array holding the elements of the list (normally {@link FormulaValue}s). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static ArrayValue fromList(List list) {
        Objects.requireNonNull(list, "list");
        return new ArrayValue(new ArrayList<Object>(list));
    }

    private static FormulaValueType arrayTypeOf(List<Object> list) {
        FormulaValueType element = null;
        for (Object o : list) {
            if (!(o instanceof FormulaValue)) {
                return FormulaValueType.unknownArray;
            }
            FormulaValueType t = ((FormulaValue) o).getFormulaValueType();
            if (element != null && element != t) {
                return FormulaValueType.unknownArray;
            }
            element = t;
        }
        return element == null ? FormulaValueType.unknownArray : element.arrayType();
    }

    /** The elements, in order (read-only). */
    @SuppressWarnings("rawtypes")
    public List getList() {
        return list;
    }

    @Override
    public FormulaValueType getFormulaValueType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ArrayValue && ((ArrayValue) o).list.equals(list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
