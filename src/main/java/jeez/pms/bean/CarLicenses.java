package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CarLicenses", strict = false)
public class CarLicenses implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(inline = true, required = false, entry = "CarLicense")
    private List<CarLicense> list;

    public List<CarLicense> getList() {
        return list;
    }
}
