package com.torvevia.integration.eclipse.crdesigner.internal;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * A field editor for a directory path type preference. A standard directory
 * editor consists of a text field and a button that act together to prompt the
 * user for a directory path.
 */
public class EnvironDirectoryFieldEditor extends DirectoryFieldEditor {

    /**
     * Creates a directory field editor.
     *
     * @param name the name of the preference this field editor works on
     * @param labelText the label text of the field editor
     * @param parent the parent of the field editor's control
     */
    public EnvironDirectoryFieldEditor(final String name, final String labelText, final Composite parent) {
        super(name, labelText, parent);
    }

    /**
     * Accepts values containing an environment variable reference such as
     * ${NAME}; otherwise defers to the directory check.
     */
    protected boolean doCheckState() {
        String val = getStringValue();
        if (val != null) {
            // A value such as "${HOME}/lib" passes without checking that any directory exists.
            int start = val.trim().indexOf("${"); //$NON-NLS-1$
            if (start > -1) {
                int end = val.indexOf("}"); //$NON-NLS-1$
                // Only the first "}" counts: for "a}${B}", end (1) lies before start (2), so the
                // directory check decides.
                if (end > -1 && start < end) {
                    return true;
                }
            }
        }
        return super.doCheckState();
    }

    /**
     * A no-op, so this editor never clears the page's error message itself.
     */
    protected void clearErrorMessage() {
        // do nothing
    }
}
