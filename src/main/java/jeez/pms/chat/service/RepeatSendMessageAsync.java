/*
 * Asks the server to resend one chat message to a group and reports failures through the caller's
 * Handler. The group ID and type come from the constructor and the message entity from execute.
 * doInBackground sends the database number, user ID, sender employee ID, message ID and group
 * fields to ChatBiz.Invoke("RepeatSendMessage"). A thrown call, a null reply or IsSuccess false
 * each send what 2 with the entity. A successful reply sends nothing.
 */
package jeez.pms.chat.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

import jeez.pms.chat.entity.ChatMsgEntity;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 描述：重新发送消息
 */

public class RepeatSendMessageAsync extends
		AsyncTask<ChatMsgEntity, Void, SoapObject> {

	private Context context;
	private ChatMsgEntity entity;
	private int GroupID;
	private int GroupType;

	// 回调方法
	private Handler handler;

	public RepeatSendMessageAsync(Context context, int groupID, int groupType,
			Handler handler) {
		super();
		this.context = context;
		GroupID = groupID;
		GroupType = groupType;

		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected SoapObject doInBackground(ChatMsgEntity... params) {
		// The entity is saved so that onPostExecute and parseXML can pass it back to the handler.
		entity = params[0];
		SoapObject soap = null;
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("DbName",
				CommonHelper.getConfigSingleStringKey(context, "DbNumber"));// 连接编号
		p.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));// 用户ID
		p.put("SenderID",
				CommonHelper.getConfigSingleIntKey(context, Config.EMPLOYEEID));// 发送人ID
		p.put("MessageID", params[0].getMessageID());// 消息ID
		p.put("GroupID", GroupID); // 群组ID
		p.put("GroupType", GroupType); // 群组类型
		try {
			soap = ChatBiz.Invoke("RepeatSendMessage", p, context);
		} catch (Exception e) {
			// This runs on the background thread, and the message is still delivered on the
			// handler's own looper. soap stays null afterwards, so onPostExecute also takes its
			// null branch.
			Message msg = new Message();
			msg.what = 2;
			msg.obj = entity;
			handler.sendMessage(msg);
		}
		return soap;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		super.onPostExecute(result);
		if (result == null) {
			Toast.makeText(context,
					"\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u89d2\u51e4\u62f7\u951f\u65a4\u62f7",
					Toast.LENGTH_SHORT).show();
			Message msg = new Message();
			msg.what = 2;
			msg.obj = entity;
			handler.sendMessage(msg);
		} else {
			// The reply JSON is expected in the first property of the SOAP object.
			String str = result.getProperty(0).toString();
			parseXML(str, entity);
		}
	}

	// 解析返回结果
	private void parseXML(String str, ChatMsgEntity en) {
		try {
			JSONObject object = new JSONObject(str);
			// Only a false IsSuccess notifies the handler. A JSON parse error is printed and sends
			// nothing.
			if (object.getBoolean("IsSuccess")) {
			} else {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = en;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
