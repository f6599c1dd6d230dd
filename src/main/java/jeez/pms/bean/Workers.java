package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "Workers", strict = false)
public class Workers {
}
