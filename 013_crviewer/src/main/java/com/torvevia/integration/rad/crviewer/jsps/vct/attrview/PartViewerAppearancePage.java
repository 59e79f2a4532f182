/*
 * Builds the Appearance property page for the parts viewer tag. The constructor fixes the tag name
 * from the taglib prefix, and create then lays out one column of attribute pairs bound to that
 * tag. Edits go back to the document through fireValueChange, which launches a command against the
 * same tag name. The stylesheet drop-down is filled from the CSS folder listing when the page is
 * built and refilled on every updateData call, so files added to that folder show up without
 * rebuilding the page. dispose releases every pair before the superclass.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.torvevia.integration.rad.crviewer.NLSResourceManager;
import com.torvevia.integration.rad.crviewer.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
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
import com.ibm.etools.webedit.common.attrview.pairs.StringPair;

import java.io.File;
import java.io.FilenameFilter;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * 'Property' page for a ViewerControl.
 *
 */
public class PartViewerAppearancePage extends JsfPage
{
    /**
     * Two-column page container created in create; the pairs live in an area composite inside it.
     */
    private Composite                  container;
    private TrueFalsePair              rotateSectionsPair;
    private TrueFalsePair              preserveLayoutPair;
    private TrueFalsePair              showHeadingsPair;
    private NumberPair                 heightPair;
    private NumberPair                 widthPair;
    private NumberPair                 topPair;
    private NumberPair                 leftPair;
    private NumberPair                 numberOfRecordsPair;
    private NumberPair                 zoomPercentagePair;
    private EditableDropDownPair       stylesheetPair;
    private StringPair                 titlePair;
    private TrueFalsePair              borderPair;
    private TrueFalsePair              showPageNavigationLinksPair;
    /**
     * Supplies both the taglib prefix for the tag name and the CSS folder that feeds the
     * stylesheet choices.
     */
    private WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();
	
	
    /**
     * Constructor.
     */
    public PartViewerAppearancePage()
    {
        super(NLSResourceManager.appearance);
        String prefix = "crviewer";
        // A non-null prefix from the adaptor replaces the "crviewer" default; for example a prefix
        // "cr" gives the tag name "cr:partsViewer".
        if (InsertViewerUtils.getTaglibPrefix(adaptor) != null) { prefix = InsertViewerUtils.getTaglibPrefix(adaptor); }
        // Every pair built in createColumn and every launchCommand call uses this value, so it has
        // to be set here in the constructor.
        tagName = prefix + ":partsViewer";
    }


    /* (non-Javadoc)
     * @see com.ibm.etools.jsf.attrview.pages.JsfPage#create()
     */
    protected void create()
    {
        // All pairs go into the single area composite placed in this container.
        container = createPageContainer(2);
        createColumn(createAreaComposite(container, 7));
    }


