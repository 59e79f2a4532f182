package com.torvevia.integration.rad.internal;

import java.io.File;

/**
 * The path is the key that the content provider matches on by exact string equality. The source is
 * the file whose existence is shown.
 */
public class ResourceFileVersionData {

	private File m_source;
	private String m_path;
	private boolean m_isFolder;
	
	public ResourceFileVersionData(File source, String path, boolean isFolder) {
		m_path = path;
		m_source = source;
		m_isFolder = isFolder;
	}
	
	/**
	 * @return Returns the source.
	 */
	public File getSource() {
		return m_source;
	}
	/**
	 * @return Returns the path.
	 */
	public String getPath() {
		return m_path;
	}
	
	/**
	 * @return Returns whether the source is a folder or not.
	 */
	public boolean isFolder() {
		return m_isFolder;
	}
}
