package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "WorkCase", strict = false)
public class WorkCase {
}
