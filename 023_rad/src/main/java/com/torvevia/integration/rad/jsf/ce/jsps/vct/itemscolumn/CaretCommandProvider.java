/*
 * Decides when an edit inside an items-column tag gets an edit hint. A hint is created only when
 * the old node's local name equals the items-column control's name, ignoring case, and the new
 * node is a TD element with exactly one child, a SPAN. In every other case, including a null old
 * or new node, no hint is returned.
 */
package com.torvevia.integration.rad.jsf.ce.jsps.vct.itemscolumn;

import com.torvevia.integration.jsf.enterprise.model.controls.ItemsColumnControl;
import com.ibm.etools.jsf.support.vct.AbstractJsfCommandProvider;
import com.ibm.etools.webedit.extension.EditHint;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CaretCommandProvider extends AbstractJsfCommandProvider {
	protected EditHint getEditHintForNode(Node oldNode, Node newNode) {
		if(oldNode == null || newNode == null)
			return null;
		
		EditHint hint = null;

		// Compares the local name, not the prefixed name, so the match works whatever prefix the
		// page uses.
		if (oldNode.getLocalName().equalsIgnoreCase((new ItemsColumnControl()).getName())) {
			if (canContainRealNode(oldNode,newNode))
				hint = createHint();
		}
		return hint;
	}	

	private boolean canContainRealNode(Node oldNode, Node newNode){
		if(oldNode == null || newNode == null)
			return false;
		// The shape TD holding a single SPAN is the cell layout accepted here; a TD with extra
		// children, or whose only child is something else, gets no hint.
		if (newNode.getNodeType() == Node.ELEMENT_NODE && newNode.getNodeName().equalsIgnoreCase("TD")) { //$NON-NLS-1$
			NodeList children = newNode.getChildNodes();
			if (children.getLength() == 1) {
				Node child = children.item(0);
				if (child != null && child.getNodeName().equalsIgnoreCase("SPAN")) //$NON-NLS-1$
					return true;
			}
		}
		return false;
	}	
}
