/*
 * Wraps an entity's <Cols> element; the inline list maps each direct <Col> child to a ValueInfoCol
 * and is null until it is set or parsed.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="Cols")
public class ValueInfoCols implements Serializable {
	
	@ElementList(name="Col",inline=true,required=false)
	private List<ValueInfoCol> list;


	public List<ValueInfoCol> getList() {
		return list;
	}

	public void setList(List<ValueInfoCol> list) {
		this.list = list;
	}
	

	
	
	

}
