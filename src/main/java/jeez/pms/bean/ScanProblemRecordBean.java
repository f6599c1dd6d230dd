/*
 * Maps one ScanProblemRecord element to an object through Simple XML field annotations, with every
 * element optional. A missing int reads as 0 and a missing String as null, since no field has an
 * initializer. The record is an entry in ScanProblemRecordBeans, which ScanProblemRecordListBean
 * nests under its Data root.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 类描述：ScanProblemRecord
 */
@Root(name = "ScanProblemRecord")
public class ScanProblemRecordBean implements Serializable
{

    /**
     * MaxID is a separate element from ID. The two are stored in distinct fields and never derived
     * from each other here.
     */
    @Element(name = "MaxID", required = false)
    private int MaxID;
    @Element(name = "Problem", required = false)
    private String Problem;
    /**
     * The XML element ID fills BillID, so setBillID and getBillID read and write the ID element on
     * the wire.
     */
    @Element(name = "ID", required = false)
    private int BillID;
    @Element(name = "BillNO", required = false)
    private String BillNO;
    @Element(name = "PointNumber", required = false)
    private String PointNumber;
    @Element(name = "PointName", required = false)
    private String PointName;
    @Element(name = "Description", required = false)
    private String Description;
    /**
     * ScanDate and ScanStatus are held as text with no parsing or validation in this class.
     */
    @Element(name = "ScanDate", required = false)
    private String ScanDate;
    @Element(name = "ScanStatus", required = false)
    private String ScanStatus;
    @Element(name = "RectifyDescription", required = false)
    private String RectifyDescription;

    /**
     * The Files element is parsed into an Accessories object kept in the lower-case accessories
     * field. It stays null when Files is absent.
     */
    @Element(name = "Files", required = false)
    private Accessories accessories;

    public String getRectifyDescription()
    {
        return RectifyDescription;
    }

    public void setRectifyDescription(String rectifyDescription)
    {
        RectifyDescription = rectifyDescription;
    }

    public Accessories getAccessories()
    {
        return accessories;
    }

    public void setAccessories(Accessories accessories)
    {
        this.accessories = accessories;
    }

    public String getDescription()
    {
        return Description;
    }

    public void setDescription(String description)
    {
        Description = description;
    }

    public int getMaxID()
    {
        return MaxID;
    }

    public void setMaxID(int maxID)
    {
        MaxID = maxID;
    }

    public int getBillID()
    {
        return BillID;
    }

    public void setBillID(int billID)
    {
        BillID = billID;
    }

    public String getProblem()
    {
        return Problem;
    }

    public void setProblem(String problem)
    {
        Problem = problem;
    }

    public String getBillNO()
    {
        return BillNO;
    }

    public void setBillNO(String billNO)
    {
        BillNO = billNO;
    }

    public String getPointNumber()
    {
        return PointNumber;
    }

    public void setPointNumber(String pointNumber)
    {
        PointNumber = pointNumber;
    }

    public String getPointName()
    {
        return PointName;
    }

    public void setPointName(String pointName)
    {
        PointName = pointName;
    }

    public String getScanDate()
    {
        return ScanDate;
    }

    public void setScanDate(String scanDate)
    {
        ScanDate = scanDate;
    }

    public String getScanStatus()
    {
        return ScanStatus;
    }

    public void setScanStatus(String scanStatus)
    {
        ScanStatus = scanStatus;
    }
}
