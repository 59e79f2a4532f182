/*
 * Builds the attributes-view page that edits the attributes of an itemsGrid tag in a JSF page. The
 * constructor settles the tag name, using the taglib prefix declared in the active document when
 * one exists. create lays out two columns: the attribute pairs on the left, built in createColumn,
 * and a navigation rule table on the right. The alerts, pagerStyle and itemSource dropdowns are
 * filled with managed bean names of given classes from the project. fireValueChange writes edits
 * back to elements with that tag name, and updateData adds page imports and rebuilds those bean
 * lists. create must run before updateData or dispose, because the pair fields stay null until
 * then.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseItemsGridControl;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.AlertProps;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.EnterpriseItemWrapperBean;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.EnterpriseItemsBean;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.PagerProps;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseItemBeanWrapper;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.InsertPageImportAction;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.NavigationRuleTablePair;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.TagLibraryUtils;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.rad.web.jsf.shared.InsertBeanUtil;
import com.torvevia.integration.rad.web.jsf.shared.attrview.AttributesViewUtils;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.attrview.sdk.AVValueItem;
import com.ibm.etools.attrview.sdk.ValueItem;
import com.ibm.etools.customtag.support.internal.attrview.pairs.TrueFalsePair;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.jsf.attrview.pairs.ClassPair;
import com.ibm.etools.jsf.attrview.pairs.EditableDropDownPair;
import com.ibm.etools.jsf.attrview.pairs.IdPair;
import com.ibm.etools.webedit.common.attrview.HTMLNodeSelection;
import com.ibm.etools.webedit.common.attrview.data.SelectData;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;
import com.ibm.etools.webedit.common.attrview.pairs.NumberPair;
import com.ibm.etools.webedit.common.attrview.pairs.StringPair;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each attribute of the tag is edited through one pair field, and every pair is bound to the
 * single tag name held in tagName.
 */
public class ItemsGridPage extends JsfPage
{
	// =================================================================================
	// private static fields
	// =================================================================================
    private static final String ALERT_PROPS_CLASS = new AlertProps().getClassName();
	/**
	 * Like ALERT_PROPS_CLASS above, this class name is read once, when the class loads, by
	 * creating a throwaway instance. Both names are the filters passed to
	 * InsertBeanUtil.getManagedBeansOfClass whenever the bean dropdowns are built or refreshed.
	 */
	private static final String PAGER_PROPS_CLASS = new PagerProps().getClassName();
    // =================================================================================
    // private fields
    // =================================================================================

    /** Main frame */
    private Composite container;
    /** id */
    private IdPair idPair;
    /** rendered */
    private TrueFalsePair renderedPair;
    /** enabled */
    private TrueFalsePair enabledPair;
    /** Alerts Pair (EditableDropdown with managed beans of type AlertProps) */
    private EditableDropDownPair alertsPair;
    /** allow sorting */
    private TrueFalsePair allowSortingPair;
    /** allow drill down */
    private TrueFalsePair allowDrillDownPair;
    /** alt item style */
    private ClassPair alternatingItemStylePair;
    /** dflt root */
    private EditableDropDownPair defaultRootPair;
    /** empty text */
    private StringPair emptyTextPair;
    /** logged off text */
    private StringPair loggedOffTextPair;
    /** header style */
    private ClassPair headerStylePair;
    /** item style */
    private ClassPair itemStylePair;
    /** item image size */
    private NumberPair itemImageSizePair;
	/** Pager Style Pair ( EditableDropdown with managed beans of type PagerProps) */
    private EditableDropDownPair pagerStylePair;
    /** root item ID */
    private StringPair rootItemIDPair;
    /** show drill up link */
    private TrueFalsePair showDrillUpLinkPair;
    /** grid lines */
    private EditableDropDownPair showGridLinesPair;
    /** Show header */
    private TrueFalsePair showHeaderPair;
    /** show images */
    private EditableDropDownPair showImagesPair;
    /** cell spacing */
    private NumberPair cellSpacingPair;
    /** cell padding */
    private NumberPair cellPaddingPair;
    /** horzontal align */
    private EditableDropDownPair horizontalAlignPair;
    /** itemSource Pair*/
    private EditableDropDownPair itemSourcePair;
    /** autoHandleEvents Pair */
    private TrueFalsePair autoHandleEventsPair;
    /** navigation Rule Table */
    private NavigationRuleTablePair navRulePair;
    
