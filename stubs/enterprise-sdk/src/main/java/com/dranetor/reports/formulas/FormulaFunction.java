// Stand-in for the formula API: one user function of a function library.
package com.dranetor.reports.formulas;

import com.dranetor.reports.common.value.FormulaValue;
import com.dranetor.reports.common.value.FormulaValueType;

/** A function callable from formulas: its name, return type, arguments, a check and its evaluation. */
public interface FormulaFunction {
    /** The name formulas call the function by. */
    String getIdentifier();

    /** The type of the value {@link #evaluate} returns. */
    FormulaValueType getReturnType();

    /** The arguments, in order. */
    FormulaFunctionArgumentDefinition[] getArguments();

    /** Checks the argument values before a call; throws if they are not acceptable. */
    void validateArgumentValues(FormulaValueReference[] arguments) throws FormulaFunctionCallException;

    /** Calls the function with the given argument values. */
    FormulaValue evaluate(FormulaValueReference[] arguments) throws FormulaFunctionCallException;
}
