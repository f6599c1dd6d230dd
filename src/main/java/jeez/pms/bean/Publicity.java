/*
 * Represents one publicity record carried in a Data element. It has flat text fields for contact,
 * customer, house, title, keyword, type, content, qualification and approval status, plus five
 * nested sections for basic, economic, employee and intellectual-property data. Simple XML fills
 * the annotated fields, while UserList and Images carry no annotation and are set and read only
 * through their accessors. Related values arrive as display names in the *_Name fields rather than
 * as IDs, and BillPicture is kept as a single string.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

//Data
@Root(name = "Data")
public class Publicity implements Serializable {
    /**
     * A missing ID element leaves this at 0.
     */
    @Element(name = "ID", required = false)
    private int ID;
    @Element(name = "ContactMan", required = false)
    private String ContactMan;
    @Element(name = "ContactPhone", required = false)
    private String ContactPhone;
    /**
     * ServiceEnterpriseID_Name and the other *_Name fields carry text names, so no lookup from an
     * ID is done here.
     */
    @Element(name = "ServiceEnterpriseID_Name", required = false)
    private String ServiceEnterpriseID_Name;
    @Element(name = "Incubator", required = false)
    private String Incubator;
    @Element(name = "Period", required = false)
    private String Period;
    private String UserList;

    @Element(name = "CustomerID_Name", required = false)
    private String CustomerID_Name;
    @Element(name = "HouseID_Name", required = false)
    private String HouseID_Name;
    /**
     * The Name element fills Title, so getTitle returns the record's Name text.
     */
    @Element(name = "Name", required = false)
    private String Title;
    @Element(name = "KeyWord", required = false)
    private String KeyWord;
    @Element(name = "PropagandTypeID_Name", required = false)
    private String PropagandTypeID_Name;
    @Element(name = "Content", required = false)
    private String Content;
    @Element(name = "QualificationItemID_Name", required = false)
    private String QualificationItemID_Name;
    /**
     * Approval status is held as the display text from AproveStatusID_Name, not as a numeric ID.
     */
    @Element(name = "AproveStatusID_Name", required = false)
    private String AproveStatusID_Name;

    /**
     * Like UserList, Images is unannotated and starts null until setImages is called.
     */
    private List<Accessory> Images;
    /**
     * BasicData_1 and BasicData_2 map to PublicityBD1 and PublicityBD2, and each nested section
     * stays null when its element is missing, so check for null before reading its values.
     */
    @Element(name = "BasicData_1", required = false)
    private PublicityBD1 publicityBD1;
    @Element(name = "BasicData_2", required = false)
    private PublicityBD2 publicityBD2;
    /**
     * The economics, employee and intellectual-property sections use the longer element names here
     * but follow the PublicityBD numbering three to five.
     */
    @Element(name = "EnterPriseEconomicsSurvey", required = false)
   private PublicityBD3 publicityBD3;
    @Element(name = "EnterPriseEmployeesSituation", required = false)
    private PublicityBD4 publicityBD4;
    @Element(name = "EnterPriseIntellectualPropertySituation", required = false)
    private PublicityBD5 publicityBD5;
    /**
     * The bill picture is one raw string, separate from the Images list.
     */
    @Element(name = "BillPicture", required = false)
    private String BillPicture;


    public List<Accessory> getImages() {
        return Images;
    }

    /**
     * Stores the given list reference directly, so later changes to that list show through
     * getImages.
     */
    public void setImages(List<Accessory> images) {
        Images = images;
    }

    public String getUserList() {
        return UserList;
    }

    public void setUserList(String userList) {
        UserList = userList;
    }

    public String getBillPicture() {
        return BillPicture;
    }

    public void setBillPicture(String billPicture) {
        BillPicture = billPicture;
    }

    public PublicityBD1 getPublicityBD1() {
        return publicityBD1;
    }

    /**
     * Replacing a section object with null makes getPublicityBD1 return null.
     */
    public void setPublicityBD1(PublicityBD1 publicityBD1) {
        this.publicityBD1 = publicityBD1;
    }

    public PublicityBD2 getPublicityBD2() {
        return publicityBD2;
    }

    public void setPublicityBD2(PublicityBD2 publicityBD2) {
        this.publicityBD2 = publicityBD2;
    }

    public PublicityBD3 getPublicityBD3() {
        return publicityBD3;
    }

    public void setPublicityBD3(PublicityBD3 publicityBD3) {
        this.publicityBD3 = publicityBD3;
    }

    public PublicityBD4 getPublicityBD4() {
        return publicityBD4;
    }

    public void setPublicityBD4(PublicityBD4 publicityBD4) {
        this.publicityBD4 = publicityBD4;
    }

    public PublicityBD5 getPublicityBD5() {
        return publicityBD5;
    }

    public void setPublicityBD5(PublicityBD5 publicityBD5) {
        this.publicityBD5 = publicityBD5;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCustomerID_Name() {
        return CustomerID_Name;
    }

    public void setCustomerID_Name(String customerID_Name) {
        CustomerID_Name = customerID_Name;
    }

    public String getHouseID_Name() {
        return HouseID_Name;
    }

    public void setHouseID_Name(String houseID_Name) {
        HouseID_Name = houseID_Name;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPropagandTypeID_Name() {
        return PropagandTypeID_Name;
    }

    public void setPropagandTypeID_Name(String propagandTypeID_Name) {
        PropagandTypeID_Name = propagandTypeID_Name;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getQualificationItemID_Name() {
        return QualificationItemID_Name;
    }

    public String getKeyWord() {
        return KeyWord;
    }

    public void setKeyWord(String keyWord) {
        KeyWord = keyWord;
    }

    public void setQualificationItemID_Name(String qualificationItemID_Name) {
        QualificationItemID_Name = qualificationItemID_Name;
    }

    public String getAproveStatusID_Name() {
        return AproveStatusID_Name;
    }

    public void setAproveStatusID_Name(String aproveStatusID_Name) {
        AproveStatusID_Name = aproveStatusID_Name;
    }

    public String getContactMan() {
        return ContactMan;
    }

    public void setContactMan(String contactMan) {
        ContactMan = contactMan;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getServiceEnterpriseID_Name() {
        return ServiceEnterpriseID_Name;
    }

    public void setServiceEnterpriseID_Name(String serviceEnterpriseID_Name) {
        ServiceEnterpriseID_Name = serviceEnterpriseID_Name;
    }

    public String getIncubator() {
        return Incubator;
    }

    public void setIncubator(String incubator) {
        Incubator = incubator;
    }

    public String getPeriod() {
        return Period;
    }

    public void setPeriod(String period) {
        Period = period;
    }
}
