package jeez.pms.bean;

import org.simpleframework.xml.Root;

@Root(name = "TradeRecordLists", strict = false)
public class TradeRecordLists {
}
