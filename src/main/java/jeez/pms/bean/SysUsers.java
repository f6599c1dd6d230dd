package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "SysUsers", strict = false)
public class SysUsers {
}
