package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ChaiLvFeiBillItem", strict = false)
public class ChaiLvFeiBillItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "TravelAmount", required = false)
    private double TravelAmount;
    @Element(name = "DormAmount", required = false)
    private double DormAmount;
    @Element(name = "OtherAmount", required = false)
    private double OtherAmount;
    @Element(name = "BeginDate", required = false)
    private String BeginDate;
    @Element(name = "BeginLocation", required = false)
    private String BeginLocation;
    @Element(name = "EndDate", required = false)
    private String EndDate;
    @Element(name = "EndLocation", required = false)
    private String EndLocation;
    @Element(name = "TransTool", required = false)
    private String TransTool;
    @Element(name = "TravelNum", required = false)
    private int TravelNum;
    @Element(name = "DormNum", required = false)
    private int DormNum;
    @Element(name = "OtherFeeType", required = false)
    private String OtherFeeType;
    @Element(name = "BillCount", required = false)
    private int BillCount;
    @Element(name = "Description", required = false)
    private String Description;

    public double getTravelAmount() {
        return TravelAmount;
    }

    public void setTravelAmount(double travelAmount) {
        TravelAmount = travelAmount;
    }

    public double getDormAmount() {
        return DormAmount;
    }

    public void setDormAmount(double dormAmount) {
        DormAmount = dormAmount;
    }

    public double getOtherAmount() {
        return OtherAmount;
    }

    public void setOtherAmount(double otherAmount) {
        OtherAmount = otherAmount;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getBeginLocation() {
        return BeginLocation;
    }

    public void setBeginLocation(String beginLocation) {
        BeginLocation = beginLocation;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getEndLocation() {
        return EndLocation;
    }

    public void setEndLocation(String endLocation) {
        EndLocation = endLocation;
    }

    public String getTransTool() {
        return TransTool;
    }

    public void setTransTool(String transTool) {
        TransTool = transTool;
    }

    public int getTravelNum() {
        return TravelNum;
    }

    public void setTravelNum(int travelNum) {
        TravelNum = travelNum;
    }

    public int getDormNum() {
        return DormNum;
    }

    public void setDormNum(int dormNum) {
        DormNum = dormNum;
    }

    public String getOtherFeeType() {
        return OtherFeeType;
    }

    public void setOtherFeeType(String otherFeeType) {
        OtherFeeType = otherFeeType;
    }

    public int getBillCount() {
        return BillCount;
    }

    public void setBillCount(int billCount) {
        BillCount = billCount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
