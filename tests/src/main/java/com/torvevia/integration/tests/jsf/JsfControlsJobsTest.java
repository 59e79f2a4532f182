/*
 * Inserts enterprise beans and then controls into a JSF page from the palette, answering each
 * wizard through a handler registered before its insert. The identity wizard runs twice: the
 * second run first tries the taken name to capture the error. Afterwards the test reads
 * faces-config.xml, the generated bean sources, the page code and the saved page to check the bean
 * properties, bindings, taglib directive and control nesting. The page and its view come from
 * JsfViewerJobsTest.
 */
package com.torvevia.integration.tests.jsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.torvevia.integration.examples.pagedesigner.PageDesignerEditor;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.InsertEnterpriseItemBeanWizard;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.InsertEnterpriseItemsBeanWizard;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.InsertIdentityBeanWizard;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.InsertItemsColumnWizard;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.InsertItemsGridControlWizard;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.InsertLogonControlWizard;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.InsertPathControlWizard;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.PaletteDropEnterpriseItemBeanAction;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.PaletteDropEnterpriseItemsBeanAction;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.PaletteDropIdentityBeanAction;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.PaletteDropItemsColumnControlAction;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.PaletteDropItemsGridControlAction;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.PaletteDropLogonControlAction;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.PaletteDropPathControlAction;
import com.torvevia.integration.tests.Workbench;
import com.torvevia.integration.tests.viewer.PageDesigner;
import com.torvevia.integration.tests.web.WebProjects;

/**
 * On a JSF page, the enterprise beans inserted from the palette (identity with and without its credentials, once
 * with a name that exists; items; item, also as its latest instance), then the logon, path, items grid and items
 * column controls bound to them.
 */
public class JsfControlsJobsTest
{
	/**
	 * Looks up the registered palette item whose id attribute equals the action class's name, and
	 * inserts it into the page.
	 */
	private static void insert(PageDesignerEditor editor, Class<?> action) throws Exception
	{
		editor.insert(PageDesigner.registered("paletteItems", "id", action.getName()));
	}

	/**
	 * Registers a handler that keeps pressing Finish until the wizard's shell closes, accepting
	 * every default.
	 */
	private static void finish(Class<?> wizard)
	{
		Workbench.onNextWizard(wizard, shell -> Workbench.pressUntilClosed(shell, "Finish"));
	}

