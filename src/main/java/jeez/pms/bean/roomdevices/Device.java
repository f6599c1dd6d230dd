package jeez.pms.bean.roomdevices;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "T", strict = false)
public class Device implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Pinpai", required = false)
    private String Pinpai;
    @Element(name = "Leibie", required = false)
    private String Leibie;
    @Element(name = "Chanquan", required = false)
    private String Chanquan;
    @Element(name = "Number", required = false)
    private String Number;
    @Element(name = "Name", required = false)
    private String Name;

    public String getPinpai() {
        return Pinpai;
    }

    public String getLeibie() {
        return Leibie;
    }

    public String getChanquan() {
        return Chanquan;
    }

    public String getNumber() {
        return Number;
    }

    public String getName() {
        return Name;
    }
}
