package jeez.pms.mobilesys.opendoor;

import org.simpleframework.xml.Root;

@Root(name = "DoorsAuthPoolBean", strict = false)
public class DoorsAuthPoolBean {
}
