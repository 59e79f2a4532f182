/*
 * Implements the enterprise-functions interface using the session and info store that
 * getConnection and getInfoStore, inherited from AbstractEnterpriseHelper, supply for a
 * ConnectionInfo. It builds default web addresses for the server host and exports the selected
 * objects, plus optional system kinds, to an archive file through a BiarEngine. It reads such a
 * file back into a BIARRecord holding name, kind, container flag and CUID for each object.
 * commitImportedItems commits an imported collection later. SDK and XSD failures are rethrown as
 * ConnectionException with the localized message.
 */
package com.torvevia.integration.rad.enterprise.sdkconnection.helper;

import com.torvevia.integration.rad.enterprise.sdkconnection.BIARItem;
import com.torvevia.integration.rad.enterprise.sdkconnection.BIARRecord;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.IEnterpriseFunctionsV115;
import com.torvevia.sdk.framework.xsd.pluginmetadata.BiarEngineFactory;
import com.torvevia.sdk.framework.xsd.pluginmetadata.exception.XSDException;
import com.torvevia.sdk.framework.xsd.pluginmetadata.internal.BiarEngine;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.properties.IProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class EnterpriseFunctionsHelper extends AbstractEnterpriseHelper implements IEnterpriseFunctionsV115
{
  public EnterpriseFunctionsHelper()
  {
  }

  /**
   * Each default address uses the host name without its port and a fixed port 8080, whatever port
   * connectionInfo holds.
   */
  public String getDefaultInfoviewUrl(ConnectionInfo connectionInfo)
  {
    return "http://" + connectionInfo.getServerNameWithoutPort() + ":8080" + "/businessobjects/enterprise115/desktoplaunch/InfoView/";
  }

  public String getDefaultCMCUrl(ConnectionInfo connectionInfo)
  {
    return "http://" + connectionInfo.getServerNameWithoutPort() + ":8080" + "/businessobjects/enterprise115/admin/default.htm";
  }

  public String getDefaultAdminLaunchPadUrl(ConnectionInfo connectionInfo)
  {
    return "http://" + connectionInfo.getServerNameWithoutPort() + ":8080" + "/businessobjects/enterprise115/adminlaunch/launchpad.html";
  }

  public String getDefaultQueryBuilderUrl(ConnectionInfo connectionInfo)
  {
    return "http://" + connectionInfo.getServerNameWithoutPort() + ":8080" + "/businessobjects/enterprise115/adminlaunch/query/default.htm";
  }

  /**
   * An empty objIds list throws IllegalArgumentException before any session is opened. That
   * exception passes through unwrapped, since only SDKException and XSDException are caught.
   */
  public void exportBIAR(ConnectionInfo connectionInfo, List objIds, String outputPath, boolean isSecurity, boolean isUser, boolean isUserGroup,
    boolean isCategory, boolean isCalendar, boolean isEvent) throws ConnectionException
  {
    try
    {
      if (objIds.size() == 0)
        throw new IllegalArgumentException();

      IEnterpriseSession es = getConnection(connectionInfo);
      BiarEngine engine = BiarEngineFactory.newInstance().makeBiarEngine(es);

      // export as default settings
      long options = 5832704L;

      // isSecurity adds one more option bit on top of the default set.
      if (isSecurity)
        options |= 0x20000L;

      // query the selected objects and the requested kinds
      String query = "SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE SI_ID IN (" + generateCommaSeparatedList(objIds) + ") ";
      List kinds = new ArrayList();
      // Kind names carry their own single quotes, so the joined list reads as string literals,
      // e.g. 'User','UserGroup'.
      if (isUser)
        kinds.add("'User'");
      if (isUserGroup)
        kinds.add("'UserGroup'");
      // Categories cover both the shared and the personal kind.
      if (isCategory) {
        kinds.add("'Category'");
        kinds.add("'PersonalCategory'");
      }
      if (isCalendar)
        kinds.add("'Calendar'");
      if (isEvent)
        kinds.add("'Event'");
      if (kinds.size() > 0)
        query += " OR SI_KIND IN (" + generateCommaSeparatedList(kinds) + ")";
      query += " AND SI_HIDDEN_OBJECT IN(0,1)";

      String path = outputPath;
      // The query runs on the store for connectionInfo, and the engine writes the matching objects
      // to outputPath.
      engine.exportToXML(getInfoStore(connectionInfo).query(query), options, path);
    } catch (SDKException e)
    {
      throw new ConnectionException(e.getLocalizedMessage());
    } catch (XSDException e)
    {
      throw new ConnectionException(e.getLocalizedMessage());
    }
  }

  /**
   * Joins the elements' string forms with commas. An empty collection throws
   * IllegalArgumentException, which exportBIAR avoids by checking objIds and joining kinds only
   * when it is non-empty.
   */
  private static String generateCommaSeparatedList(Collection list)
  {
    if (list.size() == 0)
      throw new IllegalArgumentException();
    boolean first = true;
    Iterator ite = list.iterator();
    StringBuffer ids = new StringBuffer();
    while (ite.hasNext())
    {
      if (first)
        first = false;
      else
        ids.append(',');
      ids.append(ite.next());
    }
    return ids.toString();
  }

  /**
   * Reads the archive at inputPath into info objects without committing them. The record holds
   * those objects and lists one item per object that has both SI_NAME and SI_KIND.
   */
  public BIARRecord importBIAR(ConnectionInfo connectionInfo, String inputPath, String category) throws ConnectionException
  {
    try
    {
      IEnterpriseSession es = getConnection(connectionInfo);
      BiarEngine engine = BiarEngineFactory.newInstance().makeBiarEngine(es);

      // import as default settings
      long options = 5242880L;
      IInfoObjects infoObjects = engine.importFromXML(inputPath, category, null, options).getInfoObjects();
      BIARRecord record = new BIARRecord(infoObjects);
      for (int i = 0; i < infoObjects.size(); ++i)
      {
        IInfoObject infoObject = (IInfoObject) infoObjects.get(i);
        IProperty propContainer = (IProperty) infoObject.properties().get("SI_OBJECT_IS_CONTAINER");
        IProperty propName = (IProperty) infoObject.properties().get("SI_NAME");
        IProperty propKind = (IProperty) infoObject.properties().get("SI_KIND");

        // Objects without a name or kind are left out of the item list but stay in the record's
        // object collection.
        if (propName == null || propKind == null)
          continue;

        // A missing container property, or a null value, counts as not a container.
        boolean isContainer = false;
        if (propContainer != null)
        {
          Boolean value = (Boolean) propContainer.getValue();
          if (value != null)
            isContainer = value.booleanValue();
        }

        record.addItem(new BIARItem(String.valueOf(propName.getValue()), String.valueOf(propKind.getValue()), isContainer, infoObject.getCUID()));
      }
      return record;
    } catch (SDKException e)
    {
      throw new ConnectionException(e.getLocalizedMessage());
    } catch (XSDException e)
    {
      throw new ConnectionException(e.getLocalizedMessage());
    }
  }

  /**
   * Casts imports to IInfoObjects, so any other type fails with ClassCastException before the
   * commit. Store failures surface as ConnectionException.
   */
  public void commitImportedItems(ConnectionInfo connectionInfo, Object imports) throws ConnectionException
  {
    IInfoObjects importObjs = (IInfoObjects) imports;
    try
    {
      getInfoStore(connectionInfo).commit(importObjs);
    } catch (SDKException e)
    {
      throw new ConnectionException(e.getLocalizedMessage());
    } catch (ConnectionException e)
    {
      throw new ConnectionException(e.getLocalizedMessage());
    }
  }
}
