/*
 * Builds the command that inserts a parts viewer tag into a JSP page. It follows the same steps as
 * the page viewer action: JSP and library checks, a blocking wizard for viewer name and report
 * path, and controller-supplied attributes and children copied into CrystalTagFactory trees under
 * the taglib prefix. A CrystalCommand then holds the taglib step and the insert. Unlike the page
 * viewer action, it always shows its wizard.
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

public class InsertPartViewerAction extends InsertViewersBase
{

  public InsertPartViewerAction()
  {
    super();
  }

  /**
   * Hands both values to InsertViewersBase; getCommandForExec below takes the name and path from
   * the wizard instead.
   */
  public InsertPartViewerAction(String viewerName, String filePath)
  {
    super(viewerName,filePath);
  }

  /**
   * Local tag name only; the inserted tag becomes prefix:partsViewer.
   */
  private static final String TAG_NAME="partsViewer"; //$NON-NLS-1$

  /**
   * Created lazily by getCommandForUpdate and then reused.
   */
  private InsertSolidCommand commandForUpdate = null;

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
    // Returns null before any prompt when the active model does not support JSP.
    if (!SourceEditorUtil.isJSPEnabled(library.getActiveHTMLEditDomain().getActiveModel()))
      return null;
    JSPViewerController controller = new JSPViewerController();

    if(!(InsertViewerUtils.checkAndPromptCrystalLibraryInstall(library)))
    {
      return null;
    }

    InsertPartViewerWizard wizard = new InsertPartViewerWizard();
    WizardDialog wizardDialog = new WizardDialog(UIUtilities.getShell(), wizard);
    wizardDialog.setBlockOnOpen(true);
    // Blocks until the dialog closes; only 0 (Window.OK, the finish button) lets the insert go
    // ahead.
    int executeCommand = wizardDialog.open();

    // Continue only if the wizard was finished
    if (executeCommand==0)
    {
      List args = controller.getPartViewerProperties();

      CrystalCommand result = new CrystalCommand(this.getClass().getName());

      // Checked after the wizard, so a missing target discards the wizard input.
      if(getTarget() == null)
        return null;
      // Returns the prefix in use, with "crviewer" as the default, and adds the taglib step to
      // result.
      String prefix = appendTaglibCommand(result, "/crystal-tags-reportviewer.tld", "crviewer"); //$NON-NLS-1$ //$NON-NLS-2$
      CrystalTagFactory outerTag = new CrystalTagFactory(prefix, TAG_NAME);
    
      // The wizard values are read after the dialog has closed, through its page.
      TagInformation pageViewerTag = controller.getCurrentPartViewerTag(wizard.getViewerName(), wizard.getFilePath(), args);

      for(int atts=0; atts < pageViewerTag.getNumAttributes(); atts ++)
      {
        AttributeInformation att = pageViewerTag.getAttribute(atts);
        outerTag.pushAttribute(att.getName(), att.getValue());
      }
      
      for(int child = 0; child < pageViewerTag.getNumChildren(); child ++)
      {
        TagInformation cTag = pageViewerTag.getChild(child);

        String name = cTag.getName();
        // For example "crviewer:param" becomes "param" and "param:" becomes "param"; names without
        // a colon are kept.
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

      // Runs while the command is built, before it is executed.
      controller.preparePageForViewer(args);
    
      result.append(new InsertSolidCommand(outerTag));
      return result;
    }
    return null;
  }

  protected Command getCommandForUpdate()
  {
    // Built on the first call only; later calls return the same command.
    if (commandForUpdate == null)
    {
      commandForUpdate=new InsertSolidCommand(new CrystalTagFactory("/crystal-tags-reportviewer.tld", TAG_NAME)); //$NON-NLS-1$
      commandForUpdate.setFreeLayoutSupport(RangeCommand.FLM_NA);
    }
    return commandForUpdate;
  }
}
