/*
 * Maps a FilterEntityInfo element to a bill's number, picture and title, all optional strings that
 * stay null when absent. The root is strict, so any other child element fails the read.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 账单列表内容
 *
 */
@Root(name = "FilterEntityInfo")
public class FilterEntityInfo implements Serializable{

	/**
	 * The XML tag is BillNO with a capital O and must match exactly.
	 */
	@Element(name = "BillNO",required = false)
	private String BillNO;
	
	@Element(name = "BillPicture",required = false)
	private String BillPicture;
	
	@Element(name = "BillTitle",required = false)
	private String BillTitle;
	
	public String getBillTitle() {
		return BillTitle;
	}
	
	public void setBillTitle(String billTitle) {
		BillTitle = billTitle;
	}
	
	public String getBillNO() {
		return BillNO;
	}
	
	public void setBillNO(String billNO) {
		BillNO = billNO;
	}
	
	public String getBillPicture() {
		return BillPicture;
	}
	
	public void setBillPicture(String billPicture) {
		BillPicture = billPicture;
	}

}
