// Stand-in for the RAD page designer (a host program, not rebuilt): replaces a method of a page's code-behind class (found by
// name and the simple names of its parameter types) with the one described, in its place; with force, the method is
// added when there is none (and the class made when the page has none yet).
package com.ibm.etools.webtools.javamodel.commands;

import com.ibm.etools.webtools.javamodel.api.JavaModel;
import com.ibm.etools.webtools.javamodel.internal.JavaSource;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

public class UpdateMethodCommand extends CreateMethodCommand {
    private boolean force;

    /** Whether the method is added when there is none to replace. */
    public void setForce(boolean force) {
        this.force = force;
    }

    @Override
    public void execute(JavaModel model, IProgressMonitor monitor) throws JavaModelException {
        IType type = force ? JavaSource.getOrCreateType(model, monitor) : JavaSource.findType(model);
        if (type == null) {
            return;
        }
        IMethod existing = find(type);
        if (existing == null && !force) {
            return;
        }
        IJavaElement sibling = null;
        if (existing != null) {
            IJavaElement[] children = type.getChildren();
            for (int i = 0; i < children.length - 1; i++) {
                if (children[i].equals(existing)) {
                    sibling = children[i + 1];
                }
            }
            existing.delete(true, monitor);
        }
        write(model, type, getIdentifier(), sibling, existing != null, monitor);
    }
}
