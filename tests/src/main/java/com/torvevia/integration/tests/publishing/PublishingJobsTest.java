package com.torvevia.integration.tests.publishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ResourceTransfer;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.Test;

import com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal.PublishStatusDialog;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.PropertySource;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.tests.Workbench;
import com.torvevia.integration.tests.view.EnterpriseViews;

/**
 * Three report files of a workspace project (one reading a JDBC table, one with no title) pasted on a
 * server folder are published there, the untitled one under its file's name, the database logon of the JDBC one set in
 * the publishing wizard; pasted again, the name that exists is asked about and skipped; New Report... on a folder
 * saves a new report there and opens it.
 */
public class PublishingJobsTest
{
	private static final String SERVER = "Publishing server";

	@Test
	public void publishTwiceAndCreateANewReport() throws Exception
	{
		EnterpriseView view = EnterpriseViews.show();
		EnterpriseViews.connect(view, SERVER, "Administrator", "admin");

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("reports");
		project.create(null);
		project.open(null);
		IFile plain = report(project, "plain.rpt", "#report-definition\nreport.title=Plain List\ntable.count=0\n");
		IFile orders = report(project, "orders.rpt", "#report-definition\nreport.title=Order Lines\ntable.count=1\n"
				+ "table.1.name=ORDERS\ntable.1.user=report\ntable.1.attr.Database\\ DLL=crdb_jdbc.dll\n"
				+ "table.1.attr.Server\\ Name=localhost\ntable.1.attr.Database\\ Name=salesdb\n"
				+ "table.1.attr.Database\\ Class\\ Name=org.hsqldb.jdbcDriver\n");
		// as New Report makes it: no title, so it is published under its file's name
		IFile untitled = report(project, "Sales_Q1.rpt", "#report-definition\nreport.title=\ntable.count=0\n");

		// the JDBC report's logon is asked for once both are saved, and set the same for every report
		Workbench.onNextDialog(WizardDialog.class, shell -> {
			Button same = Workbench.find(shell, Button.class).stream()
					.filter(b -> "Use the same information for every report".equals(b.getText())).findFirst().get();
			same.setSelection(true);
			same.notifyListeners(SWT.Selection, new Event());
			Workbench.after(shell, "Database", Text.class).setText("salesdb");
			Workbench.after(shell, "Server", Text.class).setText("localhost");
			Workbench.after(shell, "User:", Text.class).setText("reportuser");
			Workbench.after(shell, "Password:", Text.class).setText("secret");
			Workbench.pressUntilClosed(shell, "Finish");
		});
		paste(view, new IResource[] { plain, orders, untitled }, "Finance");
		assertNotNull(node(view, "Finance", "Plain List"));
		assertNotNull(node(view, "Finance", "Sales_Q1"));
		TreeObject published = node(view, "Finance", "Order Lines");
		EnterpriseViews.waitFor("the database logon", () -> "reportuser".equals(user(published)));

		// pasted again: the question about the name that exists is answered No, which skips it and says so
		Workbench.onNextDialog(MessageDialog.class, shell -> Workbench.pressButton(shell, "No"));
		boolean[] told = new boolean[1];
		Workbench.onNextDialog(PublishStatusDialog.class, shell -> {
			told[0] = true;
			Workbench.pressButton(shell, "OK");
		});
		paste(view, new IResource[] { plain }, "Finance");
		EnterpriseViews.waitFor("the publishing messages", () -> told[0]);

		// a new report in a folder, saved there and opened
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		page.closeAllEditors(false);
		select(view, "Report Samples");
		Workbench.onNextDialog(InputDialog.class, shell -> {
			Workbench.find(shell, Text.class).get(0).setText("Made in the view");
			Workbench.pressButton(shell, "OK");
		});
		EnterpriseViews.contextMenu(view, "New Report...");
		EnterpriseViews.waitFor("the new report", () -> node(view, "Report Samples", "Made in the view") != null
				&& page.getActiveEditor() != null);
		assertEquals("Made in the view", page.getActiveEditor().getTitle());
	}

	/** The database user set for the report's first data source as the server keeps it. */
	private static Object user(TreeObject report)
	{
		Map<?, ?> process = (Map<?, ?>) ((PropertySource) report.getAdapter(IPropertySource.class)).getProps().get("SI_PROCESSINFO");
		Map<?, ?> sources = process == null ? null : (Map<?, ?>) process.get("SI_DATA_SOURCES");
		Map<?, ?> first = sources == null ? null : (Map<?, ?>) sources.get("SI_SOURCE1");
		return first == null ? null : first.get("SI_CUSTOM_USER");
	}

	private static IFile report(IProject project, String name, String text) throws Exception
	{
		IFile file = project.getFile(name);
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1)), true, null);
		return file;
	}

	private static void paste(EnterpriseView view, IResource[] resources, String folder) throws Exception
	{
		Clipboard clipboard = new Clipboard(view.getSite().getShell().getDisplay());
		clipboard.setContents(new Object[] { resources }, new Transfer[] { ResourceTransfer.getInstance() });
		clipboard.dispose();
		select(view, folder);
		EnterpriseViews.contextMenu(view, "Paste");
	}

	private static TreeObject node(EnterpriseView view, String... path)
	{
		return EnterpriseViews.node(view, onServer(path));
	}

	private static void select(EnterpriseView view, String... path)
	{
		EnterpriseViews.select(view, onServer(path));
	}

	private static String[] onServer(String... path)
	{
		String[] full = new String[path.length + 1];
		full[0] = SERVER;
		System.arraycopy(path, 0, full, 1, path.length);
		return full;
	}
}
