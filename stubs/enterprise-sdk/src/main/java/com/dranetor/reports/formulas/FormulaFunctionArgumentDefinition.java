// Stand-in for the formula API: the declaration of one argument of a formula function (name and type).
package com.dranetor.reports.formulas;

/** One argument of a formula function. */
public interface FormulaFunctionArgumentDefinition {
    /** The argument's name. */
    String getName();

    /** The argument's type. */
    FormulaValueTypeReference getType();
}
