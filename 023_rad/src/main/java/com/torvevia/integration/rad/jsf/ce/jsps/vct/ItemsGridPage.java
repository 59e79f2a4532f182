/*
 * Provides the attributes-view page for the itemsGrid JSF tag in the page editor: each attribute
 * of the selected tag is edited through a labelled pair widget. The constructor resolves the tag
 * prefix from the active document, and every pair, the command target and the selection filter
 * rely on the resulting tagName. create lays out one column of attribute pairs and a second column
 * holding the navigation-rule pair. Dropdown candidates come from the project's managed beans of
 * certain classes. updateData refreshes those candidates on each update and inserts page imports
 * for constant-valued attributes, and dispose releases every pair before the base page.
 */
package com.torvevia.integration.rad.jsf.ce.jsps.vct;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.jsf.enterprise.model.controls.ItemsGridControl;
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
import com.ibm.etools.jsf.attrview.pairs.ClassPair;
import com.ibm.etools.jsf.attrview.pairs.EditableDropDownPair;
import com.ibm.etools.jsf.attrview.pairs.IdPair;
import com.ibm.etools.jsf.attrview.pairs.TrueFalsePair;
import com.ibm.etools.webedit.common.attrview.HTMLNodeSelection;
import com.ibm.etools.webedit.common.attrview.data.SelectData;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;
import com.ibm.etools.webedit.common.attrview.pairs.NumberPair;
import com.ibm.etools.webedit.common.attrview.pairs.StringPair;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.sse.model.xml.document.XMLDocument;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each attribute pair needs five matching steps: a field, construction in createColumn,
 * registration, a resetPairContainer call with an alignWidth entry, and a dispose call.
 */
public class ItemsGridPage extends JsfPage {

	private Composite container;
	private IdPair idPair;
	private TrueFalsePair renderedPair;
	private TrueFalsePair enabledPair;
	private EditableDropDownPair alertsPair;
	private TrueFalsePair allowSortingPair;
	private TrueFalsePair allowDrillDownPair;
	private ClassPair alternatingItemStylePair;
	private EditableDropDownPair defaultRootPair;
	private StringPair emptyTextPair;
	private StringPair loggedOffTextPair;
	private ClassPair headerStylePair;
	private ClassPair itemStylePair;
	private NumberPair itemImageSizePair;
	private EditableDropDownPair pagerStylePair;
	private StringPair rootItemIDPair;
	private TrueFalsePair showDrillUpLinkPair;
	private EditableDropDownPair showGridLinesPair;
	private TrueFalsePair showHeaderPair;
	private EditableDropDownPair showImagesPair;
	private NumberPair cellSpacingPair;
	private NumberPair cellPaddingPair;
	private EditableDropDownPair horizontalAlignPair;
	private EditableDropDownPair itemSourcePair;
	private TrueFalsePair autoHandleEventsPair;

	private NavigationRulePair navRulePair;

	/**
	 * Used only to supply the preferred prefix and the tag library URI when the constructor builds
	 * tagName.
	 */
	private ItemsGridControl m_control = new ItemsGridControl();
	/**
	 * Supplies the project that every managed-bean lookup in createColumn and updateData searches.
	 */
	private WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();


	/**
	 * Builds tagName before any pair exists, because every pair and the selection filter in
	 * updateData are keyed on it.
	 */
	public ItemsGridPage () {
		super("");

		// Determine the correct tag prefix to use
		String prefix = m_control.getPreferredPrefix();
		// Each link of the chain is null-checked in turn; if there is no active edit domain, model
		// or document, the control's preferred prefix is kept.
		if (ActionUtil.getActiveHTMLEditDomain() != null &&
			ActionUtil.getActiveHTMLEditDomain().getActiveModel() != null &&
			ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() != null) {

			XMLDocument doc = ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument();
			// The prefix comes from the tag library as the open document declares it, so a page
			// using prefix "x" gets tagName "x:itemsGrid".
			prefix = TagLibraryUtils.getPrefixForUri(doc, m_control.getTaglibUri());
		}

		tagName = prefix + ":" + "itemsGrid";
	}

	/**
	 * create builds col1 before col2, so the attribute column comes first in the container and the
	 * navigation-rule column follows it.
	 */
	protected void create() {
		container = createPageContainer(4);

		Composite col1 = createAreaComposite(container, 7);
		Composite col2 = createAreaComposite(container, 0);

		createColumn(col1);
		createNavRuleColumn(col2);
	}

