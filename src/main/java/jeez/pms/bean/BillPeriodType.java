/*
 * A serializable record of a bill's period type, scanned bill id, house and house id, with no XML
 * annotations. Strings start empty and ids start at 0, so a fresh instance returns no nulls.
 */
package jeez.pms.bean;

import java.io.Serializable;

public class BillPeriodType implements Serializable {
    private String PeriodType="";
    private  int ScanBillId=0;
    private  String House="";
    private  int HouseID=0;


    public String getPeriodType() {
        return PeriodType;
    }

    public void setPeriodType(String periodType) {
        PeriodType = periodType;
    }



    public int getScanBillId() {
        return ScanBillId;
    }

    public void setScanBillId(int scanBillId) {
        ScanBillId = scanBillId;
    }

    public String getHouse() {
        return House;
    }

    public void setHouse(String house) {
        House = house;
    }

    public int getHouseID() {
        return HouseID;
    }

    public void setHouseID(int houseID) {
        HouseID = houseID;
    }
}
