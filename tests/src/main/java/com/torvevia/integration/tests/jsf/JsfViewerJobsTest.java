/*
 * Inserts report viewers on a JSF page through the palette action and the wizards it opens, then
 * checks tag attributes, generated Java files and faces-config.xml beans. Handlers for nested
 * wizards and dialogs are registered inside the outer wizard's handler, before the button that
 * opens them is pressed. PAGE and openInView are shared with JsfDropJobsTest. The first test also
 * drops reports onto existing viewers, edits attributes, resizes and saves. The second builds an
 * enterprise item report source with a new identity bean.
 */
package com.torvevia.integration.tests.jsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ListDialog;
import org.junit.Test;
import org.w3c.dom.Element;

import com.torvevia.integration.examples.pagedesigner.PageDesignerEditor;
import com.torvevia.integration.rad.web.jsf.crviewer.jsps.InsertReportSourceWizard;
import com.torvevia.integration.rad.web.jsf.crviewer.jsps.InsertViewerWizard;
import com.torvevia.integration.rad.web.jsf.crviewer.jsps.PaletteDropViewerAction;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.InsertEnterpriseItemBeanWizard;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.InsertIdentityBeanWizard;
import com.torvevia.integration.tests.Workbench;
import com.torvevia.integration.tests.viewer.PageDesigner;
import com.torvevia.integration.tests.web.WebProjects;

/**
 * On a JSF page, report viewers inserted from the palette with a new local report source bean and with a new
 * enterprise item bean (once giving its identity bean a name that exists), a report dropped onto a viewer; the
 * viewer's attribute pages and a resize.
 */
public class JsfViewerJobsTest
{
	/**
	 * The page declares only the core taglib and an empty f:view; the first test expects the bocrv
	 * taglib directive to appear after the insert and save.
	 */
	static final String PAGE = "<%@ taglib uri=\"http://java.sun.com/jsf/core\" prefix=\"f\" %>\n"
			+ "<html><head><title>Sales</title></head>\n<body><f:view>\n</f:view></body></html>\n";

	/**
	 * Written as the content of every .rpt file the tests create.
	 */
	static final String REPORT = "#report-definition\nreport.title=Sales\ntable.count=0\n";

	/**
	 * Selecting f:view makes it the target of the next palette insert or drop.
	 */
	static PageDesignerEditor openInView(IFile page) throws Exception
	{
		PageDesignerEditor editor = PageDesigner.open(page);
		editor.select(PageDesigner.element(editor, "f:view"));
		return editor;
	}

	/**
	 * In SWT, setSelection does not send a Selection event, so one is fired by hand. Every button
	 * with the label is toggled, not only the first; a button that is already selected becomes
	 * unselected.
	 */
	static void click(Shell shell, String label)
	{
		for (Button button : Workbench.find(shell, Button.class))
		{
			if (label.equals(button.getText()))
			{
				button.setSelection(!button.getSelection());
				button.notifyListeners(SWT.Selection, new Event());
			}
		}
	}

