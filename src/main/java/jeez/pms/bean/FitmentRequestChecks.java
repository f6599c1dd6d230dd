/*
 * Wraps the FitCheckItem element and gathers its inline Item children into FitmentRequestCheck
 * objects. The list starts empty, so a childless section yields an empty list rather than null.
 */
package jeez.pms.bean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="FitCheckItem")
public class FitmentRequestChecks {

	@ElementList(inline=true,name="Item",required=false)
	private List<FitmentRequestCheck> list = new ArrayList<FitmentRequestCheck>();

	public List<FitmentRequestCheck> getList() {
		return list;
	}

	public void setList(List<FitmentRequestCheck> list) {
		this.list = list;
	}
}
