package jeez.pms.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "FlowInfoDetails", strict = false)
public class FlowInfoDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(name = "DetailList", entry = "Item", required = false)
    private ArrayList<FlowInfoContentValue> DetailList = new ArrayList<>();
    @Element(name = "EntityID", required = false)
    private String EntityID;
    @Element(name = "ID", required = false)
    private String ID;
    @Element(name = "TriggerDeleteEvent", required = false)
    private String TriggerDeleteEvent;
    @Element(name = "Type", required = false)
    private String Type;

    public ArrayList<FlowInfoContentValue> getDetailList() {
        return DetailList;
    }

    public String getEntityID() {
        return EntityID;
    }

    public void setEntityID(String entityID) {
        EntityID = entityID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        ID = value;
    }

    public String getTriggerDeleteEvent() {
        return TriggerDeleteEvent;
    }

    public void setTriggerDeleteEvent(String triggerDeleteEvent) {
        TriggerDeleteEvent = triggerDeleteEvent;
    }

    public void setType(String type) {
        Type = type;
    }
}
