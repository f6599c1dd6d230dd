package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "UIRight", strict = false)
public class UIRight {
	@Element(name = "HasService", required = false)
	private boolean HasService;

	@Element(name = "HasTollModule", required = false)
	private boolean HasTollModule;

	@ElementList(inline = true, required = false, entry = "Item")
	private List<UIRightItem> Item;

	public boolean isHasService() {
		return HasService;
	}

	public boolean getHasTollModule() {
		return HasTollModule;
	}

	public List<UIRightItem> getItem() {
		return Item;
	}
}
