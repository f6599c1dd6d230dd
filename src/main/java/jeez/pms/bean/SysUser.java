package jeez.pms.bean;

public class SysUser {
	private int ID;

	private String Name;

	private String Number;

	private int ParentID;

	private boolean IsGroup;

	private String Level;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		this.ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		this.Number = number;
	}

	public int getParentID() {
		return ParentID;
	}

	public void setParentID(int parentID) {
		this.ParentID = parentID;
	}

	public boolean isIsGroup() {
		return IsGroup;
	}

	public void setIsGroup(boolean isGroup) {
		this.IsGroup = isGroup;
	}

	public String getLevel() {
		return Level;
	}
}
