package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "FeeLists", strict = false)
public class FeeLists implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "FeeItem", inline = true, required = false)
    private List<FeeList> FeeList;

    public List<FeeList> getFeeList() {
        return FeeList;
    }
}
