package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LicenseBorrows", strict = false)
public class LicenseBorrows implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "CertificationInfo", inline = true, required = false)
    private List<LicenseBorrow> List;

    public List<LicenseBorrow> getList() {
        return List;
    }
}
