/*
 * Holds the <WHDistricts> element, whose direct <WHDistrict> children map inline to WHDistrictBean
 * entries.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "WHDistricts")
public class WHDistrictList implements Serializable {

	/**
	 * Starts as an empty ArrayList, so getList() is non-null until setList(null) replaces it.
	 */
	@ElementList(name = "WHDistrict", required = false, inline = true)
	private List<WHDistrictBean> list = new ArrayList<WHDistrictBean>();

	public List<WHDistrictBean> getList() {
		return list;
	}

	public void setList(List<WHDistrictBean> list) {
		this.list = list;
	}
}
