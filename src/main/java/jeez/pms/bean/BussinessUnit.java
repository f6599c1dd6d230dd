package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BussinessUnit", strict = false)
public class BussinessUnit implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "Iscustomer", required = false)
    private boolean Iscustomer;
    @Element(name = "Issupplier", required = false)
    private boolean Issupplier;
    @Element(name = "Department", required = false)
    private String Department;
    @Element(name = "Contactperson", required = false)
    private String Contactperson;
    @Element(name = "Email", required = false)
    private String Email;
    @Element(name = "Phone", required = false)
    private String Phone;
    @Element(name = "Mobilephone", required = false)
    private String Mobilephone;
    @Element(name = "Address", required = false)
    private String Address;
    @Element(name = "Representative", required = false)
    private String Representative;
    @Element(name = "NamePY", required = false)
    private String NamePY;
    @Element(name = "Number", required = false)
    private String Number;
    @Element(name = "ID", required = false)
    private int ID;
    @Element(name = "Pinyin", required = false)
    private String Pinyin;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isIscustomer() {
        return Iscustomer;
    }

    public void setIscustomer(boolean iscustomer) {
        Iscustomer = iscustomer;
    }

    public boolean isIssupplier() {
        return Issupplier;
    }

    public void setIssupplier(boolean issupplier) {
        Issupplier = issupplier;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getContactperson() {
        return Contactperson;
    }

    public void setContactperson(String contactperson) {
        Contactperson = contactperson;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getMobilephone() {
        return Mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        Mobilephone = mobilephone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getRepresentative() {
        return Representative;
    }

    public void setRepresentative(String representative) {
        Representative = representative;
    }

    public String getNamePY() {
        return NamePY;
    }

    public void setNamePY(String namePY) {
        NamePY = namePY;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public int getID() {
        return ID;
    }

    public void setID(int value) {
        ID = value;
    }

    public String getPinyin() {
        return Pinyin;
    }

    public void setPinyin(String pinyin) {
        Pinyin = pinyin;
    }
}
