/*
 * Holds one fitment request read from an Item element: owner, house, contractor, project and
 * content fields, a nested DecorateItems under Details and a Voices child. Images, SignInTime and
 * UserList carry no annotation and are set only in code. Voices starts as a new instance, so
 * getVoices returns non-null unless setVoices is given null; a Voices element in the XML replaces
 * that instance.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item")
public class DecorateInfo implements Serializable{

    /**
     * The int fields here default to 0 when their element is absent, so a missing ID cannot be
     * told apart from an ID sent as 0.
     */
    @Element(name = "CustomerID",required = false)
    private int CustomerID;            // --产权人ID
    @Element(name = "CustomerName",required = false)
    private String CustomerName;        // --产权人名称
    @Element(name = "CustomerPhone",required = false)
    private String CustomerPhone;        // --产权人电话
    @Element(name = "HouseID",required = false)
    private int HouseID;                // --房屋ID
    /**
     * This field is filled from the element HouseNumber, not HouseCode. XML using the field's own
     * name would leave it null.
     */
    @Element(name = "HouseNumber",required = false)
    private String HouseCode;            // --房屋编号
    @Element(name = "FitmentType",required = false)
    private int FitmentType;            // --装修方式
    @Element(name = "FitmentFirmid",required = false)
    private int FitmentFirmid;            // --装修商ID
    @Element(name = "FitmentCompanyName",required = false)
    private String FitmentCompanyName;    // --装修商名称
    @Element(name = "FitmentProject",required = false)
    private String FitmentProject;        // --装修项目
    /**
     * Read as an int from its own element. The code does not check it against
     * ownercustomernatureName, which comes from a separate element.
     */
    @Element(name = "OwnerCustomerNatureID",required = false)
    private int OwnerCustomerNatureID;   //是否是本人
    /**
     * Description is filled from the element Content. Renaming the field keeps the mapping, but
     * changing the annotation name breaks it.
     */
    @Element(name = "Content",required = false)
    private String Description;                // --申请说明//申请内容
    @Element(name = "RespondPerson",required = false)
    private String RespondPerson;        // --责任人员
    @Element(name = "FitmentRequestID",required = false)
    private int FitmentRequestID;
    @Element(name = "BillNo",required = false)
    private String BillNo;
    /**
     * Parsed from Details into a DecorateItems. When the element is missing this is null, and
     * DecorateItems can itself hold a null list, so callers reaching the detail lines need a null
     * check at both levels.
     */
    @Element(name = "Details",required = false)
    private DecorateItems decorateItems;
    /**
     * Kept as the raw text from the Date element. Any parsing is left to callers.
     */
    @Element(name = "Date",required = false)
    private String Date;
    @Element(name = "FitmentRequest",required = false)
    private String FitmentRequest;
    @Element(name = "ownercustomernatureName",required = false)
    private String ownercustomernatureName;
    @Element(name = "LinkPhone",required = false)
    private String LinkPhone;
    private List<Accessory> Images;
    private String SignInTime;
    private String UserList;
    /**
     * Pre-built so getVoices is usable when the XML has no Voices element. When the element is
     * present, the parsed object replaces this one.
     */
    @Element(name = "Voices",required = false)
    private Voices voices=new Voices();
    public void setVoices(Voices voices) {
        this.voices = voices;
    }

    public Voices getVoices() {
        return voices;
    }

    public List<Accessory> getImages() {
        return Images;
    }

    public void setImages(List<Accessory> images) {
        Images = images;
    }

    public int getFitmentRequestID() {
        return FitmentRequestID;
    }

    public void setFitmentRequestID(int fitmentRequestID) {
        FitmentRequestID = fitmentRequestID;
    }

    public String getSignInTime() {
        return SignInTime;
    }

    public void setSignInTime(String signInTime) {
        SignInTime = signInTime;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public int getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(int customerID) {
        CustomerID = customerID;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCustomerPhone() {
        return CustomerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        CustomerPhone = customerPhone;
    }

    public String getLinkPhone() {
        return LinkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        LinkPhone = linkPhone;
    }

    public int getOwnerCustomerNatureID() {
        return OwnerCustomerNatureID;
    }

    public void setOwnerCustomerNatureID(int ownerCustomerNatureID) {
        OwnerCustomerNatureID = ownerCustomerNatureID;
    }

    public String getOwnercustomernatureName() {
        return ownercustomernatureName;
    }

    public void setOwnercustomernatureName(String ownercustomernatureName) {
        this.ownercustomernatureName = ownercustomernatureName;
    }

    public int getFitmentType() {
        return FitmentType;
    }

    public void setFitmentType(int fitmentType) {
        FitmentType = fitmentType;
    }

    public int getFitmentFirmid() {
        return FitmentFirmid;
    }

    public void setFitmentFirmid(int fitmentFirmid) {
        FitmentFirmid = fitmentFirmid;
    }

    public String getFitmentCompanyName() {
        return FitmentCompanyName;
    }

    public void setFitmentCompanyName(String fitmentCompanyName) {
        FitmentCompanyName = fitmentCompanyName;
    }

    public String getRespondPerson() {
        return RespondPerson;
    }

    public void setRespondPerson(String respondPerson) {
        RespondPerson = respondPerson;
    }

    public DecorateItems getDecorateItems() {
        return decorateItems;
    }

    public void setDecorateItems(DecorateItems decorateItems) {
        this.decorateItems = decorateItems;
    }

    public String getFitmentProject() {
        return FitmentProject;
    }

    public void setFitmentProject(String fitmentProject) {
        FitmentProject = fitmentProject;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getUserList() {
        return UserList;
    }

    public void setUserList(String userList) {
        UserList = userList;
    }

    public String getHouseCode() {
        return HouseCode;
    }

    public void setHouseCode(String houseCode) {
        HouseCode = houseCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getHouseID() {
        return HouseID;
    }

    public void setHouseID(int houseID) {
        HouseID = houseID;
    }

    public String getFitmentRequest() {
        return FitmentRequest;
    }

    public void setFitmentRequest(String fitmentRequest) {
        FitmentRequest = fitmentRequest;
    }
}
