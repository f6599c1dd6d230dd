package jeez.pms.mobilesys.attendance.bean;

import java.util.List;
import jeez.pms.bean.Accessory;

public class RePunchBillBean {
	private int EmployeeID;

	private String ApplyDate;

	private String BeginTime;

	private String EndTime;

	private String Description;

	private String UserList;

	private List<Accessory> Accessories;

	private List<RePunchItem> RePunchItems;

	public int getEmployeeID() {
		return EmployeeID;
	}

	public void setEmployeeID(int employeeID) {
		this.EmployeeID = employeeID;
	}

	public String getApplyDate() {
		return ApplyDate;
	}

	public void setApplyDate(String applyDate) {
		this.ApplyDate = applyDate;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		this.BeginTime = beginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		this.EndTime = endTime;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public String getUserList() {
		return UserList;
	}

	public void setUserList(String userList) {
		this.UserList = userList;
	}

	public List<Accessory> getAccessories() {
		return Accessories;
	}

	public void setAccessories(List<Accessory> accessories) {
		this.Accessories = accessories;
	}

	public List<RePunchItem> getRePunchItems() {
		return RePunchItems;
	}

	public void setRePunchItems(List<RePunchItem> rePunchItems) {
		this.RePunchItems = rePunchItems;
	}
}
