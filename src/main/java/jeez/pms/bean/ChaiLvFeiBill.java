package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ChaiLvFeiBill", strict = false)
public class ChaiLvFeiBill implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Amount", required = false)
    private double Amount;
    @Element(name = "CheckAmount", required = false)
    private double CheckAmount;
    @Element(name = "BorrowAmount", required = false)
    private double BorrowAmount;
    @Element(name = "CatchAmount", required = false)
    private double CatchAmount;
    @Element(name = "BackAmount", required = false)
    private double BackAmount;
    @Element(name = "EmployeeID", required = false)
    private int EmployeeID;
    @Element(name = "AppEmployeeID", required = false)
    private int AppEmployeeID;
    @Element(name = "OrganizationID", required = false)
    private int OrganizationID;
    @Element(name = "DepartMentID", required = false)
    private int DepartMentID;
    @Element(name = "CurrencyID", required = false)
    private int CurrencyID;
    @Element(name = "Date", required = false)
    private String Date;
    @Element(name = "TravelReason", required = false)
    private String TravelReason;
    @Element(name = "Description", required = false)
    private String Description;
    @ElementList(name = "ItemList", entry = "ChaiLvFeiBillItem", required = false)
    private List<ChaiLvFeiBillItem> ItemList;
    private String UserList;
    private List<Accessory> Images;

    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setCheckAmount(double checkAmount) {
        CheckAmount = checkAmount;
    }

    public void setBorrowAmount(double borrowAmount) {
        BorrowAmount = borrowAmount;
    }

    public void setCatchAmount(double catchAmount) {
        CatchAmount = catchAmount;
    }

    public void setBackAmount(double backAmount) {
        BackAmount = backAmount;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public void setAppEmployeeID(int appEmployeeID) {
        AppEmployeeID = appEmployeeID;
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

    public void setDate(String date) {
        Date = date;
    }

    public void setTravelReason(String travelReason) {
        TravelReason = travelReason;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setItemList(List<ChaiLvFeiBillItem> itemList) {
        ItemList = itemList;
    }

    public void setUserList(String userList) {
        UserList = userList;
    }

    public void setImages(List<Accessory> images) {
        Images = images;
    }
}
