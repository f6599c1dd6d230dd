package jeez.pms.bean;

import java.io.Serializable;

public class TradeRecordBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String TradeName;

	private String MerchantName;

	private String CreateTime;

	private String Amount;

	private String MerchantNo;

	private String OrderNo;

	private String ChannelNo;

	private String StatusName;

	private String Remark;

	public String getTradeName() {
		return TradeName;
	}

	public String getMerchantName() {
		return MerchantName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getAmount() {
		return Amount;
	}

	public String getMerchantNo() {
		return MerchantNo;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public String getChannelNo() {
		return ChannelNo;
	}

	public String getStatusName() {
		return StatusName;
	}

	public String getRemark() {
		return Remark;
	}
}
