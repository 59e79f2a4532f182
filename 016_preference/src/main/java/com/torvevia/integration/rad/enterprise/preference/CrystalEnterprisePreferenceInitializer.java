/*
 * Seeds default values in the plugin's preference store. Each property of a new IdentityBean gives
 * its default under the property's name, and each initial items grid column is stored under a
 * numbered key starting at 0. These numbered keys must stay contiguous, because
 * EnterprisePreferenceCore.getDefaultItemsGridColumns stops reading at the first missing or empty
 * index.
 */
package com.torvevia.integration.rad.enterprise.preference;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.IdentityBean;
import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.IManagedBean;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.rad.enterprise.preference.internal.Constants;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class CrystalEnterprisePreferenceInitializer extends
		AbstractPreferenceInitializer {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences
	 * ()
	 */
	public void initializeDefaultPreferences() {

		// The pages bind to this same store through Activator in their init methods.
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		// Initialize Logon page defaults.
		IManagedBean identityBean = new IdentityBean();
		initializeDefaults(identityBean, store);
		
		// Initialize the items grid column preferences.
		String[] defaultItemsGridColumns = Constants.ITEMSGRID_INITIAL_ITEMSCOLUMNS;
		for ( int i = 0; i < defaultItemsGridColumns.length; i++ ){
			// Index i becomes the key suffix. For example, three initial columns fill the keys
			// ending in .0, .1 and .2.
			store.setDefault( "ITEMSGRID_ITEMSCOLUMN_COLLECTION_PREFIX." + i, defaultItemsGridColumns[i]);
		}

	}

	/**
	 * Initialize the defaults using the given managed bean.
	 * @param managedBean
	 * @param store
	 */
	private void initializeDefaults(IManagedBean managedBean, IPreferenceStore store) {

		Map properties = managedBean.getPropertiesMap();
		Set keys = properties.keySet();
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			Property property = (Property) properties.get(key);
			// String.valueOf turns a null default into the text "null", and turns Integer or
			// Boolean defaults into their string form.
			store.setDefault(property.getName(), String.valueOf(property
					.getDefaultValue()));
		}
	}
}
