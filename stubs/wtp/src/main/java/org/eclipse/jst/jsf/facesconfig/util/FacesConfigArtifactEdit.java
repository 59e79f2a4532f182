// Stand-in for Eclipse WTP (JSF tools): edits a web project's faces configuration (WEB-INF/faces-config.xml).
package org.eclipse.jst.jsf.facesconfig.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.jsf.facesconfig.emf.FacesConfigType;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.standin.internal.facets.FacetedProject;
import org.eclipse.wst.standin.internal.webxml.FacesConfigModel;

public final class FacesConfigArtifactEdit {
    private static final String FACES_CONFIG = "WEB-INF/faces-config.xml";

    private final IFile file;
    private FacesConfigModel model;

    private FacesConfigArtifactEdit(IFile file) {
        this.file = file;
    }

    /** An edit of the project's faces configuration (uri relative to WebContent, the default one for null). */
    public static FacesConfigArtifactEdit getFacesConfigArtifactEditForRead(IProject project, String uri) {
        if (project == null || !project.isAccessible()) {
            return null;
        }
        return new FacesConfigArtifactEdit(ComponentCore.createComponent(project).getRootFolder()
                .getFile(uri == null ? FACES_CONFIG : uri).getUnderlyingFile());
    }

    public static FacesConfigArtifactEdit getFacesConfigArtifactEditForWrite(IProject project, String uri) {
        return getFacesConfigArtifactEditForRead(project, uri);
    }

    /** The faces configuration, read on first use; null when the file is missing or can't be read. */
    public FacesConfigType getFacesConfig() {
        if (model == null && file.getLocation() != null && file.getLocation().toFile().isFile()) {
            try {
                model = FacesConfigModel.load(file.getLocation().toFile());
            } catch (Exception e) {
                return null;
            }
        }
        return model == null ? null : model.getFacesConfig();
    }

    /** Writes the file when managed beans were added or removed. */
    public void saveIfNecessary(IProgressMonitor monitor) {
        if (model == null || !model.isDirty()) {
            return;
        }
        try {
            FacetedProject.writeFile(file, model.serialize(), monitor);
        } catch (CoreException e) {
            throw new IllegalStateException("Cannot save " + file.getFullPath() + ": " + e.getStatus().getMessage(), e);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot save " + file.getFullPath() + ": " + e.getMessage(), e);
        }
    }

    /** Releases the model; unsaved changes are dropped. */
    public void dispose() {
        model = null;
    }
}
