/*
 * Maps a "Data" XML root whose repeated "List" children become SystemProfileValue objects, each
 * carrying one boolean system parameter value.
 */
package jeez.pms.bean.authority;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * @ClassName: SystemProfile
 * @Description:系统参数查询基本字段
 */
@Root(name = "Data")
public class SystemProfile {
	/**
	 * Inline, so each List element sits directly under Data with no wrapper; when none appear,
	 * this stays null.
	 */
	@ElementList(name = "List", inline = true, required = false)
	private List<SystemProfileValue> list;

	public List<SystemProfileValue> getList() {
		return list;
	}

	public void setList(List<SystemProfileValue> list) {
		this.list = list;
	}
}
