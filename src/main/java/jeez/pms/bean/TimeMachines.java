/*
 * Wraps an Items root and collects each Item child, with no extra wrapper element, into a list of
 * TimeMachine. The list stays null when no Item is present, so getList can return null.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Items")
public class TimeMachines {

    //name 是 标签名称

    @ElementList(inline = true, name = "Item", required = false)
    private List<TimeMachine> timeMachines;

    public void setList(List<TimeMachine> list) {
        this.timeMachines = list;
    }

    public List<TimeMachine> getList() {
        return timeMachines;
    }

    @Override
    public String toString() {
        return "TimeMachines{" + "timeMachines=" + timeMachines + '}';
    }
}
