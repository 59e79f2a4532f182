package com.torvevia.integration.tests.jsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.dialogs.ListDialog;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.junit.Test;
import org.w3c.dom.Element;

import com.ibm.etools.jsf.events.api.AbstractJsfEvent;
import com.torvevia.integration.examples.pagedesigner.PageDesignerEditor;
import com.torvevia.integration.tests.Workbench;
import com.torvevia.integration.tests.viewer.PageDesigner;
import com.torvevia.integration.tests.web.WebProjects;

/**
 * The attribute pages of the enterprise controls write their tags (a navigation rule sets the action); a path is synchronized with a grid and the
 * synchronization removed again (the page code's action method); the visualizers draw the controls; an action event
 * handler is added through the event model; an items column is moved and copied within its grid by drag and drop.
 */
public class JsfControlsEditJobsTest
{
	private static final String FACES_CONFIG = "<?xml version=\"1.0\"?>\n<faces-config>\n"
			+ "<managed-bean><managed-bean-name>shopIdentity</managed-bean-name><managed-bean-class>com.torvevia.jsf.sdk.model.Identity</managed-bean-class><managed-bean-scope>session</managed-bean-scope></managed-bean>\n"
			+ "<managed-bean><managed-bean-name>enterpriseItems</managed-bean-name><managed-bean-class>com.torvevia.jsf.sdk.model.EnterpriseItems</managed-bean-class><managed-bean-scope>session</managed-bean-scope></managed-bean>\n"
			+ "<managed-bean><managed-bean-name>folderItems</managed-bean-name><managed-bean-class>com.torvevia.jsf.sdk.model.EnterpriseItems</managed-bean-class><managed-bean-scope>session</managed-bean-scope></managed-bean>\n"
			+ "<navigation-rule><from-view-id>/edits.jsp</from-view-id><navigation-case><from-outcome>details</from-outcome><to-view-id>/details.jsp</to-view-id></navigation-case></navigation-rule>\n"
			+ "</faces-config>\n";

	private static final String PAGE = "<%@ taglib uri=\"http://java.sun.com/jsf/core\" prefix=\"f\" %>\n"
			+ "<%@ taglib uri=\"http://java.sun.com/jsf/html\" prefix=\"h\" %>\n"
			+ "<%@ taglib uri=\"http://www.torvevia.com/jsf/enterprise\" prefix=\"boe\" %>\n"
			+ "<html><body><f:view><h:form id=\"form1\">\n<boe:logon id=\"logon1\" identity=\"#{shopIdentity}\"/>\n"
			+ "<boe:path id=\"path1\" itemSource=\"#{enterpriseItems}\"/>\n"
			+ "<boe:itemsGrid id=\"itemsGrid1\" itemSource=\"#{folderItems}\"><boe:itemsColumn id=\"itemsColumn1\" field=\"[SI_NAME]\"/><boe:itemsColumn id=\"itemsColumn2\" field=\"[SI_OWNER]\"/></boe:itemsGrid>\n"
			+ "</h:form></f:view></body></html>\n";

