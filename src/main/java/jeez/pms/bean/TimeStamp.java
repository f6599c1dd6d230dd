package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "TimeStamp", strict = false)
public class TimeStamp {
}
