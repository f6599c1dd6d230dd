/*
 * Holds one <Equip> element's Name and Number as strings read by Simple XML; both are optional and
 * stay null when absent.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Equip")
public class EquipBean implements Serializable {
    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "Number", required = false)
    private String Number;

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
