/*
 * Maps a runtime library id to the absolute local paths of that library's jars in its default
 * version, as RuntimeLibraryManager reports them; both the classpath container and its wizard page
 * build their lists from this array.
 */
package com.torvevia.integration.eclipse.jdt.libraries.shared;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.sdks.manager.RuntimeLibraryManager;
import com.torvevia.sdks.manager.model.JavaLibrary;

import java.io.IOException;
import java.util.List;

public class ClasspathReader {
	
	public static String[] getLibraries(String libraryId){
		String version=null;
		List<JavaLibrary> libraries=null;
		version = RuntimeLibraryManager.getDefaultVersion(libraryId);
		libraries = RuntimeLibraryManager.getLibraryVersion(libraryId, version).getJavaLibrary();
		String[] urls=new String[libraries.size()];
		for (int i=0; i<libraries.size(); i++){
			try {
				// If a jar's local file cannot be resolved, the error is logged at display level
				// and that slot of the array stays null.
				urls[i]=libraries.get(i).getLocalFile().getAbsolutePath();
			} catch (IOException e) {
				LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.eclipse.reporting.ufl.java", e);
			}
		}
		return urls;
	}
}
