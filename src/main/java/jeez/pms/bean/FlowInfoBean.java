/*
 * Holds one flow information block in memory: a name, an entity id, a list of ContentValue entries
 * and a list of FlowInfoDetails rows. It has no XML annotations and supports only Java
 * serialization.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlowInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String infoName;
    /**
     * Both lists start empty, so their getters return a non-null list until a setter replaces it.
     */
    private List<ContentValue> infolist = new ArrayList<ContentValue>();
    private  List<FlowInfoDetails> detailsList=new ArrayList<FlowInfoDetails>();
    private String EntityID;


    public String getInfoName() {
        return infoName;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }


    public List<ContentValue> getInfolist() {
        return infolist;
    }

    public void setInfolist(List<ContentValue> infolist) {
        this.infolist = infolist;
    }

    public List<FlowInfoDetails> getDetailsList() {
        return detailsList;
    }

    public void setDetailsList(List<FlowInfoDetails> detailsList) {
        this.detailsList = detailsList;
    }

    public String getEntityID() {
        return EntityID;
    }

    public void setEntityID(String entityID) {
        EntityID = entityID;
    }
}
