package com.torvevia.integration.rad.jsf.ce.jsps.vct;

import com.torvevia.integration.jsf.enterprise.model.controls.ItemsColumnControl;
import com.torvevia.integration.rad.jsf.ce.internal.TagLibraryUtils;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.jsf.attrview.pairs.IdPair;
import com.ibm.etools.jsf.attrview.pairs.TrueFalsePair;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;
import com.ibm.etools.webedit.common.attrview.pairs.StringPair;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.sse.model.xml.document.XMLDocument;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * A page allowing the user to edit the properties of an <code>ItemsColumnControl</code>.
 */
public class ItemsColumnPage extends JsfPage {
	
	private Composite container; 
	private IdPair idPair;
	private TrueFalsePair renderedPair;
	private StringPair headerTextPair;
	private StringPair fieldPair;
	private TrueFalsePair hyperlinkPair;
	private ItemsColumnControl m_control = new ItemsColumnControl();	
	/**
	 * Initializes the <code>ItemsColumnPage</code> with its target tagname,
	 * using the prefix declared for the control's taglib in the active
	 * document when one is available.
	 */
	public ItemsColumnPage() {
		super("");
		// The control's preferred prefix is kept when no editor document is active.
		String prefix =  m_control.getPreferredPrefix();		
		// Every step of this chain can be null, so each one is checked before the document is
		// read.
		if (ActionUtil.getActiveHTMLEditDomain() != null && ActionUtil.getActiveHTMLEditDomain().getActiveModel() != null && ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() !=null ) {
			XMLDocument xdoc = ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument();
			// The prefix declared for the control's taglib URI in the document is used, so a
			// document that binds that URI to "x" gives the tag name "x:itemsColumn".
			prefix = TagLibraryUtils.getPrefixForUri(xdoc,m_control.getTaglibUri()) ;			
		}
 		// The super constructor received an empty tag name, so tagName is set here, before
 		// create() builds the pairs that use it.
 		tagName = prefix + ":itemsColumn";
	}

	protected void create() {
		container = createPageContainer(2);
		Composite upper = createAreaComposite(container, 7);
		createColumn(upper);
	}

	/**
	 * Creates the individual controls for this page and registers them to the
	 * base class using <code>addPairComponent</code>.
	 * 
	 * @param parent
	 */
	private void createColumn(Composite parent) {
		WorkbenchHelp.setHelp(parent, "com.torvevia.integration.rad.jsf.ce.docroot");

		// Every pair edits attributes of the single tag name worked out in the constructor.
		idPair = new IdPair(this, new String[] { tagName }, parent);
		renderedPair = new TrueFalsePair(this, new String[] { tagName },RENDERED, parent, RENDERED, false, true);
		headerTextPair=new StringPair(this,new String[] { tagName },HEADERTEXT,parent,HEADERTEXT_label);
		fieldPair=new StringPair(this,new String[] { tagName },FIELD,parent,FIELD_label);
		hyperlinkPair= new TrueFalsePair(this, new String[] { tagName }, HYPERLINK, parent, HYPERLINK, false, true);
		// Only pairs registered here are handled as components of the page.
		addPairComponent(idPair);
		addPairComponent(renderedPair);
		addPairComponent(headerTextPair);
		addPairComponent(fieldPair);
		addPairComponent(hyperlinkPair);

		resetPairContainer(idPair, 2, 2);
		resetPairContainer(renderedPair, 2, 2);
		resetPairContainer(headerTextPair, 2, 2);
		resetPairContainer(fieldPair, 2, 2);
		resetPairContainer(hyperlinkPair, 2, 2);

		// Lines up the widths of all five pairs so the column of fields stays even.
		alignWidth(new HTMLPair[] { idPair, renderedPair, headerTextPair, fieldPair,hyperlinkPair});
	}


	/**
	 * When disposing the page, we must dispose of all components.
	 */
	public void dispose() {
		// Disposes every pair made in createColumn, so any new pair has to be disposed here as
		// well.
		HTMLPage.dispose(idPair);
		HTMLPage.dispose(renderedPair);
		HTMLPage.dispose(headerTextPair);
		HTMLPage.dispose(fieldPair);
		HTMLPage.dispose(hyperlinkPair);
		
		super.dispose();
	}

	/**
	 * When an attribute changes, launches the command that updates the tag.
	 */
	public void fireValueChange(AVData data) {
		// Pushes the changed attribute onto the tag named by tagName.
		launchCommand(tagName, data);
	}
	
	
	/**
	 * Attribute names are written to the tag, and the matching "_label" constants are only the
	 * text shown beside the fields.
	 */
	private static final String RENDERED = "rendered";
	
	private static final String HEADERTEXT = "headerText";
	private static final String HEADERTEXT_label = "headerText:";
	
	private static final String FIELD = "field";
	private static final String FIELD_label = "field:";
	private static final String HYPERLINK = "hyperlink";



}
