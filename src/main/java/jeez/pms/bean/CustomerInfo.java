/*
 * Holds one customer record that the Simple XML library reads from an element named T, with its
 * short or long element names mapped onto fields. Four contact getters (Email, Phone, Phone2 and
 * the mobile phone) run the stored text through BaseActivity.AESdecrypt, using the key and IV from
 * Config, whenever Config.ApiVersion is 50101 or higher; at lower versions they return the stored
 * text. Their setters store text unchanged. The other accessors read and write fields directly.
 * Fields without an annotation are never filled from XML and hold only what code sets.
 */
package jeez.pms.bean;

import java.io.Serializable;

import jeez.pms.common.Config;
import jeez.pms.mobilesys.BaseActivity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "T")
public class CustomerInfo implements Serializable{
	/**
	 * Every mapped element is optional. When one is absent, Simple leaves the field at its
	 * initializer, so these string fields keep the value shown and int fields stay 0.
	 */
	@Element(name = "N",required = false)
	private String Code="";			//编号
	@Element(name = "M",required = false)
	private String Name="";			//名称
	@Element(name = "P",required = false)
	private String Phone="";		//联系电话
	@Element(name = "Phone2",required = false)
	private String Phone2="";		//联系电话
	@Element(name = "E",required = false)
	private String Email="";		//E-mail
	@Element(name = "OrgName",required = false)
	private String org="";			//所属机构
	@Element(name = "OrgNumber",required = false)
	private String OrgNumber="";			//所属机构编号
	@Element(name = "Sex",required = false)
	private int sexID;						//性別
	@Element(name = "CustomerType",required = false)
	private String customertype="";	//客戶类型
	@Element(name = "Mobile",required = false)
	private String mobilephone="";		//移动电话
	@Element(name = "Degree",required = false)
	private String culturedegree="";	//文化程度
	@Element(name = "birthday",required = false)
	private String birthday="";		//出生日期
	@Element(name = "HomeTown",required = false)
	private String birthaddress="";	//出生地址
	@Element(name = "Address",required = false)
	private String address="";		//地址
	private String Kid;
	private String Pinyin;
	@Element(name = "ID",required = false)
	private int ID;
	@Element(name = "OrgID",required = false)
	private int OrgID;
	@Element(name = "PhotoID",required = false)
	private int photoID;
	@Element(name = "ClientCode",required = false)
	private String ClientCode="";
	@Element(name = "PersonID",required = false)
	private String PersonID="";
	@Element(name = "TempID",required = false)
	private int TempID;
	/**
	 * Not mapped to XML. isFind starts false and HouseCode starts null until set in code.
	 */
	private boolean isFind;
	private String HouseCode;
	/**
	 * The nested Houses element is parsed into its own object. It stays null when the element is
	 * missing, so callers must check it before going deeper.
	 */
	@Element(name = "Houses",required = false)
	private Houses houses;
	@Element(name = "Description",required = false)
	private String description="";//备注
	@Element(name = "LatefeeAmount",required = false)
	private String LatefeeAmount="";//滞纳金金额
	/**
	 * Not mapped to XML and starts false. No code here derives it from LatefeeAmount, so callers
	 * must set the two consistently.
	 */
	private boolean IshaveLatefee=false;
	@Element(name = "CommunicatePerson",required = false)
	private String CommunicatePerson="";//联系人
	public String getPersonID() {
		return PersonID;
	}

	public void setPersonID(String personID) {
		PersonID = personID;
	}

	public String getCommunicatePerson() {
		return CommunicatePerson;
	}

	public void setCommunicatePerson(String communicatePerson) {
		CommunicatePerson = communicatePerson;
	}

	public String getPinyin() {
		return Pinyin;
	}

	public void setPinyin(String pinyin) {
		Pinyin = pinyin;
	}

