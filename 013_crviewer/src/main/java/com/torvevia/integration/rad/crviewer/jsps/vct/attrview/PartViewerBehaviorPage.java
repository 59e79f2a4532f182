/*
 * Builds the Behavior property page for the parts viewer tag: seven attribute pairs for prompting,
 * drill-down, hyperlink target, own-page and mobile device settings, laid out in one column. The
 * constructor fixes the tag name from the taglib prefix before create uses it, and edits reach the
 * document through launchCommand on that tag. updateData also scans the current selection and sets
 * the encoding to UTF-8 whenever a selected parts viewer tag is not marked as its own page.
 * dispose releases the seven pairs before the superclass.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.torvevia.integration.rad.crviewer.NLSResourceManager;
import com.torvevia.integration.rad.crviewer.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.jsf.attrview.pairs.EditableDropDownPair;
import com.ibm.etools.jsf.attrview.pairs.TrueFalsePair;
import com.ibm.etools.webedit.common.attrview.HTMLNodeSelection;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;
import com.ibm.etools.webedit.common.attrview.pairs.StringPair;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Same structure as the appearance page, but with behaviour attributes and an encoding side effect
 * in updateData.
 */
public class PartViewerBehaviorPage extends JsfPage
{
	private Composite                  container;
	private TrueFalsePair              allowDatabaseLogonPromptingPair;
	private TrueFalsePair              allowDrillDownPair;
	private TrueFalsePair              allowParameterPromptingPair; 
	private TrueFalsePair              enableImageForMobileDevicesPair; 
    private TrueFalsePair              isOwnPagePair; 
	private EditableDropDownPair        hyperlinkTargetPair;
	private StringPair                 mobileDevicesCharsetPair; 
    /**
     * Supplies the taglib prefix used to build the tag name.
     */
    private WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();

	/**
	 * Constructor.
	 */
    public PartViewerBehaviorPage(){
        super(NLSResourceManager.behaviour);
        String prefix = "crviewer";
        // A non-null prefix from the adaptor replaces the "crviewer" default; for example "cr"
        // yields "cr:partsViewer".
        if (InsertViewerUtils.getTaglibPrefix(adaptor) != null){prefix = InsertViewerUtils.getTaglibPrefix(adaptor);}
        tagName = prefix+":partsViewer";
    }


	/* (non-Javadoc)
	 * @see com.ibm.etools.jsf.attrview.pages.JsfPage#create()
	 */
	protected void create()
	{
		// All seven pairs go into the single area composite placed in this two-column container.
		container = createPageContainer(2);
        createColumn(createAreaComposite(container, 7));
	}


	private void createColumn(Composite column)
	{
		PlatformUI.getWorkbench().getHelpSystem().setHelp(
		      column, DisplayHelpContextAction.HELP_CONTEXT_ID);

		// The last boolean is true for the logon prompting, drill-down and parameter prompting
		// pairs and false for the mobile image and own-page pairs.
		allowDatabaseLogonPromptingPair = new TrueFalsePair(this, new String[]{tagName}, "allowDatabaseLogonPrompting", column, "allowDatabaseLogonPrompting", false, true);
        enableImageForMobileDevicesPair = new TrueFalsePair(this, new String[]{tagName}, "enableImageForMobileDevices", column, "enableImageForMobileDevices", false, false);
        allowDrillDownPair              = new TrueFalsePair(this, new String[]{tagName}, "allowDrillDown",               column, "allowDrillDown", false, true);
        allowParameterPromptingPair     = new TrueFalsePair(this, new String[]{tagName}, "allowParameterPrompting",      column, "allowParameterPrompting", false, true);

        // The standard HTML frame target names serve as both labels and values; the drop-down is
        // editable, so other values can be typed in.
        String[] hyperlinkTargets = new String[]{"_self", "_blank", "_top", "_parent"};

        hyperlinkTargetPair             = new EditableDropDownPair(this, new String[]{tagName}, "hyperlinkTarget", column, "hyperlinkTarget:", hyperlinkTargets, hyperlinkTargets);
        mobileDevicesCharsetPair        = new StringPair(  this, new String[]{tagName}, "mobileDevicesCharset",   column, "mobileDevicesCharset:");
        isOwnPagePair                   = new TrueFalsePair(this, new String[]{tagName}, "isOwnPage",             column, "isOwnPage", false, false);
        
        
        // Registration order sets the order in which the pairs are handled by the page; all seven
        // pairs created above are registered.
        addPairComponent(allowDatabaseLogonPromptingPair);
        addPairComponent(allowDrillDownPair);
        addPairComponent(allowParameterPromptingPair);
        addPairComponent(hyperlinkTargetPair);
        addPairComponent(isOwnPagePair);
        addPairComponent(enableImageForMobileDevicesPair);
        addPairComponent(mobileDevicesCharsetPair);
        
        resetPairContainer(allowDatabaseLogonPromptingPair, 2, 2);
        resetPairContainer(allowDrillDownPair, 2, 2);
        resetPairContainer(allowParameterPromptingPair, 2, 2);
        resetPairContainer(hyperlinkTargetPair, 2, 2);
        resetPairContainer(isOwnPagePair, 2, 2);
        resetPairContainer(enableImageForMobileDevicesPair, 2, 2);
        resetPairContainer(mobileDevicesCharsetPair, 2, 2);
        
        // The same seven pairs share one width so their labels and controls line up.
        alignWidth(new HTMLPair[]{
           allowDatabaseLogonPromptingPair, 
           allowDrillDownPair,
           allowParameterPromptingPair, 
           hyperlinkTargetPair, 
           isOwnPagePair,
           enableImageForMobileDevicesPair, 
           mobileDevicesCharsetPair
        });
	}


	/* (non-Javadoc)
	 * @see com.ibm.etools.attrview.sdk.AVPage#dispose()
	 */
	public void dispose()
	{
		// All seven pairs are disposed before the superclass; a new pair needs a matching call
		// here.
		HTMLPage.dispose(allowDatabaseLogonPromptingPair);
		HTMLPage.dispose(allowDrillDownPair);
		HTMLPage.dispose(allowParameterPromptingPair);
		HTMLPage.dispose(hyperlinkTargetPair);
		HTMLPage.dispose(mobileDevicesCharsetPair);
		HTMLPage.dispose(enableImageForMobileDevicesPair);
		HTMLPage.dispose(isOwnPagePair);
		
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
	    // The superclass refreshes the pair values from the selection before the encoding check
	    // runs.
	    super.updateData(provider);
	    
		// Viewer tags that are not their own page get UTF-8 encoding
		NodeList nodeList = ((HTMLNodeSelection)provider.getSelection()).getNodeList();
		// Only Element nodes whose name equals tagName, such as "crviewer:partsViewer", are
		// checked; other selected nodes are skipped.
		for (int i=0; i<nodeList.getLength(); i++){
			if ((nodeList.item(i) instanceof Element)){
				if (((Element)nodeList.item(i)).getNodeName().equals(tagName)){
				    Element node = ((Element)nodeList.item(i));
				    // A null return or a value that trims to "false", for example " false ",
				    // counts as not its own page; "true" leaves the encoding untouched.
				    if (node.getAttribute("isOwnPage") == null ||
				            node.getAttribute("isOwnPage").trim().equals("false"))
				    {
				        // Called once for each matching tag, so several matching tags just repeat
				        // the same UTF-8 value.
				        InsertViewerUtils.setEncoding("UTF-8");
				    }
				}
			}
		}
	}
	
	
}
