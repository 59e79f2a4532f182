// Stand-in for the RAD page designer (a host program, not rebuilt): adds a method to a page's code-behind class (making the
// class when the page has none yet): its Javadoc, modifier, return type, parameters (type signatures) and body; when a
// method of that name and those parameter types exists, a number is appended to the name (getActualIdentifer).
// buildMethod gives the method's source and may be overridden to change it.
package com.ibm.etools.webtools.javamodel.commands;

import com.ibm.etools.webtools.javamodel.api.JavaDocInfo;
import com.ibm.etools.webtools.javamodel.api.JavaModel;
import com.ibm.etools.webtools.javamodel.internal.JavaSource;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;

public class CreateMethodCommand {
    private JavaDocInfo javadoc;
    private String identifier;
    private String modifier = "";
    private String[] parameters = new String[0];
    private String[] parameterNames = new String[0];
    private String returnType = "void";
    private boolean addImports;
    private String contents = "";
    private String actualIdentifier;

    /** The method's Javadoc comment; null for none. */
    public void setJavadoc(JavaDocInfo javadoc) {
        this.javadoc = javadoc;
    }

    /** The Javadoc comment set so far, or null. */
    public JavaDocInfo getJavadoc() {
        return javadoc;
    }

    /** The method's name. */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /** The modifiers as written, e.g. "public". */
    public void setModifier(String modifier) {
        this.modifier = modifier == null ? "" : modifier;
    }

    /** The parameter types, as type signatures (Signature.createTypeSignature) or type names. */
    public void setParameters(String[] parameters) {
        this.parameters = parameters == null ? new String[0] : parameters.clone();
    }

    public void setParameterNames(String[] parameterNames) {
        this.parameterNames = parameterNames == null ? new String[0] : parameterNames.clone();
    }

    /** The return type, a type name ("void", "com.acme.Report") or type signature. */
    public void setReturnType(String returnType) {
        this.returnType = returnType == null ? "void" : returnType;
    }

    /** Whether qualified return and parameter types are imported and written by their simple names. */
    public void setAddImports(boolean addImports) {
        this.addImports = addImports;
    }

    /** The method's body: the statements between its braces. */
    public void setContents(String contents) {
        this.contents = contents == null ? "" : contents;
    }

    public void execute(JavaModel model, IProgressMonitor monitor) throws JavaModelException {
        IType type = JavaSource.getOrCreateType(model, monitor);
        String name = identifier;
        for (int i = 2; JavaSource.findMethod(type, name, parameters) != null; i++) {
            name = identifier + i;
        }
        write(model, type, name, null, false, monitor);
    }

    /** The method's name as created: the identifier, with a number appended when it was taken. */
    public String getActualIdentifer() {
        return actualIdentifier;
    }

    /** Writes the method named name before sibling (at the end for null); with imports first when asked for. */
    void write(JavaModel model, IType type, String name, IJavaElement sibling, boolean replacing,
            IProgressMonitor monitor) throws JavaModelException {
        actualIdentifier = name;
        ICompilationUnit cu = type.getCompilationUnit();
        if (addImports) {
            JavaSource.addImport(cu, JavaSource.typeName(returnType), monitor);
            for (String p : parameters) {
                JavaSource.addImport(cu, JavaSource.typeName(p), monitor);
            }
        }
        String source = JavaSource.format(cu, buildMethod(model, replacing));
        type.createMethod(source, sibling, false, monitor);
    }

    /**
     * The method's source: its Javadoc comment (when set), then the declaration and body. replacing tells whether it
     * replaces an existing method (an update) rather than adding one.
     */
    protected String buildMethod(JavaModel model, boolean replacing) {
        StringBuilder sb = new StringBuilder();
        if (javadoc != null) {
            sb.append(javadoc.getSource());
        }
        if (!modifier.trim().isEmpty()) {
            sb.append(modifier.trim()).append(' ');
        }
        sb.append(type(returnType)).append(' ').append(actualIdentifier != null ? actualIdentifier : identifier)
                .append('(');
        for (int i = 0; i < parameters.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            String name = i < parameterNames.length && parameterNames[i] != null ? parameterNames[i] : "arg" + i;
            sb.append(type(parameters[i])).append(' ').append(name);
        }
        sb.append(") {\n").append(contents);
        if (!contents.endsWith("\n")) {
            sb.append('\n');
        }
        return sb.append("}\n").toString();
    }

    private String type(String signatureOrName) {
        String name = JavaSource.typeName(signatureOrName);
        return addImports ? Signature.getSimpleName(name) : name;
    }

    /** The method of that name and parameter types in the type, or null. */
    IMethod find(IType type) throws JavaModelException {
        return JavaSource.findMethod(type, identifier, parameters);
    }

    String getIdentifier() {
        return identifier;
    }
}