    private void createColumn(Composite column)
    {
        // Attaching the help context to the column ties the workbench help system to this page's
        // controls.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(column, DisplayHelpContextAction.HELP_CONTEXT_ID);
        
        // Each pair binds one attribute of tagName; the third argument is the attribute name and
        // the fifth is the label shown beside the control.
        rotateSectionsPair          = new TrueFalsePair(this, new String[]{tagName}, "rotateSections", column, "rotateSections", false, false);
        preserveLayoutPair          = new TrueFalsePair(this, new String[]{tagName}, "preserveLayout", column, "preserveLayout", false, false);
        // Number pairs take the attribute name as the label with a trailing colon, for example
        // "height:" for the height attribute.
        heightPair                  = new NumberPair(   this, new String[]{tagName}, "height",         column, "height:");
        widthPair                   = new NumberPair(   this, new String[]{tagName}, "width",          column, "width:");
        topPair                     = new NumberPair(   this, new String[]{tagName}, "top",            column, "top:");
        leftPair                    = new NumberPair(   this, new String[]{tagName}, "left",           column, "left:");
        titlePair                   = new StringPair(   this, new String[]{tagName}, "title",          column, "title:");

        numberOfRecordsPair         = new NumberPair(   this, new String[]{tagName}, "numberOfRecords",        column, "numberOfRecords:");
        showHeadingsPair            = new TrueFalsePair(this, new String[]{tagName}, "showHeadings",           column, "showHeadings", false, false);
        // Among this page's true/false pairs, only this one passes true as the last boolean; the
        // others pass false.
        showPageNavigationLinksPair = new TrueFalsePair(this, new String[]{tagName}, "showPageNavigationLinks",column, "showPageNavigationLinks", false, true);
        borderPair                  = new TrueFalsePair(this, new String[]{tagName}, "border",                 column, "border", false, false);
        zoomPercentagePair          = new NumberPair(   this, new String[]{tagName}, "zoomPercentage",         column, "zoomPercentage:");
        
        // Starts empty so the drop-down still gets a list when the CSS folder is null or not a
        // directory.
        String [] stylesheetDisp = new String[0];
        
        File installFolder = adaptor.getCSSFolder();
        
        if ((installFolder != null) && installFolder.isDirectory())
        {
            // Lists bare file names, not paths, and applies no extension filter, so any file in
            // the folder becomes a choice except exception.css.
            stylesheetDisp = installFolder.list(
                    new FilenameFilter()
                    {
                        public boolean accept(File dir, String name)
                        {
                            return !name.equals("exception.css");
                        }
                    });
        }

        // The same array serves as display labels and values, so the styleSheet attribute stores
        // the bare file name.
        stylesheetPair              = new EditableDropDownPair(this, new String[]{tagName}, "styleSheet",             column, "styleSheet:",
                                                               stylesheetDisp, stylesheetDisp);
        
        // Every pair created above is registered, thirteen in all; a new pair must be added here
        // as well as created.
        addPairComponent(heightPair);              
        addPairComponent(widthPair);
        addPairComponent(topPair); 
        addPairComponent(leftPair);              
        addPairComponent(rotateSectionsPair);              
        addPairComponent(titlePair); 
        addPairComponent(preserveLayoutPair);              
        addPairComponent(numberOfRecordsPair); 

        addPairComponent(showHeadingsPair);              
        addPairComponent(showPageNavigationLinksPair); 
        
        addPairComponent(borderPair); 
        addPairComponent(zoomPercentagePair); 
        addPairComponent(stylesheetPair); 

        // Each pair gets the same container setting so they stack uniformly in the one column.
        resetPairContainer(rotateSectionsPair, 2, 2);
        resetPairContainer(heightPair, 2, 2);
        resetPairContainer(widthPair, 2, 2);
        resetPairContainer(topPair, 2, 2);
        resetPairContainer(leftPair, 2, 2);
        resetPairContainer(preserveLayoutPair, 2, 2);
        resetPairContainer(titlePair, 2, 2);
        resetPairContainer(numberOfRecordsPair, 2, 2);
        
        resetPairContainer(showHeadingsPair, 2, 2);
        resetPairContainer(showPageNavigationLinksPair, 2, 2);
        
        resetPairContainer(borderPair, 2, 2);
        resetPairContainer(zoomPercentagePair, 2, 2);
        resetPairContainer(stylesheetPair, 2, 2);
        
        // The same thirteen pairs are aligned to a common width; a pair left out of this array
        // would not line up with the rest.
        alignWidth(new HTMLPair[] 
          { rotateSectionsPair,
                heightPair, 
                widthPair, 
                preserveLayoutPair, 
                topPair,
                titlePair,
                leftPair,
                numberOfRecordsPair, 
                showHeadingsPair, 
                showPageNavigationLinksPair, 
                borderPair, 
                zoomPercentagePair, 
                stylesheetPair 
          });
    }
    
    
    
    /* (non-Javadoc)
     * @see com.ibm.etools.attrview.sdk.AVPage#dispose()
     */
    public void dispose()
    {
        // Each of the thirteen pairs is disposed before the superclass; a pair added to the page
        // needs a matching call here.
        HTMLPage.dispose(rotateSectionsPair);
        HTMLPage.dispose(heightPair);
        HTMLPage.dispose(widthPair);
        HTMLPage.dispose(titlePair);
        HTMLPage.dispose(preserveLayoutPair);
        HTMLPage.dispose(topPair);
        HTMLPage.dispose(leftPair);
        HTMLPage.dispose(numberOfRecordsPair);
        
        HTMLPage.dispose(showHeadingsPair);
        HTMLPage.dispose(showPageNavigationLinksPair);
        HTMLPage.dispose(borderPair);
        
        HTMLPage.dispose(zoomPercentagePair);
        HTMLPage.dispose(stylesheetPair);
        
        super.dispose();
    }


	/* (non-Javadoc)
	 * @see com.ibm.etools.attrview.sdk.AVPage#fireValueChange(com.ibm.etools.attrview.sdk.AVData)
	 */
	public void fireValueChange(AVData param)
	{
		//This method uses member var tagName and launches command
		launchCommand(tagName, param);
	}


	/* (non-Javadoc)
	 * @see com.ibm.etools.attrview.sdk.AVPage#updateData()
	 */
	public void updateData(AVEditorContextProvider provider)
	{
		// The superclass refreshes the pair values from the new selection first; the stylesheet
		// item list is rebuilt afterwards.
		super.updateData(provider);
		
		// Repeats the folder listing from createColumn, so a change to the exclusion rule has to
		// be made in both places.
		File installFolder = adaptor.getCSSFolder();
		String [] cssFiles = new String[0];
        if ((installFolder != null) && installFolder.isDirectory())
        {
        	cssFiles = installFolder.list(new FilenameFilter(){
			public boolean accept(File dir, String name){
				return !name.equals("exception.css");
			}});
        }
        
        // One item per file name, with that name used as both display text and value, matching the
        // arrays given at creation.
        ValueItem[] items = new ValueItem[cssFiles.length];
        for (int i=0; i<cssFiles.length; i++){
        	items[i] = new ValueItem(cssFiles[i], cssFiles[i], true);
        }
		((SelectData)stylesheetPair.getData()).setItems((AVValueItem[]) items);
        // Redrawing the part makes the rebuilt item list visible in the drop-down control.
        stylesheetPair.getPart().updateContents();
	}
	
	
}
