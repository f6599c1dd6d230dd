/*
 * Carries the login token and user id that Simple XML reads from a Data element. Both are
 * optional, so a missing UserID reads as 0 and a missing token stays null.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Data")
public class LoginTokenBean implements Serializable {

    @Element(name = "LoginToken",required = false)
    private String LoginToken ;
    public String getLoginToken() {
        return LoginToken;
    }
    public void setLoginToken(String LoginToken) {
        this.LoginToken = LoginToken;
    }

    @Element(name = "UserID",required = false)
    private int UserID ;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }
}
