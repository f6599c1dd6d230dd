/*
 * Replaces the locally stored leave types with the list returned by the GetForloughItem service
 * call, on a background thread. download() uses the static SelfInfo.isdownfurloghitem flag as a
 * busy guard: a call made while a download runs reports failure with null instead of starting
 * another thread. run() first clears the VacationItemDb table, then requests, parses and stores
 * the new items. It reports through OkListenerSource with true, or through FailedListenerSource
 * with an error message or null.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ForloughItems;
import jeez.pms.bean.ForlounghItem;
import jeez.pms.bean.SelfInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.VacationItemDb;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadFourghItemAsync implements Runnable {

	/**
	 * Both sources fire on the worker thread, not on the UI thread.
	 */
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private Context mContext;

	public DownloadFourghItemAsync(Context context) {
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		mContext = context;
	}

	public void download() {
		if (SelfInfo.isdownfurloghitem) {
			if (FailedListenerSource != null) {
				FailedListenerSource.notifyEvent(null);
			}
		} else {
			SelfInfo.isdownfurloghitem = true;
			Thread thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	public void run() {
		try {
			VacationItemDb vacationItemDb = new VacationItemDb();
			// The table is cleared before the request, so a failed call leaves it empty.
			vacationItemDb.deleteAll();
			// Each database step is followed by closing the shared handle from DatabaseManager.
			DatabaseManager.getInstance().closeDatabase();
			HashMap<String, Object> hashParams = new HashMap<String, Object>();
			String _dbNumber = CommonHelper.getConfigSingleStringKey(mContext,
					"DbNumber");
			int _userID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");
			hashParams.put("DbName", _dbNumber);
			hashParams.put("UserID", _userID);
			SoapObject soapObject = ServiceHelper.Invoke(
					"GetForloughItem", hashParams, mContext);
			if (soapObject != null) {
				String response = soapObject.getProperty(0).toString();
				if (!TextUtils.isEmpty(response)) {

					Log.i("cyx", response);

					try {
						ForloughItems forloughItems = XmlHelper
								.deForlounghItemSerialize(response);
						// A null parse result still reports success with true, and the table stays
						// empty.
						if(forloughItems!=null){
							List<ForlounghItem> forlounghItems = forloughItems
									.getList();
							vacationItemDb = new VacationItemDb();
							vacationItemDb.addfl(forlounghItems);
							DatabaseManager.getInstance().closeDatabase();
						}
						if (OkListenerSource != null) {
							OkListenerSource.notifyEvent(true);
							// The busy flag is also reset when run() ends on any other path.
							SelfInfo.isdownfurloghitem = false;
						}
					} catch (Exception e) {
						Log.e("wj", e.toString());
						if (FailedListenerSource != null) {
							FailedListenerSource.notifyEvent(e.getMessage());
						}
					}
				} else if (FailedListenerSource != null) {
					// An empty reply counts as a failure with no message.
					FailedListenerSource.notifyEvent(null);
				}
			} else if (FailedListenerSource != null) {
				FailedListenerSource.notifyEvent(null);
			}

		} catch (Exception e) {
			Log.e("wj", e.toString());
			if (FailedListenerSource != null) {
				FailedListenerSource.notifyEvent(e.getMessage());
			}
		} finally {
			// The finally block clears the busy flag on every exit, exceptions included.
			SelfInfo.isdownfurloghitem = false;
		}
	}
}
