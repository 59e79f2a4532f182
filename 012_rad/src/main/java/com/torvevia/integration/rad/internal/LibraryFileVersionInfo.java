package com.torvevia.integration.rad.internal;

/**
 * One row of the version table. The two versions are null when they could not be read. The
 * supposed-to-exist flags decide whether a missing version is shown as "not exist" or as "--". The
 * action is already localized display text.
 */
public class LibraryFileVersionInfo{
	
	private String m_fileName;
	private String m_version;
	private String m_newVersion;
	private boolean m_fileExists;
	private boolean m_newFileExists;
	//Whether the project file is supposed to exist
	private boolean m_fileSupposedToExist;
	//Whether the new file is supposed to exist
	private boolean m_newFileSupposedToExists;
	private String m_action;
	
	// Constructor for library file version Info
	public LibraryFileVersionInfo(String _fileName, String _version, String _newVersion,boolean _fileExists,boolean _newFileExists,boolean _fileSupposedToExist,boolean _newFileSuppposedToExists, String _action) {
		m_fileName = _fileName;
		m_version = _version;
		m_fileExists = _fileExists;
		m_action = _action;
		m_newVersion = _newVersion;
		m_newFileExists = _newFileExists;
		m_fileSupposedToExist = _fileSupposedToExist;
		m_newFileSupposedToExists = _newFileSuppposedToExists;

		
	}

	/**
	 * @return Returns the m_newFileExists.
	 */
	public boolean isNewFileExists() {
		return m_newFileExists;
	}
	/**
	 * @return Returns the m_fileName.
	 */
	public String getFileName() {
		return m_fileName;
	}
	/**
	 * @return Returns the m_version.
	 */
	public String getVersion() {
		return m_version;
	}
	
	/**
	 * @return Returns the m_newVersion.
	 */
	public String getNewVersion() {
		return m_newVersion;
	}
	/**
	 * @return Returns the m_action.
	 */
	public String getAction() {
		return m_action;
	}

    /**
     * @return Returns the m_fileExists.
     */
    public boolean isFileExists() {
        return m_fileExists;
    }

	/**
	 * @return Returns the m_fileSupposedToExist.
	 */
	public boolean isFileSupposedToExist() {
		return m_fileSupposedToExist;
	}
	//Returns if the new file is supposed to exist or not.
	public boolean isNewFileSupposedToExist(){
		return m_newFileSupposedToExists;
	}
}
