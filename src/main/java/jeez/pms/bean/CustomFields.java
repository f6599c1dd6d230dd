/*
 * Collects the CustomFiled elements placed directly under CustomFileds, since the list is inline.
 * The field has no initializer, so getList can return null.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CustomFileds")
public class CustomFields{
	@ElementList(required=false,name="CustomFiled",inline=true,empty=true)
	private List<CustomField> List;
	public void setList(List<CustomField> list)
	{
		this.List = list;
	}
	public List<CustomField> getList()
	{
		return List;
	}
}
