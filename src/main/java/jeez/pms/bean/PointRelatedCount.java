package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * How many inspection records an inspection point has (the device info screen's one section for
 * a point).
 */
@Root(name = "PointRelatedCount", strict = false)
public class PointRelatedCount {
    @Element(name = "ScanRecordCount", required = false)
    private int ScanRecordCount;

    public int getScanRecordCount() {
        return ScanRecordCount;
    }
}
