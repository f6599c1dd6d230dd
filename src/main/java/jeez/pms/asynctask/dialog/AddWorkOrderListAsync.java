/*
 * Sends an AddWorkOrderList request with a number, a message and an add-times string set by the
 * caller, plus the configured database name and user id. The ResponseResult goes to SuperAsync's
 * listeners.
 */
package jeez.pms.asynctask.dialog;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperAsync;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;

public class AddWorkOrderListAsync extends SuperAsync<ResponseResult> {

	public AddWorkOrderListAsync(Context context) {
		super(context);
	}

	private String number;
	private String message;
	private String addTimes;

	/**
	 * The map is built on the background thread, so the setters must run before execute.
	 */
	@Override
	protected HashMap<String, Object> getParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
		map.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
		map.put("Number", number);
		map.put("Message", message);
		// The key is Addtimes with a lower-case t, which does not match the field name. Keys reach
		// ServiceHelper.Invoke exactly as written.
		map.put("Addtimes", addTimes);
		return map;
	}

	@Override
	protected Class<?> getClazz() {
		return ResponseResult.class;
	}

	@Override
	protected String getMethodName() {
		return "AddWorkOrderList";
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

	public String getAddTimes() {
		return addTimes;
	}

	public void setAddTimes(String addTimes) {
		this.addTimes = addTimes;
	}


}
