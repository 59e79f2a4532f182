/*
 * Round-trips a server folder through a BIAR archive. The Export wizard writes the archive into
 * the project's folder on disk, the project is refreshed so the workspace sees the file, then the
 * folder node is removed and the file, dropped as a workspace resource on another folder, is
 * imported through the Import wizard. The removal is repeated and a copy of the archive in a
 * temporary file is pasted as a file system path. Each import is checked by finding a report
 * inside the restored folder.
 */
package com.torvevia.integration.tests.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ResourceTransfer;
import org.junit.Test;

import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.tests.Workbench;

/**
 * A folder exported to a BIAR file in the workspace through the Export wizard, then
 * deleted on the server and brought back by dropping the workspace file on another folder (the registered BIAR
 * handler imports it through the Import wizard), and once more by pasting the file copied from the file system.
 */
public class ArchiveJobsTest
{
	private static final String SERVER = "Archive server";

	@Test
	public void exportThenImportByDropAndByPaste() throws Exception
	{
		EnterpriseView view = EnterpriseViews.show();
		EnterpriseViews.connect(view, SERVER, "Administrator", "admin");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("archives");
		project.create(null);
		project.open(null);
		// Written on disk by the export, so the workspace does not know it until the refresh
		// below.
		File biar = new File(project.getLocation().toFile(), "finance.biar");

		EnterpriseViews.select(view, SERVER, "Finance");
		// Armed before the menu runs: the archive path goes into the wizard's first Text.
		Workbench.onNextDialog(WizardDialog.class, shell -> {
			Workbench.find(shell, Text.class).get(0).setText(biar.getAbsolutePath());
			Workbench.pressButton(shell, "Finish");
		});
		EnterpriseViews.contextMenu(view, "Export to BIAR File...");
		// Waits until the file has content and no job is running, so the export has finished
		// writing.
		EnterpriseViews.waitFor("the export", () -> biar.length() > 0 && Job.getJobManager().isIdle());
		// The refresh makes the workspace file exist as a resource that ResourceTransfer can
		// carry.
		project.refreshLocal(IResource.DEPTH_ONE, null);
		IFile file = project.getFile("finance.biar");

		// Removing the node and refreshing leaves the view without the folder, which the next
		// assertion confirms.
		EnterpriseViews.node(view, SERVER, "Finance").remove();
		view.getViewer().refresh();
		assertNull(EnterpriseViews.node(view, SERVER, "Finance"));
		view.getViewer().expandToLevel(2);
		Workbench.onNextDialog(WizardDialog.class, shell -> Workbench.pressButton(shell, "Finish"));
		EnterpriseViews.drop(view, EnterpriseViews.node(view, SERVER, "Report Samples"), DND.DROP_COPY,
				new IResource[] { file }, ResourceTransfer.getInstance());
		assertNotNull("the dropped archive is imported", EnterpriseViews.node(view, SERVER, "Finance", "Quarterly Budget"));

		EnterpriseViews.node(view, SERVER, "Finance").remove();
		view.getViewer().refresh();
		// A copy outside the workspace, so this paste carries a plain path through FileTransfer
		// instead of a workspace resource.
		File outside = File.createTempFile("finance", ".biar");
		Files.copy(biar.toPath(), outside.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Clipboard clipboard = new Clipboard(view.getSite().getShell().getDisplay());
		clipboard.setContents(new Object[] { new String[] { outside.getAbsolutePath() } },
				new Transfer[] { FileTransfer.getInstance() });
		clipboard.dispose();
		EnterpriseViews.select(view, SERVER, "Report Samples");
		Workbench.onNextDialog(WizardDialog.class, shell -> Workbench.pressButton(shell, "Finish"));
		EnterpriseViews.contextMenu(view, "Paste");
		assertNotNull("the pasted archive is imported", EnterpriseViews.node(view, SERVER, "Finance", "Quarterly Budget"));
	}
}
