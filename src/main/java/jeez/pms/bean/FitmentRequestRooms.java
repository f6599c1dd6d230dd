/*
 * Wraps the Item rows of a House element as a list of FitmentRequestRoom.
 */
package jeez.pms.bean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "House")
public class FitmentRequestRooms  {


    /**
     * The list is inline, so each Item sits directly under House with no wrapper element. The list
     * starts empty rather than null.
     */
    @ElementList(inline = true,name = "Item",required = false)
    private List<FitmentRequestRoom> list=new ArrayList<FitmentRequestRoom>();

    public List<FitmentRequestRoom> getList() {
        return list;
    }

    public void setList(List<FitmentRequestRoom> list) {
        this.list = list;
    }



}
