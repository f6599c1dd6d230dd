/*
 * Maps one Item element describing a device into typed fields via Simple XML, and adds a
 * client-side isAddNew flag that the XML never carries. Several fields take element names that
 * differ from their own, so the annotation, not the field name, decides what is read.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item")
public class DeviceDetailItemBean implements Serializable {

    public int getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(int deviceID) {
        DeviceID = deviceID;
    }

    /**
     * Comes from the element ID, so 0 means the element was either absent or sent as 0.
     */
    @Element(name = "ID", required = false)
    private int DeviceID;

    /**
     * Name is filled from DeviceName, Specification below from Guige and Model from Type; keep
     * these annotation names if a field is renamed.
     */
    @Element(name = "DeviceName", required = false)
    private String Name;

    @Element(name = "Number", required = false)
    private String Number;

    @Element(name = "TypeName", required = false)
    private String TypeName;

    /**
     * TypeID is filled from EquipmentTypeID and stays 0 when that element is absent.
     */
    @Element(name = "EquipmentTypeID", required = false)
    private int TypeID;

    @Element(name = "Guige", required = false)
    private String Specification;

    @Element(name = "Type", required = false)
    private String Model;

    @Element(name = "Description", required = false)
    private String Description;

    /**
     * Carries no annotation, so Simple XML neither reads nor writes it; it changes only through
     * setAddNew and still travels with Java serialization.
     */
    private boolean isAddNew = false;// 是否是新增的Detail数据

    public boolean isAddNew() {
        return isAddNew;
    }

    public void setAddNew(boolean addNew) {
        isAddNew = addNew;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int typeID) {
        TypeID = typeID;
    }

    public String getSpecification() {
        return Specification;
    }

    public void setSpecification(String specification) {
        Specification = specification;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
