package com.torvevia.integration.rad;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Basic preference page for the Crystal Reports WAS Plug-in.
 */
public class CrystalReportsPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
  /**
   * Sole no-arg constructor. 
   */
  public CrystalReportsPreferencePage()
  {
    // GRID lays field editors out in a grid; since none are created, the page stays empty.
    super(GRID);
  }

  /**
   * {@inheritDoc}
   */
  public void init(IWorkbench workbench)
  {
  }

  /**
   * {@inheritDoc}
   * <p>
   * No field editors are created.
   */
  public void createFieldEditors()
  {
    
  }
}
