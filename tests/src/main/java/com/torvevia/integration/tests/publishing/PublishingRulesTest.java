package com.torvevia.integration.tests.publishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.ResourceTransfer;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.Test;

import com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal.ReportDocumentReader;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.PropertySource;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.tests.Workbench;
import com.torvevia.integration.tests.view.EnterpriseViews;

/**
 * The choices a publish offers for names that exist in the folder: Yes to All asks once and replaces every one,
 * Cancel asks once and publishes nothing more, nor asks for the logon of what it did not publish.
 */
public class PublishingRulesTest
{
	private static final String SERVER = "Conflicts server";

	private static final String ODBC = "crdb_odbc.dll";

	private static final String JDBC = "crdb_jdbc.dll";

	@Test
	public void yesToAllReplacesEveryOneAndCancelStops() throws Exception
	{
		EnterpriseView view = EnterpriseViews.show();
		EnterpriseViews.connect(view, SERVER, "Administrator", "admin");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("conflicts");
		project.create(null);
		project.open(null);
		// a name that holds "_" matches itself
		IResource[] files = { report(project, "a.rpt", "Conflict_A", 0, ODBC), report(project, "b.rpt", "Conflict B", 0, ODBC) };

		assertEquals(0, publish(view, files, "Yes"));
		List<Object> first = stamps(view);

		// changed reports (a table each) replace the published ones
		files = new IResource[] { report(project, "a.rpt", "Conflict_A", 1, ODBC), report(project, "b.rpt", "Conflict B", 1, ODBC) };
		assertEquals("one question for both", 1, publish(view, files, "Yes to All"));
		List<Object> replaced = stamps(view);
		assertEquals(2, replaced.size());
		assertNotEquals(first.get(0), replaced.get(0));
		assertNotEquals(first.get(1), replaced.get(1));

		// reports reading JDBC tables: after Cancel none of them is left for a database logon
		files = new IResource[] { report(project, "a.rpt", "Conflict_A", 2, JDBC), report(project, "b.rpt", "Conflict B", 2, JDBC) };
		assertEquals(1, publish(view, files, "Cancel"));
		assertEquals(replaced, stamps(view));
		assertEquals("[]", ReportDocumentReader.getJDBCReports().toString());
	}

	/** Pastes the files on the folder, answering each question about a name that exists; returns how many were asked. */
	private static int publish(EnterpriseView view, IResource[] files, String answer)
	{
		Clipboard clipboard = new Clipboard(view.getSite().getShell().getDisplay());
		clipboard.setContents(new Object[] { files }, new Transfer[] { ResourceTransfer.getInstance() });
		clipboard.dispose();
		EnterpriseViews.select(view, SERVER, "Report Samples", "Sales");
		int[] asked = new int[1];
		boolean[] done = new boolean[1];
		Display display = Display.getCurrent();
		display.timerExec(200, new Runnable()
		{
			public void run()
			{
				if (done[0])
				{
					return;
				}
				for (Shell shell : display.getShells())
				{
					if (shell.isVisible() && shell.getData() instanceof MessageDialog && "Report Exists".equals(shell.getText()))
					{
						asked[0]++;
						Workbench.pressButton(shell, answer);
					}
				}
				display.timerExec(200, this);
			}
		});
		EnterpriseViews.contextMenu(view, "Paste");
		done[0] = true;
		return asked[0];
	}

	/** The id and update time of each report named "Conflict ..." in the folder, in name order. */
	private static List<Object> stamps(EnterpriseView view)
	{
		TreeObject folder = EnterpriseViews.node(view, SERVER, "Report Samples", "Sales");
		List<Object> stamps = new ArrayList<Object>();
		for (String name : new String[] { "Conflict_A", "Conflict B" })
		{
			for (Object child : ((ITreeContentProvider) view.getViewer().getContentProvider()).getChildren(folder))
			{
				if (name.equals(((TreeObject) child).getName()))
				{
					PropertySource properties = (PropertySource) ((TreeObject) child).getAdapter(IPropertySource.class);
					stamps.add(properties.getProps().get("SI_ID") + "@" + ((Date) properties.getProps().get("SI_UPDATE_TS")).getTime());
				}
			}
		}
		return stamps;
	}

	/** A report file with the given number of tables of the database DLL, written over an earlier one. */
	private static IFile report(IProject project, String name, String title, int tables, String dll) throws Exception
	{
		StringBuilder text = new StringBuilder("#report-definition\nreport.title=" + title + "\ntable.count=" + tables + "\n");
		for (int i = 1; i <= tables; i++)
		{
			text.append("table.").append(i).append(".name=T").append(i).append("\ntable.").append(i)
					.append(".attr.Database\\ DLL=").append(dll).append("\n");
		}
		IFile file = project.getFile(name);
		ByteArrayInputStream content = new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.ISO_8859_1));
		if (file.exists())
		{
			file.setContents(content, true, false, null);
		}
		else
		{
			file.create(content, true, null);
		}
		return file;
	}
}
