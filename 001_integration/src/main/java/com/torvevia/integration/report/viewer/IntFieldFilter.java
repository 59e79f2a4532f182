package com.torvevia.integration.report.viewer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Document filter for integer fields: text that is not all digits is not let in.
 */
public class IntFieldFilter extends DocumentFilter {

  public void insertString(FilterBypass fb, int offset, String string,
    AttributeSet attr) throws BadLocationException {
    if (isDigits(string)) {
      super.insertString(fb, offset, string, attr);
    }
  }

  public void replace(FilterBypass fb, int offset, int length, String text,
    AttributeSet attrs) throws BadLocationException {
    // Null or empty text is a plain removal and is always let through.
    if (isDigits(text)) {
      super.replace(fb, offset, length, text, attrs);
    }
  }

  private boolean isDigits(String text) {
    if (text != null) {
      for (int i = 0; i < text.length(); i++) {
        if (!Character.isDigit(text.charAt(i))) {
          return false;
        }
      }
    }
    return true;
  }
}
