/*
 * Maps a ScanProblemRecords element whose inline ScanProblemRecord children each become a
 * ScanProblemRecordBean, kept in document order.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 类描述：ScanProblemRecords
 */
@Root(name = "ScanProblemRecords")
public class ScanProblemRecordBeans
{
    /**
     * The entries are inline children, with no extra wrapper. With no entries and no list created
     * here, the field can remain null.
     */
    @ElementList(inline = true, name = "ScanProblemRecord", required = false)
    private List<ScanProblemRecordBean> list;

    public List<ScanProblemRecordBean> getList()
    {
        return list;
    }

    public void setList(List<ScanProblemRecordBean> list)
    {
        this.list = list;
    }
}
