package com.torvevia.integration.rad.enterprise.view;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.rad.enterprise.view.model.TreeParent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Class to represent the properties of an Enterprise folder/object
 * 
 */
public class PropertySource implements IPropertySource
{
   /**
    * Keyed by property name; a value that is itself a Map appears as a nested child source. The
    * constructor adds SI_KEYWORD to the caller's map itself, since the reference is kept as given.
    */
   private Map<Object, Object> props;
   private String category;
   private TreeObject treeObject;
   private ConnectionInfo connInfo;
   /**
    * ID of the enterprise object that property changes are written to.
    */
   private int id;

   //list of all editable properties
   private static final String[] EDITABLE_PROPERTIES = new String[] { "SI_NAME",
         "SI_DESCRIPTION", "SI_KEYWORD" };

   //list of all basic properties that can be shown
   private static final String[] BASIC_PROPERTIES = new String[] { "SI_NAME",
         "SI_DESCRIPTION", "SI_KEYWORD", "SI_ID", "SI_CUID", "SI_KIND",
         "SI_OWNER", "SI_CREATION_TIME", "SI_UPDATE_TS", "SI_LAST_RUN_TIME" };

   /**
    * Constructor
    * @param connInfo The connection in which this item exists
    * @param id The id of the item
    * @param props The properties contained within this item
    * @param category CategoryName for property source
    */
   public PropertySource(ConnectionInfo connInfo, int id, Map<Object, Object> props,
         String category)
   {
      super();
      this.connInfo = connInfo;
      this.id = id;
      this.props = props;
      // Some of the infostores may not have SI_KEYWORD property for some of the objects.
      // Hence, explicitly adding this property to have a consistent view.
      if (!this.props.keySet().contains("SI_KEYWORD"))
         props.put("SI_KEYWORD", "");
      // A null category falls back to the localized default category name.
      if (category == null)
         category = NLSResourceManager.property_category_name;
      this.category = category;

      //Sort the properties in both the BASIC and EDITABLE
      //property lists.  The proper sort order is required
      //in order to use binary search to find each attribute
      //in either of these lists quickly.
      Arrays.sort(EDITABLE_PROPERTIES);
      // Both arrays are static, so every construction re-sorts shared state; an already sorted
      // array keeps its order, and binarySearch in the checks below depends on that order.
      Arrays.sort(BASIC_PROPERTIES);
   }

   /**
    * Constructor
    * @param obj The tree item whose properties are represented
    * @param props The properties contained within this item
    * @param category CategoryName for property source
    */
   public PropertySource(TreeObject obj, Map props, String category)
   {
      // obj must be non-null; keeping it lets the read-only flag and its parent drive editing and
      // refresh.
      this(obj.getConnInfo(), obj.getId(), props, category);
      this.treeObject = obj;
   }

   /**
    * Get the properties associated with this model object.
    * @return a map of the properties, this property str -> associated value
    */
   public Map<Object, Object> getProps()
   {
      // The copy is shallow: callers cannot change this map, but nested maps are shared.
      return new HashMap<Object, Object>(props);
   }

   /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.views.properties.IPropertySource#getEditableValue()
     */
   public Object getEditableValue()
   {
      return ""; //$NON-NLS-1$
   }

   /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
     */
   public IPropertyDescriptor[] getPropertyDescriptors()
   {
      List descriptors = new ArrayList();
      populatePropertyDescriptor(props, descriptors, category);
      return (IPropertyDescriptor[])descriptors
            .toArray(new IPropertyDescriptor[descriptors.size()]);
   }

   /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
     */
   public Object getPropertyValue(Object id)
   {
      // Nested maps are wrapped so the Properties view shows them as expandable entries with the
      // same connection, object ID and category.
      Object retProp = props.get(id);
      if (retProp instanceof Map)
      {
         if (this.treeObject == null)
            retProp = new PropertySource(this.connInfo, this.id, (Map)retProp,
                  category);
         else
            retProp = new PropertySource(this.treeObject, (Map)retProp, category);
      }
      return retProp;
   }

   /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.views.properties.IPropertySource#isPropertySet(java.lang.Object)
     */
   public boolean isPropertySet(Object arg0)
   {
      return true;
   }

   /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.views.properties.IPropertySource#resetPropertyValue(java.lang.Object)
     */
   public void resetPropertyValue(Object arg0)
   {

   }

