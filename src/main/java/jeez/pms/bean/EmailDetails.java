/*
 * Holds the extra detail of a message read from an <Email> element: its content, an attachment
 * object, the reader text and several int status fields. Its root tag is the same as Email's, so
 * the caller's target class, not the tag, decides which of the two a parse produces.
 */
package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Email")
public class EmailDetails {
    @Element(name = "Content", required = false)
    private String Content;

    //附件列表
    @Element(name = "Files", required = false)
    private AnnounceAccessories files;

    //已读人员
    @Element(name = "Readers", required = false)
    private String Reader;

    /**
     * CanLink is an int and reads as 0 when the element is absent.
     */
    @Element(name = "CanLink", required = false)
    private int CanLink;

    @Element(name = "InternalCCUserID", required = false)
    private String InternalCCUserID;

    /**
     * isTimeout is an int, 0 when absent; its accessors are getIsTimeout and setIsTimeout.
     */
    @Element(name = "isTimeout", required = false)
    private int isTimeout;

    /**
     * IsSuspend starts at -1 rather than 0, so a response without the element can be told apart
     * from one that sends 0.
     */
    @Element(name = "IsSuspend", required = false)
    private int IsSuspend=-1;

    /**
     * InternalCC and Receiver start as "", so they read back as empty rather than null when the
     * element is missing.
     */
    @Element(name = "InternalCC", required = false)
    private String InternalCC="";

    @Element(name = "Receiver", required = false)
    private String Receiver="";

    public String getInternalCC() {
        return InternalCC;
    }

    public String getReceiver() {
        return Receiver;
    }

    public void setReceiver(String receiver) {
        Receiver = receiver;
    }

    public void setInternalCC(String internalCC) {
        InternalCC = internalCC;
    }

    public int getCanLink() {
        return CanLink;
    }

    public void setCanLink(int canLink) {
        CanLink = canLink;
    }

    public String getInternalCCUserID() {
        return InternalCCUserID;
    }

    public void setInternalCCUserID(String internalCCUserID) {
        InternalCCUserID = internalCCUserID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public AnnounceAccessories getFiles() {
        return files;
    }

    public void setFiles(AnnounceAccessories files) {
        this.files = files;
    }

    public String getReader() {
        return Reader;
    }

    public void setReader(String reader) {
        Reader = reader;
    }

    public int getIsTimeout() {
        return isTimeout;
    }

    public void setIsTimeout(int isTimeout) {
        this.isTimeout = isTimeout;
    }

    public int getIsSuspend() {
        return IsSuspend;
    }

    public void setIsSuspend(int isSuspend) {
        IsSuspend = isSuspend;
    }
}
