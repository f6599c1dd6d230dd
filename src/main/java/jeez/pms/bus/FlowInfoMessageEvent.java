package jeez.pms.bus;

import java.util.ArrayList;

import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.FlowInfoDetails;

/**
 * Carries one flow-info value item and its detail list, plus a type, position, info name and
 * entity id, as a message.
 */
public class FlowInfoMessageEvent {
    public int Type;
    public int Position;
    public FlowInfoContentValue ValueItem;
    public ArrayList<FlowInfoDetails> DetailsList;
    public String InfoName;
    public  String EntityID;

    public FlowInfoMessageEvent(int type, int position, FlowInfoContentValue valueItem, ArrayList<FlowInfoDetails> detailsList, String infoName, String entityID) {
        Type = type;
        Position = position;
        ValueItem = valueItem;
        // The list reference is stored as passed, so any change to it is seen by both the sender
        // and the receiver.
        DetailsList = detailsList;
        InfoName = infoName;
        EntityID = entityID;
    }
}
