/*
 * Refreshes the local affix type table from the server on a new thread. It first runs deleteType,
 * then reads the stored maximum as a ContentValue whose tag and value become the two request
 * parameters, calls Config.GETMYAFFIXTYPE, and inserts the returned BaseItems. A reported success
 * fires OkListenerSource with true even when nothing was inserted. Server errors and exceptions
 * fire FailedListenerSource, but a null or empty reply returns with no event. Every database use
 * is followed by closeDatabase on DatabaseManager, and all listeners run on the worker thread.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.BaseItem;
import jeez.pms.bean.BaseItems;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.AffixDb;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DlAffixTypeAsync implements Runnable {

	public ListenerSource OkListenerSource = new ListenerSource();
	public ListenerSource FailedListenerSource = new ListenerSource();
	private Context mContext;

	public DlAffixTypeAsync(Context context) {
		mContext = context;
	}

	/**
	 * Each call starts another thread, so two calls run two downloads against the same table at
	 * once.
	 */
	public void download() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			AffixDb db = new AffixDb();
			// deleteType runs before getMaxType, so the maximum is read after that deletion.
			db.deleteType();
			ContentValue cv = db.getMaxType();
			DatabaseManager.getInstance().closeDatabase();

			int myAffixTypeID = 0;
			int maxValue = 0;
			// With no stored row both parameters are 0; a row with tag "5" and value 12 sends 5
			// and 12.
			if (cv != null) {
				// A non-numeric tag throws here, and the outer catch reports it with getMessage.
				myAffixTypeID = Integer.parseInt(cv.getTag());
				maxValue = cv.getValue();
			}

			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
			hashMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
			hashMap.put(Config.MYAFFIXTYPEID, myAffixTypeID);
			hashMap.put(Config.AFFIXDETAILTYPEID, maxValue);


			SoapObject result = ServiceHelper.Invoke(Config.GETMYAFFIXTYPE, hashMap, mContext);


			// These early returns fire no event, so a caller waiting on either listener hears
			// nothing.
			if (result == null)
				return;
			String resultstring = result.getProperty(0).toString();
			if (TextUtils.isEmpty(resultstring))
				return;

			Log.i("affixtype", resultstring);
			
			try {
				ResponseResult responseResult = XmlHelper.deResponseResultSerialize(resultstring);
				if (responseResult.isSuccess()) {
					// The ResponseResult's string form is reused as the payload and deserialized
					// as BaseItems.
					resultstring = responseResult.toString();
					if (!TextUtils.isEmpty(resultstring)) {
						BaseItems baseItems = XmlHelper.deBaseItemsSerialize(resultstring);
						if (baseItems != null) {
							List<BaseItem> lists = baseItems.getBaseItems();
							if (lists != null && lists.size() > 0) {
								AffixDb mAffixDb = new AffixDb();
								mAffixDb.insertType(lists);
								DatabaseManager.getInstance().closeDatabase();
							}
						}
					}
					// Fires after a reported success whether or not any items were inserted.
					if (OkListenerSource != null)
						OkListenerSource.notifyEvent(true);

				} else
					FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
			} catch (Exception ex) {
				// Parse errors are reported with toString here, while the outer catch uses
				// getMessage.
				FailedListenerSource.notifyEvent(ex.toString());
			}

		} catch (Exception ex) {
			Log.e("wj", ex.toString());
			if (FailedListenerSource != null)
				FailedListenerSource.notifyEvent(ex.getMessage());
		}
	}
}
