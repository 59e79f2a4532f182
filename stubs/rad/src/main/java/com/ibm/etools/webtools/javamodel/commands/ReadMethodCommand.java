// Stand-in for the RAD page designer (a host program, not rebuilt): reads a method of a page's code-behind class, found by
// name and the simple names of its parameter types: its body (without braces) and its Javadoc comment.
package com.ibm.etools.webtools.javamodel.commands;

import com.ibm.etools.webtools.javamodel.api.JavaDocInfo;
import com.ibm.etools.webtools.javamodel.api.JavaModel;
import com.ibm.etools.webtools.javamodel.internal.JavaSource;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.JavaModelException;

public class ReadMethodCommand {
    private String identifier;
    private String[] parameters = new String[0];
    private String[] parameterNames = new String[0];
    private String contents;
    private JavaDocInfo javadoc;

    /** The method's name. */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /** The parameter types, as type signatures (Signature.createTypeSignature); matched by simple name. */
    public void setParameters(String[] parameters) {
        this.parameters = parameters == null ? new String[0] : parameters.clone();
    }

    /** The parameter names (not used to find the method). */
    public void setParameterNames(String[] parameterNames) {
        this.parameterNames = parameterNames == null ? new String[0] : parameterNames.clone();
    }

    public void execute(JavaModel model, IProgressMonitor monitor) throws JavaModelException {
        contents = null;
        javadoc = null;
        IMethod method = JavaSource.findMethod(JavaSource.findType(model), identifier, parameters);
        if (method == null) {
            return;
        }
        contents = JavaSource.body(method);
        ISourceRange range = method.getJavadocRange();
        if (range != null && method.getCompilationUnit() != null) {
            String source = method.getCompilationUnit().getSource();
            javadoc = JavaDocInfo.parse(source.substring(range.getOffset(), range.getOffset() + range.getLength()));
        }
    }

    /** The method's body as last read (the statements between its braces); null when there was no such method. */
    public String getContents() {
        return contents;
    }

    /** The method's Javadoc comment as last read; null when it has none or there was no such method. */
    public JavaDocInfo getJavadoc() {
        return javadoc;
    }
}
