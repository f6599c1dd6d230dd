package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DownEntity", strict = false)
public class DownEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Key", required = false)
    private String Key;
    @Element(name = "Value", required = false)
    private String Value;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
