// Stand-in for the RAD page designer (a host program, not rebuilt): deletes a method of a page's code-behind class, found by
// name and the simple names of its parameter types; nothing happens when there is no such method.
package com.ibm.etools.webtools.javamodel.commands;

import com.ibm.etools.webtools.javamodel.api.JavaModel;
import com.ibm.etools.webtools.javamodel.internal.JavaSource;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;

public class DeleteMethodCommand {
    private String identifier;
    private String[] parameters = new String[0];
    private String[] parameterNames = new String[0];

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /** The parameter types, as type signatures; matched by simple name. */
    public void setParameters(String[] parameters) {
        this.parameters = parameters == null ? new String[0] : parameters.clone();
    }

    /** The parameter names (not used to find the method). */
    public void setParameterNames(String[] parameterNames) {
        this.parameterNames = parameterNames == null ? new String[0] : parameterNames.clone();
    }

    public void execute(JavaModel model, IProgressMonitor monitor) throws JavaModelException {
        IMethod method = JavaSource.findMethod(JavaSource.findType(model), identifier, parameters);
        if (method != null) {
            method.delete(true, monitor);
        }
    }
}
