/*
 * Holds one free inspection record: point item and equipment ids, scan type and date, description,
 * customer service id, image and standard lists, and a Voices object. Only voices carries a Simple
 * XML annotation, and the class has no @Root.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.Element;

public class FreeInspectionContentModel {
    /**
     * Exposed through getId and setId rather than under its own name.
     */
    private int _id;
    private int PointItemID;

    private int EquipmentID;
    /**
     * ScanType and the int ids stay 0 until set.
     */
    private int ScanType;

    private String ScanDate;

    private String Description;

    /**
     * images and Items have no initial value and stay null until their setters run.
     */
    private List<Accessory> images;
    private List<Standard> Items;
    private String CustomerServiceID;

    /**
     * The only annotated field, mapped to an optional Voices element. It is created eagerly, so
     * getVoices returns an object even before anything is set.
     */
    @Element(name = "Voices", required = false)
    private Voices voices=new Voices();

    public void setVoices(Voices voices) {
        this.voices = voices;
    }

    public Voices getVoices() {
        return voices;
    }

    public void setId(int _id){
        this._id=_id;
    }

    public int getId(){
        return _id;
    }

    public List<Accessory> getImages() {
        return images;
    }

    public void setImages(List<Accessory> images) {
        this.images = images;
    }

    public int getPointItemID() {
        return PointItemID;
    }

    public void setPointItemID(int PointItemID) {
        this.PointItemID = PointItemID;
    }

    public int getEquipmentID() {
        return EquipmentID;
    }

    public void setEquipmentID(int equipmentID) {
        EquipmentID = equipmentID;
    }

    public int getScanType() {
        return ScanType;
    }

    public void setScanType(int scanType) {
        ScanType = scanType;
    }

    public String getScanDate() {
        return ScanDate;
    }

    public void setScanDate(String scanDate) {
        ScanDate = scanDate;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public List<Standard> getItems() {
        return Items;
    }

    public void setItems(List<Standard> items) {
        Items = items;
    }


    public String getCustomerServiceID() {
        return CustomerServiceID;
    }

    public void setCustomerServiceID(String customerServiceID) {
        CustomerServiceID = customerServiceID;
    }
}
