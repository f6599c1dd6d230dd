/*
 * Generic Item element read by Simple XML whose optional children each fill one field; it stores
 * values as given, with no checks.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Item")
public class CommonItem implements Serializable {

	@Element(name = "ID", required = false)
	private int ID;

	public void setID(int ID) {
		this.ID = ID;
	}

	public int getID() {
		return ID;
	}

	@Element(name = "ColID", required = false)
	private int ColID;

	public void setColID(int colID) {
		ColID = colID;
	}

	public int getColID() {
		return ColID;
	}

	@Element(name = "Name", required = false)
	private String Name;

	public void setName(String name) {
		this.Name = name;
	}

	public String getName() {
		return Name;
	}

	@Element(name = "ColValue", required = false)
	private String ColValue;

	public void setColValue(String colValue) {
		this.ColValue = colValue;
	}

	public String getColValue() {
		return ColValue;
	}

	/**
	 * Number is text, not a numeric type, so leading zeros and non-digit characters survive as
	 * received.
	 */
	@Element(name = "Number", required = false)
	private String Number;

	public void setNumber(String number) {
		this.Number = number;
	}

	public String getNumber() {
		return Number;
	}

	/**
	 * Phone starts as an empty string, so getPhone returns non-null on a fresh instance, unlike
	 * Name, ColValue and Number.
	 */
	@Element(name = "Phone", required = false)
	private String Phone="";

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}


	/**
	 * The explicit 0 equals the default an int field gets anyway.
	 */
	@Element(name = "CustomerServiceTypeID", required = false)
	private int CustomerServiceTypeID=0;

	public int getCustomerServiceTypeID() {
		return CustomerServiceTypeID;
	}

	public void setCustomerServiceTypeID(int customerServiceTypeID) {
		CustomerServiceTypeID = customerServiceTypeID;
	}


}
