// Stand-in for the formula API: an argument passed to a formula function, giving its value.
package com.dranetor.reports.formulas;

import com.dranetor.reports.common.value.FormulaValue;

/** Gives a formula value (an argument of a call). */
public interface FormulaValueReference {
    FormulaValue getFormulaValue();
}
