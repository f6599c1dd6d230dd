package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CheckWorks", strict = false)
public class CheckWorks implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Data", inline = true, required = false)
    private List<CheckWork> List;

    public List<CheckWork> getList() {
        return List;
    }
}
