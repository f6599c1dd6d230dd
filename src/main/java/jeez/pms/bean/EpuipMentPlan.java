package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "EpuipMentPlan", strict = false)
public class EpuipMentPlan implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Count", required = false)
    private int Count;

    public int getCount() {
        return Count;
    }
}
