// Stand-in for the RAD page designer (a host program, not rebuilt): the data a web project wizard collects for its operations:
// the project they work on.
package com.ibm.wtp.common.operation;

import org.eclipse.core.resources.IProject;

public class WTPOperationDataModel {
    private final IProject targetProject;

    public WTPOperationDataModel(IProject targetProject) {
        this.targetProject = targetProject;
    }

    /** The project the wizard's operations work on. */
    public IProject getTargetProject() {
        return targetProject;
    }
}
