/*
 * Holds one meter record that Simple XML reads from or writes to an element named Mt, plus extra
 * fields that exist only in memory. Every @Element field is optional. A missing element leaves the
 * field at its initial value: 0 for numbers, null for the plain strings, and an empty string for
 * the J, F, P and G string variants and Multiple. Fields without @Element sit outside the XML
 * mapping and are filled only through their setters. Two pairs of accessors read and write the
 * same fields, so whichever pair a caller uses, both pairs always agree.
 */
package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * MeterListItem and MeterListItemJ use the same root name Mt, so one element can be bound to any
 * of the three classes. Which values end up populated depends on the class the caller passes to
 * the serializer.
 */
@Root(name = "Mt")
public class MeterList {
    /**
     * Bound to element BoxID. An absent element leaves 0, which cannot be told apart from an
     * explicit 0 in the XML.
     */
    @Element(name = "BoxID", required = false)
    private int BoxID;
    /**
     * No, Name, Date, Msg, Type, HouseID and the three Box strings have no initializer, so their
     * getters return null when the element is missing. This differs from the suffixed strings
     * further down, which start as empty strings.
     */
    @Element(name = "No", required = false)
    private String No;
    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "Date", required = false)
    private String Date;
    /**
     * Num, MP, WR and PP are primitive doubles. Their element text must parse as a number for
     * reading to succeed, and a missing element yields 0.
     */
    @Element(name = "Num", required = false)
    private double Num;
    @Element(name = "MP", required = false)
    private double MP;
    @Element(name = "WR", required = false)
    private double WR;
    @Element(name = "PP", required = false)
    private double PP;
    /**
     * A plain int. An absent Flag element reads as 0.
     */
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
     * Element name isPub matches the field name exactly, lower-case i included. Two accessor pairs
     * below, getIsPub/setIsPub and isPub/setPub, both go through this one field.
     */
    @Element(name = "isPub", required = false)
    private int isPub;
    @Element(name = "BoxIndex", required = false)
    private int BoxIndex;
    /**
     * The J, F, P and G variants of No start as "". A missing element therefore gives callers an
     * empty string rather than null, unless a setter later stores null.
     */
    @Element(name = "NoJ", required = false)
    private String NoJ="";
    @Element(name = "NoF", required = false)
    private String NoF="";
    @Element(name = "NoP", required = false)
    private String NoP="";
    @Element(name = "NoG", required = false)
    private String NoG="";

    /**
     * Same empty-string default as the No variants, so absent Name variants read as "".
     */
    @Element(name = "NameJ", required = false)
    private String NameJ="";
    @Element(name = "NameF", required = false)
    private String NameF="";
    @Element(name = "NameP", required = false)
    private String NameP="";
    @Element(name = "NameG", required = false)
    private String NameG="";

    /**
     * Date variants are kept as raw text with an empty-string default. No parsing or format check
     * happens in this class.
     */
    @Element(name = "DateJ", required = false)
    private String DateJ="";
    @Element(name = "DateF", required = false)
    private String DateF="";
    @Element(name = "DateP", required = false)
    private String DateP="";
    @Element(name = "DateG", required = false)
    private String DateG="";

    /**
     * The explicit 0 initializers equal the Java default for double. As with Num, an absent
     * element and an element holding 0 look the same.
     */
    @Element(name = "NumJ", required = false)
    private double NumJ=0;
    @Element(name = "NumF", required = false)
    private double NumF=0;
    @Element(name = "NumP", required = false)
    private double NumP=0;
    @Element(name = "NumG", required = false)
    private double NumG=0;

    /**
     * MV is the unsuffixed value, even though it sits among the suffixed groups; it is read and
     * written through getMV/setMV. Its MVJ to MVG variants follow the PP group further down.
     */
    @Element(name = "MV", required = false)
    private double MV=0;
    @Element(name = "MPJ", required = false)
    private double MPJ=0;
    @Element(name = "MPF", required = false)
    private double MPF=0;
    @Element(name = "MPP", required = false)
    private double MPP=0;
    @Element(name = "MPG", required = false)
    private double MPG=0;
    @Element(name = "PPJ", required = false)
    private double PPJ=0;
    @Element(name = "PPF", required = false)
    private double PPF=0;
    @Element(name = "PPP", required = false)
    private double PPP=0;
    @Element(name = "PPG", required = false)
    private double PPG=0;

    @Element(name = "MVJ", required = false)
    private double MVJ=0;
    @Element(name = "MVF", required = false)
    private double MVF=0;
    @Element(name = "MVP", required = false)
    private double MVP=0;
    @Element(name = "MVG", required = false)
    private double MVG=0;
    @Element(name = "WRJ", required = false)
    private double WRJ=0;
    @Element(name = "WRF", required = false)
    private double WRF=0;
    @Element(name = "WRP", required = false)
    private double WRP=0;
    @Element(name = "WRG", required = false)
    private double WRG=0;

    /**
     * Multiple is kept as a string rather than a number, and reads as "" when its element is
     * absent.
     */
    @Element(name = "Multiple", required = false)
    private String Multiple="";

    /**
     * Bound to element MeterIndex, which is separate from BoxIndex above. It stays 0 when absent.
     */
    @Element(name = "MeterIndex", required = false)
    private int MeterIndex=0;

    private String shortNum;

    /**
     * Accessors are direct field reads and writes with no validation or trimming. Passing null to
     * a suffixed-string setter replaces its empty-string default.
     */
    public String getNameJ() {
        return NameJ;
    }

    public void setNameJ(String nameJ) {
        NameJ = nameJ;
    }

    public String getNameF() {
        return NameF;
    }

    public void setNameF(String nameF) {
        NameF = nameF;
    }

    public String getNameP() {
        return NameP;
    }

    public void setNameP(String nameP) {
        NameP = nameP;
    }

    public String getNameG() {
        return NameG;
    }

    public void setNameG(String nameG) {
        NameG = nameG;
    }

    /**
     * The PP, MV, WR and MP setters assign through this. because each parameter has exactly the
     * field's name. Without the prefix, the assignment would write the parameter back to itself
     * and leave the field unchanged.
     */
    public double getPPJ() {
        return PPJ;
    }

    public void setPPJ(double PPJ) {
        this.PPJ = PPJ;
    }

    public double getPPF() {
        return PPF;
    }

    public void setPPF(double PPF) {
        this.PPF = PPF;
    }

    public double getPPP() {
        return PPP;
    }

    public void setPPP(double PPP) {
        this.PPP = PPP;
    }

    public double getPPG() {
        return PPG;
    }

    public void setPPG(double PPG) {
        this.PPG = PPG;
    }

    public double getMVJ() {
        return MVJ;
    }

    public void setMVJ(double MVJ) {
        this.MVJ = MVJ;
    }

    public double getMVF() {
        return MVF;
    }

    public void setMVF(double MVF) {
        this.MVF = MVF;
    }

    public double getMVP() {
        return MVP;
    }

    public void setMVP(double MVP) {
        this.MVP = MVP;
    }

    public double getMVG() {
        return MVG;
    }

    public void setMVG(double MVG) {
        this.MVG = MVG;
    }

    public double getWRJ() {
        return WRJ;
    }

    public void setWRJ(double WRJ) {
        this.WRJ = WRJ;
    }

    public double getWRF() {
        return WRF;
    }

    public void setWRF(double WRF) {
        this.WRF = WRF;
    }

    public double getWRP() {
        return WRP;
    }

    public void setWRP(double WRP) {
        this.WRP = WRP;
    }

    public double getWRG() {
        return WRG;
    }

    public void setWRG(double WRG) {
        this.WRG = WRG;
    }

    /**
     * Returns whatever the XML or setNoJ supplied, or "" if neither did.
     */
    public String getNoJ() {
        return NoJ;
    }

    public void setNoJ(String noJ) {
        NoJ = noJ;
    }

    public String getNoF() {
        return NoF;
    }

    public void setNoF(String noF) {
        NoF = noF;
    }

    public String getNoP() {
        return NoP;
    }

    public void setNoP(String noP) {
        NoP = noP;
    }

    public String getNoG() {
        return NoG;
    }

    public void setNoG(String noG) {
        NoG = noG;
    }

    public String getDateJ() {
        return DateJ;
    }

    public void setDateJ(String dateJ) {
        DateJ = dateJ;
    }

    public String getDateF() {
        return DateF;
    }

    public void setDateF(String dateF) {
        DateF = dateF;
    }

    public String getDateP() {
        return DateP;
    }

    public void setDateP(String dateP) {
        DateP = dateP;
    }

    public String getDateG() {
        return DateG;
    }

    public void setDateG(String dateG) {
        DateG = dateG;
    }

    /**
     * Returns 0 both when the NumJ element was absent and when it held 0.
     */
    public double getNumJ() {
        return NumJ;
    }

    public void setNumJ(double numJ) {
        NumJ = numJ;
    }

    public double getNumF() {
        return NumF;
    }

    public void setNumF(double numF) {
        NumF = numF;
    }

    public double getNumP() {
        return NumP;
    }

    public void setNumP(double numP) {
        NumP = numP;
    }

    public double getNumG() {
        return NumG;
    }

    public void setNumG(double numG) {
        NumG = numG;
    }

    public double getMPJ() {
        return MPJ;
    }

    public void setMPJ(double MPJ) {
        this.MPJ = MPJ;
    }

    public double getMPF() {
        return MPF;
    }

    public void setMPF(double MPF) {
        this.MPF = MPF;
    }

    public double getMPP() {
        return MPP;
    }

    public void setMPP(double MPP) {
        this.MPP = MPP;
    }

    public double getMPG() {
        return MPG;
    }

    public void setMPG(double MPG) {
        this.MPG = MPG;
    }

    /**
     * getIsPub and isPub() return the same int, and setIsPub and setPub write the same field, so a
     * value set through one pair is read back through the other.
     */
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
    /**
     * LastCount and LastLastCount each come in an unsuffixed form and J, F, P, G forms, matching
     * the suffixed reading groups above. This class never derives or compares them, so callers
     * fill each one through its setter.
     */
    private double LastCount;
    private double LastCountJ;
    private double LastCountF;
    private double LastCountP;
    private double LastCountG;

    private double LastLastCount;
    private double LastLastCountJ;
    private double LastLastCountF;
    private double LastLastCountP;
    private double LastLastCountG;

    /**
     * Stored and returned unchanged. The class performs no calculation with it.
     */
    private double AbnormalRatio;

    /**
     * IsF, IsP, IsG and IsJ are ints starting at 0, not booleans. Their accessors use the get/set
     * form and are not part of the XML.
     */
    private int IsF=0;
    private int IsP=0;
    private int IsG=0;
    private int IsJ=0;

    /**
     * isDone/setDone and isIsDone/setIsDone both use the IsDone field, so either pair observes the
     * other's writes.
     */
    public boolean isDone() {
        return IsDone;
    }

    public void setDone(boolean done) {
        IsDone = done;
    }

    public double getLastCountJ() {
        return LastCountJ;
    }

    public void setLastCountJ(double lastCountJ) {
        LastCountJ = lastCountJ;
    }

    public double getLastCountF() {
        return LastCountF;
    }

    public void setLastCountF(double lastCountF) {
        LastCountF = lastCountF;
    }

    public double getLastCountP() {
        return LastCountP;
    }

    public void setLastCountP(double lastCountP) {
        LastCountP = lastCountP;
    }

    public double getLastCountG() {
        return LastCountG;
    }

    public void setLastCountG(double lastCountG) {
        LastCountG = lastCountG;
    }

    public double getLastLastCountJ() {
        return LastLastCountJ;
    }

    public void setLastLastCountJ(double lastLastCountJ) {
        LastLastCountJ = lastLastCountJ;
    }

    public double getLastLastCountF() {
        return LastLastCountF;
    }

    public void setLastLastCountF(double lastLastCountF) {
        LastLastCountF = lastLastCountF;
    }

    public double getLastLastCountP() {
        return LastLastCountP;
    }

    public void setLastLastCountP(double lastLastCountP) {
        LastLastCountP = lastLastCountP;
    }

    public double getLastLastCountG() {
        return LastLastCountG;
    }

    public void setLastLastCountG(double lastLastCountG) {
        LastLastCountG = lastLastCountG;
    }

    public int getIsF() {
        return IsF;
    }

    public void setIsF(int isF) {
        IsF = isF;
    }

    public int getIsP() {
        return IsP;
    }

    public void setIsP(int isP) {
        IsP = isP;
    }

    public int getIsG() {
        return IsG;
    }

    public void setIsG(int isG) {
        IsG = isG;
    }

    public int getIsJ() {
        return IsJ;
    }

    public void setIsJ(int isJ) {
        IsJ = isJ;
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
     * Despite the is prefix, this returns the int field, not a boolean. It is the same value
     * getIsPub returns.
     */
    public int isPub() {
        return isPub;
    }

    /**
     * Writes the same field as setIsPub.
     */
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

    /**
     * Reads the value bound to element MeterIndex, or 0 when that element was absent.
     */
    public int getMeterIndex() {
        return MeterIndex;
    }

    public void setMeterIndex(int meterIndex) {
        MeterIndex = meterIndex;
    }

    /**
     * Returns null unless setShortNum has been called, because nothing in the XML fills this
     * field.
     */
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

    /**
     * In-memory flag that defaults to false and is not serialized.
     */
    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean save) {
        isSave = save;
    }

    /**
     * id is not filled from any XML element and is 0 until setId is called. It is separate from
     * BoxID and HouseID.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Second read accessor over IsDone, returning the same value as isDone().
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

    public double getAbnormalRatio() {
        return AbnormalRatio;
    }

    public void setAbnormalRatio(double abnormalRatio) {
        AbnormalRatio = abnormalRatio;
    }

    /**
     * Returns the Multiple text as received, or "" when the element was absent.
     */
    public String getMultiple() {
        return Multiple;
    }

    public void setMultiple(String multiple) {
        Multiple = multiple;
    }
}
