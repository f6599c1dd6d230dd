/*
 * Holds the first basic-data section of a publicity record, filled by Simple XML from a
 * BasicData_1 element: company identity, dates, registration and technology details, applicant
 * contact and three yes-or-no flags. Most getters return the stored text as it is. The tax-payer
 * getter and the three flag getters turn raw values into Chinese display labels instead, so what
 * they return differs from what was stored. The flag setters are named setHighTech, setSciTech and
 * setMany while their getters are getisHighTech, getisSciTech and getisMany, so they do not form
 * standard JavaBean property pairs.
 */
package jeez.pms.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

//BasicData_1
@Root(name = "BasicData_1")
public class PublicityBD1 implements Serializable {
    @Element(name = "Incubator", required = false)
    private String Incubator;
    @Element(name = "Period", required = false)
    private String Period;
    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "LegalPerson", required = false)
    private String LegalPerson;
    @Element(name = "IndustryType", required = false)
    private String IndustryType;
    @Element(name = "Number", required = false)
    private String Number;
    @Element(name = "Address", required = false)
    private String Address;
    /**
     * EstablishmentTime and EntryTime stay as unparsed strings, so no date format is enforced
     * here.
     */
    @Element(name = "EstablishmentTime", required = false)
    private String EstablishmentTime;
    @Element(name = "EntryTime", required = false)
    private String EntryTime;
    @Element(name = "CompanyRegisterTypeID_Name", required = false)
    private String CompanyRegisterTypeID_Name;
    @Element(name = "TechnicalField", required = false)
    private String TechnicalField;
    @Element(name = "HighTechNumber", required = false)
    private String HighTechNumber;
    @Element(name = "SciTechNumber", required = false)
    private String SciTechNumber;
    @Element(name = "EntrepreneurshipType", required = false)
    private String EntrepreneurshipType;
    @Element(name = "ApplyMan", required = false)
    private String ApplyMan;
    @Element(name = "SexID_Name", required = false)
    private String  SexID_Name;
    @Element(name = "ContactPhone", required = false)
    private String ContactPhone;
    @Element(name = "Email", required = false)
    private String Email;
    /**
     * Stored as the raw int from TaxPayerType; a missing element leaves it at 0, which
     * getTaxPayerType shows as a general tax payer.
     */
    @Element(name = "TaxPayerType", required = false)
    private int TaxPayerType;
    /**
     * The three flags are kept as strings exactly as they arrive, so values such as "True", "TRUE"
     * or "1" are all preserved for the getters to judge.
     */
    @Element(name = "IsHighTech", required = false)
    private String IsHighTech;
    @Element(name = "IsSciTech", required = false)
    private String IsSciTech;
    @Element(name = "IsMany", required = false)
    private String IsMany;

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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLegalPerson() {
        return LegalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        LegalPerson = legalPerson;
    }

    public String getIndustryType() {
        return IndustryType;
    }

    public void setIndustryType(String industryType) {
        IndustryType = industryType;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getEstablishmentTime() {
        return EstablishmentTime;
    }

    public void setEstablishmentTime(String establishmentTime) {
        EstablishmentTime = establishmentTime;
    }

    public String getEntryTime() {
        return EntryTime;
    }

    public void setEntryTime(String entryTime) {
        EntryTime = entryTime;
    }

    public String getCompanyRegisterTypeID_Name() {
        return CompanyRegisterTypeID_Name;
    }

    public void setCompanyRegisterTypeID_Name(String companyRegisterTypeID_Name) {
        CompanyRegisterTypeID_Name = companyRegisterTypeID_Name;
    }

    public String getTechnicalField() {
        return TechnicalField;
    }

    public void setTechnicalField(String technicalField) {
        TechnicalField = technicalField;
    }

    public String getHighTechNumber() {
        return HighTechNumber;
    }

    public void setHighTechNumber(String highTechNumber) {
        HighTechNumber = highTechNumber;
    }

    public String getSciTechNumber() {
        return SciTechNumber;
    }

    public void setSciTechNumber(String sciTechNumber) {
        SciTechNumber = sciTechNumber;
    }

    public String getEntrepreneurshipType() {
        return EntrepreneurshipType;
    }

    public void setEntrepreneurshipType(String entrepreneurshipType) {
        EntrepreneurshipType = entrepreneurshipType;
    }

    public String getApplyMan() {
        return ApplyMan;
    }

    public void setApplyMan(String applyMan) {
        ApplyMan = applyMan;
    }

    public String getSexID_Name() {
        return SexID_Name;
    }

    public void setSexID_Name(String sexID_Name) {
        SexID_Name = sexID_Name;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Maps the int to a label: 0 gives the general tax payer label, and any other value, such as
     * 1, 2 or -1, gives the small-scale tax payer label. The setter takes an int while this
     * returns a String.
     */
    public String getTaxPayerType() {
        if (TaxPayerType ==0)
            return "一般纳税人";
        else
            return "小规模纳税人";
    }

    public void setTaxPayerType(int taxPayerType) {
        TaxPayerType = taxPayerType;
    }

    /**
     * Returns the yes label only for the exact strings "true" or "True". Null, an empty string,
     * "TRUE", "1" or anything else gives the no label. For example, "True" yields yes and "TRUE"
     * yields no.
     */
    public String getisHighTech() {
        // A null or empty value is caught by TextUtils.isEmpty before equals is called, so a null
        // field never throws here.
        if (!TextUtils.isEmpty(IsHighTech)) {
            if (IsHighTech.equals("true") || IsHighTech.equals("True")) {
                return "是";
            } else {
                return "否";
            }
        }else {
            return "否";
        }

    }

    /**
     * Stores the raw string unchanged; interpretation happens only in getisHighTech.
     */
    public void setHighTech(String isHighTech) {
        IsHighTech = isHighTech;
    }

    /**
     * Same rule as getisHighTech, applied to IsSciTech.
     */
    public String getisSciTech() {
        if (!TextUtils.isEmpty(IsSciTech)) {
            if (IsSciTech.equals("true") || IsSciTech.equals("True")) {
                return "是";
            } else {
                return "否";
            }
        }else {
            return "否";
        }

    }

    public void setSciTech(String isSciTech) {
        IsSciTech = isSciTech;
    }

    /**
     * Same rule again for IsMany, so null or empty also reads as no.
     */
    public String getisMany() {
        if (!TextUtils.isEmpty(IsMany)) {
            if (IsMany.equals("true") || IsMany.equals("True")) {
                return "是";
            } else {
                return "否";
            }
        }else {
            return "否";
        }

    }

    /**
     * Stores the raw string, and getisMany decides its label.
     */
    public void setMany(String isMany) {
        IsMany = isMany;
    }
}
