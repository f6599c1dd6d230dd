package jeez.pms.bean;

import java.io.Serializable;

public class MobilePhoneApiBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String EmployeeMobile;

	private String EmployeeID;

	private String EmployeeNumber;

	private String EmployeeName;

	public String getEmployeeMobile() {
		return EmployeeMobile;
	}

	public String getEmployeeID() {
		return EmployeeID;
	}

	public String getEmployeeNumber() {
		return EmployeeNumber;
	}

	public String getEmployeeName() {
		return EmployeeName;
	}
}
