/*
 * Reads a Receivers element whose Receiver children sit directly inside it, because the list is
 * inline; when there are no children the list may stay null.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Receivers")
public class Receivers {

	@ElementList(inline = true, required = false, name = "Receiver")
	private List<Receiver> list;

	public void setList(List<Receiver> list) {
		this.list = list;
	}

	public List<Receiver> getList() {
		return list;
	}
}
