// Stand-in for the formula API: the base of every value a formula function takes or returns.
package com.dranetor.reports.common.value;

/** A value of the formula language; its subtypes hold the value itself. */
public abstract class FormulaValue {
    protected FormulaValue() {
    }

    /** The type of this value. */
    public abstract FormulaValueType getFormulaValueType();
}
