/*
 * Moves a project's installed web facets to a target version inside a modal progress dialog. init
 * stores the project, the version and the page, and must be called before run, which reads all
 * three. For each project facet whose id the page lists as installed, run does one of two things.
 * If the facet supports version change, it queues a VERSION_CHANGE action. Otherwise it installs
 * the library directly into the page's first source path. All queued actions are applied together
 * in one modify call, and the page is then refreshed. If any listed facet lacks the target
 * version, an error dialog is shown and the queued actions are never applied.
 */
package com.torvevia.integration.eclipse.web.properties.properties;

import com.torvevia.integration.eclipse.facets.shared.FacetErrorDialog;
import com.torvevia.integration.eclipse.facets.shared.FacetUtils;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.eclipse.web.properties.IUpdateOperationRunnable;
import com.torvevia.integration.eclipse.web.properties.IVersionPropertyPage;
import com.torvevia.integration.eclipse.web.properties.NLSResourceManager;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class UpdateOperationRunnable implements IUpdateOperationRunnable
{
    /**
     * These fields are set only by init; run uses them without null checks.
     */
    private IProject activeProject;
    private String targetVersion;
    private IVersionPropertyPage page;

    public void init(IProject activeProject, String targetVersion, IVersionPropertyPage page)
    {
        this.activeProject = activeProject;
        this.targetVersion = targetVersion;
        this.page = page;
    }

    public void run()
    {
        try
        {
            // Modify the facets to operate on the specified project using a
            // progress dialog.
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(UIUtilities.getShell());
            // With fork set to false, the work runs on the UI thread, so the MessageDialog below
            // can open directly. With cancelable set to false, the user cannot stop the update
            // from the dialog.
            dialog.run(false, false, new IRunnableWithProgress()
            {
                public void run(IProgressMonitor moni) throws InvocationTargetException,
                        InterruptedException
                {
                    // Version-change actions are gathered here so that modify applies them all in
                    // a single call after the loop.
                    Set actions = new HashSet();

                    // A CoreException anywhere in this block is logged at LOG_LEVEL and skips both
                    // modify and populateUI.
                    try
                    {
                        IFacetedProject facetedProject = ProjectFacetsManager.create(activeProject);
                        Iterator it = facetedProject.getProjectFacets().iterator();
                        List installedWebFacets = page.getInstalledWebFacets();
                        while (it.hasNext())
                        {
                            IProjectFacetVersion versionFacet = (IProjectFacetVersion) it.next();
                            String id = versionFacet.getProjectFacet().getId();
                            String label = versionFacet.getProjectFacet().getLabel();
                            // Facets whose ids the page does not list are left untouched and queue
                            // no action.
                            if (installedWebFacets.contains(id))
                            {
                                // Example: with targetVersion "2.0", a listed facet that has no
                                // version "2.0" ends the whole update at the error branch, even if
                                // other facets could have moved.
                                if (versionFacet.getProjectFacet().hasVersion(targetVersion))
                                {
                                    IProjectFacetVersion moduleVersionFacet = versionFacet.getProjectFacet()
                                            .getVersion(targetVersion);
                                    // Facets without version-change support get the library
                                    // installed directly, and the loop goes on with the next facet.
                                    if (versionFacet
                                            .supports(IFacetedProject.Action.Type.VERSION_CHANGE))
                                    {
                                        // The config carries the facet id, the version string and
                                        // the target version object for the version-change action.
                                        IDataModel config = (IDataModel) versionFacet
                                                .createActionConfig(
                                                        IFacetedProject.Action.Type.VERSION_CHANGE,
                                                        activeProject.getName());

                                        config.setStringProperty(
                                                "IFacetDataModelProperties.FACET_ID", versionFacet
                                                        .getProjectFacet().getId());
                                        config.setStringProperty(
                                                "IFacetDataModelProperties.FACET_VERSION_STR",
                                                targetVersion);
                                        config
                                                .setProperty(
                                                        "IFacetDataModelPropeties.FACET_VERSION",
                                                        moduleVersionFacet);

                                        // The action targets moduleVersionFacet, the facet's
                                        // target version, not the currently installed
                                        // versionFacet.
                                        actions
                                                .add(new IFacetedProject.Action(
                                                        IFacetedProject.Action.Type.VERSION_CHANGE,
                                                        moduleVersionFacet, config));
                                    }
                                    else
                                    {
                                        // This facet is updated at once rather than through
                                        // modify. Its library is installed at the target version,
                                        // and the returned set of failed files decides whether an
                                        // error dialog follows.
                                        Set failedFiles = FacetUtils.installLibrary(activeProject,
                                                id, targetVersion, null, page
                                                        .getFirstSourcePath(activeProject));
                                        if (failedFiles.size() > 0)
                                        {
                                            // A final copy lets the anonymous Runnable read the
                                            // set.
                                            final Set finalFailedSet = failedFiles;
                                            // asyncExec queues the dialog to run after the current
                                            // work on the UI thread, so the loop and modify finish
                                            // first.
                                            UIUtilities.getDisplay().asyncExec(new Runnable()
                                            {
                                                public void run()
                                                {
                                                    FacetErrorDialog dlg = new FacetErrorDialog(
                                                            UIUtilities.getShell(), finalFailedSet);
                                                    dlg.open();
                                                }
                                            });
                                        }
                                        // The loop skips to the next facet because this facet was
                                        // handled directly and queues no action.
                                        continue;
                                    }
                                }
                                else
                                {
                                    MessageDialog.openError(UIUtilities.getShell(),
                                            NLSResourceManager.library_update_no_version_title,
                                            NLS.bind(
                                                    NLSResourceManager.library_update_no_version_message,
                                                    new String[]
                                                    { label, targetVersion }));
                                    // Returning here leaves every queued action unapplied and
                                    // skips populateUI. Libraries already installed directly for
                                    // earlier facets stay installed.
                                    return;
                                }
                            }
                        }
                        facetedProject.modify(actions, moni);
                        // The page is refreshed only after modify returns without throwing.
                        page.populateUI();
                    }
                    catch (CoreException e)
                    {
                        LogManager.getInstance().message(LogManager.LOG_LEVEL,
                                "com.torvevia.integration.eclipse.web.properties", e);
                    }
                }
            });
        }
        catch (InvocationTargetException e)
        {
            // Unchecked failures inside the inner runnable reach this point wrapped in
            // InvocationTargetException and are logged at DISPLAY_LEVEL.
            LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,
                    "com.torvevia.integration.eclipse.web.properties", e);
        }
        catch (InterruptedException e)
        {
            // An interruption is logged at TRACE_LEVEL only, and run returns normally.
            LogManager.getInstance().message(LogManager.TRACE_LEVEL,
                    "com.torvevia.integration.eclipse.web.properties", e);
        }
    }
}
