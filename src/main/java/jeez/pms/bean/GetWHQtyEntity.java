package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetWHQtyEntity", strict = false)
public class GetWHQtyEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "MaterialID", required = false)
    private int MaterialID;
    @Element(name = "Quantity", required = false)
    private float Quantity;

    public int getMaterialID() {
        return MaterialID;
    }

    public float getQuantity() {
        return Quantity;
    }
}
