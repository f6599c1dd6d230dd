/*
 * Carries a flow-info detail list along with a type code, list position, view id and info name as
 * a message. All fields are public and are set once in the constructor.
 */
package jeez.pms.bus;

import java.util.List;

import jeez.pms.bean.FlowInfoDetails;

public class FlowInfoDetailMessageEvent {
    public int Type;
    public int Position;
    public int ViewID;
    public List<FlowInfoDetails> DetailsList;
    public String InfoName;

    public FlowInfoDetailMessageEvent(int type, int position, int viewID, List<FlowInfoDetails> detailsList, String infoName) {
        Type = type;
        Position = position;
        ViewID = viewID;
        DetailsList = detailsList;
        InfoName = infoName;
    }
}
