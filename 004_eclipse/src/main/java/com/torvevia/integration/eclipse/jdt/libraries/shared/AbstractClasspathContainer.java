package com.torvevia.integration.eclipse.jdt.libraries.shared;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IAccessRule;
import org.eclipse.jdt.core.IClasspathAttribute;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.osgi.framework.Bundle;

public abstract class AbstractClasspathContainer implements IClasspathContainer {
	
	/**
	 * @return the id of the plug-in that contributes this container
	 */
	protected abstract String getPluginId();
	
	/**
	 * @return the id of the runtime library whose jars make up this container
	 */
	protected abstract String getLibraryId();

	/**
	 * The description of this class path container that will be displayed in
	 * the build path model.
	 * 
	 * @see org.eclipse.jdt.core.IClasspathContainer#getDescription()
	 * @return the description of this container
	 */
	public abstract String getDescription();
	
	/**
	 * A cache for the list.
	 */
	private IClasspathEntry[] entries;

	/**
	 * Get the entries for this class path container. Get the entries from the
	 * <code>ClasspathReader</code> and turn them into entries that the plugin
	 * can use.
	 * 
	 * @see org.eclipse.jdt.core.IClasspathContainer#getClasspathEntries()
	 * @return populated array of class path entries
	 */
	public IClasspathEntry[] getClasspathEntries() {
		// The entries are built once and cached, so later changes to the runtime library list are
		// not picked up by this instance.
		if (entries == null) {
			String[] libraries = ClasspathReader.getLibraries(getLibraryId());
			List<IClasspathEntry> entriesLst = new ArrayList<IClasspathEntry>();
			// the runtime jar gets the javadoc of the doc plug-in attached
			for (int i = 0; i < libraries.length; i++) {
				String library = libraries[i];
				// Only libraries whose path contains "CrystalReportsRuntime" get a javadoc
				// location. Every other library becomes a plain entry.
				if (library.contains("CrystalReportsRuntime")) {
					Bundle docPlugin = Platform.getBundle("com.torvevia.developer.sdk.crystalreportsforeclipse.doc");
					// If the doc plug-in is not installed, or its location is unknown, the library
					// is added without javadoc.
					if (docPlugin == null) {
						entriesLst.add(JavaCore.newLibraryEntry(new Path(library), null, null));
					} else {
						String pluginLocation = docPlugin.getLocation();
						if (pluginLocation == null) {
							entriesLst.add(JavaCore.newLibraryEntry(new Path(library), null, null));
						} else {
							// This drops everything up to the second ':', for example
							// "reference:file:plugins/doc.jar" becomes "plugins/doc.jar". With no
							// second ':', indexOf returns -1 and the whole string is kept.
							int index = pluginLocation.indexOf(':');
							index = pluginLocation.indexOf(':', index + 1);
							pluginLocation = pluginLocation.substring(index+1);
							// An absolute location loses its leading '/' because "jar:file:/" puts
							// it back. A relative one is resolved against the install location,
							// trimmed of its outer slashes.
							if (pluginLocation.startsWith("/")) {
								pluginLocation = pluginLocation.substring(1);
							} else {
								
								String installPath = Platform.getInstallLocation().getURL().getPath();
								if (installPath.startsWith("/")) {
									installPath = installPath.substring(1);
								}
								if (installPath.endsWith("/")) {
									installPath = installPath.substring(0, installPath.lastIndexOf('/'));
								}
								pluginLocation = getLocationFromRelativePath(installPath, pluginLocation);
							}							
							String relativeDocPath = null;
							ZipFile zipFile = null;
							try {
								int versionNo = 0;
								zipFile = new ZipFile(Platform.OS_WIN32.equals(Platform.getOS()) ? pluginLocation : "/" + pluginLocation);
								Enumeration zipEntries = zipFile.entries();
								while (zipEntries.hasMoreElements()) {
									ZipEntry entry = (ZipEntry)zipEntries.nextElement();
									String entryName = entry.getName();	
									if (entryName.startsWith("api/") && entryName.endsWith("RAS/")) {
										// The number between "api/" and "/RAS/" is the version,
										// for example "api/12/RAS/" gives 12. The highest version
										// wins and sets the doc path to "api/12/RAS".
										int tmpInt = Integer.valueOf(entryName.substring(entryName.indexOf('/') + 1, entryName.lastIndexOf('R') - 1));
										if (versionNo == 0 || versionNo < tmpInt) { 
											versionNo = tmpInt;
											relativeDocPath = entryName.substring(0, entryName.lastIndexOf('/'));
										}
									} 
								}
							} catch (IOException e) {
								// If the archive can't be read, a plain entry is added and
								// continue skips the javadoc entry below.
								entriesLst.add(JavaCore.newLibraryEntry(new Path(library), null, null));
								continue;
							} finally {
								if (zipFile != null) {
									try {
										zipFile.close();
									} catch (IOException e) {
									}
								}
							}
							if (relativeDocPath == null) {
								entriesLst.add(JavaCore.newLibraryEntry(new Path(library), null, null));
								continue;
							}
							// The javadoc URL points into the doc archive, for example
							// "jar:file:/C:/x/doc.jar!/api/12/RAS".
							String javaDocLocation = "jar:file:/" + pluginLocation + "!/" + relativeDocPath;
							IClasspathAttribute[] classpathAttributes = new IClasspathAttribute[1];
							classpathAttributes[0] = JavaCore.newClasspathAttribute("javadoc_location", javaDocLocation);
							entriesLst.add(JavaCore.newLibraryEntry(new Path(library),
									null, null, new IAccessRule[] {}, classpathAttributes, false));
						}
					}
				} else {
					entriesLst.add(JavaCore.newLibraryEntry(new Path(library), null, null));
				}
			}
			
			entries = entriesLst.toArray(new IClasspathEntry[entriesLst.size()]);
		}

		return entries;
	}

	public int getKind() {
		return IClasspathEntry.CPE_LIBRARY;
	}

	public IPath getPath() {
		// The container path is the library id with a leading '/'.
		return new Path("/" + getLibraryId());
	}
	
	/**
	 * Resolves a location relative to the install path, stepping up one
	 * directory for each leading "../".
	 */
	private String getLocationFromRelativePath(String installPath, String pluginLocation) {
		// Each leading "../" strips three characters and one trailing segment of the install path.
		// For example, "C:/eclipse" with "../p/doc.jar" gives "C:/p/doc.jar".
		if (pluginLocation.startsWith("..")) {
			String parentPath = installPath.substring(0, installPath.lastIndexOf('/'));
			String remainder = pluginLocation.substring(3);
			return getLocationFromRelativePath(parentPath, remainder);
		} else {
			return installPath + "/" + pluginLocation;
		}
	}
}
