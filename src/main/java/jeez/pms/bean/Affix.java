/*
 * Maps an Affix element for Simple XML: mostly identifiers, text and codes, plus a nested Voices
 * element. Several fields take their values from elements with different names, so getter names
 * follow the fields rather than the XML. Images is not mapped. Every mapped element is optional,
 * so a missing one keeps the field's starting value.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Affix")
public class Affix {
	@Element(name = "ID", required = false)
	private int AffixID;
	@Element(name = "Subject", required = false)
	private String Subject;
	/**
	 * More renamed mappings: HappenDate fills Time, OrganizationID fills OrgID, DepartMentID fills
	 * DeptID, MyAffixTypeID fills BusinessTypeID, AffixDetailTypeID fills Type, SaveNum fills
	 * Numner and Content fills Remark.
	 */
	@Element(name = "HappenDate", required = false)
	private String Time;
	@Element(name = "OrganizationID", required = false)
	private int OrgID;
	@Element(name = "DepartMentID", required = false)
	private int DeptID;
	@Element(name = "MyAffixTypeID", required = false)
	private int BusinessTypeID;
	@Element(name = "AffixDetailTypeID", required = false)
	private int Type;
	/**
	 * Amount and SaveNum are kept as strings, and this class does no numeric parsing of them.
	 */
	@Element(name = "Amount", required = false)
	private String Amount;
	@Element(name = "SaveNum", required = false)
	private String Numner;
	@Element(name = "Content", required = false)
	private String Remark;
	@Element(name = "MessageID", required = false)
	private int MessageID;
	@Element(name = "AccessoriesID", required = false)
	private int AccessoriesID;
	@Element(name = "AproveStatusID", required = false)
	private int AproveStatusID;
	/**
	 * ID and IsDealed have no Simple annotation, so XML ignores them. This ID is separate from
	 * AffixID, which receives the XML "ID" element.
	 */
	private int ID;
	private boolean IsDealed;
	/**
	 * Unlike in Acceptance, UserList here is read from a UserList element.
	 */
	@Element(name = "UserList", required = false)
	private String UserList;

	/**
	 * Starts as a new Voices, so getVoices returns an object unless setVoices passes null.
	 */
	@Element(name = "Voices", required = false)
	private Voices voices = new Voices();
	/**
	 * Images has no annotation and stays null until setImages runs.
	 */
	private List<Accessory> Images;

	public Affix() {
	}

	public void setVoices(Voices voices) {
		this.voices = voices;
	}

	public Voices getVoices() {
		return voices;
	}

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public int getAffixID() {
		return AffixID;
	}

	public void setAffixID(int affixID) {
		AffixID = affixID;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public int getOrgID() {
		return OrgID;
	}

	public void setOrgID(int orgID) {
		OrgID = orgID;
	}

	public int getDeptID() {
		return DeptID;
	}

	public void setDeptID(int deptID) {
		DeptID = deptID;
	}

	public int getBusinessTypeID() {
		return BusinessTypeID;
	}

	public void setBusinessTypeID(int businessTypeID) {
		BusinessTypeID = businessTypeID;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getNumner() {
		return Numner;
	}

	public void setNumner(String numner) {
		Numner = numner;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public List<Accessory> getImages() {
		return Images;
	}

	public void setImages(List<Accessory> Images) {
		this.Images = Images;
	}

	public int getMessageID() {
		return MessageID;
	}

	public void setMessageID(int messageID) {
		MessageID = messageID;
	}

	public int getAproveStatusID() {
		return AproveStatusID;
	}

	public void setAproveStatusID(int aproveStatusID) {
		AproveStatusID = aproveStatusID;
	}

	/**
	 * The accessors here are named isIsDealed and setIsDealed, while Acceptance uses isDealed and
	 * setDealed for its IsDealed field.
	 */
	public boolean isIsDealed() {
		return IsDealed;
	}

	public void setIsDealed(boolean isDealed) {
		this.IsDealed = isDealed;
	}

	public int getAccessoriesID() {
		return AccessoriesID;
	}

	public void setAccessoriesID(int accessoriesID) {
		AccessoriesID = accessoriesID;
	}

	public String getUserList() {
		return UserList;
	}

	public void setUserList(String userList) {
		UserList = userList;
	}
}
