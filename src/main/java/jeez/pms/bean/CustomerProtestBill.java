package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CustomerProtestBill", strict = false)
public class CustomerProtestBill implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "IsDownloaded", required = false)
    private boolean IsDownloaded;
    @Element(name = "ProtestBills", required = false)
    private ProtestBills ProtestBills;

    public boolean getIsDownloaded() {
        return IsDownloaded;
    }

    public ProtestBills getProtestBills() {
        return ProtestBills;
    }

    @Root(name = "ProtestBills", strict = false)
    public static class ProtestBills implements Serializable {
        private static final long serialVersionUID = 1L;

        @ElementList(entry = "ProtestBill", inline = true, required = false)
        private java.util.List<ProtestBill> List;

        public java.util.List<ProtestBill> getList() {
            return List;
        }
    }
}
