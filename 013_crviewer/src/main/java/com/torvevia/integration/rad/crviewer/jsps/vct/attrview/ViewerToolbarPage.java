/*
 * Builds a property-sheet page of ten true/false attribute pairs that edit the toolbar display
 * attributes of the viewer JSF tag. The constructor settles the tag name from the taglib prefix,
 * which defaults to "crviewer". create() then lays out the page, and createColumn builds,
 * registers, sizes and aligns each pair against that tag. Value changes come back through
 * fireValueChange, which hands them to launchCommand for the same tag, and dispose releases every
 * pair before the superclass cleans up.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.torvevia.integration.rad.crviewer.NLSResourceManager;
import com.torvevia.integration.rad.crviewer.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.jsf.attrview.pairs.TrueFalsePair;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * The ToolbarPage allows the user to select various components of the toolbar for display purposes.
 */
public class ViewerToolbarPage extends JsfPage {
	
	/**
	 * Outer composite from createPageContainer in create(); the area composite holding the pairs
	 * is built inside it.
	 */
	private Composite container;
	/**
	 * Each pair edits one boolean attribute of the tagName element; all ten are created in
	 * createColumn and released in dispose.
	 */
	private TrueFalsePair displayToolbarViewListPair;
	private TrueFalsePair displayToolbarExportButtonPair;
	private TrueFalsePair displayToolbarFindPageButtonPair;
	private TrueFalsePair displayToolbarPageNavigationButtonsPair;
	private TrueFalsePair displayToolbarPrintButtonPair;
	private TrueFalsePair displayToolbarRefreshButtonPair;
	private TrueFalsePair displayToolbarFindButtonPair;
	private TrueFalsePair displayToolbarToggleTreeButtonPair;
	private TrueFalsePair displayToolbarZoomListPair;
	private TrueFalsePair displayToolbarLogoPair;
	
	/**
	 * Field initializers run right after super(...) returns and before the rest of the constructor
	 * body, so the adaptor is already set when the constructor asks for the taglib prefix.
	 */
	private WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor(); 
	
	
	public ViewerToolbarPage() {
		super(NLSResourceManager.toolbar);
		String prefix = "crviewer";
		// The prefix falls back to "crviewer" when none is found; a prefix of "cr" would give a
		// tagName of "cr:viewer".
		if ( InsertViewerUtils.getTaglibPrefix(adaptor) != null )
			prefix = InsertViewerUtils.getTaglibPrefix(adaptor);
		tagName = prefix + ":viewer";
	}
	
	
	//-----------------------------------------------------------
	//implements JsfPage
	//-----------------------------------------------------------
	
	
	/**
	 * steps through creating the content of a ViewerToolbarPage
	 */
	protected void create() {
		// The page container must exist before the area composite, because that composite is
		// created as its child.
		container = createPageContainer(2);
		// 7 is the combined style flag set for the area composite
		createColumn(createAreaComposite(container, 7));
	}

	
	/**
	 * This method creates the content of the ViewerToolbarPage
	 * @param composite
	 */
	private void createColumn(Composite composite) {
		// Attaches the help context to the composite that holds every pair, so a help request
		// anywhere in this column goes to the same topic.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, DisplayHelpContextAction.HELP_CONTEXT_ID);
		// The same attribute string fills both string positions of each constructor, and tagName
		// must already be set, which the constructor guarantees.
		displayToolbarViewListPair = new TrueFalsePair(this, new String[] {tagName}, "displayToolbarViewList", composite, "displayToolbarViewList", false, true); //$NON-NLS-1$ //$NON-NLS-2$
		displayToolbarExportButtonPair = new TrueFalsePair(this, new String[] {tagName}, "displayToolbarExportButton", composite, "displayToolbarExportButton",false,true); //$NON-NLS-1$ //$NON-NLS-2$
		displayToolbarFindPageButtonPair = new TrueFalsePair(this, new String[] {tagName}, "displayToolbarFindPageButton", composite, "displayToolbarFindPageButton",false,true); //$NON-NLS-1$ //$NON-NLS-2$
		displayToolbarPageNavigationButtonsPair = new TrueFalsePair(this, new String[] {tagName}, "displayToolbarPageNavigationButtons", composite, "displayToolbarPageNavigationButtons",false,true); //$NON-NLS-1$ //$NON-NLS-2$
		displayToolbarPrintButtonPair = new TrueFalsePair(this, new String[] {tagName}, "displayToolbarPrintButton", composite, "displayToolbarPrintButton",false,true); //$NON-NLS-1$ //$NON-NLS-2$
		// Unlike the other nine pairs, the refresh pair passes false as its last argument.
		displayToolbarRefreshButtonPair = new TrueFalsePair(this, new String[] {tagName}, "displayToolbarRefreshButton", composite, "displayToolbarRefreshButton",false,false); //$NON-NLS-1$ //$NON-NLS-2$
		displayToolbarFindButtonPair= new TrueFalsePair(this, new String[] {tagName}, "displayToolbarFindButton", composite, "displayToolbarFindButton",false,true); //$NON-NLS-1$ //$NON-NLS-2$
		displayToolbarToggleTreeButtonPair= new TrueFalsePair(this, new String[] {tagName}, "displayToolbarToggleTreeButton", composite, "displayToolbarToggleTreeButton",false,true); //$NON-NLS-1$ //$NON-NLS-2$
		displayToolbarZoomListPair = new TrueFalsePair(this, new String[] {tagName}, "displayToolbarZoomList", composite, "displayToolbarZoomList",false,true); //$NON-NLS-1$ //$NON-NLS-2$
		// The logo pair edits the displayToolbarCrystalLogo attribute, whose name differs from the
		// field's.
		displayToolbarLogoPair = new TrueFalsePair(this, new String[] {tagName}, "displayToolbarCrystalLogo", composite, "displayToolbarCrystalLogo",false,true); //$NON-NLS-1$ //$NON-NLS-2$

		// A new toolbar attribute needs a matching step in each block here (create, add, reset,
		// align) and in dispose, or it will be left out of layout or cleanup.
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
		
		// Every pair gets the same 2 and 2 arguments so that all rows share one layout.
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
		
		// Align the Pair components to ensure that the labels and fields line up correctly.
		alignWidth(new HTMLPair[] {displayToolbarViewListPair, displayToolbarExportButtonPair, 
			displayToolbarFindPageButtonPair, displayToolbarPageNavigationButtonsPair, displayToolbarPrintButtonPair,
			displayToolbarRefreshButtonPair, displayToolbarFindButtonPair, displayToolbarToggleTreeButtonPair,
			displayToolbarZoomListPair, displayToolbarLogoPair});

	}

	/**
	 * Releases the ten pairs first and only then calls super.dispose(), so the superclass's
	 * cleanup of the page comes last.
	 */
	public void dispose() {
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
	
	
	//-----------------------------------------------------------
	//fires change event
	//-----------------------------------------------------------

	
	/**
	 * Event fired when component is changed
	 */
	public void fireValueChange(AVData avData) {
		// Each change is applied to the element named by tagName, for example "crviewer:viewer",
		// whichever pair raised it.
		launchCommand(tagName, avData);
	}
}
