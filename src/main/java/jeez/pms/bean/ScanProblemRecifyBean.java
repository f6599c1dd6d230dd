/*
 * Maps one XML element named ScanProblemRecifyDetail to and from a Java object through the Simple
 * XML annotations on its fields. Every element is optional, so a missing one leaves its field at
 * the Java default: 0 for int, null for String, or the initializer where one is given. Several XML
 * element names differ from the field names, so map data by the annotation rather than the field.
 * Instances are the entries of the list held by ScanProblemRecifyBeans.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 类描述：ScanProblemRecify
 */
@Root(name = "ScanProblemRecifyDetail")
public class ScanProblemRecifyBean implements Serializable
{

    /**
     * Read from and written as DetailID, not ID. A missing element leaves 0, so 0 cannot be told
     * apart from an absent detail.
     */
    @Element(name = "DetailID", required = false)
    private int ID;
    @Element(name = "ProblemDes", required = false)
    private String ProblemDes;
    @Element(name = "Equip", required = false)
    private String Equip;
    /**
     * This is the only String here with an initializer. An absent EquipNumber element therefore
     * reads as "" while the other absent Strings read as null.
     */
    @Element(name = "EquipNumber", required = false)
    private String EquipNumber="";
    @Element(name = "ScanType", required = false)
    private String ScanType;
    /**
     * Numeric companion to ScanType. When the element is missing it is left at 0.
     */
    @Element(name = "ScanTypeID", required = false)
    private int ScanTypeID;
    /**
     * Held as unparsed text from RectifyDateTime, so any date format is checked outside this
     * class.
     */
    @Element(name = "RectifyDateTime", required = false)
    private String DateTime;
    @Element(name = "EmployeeID", required = false)
    private int EmployeeID;
    @Element(name = "Employee", required = false)
    private String Employee;
    /**
     * The checker pair is mapped to CheckName and CheckID, whose names differ from CheckEmployee
     * and CheckEmployeeID.
     */
    @Element(name = "CheckName", required = false)
    private String CheckEmployee;
    @Element(name = "CheckID", required = false)
    private int CheckEmployeeID;
    /**
     * The element name is lower-case standard. XML names are case-sensitive, so a Standard element
     * would not fill this field.
     */
    @Element(name = "standard", required = false)
    private String standard;
    /**
     * The nested ScanPics element is parsed as an Accessories object and exposed as StartFiles. It
     * stays null when the element is absent.
     */
    @Element(name = "ScanPics", required = false)
    private Accessories StartFiles;

    @Element(name = "DeviceNum", required = false)
    private String DeviceNum;
    @Element(name = "MaintenanceNeedNum", required = false)
    private String MaintenanceNeedNum;
    @Element(name = "MaintenanceNum", required = false)
    private String MaintenanceNum;

    public String getProblemDes()
    {
        return ProblemDes;
    }

    public void setProblemDes(String problemDes)
    {
        ProblemDes = problemDes;
    }

    public int getID()
    {
        return ID;
    }

    public void setID(int ID)
    {
        this.ID = ID;
    }

    public String getEquip()
    {
        return Equip;
    }

    public void setEquip(String equip)
    {
        Equip = equip;
    }

    public String getEquipNumber()
    {
        return EquipNumber;
    }

    public void setEquipNumber(String equipNumber)
    {
        EquipNumber = equipNumber;
    }

    public String getScanType()
    {
        return ScanType;
    }

    public void setScanType(String scanType)
    {
        ScanType = scanType;
    }

    public int getScanTypeID()
    {
        return ScanTypeID;
    }

    public void setScanTypeID(int scanTypeID)
    {
        ScanTypeID = scanTypeID;
    }

    public String getStandard()
    {
        return standard;
    }

    public void setStandard(String standard)
    {
        this.standard = standard;
    }

    public Accessories getStartFiles()
    {
        return StartFiles;
    }

    public void setStartFiles(Accessories startFiles)
    {
        StartFiles = startFiles;
    }

    public String getDateTime()
    {
        return DateTime;
    }

    public void setDateTime(String dateTime)
    {
        DateTime = dateTime;
    }

    public int getEmployeeID()
    {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID)
    {
        EmployeeID = employeeID;
    }

    public String getEmployee()
    {
        return Employee;
    }

    public void setEmployee(String employee)
    {
        Employee = employee;
    }

    public String getCheckEmployee()
    {
        return CheckEmployee;
    }

    public void setCheckEmployee(String checkEmployee)
    {
        CheckEmployee = checkEmployee;
    }

    public int getCheckEmployeeID()
    {
        return CheckEmployeeID;
    }

    public void setCheckEmployeeID(int checkEmployeeID)
    {
        CheckEmployeeID = checkEmployeeID;
    }

    public String getDeviceNum()
    {
        return DeviceNum;
    }

    public void setDeviceNum(String deviceNum)
    {
        DeviceNum = deviceNum;
    }

    public String getMaintenanceNeedNum()
    {
        return MaintenanceNeedNum;
    }

    public void setMaintenanceNeedNum(String maintenanceNeedNum)
    {
        MaintenanceNeedNum = maintenanceNeedNum;
    }

    public String getMaintenanceNum()
    {
        return MaintenanceNum;
    }

    public void setMaintenanceNum(String maintenanceNum)
    {
        MaintenanceNum = maintenanceNum;
    }
}
