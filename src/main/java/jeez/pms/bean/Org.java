/*
 * Describes one node of an organization tree from a Simple XML "Org" element, with optional nested
 * Orgs and Depts elements beneath it. hierarchy has no XML mapping, so its value comes only from
 * setHierarchy.
 */
package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Org")
public class Org {
	/**
	 * Read from the Count element as a plain number. It is not derived from orgs or depts.
	 */
	@Element(name="Count",required=false)
	private int childrenCount;
	public void setChildrenCount(int childrenCount) {
		this.childrenCount = childrenCount;
	}
	public int getChildrenCount() {
		return childrenCount;
	}
	@Element(name="ID",required=false)
	private int ID;
	@Element(name="Name",required=false)
	private String Name;
	@Element(name="Number",required=false)
	private String Number;
	@Element(name="Orgs",required=false)
	private Orgs orgs;

	public void setID(int iD) {
		ID = iD;
	}
	public int getID() {
		return ID;
	}
	public void setNumber(String number) {
		Number = number;
	}
	public String getNumber() {
		return Number;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getName() {
		return Name;
	}
	public void setOrgs(Orgs orgs) {
		this.orgs = orgs;
	}
	public Orgs getOrgs() {
		return orgs;
	}
	@Element(name="Depts",required=false)
	private Departments depts;

	public void setDepartments(Departments departments) {
		this.depts = departments;
	}
	public Departments getDepartments() {
		return depts;
	}
	private int hierarchy;
	public void setHierarchy(int hierarchy) {
		this.hierarchy = hierarchy;
	}
	public int getHierarchy() {
		return hierarchy;
	}
}
