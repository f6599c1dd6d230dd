package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Journal", strict = false)
public class Journal implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Progress", required = false)
    private String Progress;
    @Element(name = "LogItems", required = false)
    private LogItems LogItems;
    @Element(name = "Programname", required = false)
    private String Programname;
    @Element(name = "Employee", required = false)
    private String Employee;
    @Element(name = "ID", required = false)
    private int ID;
    @Element(name = "_id", required = false)
    private int _id;
    @Element(name = "AccessoriesID", required = false)
    private int AccessoriesID;
    @Element(name = "ProgramId", required = false)
    private int ProgramId;
    @Element(name = "Time", required = false)
    private String Time;
    @Element(name = "Remark", required = false)
    private String Remark;
    @Element(name = "EmployeeId", required = false)
    private int EmployeeId;
    @Element(name = "Programcode", required = false)
    private String Programcode;
    @ElementList(name = "Items", entry = "JournalItem", required = false)
    private List<JournalItem> Items;
    @Element(name = "UserList", required = false)
    private String UserList;
    private List<Accessory> Images;

    public String getProgress() {
        return Progress;
    }

    public void setProgress(String progress) {
        Progress = progress;
    }

    public LogItems getLogItems() {
        return LogItems;
    }

    public String getProgramname() {
        return Programname;
    }

    public void setProgramname(String programname) {
        Programname = programname;
    }

    public String getEmployee() {
        return Employee;
    }

    public void setEmployee(String employee) {
        Employee = employee;
    }

    public int getID() {
        return ID;
    }

    public void setID(int value) {
        ID = value;
    }

    public int get_id() {
        return _id;
    }

    public int getAccessoriesID() {
        return AccessoriesID;
    }

    public int getProgramId() {
        return ProgramId;
    }

    public void setProgramId(int programId) {
        ProgramId = programId;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setEmployeeId(int employeeId) {
        EmployeeId = employeeId;
    }

    public void setProgramcode(String programcode) {
        Programcode = programcode;
    }

    public void setItems(List<JournalItem> items) {
        Items = items;
    }

    public void setUserList(String userList) {
        UserList = userList;
    }

    public void setImages(List<Accessory> images) {
        Images = images;
    }
}
