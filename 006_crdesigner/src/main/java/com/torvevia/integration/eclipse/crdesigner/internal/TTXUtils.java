package com.torvevia.integration.eclipse.crdesigner.internal;

import com.torvevia.integration.eclipse.crdesigner.CrystalReportsDesignerPlugin;
import com.torvevia.integration.eclipse.shared.Tracer;

import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.PlatformUI;

/**
 * Routines that have to do with ttx files under a project
 */
public class TTXUtils {

    /**
     * Returns a list of all the ttx files under a given project.
     *
     * @param project <CODE>IProject</CODE>
     * @return List of all the ttx files in the given project
     */
    public static List getTTXFileLocationsInProject(final IProject project) {
        // Failures are logged and shown rather than thrown, so callers always get a list, possibly
        // empty.
        List results = new Vector();
        try {
            project.accept(new TTXUtils.ResourceVisitor(results));
        } catch (CoreException ex) {
            // Files found before the failure stay in the returned list.
            Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(), PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), TTXUtils.class.getName(), ex);
        }
        return results;
    }

    /**
     * Supporting class for getTTXFileLocationsInProject
     */
    static class ResourceVisitor implements IResourceVisitor {
        private List m_results;

        public ResourceVisitor(final List results) {
            m_results = results;
        }

        /**
         * Visits a resource.
         *
         * @param resource <CODE>IResource</CODE>
         * @return true so that the children are visited too
         */
        public boolean visit(final IResource resource) throws CoreException {
            if (resource instanceof IFile) {
                // Files without an extension return null here, hence the check before equals.
                if (resource.getFileExtension() != null) {
                    // The match is case-sensitive: "Report.TTX" is not collected.
                    if (resource.getFileExtension().equals("ttx")) //$NON-NLS-1$
                    {
                        // Collects the file-system path, not the workspace-relative path.
                        m_results.add(resource.getLocation().toOSString());
                    }
                }
            }
            // Returning true for every resource makes the visit cover the whole project tree,
            // folders included.
            return true;
        }
    }
}
