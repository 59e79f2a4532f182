/*
 * Gives the caret an edit hint for an items column node only when the node sits in a column
 * content cell. getEditHintForNode requires the child's local name to equal the column component
 * name, case-sensitively. canContainRealNode then requires the parent to be a td whose sole child
 * is a span, the shape ItemsColumnVisualizer renders for column content. A null node or any other
 * shape yields null.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.itemscolumn;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseItemsColumnControl;
import com.ibm.etools.jsf.support.vct.AbstractJsfCommandProvider;
import com.ibm.etools.webedit.extension.EditHint;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CaretCommandProvider extends AbstractJsfCommandProvider {

	/**
	 * Read once at class load from a new control instance, so every lookup compares against the
	 * same name.
	 */
	private static final String ITEMSCOLUMN_NAME = new JSFEnterpriseItemsColumnControl().getComponentName();
	
	protected EditHint getEditHintForNode(Node child, Node parent) {
		
		if (child == null || parent == null)
			return null;
		
		if (child.getLocalName().equals(ITEMSCOLUMN_NAME) && canContainRealNode(child, parent)) {
			
			return createHint();
			
		}
		
		return null;		
	}
	
	// A column content cell is a td holding only the span placeholder.
	private boolean canContainRealNode(Node child, Node parent) {
		
		if (child == null || parent==null)
			return false;
		
		if (parent.getNodeType() == Node.ELEMENT_NODE && parent.getNodeName().equalsIgnoreCase("td")) {
			
			NodeList children = parent.getChildNodes();
	        
	        if (children.getLength() == 1) {
	            Node realChild = children.item(0);
	            if (realChild != null && realChild.getNodeName().equalsIgnoreCase("span"))
	                return true;
	        }
			
		}

		return false;
	}
	
}
