/*
 * Describes one room taken from an Item XML element mapped by Simple XML. It holds the room's
 * building, the ids and names of its owner, resident and lessee, a nested RoomCustomers element
 * and a public-area flag. The community id and UserType have no annotation and are set only in
 * code, and the accessors just store and return values.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item")
public class Room implements Serializable {

	private static final long serialVersionUID = 3380059740398779788L;
	/**
	 * The field name starts in lower case, but Simple XML binds by the annotation, so the tag is
	 * still OrgID.
	 */
	@Element(required = false, name = "OrgID")
	private int orgID;
	@Element(required = false, name = "ID")
	private int ID;
	@Element(required = false, name = "Number")
	private String Number;
	@Element(required = false, name = "BuildName")
	private String BuildName;

	@Element(required = false, name = "BuildID")
	private int BuildID;

	/**
	 * Strings with an empty default come back empty when their tag is absent, while Number and
	 * BuildName come back null, so callers must allow for both cases.
	 */
	@Element(required = false, name = "BuildDate")
	private String BuildDate = "";

	@Element(required = false, name = "OwnerID")
	private int OwnerID;

	@Element(required = false, name = "ResidentID")
	private int ResidentID;

	@Element(required = false, name = "LesseeID")
	private int LesseeID;

	@Element(required = false, name = "OwnerName")
	private String OwnerName = "";

	@Element(required = false, name = "ResidentName")
	private String ResidentName = "";

	@Element(required = false, name = "LesseeName")
	private String LesseeName = "";

	/**
	 * It has no annotation, so no XML tag fills it; it is reached only through getCommunityID and
	 * setCommunityID, whose names differ from the field's.
	 */
	private int commID;

	/**
	 * A nested element read through RoomCustomers' own mapping; it is null when the Customers tag
	 * is absent.
	 */
	@Element(required = false, name = "Customers")
	private RoomCustomers Customers;

	/**
	 * It also has no annotation, so it stays 0 after XML is read until setUserType is called.
	 */
	private int UserType;

	/**
	 * The accessors are isPublicArea and setPublicArea, without the field's Is prefix; a missing
	 * tag reads as false.
	 */
	@Element(required = false, name = "IsPublicArea")
	private boolean IsPublicArea = false;

	@Element(required = false, name = "RowNum")
	private int RowNum;

	public int getOrgID() {
		return orgID;
	}

	public void setOrgID(int orgID) {
		this.orgID = orgID;
	}

	public int getRowNum() {
		return RowNum;
	}

	public void setRowNum(int rowNum) {
		RowNum = rowNum;
	}

	public boolean isPublicArea() {
		return IsPublicArea;
	}

	public void setPublicArea(boolean isPublicArea) {
		IsPublicArea = isPublicArea;
	}

	public int getCommunityID() {
		return commID;
	}

	public void setCommunityID(int id) {
		commID = id;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getBuildName() {
		return BuildName;
	}

	public void setBuildName(String buildName) {
		BuildName = buildName;
	}

	public RoomCustomers getCustomers() {
		return Customers;
	}

	public void setCustomers(RoomCustomers customers) {
		Customers = customers;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

	public int getBuildID() {
		return BuildID;
	}

	public void setBuildID(int buildID) {
		BuildID = buildID;
	}

	public String getBuildDate() {
		return BuildDate;
	}

	public void setBuildDate(String buildDate) {
		BuildDate = buildDate;
	}

	public int getOwnerID() {
		return OwnerID;
	}

	public void setOwnerID(int ownerID) {
		OwnerID = ownerID;
	}

	public int getResidentID() {
		return ResidentID;
	}

	public void setResidentID(int residentID) {
		ResidentID = residentID;
	}

	public int getLesseeID() {
		return LesseeID;
	}

	public void setLesseeID(int lesseeID) {
		LesseeID = lesseeID;
	}

	public String getOwnerName() {
		return OwnerName;
	}

	public void setOwnerName(String ownerName) {
		OwnerName = ownerName;
	}

	public String getResidentName() {
		return ResidentName;
	}

	public void setResidentName(String residentName) {
		ResidentName = residentName;
	}

	public String getLesseeName() {
		return LesseeName;
	}

	public void setLesseeName(String lesseeName) {
		LesseeName = lesseeName;
	}

}