    /**
     * Gives the default taglib prefix and the taglib URI that the constructor uses to build
     * tagName.
     */
    private ILibraryComponent m_control = new JSFEnterpriseItemsGridControl();

    /**
     * Gives the project whose managed beans fill the alerts, pagerStyle and itemSource dropdowns.
     */
    private WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();

    // =================================================================================
    // constructor
    // =================================================================================

    /**
     * Default Constructor , sets the tag name
     *  
     */
    public ItemsGridPage()
    {
        // The superclass gets an empty tag name here, and the real name is assigned to tagName at
        // the end of the constructor. m_control is usable in this constructor because field
        // initializers run right after super returns.
        super("");
        //Use the prefix declared for the taglib in the active JSP page, if there is one
        
        String prefix = m_control.getPreferredPrefix();
        
		// Each null check guards the next call in the chain, so the document's own prefix is
		// looked up only when an editor, its model and its document all exist. Otherwise the
		// control's preferred prefix stays in use.
		if(ActionUtil.getActiveHTMLEditDomain()!=null
                && ActionUtil.getActiveHTMLEditDomain().getActiveModel()!=null
                && ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument()!=null)
		{
			prefix = TagLibraryUtils.getPrefixForUri(ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument(), m_control.getURI());  
		}
        // For example, with the prefix x the page matches and edits only elements named
        // x:itemsGrid.
        tagName = prefix + ":itemsGrid";
    }

    /**
     * Method to create the page all components are laid out in double columns
     */
    protected void create()
    {
        // The container has two columns, and each column gets a one-column composite of its own.
        container = createPageContainer(2);

        Composite col1 = createCompositeEualCols(container, 1);
        
        // The second composite holds only the navigation rule table, which is why the width
        // alignment in createColumn leaves navRulePair out.
        Composite col2 = createCompositeEualCols(container, 1);
        
        /**Add the Basic column*/
        createColumn(col1);

        /**Add the Navigation Rule Column*/
        createNavRuleColumn(col2);
        
    }

	/**
	 * Method to create the navigation rule column
	 * @param col1
	 */
	private void createNavRuleColumn(Composite col1)
	{
        //Add the navigation rule component        
        navRulePair=new NavigationRuleTablePair(this,col1,new String[]{tagName});
        // navRulePair is registered like the other pairs, and dispose releases it along with them.
        addPairComponent(navRulePair);
	}

    /**
     * Method to create the first column
     * @param container
     */
    private void createColumn(Composite container)
    {
        //help page

        IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
        // The help context is attached only when the workbench supplies a help system, so the page
        // still builds without one.
        if (helpSystem != null)
        {
            helpSystem
                    .setHelp(
                            container,
                            "com.torvevia.integration.rad.jsf.ce.docroot"); //$NON-NLS-1$
        }

        //id
        idPair = new IdPair(this, new String[] { tagName }, container);

        //rendered
        renderedPair = new TrueFalsePair(this, new String[] { tagName },
                "rendered", container, "rendered", false, true); //$NON-NLS-1$

        //enabled
        enabledPair = new TrueFalsePair(this, new String[] { tagName },
                "enabled", container, "enabled", false, true); //$NON-NLS-1$

				// The managed beans of the AlertProps class become the choices of the alerts
				// dropdown.
				List alertPropertiesBeans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(),
																					  ALERT_PROPS_CLASS); 
		// The cast to String[] relies on the list holding only bean name strings; any other
		// element type would fail here with an ArrayStoreException.
		String[] alertList = (String[]) alertPropertiesBeans.toArray(new String[alertPropertiesBeans.size()]);
		// Sorting runs before the names are wrapped, so the choices appear in the plain
		// alphabetical order of the bean names.
		Arrays.sort(alertList);
		for(int i=0; i<alertList.length; i++)
		{
			// Each name is turned into an EL value expression; for example, a bean named myAlerts
			// becomes #{myAlerts}. The same array is then passed as both arrays of the pair.
			alertList[i] = "#{" + alertList[i] + "}"; //$NON-NLS-1$ //$NON-NLS-2$
		}
        //alerts
        alertsPair = new EditableDropDownPair(this, new String[] { tagName },
                "alerts", container, "alerts:", alertList, alertList); //$NON-NLS-1$

