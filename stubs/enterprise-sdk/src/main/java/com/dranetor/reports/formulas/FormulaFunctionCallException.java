// Stand-in for the formula API: the exception a formula function throws when a call fails.
package com.dranetor.reports.formulas;

/** Thrown by a formula function whose arguments are not acceptable or whose evaluation fails. */
public class FormulaFunctionCallException extends Exception {
    private static final long serialVersionUID = 1L;

    public FormulaFunctionCallException() {
        super();
    }

    public FormulaFunctionCallException(String message) {
        super(message);
    }
}
