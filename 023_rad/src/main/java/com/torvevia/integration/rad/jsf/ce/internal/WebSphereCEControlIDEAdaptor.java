package com.torvevia.integration.rad.jsf.ce.internal;

import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;
import com.torvevia.integration.rad.jsf.shared.RADJSFIDEAdaptorBase;

/**
 * The IDE adaptor for the enterprise JSF controls of the older line: RAD's JSF page and web project support from
 * RADJSFIDEAdaptorBase (getDialogParent included), with the integration home of this plug-in.
 */
public class WebSphereCEControlIDEAdaptor extends RADJSFIDEAdaptorBase
{
    /**
     * Get the integration home
     */
    public String getIntegrationHome()
    {
        return super.getIntegrationHome(BusinessObjectsCEJSFPlugin.getInstance());
    }
}
