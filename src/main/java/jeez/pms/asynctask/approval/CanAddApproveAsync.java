/*
 * Asks the CanAddApprove service about one message, identified by the id passed to the
 * constructor, and delivers the parsed ResponseResult through the SuperAsync listeners.
 */
package jeez.pms.asynctask.approval;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperAsync;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;

public class CanAddApproveAsync extends SuperAsync<ResponseResult> {
	private int mMsgId;

	public CanAddApproveAsync(Context context, int msgId) {
		super(context);
		mMsgId = msgId;
	}

	/**
	 * DbName and UserID are read from configuration when the background thread builds this map,
	 * not when the task is constructed. setMsgId only takes effect if it is called before execute.
	 */
	@Override
	protected HashMap<String, Object> getParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName", CommonHelper.getConfigSingleStringKey(context,"DbNumber"));
		map.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
		map.put("MsgID",mMsgId);
		return map;
	}

	@Override
	protected Class<?> getClazz() {
		return ResponseResult.class;
	}

	@Override
	protected String getMethodName() {
		return "CanAddApprove";
	}

	public int getMsgId() {
		return mMsgId;
	}

	public void setMsgId(int msgId) {
		this.mMsgId = msgId;
	}

}
