package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "PointRelatedCount", strict = false)
public class PointRelatedCount {
}
