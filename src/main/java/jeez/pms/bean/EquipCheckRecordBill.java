package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "EquipCheckRecordBill", strict = false)
public class EquipCheckRecordBill implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Employee", required = false)
    private String Employee;
    @Element(name = "CheckDate", required = false)
    private String CheckDate;
    @Element(name = "Period", required = false)
    private String Period;
    @Element(name = "Result", required = false)
    private String Result;
    @Element(name = "Content", required = false)
    private String Content;

    public String getEmployee() {
        return Employee;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public String getPeriod() {
        return Period;
    }

    public String getResult() {
        return Result;
    }

    public String getContent() {
        return Content;
    }
}
