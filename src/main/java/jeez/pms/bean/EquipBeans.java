/*
 * Wraps the <Equips> element; each inline <Equip> child becomes one EquipBean in the list, which
 * stays null when there are none.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Equips")
public class EquipBeans implements Serializable {
    @ElementList(inline = true, name = "Equip", required = false)
    private List<EquipBean> list;

    public List<EquipBean> getList() {
        return list;
    }

    public void setList(List<EquipBean> list) {
        this.list = list;
    }
}
