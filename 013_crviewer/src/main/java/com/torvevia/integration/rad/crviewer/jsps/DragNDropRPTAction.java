/*
 * Handles a drop onto the HTML editor of data accepted as a path ending in ".rpt". isSupportedData
 * must run first, because it stores the path that doDrop later reads. doDrop makes sure the viewer
 * library is installed and gets the report's new location. It then either points the report
 * children of the viewer around the caret at that location or, when the caret is outside any
 * viewer, inserts a new page viewer through InsertPageViewerAction with its wizard skipped. A
 * ReportLocationException is shown in an error dialog.
 */
package com.torvevia.integration.rad.crviewer.jsps;

import com.torvevia.integration.capabilities.librarycomponents.crystalreports.exceptions.ReportLocationException;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.crviewer.JSPViewerController;
import com.torvevia.integration.rad.crviewer.NLSResourceManager;
import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.ibm.etools.webedit.editor.HTMLEditor;
import com.ibm.etools.webedit.extension.AbstractEventDropAction;
import com.ibm.etools.webedit.extension.DropTargetObject;

import java.io.File;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.ui.IEditorPart;
import org.w3c.dom.NodeList;

public class DragNDropRPTAction extends AbstractEventDropAction
{
  /**
   * Written by isSupportedData and read by the next doDrop; holds the dropped path as it was
   * given.
   */
  private String m_fileName;

  /**
   * Always returns null, so no drop target object is supplied.
   */
  public DropTargetObject getDropTargetObject(DropTargetEvent event, IEditorPart part, EditPartViewer viewer)
  {
    return null;
  }

  @SuppressWarnings("restriction")
protected boolean doDrop(DropTargetEvent event, IEditorPart part)
  {
    WebSphereViewerLibraryIDEAdaptor m_library = new WebSphereViewerLibraryIDEAdaptor();
    m_library.setHTMLEditDomain(getActiveHTMLEditDomain());
    // When the library check fails, the drop still returns true, so it counts as handled while
    // nothing is changed.
    if(!InsertViewerUtils.checkAndPromptCrystalLibraryInstall(m_library))
    {
      return true;
    }
    JSPViewerController m_controller = new JSPViewerController();

    File absoluteReportFile = new File(m_fileName);
    try
    {
      // A null result ends the drop quietly, while a ReportLocationException goes to the catch
      // below.
      String rptFilename = InsertViewerUtils.getNewReportLocation(absoluteReportFile, m_controller, m_library);
      if(rptFilename == null)
      {
        return true;
      }
      // Assumes part is an HTMLEditor; the caret node decides whether the drop updates an existing
      // viewer or inserts a new one.
      org.w3c.dom.Node currentNode = ((HTMLEditor)part).getCaretNode();
      
      String taglibPrefix = InsertViewerUtils.getTaglibPrefix(m_library);
      if(isDroppedInsideViewer(currentNode, taglibPrefix))
      {
        // Only direct children of the enclosing viewer named prefix:report are updated.
        org.w3c.dom.Node viewerNode = currentNode;
        // This walk has no null check because isDroppedInsideViewer has just found a prefix:viewer
        // or prefix:pageViewer among currentNode and its ancestors, so the loop stops there.
        while(!(taglibPrefix+":viewer").equals(viewerNode.getNodeName()) && !(taglibPrefix+":pageViewer").equals(viewerNode.getNodeName())) //$NON-NLS-1$ //$NON-NLS-2$
        {
          viewerNode = viewerNode.getParentNode();
        }
        NodeList children = viewerNode.getChildNodes();
        for(int i = 0; i < children.getLength(); i++)
        {
          if((taglibPrefix+":report").equals(children.item(i).getNodeName()))
          {
            ((org.w3c.dom.Element)children.item(i)).setAttribute("reportName" , rptFilename); //$NON-NLS-1$
          }
        }
      }
      else
      {
        // For example "C:\reports\sales.rpt" gives the viewer name "sales"; a name without ".rpt"
        // is used whole.
        String viewerName = absoluteReportFile.getName();
        if(viewerName.endsWith(".rpt")) //$NON-NLS-1$
        {
          viewerName = viewerName.substring(0, viewerName.lastIndexOf(".rpt")); //$NON-NLS-1$
        }
        // The two-argument constructor turns the wizard off, so the command is built from these
        // values; a null command (no JSP support, library declined or no target) inserts nothing.
        InsertPageViewerAction insertAction = new InsertPageViewerAction(viewerName, rptFilename);
        Command insertCommand = insertAction.getCommandForExec();
        if(insertCommand != null)
        {
          insertCommand.execute();
        }
      }
    }
    catch(ReportLocationException ex)
    {
      MessageDialog.openError(UIUtilities.getShell(), NLSResourceManager.warning_dialog_title, ex.getLocalizedMessage());
    }
    // Every path through doDrop returns true, including the error case.
    return true;
  }

  /**
   * Returns true when node itself or any ancestor is named prefix:viewer or prefix:pageViewer; a
   * null node or prefix gives false.
   */
  private boolean isDroppedInsideViewer(org.w3c.dom.Node node, String taglibPrefix)
  {
    if(node == null || taglibPrefix == null)
    {
      return false;
    }
    else
    {
      org.w3c.dom.Node currentNode = node;
      while(!(taglibPrefix+":viewer").equals(currentNode.getNodeName()) && !(taglibPrefix+":pageViewer").equals(currentNode.getNodeName())) //$NON-NLS-1$ //$NON-NLS-2$
      {
        currentNode = currentNode.getParentNode();
        // Running out of parents without a match means the caret is not inside any viewer.
        if(currentNode == null)
        {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Accepts only String data ending in ".rpt", and the check is case-sensitive, so "a.RPT" is
   * refused; any String is stored even when refused.
   */
  public boolean isSupportedData(Object obj)
  {
    if(obj instanceof String)
    {
      m_fileName = (String)obj;
      if(m_fileName != null)
      {
        return m_fileName.endsWith(".rpt"); //$NON-NLS-1$
      }
    }
    return false;
  }

}
