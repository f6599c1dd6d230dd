/*
 * Submits a scan payment for a customer's selected fees using a payment authorization code and
 * reports the service's ResponseResult. The constructor fixes every request field. doInBackground
 * adds the optional payment type and discount scheme only when they hold real values.
 * onPostExecute parses the reply and notifies OkListenerSource with the result's string form or
 * FailedListenerSource with an error message. A null or empty reply notifies neither listener.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 根据支付授权码提交扫码支付
 * 
 * 
 */
public class GetFeeCodeAsync extends AsyncTask<Void, Void, SoapObject> {
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private int TollRecType;
	private Context mContext;
	private int customerID;
	private String BillNOs;
	private String mRemark;
	private String Code;
	private String AmountTotal;
	private boolean isPayLiquidatedDamages;
	/**
	 * 0 means no discount scheme, and the key is then left out of the request.
	 */
	private int DiscountSchemeID;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param customerID
	 *            房客ID
	 * @param tollRecType
	 *            微付通支付方式
	 * @param BillNOs
	 *            费用ID列表
	 * @param remark
	 *            描述信息
	 * @param Code
	 *            授权码
	 * @param AmountTotal
	 *            支付费用
	 */
	public GetFeeCodeAsync(Context context, int customerID, int tollRecType,
			String BillNOs, String AmountTotal, String Code, String remark) {
		// This constructor leaves isPayLiquidatedDamages false and DiscountSchemeID 0, so its
		// requests send IsNoIncludeLateFee true and no DiscountSchemeID.
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.customerID = customerID;
		this.TollRecType = tollRecType;
		this.BillNOs = BillNOs;
		this.mRemark = remark;
		this.AmountTotal = AmountTotal;
		this.Code = Code;

	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param customerID
	 *            房客ID
	 * @param tollRecType
	 *            微付通支付方式
	 * @param BillNOs
	 *            费用ID列表
	 * @param remark
	 *            描述信息
	 * @param Code
	 *            授权码
	 * @param AmountTotal
	 *            支付费用
	 */
	public GetFeeCodeAsync(Context context, int customerID, int tollRecType,
			String BillNOs, String AmountTotal, String Code,
			String remark, boolean isPayLiquidatedDamages, int DiscountSchemeID) {
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.customerID = customerID;
		this.TollRecType = tollRecType;
		this.BillNOs = BillNOs;
		this.mRemark = remark;
		this.AmountTotal = AmountTotal;
		this.Code = Code;
		this.isPayLiquidatedDamages = isPayLiquidatedDamages;
		this.DiscountSchemeID = DiscountSchemeID;
	}

	@Override
	protected SoapObject doInBackground(Void... param) {
		HashMap<String, Object> services = new HashMap<String, Object>();
		services.put("DbName",
				CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		services.put("UserID",
				CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		services.put("CustomerID", customerID);
		// -1 marks no payment type, so the key is omitted rather than sent as -1.
		if (TollRecType != -1) {
			services.put("TollRecType", TollRecType);
		}
		services.put("BillNOs", BillNOs);
		services.put("Remark", mRemark);
		// The amount goes out as the caller's string, without parsing or formatting.
		services.put("Amount", AmountTotal);
		services.put("AuthCode", Code);
		// The flag is inverted: isPayLiquidatedDamages true sends IsNoIncludeLateFee false, and
		// the default false sends true, which excludes late fees.
		services.put("IsNoIncludeLateFee", !isPayLiquidatedDamages);
		if (DiscountSchemeID != 0) {
			services.put("DiscountSchemeID", DiscountSchemeID);
		}
	
		SoapObject so = null;
		try {
			so = ServiceHelper.Invoke("SubmitWftScanPay", services, mContext);
		} catch (Exception ex) {
			// Notified on the worker thread; the null return then makes onPostExecute find no XML
			// and stay silent.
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
			if (!TextUtils.isEmpty(xml)) {
				Log.i("SubmitWftScanPay", xml);
				try {
					ResponseResult req = XmlHelper
							.deResponseResultSerialize(xml);
					if (req.isSuccess()) {
						// Success delivers the ResponseResult's string form, not the object.
						OkListenerSource.notifyEvent(req.toString());
					} else {
						FailedListenerSource.notifyEvent(req.getErrorMessage());
					}
				} catch (Exception ex) {
					FailedListenerSource.notifyEvent(ex.toString());
				}
			}
		} catch (Exception ex) {
			// The outer catch covers failures in reading the reply's first property, before any
			// parsing starts.
			FailedListenerSource.notifyEvent(ex.toString());
		}
	}
}
