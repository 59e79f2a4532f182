// Stand-in for the RAD page designer (a host program, not rebuilt): small helpers for custom-tag dialogs and pages.
package com.ibm.etools.webtools.customtag.support.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class DialogUtil {
    /** A separator line in parent: horizontal, or vertical when horizontal is false. */
    public static Label createSeperator(Composite parent, boolean horizontal) {
        return new Label(parent, SWT.SEPARATOR | (horizontal ? SWT.HORIZONTAL : SWT.VERTICAL));
    }
}
