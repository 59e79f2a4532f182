/*
 * Builds the Toolbar properties page for the report page viewer tag, where each of ten toolbar
 * attributes is shown as a true/false toggle. The constructor fixes the tag name first, because
 * every toggle created later is bound to it. The page container is built in create, and
 * createColumn then makes, registers, lays out and width-aligns the toggles. Edits come back
 * through fireValueChange, which sends them as a command against the same tag, and dispose
 * releases every toggle before the inherited page.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent;
import com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.JSFPageViewer;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.TagLibraryUtils;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.jsf.attrview.pairs.TrueFalsePair;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Implements the properties page used to display the buttons in the Report Viewer Toolbar.
 */
public class ViewerToolbarPage extends JsfPage
{
	
	/**
	 * Outer one-column container holding the two-column grid of toggles.
	 */
	private Composite container;
	    
	/**
	 * One toggle per toolbar attribute; each is assigned in createColumn and released in dispose.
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
	 * Used only to supply the default prefix and the tag library URI for the tag name.
	 */
	private ILibraryComponent m_control = new JSFPageViewer();

	
	public ViewerToolbarPage()
	{
		// The page title is the shared toolbar label from the common strings bundle.
		super(ResourceManager.getString(
				CommonStrings.COMMON_STRINGS,CommonStrings.TOOLBAR));
		
		// The component's preferred prefix stays in use whenever there is no active edit domain,
		// model or document.
		String prefix = m_control.getPreferredPrefix();
		// The chain is checked step by step so that a page opened without an active editor keeps
		// the default prefix instead of failing.
		if(ActionUtil.getActiveHTMLEditDomain() != null && ActionUtil.getActiveHTMLEditDomain().getActiveModel() != null && ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() != null)
		{
			// Uses the prefix the current document binds to the component's URI, so the tag
			// matches the document's own taglib declaration.
			prefix = TagLibraryUtils.getPrefixForUri(ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument(), m_control.getURI());
		}
		// With a prefix of "cr", tagName becomes "cr:reportPageViewer"; every pair and
		// fireValueChange uses this value.
		tagName = prefix + ":reportPageViewer";
	}

	protected void create()
	{
		// Builds the one-column page container, then a two-column grid with equal widths inside it
		// for the toggles.
		container = createPageContainer(1);
		Composite composite = createCompositeEualCols(container, 2);
		createColumn(composite);
	}
	

	/**
	 * @param parent parent comp
	 */
	private void createColumn(Composite parent)
	{
        // The help system may be unavailable, so help is attached only when it is present.
        IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
        if(helpSystem != null)
		{
			helpSystem.setHelp(parent, "com.torvevia.integration.rad.jsf.crviewer.docroot");
		}
        
        // Each pair targets elements named tagName and reads and writes the attribute with the
        // same name as its label key.
        displayToolbarViewListPair = new TrueFalsePair(this,new String[] {tagName}, "displayToolbarViewList", parent, "displayToolbarViewList", false, true);
        displayToolbarExportButtonPair = new TrueFalsePair(this,new String[] {tagName}, "displayToolbarExportButton", parent, "displayToolbarExportButton", false, true);
        displayToolbarFindPageButtonPair = new TrueFalsePair(this, new String[] {tagName}, "displayToolbarFindPageButton", parent, "displayToolbarFindPageButton", false, true);
        displayToolbarPageNavigationButtonsPair = new TrueFalsePair(this, new String[] {tagName}, "displayToolbarPageNavigationButtons", parent, "displayToolbarPageNavigationButtons", false, true);
        displayToolbarPrintButtonPair = new TrueFalsePair(this, new String[] {tagName}, "displayToolbarPrintButton", parent, "displayToolbarPrintButton", false,true);
        // The refresh toggle passes false as its last argument, while all nine other toggles pass
        // true.
        displayToolbarRefreshButtonPair = new TrueFalsePair(this, new String[] {tagName}, "displayToolbarRefreshButton", parent, "displayToolbarRefreshButton", false, false);
        displayToolbarFindButtonPair = new TrueFalsePair(this, new String[] {tagName}, "displayToolbarFindButton", parent, "displayToolbarFindButton", false, true);
        displayToolbarToggleTreeButtonPair = new TrueFalsePair(this, new String[] {tagName}, "displayToolbarToggleTreeButton", parent, "displayToolbarToggleTreeButton", false, true);
        displayToolbarZoomListPair = new TrueFalsePair(this, new String[] {tagName}, "displayToolbarZoomList", parent, "displayToolbarZoomList", false, true);
        displayToolbarLogoPair = new TrueFalsePair(this, new String[] {tagName}, "displayToolbarLogo", parent, "displayToolbarLogo", false, true);




        // Registering the pairs lets the page track them as its components.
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
        
        // Each toggle gets the same container settings, so all ten rows share one layout.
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
        
        // Aligns all ten pairs together so the toggles line up in the column.
        alignWidth(new HTMLPair[] {displayToolbarViewListPair,
                                    displayToolbarExportButtonPair,
                                    displayToolbarFindPageButtonPair,
                                    displayToolbarPageNavigationButtonsPair,
                                    displayToolbarPrintButtonPair,
                                    displayToolbarRefreshButtonPair,
                									displayToolbarFindButtonPair,
                									displayToolbarToggleTreeButtonPair,
                									displayToolbarZoomListPair,
                									displayToolbarLogoPair});
	}


    /**
     * Frees up resources.
     */
    @Override
    public void dispose()
    {
        // Disposes exactly the ten pairs made in createColumn, before super.dispose tears down the
        // page itself.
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
 
    public void fireValueChange(AVData avdata)
    {
    // Sends each value change as a command on tagName, so edits apply to the viewer tag the
    // constructor resolved.
    launchCommand(
                  tagName,
                  avdata);
    }

}
