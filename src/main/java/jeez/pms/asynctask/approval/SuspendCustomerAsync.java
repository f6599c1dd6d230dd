/*
 * Sends a SuspendCustomer request for one bill number, with a suspend flag and a reason, through
 * the shared SuperAsync call path. Callers fill the three fields with setters before executing.
 */
package jeez.pms.asynctask.approval;

import android.content.Context;

import java.util.HashMap;

import jeez.pms.asynctask.base.SuperAsync;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;

public class SuspendCustomerAsync extends SuperAsync<ResponseResult> {
	public SuspendCustomerAsync(Context context) {
		super(context);
	}

	private String mBillNo;
	/**
	 * Sent as a plain int under IsSuspend; if it is left unset it goes out as 0.
	 */
	private int mIsSuspend;
	private String mReason;

	/**
	 * Called from doInBackground, so the map reflects the field values at that moment. A null bill
	 * number or reason is put into the map as null.
	 */
	@Override
	protected HashMap<String, Object> getParam() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName", CommonHelper.getConfigSingleStringKey(context,"DbNumber"));
		map.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
		map.put("BillNo",mBillNo);
		map.put("IsSuspend",mIsSuspend);
		map.put("Reason", mReason);
		return map;
	}

	@Override
	protected Class<?> getClazz() {
		return ResponseResult.class;
	}

	@Override
	protected String getMethodName() {
		return "SuspendCustomer";
	}

	public String getBillNo() {
		return mBillNo;
	}

	public void setBillNo(String billNo) {
		this.mBillNo = billNo;
	}

	public int getIsSuspend() {
		return mIsSuspend;
	}

	public void setIsSuspend(int isSuspend) {
		this.mIsSuspend = isSuspend;
	}

	public String getReason() {
		return mReason;
	}

	public void setReason(String reason) {
		this.mReason = reason;
	}

}
