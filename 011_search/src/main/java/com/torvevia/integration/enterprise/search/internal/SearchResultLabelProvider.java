package com.torvevia.integration.enterprise.search.internal;

import com.torvevia.integration.rad.enterprise.objects.ObjectTypeManager;
import com.torvevia.integration.rad.enterprise.view.PropertySource;

import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * label provider for the table displaying search result
 */
public class SearchResultLabelProvider extends LabelProvider
{
   /**
    *  Returns the name from the properties list of a PropertySource
    */
   public String getText(Object element)
   {
      // Text is the SI_NAME property; other element types get no text.
      if (element instanceof PropertySource)
         return (String) ((PropertySource) element)
            .getProps()
            .get("SI_NAME");
      else
         return null;
   }

   /**
    *  Returns the icons for object-types for showing icons in the list of objects for 
    *  the result of the search.
    */
   public Image getImage(Object element)
   {
      if (element instanceof PropertySource)
      {
         Map props = ((PropertySource) element).getProps();
         String type = (String) props.get("SI_PROGID");

         // A shortcut gets the shortcut icon of the type it points to, read from
         // SI_ALIAS_TARGETPROGID.
         if ("CrystalEnterprise.Shortcut".equals(type))
         {
            type = (String) props.get("SI_ALIAS_TARGETPROGID");
            return ObjectTypeManager.getShortcutIcon(type);
         }
         else
            return ObjectTypeManager.getIcon(type);
      }
      // Elements that are not a PropertySource get no image.
      return null;
   }
}
