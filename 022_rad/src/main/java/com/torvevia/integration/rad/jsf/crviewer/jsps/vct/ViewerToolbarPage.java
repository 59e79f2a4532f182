package com.torvevia.integration.rad.jsf.crviewer.jsps.vct;

import com.torvevia.integration.jsf.report.model.controls.PageViewerControl;
import com.torvevia.integration.rad.jsf.crviewer.internal.TagLibraryUtils;
import com.torvevia.integration.report.viewer.ViewerIntegrationResourceManager;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.jsf.attrview.pairs.TrueFalsePair;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.sse.model.xml.document.XMLDocument;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Attribute view page for JSF Crystal Reports viewer set of attribute values
 * specific to the toolbar
 */
public class ViewerToolbarPage extends JsfPage {
	/**
	 * Layout container. A Composite requiring Layout.
	 */
	private Composite container;

	/**
	 * Set to true to display the View list in the pagetoolbar
	 */
	private TrueFalsePair displayToolbarViewListPair;

	/**
	 * Set to true to display the export button in the pagetoolbar
	 */
	private TrueFalsePair displayToolbarExportButtonPair;

	/**
	 * Set to true to display the find page button in the pagetoolbar
	 */
	private TrueFalsePair displayToolbarFindPageButtonPair;

	/**
	 * Set to true to display the navigation buttons in the pagetoolbar
	 */
	private TrueFalsePair displayToolbarPageNavigationButtonsPair;

	/**
	 * Set to true to display the print button in the pagetoolbar
	 */
	private TrueFalsePair displayToolbarPrintButtonPair;

	/**
	 * Set to true to display the refresh button in the pagetoolbar
	 */
	private TrueFalsePair displayToolbarRefreshButtonPair;

	/**
	 * Set to true to display the find button in the pagetoolbar
	 */
	private TrueFalsePair displayToolbarFindButtonPair;

	/**
	 * Set to true to display the toggle tree button in the pagetoolbar
	 */
	private TrueFalsePair displayToolbarToggleTreeButtonPair;

	/**
	 * Set to true to display the zoom list in the pagetoolbar
	 */
	private TrueFalsePair displayToolbarZoomListPair;

	/**
	 * Set to true to display the Crystal logo in the viewer
	 */
	private TrueFalsePair displayToolbarLogoPair;

	/**
	 * The control instance for model query
	 */
	private PageViewerControl m_control = new PageViewerControl();

	/**
	 * Constructor
	 */
	public ViewerToolbarPage() {
		super(ViewerIntegrationResourceManager.getString("Str_Toolbar")); //$NON-NLS-1$

		// The preferred prefix is the fallback when no document is open in an editor.
		String prefix = m_control.getPreferredPrefix();

		// Every link of the chain is null-checked before the document is read.
		if (ActionUtil.getActiveHTMLEditDomain()!=null && ActionUtil.getActiveHTMLEditDomain().getActiveModel()!=null
		 && ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() !=null)
		{
			 XMLDocument doc = (XMLDocument) ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() ;
			 // The document's declared prefix for the taglib URI replaces the preferred one. A
			 // page mapping it to "x" gives tagName "x:reportPageViewer".
			 prefix = TagLibraryUtils.getPrefixForUri(doc, m_control.getTaglibUri());
		} 
		this.tagName = new StringBuffer().append(prefix).append(":reportPageViewer").toString(); //$NON-NLS-1$
	}

	protected void create() {
		container = createPageContainer(2);
		Composite compo = createAreaComposite(container, 7);
		createColumn(compo);
	}

