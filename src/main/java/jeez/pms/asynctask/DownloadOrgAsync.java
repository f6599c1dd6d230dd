/*
 * Rebuilds the local organization table from the GetOrgList2 service page by page, running this
 * Runnable on its own thread through download. SelfInfo.isdownorg blocks overlapping runs and is
 * cleared on both the success and the failure paths inside the try. run empties the table, then
 * repeatedly reads the highest stored id, requests the next page, parses the reply into Organize
 * items and inserts them. It stops when a page has no items. The finally block closes the database
 * on every exit from the try.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Organize;
import jeez.pms.bean.Organizes;
import jeez.pms.bean.SelfInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.OrganizeDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadOrgAsync implements Runnable {

	private Context mContext;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;

	private int mUserID;

	public DownloadOrgAsync(Context context) {
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		mContext = context;
		mUserID = CommonHelper.getConfigSingleIntKey(
				this.mContext, "UserID");
	}

	public void download(){
		// While a download is running, a new call only fires a failure event carrying null.
		if(SelfInfo.isdownorg){
			if(FailedListenerSource!=null){
				FailedListenerSource.notifyEvent(null);
			}
		}else{
			SelfInfo.isdownorg = true;
			new Thread(this).start();
		}
	}
	
	@Override
	public void run() {
		// Existing rows are removed before the first page is fetched, so paging starts from an
		// empty table.
		new OrganizeDb().delete();
		DatabaseManager.getInstance().closeDatabase();
		try {
			while (true) {
				OrganizeDb db = new OrganizeDb();
				// The stored maximum id is the paging cursor and is read again after each insert,
				// so a page's rows must be stored before the next request.
				int id = db.getMaxId();
				DatabaseManager.getInstance().closeDatabase();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("DbName", CommonHelper.getConfigSingleStringKey(
						mContext, "DbNumber"));
				map.put("UserID", mUserID);
				map.put("Value", id);

				SoapObject result = ServiceHelper.Invoke(
						"GetOrgList2", map, mContext);
				if (result != null) {
					String strResult = result.getProperty(0).toString();
					Log.i("wj", strResult);

					try {
						// escape ampersands so the payload parses as XML
						String str = strResult.replaceAll("&", "&amp;");
						Organizes ors = XmlHelper
								.deOrginOrganizeSerialize(str);
						// A null parse result is turned into an exception so that the catch just
						// below handles it.
						if(ors==null){
							throw new Exception("GetOrgList2 page could not be read");
						}
						List<Organize> item = ors.getItem();
						// An empty or missing item list is the only normal way out of the loop;
						// the code then clears the flag and reports true.
						if (item == null || item.size() == 0) {
							break;
						}
						new OrganizeDb().insertByPage(item);
						DatabaseManager.getInstance().closeDatabase();

					} catch (Exception ex) {
						// A parse or insert error fires the failure event and leaves run without
						// firing the success event.
						SelfInfo.isdownorg = false;
						if (FailedListenerSource != null) {
	                        FailedListenerSource.notifyEvent(ex.getMessage());
	                    }
						Log.e("wj", "添加组织机构出错：" + ex.getMessage());
						return;
					}
				} else {
					// A null SOAP result is thrown so that the outer catch clears the flag and
					// reports it as a failure.
					throw new Exception("GetOrgList2 returned no result");
				}
			}
			SelfInfo.isdownorg = false;
			if (OkListenerSource != null) {
                OkListenerSource.notifyEvent(true);
            }

		} catch (Exception e) {
			SelfInfo.isdownorg = false;
			Log.e("wj",e.toString());
			if (FailedListenerSource != null) {
                FailedListenerSource.notifyEvent(e.getMessage());
            }
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}
}
