package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One service (repair) bill as "GetServiceBillDetail" answers it for the customer profile. Every
 * element is optional.
 */
@Root(name = "ServiceBillDetail", strict = false)
public class ServiceBillDetail {
    @Element(name = "BillNo", required = false)
    private String BillNo;
    @Element(name = "CustomerName", required = false)
    private String CustomerName;
    @Element(name = "HouseNumber", required = false)
    private String HouseNumber;
    @Element(name = "ServiceType", required = false)
    private String ServiceType;
    @Element(name = "Contact", required = false)
    private String Contact;
    @Element(name = "ContactPhone", required = false)
    private String ContactPhone;
    @Element(name = "ReqTime", required = false)
    private String ReqTime;
    @Element(name = "Content", required = false)
    private String Content;
    @Element(name = "Desc", required = false)
    private String Desc;

    public String getBillNo() {
        return BillNo;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getHouseNumber() {
        return HouseNumber;
    }

    public String getServiceType() {
        return ServiceType;
    }

    public String getContact() {
        return Contact;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public String getReqTime() {
        return ReqTime;
    }

    public String getContent() {
        return Content;
    }

    public String getDesc() {
        return Desc;
    }
}
