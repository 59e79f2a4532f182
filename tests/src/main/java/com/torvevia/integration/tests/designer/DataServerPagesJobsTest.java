/*
 * Fills in each data server preference page as a user would, presses OK, and then reads the
 * settings file back to see the value in that page's section. ini is a small line reader that
 * IniRulesTest also uses. waitForIni polls it through EnterpriseViews.waitFor because the file
 * changes only some time after OK. The pages are opened one after another, each through a new
 * dialog.
 */
package com.torvevia.integration.tests.designer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.torvevia.integration.eclipse.crdesigner.internal.WebSphereReportDesignerIDEAdaptor;
import com.torvevia.integration.report.Utils;
import com.torvevia.integration.tests.Workbench;
import com.torvevia.integration.tests.view.EnterpriseViews;

/**
 * The report data server's pages (Common, JavaBeans, JDBC, XML) change CRDB_JavaServer.ini, the file that
 * Crystal-config.xml in the integration home names.
 */
public class DataServerPagesJobsTest
{
	private static final String PAGES = "com.torvevia.integration.eclipse.crdesigner.CRDBJavaServerPreference";

	/** The value of the key in the section of the settings file, or null. */
	static String ini(String section, String key) throws Exception
	{
		File file = new File(Utils.getJavaServerINIFileLocation(new WebSphereReportDesignerIDEAdaptor()), "CRDB_JavaServer.ini");
		// Holds the last section header seen, brackets included (e.g. "[COMMON]"), and stays null
		// until the first header.
		String current = null;
		// ISO-8859-1 maps every byte to one char, so no file content can cause a decoding error.
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1))
		{
			line = line.trim();
			if (line.startsWith("["))
			{
				current = line;
			}
			else if (("[" + section + "]").equals(current) && line.startsWith(key + "="))
			{
				// Example: key "PATH" and the line "PATH=/opt/a" give "/opt/a", while
				// "CLASSPATH=..." does not match because startsWith needs the key at the line
				// start. The first match in the section wins.
				return line.substring(key.length() + 1);
			}
		}
		return null;
	}

	static void waitForIni(String section, String key, String value)
	{
		EnterpriseViews.waitFor(section + " " + key + "=" + value, () -> {
			try
			{
				return value.equals(ini(section, key));
			}
			catch (Exception e)
			{
				// The condition cannot throw a checked exception, so a read failure fails the test
				// as an AssertionError.
				throw new AssertionError(e);
			}
		});
	}

	private static Control open(String page, PreferenceDialog[] dialog)
	{
		// The one-element array hands the opened dialog back to the caller, which presses OK on
		// it.
		dialog[0] = Workbench.openPreferencePage(PAGES + page);
		return ((PreferencePage) dialog[0].getSelectedPage()).getControl();
	}

	/** Presses the n-th "Add Variable..." button of the page and names the variable. */
	private static void addVariable(Control page, int n, String name)
	{
		// This is registered before the press because the input dialog opens during the press; the
		// timer finds it afterwards.
		Workbench.onNextDialog(InputDialog.class, shell -> {
			Workbench.find(shell, Text.class).get(0).setText(name);
			Workbench.pressButton(shell, "OK");
		});
		List<Button> buttons = new java.util.ArrayList<Button>();
		for (Button button : Workbench.find(page, Button.class))
		{
			if ("Add Variable...".equals(button.getText()))
			{
				buttons.add(button);
			}
		}
		// n counts "Add Variable..." buttons in creation order. The label is compared exactly,
		// with no '&' stripping, unlike Workbench.pressButton.
		buttons.get(n).notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
	}

	@Test
	public void eachPageWritesItsSection() throws Exception
	{
		PreferenceDialog[] dialog = new PreferenceDialog[1];
		Control page = open("CommonPage", dialog);
		addVariable(page, 1, "JAVA_HOME");
		Workbench.after(page, "JavaServerTimeout:", Text.class).setText("900");
		Workbench.pressOk(dialog[0]);
		waitForIni("COMMON", "CLASSPATH", "${JAVA_HOME}");
		assertEquals("900", ini("COMMON", "JAVASERVERTIMEOUT"));

		page = open("CRDBJavaBeansPage", dialog);
		addVariable(page, 0, "BEANS");
		Workbench.pressOk(dialog[0]);
		waitForIni("CRDB_JAVABEANS", "JAVABEANSCLASSPATH", "${BEANS}");

		page = open("CRDBJDBCPage", dialog);
		Workbench.after(page, "JDBCURL:", Text.class).setText("jdbc:hsqldb:mem:orders");
		Workbench.pressOk(dialog[0]);
		waitForIni("CRDB_JDBC", "JDBCURL", "jdbc:hsqldb:mem:orders");

		page = open("CRDBXMLPage", dialog);
		Workbench.after(page, "PREREADNBYTE:", Text.class).setText("8000");
		Workbench.pressOk(dialog[0]);
		waitForIni("CRDB_XML", "PREREADNBYTE", "8000");
		// A value this page did not change stays at 100.
		assertEquals("100", ini("CRDB_XML", "CACHEROWSETSIZE"));
	}
}
