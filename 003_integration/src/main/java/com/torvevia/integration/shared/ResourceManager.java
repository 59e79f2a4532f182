/*
 * Keeps a static table of resource bundles under names chosen by callers, and returns their
 * strings with the {boe} and {cr} tokens replaced by the fixed names in BOE_NAME and CR_NAME. Each
 * bundle is loaded with the locale that is current when it is added, so setLocale must come first
 * for it to take effect.
 */
package com.torvevia.integration.shared;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceManager{
   
   /**
    * Adding a second bundle under an existing key replaces the first one.
    */
   private static Map<String, ResourceBundle> m_bundles = new Hashtable<String, ResourceBundle>();
   private static Locale locale = null;
   private static String BOE_NAME = "BusinessObjects Enterprise";
   private static String CR_NAME = "Crystal Reports";
   
   public static void addResourceBundle(String key, String bundleName){
      ResourceBundle bundle = ResourceBundle.getBundle(bundleName,getLocale(), ResourceManager.class.getClassLoader());
      m_bundles.put(key,bundle);
   }
   
   public static void addResourceBundle(String key, String bundleName, ClassLoader classLoader){
      ResourceBundle bundle = ResourceBundle.getBundle(bundleName,getLocale(), classLoader);
      m_bundles.put(key,bundle);
   }

   public static String getString(String bundleKey, String key){
      ResourceBundle bundle = m_bundles.get(bundleKey);
      if ( bundle == null )
         throw new MissingResourceException("Missing Resource Bundle",bundleKey,key);
      else
         return bundle.getString(key).replaceAll("\\{boe\\}",BOE_NAME).replaceAll("\\{cr\\}",CR_NAME);
   }
   
   public static String getString(String bundleKey, String key, String[] params){
      // Token substitution happens before formatting, so placeholders such as {0} remain for
      // params, and the text is subject to MessageFormat's apostrophe quoting.
      String message = getString(bundleKey,key);
      MessageFormat form = new MessageFormat(message);
      return form.format(params);
   }
   
   public static void setLocale(Locale newLocale){
      locale = newLocale;
      handleTraditionalChinese();
   }
   
   public static Locale getLocale(){

      // When no locale is set, the JVM default is taken on the first call and kept afterwards.
      if (locale == null)
         locale = Locale.getDefault();

      handleTraditionalChinese();
      
      return locale;
         
   }

   /**
    * Turns any Chinese locale into zh_TW when the country is HK, TW, MY or MO, and into zh_CN
    * otherwise; for example zh_SG becomes zh_CN. Locales in other languages are left unchanged.
    */
   private static void handleTraditionalChinese(){
   // Traditional Chinese countries
       String lanName = locale.getLanguage();
       if ( lanName.equals(new Locale("zh","","").getLanguage()) ){     // Chinese 
       {        
           if ( locale.getCountry().toUpperCase().equals( "HK") || 
                locale.getCountry().toUpperCase().equals("TW") || 
                locale.getCountry().toUpperCase().equals("MY") ||
                locale.getCountry().toUpperCase().equals("MO")
              )
               locale = Locale.TRADITIONAL_CHINESE;
           else
            locale = Locale.SIMPLIFIED_CHINESE;
        } 
      }
   }
}
