package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "FeeCodeBean", strict = false)
public class FeeCodeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "PayStatus", required = false)
    private int PayStatus;
    @Element(name = "OrderNo", required = false)
    private String OrderNo;
    @Element(name = "FailureDesc", required = false)
    private String FailureDesc;
    @Element(name = "PayStatusDesc", required = false)
    private String PayStatusDesc;
    @Element(name = "QueryTime", required = false)
    private int QueryTime;

    public int getPayStatus() {
        return PayStatus;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public String getFailureDesc() {
        return FailureDesc;
    }

    public String getPayStatusDesc() {
        return PayStatusDesc;
    }

    public int getQueryTime() {
        return QueryTime;
    }
}
