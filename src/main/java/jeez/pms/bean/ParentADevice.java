package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "ParentADevice", strict = false)
public class ParentADevice {
}
