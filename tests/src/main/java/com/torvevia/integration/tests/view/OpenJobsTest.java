package com.torvevia.integration.tests.view;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.torvevia.integration.enterprise.editormanager.EnterpriseEditorInputManager;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.actions.LaunchWebSiteJob;

/**
 * A report or a text object opened from the view's context menu (Open, and Open With naming the editor)
 * shows in its preferred editor, the document preview, which displays the server's OpenDocument page of it.
 */
public class OpenJobsTest
{
	private static final String SERVER = "Opened server";

	private static final String PREVIEW = "com.torvevia.integration.enterprise.preview.editors.OpenDocPreviewer";

	@Test
	public void openAndOpenWithShowThePreview() throws Exception
	{
		EnterpriseView view = EnterpriseViews.show();
		EnterpriseViews.connect(view, SERVER, "Administrator", "admin");
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		page.closeAllEditors(false);

		EnterpriseViews.select(view, SERVER, "Report Samples", "Sales", "Top Customers");
		EnterpriseViews.contextMenu(view, "Open");
		assertEquals(PREVIEW, page.getActiveEditor().getSite().getId());
		assertEquals("Top Customers", page.getActiveEditor().getTitle());
		EnterpriseViews.waitFor("the report's document page", () -> LaunchJobsTest.browserText(page, null).contains("Top Customers"));

		// Open is offered for every document; a text object shows in the preview too.
		page.closeAllEditors(false);
		EnterpriseViews.select(view, SERVER, "Favorites", "My Notes");
		EnterpriseViews.contextMenu(view, "Open");
		assertEquals(PREVIEW, page.getActiveEditor().getSite().getId());
		EnterpriseViews.waitFor("the text's document page", () -> LaunchJobsTest.browserText(page, null).contains("Things to remember."));

		page.closeAllEditors(false);
		EnterpriseViews.select(view, SERVER, "Finance", "Quarterly Budget");
		EnterpriseViews.contextMenu(view, "Open With", "Document Preview");
		assertEquals("Quarterly Budget", page.getActiveEditor().getTitle());
		assertEquals("the editor chosen is remembered", PREVIEW,
				EnterpriseEditorInputManager.getInstance().getPreferredEditor("CrystalEnterprise.Report"));

		// a preview closed at once leaves no job waiting for its page
		page.closeAllEditors(false);
		EnterpriseViews.select(view, SERVER, "Report Samples", "Sales", "Top Customers");
		EnterpriseViews.contextMenu(view, "Open");
		page.closeAllEditors(false);
		EnterpriseViews.waitFor("the preview's job to end", () -> Arrays.stream(Job.getJobManager().find(null))
				.noneMatch(job -> job instanceof LaunchWebSiteJob));
	}
}
