package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "EmployeeLocation", strict = false)
public class EmployeeLocation implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "OutID", required = false)
    private int OutID;
    @Element(name = "EmployeeID", required = false)
    private int EmployeeID;
    @Element(name = "Latitude", required = false)
    private double Latitude;
    @Element(name = "Longitude", required = false)
    private double Longitude;
    @Element(name = "Type", required = false)
    private int Type;

    public void setOutID(int outID) {
        OutID = outID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setType(int type) {
        Type = type;
    }
}