	@Test
	public void viewerWithALocalReportSourceAReportDropEditsAndResize() throws Exception
	{
		IProject project = WebProjects.createJsf("jsfviewers");
		// sales.rpt is chosen in the report source wizard; stock.rpt is dropped later.
		PageDesigner.page(project, "WebContent/sales.rpt", REPORT);
		IFile stock = PageDesigner.page(project, "WebContent/stock.rpt", REPORT);
		IFile page = PageDesigner.page(project, "WebContent/sales.jsp", PAGE);
		PageDesignerEditor editor = openInView(page);

		// The viewer wizard's New... makes a report source: a local one, from a report of the project.
		Workbench.onNextWizard(InsertViewerWizard.class, viewerShell -> {
			// Registered before "New..." is pressed on the viewer wizard, since that press opens
			// this wizard.
			Workbench.onNextWizard(InsertReportSourceWizard.class, sourceShell -> {
				Workbench.pressButton(sourceShell, "Next >");
				// The first Text on the second page takes the workspace path. The bean's docPath
				// is later expected as "/sales.rpt", which is the part after WebContent.
				Workbench.find(sourceShell, Text.class).get(0).setText("/jsfviewers/WebContent/sales.rpt");
				// the project has no report runtime yet: its install is offered
				Workbench.onNextDialog(MessageDialog.class, shell -> Workbench.pressButton(shell, "OK"));
				Workbench.pressButton(sourceShell, "Finish");
			});
			Workbench.pressButton(viewerShell, "New...");
			Workbench.pressButton(viewerShell, "Finish");
		});
		// The palette item is found by the id under which the viewer action's class name is
		// registered.
		editor.insert(PageDesigner.registered("paletteItems", "id", PaletteDropViewerAction.class.getName()));
		Element viewer = PageDesigner.element(editor, "bocrv:reportPageViewer");
		assertEquals("#{reportWrapper.reportSource}", viewer.getAttribute("reportSource"));
		assertEquals("CrystalViewer", viewer.getAttribute("viewerName"));
		assertTrue(project.getFile("src/businessobjects/ReportWrapper.java").exists());
		String facesConfig = WebProjects.read(project.getFile("WebContent/WEB-INF/faces-config.xml"));
		// Unlike JsfDropJobsTest, this reads faces-config.xml without normalizing it. The (?s)
		// flag lets .* cross line breaks, and \s* absorbs indentation between elements.
		assertTrue(facesConfig, facesConfig.matches("(?s).*<managed-bean-name>reportWrapper</managed-bean-name>\\s*"
				+ "<managed-bean-class>businessobjects.ReportWrapper</managed-bean-class>\\s*<managed-bean-scope>session</managed-bean-scope>"
				+ "\\s*<managed-property>\\s*<property-name>docPath</property-name>\\s*<value>/sales.rpt</value>.*"));
		// The page sales.jsp gets page code pagecode.Sales, which must expose a getter for the new
		// bean.
		String pageCode = WebProjects.read(project.getFile("src/pagecode/Sales.java"));
		assertTrue(pageCode, pageCode.contains("public businessobjects.ReportWrapper getReportWrapper()"));

		// A report dropped onto the viewer (with the JSF page's drop, the JSP one takes reports too): a new bean,
		// bound to that viewer.
		editor.select(viewer);
		// The drop opens the choice between drops, so its answer is registered first.
		chooseTheJsfReportDrop();
		assertTrue(editor.dropData(stock.getLocation().toOSString(), null));
		// The drop rebinds the selected viewer to a new bean, reportWrapper2; the count of 1 shows
		// that no second viewer was inserted.
		assertEquals("#{reportWrapper2.reportSource}", viewer.getAttribute("reportSource"));
		assertEquals(1, editor.getModel().getDocument().getElementsByTagName("bocrv:reportPageViewer").getLength());

		// A second viewer on the bean that exists gets a name of its own.
		editor.select(PageDesigner.element(editor, "f:view"));
		// Finish is pressed without "New...", so no report source wizard is answered here.
		Workbench.onNextWizard(InsertViewerWizard.class, viewerShell -> Workbench.pressButton(viewerShell, "Finish"));
		editor.insert(PageDesigner.registered("paletteItems", "id", PaletteDropViewerAction.class.getName()));
		// item(1) is the second viewer in document order.
		Element second = (Element) editor.getModel().getDocument().getElementsByTagName("bocrv:reportPageViewer").item(1);
		assertEquals("CrystalViewer2", second.getAttribute("viewerName"));
		// The next report bean's name is held by a bean of another class: the one after it is given.
		IFile facesConfigFile = project.getFile("WebContent/WEB-INF/faces-config.xml");
		// With reportWrapper and reportWrapper2 in use and reportWrapper3 now held by a Date bean,
		// the next report bean is expected to be reportWrapper4.
		String withOther = WebProjects.read(facesConfigFile).replace("</faces-config>", "<managed-bean><managed-bean-name>"
				+ "reportWrapper3</managed-bean-name><managed-bean-class>java.util.Date</managed-bean-class>"
				+ "<managed-bean-scope>request</managed-bean-scope></managed-bean>\n</faces-config>");
		// force=true writes even if the file is out of sync with the file system;
		// keepHistory=false adds nothing to local history.
		facesConfigFile.setContents(new ByteArrayInputStream(withOther.getBytes(StandardCharsets.UTF_8)), true, false, null);
		editor.select(second);
		chooseTheJsfReportDrop();
		assertTrue(editor.dropData(stock.getLocation().toOSString(), null));
		assertEquals("#{reportWrapper4.reportSource}", second.getAttribute("reportSource"));

		editor.select(viewer);
		PageDesigner.toggle(editor, "displayGroupTree");
		PageDesigner.type(editor, "viewerName:", "salesViewer");
		// Expects "false" after a single toggle.
		assertEquals("false", viewer.getAttribute("displayGroupTree"));
		assertEquals("salesViewer", viewer.getAttribute("viewerName"));
		// The new size is written back as the width and height attribute strings.
		editor.resize(viewer, 400, 300);
		assertEquals("400", viewer.getAttribute("width"));
		assertEquals("300", viewer.getAttribute("height"));
		// The rendered output is also the failure message, so a failure shows what was drawn.
		assertTrue(editor.visualize(viewer), editor.visualize(viewer).contains("400"));
		// a data binding dropped on the viewer's parameter fields, through the viewer taglib's binding customizer
		editor.bind(viewer, "parameterFields", "reportWrapper.parameterFields");
		assertEquals("#{reportWrapper.parameterFields}", viewer.getAttribute("parameterFields"));
		// Saves before closing without a prompt, so the read below sees the edits on disk.
		editor.doSave(null);
		editor.getSite().getPage().closeEditor(editor, false);
		String text = WebProjects.read(page);
		assertTrue(text, text.contains("<%@ taglib prefix=\"bocrv\" uri=\"http://www.torvevia.com/jsf/crystalreportsviewers\" %>"));
		// Checks that the renamed viewer tag sits inside f:view in the saved text.
		assertTrue(text, text.matches("(?s).*<f:view>.*<bocrv:reportPageViewer [^>]*viewerName=\"salesViewer\".*</f:view>.*"));
	}

