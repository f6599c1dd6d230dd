/*
 * Collects the Detail elements directly under Details into a list of DecorateItem. The list stays
 * null when there are none.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Details")
public class DecorateItems implements Serializable {
	@ElementList(name = "Detail",inline = true,required = false)
	private List<DecorateItem> list;

	public List<DecorateItem> getList() {
		return list;
	}

	public void setList(List<DecorateItem> list) {
		this.list = list;
	}
}
