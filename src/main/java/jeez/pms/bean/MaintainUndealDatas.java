package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "MaintainUndealDatas", strict = false)
public class MaintainUndealDatas {
}
