/*
 * Maps one Address element to its optional Name text; a missing Name leaves the field null.
 */
package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Address")
public class AddressResultItem {
	public AddressResultItem() {
	}

	@Element(name = "Name", required = false)
	private String Name;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
