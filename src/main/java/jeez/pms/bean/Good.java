/*
 * One BillDetail line with an item name and a count, mapped for both Gson and Simple XML under the
 * same names.
 */
package jeez.pms.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 物品明细
 */
@Root(name = "BillDetail")
public class Good implements Serializable {
	@SerializedName("ItemName")
	@Element(name = "ItemName", required = false)
	private String ItemName;

	/**
	 * Kept as a string, so the count is never parsed or checked as a number.
	 */
	@SerializedName("ItemCount")
	@Element(name = "ItemCount", required = false)
	private String ItemCount;

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemCount(String itemCount) {
		ItemCount = itemCount;
	}

	public String getItemCount() {
		return ItemCount;
	}

}
