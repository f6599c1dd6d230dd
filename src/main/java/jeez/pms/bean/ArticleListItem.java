/*
 * One Row of the Data document read by ArticleList: Simple XML maps each named child element to
 * its field, and every element is optional, so an absent element leaves a string null and an int
 * at 0.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Row")
public class ArticleListItem implements Serializable {
	@Element(name="orgName",required=false)
	private String orgName;
	
	public String getOrgName() {
		return orgName;
	}
	
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	@Element(name="depName",required=false)
	private String depName;
	
	public String getDepName() {
		return depName;
	}
	
	public void setDepName(String depName) {
		this.depName = depName;
	}
	
	@Element(name="Name",required=false)
	private String Name;
	
	public String getName() {
		return Name;
	}
	
	public void setName(String name) {
		Name = name;
	}
	
	@Element(name="Year",required=false)
	private String Year;
	
	public String getYear() {
		return Year;
	}
	
	public void setYear(String year) {
		Year = year;
	}
	
	@Element(name="Period",required=false)
	private String Period;
	
	public String getPeriod() {
		return Period;
	}
	
	public void setPeriod(String period) {
		Period = period;
	}
	
	
	@Element(name="PutNo",required=false)
	private String PutNo;
	
	public String getPutNo() {
		return PutNo;
	}
	
	public void setPutNo(String putNo) {
		PutNo = putNo;
	}
	
	/**
	 * ID is an int, so a missing ID element reads as 0 and cannot be told apart from a real id of
	 * 0.
	 */
	@Element(name="ID",required=false)
	private int ID;
	
	public int getID() {
		return ID;
	}
	
	public void setID(int iD) {
		ID = iD;
	}

	/**
	 * ColSum and Amount stay as text exactly as read; nothing here parses them as numbers.
	 */
	@Element(name="ColSum",required=false)
	private String ColSum;
	
	public String getColSum() {
		return ColSum;
	}
	public void setColSum(String colSum) {
		ColSum = colSum;
	}
	
	@Element(name="Amount",required=false)
	private String Amount;
	
	public String getAmount() {
		return Amount;
	}
	
	public void setAmount(String amount) {
		Amount = amount;
	}
	
	/**
	 * The SalaryItem element fills FieldList, and the getter and setter use the field's name, not
	 * the XML element name.
	 */
	@Element(name="SalaryItem", required=false)
	private SalaryItem FieldList;
	
	public SalaryItem getFieldList() {
		return FieldList;
	}

	
	public void setFieldList(SalaryItem item) {
		FieldList=item;
	}
		
}