   /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(java.lang.Object,
     *      java.lang.Object)
     */
   public void setPropertyValue(Object id, Object value)
   {
      //only allow SI_NAME, SI_DESCRIPTION and SI_KEYWORD to be editable
      String propName = (String)id;
      // id must be a String or the cast above throws; only the three editable names with a String
      // value reach the server.
      if (isPropertyEditable(propName) && value instanceof String)
      {
         try
         {
            // The server is written first; the local map changes only after the tree refresh
            // succeeds.
            EnterpriseFunctionAccessor.getInstance(this.connInfo.getVersion())
                  .setProperty(connInfo, this.id, (String)id, (String)value);
            TreeParent refreshItem = null;
            if (this.treeObject != null)
               refreshItem = treeObject.getParent();
            else if (treeObject == null)
            {
               //Locate the item in the view to find the parent node to refresh.
               EnterpriseView view = EnterpriseView.getView();
               if (view != null)
               {
                  List ids = new ArrayList();
                  ids.add(new Integer(this.id));
                  // Passes true so locating the item leaves the tree's expansion state as it was;
                  // the parent is used only when exactly one match is found.
                  List objs = view.getHelper().findItemsInView(connInfo, ids, true);
                  if (objs.size() == 1)
                  {
                     TreeObject obj = (TreeObject)objs.get(0);
                     refreshItem = obj.getParent();
                  }
               }
            }
            EnterpriseView view = EnterpriseView.getView();
            // Without a view or a parent to refresh, the server holds the new value while this map
            // keeps the old one.
            if (view != null && refreshItem != null)
            {
               //Only refresh the part of the tree as necessary that will 
               //reflect the property changes.
               try
               {
                  // The wait cursor is reset to the default in finally, even when the refresh
                  // throws.
                  view.getViewer().getControl().getShell().setCursor(
                        UIUtilities.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
                  view.getViewer().refresh(refreshItem);
                  props.put(id, value);
               }
               finally
               {
                  view.getViewer().getControl().getShell().setCursor(null);
               }
            }
         }
         catch (ConnectionException ex)
         {
            // On a connection failure the error is logged, and both the map and the tree stay
            // unchanged.
            LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, EnterpriseViewPlugin.PLUGIN_ID, ex);
         }
      }
   }

   /**
    * Populate the list of property descriptors with the given map.
    * @param props the list of properties.
    * @param descriptors the list to hold property descriptors
    * @param categoryProp the property category name
    */
   private void populatePropertyDescriptor(Map props, List descriptors,
         String categoryProp)
   {
      for (Iterator it = props.entrySet().iterator(); it.hasNext();)
      {
         Map.Entry entry = (Map.Entry)it.next();
         // Keys must be Strings or this cast throws ClassCastException.
         String prop = (String)entry.getKey();
         IPropertyDescriptor descriptor;
         // Editable properties get a text cell editor; all others are display-only.
         if (isPropertyEditable(prop))
            descriptor = new TextPropertyDescriptor(prop, prop);
         else
            descriptor = new PropertyDescriptor(prop, prop);
         //show only basic properties in Properties view normal mode.
         //the Advanced Properties dialog will show all properties
         if (!isPropertyBasic(prop))
         {
            ((PropertyDescriptor)descriptor)
                  .setFilterFlags(new String[] { "org.eclipse.ui.views.properties.expert" });
         }
         ((PropertyDescriptor)descriptor).setCategory(categoryProp);
         descriptors.add(descriptor);
      }
   }

   /**
    * @param property
    * @return true if the property can be modified by the end-user, otherwise return false.
    */
   private boolean isPropertyEditable(String property)
   {
      // Without a tree object, editability depends only on the property name.
      boolean userHasRights = true;
      if (this.treeObject != null)
         userHasRights = !treeObject.isReadOnly();
      // binarySearch returns a non-negative index only when the name is present, which requires
      // the sorted array.
      return Arrays.binarySearch(EDITABLE_PROPERTIES, property) >= 0
            && userHasRights;
   }

   /**
    * @param property
    * @return true if the property can is a basic property
    */
   private boolean isPropertyBasic(String property)
   {
      return Arrays.binarySearch(BASIC_PROPERTIES, property) >= 0;
   }
}
