/*
 * Subclasses the SDK navigation-rule table part only to change how the command node is found.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.internal;

import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.jsf.support.FindNodeUtil;

import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.Node;

/**
 * The table part for managing navigation rules.
 */
public class NavigationRuleTablePart extends com.ibm.etools.jsf.attrview.parts.NavigationRuleTablePart
{
	public NavigationRuleTablePart(AVData data, Composite comp, String label)
	{
		super(data, comp, label);
	}

	/**
	 * Passes two name lists to FindNodeUtil.findAncestor, with logon and itemsGrid as the first
	 * and scriptCollector as the second, and returns its result unchanged.
	 */
	protected Node findCommandNode(Node currentNode)
	{
		final String m_notNodeNameList[] = new String[]
		{
				"logon", "itemsGrid"
		};
		final String m_nodeList[] = new String[]
		{
				"scriptCollector"
		};
		return FindNodeUtil.findAncestor(currentNode, m_notNodeNameList, m_nodeList);
	}
}
