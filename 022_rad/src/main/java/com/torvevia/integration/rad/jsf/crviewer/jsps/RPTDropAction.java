package com.torvevia.integration.rad.jsf.crviewer.jsps;

import com.torvevia.integration.jsf.report.JSFViewerController;
import com.torvevia.integration.jsf.report.model.controls.PageViewerControl;
import com.torvevia.integration.rad.jsf.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.jsf.crviewer.internal.TagLibraryUtils;
import com.torvevia.integration.rad.jsf.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.torvevia.integration.report.viewer.ReportLocationException;
import com.torvevia.integration.report.viewer.ViewerIntegrationResourceManager;
import com.ibm.etools.jsf.util.JsfComponentUtil;
import com.ibm.etools.webedit.editor.HTMLEditor;
import com.ibm.etools.webedit.extension.AbstractEventDropAction;
import com.ibm.sse.editor.extension.IExtendedSimpleEditor;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RPTDropAction extends AbstractEventDropAction {

	private String m_fileName = null; 

	public RPTDropAction() {
		super();
	}
	public boolean isSupportedData(Object o) {
		if(o instanceof String)	{
			// The last string offered here is remembered and used by doDrop as the report path.
			m_fileName = (String)o;
			
			// Wait until the user actually drops the object to perform intense
			// operations such as adding the managed bean. 
			return m_fileName != null && m_fileName.endsWith(".rpt") && JsfComponentUtil.isJsfPage(getActiveHTMLEditDomain().getActiveModel().getDocument());
		}
		
		return false; 
	}

	protected boolean doDrop(DropTargetEvent event, IExtendedSimpleEditor targetEditor) {
		WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();

		// The adaptor must work on the editor receiving the drop, not on a default domain.
		adaptor.setHTMLEditDomain(getActiveHTMLEditDomain());

		JSFViewerController controller = new JSFViewerController();
		PageViewerControl viewerControl = new PageViewerControl();
		// Get the node to which the viewer would be attached when inserted
		Node activeNode = ((HTMLEditor)targetEditor).getCaretNode();

		// Get the uri prefix used in the jsp
		String taglibPrefix = TagLibraryUtils.getPrefixForUri(getActiveHTMLEditDomain().getActiveModel().getDocument(), viewerControl.getTaglibUri());
			
		// Get the drop location (relative to the location for the first report)
		File reportFile = new File(m_fileName);
		String fileName;
		try {
			// Get the expected path for the report relative to the first report
			fileName = InsertViewerUtils.getNewReportLocation(reportFile, controller, adaptor);
			// With no report location the drop is still reported as handled, so no other handler
			// acts on it.
			if (fileName == null)
				return true;	// No location for the report
			
			// Create the bean which is to be used as the report source for the new report
			PaletteDropLocalBeanAction action = new PaletteDropLocalBeanAction(fileName);
			// Because a file name is given, the bean action skips its wizard and yields an id such
			// as "bean1.reportSource".
			action.run();
			// From here on fileName holds the report source bean id, not a path.
			fileName = action.getBeanId();
			
			// Check if dropped inside viewer
			if (isInsideViewerTag(taglibPrefix, activeNode))	{
				// Set the viewer's report source
				((Element)activeNode).setAttribute("reportSource", "#{" + fileName + "}");
			}
			else	{
				// Insert a viewer using the specified report source bean id
				String viewerName = reportFile.getName();
				// Strips the extension, so "Sales.rpt" becomes "Sales"; the check is
				// case-sensitive.
				if (viewerName.endsWith(".rpt"))
					viewerName = viewerName.substring(0, viewerName.lastIndexOf(".rpt"));
				
				viewerName = InsertViewerUtils.getUniqueViewerName(viewerName, getActiveHTMLEditDomain().getActiveModel().getDocument(), adaptor);
				// Given a bean id, the viewer action skips its wizard.
				PaletteDropViewerAction insertViewer = new PaletteDropViewerAction(fileName);
				insertViewer.run();
			}
		}
		catch (ReportLocationException e)	{
			// A location error is shown to the user, and the drop still counts as handled.
			MessageDialog.openError(adaptor.getDialogParent(), ViewerIntegrationResourceManager.getString("Err_WarningDialogTitle"), e.getLocalizedMessage());
		}
		return true;
	}
	
	/**
	 * Checks if the drop location is within the viewer tag
	 * @param taglibPrefix - The string prefix for the viewer tag library
	 * @param thisNode - The node corresponding to the drop location
	 * @return boolean - true if the drop location is within a viewer, false otherwise
	 */
	private boolean isInsideViewerTag(String taglibPrefix, Node thisNode)	{
		// Without a prefix the viewer tag library is not declared on the page, so no enclosing
		// viewer tag can match.
		if (taglibPrefix == null)
		   return false;
		// The drop node and each of its ancestors are checked, so a drop anywhere inside a viewer
		// counts.
		while (thisNode != null)	{
			// Check the namespace
			String localName = thisNode.getLocalName();				
			// Nodes without a local name, such as those created without a namespace, are passed
			// over.
			if (localName != null) {
				
				// Locate where the prefix ends in the qualified node name
				int startPrefix = thisNode.getNodeName().lastIndexOf(new StringBuffer().append(":").append(thisNode.getLocalName()).toString());
				
				// For "cr:tag" with local name "tag", startPrefix is 2 and the prefix is "cr". An
				// unprefixed name gives -1 and is skipped.
				if (startPrefix != -1)	{
					String currentPrefix = thisNode.getNodeName().substring(0, startPrefix);
		
					// Check for a viewer tag with the expected prefix
					if (new PageViewerControl().getName().equals(thisNode.getLocalName()))	{
						// Both the tag name and the page's prefix for the viewer tag library must
						// match.
						if (taglibPrefix.equals(currentPrefix))
							return true;
					}
				}
			}
			thisNode = thisNode.getParentNode();
		}
		return false;
	}
}
