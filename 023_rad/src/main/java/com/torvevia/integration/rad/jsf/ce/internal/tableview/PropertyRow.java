/*
 * Holds one table row: a description string and a checkbox state, which starts false unless the
 * two-argument constructor sets it. Equality is Object identity, so rows with identical text stay
 * distinct.
 */
package com.torvevia.integration.rad.jsf.ce.internal.tableview;

/**
 * Maintains the checked status and property description.
 *
 */
public class PropertyRow {

	// Members
	private boolean m_isChecked = false;
	private String description = "";

	public PropertyRow(String description) {
		this.setDescription(description);
	}

	public PropertyRow(String description, boolean checked) {
		this.setDescription(description);
		this.setChecked(checked);
	}

	public boolean isChecked() {
		return m_isChecked;
	}

	public String getDescription() {
		return description;
	}

	public void setChecked(boolean checked) {
		m_isChecked = checked;
	}

	public void setDescription(String value) {
		description = value;
	}

}
