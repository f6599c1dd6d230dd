package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CustomerHouse", strict = false)
public class CustomerHouse implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "BuildName", required = false)
    private String BuildName;
    @Element(name = "HouseNum", required = false)
    private String HouseNum;

    public String getBuildName() {
        return BuildName;
    }

    public String getHouseNum() {
        return HouseNum;
    }
}
