/*
 * Holds one meter reading entry: a base meter plus four parallel sets marked by the suffixes J, F,
 * P and G, each with its own number, name, current count and last count. It also carries a box id,
 * read and save times, a description, an IsPub value and attached files. Unlike the other beans it
 * has no XML or JSON annotations, so Simple XML does not bind it and Gson would use the field
 * names as keys.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

public class MeterEntity implements Serializable {

    /**
     * kId is an int that stays 0 until setkId runs.
     */
    private int kId;
    /**
     * The LastCount fields start as null, while the suffixed MeterNo, CurCount and MeterName
     * fields start as empty strings. Code reading a previous count must therefore check for null.
     */
    private String LastCount  ;
    private String LastCountJ  ;
    private String LastCountF  ;
    private String LastCountP  ;
    private String LastCountG  ;
    public String getLastCount() {
        return LastCount;
    }

    public void setLastCount(String lastCount) {
        LastCount = lastCount;
    }

    public String getLastCountJ() {
        return LastCountJ;
    }

    public void setLastCountJ(String lastCountJ) {
        LastCountJ = lastCountJ;
    }

    public String getLastCountF() {
        return LastCountF;
    }

    public void setLastCountF(String lastCountF) {
        LastCountF = lastCountF;
    }

    public String getLastCountP() {
        return LastCountP;
    }

    public void setLastCountP(String lastCountP) {
        LastCountP = lastCountP;
    }

    public String getLastCountG() {
        return LastCountG;
    }

    public void setLastCountG(String lastCountG) {
        LastCountG = lastCountG;
    }

    /**
     * The base meter's MeterName, MeterNo and CurCount start as null, unlike their suffixed
     * counterparts.
     */
    private String MeterName  ;
    private String MeterNo  ;
    /**
     * Counts are held as strings, so nothing here checks that they are numeric or that a current
     * count is not below the last one.
     */
    private String CurCount  ;
    private String saveTime;
    private String ReadDate;
    /**
     * IsPub is an int rather than a boolean and starts at 0.
     */
    private int IsPub ;
    /**
     * BoxID starts as an empty string rather than null.
     */
    private String BoxID = "";
    private String Des;
    /**
     * Each suffix set J, F, P and G has its own number and current count, and all of them start as
     * empty strings rather than null.
     */
    private String MeterNoJ = "";
    private String CurCountJ = "";

    private String MeterNoF = "";
    private String CurCountF = "";

    private String MeterNoP = "";
    private String CurCountP = "";

    private String MeterNoG = "";
    private String CurCountG = "";

    public String getBoxID() {
        return BoxID;
    }

    public void setBoxID(String boxID) {
        BoxID = boxID;
    }

    /**
     * The suffixed meter names also start as empty strings, matching their numbers and counts.
     */
    private String MeterNameJ = "";
    private String MeterNameF = "";
    private String MeterNameP = "";
    private String MeterNameG = "";


    public String getMeterNameJ() {
        return MeterNameJ;
    }

    public void setMeterNameJ(String meterNameJ) {
        MeterNameJ = meterNameJ;
    }

    public String getMeterNameF() {
        return MeterNameF;
    }

    public void setMeterNameF(String meterNameF) {
        MeterNameF = meterNameF;
    }

    public String getMeterNameP() {
        return MeterNameP;
    }

    public void setMeterNameP(String meterNameP) {
        MeterNameP = meterNameP;
    }

    public String getMeterNameG() {
        return MeterNameG;
    }

    public void setMeterNameG(String meterNameG) {
        MeterNameG = meterNameG;
    }

    public void setIsPub(int isPub) {
        IsPub = isPub;
    }

    public int getIsPub() {
        return IsPub;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }

    public String getMeterNo() {
        return MeterNo;
    }

    public void setMeterNo(String meterNo) {
        MeterNo = meterNo;
    }

    public String getCurCount() {
        return CurCount;
    }

    public void setCurCount(String curCount) {
        CurCount = curCount;
    }

    public String getReadDate() {
        return ReadDate;
    }

    public void setReadDate(String readDate) {
        ReadDate = readDate;
    }

    public int getkId() {
        return kId;
    }

    public void setkId(int kId) {
        this.kId = kId;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public String getMeterName() {
        return MeterName;
    }

    public void setMeterName(String meterName) {
        MeterName = meterName;
    }

    public String getMeterNoJ() {
        return MeterNoJ;
    }

    public void setMeterNoJ(String meterNoJ) {
        MeterNoJ = meterNoJ;
    }

    public String getCurCountJ() {
        return CurCountJ;
    }

    public void setCurCountJ(String curCountJ) {
        CurCountJ = curCountJ;
    }

    public String getMeterNoF() {
        return MeterNoF;
    }

    public void setMeterNoF(String meterNoF) {
        MeterNoF = meterNoF;
    }

    public String getCurCountF() {
        return CurCountF;
    }

    public void setCurCountF(String curCountF) {
        CurCountF = curCountF;
    }

    public String getMeterNoP() {
        return MeterNoP;
    }

    public void setMeterNoP(String meterNoP) {
        MeterNoP = meterNoP;
    }

    public String getCurCountP() {
        return CurCountP;
    }

    public void setCurCountP(String curCountP) {
        CurCountP = curCountP;
    }

    public String getMeterNoG() {
        return MeterNoG;
    }

    public void setMeterNoG(String meterNoG) {
        MeterNoG = meterNoG;
    }

    public String getCurCountG() {
        return CurCountG;
    }

    public void setCurCountG(String curCountG) {
        CurCountG = curCountG;
    }

    /**
     * acList has no default and stays null until setAcList runs.
     */
    private List<Accessory> acList ;

    public List<Accessory> getAcList() {
        return acList;
    }

    public void setAcList(List<Accessory> acList) {
        this.acList = acList;
    }
}
