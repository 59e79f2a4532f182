package com.torvevia.integration.tests.view;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionStore;

/**
 * J4 (first part): the registered enterprise view opens and lists the stored server connections.
 */
public class EnterpriseViewTest
{
	@Test
	public void viewListsTheStoredConnection() throws Exception
	{
		ConnectionInfoManager.getInstance().getConnections(ConnectionStore.getInstance());
		ConnectionInfoManager.getInstance().makeConnection(ConnectionStore.getInstance(), "localhost", "Shown in the view",
				"Guest", "", "secEnterprise", false, null, null, null, null, true);

		IViewPart view = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.showView("com.torvevia.integration.rad.enterprise.view.EnterpriseView");
		org.eclipse.jface.viewers.TreeViewer viewer = (org.eclipse.jface.viewers.TreeViewer) view.getSite().getSelectionProvider();
		viewer.expandToLevel(2);
		Tree tree = viewer.getTree();
		List<String> names = new ArrayList<String>();
		// The root node ("Servers") holds one node per connection.
		for (TreeItem item : tree.getItem(0).getItems())
		{
			names.add(item.getText());
		}
		assertTrue(names.toString(), names.contains("Shown in the view"));
	}

}
