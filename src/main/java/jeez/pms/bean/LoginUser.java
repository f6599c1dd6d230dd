package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LoginUser", strict = false)
public class LoginUser implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "UserID", required = false)
    private int UserID;
    @Element(name = "UserName", required = false)
    private String UserName;
    @Element(name = "TrueName", required = false)
    private String TrueName;
    @Element(name = "Phone", required = false)
    private String Phone;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }
}
