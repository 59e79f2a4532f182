package com.torvevia.integration.rad.crviewer.jsps;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.crviewer.CrystalReportsViewerPlugin;
import com.torvevia.integration.rad.crviewer.NLSResourceManager;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

/**
 * Single-page wizard for the page viewer. Callers read the name and path after the dialog closes.
 */
public class InsertViewerWizard extends Wizard
{
  /**
   * The page is named after this wizard's class.
   */
  private InsertViewerWizardPage1 page1 = new InsertViewerWizardPage1(this.getClass().getName());

  /**
   * Create the new Report Viewer Wizard
   */
  public InsertViewerWizard()
  {
    super();
    // Logged every time a wizard instance is constructed.
    LogManager.getInstance().message(LogManager.TRACE_LEVEL, "Insert Page Viewer Wizard launched", this.getClass().getName()); //$NON-NLS-1$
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
    return NLSResourceManager.insert_page_viewer;
  }
}
