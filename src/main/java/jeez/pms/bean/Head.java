package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Head", strict = false)
public class Head implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Updatetime", required = false)
    private String Updatetime;
    @Element(name = "Picdata", required = false)
    private String Picdata;

    public String getUpdatetime() {
        return Updatetime;
    }

    public String getPicdata() {
        return Picdata;
    }
}
