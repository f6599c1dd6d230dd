/*
 * Maps a Customer element through Simple XML into an id, a number, a name, scan codes, a client
 * code and three virtual phone strings. CustomerNumber and CustomerName have getters but no
 * setters, so they are filled only by deserialization.
 */
package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Describe：客户对象
 */
@Root(name = "Customer")
public class Customer {
	@Element(name = "CustomerID",required = false)
	private int CustomerID;
	@Element(name = "CustomerNumber",required = false)
	private String CustomerNumber;
	@Element(name = "CustomerName",required = false)
	private String CustomerName;

	/**
	 * ScanCodes is kept as one String, and nothing here splits it.
	 */
	@Element(name = "ScanCodes",required = false)
	private String ScanCodes;
	/**
	 * ClientCode starts as an empty string, while CustomerNumber, CustomerName and ScanCodes stay
	 * null when their elements are missing.
	 */
	@Element(name = "ClientCode",required = false)
	private String ClientCode = "";

	public int getCustomerID() {
		return CustomerID;
	}
	public void setCustomerID(int customerID) {
		CustomerID = customerID;
	}
	public String getCustomerNumber() {
		return CustomerNumber;
	}
	public String getCustomerName() {
		return CustomerName;
	}

	public String getScanCodes() {
		return ScanCodes;
	}

	public void setScanCodes(String scanCodes) {
		ScanCodes = scanCodes;
	}

	public String getClientCode() {
		return ClientCode;
	}

	public void setClientCode(String clientCode) {
		ClientCode = clientCode;
	}

	public String getVirtualPhone() {
		return VirtualPhone;
	}

	public void setVirtualPhone(String virtualPhone) {
		VirtualPhone = virtualPhone;
	}

	public String getVirtualPhoneShort() {
		return VirtualPhoneShort;
	}

	public void setVirtualPhoneShort(String virtualPhoneShort) {
		VirtualPhoneShort = virtualPhoneShort;
	}

	public String getVirtualPhoneMsg() {
		return VirtualPhoneMsg;
	}

	public void setVirtualPhoneMsg(String virtualPhoneMsg) {
		VirtualPhoneMsg = virtualPhoneMsg;
	}

	/**
	 * These fields are declared after their accessors, and each keeps its empty-string start value
	 * when its element is absent.
	 */
	@Element(name = "VirtualPhone", required = false)
	private String VirtualPhone = "";
	@Element(name = "VirtualPhoneShort", required = false)
	private String VirtualPhoneShort = "";
	@Element(name = "VirtualPhoneMsg", required = false)
	private String VirtualPhoneMsg = "";
}
