package com.torvevia.integration.rad.jsf.crviewer.jsps.vct;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.jsf.report.model.controls.PageViewerControl;
import com.torvevia.integration.rad.jsf.crviewer.internal.TagLibraryUtils;
import com.torvevia.integration.rad.jsf.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.torvevia.integration.rad.jsf.shared.InsertBeanUtil;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.attrview.sdk.AVValueItem;
import com.ibm.etools.attrview.sdk.ValueItem;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.jsf.attrview.pairs.BindToPair;
import com.ibm.etools.jsf.attrview.pairs.EditableDropDownPair;
import com.ibm.etools.webedit.common.attrview.data.SelectData;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.sse.model.xml.document.XMLDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Attribute view page for JSF Crystal Reports viewer set of attribute values
 * specific to the report source, database logon and parameter fields.
 */
public class ViewerReportPage extends JsfPage {
	/**
	 * Layout container. A Composite requiring Layout.
	 */
	private Composite container;

	/**
	 * viewer report source. string mode
	 */
	private EditableDropDownPair reportSourcePair;

	/**
	 * viewer database logon. string mode
	 */
	private BindToPair databaseLogonInfosPair;

	/**
	 * viewer report parameter. bean mode
	 */
	private BindToPair parameterFieldsPair;

	/**
	 * The control instance for model query
	 */
	private PageViewerControl m_control = new PageViewerControl();

	/**
	 * IDE adaptor giving access to the current project
	 */
	private WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();

	/**
	 * Constructor
	 */
	public ViewerReportPage() {
		super(ResourceManager.getString("viewer.report.page")); //$NON-NLS-1$

		// The preferred prefix applies only when no document is open; otherwise the document's own
		// prefix for the taglib URI replaces it.
		String prefix = m_control.getPreferredPrefix();

		if (ActionUtil.getActiveHTMLEditDomain()!=null && ActionUtil.getActiveHTMLEditDomain().getActiveModel()!=null
		 && ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() !=null)
		{
			 XMLDocument doc = (XMLDocument) ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() ;
			 prefix = TagLibraryUtils.getPrefixForUri(doc, m_control.getTaglibUri());
		} 
		this.tagName = new StringBuffer().append(prefix).append(":reportPageViewer").toString(); //$NON-NLS-1$
	}

	protected void create() {
		container = createPageContainer(2);
		Composite compo = createAreaComposite(container, 7);
		createColumn(compo);
	}

	/**
	 * Create report source page for viewer. viewer: property includes database
	 * logon and parameter prompting value.
	 * 
	 * @param composite
	 */
	private void createColumn(final Composite composite) {
		WorkbenchHelp.setHelp(composite, "com.torvevia.integration.rad.jsf.crviewer.docroot"); //$NON-NLS-1$

		ArrayList list = new ArrayList();

		// Beans of both classes feed the reportSource choices. Each non-null bean name becomes an
		// expression: a bean named myReport gives "#{myReport.reportSource}".
		List l = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "businessobjects.ReportWrapper", this); //$NON-NLS-1$

		for (int i = 0; i < l.size(); i++) {
			if (l.get(i) != null) {
				list.add(new StringBuffer().append("#{").append(String.valueOf(l.get(i))).append(".reportSource").append("}")
						.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		l = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.model.EnterpriseItem", this); //$NON-NLS-1$
		for (int i = 0; i < l.size(); i++) {
			if (l.get(i) != null) {
				list.add(new StringBuffer().append("#{").append(String.valueOf(l.get(i))).append(".reportSource").append("}")
						.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}

		// transform & sort in the ArrayList
		String[] beanNameStrings = (String[]) list.toArray(new String[list.size()]);
		// Sorting merges the two bean kinds into one lexical order, and duplicate names are kept.
		// With no beans the choice list is empty.
		Arrays.sort(beanNameStrings);
		
		String property = "reportSource";  //$NON-NLS-1$
		String text = "reportSource:";  //$NON-NLS-1$
		String[] defaultValue = new String[] { tagName };
		// Values and labels are the same expressions, so the selected expression is written
		// verbatim.
		String[] propertyList = beanNameStrings;
		String[] displayList = beanNameStrings;

		reportSourcePair = new EditableDropDownPair(this, defaultValue, property, composite, text, propertyList, displayList);

		property = "databaseLogonInfos";  //$NON-NLS-1$
		text = "databaseLogonInfos:";  //$NON-NLS-1$
		defaultValue = new String[] { tagName };

		databaseLogonInfosPair = new BindToPair(this, defaultValue, property, composite, text);

		property = "parameterFields";   //$NON-NLS-1$
		text = "parameterFields:";   //$NON-NLS-1$
		defaultValue = new String[] { tagName };

		parameterFieldsPair = new BindToPair(this, defaultValue, property, composite, text);

		// Each pair must appear in these three lists and in dispose(), or it is not registered,
		// laid out, aligned or released.
		addPairComponent(reportSourcePair);
		addPairComponent(databaseLogonInfosPair);
		addPairComponent(parameterFieldsPair);

		resetPairContainer(reportSourcePair, 2, 2);
		resetPairContainer(databaseLogonInfosPair, 2, 2);
		resetPairContainer(parameterFieldsPair, 2, 2);

		alignWidth(new HTMLPair[] { reportSourcePair, databaseLogonInfosPair, parameterFieldsPair });
	}

	/**
	 * Releases any resources used with the pairs.
	 */
	public void dispose() {
		HTMLPage.dispose(reportSourcePair);
		HTMLPage.dispose(databaseLogonInfosPair);
		HTMLPage.dispose(parameterFieldsPair);
		super.dispose();
	}

	public void fireValueChange(AVData data) {
		launchCommand(tagName, data);
	}

	public void updateData(AVEditorContextProvider prov) {
		// The base update runs first. The reportSource choices are then rebuilt so that beans
		// added or removed since create() show up. This build must stay the same as the one in
		// createColumn.
		super.updateData(prov);

		// Update list for reportSource pair in the attribute view
		ArrayList list = new ArrayList();

		List l = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "businessobjects.ReportWrapper", this); //$NON-NLS-1$
		for (int i = 0; i < l.size(); i++) {
			if (l.get(i) != null) {
				list.add(new StringBuffer().append("#{").append(String.valueOf(l.get(i))).append(".reportSource").append("}")
						.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		l = InsertBeanUtil.getManagedBeansOfClass(adaptor.getProject(), "com.torvevia.jsf.sdk.model.EnterpriseItem", this); //$NON-NLS-1$
		for (int i = 0; i < l.size(); i++) {
			if (l.get(i) != null) {
				list.add(new StringBuffer().append("#{").append(String.valueOf(l.get(i))).append(".reportSource").append("}")
						.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}

		// transform & sort in the ArrayList
		String[] beanNameStrings = (String[]) list.toArray(new String[list.size()]);
		Arrays.sort(beanNameStrings);
		
		// Each item uses the expression as both value and label, matching the list given at
		// construction.
		ValueItem[] valueItems = new ValueItem[beanNameStrings.length];
		for (int i = 0; i < beanNameStrings.length; i++) {
			valueItems[i] = new ValueItem(beanNameStrings[i], beanNameStrings[i], true);
		}
		// execute the change
		SelectData selectData = (SelectData) (Object) reportSourcePair.getData();
		// The new items replace the ones given at construction; updateContents then redraws the
		// part so they appear.
		selectData.setItems((AVValueItem[]) (Object) valueItems);
		
		// update the contents
		reportSourcePair.getPart().updateContents();
	}

}
