/*
 * Carries an enterprise's intellectual property figures, which Simple XML binds to an
 * EnterPriseIntellectualPropertySituation element. Twelve fields are int and one, ContactTrade, is
 * a double, so only that one can hold fractional values. Each field has a getter and setter, and
 * no field is validated or derived from another.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "EnterPriseIntellectualPropertySituation")
public class PublicityBD5 implements Serializable {

	/**
	 * As with every field here, the tag is optional and an absent one leaves the value at 0, so
	 * code reading this object sees a missing figure and a reported zero the same way.
	 */
	@Element(required = false, name = "CurYearIPApply")
	private int CurYearIPApply;
	@Element(required = false, name = "CurYearIPAuth")
	private int CurYearIPAuth;
	@Element(required = false, name = "CurYearInventionPat")
	private int CurYearInventionPat;
	@Element(required = false, name = "ValidIP")
	private int ValidIP;
	@Element(required = false, name = "ValidInventionPat")
	private int ValidInventionPat;
	@Element(required = false, name = "SoftwareWorks")
	private int SoftwareWorks;
	@Element(required = false, name = "NewPlant")
	private int NewPlant;
	/**
	 * The tag is the mixed-case Lsi, and Simple XML matches element names exactly by default, so a
	 * tag spelled in another case would not fill this field.
	 */
	@Element(required = false, name = "Lsi")
	private int Lsi;
	@Element(required = false, name = "AbroadPatent")
	private int AbroadPatent;
	@Element(required = false, name = "TechContactCount")
	private int TechContactCount;
	/**
	 * This is the only double here: an integer tag such as 5 still parses into 5.0, while the int
	 * fields around it can't take a value such as 5.5.
	 */
	@Element(required = false, name = "ContactTrade")
	private double ContactTrade;
	@Element(required = false, name = "CountryPlan")
	private int CountryPlan;
	@Element(required = false, name = "ProvinceReward")
	private int ProvinceReward;

	public int getCurYearIPApply() {
		return CurYearIPApply;
	}

	public void setCurYearIPApply(int curYearIPApply) {
		CurYearIPApply = curYearIPApply;
	}

	public int getCurYearIPAuth() {
		return CurYearIPAuth;
	}

	public void setCurYearIPAuth(int curYearIPAuth) {
		CurYearIPAuth = curYearIPAuth;
	}

	public int getCurYearInventionPat() {
		return CurYearInventionPat;
	}

	public void setCurYearInventionPat(int curYearInventionPat) {
		CurYearInventionPat = curYearInventionPat;
	}

	public int getValidIP() {
		return ValidIP;
	}

	public void setValidIP(int validIP) {
		ValidIP = validIP;
	}

	public int getValidInventionPat() {
		return ValidInventionPat;
	}

	public void setValidInventionPat(int validInventionPat) {
		ValidInventionPat = validInventionPat;
	}

	public int getSoftwareWorks() {
		return SoftwareWorks;
	}

	public void setSoftwareWorks(int softwareWorks) {
		SoftwareWorks = softwareWorks;
	}

	public int getNewPlant() {
		return NewPlant;
	}

	public void setNewPlant(int newPlant) {
		NewPlant = newPlant;
	}

	public int getLsi() {
		return Lsi;
	}

	public void setLsi(int lsi) {
		Lsi = lsi;
	}

	public int getAbroadPatent() {
		return AbroadPatent;
	}

	public void setAbroadPatent(int abroadPatent) {
		AbroadPatent = abroadPatent;
	}

	public int getTechContactCount() {
		return TechContactCount;
	}

	public void setTechContactCount(int techContactCount) {
		TechContactCount = techContactCount;
	}

	public double getContactTrade() {
		return ContactTrade;
	}

	public void setContactTrade(double contactTrade) {
		ContactTrade = contactTrade;
	}

	public int getCountryPlan() {
		return CountryPlan;
	}

	public void setCountryPlan(int countryPlan) {
		CountryPlan = countryPlan;
	}

	public int getProvinceReward() {
		return ProvinceReward;
	}

	public void setProvinceReward(int provinceReward) {
		ProvinceReward = provinceReward;
	}

}
