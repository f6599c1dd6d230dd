/*
 * Maps one Item element of an XML reply into a device bill record through Simple XML field
 * annotations, and is kept inside the list held by DeviceDetailBeans. Every element is optional,
 * so an absent one leaves a String field null and an int field 0. The framework reads the
 * annotated fields directly, while callers go through the accessors, which only pass values
 * through. Each field is filled from the element named in its annotation, which is not always the
 * field's own name.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item")
public class DeviceDetailBean implements Serializable {

    /**
     * The field is named BillON but the XML element is BillNO, so renaming the field is harmless
     * while changing the annotation name changes what is read.
     */
    @Element(name = "BillNO", required = false)
    private String BillON;
    @Element(name = "ApplyData", required = false)
    private String ApplyData;
    /**
     * Read from the element ID, not BillID, so an absent ID reads as 0.
     */
    @Element(name = "ID", required = false)
    private int BillID;
    @Element(name = "Organization", required = false)
    private String Organization;
    /**
     * An absent MaxID leaves 0, which cannot be told apart from a reply that sent 0.
     */
    @Element(name = "MaxID", required = false)
    private int MaxID;
    @Element(name = "EquipName", required = false)
    private String EquipName;
    @Element(name = "EquipNumber", required = false)
    private String EquipNumber;
    @Element(name = "Problem", required = false)
    private String Problem;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    @Element(name = "Status", required = false)
    private String Status;
    @Element(name = "FileName", required = false)
    private String FileName;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getProblem() {
        return Problem;
    }

    public void setProblem(String problem) {
        this.Problem = problem;
    }

    public String getEquipNumber() {
        return EquipNumber;
    }

    public void setEquipNumber(String equipNumber) {
        EquipNumber = equipNumber;
    }

    public String getEquipName() {
        return EquipName;
    }

    public void setEquipName(String equipName) {
        EquipName = equipName;
    }

    /**
     * Nested element parsed into an EquipBeans object, left null when the Equips element is
     * missing.
     */
    @Element(name = "Equips", required = false)
    private EquipBeans Equips;

    public EquipBeans getEquips() {
        return Equips;
    }

    public void setEquips(EquipBeans equips) {
        Equips = equips;
    }

    public int getMaxID() {
        return MaxID;
    }

    public void setMaxID(int maxID) {
        this.MaxID = maxID;
    }

    public int getBillID() {
        return BillID;
    }

    public void setBillID(int billID) {
        this.BillID = billID;
    }

    public String getBillON() {
        return BillON;
    }

    public void setBillON(String billON) {
        BillON = billON;
    }

    public String getOrganization() {
        return Organization;
    }

    public void setOrganization(String organization) {
        this.Organization = organization;
    }

    public String getApplyData() {
        return ApplyData;
    }

    public void setApplyData(String applyData) {
        ApplyData = applyData;
    }

    @Element(name = "Source", required = false)
    private String Source;

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    @Element(name = "Description", required = false)
    private String Description;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

}
