package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "BussinessManage", strict = false)
public class BussinessManage implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "CustomerType", required = false)
    private String CustomerType;
    @Element(name = "SexID", required = false)
    private int SexID;
    @Element(name = "CustomerFrom", required = false)
    private String CustomerFrom;
    @Element(name = "CustomerLevel", required = false)
    private String CustomerLevel;
    @Element(name = "PreCustStatus", required = false)
    private String PreCustStatus;
    @Element(name = "CustomerVistType", required = false)
    private String CustomerVistType;
    @Element(name = "CurHangye", required = false)
    private String CurHangye;
    @Element(name = "Relation", required = false)
    private String Relation;
    @Element(name = "Employeename", required = false)
    private String Employeename;
    @Element(name = "Customername", required = false)
    private String Customername;
    @Element(name = "BillNO", required = false)
    private String BillNO;
    @Element(name = "PersonID", required = false)
    private String PersonID;
    @Element(name = "Address", required = false)
    private String Address;
    @Element(name = "BussinessRooms", required = false)
    private BussinessRooms BussinessRooms;
    @Element(name = "OrgId", required = false)
    private int OrgId;
    @Element(name = "Phone", required = false)
    private String Phone;
    @Element(name = "Telephone", required = false)
    private String Telephone;
    @Element(name = "Email", required = false)
    private String Email;
    @Element(name = "Orgname", required = false)
    private String Orgname;
    @Element(name = "Date", required = false)
    private String Date;
    @Element(name = "Description", required = false)
    private String Description;
    @Element(name = "Rooms", required = false)
    private Rooms Rooms;
    @Element(name = "EmployeeId", required = false)
    private int EmployeeId;
    @Element(name = "CustomerId", required = false)
    private int CustomerId;
    @Element(name = "CustomerTypeID", required = false)
    private int CustomerTypeID;
    @Element(name = "CustomerFromID", required = false)
    private int CustomerFromID;
    @Element(name = "CustomerLevelID", required = false)
    private int CustomerLevelID;
    @Element(name = "PreCustStatusID", required = false)
    private int PreCustStatusID;
    @Element(name = "CustomerVistTypeID", required = false)
    private int CustomerVistTypeID;
    @Element(name = "CurHangyeID", required = false)
    private int CurHangyeID;
    @Element(name = "RelationID", required = false)
    private int RelationID;
    private String UserList;
    @ElementList(name = "HouseList", entry = "SortModel", required = false)
    private List<SortModel> HouseList;
    private List<Accessory> Images;

    public String getCustomerType() {
        return CustomerType;
    }

    public void setCustomerType(String customerType) {
        CustomerType = customerType;
    }

    public int getSexID() {
        return SexID;
    }

    public void setSexID(int sexID) {
        SexID = sexID;
    }

    public String getCustomerFrom() {
        return CustomerFrom;
    }

    public void setCustomerFrom(String customerFrom) {
        CustomerFrom = customerFrom;
    }

    public String getCustomerLevel() {
        return CustomerLevel;
    }

    public void setCustomerLevel(String customerLevel) {
        CustomerLevel = customerLevel;
    }

    public String getPreCustStatus() {
        return PreCustStatus;
    }

    public void setPreCustStatus(String preCustStatus) {
        PreCustStatus = preCustStatus;
    }

    public String getCustomerVistType() {
        return CustomerVistType;
    }

    public void setCustomerVistType(String customerVistType) {
        CustomerVistType = customerVistType;
    }

    public String getCurHangye() {
        return CurHangye;
    }

    public void setCurHangye(String curHangye) {
        CurHangye = curHangye;
    }

    public String getRelation() {
        return Relation;
    }

    public void setRelation(String relation) {
        Relation = relation;
    }

    public String getEmployeename() {
        return Employeename;
    }

    public void setEmployeename(String employeename) {
        Employeename = employeename;
    }

    public String getCustomername() {
        return Customername;
    }

    public void setCustomername(String customername) {
        Customername = customername;
    }

    public String getBillNO() {
        return BillNO;
    }

    public String getPersonID() {
        return PersonID;
    }

    public void setPersonID(String personID) {
        PersonID = personID;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public BussinessRooms getBussinessRooms() {
        return BussinessRooms;
    }

    public void setBussinessRooms(BussinessRooms bussinessRooms) {
        BussinessRooms = bussinessRooms;
    }

    public int getOrgId() {
        return OrgId;
    }

    public void setOrgId(int orgId) {
        OrgId = orgId;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getOrgname() {
        return Orgname;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Rooms getRooms() {
        return Rooms;
    }

    public void setEmployeeId(int employeeId) {
        EmployeeId = employeeId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public void setCustomerTypeID(int customerTypeID) {
        CustomerTypeID = customerTypeID;
    }

    public void setCustomerFromID(int customerFromID) {
        CustomerFromID = customerFromID;
    }

    public void setCustomerLevelID(int customerLevelID) {
        CustomerLevelID = customerLevelID;
    }

    public void setPreCustStatusID(int preCustStatusID) {
        PreCustStatusID = preCustStatusID;
    }

    public void setCustomerVistTypeID(int customerVistTypeID) {
        CustomerVistTypeID = customerVistTypeID;
    }

    public void setCurHangyeID(int curHangyeID) {
        CurHangyeID = curHangyeID;
    }

    public void setRelationID(int relationID) {
        RelationID = relationID;
    }

    public void setUserList(String userList) {
        UserList = userList;
    }

    public void setHouseList(List<SortModel> houseList) {
        HouseList = houseList;
    }

    public void setImages(List<Accessory> images) {
        Images = images;
    }
}
