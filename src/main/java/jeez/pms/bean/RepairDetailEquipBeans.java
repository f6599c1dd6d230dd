package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RepairDetailEquips")
public class RepairDetailEquipBeans {

	/**
	 * RepairDetailEquip entries sit directly under RepairDetailEquips. With none present, the list
	 * is null.
	 */
	@ElementList(inline = true, required = false, name = "RepairDetailEquip")
	private List<RepairDetailEquipBean> list;

	public List<RepairDetailEquipBean> getList() {
		return list;
	}

	public void setList(List<RepairDetailEquipBean> list) {
		this.list = list;
	}

}
