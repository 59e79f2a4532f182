/*
 * Pairs SelectData on the action attribute with this package's navigation-rule table part.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.internal;

import com.ibm.etools.attrview.sdk.AVPage;
import com.ibm.etools.webedit.common.attrview.data.SelectData;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;

import org.eclipse.swt.widgets.Composite;

public class NavigationRuleTablePair extends HTMLPair
{
	public NavigationRuleTablePair(AVPage page, Composite composite, String[] label)
	{
		super();
		data = new SelectData(page, label,"action", null);		
		// Needs data to be set first; the label stays null because the label array went to the
		// data.
		part = new NavigationRuleTablePart(data, composite, null);		
	}
}
