/*
 * Builds the identification page of the viewer tag's property view, holding a single text field
 * bound to the viewerName attribute. The constructor resolves tagName from the project's taglib
 * prefix and create adds the field. Each edit becomes a command on that tag through
 * fireValueChange, and dispose releases the field before the page.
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

public class ViewerIdPage extends JsfPage
{
	private Composite container;

	private StringPair viewerNamePair;

	private WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();

	public ViewerIdPage()
	{
		super(NLSResourceManager.identification);

		// Defaults to "crviewer", which gives tagName "crviewer:viewer" when no prefix is found.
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
		viewerNamePair = new StringPair(this, new String[] { tagName }, "viewerName", composite, "viewerName:");

		resetPairContainer(viewerNamePair, 2, 2);
		addPairComponent(viewerNamePair);
	}

	public void dispose()
	{
		// Releases the field before the superclass disposes the page.
		HTMLPage.dispose(viewerNamePair);

		super.dispose();

	}

	public void fireValueChange(AVData data)
	{
		launchCommand(tagName, data);
	}
}
