package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CustomerServiceBill", strict = false)
public class CustomerServiceBill implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "IsDownloaded", required = false)
    private boolean IsDownloaded;
    @Element(name = "ServiceBills", required = false)
    private ServiceBills ServiceBills;

    public boolean getIsDownloaded() {
        return IsDownloaded;
    }

    public ServiceBills getServiceBills() {
        return ServiceBills;
    }

    @Root(name = "ServiceBills", strict = false)
    public static class ServiceBills implements Serializable {
        private static final long serialVersionUID = 1L;

        @ElementList(entry = "ServiceBill", inline = true, required = false)
        private java.util.List<ServiceBill> List;

        public java.util.List<ServiceBill> getList() {
            return List;
        }
    }
}
