/*
 * Pairs a list of library file paths with the project library root; the content provider reads the
 * entries as path strings and uses the root to locate project copies.
 */
package com.torvevia.integration.rad.internal;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class LibraryFileVersionData {
	
	private List m_files;
	
	private File m_projectLibraryRoot;
	
	public LibraryFileVersionData(List files , File projectLibraryRoot) {
		this.m_files = files;
		this.m_projectLibraryRoot = projectLibraryRoot;
	}

	public LibraryFileVersionData(Object[] files , File projectLibraryRoot) {
		// The array is wrapped as a fixed-size list view backed by it.
		this.m_files = Arrays.asList(files);
		this.m_projectLibraryRoot = projectLibraryRoot;
	}

	public List getFiles() {
		return m_files;
	}

	public File getProjectLibraryRoot() {
		return m_projectLibraryRoot;
	}	
}
