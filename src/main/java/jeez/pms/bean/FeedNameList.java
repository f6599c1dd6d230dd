/*
 * Wraps the Items element and collects each inline Item child into a list of FeedNameBean. The
 * list is null until the parser or setNameList fills it.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="Items")
public class FeedNameList {
	
	@ElementList(inline=true,name="Item")
	private List<FeedNameBean> NameList;

	public List<FeedNameBean> getNameList() {
		return NameList;
	}

	public void setNameList(List<FeedNameBean> nameList) {
		NameList = nameList;
	}

}
