package jeez.pms.bean.callback;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The answer of an assign or claim call: the server's message. A refusal is read from the whole
 * result, whose message stands under ErrorMessage.
 */
@Root(name = "AssignCallback", strict = false)
public class AssignCallback {
    @Element(name = "ErrorMessage", required = false)
    private String Message;

    public String getMessage() {
        return Message;
    }
}
