/*
 * Builds the Appearance property page for the report viewer tag in the JSF attributes view. The
 * constructor settles the qualified tag name and the stylesheet folder. create lays out twelve
 * attribute editors in a three-column grid. updateData reloads the stylesheet choices from that
 * folder each time the page is refreshed. Every editor is bound to the same tag name,
 * fireValueChange sends each edit back as a command against it, and dispose releases each editor
 * before the base page.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent;
import com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.JSFPageViewer;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.FacesViewerLibraryIDEAdaptor;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.TagLibraryUtils;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.attrview.sdk.AVValueItem;
import com.ibm.etools.attrview.sdk.ValueItem;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.jsf.attrview.pairs.EditableDropDownPair;
import com.ibm.etools.jsf.attrview.pairs.TrueFalsePair;
import com.ibm.etools.webedit.common.attrview.data.SelectData;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;
import com.ibm.etools.webedit.common.attrview.pairs.NumberPair;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webtools.customtag.support.ui.DialogUtil;

import java.io.File;
import java.io.FilenameFilter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * <b>Purpose: </b> Affects the appearance of the viewer control.
 *
 */
public class ViewerAppearancePage extends JsfPage
{
    /**
     * This is the outer page container; create builds the editor grid inside it.
     */
    private Composite container;
    private TrueFalsePair enablePageToGrowPair;
    private NumberPair heightPair;
    private NumberPair widthPair;
    private NumberPair topPair;
    private NumberPair leftPair;
    private TrueFalsePair displayGroupTreePair;
    private TrueFalsePair displayPagePair;
    private TrueFalsePair displayToolbarPair;
    private NumberPair groupTreeWidthPair;
    private EditableDropDownPair groupTreeWidthUnitPair;
    private NumberPair zoomPercentagePair;
    private EditableDropDownPair stylesheetPair;

    /**
     * The adaptor is used only to find the CSS folder in the constructor.
     */
    private FacesViewerLibraryIDEAdaptor adaptor = new FacesViewerLibraryIDEAdaptor();
    /**
     * Supplies the preferred tag prefix and the tag-library URI that is used to resolve the prefix
     * the open page really uses.
     */
    private ILibraryComponent m_control = new JSFPageViewer();

    /**
     * The file names in this folder fill the styleSheet drop-down; when it is null the list stays
     * empty and updateData leaves it alone.
     */
    private File m_cssDirectory;

    /**
     * Create the appearance property page.
     */
    public ViewerAppearancePage()
    {
        super(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.APPEARANCE));
        
        //determine tag prefix
        String prefix = m_control.getPreferredPrefix();                
        // Each link of the chain is checked so the page can be built with no open editor; in that
        // case the preferred prefix stands.
        if (ActionUtil.getActiveHTMLEditDomain() != null && ActionUtil.getActiveHTMLEditDomain().getActiveModel() != null
                && ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() != null)
        {
            // The prefix the open document binds to the viewer's URI overrides the preferred one,
            // so edits target the tag as that page writes it.
            prefix = TagLibraryUtils.getPrefixForUri(ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument(),m_control.getURI());
        }
        // For example, a prefix of cr makes every pair below read and write attributes of
        // cr:reportPageViewer.
        tagName = prefix + ":reportPageViewer";
        
