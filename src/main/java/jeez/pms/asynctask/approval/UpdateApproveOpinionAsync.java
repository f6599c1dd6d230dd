/*
 * Sends an UpdateApproveOpinion request carrying a message id and opinion text, both set through
 * setters before the task runs, and reports the ResponseResult through SuperAsync's listeners.
 */
package jeez.pms.asynctask.approval;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperAsync;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;

public class UpdateApproveOpinionAsync extends SuperAsync<ResponseResult> {
	private int msgId;
	private String txtOpinion;

	public UpdateApproveOpinionAsync(Context context) {
		super(context);
	}

	@Override
	protected HashMap<String, Object> getParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName", CommonHelper.getConfigSingleStringKey(context,"DbNumber"));
		map.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
		map.put("MsgID",msgId);
		// Unlike the other keys, this one starts in lower case. Keys are passed to
		// ServiceHelper.Invoke exactly as given, so renaming it changes the request.
		map.put("txtOpinion", txtOpinion);
		return map;
	}

	@Override
	protected Class<?> getClazz() {
		return ResponseResult.class;
	}

	@Override
	protected String getMethodName() {
		return "UpdateApproveOpinion";
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public String getTxtOpinion() {
		return txtOpinion;
	}

	public void setTxtOpinion(String txtOpinion) {
		this.txtOpinion = txtOpinion;
	}
}
