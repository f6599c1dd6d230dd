package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LicenseReturns", strict = false)
public class LicenseReturns implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "LicenseReturn", inline = true, required = false)
    private List<LicenseReturn> List;

    public List<LicenseReturn> getList() {
        return List;
    }
}
