package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Dept", strict = false)
public class Dept implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "Number", required = false)
    private String Number;
    @Element(name = "OrgName", required = false)
    private String OrgName;
    @Element(name = "OrgNumber", required = false)
    private String OrgNumber;
    @Element(name = "DeptID", required = false)
    private int DeptID;
    @Element(name = "OrgID", required = false)
    private int OrgID;
    @Element(name = "ParentID", required = false)
    private long ParentID;
    @Element(name = "Type", required = false)
    private int Type;
    @Element(name = "Pinyin", required = false)
    private String Pinyin;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getOrgNumber() {
        return OrgNumber;
    }

    public void setOrgNumber(String orgNumber) {
        OrgNumber = orgNumber;
    }

    public int getDeptID() {
        return DeptID;
    }

    public void setDeptID(int deptID) {
        DeptID = deptID;
    }

    public int getOrgID() {
        return OrgID;
    }

    public void setOrgID(int orgID) {
        OrgID = orgID;
    }

    public long getParentID() {
        return ParentID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setPinyin(String pinyin) {
        Pinyin = pinyin;
    }
}
