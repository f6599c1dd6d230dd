/*
 * Holds one attendance standard (考勤标准) read from a Standard XML element by the Simple XML
 * framework. The annotated fields are bound from optional child elements: Name, two numeric
 * reference values, a text reference value, the IsM flag and the scan type. A missing element
 * leaves the field at its initial value. Value, Result, ResultIsNormal, Description and accList
 * have no annotation, so they are filled only through setters after parsing.
 */
package jeez.pms.bean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 
 * 考勤标准
 * **/

@Root(name="Standard")
public class Standard {
	@Element(name="Name",required=false)
	private String Name;
	/**
	 * RefValue and RefValue2 are primitive doubles, so an absent element reads back as 0.0 and
	 * cannot be told apart from a real zero.
	 */
	@Element(name="RefValue",required=false)
	private double RefValue;
	@Element(name="RefValue2",required=false)
	private double RefValue2;
	@Element(name="RefVal",required=false)
	private String RefVal;
	/**
	 * IsM stays false when the IsM element is absent.
	 */
	@Element(name="IsM",required=false)
	private boolean IsM = false;
	@Element(name = "ScanTypeID", required = false)
	private int ScanTypeID;//刷卡模式
	private String Value;
	private String Result;
	/**
	 * ResultIsNormal starts false, so a standard reads as not normal until a caller sets it to
	 * true.
	 */
	private boolean ResultIsNormal = false;
	private String Description="";//异常描述
	/**
	 * accList starts as an empty list, so getAccList returns null only if setAccList was given
	 * null.
	 */
	private List<Accessory> accList = new ArrayList<>();
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public List<Accessory> getAccList() {
		return accList;
	}
	public void setAccList(List<Accessory> accList) {
		this.accList = accList;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public double getRefValue() {
		return RefValue;
	}
	public void setRefValue(double refValue) {
		RefValue = refValue;
	}
	public double getRefValue2() {
		return RefValue2;
	}
	public void setRefValue2(double refValue2) {
		RefValue2 = refValue2;
	}
	public int getScanTypeID() {
		return ScanTypeID;
	}
	public void setScanTypeID(int scanTypeID) {
		ScanTypeID = scanTypeID;
	}
	public String getRefVal() {
		return RefVal;
	}
	public void setRefVal(String refVal) {
		RefVal = refVal;
	}
	public boolean isIsM() {
		return IsM;
	}
	public void setIsM(boolean isM) {
		IsM = isM;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	public String getResult() {
		return Result;
	}
	public void setResult(String result) {
		Result = result;
	}
	public boolean isResultIsNormal() {
		return ResultIsNormal;
	}
	public void setResultIsNormal(boolean resultIsNormal) {
		ResultIsNormal = resultIsNormal;
	}
}
