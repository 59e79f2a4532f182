package com.torvevia.integration.eclipse.reporting.ufl.java.internal;

import com.torvevia.integration.eclipse.jdt.libraries.shared.StatusInfo;
import com.torvevia.integration.eclipse.reporting.ufl.java.NLSResourceManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Helpers for the custom-function wizards.
 */
public class Utils {
	
	
	/**
	 * This procedure helps the user to add the correct jars to the project path for custom
	 * function development.  It will:
	 *   1.  Check whether this jar is on the project path.
	 *   2.  If it is not, warn the user.  Enable the user to add the correct jars to the classpath in
	 *       the same step.
	 * @param root
	 * @throws JavaModelException
	 */
	public static IStatus validateIfProjectPathIncludesUFL (IPackageFragmentRoot root) throws JavaModelException {
		StatusInfo status= new StatusInfo("com.torvevia.integration.eclipse.reporting.ufl.java"); //$NON-NLS-1$
		// A null root is rejected before any classpath access.
		if (root == null) {
			throw new NullPointerException();
		}

		IJavaProject jp = root.getJavaProject();

		IClasspathEntry[] classpaths = jp.getRawClasspath();

		for (int i = 0; i < classpaths.length; i++)
        {
			// IPath.segment returns null when out of range, so without this guard the equals call
			// below could throw on an empty path.
			if (classpaths[i].getPath().segmentCount() > 0)
            {
				String libraryId = classpaths[i].getPath ().segment(0);
				// Only the first segment is compared, so a container entry carrying extra path
				// segments still counts as present.
				if (libraryId.equals("com.torvevia.integration.eclipse.reporting.ufl.java.ClasspathContainer")) { //$NON-NLS-1$ 
					return status;
				}
			}
		}

		// If the user accepts, the container is appended and the status is returned unchanged. If
		// the user declines, a warning status is returned and no classpath change is made.
		if (MessageDialog.openQuestion (UIUtilities.getShell (),
				NLSResourceManager.ufl_not_on_classpath,
				NLSResourceManager.ufl_not_on_classpath_message))
		{
			IClasspathEntry entry = JavaCore.newContainerEntry(new Path("com.torvevia.integration.eclipse.reporting.ufl.java.ClasspathContainer")); //$NON-NLS-1$
			// The raw classpath is read again here rather than reusing the earlier array.
			IClasspathEntry[] entries = jp.getRawClasspath();

			IClasspathEntry[] newEntries = new IClasspathEntry[entries.length+1];
			System.arraycopy(entries, 0, newEntries, 0, entries.length);
			newEntries[newEntries.length-1] = entry;

			// A null progress monitor is passed, so no progress is shown while the classpath is
			// set.
			jp.setRawClasspath (newEntries, null);
			return status;
		}
		else
		{
			status.setWarning(NLSResourceManager.ufl_not_on_classpath);
			return status;
		}
	}
	
	/**
	 * Gets COMPILER_COMPLIANCE setting
	 * @param element an element within the project whose compiler compliance level is sought,
	 * 		or <code>null</code> to get workbench preference setting (from Preference) 
	 */
	public static String getProjectComplianceLevel(IJavaElement element) {
		return getComplianceLevel(element,
				JavaCore.COMPILER_COMPLIANCE);
	}

	/**
	 * Gets COMPILER_SOURCE setting
	 * @param element an element within the project whose compiler compliance level is sought,
	 * 		or <code>null</code> to get workbench preference setting (from Preference) 
	 */
	public static String getProjectSourceComplianceLevel(IJavaElement element) {
		return getComplianceLevel(element,
				JavaCore.COMPILER_SOURCE);
	}

	/**
	 * Gets the workbench COMPILER_SOURCE preference setting
	 * @return level, defaults to 1.5 if cannot be determined.
	 */
	public static String getPreferenceSourceComplianceLevel() {
		return getComplianceLevel(null,
				JavaCore.COMPILER_SOURCE);
	}

	/**
	 * Gets the workbench COMPILER_COMPLIANCE preference setting
	 * @return level, defaults to 1.5 if cannot be determined.
	 */
	public static String getPreferenceComplianceLevel() {
		return getComplianceLevel(null,
				JavaCore.COMPILER_COMPLIANCE);
	}

	/**
	 * Gets compiler source/compliance levels
	 * @param element an element within the project whose compiler compliance level is sought,
	 * 		or <code>null</code> to get workbench preference setting (from Preference) 
	 * @param option the compiler option (whether Source or Compliance) to be retrieved
	 * @return level, defaults to 1.5 if cannot be determined.
	 */
	private static String getComplianceLevel(IJavaElement element,
											String option) {
		// With an element, the project option is read, inheriting the workspace value. With no
		// element, the workspace option is read. An element whose project is null, or an unset
		// option, falls back to 1.5 and not to the workspace value.
		String level = null;
		if (element != null) {
			IJavaProject javaProject = element.getJavaProject();
			if (javaProject != null) {
				level = javaProject.getOption(option, true);
			}
		} else {
			level = JavaCore.getOption(option);
		}
		if (level != null) {
			return level;
		} else {
			return JavaCore.VERSION_1_5;
		}
	}
}
