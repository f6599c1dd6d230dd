/*
 * Downloads customer satisfaction levels with GetSatisfactionLevel on a new thread and rewrites
 * SatisfactionDb with them. The stored list begins with a blank Satisfaction, then the downloaded
 * levels, and OkListenerSource fires with true after both writes. A null or empty reply, an
 * unparsable reply or an empty list fires FailedListenerSource with a fixed message and leaves
 * stored rows as they were. Errors from the config reads or the call are reported with getMessage,
 * and parse or database errors with toString, all on the worker thread.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Satisfaction;
import jeez.pms.bean.Satisfactions;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.SatisfactionDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DlSatisfactionAsync implements Runnable {

	public ListenerSource OkListenerSource = new ListenerSource();
	public ListenerSource FailedListenerSource = new ListenerSource();
	private Context mContext;

	public DlSatisfactionAsync(Context context) {
		mContext = context;
	}

	/**
	 * Starts a new thread per call; nothing prevents two downloads from running together.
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

			// Exceptions thrown by the call reach the outer catch.
			SoapObject result = ServiceHelper.Invoke("GetSatisfactionLevel", hashMap, mContext);

			// A null or empty reply fires the failure event and returns.
			if (result == null) {
				if (FailedListenerSource != null)
					FailedListenerSource.notifyEvent("下载客户回访满意度出错了");
				return;
			}
			String resultstring = result.getProperty(0).toString();
			if (TextUtils.isEmpty(resultstring)) {
				if (FailedListenerSource != null)
					FailedListenerSource.notifyEvent("下载客户回访满意度出错了");
				return;
			}

			Log.i("Satisfaction", resultstring);

			try {
				Log.i("Satisfaction", resultstring);
				if (!TextUtils.isEmpty(resultstring)) {
					List<Satisfaction> lists ;
					// Starts with the blank item, so two downloaded levels give three stored rows.
					List<Satisfaction> satisfactions = new ArrayList<>();

					// 列表首项为一个空的占位项
					satisfactions.add(new Satisfaction());
					Satisfactions satisfaction = XmlHelper.deSatisfactionsSerialize(resultstring);
					if (satisfaction != null) {
						lists = satisfaction.getLists();
						if (lists != null && lists.size() > 0) {
							satisfactions.addAll(lists);

							// With an empty server list nothing is stored, and the failure event
							// fires instead. Stored levels are deleted only once new levels are ready.
							SatisfactionDb db = new SatisfactionDb();
							// A fresh SatisfactionDb is used for the insert after closeDatabase;
							// an exception from add leaves the table emptied and is reported by
							// the inner catch.
							db.deleteAll();
							DatabaseManager.getInstance().closeDatabase();

							new SatisfactionDb().add(satisfactions);
							DatabaseManager.getInstance().closeDatabase();

							// Fires only after the delete and the insert have both returned.
							if (OkListenerSource != null)
								OkListenerSource.notifyEvent(true);

						} else if (FailedListenerSource != null)
							FailedListenerSource.notifyEvent("客户回访满意度没有数据");
					} else if (FailedListenerSource != null)
						FailedListenerSource.notifyEvent("下载客户回访满意度出错了");
				} else
					if (FailedListenerSource != null)
						FailedListenerSource.notifyEvent("客户回访满意度出错了");

			} catch (Exception ex) {
				// This catch reports toString and calls FailedListenerSource without a null check.
				FailedListenerSource.notifyEvent(ex.toString());
			}

		} catch (Exception ex) {
			// Logs under the tag wj, then reports the exception message.
			Log.e("wj", ex.toString());
			if (FailedListenerSource != null)
				FailedListenerSource.notifyEvent(ex.getMessage());
		}
	}
}
