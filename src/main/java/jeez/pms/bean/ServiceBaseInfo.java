/*
 * Maps a BaseInfo element describing a service order to an object through Simple XML field
 * annotations and accessor pairs. Every element is optional, and no field has an initializer. A
 * missing int therefore reads 0 and a missing String reads null. The class is also Java
 * Serializable with a fixed serialVersionUID.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BaseInfo")
public class ServiceBaseInfo implements Serializable {

	/**
	 * The explicit id keeps the serialized form readable across builds as long as the field set
	 * stays compatible.
	 */
	private static final long serialVersionUID = 4400201488661090997L;
	/**
	 * Left at 0 when ID is absent, so 0 also stands for a missing id.
	 */
	@Element(name = "ID", required = false)
	private int ID;
	@Element(name = "BillNo", required = false)
	private String BillNo;
	/**
	 * This is an int rather than a boolean. Its values come straight from the XML and are neither
	 * checked nor limited here.
	 */
	@Element(name = "IsInnerService", required = false)
	private int IsInnerService;
	@Element(name = "CustomerNumber", required = false)
	private String CustomerNumber;
	@Element(name = "CustomerName", required = false)
	private String CustomerName;
	@Element(name = "HouseNumber", required = false)
	private String HouseNumber;
	@Element(name = "LargeType", required = false)
	private String LargeType;
	@Element(name = "ServiceType", required = false)
	private String ServiceType;
	@Element(name = "RepairType", required = false)
	private String RepairType;
	@Element(name = "ServiceLevel", required = false)
	private String ServiceLevel;
	@Element(name = "Contact", required = false)
	private String Contact;
	@Element(name = "ContactPhone", required = false)
	private String ContactPhone;
	/**
	 * Order, receive and dispatch times are stored as raw text. Any parsing or format checking
	 * happens outside this class.
	 */
	@Element(name = "OrderTime", required = false)
	private String OrderTime;
	@Element(name = "ReceiveTime", required = false)
	private String ReceiveTime;
	@Element(name = "PaiTime", required = false)
	private String PaiTime;
	@Element(name = "Content", required = false)
	private String Content;
	/**
	 * The Desc element is held separately from Content. Each has its own accessor pair.
	 */
	@Element(name = "Desc", required = false)
	private String Desc;
	
	/**
	 * This field sits after the others but maps its own CustServiceGroup element like every other
	 * field.
	 */
	@Element(name = "CustServiceGroup", required = false)
	private String CustServiceGroup;

	/**
	 * Its accessors come before the rest and follow the same plain get and set pattern.
	 */
	public String getCustServiceGroup() {
		return CustServiceGroup;
	}

	public void setCustServiceGroup(String custServiceGroup) {
		this.CustServiceGroup = custServiceGroup;
	}

	/**
	 * The setters take the value as v and assign it unchanged, with no null or range checks.
	 */
	public void setID(int v) {
		this.ID = v;
	}

	public int getID() {
		return this.ID;
	}

	public void setBillNo(String v) {
		this.BillNo = v;
	}

	public String getBillNo() {
		return this.BillNo;
	}

	public void setIsInnerService(int v) {
		this.IsInnerService = v;
	}

	public int getIsInnerService() {
		return this.IsInnerService;
	}

	public void setCustomerNumber(String v) {
		this.CustomerNumber = v;
	}

	public String getCustomerNumber() {
		return this.CustomerNumber;
	}

	public void setCustomerName(String v) {
		this.CustomerName = v;
	}

	public String getCustomerName() {
		return this.CustomerName;
	}

	public void setHouseNumber(String v) {
		this.HouseNumber = v;
	}

	public String getHouseNumber() {
		return this.HouseNumber;
	}

	public void setLargeType(String v) {
		this.LargeType = v;
	}

	public String getLargeType() {
		return this.LargeType;
	}

	public void setServiceType(String v) {
		this.ServiceType = v;
	}

	public String getServiceType() {
		return this.ServiceType;
	}

	public void setRepairType(String v) {
		this.RepairType = v;
	}

	public String getRepairType() {
		return this.RepairType;
	}

	public void setServiceLevel(String v) {
		this.ServiceLevel = v;
	}

	public String getServiceLevel() {
		return this.ServiceLevel;
	}

	public void setContact(String v) {
		this.Contact = v;
	}

	public String getContact() {
		return this.Contact;
	}

	public void setContactPhone(String v) {
		this.ContactPhone = v;
	}

	public String getContactPhone() {
		return this.ContactPhone;
	}

	public void setOrderTime(String v) {
		this.OrderTime = v;
	}

	public String getOrderTime() {
		return this.OrderTime;
	}

	public void setReceiveTime(String v) {
		this.ReceiveTime = v;
	}

	public String getReceiveTime() {
		return this.ReceiveTime;
	}

	public void setPaiTime(String v) {
		this.PaiTime = v;
	}

	public String getPaiTime() {
		return this.PaiTime;
	}

	public void setContent(String v) {
		this.Content = v;
	}

	public String getContent() {
		return this.Content;
	}

	public void setDesc(String v) {
		this.Desc = v;
	}

	public String getDesc() {
		return this.Desc;
	}

}
