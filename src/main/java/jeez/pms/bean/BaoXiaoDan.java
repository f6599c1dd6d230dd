package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "BaoXiaoDan", strict = false)
public class BaoXiaoDan implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "BorrowAmount", required = false)
    private double BorrowAmount;
    @Element(name = "EmployeeID", required = false)
    private int EmployeeID;
    @Element(name = "OrganizationID", required = false)
    private int OrganizationID;
    @Element(name = "DepartMentID", required = false)
    private int DepartMentID;
    @Element(name = "CurrencyID", required = false)
    private int CurrencyID;
    @Element(name = "SettleTypeID", required = false)
    private int SettleTypeID;
    @Element(name = "CancelDate", required = false)
    private String CancelDate;
    @Element(name = "BorrowDate", required = false)
    private String BorrowDate;
    @Element(name = "BackAmount", required = false)
    private boolean BackAmount;
    @Element(name = "DirectCancel", required = false)
    private boolean DirectCancel;
    @Element(name = "Description", required = false)
    private String Description;
    @ElementList(name = "ItemList", entry = "BaoXiaoDanItem", required = false)
    private List<BaoXiaoDanItem> ItemList;
    private String UserList;
    private List<Accessory> Images;

    public void setBorrowAmount(double borrowAmount) {
        BorrowAmount = borrowAmount;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public void setOrganizationID(int organizationID) {
        OrganizationID = organizationID;
    }

    public void setDepartMentID(int departMentID) {
        DepartMentID = departMentID;
    }

    public void setCurrencyID(int currencyID) {
        CurrencyID = currencyID;
    }

    public void setSettleTypeID(int settleTypeID) {
        SettleTypeID = settleTypeID;
    }

    public void setCancelDate(String cancelDate) {
        CancelDate = cancelDate;
    }

    public void setBorrowDate(String borrowDate) {
        BorrowDate = borrowDate;
    }

    public void setBackAmount(boolean backAmount) {
        BackAmount = backAmount;
    }

    public void setDirectCancel(boolean directCancel) {
        DirectCancel = directCancel;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setItemList(List<BaoXiaoDanItem> itemList) {
        ItemList = itemList;
    }

    public void setUserList(String userList) {
        UserList = userList;
    }

    public void setImages(List<Accessory> images) {
        Images = images;
    }
}
