/*
 * Holds one work item or message for display: its sender, receiver, subject, content, timing, read
 * and suspension flags, approval status and links, plus a generic Entity of type T for
 * item-specific data. It is a plain holder with no XML annotations and supports Java
 * serialization. Writing an instance also needs the objects in Entity, items and FilterEntityInfo
 * to be serializable at runtime, or writeObject throws NotSerializableException. Only setContent
 * does more than store its argument, because it shortens long content.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

public class WorkItemInfo<T> implements Serializable
{
    /**
     * Fixed version number for Java serialization. Changing it makes instances serialized earlier
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7506569922214586376L;

    /**
     * ReadOnly, NotReaded and CanAlterContact are ints set to 0 at construction, and their setters
     * store any int given without checking its range.
     */
    private int ReadOnly=0;

    private int NotReaded=0;

    /**
     * Starts at -1, unlike the other int flags, so an instance whose setIsQD was never called
     * reports -1 and not 0.
     */
    private int IsQD=-1;

    private int CanAlterContact=0;

    /**
     * SenderEmpName, Senderid, AppUrl and H5Link have defaults, while Sender, Subject and the
     * other strings without one start as null.
     */
    private String SenderEmpName="";

    private int Senderid=0;

    private int EntityID;

    private String BillNo;

    private String Sender;

    private String Subject;

    private String SendTime;

    private String joins;

    private String Content;

    private String SourceID;

    private int MsgID;

    private String ExtendData;

    private int Importance;

    private int KID;

    private String AproveStatus;

    private int Suspended;

    private int ContentType;

    private int EmployeeID;

    private String Receiver;

    private int AccessoriesID;

    private boolean IsRead;

    private String DeptName;

    private String ImportanceName;

    private int IsCommunicate;

    private int SexID;

    private int IsSuspend;

    private String SuspendReason;

    /**
     * Null until setItems is called. getItems returns the same list that was set, so changes made
     * through it are seen by this object.
     */
    private List<ContentItem> items;

    private int GroupType;

    private int lastID;
    /**
     * Typed by the class parameter T, so the same holder can carry different detail objects, and
     * callers choose T when they create the instance.
     */
    private T Entity;

    /**
     * The field has the same name as its type, FilterEntityInfo, so inside this class that bare
     * name in an expression refers to the field.
     */
    private FilterEntityInfo FilterEntityInfo;//答复人信息实体
    private String IsInnerService;
    private String AppUrl="";
    private String H5Link="";

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }

    public String getH5Link() {
        return H5Link;
    }

    public void setH5Link(String h5Link) {
        H5Link = h5Link;
    }

    public String getSenderEmpName() {
        return SenderEmpName;
    }

    public void setSenderEmpName(String senderEmpName) {
        SenderEmpName = senderEmpName;
    }

    public int getSenderid() {
        return Senderid;
    }

    public void setSenderid(int senderid) {
        Senderid = senderid;
    }

    public String getIsInnerService() {
        return IsInnerService;
    }
    public void setIsInnerService(String isInnerService) {
        IsInnerService = isInnerService;
    }
    public FilterEntityInfo getFilterEntityInfo() {
        return FilterEntityInfo;
    }
    public void setFilterEntityInfo(FilterEntityInfo filterEntityInfo) {
        FilterEntityInfo = filterEntityInfo;
    }
    public String getAproveStatus() {
        return AproveStatus;
    }
    public void setAproveStatus(String aproveStatus) {
        AproveStatus = aproveStatus;
    }
    public int getImportance() {
        return Importance;
    }
    public void setImportance(int importance) {
        this.Importance = importance;
    }
    public int getSuspended() {
        return Suspended;
    }
    public void setSuspended(int suspended) {
        Suspended = suspended;
    }
    public int getIsSuspend() {
        return IsSuspend;
    }
    public void setIsSuspend(int isSuspend) {
        IsSuspend = isSuspend;
    }
    public String getSuspendReason() {
        return SuspendReason;
    }
    public void setSuspendReason(String suspendReason) {
        SuspendReason = suspendReason;
    }
    public String getBillNo() {
        return BillNo;
    }
    public void setBillNo(String billNo) {
        BillNo = billNo;
    }
    public int getIsQD() {
        return IsQD;
    }
    public void setIsQD(int isQD) {
        IsQD = isQD;
    }
    public int getContentType()
    {
        return ContentType;
    }
    public void setContentType(int contentType)
    {
        ContentType = contentType;
    }

    /**
     * Declared among the methods, but it is an ordinary instance field like the others, read and
     * written through getUiMainID and setUiMainID.
     */
    private String uiMainID;//ui主表id

    public String getJoins()
    {
        return joins;
    }
    public void setJoins(String joins)
    {
        this.joins = joins;
    }

    public String getSubject()
    {
        return Subject;
    }
    public void setSubject(String subject)
    {
        Subject = subject;
    }
    public String getContent()
    {
        return Content;
    }
    /**
     * Caps stored content at 300 characters plus an ellipsis. A 450-character string keeps its
     * first 300 characters and gets "..." appended, giving 303, while a string of exactly 300 is
     * stored unchanged. Null is stored as null, since the length check only runs on non-null
     * input.
     */
    public void setContent(String content)
    {
        if(content!= null) {
            if (content.length() > 300) {
                Content = content.substring(0, 300) + "...";
                return;
            }
        }
        Content = content;
    }
    public String getSendTime()
    {
        return SendTime;
    }
    public void setSendTime(String sendTime)
    {
        SendTime = sendTime;
    }
    public String getSender()
    {
        return Sender;
    }
    public void setSender(String sender)
    {
        Sender = sender;
    }

    public String getSourceID()
    {
        return SourceID;
    }
    public void setSourceID(String sourceID)
    {
        SourceID = sourceID;
    }
    public int getMsgID()
    {
        return MsgID;
    }
    public void setMsgID(int msgID)
    {
        MsgID = msgID;
    }
    public int getKID()
    {
        return KID;
    }
    public void setKID(int kid)
    {
        KID = kid;
    }

    public int getEntityID()
    {
        return EntityID;
    }

    public void setEntityID(int entityID)
    {
        EntityID = entityID;
    }

    public T getEntity()
    {
        return Entity;
    }

    public void setEntity(T entity)
    {
        Entity = entity;
    }

    public int getEmployeeID()
    {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID)
    {
        EmployeeID = employeeID;
    }

    public String getExtendData()
    {
        return ExtendData;
    }

    public void setExtendData(String extendData)
    {
        ExtendData = extendData;
    }

    public int getLastID()
    {
        return lastID;
    }

    public void setLastID(int lastID)
    {
        this.lastID = lastID;
    }

    public List<ContentItem> getItems()
    {
        return items;
    }

    public void setItems(List<ContentItem> items)
    {
        this.items = items;
    }

    public int getGroupType()
    {
        return GroupType;
    }

    public void setGroupType(int groupType)
    {
        GroupType = groupType;
    }

    public String getDeptName()
    {
        return DeptName;
    }

    public void setDeptName(String deptName)
    {
        DeptName = deptName;
    }

    public int getSexID()
    {
        return SexID;
    }

    public void setSexID(int sexID)
    {
        SexID = sexID;
    }

    public String getReceiver()
    {
        return Receiver;
    }

    public void setReceiver(String receiver)
    {
        Receiver = receiver;
    }

    /**
     * Callers reach IsRead through isIsRead and setIsRead. It is a boolean, unlike the int flags
     * NotReaded and ReadOnly.
     */
    public boolean isIsRead()
    {
        return IsRead;
    }

    public void setIsRead(boolean isRead)
    {
        IsRead = isRead;
    }

    public String getImportanceName()
    {
        return ImportanceName;
    }

    public void setImportanceName(String importanceName)
    {
        ImportanceName = importanceName;
    }

    public int getAccessoriesID()
    {
        return AccessoriesID;
    }

    public void setAccessoriesID(int accessoriesID)
    {
        AccessoriesID = accessoriesID;
    }

    public int getIsCommunicate()
    {
        return IsCommunicate;
    }

    public void setIsCommunicate(int isCommunicate)
    {
        IsCommunicate = isCommunicate;
    }

    public int getReadOnly()
    {
        return ReadOnly;
    }

    public void setReadOnly(int readOnly)
    {
        ReadOnly = readOnly;
    }

    public int getCanAlterContact()
    {
        return CanAlterContact;
    }

    public void setCanAlterContact(int canAlterContact)
    {
        CanAlterContact = canAlterContact;
    }

    public int getNotReaded()
    {
        return NotReaded;
    }

    public void setNotReaded(int notReaded)
    {
        NotReaded = notReaded;
    }

    public String getUiMainID() {
        return uiMainID;
    }

    public void setUiMainID(String uiMainID) {
        this.uiMainID = uiMainID;
    }
}
