package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "RelatedCountInfo", strict = false)
public class RelatedCountInfo {
}
