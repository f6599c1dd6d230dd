package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ContentItem", strict = false)
public class ContentItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Value", required = false)
    private String Value;
    @Element(name = "Name", required = false)
    private String Name;

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
