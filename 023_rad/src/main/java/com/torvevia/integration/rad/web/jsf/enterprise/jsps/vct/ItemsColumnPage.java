/*
 * Provides the attributes-view page for the items column tag, for editing its id, rendered,
 * hyperlink, headerText and field attributes. The constructor sets the tag name from the prefix
 * that the active document uses for the control's URI. create lays out one editor pair per
 * attribute and registers each with the page, and dispose releases them. fireValueChange sends a
 * changed value as a command against that tag.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseItemsColumnControl;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.TagLibraryUtils;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.jsf.attrview.pairs.IdPair;
import com.ibm.etools.jsf.attrview.pairs.TrueFalsePair;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;
import com.ibm.etools.webedit.common.attrview.pairs.StringPair;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class ItemsColumnPage extends JsfPage
{
    private Composite container;
    private IdPair idPair;
    private TrueFalsePair renderedPair;
    private StringPair headerTextPair;
    private StringPair fieldPair;
    private TrueFalsePair hyperlinkPair;
    /**
     * Used only in the constructor, to read the preferred prefix and the tag-library URI.
     */
    private ILibraryComponent m_control = new JSFEnterpriseItemsColumnControl();
    
    /**
     * Constructor of the page.
     */
    public ItemsColumnPage()
    {
        super("");    //$NON-NLS-1$
        
        // Setup the taglib information
        String prefix = m_control.getPreferredPrefix();
        
        // Get the prefix from the URI, so that we do the add
        // as close to possible to what the user is expecting    
        if (ActionUtil.getActiveHTMLEditDomain() != null
                && ActionUtil.getActiveHTMLEditDomain().getActiveModel() != null
                && ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() != null)
            prefix = TagLibraryUtils.getPrefixForUri(ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument(), m_control.getURI());

        // The preferred prefix stays only when there is no active edit domain, model or document;
        // otherwise the document's own prefix for the control's URI is used. For example, if the
        // page binds that URI to 'ce', the tag becomes 'ce:itemsColumn'.
        tagName = prefix + ":itemsColumn"; //$NON-NLS-1$
    }

    /**
     * Create the container of the page.
     */
    protected void create()
    {
        // The page container has one column, which holds a grid of three equal-width columns that
        // the spacer labels in createColumn fill out.
        container = createPageContainer(1);
        createColumn(createCompositeEualCols(container, 3));
    }

    /**
     * Create the configuration panels.
     * 
     * @param parent Composite
     */
    private void createColumn(Composite parent)
    {
        // Help is attached only when the workbench help system is available.
        IWorkbenchHelpSystem help = UIUtilities.getHelpSystem();
        if( help != null ) 
            help.setHelp( parent, "com.torvevia.integration.rad.jsf.ce.docroot");    
        
        // Each pair is bound to the single tag name in its array.
        idPair = new IdPair(this, new String[] { tagName }, parent);
        
        // Horizontal spacer
        new Label (parent, SWT.NONE);
        // Empty labels act as spacers in the three-column grid.
        new Label (parent, SWT.NONE);
        
        renderedPair = new TrueFalsePair(this,
                                    new String[] {tagName}, 
                                    "rendered",
                                    parent,
                                    "rendered",  //$NON-NLS-1$
                                    false,
                                    true);

        hyperlinkPair = new TrueFalsePair(this,
                                    new String[] {tagName}, 
                                    "hyperlink",
                                    parent,
                                    "hyperlink", //$NON-NLS-1$
                                    false,
                                    true);

        // Horizontal spacer
        new Label (parent, SWT.NONE);

        
        // headerText and field are edited as free text, unlike the two boolean attributes above.
        headerTextPair = new StringPair(this, new String[] { tagName }, "headerText", parent, "headerText:"); //$NON-NLS-1$
        fieldPair = new StringPair(this, new String[] { tagName }, "field", parent, "field:"); //$NON-NLS-1$
        
        // Horizontal spacer
        new Label (parent, SWT.NONE);
        
        // All five pairs are registered, given the same container settings and aligned together; a
        // new attribute pair needs these same three steps plus an entry in dispose.
        addPairComponent(idPair);
        
        addPairComponent(renderedPair);
        
        addPairComponent(headerTextPair);
        addPairComponent(fieldPair);
        
        addPairComponent(hyperlinkPair);

		resetPairContainer(idPair, 2, 2);		
		resetPairContainer(renderedPair, 2, 2);
		resetPairContainer(headerTextPair, 2, 2);
		resetPairContainer(fieldPair, 2, 2);
		resetPairContainer(hyperlinkPair, 2, 2);

        alignWidth(new HTMLPair[] { idPair,
                                    renderedPair, 
                                    headerTextPair, 
                                    fieldPair, 
                                    hyperlinkPair });
    }

    /**
     * Clean and release resources, if any.
     */
    public void dispose() 
    {
        // Each pair is disposed before the superclass disposes the page.
        HTMLPage.dispose(idPair);
        HTMLPage.dispose(renderedPair);
        HTMLPage.dispose(headerTextPair);
        HTMLPage.dispose(fieldPair);
        HTMLPage.dispose(hyperlinkPair);
        super.dispose();
    }

    /**
     * @see JsfPage#fireValueChange(com.ibm.etools.attrview.sdk.AVData)
     */
    public void fireValueChange(AVData data) 
    {
        // Passes the changed data with tagName, so the command targets the items column tag under
        // the prefix chosen in the constructor.
        launchCommand(tagName, data);
    }
}
