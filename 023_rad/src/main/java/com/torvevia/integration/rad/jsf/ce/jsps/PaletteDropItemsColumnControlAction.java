/*
 * Handles a palette drop of a column tag into an items grid. It takes the node at the caret, or at
 * the end of the selection range, and allows the drop only when that node's parent is the
 * items-grid tag written with the page's prefix for the grid's tag library. It then runs a
 * blocking wizard. On OK it wraps the chosen item in square brackets, stores it as the dropped
 * tag's field attribute and hands the insert to the inherited drop action.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.jsf.enterprise.model.controls.ItemsGridControl;
import com.torvevia.integration.jsf.enterprise.model.controls.PathControl;
import com.torvevia.integration.rad.jsf.ce.internal.TagLibraryUtils;
import com.torvevia.integration.rad.jsf.ce.internal.WebSphereCEControlIDEAdaptor;
import com.ibm.etools.jsf.palette.actions.JsfDropAction;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webedit.extension.IExtendedVisualEditor;
import com.ibm.sse.model.xml.document.XMLDocument;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.w3c.dom.Node;
import org.w3c.dom.ranges.Range;

/**
 * Defines the action that will open a palette item
 * Also defines invocation context for the action
 */
public class PaletteDropItemsColumnControlAction extends JsfDropAction
{
	private PathControl m_control;
	/**
	 * Item chosen in the wizard on the last confirmed run, kept between calls to run.
	 */
	private String m_field;
	public PaletteDropItemsColumnControlAction()
	{
		super();
		m_control = new PathControl();
	}
	public void run()
	{
	 	final WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();
	 	HTMLEditDomain ed = ActionUtil.getActiveHTMLEditDomain();
		Node n = null;
		// When there is no range and no extended visual editor, n stays null and
		// isDropInsideValidElement rejects the drop.
		Range range = ed.getSelectionMediator().getRange();
		//If extended visual editor, use its caret node
		if( ed.getEditorSite().getWorkbenchWindow().getActivePage().getActiveEditor() instanceof IExtendedVisualEditor)
			n = ((IExtendedVisualEditor)ed.getEditorSite().getWorkbenchWindow().getActivePage().getActiveEditor()).getCaretNode();
		else if (range != null)
			n = range.getEndContainer();
		
		//Make sure insert is within the ItemsGrid 
		if (!isDropInsideValidElement(ed, n))
			return ;
		// The checks run in order: position, then isEGLUsed, then the library install prompt. Any
		// failing check ends the action before the wizard opens.
		if (adaptor.isEGLUsed(ed))
			return;
		if (!TagLibraryUtils.checkAndPromptCrystalLibraryInstall(adaptor))
			return;
		final InsertItemsColumnWizard wizard = new InsertItemsColumnWizard();
		final WizardDialog dialog = new WizardDialog( WebSphereCEControlIDEAdaptor.getDialogParent(), wizard ); 
		dialog.setBlockOnOpen(true);
		int res = dialog.open(); 
		if (res == Window.OK)
		{
			m_field = wizard.getItemToShow();
			// For example, an item "Name" becomes "[Name]".
			String field = new StringBuffer("[").append(m_field).append("]").toString();
			// Sets the field attribute on the dropped tag
			setTagAttribute("field", field);
			// The attribute is set before the inherited run so the dropped tag carries it.
			super.run();
		}
	}
	/**
	 * Returns true only when the edit domain and node exist and the node's direct parent is the
	 * grid tag. Ancestors above the parent are not examined.
	 */
	private boolean isDropInsideValidElement(HTMLEditDomain ed, Node n) {
		if (ed != null && n != null) {
			XMLDocument doc = ed.getActiveModel().getDocument();
			ItemsGridControl ctrl = new ItemsGridControl();
			String prefix = TagLibraryUtils.getPrefixForUri(doc,
					ctrl.getTaglibUri());
			// A null prefix means the page declares no prefix for the grid's tag library, so no
			// parent can match.
			if (prefix == null)
				return false;

			// With prefix p and control name N, the parent's node name must equal exactly "p:N".
			return n.getParentNode().getNodeName().equals(
					new StringBuffer().append(prefix).append(":").append(
							ctrl.getName()).toString());
		}
		return false;
	}
}
