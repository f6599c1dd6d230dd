package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ExpressInfo", strict = false)
public class ExpressInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "ExpressRecordCompanyName", required = false)
    private String ExpressRecordCompanyName;
    @Element(name = "Reciever", required = false)
    private String Reciever;
    @Element(name = "SignTime", required = false)
    private String SignTime;
    @Element(name = "ExpressNo", required = false)
    private String ExpressNo;
    @Element(name = "Address", required = false)
    private String Address;
    @Element(name = "Remark", required = false)
    private String Remark;
    @Element(name = "CreateTime", required = false)
    private String CreateTime;
    @Element(name = "Accessories", required = false)
    private Accessories Accessories;
    @Element(name = "CustomerID", required = false)
    private int CustomerID;
    @Element(name = "ExpressRecordCompanyID", required = false)
    private int ExpressRecordCompanyID;
    @Element(name = "RecieverPhone", required = false)
    private String RecieverPhone;
    @Element(name = "SignName", required = false)
    private String SignName;

    public String getExpressRecordCompanyName() {
        return ExpressRecordCompanyName;
    }

    public String getReciever() {
        return Reciever;
    }

    public void setReciever(String reciever) {
        Reciever = reciever;
    }

    public String getSignTime() {
        return SignTime;
    }

    public String getExpressNo() {
        return ExpressNo;
    }

    public void setExpressNo(String expressNo) {
        ExpressNo = expressNo;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public Accessories getAccessories() {
        return Accessories;
    }

    public void setAccessories(Accessories accessories) {
        Accessories = accessories;
    }

    public void setCustomerID(int customerID) {
        CustomerID = customerID;
    }

    public void setExpressRecordCompanyID(int expressRecordCompanyID) {
        ExpressRecordCompanyID = expressRecordCompanyID;
    }

    public void setRecieverPhone(String recieverPhone) {
        RecieverPhone = recieverPhone;
    }

    public void setSignName(String signName) {
        SignName = signName;
    }
}
