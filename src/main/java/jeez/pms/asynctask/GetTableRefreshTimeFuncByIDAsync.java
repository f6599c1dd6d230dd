/*
 * Fetches the server's insert, update and delete timestamps for one entity ID and decides whether
 * local data for it must be refreshed. onPostExecute parses the JSON array into Sync objects,
 * loads the locally stored Sync rows for the same entity ID through SyncDb, and matches them
 * against the server list by EntityID. OkListenerSource receives the server list when a change is
 * found or no local rows exist, and FailedListenerSource receives null when a row matches or the
 * request failed.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Sync;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.NeedDataSync;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.SyncDb;
import jeez.pms.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 获取服务端表时间戳
 *
 */
public class GetTableRefreshTimeFuncByIDAsync extends AsyncTask<Integer, Void, SoapObject> {
	private final static String tag = "GetTableRefreshTimeFuncByIDAsync";
	private Context mContext;
	//用户传递过来的实体
	private String mEntityID;
	public ListenerSource OkListenerSource=new ListenerSource();
	public ListenerSource FailedListenerSource=new ListenerSource();
	
	public GetTableRefreshTimeFuncByIDAsync(Context cxt,String mEntityID)
	{
		mContext = cxt;
		this.mEntityID=mEntityID;
		// For entity ID "223" when Config.ApiVersion is at least 41300, the user timestamp sync is
		// started from the constructor, before execute is called; a null entity ID throws here.
		if (Config.ApiVersion >= 41300 && mEntityID.equals("223")) {
			NeedDataSync dataSync = new NeedDataSync(mContext);
			dataSync.UserTimeStamp();
		}


	}

	
	
	@Override
	protected void onPreExecute() {

	}

	@Override
	protected SoapObject doInBackground(Integer... params) {
		try {
			HashMap<String, Object> valuePairs = new HashMap<String, Object>();
			valuePairs.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
			valuePairs.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
			valuePairs.put("Value", mEntityID);
			// Errors from the call are only logged, and the null result then takes the null branch
			// of onPostExecute.
			SoapObject result = ServiceHelper.Invoke(Config.GETTABLEREFRESHTIMEFUNCBYID, valuePairs, mContext);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	protected void onPostExecute(SoapObject result) {


		if (result != null) {
			String value = result.getProperty(0).toString();
			Log.i(tag, "响应数据："+ value);
			//取时间戳的时候看一下获取到数据没
			if("996".equals(mEntityID)){
				Log.i(tag, "同步信息："+ value);
			}
			if (!TextUtils.isEmpty(value)) {

				try {
					List<Sync> beans = JSONArraytoSyncList(new JSONArray(value));


					//判断值是否改变来决定是否获取数据
					String Userid = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
					List<Sync> syncs = new SyncDb(Userid).getSync(mEntityID);
					DatabaseManager.getInstance().closeDatabase();
					if (syncs != null&&syncs.size()>0) {
						for(Sync sync : syncs) {
							int _InsertTime = sync.getInsertTime();
							int _UpdateTime = sync.getUpdateTime();
							int _DeleteTime = sync.getDeleteTime();
							// Example: a local row for entity 12 with times 5, 7, 0 matches only a
							// server entry for 12 with exactly 5, 7, 0; a missing server entry
							// counts as changed.
							Sync sync1 = getSyncByEntityID(beans,sync.getEntityID());
							if ("996".equals(mEntityID)) {
								Log.i("GetTableRefreshTimeFuncByIDAsync", "insert==》"+_InsertTime);
								Log.i("GetTableRefreshTimeFuncByIDAsync", "update==》"+_UpdateTime);
								Log.i("GetTableRefreshTimeFuncByIDAsync", "delete==》"+_DeleteTime);
							}
							if (sync1 != null && sync1.getInsertTime() == _InsertTime && sync1.getUpdateTime() == _UpdateTime && sync1.getDeleteTime() == _DeleteTime) {
								Log.i("GetTableRefreshTimeFuncByIDAsync", "不更新");
								if (FailedListenerSource != null) {
									// Each matching local row fires its own null failure event, so
									// listeners can receive several before a later row triggers
									// the update.
									FailedListenerSource.notifyEvent(null);
								}
							} else {
								if (OkListenerSource != null) {
									Log.i("GetTableRefreshTimeFuncByIDAsync", "需要更新");
									OkListenerSource.notifyEvent(beans);
									// The first changed row sends the whole server list and ends
									// the method, so later rows are not compared.
									return;
								}
							}

						}
					}else {
						// With no stored sync rows the server list is sent without any comparison.
						OkListenerSource.notifyEvent(beans);
					}
				}  catch (Exception e) {
					e.printStackTrace();
					Log.e(tag, e.toString());
					// JSON errors on a response that detectFormat reports as XML are logged but
					// not passed to listeners.
					if (!"xml".equals(StringUtil.detectFormat(value))) {
						if (FailedListenerSource != null) {
							FailedListenerSource.notifyEvent(e.getMessage());
						}
					}

				}

			}

		} else {
			if (FailedListenerSource != null) {
				FailedListenerSource.notifyEvent(null);
			}
		}
	}

	private Sync getSyncByEntityID(List<Sync> beans,int entityID){
		for(Sync sync:beans){
			if(sync.getEntityID() == entityID){
				return sync;
			}
		}
		return null;
	}

	/**
	 * Entries missing any of the four integer fields are skipped, so the list can be shorter than
	 * the array.
	 */
	private List<Sync> JSONArraytoSyncList(JSONArray jsonArray){

		List<Sync> list = new ArrayList<Sync>();
		for(int i=0;i<jsonArray.length();i++)
		{
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Sync object = new Sync();
				object.setEntityID(jsonObject.getInt("EntityID"));
				object.setInsertTime(jsonObject.getInt("InsertTime"));
				object.setUpdateTime(jsonObject.getInt("UpdateTime"));
				object.setDeleteTime(jsonObject.getInt("DeleteTime"));
				list.add(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return list;
	}




}
