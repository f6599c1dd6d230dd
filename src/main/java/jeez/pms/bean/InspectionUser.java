package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "InspectionUser", strict = false)
public class InspectionUser implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "ScanBillID", required = false)
    private int ScanBillID;
    @Element(name = "UserID", required = false)
    private int UserID;

    public int getScanBillID() {
        return ScanBillID;
    }

    public void setScanBillID(int scanBillID) {
        ScanBillID = scanBillID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }
}
