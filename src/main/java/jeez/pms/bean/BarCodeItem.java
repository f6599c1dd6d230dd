package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item", strict = false)
public class BarCodeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "BarCode", required = false)
    private String BarCode;

    public String getBarCode() {
        return BarCode;
    }
}
