package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "ReCheckItems", strict = false)
public class ReCheckItems {
}
