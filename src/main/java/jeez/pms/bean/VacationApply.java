/*
 * Holds one leave application bill, which the Simple XML framework reads from and writes to a
 * <Bill> element through the @Element annotations on its fields. Every mapped element is optional,
 * so a missing one leaves its field at its starting value: 0 for ints, null for most Strings, an
 * empty string for the employee name and a fresh Voices object. Leave lines arrive through
 * VacaItems, whose <Items> child wraps repeated <Item> elements. The items list, images, user
 * list, organisation fields and _id carry no annotation and exist only in memory. Day and hour
 * figures are kept as text, and no accessor converts or checks them.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Bill")
public class VacationApply implements Serializable {
    /**
     * Bill key from <ID>; it reads 0 when the element is absent, and an int cannot tell that apart
     * from an explicit 0.
     */
    @Element(name = "ID", required = false)
    private int ID;
    @Element(name = "EmployeeID", required = false)
    private int employeeid;
    /**
     * Maps <EmployeeID_Name>, not a field called EmployeeName; the empty-string default means
     * getEmloyeename() returns non-null text when the element is missing.
     */
    @Element(name = "EmployeeID_Name", required = false)
    private String emloyeename = "";
    private String org;
    private String dept;
    private String post;
    /**
     * Application date taken from <SQDate> as unparsed text.
     */
    @Element(name = "SQDate", required = false)
    private String applytime;
    @Element(name = "BillNo",required = false)
    private String billno;
    /**
     * Entry date and annual figure have no annotation and stay out of the XML.
     */
    private String entrydate;
    private String annualtime;
    /**
     * Proxy employee id and name come from <ProxyEmployeeID> and <ProxyEmployeeID_Name>; they are
     * independent fields, so setting one does not update the other.
     */
    @Element(name = "ProxyEmployeeID", required = false)
    private int postagentId;
    @Element(name = "ProxyEmployeeID_Name", required = false)
    private String postagent;
    @Element(name = "StartTime", required = false)
    private String starttime;
    @Element(name = "EndTime" , required = false)
    private String endtime;
    /**
     * Requested hours and days are the raw text of <VacHours> and <VacMany>; nothing here keeps
     * them consistent with StartTime and EndTime.
     */
    @Element(name = "VacHours", required = false)
    private String leavehours;
    @Element(name = "VacMany", required = false)
    private String leavedays;
    /**
     * Detail row id and leave-type id; the second one's accessors are spelled getFurlounghItemID
     * and setFurlounghItemID, and callers must use those exact names.
     */
    @Element(name = "FurloughSQDetailID" , required = false)
    private int FurloughSQDetailID;
    @Element(name = "FurloughItemID" , required = false)
    private int FurlounghItemID;
    /**
     * Bill-level remaining, available and used day balances; the used balance reads the singular
     * <AlreadyDay>, while VacationItem reads <AlreadyDays>.
     */
    @Element(name = "LastCanDays" , required = false)
    private String LastCanDays;
    @Element(name = "CanDays" , required = false)
    private String CanDays;
    @Element(name = "AlreadyDay" , required = false)
    private String AlreadyDay;


    /**
     * Not mapped to XML; held only in memory alongside the bill.
     */
    private String UserList;
    /**
     * Actual start and end dates, held apart from the requested StartTime and EndTime.
     */
    @Element(name = "FactBeginDate" , required = false)
    private String FactBeginDate;
    @Element(name = "FactEndDate" , required = false)
    private String FactEndDate;
    /**
     * Attachment and message ids; both read 0 when their elements are absent.
     */
    @Element(name = "AccessoriesID" ,  required = false)
    private int AccessoriesID;
    @Element(name = "MsgID",  required = false)
    private int MsgID;
    @Element(name = "Description" , required = false)
    private String Description;
    /**
     * Starts as a new Voices, so getVoices() is non-null after construction unless setVoices(null)
     * is called; a missing optional <Voices> element leaves this default in place.
     */
    @Element(name = "Voices" , required = false)
    private Voices voices = new Voices();
    public void setVoices(Voices voices) {
        this.voices = voices;
    }
    public Voices getVoices() {
        return voices;
    }

    /**
     * Plain list with no annotation, distinct from VacaItems: line items parsed from XML appear
     * under getVacaItems().getList(), not here.
     */
    private List<VacationItem> items;

    public int getFurloughSQDetailID() {
        return FurloughSQDetailID;
    }

    public void setFurloughSQDetailID(int furloughSQDetailID) {
        FurloughSQDetailID = furloughSQDetailID;
    }

    public int getFurlounghItemID() {
        return FurlounghItemID;
    }

    public void setFurlounghItemID(int furlounghItemID) {
        FurlounghItemID = furlounghItemID;
    }

    public String getLastCanDays() {
        return LastCanDays;
    }

    public void setLastCanDays(String lastCanDays) {
        LastCanDays = lastCanDays;
    }

    public String getCanDays() {
        return CanDays;
    }

    public void setCanDays(String canDays) {
        CanDays = canDays;
    }

    public String getAlreadyDay() {
        return AlreadyDay;
    }

    public void setAlreadyDay(String alreadyDay) {
        AlreadyDay = alreadyDay;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * Local id with no XML mapping, separate from the ID field.
     */
    private int _id;

    /**
     * Wrapper for the <Items> element; null when the bill has no <Items>, so callers must check it
     * before calling getList().
     */
    @Element(name = "Items", required = false)
    private VacationInfoItems VacaItems;


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getEmloyeename() {
        return emloyeename;
    }

    public void setEmloyeename(String emloyeename) {
        this.emloyeename = emloyeename;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getApplytime() {
        return applytime;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }


    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getFactBeginDate() {
        return FactBeginDate;
    }

    public void setFactBeginDate(String factBeginDate) {
        FactBeginDate = factBeginDate;
    }

    public String getFactEndDate() {
        return FactEndDate;
    }

    public void setFactEndDate(String factEndDate) {
        FactEndDate = factEndDate;
    }

    public String getLeavedays() {
        return leavedays;
    }

    public void setLeavedays(String leavedays) {
        this.leavedays = leavedays;
    }


    public String getEntrydate() {
        return entrydate;
    }

    public void setEntrydate(String entrydate) {
        this.entrydate = entrydate;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getAnnualtime() {
        return annualtime;
    }

    public void setAnnualtime(String annualtime) {
        this.annualtime = annualtime;
    }

    public String getPostagent() {
        return postagent;
    }

    public void setPostagent(String postagent) {
        this.postagent = postagent;
    }

    public int getAccessoriesID() {
        return AccessoriesID;
    }

    public void setAccessoriesID(int accessoriesID) {
        AccessoriesID = accessoriesID;
    }

    public int getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(int employeeid) {
        this.employeeid = employeeid;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    /**
     * Attachment list kept outside the XML mapping; null until setImages is called.
     */
    private List<Accessory> Images;

    public List<Accessory> getImages() {
        return Images;
    }

    public void setImages(List<Accessory> images) {
        Images = images;
    }

    public int getPostagentId() {
        return postagentId;
    }

    public void setPostagentId(int postagentId) {
        this.postagentId = postagentId;
    }

    public int getMsgID() {
        return MsgID;
    }

    public void setMsgID(int msgID) {
        MsgID = msgID;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getUserList() {
        return UserList;
    }

    public void setUserList(String userList) {
        UserList = userList;
    }

    public String getLeavehours() {
        return leavehours;
    }

    public void setLeavehours(String leavehours) {
        this.leavehours = leavehours;
    }

    public VacationInfoItems getVacaItems() {
        return VacaItems;
    }

    public void setVacaItems(VacationInfoItems vacaItems) {
        VacaItems = vacaItems;
    }

    public List<VacationItem> getItems() {
        return items;
    }

    public void setItems(List<VacationItem> items) {
        this.items = items;
    }
}
