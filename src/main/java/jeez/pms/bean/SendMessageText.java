/*
 * Maps a SendMessageText response element with a success flag, a message and a phone number. All
 * fields start with defaults, so absent elements give false or "" rather than null.
 */
package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SendMessageText")
public class SendMessageText {

    /**
     * Defaults to false, so a response lacking a Success element reads as a failure.
     */
    @Element(name = "Success", required = false)
    private boolean Success=false;

    @Element(name = "Message", required = false)
    private String Message="";

    @Element(name = "Phone", required = false)
    private String Phone="";

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }
}
