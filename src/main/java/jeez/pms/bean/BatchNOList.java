/*
 * Root Batchs element whose inline Batch entries each become a BatchNOBean; the list is optional
 * and may stay null.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Batchs")
public class BatchNOList implements Serializable {

    @ElementList(inline = true, name = "Batch", required = false)
    private List<BatchNOBean> list;


    public List<BatchNOBean> getList() {
        return list;
    }

    public void setList(List<BatchNOBean> list) {
        this.list = list;
    }
}
