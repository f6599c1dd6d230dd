/*
 * Serializable wrapper for a list of BillPeriodType records; the list stays null until
 * setTypeLists is called.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

public class BillPeriodTypes implements Serializable{


    private List<BillPeriodType> TypeLists;



    public List<BillPeriodType> getTypeLists() {
        return TypeLists;
    }

    public void setTypeLists(List<BillPeriodType> typeLists) {
        TypeLists = typeLists;
    }
}
