package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BaoXiaoDanItem", strict = false)
public class BaoXiaoDanItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Amount", required = false)
    private double Amount;
    @Element(name = "EmployeeName", required = false)
    private String EmployeeName;
    @Element(name = "CurrDate", required = false)
    private String CurrDate;
    @Element(name = "BillCount", required = false)
    private int BillCount;
    @Element(name = "CheckAmount", required = false)
    private double CheckAmount;
    @Element(name = "FeeDesc", required = false)
    private String FeeDesc;
    @Element(name = "AccountName", required = false)
    private String AccountName;
    @Element(name = "BankAccount", required = false)
    private String BankAccount;
    @Element(name = "Description", required = false)
    private String Description;
    @Element(name = "BillTypeName", required = false)
    private String BillTypeName;
    @Element(name = "BankName", required = false)
    private String BankName;
    @Element(name = "EmployeeID", required = false)
    private int EmployeeID;
    @Element(name = "OrganizationID", required = false)
    private int OrganizationID;
    @Element(name = "BillTypeID", required = false)
    private int BillTypeID;
    @Element(name = "BankID", required = false)
    private int BankID;

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public String getCurrDate() {
        return CurrDate;
    }

    public void setCurrDate(String currDate) {
        CurrDate = currDate;
    }

    public int getBillCount() {
        return BillCount;
    }

    public void setBillCount(int billCount) {
        BillCount = billCount;
    }

    public double getCheckAmount() {
        return CheckAmount;
    }

    public void setCheckAmount(double checkAmount) {
        CheckAmount = checkAmount;
    }

    public String getFeeDesc() {
        return FeeDesc;
    }

    public void setFeeDesc(String feeDesc) {
        FeeDesc = feeDesc;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getBankAccount() {
        return BankAccount;
    }

    public void setBankAccount(String bankAccount) {
        BankAccount = bankAccount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getBillTypeName() {
        return BillTypeName;
    }

    public void setBillTypeName(String billTypeName) {
        BillTypeName = billTypeName;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public int getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(int organizationID) {
        OrganizationID = organizationID;
    }

    public int getBillTypeID() {
        return BillTypeID;
    }

    public void setBillTypeID(int billTypeID) {
        BillTypeID = billTypeID;
    }

    public int getBankID() {
        return BankID;
    }

    public void setBankID(int bankID) {
        BankID = bankID;
    }
}
