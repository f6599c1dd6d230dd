package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AnnounceAccessories", strict = false)
public class AnnounceAccessories implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Accessory", inline = true, required = false)
    private List<Accessory> Accessories;

    public List<Accessory> getAccessories() {
        return Accessories;
    }
}
