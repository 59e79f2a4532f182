/* A bean that gives the report viewer the latest instance of an enterprise report: the newest successful
   instance below the object whose id is itemID, or the object itself while it has none. It builds on
   EnterpriseItemBean, which the page designer copies beside it; you are free to change it as your
   application needs.
*/
package businessobjects;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * EnterpriseItemLastInstanceWrapper views the latest instance of an enterprise item.
 */
public class EnterpriseItemLastInstanceWrapper extends EnterpriseItemBean {

	private IInfoObject latestInstance;
	private Object latestIdentity;

	public void setItemID(String itemID) {
		super.setItemID(itemID);
		latestInstance = null;
	}

	/**
	 * The latest instance of the item, read once; the item itself while it has no instance.
	 */
	public Object getEnterpriseReportSource() throws SDKException {
		if (getIdentity() != latestIdentity) {
			latestInstance = null;
			latestIdentity = getIdentity();
		}
		if (latestInstance == null && getIdentity() != null && getItemID() != null) {
			latestInstance = first(query("SELECT TOP 1 * FROM CI_INFOOBJECTS WHERE SI_PARENTID = "
					+ Integer.parseInt(getItemID().trim()) + " AND SI_INSTANCE = 1 AND SI_SCHEDULING.SI_SCHEDULE_STATUS = 1 ORDER BY SI_UPDATE_TS DESC"));
		}
		return latestInstance != null ? latestInstance : super.getEnterpriseReportSource();
	}
}
