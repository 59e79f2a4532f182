/*
 * Builds the property-view page for the report tag. The constructor resolves the tag name from the
 * project's taglib prefix. create lays out one ReportBrowseImportPair bound to the reportName
 * attribute, and each edit flows back through fireValueChange as a command on that tag. dispose
 * releases the pair before the page itself.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.torvevia.integration.rad.crviewer.NLSResourceManager;
import com.torvevia.integration.rad.crviewer.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class ReportPage extends JsfPage
{
	private Composite container;

	private ReportBrowseImportPair reportSourcePair;

	private WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();

	public ReportPage()
	{
		super(NLSResourceManager.viewer_report_page);

		// Falls back to "crviewer" when no taglib prefix is found, so tagName becomes
		// "crviewer:report"; a prefix "cr" gives "cr:report".
		String prefix = "crviewer";

		if (InsertViewerUtils.getTaglibPrefix(adaptor) != null)
			prefix = InsertViewerUtils.getTaglibPrefix(adaptor);

		tagName = prefix + ":report";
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

		reportSourcePair = new ReportBrowseImportPair(this, new String[] {tagName}, composite, "reportName:", "reportName", 0);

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
		// Every change is applied to elements named tagName, which is the name the pair was bound
		// to in createColumn.
		launchCommand(tagName, data);
	}
}
