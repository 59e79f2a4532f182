/*
 * Describes a managed bean of class businessobjects.EnterpriseItemBean, loading its definition
 * from a bundled XML file when constructed and offering a preferred bean name that defaults to
 * enterpriseItem and can be changed.
 */
package com.torvevia.integration.rad.web.jsf.enterprise;

import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.ManagedBeanBase;
import com.torvevia.integration.capabilities.logging.LogManager;

public class EnterpriseItemBeanWrapper extends ManagedBeanBase {
	
    private String preferredName = "enterpriseItem"; //$NON-NLS-1$
	
	public EnterpriseItemBeanWrapper() {
		try {
	        super.loadDefinitionFile("/com/torvevia/integration/rad/web/jsf/enterprise/EnterpriseItemBean.xml");//$NON-NLS-1$
	    } catch (Exception e) {
	    	LogManager.getInstance().message(
					LogManager.LOG_LEVEL,
					getClass().getName(),
                    e);
	    }
    }
	
    public String getClassName() {
    	return "businessobjects.EnterpriseItemBean"; //$NON-NLS-1$
    }

    public String getPreferredName() {
        return preferredName;
    }

    public void setPreferredName(String preferredName) {
        this.preferredName = preferredName;
    }
}
