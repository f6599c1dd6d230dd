/*
 * Wraps the FitmentRequestItem element and gathers its inline Item children into
 * FitmentRequestItem objects. The list starts empty, so a childless section yields an empty list
 * rather than null.
 */
package jeez.pms.bean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="FitmentRequestItem")
public class FitmentRequestItems {
	@ElementList(inline=true,name="Item",required=false)
	private List<FitmentRequestItem> list = new ArrayList<FitmentRequestItem>();

	public List<FitmentRequestItem> getList() {
		return list;
	}

	public void setList(List<FitmentRequestItem> list) {
		this.list = list;
	}

}
