/*
 * Builds a one-field attribute page that edits the viewerName attribute of the report page viewer
 * tag. The constructor works out the tag name from the active document's prefix. create lays out
 * the single StringPair, and value changes go through launchCommand with that tag name.
 */
package com.torvevia.integration.rad.jsf.crviewer.jsps.vct;

import com.torvevia.integration.jsf.report.model.controls.PageViewerControl;
import com.torvevia.integration.rad.jsf.crviewer.internal.TagLibraryUtils;
import com.torvevia.integration.report.viewer.ViewerIntegrationResourceManager;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.StringPair;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.sse.model.xml.document.XMLDocument;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Attribute view page for JSF Crystal Reports viewer set of attribute values
 * specific to the identification
 */
public class ViewerIdentificationPage extends JsfPage {
	/**
	 * Layout container. A Composite requiring Layout.
	 */
	private Composite container;

	/**
	 * viewer Identification name. String mode
	 */
	private StringPair viewerNamePair;
	
	/**
	 * Supplies the preferred prefix and the tag library URI for the tag-name lookup in the
	 * constructor.
	 */
	private PageViewerControl m_control = new PageViewerControl();

	/**
	 * Constructor
	 */
	public ViewerIdentificationPage() {
		super(ViewerIntegrationResourceManager.getString("Str_Behaviour")); //$NON-NLS-1$
		
		String prefix = m_control.getPreferredPrefix();

		// The null checks walk the edit domain, model and document chain; if any of them is
		// missing, the preferred prefix is kept.
		if (ActionUtil.getActiveHTMLEditDomain()!=null && ActionUtil.getActiveHTMLEditDomain().getActiveModel()!=null
		 && ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() !=null)
		{
			 XMLDocument doc = (XMLDocument) ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() ;
			 prefix = TagLibraryUtils.getPrefixForUri(doc, m_control.getTaglibUri());
		} 
		// Set before create so that the pair's default-value array and fireValueChange both see
		// the resolved name.
		this.tagName = new StringBuffer().append(prefix).append(":reportPageViewer").toString(); //$NON-NLS-1$
	}

	protected void create() {
		container = createPageContainer(2);
		Composite compo = createAreaComposite(container, 7);
		createColumn(compo);
	}

	/**
	 * Create main identification page components
	 * 
	 * @param composite
	 */
	private void createColumn(final Composite composite) {
		WorkbenchHelp.setHelp(composite, "com.torvevia.integration.rad.jsf.crviewer.docroot"); //$NON-NLS-1$

		String property = "viewerName";  //$NON-NLS-1$
		String text = "viewerName:";  //$NON-NLS-1$
		String[] defaultValue = new String[] { tagName };

		this.viewerNamePair = new StringPair(this, defaultValue, property, composite, text);

		// Here the container is reset before the pair is registered, the reverse of the order used
		// on the pages with several pairs.
		resetPairContainer(viewerNamePair, 2, 2);

		addPairComponent(viewerNamePair);
	}

	/**
	 * Releases any resources used with the pairs.
	 */
	public void dispose() {
		// The only pair is released before the page itself.
		HTMLPage.dispose(viewerNamePair);
		super.dispose();
	}

	public void fireValueChange(AVData data) {
		launchCommand(tagName, data);
	}

}
