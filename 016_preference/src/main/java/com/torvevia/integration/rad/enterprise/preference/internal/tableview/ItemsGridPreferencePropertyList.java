/*
 * Fills the base list with one checked row per default items-grid column.
 */
package com.torvevia.integration.rad.enterprise.preference.internal.tableview;

import com.torvevia.integration.rad.enterprise.preference.EnterprisePreferenceCore;

public class ItemsGridPreferencePropertyList extends AbstractPropertyList
{
	public void initData() {
		String[] itemsGridColumns = EnterprisePreferenceCore.getDefaultItemsGridColumns();
		int i;
		
		for (i=0; i < itemsGridColumns.length ; i++) {
			// Appends directly, which skips the listener notification and the duplicate check in
			// addProperty.
			super.getProperties().add( new PropertyRow(itemsGridColumns[i],true));
		}
	}
}
