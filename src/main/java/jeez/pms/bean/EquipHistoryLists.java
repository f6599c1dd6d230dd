/*
 * Wraps the <Bills> element; each inline <Bill> child becomes one EquipHistoryItemBean in Items,
 * which stays null when none are present.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Bills")
public class EquipHistoryLists {
    @ElementList(inline = true, name = "Bill", required = false)
    private List<EquipHistoryItemBean> Items;

    public List<EquipHistoryItemBean> getItems() {
        return Items;
    }

    public void setItems(List<EquipHistoryItemBean> items) {
        Items = items;
    }
}
