/*
 * Fetches free inspection points from the service in pages keyed by the last data id, and stores
 * them in FreeInspectionDb. download() guards with the static SelfInfo.isdownfreeinspection flag.
 * run() then starts a second thread that makes the request, so the work runs two threads away from
 * the caller. The static maxId is sent as MaxId, and after a page is stored it holds the DataId of
 * that page's last point. Results go to OkListenerSource with the server's IsDownloaded value, or
 * to FailedListenerSource with a message or null.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.InspectionPointFree;
import jeez.pms.bean.InspectionPointsFree;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.FreeInspectionDb;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;

import org.ksoap2.serialization.SoapObject;

/**
 * 自由巡检点
 */
public class DownloadFreeInspectionAsync implements Runnable {

	public ListenerSource OkListenerSource = new ListenerSource();
	public ListenerSource FailedListenerSource = new ListenerSource();
	private Context mContext;
	private int mUserID;
	/**
	 * Static, so every instance shares it; the constructor overwrites it with the given last id.
	 */
	public static long maxId;

	public DownloadFreeInspectionAsync(Context context,
			long last) {
		maxId = last;
		mContext = context;
		// The user id is read once here, while the database name is read again on each run.
		mUserID = CommonHelper.getConfigSingleIntKey(context, "UserID");
	}

	public void download() {
		// If the busy flag is still set, this call reports failure with null and starts nothing.
		if (SelfInfo.isdownfreeinspection) {
		    if (FailedListenerSource != null) {
                FailedListenerSource.notifyEvent(null);
            }
		}else{
			Log.e("自由巡检", "进这里、、、、、、、、、、、、、、");
			SelfInfo.isdownfreeinspection=true;
			Thread thread = new Thread(this);
			thread.start();	
		}
	}

	@Override
	public void run() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				sleep(1000);
				try {
					HashMap<String, Object> hashParams = new HashMap<String, Object>();
					String _dbNumber = CommonHelper.getConfigSingleStringKey(
							mContext, "DbNumber");
					hashParams.put("DbName", _dbNumber);
					hashParams.put("UserID", mUserID);
					hashParams.put("MaxId", maxId);
					Log.e("自由巡检", "开始访问1、、、、、、、、、、、、、、");
					SoapObject soapObject = ServiceHelper.Invoke(
							Config.GETINSPECTIONPOINT, hashParams, mContext);
					Log.e("自由巡检", soapObject+"");
					Log.e("自由巡检", "开始访问2、、、、、、、、、、、、、、");
					if (soapObject != null) {
						// The flag is cleared as soon as any reply arrives, before parsing.
						SelfInfo.isdownfreeinspection=false;
						String response = soapObject.getProperty(0).toString();

						// An empty reply ends the call without notifying either listener.
						if (!TextUtils.isEmpty(response)) {
							ResponseResult result = null;
							try {
								result = XmlHelper
										.deResponseResultSerialize(response);
								// An unsuccessful or unparsable result hides the loading bar and
								// notifies no listener; mContext must be a BaseActivity, or the
								// cast throws into the outer catch.
								if(result==null||!result.isSuccess()){
									SelfInfo.isdownfreeinspection=false;
									((BaseActivity) mContext).hideLoadingBar();
									return;
								}
								// Stays 0 when the result carries no tag, and that 0 is the value
								// the ok listener receives.
								int isDownloaded = 0;
								if (!TextUtils.isEmpty(result.getTag())) {
									Log.e("result", "result="+result.toString());
									// The points are parsed from the result's string form, not
									// from the raw response.
									InspectionPointsFree free = XmlHelper
											.deInspectionPointsFreeSerialize(result.toString());
									isDownloaded = free.getIsDownloaded();
									if (free != null) {

										List<InspectionPointFree> points = free
												.getInspectionPointFrees();
										FreeInspectionDb db = new FreeInspectionDb();
										// Only a first page, with maxId 0, wipes the stored points
										// before inserting.
										if(maxId==0){
											FreeInspectionDb.clearInspectionPoint();
										}
										db.insertPoint(points);
										
										// The last point's DataId becomes the next MaxId; for
										// example, points with ids 5, 9 and 12 leave maxId at 12.
										maxId = points.get(points.size()-1).getDataId();
										DatabaseManager.getInstance()
												.closeDatabase();
										
										Log.e("自由巡检","保存结束、、"+db.query().size());
										Log.e("FreeInspection", "maxId=" + maxId);
										Log.e("FreeInspection",
												"size=" + points.size());
									}
								}
								SelfInfo.isdownfreeinspection=false;
								if (OkListenerSource != null) {
									OkListenerSource.notifyEvent(isDownloaded);
								}
							} catch (Exception e) {
								SelfInfo.isdownfreeinspection=false;
								Log.e("wj", e.toString());
								if (FailedListenerSource != null) {
									FailedListenerSource.notifyEvent(e.getMessage());
								}
							}
						}
					} else {
						// A null SOAP object counts as a failure with no message.
						SelfInfo.isdownfreeinspection=false;
						if (FailedListenerSource != null) {
							FailedListenerSource.notifyEvent(null);
						}
					}

				} catch (Exception e) {
					SelfInfo.isdownfreeinspection=false;
					Log.e("wj", e.toString());
					if (FailedListenerSource != null) {
						FailedListenerSource.notifyEvent(e.getMessage());
					}
				}

			}
		}).start();

	}

	protected void sleep(int i) {
	}
}
