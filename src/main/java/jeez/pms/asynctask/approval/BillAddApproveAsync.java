/*
 * Builds the request for the BillAddApprove service call. The caller sets a message id, an
 * add-approve type, an opinion and a selected-users string through the setters, then runs the
 * task. SuperAsync sends these together with the configured database name and user id, and reports
 * a ResponseResult to its listeners.
 */
package jeez.pms.asynctask.approval;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperAsync;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;

public class BillAddApproveAsync extends SuperAsync<ResponseResult> {

	public BillAddApproveAsync(Context context) {
		super(context);
	}
	private int mMsgId;
	private int mAddApproveType;
	private String mOpinion;
	private String mSelectedUsers;

	/**
	 * This runs on the background thread from doInBackground, so every setter must be called
	 * before execute. Unset string fields go into the map as null and unset ints as 0.
	 */
	@Override
	protected HashMap<String, Object> getParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName", CommonHelper.getConfigSingleStringKey(context,"DbNumber"));
		map.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
		map.put("MsgID",mMsgId);
		map.put("AddApproveType",mAddApproveType);
		map.put("Opinion", mOpinion);
		map.put("SelectedUsers", mSelectedUsers);
		return map;
	}

	@Override
	protected Class<?> getClazz() {
		return ResponseResult.class;
	}

	@Override
	protected String getMethodName() {
		return "BillAddApprove";
	}

	public int getMsgID() {
		return mMsgId;
	}

	public void setMsgID(int msgID) {
		this.mMsgId = msgID;
	}

	public int getAddApproveType() {
		return mAddApproveType;
	}

	public void setAddApproveType(int addApproveType) {
		this.mAddApproveType = addApproveType;
	}

	public String getOpinion() {
		return mOpinion;
	}

	public void setOpinion(String opinion) {
		this.mOpinion = opinion;
	}

	public String getSelectedUsers() {
		return mSelectedUsers;
	}

	public void setSelectedUsers(String selectedUsers) {
		this.mSelectedUsers = selectedUsers;
	}
}
