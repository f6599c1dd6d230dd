/*
 * Represents one node in a department tree read from Dept elements, with child nodes held in a
 * nested Departments under Depts. Fields without an annotation hold view state that code sets:
 * loaded flag, child count, data type, hierarchy levels, sort models, users, key and user flag.
 * setNextChildHierarchy pushes a single level value down to the immediate children.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Dept")
public class Department {
	@Element(name = "ID",required = false)
	private int ID;
	@Element(name = "Number",required = false)
	private String Number;
	@Element(name = "Name",required = false)
	private String Name;
	/**
	 * The recursive part of the tree. It is null when a Dept has no Depts element.
	 */
	@Element(name = "Depts",required = false)
	private Departments depts;
	private int childrenCount;
	private boolean isLoaded;
	/**
	 * Not mapped to XML. DataType starts at 0, Key at its initializer and IsUser at false until
	 * set in code.
	 */
	private int DataType=0;
	private int hierarchy;
	private int childEmpHierarchy;
	@Element(name = "Count",required = false)
	private int Count;

	/**
	 * list and userList have package access and no annotation, so Simple ignores them and they
	 * start null.
	 */
	List<SortModel> list;
	List<User> userList;
	private String Key="";
	private boolean IsUser=false;

	public void setHierarchy(int hierarchy) {
		this.hierarchy = hierarchy;
	}

	public int getHierarchy() {
		return hierarchy;
	}

	public int getChildEmpHierarchy() {
		return childEmpHierarchy;
	}

	public void setChildEmpHierarchy(int childEmpHierarchy) {
		this.childEmpHierarchy = childEmpHierarchy;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public int getDataType() {
		return DataType;
	}

	public void setDataType(int dataType) {
		DataType = dataType;
	}

	public List<SortModel> getList() {
		return list;
	}

	public void setList(List<SortModel> list) {
		this.list = list;
	}

	public List<User> getUserList() {
		return userList;
	}

	public void setUserList(List<User> userList) {
		this.userList = userList;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public boolean isUser() {
		return IsUser;
	}

	public void setUser(boolean user) {
		IsUser = user;
	}

	public void setChildrenCount(int childrenCount) {
		this.childrenCount = childrenCount;
	}

	public int getChildrenCount() {
		return childrenCount;
	}

	public void setID(int ID) {
		this.ID = ID;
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

	public Departments getDepts() {
		return depts;
	}

	public void setDepts(Departments depts) {
		this.depts = depts;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	/**
	 * Sets childEmpHierarchy on each direct child only. Grandchildren and this node's own fields
	 * are left alone. For example, a node with children A and B called with 3 gives A and B the
	 * value 3, while A's own children keep theirs. The call does nothing when depts is null, its
	 * list is null, or the list is empty.
	 */
	public void setNextChildHierarchy(int childHierarchy) {

		if(depts!=null && depts.getList()!=null && depts.getList().size()>0){
			for (Department department : depts.getList()) {
				department.setChildEmpHierarchy(childHierarchy);
			}
		}

	}
}
