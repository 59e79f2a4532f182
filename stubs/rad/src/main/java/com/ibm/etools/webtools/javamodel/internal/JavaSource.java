// Stand-in for the RAD page designer (a host program, not rebuilt): reads and changes a page's code-behind Java class
// through JDT for the page-code commands: finds the class (creating its compilation unit when asked to), its fields and
// methods (a method by name and the simple names of its parameter types), a method's body, adds imports and formats
// generated members.
package com.ibm.etools.webtools.javamodel.internal;

import com.ibm.etools.webtools.javamodel.api.JavaModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.compiler.IScanner;
import org.eclipse.jdt.core.compiler.ITerminalSymbols;
import org.eclipse.jdt.core.compiler.InvalidInputException;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.TextEdit;

public final class JavaSource {
    private JavaSource() {
    }

    /** The compilation unit of the model's Java file (a handle; it may not exist yet); null without a file. */
    public static ICompilationUnit unit(JavaModel model) {
        IFile file = model == null ? null : model.getJavaFile();
        return file == null ? null : JavaCore.createCompilationUnitFrom(file);
    }

    /** The code-behind class: the type named like the file, else the file's first type; null when there is none. */
    public static IType findType(JavaModel model) throws JavaModelException {
        ICompilationUnit cu = unit(model);
        if (cu == null || !cu.exists()) {
            return null;
        }
        IType type = cu.getType(baseName(model.getJavaFile()));
        if (type.exists()) {
            return type;
        }
        IType[] types = cu.getTypes();
        return types.length > 0 ? types[0] : null;
    }

    /**
     * The code-behind class; when its file does not exist yet it is made: a public class named like the file, in the
     * package its folder gives below the source folder, with the getFacesContext() the generated getters call.
     */
    public static IType getOrCreateType(JavaModel model, IProgressMonitor monitor) throws JavaModelException {
        IType type = findType(model);
        if (type != null) {
            return type;
        }
        IFile file = model == null ? null : model.getJavaFile();
        if (file == null) {
            throw error("The page has no code-behind file");
        }
        IPackageFragmentRoot root = sourceRootOf(file);
        if (root == null) {
            throw error(file.getFullPath() + " is not in a source folder of a Java project");
        }
        String pkg = String.join(".",
                file.getFullPath().removeFirstSegments(root.getPath().segmentCount()).removeLastSegments(1).segments());
        String name = baseName(file);
        StringBuilder src = new StringBuilder();
        if (!pkg.isEmpty()) {
            src.append("package ").append(pkg).append(";\n\n");
        }
        src.append("import javax.faces.context.FacesContext;\n\n")
                .append("/**\n * Page code of ").append(name).append(".\n */\n")
                .append("public class ").append(name).append(" {\n\n")
                .append("    protected FacesContext getFacesContext() {\n")
                .append("        return FacesContext.getCurrentInstance();\n")
                .append("    }\n")
                .append("}\n");
        IPackageFragment fragment = root.createPackageFragment(pkg, true, monitor);
        ICompilationUnit cu = fragment.createCompilationUnit(file.getName(), src.toString(), false, monitor);
        return cu.getType(name);
    }

    private static IPackageFragmentRoot sourceRootOf(IFile file) throws JavaModelException {
        IJavaProject project = JavaCore.create(file.getProject());
        if (project == null || !project.exists()) {
            return null;
        }
        for (IPackageFragmentRoot root : project.getPackageFragmentRoots()) {
            if (root.getKind() == IPackageFragmentRoot.K_SOURCE && root.getPath().isPrefixOf(file.getFullPath())) {
                return root;
            }
        }
        return null;
    }

