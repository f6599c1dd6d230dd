package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "ParentCJItem", strict = false)
public class ParentCJItem {
}
