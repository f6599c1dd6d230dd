package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BackMsg", strict = false)
public class BackMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "MTS", required = false)
    private MTS MTS;

    public MTS getMTS() {
        return MTS;
    }
}
