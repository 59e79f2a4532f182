// Stand-in for Eclipse WTP: the property tester org.eclipse.wst.common.project.facet.core.projectFacet, true for a
// project that has the facet whose id is the expected value.
package org.eclipse.wst.standin.internal.facets;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public final class FacetPropertyTester extends PropertyTester {
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        if (!(receiver instanceof IProject) || expectedValue == null) {
            return false;
        }
        try {
            IFacetedProject project = FacetedProject.open((IProject) receiver);
            if (project != null) {
                for (IProjectFacetVersion fv : project.getProjectFacets()) {
                    // Only the facet id is compared, whereas WTP's tester also accepts id:version
                    // values and checks the version too.
                    if (fv.getProjectFacet().getId().equals(expectedValue.toString())) {
                        return true;
                    }
                }
            }
        } catch (CoreException e) {
            return false;
        }
        return false;
    }
}
