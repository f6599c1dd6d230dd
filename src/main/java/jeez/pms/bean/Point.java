/*
 * Maps one Point element of an XML document onto fields through Simple XML, with every element
 * optional so that a partial element still loads. Most fields start at zero or an empty string, so
 * absent elements read as those values. Accessories, ex and QYName have no initializer and stay
 * null until set. Points holds these objects as its inline list.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Point")
public class Point implements Serializable {

	/**
	 * Several XML names differ from the field names, such as No for ScanCode, Files for
	 * Accessories, and LAT and LNG for the coordinates. Renaming a field leaves the XML unchanged,
	 * while changing an annotation name changes which element is read or written.
	 */
	@Element(name = "ShowNo", required = false)
	private int ShowNo = 0;
	@Element(name = "No", required = false)
	private String ScanCode = "";
	@Element(name = "PID", required = false)
	private int PID = 0;
	@Element(name = "PN", required = false)
	private String PN = "";
	@Element(name = "AD", required = false)
	private String AD = "";
	@Element(name = "PI", required = false)
	private int PI = 0;
	@Element(name = "PIN", required = false)
	private String PIN = "";
	@Element(name = "ST", required = false)
	private String ST = "";
	@Element(name = "ST2", required = false)
	private String ST2 = "";
	@Element(name = "TY", required = false)
	private int TY = 0;
	/**
	 * EQS and EIS start as new objects rather than null, so on a fresh object or when those
	 * elements are absent, getEQS and getEIS return an object instead of null.
	 */
	@Element(name = "EQS", required = false)
	private EQS EQS = new EQS();
	@Element(name = "EIS", required = false)
	private EIS EIS = new EIS();
	@Element(name = "HouseID", required = false)
	private String HouseID = "";
	@Element(name = "House", required = false)
	private int House = 0;
	/**
	 * There is no initializer here, so getAccessories returns null whenever the Files element is
	 * missing.
	 */
	@Element(name = "Files", required = false)
	private Accessories Accessories;
	@Element(name = "BillID", required = false)
	private int BillID = 0;
	/**
	 * Coordinates default to 0.0 when LAT or LNG is absent, which cannot be told apart from a real
	 * zero reading.
	 */
	@Element(name = "LAT", required = false)
	private double Latitude;
	@Element(name = "LNG", required = false)
	private double Longitude;
	/**
	 * QYName carries no Simple XML annotation, so the framework neither reads nor writes it; it
	 * only holds a value set through setQYName.
	 */
	private String QYName;
	@Element(name = "Description", required = false)
	private String Description = "";
	@Element(name = "IsChecked", required = false)
	private int IsChecked = 0;
	/**
	 * ex has no default, so a missing EX element leaves it null, while the annotated strings above
	 * read as empty.
	 */
	@Element(name = "EX", required = false)
	private String ex;

	public String getQYName() {
		return QYName;
	}

	public void setQYName(String qYName) {
		QYName = qYName;
	}

	public Accessories getAccessories() {
		return Accessories;
	}

	public void setAccessories(Accessories accessories) {
		Accessories = accessories;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public double getLatitude() {
		return Latitude;
	}

	public String getST2() {
		return ST2;
	}

	public void setST2(String sT2) {
		ST2 = sT2;
	}

	public int getIsChecked() {
		return IsChecked;
	}

	public void setIsChecked(int isChecked) {
		IsChecked = isChecked;
	}

	public int getShowNo() {
		return ShowNo;
	}

	public void setShowNo(int showNo) {
		ShowNo = showNo;
	}

	public String getScanCode() {
		return ScanCode;
	}

	public void setScanCode(String scanCode) {
		ScanCode = scanCode;
	}

	public int getPID() {
		return PID;
	}

	public void setPID(int pID) {
		PID = pID;
	}

	public String getPN() {
		return PN;
	}

	public void setPN(String pN) {
		PN = pN;
	}

	public String getAD() {
		return AD;
	}

	public void setAD(String aD) {
		AD = aD;
	}

	public int getPI() {
		return PI;
	}

	public void setPI(int pI) {
		PI = pI;
	}

	public String getPIN() {
		return PIN;
	}

	public void setPIN(String pIN) {
		PIN = pIN;
	}

	public String getST() {
		return ST;
	}

	public void setST(String sT) {
		ST = sT;
	}

	public int getTY() {
		return TY;
	}

	public void setTY(int tY) {
		TY = tY;
	}

	public EQS getEQS() {
		return EQS;
	}

	public void setEQS(EQS eQS) {
		EQS = eQS;
	}

	public EIS getEIS() {
		return EIS;
	}

	public void setEIS(EIS eIS) {
		EIS = eIS;
	}

	public String getHouseID() {
		return HouseID;
	}

	public void setHouseID(String houseID) {
		HouseID = houseID;
	}

	public int getBillID() {
		return BillID;
	}

	public void setBillID(int billID) {
		BillID = billID;
	}

	public int getHouse() {
		return House;
	}

	public void setHouse(int house) {
		House = house;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getEx() {
		return ex;
	}

	public void setEx(String ex) {
		this.ex = ex;
	}
}
