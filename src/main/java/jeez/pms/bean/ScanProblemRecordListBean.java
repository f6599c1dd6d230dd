/*
 * Maps the Data root of a scan-problem response: two text fields plus a nested ScanProblemRecords
 * element. Data flows Data, then ScanProblemRecords, parsed by ScanProblemRecordBeans, then each
 * ScanProblemRecord as a ScanProblemRecordBean.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 类描述：Datas
 */
@Root(name = "Data")
public class ScanProblemRecordListBean implements Serializable
{
    @Element(name = "EquipName", required = false)
    private String EquipName;
    @Element(name = "PointName", required = false)
    private String PointName;
    /**
     * The field stays null when the ScanProblemRecords element is missing, so getListBeans can
     * return null.
     */
    @Element(name = "ScanProblemRecords", required = false)
    private ScanProblemRecordBeans ListBeans;

    public ScanProblemRecordBeans getListBeans()
    {
        return ListBeans;
    }

    public void setListBeans(ScanProblemRecordBeans listBeans)
    {
        ListBeans = listBeans;
    }

    public String getEquipName()
    {
        return EquipName;
    }

    public void setEquipName(String equipName)
    {
        EquipName = equipName;
    }

    public String getPointName()
    {
        return PointName;
    }

    public void setPointName(String pointName)
    {
        PointName = pointName;
    }
}
