package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "BillTypeList", strict = false)
public class BillTypeList implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "BillTypeBean", inline = true, required = false)
    private List<BillTypeBean> BillTypeList;

    public List<BillTypeBean> getBillTypeList() {
        return BillTypeList;
    }
}
