/*
 * Drops enterprise view nodes onto a JSF page and checks the managed beans that end up in
 * faces-config.xml. The test connects the view, looks up two nodes by path, makes a JSF project
 * with a page, and opens the page with f:view selected. It then drops one node and later both.
 * facesConfig strips the whitespace between tags so that the assertions can match several elements
 * as one string. Dialog and wizard answers are registered before each drop, because the drop is
 * what opens them.
 */
package com.torvevia.integration.tests.jsf;

import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Combo;
import org.junit.Test;

import com.torvevia.integration.examples.pagedesigner.PageDesignerEditor;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.InsertEnterpriseItemBeanWizard;
import com.torvevia.integration.tests.Workbench;
import com.torvevia.integration.tests.view.EnterpriseViews;
import com.torvevia.integration.tests.web.WebProjects;
import com.torvevia.integration.tests.viewer.PageDesigner;

/**
 * Objects of the enterprise view dropped on a JSF page: one becomes an item bean (with an identity bean for the
 * view's connection), several an items bean querying them (with that identity bean).
 */
public class JsfDropJobsTest
{
	private static String facesConfig(IProject project) throws Exception
	{
		// The pattern only removes whitespace that lies between a '>' and the next '<'; for
		// example "</a>\n  <b>" becomes "</a><b>". Spaces inside text content are kept.
		return WebProjects.read(project.getFile("WebContent/WEB-INF/faces-config.xml")).replaceAll(">\\s+<", "><");
	}

	@Test
	public void oneObjectThenSeveral() throws Exception
	{
		EnterpriseView view = EnterpriseViews.show();
		EnterpriseViews.connect(view, "drops", "Administrator", "admin");
		// Expands three levels, down to the objects in the Finance folder, before the two nodes
		// are looked up by path.
		view.getViewer().expandToLevel(3);
		TreeObject budget = EnterpriseViews.node(view, "drops", "Finance", "Budget Overview");
		TreeObject quarterly = EnterpriseViews.node(view, "drops", "Finance", "Quarterly Budget");
		IProject project = WebProjects.createJsf("jsfdrops");
		IFile page = PageDesigner.page(project, "WebContent/drops.jsp", JsfViewerJobsTest.PAGE);
		PageDesignerEditor editor = JsfViewerJobsTest.openInView(page);

		// The enterprise runtime's install is offered; the item bean wizard shows the object's id and the new identity bean.
		Workbench.onNextDialog(MessageDialog.class, shell -> Workbench.pressButton(shell, "OK"));
		Workbench.onNextWizard(InsertEnterpriseItemBeanWizard.class, shell -> {
			// The first Combo receives the identity bean's name, and the assertion below expects a
			// bean with that name.
			Workbench.find(shell, Combo.class).get(0).setText("localhostIdentity");
			Workbench.pressButton(shell, "Finish");
		});
		assertTrue(editor.dropData(new TreeObject[] {budget}, null));
		// facesConfig throws a checked Exception, so inside the polled condition it is rethrown as
		// an unchecked IllegalStateException.
		EnterpriseViews.waitFor("the item bean", () -> {
			try
			{
				return facesConfig(project).contains("<managed-bean-name>enterpriseItem</managed-bean-name>");
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		String beans = facesConfig(project);
		// This fragment can only match as one contiguous string because facesConfig has stripped
		// the whitespace between elements.
		assertTrue(beans, beans.contains("<managed-bean-name>localhostIdentity</managed-bean-name>"
				+ "<managed-bean-class>com.torvevia.jsf.sdk.model.Identity</managed-bean-class><managed-bean-scope>session</managed-bean-scope>"
				+ "<managed-property><property-name>system</property-name><value>localhost</value></managed-property>"));
		// The item bean points at the identity bean through an EL expression, and its itemID must
		// equal the dropped node's id.
		assertTrue(beans, beans.contains("<managed-property><property-name>identity</property-name><value>#{localhostIdentity}</value>"
				+ "</managed-property><managed-property><property-name>itemID</property-name><value>" + budget.getId() + "</value>"));

		// A one-element array gives the lambda a slot it can set, since a captured local must be
		// effectively final.
		boolean[] told = new boolean[1];
		Workbench.onNextDialog(MessageDialog.class, shell -> {
			told[0] = true;
			Workbench.pressButton(shell, "OK");
		});
		assertTrue(editor.dropData(new TreeObject[] {budget, quarterly}, null));
		EnterpriseViews.waitFor("the message", () -> told[0]);
		beans = facesConfig(project);
		assertTrue(beans, beans.contains("<managed-bean-name>enterpriseItems</managed-bean-name>"));
		// Both ids are listed in drop order; for example, ids 101 and 102 give "IN (101,102)".
		assertTrue(beans, beans.contains("<value>SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_ID IN (" + budget.getId() + ","
				+ quarterly.getId() + ")</value>"));
		// the identity bean of the connection is used again
		assertTrue(beans, beans.split("com.torvevia.jsf.sdk.model.Identity<").length == 2);
		// Closes without saving; the drops have already written faces-config.xml.
		editor.getSite().getPage().closeEditor(editor, false);
	}
}