	@Test
	public void beansAndControlsFromThePalette() throws Exception
	{
		IProject project = WebProjects.createJsf("jsfcontrols");
		IFile page = PageDesigner.page(project, "WebContent/items.jsp", JsfViewerJobsTest.PAGE);
		PageDesignerEditor editor = JsfViewerJobsTest.openInView(page);

		// The project has no enterprise runtime: its install is offered.
		Workbench.onNextDialog(MessageDialog.class, shell -> Workbench.pressButton(shell, "OK"));
		// The boxes are filled in layout order: bean name, then system, user and password.
		Workbench.onNextWizard(InsertIdentityBeanWizard.class, shell -> {
			List<Text> texts = Workbench.find(shell, Text.class);
			texts.get(0).setText("shopIdentity");
			texts.get(1).setText("localhost");
			texts.get(2).setText("Administrator");
			texts.get(3).setText("admin");
			Workbench.pressButton(shell, "Finish");
		});
		insert(editor, PaletteDropIdentityBeanAction.class);
		List<String> errors = new ArrayList<String>();
		// The taken name is typed first so that the page's error message can be captured, then
		// replaced with a free name before Finish.
		Workbench.onNextWizard(InsertIdentityBeanWizard.class, shell -> {
			List<Text> texts = Workbench.find(shell, Text.class);
			texts.get(0).setText("shopIdentity");
			// The error is read while the taken name is still in the box; the shell's data is
			// expected to be its WizardDialog.
			errors.add(((DialogPage) ((WizardDialog) shell.getData()).getCurrentPage()).getErrorMessage());
			texts.get(0).setText("guestIdentity");
			JsfViewerJobsTest.click(shell, "Populate the credentials at run time");
			Workbench.pressButton(shell, "Finish");
		});
		insert(editor, PaletteDropIdentityBeanAction.class);
		// Exactly one message is expected, from the second identity run only.
		assertEquals("[A bean named shopIdentity already exists.]", errors.toString());

		// The items bean and the item beans use the first identity bean (the wizards offer it first).
		Workbench.onNextWizard(InsertEnterpriseItemsBeanWizard.class, shell -> {
			// This choice is checked later through the itemTypes list written into
			// faces-config.xml.
			JsfViewerJobsTest.click(shell, "Documents only");
			Workbench.pressButton(shell, "Finish");
		});
		insert(editor, PaletteDropEnterpriseItemsBeanAction.class);
		Workbench.onNextWizard(InsertEnterpriseItemBeanWizard.class, shell -> {
			Workbench.find(shell, Combo.class).get(0).setText("shopIdentity");
			Workbench.pressButton(shell, "Finish");
		});
		insert(editor, PaletteDropEnterpriseItemBeanAction.class);
		// The second item bean takes an item id at design time and uses the latest instance, which
		// later shows up as the wrapper class in faces-config.xml.
		Workbench.onNextWizard(InsertEnterpriseItemBeanWizard.class, shell -> {
			Workbench.find(shell, Combo.class).get(0).setText("shopIdentity");
			JsfViewerJobsTest.click(shell, "Populate at run time");
			Workbench.find(shell, Text.class).get(0).setText("1201");
			JsfViewerJobsTest.click(shell, "Use the latest instance");
			Workbench.pressButton(shell, "Finish");
		});
		insert(editor, PaletteDropEnterpriseItemBeanAction.class);

		// The controls go into the page's form (added with the first), bound to the first beans the wizards offer. The
		// grid, first, also brings the taglib directive its default columns need.
		finish(InsertItemsGridControlWizard.class);
		insert(editor, PaletteDropItemsGridControlAction.class);
		// Selecting the grid makes the column insert go into it.
		editor.select(PageDesigner.element(editor, "boe:itemsGrid"));
		Workbench.onNextWizard(InsertItemsColumnWizard.class, shell -> {
			Workbench.find(shell, Combo.class).get(0).setText("SI_OWNER");
			Workbench.pressButton(shell, "Finish");
		});
		insert(editor, PaletteDropItemsColumnControlAction.class);
		// Reselecting the form keeps the logon, and then the path, out of the grid; they go into
		// the form after it.
		editor.select(PageDesigner.element(editor, "h:form"));
		finish(InsertLogonControlWizard.class);
		insert(editor, PaletteDropLogonControlAction.class);
		editor.select(PageDesigner.element(editor, "h:form"));
		finish(InsertPathControlWizard.class);
		insert(editor, PaletteDropPathControlAction.class);
		// Saving before closing, and closing without a save prompt, lets the checks below read the
		// saved page.
		editor.doSave(null);
		editor.getSite().getPage().closeEditor(editor, false);

		// Whitespace between tags is removed so that the contains checks do not depend on how the
		// file is indented.
		String facesConfig = WebProjects.read(project.getFile("WebContent/WEB-INF/faces-config.xml")).replaceAll(">\\s+<", "><");
		assertTrue(facesConfig, facesConfig.contains("<managed-bean-name>shopIdentity</managed-bean-name>"
				+ "<managed-bean-class>com.torvevia.jsf.sdk.model.Identity</managed-bean-class><managed-bean-scope>session</managed-bean-scope>"
				+ "<managed-property><property-name>system</property-name><value>localhost</value></managed-property>"));
		// credentials at run time: no properties
		assertTrue(facesConfig, facesConfig.contains("<managed-bean-name>guestIdentity</managed-bean-name>"
				+ "<managed-bean-class>com.torvevia.jsf.sdk.model.Identity</managed-bean-class><managed-bean-scope>session</managed-bean-scope></managed-bean>"));
		// (?s) lets .* cross line breaks, and the braces of the bean reference are escaped for the
		// regex.
		assertTrue(facesConfig, facesConfig.matches("(?s).*<managed-bean-name>enterpriseItems</managed-bean-name>.*"
				+ "<value>#\\{shopIdentity\\}</value>.*<property-name>itemTypes</property-name><list-entries><value>CrystalEnterprise.Excel</value>.*"));
		assertTrue(facesConfig, facesConfig.contains("<managed-bean-name>enterpriseItem</managed-bean-name>"
				+ "<managed-bean-class>businessobjects.EnterpriseItemBean</managed-bean-class><managed-bean-scope>session</managed-bean-scope>"
				+ "<managed-property><property-name>identity</property-name><value>#{shopIdentity}</value></managed-property></managed-bean>"));
		// Only the item bean with the latest instance gets the wrapper class and an itemID
		// property of 1201.
		assertTrue(facesConfig, facesConfig.contains("<managed-bean-class>businessobjects.EnterpriseItemLastInstanceWrapper</managed-bean-class>"
				+ "<managed-bean-scope>session</managed-bean-scope><managed-property><property-name>identity</property-name>"
				+ "<value>#{shopIdentity}</value></managed-property><managed-property><property-name>itemID</property-name><value>1201</value>"));
		assertTrue(project.getFile("src/businessobjects/EnterpriseItemBean.java").exists());
		assertTrue(project.getFile("src/businessobjects/EnterpriseItemLastInstanceWrapper.java").exists());
		String pageCode = WebProjects.read(project.getFile("src/pagecode/Items.java"));
		assertTrue(pageCode, pageCode.contains("public com.torvevia.jsf.sdk.model.EnterpriseItems getEnterpriseItems()"));
		// The guest identity, with no credentials in faces-config.xml, is reached through a value
		// binding in the page code.
		assertTrue(pageCode, pageCode.contains("createValueBinding(\"#{guestIdentity}\")"));

		// The text is read after the editor has closed, so it holds what was saved.
		String text = WebProjects.read(page);
		// The taglib directive added with the grid is written with prefix before uri, unlike the
		// page's other directives.
		assertTrue(text, text.contains("<%@ taglib prefix=\"boe\" uri=\"http://www.torvevia.com/jsf/enterprise\" %>"));
		// the grid comes with the default columns, the inserted one after them
		assertTrue(text, text.matches("(?s).*<h:form id=\"form1\"><boe:itemsGrid id=\"itemsGrid1\" itemSource=\"#\\{enterpriseItems\\}\">"
				+ "<boe:itemsColumn field=\"\\[SI_NAME\\]\".*<boe:itemsColumn field=\"\\[SI_OWNER\\]\" id=\"itemsColumn4\"/></boe:itemsGrid>"
				+ "<boe:logon id=\"logon1\" identity=\"#\\{shopIdentity\\}\"/><boe:path id=\"path1\" itemSource=\"#\\{enterpriseItems\\}\"/></h:form>.*"));
	}
}
