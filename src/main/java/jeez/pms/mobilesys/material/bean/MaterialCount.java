package jeez.pms.mobilesys.material.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The quantities already booked against a material bill detail.
 */
@Root(name = "MaterialCount", strict = false)
public class MaterialCount {
	@ElementList(inline = true, required = false, entry = "Item")
	private List<Count> Counts;

	public List<Count> getCounts() {
		return Counts;
	}

	@Root(name = "Item", strict = false)
	public static class Count {
		@Element(name = "WarehouseBillQuantity", required = false)
		private float WarehouseBillQuantity;

		public float getWarehouseBillQuantity() {
			return WarehouseBillQuantity;
		}
	}
}
