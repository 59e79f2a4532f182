package com.torvevia.integration.eclipse.reporting.ufl.java.internal;

/**
 * An argument of a new function: its name and its formula value type reference (one of
 * Constants.FORMULA_VALUE_TYPE_REFERENCE_TYPES).
 */
public class Parameter {

	private String name;

	private String type;

	public Parameter(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
