/*
 * Builds UFL library projects and adds functions to them inside the workspace. generateLibrary
 * sets up a Java project whose classpath is the src folder, the JRE container and the plugin's own
 * container. It can also write a library class source file and record that class's qualified name
 * in a persistent project property. generateFunction adds a field and five methods to a given
 * type. It then reads that property back to find the library class and, through a working copy,
 * appends a new instance of the type to the library's functionArray field. format runs the JDT
 * formatter over each generated snippet.
 */
package com.torvevia.integration.eclipse.reporting.ufl.java.internal;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.ProjectUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.ui.CodeGeneration;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.text.edits.TextEdit;

/**
 * Code generator
 */
public class CodeGenerator {

	/** Qualified name use to persist library's class name */
	public static final String LIBRARY_CLASS = "LIBRARY_CLASS";

	/**
	 * Generate the source file of the library class
	 * 
	 * @param project
	 *            Project
	 * @param packageName
	 *            Package name
	 * @param className
	 *            Class name
	 * @return The generated source file
	 */
	private static IFile generateClass(IProject project, String packageName, String className) throws CoreException,
			IOException {
		// Turns dots into folders, for example "a.b" becomes "src/a/b". An empty package gives
		// "src/" itself.
		IPath path = new Path("src/" + packageName.replace('.', '/'));
		IFolder folder = project.getFolder(path);
		ProjectUtil.createFolder(folder);

		IFile file = project.getFile(path.append(className + ".java"));

		StringWriter swriter = new StringWriter();
		PrintWriter writer = new PrintWriter(swriter);
		// The source is written into memory. The flush below is needed so text held in the
		// PrintWriter reaches the StringWriter before toString.
		LibraryClassCodeGenerator.generateLibraryClass(packageName, className, writer);
		writer.flush();

		ByteArrayInputStream stream = null;

		try {
			// Encoded with the project's default charset so the bytes match how the workspace will
			// decode the file.
			stream = new ByteArrayInputStream(swriter.toString().getBytes(project.getDefaultCharset()));
			// An existing file is overwritten (force false, local history kept). create is only
			// used for new files, since it fails on a resource that already exists.
			if (file.exists()) {
				file.setContents(stream, false, true, null);
			} else {
				file.create(stream, false, null);
			}

		} finally {
			if (stream != null) {
				stream.close();
			}

			swriter.close();
		}

		return file;
	}

	/**
	 * Generates a UFL library
	 * 
	 * @param project
	 *            Project
	 * @param locationPath
	 *            Absolute path to the project
	 * @param fullClassName
	 *            Fully qualified classname
	 * @throws CoreException
	 *             If something goes wrong while creating the library
	 */
	public static void generateLibrary(IProject project, IPath locationPath, boolean isGenerateClass,
			String fullClassName) throws CoreException, IOException {
		/** CREATE AND OPEN THE PROJECT */
		if (!project.exists()) {
			// Creates the project at locationPath and opens it, but only when it does not already
			// exist.
			ProjectUtil.createProject(project, locationPath, null);
			project.open(null);
		}

		if (!project.hasNature(JavaCore.NATURE_ID)) {
			ProjectUtil.addNatureToProject(project, JavaCore.NATURE_ID, null);
		}

		String srcFolder = "src";
		IFolder folder = project.getFolder(srcFolder);

		if (!folder.exists()) {
			ProjectUtil.createFolder(folder);
		}

		/** SET CLASSPATH ENTRIES */
		IClasspathEntry[] entries = new IClasspathEntry[3];

		/** SRC ENTRY */
		IPath path = project.getFullPath().append(srcFolder);
		// The entry takes the workspace-relative path, for example /MyLib/src, not the file-system
		// location.
		entries[0] = JavaCore.newSourceEntry(path);

		/** JRE ENTRY */
		entries[1] = JavaCore.newContainerEntry(new Path(JavaRuntime.JRE_CONTAINER));

		/** UFL JAR ENTRY */
		entries[2] = JavaCore.newContainerEntry(new Path(
				"com.torvevia.integration.eclipse.reporting.ufl.java.ClasspathContainer"));

		IJavaProject javaProject = JavaCore.create(project);
		// The raw classpath is replaced as a whole by these three entries.
		javaProject.setRawClasspath(entries, null);

		/** GENERATES CLASS */
		if (isGenerateClass) {
			// A trailing dot would leave an empty class name, so it is rejected before any file is
			// written.
			if (fullClassName.endsWith(".")) {
				throw new IllegalStateException();
			}

			// Splits at the last dot, for example "a.b.Lib" gives package "a.b" and class "Lib".
			// With no dot, the package is empty.
			int lastDot = fullClassName.lastIndexOf(".");

			String packageName;

			String className;

			if (lastDot == -1) {
				packageName = "";
				className = fullClassName;

			} else {
				packageName = fullClassName.substring(0, lastDot);
				className = fullClassName.substring(lastDot + 1);
			}

			generateClass(project, packageName, className);
			// This property is the only link generateFunction uses to find the library class, and
			// it is set only when a class is generated.
			project.setPersistentProperty(new QualifiedName(
					"com.torvevia.integration.eclipse.reporting.ufl.java", LIBRARY_CLASS), fullClassName);
		}
	}

