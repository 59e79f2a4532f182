/*
 * Gives the caret an edit hint for an items grid node when its parent is a td with at least one
 * child node. Unlike the column provider, the match against the grid component name ignores case.
 * A null node or any other parent yields null.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.itemsgrid;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseItemsGridControl;
import com.ibm.etools.jsf.support.vct.AbstractJsfCommandProvider;
import com.ibm.etools.webedit.extension.EditHint;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CaretCommandProvider extends AbstractJsfCommandProvider {

	private static final String ITEMSGRID_NAME = new JSFEnterpriseItemsGridControl().getComponentName();
		
	protected EditHint getEditHintForNode(Node child, Node parent) {
		
		if (child == null || parent == null)
			return null;
		
		if (child.getLocalName().equalsIgnoreCase(ITEMSGRID_NAME) 
					&& canContainRealNode(child, parent)) {
			
			return createHint();
			
		}
		
		return null;		
	}
	
	private boolean canContainRealNode(Node child, Node parent) {
		
		if (child == null || parent == null)
			return false;
		
		if (parent.getNodeType() == Node.ELEMENT_NODE && parent.getNodeName().equalsIgnoreCase("td")) {
			
			NodeList childList = parent.getChildNodes();
			
			// Any child counts, including a lone whitespace text node; an empty td gives false.
			if (childList.getLength() > 0)
				return true;
			else
				return false;
			
		} else 
			return false;
		
	}
}
