package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "RelatedOrgGroups", strict = false)
public class RelatedOrgGroups {
}
