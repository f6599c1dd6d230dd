package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PersionnelRelationBean", strict = false)
public class PersionnelRelationBean {
	@Element(name = "Conten", required = false)
	private boolean Conten;

	public boolean getConten() {
		return Conten;
	}
}
