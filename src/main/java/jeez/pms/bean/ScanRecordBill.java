package jeez.pms.bean;

public class ScanRecordBill {
	private int ExceptionCount;

	private String Date;

	private String PointItemName;

	private String Employee;

	public int getExceptionCount() {
		return ExceptionCount;
	}

	public String getDate() {
		return Date;
	}

	public String getPointItemName() {
		return PointItemName;
	}

	public String getEmployee() {
		return Employee;
	}
}
