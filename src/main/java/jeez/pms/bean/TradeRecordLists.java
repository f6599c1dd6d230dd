package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TradeRecordLists", strict = false)
public class TradeRecordLists {
	@ElementList(inline = true, required = false, entry = "TradeRecordBean")
	private List<TradeRecordBean> TradeRecord;

	public List<TradeRecordBean> getTradeRecord() {
		return TradeRecord;
	}
}
