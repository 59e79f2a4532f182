/*
 * Shows one server's connection settings in the Eclipse Properties view. getPropertyDescriptors
 * declares five entries keyed by the string constants below: a read-only version, and four launch
 * locations in the resources category, each edited in a text cell guarded by
 * URLCellEditorValidator. getPropertyValue maps each key to a ConnectionInfo getter.
 * setPropertyValue calls the matching setter and then saves the ConnectionInfo to the connection
 * store at once.
 */
package com.torvevia.integration.rad.enterprise.view;

import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionStore;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Class to represent the properties of an Enterprise server
 * 
 */
public class ServerPropertySource implements IPropertySource
{
   /**
    * These keys are the property IDs that the Properties view hands back to the get and set
    * methods, which compare them with equals, so each key must stay distinct. The key text is
    * never displayed; display names come from the descriptors.
    */
   private static final String VERSION_PROP = "connInfo.version";
   private static final String CMC_LOCATION_PROP = "connInfo.CMC";
   private static final String INFOVIEW_LOCATION_PROP = "connInfo.infoView";
   private static final String ADMIN_LAUNCH_LOCATION_PROP = "connInfo.adminlaunch";
   private static final String QUERY_BUILDER_LOCATION_PROP = "querybuilder.adminlaunch";
   private ConnectionInfo connInfo;

   /**
    * Constructor
    * @param connInfo the connection info object representing the server
    */
   public ServerPropertySource(ConnectionInfo connInfo)
   {
      super();
      this.connInfo = connInfo;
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
      // The array size is fixed at five, so adding a property means raising it and filling the new
      // slot. The version entry gets no category and no cell editor, so it is shown but cannot be
      // edited.
      PropertyDescriptor[] descs = new PropertyDescriptor[5];
      descs[0] = new PropertyDescriptor(VERSION_PROP,
            ResourceManager.getString(CommonStrings.COMMON_STRINGS,
                  CommonStrings.VERSION));
      TextPropertyDescriptor cmcDesc = new TextPropertyDescriptor(
            CMC_LOCATION_PROP, NLSResourceManager.cmc_location);
      // A non-null result from the validator marks the typed text invalid, and the cell editor
      // does not apply it, so setPropertyValue only receives text that parsed as a URL.
      cmcDesc.setValidator(new URLCellEditorValidator());
      descs[1] = cmcDesc;
      descs[1].setCategory(NLSResourceManager.resources);
      TextPropertyDescriptor infoViewDesc = new TextPropertyDescriptor(
            INFOVIEW_LOCATION_PROP, NLSResourceManager.infoview_location);
      infoViewDesc.setValidator(new URLCellEditorValidator());
      descs[2] = infoViewDesc;
      descs[2].setCategory(NLSResourceManager.resources);
      TextPropertyDescriptor adminLaunchDesc = new TextPropertyDescriptor(
            ADMIN_LAUNCH_LOCATION_PROP,
            NLSResourceManager.adminlaunch_location);
      adminLaunchDesc.setValidator(new URLCellEditorValidator());
      descs[3] = adminLaunchDesc;
      descs[3].setCategory(NLSResourceManager.resources);
      TextPropertyDescriptor queryBuilderDesc = new TextPropertyDescriptor(
            QUERY_BUILDER_LOCATION_PROP,
            NLSResourceManager.querybuilder_location);
      queryBuilderDesc.setValidator(new URLCellEditorValidator());
      descs[4] = queryBuilderDesc;
      descs[4].setCategory(NLSResourceManager.resources);
      return descs;
   }

   /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
     */
   public Object getPropertyValue(Object id)
   {
      // For a whole-number version such as 1150: 1150 / 100 = 11, (1150 % 100) / 10 = 5 and 1150 %
      // 10 = 0, giving "11.5.0". The tens and units give one digit each, and everything from the
      // hundreds up becomes the first part.
      if (id.equals(VERSION_PROP))
         return new StringBuffer()
               .append(this.connInfo.getVersion() / 100).append('.').append(
                     (this.connInfo.getVersion() % 100) / 10).append('.')
               .append(this.connInfo.getVersion() % 10); //$NON-NLS-1$ //$NON-NLS-2$
      if (id.equals(INFOVIEW_LOCATION_PROP))
         return this.connInfo.getInfoViewLocation();
      if (id.equals(CMC_LOCATION_PROP))
         return this.connInfo.getCMCLocation();
      if (id.equals(ADMIN_LAUNCH_LOCATION_PROP))
         return this.connInfo.getAdminLaunchpadLocation();
      if (id.equals(QUERY_BUILDER_LOCATION_PROP))
         return this.connInfo.getQueryBuilderLocation();

      return null;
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
      // The cast assumes every ID is a String, which holds for the five keys above. Version edits
      // and non-string values change nothing and save nothing.
      if (isPropertyEditable((String)id) && value instanceof String)
      {
         String loc = (String)value;
         // Exactly one branch matches, because isPropertyEditable has already limited the ID to
         // these four keys. The save below follows on every accepted edit and is passed the whole
         // ConnectionInfo.
         if (INFOVIEW_LOCATION_PROP.equals(id))
            this.connInfo.setInfoViewLocation(loc);
         else if (CMC_LOCATION_PROP.equals(id))
            this.connInfo.setCMCLocation(loc);
         else if (ADMIN_LAUNCH_LOCATION_PROP.equals(id))
            this.connInfo.setAdminLaunchpadLocation(loc);
         else if (QUERY_BUILDER_LOCATION_PROP.equals(id))
            this.connInfo.setQueryBuilderLocation(loc);

         // Let's make sure to persist the launch location changes.
         ConnectionInfoManager.getInstance().saveConnection(
               ConnectionStore.getInstance(), this.connInfo);
      }

   }

   /**
    * @param property
    * @return true if the property can be modified by the end-user, otherwise return false.
    */
   private boolean isPropertyEditable(String property)
   {
      // Must list the same four keys as the text descriptors and the setter chain; a key accepted
      // here but missing there would still trigger a save with nothing changed.
      return INFOVIEW_LOCATION_PROP.equals(property)
            || CMC_LOCATION_PROP.equals(property)
            || ADMIN_LAUNCH_LOCATION_PROP.equals(property)
            || QUERY_BUILDER_LOCATION_PROP.equals(property);
   }

   /**
    * Under the ICellEditorValidator contract, null means the value is valid, and any non-null
    * string, even an empty one, is an error shown to the user.
    */
   static class URLCellEditorValidator implements ICellEditorValidator
   {
      public String isValid(Object value)
      {
         // Empty or non-string input is reported with an empty error message;
         // otherwise the value must be a well-formed URL.
         if (value instanceof String)
         {
            String iurl = (String)value;
            // An empty message still counts as an error, so a location cannot be cleared through
            // the cell editor.
            if (iurl.trim().length() == 0)
               return "";

            try
            {
               new URL(iurl);
               return null;
            }
            catch (MalformedURLException e)
            {
               return e.getLocalizedMessage();
            }
         }
         else
            return "";
      }
   }
}
