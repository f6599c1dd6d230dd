package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "SourceRecords", strict = false)
public class SourceRecords {
	@ElementList(inline = true, required = false, entry = "SourceRecord")
	private List<SourceRecord> sourceRecords;

	public List<SourceRecord> getSourceRecords() {
		return sourceRecords;
	}
}
