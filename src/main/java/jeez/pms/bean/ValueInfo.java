/*
 * Top of a generic form payload: a <ValueInfo> element holds one main <Entity> and any number of
 * <SubEntitys> blocks, each grouping further Entity rows. Because the list is inline, the
 * SubEntitys elements sit directly under ValueInfo with no extra wrapper.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="ValueInfo")
public class ValueInfo  implements Serializable {

@Element(name="Entity",required=false)
   private ValueInfoEntity Entity;


   @ElementList(name="SubEntitys",inline=true,required=false)
   private List<ValueInfoSubEntitys> SubEntitys;

  public List<ValueInfoSubEntitys> getSubEntitys() {
   return SubEntitys;
  }
  public void setSubEntitys(List<ValueInfoSubEntitys> subEntitys) {
   SubEntitys = subEntitys;
  }
  

 
 public ValueInfoEntity getEntity() {
  return Entity;
 }

 public void setEntity(ValueInfoEntity entity) {
  Entity = entity;
 }



  
}
