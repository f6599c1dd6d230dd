package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "OvertimeType", strict = false)
public class OvertimeType {
}
