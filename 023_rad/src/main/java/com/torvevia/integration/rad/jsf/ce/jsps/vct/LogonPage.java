/*
 * Builds the IDE attributes-view page for the logon tag and keeps it in step with the selected
 * element. The constructor fixes tagName from the taglib prefix that the active document declares.
 * create then builds the property pairs, every one bound to that tag name. updateData refreshes
 * the bean drop-downs from the project's managed beans and inserts a HorizontalAlign import,
 * fireValueChange turns each edit into a command on tagName, and dispose releases every pair. The
 * pair fields stay null until create has run, so updateData and dispose both rely on it having run
 * first.
 */
package com.torvevia.integration.rad.jsf.ce.jsps.vct;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.jsf.enterprise.model.controls.LogonControl;
import com.torvevia.integration.rad.jsf.ce.internal.InsertPageImportAction;
import com.torvevia.integration.rad.jsf.ce.internal.NavigationRulePair;
import com.torvevia.integration.rad.jsf.ce.internal.TagLibraryUtils;
import com.torvevia.integration.rad.jsf.ce.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.rad.jsf.shared.InsertBeanUtil;
import com.torvevia.integration.rad.jsf.shared.attrview.AttributesViewUtils;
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
import com.ibm.sse.model.xml.document.XMLDocument;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LogonPage extends JsfPage {
	private Composite container;
	private IdPair idPair;
	private TrueFalsePair renderedPair;
	private TrueFalsePair enabledPair;
	private EditableDropDownPair identityPair;
	private StringPair userNameTextPair;
	private StringPair passwordTextPair;
	private EditableDropDownPair labelAlignment;
	private EditableDropDownPair authenticationPair;
	private EditableDropDownPair systemPair;
	private EditableDropDownPair logonButtonPair;
	private EditableDropDownPair logoffButtonPair;
	private TrueFalsePair autoHandleEventsPair;
	private NavigationRulePair navRulePair;

	/**
	 * Used only for its preferred prefix and taglib URI while the tag name is resolved.
	 */
	private LogonControl m_control = new LogonControl();
	/**
	 * Supplies the project whose managed beans fill the identity, authentication, system and
	 * button drop-downs.
	 */
	private WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();

	public LogonPage() {
		super("");
		// Default prefix, used only when no HTML edit domain, model or document is active;
		// otherwise the document's own prefix for the URI replaces it.
		String prefix = m_control.getPreferredPrefix();
		// Use the prefix the active document declares for the taglib, if any
		if(ActionUtil.getActiveHTMLEditDomain()!=null && ActionUtil.getActiveHTMLEditDomain().getActiveModel()!=null && ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument()!=null)
		{
			XMLDocument document = ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument(); 
			prefix = TagLibraryUtils.getPrefixForUri(document, m_control.getTaglibUri());
		}
		// With a resolved prefix of "x", tagName becomes "x:logon"; every pair, each command and
		// the element match in updateData all use this exact string.
		tagName = new StringBuffer().append(prefix).append(":logon").toString();
	}

	private void createNavRuleColumn(Composite parent) {
		// Only the navigation-rule pair goes into the right-hand panel; it is disposed with the
		// others but is not refreshed in updateData.
		navRulePair = new NavigationRulePair(this, parent, new String[] {tagName});
		addPairComponent(navRulePair);
	}

	protected void create() {
		container = createPageContainer(4);
		
		Composite leftpanel = createAreaComposite(container, 7);
		
		Composite rightpanel = createAreaComposite(container, 0);
	
		// Column
		createColumn(leftpanel);
		
		// NavRule Column
		createNavRuleColumn(rightpanel); 
	}

	/**
	 * Builds all the attribute pairs in the left panel and registers, re-lays and width-aligns
	 * them in one fixed order.
	 */
	private void createColumn(Composite parent) {
		WorkbenchHelp.setHelp(parent, "com.torvevia.integration.rad.jsf.ce.docroot");
		idPair = new IdPair(this, new String[] {tagName}, parent);
		renderedPair = new TrueFalsePair(this, new String[] {tagName}, "rendered", parent, "rendered", false, true);
		enabledPair = new TrueFalsePair(this, new String[] {tagName}, "enabled", parent, "enabled", false, true);
		
		String[] props;
		List beans;
		
		// Each bean lookup follows the same steps: names sorted, then wrapped as EL, so a bean
		// "ident" appears as "#{ident}"; the same array serves as values and labels, and an empty
		// list gives an empty drop-down.
		beans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.model.Identity", this); 
		props = (String[])beans.toArray(new String[beans.size()]);
		Arrays.sort(props);
		for( int i=0; i<props.length; i++) {
			props[i] = new StringBuffer().append("#{").append(props[i]).append("}").toString();
		}

		identityPair = new EditableDropDownPair(this, new String[] {tagName}, "identity", parent, "identity:", props, props);
		
		userNameTextPair = new StringPair(this, new String[] {tagName}, "userNameText", parent, "userNameText:");
		passwordTextPair = new StringPair(this, new String[] {tagName}, "passwordText", parent, "passwordText:");
		
		// Values are JSP expressions and labels are the plain names in the same order, so "Left"
		// writes the HorizontalAlign.Left expression; the page needs the HorizontalAlign import
		// that updateData inserts.
		labelAlignment = new EditableDropDownPair(this, new String[] {tagName}, "labelAlignment", parent, "labelAlignment:",
				new String[]{"<%=String.valueOf(HorizontalAlign.NotSet)%>", 
				"<%=String.valueOf(HorizontalAlign.Left)%>",
				"<%=String.valueOf(HorizontalAlign.Right)%>",
				"<%=String.valueOf(HorizontalAlign.Center)%>",
				"<%=String.valueOf(HorizontalAlign.Justify)%>"},
				new String[]{"NotSet", "Left", "Right", "Center", "Justify"});

		beans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.properties.AuthenticationProps",this); 
		props = (String[])beans.toArray(new String[beans.size()]);
		Arrays.sort(props);
		for( int i=0; i<props.length; i++) {
			props[i] = new StringBuffer().append("#{").append(props[i]).append("}").toString();
		}
		authenticationPair = new EditableDropDownPair(this, new String[] {tagName}, "authentication", parent,
				"authentication:", props, props);

		beans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.properties.SystemProps",this); 
		props = (String[])beans.toArray(new String[beans.size()]);
		Arrays.sort(props);
		for( int i=0; i<props.length; i++) {
			props[i] = new StringBuffer().append("#{").append(props[i]).append("}").toString();
		}
		systemPair = new EditableDropDownPair(this, new String[] {tagName}, "system", parent, "system:", props, props);
		
		// One bean list feeds both the logon and the logoff button drop-downs.
		beans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.properties.SubmitButtonProps",this);
		props = (String[])beans.toArray(new String[beans.size()]);
		Arrays.sort(props);
		for( int i=0; i<props.length; i++) {
			props[i] = new StringBuffer().append("#{").append(props[i]).append("}").toString();
		}
		logonButtonPair = new EditableDropDownPair(this, new String[] {tagName}, "logonButton", parent, "logonButton:", props, props);
		logoffButtonPair = new EditableDropDownPair(this, new String[] {tagName}, "logoffButton", parent, "logoffButton:", props, props);
		
		autoHandleEventsPair = new TrueFalsePair(this, new String[] {tagName}, "autoHandleEvents", parent, "autoHandleEvents", false, true);
		
		// Pairs are registered in the same order in which they were created and laid out.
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
		
		// All twelve left-panel pairs are aligned together; the navigation-rule pair in the right
		// panel is left out.
		alignWidth(new HTMLPair[]{idPair, renderedPair, enabledPair, 
				identityPair, userNameTextPair, passwordTextPair, labelAlignment,
				authenticationPair, systemPair, logonButtonPair, logoffButtonPair, autoHandleEventsPair});
	}

	/**
	 * Releases the navigation-rule pair as well as the twelve left-panel pairs, before the
	 * superclass dispose runs.
	 */
	public void dispose() {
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

	public void fireValueChange(AVData data) {
		// Every edit becomes a command against tagName, whichever pair produced it.
		launchCommand(tagName, data);
	}

	/**
	 * Refreshes the page for a new selection: the superclass update runs first, then the import
	 * step, then the bean drop-down choices.
	 */
	public void updateData(AVEditorContextProvider context) {
		ValueItem[] list;
		List beans;
		
		super.updateData(context);
		
		// The cast assumes the context always hands over an HTMLNodeSelection; any other selection
		// type throws here.
		NodeList nl = ((HTMLNodeSelection)context.getSelection()).getNodeList();
		for(int i=0; i<nl.getLength(); i++)	{
			// Only elements whose node name equals tagName exactly count, so a different prefix in
			// the document is not matched.
			if(nl.item(i) instanceof Element && nl.item(i).getNodeName().equals(tagName)) {
				Element e = (Element)nl.item(i);
				if(e.getAttribute("labelAlignment")!=null) {
					// The import action runs once for each matching element that passes the check,
					// so several selected logon tags trigger it several times.
					InsertPageImportAction impactTmp = new InsertPageImportAction(this.getClass().getName(), ResourceManager.getString("adding.import.statements"), "com.torvevia.jsf.sdk.properties.HorizontalAlign", true);
					impactTmp.run();
				}
			}
		}

		// Unlike createColumn, names are neither sorted nor wrapped here; how each name becomes a
		// value item is left to AttributesViewUtils.getValueItems.
		beans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.model.Identity",this); 
		list = AttributesViewUtils.getValueItems(beans);
		((SelectData)identityPair.getData()).setItems((AVValueItem[])list);
		// The new items are shown only after updateContents is called on the pair's part.
		identityPair.getPart().updateContents();
		
		beans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.properties.AuthenticationProps",this); 
		list = AttributesViewUtils.getValueItems(beans);
		((SelectData)authenticationPair.getData()).setItems((AVValueItem[])list);
		authenticationPair.getPart().updateContents();

		beans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.properties.SystemProps",this); 
		list = AttributesViewUtils.getValueItems(beans);
		((SelectData)systemPair.getData()).setItems((AVValueItem[])list);
		systemPair.getPart().updateContents();
		
		// The same value-item array is set on both the logon and the logoff button pairs, matching
		// the single list used in createColumn.
		beans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.properties.SubmitButtonProps",this); 
		list = AttributesViewUtils.getValueItems(beans);
		((SelectData)logonButtonPair.getData()).setItems((AVValueItem[])list);
		logonButtonPair.getPart().updateContents();
		((SelectData)logoffButtonPair.getData()).setItems((AVValueItem[])list);
		logoffButtonPair.getPart().updateContents();
	}
}
