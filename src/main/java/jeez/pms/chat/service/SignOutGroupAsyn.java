/*
 * Removes the current user from the group given as params[0] by calling
 * ChatBiz.Invoke("SignOutGroup") with the database number, user ID and employee ID. Only a null
 * result, from an exception or no reply, is shown to the user, as a short toast. A non-null reply
 * is not inspected.
 */
package jeez.pms.chat.service;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;

import org.ksoap2.serialization.SoapObject;

/**
 * 描述：退出群组
 */
public class SignOutGroupAsyn extends AsyncTask<Integer, Void, SoapObject> {
	private Context cxt;

	public SignOutGroupAsyn(Context cxt) {
		super();
		this.cxt = cxt;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected SoapObject doInBackground(Integer... params) {
		int group_id = params[0];
		SoapObject soap = null;
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("DbName",
				CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));// 连接编号
		p.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));// 用户ID
		p.put(Config.EMPLOYEEID,
				CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID));// 用户ID
		p.put("GroupID", group_id); // 群组ID
		try {
			// An exception is printed and leaves soap null, which triggers the failure toast.
			soap = ChatBiz.Invoke("SignOutGroup", p, cxt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return soap;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		// onPostExecute runs on the UI thread, so the toast can be shown directly.
		if (result == null) {
			Toast.makeText(cxt, "退出群组失败", Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(result);
	}
}
