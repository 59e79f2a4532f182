/*
 * Inserts a page viewer tag into a JSF page through an IDE adaptor, and forwards control and
 * managed-bean insertion to a JSFControllerBase it owns. insertViewer turns the caller's property
 * categories into a map from name to string. It adds the viewer name and report source, then hands
 * the map with the shared PageViewerControl to the same base.
 */
package com.torvevia.integration.jsf.report;

import com.torvevia.integration.jsf.IJSFController;
import com.torvevia.integration.jsf.IJSFIDEAdaptor;
import com.torvevia.integration.jsf.InsertControlInfo;
import com.torvevia.integration.jsf.JSFControllerBase;
import com.torvevia.integration.jsf.model.IControl;
import com.torvevia.integration.jsf.model.IManagedBean;
import com.torvevia.integration.jsf.report.model.controls.PageViewerControl;
import com.torvevia.integration.report.LibraryConfigurationException;
import com.torvevia.integration.report.viewer.IIDEAdaptor;
import com.torvevia.integration.report.viewer.JSPViewerController;
import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JSFViewerController extends JSPViewerController implements IJSFController
{
    private JSFControllerBase m_controllerBase = new JSFControllerBase();
    /**
     * Static, so every controller instance inserts with one shared PageViewerControl.
     */
    private static final IControl m_control = new PageViewerControl();

    public void insertControl(InsertControlInfo controlInfo, IJSFIDEAdaptor adaptor)
    {
        m_controllerBase.insertControl(controlInfo, adaptor);
    }
        public String insertManagedBean(IManagedBean bean, String specifiedName, Map managedProperties, String scope,
    IJSFIDEAdaptor adaptor)
    {
        return m_controllerBase.insertManagedBean(bean, specifiedName, managedProperties, scope, adaptor);
    }   
    
    
    public void insertViewer(
            String viewerName,
            String reportName,
            ArrayList viewerProperties,
            IJSFIDEAdaptor adaptor)
    {
        HashMap props = new HashMap();
        for (int i = 0; i < viewerProperties.size(); i++)
        {
            PropertyCategory currentCategory = (PropertyCategory)viewerProperties.get(i);
            for (int j = 0; j < currentCategory.getNumberOfProperties(); j++)
            {
                Property currentProperty = currentCategory.getPropertyAt(j);
               
                // Only properties whose current value differs from the default are written. equals
                // is called on the default, so each default must be non-null.
                Object defaultValue = currentProperty.getDefaultValue();
                Object currentValue = currentProperty.getCurrentValue();
                if (!defaultValue.equals(currentValue))
                {
                    props.put(currentProperty.getName(), String.valueOf(currentProperty.getCurrentValue()));
                }
            }
        }
        
        // Put after the loop, so these two entries replace any same-named category property.
        props.put("viewerName", viewerName);
         
        // Wrapped as a JSF expression: a reportName of myReport becomes #{myReport}.
        props.put("reportSource", "#{" + reportName + "}");
        

            m_controllerBase.insertControl(
                    new InsertControlInfo(m_control, false, props),
                    adaptor);
    }
    
    public void prepareWebAppForLibrary(IIDEAdaptor adaptor, String toolVersion) throws LibraryConfigurationException
    {
        // Delegates to the parent overload, adding this package-style identifier as its extra
        // argument.
        super.prepareWebAppForLibrary(adaptor, "com.torvevia.integration.jsf.report.viewer", toolVersion );        
    }
}
