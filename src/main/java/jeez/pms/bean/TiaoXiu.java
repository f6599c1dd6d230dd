/*
 * Maps a TiaoXiu element for a time-off-in-lieu (调休) request. It holds the organization and
 * department, bill number, employee number and name, request date, start and end times, duration
 * in hours, reason, rest day, linked record ID and time, a SourceRecords list, and a Voices
 * object. It is Serializable with a fixed version ID. The XML element ID fills TiaoxiuID, while
 * the separate ID field has no annotation, so after parsing getID returns 0 until setID is called.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TiaoXiu")
public class TiaoXiu implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the version check from failing just because the class was
	 * recompiled; any field change that breaks the serialized form needs a new value.
	 */
	private static final long serialVersionUID = 1L;
	@Element(name="OrgID",required=false)
	private int OrgID;
	@Element(name="OrgName",required=false)
	private String OrgName;
	@Element(name="DeptID",required=false)
	private int DeptID;
	@Element(name="DeptName",required=false)
	private String DeptName;
	/**
	 * BillNo is read from the element spelled BillNO. Simple XML matches names exactly, so the
	 * capital O must stay.
	 */
	@Element(name="BillNO",required=false)
	private String BillNo;
	@Element(name="EmployeeNumber",required=false)
	private String EmployeeNumber;
	@Element(name="ID",required=false)
	private int TiaoxiuID;//调休ID
	@Element(name="SQDate",required=false)
	private String SQDate;//申请日期
	@Element(name="StartTime",required=false)
	private String StartTime;//开始时间
	@Element(name="EndTime",required=false)
	private String EndTime;//结束时间
    /**
     * Hours is a float read from the Howlong element. Nothing here ties it to StartTime and
     * EndTime or to TiaoxiuTime.
     */
    @Element(name="Howlong",required=false)
    private float Hours;//调休时长 小时
    @Element(name="EmployeeID",required=false)
    private int EmployeeID;
    @Element(name="EmployeeName",required=false)
    private String EmployeeName;//申请人姓名
    @Element(name="WhyTiaoxiu",required=false)
    private String WhyTiaoXiu;
    @Element(name="RestDay",required=false)
    private String RestDay;
    @Element(name="TiaoxiuRecordID",required=false)
    private int TiaoxiuRecordID;//调休记录ID
    @Element(name="TiaoxiuTime",required=false)
    private float TiaoxiuTime;//调休时间

    /**
     * Images, MsgID, BillID and UserList have no annotation, so they are never read from the XML
     * and stay null or 0 until set.
     */
    private List<Accessory> Images;

	private int ID;

    private int MsgID;
    private int BillID;
    private String UserList;
    /**
     * This is a wrapped list: SourceRecord entries sit inside a SourceRecords element. The field
     * stays null when the element is absent, so getSourceRecords can return null.
     */
    @ElementList(name = "SourceRecords", entry = "SourceRecord", required = false)
    private List<SourceRecord> sourceRecords;

    /**
     * voices starts as a new Voices, so getVoices returns a non-null object when no Voices element
     * is present, unless setVoices is given null.
     */
    @Element(name="Voices",required=false)
    private Voices voices = new Voices();

    public void setVoices(Voices voices) {
        this.voices = voices;
    }

    public Voices getVoices() {
        return voices;
    }

    public List<Accessory> getImages() {
        return Images;
    }
    public void setImages(List<Accessory> images) {
        Images = images;
    }
    public int getOrgID() {
        return OrgID;
    }
    public void setOrgID(int orgID) {
        OrgID = orgID;
    }

    public String getOrgName() {
        return OrgName;
    }
    public void setOrgName(String orgName) {
        OrgName = orgName;
    }
    public int getDeptID() {
        return DeptID;
    }
    public void setDeptID(int deptID) {
        DeptID = deptID;
    }
    public String getBillNo() {
        return BillNo;
    }
    public void setBillNo(String billNo) {
        BillNo = billNo;
    }
    public String getEmployeeNumber() {
        return EmployeeNumber;
    }
    public void setEmployeeNumber(String employeeNumber) {
        EmployeeNumber = employeeNumber;
    }
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getTiaoxiuID() {
		return TiaoxiuID;
	}
	public void setTiaoxiuID(int tiaoxiuID) {
		TiaoxiuID = tiaoxiuID;
	}
	public int getEmployeeID() {
		return EmployeeID;
	}
	public void setEmployeeID(int employeeID) {
		EmployeeID = employeeID;
	}
	public String getSQDate() {
		return SQDate;
	}
	public void setSQDate(String sQDate) {
		SQDate = sQDate;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
    public float getHours() {
        return Hours;
    }
    public void setHours(float hours) {
        Hours = hours;
    }
    public String getWhyTiaoXiu() {
        return WhyTiaoXiu;
    }

    public void setWhyTiaoXiu(String whyTiaoXiu) {
        WhyTiaoXiu = whyTiaoXiu;
    }
    public int getTiaoxiuRecordID() {
        return TiaoxiuRecordID;
    }

    public void setTiaoxiuRecordID(int tiaoxiuRecordID) {
        TiaoxiuRecordID = tiaoxiuRecordID;
    }
    public float getTiaoxiuTime() {
        return TiaoxiuTime;
    }

    public void setTiaoxiuTime(float tiaoxiuTime) {
        TiaoxiuTime = tiaoxiuTime;
    }

    public List<SourceRecord> getSourceRecords() {
        return sourceRecords;
    }

    public void setSourceRecords(List<SourceRecord> sourceRecords) {
        this.sourceRecords = sourceRecords;
    }

	public String getEmployeeName() {
		return EmployeeName;
	}
	public void setEmployeeName(String employeeName) {
		EmployeeName = employeeName;
	}
	public String getDeptName() {
		return DeptName;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
    public int getMsgID() {
        return MsgID;
    }

    public void setMsgID(int msgID) {
        MsgID = msgID;
    }

    public int getBillID() {
        return BillID;
    }

    public void setBillID(int billID) {
        BillID = billID;
    }
    public String getUserList() {
        return UserList;
    }

    public void setUserList(String userList) {
        UserList = userList;
    }
    public String getRestDay() {
        return RestDay;
    }

    public void setRestDay(String restDay) {
        RestDay = restDay;
    }
}
