package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "RelatedOrgs", strict = false)
public class RelatedOrgs {
}
