package com.torvevia.integration.eclipse.reporting.ufl.java.internal;

import java.io.PrintWriter;

/**
 * Generates the code for the library class
 */
public class LibraryClassCodeGenerator
{
	/**
	 * Generates the body of the library class
	 * 
	 * @param packageName the name of the Java package
	 * @param className the name of the Java class
	 * @param out the PrintWriter
	 */
	public static void generateLibraryClass(String packageName, String className, PrintWriter out)
	{
		// An empty package name means the default package. No package line is written then,
		// because "package ;" does not compile. A null name throws here.
		if (packageName.length() > 0)
		{
			out.println("package " + packageName + ";"); //$NON-NLS-1$ //$NON-NLS-2$
			out.println();
		}
		// This wildcard import brings FormulaFunctionLibrary and FormulaFunction into scope for
		// the class text written below.
		out.println("import " + Constants.REPORTS_FORMULAS_NAMESPACE + ";");
		out.println();
		out.println("/**");
		out.println(" * @author Sample Author");
		out.println(" * This sample demonstrates how to create the library that will");
		out.println(" * contain the set of custom functions");
		out.println(" */");
		out.println("public class " + className + " implements FormulaFunctionLibrary {");
		out.println();
		out.println("\t//Defines the list of functions that are contained in this library");
		// The array starts empty, so size() returns 0 and any getFunction call throws until
		// functions are added.
		out.println("\tprivate FormulaFunction[] functionArray = {}; ");
		out.println();
		out.println("\tpublic FormulaFunction getFunction(int functionNumber) {");
		out.println("\t\treturn functionArray[functionNumber];");
		out.println("\t}");
		out.println();
		out.println("\tpublic int size() {");
		out.println("\t\treturn functionArray.length;");
		out.println("\t}");
		out.println();
		out.println("}");
	}
}
