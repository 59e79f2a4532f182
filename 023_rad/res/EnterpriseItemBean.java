/* A bean that gives the report viewer an enterprise report as its report source: the object whose id is itemID,
   read with the enterprise session of the identity bean. The page designer copies it into the project;
   you are free to change it as your application needs.
*/
package businessobjects;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.torvevia.jsf.sdk.model.Identity;

/**
 * EnterpriseItemBean wraps an enterprise item for the report viewer.
 */
public class EnterpriseItemBean {

	private Identity identity;

	private String itemID;

	private IInfoObject item;

	public Identity getIdentity() {
		return identity;
	}

	public void setIdentity(Identity identity) {
		this.identity = identity;
		item = null;
	}

	public String getItemID() {
		return itemID;
	}

	/**
	 * Sets the id of the enterprise object to view (a number, as the enterprise view shows it).
	 */
	public void setItemID(String itemID) {
		this.itemID = itemID;
		item = null;
	}

	/**
	 * The report source for the viewer: the enterprise object, read once with the identity's session; null
	 * while the identity or the id is not set, or no such object exists.
	 */
	public Object getEnterpriseReportSource() throws SDKException {
		if (item == null && identity != null && itemID != null) {
			item = first(query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = " + Integer.parseInt(itemID.trim())));
		}
		return item;
	}

	/**
	 * Runs a query of the enterprise repository with the identity's session.
	 */
	protected IInfoObjects query(String statement) throws SDKException {
		IInfoStore infoStore = (IInfoStore) identity.getEnterpriseSession().getService("InfoStore");
		return infoStore.query(statement);
	}

	protected static IInfoObject first(IInfoObjects objects) {
		return objects.size() == 0 ? null : (IInfoObject) objects.get(0);
	}
}
