/*
 * Maps a ScanRecord XML element holding a count as text and a list of Equipment under a tag
 * spelled Epuipments; reading depends on that exact spelling.
 */
package jeez.pms.bean.roomdevices;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 获取或保存房间设备巡查记录
 */

@Root(name = "ScanRecord")
public class InspectionRecord {
    @Element(name = "Count", required = false)
    private String count;

    @ElementList(name = "Epuipments", required = false)
    private List<Equipment> mEquipments;//该巡查记录里面的设备集合

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<Equipment> getEquipments() {
        return mEquipments;
    }

    public void setEquipments(List<Equipment> equipments) {
        mEquipments = equipments;
    }


    /**
     * Returns 0 when count is null or not a whole number; for example "12" gives 12, but "12.0" or
     * an empty string gives 0. The parse error is only printed, never thrown.
     */
    public int getCountWithInt(){
        int ct = 0;
        try{
            ct = Integer.parseInt(count);
        }catch(Exception e){
            e.printStackTrace();
        }

        return ct;
    }

}
