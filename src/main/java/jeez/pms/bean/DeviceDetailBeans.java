/*
 * Wraps the Items element, collecting each inline Item child into a list of DeviceDetailBean with
 * no extra wrapper element; with no Item children the list is left unset and may be null.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Items")
public class DeviceDetailBeans {

    @ElementList(name = "Item", inline = true, required = false)
    private List<DeviceDetailBean> list;

    public List<DeviceDetailBean> getList() {
        return list;
    }

    public void setList(List<DeviceDetailBean> list) {
        this.list = list;
    }

}
