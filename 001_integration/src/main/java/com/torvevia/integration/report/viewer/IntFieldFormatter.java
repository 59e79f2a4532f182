package com.torvevia.integration.report.viewer;

import javax.swing.text.DefaultFormatter;
import javax.swing.text.DocumentFilter;

public class IntFieldFormatter extends DefaultFormatter {

  /* Filters the field's input through an IntFieldFilter. */
  public DocumentFilter getDocumentFilter() {
    // A new filter object is returned on every call.
    return new IntFieldFilter();
  }
}
