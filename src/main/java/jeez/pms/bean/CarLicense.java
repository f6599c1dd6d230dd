package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CarLicense", strict = false)
public class CarLicense implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "ID", required = false)
    private int ID;
    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "DriverID", required = false)
    private int DriverID;
    @Element(name = "Driver", required = false)
    private String Driver;
    @Element(name = "BeforeUse", required = false)
    private String BeforeUse;
    @Element(name = "Mileage", required = false)
    private String Mileage;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public int getDriverID() {
        return DriverID;
    }

    public String getDriver() {
        return Driver;
    }

    public String getBeforeUse() {
        return BeforeUse;
    }

    public String getMileage() {
        return Mileage;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setDriverID(int driverID) {
        DriverID = driverID;
    }

    public void setDriver(String driver) {
        Driver = driver;
    }

    public void setBeforeUse(String beforeUse) {
        BeforeUse = beforeUse;
    }

    public void setMileage(String mileage) {
        Mileage = mileage;
    }
}
