package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SoftwareUpgrade", strict = false)
public class SoftwareUpgrade {
	@Element(name = "Offset", required = false)
	private long Offset;

	@Element(name = "File", required = false)
	private String File;

	@Element(name = "Size", required = false)
	private long Size;

	public long getOffset() {
		return Offset;
	}

	public String getFile() {
		return File;
	}

	public long getSize() {
		return Size;
	}
}
