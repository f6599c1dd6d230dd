/*
 * Maps a Data XML element for Simple XML. It has nested sections for request items, rooms, check
 * items, check details, the acceptance record and voices, plus flat bill, preparer, editor,
 * approval, customer and fitment fields. Every mapped element is optional, so a missing one keeps
 * the field's starting value: a new instance for most sections, null for FitmentCheckAndAccept and
 * strings, and 0 or false for primitives. IsDealed, Images and UserList stay outside the XML
 * mapping. Accessors read and write fields directly, except getFitmentType, which turns the stored
 * code into a label.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Data")
public class Acceptance {
	public Acceptance() {
	}

	/**
	 * Because each of these sections starts with a new instance, its getter returns an object even
	 * when the XML omits the section, unless a setter later passes null.
	 */
	@Element(name = "DetailedInformation", required = false)
	private DetailedInformation DetailedInformation = new DetailedInformation();
	/**
	 * Element names differ from field names here and below: FitmentRequestItem fills
	 * FitmentRequestItems, House fills FitmentRequestRooms, FitCheckItem fills
	 * FitmentRequestChecks and FitCheckDetail fills FitmentRequestOthers. Renaming a field keeps
	 * its XML name, but changing an annotation changes what is read.
	 */
	@Element(name = "FitmentRequestItem", required = false)
	private FitmentRequestItems FitmentRequestItems = new FitmentRequestItems();
	@Element(name = "House", required = false)
	private FitmentRequestRooms FitmentRequestRooms = new FitmentRequestRooms();
	@Element(name = "FitCheckItem", required = false)
	private FitmentRequestChecks FitmentRequestChecks = new FitmentRequestChecks();
	@Element(name = "FitCheckDetail", required = false)
	private FitmentRequestOthers FitmentRequestOthers = new FitmentRequestOthers();
	/**
	 * Unlike the sections above, this one starts null, so getFitmentCheckAndAccept returns null
	 * whenever the XML has no FitmentCheckAndAccept element and no setter has run.
	 */
	@Element(name = "FitmentCheckAndAccept", required = false)
	private FitmentCheckAndAccept FitmentCheckAndAccept;
	/**
	 * An absent numeric element leaves 0, so an ID of 0 cannot be told apart from a missing ID.
	 */
	@Element(name = "ID", required = false)
	private int ID;
	@Element(name = "BillNO", required = false)
	private String BillNO;
	@Element(name = "PreparerID", required = false)
	private int PreparerID;
	@Element(name = "PreparerID_Name", required = false)
	private String PreparerID_Name;
	@Element(name = "PreparerDate", required = false)
	private String PreparerDate;
	@Element(name = "EditorID", required = false)
	private int EditorID;
	@Element(name = "EditorID_Name", required = false)
	private String EditorID_Name;
	@Element(name = "EditorDate", required = false)
	private String EditorDate;
	@Element(name = "BlankOut", required = false)
	private boolean BlankOut;
	@Element(name = "AproveStatusID", required = false)
	private int AproveStatusID;
	@Element(name = "AproveStatusID_Name", required = false)
	private String AproveStatusID_Name;
	@Element(name = "CustomerMobile", required = false)
	private String CustomerMobile;
	@Element(name = "HouseID", required = false)
	private int HouseID;
	@Element(name = "HouseID_Name", required = false)
	private String HouseID_Name;
	@Element(name = "CustomerID", required = false)
	private int CustomerID;
	@Element(name = "CustomerID_Name", required = false)
	private String CustomerID_Name;
	/**
	 * Stored as an integer code, but the getter below returns a label instead of the number.
	 */
	@Element(name = "FitmentType", required = false)
	private int FitmentType;
	@Element(name = "FitmentCompanyID", required = false)
	private String FitmentCompanyID;
	@Element(name = "RespondPerson", required = false)
	private String RespondPerson;
	@Element(name = "LinkPhone", required = false)
	private String LinkPhone;
	@Element(name = "FitmentProject", required = false)
	private String FitmentProject;
	/**
	 * These three fields have no Simple annotation, so XML reading and writing never touch them
	 * and they must be filled through their setters.
	 */
	private boolean IsDealed;
	private List<Accessory> Images;
	private String UserList;

	/**
	 * Also starts as a new Voices, so getVoices returns an object until a setter replaces it.
	 */
	@Element(name = "Voices", required = false)
	private Voices voices = new Voices();

	public FitmentRequestItems getFitmentRequestItems() {
		return FitmentRequestItems;
	}

	public void setFitmentRequestItems(FitmentRequestItems fitmentRequestItems) {
		FitmentRequestItems = fitmentRequestItems;
	}

	public FitmentRequestRooms getFitmentRequestRooms() {
		return FitmentRequestRooms;
	}

	public void setFitmentRequestRooms(FitmentRequestRooms fitmentRequestRooms) {
		FitmentRequestRooms = fitmentRequestRooms;
	}

	public FitmentRequestChecks getFitmentRequestChecks() {
		return FitmentRequestChecks;
	}

	public void setFitmentRequestChecks(FitmentRequestChecks fitmentRequestChecks) {
		FitmentRequestChecks = fitmentRequestChecks;
	}

	public FitmentRequestOthers getFitmentRequestOthers() {
		return FitmentRequestOthers;
	}

	public void setFitmentRequestOthers(FitmentRequestOthers fitmentRequestOthers) {
		FitmentRequestOthers = fitmentRequestOthers;
	}

	public FitmentCheckAndAccept getFitmentCheckAndAccept() {
		return FitmentCheckAndAccept;
	}

	public void setFitmentCheckAndAccept(FitmentCheckAndAccept fitmentCheckAndAccept) {
		FitmentCheckAndAccept = fitmentCheckAndAccept;
	}

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getBillNO() {
		return BillNO;
	}

	public void setBillNO(String billNO) {
		BillNO = billNO;
	}

	public int getPreparerID() {
		return PreparerID;
	}

	public void setPreparerID(int preparerID) {
		PreparerID = preparerID;
	}

	public String getPreparerID_Name() {
		return PreparerID_Name;
	}

	public void setPreparerID_Name(String preparerID_Name) {
		PreparerID_Name = preparerID_Name;
	}

	public String getPreparerDate() {
		return PreparerDate;
	}

	public void setPreparerDate(String preparerDate) {
		PreparerDate = preparerDate;
	}

	public int getEditorID() {
		return EditorID;
	}

	public void setEditorID(int editorID) {
		EditorID = editorID;
	}

	public String getEditorID_Name() {
		return EditorID_Name;
	}

	public void setEditorID_Name(String editorID_Name) {
		EditorID_Name = editorID_Name;
	}

	public String getEditorDate() {
		return EditorDate;
	}

	public void setEditorDate(String editorDate) {
		EditorDate = editorDate;
	}

	public boolean isBlankOut() {
		return BlankOut;
	}

	public void setBlankOut(boolean blankOut) {
		BlankOut = blankOut;
	}

	public int getAproveStatusID() {
		return AproveStatusID;
	}

	public void setAproveStatusID(int aproveStatusID) {
		AproveStatusID = aproveStatusID;
	}

	public String getAproveStatusID_Name() {
		return AproveStatusID_Name;
	}

	public void setAproveStatusID_Name(String aproveStatusID_Name) {
		AproveStatusID_Name = aproveStatusID_Name;
	}

	public String getCustomerMobile() {
		return CustomerMobile;
	}

	public void setCustomerMobile(String customerMobile) {
		CustomerMobile = customerMobile;
	}

	public int getHouseID() {
		return HouseID;
	}

	public void setHouseID(int houseID) {
		HouseID = houseID;
	}

	public String getHouseID_Name() {
		return HouseID_Name;
	}

	public void setHouseID_Name(String houseID_Name) {
		HouseID_Name = houseID_Name;
	}

	public int getCustomerID() {
		return CustomerID;
	}

	public void setCustomerID(int customerID) {
		CustomerID = customerID;
	}

	public String getCustomerID_Name() {
		return CustomerID_Name;
	}

	public void setCustomerID_Name(String customerID_Name) {
		CustomerID_Name = customerID_Name;
	}

	/**
	 * Returns the first label when the code is 0 and the second for any other value, negatives
	 * included. For example, setFitmentType(0) gives 委托装修公司, while setFitmentType(1) or
	 * setFitmentType(5) gives 客户自行装修. Because the getter returns a String and the setter takes an
	 * int, there is no accessor that reads the raw code back.
	 */
	public String getFitmentType() {
		if (this.FitmentType == 0) {
			return "委托装修公司";
		} else {
			return "客户自行装修";
		}
	}

	public void setFitmentType(int fitmentType) {
		FitmentType = fitmentType;
	}

	public String getFitmentCompanyID() {
		return FitmentCompanyID;
	}

	public void setFitmentCompanyID(String fitmentCompanyID) {
		FitmentCompanyID = fitmentCompanyID;
	}

	public String getRespondPerson() {
		return RespondPerson;
	}

	public void setRespondPerson(String respondPerson) {
		RespondPerson = respondPerson;
	}

	public String getLinkPhone() {
		return LinkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		LinkPhone = linkPhone;
	}

	public String getFitmentProject() {
		return FitmentProject;
	}

	public void setFitmentProject(String fitmentProject) {
		FitmentProject = fitmentProject;
	}

	public boolean isDealed() {
		return IsDealed;
	}

	public void setDealed(boolean isDealed) {
		this.IsDealed = isDealed;
	}

	public List<Accessory> getImages() {
		return Images;
	}

	/**
	 * Keeps the given list reference as it is; Images is outside the XML mapping.
	 */
	public void setImages(List<Accessory> Images) {
		this.Images = Images;
	}

	public String getUserList() {
		return UserList;
	}

	public void setUserList(String userList) {
		UserList = userList;
	}

	public Voices getVoices() {
		return voices;
	}

	public void setVoices(Voices voices) {
		this.voices = voices;
	}

	public DetailedInformation getDetailedInformation() {
		return DetailedInformation;
	}

	public void setDetailedInformation(DetailedInformation detailedInformation) {
		DetailedInformation = detailedInformation;
	}
}
