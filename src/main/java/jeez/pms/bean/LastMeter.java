package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LastMeter", strict = false)
public class LastMeter implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "LastReadCount", required = false)
    private double LastReadCount;
    @Element(name = "LastCount", required = false)
    private double LastCount;
    @Element(name = "LastLastCount", required = false)
    private double LastLastCount;
    @Element(name = "AbnormalRatio", required = false)
    private double AbnormalRatio;

    public double getLastReadCount() {
        return LastReadCount;
    }

    public double getLastCount() {
        return LastCount;
    }

    public double getLastLastCount() {
        return LastLastCount;
    }

    public double getAbnormalRatio() {
        return AbnormalRatio;
    }
}
