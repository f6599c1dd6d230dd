package jeez.pms.bean.anomalous;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ScanUnusual", strict = false)
public class ScanUnusual implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Count", required = false)
    private int Count;
    @Element(name = "Ids", required = false)
    private String Ids;

    public int getCount() {
        return Count;
    }

    public String getIds() {
        return Ids;
    }
}
