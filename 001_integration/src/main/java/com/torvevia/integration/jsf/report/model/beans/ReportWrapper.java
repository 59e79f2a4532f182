/*
 * Describes a managed bean for a report wrapper whose only property, docPath, defaults to an empty
 * string and is created on the first getProperties call; the preferred name starts as
 * reportWrapper and the setter can replace it.
 */
package com.torvevia.integration.jsf.report.model.beans;

import com.torvevia.integration.jsf.model.IManagedBean;
import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyType;

import java.util.Hashtable;
import java.util.Map;

public class ReportWrapper implements IManagedBean {

	private String m_preferredName = "reportWrapper";
	private Map m_properties;
	
	public static final String CLASS_NAME = "businessobjects.ReportWrapper";

	public String getClassName() {
		return CLASS_NAME;
	}

	public void setPreferredName(String prefName) {
		m_preferredName = prefName;
	}

	public String getPreferredName() {
		return m_preferredName;
	}

	/**
	 * Later calls return the same map instance, so changes callers make to it stay with this bean.
	 */
	public Map getProperties() {
		if (m_properties == null) {
			m_properties = new Hashtable();

			// need one nested property to get the report path from the UI
			Property docPath = new Property("docPath", "",
					PropertyType.stringType, null	);
			m_properties.put("docPath", docPath);
			
		}
		return m_properties;
	}
}
