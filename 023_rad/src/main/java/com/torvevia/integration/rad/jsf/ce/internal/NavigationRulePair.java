package com.torvevia.integration.rad.jsf.ce.internal;

import com.ibm.etools.attrview.sdk.AVPage;
import com.ibm.etools.jsf.attrview.data.NavigationRuleTableData;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;

import org.eclipse.swt.widgets.Composite;

/**
 * The NavigationRulePair component holds the data and part
 * for the navigation rule table.
 */
public class NavigationRulePair extends HTMLPair {

	/**
	 * Constructor for NavigationRulePair.
	 * @param page
	 * @param parent
	 * @param args
	 */
	public NavigationRulePair(AVPage page, Composite parent, String[] args) {
		super();
		// The data is built first because the part is created from it. args must hold at least one
		// element, the tag name.
		this.data =
			new NavigationRuleTableData(page, args, null);
		this.part =
			new NavigationRulePart(
				data,
				parent,
				null,
				false,
				false,
				false, 
				args[0]);
	}
}
