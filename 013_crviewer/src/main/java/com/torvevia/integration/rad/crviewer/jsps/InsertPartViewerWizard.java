package com.torvevia.integration.rad.crviewer.jsps;

import com.torvevia.integration.rad.crviewer.CrystalReportsViewerPlugin;
import com.torvevia.integration.rad.crviewer.NLSResourceManager;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

/**
 * Single-page wizard. Callers read the name and path through the getters after the dialog closes.
 */
public class InsertPartViewerWizard extends Wizard
{

  private InsertPartViewerWizardPage1 page1;

  /**
   * Create the new Report Viewer Wizard
   */
  public InsertPartViewerWizard()
  {
    super();
    // The page is built here but only registered in addPages.
    page1 = new InsertPartViewerWizardPage1(this.getClass().getName());
  }

  public void addPages()
  {
    addPage(page1);
  }

  /**
   * Returns the default page image.
   */
  public Image getDefaultPageImage()
  {
    return CrystalReportsViewerPlugin.getImage("icons/insertwizard_wiz.gif"); //$NON-NLS-1$
  }

  /**
   * Returns the selected viewer name.
   * @return name
   */
  public String getViewerName()
  {
    return page1.getViewerName();
  }

/**
   * Returns the selected file path.
   * @return path
   */
  public String getFilePath()
  {
    return page1.getNewLocation();
  }

  /**
   * Perform the Finish Operation
   */
  public boolean performFinish()
  {
    // If the page refuses its input, false keeps the dialog open instead of finishing.
    return page1.isOKtoEndPage1();
  }

  /**
   * Returns the Window Title.
   */
  public String getWindowTitle()
  {
    return NLSResourceManager.insert_part_viewer;
  }
}
