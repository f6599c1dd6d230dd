/*
 * Maps a bill's Result element to its totals, its discount scheme and a nested list of fee lines,
 * which is bound to FeeLists under the List tag. Every element is optional. DiscountSchemeID is a
 * primitive int, so a missing ID reads back as 0, while the string totals read back as null.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 物业账单表
 */
@Root(name="Result")
public class FeeListBean implements Serializable{

	/**
	 * The root keeps Simple's default strict mode, so an unexpected child under Result fails the
	 * read, unlike the lenient FeeItem mapping.
	 */
	@Element(name="DiscountSchemeID",required=false)
	private int DiscountSchemeID;//帐单优惠方案ID
	@Element(name="TotalAmount",required=false)
	private String TotalAmount;//帐单总共应付金额(不包含滞纳金)
	@Element(name="TotalBaseAmount",required=false)
	private String TotalBaseAmount;//帐单总共基础应付金额
	
	@Element(name="List",required=false)
	private FeeLists FeeLists;//物业费用帐单子项
	
	/**
	 * Two fields are named unlike their tags: TotalLatefee fills TotalLateFee and
	 * TotalDiscountAmount fills DiscountAmount. Renaming a field must keep its annotation name.
	 */
	@Element(name="TotalLatefee",required=false)
	private String TotalLateFee;//总滞纳金额
	@Element(name="TotalDiscountAmount",required=false)
	private String DiscountAmount;//整条账单总和的金额优惠图
	@Element(name="DiscountSchemeDesc",required=false)
	private String DiscountSchemeDesc;//帐单优惠方案文字描述
	
	public FeeLists getFeeLists() {
		return FeeLists;
	}
	public void setFeeLists(FeeLists feeLists) {
		FeeLists = feeLists;
	}
	public String getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		TotalAmount = totalAmount;
	}
	public String getTotalLateFee() {
		return TotalLateFee;
	}
	public void setTotalLateFee(String totalLateFee) {
		TotalLateFee = totalLateFee;
	}
	public String getTotalBaseAmount() {
		return TotalBaseAmount;
	}
	public void setTotalBaseAmount(String totalBaseAmount) {
		TotalBaseAmount = totalBaseAmount;
	}
	public String getDiscountAmount() {
		return DiscountAmount;
	}
	public void setDiscountAmount(String discountAmount) {
		DiscountAmount = discountAmount;
	}
	public int getDiscountSchemeID() {
		return DiscountSchemeID;
	}
	public void setDiscountSchemeID(int discountSchemeID) {
		DiscountSchemeID = discountSchemeID;
	}
	public String getDiscountSchemeDesc() {
		return DiscountSchemeDesc;
	}
	public void setDiscountSchemeDesc(String discountSchemeDesc) {
		DiscountSchemeDesc = discountSchemeDesc;
	}
}
