/*
 * Holds one building record read from an XML "Item" element through Simple XML annotations, plus a
 * checkStatus flag that only the app sets. Every mapped element is optional: a missing int stays 0
 * and a missing string stays null. Callers read and change the values only through plain getters
 * and setters.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 巡检-楼宇实体类.
 */
@Root(name = "Item")
public class HouseBean implements Serializable {
	@Element(name = "ID", required = false)
    private int ID;
	@Element(name = "Name", required = false)
    private String Name;
	@Element(name = "Number", required = false)
    private String Number;
	@Element(name = "Amount", required = false)
    private String Amount;
	/**
	 * The XML element "Area" maps onto the lowercase field area, which getArea and setArea expose.
	 */
	@Element(name = "Area", required = false)
    private String area;
	/**
	 * Discount is kept as the raw text from the XML and is never parsed into a number here.
	 */
	@Element(name = "Discount", required = false)
	private String Discount;
	@Element(name = "DiscountSchemeDesc", required = false)
	private String DiscountSchemeDesc;
	/**
	 * If DiscountSchemeID is absent from the XML it reads as 0, so 0 cannot be told apart from a
	 * missing scheme.
	 */
	@Element(name = "DiscountSchemeID", required = false)
	private int DiscountSchemeID;
	
    private Boolean checkStatus = false;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Boolean getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(Boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

	public String getDiscount() {
		return Discount;
	}

	public void setDiscount(String discount) {
		Discount = discount;
	}

	public String getDiscountSchemeDesc() {
		return DiscountSchemeDesc;
	}

	public void setDiscountSchemeDesc(String discountSchemeDesc) {
		DiscountSchemeDesc = discountSchemeDesc;
	}

	public int getDiscountSchemeID() {
		return DiscountSchemeID;
	}

	public void setDiscountSchemeID(int discountSchemeID) {
		DiscountSchemeID = discountSchemeID;
	}
}
