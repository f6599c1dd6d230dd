/*
 * Describes one equipment part that Simple XML reads from a Fitting element and that Android
 * passes between components as a Parcelable. Every data field is mapped to an XML element except
 * type, which never appears in XML and only travels through the parcel or setType. The Parcel
 * constructor and writeToParcel handle the same fields in the same order, because parcel values
 * are read back by position. An instance made with the no-argument constructor starts with an
 * empty name and with the ID and change-cycle fields set to "0".
 */
package jeez.pms.bean.parts;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Fitting")
public class Fitting implements Parcelable {
    /**
     * Same text as the root element name, kept as a public constant.
     */
    public static final String FITTING = "Fitting";

    public static final int TYPE_ORIGIN = 0;//表示本项目文件中原先a传递过来的数据
    public static final int TYPE_ADD_SELF = 1;//表示app内部新增加的数据
    public static final int TYPE_EDIT = 2;//表示app内部编辑过的数据(包括TYPE_ORIGIN的编辑和TYPE_ADD_SELF的编辑)

    /**
     * Name, the IDs and the change cycle start with values, so a newly built part does not carry
     * null in them until a setter or the parcel puts one there.
     */
    @Element(name = "Name", required = false)
    private String name = "";

    @Element(name = "EquipmentTypeID", required = false)
    private String equipmentTypeId = "0";

    @Element(name = "DDUseStatusID", required = false)
    private String dDUseStatusID = "0";

    @Element(name = "EquipmentLevelID", required = false)
    private String equipmentLevelID = "0";

    @Element(name = "ChangeCycle", required = false)
    private String changeCycle = "0";

    @Element(name = "FittingsID", required = false)
    private String fittingsID = "0";

    /**
     * No annotation, so this value is neither read from nor written to XML; it starts as TYPE_EDIT
     * and changes only through setType or the parcel.
     */
    private int type = TYPE_EDIT;//表示原先默认属于修改状态


    @Element(name = "Number", required = false)
    private String number;

    /**
     * An int, so a missing Count element leaves 0 rather than null.
     */
    @Element(name = "Count", required = false)
    private int count;//配件数量

    @Element(name = "EquipmentTypeName", required = false)
    private String equipmentTypeName;//配件分类

    @Element(name = "Unit", required = false)
    private String unit;//单位

    /**
     * Element names are case-sensitive, so the lowercase model, factory and argu tags must match
     * the XML exactly.
     */
    @Element(name = "model", required = false)
    private String model;//型号



    @Element(name = "DDUseStatusName", required = false)
    private String dDUseStatusName;

    @Element(name = "EquipmentLevelName", required = false)
    private String equipmentLevelName;//配件等级

    @Element(name = "Location", required = false)
    private String location;//部位

    @Element(name = "factory", required = false)
    private String factory;//厂家

    /**
     * Kept as raw text; no date format is parsed or checked here.
     */
    @Element(name = "InstallDate", required = false)
    private String installDate;//安装日期

    @Element(name = "CycleUnitID", required = false)
    private String cycleUnitID;

    @Element(name = "CycleUnitName", required = false)
    private String cycleUnitName;

    @Element(name = "argu", required = false)
    private String argu;//质保期



    @Element(name = "Description", required = false)
    private String description;//备注


    /**
     * Simple XML needs this no-argument constructor to create the object before it fills fields
     * from XML; the field initializers supply the defaults.
     */
    public Fitting() {

    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so any new field must be added
     * at the same position in both, or every later value lands in the wrong field. Parcel values,
     * including nulls, replace the field defaults.
     */
    protected Fitting(Parcel in) {
        number = in.readString();
        name = in.readString();
        count = in.readInt();
        equipmentTypeId = in.readString();
        equipmentTypeName = in.readString();
        unit = in.readString();
        model = in.readString();
        dDUseStatusID = in.readString();
        dDUseStatusName = in.readString();
        equipmentLevelID = in.readString();
        equipmentLevelName = in.readString();
        location = in.readString();
        factory = in.readString();
        installDate = in.readString();
        changeCycle = in.readString();
        cycleUnitID = in.readString();
        cycleUnitName = in.readString();
        argu = in.readString();
        description = in.readString();
        fittingsID = in.readString();
        type = in.readInt();
    }

    /**
     * Android uses this to rebuild a Fitting, or an array of them, from a parcel; each Parcelable
     * class needs it.
     */
    public static final Creator<Fitting> CREATOR = new Creator<Fitting>() {
        @Override
        public Fitting createFromParcel(Parcel in) {
            return new Fitting(in);
        }

        @Override
        public Fitting[] newArray(int size) {
            return new Fitting[size];
        }
    };

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getEquipmentTypeId() {
        return equipmentTypeId;
    }

    public void setEquipmentTypeId(String equipmentTypeId) {
        this.equipmentTypeId = equipmentTypeId;
    }

    public String getEquipmentTypeName() {
        return equipmentTypeName;
    }

    public void setEquipmentTypeName(String equipmentTypeName) {
        this.equipmentTypeName = equipmentTypeName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getdDUseStatusID() {
        return dDUseStatusID;
    }

    public void setdDUseStatusID(String dDUseStatusID) {
        this.dDUseStatusID = dDUseStatusID;
    }

    public String getdDUseStatusName() {
        return dDUseStatusName;
    }

    public void setdDUseStatusName(String dDUseStatusName) {
        this.dDUseStatusName = dDUseStatusName;
    }

    public String getEquipmentLevelID() {
        return equipmentLevelID;
    }

    public void setEquipmentLevelID(String equipmentLevelID) {
        this.equipmentLevelID = equipmentLevelID;
    }

    public String getEquipmentLevelName() {
        return equipmentLevelName;
    }

    public void setEquipmentLevelName(String equipmentLevelName) {
        this.equipmentLevelName = equipmentLevelName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public String getChangeCycle() {
        return changeCycle;
    }

    public void setChangeCycle(String changeCycle) {
        this.changeCycle = changeCycle;
    }

    public String getCycleUnitID() {
        return cycleUnitID;
    }

    public void setCycleUnitID(String cycleUnitID) {
        this.cycleUnitID = cycleUnitID;
    }

    public String getArgu() {
        return argu;
    }

    public void setArgu(String argu) {
        this.argu = argu;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFittingsID() {
        return fittingsID;
    }

    public void setFittingsID(String fittingsID) {
        this.fittingsID = fittingsID;
    }

    public int getType() {
        return type;
    }

    /**
     * Expects one of the TYPE_ constants, but any int is stored as given.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getCycleUnitName() {
        return cycleUnitName;
    }

    public void setCycleUnitName(String cycleUnitName) {
        this.cycleUnitName = cycleUnitName;
    }

    /**
     * The flags argument is ignored. The order of these writes defines the parcel layout that the
     * Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(number);
        parcel.writeString(name);
        parcel.writeInt(count);
        parcel.writeString(equipmentTypeId);
        parcel.writeString(equipmentTypeName);
        parcel.writeString(unit);
        parcel.writeString(model);
        parcel.writeString(dDUseStatusID);
        parcel.writeString(dDUseStatusName);
        parcel.writeString(equipmentLevelID);
        parcel.writeString(equipmentLevelName);
        parcel.writeString(location);
        parcel.writeString(factory);
        parcel.writeString(installDate);
        parcel.writeString(changeCycle);
        parcel.writeString(cycleUnitID);
        parcel.writeString(cycleUnitName);
        parcel.writeString(argu);
        parcel.writeString(description);
        parcel.writeString(fittingsID);
        // type goes last, matching the final read in the Parcel constructor.
        parcel.writeInt(type);
    }

    /**
     * 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
