package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Bluetoothdevice", strict = false)
public class Bluetoothdevice implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Address", required = false)
    private String Address;
    @Element(name = "DoorName", required = false)
    private String DoorName;
    @Element(name = "DoorModel", required = false)
    private int DoorModel;
    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "DoorNumber", required = false)
    private String DoorNumber;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDoorName() {
        return DoorName;
    }

    public void setDoorName(String doorName) {
        DoorName = doorName;
    }

    public int getDoorModel() {
        return DoorModel;
    }

    public void setDoorModel(int doorModel) {
        DoorModel = doorModel;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setDoorNumber(String doorNumber) {
        DoorNumber = doorNumber;
    }
}
