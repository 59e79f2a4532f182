/*
 * Builds the attribute-editing page for a logon JSF tag, where a user sets the tag's attributes
 * through paired label and input controls. The constructor works out the tag name from the prefix
 * that the active document binds to the control's URI. create then lays out two columns: the left
 * holds the attribute pairs and the right holds a navigation rule table. The identity,
 * authentication, system and button drop-downs list managed beans of fixed bean classes from the
 * project, and updateData refreshes those lists on each selection. fireValueChange turns every
 * edit into a command on tagName, and dispose releases each pair before the superclass.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseLogonControl;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.AuthenticationProps;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.IdentityBean;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.SubmitButtonProps;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.SystemProps;
import com.torvevia.integration.eclipse.shared.UIUtilities;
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
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.jsf.attrview.pairs.EditableDropDownPair;
import com.ibm.etools.jsf.attrview.pairs.IdPair;
import com.ibm.etools.jsf.attrview.pairs.TrueFalsePair;
import com.ibm.etools.webedit.common.attrview.HTMLNodeSelection;
import com.ibm.etools.webedit.common.attrview.data.SelectData;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;
import com.ibm.etools.webedit.common.attrview.pairs.StringPair;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LogonPage extends JsfPage
{
    /**
     * Each bean class name is read once, by building a throwaway bean instance, and is later used
     * as the key for looking up the project's managed beans of that class.
     */
    private static final String IDENTITY_CLASS_NAME = new IdentityBean().getClassName();
    private static final String AUTHENTICATION_PROPS_CLASS_NAME = new AuthenticationProps().getClassName();
    private static final String SYSTEM_PROPS_CLASS_NAME = new SystemProps().getClassName();
    private static final String SUBMIT_BUTTON_PROPS_CLASS_NAME = new SubmitButtonProps().getClassName();
    private Composite container;
    private IdPair             idPair;
    private TrueFalsePair         renderedPair;
    private TrueFalsePair         enabledPair;
    private EditableDropDownPair     identityPair;
    private StringPair        userNameTextPair;
    private StringPair         passwordTextPair;
    private EditableDropDownPair        labelAlignment;
    private EditableDropDownPair        authenticationPair;
    private EditableDropDownPair        systemPair;
    private EditableDropDownPair        logonButtonPair;
    private EditableDropDownPair        logoffButtonPair;
    private TrueFalsePair autoHandleEventsPair;

    private NavigationRuleTablePair navRulePair;
    /**
     * m_control supplies the tag library URI and preferred prefix for the tag name, and adaptor
     * supplies the project whose managed beans fill the drop-downs.
     */
    private JSFEnterpriseLogonControl m_control = new JSFEnterpriseLogonControl();
    private WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();
	
    /**
     * The preferred prefix is used unless an active edit domain, model and document all exist. In
     * that case the prefix bound to the control's URI in that document is used, so a page that
     * maps the URI to "ce" gives the tag name "ce:logon".
     */
    public LogonPage()
    {
        super("");
        String preferredPrefix = m_control.getPreferredPrefix();
        if (ActionUtil.getActiveHTMLEditDomain() != null && ActionUtil.getActiveHTMLEditDomain().getActiveModel() != null && ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() != null)
        {
            preferredPrefix = TagLibraryUtils.getPrefixForUri(ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument(), m_control.getURI());
        }
        tagName = preferredPrefix + ":logon";
    }

    /**
     * The navigation rule table is bound to the same tag name as the attribute pairs and is
     * registered with the page so that dispose can release it.
     */
    private void createNavRuleColumn(Composite parent)
	{
		navRulePair = new NavigationRuleTablePair(this, parent, new String[] { tagName });
		addPairComponent(navRulePair);
	}
    
    
    /**
     * Splits the page into two equal single-column composites, with the attribute pairs on the
     * left and the navigation rule table on the right.
     */
    protected void create()
	{
        container = createPageContainer(2);
        Composite left = createCompositeEualCols(container, 1);
        Composite rhs = createCompositeEualCols(container, 1);
        createColumn(left);
        createNavRuleColumn(rhs);
	}
    
    /**
     * Creates the attribute pairs of the logon tag in the given column.
     * 
     * @param parent
     */
    private void createColumn(Composite parent)
    {
        // The help context is attached only when a help system is available, so the column still
        // builds without one.
        IWorkbenchHelpSystem h = UIUtilities.getHelpSystem();
	    if (h != null)
	    	h.setHelp(parent, "com.torvevia.integration.rad.jsf.ce.docroot"); //$NON-NLS-1$
        
        // Every pair targets elements named tagName. The string arguments give the attribute name
        // and then the label shown beside the control.
        idPair = new IdPair(this, new String[] {tagName}, parent);
        renderedPair = new TrueFalsePair(this, new String[] {tagName}, "rendered", parent, "rendered", false, true);
        enabledPair = new TrueFalsePair(this, new String[] {tagName}, "enabled", parent, "enabled", false, true);
        
        // Bean names are sorted, then each is wrapped as an EL expression, so a bean named
        // "userId" becomes the entry "#{userId}".
        List identityList = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), IDENTITY_CLASS_NAME);
        String[] items = (String[]) identityList.toArray(new String[identityList.size()]);
        Arrays.sort(items);
        for(int i = 0; i < items.length; i ++)
        	items[i] = "#{" + items[i] + "}";
        // values refers to the same array as items, so each entry's shown text and stored value
        // are the same expression.
        String[] values = items;
        
        identityPair = new EditableDropDownPair(this, new String[] {tagName}, "identity", parent,
        		"identity:", items, values);
        
        userNameTextPair = new StringPair(this, new String[]{tagName}, "userNameText", parent, "userNameText:");
        passwordTextPair = new StringPair(this, new String[]{tagName}, "passwordText", parent, "passwordText:");
        
        // The two arrays pair by index, so "NotSet" matches the HorizontalAlign.NotSet scriptlet
        // and "Justify" matches HorizontalAlign.Justify. Because the scriptlets refer to
        // HorizontalAlign, the page needs the import that updateData adds.
        labelAlignment = new EditableDropDownPair(this, new String[]{tagName}, "labelAlignment", parent, "labelAlignment:", new String[]{"<%=String.valueOf(HorizontalAlign.NotSet)%>", "<%=String.valueOf(HorizontalAlign.Left)%>", "<%=String.valueOf(HorizontalAlign.Right)%>", "<%=String.valueOf(HorizontalAlign.Center)%>", "<%=String.valueOf(HorizontalAlign.Justify)%>"}, new String[]{"NotSet", "Left", "Right", "Center", "Justify"});
        
        // The authentication, system and button lists are built with the same sort-and-wrap steps
        // as the identity list, each from its own bean class.
        List beansList = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), AUTHENTICATION_PROPS_CLASS_NAME);
        items = (String[]) beansList.toArray(new String[beansList.size()]);
        Arrays.sort(items);
        for(int i = 0; i < items.length; i ++)
        	items[i] = "#{" + items[i] + "}";
        values = items;
        
        authenticationPair = new EditableDropDownPair(this, new String[]{tagName}, "authentication", parent, "authentication:", items, values);
        
        beansList = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), SYSTEM_PROPS_CLASS_NAME);
        items = (String[]) beansList.toArray(new String[beansList.size()]);
        Arrays.sort(items);
        for(int i = 0; i < items.length; i ++)
        	items[i] = "#{" + items[i] + "}";
        values = items;
        
        systemPair = new EditableDropDownPair(this, new String[]{tagName}, "system", parent, "system:", items, values);
        
        beansList = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), SUBMIT_BUTTON_PROPS_CLASS_NAME);
        items = (String[]) beansList.toArray(new String[beansList.size()]);
        Arrays.sort(items);
        for(int i = 0; i < items.length; i ++)
        	items[i] = "#{" + items[i] + "}";
        values = items;
        
        // The logon and logoff buttons share one list of submit button beans, so both offer the
        // same choices.
        logonButtonPair = new EditableDropDownPair(this, new String[]{tagName}, "logonButton", parent, "logonButton:", items, values);
        logoffButtonPair = new EditableDropDownPair(this, new String[]{tagName}, "logoffButton", parent, "logoffButton:", items, values);
        autoHandleEventsPair = new TrueFalsePair(this, new String[]{tagName}, "autoHandleEvents", parent, "autoHandleEvents", false, true);
        
        
        
        // Every pair is registered with the page, then each gets a two-by-two container, and
        // finally all are aligned to a common width. Adding a new attribute means adding it to all
        // three groups and to dispose.
        addPairComponent(idPair);
        addPairComponent(renderedPair);
        addPairComponent(enabledPair);
        addPairComponent(identityPair);
        addPairComponent(userNameTextPair);
        addPairComponent(passwordTextPair);
        addPairComponent(labelAlignment);
        addPairComponent(authenticationPair);
        addPairComponent(systemPair);
        addPairComponent(logonButtonPair);
        addPairComponent(logoffButtonPair);
        addPairComponent(autoHandleEventsPair);
        
        
        
        resetPairContainer(idPair, 2, 2);
        resetPairContainer(renderedPair, 2, 2);
        resetPairContainer(enabledPair, 2, 2);
        resetPairContainer(identityPair, 2, 2);
        resetPairContainer(userNameTextPair, 2, 2);
        resetPairContainer(passwordTextPair, 2, 2);
        resetPairContainer(labelAlignment, 2, 2);
        resetPairContainer(authenticationPair, 2, 2);
        resetPairContainer(systemPair, 2, 2);
        resetPairContainer(logonButtonPair, 2, 2);
        resetPairContainer(logoffButtonPair, 2, 2);
        resetPairContainer(autoHandleEventsPair, 2, 2);
        
        
       
        // The array holds all twelve attribute pairs so that their labels and controls line up in
        // the column.
        alignWidth(new HTMLPair[] { idPair, renderedPair, enabledPair, identityPair, 
        		userNameTextPair, passwordTextPair, labelAlignment, authenticationPair,
        		systemPair, logonButtonPair, logoffButtonPair, autoHandleEventsPair});
        
    }

    
	/**
	 * Releases every attribute pair and the navigation rule table before handing off to the
	 * superclass.
	 */
	public void dispose()
    {
        HTMLPage.dispose(idPair);
        HTMLPage.dispose(renderedPair);
        HTMLPage.dispose(enabledPair);
        HTMLPage.dispose(identityPair);
        HTMLPage.dispose(userNameTextPair);
        HTMLPage.dispose(passwordTextPair);
        HTMLPage.dispose(labelAlignment);
        HTMLPage.dispose(authenticationPair);
        HTMLPage.dispose(systemPair);
        HTMLPage.dispose(logonButtonPair);
        HTMLPage.dispose(logoffButtonPair);
        HTMLPage.dispose(autoHandleEventsPair);
        
        HTMLPage.dispose(navRulePair);
	    
        super.dispose();
    }
	
	/**
	 * Each value change from any pair is sent as a command against elements named tagName, with
	 * the changed data passed along.
	 */
	public void fireValueChange(AVData data)
	{
		launchCommand(tagName, data);
	}
    
    /**
     * The superclass update runs first, and then the current selection is scanned for logon
     * elements.
     */
    public void updateData(AVEditorContextProvider provider)
    {
        super.updateData(provider);
        
        // The selection is cast directly to HTMLNodeSelection, and only Element nodes in its node
        // list are examined.
        NodeList node = ((HTMLNodeSelection) provider.getSelection()).getNodeList();
        for(int i = 0; i < node.getLength(); i ++)
		{
	        if (node.item(i) instanceof Element)
	        {
	        	Element e = (Element) node.item(i);
		        // For each selected element named tagName that passes the labelAlignment check, an
		        // import of HorizontalAlign is added to the page, which the labelAlignment
		        // scriptlet values need.
		        if(e.getNodeName().equals(tagName) && ( e.getAttribute("labelAlignment") != null))
			        new InsertPageImportAction(getClass().getName(), NLSResourceManager.adding_import_statements, "com.torvevia.jsf.sdk.properties.HorizontalAlign", true).run();
	        }
		}
        
        // The drop-down choices are rebuilt from the project's managed beans on each update, so
        // beans added after create appear. Here the bean list goes straight to getValueItems,
        // without the sorting and #{...} wrapping done in createColumn.
        ValueItem[] vi = AttributesViewUtils.getValueItems(InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), IDENTITY_CLASS_NAME));
        ((SelectData) identityPair.getData()).setItems((AVValueItem[]) vi);
        // updateContents is called after setItems so the control shows the new items.
        identityPair.getPart().updateContents();
        
        vi = AttributesViewUtils.getValueItems(InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), AUTHENTICATION_PROPS_CLASS_NAME));
        ((SelectData) authenticationPair.getData()).setItems((AVValueItem[]) vi);
        authenticationPair.getPart().updateContents();
        
        vi = AttributesViewUtils.getValueItems(InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), SYSTEM_PROPS_CLASS_NAME));
        ((SelectData) systemPair.getData()).setItems((AVValueItem[]) vi);
        systemPair.getPart().updateContents();

        // One ValueItem array is built from the submit button beans and is used for both the logon
        // and logoff button drop-downs.
        vi = AttributesViewUtils.getValueItems(InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), SUBMIT_BUTTON_PROPS_CLASS_NAME));
        ((SelectData) logonButtonPair.getData()).setItems((AVValueItem[]) vi);
        logonButtonPair.getPart().updateContents();
        
        ((SelectData) logoffButtonPair.getData()).setItems((AVValueItem[]) vi);
        // The logoff pair receives the same vi array that was just set on the logon pair, matching
        // the shared list used in createColumn.
        logoffButtonPair.getPart().updateContents();
    }
    
}
