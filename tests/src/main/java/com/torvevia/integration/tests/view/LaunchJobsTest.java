package com.torvevia.integration.tests.view;

import org.eclipse.swt.browser.Browser;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.tests.Workbench;

/**
 * The four launch entries of a server's context menu open the server's web pages (at the addresses stored
 * with the connection) in the workbench browser.
 */
public class LaunchJobsTest
{
	private static final String SERVER = "Launched server";

	@Test
	public void launchActionsOpenTheServersPages() throws Exception
	{
		EnterpriseView view = EnterpriseViews.show();
		ConnectionInfo info = EnterpriseViews.connect(view, SERVER, "Administrator", "admin");
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		String[][] launches = { { "Launch Central Management Console", info.getCMCLocation() },
				{ "Launch InfoView", info.getInfoViewLocation() },
				{ "Launch Administrator Launchpad", info.getAdminLaunchpadLocation() },
				{ "Launch Query Builder", info.getQueryBuilderLocation() } };
		for (String[] launch : launches)
		{
			page.closeAllEditors(false);
			EnterpriseViews.select(view, SERVER);
			EnterpriseViews.contextMenu(view, launch[0]);
			EnterpriseViews.waitFor("the page of " + launch[0], () -> browserText(page, launch[1]).contains("</html>"));
		}
	}

	/** The text of the pages from the given address (an address that starts so, or any when null) shown by the browsers in the workbench window. */
	static String browserText(IWorkbenchPage page, String url)
	{
		StringBuilder text = new StringBuilder();
		for (Browser browser : Workbench.find(page.getWorkbenchWindow().getShell(), Browser.class))
		{
			if (url == null || browser.getUrl().startsWith(url))
			{
				text.append(browser.getText());
			}
		}
		return text.toString();
	}
}