	/**
	 * With ApiVersion 50100 the stored value comes back as is. With 50101 it is decrypted on every
	 * call, since nothing is cached. If decryption throws, the stack trace is printed and the
	 * stored text is returned, so callers cannot tell a decrypted value from a raw one.
	 */
	public String getEmail() {
		if(Config.ApiVersion>=50101) {
			try {
				return BaseActivity.AESdecrypt(Email,Config.AESKEY,Config.AESIV);
			} catch (Exception e) {
				e.printStackTrace();
				return Email;
			}
		}else{
			return Email;
		}
	}

	/**
	 * Stores the value as given, without encrypting it. At ApiVersion 50101 or higher, getEmail
	 * will still try to decrypt it and fall back to this text if that fails.
	 */
	public void setEmail(String email) {
		Email = email;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * Follows the same version check and fallback as getEmail: plain text below 50101, decrypted
	 * text at or above it, and the stored text if decryption throws.
	 */
	public String getPhone() {
		if(Config.ApiVersion>=50101) {
			try {
				return BaseActivity.AESdecrypt(Phone,Config.AESKEY,Config.AESIV);
			} catch (Exception e) {
				e.printStackTrace();
				return Phone;
			}
		}else{
			return Phone;
		}

	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getHouseCode() {
		return HouseCode;
	}

	public void setHouseCode(String houseCode) {
		HouseCode = houseCode;
	}

	public String getKid() {
		return Kid;
	}

	public void setKid(String kid) {
		Kid = kid;
	}

	public boolean isFind() {
		return isFind;
	}

	public void setFind(boolean isFind) {
		this.isFind = isFind;
	}

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public String getCustomertype() {
		return customertype;
	}

	public void setCustomertype(String customertype) {
		this.customertype = customertype;
	}

	/**
	 * Same decrypt-or-fallback path as getPhone, applied to the Mobile element's value.
	 */
	public String getMobilephone() {
		if(Config.ApiVersion>=50101) {
			try {
				return BaseActivity.AESdecrypt(mobilephone,Config.AESKEY,Config.AESIV);
			} catch (Exception e) {
				e.printStackTrace();
				return mobilephone;
			}
		}else{
			return mobilephone;
		}

	}

	/**
	 * Stores the text as given, so values set here are not encrypted before the getter tries to
	 * decrypt them.
	 */
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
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

	public int getID() {
		return ID;
	}

	public void setID(int id) {
		ID = id;
	}

	/**
	 * Same decrypt-or-fallback path as getPhone, applied to the Phone2 element's value.
	 */
	public String getPhone2() {
		if(Config.ApiVersion>=50101) {
			try {
				return BaseActivity.AESdecrypt(Phone2,Config.AESKEY,Config.AESIV);
			} catch (Exception e) {
				e.printStackTrace();
				return Phone2;
			}
		}else{
			return Phone2;
		}
	}

	public void setPhone2(String phone2) {
		Phone2 = phone2;
	}

	public int getOrgID() {
		return OrgID;
	}

	public void setOrgID(int orgID) {
		OrgID = orgID;
	}

	public int getPhotoID() {
		return photoID;
	}

	public void setPhotoID(int photoID) {
		this.photoID = photoID;
	}

	public int getSexID() {
		return sexID;
	}

	public void setSexID(int sexID) {
		this.sexID = sexID;
	}

	public int getTempID() {
		return TempID;
	}

	public void setTempID(int tempID) {
		TempID = tempID;
	}

	public String getClientCode() {
		return ClientCode;
	}

	public void setClientCode(String clientCode) {
		ClientCode = clientCode;
	}

	public Houses getHouses() {
		return houses;
	}

	public void setHouses(Houses houses) {
		this.houses = houses;
	}

	public String getOrgNumber() {
		return OrgNumber;
	}

	public void setOrgNumber(String orgNumber) {
		OrgNumber = orgNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLatefeeAmount() {
		return LatefeeAmount;
	}

	public void setLatefeeAmount(String latefeeAmount) {
		LatefeeAmount = latefeeAmount;
	}

	public boolean isIshaveLatefee() {
		return IshaveLatefee;
	}

	public void setIshaveLatefee(boolean ishaveLatefee) {
		IshaveLatefee = ishaveLatefee;
	}
}