	/** Answers the question which drop takes the report: the JSF page's. */
	private static void chooseTheJsfReportDrop()
	{
		// Every row with the matching label gets selected. If no row matches, OK is still pressed
		// with the table's current selection.
		Workbench.onNextDialog(ListDialog.class, shell -> {
			Table drops = Workbench.find(shell, Table.class).get(0);
			for (int i = 0; i < drops.getItemCount(); i++)
			{
				if (drops.getItem(i).getText().equals("Report file on a JSF page"))
				{
					drops.setSelection(i);
				}
			}
			Workbench.pressButton(shell, "OK");
		});
	}

	@Test
	public void viewerWithAnEnterpriseItemBean() throws Exception
	{
		IProject project = WebProjects.createJsf("jsfenterprise");
		// Replaces faces-config.xml with one that holds only salesIdentity, so that name is
		// already taken when the identity wizard asks for it.
		project.getFile("WebContent/WEB-INF/faces-config.xml").setContents(new ByteArrayInputStream(("<?xml version=\"1.0\"?>\n"
				+ "<faces-config>\n<managed-bean><managed-bean-name>salesIdentity</managed-bean-name>"
				+ "<managed-bean-class>com.torvevia.jsf.sdk.model.Identity</managed-bean-class>"
				+ "<managed-bean-scope>session</managed-bean-scope></managed-bean>\n</faces-config>\n").getBytes(StandardCharsets.UTF_8)),
				true, false, null);
		IFile page = PageDesigner.page(project, "WebContent/items.jsp", PAGE);
		PageDesignerEditor editor = openInView(page);

		// Collects the error message inside the wizard handler so it can be asserted after the UI
		// has finished.
		List<String> errors = new ArrayList<String>();
		Workbench.onNextWizard(InsertViewerWizard.class, viewerShell -> {
			Workbench.onNextWizard(InsertReportSourceWizard.class, sourceShell -> {
				click(sourceShell, "Enterprise item");
				Workbench.pressButton(sourceShell, "Next >");
				// the item's identity bean is made with the enterprise page's New...; a name that exists is refused
				Workbench.onNextWizard(InsertIdentityBeanWizard.class, identityShell -> {
					List<Text> texts = Workbench.find(identityShell, Text.class);
					texts.get(0).setText("salesIdentity");
					// The shell's data is cast to the WizardDialog, and its current page's error
					// message is read right after the taken name is typed.
					errors.add(((DialogPage) ((WizardDialog) identityShell.getData()).getCurrentPage()).getErrorMessage());
					// A free name replaces the refused one, and the remaining three fields are
					// filled in order.
					texts.get(0).setText("shopIdentity");
					texts.get(1).setText("localhost");
					texts.get(2).setText("Administrator");
					texts.get(3).setText("admin");
					Workbench.pressButton(identityShell, "Finish");
				});
				// the enterprise runtime's install is offered first
				Workbench.onNextDialog(MessageDialog.class, shell -> Workbench.pressButton(shell, "OK"));
				Workbench.pressButton(sourceShell, "New...");
				click(sourceShell, "Populate at run time");
				// The second Text is filled after "Populate at run time" is clicked.
				Workbench.find(sourceShell, Text.class).get(1).setText("1201");
				// the item bean wizard shows the values once more
				Workbench.onNextWizard(InsertEnterpriseItemBeanWizard.class, itemShell -> Workbench.pressUntilClosed(itemShell, "Finish"));
				Workbench.pressButton(sourceShell, "Finish");
			});
			Workbench.pressButton(viewerShell, "New...");
			Workbench.pressButton(viewerShell, "Finish");
		});
		editor.insert(PageDesigner.registered("paletteItems", "id", PaletteDropViewerAction.class.getName()));
		editor.doSave(null);
		editor.getSite().getPage().closeEditor(editor, false);

		// A list holding one message prints as "[message]", so this also checks that exactly one
		// message was recorded.
		assertEquals("[A bean named salesIdentity already exists.]", errors.toString());
		String facesConfig = WebProjects.read(project.getFile("WebContent/WEB-INF/faces-config.xml"));
		assertTrue(facesConfig, facesConfig.contains("<managed-bean-name>shopIdentity</managed-bean-name>"));
		assertTrue(project.getFile("src/businessobjects/EnterpriseItemBean.java").exists());
		assertTrue(WebProjects.read(page).contains("reportSource=\"#{enterpriseItem.enterpriseReportSource}\""));
		// the enterprise runtime carries the viewer tag's runtime
		assertTrue(project.getFile("WebContent/WEB-INF/report-viewer-faces.tld").exists());
	}
}
