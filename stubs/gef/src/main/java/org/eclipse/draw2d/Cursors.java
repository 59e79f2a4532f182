// Stand-in for GEF (not served): draw2d's shared SWT cursors.
package org.eclipse.draw2d;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

public class Cursors {
    /** The system's busy cursor (owned by the display, never disposed here). */
    public static final Cursor WAIT = Display.getDefault().getSystemCursor(SWT.CURSOR_WAIT);
}
