package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * How many records of each kind a device has: the section totals of the device info screen.
 */
@Root(name = "RelatedCountInfo", strict = false)
public class RelatedCountInfo {
    @Element(name = "MaintainPlanCount", required = false)
    private int MaintainPlanCount;

    @Element(name = "CheckRecordCount", required = false)
    private int CheckRecordCount;

    @Element(name = "MaintainRecordCount", required = false)
    private int MaintainRecordCount;

    @Element(name = "RepairRecordCount", required = false)
    private int RepairRecordCount;

    @Element(name = "ScanRecordCount", required = false)
    private int ScanRecordCount;

    public int getMaintainPlanCount() {
        return MaintainPlanCount;
    }

    public int getCheckRecordCount() {
        return CheckRecordCount;
    }

    public int getMaintainRecordCount() {
        return MaintainRecordCount;
    }

    public int getRepairRecordCount() {
        return RepairRecordCount;
    }

    public int getScanRecordCount() {
        return ScanRecordCount;
    }
}
