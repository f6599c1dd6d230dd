package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "FeeBeforeBean", strict = false)
public class FeeBeforeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "PreAmount", required = false)
    private String PreAmount;
    @Element(name = "ForeAmount", required = false)
    private String ForeAmount;

    public String getPreAmount() {
        return PreAmount;
    }

    public String getForeAmount() {
        return ForeAmount;
    }
}
