package jeez.pms.bean.material;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Materials", strict = false)
public class Materials implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Material", inline = true, required = false)
    private List<Material> Materials;

    public List<Material> getMaterials() {
        return Materials;
    }

    public void setMaterials(List<Material> materials) {
        Materials = materials;
    }
}
