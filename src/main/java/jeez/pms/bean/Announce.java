/*
 * Holds an announce record that can be filled from JSON through Gson or from XML through Simple,
 * with most fields naming a key for each format. The two mappings are not identical: some keys
 * differ in case or exist in only one format, and some fields have no XML element.
 */
package jeez.pms.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one, and changing the
 * fields changes that value.
 */
@Root(name="Announce")
public class Announce implements Serializable {

    /**
     * Both formats put their ID key into AnnounceID, which is read through getAnnounceID, not into
     * the field named ID.
     */
    @SerializedName("ID")
    @Element(name = "ID",required = false)
	private int AnnounceID;
    @SerializedName("AccessoriesID")
    @Element(name = "AccessoriesID",required = false)
	private int AccessoriesID;
	/**
	 * files has neither annotation, so the XML mapping never fills it; the same holds for _id and
	 * Readers below.
	 */
	private AnnounceAccessories files;

    /**
     * ID is filled only from the JSON key AID. It has no XML element, so an Announce read from XML
     * keeps ID at 0.
     */
    @SerializedName("AID")
	private int ID;

    @SerializedName("IsRead")
    @Element(name = "IsRead",required = false)
    private boolean isread;

    /**
     * The JSON key is OaImportance but the XML element is oaImportance, so each format needs its
     * own casing.
     */
    @SerializedName("OaImportance")
    @Element(name="oaImportance",required=false)
    private String oaImportance;

    @SerializedName("Employee")
    @Element(name = "Employee",required = false)
	private String Employee;
    @SerializedName("Name")
    @Element(name = "Name",required = false)
	private String Name;
    @SerializedName("Content")
    @Element(name = "Content",required = false)
	private String Content;
    @SerializedName("Time")
    @Element(name = "Time",required = false)
	private String Time;
    @SerializedName("OaAnnounceType")
    @Element(name = "OaAnnounceType",required = false)
	private String OaAnnounceType;

    @SerializedName("EmployeeID")
    @Element(name = "EmployeeID",required = false)
    private int EmployeeID;


	private int _id;


	public int get_id() {
		return _id;
	}


	public void set_id(int _id) {
		this._id = _id;
	}



    /**
     * SenderEmpName starts as an empty string instead of null, so it stays empty when the input
     * does not supply it; the explicit 0 for Senderid matches the int default.
     */
    @SerializedName("SenderEmpName")
    @Element(name = "SenderEmpName",required = false)
    private String SenderEmpName="";

    @SerializedName("Senderid")
    @Element(name = "Senderid",required = false)
    private int Senderid=0;
    private String Readers;

    public String getSenderEmpName() {
        return SenderEmpName;
    }

    public void setSenderEmpName(String senderEmpName) {
        SenderEmpName = senderEmpName;
    }

    public int getSenderid() {
        return Senderid;
    }

    public void setSenderid(int senderid) {
        Senderid = senderid;
    }

    public String getReaders() {
        return Readers;
    }

    public void setReaders(String readers) {
        Readers = readers;
    }


    public int getAnnounceID() {
		return AnnounceID;
	}
	public void setAnnounceID(int announceID) {
		AnnounceID = announceID;
	}
	public int getAccessoriesID() {
		return AccessoriesID;
	}
	public void setAccessoriesID(int accessoriesID) {
		AccessoriesID = accessoriesID;
	}

	public AnnounceAccessories getFiles() {
		return files;
	}
	public void setFiles(AnnounceAccessories files) {
		this.files = files;
	}
	public int getID() {
		return ID;
	}
	public void setID(int ID) {
		this.ID = ID;
	}
	public boolean isIsread() {
		return isread;
	}
	public void setIsread(boolean isread) {
		this.isread = isread;
	}
	public String getOaImportance() {
		return oaImportance;
	}
	public void setOaImportance(String oaImportance) {
		this.oaImportance = oaImportance;
	}
	public String getEmployee() {
		return Employee;
	}
	public void setEmployee(String employee) {
		Employee = employee;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getOaAnnounceType() {
		return OaAnnounceType;
	}
	public void setOaAnnounceType(String oaAnnounceType) {
		OaAnnounceType = oaAnnounceType;
	}
	public int getEmployeeID() {
		return EmployeeID;
	}
	public void setEmployeeID(int employeeID) {
		EmployeeID = employeeID;
	}

}
