/*
 * Reads the CustomFiled children placed directly under a SalaryItem element into CustomField
 * objects; tags are matched exactly as spelled, and with none present the list may stay null.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "SalaryItem")
public class SalaryItem implements Serializable {

	@ElementList(inline = true, required = false, name = "CustomFiled")
	private List<CustomField> FieldLists;

	public List<CustomField> getFieldLists() {
		return FieldLists;
	}

	public void setFieldLists(List<CustomField> fieldLists) {
		FieldLists = fieldLists;
	}

}
