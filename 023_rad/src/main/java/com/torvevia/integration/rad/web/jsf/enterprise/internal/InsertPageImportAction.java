package com.torvevia.integration.rad.web.jsf.enterprise.internal;

import com.ibm.etools.webedit.common.commands.InsertHeadObjectCommand;
import com.ibm.etools.webedit.common.commands.utils.AttributeList;
import com.ibm.etools.webedit.common.commands.utils.HeadElementModifier;
import com.ibm.etools.webedit.editor.actions.design.HTMLEditorAction;

import java.util.StringTokenizer;

import org.eclipse.gef.commands.Command;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An action that will allow the insertion of a import statement into the
 * <jsp:directive.page import=""/> section
 * 
 * 
 */
public class InsertPageImportAction extends HTMLEditorAction
{
	/**
	 * Must be a fully qualified name containing a dot, since the wildcard form is cut at the last
	 * dot.
	 */
	private String m_importClassName;
	
	/**
	 * Both constructors overwrite this, so the initial true never takes effect.
	 */
	private boolean m_useWildCard = true;
	
	/**
	 * Construct the page import action with the provided import class name.  
	 * @param id
	 * @param text
	 * @param clazz the class name to import
	 * @param useWildCard Use the wildcard import
	 */
	public InsertPageImportAction(String id, String text, String clazz, boolean useWildCard)
	{
		this(id, text, null, null, clazz, useWildCard);
	}
	
	/**
	 * Construct the page import action with the provided import class name.  
	 * @param id
	 * @param text
	 * @param information
	 * @param imageURL
	 * @param clazz the class name to import
	 * @param useWildCard Use the wildcard import
	 */
	public InsertPageImportAction(String id, String text, String information, String imageURL, 
									String clazz, boolean useWildCard){
		super(id, text, information, imageURL);
		m_importClassName = clazz;
		m_useWildCard = useWildCard;
	}
	
	/**
	 * @see com.ibm.etools.webedit.editor.EditorAction#getCommandForExec()
	 */
	protected Command getCommandForExec() 
	{
		// With no target editor there is no document to search, so no command is built.
		if (getTarget() == null)
		{
			return null;
		}
		
		// Initialize the import wildcard name
		String wildCardImport = m_importClassName.substring(0, m_importClassName.lastIndexOf('.')) + ".*"; //$NON-NLS-1$
		
		// Check the import class name to add against the full list of page directive import as found
		// in the imports attribute.
	    NodeList children = getTarget().getActiveModel().getDocument().getElementsByTagName("jsp:directive.page"); //$NON-NLS-1$

	    // If the class is already imported, either by name or by its package wildcard, no command
	    // is returned and the page stays unchanged. For a.b.Foo the wildcard is a.b.*, so an
	    // import of "a.b.*, x.Y" matches.
	    for (int i = 0; i < children.getLength(); i++)
	    {
	    	Node node = children.item(i);
	    	if (node instanceof Element)
	    	{
	    		Element element = (Element) node;
				if (element.getAttribute("import") != null) //$NON-NLS-1$
				{
					String importAttr = element.getAttribute("import"); //$NON-NLS-1$
					StringTokenizer tokenizer = new StringTokenizer(importAttr, ","); //$NON-NLS-1$
					while (tokenizer.hasMoreTokens())
					{
						// Tokens are trimmed, so entries written after a comma and a space still
						// match.
						String nextToken = tokenizer.nextToken().trim();
						if (nextToken.equals(m_importClassName) || nextToken.equals(wildCardImport))
						{
							return null;
						}
					}
				}
	    	}
	    }
	    // Create the attribute list for the inserted #import statement.
		AttributeList attrList = new AttributeList();
		// The wildcard form imports the whole package of the class instead of the single class.
		if (m_useWildCard)
		{
			attrList.pushAttribute("import", wildCardImport); //$NON-NLS-1$
		}
		else
		{
			attrList.pushAttribute("import", m_importClassName); //$NON-NLS-1$
		}
		
		InsertHeadObjectCommand command = new InsertHeadObjectCommand();
		IDOMDocument sourceDocument = getTarget().getActiveModel().getDocument();
		
		// The filter carries the new import attribute to the page directive of this document.
		HeadElementModifier.DirectivePageFilter filter = new HeadElementModifier().new DirectivePageFilter(
				sourceDocument, attrList, null, (short) 1);
		command.setElementFilter(filter);
		return command;
	}
	
	/**
	 * @see com.ibm.etools.webedit.editor.EditorAction#getCommandForUpdate()
	 */
	protected Command getCommandForUpdate() 
	{
		// No update command is offered; the action acts only on execution.
		return null;
	}
}
