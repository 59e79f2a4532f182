// Stand-in for the RAD page designer (a host program, not rebuilt): an edit of a JSF project's WEB-INF/faces-config.xml over
// the WTP stand-in's FacesConfigArtifactEdit; managed beans added or removed are written by saveIfNecessary.
package com.ibm.etools.jsf.facesconfig;

import com.ibm.etools.jsf.facesconfig.internal.FacesConfigAdapters;
import com.ibm.etools.jsf.facesconfig.model.FacesConfigType;

import org.eclipse.jst.jsf.facesconfig.util.FacesConfigArtifactEdit;

public class FacesConfigEditModel {
    private final FacesConfigArtifactEdit edit;
    private FacesConfigType facesConfig;

    /** A model over the edit (null when the project has no web content to hold a faces-config.xml). */
    public FacesConfigEditModel(FacesConfigArtifactEdit edit) {
        this.edit = edit;
    }

    /** The faces configuration, read on first use; null when there is no faces-config.xml or it can't be read. */
    public FacesConfigType getFacesConfig() {
        if (facesConfig == null && edit != null) {
            org.eclipse.jst.jsf.facesconfig.emf.FacesConfigType fc = edit.getFacesConfig();
            facesConfig = fc == null ? null : FacesConfigAdapters.adapt(fc);
        }
        return facesConfig;
    }

    /** Writes faces-config.xml when managed beans were added or removed. */
    public void saveIfNecessary(Object accessor) {
        if (edit != null) {
            edit.saveIfNecessary(null);
        }
    }

    /** Ends the model's use; unsaved changes are dropped. */
    public void dispose() {
        if (edit != null) {
            edit.dispose();
        }
        facesConfig = null;
    }
}
