/*
 * Holds one employee record read from an <Item> element by Simple XML, with plain getters and
 * setters for most fields. Phone, mobile and email are the exception: their setters store the
 * value as given, while their getters decrypt it with BaseActivity.AESdecrypt using the key and IV
 * from Config whenever Config.ApiVersion is 50101 or higher. Below that version they return the
 * value unchanged. So a value that is set and then read back goes through decryption, and a failed
 * decryption falls back to the stored text. ID, UpdateTime, Pinyin and sortLetters have no XML
 * mapping and are filled only through setters.
 */
package jeez.pms.bean;

import java.io.Serializable;

import jeez.pms.common.Config;
import jeez.pms.mobilesys.BaseActivity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root tag is Item, not Employee, so the caller's target type, not a distinctive tag, selects
 * this class when parsing.
 */
@Root(name = "Item")
public class Employee implements Serializable {
    @Element(name = "Address", required = false)
    private String address;
    //附件ID
    @Element(name = "AccessoriesID", required = false)
    private int accessoryid;
    @Element(name = "Birthday", required = false)
    private String birthday;
    //文化程度
    @Element(name = "Culture", required = false)
    private String culturedegree;
    /**
     * The XML element ID is read into DeptID, not into the ID field; the ID field has no
     * annotation and stays 0 after parsing.
     */
    @Element(name = "ID", required = false)
    private int DeptID;
    @Element(name = "DeptName", required = false)
    private String DeptName;
    @Element(name = "Email", required = false)
    private String Email;
    @Element(name = "EmployeeID", required = false)
    private int EmployeeID;
    //工种
    @Element(name = "Gangwei", required = false)
    private String Gangwei;
    @Element(name = "HireDate", required = false)
    private String HireDate;
    /**
     * Filled only through setID.
     */
    private int ID;
    @Element(name = "IsDelete", required = false)
    private boolean IsDelete;
    @Element(name = "LevelName", required = false)
    private String LevelName;
    @Element(name = "NativePlace", required = false)
    private String birthaddress;
    @Element(name = "Mobile", required = false)
    private String Mobile;
    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "Number", required = false)
    private String Number;
    @Element(name = "OrgID", required = false)
    private int OrgID;
    @Element(name = "OrgName", required = false)
    private String OrgName;
    @Element(name = "PostName", required = false)
    private String PostName;
    @Element(name = "Sex", required = false)
    private int sex;
    //信息最后更新时间
    private String UpdateTime;
    /**
     * userid and SysUserID map the separate elements UserID and SysUserID, so they can hold
     * different values.
     */
    @Element(name = "UserID", required = false)
    private int userid;
    @Element(name = "SysUserID", required = false)
    private int SysUserID;
    @Element(name = "Phone", required = false)
    private String phone;

    @Element(name = "OrgNumber", required = false)
    private String OrgNumber;

    @Element(name = "DutyName", required = false)
    private String DutyName;
    /**
     * NamePY is read from the XML, while Pinyin below has no mapping and is set only by callers.
     */
    @Element(name = "NamePY", required = false)
    private String NamePY;
    //名字拼音
    private String Pinyin;
    /**
     * 排序时转换为的拼音首字母
     */
    private String sortLetters;

    public String getNamePY() {
        return NamePY;
    }

    public void setNamePY(String namePY) {
        NamePY = namePY;
    }

    public String getPinyin() {
        return Pinyin;
    }

    public void setPinyin(String pinyin) {
        Pinyin = pinyin;
    }


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getDeptID() {
        return DeptID;
    }

    public void setDeptID(int deptID) {
        DeptID = deptID;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public int getAccessoryid() {
        return accessoryid;
    }

    public void setAccessoryid(int accessoryid) {
        this.accessoryid = accessoryid;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public int getOrgID() {
        return OrgID;
    }

    public void setOrgID(int orgID) {
        OrgID = orgID;
    }

    public int getSysUserID() {
        return SysUserID;
    }

    public void setSysUserID(int sysUserID) {
        SysUserID = sysUserID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getGangwei() {
        return Gangwei;
    }

    public void setGangwei(String gangwei) {
        Gangwei = gangwei;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public boolean getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(boolean isDelete) {
        IsDelete = isDelete;
    }

    /**
     * With Config.ApiVersion at 50101, for example, the stored phone goes through AESdecrypt. If
     * that throws, the stack trace is printed and the stored value is returned as is, so callers
     * get the raw text instead of an error. Below 50101 no decryption is attempted.
     */
    public String getPhone() {
        if (Config.ApiVersion>=50101)
        {
            try {
                return BaseActivity.AESdecrypt(phone,Config.AESKEY,Config.AESIV);
            } catch (Exception e) {
                e.printStackTrace();
                return phone;
            }
        }
        else
        {
            return phone;
        }

    }

    /**
     * Stores the value untouched. On version 50101 or higher, a plain value passed here reaches
     * AESdecrypt on the next getPhone and comes back unchanged only if that call throws.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Applies the same decrypt-on-read rule as getPhone to Mobile. Callers cannot tell from the
     * result whether decryption ran or fell back.
     */
    public String getMobile() {
        if (Config.ApiVersion>=50101)
        {
            try {
                return BaseActivity.AESdecrypt(Mobile,Config.AESKEY,Config.AESIV);
            } catch (Exception e) {
                e.printStackTrace();
                return Mobile;
            }
        }
        else
        {
            return Mobile;
        }
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    /**
     * Applies the same rule to Email. The field keeps whatever the setter or parser stored, so
     * decryption runs on every call rather than once.
     */
    public String getEmail() {
        if (Config.ApiVersion>=50101)
        {
            try {
                return BaseActivity.AESdecrypt(Email,Config.AESKEY,Config.AESIV);
            } catch (Exception e) {
                e.printStackTrace();
                return Email;
            }
        }
        else
        {
            return Email;
        }
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getCulturedegree() {
        return culturedegree;
    }

    public void setCulturedegree(String culturedegree) {
        this.culturedegree = culturedegree;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthaddress() {
        return birthaddress;
    }

    public void setBirthaddress(String birthaddress) {
        this.birthaddress = birthaddress;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    /**
     * sortLetters has no XML mapping and stays null until a caller sets it.
     */
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHireDate() {
        return HireDate;
    }

    public void setHireDate(String hireDate) {
        HireDate = hireDate;
    }

    public String getPostName() {
        return PostName;
    }

    public void setPostName(String postName) {
        PostName = postName;
    }

    public String getDutyName() {
        return DutyName;
    }

    public void setDutyName(String dutyName) {
        DutyName = dutyName;
    }

    public String getLevelName() {
        return LevelName;
    }

    public void setLevelName(String levelName) {
        LevelName = levelName;
    }

    public String getOrgNumber() {
        return OrgNumber;
    }

    public void setOrgNumber(String orgNumber) {
        OrgNumber = orgNumber;
    }
}
