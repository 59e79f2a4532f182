/*
 * An editor action that adds a JSP page import directive for one class, unless the open document
 * already imports that class or its package wildcard. getCommandForExec scans every
 * jsp:directive.page element's comma-separated import list and returns null when a match exists.
 * Otherwise it returns an insert command whose directive-page filter carries either the wildcard
 * import or the exact class import.
 */
package com.torvevia.integration.rad.jsf.ce.internal;

import com.ibm.etools.webedit.common.commands.InsertHeadObjectCommand;
import com.ibm.etools.webedit.common.commands.utils.AttributeList;
import com.ibm.etools.webedit.common.commands.utils.HeadElementModifier;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.editor.actions.design.HTMLEditorAction;

import java.util.StringTokenizer;

import org.eclipse.gef.commands.Command;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InsertPageImportAction extends HTMLEditorAction {

	private String m_importClassName;
	private Command m_commandForUpdate;
	/**
	 * Overwritten by every constructor; it chooses between the package wildcard and the exact
	 * class name.
	 */
	private boolean m_useWildCard = true;
	
	
	public InsertPageImportAction(String actionId, String label, String className, boolean useWildCard) {
		// Delegates with null target and null help image.
		this(actionId, label, null, null, className, useWildCard);
	}

	public InsertPageImportAction(String actionId, String label, String target, String helpImage, String className, boolean useWildCard) {
		super(actionId, label, target, helpImage);
		m_importClassName = className;
		m_useWildCard = useWildCard;
	}

	protected Command getCommandForExec()
    {
    	HTMLEditDomain domain = getTarget();
    	// Without an edit domain there is no document to inspect, so the action has no command.
    	if ( domain == null ) {
    		return null;
    	}

    	// For com.x.Foo this gives com.x.*; the class name must contain a dot, or substring throws
    	// because lastIndexOf returns -1.
    	String wildCardImportName = m_importClassName.substring(0, m_importClassName.lastIndexOf('.')) + ".*"; //$NON-NLS-1$

		NodeList jspDirectivePageNodeList = getTarget().getActiveModel().getDocument().getElementsByTagName("jsp:directive.page"); //$NON-NLS-1$
		for (int i=0; i < jspDirectivePageNodeList.getLength(); i++) {
			if (jspDirectivePageNodeList.item(i) instanceof Element) {
				Element jspDirectivePageElement = (Element)jspDirectivePageNodeList.item(i);
				if (jspDirectivePageElement.getAttribute("import") != null) { //$NON-NLS-1$
					String importToken = jspDirectivePageElement.getAttribute("import"); //$NON-NLS-1$
					// Tokenize it 
					StringTokenizer st = new StringTokenizer(importToken, ","); //$NON-NLS-1$
					while (st.hasMoreTokens()) {
						// Tokens are trimmed, so a list written as a, b still matches b.
						String token = st.nextToken().trim();
						// Null here means the import already exists, so executing the action
						// inserts nothing.
						if (token.equals(m_importClassName) ||
							token.equals(wildCardImportName)) {
								return null;
						}
					}
				}
			}
		}

		AttributeList m_attrs = new AttributeList();
		// The inserted import is either the package wildcard or the single class, depending on the
		// constructor flag.
		if (m_useWildCard) {
			m_attrs.pushAttribute("import", wildCardImportName); //$NON-NLS-1$
		}
		else {
			m_attrs.pushAttribute("import", m_importClassName); //$NON-NLS-1$
		}

		InsertHeadObjectCommand icom = new InsertHeadObjectCommand();
		HeadElementModifier hem = new HeadElementModifier();
		// The filter is given the active document and the import attribute for the new page
		// directive.
		icom.setElementFilter(hem.new DirectivePageFilter(getTarget().getActiveModel().getDocument(), m_attrs, (short) 1));
		return icom;
    }

    protected Command getCommandForUpdate()
    {
    	// Returning null here means the action supplies no update command.
    	return null;
    }
    
    

}
