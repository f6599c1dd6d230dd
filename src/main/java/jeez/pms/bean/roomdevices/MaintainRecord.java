/*
 * Maps a BaoyangRecord XML element with a text count and an Equipment list under the tag
 * Epuipments, which must match the XML spelling exactly.
 */
package jeez.pms.bean.roomdevices;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 获取或保存房间设备保养记录
 */

@Root(name = "BaoyangRecord")
public class MaintainRecord {
    @Element(name = "Count", required = false)
    private String count;

    @ElementList(name = "Epuipments", required = false)
    private List<Equipment> mEquipments;

    public String getCount() {
        return count;
    }


    /**
     * Falls back to 0 when count is missing or cannot be parsed as an int; for example " 5" with a
     * space gives 0, and the exception is only printed.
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

    public void setCount(String count) {
        this.count = count;
    }

    public List<Equipment> getEquipments() {
        return mEquipments;
    }

    public void setEquipments(List<Equipment> equipments) {
        mEquipments = equipments;
    }
}