	@Test
	public void attributePagesSynchronizationVisualizersAndEvents() throws Exception
	{
		IProject project = WebProjects.createJsf("jsfedits");
		project.getFile("WebContent/WEB-INF/faces-config.xml").setContents(
				new ByteArrayInputStream(FACES_CONFIG.getBytes(StandardCharsets.UTF_8)), true, false, null);
		ProjectFacetsManager.create(project).installProjectFacet(ProjectFacetsManager.getProjectFacet(
				"com.torvevia.integration.eclipse.enterprise.facet").getVersion("11.5.0"), null, null);
		IFile page = PageDesigner.page(project, "WebContent/edits.jsp", PAGE);
		PageDesignerEditor editor = PageDesigner.open(page);
		Element logon = PageDesigner.element(editor, "boe:logon");
		Element path = PageDesigner.element(editor, "boe:path");
		Element grid = PageDesigner.element(editor, "boe:itemsGrid");

		editor.select(logon);
		PageDesigner.type(editor, "userNameText:", "Who");
		assertEquals("Who", logon.getAttribute("userNameText"));
		// the page's navigation rule chosen in the logon's table becomes its action
		Table rules = Workbench.find(editor.getAttributesView().getContainer(), Table.class).stream()
				.filter(table -> table.getColumnCount() > 0 && table.getColumn(0).getText().equals("Outcome")).findFirst().get();
		assertEquals("/details.jsp", rules.getItem(0).getText(1));
		rules.setSelection(0);
		rules.notifyListeners(SWT.Selection, new Event());
		assertEquals("details", logon.getAttribute("action"));
		assertTrue(editor.visualize(logon).contains("<td>Who</td>"));
		assertTrue(editor.visualize(path).contains("icons/home.gif"));
		// a column is drawn by its grid's visualizer
		assertTrue(editor.visualize((Element) grid.getFirstChild()).contains("<b>[SI_NAME]</b>"));

		// The path is synchronized with the grid: the page code's action method for the path sets the grid's folder.
		editor.select(path);
		Control pages = editor.getAttributesView().getContainer();
		for (Button radio : Workbench.find(pages, Button.class))
		{
			if (radio.getText().equals("Synchronize with the specified controls:"))
			{
				radio.setSelection(true);
				radio.notifyListeners(SWT.Selection, new Event());
			}
		}
		Workbench.onNextDialog(ListDialog.class, shell -> {
			Table controls = Workbench.find(shell, Table.class).get(0);
			assertEquals("itemsGrid1", controls.getItem(0).getText());
			controls.setSelection(0);
			Workbench.pressButton(shell, "OK");
		});
		Workbench.pressButton(pages, "Add...");
		String sync = "getFolderItems().setParentItemID(getEnterpriseItems().getParentItemID());";
		assertEquals("#{pc_Edits.doAction}", path.getAttribute("actionListener"));
		assertTrue(WebProjects.read(project.getFile("src/pagecode/Edits.java")).contains(sync));
		org.eclipse.swt.widgets.List synced = Workbench.find(pages, org.eclipse.swt.widgets.List.class).get(0);
		synced.setSelection(0);
		synced.notifyListeners(SWT.Selection, new Event());
		Workbench.pressButton(pages, "Remove");
		String pageCode = WebProjects.read(project.getFile("src/pagecode/Edits.java"));
		assertFalse(pageCode, pageCode.contains("setParentItemID"));
		assertTrue(pageCode, pageCode.contains("public void doAction(ActionEvent event)"));

		// The logon's action event, from the registered event model builder, gets a handler in the page code.
		List<AbstractJsfEvent> events = editor.events(logon);
		assertEquals(1, events.size());
		assertEquals("doAction2", editor.addEventHandler(events.get(0)));
		assertEquals("#{pc_Edits.doAction2}", logon.getAttribute("actionListener"));
		assertTrue(WebProjects.read(project.getFile("src/pagecode/Edits.java")).contains("public void doAction2(ActionEvent event)"));

		// The second items column dragged onto the first one moves before it; dragged with the copy modifier, a copy
		// with an id of its own goes there.
		Element first = (Element) grid.getFirstChild();
		Element second = (Element) first.getNextSibling();
		PageDesigner.drag(editor, second, first, DND.DROP_MOVE);
		assertEquals(second, grid.getFirstChild());
		assertEquals(first, second.getNextSibling());
		PageDesigner.drag(editor, first, second, DND.DROP_COPY);
		Element copy = (Element) grid.getFirstChild();
		assertEquals("[SI_NAME]", copy.getAttribute("field"));
		assertEquals("itemsColumn3", copy.getAttribute("id"));
		assertEquals(3, grid.getElementsByTagName("boe:itemsColumn").getLength());
		editor.doSave(null);
		editor.getSite().getPage().closeEditor(editor, false);
		assertTrue(WebProjects.read(page).contains("userNameText=\"Who\""));
	}
}
