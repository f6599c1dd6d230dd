/*
 * Serializable model of one issue read from an "Issue" XML element. CheckStatus, SeverityLevelName
 * and isFirstLoad have no annotation, so only the app sets them. IssueID and IssueId are two
 * separate fields bound to element names that differ only in case. XML names are case sensitive,
 * so each field fills only from its own spelling, and the other keeps 0.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Issue")
public class Issue implements Serializable {
    /**
     * Java serialization checks this explicit value when reading an Issue back, so changing it
     * breaks loading of objects stored earlier.
     */
    private static final long serialVersionUID = 8725725912043038431L;
    /**
     * Not read from the XML. setCheckStatus stores any int, so the values 0, 1 and 2 are a
     * convention that the setter does not enforce.
     */
    private int CheckStatus;// 状态 0没检查，1合格，2不合格
    @Element(name = "CheckItem", required = false)
    private String CheckItem;//巡检项目名称
    @Element(name = "DeviceNumber", required = false)
    private String DeviceNumber;//设备号
    @Element(name = "IssueID", required = false)
    private int IssueID;
    /**
     * Explicitly set to 0, which matches the int default. It is overwritten only when an "IssueId"
     * element is present.
     */
    @Element(name = "IssueId", required = false)
    private int IssueId = 0;
    @Element(name = "IssueTypeId", required = false)
    private int IssueTypeId;
    @Element(name = "IssueNumber", required = false)
    private String IssueNumber;
    @Element(name = "IssueTypeName", required = false)
    private String IssueTypeName;
    @Element(name = "IssueDesc", required = false)
    private String IssueDesc;
    @Element(name = "SeverityLevelID", required = false)
    private int SeverityLevelID;
    /**
     * Only the ID is bound to XML. The name is set separately through setSeverityLevelName and is
     * null until then.
     */
    private String SeverityLevelName;
    /**
     * The deadline is kept as raw text and is not parsed here.
     */
    @Element(name = "DeadLine", required = false)
    private String DeadLine;
    /**
     * The XML element "Accessorys" is parsed into an Accessories object. It stays null when the
     * element is absent.
     */
    @Element(name = "Accessorys", required = false)
    private Accessories accessories;

    /**
     * Starts as true. Only setIsFirstLoad changes it, and the getter is named getIsFirstLoad.
     */
    private boolean isFirstLoad = true;

    public void setCheckStatus(int checkStatus) {
        CheckStatus = checkStatus;
    }

    public int getCheckStatus() {
        return CheckStatus;
    }

    public void setIssueID(int issueID) {
        IssueID = issueID;
    }

    public int getIssueID() {
        return IssueID;
    }

    public void setIssueId(int issueId) {
        IssueId = issueId;
    }

    public int getIssueId() {
        return IssueId;
    }

    public void setIssueTypeId(int issueTypeId) {
        IssueTypeId = issueTypeId;
    }

    public int getIssueTypeId() {
        return IssueTypeId;
    }

    public void setIssueNumber(String issueNumber) {
        IssueNumber = issueNumber;
    }

    public String getIssueNumber() {
        return IssueNumber;
    }

    public void setIssueTypeName(String issueTypeName) {
        IssueTypeName = issueTypeName;
    }

    public String getIssueTypeName() {
        return IssueTypeName;
    }

    public void setIssueDesc(String issueDesc) {
        IssueDesc = issueDesc;
    }

    public String getIssueDesc() {
        return IssueDesc;
    }

    public int getSeverityLevelID() {
        return SeverityLevelID;
    }

    public void setSeverityLevelID(int severityLevelID) {
        SeverityLevelID = severityLevelID;
    }

    public String getSeverityLevelName() {
        return SeverityLevelName;
    }

    public void setSeverityLevelName(String severityLevelName) {
        SeverityLevelName = severityLevelName;
    }

    public String getDeadLine() {
        return DeadLine;
    }

    public void setDeadLine(String deadLine) {
        DeadLine = deadLine;
    }

    public Accessories getAccessories() {
        return accessories;
    }

    public void setAccessories(Accessories accessories) {
        this.accessories = accessories;
    }

    public void setIsFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }

    public boolean getIsFirstLoad() {
        return isFirstLoad;
    }

    public String getCheckItem() {
        return CheckItem;
    }

    public void setCheckItem(String checkItem) {
        CheckItem = checkItem;
    }

    public String getDeviceNumber() {
        return DeviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        DeviceNumber = deviceNumber;
    }

}
