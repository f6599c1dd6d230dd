package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "RepairAndLevelType", strict = false)
public class RepairAndLevelType {
}
