package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ScanRecordBill", strict = false)
public class ScanRecordBill {
	@Element(name = "ExceptionCount", required = false)
	private int ExceptionCount;

	@Element(name = "Date", required = false)
	private String Date;

	@Element(name = "PointItemName", required = false)
	private String PointItemName;

	@Element(name = "Employee", required = false)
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
