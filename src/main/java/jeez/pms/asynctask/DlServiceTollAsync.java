/*
 * Downloads service charge standards with GetServiceTollStandard on a new thread and replaces the
 * stored ServiceTollDb rows with them. Unlike the review mode and satisfaction downloads, no blank
 * first item is added, so rows are stored exactly as received. A null or empty reply, an
 * unparsable reply or an empty list fires FailedListenerSource with a fixed message and keeps the
 * old rows. Success fires OkListenerSource with true. Call and config errors are reported with
 * getMessage, and parse or database errors with toString, all on the worker thread.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ServiceToll;
import jeez.pms.bean.ServiceTolls;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.ServiceTollDb;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DlServiceTollAsync implements Runnable {

	public ListenerSource OkListenerSource = new ListenerSource();
	public ListenerSource FailedListenerSource = new ListenerSource();
	private Context mContext;

	public DlServiceTollAsync(Context context) {
		mContext = context;
	}

	/**
	 * A new thread is started for each call.
	 */
	public void download() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
			hashMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));

			// Exceptions from the call skip the inner try and go to the outer catch.
			SoapObject result = ServiceHelper.Invoke("GetServiceTollStandard", hashMap, mContext);

			// A null or empty reply fires the failure event and returns.
			if (result == null) {
				if (FailedListenerSource != null)
					FailedListenerSource.notifyEvent("收费标准下载失败");
				return;
			}
			String resultstring = result.getProperty(0).toString();
			if (TextUtils.isEmpty(resultstring)) {
				if (FailedListenerSource != null)
					FailedListenerSource.notifyEvent("收费标准下载失败");
				return;
			}

			Log.i("ServiceToll", resultstring);

			try {
				Log.i("ServiceToll", resultstring);
				if (!TextUtils.isEmpty(resultstring)) {
					List<ServiceToll> lists ;
					// Holds only downloaded standards, so three received items give three stored
					// rows.
					List<ServiceToll> serviceTolls = new ArrayList<>();
					ServiceTolls serviceToll = XmlHelper.deServiceTollsSerialize(resultstring);
					if (serviceToll != null) {

						lists = serviceToll.getLists();
						if (lists != null && lists.size() > 0) {
							serviceTolls.addAll(lists);
							if (serviceTolls.size() > 0) {
								// Stored standards are replaced only once a non-empty list has
								// been downloaded.
								ServiceTollDb db = new ServiceTollDb();
								// Delete and insert each open their own ServiceTollDb and close
								// the shared database afterwards; an exception from add leaves the
								// table emptied.
								db.deleteAll();
								DatabaseManager.getInstance().closeDatabase();
								new ServiceTollDb().add(serviceTolls);
								DatabaseManager.getInstance().closeDatabase();
							}
							// Fires for any non-empty downloaded list once the writes have
							// returned.
							if (OkListenerSource != null)
								OkListenerSource.notifyEvent(true);

						} else if (FailedListenerSource != null)
							FailedListenerSource.notifyEvent("收费标准没有数据");
					} else if (FailedListenerSource != null)
						FailedListenerSource.notifyEvent("收费标准下载失败");
				} else
					if (FailedListenerSource != null)
						FailedListenerSource.notifyEvent("收费标准下载失败");

			} catch (Exception ex) {
				// This catch has no null check on FailedListenerSource, unlike the other failure
				// paths.
				FailedListenerSource.notifyEvent(ex.toString());
			}

		} catch (Exception ex) {
			// Logs under the tag wj before reporting the message.
			Log.e("wj", ex.toString());
			if (FailedListenerSource != null)
				FailedListenerSource.notifyEvent(ex.getMessage());
		}
	}
}
