/*
 * Holds one Mt element read or written with Simple XML, carrying the basic reading fields without
 * the J, F, P and G variants, plus a nested SectionMT element. Unlike MeterList, its box id field
 * is bound to element MeterBoxId, so an element named BoxID is not mapped to it. Missing elements
 * leave numbers at 0, Multiple at an empty string, and the other strings and SectionMT at null.
 * Fields without @Element live only in memory, and the isPub and IsDone fields each have two
 * accessor pairs over one value.
 */
package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Shares the root name Mt with MeterList and MeterListItemJ. Element names inside differ, so the
 * same XML may fill different fields depending on the class it is bound to.
 */
@Root(name = "Mt")
public class MeterListItem {
    /**
     * The Java field and its accessors are named BoxID, but the XML element is MeterBoxId.
     * Changing either the field's binding or the element name in the data breaks this mapping.
     */
    @Element(name = "MeterBoxId", required = false)
    private int BoxID;
    @Element(name = "No", required = false)
    private String No;
    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "Date", required = false)
    private String Date;
    /**
     * A primitive double, so a missing Num element reads as 0 and non-numeric text makes reading
     * fail.
     */
    @Element(name = "Num", required = false)
    private double Num;
    @Element(name = "MP", required = false)
    private double MP;
    @Element(name = "WR", required = false)
    private double WR;
    @Element(name = "PP", required = false)
    private double PP;
    @Element(name = "Flag", required = false)
    private int Flag;
    @Element(name = "Msg", required = false)
    private String Msg;
    @Element(name = "Type", required = false)
    private String Type;
    @Element(name = "HouseID", required = false)
    private String HouseID;
    @Element(name = "BoxNumber", required = false)
    private String BoxNumber;
    @Element(name = "BoxName", required = false)
    private String BoxName;
    @Element(name = "BoxScanCode", required = false)
    private String BoxScanCode;
    /**
     * Two accessor pairs, getIsPub/setIsPub and isPub/setPub, read and write this one field.
     */
    @Element(name = "isPub", required = false)
    private int isPub;
    @Element(name = "BoxIndex", required = false)
    private int BoxIndex;

    /**
     * The explicit 0 equals the default for double, so an absent MV element gives 0.
     */
    @Element(name = "MV", required = false)
    private double MV=0;

    /**
     * Defaults to "" rather than null when its element is absent.
     */
    @Element(name = "Multiple", required = false)
    private String Multiple="";
    /**
     * The nested element is deserialized as a SectionMT object using that class's own mapping. It
     * is left null when absent, so callers of getSectionMT must handle null.
     */
    @Element(name = "SectionMT", required = false)
    private SectionMT SectionMT;

    /**
     * Not annotated, so it is not read from or written to XML. It is null until set.
     */
    private String shortNum;

    public int getIsPub() {
        return isPub;
    }

    public void setIsPub(int isPub) {
        this.isPub = isPub;
    }

    private int UserID;
    private boolean isSave;
    private int id;
    private boolean IsDone;
    private double LastCount;
    private double LastLastCount;
    private double AbnormalRatio;


    /**
     * isDone/setDone and isIsDone/setIsDone both use IsDone, so each pair sees the other's writes.
     */
    public boolean isDone() {
        return IsDone;
    }

    public void setDone(boolean done) {
        IsDone = done;
    }

    /**
     * Returns the nested object itself rather than a copy, so changes made through it show up in
     * this item.
     */
    public jeez.pms.bean.SectionMT getSectionMT() {
        return SectionMT;
    }

    public void setSectionMT(jeez.pms.bean.SectionMT sectionMT) {
        SectionMT = sectionMT;
    }

    public String getNo() {
        return No;
    }

    public void setNo(String no) {
        No = no;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public double getNum() {
        return Num;
    }

    public void setNum(double num) {
        Num = num;
    }

    public double getMP() {
        return MP;
    }

    public void setMP(double MP) {
        this.MP = MP;
    }

    public double getMV() {
        return MV;
    }

    public void setMV(double MV) {
        this.MV = MV;
    }

    public double getWR() {
        return WR;
    }

    public void setWR(double WR) {
        this.WR = WR;
    }

    /**
     * Returns the int isPub field, the same value as getIsPub.
     */
    public int isPub() {
        return isPub;
    }

    public void setPub(int pub) {
        isPub = pub;
    }

    public double getPP() {
        return PP;
    }

    public void setPP(double PP) {
        this.PP = PP;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getHouseID() {
        return HouseID;
    }

    public void setHouseID(String houseID) {
        HouseID = houseID;
    }

    /**
     * Returns the value bound to element MeterBoxId, or 0 if that element was missing.
     */
    public int getBoxID() {
        return BoxID;
    }

    public void setBoxID(int boxID) {
        BoxID = boxID;
    }

    public String getBoxNumber() {
        return BoxNumber;
    }

    public void setBoxNumber(String boxNumber) {
        BoxNumber = boxNumber;
    }

    public String getBoxName() {
        return BoxName;
    }

    public void setBoxName(String boxName) {
        BoxName = boxName;
    }

    public String getBoxScanCode() {
        return BoxScanCode;
    }

    public void setBoxScanCode(String boxScanCode) {
        BoxScanCode = boxScanCode;
    }

    public int getBoxIndex() {
        return BoxIndex;
    }

    public void setBoxIndex(int boxIndex) {
        BoxIndex = boxIndex;
    }

    public String getShortNum() {
        return shortNum;
    }

    public void setShortNum(String shortNum) {
        this.shortNum = shortNum;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean save) {
        isSave = save;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Second read accessor over IsDone, matching isDone().
     */
    public boolean isIsDone() {
        return IsDone;
    }

    public void setIsDone(boolean isDone) {
        IsDone = isDone;
    }

    public double getLastCount() {
        return LastCount;
    }

    public void setLastCount(double lastCount) {
        LastCount = lastCount;
    }

    public double getLastLastCount() {
        return LastLastCount;
    }

    public void setLastLastCount(double lastLastCount) {
        LastLastCount = lastLastCount;
    }

    /**
     * Stored and returned unchanged, with no calculation in this class.
     */
    public double getAbnormalRatio() {
        return AbnormalRatio;
    }

    public void setAbnormalRatio(double abnormalRatio) {
        AbnormalRatio = abnormalRatio;
    }

    public String getMultiple() {
        return Multiple;
    }

    public void setMultiple(String multiple) {
        Multiple = multiple;
    }
}
