/*
 * Calls GetWorkMessageContentAndAdd with a type and model id fixed at construction, and expects a
 * MessageItem back through SuperAsync's ok listener.
 */
package jeez.pms.asynctask.dialog;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperAsync;
import jeez.pms.bean.dialog.MessageItem;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;

public class GetWorkMessageContentAndAddAsync extends SuperAsync<MessageItem> {

	/**
	 * The constructor always replaces these -1 defaults with its arguments.
	 */
	private int type = -1;
	private int modelId = -1;
	private String number;
	private String message;

	public GetWorkMessageContentAndAddAsync(Context context, int type, int modelId) {
		super(context);
		this.type = type;
		this.modelId = modelId;
	}

	@Override
	protected HashMap<String, Object> getParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
		map.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
		map.put(Config.TYPE, type);
		map.put("ModelID", modelId);
		// 列表添加参数
		if (type == 1) {
			map.put("Number", number);
			map.put("Message", message);
		}
		return map;
	}

	@Override
	protected Class<?> getClazz() {
		return MessageItem.class;
	}

	@Override
	protected String getMethodName() {
		return "GetWorkMessageContentAndAdd";
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
