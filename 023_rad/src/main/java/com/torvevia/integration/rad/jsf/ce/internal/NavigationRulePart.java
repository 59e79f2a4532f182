package com.torvevia.integration.rad.jsf.ce.internal;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.attrview.parts.NavigationRuleTablePart;
import com.ibm.etools.jsf.support.FindNodeUtil;

import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.Node;

/**
 * This class extends the IBM NavigationRuleTablePart class.
 * It overrides getFirstLineLabelText() to use our own label.
 * Commands in our custom tags are enclosed in a scriptCollector
 * tag, so findCommandNode() is overridden to work for our jsf tags.
 */
public class NavigationRulePart extends NavigationRuleTablePart {

	public NavigationRulePart(
		AVData data,
		Composite parent,
		String label,
		boolean isUseLine,
		boolean isField,
		boolean isAddBlank,
		String tagName) {
			super(data, parent, label, isUseLine, isField, isAddBlank);
		m_tagName = tagName;
		// h:commandheader becomes commandheader
		if( tagName.indexOf(":") > -1 )
		{
			m_tagName = tagName.substring(tagName.indexOf(":")+1); //$NON-NLS-1$
		}
	}

    /*(non Javadoc)
     * Returns the navigation rule label for the first line.
     *
     *@see com.ibm.etools.jsf.attrview.parts.NavigationRuleTablePart#getFirstLineLabelText()
     *
     */
    protected String getFirstLineLabelText( )
    {
    	return ResourceManager.getString( "control.navrule.label" );
    }
	   
    /**
     * Find the command node.
     * We override this method so we can change the tag names.
     */
    protected Node findCommandNode(Node node)
    {
		// Matches ancestors by the unprefixed tag name, with "scriptCollector" passed as the
		// second name list.
		return FindNodeUtil.findAncestor(
				node,
				new String[] { m_tagName },
				new String[] { "scriptCollector" }); //$NON-NLS-1$
    }
    
    /**
     * Assigned in the constructor before findCommandNode can use it.
     */
    private String m_tagName;
}
