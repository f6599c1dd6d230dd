package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TradeRecordBean", strict = false)
public class TradeRecordBean implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "TradeName", required = false)
	private String TradeName;

	@Element(name = "MerchantName", required = false)
	private String MerchantName;

	@Element(name = "CreateTime", required = false)
	private String CreateTime;

	@Element(name = "Amount", required = false)
	private String Amount;

	@Element(name = "MerchantNo", required = false)
	private String MerchantNo;

	@Element(name = "OrderNo", required = false)
	private String OrderNo;

	@Element(name = "ChannelNo", required = false)
	private String ChannelNo;

	@Element(name = "StatusName", required = false)
	private String StatusName;

	@Element(name = "Remark", required = false)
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
