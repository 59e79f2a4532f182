// Stand-in for Eclipse WTP: edits a web component's WEB-INF/web.xml through its WebApp model.
package org.eclipse.jst.j2ee.web.componentcore.util;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.j2ee.webapplication.WebApp;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.standin.internal.facets.FacetedProject;
import org.eclipse.wst.standin.internal.webxml.WebXmlModel;

public final class WebArtifactEdit {
    /** The web application's library folder, relative to the component's root folder. */
    public static final String WEBLIB = "WEB-INF/lib";
    private static final String WEB_XML = "WEB-INF/web.xml";

    private final IFile webXml;
    private WebXmlModel model;
    private boolean disposed;

    private WebArtifactEdit(IFile webXml) {
        this.webXml = webXml;
    }

    /** An edit of the component's web.xml; release it with dispose(). */
    public static WebArtifactEdit getWebArtifactEditForWrite(IVirtualComponent component) {
        if (component == null) {
            throw new IllegalArgumentException("No web component");
        }
        return new WebArtifactEdit(component.getRootFolder().getFile(WEB_XML).getUnderlyingFile());
    }

    /** An edit of the component's web.xml for reading; release it with dispose(). */
    public static WebArtifactEdit getWebArtifactEditForRead(IVirtualComponent component) {
        return getWebArtifactEditForWrite(component);
    }

    /** The web.xml's WebApp, read on first use; an empty 2.4 one when there is no web.xml yet. */
    public WebApp getDeploymentDescriptorRoot() {
        if (disposed) {
            throw new IllegalStateException("The web.xml edit has been disposed");
        }
        if (model == null) {
            IPath location = webXml.getLocation();
            File file = location == null ? null : location.toFile();
            try {
                model = WebXmlModel.load(file);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read " + webXml.getFullPath() + ": " + e.getMessage(), e);
            }
        }
        return model.getWebApp();
    }

    /** Writes web.xml when its model has changed since it was read or last saved. */
    public void saveIfNecessary(IProgressMonitor monitor) {
        if (disposed || model == null || !model.isDirty()) {
            return;
        }
        try {
            FacetedProject.writeFile(webXml, model.serialize(), monitor);
        } catch (CoreException e) {
            throw new IllegalStateException("Cannot save " + webXml.getFullPath() + ": " + e.getStatus().getMessage(), e);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot save " + webXml.getFullPath() + ": " + e.getMessage(), e);
        }
    }

    /** Releases the model; unsaved changes are dropped. */
    public void dispose() {
        disposed = true;
        model = null;
    }
}
