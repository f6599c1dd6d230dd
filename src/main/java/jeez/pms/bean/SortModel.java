package jeez.pms.bean;

import java.io.Serializable;

public class SortModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int Employeeid;

	private String Name;

	private String Department;

	private String Mobilephone;

	private String Phone;

	private String Post;

	private int Id;

	private int Userid;

	private String SortLetters;

	private String Number;

	private int Accessoriesid;

	private int Sex;

	private String Email;

	private String Pinyin;

	private String LatefeeAmount;

	private String House;

	private boolean IshaveLatefee;

	private int OrgId;

	private String Org;

	private String OrgNumber;

	private int DeptID;

	private String Updatetime;

	private boolean TopLineType;

	private boolean BotLineType;

	private String ClientCode;

	private String NamePY;

	private int ModelType;

	private String Description;

	private String Address;

	private boolean Selected;

	private int ChildCount;

	private int type;

	private String Code;

	private String BzjAddURL;

	private String Culturedegree;

	private String Birthday;

	private String Birthaddress;

	private String Contactperson;

	private String Representative;

	private int ResidentID;

	private int LesseeID;

	private int OwnerID;

	public int getEmployeeid() {
		return Employeeid;
	}

	public void setEmployeeid(int employeeid) {
		this.Employeeid = employeeid;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getDepartment() {
		return Department;
	}

	public void setDepartment(String department) {
		this.Department = department;
	}

	public String getMobilephone() {
		return Mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.Mobilephone = mobilephone;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		this.Phone = phone;
	}

	public String getPost() {
		return Post;
	}

	public void setPost(String post) {
		this.Post = post;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public int getUserid() {
		return Userid;
	}

	public void setUserid(int userid) {
		this.Userid = userid;
	}

	public String getSortLetters() {
		return SortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.SortLetters = sortLetters;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		this.Number = number;
	}

	public int getAccessoriesid() {
		return Accessoriesid;
	}

	public void setAccessoriesid(int accessoriesid) {
		this.Accessoriesid = accessoriesid;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		this.Sex = sex;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	public String getPinyin() {
		return Pinyin;
	}

	public void setPinyin(String pinyin) {
		this.Pinyin = pinyin;
	}

	public String getLatefeeAmount() {
		return LatefeeAmount;
	}

	public void setLatefeeAmount(String latefeeAmount) {
		this.LatefeeAmount = latefeeAmount;
	}

	public String getHouse() {
		return House;
	}

	public void setHouse(String house) {
		this.House = house;
	}

	public boolean isIshaveLatefee() {
		return IshaveLatefee;
	}

	public void setIshaveLatefee(boolean ishaveLatefee) {
		this.IshaveLatefee = ishaveLatefee;
	}

	public int getOrgId() {
		return OrgId;
	}

	public void setOrgId(int orgId) {
		this.OrgId = orgId;
	}

	public String getOrg() {
		return Org;
	}

	public void setOrg(String org) {
		this.Org = org;
	}

	public String getOrgNumber() {
		return OrgNumber;
	}

	public void setOrgNumber(String orgNumber) {
		this.OrgNumber = orgNumber;
	}

	public int getDeptID() {
		return DeptID;
	}

	public void setDeptID(int deptID) {
		this.DeptID = deptID;
	}

	public String getUpdatetime() {
		return Updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.Updatetime = updatetime;
	}

	public boolean getTopLineType() {
		return TopLineType;
	}

	public void setTopLineType(boolean topLineType) {
		this.TopLineType = topLineType;
	}

	public boolean getBotLineType() {
		return BotLineType;
	}

	public void setBotLineType(boolean botLineType) {
		this.BotLineType = botLineType;
	}

	public String getClientCode() {
		return ClientCode;
	}

	public void setClientCode(String clientCode) {
		this.ClientCode = clientCode;
	}

	public String getNamePY() {
		return NamePY;
	}

	public void setNamePY(String namePY) {
		this.NamePY = namePY;
	}

	public int getModelType() {
		return ModelType;
	}

	public void setModelType(int modelType) {
		this.ModelType = modelType;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public boolean isSelected() {
		return Selected;
	}

	public void setSelected(boolean selected) {
		this.Selected = selected;
	}

	public int getChildCount() {
		return ChildCount;
	}

	public void setChildCount(int childCount) {
		this.ChildCount = childCount;
	}

	public int getType() {
		return type;
	}

	public void setType(int typeValue) {
		this.type = typeValue;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		this.Code = code;
	}

	public String getBzjAddURL() {
		return BzjAddURL;
	}

	public void setBzjAddURL(String bzjAddURL) {
		this.BzjAddURL = bzjAddURL;
	}

	public String getCulturedegree() {
		return Culturedegree;
	}

	public void setCulturedegree(String culturedegree) {
		this.Culturedegree = culturedegree;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		this.Birthday = birthday;
	}

	public String getBirthaddress() {
		return Birthaddress;
	}

	public void setBirthaddress(String birthaddress) {
		this.Birthaddress = birthaddress;
	}

	public String getContactperson() {
		return Contactperson;
	}

	public void setContactperson(String contactperson) {
		this.Contactperson = contactperson;
	}

	public String getRepresentative() {
		return Representative;
	}

	public void setRepresentative(String representative) {
		this.Representative = representative;
	}

	public int getResidentID() {
		return ResidentID;
	}

	public void setResidentID(int residentID) {
		this.ResidentID = residentID;
	}

	public int getLesseeID() {
		return LesseeID;
	}

	public void setLesseeID(int lesseeID) {
		this.LesseeID = lesseeID;
	}

	public int getOwnerID() {
		return OwnerID;
	}

	public void setOwnerID(int ownerID) {
		this.OwnerID = ownerID;
	}
}