    private static String baseName(IFile file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static JavaModelException error(String message) {
        return new JavaModelException(new CoreException(new Status(IStatus.ERROR, JavaCore.PLUGIN_ID, message)));
    }

    /**
     * The type's method of that name whose parameter types have the same simple names as the given ones (type
     * signatures or names; null to match any parameters); null when there is none.
     */
    public static IMethod findMethod(IType type, String name, String[] parameters) throws JavaModelException {
        if (type == null || name == null) {
            return null;
        }
        for (IMethod method : type.getMethods()) {
            if (!name.equals(method.getElementName())) {
                continue;
            }
            if (parameters == null) {
                return method;
            }
            String[] types = method.getParameterTypes();
            if (types.length != parameters.length) {
                continue;
            }
            boolean same = true;
            for (int i = 0; i < types.length && same; i++) {
                same = simpleName(types[i]).equals(simpleName(parameters[i]));
            }
            if (same) {
                return method;
            }
        }
        return null;
    }

    /** Whether the string is a type signature ("QActionEvent;", "Ljava.lang.String;", "[I") rather than a name. */
    private static boolean isSignature(String s) {
        return s.endsWith(";") || s.startsWith("[") || (s.length() == 1 && "BCDFIJSZV".contains(s));
    }

    /** The type as written in source, from a type signature or a type name. */
    public static String typeName(String signatureOrName) {
        return isSignature(signatureOrName) ? Signature.toString(signatureOrName) : signatureOrName;
    }

    /** The simple name of a type signature or type name ("javax.faces.event.ActionEvent" gives "ActionEvent"). */
    public static String simpleName(String signatureOrName) {
        String name = typeName(signatureOrName);
        String erasure = name.indexOf('<') >= 0 ? name.substring(0, name.indexOf('<')) + name.substring(name.lastIndexOf('>') + 1) : name;
        return Signature.getSimpleName(erasure);
    }

    /**
     * The method's body without its braces, with the lines' common indentation and the blank lines around it taken
     * off ("" for an empty body or a method without one).
     */
    public static String body(IMethod method) throws JavaModelException {
        String src = method.getSource();
        if (src == null) {
            return "";
        }
        IScanner scanner = ToolFactory.createScanner(false, false, false, false);
        scanner.setSource(src.toCharArray());
        int start = -1;
        int end = -1;
        try {
            int token;
            int previous = -1;
            String previousText = null;
            boolean afterName = false;
            int parens = 0;
            int braces = 0;
            while ((token = scanner.getNextToken()) != ITerminalSymbols.TokenNameEOF) {
                if (start < 0) {
                    if (!afterName) {
                        afterName = token == ITerminalSymbols.TokenNameLPAREN
                                && previous == ITerminalSymbols.TokenNameIdentifier
                                && method.getElementName().equals(previousText);
                        if (afterName) {
                            parens = 1;
                        }
                    } else if (parens > 0) {
                        if (token == ITerminalSymbols.TokenNameLPAREN) {
                            parens++;
                        } else if (token == ITerminalSymbols.TokenNameRPAREN) {
                            parens--;
                        }
                    } else if (token == ITerminalSymbols.TokenNameLBRACE) {
                        start = scanner.getCurrentTokenEndPosition() + 1;
                        braces = 1;
                    } else if (token == ITerminalSymbols.TokenNameSEMICOLON) {
                        return "";
                    }
                } else if (token == ITerminalSymbols.TokenNameLBRACE) {
                    braces++;
                } else if (token == ITerminalSymbols.TokenNameRBRACE && --braces == 0) {
                    end = scanner.getCurrentTokenStartPosition();
                    break;
                }
                previous = token;
                previousText = new String(scanner.getCurrentTokenSource());
            }
        } catch (InvalidInputException e) {
            return "";
        }
        if (start < 0 || end < start) {
            return "";
        }
        return unindent(src.substring(start, end));
    }

    private static String unindent(String text) {
        List<String> lines = new ArrayList<>(List.of(text.split("\r?\n", -1)));
        while (!lines.isEmpty() && lines.get(0).trim().isEmpty()) {
            lines.remove(0);
        }
        while (!lines.isEmpty() && lines.get(lines.size() - 1).trim().isEmpty()) {
            lines.remove(lines.size() - 1);
        }
        int indent = Integer.MAX_VALUE;
        for (String line : lines) {
            if (!line.trim().isEmpty()) {
                int i = 0;
                while (i < line.length() && Character.isWhitespace(line.charAt(i))) {
                    i++;
                }
                indent = Math.min(indent, i);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line.trim().isEmpty() ? "" : line.substring(indent));
        }
        return sb.toString();
    }

    /** Imports the type into the unit unless it needs no import (java.lang, its own package) or is imported already. */
    public static void addImport(ICompilationUnit cu, String qualifiedName, IProgressMonitor monitor)
            throws JavaModelException {
        if (cu == null || qualifiedName == null) {
            return;
        }
        String name = qualifiedName.indexOf('<') >= 0 ? qualifiedName.substring(0, qualifiedName.indexOf('<'))
                : qualifiedName;
        while (name.endsWith("[]")) {
            name = name.substring(0, name.length() - 2);
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return;
        }
        String pkg = name.substring(0, dot);
        IPackageFragment own = (IPackageFragment) cu.getAncestor(IJavaElement.PACKAGE_FRAGMENT);
        if (pkg.equals("java.lang") || (own != null && pkg.equals(own.getElementName()))) {
            return;
        }
        if (!cu.getImport(name).exists()) {
            cu.createImport(name, null, monitor);
        }
    }

    /** The members' source formatted with the project's formatter settings (as given when it can't be formatted). */
    public static String format(ICompilationUnit cu, String source) {
        Map<String, String> options = cu == null ? JavaCore.getOptions() : cu.getJavaProject().getOptions(true);
        CodeFormatter formatter = ToolFactory.createCodeFormatter(options);
        TextEdit edit = formatter.format(CodeFormatter.K_CLASS_BODY_DECLARATIONS, source, 0, source.length(), 0, "\n");
        if (edit == null) {
            return source;
        }
        Document doc = new Document(source);
        try {
            edit.apply(doc);
        } catch (MalformedTreeException | BadLocationException e) {
            return source;
        }
        return doc.get();
    }
}
