/*
 * Callbacks an update runnable uses: installed web facet ids, a page refresh, and a project's
 * first source path.
 */
package com.torvevia.integration.eclipse.web.properties;

import java.util.List;

import org.eclipse.core.resources.IProject;

public interface IVersionPropertyPage
{
    public List getInstalledWebFacets();

    public void populateUI();

    public String getFirstSourcePath(IProject project);
}
