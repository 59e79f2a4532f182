// Stand-in for the formula API: a plain argument definition (a name and a declared type).
package com.dranetor.reports.formulas.functions;

import com.dranetor.reports.formulas.FormulaFunctionArgumentDefinition;
import com.dranetor.reports.formulas.FormulaValueTypeReference;
import java.util.Objects;

/** An argument of a formula function, given by name and type. */
public class CommonArguments implements FormulaFunctionArgumentDefinition {
    private final String name;
    private final FormulaValueTypeReference type;

    public CommonArguments(String name, FormulaValueTypeReference type) {
        this.name = Objects.requireNonNull(name, "name");
        this.type = Objects.requireNonNull(type, "type");
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public FormulaValueTypeReference getType() {
        return type;
    }

    @Override
    public String toString() {
        return name + ": " + type;
    }
}
