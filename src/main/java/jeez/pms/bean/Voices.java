package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "Voices", strict = false)
public class Voices {
}
