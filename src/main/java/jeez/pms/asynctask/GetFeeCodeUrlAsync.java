/*
 * Requests a scan-to-pay URL for the chosen fee items of one house and reports the service's
 * ResponseResult. The request carries the merchant code, the fee item IDs and the house ID, plus
 * flags mapped from the two booleans. The remark is added only for newer API versions.
 * onPostExecute notifies OkListenerSource with the result's string form, or FailedListenerSource
 * with the error message.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 获取收费扫码支付链接
 * 
 * 
 */
public class GetFeeCodeUrlAsync extends AsyncTask<Void, Void, SoapObject> {
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private Context mContext;
	private String ClientCode;
	private String BillNOs;
	private int HouseId;
	private String mRemark;
	/**
	 * Both defaults are always overwritten by the only constructor.
	 */
	private boolean isPayLiquidatedDamages = false;
	private boolean isShareWholeBill = false;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param ClientCode
	 *            微付通商户号
	 * @param BillNOs
	 *            费用ID列表
	 * @param houseId
	 *            楼宇ID
	 * @param remark
	 *            描述信息
	 */
	public GetFeeCodeUrlAsync(Context context, String ClientCode,
			String BillNOs, int houseId, String remark,
			boolean isPayLiquidatedDamages, boolean isShareWholeBill) {
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.ClientCode = ClientCode;
		this.BillNOs = BillNOs;
		this.HouseId = houseId;
		this.mRemark = remark;
		this.isPayLiquidatedDamages = isPayLiquidatedDamages;
		this.isShareWholeBill = isShareWholeBill;
	}

	@Override
	protected SoapObject doInBackground(Void... param) {
		HashMap<String, Object> services = new HashMap<String, Object>();
		services.put("DbName",
				CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		services.put("UserID",
				CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		services.put("ClientCode", ClientCode);
		services.put("TollItems", BillNOs);
		services.put("HouseID", HouseId);
		// Example: isPayLiquidatedDamages true sends IsDefault 1 and false sends 0; unlike the
		// scan-pay task, this flag is not inverted.
		if(isPayLiquidatedDamages){
			services.put("IsDefault", 1);
		}else{
			services.put("IsDefault", 0);
		}
		// isOwn is sent only when true; when false, the key is absent rather than false.
		if (isShareWholeBill){
			services.put("isOwn",true);
		}
		// Example: with Config.ApiVersion at 41105 the remark given to the constructor is dropped,
		// and at 41106 or above it is sent.
		if(Config.ApiVersion >= 41106) {
			services.put("Remark",mRemark);
		}
		SoapObject so = null;
		try {
			so = ServiceHelper.Invoke("GetTollScanCodeUrl", services, mContext);
		} catch (Exception ex) {
			// Runs on the worker thread; the null return keeps onPostExecute from sending a second
			// notification.
			FailedListenerSource.notifyEvent(ex.getMessage());
		}
		return so;
	}

	@Override
	protected void onPostExecute(SoapObject so) {
		try {
			String xml = "";
			if (so != null)
				xml = so.getProperty(0).toString();
			// A null or empty reply notifies neither listener.
			if (!TextUtils.isEmpty(xml)) {
				Log.i("GetTollScanCodeUrl", xml);
				try {
					ResponseResult ResponseResult = XmlHelper
							.deResponseResultSerialize(xml);
					if (ResponseResult.isSuccess()) {
						OkListenerSource
								.notifyEvent(ResponseResult.toString());
					} else {
						FailedListenerSource.notifyEvent(ResponseResult
								.getErrorMessage());
					}
				} catch (Exception ex) {
					FailedListenerSource.notifyEvent(ex.toString());
				}
			}
		} catch (Exception ex) {
			FailedListenerSource.notifyEvent(ex.toString());
		}
	}
}
