/*
 * Builds the attribute-view page that edits a path tag in the page designer. The constructor
 * resolves the tag's prefix from the active document so that tagName matches the tag as it is
 * written there. create() lays out the page, and createColumn builds one property pair per tag
 * attribute, each bound to tagName. Some drop-downs are filled from the project's managed beans.
 * fireValueChange turns every edit into a command on the selected tag. updateData runs on
 * selection changes: it adds the page imports that the scriptlet choices need and reloads the bean
 * drop-downs. dispose releases every pair built in createColumn.
 */
package com.torvevia.integration.rad.jsf.ce.jsps.vct;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.jsf.enterprise.model.controls.PathControl;
import com.torvevia.integration.rad.jsf.ce.internal.InsertPageImportAction;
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
import com.ibm.etools.webedit.common.attrview.pairs.StringPair;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.sse.model.xml.document.XMLDocument;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PathPage extends JsfPage {
    private Composite container;
    private IdPair idPair;
    private TrueFalsePair renderedPair;
    private TrueFalsePair enabledPair;
    private EditableDropDownPair repeatDirectionPair;
    private EditableDropDownPair showImagesPair;
    private StringPair rootTextPair;
    private StringPair separatorTextPair;
    private ClassPair itemStylePair;
    private ClassPair selectedItemStylePair;
    private ClassPair separatorStylePair;
    private TrueFalsePair showSelectedItemPair;
    private StringPair rootItemIDPair;
    private EditableDropDownPair defaultRootPair;
    private EditableDropDownPair itemSourcePair;
    /**
     * Used in createColumn and updateData to get the current project when looking up managed
     * beans.
     */
    private WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();
    
    private TrueFalsePair autoHandleEventsPair;
    /**
     * Only used to ask the control for its default prefix, its taglib URI and nothing else.
     */
    private PathControl m_control = new PathControl();

	public PathPage() {
		super("");
    	// Starts from the control's preferred prefix, which stays in use when no document is open
    	// in the editor.
    	String prefix = m_control.getPreferredPrefix();
    	// Each check guards the next dereference, so the lookup only happens when an edit domain,
    	// a model and a document all exist.
    	if(ActionUtil.getActiveHTMLEditDomain() != null && ActionUtil.getActiveHTMLEditDomain().getActiveModel() != null && ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() != null){
    		XMLDocument doc = ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument();
        	// Uses the prefix that the open document itself binds to the control's taglib URI, so
        	// that pairs and node matching follow the page's own spelling.
        	prefix = TagLibraryUtils.getPrefixForUri(doc, m_control.getTaglibUri());
    	}
    	// tagName must be set here, before create(), because every pair is constructed with it and
    	// updateData matches DOM nodes against it. For example, a prefix of ce gives ce:path.
    	tagName = prefix + ":path";
	}

	protected void create() {
		// The two-column page container holds a single area composite; all fields go into that one
		// column.
		container = createPageContainer(2);
		Composite right = createAreaComposite(container, 7);
		createColumn(right);
	}

	private void createColumn(Composite right) {
		WorkbenchHelp.setHelp(right, "com.torvevia.integration.rad.jsf.ce.docroot");
		idPair = new IdPair(this, new String[]{tagName}, right);
		renderedPair = new TrueFalsePair(this, new String[]{tagName}, "rendered", right, "rendered", false, true);
		enabledPair = new TrueFalsePair(this, new String[]{tagName}, "enabled", right, "enabled", false, true);
		// The stored values are JSP scriptlet expressions that refer to RepeatDirection, while the
		// user sees Vertical and Horizontal. The page compiles only if RepeatDirection is
		// imported, and updateData adds that import.
		repeatDirectionPair = new EditableDropDownPair(this, new String[]{tagName}, "repeatDirection", right, "repeatDirection:", new String[]{"<%=String.valueOf(RepeatDirection.Vertical)%>", "<%=String.valueOf(RepeatDirection.Horizontal)%>"}, new String[]{"Vertical", "Horizontal"});

        // Collects the ids of managed beans whose class is ImagesProps in the current project, so
        // that showImages can offer them as choices.
        List existingBeanIds = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.properties.ImagesProps", this);
    	String[] existingProperties = (String[]) existingBeanIds.toArray(new String[existingBeanIds.size()]);
    	// Sorts the ids before wrapping them so the drop-down lists them alphabetically. Wrapping
    	// first would make every entry start with the same two characters.
    	Arrays.sort(existingProperties);
        for(int i = 0; i < existingProperties.length; i++){
        	// Turns each bean id into a value expression; for example, bean images becomes
        	// #{images}. The same array is passed as both the labels and the values.
        	existingProperties[i] = "#{" + existingProperties[i] + "}";
        }
        
		showImagesPair = new EditableDropDownPair(this, new String[]{tagName}, "showImages", right, "showImages:", existingProperties, existingProperties);
		rootTextPair = new StringPair(this, new String[]{tagName}, "rootText", right, "rootText:");
		separatorTextPair = new StringPair(this, new String[]{tagName}, "separatorText", right, "separatorText:");
		itemStylePair = new ClassPair(this, new String[]{tagName}, "itemStyle", right, "itemStyle:");
		selectedItemStylePair = new ClassPair(this, new String[]{tagName}, "selectedItemStyle", right, "selectedItemStyle:");
		separatorStylePair = new ClassPair(this, new String[]{tagName}, "separatorStyle", right, "separatorStyle:");
		showSelectedItemPair = new TrueFalsePair(this, new String[]{tagName}, "showSelectedItem", right, "showSelectedItem", false, true);
		rootItemIDPair = new StringPair(this, new String[]{tagName}, "rootItemID", right, "rootItemID:");
    	
		// As with repeatDirection, the values are scriptlets that refer to DefaultRootType, and
		// each one is shown by its short name.
		defaultRootPair = new EditableDropDownPair(this, new String[]{tagName}, "defaultRoot", right, "defaultRoot:", new String[]{"<%=String.valueOf(DefaultRootType.None)%>", "<%=String.valueOf(DefaultRootType.Custom)%>", "<%=String.valueOf(DefaultRootType.UserRootFolder)%>"}, new String[]{"None", "Custom", "UserRootFolder"});
        
        // Reuses the list for itemSource. It merges beans of both the collection class and the
        // single-item class before sorting, so both kinds appear in one alphabetical list.
        existingBeanIds = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.model.EnterpriseItems", this);
        existingBeanIds.addAll(InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.model.EnterpriseItem", this));
    	existingProperties = (String[]) existingBeanIds.toArray(new String[existingBeanIds.size()]);
    	Arrays.sort(existingProperties);
        for(int i = 0; i < existingProperties.length; i++){
        	existingProperties[i] = "#{" + existingProperties[i] + "}";
        }
        this.itemSourcePair = new EditableDropDownPair(this, new String[]{tagName}, "itemSource", right, "itemSource:", existingProperties, existingProperties);
        
    	autoHandleEventsPair = new TrueFalsePair(this, new String[]{tagName}, "autoHandleEvents", right, "autoHandleEvents", false, true);
    	
        // Registers each pair with the page so that its edits reach fireValueChange and its data
        // is refreshed on selection.
        addPairComponent(idPair);
        addPairComponent(renderedPair);
        addPairComponent(enabledPair);
        addPairComponent(repeatDirectionPair);
        addPairComponent(showImagesPair);
        addPairComponent(rootTextPair);
        addPairComponent(separatorTextPair);
        addPairComponent(itemStylePair);
        addPairComponent(selectedItemStylePair);
        addPairComponent(separatorStylePair);
        addPairComponent(showSelectedItemPair);
        addPairComponent(rootItemIDPair);
        addPairComponent(defaultRootPair);
        addPairComponent(itemSourcePair);
        addPairComponent(autoHandleEventsPair);
        
        // Gives every pair the same two-column grid inside the shared composite, so that labels
        // and editors line up row by row.
        resetPairContainer(idPair, 2, 2);
        resetPairContainer(renderedPair, 2, 2);
        resetPairContainer(enabledPair, 2, 2);
        resetPairContainer(repeatDirectionPair, 2, 2);
        resetPairContainer(showImagesPair, 2, 2);
        resetPairContainer(rootTextPair, 2, 2);
        resetPairContainer(separatorTextPair, 2, 2);
        resetPairContainer(itemStylePair, 2, 2);
        resetPairContainer(selectedItemStylePair, 2, 2);
        resetPairContainer(separatorStylePair, 2, 2);
        resetPairContainer(showSelectedItemPair, 2, 2);
        resetPairContainer(rootItemIDPair, 2, 2);
        resetPairContainer(defaultRootPair, 2, 2);
        resetPairContainer(itemSourcePair, 2, 2);
        resetPairContainer(autoHandleEventsPair, 2, 2);
        
        // Aligns the widths across all fifteen pairs. A pair added above but left out of this
        // array would be misaligned.
        alignWidth(new HTMLPair[] {idPair, renderedPair, enabledPair, repeatDirectionPair, showImagesPair, rootTextPair, separatorTextPair, itemStylePair, selectedItemStylePair, separatorStylePair, showSelectedItemPair, rootItemIDPair, defaultRootPair, itemSourcePair, autoHandleEventsPair});        
    }
    
    public void dispose() {
        // Each pair created in createColumn is disposed before the base page, so any new pair
        // needs a matching line here.
        HTMLPage.dispose(idPair);
        HTMLPage.dispose(renderedPair);
        HTMLPage.dispose(enabledPair);
        HTMLPage.dispose(repeatDirectionPair);
        HTMLPage.dispose(showImagesPair);
        HTMLPage.dispose(rootTextPair);
        HTMLPage.dispose(separatorTextPair);
        HTMLPage.dispose(itemStylePair);
        HTMLPage.dispose(selectedItemStylePair);
        HTMLPage.dispose(separatorStylePair);
        HTMLPage.dispose(showSelectedItemPair);
        HTMLPage.dispose(rootItemIDPair);
        HTMLPage.dispose(defaultRootPair);
        HTMLPage.dispose(itemSourcePair);
        HTMLPage.dispose(autoHandleEventsPair);
        super.dispose();
    }
    
    public void fireValueChange(AVData data) {
        // Every pair routes its change here, and each change becomes a command applied to elements
        // named tagName.
        launchCommand(tagName, data);
    }
    
    public void updateData(AVEditorContextProvider contextProvider) {
    	// The base class updates the pairs from the selection first; the code below then adds the
    	// imports and reloads the lists on top of that.
    	super.updateData(contextProvider);
        // Assumes the editor supplies an HTMLNodeSelection; any other selection type makes this
        // cast throw.
        HTMLNodeSelection sel = (HTMLNodeSelection) contextProvider.getSelection();
        NodeList domNodeList = sel.getNodeList();
        //check for imports
        for(int i = 0; i < domNodeList.getLength(); i++){
        	if(domNodeList.item(i) instanceof Element){
        		Node node = domNodeList.item(i);
        		Element element = (Element) domNodeList.item(i);
        		// Only elements that are this page's tag are considered, matched by the fully
        		// prefixed tag name.
        		if(node.getNodeName().equals(tagName)){
        			// The checks form an if/else chain, so each matching element triggers at most
        			// one import per call. The DefaultRootType check is tried first.
        			if(element.getAttribute("defaultRoot") != null){
        				//the defaultRoot instance can be in scope, add import if not in file
        				InsertPageImportAction addImportAction = new InsertPageImportAction(this.getClass().getName(), ResourceManager.getString("adding.import.statements"), "com.torvevia.jsf.sdk.properties.DefaultRootType", true);
        				// The action runs with the page's own class name as its owner and a
        				// localized progress label; the final true is passed on to
        				// InsertPageImportAction.
        				addImportAction.run();
        			} else
        			if(element.getAttribute("repeatDirection") != null){
        				//the direction can be in scope, add import if not in file
        				InsertPageImportAction addImportAction = new InsertPageImportAction(this.getClass().getName(), ResourceManager.getString("adding.import.statements"), "com.torvevia.jsf.sdk.properties.RepeatDirection", true);
        				addImportAction.run();
        			}
        		}
        	}
        }
        
        // Looks the beans up again, rather than reusing the lists from createColumn, so that beans
        // added since the page was built appear in the drop-downs.
        List existingBeanIds = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.model.EnterpriseItems", this);
        existingBeanIds.addAll(InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.model.EnterpriseItem", this));
        ValueItem[] items = AttributesViewUtils.getValueItems(existingBeanIds);
        ((SelectData)itemSourcePair.getData()).setItems((AVValueItem[]) items);
        // Redraws the drop-down after its items are replaced; without this the widget keeps
        // showing the old list.
        itemSourcePair.getPart().updateContents();
        
        // Refreshes the showImages choices the same way, from ImagesProps beans.
        existingBeanIds = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.properties.ImagesProps", this);
        items = AttributesViewUtils.getValueItems(existingBeanIds);
        ((SelectData)showImagesPair.getData()).setItems((AVValueItem[]) items);
        showImagesPair.getPart().updateContents();
    }
}
