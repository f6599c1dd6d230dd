/*
 * Models a renovation check-and-acceptance record that Simple XML reads from or writes to XML. It
 * holds scalar fields for the date, the deposit, water and electricity figures and the outcome,
 * plus four nested section wrappers. Each wrapper is created at construction, so it starts
 * non-null even when its element is absent. The floats start at 0 and keep that value when their
 * element is missing.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 装修检查验收
 */
@Root(name="FitmentCheckAndAccept")
public class FitmentCheckAndAccept implements Serializable{

	/**
	 * The root uses Simple's default strict mode, so any unexpected child under
	 * FitmentCheckAndAccept stops the read.
	 */
	@Element(name="Date",required=false)
	private String Date;
	/**
	 * Money and meter values are floats and so carry binary rounding. Nothing here multiplies a
	 * price by a reading or relates the refunded and withheld amounts to CashPledge.
	 */
	@Element(name="CashPledge",required=false)
	private float CashPledge = 0.00f;
	@Element(name="WaterUnitPrice",required=false)
	private float WaterUnitPrice = 0.00f;
	@Element(name="WaterData",required=false)
	private float WaterData = 0.00f;
	@Element(name="ElectricityUnitPrice",required=false)
	private float ElectricityUnitPrice = 0.00f;
	@Element(name="ElectricityData",required=false)
	private float ElectricityData = 0.00f;
	@Element(name="SendBackCashPledge",required=false)
	private float SendBackCashPledge = 0.00f;
	/**
	 * Two fields are named unlike their tags: DetainAmount fills deduction and Description fills
	 * explain. The annotation names, not the field names, define the XML.
	 */
	@Element(name="DetainAmount",required=false)
	private float deduction = 0.00f;
	@Element(name="Description",required=false)
	private String explain;
	@Element(name="IsEligible",required=false)
	private boolean IsEligible;
	
	/**
	 * The tag names here govern the nested elements. For the wrappers shown, they match those
	 * classes' own root names FitmentRequestItem, FitCheckItem and FitCheckDetail. Passing null to
	 * a wrapper setter makes its getter return null.
	 */
	@Element(name="FitmentRequestItem",required=false)
	private FitmentRequestItems FitmentRequestItems = new FitmentRequestItems();
	
	@Element(name="House",required=false)
	private FitmentRequestRooms FitmentRequestRooms = new FitmentRequestRooms();
	
	@Element(name="FitCheckItem",required=false)
	private FitmentRequestChecks FitmentRequestChecks= new FitmentRequestChecks();
	
	@Element(name="FitCheckDetail",required=false)
	private FitmentRequestOthers FitmentRequestOthers = new FitmentRequestOthers();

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
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public float getCashPledge() {
		return CashPledge;
	}
	public void setCashPledge(float cashPledge) {
		CashPledge = cashPledge;
	}
	public float getWaterData() {
		return WaterData;
	}
	public void setWaterData(float waterData) {
		WaterData = waterData;
	}
	public float getElectricityData() {
		return ElectricityData;
	}
	public float getWaterUnitPrice() {
		return WaterUnitPrice;
	}
	public void setWaterUnitPrice(float waterUnitPrice) {
		WaterUnitPrice = waterUnitPrice;
	}
	public float getElectricityUnitPrice() {
		return ElectricityUnitPrice;
	}
	public void setElectricityUnitPrice(float electricityUnitPrice) {
		ElectricityUnitPrice = electricityUnitPrice;
	}
	public void setElectricityData(float electricityData) {
		ElectricityData = electricityData;
	}
	public float getSendBackCashPledge() {
		return SendBackCashPledge;
	}
	public void setSendBackCashPledge(float sendBackCashPledge) {
		SendBackCashPledge = sendBackCashPledge;
	}
	public float getDeduction() {
		return deduction;
	}
	public void setDeduction(float deduction) {
		this.deduction = deduction;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	/**
	 * isEligible and setEligible follow the boolean bean pattern, so the property is eligible
	 * while the XML tag remains IsEligible.
	 */
	public boolean isEligible() {
		return IsEligible;
	}
	public void setEligible(boolean isEligible) {
		IsEligible = isEligible;
	}
}
