/*
 * Sends the current user's do-not-disturb flag for one group to
 * ChatBiz.Invoke("SetMessageDisturbed"), taking the group ID from params[0] and the flag from the
 * constructor. The reply is not inspected or reported.
 */
package jeez.pms.chat.service;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;

import org.ksoap2.serialization.SoapObject;

/**
 * 描述：免打扰功能
 */
public class SetMessageDisturbedAsyn extends
		AsyncTask<Integer, Void, SoapObject> {
	private static final String tag = "SetMessageDisturbedAsyn";
	private Context cxt;
	private boolean isDisturb;

	public SetMessageDisturbedAsyn(Context cxt, boolean isDisturb) {
		super();
		this.cxt = cxt;
		this.isDisturb = isDisturb;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected SoapObject doInBackground(Integer... params) {
		// Unboxing here throws NullPointerException on a null param before any request is built.
		int group_id = params[0];
		SoapObject soap = null;
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("DbName",
				CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));// 连接编号
		p.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));// 用户ID
		p.put(Config.EMPLOYEEID,
				CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID));// 用户ID
		p.put("GroupID", group_id); // 群组ID
		// The constructor flag is sent as IsNotDisturbed.
		p.put("IsNotDisturbed", isDisturb);
		try {
			// A failed call is only printed; onPostExecute does nothing with the null result.
			soap = ChatBiz.Invoke("SetMessageDisturbed", p, cxt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return soap;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		super.onPostExecute(result);
	}
}
