/*
 * Sends an approval decision for a work-flow message to the HandleUnDealAndSaveData service
 * operation and reports back through OkListenerSource and FailedListenerSource. The constructor
 * fixes the message ID, opinion, bill data, user list, version and action type, while
 * setOperationType only takes effect if called before execute. doInBackground records any call
 * exception in mFailed and mFailedMessage rather than notifying. onPostExecute reports that
 * failure first and otherwise parses the reply. On success the listener receives a boolean when
 * actType is 2 or operationType is 1, and the result's string form in all other cases.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class AsyhncApprove extends AsyncTask<Boolean, Void, SoapObject> {
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private Context mContext;
	private int mMsgID;
	private String mOpinion;
	private String BillData;
	private String mUserList; //格式工号,工号
	private int mVersion;
	private int actType;
	/**
	 * Set on the worker thread and read in onPostExecute, so a call failure reaches the listener
	 * on the UI thread.
	 */
	private boolean mFailed;
	private String mFailedMessage;

	private static final String tag = "AsyhncApprove";
/*	operationType为系统定，不由用户操作:
	1--HandleUnDealAndSaveData的bApprove为true，SaveOnly=1，只保存
	否则，bApprove取传入的布尔值，不传SaveOnly*/
	private int operationType =0;
	public void setOperationType(int v){
		operationType = v;
	}
	
	/**
	 * Delegates with actType 0.
	 */
	public AsyhncApprove(Context ctx, int msgID, String opinion, String BillData, String UserList, int version) {
		this(ctx, msgID, opinion, BillData, UserList, version, 0);
	}

	public AsyhncApprove(Context ctx, int msgID, String opinion,String BillData ,String UserList,int version,int acttype) {
		mContext = ctx;
		mMsgID = msgID;
		mOpinion = opinion;
		this.BillData = BillData;
		mUserList = UserList;
		mVersion = version;
		actType = acttype;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();

	}

	@Override
	protected SoapObject doInBackground(Boolean... params) {
		HashMap<String, Object> props = new HashMap<String, Object>();
		props.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		props.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		props.put("MsgID", mMsgID);
		// In save-only mode bApprove is forced to true and SaveOnly=1 is added, so the Boolean
		// passed to execute is ignored. In every other mode params[0] is required.
		if(operationType ==1){
			props.put("SaveOnly", 1);
			props.put("bApprove", true);
		}else {
			props.put("bApprove", params[0]);
		}
		props.put("BillData", BillData);
		props.put("AproveOpinion", mOpinion);
		props.put("UserList", mUserList);
		props.put("version",mVersion);
		props.put("actType", actType);
		// The value is read from the shared Config field at execute time, so whatever is stored
		// there is sent. actType 3 never sends it.
		if(!TextUtils.isEmpty(Config.ScanCodeFieldValue)&&actType!=3) //新增字段不为空，而且是有操作的，才传递
		{
			props.put("ScanCodeFieldValue", Config.ScanCodeFieldValue);
		}
		
		SoapObject result = null;
		try {
			result = ServiceHelper.Invoke("HandleUnDealAndSaveData", props,mContext);
		} catch (Exception e) {
			mFailed = true;
			mFailedMessage = e.getMessage();
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		if (mFailed) {
			FailedListenerSource.notifyEvent(mFailedMessage);
			return;
		}
		if (result != null) {
			String xml = result.getProperty(0).toString();
			if (!TextUtils.isEmpty(xml)) {
				Log.i(tag,xml+"68");
				try {
					ResponseResult rr = XmlHelper.deResponseResultSerialize(xml);
					// A null parse result ends silently, and neither listener is notified.
					if (rr == null)
						return;
					if (!rr.isSuccess())
						FailedListenerSource.notifyEvent(rr.getErrorMessage());
					else{
						Log.i(tag,rr.toString()+"75");
						if(actType==2)OkListenerSource.notifyEvent(rr.isSuccess());//保存数据，只返回是否成功
						else if(operationType ==1)OkListenerSource.notifyEvent(rr.isSuccess());//只保存，只返回是否成功
						else OkListenerSource.notifyEvent(rr.toString());
					}	
						
				} catch (Exception e) {
					// Parse and listener exceptions are only printed here, and neither listener
					// hears of them.
					e.printStackTrace();
				}
			}
		}
	}
}
