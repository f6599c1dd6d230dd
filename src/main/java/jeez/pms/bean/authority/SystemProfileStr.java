/*
 * Maps a "Data" XML root whose repeated "List" children become SystemProfileValueStr objects, each
 * carrying one system parameter as text.
 */
package jeez.pms.bean.authority;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * @ClassName: SystemProfileStr
 * @Description:系统参数查询基本字段
 */
@Root(name = "Data")
public class SystemProfileStr {
	/**
	 * Inline, so each List element sits directly under Data with no wrapper; when none appear,
	 * this stays null.
	 */
	@ElementList(name = "List", inline = true, required = false)
	private List<SystemProfileValueStr> list;

	public List<SystemProfileValueStr> getList() {
		return list;
	}

	public void setList(List<SystemProfileValueStr> list) {
		this.list = list;
	}
}
