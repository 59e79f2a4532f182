// Stand-in for the RAD page designer (a host program, not rebuilt): the web project wizard's description of a web project: the
// project and the ids of the features to add to it.
package com.ibm.iwt.webproject;

import org.eclipse.core.resources.IProject;

public class WebProjectInfo implements IWebProjectWizardInfo {
    private IProject project;
    private String[] featureIds = new String[0];

    public void setProject(IProject project) {
        this.project = project;
    }

    /** The project's name, or null before a project is set. */
    @Override
    public String getProjectName() {
        return project == null ? null : project.getName();
    }

    /** The ids of the features to add to the project. */
    public void setFeatureIds(String[] featureIds) {
        this.featureIds = featureIds == null ? new String[0] : featureIds.clone();
    }
}
