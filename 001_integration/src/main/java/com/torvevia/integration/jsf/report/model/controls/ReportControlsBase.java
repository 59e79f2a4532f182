/*
 * Supplies the tag prefix, the taglib URI and the attribute parsing shared by report controls;
 * parseElement takes its attribute names from the keys of the subclass's getProperties map.
 */
package com.torvevia.integration.jsf.report.model.controls;

import com.torvevia.integration.jsf.model.IControl;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public abstract class ReportControlsBase implements IControl {

	public String getPreferredPrefix() {
		
		return "bocrv";
	}

	public String getTaglibUri() {
		return "http://www.torvevia.com/jsf/crystalreportsviewers";
	}

	/**
	 * Builds a new Hashtable on each call and stores each attribute value trimmed, iterating in
	 * Hashtable key order rather than category order.
	 */
	public Map parseElement(Element element) {
		Map attributes = new Hashtable();

		Set keys = getProperties().keySet();
		Iterator keyIterator = keys.iterator();
		while (keyIterator.hasNext()) {
			String curKey = String.valueOf(keyIterator.next());
			if (element.getAttribute(curKey) != null) {
				attributes.put(curKey, element.getAttribute(curKey).trim());
			}
		}
        
		return attributes;
	}
	
}
