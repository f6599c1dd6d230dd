package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "FeeBeforeLists", strict = false)
public class FeeBeforeLists implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "FeeBeforeItemBean", inline = true, required = false)
    private List<FeeBeforeItemBean> Items;

    public List<FeeBeforeItemBean> getItems() {
        return Items;
    }
}
