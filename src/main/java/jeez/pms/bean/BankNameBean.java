package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BankNameBean", strict = false)
public class BankNameBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Value", required = false)
    private int Value;
    @Element(name = "Name", required = false)
    private String Name;

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
