/*
 * Declares the Simple XML mapping of a StartFiles element: fields with optional elements, nested
 * objects and no accessors in this class. The ScanProblemRecifyDetail child is read as another
 * instance of this same class, so that nesting can repeat to any depth the XML holds.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "StartFiles")
public class ScanProblemStartFilesBean implements Serializable
{
    /**
     * The element name is lower-case detailID. This differs from the DetailID element that
     * ScanProblemRecifyBean reads.
     */
    @Element(name = "detailID", required = false)
    private int ID;
    @Element(name = "Equip", required = false)
    private String Equip;
    @Element(name = "EquipNumber", required = false)
    private String EquipNumber;
    @Element(name = "Type", required = false)
    private String Type;
    @Element(name = "standard", required = false)
    private String standard;
    @Element(name = "EquipType", required = false)
    private String EquipType;
    @Element(name = "EquipTypeID", required = false)
    private String EquipTypeID;
    @Element(name = "Problem", required = false)
    private String Problem;
    @Element(name = "Reason", required = false)
    private String Reason;
    /**
     * The type is fully qualified from jeez.pms.bean.parts, and a Fittings element fills it.
     */
    @Element(name = "Fittings", required = false)
    private jeez.pms.bean.parts.Fittings Fittings;
    /**
     * The type is this class itself, so the nested element is mapped with the same field set.
     */
    @Element(name = "ScanProblemRecifyDetail", required = false)
    private	ScanProblemStartFilesBean RecifyDetail;
    @Element(name = "RepairDetailEquips", required = false)
    private RepairDetailEquipBeans RepairDetailEquips;

}
