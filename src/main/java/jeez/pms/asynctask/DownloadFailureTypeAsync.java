/*
 * Downloads failure types through "GetFailureType" and stores them in ItemTypeDb. download checks
 * the static flag SelfInfo.isdownfailuretype; if it is already set, download reports a null
 * failure. Otherwise it sets the flag and runs run on a new thread. run clears ItemTypeDb,
 * requests the XML, deserializes it into Type objects and adds each one not already present by
 * name, passing 2 as the second argument to add. Each outcome clears the flag and then sends true
 * to OkListenerSource or a message to FailedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.Type;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ItemTypeDb;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadFailureTypeAsync implements Runnable {

	private Context mContext;

	/**
	 * Read once at construction, so a later change to the "UserID" config is not seen by this
	 * instance.
	 */
	private int mUserID;

	public ListenerSource OkListenerSource = new ListenerSource();
	public ListenerSource FailedListenerSource = new ListenerSource();

	public DownloadFailureTypeAsync(Context context) {
		mContext = context;
		mUserID = CommonHelper.getConfigSingleIntKey(context, "UserID");
	}

	public void download() {
		if (SelfInfo.isdownfailuretype) {
			if (FailedListenerSource != null) {
				FailedListenerSource.notifyEvent(null);
			}
		} else {
			SelfInfo.isdownfailuretype = true;
			new Thread(this).start();
		}
	}

	@Override
	public void run() {
		String mResultXml = "";
		try {
			ItemTypeDb serviceItemDb = new ItemTypeDb();
			// The clear runs before the request, so any later failure leaves the table empty.
			serviceItemDb.deleteAll();
			DatabaseManager.getInstance().closeDatabase();

			HashMap<String, Object> map = new HashMap<>();
			map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
			map.put("UserID", mUserID);

			SoapObject soapObject = ServiceHelper.Invoke("GetFailureType", map, mContext);
			if (soapObject != null) {
				mResultXml = soapObject.getProperty(0).toString();
				Log.i("wj", mResultXml);
				if (!TextUtils.isEmpty(mResultXml)) {
					try {
						// If parsing yields null, the getType call throws. The catch below then
						// clears the flag and reports the exception message.
						List<Type> itemTypes = XmlHelper.deServiceItemSerialize(mResultXml).getType();
						if (itemTypes != null && !itemTypes.isEmpty()) {
							ItemTypeDb itemTypeDb1 = new ItemTypeDb();
							for (Type itemType : itemTypes) {
								// The table was just cleared, so this check only skips names
								// repeated within the payload; the first type with a given name is
								// the one stored.
								if (!itemTypeDb1.exists(itemType.getName())) {
									itemTypeDb1.add(itemType, 2);
								}
							}
							DatabaseManager.getInstance().closeDatabase();
						}
						// An empty or null type list still counts as success.
						SelfInfo.isdownfailuretype = false;
						if (OkListenerSource != null) {
							OkListenerSource.notifyEvent(true);
						}
					} catch (Exception e) {
						SelfInfo.isdownfailuretype = false;
						Log.e("wj", e.toString());
						if (FailedListenerSource != null) {
							FailedListenerSource.notifyEvent(e.getMessage());
						}
					}
				} else {
					// An empty payload and a null response both go through notifyNoData. It sends
					// a null payload, the same value as the already-running case.
					notifyNoData();
				}
			} else {
				notifyNoData();
			}
		} catch (Exception e) {
			SelfInfo.isdownfailuretype = false;
			Log.e("wj", e.toString());
			if (FailedListenerSource != null) {
				FailedListenerSource.notifyEvent(e.getMessage());
			}
		}
	}

	private void notifyNoData() {
		SelfInfo.isdownfailuretype = false;
		if (FailedListenerSource != null) {
			FailedListenerSource.notifyEvent(null);
		}
	}
}
