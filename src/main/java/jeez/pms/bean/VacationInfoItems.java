/*
 * Wraps the <Items> element of a leave bill; the inline list maps each direct <Item> child to a
 * VacationItem and stays null when none are present.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Items")
public class VacationInfoItems {
    @ElementList(inline = true,name = "Item",required = false)
    private List<VacationItem> list;

    public List<VacationItem> getList() {
        return list;
    }

    public void setList(List<VacationItem> list) {
        this.list = list;
    }
}