	/**
	 * The navigation-rule pair is bound to the same tag name as the attribute pairs, so its edits
	 * target the same element, and it is released in dispose.
	 */
	private void createNavRuleColumn(Composite col) {
		navRulePair = new NavigationRulePair(this, col, new String[] {tagName});
		addPairComponent(navRulePair);
	}


	/**
	 * Pairs are added to col in construction order. Each one takes the page, the tag name, the
	 * attribute name, the parent composite and a label.
	 */
	private void createColumn(Composite col) {
		WorkbenchHelp.setHelp(col, "com.torvevia.integration.rad.jsf.ce.docroot");
		idPair = new IdPair(this, new String[]{tagName}, col);
		renderedPair = new TrueFalsePair(this, new String[]{tagName}, "rendered", col, "rendered", false, true);
		enabledPair = new TrueFalsePair(this, new String[]{tagName}, "enabled", col, "enabled", false, true);

		// Get candidates for AlertProps
		List props = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.properties.AlertProps", this);
		String [] alerts = (String[])props.toArray(new String[props.size()]);
		// Names are sorted before wrapping, and every entry gets the same "#{" prefix, so the
		// order holds: beans "b" and "a" become "#{a}", "#{b}".
		Arrays.sort(alerts);
		for (int i=0; i<alerts.length; i++) {
			alerts[i] = "#{" + alerts[i] + "}";
		}
		// The same wrapped array is passed for both item arrays, so each entry is the EL
		// expression itself, such as "#{a}".
		alertsPair = new EditableDropDownPair(this, new String[]{tagName}, "alerts", col, "alerts:", alerts, alerts);

		allowSortingPair = new TrueFalsePair(this, new String[]{tagName}, "allowSorting", col, "allowSorting", false, true);
		allowDrillDownPair = new TrueFalsePair(this, new String[]{tagName}, "allowDrillDown", col, "allowDrillDown", false, true);
		alternatingItemStylePair = new ClassPair(this, new String[]{tagName}, "alternatingItemStyle", col, "alternatingItemStyle:");
		// Pairs each JSP expression naming a DefaultRootType constant with its plain name. The
		// expressions only compile once the page imports DefaultRootType, which updateData adds.
		defaultRootPair = new EditableDropDownPair(this, new String[]{tagName}, "defaultRoot", col, "defaultRoot:",
				new String[] {"<%=String.valueOf(DefaultRootType.None)%>", "<%=String.valueOf(DefaultRootType.Custom)%>", 
							  "<%=String.valueOf(DefaultRootType.UserRootFolder)%>"},
				new String[] {"None", "Custom", "UserRootFolder"});

		rootItemIDPair = new StringPair(this, new String[]{tagName}, "rootItemID", col, "rootItemID:");
		emptyTextPair = new StringPair(this, new String[]{tagName}, "emptyText", col, "emptyText:");
		loggedOffTextPair = new StringPair(this, new String[]{tagName}, "loggedOffText", col, "loggedOffText:");
		headerStylePair = new ClassPair(this, new String[]{tagName}, "headerStyle", col, "headerStyle:");
		itemStylePair = new ClassPair(this, new String[]{tagName}, "itemStyle", col, "itemStyle:");
		itemImageSizePair = new NumberPair(this, new String[]{tagName}, "itemImageSize", col, "itemImageSize:");


		
		// Get candidates for PagerProps
		props = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.properties.PagerProps", this);
		String [] pagerProps = (String[])props.toArray(new String[props.size()]);
		Arrays.sort(pagerProps);
		for (int i=0; i<pagerProps.length; i++) {
			pagerProps[i] = "#{" + pagerProps[i] + "}";
		}
		pagerStylePair = new EditableDropDownPair(this, new String[]{tagName}, "pagerStyle", col, "pagerStyle:", pagerProps, pagerProps);
		
		
		showDrillUpLinkPair = new TrueFalsePair(this, new String[]{tagName}, "showDrillUpLink", col, "showDrillUpLink", false, true);

		// The GridLines expressions, like the Image and HorizontalAlign ones below, need a page
		// import, which updateData inserts.
		showGridLinesPair = new EditableDropDownPair(this, new String[]{tagName}, "showGridLines", col, "showGridLines:",
				new String[] {"<%=String.valueOf(GridLines.None)%>", "<%=String.valueOf(GridLines.Horizontal)%>", "<%=String.valueOf(GridLines.Vertical)%>", "<%=String.valueOf(GridLines.Both)%>"},
				new String[] {"None", "Horizontal", "Vertical", "Both"});

		showHeaderPair = new TrueFalsePair(this, new String[]{tagName}, "showHeader", col, "showHeader", false, true);

		// Offers three choices, each a JSP expression for an Image constant paired with its name.
		showImagesPair = new EditableDropDownPair(this, new String[]{tagName}, "showImages", col, "showImages:",
				new String[] {"<%=String.valueOf(Image.None)%>", "<%=String.valueOf(Image.Icon)%>", "<%=String.valueOf(Image.Thumbnail)%>"},
				new String[] {"None", "Icon", "Thumbnail"});

		cellSpacingPair = new NumberPair(this, new String[]{tagName}, "cellSpacing", col, "cellSpacing:");

		cellPaddingPair = new NumberPair(this, new String[]{tagName}, "cellPadding", col, "cellPadding:");

		// Offers five alignment choices, with NotSet first, built the same way as the other
		// constant dropdowns.
		horizontalAlignPair = new EditableDropDownPair(this, new String[]{tagName}, "horizontalAlign", col, "horizontalAlign:",
				new String[]{"<%=String.valueOf(HorizontalAlign.NotSet)%>", "<%=String.valueOf(HorizontalAlign.Left)%>",
						"<%=String.valueOf(HorizontalAlign.Center)%>", "<%=String.valueOf(HorizontalAlign.Right)%>",
						"<%=String.valueOf(HorizontalAlign.Justify)%>"},
				new String[]{"NotSet", "Left", "Center", "Right", "Justify"});


		// Get candidates for 'itemSource' attribute
		props = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.model.EnterpriseItems", this);
		// Relies on the list returned by the first lookup accepting addAll.
		props.addAll(InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.model.EnterpriseItem", this));
		String [] itemSourceProps = (String[])props.toArray(new String[props.size()]);
		Arrays.sort(itemSourceProps);
		for (int i=0; i<itemSourceProps.length; i++) {
			itemSourceProps[i] = "#{" + itemSourceProps[i] + "}";
		}
		itemSourcePair = new EditableDropDownPair(this, new String[]{tagName}, "itemSource", col, "itemSource:", itemSourceProps, itemSourceProps);

		autoHandleEventsPair = new TrueFalsePair(this, new String[]{tagName}, "autoHandleEvents", col, "autoHandleEvents", false, true);

		// Every attribute pair built above is registered here; navRulePair is registered
		// separately in createNavRuleColumn.
		addPairComponent(idPair);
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

		// Every attribute pair gets the same resetPairContainer arguments, so a new pair should
		// use the same call to match its neighbours.
		resetPairContainer(idPair, 2, 2);
		resetPairContainer(renderedPair, 2, 2);
		resetPairContainer(enabledPair, 2, 2);
		resetPairContainer(alertsPair, 2, 2);
		resetPairContainer(allowSortingPair, 2, 2);
		resetPairContainer(allowDrillDownPair, 2, 2);
		resetPairContainer(alternatingItemStylePair, 2, 2);
		resetPairContainer(defaultRootPair, 2, 2);
		resetPairContainer(emptyTextPair, 2, 2);
		resetPairContainer(loggedOffTextPair, 2, 2);
		resetPairContainer(headerStylePair, 2, 2);
		resetPairContainer(itemStylePair, 2, 2);
		resetPairContainer(itemImageSizePair, 2, 2);
		resetPairContainer(pagerStylePair, 2, 2);
		resetPairContainer(rootItemIDPair, 2, 2);
		resetPairContainer(showDrillUpLinkPair, 2, 2);
		resetPairContainer(showGridLinesPair, 2, 2);
		resetPairContainer(showHeaderPair, 2, 2);
		resetPairContainer(showImagesPair, 2, 2);
		resetPairContainer(cellSpacingPair, 2, 2);
		resetPairContainer(cellPaddingPair, 2, 2);
		resetPairContainer(horizontalAlignPair, 2, 2);
		resetPairContainer(itemSourcePair, 2, 2);
		resetPairContainer(autoHandleEventsPair, 2, 2);
		
		// Lists all 24 attribute pairs so their widths line up; navRulePair sits in the other
		// column and is not included.
		alignWidth(new HTMLPair[] {idPair, renderedPair, enabledPair, alertsPair, allowSortingPair, allowDrillDownPair,
								   alternatingItemStylePair, defaultRootPair, emptyTextPair, loggedOffTextPair, headerStylePair,
								   itemStylePair, itemImageSizePair, pagerStylePair, rootItemIDPair, showDrillUpLinkPair,
								   showGridLinesPair, showHeaderPair, showImagesPair, cellSpacingPair, cellPaddingPair,
								   horizontalAlignPair, itemSourcePair, autoHandleEventsPair});
}

	/**
	 * Releases all 24 attribute pairs plus navRulePair before the base page is disposed; a pair
	 * left out here would not be released by this method.
	 */
	public void dispose() {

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

		super.dispose();
	}

	/**
	 * Any pair's edit is sent as a command against tagName, so the prefix resolved in the
	 * constructor decides which elements change.
	 */
	public void fireValueChange(AVData data) {
		launchCommand(tagName, data);
	}

	public void updateData(AVEditorContextProvider editorContextProvider) {

		// The selection is cast to HTMLNodeSelection without a check, so this page expects the
		// HTML editor's selection type.
		NodeList nodes = ((HTMLNodeSelection) editorContextProvider.getSelection()).getNodeList();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element) {
				// Only elements whose node name exactly matches tagName are handled; an itemsGrid
				// written with a different prefix is skipped.
				if (nodes.item(i).getNodeName().equals(tagName)) {

					Element affectedNode = (Element) nodes.item(i);

					// Check the relevant attributes and add import statements if necessary
					if (affectedNode.getAttribute("defaultRoot") != null) {
						// The checks form an else-if chain in the order defaultRoot,
						// horizontalAlign, showGridLines, showImages, so at most one import action
						// runs for each matching element.
						new InsertPageImportAction(this.getClass().getName(), ResourceManager.getString("adding.import.statements"), "com.torvevia.jsf.sdk.properties.DefaultRootType", true).run();
					}
					else if (affectedNode.getAttribute("horizontalAlign") != null) {
						new InsertPageImportAction(this.getClass().getName(), ResourceManager.getString("adding.import.statements"), "com.torvevia.jsf.sdk.properties.HorizontalAlign", true).run();
					}
					else if (affectedNode.getAttribute("showGridLines") != null) {
						new InsertPageImportAction(this.getClass().getName(), ResourceManager.getString("adding.import.statements"), "com.torvevia.jsf.sdk.properties.GridLines", true).run();
					}
					else if (affectedNode.getAttribute("showImages") != null) {
						new InsertPageImportAction(this.getClass().getName(), ResourceManager.getString("adding.import.statements"), "com.torvevia.jsf.sdk.properties.Image", true).run();
					}
				}
			}
		}
		// The base update runs after the import pass and before the dropdown candidates are
		// refreshed.
		super.updateData(editorContextProvider);

		// Get candidates for AlertProps
		List props = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.properties.AlertProps", this);
		ValueItem[] values = AttributesViewUtils.getValueItems(props);
		((SelectData) alertsPair.getData()).setItems((AVValueItem[]) values);
		// Redraws the dropdown so it shows the replaced items.
		alertsPair.getPart().updateContents();

		// Get candidates for PagerProps
		props = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.properties.PagerProps", this);
		values = AttributesViewUtils.getValueItems(props);
		((SelectData) pagerStylePair.getData()).setItems((AVValueItem[]) values);
		pagerStylePair.getPart().updateContents();

		// Get candidates for itemSource
		props = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.model.EnterpriseItems", this);
		// Merges the two bean lookups as in createColumn, again relying on the returned list
		// accepting addAll.
		props.addAll(InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.model.EnterpriseItem", this));
		values = AttributesViewUtils.getValueItems(props);
		((SelectData) itemSourcePair.getData()).setItems((AVValueItem[]) values);
		// Redraws the itemSource dropdown after its candidates are replaced, finishing the update.
		itemSourcePair.getPart().updateContents();
	}
}
