package jeez.pms.bean.material;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MaterialListItem", strict = false)
public class MaterialListItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Quantity", required = false)
    private String Quantity;
    @Element(name = "MaterialID", required = false)
    private String MaterialID;
    @Element(name = "DetailId", required = false)
    private String DetailId;
    @Element(name = "BillNo", required = false)
    private String BillNo;
    @Element(name = "Price", required = false)
    private String Price;
    @Element(name = "Amount", required = false)
    private String Amount;
    @Element(name = "mNumber", required = false)
    private String mNumber;
    @Element(name = "mName", required = false)
    private String mName;
    @Element(name = "Model", required = false)
    private String Model;
    @Element(name = "pArea", required = false)
    private String pArea;
    @Element(name = "uName", required = false)
    private String uName;
    @Element(name = "uID", required = false)
    private String uID;
    @Element(name = "tID", required = false)
    private String tID;
    @Element(name = "FromMaterialBill", required = false)
    private boolean FromMaterialBill;

    public String getQuantity() {
        return Quantity;
    }

    public String getMaterialID() {
        return MaterialID;
    }

    public String getDetailId() {
        return DetailId;
    }

    public String getBillNo() {
        return BillNo;
    }

    public String getPrice() {
        return Price;
    }

    public String getAmount() {
        return Amount;
    }

    public String getmNumber() {
        return mNumber;
    }

    public String getmName() {
        return mName;
    }

    public String getModel() {
        return Model;
    }

    public String getpArea() {
        return pArea;
    }

    public String getuName() {
        return uName;
    }

    public String getuID() {
        return uID;
    }

    public String gettID() {
        return tID;
    }

    public boolean isFromMaterialBill() {
        return FromMaterialBill;
    }
}
