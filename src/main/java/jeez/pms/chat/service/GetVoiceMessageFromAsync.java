/*
 * Fetches the audio of one voice message from the server, saves it to external storage and reports
 * back through the caller's Handler. doInBackground keeps the entity and calls
 * ChatBiz.Invoke("GetMessageFromServer") with the database number, user ID, message ID and message
 * type. onPostExecute runs on the UI thread. It reads the JSON reply from the first SOAP property
 * and decodes its Base64 MessageData into an .aac file. The handler gets what 4 with the entity
 * when the call or the parse yields nothing, and what 3 after the entity's file path is set.
 */
package jeez.pms.chat.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import jeez.pms.chat.entity.ChatMsgEntity;
import jeez.pms.common.CommonHelper;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 从服务器获取语音，并进行保存本地，然后将本地路径进行返回
 */
public class GetVoiceMessageFromAsync extends AsyncTask<ChatMsgEntity, Void, SoapObject> {

	private Context cxt;
	private Handler handler;
	private ChatMsgEntity entity;

	public GetVoiceMessageFromAsync(Context cxt, Handler handler) {
		super();
		this.cxt = cxt;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected SoapObject doInBackground(ChatMsgEntity... params) {
		// The entity is kept in a field because onPostExecute receives only the SOAP result and
		// must hand the same entity back to the handler.
		entity = params[0];
		SoapObject soap = null;
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));// 连接编号
		p.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));// 用户ID
		p.put("MessageID", params[0].getMessageID());// 消息ID
		p.put("MessageType", params[0].getMessagetype());// 消息类型
		try {
			// Any exception leaves soap null, and onPostExecute treats that as a network failure.
			soap = ChatBiz.Invoke("GetMessageFromServer", p, cxt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return soap;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		super.onPostExecute(result);
		String path = "";
		if (result == null) {
			Toast.makeText(cxt, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
			Message msg = new Message();
			msg.what = 4;
			msg.obj = entity;
			handler.sendMessage(msg);
		} else {
			String str = result.getProperty(0).toString();
			String voice = parseXMLToVoice(str);
			// An empty string covers both a server-reported failure and a JSON parse error,
			// because parseXMLToVoice returns "" in either case.
			if (voice.length() == 0) {
				Message msg = new Message();
				msg.what = 4;
				msg.obj = entity;
				handler.sendMessage(msg);
				return;
			}
			// 接受发回的语音，将其保存到本地并返回用户路径
			String fileName = String.valueOf(System.currentTimeMillis());
			// The file name is the current time in milliseconds, so each download gets its own
			// "<millis>.aac" file under Jeez-cache/Audio.
			byte[] base64Date = Base64.decode(voice, Base64.DEFAULT);
			// Decode base64 to Audio
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/Jeez-cache/" + "Audio/");
			// mkdirs creates the whole Jeez-cache/Audio chain if any part of it is missing; its
			// boolean result is not checked.
			if (!file.exists()) {
				file.mkdirs();
			}
			FileOutputStream os;
			try {
				os = new FileOutputStream(
						Environment.getExternalStorageDirectory()
								+ "/Jeez-cache/" + "Audio/" + fileName + ".aac");
				// path is assigned only after the stream opens. If opening throws, path stays ""
				// and the entity is still reported with what 3.
				path = Environment.getExternalStorageDirectory()
						+ "/Jeez-cache/" + "Audio/" + fileName + ".aac";
				os.write(base64Date);
			} catch (IOException e) {
				e.printStackTrace();
			}
			entity.setFilePathString(path);
			Message msg = new Message();
			msg.what = 3;
			msg.obj = entity;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 解析返回结果，取出语音数据
	 * 
	 * @param result
	 */
	private String parseXMLToVoice(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// getBoolean throws if IsSuccess is missing or not a boolean. That lands in the catch
			// and yields "". On false, the server's ErrorMessage is toasted, which works here
			// because this is called from onPostExecute on the UI thread.
			boolean IsSuccess = object.getBoolean("IsSuccess");
			if (IsSuccess) {
				return object.getString("MessageData");
			} else {
				Toast.makeText(cxt, object.getString("ErrorMessage"),
						Toast.LENGTH_SHORT).show();
				return "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
