/*
 * A Bill record mapped for both Gson and Simple XML. It holds the id, bill number, customer,
 * house, phone, reason, car number, people count, elevator flag, remark, pass status, visitor name
 * and mobile, and person id. It also holds a BillDetails list of goods and two attachment lists.
 * Every element is optional and most are strings. getIsPassed is the one accessor that does more
 * than return its field: it turns the stored text into a boolean.
 */
package jeez.pms.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 物品管理
 */
@Root(name = "Bill")
public class GoodsReItem implements Serializable {
	@SerializedName("ID")
	@Element(name = "ID", required = false)
	private String ID;

	@SerializedName("PhoneNumber")
	@Element(name = "PhoneNumber", required = false)
	private String PhoneNumber;

	@SerializedName("Customer")
	@Element(name = "Customer", required = false)
	private String Customer;

	@SerializedName("House")
	@Element(name = "House", required = false)
	private String House;

	@SerializedName("Reason")
	@Element(name = "Reason", required = false)
	private String Reason;

	@SerializedName("CarNo")
	@Element(name = "CarNo", required = false)
	private String CarNo;

	/**
	 * PeopleCount and TakeElevator are kept as text, not as numbers or booleans.
	 */
	@SerializedName("PeopleCount")
	@Element(name = "PeopleCount", required = false)
	private String PeopleCount;

	@SerializedName("TakeElevator")
	@Element(name = "TakeElevator", required = false)
	private String TakeElevator;

	@SerializedName("Remark")
	@Element(name = "Remark", required = false)
	private String Remark;

	/**
	 * Starts as an empty string, so getIsPassed reports false rather than throwing when the field
	 * is never set.
	 */
	@SerializedName("IsPassed")
	@Element(name = "IsPassed", required = false)
	private String IsPassed = "";

	public String getBillNo() {
		return BillNo;
	}

	public void setBillNo(String billNo) {
		BillNo = billNo;
	}

	@SerializedName("BillNo")
	@Element(name = "BillNo", required = false)
	private String BillNo;

	/**
	 * The BillDetails element is read into a Goods wrapper, whose inline list holds each Good
	 * line.
	 */
	@SerializedName("BillDetails")
	@Element(name = "BillDetails", required = false)
	private Goods Goods;

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getID() {
		return ID;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setCustomer(String customer) {
		Customer = customer;
	}

	public String getCustomer() {
		return Customer;
	}

	public void setHouse(String house) {
		House = house;
	}

	public String getHouse() {
		return House;
	}

	public void setReason(String reason) {
		Reason = reason;
	}

	public String getReason() {
		return Reason;
	}

	public void setCarNo(String carNo) {
		CarNo = carNo;
	}

	public String getCarNo() {
		return CarNo;
	}

	public void setPeopleCount(String peopleCount) {
		PeopleCount = peopleCount;
	}

	public String getPeopleCount() {
		return PeopleCount;
	}

	public void setTakeElevator(String takeElevator) {
		TakeElevator = takeElevator;
	}

	public String getTakeElevator() {
		return TakeElevator;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getRemark() {
		return Remark;
	}

	/**
	 * Stores the raw text, which getIsPassed reads back as a boolean. Passing null here makes that
	 * getter throw NullPointerException.
	 */
	public void setIsPassed(String isPassed) {
		this.IsPassed = isPassed;
	}

	/**
	 * Only the exact strings "true" and "True" give true. "TRUE", "1", "yes" and the default empty
	 * string all give false.
	 */
	public boolean getIsPassed() {
		return IsPassed.equals("true") || IsPassed.equals("True") ? true : false;
	}

	public void setGoods(Goods good) {
		this.Goods = good;
	}

	public Goods getGoods() {
		return Goods;
	}

	/**
	 * Files goes to Accessories and OwnerFiles goes to OwnerAccessories. Both are optional and
	 * stay null when absent.
	 */
	@SerializedName("Files")
	@Element(name = "Files", required = false)
	private Accessories Accessories;

	public Accessories getAccessories() {
		return Accessories;
	}

	public void setAccessories(Accessories accessories) {
		Accessories = accessories;
	}

	@SerializedName("OwnerFiles")
	@Element(name = "OwnerFiles", required = false)
	private OwnerAccessories OwnerAccessories;

	public OwnerAccessories getOwnerAccessories() {
		return OwnerAccessories;
	}

	public void setOwnerAccessories(OwnerAccessories ownerAccessories) {
		OwnerAccessories = ownerAccessories;
	}

	@SerializedName("VisitorName")
	@Element(name = "VisitorName", required = false)
	private String VisitorName;

	public void setVisitorName(String visitorName) {
		VisitorName = visitorName;
	}

	public String getVisitorName() {
		return VisitorName;
	}
	@SerializedName("VisitorMobile")
	@Element(name = "VisitorMobile", required = false)
	private String VisitorMobile;

	public void setVisitorMobile(String visitorMobile) {
		VisitorMobile = visitorMobile;
	}

	public String getVisitorMobile() {
		return VisitorMobile;
	}



	@SerializedName("PersonID")
	@Element(name = "PersonID", required = false)
	private String PersonID;

	public void setPersonID(String personID) {
		PersonID = personID;
	}

	public String getPersonID() {
		return PersonID;
	}
}
