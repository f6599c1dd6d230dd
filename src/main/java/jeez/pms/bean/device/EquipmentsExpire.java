/*
 * Maps an "EquipmentExpire" element that holds a count and a list of EquipmentItem entries; the
 * count is parsed separately and is not tied to the list size.
 */
package jeez.pms.bean.device;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * @ClassName: EquipmentsExpire
 * @Description:	过期设备
 */
@Root(name = "EquipmentExpire")
public class EquipmentsExpire {
	@Element(name = "Count", required = false)
	private int count;
	/**
	 * Not inline, so the entries must sit inside a wrapper element named exactly "Epuipments"; if
	 * it is absent, the list stays null.
	 */
	@ElementList(name = "Epuipments", required = false)
	private ArrayList<EquipmentItem> mEquipmentItems;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<EquipmentItem> getEquipmentItems() {
		return mEquipmentItems;
	}

	public void setEquipmentItems(ArrayList<EquipmentItem> mEquipmentItems) {
		this.mEquipmentItems = mEquipmentItems;
	}
}
