/*
 * Holds a list of Accessory entries that can come from two formats. Simple XML reads them as
 * inline Accessory children of Files, and Gson reads them from a JSON key named Accessory.
 */
package jeez.pms.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="Files")
public class Accessories implements Serializable {

	private static final long serialVersionUID = 1404996846406751411L;

	@SerializedName("Accessory")
	@ElementList(inline = true, name = "Accessory", required = false)
	private List<Accessory> AccessoryList;

	public List<Accessory> getAccessoryList() {
		return AccessoryList;
	}

	public void setAccessoryList(List<Accessory> accessoryList) {
		AccessoryList = accessoryList;
	}

}