        //set the directory for the CSS file values
        m_cssDirectory = adaptor.getCSSFolder();
    }

    /**
     * @see com.ibm.etools.webedit.common.attrview.pages.HTMLPage#create()
     */
    protected void create()
    {
        container = createPageContainer(1);
        // The three equal columns let each row hold two fields and one blank label.
        createColumn(createCompositeEualCols(container, 3));
    }


    private void createColumn(Composite pageContainer)
    {
        
        // This page's help context will be for the entire screen (modify existing context)
        IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
        // Without a workbench help system the page is still built, just with no help context.
        if (helpSystem != null)
        {
        helpSystem.setHelp(pageContainer, "com.torvevia.integration.rad.jsf.crviewer.docroot");
        }
        
        
        Label sep1 = DialogUtil.createSeperator(pageContainer, true);
        GridData gData = new GridData(GridData.FILL_HORIZONTAL);
        // Separators span all three columns, so they divide the grid into groups of related
        // fields.
        gData.horizontalSpan = 3;
        sep1.setLayoutData(gData);

                heightPair = new NumberPair(this, new String[] {tagName}, "height", pageContainer, "height:");
                widthPair = new NumberPair(this, new String[] {tagName}, "width", pageContainer, "width:");
                // This blank label takes the third cell, so the next pair starts a new row.
                new Label(pageContainer, SWT.NONE);
                    
                topPair = new NumberPair(this, new String[] {tagName}, "top", pageContainer, "top:");
                leftPair = new NumberPair(this, new String[] {tagName}, "left", pageContainer, "left:");
                new Label(pageContainer, SWT.NONE);
                
        Label sep3 = DialogUtil.createSeperator(pageContainer, true);
        gData = new GridData(GridData.FILL_HORIZONTAL);
        gData.horizontalSpan = 3;
        sep3.setLayoutData(gData);
                
                enablePageToGrowPair = new TrueFalsePair(this, new String[] {tagName}, "enablePageToGrow", pageContainer, "enablePageToGrow", false, true);
                displayGroupTreePair = new TrueFalsePair(this, new String[] {tagName},"displayGroupTree",pageContainer,"displayGroupTree",false,true);
                new Label(pageContainer, SWT.NONE);
        
                displayPagePair = new TrueFalsePair(this, new String[] {tagName},"displayPage",pageContainer,"displayPage",false,true);
                displayToolbarPair = new TrueFalsePair(this, new String[] {tagName},"displayToolbar",pageContainer,"displayToolbar",false,true);
                new Label(pageContainer, SWT.NONE);
                
        Label sep2 = DialogUtil.createSeperator(pageContainer, true);
        gData = new GridData(GridData.FILL_HORIZONTAL);
        gData.horizontalSpan = 3;
        sep2.setLayoutData(gData);
                    
                groupTreeWidthPair = new NumberPair(this, new String[] {tagName}, "groupTreeWidth", pageContainer, "groupTreeWidth:");
                // The shown labels and the stored values are the same list, so the attribute holds
                // exactly the chosen word.
                groupTreeWidthUnitPair = new EditableDropDownPair(this, new String[] {tagName}, "groupTreeWidthUnit", pageContainer, "groupTreeWidthUnit:", new String[] { "pixel", "percent" }, new String[] { "pixel", "percent" });
                new Label(pageContainer,SWT.NONE);
                
        Label sep4 = DialogUtil.createSeperator(pageContainer, true);
        gData = new GridData(GridData.FILL_HORIZONTAL);
        gData.horizontalSpan = 3;
        sep4.setLayoutData(gData);

                zoomPercentagePair = new NumberPair(this, new String[] {tagName}, "zoomPercentage", pageContainer, "zoomPercentage:");
                // The list starts empty, so the drop-down is still built when the CSS folder is
                // missing or is not a directory.
                String[] list = new String[0];
                if ((m_cssDirectory != null) && m_cssDirectory.isDirectory())
                {
                    list = m_cssDirectory.list(new FilenameFilter(){
						public boolean accept(File dir, String name)
						{
							// Only exception.css is kept out of the choices, and any other file
							// name is offered. A folder holding default.css and exception.css
							// yields just default.css.
							return !(name.equals("exception.css"));
						}} );
                }
                stylesheetPair = new EditableDropDownPair(this, new String[] {tagName}, "styleSheet", pageContainer, "styleSheet:", list, list);
                new Label(pageContainer,SWT.NONE);
                        
        // Registering each pair lets the page load and store its value along with the rest; this
        // order does not have to match the grid.
        addPairComponent(enablePageToGrowPair);
        addPairComponent(heightPair);
        addPairComponent(widthPair);
        addPairComponent(topPair);
        addPairComponent(leftPair);
        addPairComponent(displayGroupTreePair);
        addPairComponent(displayPagePair);
        addPairComponent(displayToolbarPair);
        addPairComponent(groupTreeWidthPair);
        addPairComponent(groupTreeWidthUnitPair);
        addPairComponent(zoomPercentagePair);
        addPairComponent(stylesheetPair);

        resetPairContainer(enablePageToGrowPair, 2, 2);
        resetPairContainer(heightPair, 2, 2);
        resetPairContainer(widthPair, 2, 2);
        resetPairContainer(topPair, 2, 2);
        resetPairContainer(leftPair, 2, 2);
        resetPairContainer(displayGroupTreePair, 2, 2);
        resetPairContainer(displayPagePair, 2, 2);
        resetPairContainer(displayToolbarPair, 2, 2);
        resetPairContainer(groupTreeWidthPair, 2, 2);
        resetPairContainer(groupTreeWidthUnitPair, 2, 2);
        resetPairContainer(zoomPercentagePair, 2, 2);
        resetPairContainer(stylesheetPair, 2, 2);
        
        // Aligning all twelve pairs together makes the fields line up across the separated groups.
        alignWidth(new HTMLPair[] {enablePageToGrowPair, heightPair, widthPair, topPair, leftPair, displayGroupTreePair, displayPagePair, displayToolbarPair, 
                groupTreeWidthPair, groupTreeWidthUnitPair, zoomPercentagePair, stylesheetPair});

    }
    
    
    public void dispose() 
    {
        // Each pair is released here before super.dispose, because the page created them itself.
        HTMLPage.dispose(enablePageToGrowPair);
        HTMLPage.dispose(heightPair);
        HTMLPage.dispose(widthPair);
        HTMLPage.dispose(topPair);
        HTMLPage.dispose(leftPair);
        HTMLPage.dispose(displayGroupTreePair);
        HTMLPage.dispose(displayPagePair);
        HTMLPage.dispose(displayToolbarPair);
        HTMLPage.dispose(groupTreeWidthPair);
        HTMLPage.dispose(groupTreeWidthUnitPair);
        HTMLPage.dispose(zoomPercentagePair);
        HTMLPage.dispose(stylesheetPair);
        super.dispose();
    }

    public void fireValueChange(AVData data)
    {
        // Every edit, from any pair, is issued as a command on the tag name worked out in the
        // constructor.
        launchCommand(tagName, data);
    }
    
    public void updateData(AVEditorContextProvider provider)
    {
        // The base refresh runs first. Then the stylesheet list is rebuilt, so files added to or
        // removed from the folder since create show up.
        super.updateData(provider);
        
        // With no CSS folder, the choices set in create are kept as they are.
        if(m_cssDirectory != null)
        {
            String[] contents = new String[0];
            // If the path exists but is not a directory, the list is reset to no items.
            if(m_cssDirectory.isDirectory())
            {
                contents = m_cssDirectory.list(new FilenameFilter() {

					public boolean accept(File dir, String name)
					{
						return !(name.equals("exception.css"));
					}});
            }
            
            ValueItem[] items = new ValueItem[contents.length];
            for(int i =0; i < contents.length;i++)
            {
                // Each file name serves as both the label and the stored value.
                items[i] = new ValueItem(contents[i],contents[i],true);
            }
            ((SelectData)stylesheetPair.getData()).setItems((AVValueItem[])items);
            // Redraws the drop-down so the new items appear without rebuilding the page.
            stylesheetPair.getPart().updateContents();
        }
    }

        
}
