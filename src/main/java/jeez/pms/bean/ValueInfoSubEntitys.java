/*
 * Groups detail rows: a <SubEntitys> element whose direct <Entity> children become the Entitys
 * list, null when none have been set or parsed.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="SubEntitys")
public class ValueInfoSubEntitys implements Serializable{

	@ElementList(name="Entity",inline=true,required=false)
	private List<ValueInfoEntity> Entitys;

	public List<ValueInfoEntity> getEntitys() {
		return Entitys;
	}

	public void setEntitys(List<ValueInfoEntity> entitys) {
		Entitys = entitys;
	}
}
