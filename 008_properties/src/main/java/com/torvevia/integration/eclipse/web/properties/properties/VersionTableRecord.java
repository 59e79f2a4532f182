package com.torvevia.integration.eclipse.web.properties.properties;

/**
 * One table row. Each version is a version string, the unknown marker, the not-exist marker or
 * "--".
 */
public class VersionTableRecord
{
	private String path;
	private String sourceVersion;
	private String targetVersion;
	private String action;
	/**
	 * Set when a file this row refers to is missing on disk.
	 */
	private boolean isFlagged;
	
	public VersionTableRecord(String path, String sourceVersion, String targetVersion, String action, boolean isFlagged)
	{
		this.path = path;
		this.sourceVersion = sourceVersion;
		this.targetVersion = targetVersion;
		this.action = action;
		this.isFlagged = isFlagged;
	}
	
	/**
	 * Get the Action performed to upgrade the resource (ie. Add, Delete, None, Update)
	 * @return The Action preformed
	 */
	public String getAction() { return action; }
	/**
	 * Get the Resource path
	 * @return the resource path
	 */
	public String getPath() { return path; }
	/**
	 * Get the source version of the resource
	 * @return the source version
	 */
	public String getSourceVersion() { return sourceVersion; }
	/**
	 * Get the target version of the resource
	 * @return the target version
	 */
	public String getTargetVersion() { return targetVersion; }
	/**
	 * If the record should be marked with a warning
	 * @return true if the record is flagged
	 */
	public boolean isFlagged() { return isFlagged; }
}
