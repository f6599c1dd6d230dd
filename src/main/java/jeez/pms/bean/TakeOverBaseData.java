package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "TakeOverBaseData", strict = false)
public class TakeOverBaseData {
}