        //allow sorting
        allowSortingPair = new TrueFalsePair(this, new String[] { tagName },
                "allowSorting", container, "allowSorting", false, true);

        // allow drill down
        allowDrillDownPair = new TrueFalsePair(this, new String[] { tagName },
                "allowDrillDown", container, "allowDrillDown", false, true); //$NON-NLS-1$

        //alternating item style
        alternatingItemStylePair = new ClassPair(this, new String[] { tagName },
                        "alternatingItemStyle", container, "alternatingItemStyle:"); //$NON-NLS-1$

        //default root
        defaultRootPair = new EditableDropDownPair(this, new String[] { tagName },
                "defaultRoot", container, "defaultRoot:", //$NON-NLS-1$
                new String[] { "<%=String.valueOf(DefaultRootType.None)%>",  //$NON-NLS-1$
                               "<%=String.valueOf(DefaultRootType.Custom)%>",  //$NON-NLS-1$
                               "<%=String.valueOf(DefaultRootType.UserRootFolder)%>"}, //$NON-NLS-1$
                new String[] { "None", "Custom", "UserRootFolder"}); //$NON-NLS-1$

        //rootItemID
        rootItemIDPair = new StringPair(this, new String[] { tagName },
                "rootItemID", container, "rootItemID:"); //$NON-NLS-1$

        //emptyText
        emptyTextPair = new StringPair(this, new String[] { tagName },
                "emptyText", container, "emptyText:"); //$NON-NLS-1$

        //loggedOffText
        loggedOffTextPair = new StringPair(this, new String[] { tagName },
                "loggedOffText", container, "loggedOffText:"); //$NON-NLS-1$

        //headerStyle
        headerStylePair = new ClassPair(this, new String[] { tagName },
                "headerStyle", container, "headerStyle:"); //$NON-NLS-1$

        //itemStyle
        itemStylePair = new ClassPair(this, new String[] { tagName }, "itemStyle",
                container, "itemStyle:"); //$NON-NLS-1$

        //	itemImageSize
        itemImageSizePair = new NumberPair(this, new String[] { tagName },
                "itemImageSize", container, "itemImageSize:"); //$NON-NLS-1$		
        
