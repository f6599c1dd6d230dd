package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "MeettingRooms", strict = false)
public class MeettingRooms {
}
