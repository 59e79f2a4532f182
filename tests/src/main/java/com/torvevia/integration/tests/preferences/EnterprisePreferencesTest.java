/*
 * Edits the enterprise preference pages through their widgets and reads the stored values back
 * with EnterprisePreferenceCore. The logon test fills two text fields and then populates a new
 * IdentityBean from preferences. The grid test unchecks a default column, adds and renames two
 * custom columns, then unchecks one of them, checking the column list after each OK. Each edit is
 * committed with OK before the core is queried.
 */
package com.torvevia.integration.tests.preferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.IdentityBean;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.rad.enterprise.preference.EnterprisePreferenceCore;
import com.torvevia.integration.rad.enterprise.preference.internal.tableview.PropertyRow;
import com.torvevia.integration.tests.Workbench;

/**
 * The enterprise controls' logon defaults and items-grid columns, edited on their registered pages, read back
 * through EnterprisePreferenceCore.
 */
public class EnterprisePreferencesTest
{
	/**
	 * Ids under which the pages are opened in the preference dialog.
	 */
	private static final String LOGON_PAGE = "com.torvevia.integration.rad.enterprise.preference.LogonPreferencesPage";
	private static final String ITEMS_GRID_PAGE = "com.torvevia.integration.rad.enterprise.preference.ItemsGridPreferencesPage";

	@Test
	public void logonDefaultsReachTheIdentityBean() throws Exception
	{
		PreferenceDialog dialog = Workbench.openPreferencePage(LOGON_PAGE);
		PreferencePage page = (PreferencePage) dialog.getSelectedPage();
		// The page's fields, top to bottom: system, user name, authentication.
		java.util.List<Text> fields = Workbench.find(page.getControl(), Text.class);
		// Only system and user name are set; the authentication field keeps whatever it held.
		fields.get(0).setText("reports.example:6400");
		fields.get(1).setText("designer");
		Workbench.pressOk(dialog);

		IdentityBean bean = new IdentityBean();
		// Fills the bean's properties from the stored preferences, keyed by property name such as
		// "system" and "userName".
		EnterprisePreferenceCore.populateModelFromPreference(bean);
		assertEquals("reports.example:6400", ((Property) bean.getPropertiesMap().get("system")).getCurrentValue());
		assertEquals("designer", ((Property) bean.getPropertiesMap().get("userName")).getCurrentValue());
	}

	@Test
	public void uncheckedColumnsLeaveTheDefaultsInTableOrder() throws Exception
	{
		// Before any edit, the three default columns are expected in table order.
		assertArrayEquals(new String[] { "SI_NAME", "SI_PROGID", "SI_DESCRIPTION" },
				EnterprisePreferenceCore.getDefaultItemsGridColumns());
		PreferenceDialog dialog = Workbench.openPreferencePage(ITEMS_GRID_PAGE);
		PreferencePage page = (PreferencePage) dialog.getSelectedPage();
		Table table = Workbench.find(page.getControl(), Table.class).get(0);
		PropertyRow progId = null;
		// Finds the row described as SI_PROGID; progId stays null if no row matches.
		for (int i = 0; i < table.getItemCount(); i++)
		{
			PropertyRow row = (PropertyRow) table.getItem(i).getData();
			if ("SI_PROGID".equals(row.getDescription()))
			{
				progId = row;
			}
		}
		progId.setChecked(false);
		Workbench.pressOk(dialog);

		// Removing SI_PROGID from [SI_NAME, SI_PROGID, SI_DESCRIPTION] leaves the other two in
		// their original order.
		assertArrayEquals(new String[] { "SI_NAME", "SI_DESCRIPTION" }, EnterprisePreferenceCore.getDefaultItemsGridColumns());

		// Two custom columns make four; unchecking the last leaves no stale key past the three that are kept.
		dialog = Workbench.openPreferencePage(ITEMS_GRID_PAGE);
		page = (PreferencePage) dialog.getSelectedPage();
		// Each press adds one row; the rows at indexes 2 and 3 are then given column names.
		Workbench.pressButton(page.getControl(), "Add Custom Column");
		Workbench.pressButton(page.getControl(), "Add Custom Column");
		table = Workbench.find(page.getControl(), Table.class).get(0);
		((PropertyRow) table.getItem(2).getData()).setDescription("SI_OWNER");
		((PropertyRow) table.getItem(3).getData()).setDescription("SI_KIND");
		Workbench.pressOk(dialog);
		assertEquals(4, EnterprisePreferenceCore.getDefaultItemsGridColumns().length);
		dialog = Workbench.openPreferencePage(ITEMS_GRID_PAGE);
		page = (PreferencePage) dialog.getSelectedPage();
		table = Workbench.find(page.getControl(), Table.class).get(0);
		((PropertyRow) table.getItem(3).getData()).setChecked(false);
		Workbench.pressOk(dialog);
		// After four columns are saved, unchecking the row at index 3 (SI_KIND) leaves three, in
		// order.
		assertArrayEquals(new String[] { "SI_NAME", "SI_DESCRIPTION", "SI_OWNER" },
				EnterprisePreferenceCore.getDefaultItemsGridColumns());
	}
}