        			// The pager style choices are built the same way as the alert choices, from
        			// the managed beans of the PagerProps class: sorted first, then wrapped as
        			// #{name}.
        			List pagerPropertiesBeans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(),
                    																  PAGER_PROPS_CLASS); 
			// The same String[] cast as for the alerts applies, so the list must hold only bean
			// name strings.
			String[] styleList = (String[]) pagerPropertiesBeans.toArray(new String[pagerPropertiesBeans.size()]);
			Arrays.sort(styleList);
			for(int i=0; i<styleList.length; i++)
			{
				styleList[i] = "#{" + styleList[i] + "}"; //$NON-NLS-1$ //$NON-NLS-2$
			}
        //pagerStyle
		pagerStylePair = new EditableDropDownPair(this, new String[] { tagName },
				"pagerStyle", container, "pagerStyle:", styleList, styleList);
        
        //showDrillUpLink
        showDrillUpLinkPair = new TrueFalsePair(this, new String[] { tagName },
                "showDrillUpLink", container, "showDrillUpLink", false, true); //$NON-NLS-1$

        //showGridLines
        showGridLinesPair = new EditableDropDownPair(this, new String[] { tagName },
                "showGridLines", container, "showGridLines:", //$NON-NLS-1$
                new String[] { "<%=String.valueOf(GridLines.None)%>",  //$NON-NLS-1$
                               "<%=String.valueOf(GridLines.Horizontal)%>",  //$NON-NLS-1$
                               "<%=String.valueOf(GridLines.Vertical)%>",  //$NON-NLS-1$
                               "<%=String.valueOf(GridLines.Both)%>"},  //$NON-NLS-1$
                new String[] { "None", "Horizontal", "Vertical", "Both"}); //$NON-NLS-1$
        
        //showHeader
        showHeaderPair = new TrueFalsePair(this, new String[] { tagName },
                "showHeader", container, "showHeader", false, true); //$NON-NLS-1$
        
        //showImages
        showImagesPair = new EditableDropDownPair(this, new String[] { tagName },
                "showImages", container, "showImages:", //$NON-NLS-1$
                new String[] { "<%=String.valueOf(Image.None)%>",  //$NON-NLS-1$
                               "<%=String.valueOf(Image.Icon)%>",  //$NON-NLS-1$
                               "<%=String.valueOf(Image.Thumbnail)%>"},  //$NON-NLS-1$
                new String[] { "None", "Icon", "Thumbnail"}); //$NON-NLS-1$
        
        //cellSpacing
        cellSpacingPair = new NumberPair(this, new String[] { tagName },
                "cellSpacing", container, "cellSpacing:"); //$NON-NLS-1$
        
        //cellPadding
        cellPaddingPair = new NumberPair(this, new String[] { tagName },
                "cellPadding", container, "cellPadding:"); //$NON-NLS-1$
        
        //horizontalAlign
        horizontalAlignPair = new EditableDropDownPair(this, new String[] { tagName },
                "horizontalAlign", container, "horizontalAlign:", //$NON-NLS-1$
                new String[] { "<%=String.valueOf(HorizontalAlign.NotSet)%>",  //$NON-NLS-1$
                               "<%=String.valueOf(HorizontalAlign.Left)%>",  //$NON-NLS-1$
                               "<%=String.valueOf(HorizontalAlign.Center)%>",  //$NON-NLS-1$
                               "<%=String.valueOf(HorizontalAlign.Right)%>",
							   "<%=String.valueOf(HorizontalAlign.Justify)%>"},  //$NON-NLS-1$
                new String[] { "NotSet", "Left", "Center", "Right", "Justify"}); //$NON-NLS-1$

				// The itemSource choices merge the managed beans of three item bean classes into
				// one list. Names are not deduplicated, so a bean found under two of the classes
				// is listed twice.
				List messageBeans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(),
																					  new EnterpriseItemsBean().getClassName()); 
				messageBeans.addAll(InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(),
																					  new EnterpriseItemBeanWrapper().getClassName()));

                messageBeans.addAll(InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(),
                                                                          new EnterpriseItemWrapperBean().getClassName()));
		
		
		
				// The merged list is sorted as a whole before wrapping, so beans of the three
				// classes are interleaved alphabetically rather than grouped by class.
				String[] messagesArray = (String[]) messageBeans.toArray(new String[messageBeans.size()]);
				Arrays.sort(messagesArray);
				for(int i=0; i<messagesArray.length; i++)
				{
					messagesArray[i] = "#{" + messagesArray[i] + "}"; //$NON-NLS-1$ //$NON-NLS-2$
				}
        //itemSource
        itemSourcePair = new EditableDropDownPair(this, new String[] { tagName },
                "itemSource", container, "itemSource:", messagesArray, messagesArray); //$NON-NLS-1$
        
        //autoHandleEvents
        autoHandleEventsPair = new TrueFalsePair(this, new String[] { tagName },
                "autoHandleEvents", container, "autoHandleEvents", false, true); //$NON-NLS-1$        

        //add components
        addPairComponent(idPair);
        // The pairs are registered with the page in the same order as the alignWidth list below;
        // rootItemIDPair is the one pair registered earlier than its position in that list.
        addPairComponent(renderedPair);
        addPairComponent(enabledPair);
        addPairComponent(alertsPair);
        addPairComponent(allowSortingPair);
        addPairComponent(allowDrillDownPair);
        addPairComponent(alternatingItemStylePair);
        addPairComponent(defaultRootPair);
        addPairComponent(rootItemIDPair);
        addPairComponent(emptyTextPair);
        addPairComponent(loggedOffTextPair);
        addPairComponent(headerStylePair);
        addPairComponent(itemStylePair);
        addPairComponent(itemImageSizePair);
        addPairComponent(pagerStylePair);
        addPairComponent(showDrillUpLinkPair);
        addPairComponent(showGridLinesPair);
        addPairComponent(showHeaderPair);
        addPairComponent(showImagesPair);
        addPairComponent(cellSpacingPair);
        addPairComponent(cellPaddingPair);
        addPairComponent(horizontalAlignPair);
        addPairComponent(itemSourcePair);
        addPairComponent(autoHandleEventsPair); 
        // Each pair of the first column is reset to the 2,2 layout and then aligned to a common
        // width with the others.
        resetPairContainer(idPair, 2,2);

        resetPairContainer(renderedPair, 2,2);
        resetPairContainer(enabledPair, 2,2);

        resetPairContainer(alertsPair, 2,2);
        resetPairContainer(allowSortingPair, 2,2);
        resetPairContainer(allowDrillDownPair, 2,2);
        resetPairContainer(alternatingItemStylePair, 2,2);
        resetPairContainer(defaultRootPair, 2,2);
        resetPairContainer(emptyTextPair,2,2);
        resetPairContainer(loggedOffTextPair,2,2);
        resetPairContainer(headerStylePair, 2,2);
        resetPairContainer(itemStylePair, 2,2);
        resetPairContainer(itemImageSizePair, 2,2);
        resetPairContainer(pagerStylePair,2,2);
        resetPairContainer(rootItemIDPair, 2,2);
        resetPairContainer(showDrillUpLinkPair, 2,2);
        resetPairContainer(showGridLinesPair, 2,2);
        resetPairContainer(showHeaderPair, 2,2);
        resetPairContainer(showImagesPair, 2,2);
        resetPairContainer(cellSpacingPair, 2,2);
        resetPairContainer(cellPaddingPair, 2,2);
        resetPairContainer(horizontalAlignPair, 2,2);
        resetPairContainer(itemSourcePair, 2,2);
        resetPairContainer(autoHandleEventsPair, 2,2);
        //align width of these components
        alignWidth(new HTMLPair[] { idPair, renderedPair, enabledPair, alertsPair, allowSortingPair, allowDrillDownPair, alternatingItemStylePair, defaultRootPair, 
        							emptyTextPair, loggedOffTextPair, headerStylePair, itemStylePair, itemImageSizePair, pagerStylePair, rootItemIDPair, showDrillUpLinkPair, 
        							showGridLinesPair, showHeaderPair, showImagesPair, cellSpacingPair, cellPaddingPair, horizontalAlignPair
        							, itemSourcePair, autoHandleEventsPair});
    }

    /**
     * Method to dispose all the components of the page
     *  
     */
    public void dispose()
    {
        // Every pair field, navRulePair included, is released here. This relies on create having
        // run and built them.
        HTMLPage.dispose(idPair);
        HTMLPage.dispose(renderedPair);
        HTMLPage.dispose(enabledPair);
        HTMLPage.dispose(alertsPair);
        HTMLPage.dispose(allowSortingPair);
        HTMLPage.dispose(allowDrillDownPair);
        HTMLPage.dispose(alternatingItemStylePair);
        HTMLPage.dispose(defaultRootPair);
        HTMLPage.dispose(emptyTextPair);
        HTMLPage.dispose(loggedOffTextPair);
        HTMLPage.dispose(headerStylePair);
        HTMLPage.dispose(itemStylePair);
        HTMLPage.dispose(itemImageSizePair);
        HTMLPage.dispose(pagerStylePair);
        HTMLPage.dispose(rootItemIDPair);
        HTMLPage.dispose(showDrillUpLinkPair);
        HTMLPage.dispose(showGridLinesPair);
        HTMLPage.dispose(showHeaderPair);
        HTMLPage.dispose(showImagesPair);
        HTMLPage.dispose(cellSpacingPair);
        HTMLPage.dispose(cellPaddingPair);
        HTMLPage.dispose(horizontalAlignPair);
        HTMLPage.dispose(itemSourcePair);
        HTMLPage.dispose(navRulePair);
        HTMLPage.dispose(autoHandleEventsPair);
        
        // The superclass is disposed last, after all of this page's pairs have been released.
        super.dispose();
    }

    public void fireValueChange(AVData avData)
    {
        // The changed value is applied through a command aimed at elements named tagName, so the
        // prefix settled in the constructor decides which elements are edited.
        launchCommand(tagName, avData);
    }

    public void updateData(AVEditorContextProvider provider)
    {
        // The provider's selection must be an HTMLNodeSelection; any other selection type makes
        // this cast throw a ClassCastException.
        NodeList selection = ((HTMLNodeSelection) provider.getSelection()).getNodeList();
		for (int i = 0; i < selection.getLength(); i++)
		{
			// Only selected elements whose node name equals tagName exactly, prefix included,
			// trigger the import checks below.
			if (selection.item(i) instanceof Element && selection.item(i).getNodeName().equals(tagName))
			{
			    Element elementNode = (Element)selection.item(i);
			    
			    // The else-if chain runs at most one import action for each matching element,
			    // taken from the first attribute test that passes, in the order defaultRoot,
			    // horizontalAlign, showGridLines, showImages. The scriptlet values offered by
			    // those dropdowns name these types by simple name, so each action is given the
			    // fully qualified type for the page import.
			    if (elementNode.getAttribute("defaultRoot") != null) //$NON-NLS-1$
			    {
			        // If several matching elements are selected, this can run once for each of
			        // them.
			        new InsertPageImportAction(getClass().getName(),NLSResourceManager.adding_import_statements,"com.torvevia.jsf.sdk.properties.DefaultRootType",true).run();   //$NON-NLS-1$
			    }
			    else if (elementNode.getAttribute("horizontalAlign") != null) //$NON-NLS-1$
			    {
			        new InsertPageImportAction(getClass().getName(),NLSResourceManager.adding_import_statements,"com.torvevia.jsf.sdk.properties.HorizontalAlign",true).run();   //$NON-NLS-1$
			    }
			    else if (elementNode.getAttribute("showGridLines") != null) //$NON-NLS-1$
			    {
			        new InsertPageImportAction(getClass().getName(),NLSResourceManager.adding_import_statements,"com.torvevia.jsf.sdk.properties.GridLines",true).run();   //$NON-NLS-1$
			    }
			    else if (elementNode.getAttribute("showImages") != null) //$NON-NLS-1$
			    {
			        new InsertPageImportAction(getClass().getName(),NLSResourceManager.adding_import_statements,"com.torvevia.jsf.sdk.properties.Image",true).run();   //$NON-NLS-1$
			    }
			}
		}
        // The superclass update runs after the import actions and before the bean lists are
        // rebuilt.
        super.updateData(provider);

				// The bean lists are read again on every update, so managed beans added to the
				// project after create ran show up in the dropdowns. Here the names go to
				// AttributesViewUtils.getValueItems instead of through the sort-and-wrap loops
				// used in create.
				List alertPropertiesBeans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(),
																					  ALERT_PROPS_CLASS); 
			// The cast to AVValueItem[] on the next line holds only if getValueItems returns an
			// array of that runtime type; otherwise it throws a ClassCastException.
			ValueItem[] alerts = AttributesViewUtils.getValueItems(alertPropertiesBeans);
			((SelectData) alertsPair.getData()).setItems((AVValueItem[]) alerts);
			// After the data's items are replaced, the part has to redraw its contents before the
			// new choices show up.
			alertsPair.getPart().updateContents();
			
			
			// The pager style list is refreshed in the same way, from the PagerProps beans.
			List pagerPropertiesBeans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(),
	                                                                   PAGER_PROPS_CLASS); 
			ValueItem[] pagerStyles = AttributesViewUtils.getValueItems(pagerPropertiesBeans);
			((SelectData) pagerStylePair.getData()).setItems((AVValueItem[]) pagerStyles);
			pagerStylePair.getPart().updateContents(); 

            // The itemSource list is rebuilt from the same three bean classes as in create, again
            // without removing duplicates.
            List messageBeans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(),
                                                                      new EnterpriseItemsBean().getClassName()); 
            messageBeans.addAll(InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(),
                                                   new EnterpriseItemBeanWrapper().getClassName()));
            messageBeans.addAll(InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(),
                                                   new EnterpriseItemWrapperBean().getClassName()));
            ValueItem[] messages = AttributesViewUtils.getValueItems(messageBeans);
            ((SelectData) itemSourcePair.getData()).setItems((AVValueItem[]) messages);
            // The redraw makes the refreshed item sources visible, just as for the two lists
            // above.
            itemSourcePair.getPart().updateContents();		
        
    }
}
