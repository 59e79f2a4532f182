/*
 * Holds the library id, the project's installed version, the version to compare against and the
 * project, which VersionTableContentProvider reads in inputChanged to build its rows.
 */
package com.torvevia.integration.eclipse.web.properties.properties;

import org.eclipse.core.resources.IProject;

public class VersionTableInput 
{
	private String libraryId;
	private String targetVersion;
	private String projectVersion;
	private IProject project;
	
	/**
	 * Takes the project version before the target version.
	 */
	public VersionTableInput(String libraryId, String projectVersion, String targetVersion, IProject project)
	{
		this.libraryId = libraryId;
		this.projectVersion = projectVersion;
		this.targetVersion = targetVersion;
		this.project = project;
	}
	
	public IProject getProject() { return project; }
	public String getTargetVersion() { return targetVersion; }
	public String getLibraryId() { return libraryId; }
	public String getProjectVersion() { return projectVersion; }
}
