package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "InspectionContentResult", strict = false)
public class InspectionContentResult implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(name = "AccList", entry = "Accessory", required = false)
    private List<Accessory> AccList;
    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "RValue", required = false)
    private String RValue;
    @Element(name = "Description", required = false)
    private String Description;
    @Element(name = "ItemID", required = false)
    private int ItemID;

    public List<Accessory> getAccList() {
        return AccList;
    }

    public void setAccList(List<Accessory> accList) {
        AccList = accList;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRValue() {
        return RValue;
    }

    public void setRValue(String rValue) {
        RValue = rValue;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getItemID() {
        return ItemID;
    }

    public void setItemID(int itemID) {
        ItemID = itemID;
    }
}
