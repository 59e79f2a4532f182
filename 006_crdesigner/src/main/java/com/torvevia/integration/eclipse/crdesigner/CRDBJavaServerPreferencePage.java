/*
 * Empty grid-layout preference page with no field editors and no setup, serving as a page with
 * nothing to edit.
 */
package com.torvevia.integration.eclipse.crdesigner;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class CRDBJavaServerPreferencePage
    extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
    public CRDBJavaServerPreferencePage()
    {
        super(GRID);
    }

    /**
     * This page has no field editors.
     */
    @Override
    public void createFieldEditors()
    {
    }

    /**
     * Nothing to prepare, since the page has no fields to fill.
     */
    public void init(IWorkbench workbench)
    {
    }
}
