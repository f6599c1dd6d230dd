package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "FeeBeforeItemBean", strict = false)
public class FeeBeforeItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "HouseNumber", required = false)
    private String HouseNumber;
    @Element(name = "TollItemName", required = false)
    private String TollItemName;
    @Element(name = "BalanceAmount", required = false)
    private String BalanceAmount;

    public String getHouseNumber() {
        return HouseNumber;
    }

    public String getTollItemName() {
        return TollItemName;
    }

    public String getBalanceAmount() {
        return BalanceAmount;
    }
}
