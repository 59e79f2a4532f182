// Stand-in for the formula API: a library of user functions the formula language can call.
package com.dranetor.reports.formulas;

/** A set of formula functions, numbered from 0 to {@code size() - 1}. */
public interface FormulaFunctionLibrary {
    /** The function with the given number, 0-based. */
    FormulaFunction getFunction(int functionNumber);

    /** How many functions the library has. */
    int size();
}
