/*
 * Represents one check item of an inspection, bound by Simple XML from a "Detail" element in which
 * every element is optional. DeductPoint and ShouldPoint are floats, CheckDetail starts as "" and
 * IsPass as false, so missing elements leave those defaults. zldj, CanDelete, ItemTitle,
 * ItemCanChange, CheckContTypeName and isNewAdd have no annotation, so they never enter or leave
 * the XML and hold only what setters put there. isEmpty decides emptiness from Item alone.
 */
package jeez.pms.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Detail")
public class ExamineItem implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization read instances written by builds with
     * compatible fields; changing it makes older serialized items fail with InvalidClassException.
     */
    private static final long serialVersionUID = -185490077305760290L;

    public int getDetailID() {
        return DetailID;
    }

    public void setDetailID(int detailID) {
        DetailID = detailID;
    }

    @Element(name = "DetailID", required = false)
    private int DetailID;

    public int getCheckContType() {
        return CheckContType;
    }

    public void setCheckContType(int checkContType) {
        CheckContType = checkContType;
    }

    /**
     * CheckContType is bound from XML as an int, while the readable CheckContTypeName further down
     * is never bound and must be set separately.
     */
    @Element(name = "CheckContType", required = false)
    private int CheckContType;
    public int getCheckContID() {
        return CheckContID;
    }

    public void setCheckContID(int checkContID) {
        CheckContID = checkContID;
    }

    @Element(name = "CheckContID", required = false)
    private int CheckContID;
    public String getItem() {
        return Item;
    }

    public void setItem(String item) {
        Item = item;
    }

    @Element(name = "Item", required = false)
    private String Item;
    public float getDeductPoint() {
        return DeductPoint;
    }

    public void setDeductPoint(float deductPoint) {
        DeductPoint = deductPoint;
    }

    /**
     * DeductPoint is a float, so the XML text must parse as a number; an absent element leaves
     * 0.0f.
     */
    @Element(name = "DeductPoint", required = false)
    private float DeductPoint;

    public float getShouldPoint() {
        return ShouldPoint;
    }

    public void setShouldPoint(float shouldPoint) {
        ShouldPoint = shouldPoint;
    }

    @Element(name = "ShouldPoint", required = false)
    private float ShouldPoint;
    @Element(name = "NoPassDes", required = false)
    private String NoPassDes;
    public String getNoPassDes() {
        return NoPassDes;
    }

    public void setNoPassDes(String noPassDes) {
        NoPassDes = noPassDes;
    }

    public String getCheckContent() {
        return CheckContent;
    }

    public void setCheckContent(String checkContent) {
        CheckContent = checkContent;
    }

    @Element(name = "CheckContent", required = false)
    private String CheckContent;
    /**
     * CheckDetail starts as "", so getCheckDetail returns "" instead of null when the element is
     * missing.
     */
    @Element(name = "CheckDetail", required = false)
    private String CheckDetail = "";
    public String getCheckDetail() {
        return CheckDetail;
    }

    public void setCheckDetail(String checkDetail) {
        CheckDetail = checkDetail;
    }

    /**
     * The field IsPass binds to the lowercase element "isPass"; since XML names are
     * case-sensitive, an element spelled "IsPass" would not fill it. The getter is named isIsPass.
     */
    @Element(name = "isPass", required = false)
    private boolean IsPass = false;

    public boolean isIsPass() {
        return IsPass;
    }

    public void setIsPass(boolean isPass) {
        IsPass = isPass;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    @Element(name = "EmployeeID", required = false)
    private int EmployeeID;
    public String getReFormLimite() {
        return ReFormLimite;
    }

    public void setReFormLimite(String reFormLimite) {
        ReFormLimite = reFormLimite;
    }

    @Element(name = "ReFormLimite", required = false)
    private String ReFormLimite;
    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    @Element(name = "Memo", required = false)
    private String Memo;
    public String getCheckResult() {
        return CheckResult;
    }

    public void setCheckResult(String checkResult) {
        CheckResult = checkResult;
    }

    @Element(name = "CheckResult", required = false)
    private String CheckResult;
    /**
     * zldjID is bound from XML, but its companion zldj below has no annotation and is not, so the
     * text must be filled through setZldj.
     */
    @Element(name = "zldjID", required = false)
    private int zldjID;

    public int getZldjID() {
        return zldjID;
    }

    public void setZldjID(int zldjID) {
        this.zldjID = zldjID;
    }

    @Element(name = "ReformContent", required = false)
    private String ReformContent;

    public String getReformContent() {
        return ReformContent;
    }

    public void setReformContent(String reformContent) {
        ReformContent = reformContent;
    }

    @Element(name = "ReformResult", required = false)
    private String ReformResult;

    public String getReformResult() {
        return ReformResult;
    }

    public void setReformResult(String reformResult) {
        ReformResult = reformResult;
    }

    public Accessories getAccessories() {
        return accessories;
    }

    public void setAccessories(Accessories accessories) {
        this.accessories = accessories;
    }

    /**
     * Attachments arrive under "Files", as in EquipmentDetail.
     */
    @Element(name = "Files", required = false)
    private Accessories accessories;

    @Element(name = "Employee", required = false)
    private String Employee;
    public String getEmployee() {
        return Employee;
    }

    public void setEmployee(String employee) {
        Employee = employee;
    }

    private String zldj;

    public String getZldj() {
        return zldj;
    }

    public void setZldj(String zldj) {
        this.zldj = zldj;
    }

    @Element(name = "Standard", required = false)
    private String Standard;

    public String getStandard() {
        return Standard;
    }

    public void setStandard(String standard) {
        Standard = standard;
    }

    /**
     * CanDelete and ItemCanChange start true and isNewAdd false; since none are bound, every
     * parsed item begins deletable, changeable and not new until a setter says otherwise.
     */
    private boolean CanDelete = true;

    public boolean isCanDelete() {
        return CanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        CanDelete = canDelete;
    }

    private String ItemTitle;

    public String getItemTitle() {
        return ItemTitle;
    }

    public void setItemTitle(String itemTitle) {
        ItemTitle = itemTitle;
    }

    private boolean ItemCanChange = true;

    public boolean isItemCanChange() {
        return ItemCanChange;
    }

    public void setItemCanChange(boolean itemCanChange) {
        ItemCanChange = itemCanChange;
    }

    private String CheckContTypeName;

    public String getCheckContTypeName() {
        return CheckContTypeName;
    }

    public void setCheckContTypeName(String checkContTypeName) {
        CheckContTypeName = checkContTypeName;
    }

    private boolean isNewAdd = false;

    public boolean isNewAdd() {
        return isNewAdd;
    }

    public void setNewAdd(boolean newAdd) {
        isNewAdd = newAdd;
    }

    /**
     * TextUtils.isEmpty is true for null or a zero-length string: Item null or "" gives true,
     * while " " gives false because nothing is trimmed. No other field is consulted, so an item
     * with CheckContent but no Item still counts as empty.
     */
    public boolean isEmpty() {
        if (TextUtils.isEmpty(Item))
            return true;

        return false;
    }

}
