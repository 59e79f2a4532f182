/*
 * Builds the Report tab for the report page viewer tag. It offers a drop-down for reportSource,
 * filled with expression strings for the project's managed beans, and two binding editors for
 * databaseLogonInfos and parameterFields. The choices come from managed beans of three bean
 * classes in the adaptor's project. create() uses them to build the drop-down, and updateData
 * rebuilds the same list and pushes it into the existing drop-down so that the choices follow the
 * project's current beans. updateData reads reportSourcePair, so it needs create() to have run
 * first.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent;
import com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.JSFPageViewer;
import com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.models.beans.ReportWrapper;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.EnterpriseItemWrapperBean;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.FacesViewerLibraryIDEAdaptor;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.TagLibraryUtils;
import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseItemBeanWrapper;
import com.torvevia.integration.rad.web.jsf.shared.InsertBeanUtil;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.attrview.sdk.ValueItem;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.jsf.attrview.pairs.BindToPair;
import com.ibm.etools.jsf.attrview.pairs.EditableDropDownPair;
import com.ibm.etools.webedit.common.attrview.data.SelectData;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class ViewerReportPage extends JsfPage{
	/**
	 * Each class name is read once, when the class loads, by creating an instance of the bean type
	 * and asking it for its name. These names are the keys used to look up managed beans.
	 */
	private static final String ENTERPRISE_ITEM_BEAN_CLASS_NAME = new EnterpriseItemBeanWrapper().getClassName();
	private static final String REPORT_WRAPPER_BEAN_CLASS_NAME = new ReportWrapper().getClassName();
	private static final String ENTERPRISE_ITEM_WRAPPER = new EnterpriseItemWrapperBean().getClassName();
	
	private Composite container; 
	
	
	private EditableDropDownPair reportSourcePair;
	private BindToPair databaseLogonInfosPair;
	private BindToPair parameterFieldsPair;
	private ILibraryComponent m_control = new JSFPageViewer();
	/**
	 * Supplies the project whose managed beans are searched for report source choices.
	 */
	private FacesViewerLibraryIDEAdaptor adaptor = new FacesViewerLibraryIDEAdaptor();
	
	
	public ViewerReportPage() {
		super(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.REPORT));
		
		// The component's default prefix is used unless the open document maps the component's URI
		// to its own prefix. For example, "cr" gives "cr:reportPageViewer".
		String prefix = m_control.getPreferredPrefix();
		if ( (ActionUtil.getActiveHTMLEditDomain() != null) && (ActionUtil.getActiveHTMLEditDomain().getActiveModel() != null) && (ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() !=null)) {
			prefix = TagLibraryUtils.getPrefixForUri(ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument(), m_control.getURI());
		}
		tagName = prefix + ":" + "reportPageViewer";
		
	}

	protected void create() {
		container = createPageContainer(1);
		Composite attribPane = createCompositeEualCols(container, 2);
		createColumn(attribPane);
	}

	private void createColumn(Composite attribPane) {
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		if( helpSystem != null )
		{
			helpSystem.setHelp(attribPane, "com.torvevia.integration.rad.jsf.crviewer.docroot");	
		}
		
		/** Report settings properties definition **/

		List theList = new ArrayList() ;
		List managedBeans;
		String tmpBeanName;
		// Beans of the ReportWrapper class are offered through their reportSource property. A bean
		// named myReport yields "#{myReport.reportSource}".
		managedBeans  = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), REPORT_WRAPPER_BEAN_CLASS_NAME, this);
		for (int i = 0; i < managedBeans.size(); i++) {
			Object tmpTarget = managedBeans.get(i);
			// Null entries are skipped. Each other entry is turned into text by string
			// concatenation, which calls its toString.
			if (tmpTarget != null) {
				tmpBeanName = "#{" + tmpTarget + "." + "reportSource" + "}" ;
				theList.add(tmpBeanName);
			}
		}
		
		// Beans of both enterprise classes point at enterpriseReportSource instead. A bean
		// returned for both classes adds the same string twice, because duplicates are not
		// removed.
		managedBeans  = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), ENTERPRISE_ITEM_BEAN_CLASS_NAME, this);
		for (int i = 0; i < managedBeans.size(); i++) {
			Object tmpTarget = managedBeans.get(i);
			if (tmpTarget != null) {
				tmpBeanName = "#{" + tmpTarget + "." + "enterpriseReportSource" + "}" ;
				theList.add(tmpBeanName);
			}
		}

		managedBeans  = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), ENTERPRISE_ITEM_WRAPPER, this);
		for (int i = 0; i < managedBeans.size(); i++) {
			Object tmpTarget = managedBeans.get(i);
			if (tmpTarget != null) {
				tmpBeanName = "#{" + tmpTarget + "." + "enterpriseReportSource" + "}" ;
				theList.add(tmpBeanName);
			}
		}

		// With no matching beans the array is empty, and the drop-down gets no preset choices.
		String [] x = (String[])theList.toArray(new String[theList.size()]);
		
		// Sorting uses natural String order, which is case-sensitive. Upper-case letters sort
		// first, so "#{Zeta.reportSource}" comes before "#{alpha.reportSource}".
		Arrays.sort(x);
		
		// The same sorted array serves as both the values and the labels of the drop-down.
		reportSourcePair = new EditableDropDownPair(this, new String[] {tagName}, "reportSource", attribPane, "reportSource:", x,x);
		new Label(attribPane, SWT.NULL);

		// The two binding editors get no preset list. They are placed after the drop-down, with
		// blank labels as cell padding.
		databaseLogonInfosPair = new BindToPair(this, new String[] {tagName}, "databaseLogonInfos", attribPane, "databaseLogonInfos:");
		new Label(attribPane, SWT.NULL);
		
		parameterFieldsPair = new BindToPair(this, new String[] {tagName}, "parameterFields", attribPane, "parameterFields:");

		new Label(attribPane, SWT.NULL);

		addPairComponent(reportSourcePair);
		addPairComponent(databaseLogonInfosPair);
		addPairComponent(parameterFieldsPair);

		// Every pair gets the same container reset before the group width is aligned.
		resetPairContainer(reportSourcePair, 2, 2);
		resetPairContainer(databaseLogonInfosPair, 2, 2);
		resetPairContainer(parameterFieldsPair, 2, 2);
		
		alignWidth(new HTMLPair[] { reportSourcePair, databaseLogonInfosPair, parameterFieldsPair });
	}

	@Override
	public void dispose() {
		HTMLPage.dispose(reportSourcePair);
		HTMLPage.dispose(databaseLogonInfosPair);
		HTMLPage.dispose(parameterFieldsPair);
		
		super.dispose();
	}
	
	/**
	 * Every edit from the three pairs is applied as a command on the element named by tagName.
	 */
	public void fireValueChange(AVData data) {
		launchCommand(tagName, data);
	}

    /**
     * Refreshes the report source choices from the project's managed beans.
     * @see com.ibm.etools.webedit.common.attrview.pages.HTMLPage#updateData(com.ibm.etools.attrview.AVEditorContextProvider)
     */
	@Override
	public void updateData(AVEditorContextProvider editorContentProvider) {
		// The superclass update runs first, and only then are the drop-down's choices replaced.
		super.updateData(editorContentProvider);
		
		List theList = new ArrayList() ;
		List managedBeans;
		String tmpBeanName;
		// These are the same three lookups as in createColumn. They run again on every update, so
		// beans added to the project after the page was built are picked up.
		managedBeans  = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), REPORT_WRAPPER_BEAN_CLASS_NAME, this);
		for (int i = 0; i < managedBeans.size(); i++) {
			Object tmpTarget = managedBeans.get(i);
			if (tmpTarget != null) {
				tmpBeanName = "#{" + tmpTarget + "." + "reportSource" + "}" ;
				theList.add(tmpBeanName);
			}
		}
		
		managedBeans  = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), ENTERPRISE_ITEM_BEAN_CLASS_NAME, this);
		for (int i = 0; i < managedBeans.size(); i++) {
			Object tmpTarget = managedBeans.get(i);
			if (tmpTarget != null) {
				tmpBeanName = "#{" + tmpTarget + "." + "enterpriseReportSource" + "}" ;
				theList.add(tmpBeanName);
			}
		}

		managedBeans  = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), ENTERPRISE_ITEM_WRAPPER, this);
		for (int i = 0; i < managedBeans.size(); i++) {
			Object tmpTarget = managedBeans.get(i);
			if (tmpTarget != null) {
				tmpBeanName = "#{" + tmpTarget + "." + "enterpriseReportSource" + "}" ;
				theList.add(tmpBeanName);
			}
		}

		String [] x = (String[])theList.toArray(new String[theList.size()]);
		
		Arrays.sort(x);
		
		ValueItem[] valueItems = new ValueItem[x.length];
		for (int i = 0; i < x.length; i++) {
			// Each choice uses its expression as both value and label, matching the arrays given
			// to the pair in createColumn.
			valueItems[i] = new ValueItem(x[i], x[i], true);
		}
		
		// This cast assumes the pair's data is a SelectData.
		SelectData reportSourceData = (SelectData) reportSourcePair.getData();
		reportSourceData.setItems(valueItems);
		// After the items change, the pair's part is asked to update its contents, so the existing
		// widget is reused instead of being rebuilt.
		reportSourcePair.getPart().updateContents();
	}
}
