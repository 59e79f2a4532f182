// Stand-in for the RAD page designer (a host program, not rebuilt): the project nature of a JSF web project (nature id
// com.ibm.etools.jsf.JSFNature, under which the host registers this class); it hands out edits of the project's
// WEB-INF/faces-config.xml.
package com.ibm.etools.jsf.nature;

import com.ibm.etools.jsf.facesconfig.FacesConfigEditModel;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.jst.jsf.facesconfig.util.FacesConfigArtifactEdit;

public class JSFNature implements IProjectNature {
    private IProject project;

    @Override
    public void configure() {
    }

    @Override
    public void deconfigure() {
    }

    @Override
    public IProject getProject() {
        return project;
    }

    @Override
    public void setProject(IProject project) {
        this.project = project;
    }

    /** An edit of the project's faces-config.xml to read; release it with releaseFacesConfigEditModel. */
    public FacesConfigEditModel getFacesConfigEditModelForRead(Object accessor) {
        return new FacesConfigEditModel(FacesConfigArtifactEdit.getFacesConfigArtifactEditForRead(project, null));
    }

    /** An edit of the project's faces-config.xml to change and save; release it with releaseFacesConfigEditModel. */
    public FacesConfigEditModel getFacesConfigEditModelForWrite(Object accessor) {
        return new FacesConfigEditModel(FacesConfigArtifactEdit.getFacesConfigArtifactEditForWrite(project, null));
    }

    /** Ends the accessor's use of the edit; unsaved changes are dropped. */
    public void releaseFacesConfigEditModel(FacesConfigEditModel model, Object accessor) {
        if (model != null) {
            model.dispose();
        }
    }
}
