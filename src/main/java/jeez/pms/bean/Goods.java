/*
 * Holds the BillDetail lines of a BillDetails element as a list of Good.
 */
package jeez.pms.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "BillDetails")
public class Goods implements Serializable {
	/**
	 * The list is inline, so BillDetail elements sit directly inside BillDetails. The list is null
	 * until it is set or read.
	 */
	@SerializedName("BillDetail")
	@ElementList(inline = true,  name="BillDetail", required = false)
	private List<Good> Good;

	public List<Good> getGood() {
		return Good;
	}

	public void setGood(List<Good> good) {
		Good = good;
	}
	
}
