/*
 * Wraps the FitCheckDetail element and gathers its inline Item children into FitmentRequestOther
 * objects. The list starts empty, so a childless section yields an empty list rather than null.
 */
package jeez.pms.bean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="FitCheckDetail")
public class FitmentRequestOthers {

	@ElementList(inline=true,name="Item",required=false)
	private List<FitmentRequestOther> list = new ArrayList<FitmentRequestOther>();

	public List<FitmentRequestOther> getList() {
		return list;
	}

	public void setList(List<FitmentRequestOther> list) {
		this.list = list;
	}
	
	
}
