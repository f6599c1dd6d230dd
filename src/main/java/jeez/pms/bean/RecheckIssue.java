package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RecheckIssue", strict = false)
public class RecheckIssue {
	@Element(name = "Accessories", required = false)
	private Accessories Accessories;

	@ElementList(inline = true, required = false, entry = "Accessory")
	private List<Accessory> RecheckAccList;

	@Element(name = "RecheckStatusID", required = false)
	private int RecheckStatusID;

	@Element(name = "Bui", required = false)
	private String Bui;

	@Element(name = "House", required = false)
	private String House;

	@Element(name = "RecheckDesc", required = false)
	private String RecheckDesc;

	@Element(name = "ADevice", required = false)
	private String ADevice;

	@Element(name = "Historys", required = false)
	private Historys historys;

	@Element(name = "ID", required = false)
	private int ID;

	@Element(name = "Number", required = false)
	private String Number;

	@Element(name = "CJItem", required = false)
	private String CJItem;

	@Element(name = "TypeName", required = false)
	private String TypeName;

	@Element(name = "Desc", required = false)
	private String Desc;

	@Element(name = "Severity", required = false)
	private String Severity;

	@Element(name = "CheckEmp", required = false)
	private String CheckEmp;

	@Element(name = "CheckTime", required = false)
	private String CheckTime;

	public Accessories getAccessories() {
		return Accessories;
	}

	public List<Accessory> getRecheckAccList() {
		return RecheckAccList;
	}

	public void setRecheckAccList(List<Accessory> recheckAccList) {
		this.RecheckAccList = recheckAccList;
	}

	public int getRecheckStatusID() {
		return RecheckStatusID;
	}

	public void setRecheckStatusID(int recheckStatusID) {
		this.RecheckStatusID = recheckStatusID;
	}

	public String getBui() {
		return Bui;
	}

	public String getHouse() {
		return House;
	}

	public String getRecheckDesc() {
		return RecheckDesc;
	}

	public void setRecheckDesc(String recheckDesc) {
		this.RecheckDesc = recheckDesc;
	}

	public String getADevice() {
		return ADevice;
	}

	public Historys getHistorys() {
		return historys;
	}

	public int getID() {
		return ID;
	}

	public String getNumber() {
		return Number;
	}

	public String getCJItem() {
		return CJItem;
	}

	public String getTypeName() {
		return TypeName;
	}

	public String getDesc() {
		return Desc;
	}

	public String getSeverity() {
		return Severity;
	}

	public String getCheckEmp() {
		return CheckEmp;
	}

	public String getCheckTime() {
		return CheckTime;
	}
	public void setID(int id) {
		this.ID = id;
	}
	public void setNumber(String number) {
		this.Number = number;
	}
	public void setCJItem(String cJItem) {
		this.CJItem = cJItem;
	}
	public void setTypeName(String typeName) {
		this.TypeName = typeName;
	}
	public void setDesc(String desc) {
		this.Desc = desc;
	}
	public void setSeverity(String severity) {
		this.Severity = severity;
	}
	public void setCheckEmp(String checkEmp) {
		this.CheckEmp = checkEmp;
	}
	public void setCheckTime(String checkTime) {
		this.CheckTime = checkTime;
	}
	public void setBui(String bui) {
		this.Bui = bui;
	}
	public void setHouse(String house) {
		this.House = house;
	}
	public void setADevice(String aDevice) {
		this.ADevice = aDevice;
	}
}
