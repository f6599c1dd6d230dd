/*
 * Wraps a list of Accessory entries under an OwnerFiles root. The same list is read from XML,
 * where each entry is an inline Accessory element, and from JSON, where Gson maps the Accessory
 * key into it.
 */
package jeez.pms.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "OwnerFiles")
public class OwnerAccessories implements Serializable {

	private static final long serialVersionUID = 1404996846406751411L;
	@ElementList(name = "Accessory", required = false, inline = true)
	@SerializedName("Accessory")
	private List<Accessory> AccessoryList;

	public List<Accessory> getAccessoryList() {
		return AccessoryList;
	}

	public void setAccessoryList(List<Accessory> accessoryList) {
		AccessoryList = accessoryList;
	}
}
