package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "Maintain_Plan", strict = false)
public class Maintain_Plan {
}
