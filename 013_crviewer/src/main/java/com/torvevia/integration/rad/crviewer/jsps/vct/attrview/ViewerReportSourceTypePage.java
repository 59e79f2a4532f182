/*
 * Builds the report source page of the viewer tag's property view, with two text fields bound to
 * the reportSourceType and reportSourceVar attributes. The constructor resolves tagName from the
 * taglib prefix and create adds both fields. fireValueChange applies each edit as a command on the
 * viewer tag, and dispose releases both fields before the page.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.torvevia.integration.rad.crviewer.NLSResourceManager;
import com.torvevia.integration.rad.crviewer.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.StringPair;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class ViewerReportSourceTypePage extends JsfPage
{
	private Composite container;

	private StringPair reportSourceTypePair;

	private StringPair reportSourceVarPair;

	private WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();

	public ViewerReportSourceTypePage()
	{
		super(NLSResourceManager.report_source);

		// With no prefix found, tagName becomes "crviewer:viewer"; a prefix "cr" gives
		// "cr:viewer".
		String prefix = "crviewer";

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

		reportSourceTypePair = new StringPair(this, new String[] { tagName }, "reportSourceType", composite, "reportSourceType:");
		reportSourceVarPair = new StringPair(this, new String[] { tagName }, "reportSourceVar", composite, "reportSourceVar:");

		// Each field is sized with resetPairContainer and then registered with the page, in the
		// same order for both.
		resetPairContainer(reportSourceTypePair, 2, 2);
		addPairComponent(reportSourceTypePair);

		resetPairContainer(reportSourceVarPair, 2, 2);
		addPairComponent(reportSourceVarPair);
	}

	public void dispose()
	{
		HTMLPage.dispose(reportSourceTypePair);
		HTMLPage.dispose(reportSourceVarPair);

		super.dispose();
	}

	public void fireValueChange(AVData data)
	{
		launchCommand(tagName, data);
	}
}
