/*
 * Builds the editor command that inserts a page viewer tag into a JSP. getCommandForExec checks
 * JSP support and the library, and can take the viewer name and report path from a blocking
 * wizard. It then asks JSPViewerController for the tag's attributes and children and copies them
 * into CrystalTagFactory trees under the taglib prefix. The result, together with the taglib step,
 * is wrapped in a CrystalCommand. The two-argument constructor is the drop route: it supplies name
 * and path itself and skips the wizard.
 */
package com.torvevia.integration.rad.crviewer.jsps;

import com.torvevia.integration.capabilities.librarycomponents.model.AttributeInformation;
import com.torvevia.integration.capabilities.librarycomponents.model.TagInformation;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.crviewer.JSPViewerController;
import com.torvevia.integration.rad.crviewer.internal.CrystalCommand;
import com.torvevia.integration.rad.crviewer.internal.CrystalTagFactory;
import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.ibm.etools.webedit.common.commands.InsertSolidCommand;
import com.ibm.etools.webedit.common.commands.RangeCommand;
import com.ibm.etools.webtools.customtag.support.common.SourceEditorUtil;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IEditorPart;

public class InsertPageViewerAction extends InsertViewersBase
{

  public InsertPageViewerAction()
  {
    super();
  }

  /**
   * Field initializers run before this body, so m_showDialog ends up false here, while the
   * no-argument constructor leaves it true.
   */
  public InsertPageViewerAction(String viewerName, String filePath)
  {
    m_viewerName=viewerName;
    m_reportFile=filePath;
    m_showDialog = false;
  }

  private boolean m_showDialog = true;
  private String m_viewerName;
  private String m_reportFile;

  /**
   * Built on the first getCommandForUpdate call and returned again on later calls.
   */
  private InsertSolidCommand m_commandForUpdate = null;

  /**
   * Local tag name only; the inserted tag becomes prefix:viewer.
   */
  private static final String TAG_NAME="viewer"; //$NON-NLS-1$

  public void setActiveExtendedEditor(IEditorPart part)
  {
  }
  
  /**
   * Always reports false.
   */
  public boolean isVisible()
  {
    return false;
  }

  protected Command getCommandForExec()
  {
    WebSphereViewerLibraryIDEAdaptor library=new WebSphereViewerLibraryIDEAdaptor();
    if (!SourceEditorUtil.isJSPEnabled(library.getActiveHTMLEditDomain().getActiveModel()))
      return null;
    JSPViewerController controller = new JSPViewerController();

    if(!(InsertViewerUtils.checkAndPromptCrystalLibraryInstall(library)))
    {
      return null;
    }
    
    //We should not execute the following code if m_showDialog is false. 
    //showDialog is false only if the drag drop is used to create the InsertPageViewerAction.
    int executeCommand = 0;
    if(m_showDialog)
    {
      InsertViewerWizard wizard = new InsertViewerWizard();
      WizardDialog wizardDialog = new WizardDialog(UIUtilities.getShell(), wizard);
      wizardDialog.setBlockOnOpen(true);
      // open blocks until the dialog closes and returns 0 (Window.OK) on finish; a cancel gives a
      // nonzero code, so the method returns null.
      executeCommand = wizardDialog.open();
      m_viewerName = wizard.getViewerName();
      m_reportFile = wizard.getFilePath();
    }

    // Continue only if the wizard was finished or not shown
    if (executeCommand==0)
    {
      // The same args list goes to getCurrentPageViewerTag and later to preparePageForViewer.
      List args = controller.getPageViewerProperties();

      CrystalCommand result = new CrystalCommand(this.getClass().getName());

      // This check comes after the wizard, so a missing target discards what was entered there.
      if(getTarget() == null)
        return null;
      // Adds the taglib step to result and returns the prefix the page will use, with "crviewer"
      // as the default; every tag built below uses it.
      String prefix = appendTaglibCommand(result, "/crystal-tags-reportviewer.tld", "crviewer"); //$NON-NLS-1$ //$NON-NLS-2$
      CrystalTagFactory outerTag = new CrystalTagFactory(prefix, TAG_NAME);
    
      TagInformation pageViewerTag = controller.getCurrentPageViewerTag(m_viewerName, m_reportFile, args);

      for(int atts=0; atts < pageViewerTag.getNumAttributes(); atts ++)
      {
        AttributeInformation att = pageViewerTag.getAttribute(atts);
        outerTag.pushAttribute(att.getName(), att.getValue());
      }
      
      for(int child = 0; child < pageViewerTag.getNumChildren(); child ++)
      {
        TagInformation cTag = pageViewerTag.getChild(child);
        
        String name = cTag.getName();
        // Strips a namespace: "crviewer:report" becomes "report", "report:" becomes "report", and
        // a name without a colon stays as it is.
        if(name.indexOf(":") != -1) //$NON-NLS-1$
        {
          if(name.endsWith(":")) //$NON-NLS-1$
          {
            name = name.substring(0, name.length() - 1);
          }
          else
          {
            name = name.substring(name.indexOf(":") + 1); //$NON-NLS-1$
          }
        }
        CrystalTagFactory innerTag = new CrystalTagFactory(prefix, name);
    
        for(int attNumber = 0; attNumber < cTag.getNumAttributes(); attNumber ++)
        {
          AttributeInformation cTagAtt = cTag.getAttribute(attNumber);
          innerTag.pushAttribute(cTagAtt.getName(), cTagAtt.getValue());
        }
        
        outerTag.appendChildFactory(innerTag);
      }
      
      // Called while the command is being built, not when it executes.
      controller.preparePageForViewer(args);
    
      // The whole viewer tag tree goes in as one solid insert, appended after the taglib step
      // added above.
      result.append(new InsertSolidCommand(outerTag));
      return result;
    }
    return null;
  }

  protected Command getCommandForUpdate()
  {
    if (m_commandForUpdate == null)
    {
      // FLM_NA sets the free layout mode of the cached command.
      m_commandForUpdate=new InsertSolidCommand(new CrystalTagFactory("/crystal-tags-reportviewer.tld", TAG_NAME)); //$NON-NLS-1$
      m_commandForUpdate.setFreeLayoutSupport(RangeCommand.FLM_NA);
    }
    return m_commandForUpdate;
  }
}
