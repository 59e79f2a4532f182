/*
 * Loads and caches resource bundles per base name and language, mapping Chinese locales to
 * traditional or simplified variants first. The cache is a static Hashtable shared by all callers.
 */
package com.torvevia.integration.report.shared;

import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class ResourceManager {
    private static Hashtable m_ResourceBundles = new Hashtable();

    public static ResourceBundle getResource(String resFileBaseName, Locale locale)
    {
        String lanName = locale.getLanguage();
        // HK, TW, MY and MO select traditional Chinese under a zh_TW key; other zh countries use
        // simplified Chinese under the plain key.
        if (lanName.equals(new Locale("zh", "", "").getLanguage())) {
            if (locale.getCountry().toUpperCase().equals("HK") ||
                    locale.getCountry().toUpperCase().equals("TW") ||
                    locale.getCountry().toUpperCase().equals("MY") ||
                    locale.getCountry().toUpperCase().equals("MO")) {
                lanName = "zh_TW";
                locale = Locale.TRADITIONAL_CHINESE;
            }
            else {
                locale = Locale.SIMPLIFIED_CHINESE;
            }
        }

        // The key ignores country, so en_US and en_GB share whichever "en" bundle loads first.
        String searchName = new StringBuffer().append(resFileBaseName).append("_").append(lanName).toString();
        ResourceBundle res = (ResourceBundle)m_ResourceBundles.get(searchName);
        if (res == null) {
            res = ResourceBundle.getBundle(resFileBaseName, locale);
            m_ResourceBundles.put(searchName, res);
        }

        return res;
    }

    public static String getString(String resFileVaseName, String key, Locale locale)
            throws MissingResourceException {
            ResourceBundle res = getResource(resFileVaseName, locale);
            // Throws MissingResourceException for an absent key or bundle.
            return res.getString(key);
    }
}