	/**
	 * Create main toolbar page components
	 * 
	 * @param composite
	 */
	private void createColumn(final Composite composite) {
		WorkbenchHelp.setHelp(composite, "com.torvevia.integration.rad.jsf.crviewer.docroot"); //$NON-NLS-1$

		String property = "displayToolbarViewList"; //$NON-NLS-1$
		String text = "displayToolbarViewList"; //$NON-NLS-1$
		// createColumn depends on tagName having been set by the constructor. Each pair gets its
		// own one-element array naming that tag.
		String[] defaultValue = new String[] { tagName };

		displayToolbarViewListPair = new TrueFalsePair(this, defaultValue, property, composite, text, false, true);

		property = "displayToolbarExportButton"; //$NON-NLS-1$
		text = "displayToolbarExportButton"; //$NON-NLS-1$
		defaultValue = new String[] { tagName };

		displayToolbarExportButtonPair = new TrueFalsePair(this, defaultValue, property, composite, text, false, true);

		property = "displayToolbarFindPageButton"; //$NON-NLS-1$
		text = "displayToolbarFindPageButton"; //$NON-NLS-1$
		defaultValue = new String[] { tagName };

		displayToolbarFindPageButtonPair = new TrueFalsePair(this, defaultValue, property, composite, text, false, true);

		property = "displayToolbarPageNavigationButtons"; //$NON-NLS-1$
		text = "displayToolbarPageNavigationButtons"; //$NON-NLS-1$
		defaultValue = new String[] { tagName };

		displayToolbarPageNavigationButtonsPair = new TrueFalsePair(this, defaultValue, property, composite, text, false, true);

		property = "displayToolbarPrintButton"; //$NON-NLS-1$
		text = "displayToolbarPrintButton"; //$NON-NLS-1$
		defaultValue = new String[] { tagName };

		displayToolbarPrintButtonPair = new TrueFalsePair(this, defaultValue, property, composite, text, false, true);

		property = "displayToolbarRefreshButton"; //$NON-NLS-1$
		text = "displayToolbarRefreshButton"; //$NON-NLS-1$
		defaultValue = new String[] { tagName };

		// This pair alone passes false as its last argument, whereas every other toolbar pair
		// passes true. Keep that difference if the pairs are ever built in a loop.
		displayToolbarRefreshButtonPair = new TrueFalsePair(this, defaultValue, property, composite, text, false, false);

		property = "displayToolbarFindButton"; //$NON-NLS-1$
		text = "displayToolbarFindButton"; //$NON-NLS-1$
		defaultValue = new String[] { tagName };

		displayToolbarFindButtonPair = new TrueFalsePair(this, defaultValue, property, composite, text, false, true);

		property = "displayToolbarToggleTreeButton"; //$NON-NLS-1$
		text = "displayToolbarToggleTreeButton"; //$NON-NLS-1$
		defaultValue = new String[] { tagName };

		displayToolbarToggleTreeButtonPair = new TrueFalsePair(this, defaultValue, property, composite, text, false, true);

		property = "displayToolbarZoomList"; //$NON-NLS-1$
		text = "displayToolbarZoomList"; //$NON-NLS-1$
		defaultValue = new String[] { tagName };

		displayToolbarZoomListPair = new TrueFalsePair(this, defaultValue, property, composite, text, false, true);

		property = "displayToolbarLogo"; //$NON-NLS-1$
		text = "displayToolbarLogo"; //$NON-NLS-1$
		defaultValue = new String[] { tagName };

		displayToolbarLogoPair = new TrueFalsePair(this, defaultValue, property, composite, text, false, true);

		// All ten pairs must appear in each of these three lists and in dispose(). A pair missing
		// from one list is not registered, laid out, aligned or released.
		addPairComponent(displayToolbarViewListPair);
		addPairComponent(displayToolbarExportButtonPair);
		addPairComponent(displayToolbarFindPageButtonPair);
		addPairComponent(displayToolbarPageNavigationButtonsPair);
		addPairComponent(displayToolbarPrintButtonPair);
		addPairComponent(displayToolbarRefreshButtonPair);
		addPairComponent(displayToolbarFindButtonPair);
		addPairComponent(displayToolbarToggleTreeButtonPair);
		addPairComponent(displayToolbarZoomListPair);
		addPairComponent(displayToolbarLogoPair);

		resetPairContainer(displayToolbarViewListPair, 2, 2);
		resetPairContainer(displayToolbarExportButtonPair, 2, 2);
		resetPairContainer(displayToolbarFindPageButtonPair, 2, 2);
		resetPairContainer(displayToolbarPageNavigationButtonsPair, 2, 2);
		resetPairContainer(displayToolbarPrintButtonPair, 2, 2);
		resetPairContainer(displayToolbarRefreshButtonPair, 2, 2);
		resetPairContainer(displayToolbarFindButtonPair, 2, 2);
		resetPairContainer(displayToolbarToggleTreeButtonPair, 2, 2);
		resetPairContainer(displayToolbarZoomListPair, 2, 2);
		resetPairContainer(displayToolbarLogoPair, 2, 2);

		alignWidth(new HTMLPair[] { displayToolbarViewListPair, displayToolbarExportButtonPair,
				displayToolbarFindPageButtonPair, displayToolbarPageNavigationButtonsPair, displayToolbarPrintButtonPair,
				displayToolbarRefreshButtonPair, displayToolbarFindButtonPair, displayToolbarToggleTreeButtonPair,
				displayToolbarZoomListPair, displayToolbarLogoPair });
	}

	/**
	 * Releases any resources used with the pairs.
	 */
	public void dispose() {
		// The list of pairs here must match the ones created in createColumn.
		HTMLPage.dispose(displayToolbarViewListPair);
		HTMLPage.dispose(displayToolbarExportButtonPair);
		HTMLPage.dispose(displayToolbarFindPageButtonPair);
		HTMLPage.dispose(displayToolbarPageNavigationButtonsPair);
		HTMLPage.dispose(displayToolbarPrintButtonPair);
		HTMLPage.dispose(displayToolbarRefreshButtonPair);
		HTMLPage.dispose(displayToolbarFindButtonPair);
		HTMLPage.dispose(displayToolbarToggleTreeButtonPair);
		HTMLPage.dispose(displayToolbarZoomListPair);
		HTMLPage.dispose(displayToolbarLogoPair);
		super.dispose();
	}

	public void fireValueChange(AVData data) {
		// Every value change is sent as a command against tagName, so it reaches the element named
		// with the resolved prefix.
		launchCommand(tagName, data);
	}

}
