/*
 * Builds fixed web addresses from a connection's server name, and moves repository objects into
 * and out of BIAR files. Export and import each open a session through getConnection from the
 * parent class and make a BiarEngine from it. Export queries the info store for the listed IDs
 * plus any chosen kinds and hands the result to the engine. Import lists each imported object's
 * name, kind, container flag and CUID in a BIARRecord. commitImportedItems casts its argument to
 * IInfoObjects and commits it. SDK and XSD errors are rethrown as ConnectionException carrying
 * only the localized message.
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
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Provides default InfoView and CMC URLs and BIAR import/export helper methods
 */
public class EnterpriseFunctionsHelper extends AbstractEnterpriseHelper
	implements IEnterpriseFunctionsV115
{

	/**
	 * Gets the default InfoView url.
	 * @param connInfo connection whose server name is used
	 * @return the url
	 */
	public String getDefaultInfoviewUrl(ConnectionInfo connInfo)
	{
		// Any port in the stored server name is dropped and port 8080 is always used; the other
		// three URL getters below follow the same pattern with a different path.
		return "http://" + connInfo.getServerNameWithoutPort() +
			":8080/businessobjects/enterprise115/desktoplaunch/InfoView/"; //$NON-NLS-1$
	}

	/**
	 * Gets the default CMC url.
	 * @param connInfo connection whose server name is used
	 * @return the url
	 */
	public String getDefaultCMCUrl(ConnectionInfo connInfo)
	{
		return "http://" + connInfo.getServerNameWithoutPort() +
			":8080/businessobjects/enterprise115/admin/default.htm"; //$NON-NLS-1$
	}
	public String getDefaultAdminLaunchPadUrl(ConnectionInfo connInfo)
	{
		return "http://" + connInfo.getServerNameWithoutPort() +
			":8080/businessobjects/enterprise115/adminlaunch/launchpad.html"; //$NON-NLS-1$
	}
	public String getDefaultQueryBuilderUrl(ConnectionInfo connInfo)
	{
		return "http://" + connInfo.getServerNameWithoutPort() +
			":8080/businessobjects/enterprise115/adminlaunch/query/default.htm"; //$NON-NLS-1$
	}


   /** Creates a biar from the supplied list of object IDs
     * @param sessionInfo current connection info
     * @param infoObjectIDs ID list of info objects to export
     * @param biarFileName full path of the biar
     * @param includeRefs exports references
     * @param includeUsers exports users
     * @param includeUserGroups exports user groups
     * @param includeCategories exports categories and personal categories
     * @param includeCalendars exports calendars
     * @param includeEvents exports events
     * @throws ConnectionException biar export failed */
	public void exportBIAR( ConnectionInfo sessionInfo,
						    List infoObjectIDs,
							String biarFileName,
							boolean includeRefs,
							boolean includeUsers,
							boolean includeUserGroups,
							boolean includeCategories,
							boolean includeCalendars,
							boolean includeEvents)
			throws ConnectionException
	{
		try
		{
			// The ID list must not be empty
			if ( infoObjectIDs.size( ) == 0 )
			{
				// The check runs before a session is opened; this exception is not caught below,
				// so it reaches the caller unwrapped.
				throw new IllegalArgumentException( );
			}

			IEnterpriseSession enterpriseSession = getConnection(sessionInfo );
			BiarEngine biarEngine = BiarEngineFactory.newInstance().makeBiarEngine(enterpriseSession);
			// Create the bit field for options
			long optionsBitField = 5832704L;

			// References add one more bit to the fixed option value; the other flags change the
			// query instead of the options.
			if ( includeRefs )
			{
				optionsBitField |= 0x20000L;
			}
			String query ;
        	// The IDs are joined as they print, so a list of 3 and 7 gives "SI_ID IN (3,7) ".
        	query = "SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE SI_ID IN (" + generateCommaSeparatedList( infoObjectIDs ) + ") ";

			// Each kind is stored already wrapped in single quotes, so joining users and calendars
			// gives 'User','Calendar', a valid string list for the IN clause.
			List kinds = new ArrayList( );
			if ( includeUsers )
			{
				kinds.add( "'User'" ); //$NON-NLS-1$
			}
			if ( includeUserGroups )
			{
				kinds.add( "'UserGroup'" );
			}
			if ( includeCategories )
			{
				kinds.add( "'Category'" );
				kinds.add( "'PersonalCategory'" );
			}
			if ( includeCalendars )
			{
				kinds.add( "'Calendar'" );
			}
			if ( includeEvents )
			{
				kinds.add( "'Event'" );
			}
			if ( kinds.size( ) > 0 )
			{
				String kindStr = generateCommaSeparatedList( kinds );
				// The kinds are joined with OR, so objects of these kinds are exported in addition
				// to the listed IDs.
				query += " OR SI_KIND IN (" + kindStr + ")"; //$NON-NLS-1$
			}

            // Include hidden objects
			query += " AND SI_HIDDEN_OBJECT IN(" + 0 + "," + 1 + ")" ;

			// The info store comes from getInfoStore, separately from the session used to build
			// the engine.
			IInfoStore infoStore = getInfoStore(sessionInfo);

            IInfoObjects objectsToExport = infoStore.query(query);
			// The engine writes the queried objects, with the chosen options, to the given file.
			biarEngine.exportToXML( objectsToExport, optionsBitField, biarFileName );

   		} catch ( SDKException e )
		{
			throw new ConnectionException( e.getLocalizedMessage( ) );
		} catch ( XSDException e )
		{
			throw new ConnectionException( e.getLocalizedMessage( ) );
		}
	}

	/**
	 * Order follows the collection's iterator and there are no spaces after the commas; an empty
	 * collection throws, so no query ever ends up with an empty IN ().
	 */
	private static String generateCommaSeparatedList(Collection ids)
	{
		if(ids.size() == 0 ) throw new IllegalArgumentException();

		Iterator iterator = ids.iterator();
		StringBuffer buf = new StringBuffer( );
		boolean first = true;
		while(iterator.hasNext() )
		{
			if(first)
			{
				first = false;
			}
			else
			{
				buf.append(',');
			}
			buf.append( iterator.next( ));
		}
		return buf.toString( );
	}

	public BIARRecord importBIAR(ConnectionInfo sessionInfo, String path, String biarFileName) throws ConnectionException
	{
		try
		{
			IEnterpriseSession enterpriseSession = getConnection(sessionInfo);
			BiarEngine biarEngine = BiarEngineFactory.newInstance().makeBiarEngine(enterpriseSession);
			long optionsBitField = 5242880L;
			IInfoObjects objs = biarEngine.importFromXML(path, biarFileName, 
				null, optionsBitField).getInfoObjects();

			BIARRecord result = new BIARRecord(objs);

			// Only objects that have both SI_NAME and SI_KIND become items; other objects are
			// still kept in the record's collection.
			for (int i = 0; i < objs.size(); i++)
			{
				IInfoObject obj = (IInfoObject) objs.get(i);
				IProperty prop1 = (IProperty) obj.properties().get("SI_OBJECT_IS_CONTAINER");
				IProperty prop2 = (IProperty) obj.properties().get("SI_NAME");
				IProperty prop3 = (IProperty) obj.properties().get("SI_KIND");
				if(prop2 != null && prop3 != null)
				{
					boolean folder = false;
					// A missing container property or a null value leaves the item marked as not a
					// folder.
					if(prop1 != null)
					{
						Boolean isFolder = (Boolean) prop1.getValue();
						if(isFolder != null)
							folder = isFolder.booleanValue();
					}
					result.addItem(new BIARItem(String.valueOf(prop2.getValue()),
						String.valueOf(prop3.getValue()), folder, obj.getCUID()));
				}
			}
			return result;

		}
		catch (SDKException e)
		{
			throw new ConnectionException(e.getLocalizedMessage() );
		} 
		catch (XSDException e)
		{
			throw new ConnectionException(e.getLocalizedMessage()	);
		}
	}

	public void commitImportedItems(ConnectionInfo sessionInfo,
		Object itemsToCommit) throws ConnectionException
	{
		// The cast is outside the try block, so an argument of another type throws
		// ClassCastException instead of a ConnectionException.
		IInfoObjects objs = (IInfoObjects) itemsToCommit;
		try
		{
			IInfoStore store = getInfoStore(sessionInfo);
			store.commit(objs);
		} 
		catch (SDKException e)
		{
			throw new ConnectionException(e.getLocalizedMessage());
		} 
		catch (ConnectionException e)
		{
			// A ConnectionException from getInfoStore is rebuilt from its localized message, so
			// the original exception is not kept as the cause.
			throw new ConnectionException(e.getLocalizedMessage());
		}
	}
}
