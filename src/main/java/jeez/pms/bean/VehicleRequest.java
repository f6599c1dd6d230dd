/*
 * Carries one vehicle-use application as an <Item> element, mapping its optional children to
 * fields with Simple XML annotations. It records the car, the requester, the driver, a second
 * employee pair, the time span, meter readings, costs, department and reason. Money, meter and
 * count values stay unparsed text, and nothing here computes mileage or totals from other fields.
 * Images and UserList carry no annotation and exist only in memory, while voices starts non-null.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 用车申请
 *
 */
@Root(name = "Item")
public class VehicleRequest {
    /**
     * Request key; 0 when <ID> is absent.
     */
    @Element(name = "ID" ,required = false)
    private int ID;
    //用车申请
    @Element(name = "OACarID" ,required = false)
    private int lisenceid;
    /**
     * Car name from <CarName>; it sits beside the car id but is not kept in step with it.
     */
    @Element(name = "CarName" ,required = false)
    private String lisencename;
    /**
     * Requester id and name come from <RequestEmployeeID> and <RequestEmployeeName>; the bare
     * <EmployeeID> element fills caruserid instead.
     */
    @Element(name = "RequestEmployeeID" ,required = false)
    private int employeeid;
    @Element(name = "RequestEmployeeName" ,required = false)
    private String employeename;
    /**
     * Driver id and name, mapped from <CarEmployeeID> and <CarEmployeeName>.
     */
    @Element(name = "CarEmployeeID" ,required = false)
    private int driverid;
    @Element(name = "CarEmployeeName" ,required = false)
    private String drivername;
    /**
     * These take the bare <EmployeeID> and <EmployeeName> elements, separate from the requester
     * pair above.
     */
    @Element(name = "EmployeeID" ,required = false)
    private int caruserid;
    @Element(name = "EmployeeName" ,required = false)
    private String carusername;
    /**
     * Request date from <RequestDate>; the start and end of use follow as <BeginTime> and
     * <EndTime>, all as text.
     */
    @Element(name = "RequestDate" ,required = false)
    private String applytime;
    @Element(name = "BeginTime" ,required = false)
    private String starttime;
    @Element(name = "EndTime" ,required = false)
    private String endtime;
    /**
     * Meter readings before and after use, from <FirstMeter> and <LastMeter>; ActMileage below is
     * its own element, not their difference.
     */
    @Element(name = "FirstMeter" ,required = false)
    private String beforeuse;
    @Element(name = "LastMeter" ,required = false)
    private String afteruse;


    /**
     * 里程
     */
    @Element(name = "ActMileage" ,required = false)
    private String mileage;

    /**
     *
     	<StartEnd></StartEnd>
        */
    @Element(name = "StartEnd" ,required = false)
    private String fromTo;

    /**<Monovalent></Monovalent>*/
    @Element(name = "Monovalent" ,required = false)
    private String unitPrice;
    //市内过路过桥费
    /**
     * <RollCityToll></RollCityToll>
     * */
    @Element(name = "RollCityToll" ,required = false)
    private String arroundCityCost;

    /**
     * <WaitToll></WaitToll>
     * */
    @Element(name = "WaitToll" ,required = false)
    private String waitCost;
    /**
     * <CountToll></CountToll>
     * */
    @Element(name = "CountToll" ,required = false)
    private String totalCount;
    /**
     * Head count from <UsePersons>, held as text.
     */
    @Element(name = "UsePersons" ,required = false)
    private String usenum;
    /**
     * Department id reads 0 when <DepartMentID> is missing; the capital M in the element name must
     * match exactly.
     */
    @Element(name = "DepartMentID" ,required = false)
    private int deptid;
    @Element(name = "DeptName" ,required = false)
    private String deptname;
    /**
     * Reason for use, from <UseReason>.
     */
    @Element(name = "UseReason" ,required = false)
    private String usereason;

    public String getReturnDes() {
        return ReturnDes;
    }

    public void setReturnDes(String returnDes) {
        ReturnDes = returnDes;
    }

    /**
     * Maps <Description> and defaults to an empty string, so getReturnDes() returns non-null text
     * when the element is absent.
     */
    @Element(name = "Description" ,required = false)
    private String ReturnDes = "";
    public int getLisenceid() {
        return lisenceid;
    }

    public void setLisenceid(int lisenceid) {
        this.lisenceid = lisenceid;
    }

    public String getLisencename() {
        return lisencename;
    }

    public void setLisencename(String lisencename) {
        this.lisencename = lisencename;
    }

    public int getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(int employeeid) {
        this.employeeid = employeeid;
    }

    public String getEmployeename() {
        return employeename;
    }

    public void setEmployeename(String employeename) {
        this.employeename = employeename;
    }

    public int getDriverid() {
        return driverid;
    }

    public void setDriverid(int driverid) {
        this.driverid = driverid;
    }

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public int getCaruserid() {
        return caruserid;
    }

    public void setCaruserid(int caruserid) {
        this.caruserid = caruserid;
    }

    public String getCarusername() {
        return carusername;
    }

    public void setCarusername(String carusername) {
        this.carusername = carusername;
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

    public String getBeforeuse() {
        return beforeuse;
    }

    public void setBeforeuse(String beforeuse) {
        this.beforeuse = beforeuse;
    }

    public String getAfteruse() {
        return afteruse;
    }

    public void setAfteruse(String afteruse) {
        this.afteruse = afteruse;
    }



    public String getMileage() {
        return mileage;
    }

   public String getFromTo() {
        return fromTo;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getArroundCityCost() {
        return arroundCityCost;
    }

    public String getWaitCost() {
        return waitCost;
    }

    public void setWaitCost(String waitCost) {
        this.waitCost = waitCost;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getUsenum() {
        return usenum;
    }

    public void setUsenum(String usenum) {
        this.usenum = usenum;
    }

    public int getDeptid() {
        return deptid;
    }

    public void setDeptid(int deptid) {
        this.deptid = deptid;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getUsereason() {
        return usereason;
    }

    public void setUsereason(String usereason) {
        this.usereason = usereason;
    }


    /**
     * Attachments held in memory only; null until setImages is called.
     */
    private List<Accessory> Images;
    public List<Accessory> getImages() {
        return Images;
    }
    public void setImages(List<Accessory> images) {
        Images = images;
    }



    /**
     * No annotation, so this text never reaches the XML.
     */
    private String UserList;

    public String getUserList() {
        return UserList;
    }

    public void setUserList(String userList) {
        UserList = userList;
    }

    public int getMsgID() {
        return MsgID;
    }

    public void setMsgID(int msgID) {
        MsgID = msgID;
    }
    /**
     * Message id from <MsgID>; 0 when absent.
     */
    @Element(name = "MsgID" ,required = false)
    private int MsgID;
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setFromTo(String fromTo) {
        this.fromTo = fromTo;
    }

    public void setArroundCityCost(String arroundCityCost) {
        this.arroundCityCost = arroundCityCost;
    }


	/**
	 * Initialised to a new Voices, so getVoices() is non-null after construction; only
	 * setVoices(null) clears it.
	 */
	@Element(name = "Voices" , required = false)
	private Voices voices = new Voices();
	public void setVoices(Voices voices) {
		this.voices = voices;
	}
	public Voices getVoices() {
		return voices;
	}


}
