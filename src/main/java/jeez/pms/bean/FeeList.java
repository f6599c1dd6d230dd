/*
 * Holds one line of a property fee bill as read from a FeeItem XML element by the Simple XML
 * framework, and can be passed whole as a Serializable object. Each private field is bound to one
 * child element, and every binding is optional, so a missing element leaves its field null. All
 * amounts, dates and meter readings are kept as the raw XML text, so any number or date handling
 * falls to the caller. The getters and setters only read and write those fields.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 物业账单列表
 */
@Root(name="FeeItem",strict=false)
public class FeeList implements Serializable{

	/**
	 * The root is not strict, so child elements with no matching field are skipped instead of
	 * failing the parse. Only the tag names in these annotations are read, and they must match the
	 * XML exactly, including case.
	 */
	@Element(name="TollItemNo",required=false)
	private String TollItemNo;//费用帐单项编号
	@Element(name="Latefee",required=false)
	private String Latefee;//滞纳金额
	@Element(name="ShouldDate",required=false)
	private String ShouldDate;//帐单应付时间
	@Element(name="BaseAmount",required=false)
	private String BaseAmount;//基础明细金额(不考虑优惠)
	
	/**
	 * The fields prefixed M carry a metered charge's readings, proportion, total and unit price as
	 * text. Nothing in this class checks that they agree with each other or with Amount.
	 */
	@Element(name="MLastReadCount",required=false)
	private String MLastReadCount;//上次读数
	@Element(name="MCurrentReadCount",required=false)
	private String MCurrentReadCount;//本次读数
	@Element(name="MActualCount",required=false)
	private String MActualCount;//实际使用量
	@Element(name="MPublicProportion",required=false)
	private String MPublicProportion;//公摊比例
	@Element(name="MTotalCount",required=false)
	private String MTotalCount;//合计使用量
	@Element(name="MPrice",required=false)
	private String MPrice;//使用单价
	@Element(name="ReceivedAmount",required=false)
	private String ReceivedAmount;//已经收费的金额
	@Element(name="BillNo",required=false)
	private String BillNo;//账单号码
	@Element(name="House",required=false)
	private String House;//房屋号码
	
	/**
	 * Amount, BaseAmount, DiscountAmount and ReceivedAmount are independent strings and no total
	 * is derived from them here. A caller that needs an outstanding sum must parse and combine
	 * them itself.
	 */
	@Element(name="Amount",required=false)
	private String Amount;//当前帐单相关公示项的金额
	@Element(name="TollItem",required=false)
	private String TollItem;//金额明细项
	@Element(name="CalcStartDate",required=false)
	private String CalcStartDate;//计算开始日期
	@Element(name="CalcDate",required=false)
	private String CalcDate;//计算日期
	@Element(name="DiscountAmount",required=false)
	private String DiscountAmount;//明细优惠金额（本条明细）
	@Element(name="CalcEndDate",required=false)
	private String CalcEndDate;//计算结束日期
	
	/**
	 * These accessors pass values through with no conversion or validation. A null read back means
	 * the element was absent or was never set.
	 */
	public String getBillNo() {
		return BillNo;
	}
	public void setBillNo(String billNo) {
		BillNo = billNo;
	}
	public String getHouse() {
		return House;
	}
	public void setHouse(String house) {
		House = house;
	}
	public String getTollItem() {
		return TollItem;
	}
	public void setTollItem(String tollItem) {
		TollItem = tollItem;
	}
	public String getTollItemNo() {
		return TollItemNo;
	}
	public void setTollItemNo(String tollItemNo) {
		TollItemNo = tollItemNo;
	}
	public String getShouldDate() {
		return ShouldDate;
	}
	public void setShouldDate(String shouldDate) {
		ShouldDate = shouldDate;
	}
	public String getCalcStartDate() {
		return CalcStartDate;
	}
	public void setCalcStartDate(String calcStartDate) {
		CalcStartDate = calcStartDate;
	}
	public String getCalcEndDate() {
		return CalcEndDate;
	}
	public void setCalcEndDate(String calcEndDate) {
		CalcEndDate = calcEndDate;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getLatefee() {
		return Latefee;
	}
	public void setLatefee(String latefee) {
		Latefee = latefee;
	}
	public String getBaseAmount() {
		return BaseAmount;
	}
	public void setBaseAmount(String baseAmount) {
		BaseAmount = baseAmount;
	}
	public String getCalcDate() {
		return CalcDate;
	}
	public void setCalcDate(String calcDate) {
		CalcDate = calcDate;
	}
	public String getReceivedAmount() {
		return ReceivedAmount;
	}
	public void setReceivedAmount(String receivedAmount) {
		ReceivedAmount = receivedAmount;
	}
	public String getDiscountAmount() {
		return DiscountAmount;
	}
	public void setDiscountAmount(String discountAmount) {
		DiscountAmount = discountAmount;
	}
	public String getMLastReadCount() {
		return MLastReadCount;
	}
	public void setMLastReadCount(String mLastReadCount) {
		MLastReadCount = mLastReadCount;
	}
	public String getMCurrentReadCount() {
		return MCurrentReadCount;
	}
	public void setMCurrentReadCount(String mCurrentReadCount) {
		MCurrentReadCount = mCurrentReadCount;
	}
	public String getMActualCount() {
		return MActualCount;
	}
	public void setMActualCount(String mActualCount) {
		MActualCount = mActualCount;
	}
	public String getMPublicProportion() {
		return MPublicProportion;
	}
	public void setMPublicProportion(String mPublicProportion) {
		MPublicProportion = mPublicProportion;
	}
	public String getMTotalCount() {
		return MTotalCount;
	}
	public void setMTotalCount(String mTotalCount) {
		MTotalCount = mTotalCount;
	}
	public String getMPrice() {
		return MPrice;
	}
	public void setMPrice(String mPrice) {
		MPrice = mPrice;
	}
}
