/*
 * Builds the behavior page of the attribute view for the report page viewer tag, with six editors
 * for the tag's prompting, print mode, drill-down, hyperlink target and locale attributes. The
 * constructor works out the tag name first. create then builds the widgets through createColumn.
 * Each value change is sent with that tag name to launchCommand, and dispose releases the six
 * editors before the superclass.
 */
package com.torvevia.integration.rad.jsf.crviewer.jsps.vct;

import com.torvevia.integration.jsf.report.model.controls.PageViewerControl;
import com.torvevia.integration.rad.jsf.crviewer.internal.TagLibraryUtils;
import com.torvevia.integration.report.viewer.ViewerIntegrationResourceManager;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.jsf.attrview.pairs.EditableDropDownPair;
import com.ibm.etools.jsf.attrview.pairs.TrueFalsePair;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;
import com.ibm.etools.webedit.common.attrview.pairs.StringPair;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.sse.model.xml.document.XMLDocument;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Attribute view page for JSF Crystal Reports viewer set of attribute values
 * specific to the behavior.
 */
public class ViewerBehaviorPage extends JsfPage {
	/**
	 * Layout container. A Composite requiring Layout.
	 */
	private Composite container;

	/**
	 * If true user will be prompted for logon Information
	 */
	private TrueFalsePair allowDatabaseLogonPromptingPair;

	/**
	 * viewer print mode. string mode
	 */
	private EditableDropDownPair printModePair;

	/**
	 * If true user will be allow DrillDown
	 */
	private TrueFalsePair allowDrillDownPair;

	/**
	 * If true user will be prompted for Parameter
	 */
	private TrueFalsePair allowParameterPromptingPair;

	/**
	 * Default target used for each link of the report
	 */
	private EditableDropDownPair hyperlinkTargetPair;

	/**
	 * viewer product default local . string
	 */
	private StringPair productLocalePair;
	/**
	 * Used only in the constructor, for the fallback prefix and for the tag library URI that the
	 * document's own prefix is looked up by.
	 */
	private PageViewerControl m_control = new PageViewerControl();

	/**
	 * Constructor
	 */
	public ViewerBehaviorPage() {
		super(ViewerIntegrationResourceManager.getString("Str_Behaviour")); //$NON-NLS-1$
		// Fallback prefix, kept when no page editor, model or document is active.
		String prefix = m_control.getPreferredPrefix();

		// Each link of the chain is checked for null before the next is called, so a missing edit
		// domain, model or document leaves the preferred prefix in place.
		if (ActionUtil.getActiveHTMLEditDomain()!=null && ActionUtil.getActiveHTMLEditDomain().getActiveModel()!=null
		 && ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() !=null)
		{
			 XMLDocument doc = (XMLDocument) ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() ;
			 // The document's declared prefix for the viewer's tag library wins: a page that
			 // declares the library as crv gets the tag name crv:reportPageViewer.
			 prefix = TagLibraryUtils.getPrefixForUri(doc, m_control.getTaglibUri());
		} 
	
		// tagName must be set here, before create runs, because every pair below copies it into
		// its default-value array and fireValueChange sends it with each change.
		this.tagName = new StringBuffer().append(prefix).append(":reportPageViewer").toString(); //$NON-NLS-1$
	}

	protected void create() {
		container = createPageContainer(2);
		Composite compo = createAreaComposite(container, 7);
		createColumn(compo);
	}

	/**
	 * Create main behavior page components
	 * 
	 * @param composite
	 */
	private void createColumn(final Composite composite) {
		WorkbenchHelp.setHelp(composite, "com.torvevia.integration.rad.jsf.crviewer.docroot"); //$NON-NLS-1$

		// AllowDatabaseLogonPrompting
		String property = "allowDatabaseLogonPrompting"; //$NON-NLS-1$
		String text = "allowDatabaseLogonPrompting"; //$NON-NLS-1$
		// Each pair gets its own new one-element array naming the tag it edits; the arrays are
		// never shared between pairs.
		String[] defaultValue = new String[] { tagName };

		allowDatabaseLogonPromptingPair = new TrueFalsePair(this, defaultValue, property, composite, text, false, true);

		property = "printMode"; //$NON-NLS-1$
		text = "printMode:"; //$NON-NLS-1$
		defaultValue = new String[] { tagName };
		// Stored and shown values are the same two strings, so the attribute is written exactly as
		// listed.
		String[] propertyList = new String[] { "PDF", "ActiveX" }; //$NON-NLS-1$
		String[] displayList = new String[] { "PDF", "ActiveX" }; //$NON-NLS-1$
		printModePair = new EditableDropDownPair(this, defaultValue, property, composite, text, propertyList, displayList);

		// allowDrillDown
		property = "allowDrillDown"; //$NON-NLS-1$
		text = "allowDrillDown"; //$NON-NLS-1$
		defaultValue = new String[] { tagName };

		allowDrillDownPair = new TrueFalsePair(this, defaultValue, property, composite, text, false, true);

		// AllowParameterPrompting
		property = "allowParameterPrompting"; //$NON-NLS-1$
		text = "allowParameterPrompting"; //$NON-NLS-1$
		defaultValue = new String[] { tagName };

		allowParameterPromptingPair = new TrueFalsePair(this, defaultValue, property, composite, text, false, true);

		// Hyperlink target
		property = "hyperlinkTarget"; //$NON-NLS-1$
		text = "hyperlinkTarget:"; //$NON-NLS-1$
		defaultValue = new String[] { tagName };
		// The four standard HTML frame targets, again stored exactly as shown.
		propertyList = new String[] { "_self", "_blank", "_top", "_parent" }; //$NON-NLS-1$
		displayList = new String[] { "_self", "_blank", "_top", "_parent" }; //$NON-NLS-1$
		hyperlinkTargetPair = new EditableDropDownPair(this, defaultValue, property, composite, text, propertyList, displayList);

		// productLocale
		property = "productLocale"; //$NON-NLS-1$
		text = "productLocale:"; //$NON-NLS-1$
		defaultValue = new String[] { tagName };

		productLocalePair = new StringPair(this, defaultValue, property, composite, text);

		// Pairs are registered in display order; the same six are then given two-by-two containers
		// and aligned to one common width, so a new pair must be added to all three steps and to
		// dispose.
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

		alignWidth(new HTMLPair[] { allowDatabaseLogonPromptingPair, printModePair, allowDrillDownPair,
				allowParameterPromptingPair, hyperlinkTargetPair, productLocalePair });
	}

	/**
	 * Releases any resources used with the pairs.
	 */
	public void dispose() {
		// Each pair is released on its own before the superclass disposes the page itself.
		HTMLPage.dispose(allowDatabaseLogonPromptingPair);
		HTMLPage.dispose(printModePair);
		HTMLPage.dispose(allowDrillDownPair);
		HTMLPage.dispose(allowParameterPromptingPair);
		HTMLPage.dispose(hyperlinkTargetPair);
		HTMLPage.dispose(productLocalePair);
		super.dispose();
	}

	public void fireValueChange(AVData data) {
		// Every edited value is applied to the element named by tagName, so all six pairs write to
		// the same viewer tag.
		launchCommand(tagName, data);
	}

}
