/*
 * One Batch element read by Simple XML: RowID, ID, Quantity and BatchNO come from child elements,
 * while wHDID and wHDName carry no XML annotation and are filled only through their setters.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Batch")
public class BatchNOBean implements Serializable {

    //定义batchNO属性
    @Element(name = "RowID", required = false)
    private int RowID;
    private int wHDID;
    private String wHDName = "";


    public int getRowID() {
        return RowID;
    }
    public void setRowID(int rowID) {
        RowID = rowID;
    }

    public int getwHDID() {
        return wHDID;
    }
    public void setwHDID(int wHDID) {
        this.wHDID = wHDID;
    }

    public String getwHDName() {
        return wHDName;
    }
    public void setwHDName(String wHDName) {
        this.wHDName = wHDName;
    }


    @Element(name = "ID", required = false)
    private int ID;


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * The Quantity element fills a float field named Number, read back through getNumber.
     */
    @Element(name = "Quantity", required = false)
    private float Number = 0;

    public float getNumber() {
        return Number;
    }

    public void setNumber(float number) {
        Number = number;
    }

    /**
     * The BatchNO element fills Name, which starts as an empty string, so a fresh instance returns
     * non-null from getName.
     */
    @Element(name = "BatchNO", required = false)
    private String Name="";

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

}
