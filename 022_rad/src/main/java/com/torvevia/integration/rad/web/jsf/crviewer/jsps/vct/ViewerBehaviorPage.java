/*
 * Builds the Behaviour tab of a property page for the report page viewer tag. It turns six viewer
 * attributes into editors: three true/false toggles, two drop-downs and one text field. The
 * constructor works out the tag name that every editor targets. create() then lays the editors out
 * in a three-column pane, and fireValueChange sends each edit back as a command on that same tag
 * name. The pair fields are filled only in create() and released in dispose().
 */
package com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent;
import com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.JSFPageViewer;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.TagLibraryUtils;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.jsf.attrview.pairs.EditableDropDownPair;
import com.ibm.etools.jsf.attrview.pairs.TrueFalsePair;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;
import com.ibm.etools.webedit.common.attrview.pairs.StringPair;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webtools.customtag.support.ui.DialogUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class ViewerBehaviorPage extends JsfPage{

	private Composite container; 
	
	private TrueFalsePair allowDatabaseLogonPromptingPair;
	private EditableDropDownPair printModePair;
	private TrueFalsePair allowDrillDownPair;
	private TrueFalsePair allowParameterPromptingPair;
	private EditableDropDownPair hyperlinkTargetPair;
	private StringPair productLocalePair;
	/**
	 * Library component used only for its default prefix and its tag library URI, which together
	 * give the tag name.
	 */
	private ILibraryComponent m_control = new JSFPageViewer();

	public ViewerBehaviorPage() {
		super(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.BEHAVIOUR));
		
		// The component's preferred prefix is the fallback. If an HTML editor has a document open,
		// the prefix that document maps to the component's URI is used instead. For example, a
		// page that binds that URI to "cr" gives the tag name "cr:reportPageViewer".
		String prefix = m_control.getPreferredPrefix();
		// Each link of the chain is tested in turn. Because && short-circuits, the document is
		// only fetched once the domain and model are known to be non-null.
		if ( (ActionUtil.getActiveHTMLEditDomain() != null) && (ActionUtil.getActiveHTMLEditDomain().getActiveModel() != null) && (ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() !=null)) {
			prefix = TagLibraryUtils.getPrefixForUri(ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument(), m_control.getURI());	
		}
		tagName = prefix + ":" + "reportPageViewer";
	}

	protected void create() {
		container = createPageContainer(1);
		Composite attribPane = createCompositeEualCols(container, 3);
		createColumn(attribPane);
	}

	private void createColumn(Composite attribPane) {
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		// The help context is attached only when a workbench help system is available.
		if( helpSystem != null )
		{
			helpSystem.setHelp(attribPane, "com.torvevia.integration.rad.jsf.crviewer.docroot");	
		}
		/** Viewer common properties definition **/

	    allowDatabaseLogonPromptingPair = new TrueFalsePair(this, new String[] { tagName }, "allowDatabaseLogonPrompting", attribPane, "allowDatabaseLogonPrompting", false, true); 

	    allowDrillDownPair = new TrueFalsePair(this, new String[] { tagName }, "allowDrillDown", attribPane, "allowDrillDown", false, true); 
		
		// Blank labels take grid cells as padding, so the editors created after them start in the
		// intended place in the three-column pane.
		new Label(attribPane, SWT.NULL);
		
	    allowParameterPromptingPair = new TrueFalsePair(this, new String[] { tagName }, "allowParameterPrompting", attribPane, "allowParameterPrompting", false, true); 

		new Label(attribPane, SWT.NULL);
		new Label(attribPane, SWT.NULL);
		
		// The separator spans all three columns, which puts the toggles above it and the
		// drop-downs and text field below it.
		Label separator = DialogUtil.createSeperator(attribPane, true);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		separator.setLayoutData(gd);

		// For each drop-down, the stored values and the shown labels are the same strings.
		printModePair = new EditableDropDownPair(this, new String[] {tagName}, "printMode", attribPane, "printMode:", new String[] {"PDF", "ActiveX"}, new String[] {"PDF", "ActiveX"});
		
		hyperlinkTargetPair = new EditableDropDownPair(this, new String[] {tagName}, "hyperlinkTarget", attribPane, "hyperlinkTarget:", new String[] {"_self", "_blank", "_top", "_parent"}, new String[] {"_self", "_blank", "_top", "_parent"});

		new Label(attribPane, SWT.NULL);
		
		productLocalePair = new StringPair(this, new String[] {tagName}, "productLocale", attribPane, "productLocale:");

		new Label(attribPane, SWT.NULL);
		new Label(attribPane, SWT.NULL);
		
		
		// All six pairs are registered with the page, in an order that differs from their creation
		// order above.
		addPairComponent(allowDatabaseLogonPromptingPair);
		addPairComponent(printModePair);
		addPairComponent(allowDrillDownPair);
		addPairComponent(allowParameterPromptingPair);
		addPairComponent(hyperlinkTargetPair);
		addPairComponent(productLocalePair);		

		resetPairContainer(allowDatabaseLogonPromptingPair, 2, 2);
		resetPairContainer(printModePair, 2, 2);
		resetPairContainer(allowDrillDownPair, 2, 2);
		resetPairContainer(allowParameterPromptingPair, 2, 2);
		resetPairContainer(hyperlinkTargetPair, 2, 2);
		resetPairContainer(productLocalePair, 2, 2);
		
		// All six pairs are passed to alignWidth in one call, so they are treated as a single
		// group.
		alignWidth(new HTMLPair[] { allowDatabaseLogonPromptingPair, printModePair, allowDrillDownPair, allowParameterPromptingPair, hyperlinkTargetPair, productLocalePair});
	}

	@Override
	public void dispose() {
		// Each pair is disposed before super.dispose() releases the page itself.
		HTMLPage.dispose(allowDatabaseLogonPromptingPair);
		HTMLPage.dispose(printModePair);
		HTMLPage.dispose(allowDrillDownPair);
		HTMLPage.dispose(allowParameterPromptingPair);
		HTMLPage.dispose(hyperlinkTargetPair);
		HTMLPage.dispose(productLocalePair);
		
		super.dispose();
	}
	
	/**
	 * A change from any pair is applied as a command on the element named by tagName, the same
	 * name the pairs were built with.
	 */
	public void fireValueChange(AVData data) {
		launchCommand(tagName, data);
	}
}
