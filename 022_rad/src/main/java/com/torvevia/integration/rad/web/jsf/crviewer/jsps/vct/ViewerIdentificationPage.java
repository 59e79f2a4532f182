/*
 * Builds the Identification tab for the report page viewer tag, with a single text editor for the
 * viewerName attribute. The constructor takes the prefix that the open document uses for the
 * viewer's tag library URI and builds the tag name from it. create() adds the editor, and
 * fireValueChange sends each edit as a command on that tag.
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
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.StringPair;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class ViewerIdentificationPage extends JsfPage{

	private Composite container; 
	
	private StringPair viewerNamePair;
	private ILibraryComponent m_control = new JSFPageViewer();

	public ViewerIdentificationPage() {
		super(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.IDENTIFICATION));
		
		// The component's preferred prefix is kept unless an open HTML document supplies its own
		// prefix for the component's URI. The null checks short-circuit, so no step is reached on
		// a missing domain or model.
		String prefix = m_control.getPreferredPrefix();
		if ((ActionUtil.getActiveHTMLEditDomain() != null) && (ActionUtil.getActiveHTMLEditDomain().getActiveModel() != null) && (ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() !=null)) {
			prefix = TagLibraryUtils.getPrefixForUri(ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument(), m_control.getURI());			
		} 

		tagName = prefix + ":" + "reportPageViewer";

	}

	protected void create() {
		container = createPageContainer(2);
		Composite attribPane = createCompositeEualCols(container, 1);
		createColumn(attribPane);
	}

	private void createColumn(Composite attribPane) {
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		
		// Help is attached only when a workbench help system exists.
		if( helpSystem != null )
		{
			helpSystem.setHelp(attribPane, "com.torvevia.integration.rad.jsf.crviewer.docroot");
		}
		
		/** Viewer general properties definition **/
		viewerNamePair = new StringPair(this, new String[] {tagName}, "viewerName", attribPane, "viewerName:");

		// A blank label fills the grid cell after the viewerName editor.
		new Label(attribPane, SWT.NULL);

		// Unlike the other viewer pages, this page resets the pair container before registering
		// the pair.
		resetPairContainer(viewerNamePair, 2, 2);
		
		addPairComponent(viewerNamePair);
	}

	@Override
	public void dispose() {
		// The pair is disposed before super.dispose() releases the page.
		HTMLPage.dispose(viewerNamePair);
		
		super.dispose();
	}
	
	/**
	 * Edits are applied to the element named by tagName.
	 */
	public void fireValueChange(AVData data) {
		launchCommand(tagName, data);
	}
}
