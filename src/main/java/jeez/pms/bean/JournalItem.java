package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "JournalItem", strict = false)
public class JournalItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Item", required = false)
    private String Item;
    @Element(name = "Result", required = false)
    private String Result;
    @Element(name = "Description", required = false)
    private String Description;
    @Element(name = "EmployeeId", required = false)
    private int EmployeeId;
    @Element(name = "DID", required = false)
    private int DID;

    public String getItem() {
        return Item;
    }

    public String getResult() {
        return Result;
    }

    public String getDescription() {
        return Description;
    }

    public int getEmployeeId() {
        return EmployeeId;
    }

    public int getDID() {
        return DID;
    }

    public void setItem(String item) {
        Item = item;
    }

    public void setResult(String result) {
        Result = result;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setEmployeeId(int employeeId) {
        EmployeeId = employeeId;
    }

    public void setDID(int DID) {
        this.DID = DID;
    }
}
