/*
 * Builds an attributes-view page for editing the attributes of a path tag element whose name is
 * the resolved tag prefix plus ":path". The constructor works out that tag name. create lays out
 * fifteen attribute pairs in a three-column grid, and dispose releases the same fifteen pairs.
 * When the selection changes, updateData adds page imports for the enum classes that the scriptlet
 * values refer to. It also rebuilds the item source and show images drop-downs from the project's
 * managed beans. Every pair, the launched command and the element match in updateData depend on
 * the shared tagName field.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterprisePathControl;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.EnterpriseItemWrapperBean;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.EnterpriseItemsBean;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.ImagesProps;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseItemBeanWrapper;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.InsertPageImportAction;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.TagLibraryUtils;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.rad.web.jsf.shared.InsertBeanUtil;
import com.torvevia.integration.rad.web.jsf.shared.attrview.AttributesViewUtils;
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
import com.ibm.etools.webtools.customtag.support.ui.DialogUtil;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PathPage extends JsfPage
{
	
	/**
	 * Each class name is read once, at class load, from a fresh bean instance and is then used to
	 * look up managed beans of that class in the project.
	 */
	private static final String IMAGES_PROP_CLASS_NAME =
		(new ImagesProps()).getClassName();
		
	private static final String ENTERPRISEITEM_CLASS_NAME =
		(new EnterpriseItemBeanWrapper()).getClassName();	
	
	private static final String ENTERPRISEITEMS_CLASS_NAME =
		(new EnterpriseItemsBean()).getClassName();	

	/**
	 * Only updateData uses the wrapper class, so beans of this class appear in the item source
	 * list only after the first refresh, not when the page is first built.
	 */
	private static final String ENTERPRISEITEM_WRAPPER_CLASS_NAME =
	 (new EnterpriseItemWrapperBean()).getClassName();
	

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
	private TrueFalsePair  showSelectedItemPair;
	private StringPair rootItemIDPair;
	private EditableDropDownPair defaultRootPair;
	private EditableDropDownPair itemSourcePair;
	/**
	 * Supplies the project in which managed beans are looked up, both in createColumn and in
	 * updateData.
	 */
	private WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();
	private TrueFalsePair autoHandleEventsPair;

	/**
	 * Used only in the constructor, for the preferred prefix and the tag library URI.
	 */
	private JSFEnterprisePathControl m_control;


	public PathPage() 
	{
		super(""); //$NON-NLS-1$
		m_control = new JSFEnterprisePathControl() ;

		// The preferred prefix is the fallback. It is replaced by the prefix that the active
		// document maps to the control's URI, but only when an edit domain, its model and the
		// model's document all exist. For example, a page declaring that URI with prefix "e" gives
		// the tag name "e:path".
		String prefix = m_control.getPreferredPrefix() ;
		if (ActionUtil.getActiveHTMLEditDomain() != null && ActionUtil.getActiveHTMLEditDomain().getActiveModel() !=null)
		{
			if (ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() != null)
				prefix = TagLibraryUtils.getPrefixForUri(ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() , m_control.getURI()) ;
		}
		// The pairs, updateData's element match and launchCommand all use this name, so it must be
		// set before create runs.
		tagName = prefix + ":path";
	}

	protected void create() 
	{
		// The outer container has one column and the inner composite has three equal columns.
		// Every later widget, including each empty Label, takes grid cells in order, so adding or
		// removing a filler label shifts all following pairs.
		container = createPageContainer(1);

		Composite column = createCompositeEualCols(container, 3);
		createColumn(column);
	}
	

	private void createColumn(Composite column) 
	{	
		// A help context is attached only when the workbench help system is available.
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		if (helpSystem != null) 
		{
			helpSystem.setHelp( column, "com.torvevia.integration.rad.jsf.ce.docroot" );
		}
		
		idPair = new IdPair(this, new String[] {tagName}, column);
		 
		
		new Label(column, SWT.NONE);// add an empty space
		new Label(column, SWT.NONE);// add an empty space

		// The separator spans all three columns so it takes a full row on its own.
		Label separator = DialogUtil.createSeperator(column, true);
		GridData separatorGD = new GridData(GridData.FILL_HORIZONTAL);
		separatorGD.horizontalSpan = 3;
		separator.setLayoutData(separatorGD);
		
		
		renderedPair = new TrueFalsePair(this, new String[] {tagName}, "rendered", column,"rendered", false, true);
		enabledPair = new TrueFalsePair(this, new String[] {tagName}, "enabled", column,"enabled", false, true);
		
		new Label(column, SWT.NONE); // add an empty label
		
		separator = DialogUtil.createSeperator(column, true);
		separatorGD = new GridData(GridData.FILL_HORIZONTAL);
		separatorGD.horizontalSpan = 3;
		separator.setLayoutData(separatorGD);
		
		
		// The stored values are JSP expressions over RepeatDirection constants, while the
		// drop-down shows plain labels. The page compiles these expressions only if
		// RepeatDirection is imported, which updateData handles.
		repeatDirectionPair = new EditableDropDownPair(this, new String[] {tagName}, "repeatDirection", column, "repeatDirection:", 
				new String [] {"<%=String.valueOf(RepeatDirection." + "Vertical)%>","<%=String.valueOf(RepeatDirection." + "Horizontal)%>"},
				new String [] {"Vertical", "Horizontal", });
		
		// Bean names are sorted and then wrapped as EL expressions, and the same array serves as
		// both values and labels. For example, beans "imgs" and "alt" become "#{alt}" and
		// "#{imgs}". With no matching beans the list is empty.
		List managedBeans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), PathPage.IMAGES_PROP_CLASS_NAME);
		String[] props = (String[])managedBeans.toArray(new String[managedBeans.size()]);
		java.util.Arrays.sort(props);
		for(int i=0; i<props.length; i++)
		{
			props[i] = "#{"+props[i]+"}"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		showImagesPair = new EditableDropDownPair(this, new String[] {tagName}, "showImages", column, "showImages:", 
				props,props);
		new Label(column, SWT.NONE); // add an empty label
		
		rootTextPair = new StringPair(this, new String[] {tagName}, "rootText", column,"rootText:");
		rootItemIDPair = new StringPair(this, new String[] {tagName}, "rootItemID", column,"rootItemID:");
		
		new Label(column, SWT.NONE); // add an empty label
		// As with repeatDirection, these values are scriptlets over DefaultRootType constants and
		// need that class imported in the page.
		defaultRootPair = new EditableDropDownPair(this, new String[] {tagName}, "defaultRoot", column, "defaultRoot:",
				new String [] {"<%=String.valueOf(DefaultRootType." + "None)%>","<%=String.valueOf(DefaultRootType." + "Custom)%>","<%=String.valueOf(DefaultRootType." + "UserRootFolder)%>"},
				new String [] {"None","Custom", "UserRootFolder"});
		new Label(column, SWT.NONE); // add an empty label
		new Label(column, SWT.NONE); // add an empty label
		
		separator = DialogUtil.createSeperator(column, true);
		separatorGD = new GridData(GridData.FILL_HORIZONTAL);
		separatorGD.horizontalSpan = 3;
		separator.setLayoutData(separatorGD);
		separatorTextPair = new StringPair(this, new String[] {tagName}, "separatorText", column, "separatorText:");
		separatorStylePair = new ClassPair(this, new String[] {tagName}, "separatorStyle", column,"separatorStyle:");
	
		new Label(column, SWT.NONE);
		itemStylePair = new ClassPair(this, new String[] {tagName}, "itemStyle", column,"itemStyle:");
		selectedItemStylePair = new ClassPair(this, new String[] {tagName}, "selectedItemStyle", column,"selectedItemStyle:");
		
		new Label(column, SWT.NONE); 

		showSelectedItemPair = new TrueFalsePair(this, new String[] {tagName}, "showSelectedItem", column,"showSelectedItem", false, true);
		
		// Beans of both classes are merged before sorting, so the choices are in alphabetical
		// order across the two classes rather than grouped by class.
		managedBeans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), ENTERPRISEITEMS_CLASS_NAME);
		managedBeans.addAll(InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), ENTERPRISEITEM_CLASS_NAME));
		
		props = (String[])managedBeans.toArray(new String[managedBeans.size()]);
		java.util.Arrays.sort(props);
		for(int i=0; i<props.length; i++)
		{
			props[i] = "#{"+props[i]+"}"; //$NON-NLS-1$ //$NON-NLS-2$
		}	
		itemSourcePair = new EditableDropDownPair(this, new String[] {tagName}, "itemSource", column, "itemSource:", 
				props,props);
		
		new Label(column, SWT.NONE); 
		
		autoHandleEventsPair = new TrueFalsePair(this, new String[] {tagName}, "autoHandleEvents", column,"autoHandleEvents", false, true);
	
		
		new Label(column, SWT.NONE); 
		new Label(column, SWT.NONE); // add an empty label
		
		// Every pair built above is registered here, laid out by resetPairContainer, listed in
		// alignWidth and disposed in dispose. A new attribute pair needs an entry in all four
		// places.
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
		
		
		
		// All fifteen pairs share one width alignment so their labels and fields line up down the
		// page.
		alignWidth(new HTMLPair[] { idPair,  renderedPair, enabledPair,repeatDirectionPair, showImagesPair, rootTextPair, separatorTextPair, itemStylePair, selectedItemStylePair, 
				separatorStylePair, showSelectedItemPair, rootItemIDPair, defaultRootPair,itemSourcePair,autoHandleEventsPair});
	}

	/**
	 * Releases the same fifteen pairs that createColumn registered, and only then lets the
	 * superclass dispose the page.
	 */
	public void dispose() {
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

	/**
	 * Any edit in a pair is applied through a command that targets elements named tagName and
	 * carries the data from before the change.
	 */
	public void fireValueChange(AVData oldData) 
	{		
		launchCommand(tagName, oldData);
	}
	
	/**
	 * The superclass refreshes first. The selection is then scanned for elements named tagName,
	 * and for each one a single import is added: DefaultRootType when the defaultRoot check
	 * passes, otherwise RepeatDirection. After that, the item source and show images choices are
	 * rebuilt from the current managed beans.
	 */
	public void updateData(AVEditorContextProvider context)
	{
		super.updateData(context);
		// The selection is cast directly, so this page expects an HTML node selection from the
		// context.
		NodeList selectedNodes = ((HTMLNodeSelection)context.getSelection()).getNodeList();		
		for (int i = 0; i < selectedNodes.getLength(); i++) 
		{
			if (selectedNodes.item(i) instanceof Element) 
			{
				Element el = (Element)selectedNodes.item(i);
				if (el.getNodeName().equals(tagName))
				{
					// make sure the page imports the enum classes referenced by the scriptlet values
					if (el.getAttribute("defaultRoot") != null)
					{
						// The class named here must match the DefaultRootType prefix used in the
						// defaultRoot pair's scriptlet values.
						InsertPageImportAction importAction = new InsertPageImportAction(getClass().getName(), NLSResourceManager.adding_import_statements,
								"com.torvevia.jsf.sdk.properties.DefaultRootType", true);
						importAction.run();
					}	
					else if (el.getAttribute("repeatDirection") != null)
					{
						// The class named here must match the RepeatDirection prefix used in the
						// repeatDirection pair's scriptlet values.
						InsertPageImportAction importAction = new InsertPageImportAction(getClass().getName(), NLSResourceManager.adding_import_statements,
								"com.torvevia.jsf.sdk.properties.RepeatDirection", true);
						importAction.run();					
					}
				}
			}
		}
		
		
		// Unlike createColumn, this list also includes wrapper-class beans. Its items come from
		// AttributesViewUtils.getValueItems, not from the sorted "#{...}" arrays built at
		// creation.
		List managedBeans = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), ENTERPRISEITEMS_CLASS_NAME);
		managedBeans.addAll(InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), ENTERPRISEITEM_CLASS_NAME));		
		managedBeans.addAll(InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), ENTERPRISEITEM_WRAPPER_CLASS_NAME));		
		
		
		ValueItem[] availableItems = AttributesViewUtils.getValueItems(managedBeans);
		((SelectData) itemSourcePair.getData()).setItems((AVValueItem[])availableItems);
		// The part is redrawn after the items are replaced so the drop-down shows the new list.
		itemSourcePair.getPart().updateContents();
		
		// The image bean choices are refreshed the same way, from the ImagesProps managed beans
		// alone.
		availableItems = AttributesViewUtils.getValueItems(InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), PathPage.IMAGES_PROP_CLASS_NAME));
		((SelectData) showImagesPair.getData()).setItems((AVValueItem[])availableItems);
		showImagesPair.getPart().updateContents();
	}

}
