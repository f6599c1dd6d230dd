package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "Organize", strict = false)
public class Organize {
}
