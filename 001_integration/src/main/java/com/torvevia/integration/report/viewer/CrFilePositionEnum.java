/*
 * Typesafe enumeration of where a tag goes in the active file, at the beginning or at the cursor;
 * the private constructor limits instances to these two.
 */
package com.torvevia.integration.report.viewer;

public class CrFilePositionEnum {
    private static final int _beginning = 0;
    private static final int _cursorPosition = 1;
	public static final CrFilePositionEnum beginning = new CrFilePositionEnum(_beginning);
	public static final CrFilePositionEnum cursorPosition = new CrFilePositionEnum(_cursorPosition);
    private int _value = -1;

    private CrFilePositionEnum(int value) {
        _value = value;
    }
}
