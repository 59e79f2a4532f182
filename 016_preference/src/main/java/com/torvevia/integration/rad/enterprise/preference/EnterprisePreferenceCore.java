package com.torvevia.integration.rad.enterprise.preference;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.IManagedBean;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.capabilities.librarycomponents.model.PropertyType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;

/**
 * Class serving as a bridge between the preference store and the
 * various managed beans. It handle the transfer so the managed bean don't need
 * to know anything about eclipse related object (IPreferenceStore).
 */

public class EnterprisePreferenceCore {

	/**
	 * Populate the passed in model with values found in the preference store.
	 * @param model
	 */
	public static void populateModelFromPreference(
			ILibraryComponentModel model) {
		Map properties = model.getPropertiesMap();
		handleProperties(properties);
	}
	
	/**
	 * Populate the passed in managed bean with values found in the preference store.
	 * @param managedbean
	 */
	public static void populateModelFromPreference(
			IManagedBean managedbean) {
		Map properties = managedbean.getPropertiesMap();
		handleProperties(properties);

	}
	
	/**
	 * The common code to get value from preference store and merge with existing property as needed.
	 * @param properties
	 */
	private static void handleProperties(Map properties) {

		// Every lookup below uses this one qualifier string. Values kept under any other qualifier
		// are not seen here.
		IPreferencesService service = Platform.getPreferencesService();
		Iterator it = properties.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry mapEntry = (Map.Entry) it.next();
			String key = (String) mapEntry.getKey();
			Property property = (Property) mapEntry.getValue();

			if (property.getType() == PropertyType.integerType) {
				// -1 doubles as the "not set" marker. A stored value of -1 cannot be told from an
				// absent key, and it leaves the current value untouched.
				int i = service.getInt("com.torvevia.integration.rad.enterprise.preference", key, -1, null);
				if (i != -1) {
					property.setCurrentValue(new Integer(i));
				}
			} else if (property.getType() == PropertyType.booleanType) {
				// This falls back to the property's own default, which must be a Boolean or the
				// cast fails. The current value is always overwritten here.
				boolean b = service.getBoolean("com.torvevia.integration.rad.enterprise.preference", key,
						((Boolean) property.getDefaultValue()).booleanValue(),
						null);
				property.setCurrentValue(new Boolean(b));
			} else if (property.getType() == PropertyType.multiValueType) {
				// multi-value properties are not read from the preferences
			} else {
				// Null marks an absent key. An empty stored string is a real value and is applied.
				String s = service.getString("com.torvevia.integration.rad.enterprise.preference", key, null,
						null);
				if (s != null) {
					property.setCurrentValue(s);
				}
			}
		}
	}

	/**
	 * Get the items grid default columns entry defined in the preference page.
	 * @return
	 */
	public static String[] getDefaultItemsGridColumns(){
		List defaultItemsGridColumns = new ArrayList();
		int i = 0;
		String columnDescription = null;
		
		IPreferencesService service = Platform.getPreferencesService();

		// Reads indexed keys from 0 up to the first missing or empty one. For example,
		// ".0"="Name", ".1"="Owner", ".2"="" returns two columns, and any later index is ignored.
		do{
			columnDescription = service.getString("com.torvevia.integration.rad.enterprise.preference", ("ITEMSGRID_ITEMSCOLUMN_COLLECTION_PREFIX." + i), null, null);
			if ( columnDescription != null && columnDescription.length()>0 ){
				defaultItemsGridColumns.add( columnDescription );
			}
			i += 1;
		} while ( columnDescription !=null && columnDescription.length()>0 );

		return (String[])defaultItemsGridColumns.toArray(new String[defaultItemsGridColumns.size()]);
	
	}
}
