/*
 * Maps a ScanProblemRecifyDetails element whose ScanProblemRecifyDetail children become
 * ScanProblemRecifyBean objects, one per child, in document order.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 类描述：ScanProblemRecifyBeans
 */
@Root(name = "ScanProblemRecifyDetails")
public class ScanProblemRecifyBeans
{
    /**
     * Because the list is inline, entries sit directly under the root with no wrapper element. No
     * list is created here, so without entries the field can stay null.
     */
    @ElementList(inline = true, name = "ScanProblemRecifyDetail", required = false)
    private List<ScanProblemRecifyBean> list;

    public List<ScanProblemRecifyBean> getList()
    {
        return list;
    }

    public void setList(List<ScanProblemRecifyBean> list)
    {
        this.list = list;
    }
}
