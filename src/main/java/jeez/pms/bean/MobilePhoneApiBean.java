package jeez.pms.bean;

public class MobilePhoneApiBean {
	private String EmployeeMobile;

	private int EmployeeID;

	private String EmployeeNumber;

	private String EmployeeName;

	public String getEmployeeMobile() {
		return EmployeeMobile;
	}

	public int getEmployeeID() {
		return EmployeeID;
	}

	public String getEmployeeNumber() {
		return EmployeeNumber;
	}

	public String getEmployeeName() {
		return EmployeeName;
	}
}
