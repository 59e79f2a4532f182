package com.torvevia.integration.rad.jsf.ce.jsps.vct.itemsgrid;

import com.torvevia.integration.jsf.enterprise.model.controls.ItemsGridControl;
import com.ibm.etools.jsf.support.vct.AbstractJsfCommandProvider;
import com.ibm.etools.webedit.extension.EditHint;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Customizes commands for moving the caret around the display.  Ensures that caret movement
 * is constrained to certain UI elements.
 *  
 *
 */
public class CaretCommandProvider extends AbstractJsfCommandProvider
{
	/**
	 * Only this control's name is used, to recognise the items grid tag as the real parent.
	 */
	private ItemsGridControl m_control = new ItemsGridControl();
	/**
	 * Returns an edit hint for the caret location specified by realParent and visualParent.
	 */
	protected EditHint getEditHintForNode(Node realParent, Node visualParent)
	{
	    // Without both parents there is nothing to check, so no hint is given.
	    if ((realParent == null) || (visualParent == null)) return null;

	    // The tag name is matched case-insensitively, and a hint is given only when the caret also
	    // lands in a non-empty TD.
	    if (realParent.getLocalName().equalsIgnoreCase(m_control.getName())
	      && canContainRealNode(realParent, visualParent))
	    	return createHint();
		
	    return null;
	}

	/**
	 * @param realParent Node representing logical parent
	 * @param visualParent Node into which the caret is moving
	 * @return True if visualParent is a TD element that has child nodes.
	 */
	private boolean canContainRealNode(Node realParent, Node visualParent)
	{
		// realParent is only null-checked; the visual parent alone decides.
		if ((realParent != null) && (visualParent != null))
		{
		    if (visualParent.getNodeType() == Node.ELEMENT_NODE)
		    {
		        if (visualParent.getNodeName().equalsIgnoreCase("TD"))
		        {
		            NodeList nodes = visualParent.getChildNodes();
			        // Any child counts, including whitespace text nodes.
			        if (nodes.getLength() > 0)
			        	return true;
			        return false;
		        }
		    }
		}
	    return false;
	}

}
