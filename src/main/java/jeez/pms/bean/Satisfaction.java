package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "Satisfaction", strict = false)
public class Satisfaction {
}
