/*
 * A Runnable that is configured through init with a project, target version and property page
 * before it runs.
 */
package com.torvevia.integration.eclipse.web.properties;

import org.eclipse.core.resources.IProject;

public interface IUpdateOperationRunnable extends Runnable
{
    public void init(IProject activeProject,
                     String targetVersion,
                     IVersionPropertyPage page);
}
