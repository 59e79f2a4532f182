package com.torvevia.integration.eclipse.crdesigner.internal.tempFieldEditor;

import org.eclipse.swt.widgets.Composite;

/*
* String field editor whose error message is never cleared.
*/
public class StringFieldEditor extends org.eclipse.jface.preference.StringFieldEditor {

	/**
	 * @see org.eclipse.jface.preference.StringFieldEditor#StringFieldEditor()
	 */
	public StringFieldEditor() {
		// No parent is given, so no widgets are created here.
		super();
	}
	
	/**
	 * @see org.eclipse.jface.preference.StringFieldEditor#StringFieldEditor(java.lang.String, java.lang.String, int, int, org.eclipse.swt.widgets.Composite)
	 */
	public StringFieldEditor(
		String name,
		String labelText,
		int width,
		int strategy,
		Composite parent) {
		// The strategy decides when the text is checked. Because clearErrorMessage does nothing
		// here, an error from a failed check stays shown even after the value becomes valid.
		super(name, labelText, width, strategy, parent);
	}

	/**
	 * @see org.eclipse.jface.preference.StringFieldEditor#StringFieldEditor(java.lang.String, java.lang.String, int, org.eclipse.swt.widgets.Composite)
	 */
	public StringFieldEditor(
		String name,
		String labelText,
		int width,
		Composite parent) {
		super(name, labelText, width, parent);
	}

	/**
	 * @see org.eclipse.jface.preference.StringFieldEditor#StringFieldEditor(java.lang.String, java.lang.String, org.eclipse.swt.widgets.Composite)
	 */
	public StringFieldEditor(String name, String labelText, Composite parent) {
		// Uses the superclass defaults for width and validation strategy.
		super(name, labelText, parent);
	}
	
	/**
	 * Does nothing, so the error message is not cleared.
	 * @see org.eclipse.jface.preference.StringFieldEditor#clearErrorMessage()
	 */
	protected void clearErrorMessage() {
	}
	
}
