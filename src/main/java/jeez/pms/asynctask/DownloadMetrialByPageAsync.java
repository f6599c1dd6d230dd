/*
 * Rebuilds the local material table from the SOAP service in pages, on a thread started by
 * download. The static flag SelfInfo.isdownmaterial rejects overlapping runs and is cleared on
 * each path out of the paging loop. start empties the table, then loops: it reads the highest
 * stored id, requests the next page, unwraps the ResponseResult and inserts the parsed materials.
 * The loop ends when the service sends an empty reply or an empty list. Success fires
 * OkListenerSource once with true, and errors fire FailedListenerSource with a message.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.material.Materials;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.MaterialDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadMetrialByPageAsync {

	private Context mContext;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;

	private int UserID = 0;

	public DownloadMetrialByPageAsync(Context context) {
		mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		UserID = CommonHelper.getConfigSingleIntKey(this.mContext, "UserID");
	}

	public void download() {
		// A second call during a running download gets a failure event carrying null instead of a
		// new thread.
		if (SelfInfo.isdownmaterial) {
			if (FailedListenerSource != null) {
                FailedListenerSource.notifyEvent(null);
            }
		}
		else
		{
			SelfInfo.isdownmaterial = true;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					start();
					
				}
			}).start();
			
		}
	}


	private void start() {
		MaterialDb db = new MaterialDb();
		int num = 0;
		db.deleteAll();
		DatabaseManager.getInstance().closeDatabase();
		try {
			// fetch page by page, starting after the highest id already stored
			while (true) {
				db = new MaterialDb();
				// The cursor is read back from the table, so each page must be inserted before the
				// next pass. For example, once ids up to 200 are stored, the next request carries
				// Value 200.
				int value = db.getMaxId();
				DatabaseManager.getInstance().closeDatabase();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("DbName",CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
				map.put("UserID",CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
				map.put("Value", value);
				num++;
				// num is incremented before logging, so the first request is logged as pass 0.
				Log.i("material", "第" + (num - 1) + "次获取==>" + value);
				SoapObject result = ServiceHelper.Invoke(Config.GETMATERIALBYPAGE, map,mContext);
				if (result != null) {
					String strResult = result.getProperty(0).toString();
					// An empty reply or anyType{} ends paging normally and leads to the success
					// event.
					if (TextUtils.isEmpty(strResult)|| strResult.equals("anyType{}")) {
						break;
					}
					else {
						ResponseResult response = XmlHelper.deResponseResultSerialize(strResult);
						// A reply flagged unsuccessful stops at once and forwards the server's
						// error message; pages already inserted stay in the table.
						if (!response.isSuccess()) {
							SelfInfo.isdownmaterial = false;
							if (FailedListenerSource != null) {
                                FailedListenerSource.notifyEvent(response.getErrorMessage());
                            }
							return;
						}
						String strmaterials = response.toString();
						try {
							Materials ms = XmlHelper
									.deMaterialsSerialize(strmaterials);
							if (ms != null && ms.getMaterials() != null
									&& ms.getMaterials().size() > 0) {
								db = new MaterialDb();
								db.insert(ms.getMaterials());
								DatabaseManager.getInstance().closeDatabase();
							} else {
								// An empty or missing list ends paging. A parse or insert error in
								// this block stops with a failure event and no success event.
								break;
							}
						} catch (Exception ex) {
							DatabaseManager.getInstance().closeDatabase();
							SelfInfo.isdownmaterial = false;
							if (FailedListenerSource != null) {
                                FailedListenerSource.notifyEvent(ex.getMessage());
                            }
							return;
						}
					}

				} else {
					// A null SOAP result counts as a failure, unlike an empty string, which marks
					// the end of the data.
					SelfInfo.isdownmaterial = false;
					if (FailedListenerSource != null) {
                        FailedListenerSource.notifyEvent("service returned no result");
                    }
					return;
				}
			}
			
			SelfInfo.isdownmaterial = false;
			if (OkListenerSource != null) {
                OkListenerSource.notifyEvent(true);
            }

		} catch (Exception e) {
			SelfInfo.isdownmaterial = false;
			DatabaseManager.getInstance().closeDatabase();
			if (FailedListenerSource != null) {
                FailedListenerSource.notifyEvent(e.getMessage());
            }
		}

	}

}
