package com.torvevia.integration.rad.web.jsf.enterprise;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.EclipseLogger;

import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.osgi.framework.BundleContext;

public class EnterpriseJSFActivator extends AbstractUIPlugin {
    public static final String PLUGIN_ID = "com.torvevia.integration.rad.jsf.ce";//$NON-NLS-1$
    public static final String FACET_ID = "com.torvevia.integration.eclipse.enterprise.facet";//$NON-NLS-1$
    
    //The shared instance.
    private static EnterpriseJSFActivator plugin;
    private EclipseLogger eclipseLogger;


    public EnterpriseJSFActivator() {
        // The shared instance is set here and cleared in stop. getDefault returns null before the
        // plug-in is constructed and after it stops.
        plugin = this;
    }

    public void start(BundleContext context) throws Exception {
        super.start(context);
        
        // create an eclipse specific logger and add it to the logmanager
        eclipseLogger = new EclipseLogger();
        eclipseLogger.setPlugin(this);
        // Adds a new logger on every start; stop removes it.
        LogManager.addLogger(eclipseLogger);
    }


    public void stop(BundleContext context) throws Exception {
        // Removed again, so a stopped plug-in leaves no logger behind.
        LogManager.removeLogger(eclipseLogger);
        super.stop(context);
        // Cleared after super.stop, so the instance is still reachable while the superclass shuts
        // down.
        plugin = null;
    }

    /**
     * Returns the shared instance.
     */
    public static EnterpriseJSFActivator getDefault() {
        return plugin;
    }

    /**
     * Returns an image descriptor for the image file at the given
     * plug-in relative path.
     *
     * @param path the path
     * @return the image descriptor
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
    }
    
    /**
     * simple helper to get an image from the plugin.  Caller must dispose
     * of the image when done.
     * @param fileName file name
     * @return image (null if not found)
     */
    public static Image getImage(String fileName) {
        // The descriptor is null when no image is found at that path. The caller then gets null
        // instead of an exception.
        ImageDescriptor id = getImageDescriptor(fileName);
        if (id == null)
            return null;
        return id.createImage();
    }
	
    /**
     * check whether the project has the enterprise facet installed
     * @param project the IProject
     * @return Whether the project contains the enterprise facet
     */
    public static boolean isProjectContainEnterpriseFacet(IProject project) {
       
        try {
            // Only the facet id is compared, so any installed version of the enterprise facet
            // counts.
            IFacetedProject facetedProject = ProjectFacetsManager.create(project);
            if (facetedProject == null)
                return false;
            for (Iterator iter = facetedProject.getProjectFacets().iterator(); iter.hasNext();) {
                IProjectFacetVersion element = (IProjectFacetVersion)iter.next();
                if (element.getProjectFacet().getId().equals(FACET_ID))
                    return true;
            }
        } catch (CoreException ce) {
            // If the facet lookup fails, the failure is logged and the project is reported as
            // having no enterprise facet.
            LogManager.getInstance().message(
                    LogManager.TRACE_LEVEL,
                    PLUGIN_ID,
                    ce);
        }
        return false;
    }
}