	/**
	 * Generate a user-defined function
	 * 
	 * @param type
	 *            IType for the class
	 * @param imports
	 *            Imports manager
	 * @param monitor
	 *            Progress monitor
	 * @param methodName
	 *            Function name
	 * @param parameters
	 *            Arguments
	 * @param retType
	 *            Return type
	 * @throws CoreException
	 *             If something goes wrong
	 */
	public static void generateFunction(IType type, NewTypeWizardPage.ImportsManager imports, IProgressMonitor monitor,
			String methodName, List parameters, int retType, String pack) throws CoreException {
		// One buffer is reused for each member and emptied after every createField or
		// createMethod.
		StringBuffer buf = new StringBuffer();
		String fieldComment = CodeGeneration.getFieldComment(type.getCompilationUnit(), type
				.getTypeQualifiedName('.'), "myArguments", "\n");

		// Code templates can yield null, and then no comment is emitted.
		if (fieldComment != null) {
			buf.append(fieldComment);
			buf.append("\n");
		}

		/** CREATES myArguments FIELD */
		buf.append(imports.addImport("com.dranetor.reports.formulas.FormulaFunctionArgumentDefinition"));

		// With parameters x and y this builds "…[] myArguments = {new …(\"x\",….T1) ,\nnew
		// …(\"y\",….T2) };". An empty list gives "{};".
		buf
				.append("[] myArguments = {");
		Iterator it = parameters.iterator();
		boolean isFirst = true;

		while (it.hasNext()) {
			if (!isFirst) {
				buf.append(",\n");
			}

			// Each list element must be a Parameter; any other element type fails this cast.
			Parameter param = (Parameter) it.next();
			buf.append("new "
					+ imports
							.addImport("com.dranetor.reports.formulas.functions.CommonArguments"));

			buf.append("(\"" + param.getName() + "\",");
			buf
					.append(imports
							.addImport("com.dranetor.reports.formulas.FormulaValueTypeReference"));
			buf.append('.');
			buf.append(param.getType());
			buf.append(") ");
			isFirst = false;
		}

		buf.append("};");
		buf.append("\n");
		// The field is inserted as built, without passing through format, and with no sibling it
		// goes at the end of the type.
		type.createField(buf.toString(), null, false, null);
		buf.delete(0, buf.length());

		/** CREATES getIdentifier() METHOD */
		String comment = CodeGeneration.getMethodComment(type.getCompilationUnit(), type
				.getTypeQualifiedName('.'), "getIdentifier", new String[0], new String[0], Signature
				.createTypeSignature(imports.addImport("java.lang.String"), true), null, "\n");

		if (comment != null) {
			buf.append(comment);
			buf.append("\n");
		}

		buf.append("public ").append(imports.addImport("java.lang.String")).append(" getIdentifier() {");
		buf.append("\n");
		String content = CodeGeneration.getMethodBodyContent(type.getCompilationUnit(), type
				.getTypeQualifiedName('.'), "getIdentifier", false, "", "\n");

		if (content != null && content.length() != 0) {
			buf.append(content);
		}

		// The function name becomes a string literal, for example methodName "sum" gives return
		// "sum";.
		buf.append(" return \"").append(methodName).append("\";");
		buf.append("\n");
		buf.append("}");

		// Every method is formatted as class-body code before createMethod, so the inserted code
		// follows the formatter settings.
		String methodContent = format(buf.toString(), type, 0, "\n");
		type.createMethod(methodContent, null, false, null);
		buf.delete(0, buf.length());

		/** CREATES getReturnType() METHOD */
		buf.append("public ").append(
				imports.addImport("com.dranetor.reports.common.value.FormulaValueType")).append(
				" getReturnType() {");
		buf.append("\n");
		content = CodeGeneration.getMethodBodyContent(type.getCompilationUnit(),
				type.getTypeQualifiedName('.'), "getReturnType", false, "", "\n");

		if (content != null && content.length() != 0) {
			buf.append(content);
		}

		// retType is an index into RETURN_TYPES, and the same index is passed to
		// ReturnCodeGenerator below.
		buf.append(" return ").append(
				imports.addImport("com.dranetor.reports.common.value.FormulaValueType")).append(".")
				.append(Constants.RETURN_TYPES[retType]).append(";");
		buf.append("\n");
		buf.append("}");

		methodContent = format(buf.toString(), type, 0, "\n");
		type.createMethod(methodContent, null, false, null);
		buf.delete(0, buf.length());

		/** CREATES getArguments() METHOD */
		buf.append("public ").append(
				imports.addImport("com.dranetor.reports.formulas.FormulaFunctionArgumentDefinition"))
				.append("[] getArguments() {");
		buf.append("\n");
		content = CodeGeneration.getMethodBodyContent(type.getCompilationUnit(),
				type.getTypeQualifiedName('.'), "getArguments", false, "", "\n");

		if (content != null && content.length() != 0) {
			buf.append(content);
		}

		buf.append(" return myArguments;");
		buf.append("\n");
		buf.append("}");

		methodContent = format(buf.toString(), type, 0, "\n");
		type.createMethod(methodContent, null, false, null);
		buf.delete(0, buf.length());

		/** CREATES validateArgumentValues() METHOD */
		buf.append("public void validateArgumentValues(").append(
				imports.addImport("com.dranetor.reports.formulas.FormulaValueReference")).append(
				"[] arguments) throws ").append(
				imports.addImport("com.dranetor.reports.formulas.FormulaFunctionCallException"))
				.append(" {");
		buf.append("\n");
		content = CodeGeneration.getMethodBodyContent(type.getCompilationUnit(),
				type.getTypeQualifiedName('.'), "validateArgumentValues", false, "", "\n");

		if (content != null && content.length() != 0) {
			buf.append(content);
		}

		// The body holds only what the method-body template supplies.
		buf.append("}");

		methodContent = format(buf.toString(), type, 0, "\n");
		type.createMethod(methodContent, null, false, null);
		buf.delete(0, buf.length());

		/** CREATES evaluate() METHOD */
		buf.append("public ").append(
				imports.addImport("com.dranetor.reports.common.value.FormulaValue")).append(
				" evaluate(").append(
				imports.addImport("com.dranetor.reports.formulas.FormulaValueReference")).append(
				"[] arguments) throws ").append(
				imports.addImport("com.dranetor.reports.formulas.FormulaFunctionCallException"))
				.append(" {");
		buf.append("\n");
		content = CodeGeneration.getMethodBodyContent(type.getCompilationUnit(),
				type.getTypeQualifiedName('.'), "evaluate", false, "", "\n");

		if (content != null && content.length() != 0) {
			buf.append(content);
		}

		// Adds one block per parameter, each given its position in the argument array.
		for (int i = 0; i < parameters.size(); i++) {
			Parameter param = (Parameter) parameters.get(i);
			buf.append(ParameterCodeGenerator.getCode(imports, param.getName(), param.getType(), i));
		}

		buf.append(ReturnCodeGenerator.getReturnCode(imports, retType));

		buf.append("\n");
		buf.append("}");

		methodContent = format(buf.toString(), type, 0, "\n");
		type.createMethod(methodContent, null, false, null);

		/** REGISTERS THE FUNCTION TO THE LIBRARY'S FUNCTION ARRAY if it is possible */
		IProject project = type.getResource().getProject();
		IJavaProject javaProject = JavaCore.create(project);

		if (javaProject != null) {
			String fullyQualifiedLibraryName = project.getPersistentProperty(new QualifiedName(
					"com.torvevia.integration.eclipse.reporting.ufl.java", LIBRARY_CLASS));

			// No property means the library was created without a generated class, so registration
			// is skipped and only the new members remain.
			if (fullyQualifiedLibraryName != null) {
				/** GETS LIBRARY CLASS FROM FULLY QUALIFIED NAME */
				IType libraryType = javaProject.findType(fullyQualifiedLibraryName);

				if (libraryType != null) {
					// All edits go through a working copy, so the file changes only when
					// commitWorkingCopy runs.
					ICompilationUnit libraryCompilationUnit = JavaCore.createCompilationUnitFrom((IFile) libraryType
							.getUnderlyingResource());

					if (libraryCompilationUnit != null) {
						ICompilationUnit workingCopy = libraryCompilationUnit.getWorkingCopy(monitor);
						try {
						IType[] types = workingCopy.getAllTypes();

						if (types.length > 0) {
							/** GETS FUNCTION ARRAY FIELD */
							IField functionArrayField = types[0].getField("functionArray");

							/** GETS THE DECLARATION OF THE FIELD THAT WE WANT TO MODIFY */
							String source = functionArrayField.getSource();

							// The greedy groups split the declaration around its outermost braces,
							// for example "X[] functionArray = {new A()};" gives "X[]
							// functionArray = ", "new A()" and ";".
							Pattern pattern = Pattern.compile("(.*)\\{(.*)?\\}(.*)", Pattern.DOTALL | Pattern.MULTILINE);
							Matcher matcher = pattern.matcher(source);

							if (matcher.find()) {
								String output = "";
								String previousContent = matcher.group(2).trim();

								// An empty initializer gets no leading comma, so the first
								// function becomes "{new p.F()}".
								if (previousContent.length() > 0) {
									output = previousContent + ", ";
								}

								output = matcher.group(1) + "{" + output;
								// Written fully qualified, so the library class needs no new
								// import.
								output += "new " + type.getFullyQualifiedName() + "()}" + matcher.group(3);

								output = format(output, types[0], 0, "\n");

								// The old declaration is deleted and the rebuilt one inserted, so
								// the field moves to the end of the type.
								functionArrayField.delete(true, monitor);
								types[0].createField(output, null, true, monitor);

								workingCopy.commitWorkingCopy(true, monitor);
							}
						}
						} finally {
							// Runs whether or not the commit happened, releasing the working copy.
							workingCopy.discardWorkingCopy();
						}
					}
				}
			}
		}

		// The monitor is only told the work is done when one was passed in.
		if (monitor != null) {
			monitor.done();
		}
	}

	/**
	 * Takes un unformated source string and formats it as class body declarations.
	 * 
	 * @param source
	 *            The source to format
	 * @param objectClass
	 *            The enclosing element of the code snippet (not used)
	 * @param indent
	 *            The initial level of indentation
	 * @param lineDelim
	 *            The line delimiter to use
	 * 
	 * @return the formated code snippet
	 */
	public static String format(String source, IJavaElement objectClass, int indent, String lineDelim) {
		// The snippet is parsed as members of a class body. objectClass is never read.
		TextEdit textEdit = ToolFactory.createCodeFormatter(null).format(CodeFormatter.K_CLASS_BODY_DECLARATIONS,
				source, 0, source.length(), indent, lineDelim);

		String formattedContent;

		// A null edit means the formatter could not handle the snippet, and the unformatted source
		// is returned.
		if (textEdit != null) {
			Document document = new Document(source);

			try {
				textEdit.apply(document);

			} catch (BadLocationException e) {
				// The failure is logged at trace level only, and whatever the document then holds
				// is returned.
				LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.eclipse.reporting.ufl.java", e);
			}

			formattedContent = document.get();

		} else {
			formattedContent = source;
		}

		return formattedContent;
	}
}
