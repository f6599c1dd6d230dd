/*
 * Pairs an integer message type with its text, which Simple XML reads from a MessageInfo root.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MessageInfo")
public class MessageInfo implements Serializable {

    @Element(name = "MessageType",required = false)
    private int MessageType;

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int MessageType) {
        this.MessageType = MessageType;
    }
    /**
     * The child element shares the root's name MessageInfo, and the field shares the class name. A
     * missing element leaves it null.
     */
    @Element(name = "MessageInfo",required = false)
    private String  MessageInfo;

    public String getMessageInfo() {
        return MessageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        MessageInfo = messageInfo;
    }
}
