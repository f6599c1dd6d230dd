package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "InspectionItem", strict = false)
public class InspectionItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "ItemID", required = false)
    private int ItemID;
    @Element(name = "Type", required = false)
    private int Type;
    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "IsM", required = false)
    private boolean IsM;
    @Element(name = "RV", required = false)
    private String RV;
    @Element(name = "RecordNum", required = false)
    private int RecordNum;
    @Element(name = "IsStop", required = false)
    private boolean IsStop;

    public int getItemID() {
        return ItemID;
    }

    public void setItemID(int itemID) {
        ItemID = itemID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean getIsM() {
        return IsM;
    }

    public void setIsM(boolean isM) {
        IsM = isM;
    }

    public String getRV() {
        return RV;
    }

    public void setRV(String value) {
        RV = value;
    }

    public int getRecordNum() {
        return RecordNum;
    }

    public void setRecordNum(int recordNum) {
        RecordNum = recordNum;
    }

    public boolean getIsStop() {
        return IsStop;
    }

    public void setIsStop(boolean isStop) {
        IsStop = isStop;
    }
}
