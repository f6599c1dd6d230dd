/*
 * Holds one inspection problem and its rectification as a Simple XML mapped object. The framework
 * fills the private fields straight from the child elements of a ScanProblemRecifyDetail element,
 * and the getters and setters let other code read or change them afterwards. Several field names
 * differ from their element names, so the annotation, not the field name, decides what the XML
 * holds. Every element is optional, and the three picture groups start as empty Accessories
 * objects rather than null.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ScanProblemRecifyDetail")
public class ProblemItemBean implements Serializable {
    /**
     * The element DetailID, not ID, fills this field, and a missing element leaves it at 0.
     */
    @Element(name = "DetailID", required = false)
    private int ID;
    /**
     * Equip holds the equipment text that is exposed here as Archives, while ArchivesID below
     * keeps its own element name.
     */
    @Element(name = "Equip", required = false)
    private String Archives;
    @Element(name = "ArchivesID", required = false)
    private int ArchivesID;
    /**
     * Starts as an empty string, so callers get "" instead of null until a value is read or set.
     */
    @Element(name = "EquipNumber", required = false)
    private String ArchivesNumber = "";
    @Element(name = "ScanTypeID", required = false)
    private int InspecTypeID;
    @Element(name = "ScanType", required = false)
    private String InspecType;
    @Element(name = "EmployeeID", required = false)
    private int EmployeeID;
    @Element(name = "Employee", required = false)
    private String Employee;
    /**
     * The rectification status pair RectifyStatusID and RectifyStatusName is stored under the
     * CheckResult names, so getCheckResultID returns that status ID.
     */
    @Element(name = "RectifyStatusID", required = false)
    private int CheckResultID;
    @Element(name = "RectifyStatusName", required = false)
    private String CheckResult;
    /**
     * The element name is lower-case standard, unlike the other capitalised names; XML names are
     * case-sensitive, so changing its case would stop it matching.
     */
    @Element(name = "standard", required = false)
    private String Standard = "";
    @Element(name = "ProblemDes", required = false)
    private String Problem;
    @Element(name = "Supplement", required = false)
    private String Description;
    /**
     * Each picture group is created eagerly, so getInspecImg, getRectifyImg and getCheckImg return
     * a usable object unless a setter replaces it with null.
     */
    @Element(name = "ScanPics", required = false)
    private Accessories InspecImg = new Accessories();
    @Element(name = "RectifyFinishPics", required = false)
    private Accessories RectifyImg = new Accessories();
    @Element(name = "RectifyDescription", required = false)
    private String RectifyDes;

    /**
     * The rectification date arrives as raw text in RectifyDateTime and is kept unparsed in a
     * String named Date.
     */
    @Element(name = "RectifyDateTime", required = false)
    private String Date;
    @Element(name = "DeviceNum", required = false)
    private String DeviceNum;
    @Element(name = "MaintenanceNeedNum", required = false)
    private String MaintenanceNeedNum;
    @Element(name = "MaintenanceNum", required = false)
    private String MaintenanceNum;
    /**
     * CheckID and CheckName map to the checker's ID and name, separate from EmployeeID and
     * Employee above.
     */
    @Element(name = "CheckID", required = false)
    private int CheckEmployeeID;
    @Element(name = "CheckName", required = false)
    private String CheckEmployee;
    @Element(name = "CheckImgFiles", required = false)
    private Accessories CheckImg = new Accessories();

    public String getCheckEmployee() {
        return CheckEmployee;
    }

    public void setCheckEmployee(String checkEmployee) {
        CheckEmployee = checkEmployee;
    }

    public String getArchivesNumber() {
        return ArchivesNumber;
    }

    public void setArchivesNumber(String archivesNumber) {
        ArchivesNumber = archivesNumber;
    }

    public int getCheckEmployeeID() {
        return CheckEmployeeID;
    }

    public void setCheckEmployeeID(int checkEmployeeID) {
        CheckEmployeeID = checkEmployeeID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getArchives() {
        return Archives;
    }

    public void setArchives(String archives) {
        Archives = archives;
    }

    public int getArchivesID() {
        return ArchivesID;
    }

    public void setArchivesID(int archivesID) {
        ArchivesID = archivesID;
    }

    public String getInspecType() {
        return InspecType;
    }

    public void setInspecType(String inspecType) {
        InspecType = inspecType;
    }

    public int getInspecTypeID() {
        return InspecTypeID;
    }

    public void setInspecTypeID(int inspecTypeID) {
        InspecTypeID = inspecTypeID;
    }

    public String getEmployee() {
        return Employee;
    }

    public void setEmployee(String employee) {
        Employee = employee;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public String getCheckResult() {
        return CheckResult;
    }

    public void setCheckResult(String checkResult) {
        CheckResult = checkResult;
    }

    public int getCheckResultID() {
        return CheckResultID;
    }

    public void setCheckResultID(int checkResultID) {
        CheckResultID = checkResultID;
    }

    public String getStandard() {
        return Standard;
    }

    public void setStandard(String standard) {
        Standard = standard;
    }

    public String getProblem() {
        return Problem;
    }

    public void setProblem(String problem) {
        Problem = problem;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Accessories getInspecImg() {
        return InspecImg;
    }

    /**
     * Replaces the default empty Accessories, so passing null makes later getInspecImg calls
     * return null.
     */
    public void setInspecImg(Accessories inspecImg) {
        InspecImg = inspecImg;
    }

    public Accessories getRectifyImg() {
        return RectifyImg;
    }

    public void setRectifyImg(Accessories rectifyImg) {
        RectifyImg = rectifyImg;
    }

    public Accessories getCheckImg() {
        return CheckImg;
    }

    public void setCheckImg(Accessories checkImg) {
        CheckImg = checkImg;
    }

    public String getRectifyDes() {
        return RectifyDes;
    }

    public void setRectifyDes(String rectifyDes) {
        RectifyDes = rectifyDes;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDeviceNum() {
        return DeviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        DeviceNum = deviceNum;
    }

    public String getMaintenanceNeedNum() {
        return MaintenanceNeedNum;
    }

    public void setMaintenanceNeedNum(String maintenanceNeedNum) {
        MaintenanceNeedNum = maintenanceNeedNum;
    }

    public String getMaintenanceNum() {
        return MaintenanceNum;
    }

    public void setMaintenanceNum(String maintenanceNum) {
        MaintenanceNum = maintenanceNum;
    }
}
