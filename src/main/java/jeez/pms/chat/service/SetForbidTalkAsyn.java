/*
 * Sets or lifts a mute ("gag") on a group through a JSON web-service call whose method name the
 * caller picks, then reports the outcome to a Handler. params[0] is the group ID. For
 * "SetMemberGag", params[1] is the target member's employee ID; otherwise the current user's
 * stored employee ID is sent. The group type is read from CommonUtils.Current_GroupType when
 * doInBackground runs. The reply's IsSuccess selects what 105 (no payload) or what 104 carrying
 * ErrorMessage, and an empty reply only shows a toast.
 */
package jeez.pms.chat.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 设置禁言
 */
public class SetForbidTalkAsyn extends AsyncTask<Integer, Void, String> {
	private static final String tag = "SetForbidTalkAsyn";
	private Context cxt;
	private Handler handler;
	private String methodName;
	private boolean isForbid;

	public SetForbidTalkAsyn(Context cxt, String methodName, Handler handler,
			boolean isForbid) {
		super();
		this.cxt = cxt;
		this.methodName = methodName;
		this.handler = handler;
		this.isForbid = isForbid; // true:将群组设置为禁言，false：解除禁言
	}

	@Override
	protected String doInBackground(Integer... params) {
		String result = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("DbName",
					CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));// 连接编号
			jsonObject.put("UserID",
					CommonHelper.getConfigSingleIntKey(cxt, "UserID"));// 用户ID
			// "SetMemberGag" requires a second param. Without it the index throws inside the try,
			// the generic catch prints it, and result stays null.
			if ("SetMemberGag".equals(methodName)) {
				jsonObject.put(Config.EMPLOYEEID, params[1]);// 成员ID
			} else {
				jsonObject.put(Config.EMPLOYEEID, CommonHelper
						.getConfigSingleIntKey(cxt,
								Config.EMPLOYEEID));// 用户ID
			}
			jsonObject.put("GroupID", params[0]); // 群组ID
			jsonObject.put("GroupType", CommonUtils.Current_GroupType); // 群组类型
			// IsGag carries the constructor flag: true sets the mute, false lifts it.
			jsonObject.put("IsGag", isForbid);
			result = ChatBiz.CallWebService(cxt, methodName,
					jsonObject.toString());
			Log.e(tag, "valcity=" + result + "\nparam="
					+ jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			// A null or empty result covers both a thrown exception and an empty server reply.
			if (TextUtils.isEmpty(result)) {
				ToastUtil.toastShort(cxt, "网络通信失败");
			} else {
				JSONObject jsonObject = new JSONObject(result);
				// optBoolean returns false when IsSuccess is absent, so such a reply counts as
				// failure.
				boolean isSuccess = jsonObject.optBoolean("IsSuccess");
				if (isSuccess) {
					handler.sendEmptyMessage(105);
				} else {
					// optString gives "" when ErrorMessage is missing, so the handler may receive
					// an empty string.
					handler.obtainMessage(104, jsonObject.optString("ErrorMessage"))
							.sendToTarget();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
