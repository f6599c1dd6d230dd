/*
 * Holds one user's profile as read from a "User" XML element through Simple XML, where every
 * element is optional, so absent ones leave ints at 0 and strings at null. Most getters and all
 * setters pass the stored value straight through. The phone, mobile and email getters differ: when
 * Config.ApiVersion is at least 50101 they run the stored text through BaseActivity.AESdecrypt
 * with the shared Config.AESKEY and Config.AESIV. The fields therefore keep the text as received,
 * and the readable value is produced on each read.
 */
package jeez.pms.bean;

import jeez.pms.common.Config;
import jeez.pms.mobilesys.BaseActivity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "User")
public class PersonalData {

	@Element(name = "UserID", required = false)
	private int UserID;

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	@Element(name = "Name", required = false)
	private String Name;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	@Element(name = "Phone", required = false)
	private String Phone;

	/**
	 * Decrypts on every call rather than once at parse time, and setPhone stores its argument
	 * without encrypting it, so a value set through setPhone is also passed to AESdecrypt whenever
	 * the version check holds.
	 */
	public String getPhone() {
		if (Config.ApiVersion >= 50101) {
			try {
				return BaseActivity.AESdecrypt(this.Phone, Config.AESKEY, Config.AESIV);
			} catch (Exception e) {
				// If decryption throws, the stack trace is printed and control falls through to
				// return the stored text unchanged, so callers get the raw field instead of an
				// exception.
				e.printStackTrace();
			}
		}
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	@Element(name = "EmployeeID", required = false)
	private int EmployeeID;

	public int getEmployeeID() {
		return EmployeeID;
	}

	public void setEmployeeID(int employeeID) {
		EmployeeID = employeeID;
	}

	@Element(name = "DepartmentID", required = false)
	private int DepartmentID;


	public int getDepartmentID() {
		return DepartmentID;
	}

	public void setDepartmentID(int departmentID) {
		DepartmentID = departmentID;
	}

	@Element(name = "DeptName", required = false)
	private String DeptName;

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	@Element(name = "Mobile", required = false)
	private String Mobile;

	/**
	 * Same version gate and fallback as getPhone, applied to the Mobile field.
	 */
	public String getMobile() {
		if (Config.ApiVersion >= 50101) {
			try {
				return BaseActivity.AESdecrypt(this.Mobile, Config.AESKEY, Config.AESIV);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	/**
	 * The XML element is "RoleID" but the field and its accessors use the name UserRoleID;
	 * getUserRoleID and setUserRoleID sit further down, after getAddress.
	 */
	@Element(name = "RoleID", required = false)
	private int UserRoleID;

	@Element(name = "GangWei", required = false)
	private String GangWei;

	public String getGangWei() {
		return GangWei;
	}

	public void setGangWei(String gangWei) {
		GangWei = gangWei;
	}

	@Element(name = "Email", required = false)
	private String email;

	/**
	 * Same decrypt-with-fallback path as getPhone; below version 50101 the stored text is returned
	 * as is.
	 */
	public String getEmail() {
		if (Config.ApiVersion >= 50101) {
			try {
				return BaseActivity.AESdecrypt(this.email, Config.AESKEY, Config.AESIV);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Element(name = "Degree", required = false)
	private String culturedegree;

	public String getCulturedegree() {
		return culturedegree;
	}

	public void setCulturedegree(String culturedegree) {
		this.culturedegree = culturedegree;
	}

	@Element(name = "Birthday", required = false)
	private String birthday;

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	@Element(name = "NativePlace", required = false)
	private String birthaddress;

	public String getBirthaddress() {
		return birthaddress;
	}

	public void setBirthaddress(String birthaddress) {
		this.birthaddress = birthaddress;
	}

	@Element(name = "Address", required = false)
	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getUserRoleID() {
		return UserRoleID;
	}

	public void setUserRoleID(int userRoleID) {
		UserRoleID = userRoleID;
	}

	@Element(name = "UpdateTime", required = false)
	private String updatetime;

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	@Element(name = "ClientID", required = false)
	private String ClientID;

	public String getClientID() {
		return ClientID;
	}

	public void setClientID(String clientID) {
		ClientID = clientID;
	}

	@Element(name = "EmployeeNumber", required = false)
	private String EmployeeNumber;

	public String getEmployeeNumber() {
		return EmployeeNumber;
	}

	public void setEmployeeNumber(String employeeNumber) {
		EmployeeNumber = employeeNumber;
	}

	@Element(name = "OrgID", required = false)
	private int OrgID;

	public int getOrgID() {
		return OrgID;
	}

	public void setOrgID(int orgID) {
		OrgID = orgID;
	}

	@Element(name = "OrgName", required = false)
	private String OrgName;

	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		OrgName = orgName;
	}
	
	@Element(name = "Ekey", required = false)
	private String Ekey;
	
	public String getEkey() {
		return Ekey;
	}

	public void setEkey(String ekey) {
		Ekey = ekey;
	}
	
}
