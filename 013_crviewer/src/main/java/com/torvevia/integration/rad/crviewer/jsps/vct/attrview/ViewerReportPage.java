/*
 * Shows the report name of the selected viewer tag, but writes it to the viewer's report child
 * element rather than to the viewer itself. The constructor keeps the taglib prefix in a field
 * because fireValueChange needs it again to build the child's tag name. create lays out one
 * ReportBrowseImportPair bound to reportName.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.torvevia.integration.rad.crviewer.NLSResourceManager;
import com.torvevia.integration.rad.crviewer.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.jsf.palette.commands.EditNodeAttributesCommand;
import com.ibm.etools.webedit.common.attrview.HTMLNodeSelection;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewerReportPage extends JsfPage
{

	private Composite container;

	private ReportBrowseImportPair reportSourcePair;

	/**
	 * Kept as a field rather than a local, since fireValueChange matches children against prefix +
	 * ":report".
	 */
	private String prefix = "crviewer";

	private WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();

	public ViewerReportPage()
	{
		super(NLSResourceManager.viewer_report_page);

		if (InsertViewerUtils.getTaglibPrefix(adaptor) != null)
			prefix = InsertViewerUtils.getTaglibPrefix(adaptor);

		tagName = prefix + ":viewer";
	}
	
	protected void create()
	{
		container = createPageContainer(2);
		createColumn(createAreaComposite(container, 7));
	}

	private void createColumn(Composite composite)
	{
		//Set context sensitive help for the page
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, DisplayHelpContextAction.HELP_CONTEXT_ID);

		reportSourcePair = new ReportBrowseImportPair(this, new String[] { tagName }, composite, "reportName:", "reportName", 0);

		resetPairContainer(reportSourcePair, 2, 2);
		addPairComponent(reportSourcePair);
	}

	public void dispose()
	{
		HTMLPage.dispose(reportSourcePair);
		super.dispose();

	}

	public void fireValueChange(AVData data)
	{
		//the report name is written to the report child element of the selected viewer
		final HTMLNodeSelection nodeSelection = (HTMLNodeSelection) (Object) data.getSelection();
		Node targetNode = null;
		final NodeList nodeList = nodeSelection.getNodeList();
		// Only the first selected node is used; any other selected nodes are not edited.
		targetNode = nodeList.item(0);
		NodeList list = targetNode.getChildNodes();
		// With prefix "cr" the loop looks for a child named "cr:report". Only the first such child
		// is edited and the loop then stops; if no such child exists, the change is dropped
		// without any command.
		for (int index = 0; index < list.getLength(); index++)
		{
			Node node = list.item(index);

			if (node instanceof Element)
			{
				Element ele = (Element) node;
				if (ele.getNodeName().equals(prefix + ":report"))
				{
					EditNodeAttributesCommand editcmd = new EditNodeAttributesCommand(ele, "reportName", data.getValue());
					launchCommand(editcmd);
					break;
				}
			}
		}
	}
}
