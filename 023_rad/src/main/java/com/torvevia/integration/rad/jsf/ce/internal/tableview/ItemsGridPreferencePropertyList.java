/*
 * Seeds the list with the plugin's default item grid column names, each as a checked row, before
 * any viewer is attached.
 */
package com.torvevia.integration.rad.jsf.ce.internal.tableview;

import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;

public class ItemsGridPreferencePropertyList extends AbstractPropertyList {
    
    public void initData() {
        String[] defaultItemsColumns = BusinessObjectsCEJSFPlugin.getInstance().getDefaultItemGridColumns();

        for (int i = 0; i < defaultItemsColumns.length; i++) {
            super.getProperties().add(new PropertyRow(defaultItemsColumns[i], true));			
        }

    }
      
}
