package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "BussinessRooms", strict = false)
public class BussinessRooms implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "BussinessRoom", inline = true, required = false)
    private List<BussinessRoom> List;

    public List<BussinessRoom> getList() {
        return List;
    }

    public void setList(List<BussinessRoom> list) {
        List = list;
    }
}
