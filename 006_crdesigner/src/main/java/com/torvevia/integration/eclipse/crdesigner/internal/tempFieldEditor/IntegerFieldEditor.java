package com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor;

import org.eclipse.swt.widgets.Composite;

/*
* Integer field editor whose error message is never cleared.
*/
public class IntegerFieldEditor extends org.eclipse.jface.preference.IntegerFieldEditor {

	/**
	 * @see org.eclipse.jface.preference.IntegerFieldEditor#IntegerFieldEditor(java.lang.String, java.lang.String, org.eclipse.swt.widgets.Composite)
	 */
	public IntegerFieldEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
	}

	/**
	 * Does nothing, so the error message is not cleared.
	 * @see org.eclipse.jface.preference.StringFieldEditor#clearErrorMessage()
	 */
	protected void clearErrorMessage() {
	}
}
