/*
 * Carries one approval message exchanged as JSON. Gson fills each field from the key in its
 * @SerializedName, and the getters and setters only copy those fields in and out, with no shared
 * state or required call order. Some fields are declared between accessors, such as SenderEmpName,
 * H5Link and MsgDataType; they are mapped the same way, since where a field sits in the class has
 * no effect. Content and ExtendContent are kept as raw JSON trees rather than typed objects.
 */
package jeez.pms.web.pojo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

//同意h5业务接口封装
public class WebApprovalBillParams {
    /**
     * ExtendData is kept as a plain string, unlike Content and ExtendContent, so any structure
     * inside it stays unparsed here.
     */
    @SerializedName("ExtendData")
    private String mExtendData;
    @SerializedName("Sender")
    private String mSender;
    /**
     * Senderid, EmployeeID, SexID and SourceID are Strings, while MsgID, UIMainID and EntityID are
     * ints. Gson accepts a JSON number for a String field, but an int field needs a number or a
     * numeric string.
     */
    @SerializedName("Senderid")
    private String mSenderid;
    @SerializedName("MsgID")
    private int mMsgID;
    @SerializedName("UIMainID")
    private int mUIMainID;
    @SerializedName("EntityID")
    private int mEntityID;
    @SerializedName("IsDealed")
    private boolean mIsDealed;
    @SerializedName("IsInnerService")
    private String mIsInnerService;
    @SerializedName("SourceID")
    private String mSourceID;
    /**
     * Gson matches keys case-sensitively, so this field fills only from a key spelled exactly
     * AproveStatus.
     */
    @SerializedName("AproveStatus")
    private String mAproveStatus;
    @SerializedName("SenderEmpImgUrl")
    private String mSenderEmpImgUrl;

    public String getSenderEmpName() {
        return mSenderEmpName;
    }

    public void setSenderEmpName(String mSenderEmpName) {
        this.mSenderEmpName = mSenderEmpName;
    }

    @SerializedName("SenderEmpName")
    private String mSenderEmpName;
    @SerializedName("SendTime")
    private String mSendTime;
    @SerializedName("EmpImgUrl")
    private String mEmpImgUrl;
    /**
     * Holding Content as a JsonElement lets any JSON shape through, whether object, array, string
     * or number, so readers must check the element type before reading it as one of them. A
     * missing key leaves it null.
     */
    @SerializedName("Content")
    private JsonElement mContent;
    @SerializedName("ExtendContent")
    private JsonElement mExtendContent;
    @SerializedName("ContentType")
    private String mContentType;
    /**
     * Importance is a boolean here, whereas H5Email maps the same key to an int. A payload written
     * for one class therefore does not fit the other's field type for that key.
     */
    @SerializedName("Importance")
    private boolean mImportance;
    @SerializedName("ReadOnly")
    private boolean mReadOnly;
    @SerializedName("DeptName")
    private String mDeptName;
    /**
     * EmployeeID is a String here, while H5Email maps the EmployeeID key to an int.
     */
    @SerializedName("EmployeeID")
    private String mEmployeeID;
    @SerializedName("BillNo")
    private String mBillNo;
    /**
     * IsCommunicate, ReadOnly and IsDealed are primitive booleans, so each reads false when its
     * key is absent. Their getters use the is prefix.
     */
    @SerializedName("IsCommunicate")
    private boolean mIsCommunicate;
    @SerializedName("SexID")
    private String mSexID;
    /**
     * Suspended falls back to 0 when missing. IsSuspend below starts at -1, so a payload without
     * IsSuspend reads as -1 rather than 0.
     */
    @SerializedName("Suspended")
    private int mSuspended;
    @SerializedName("IsSuspend")
    private int mIsSuspend = -1;
    @SerializedName("SuspendReason")
    private String mSuspendReason;
    @SerializedName("IsQD")
    private int mIsQD;//是否允许加签 1允许，0不允许
    /**
     * NotReaded is an int, so a missing key leaves it at 0.
     */
    @SerializedName("NotReaded")
    private int mNotReaded;
    @SerializedName("Subject")
    private String mSubject;

    public int getCanAlterContact() {
        return mCanAlterContact;
    }

    public void setCanAlterContact(int mCanAlterContact) {
        this.mCanAlterContact = mCanAlterContact;
    }

    @SerializedName("CanAlterContact")
    private int mCanAlterContact;  //加签后的单据内容是否可编辑

    public String getH5Link() {
        return mH5Link;
    }

    public void setH5Link(String h5Link) {
        mH5Link = h5Link;
    }

    @SerializedName("H5Link")
    private String mH5Link;

    /**
     * Date is kept as a raw string. Nothing here parses or checks its format, and the same holds
     * for SendTime.
     */
    @SerializedName("Date")
    private String mDate;

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public String getGroupType() {
        return mGroupType;
    }

    public void setGroupType(String groupType) {
        mGroupType = groupType;
    }

    @SerializedName("GroupType")
    private String mGroupType;

    public boolean isIsCommunicate() {
        return mIsCommunicate;
    }

    public void setIsCommunicate(boolean isCommunicate) {
        mIsCommunicate = isCommunicate;
    }


    public boolean isReadOnly() {
        return mReadOnly;
    }

    public void setReadOnly(boolean readOnly) {
        mReadOnly = readOnly;
    }


    public String getDeptName() {
        return mDeptName;
    }

    public void setDeptName(String deptName) {
        mDeptName = deptName;
    }

    public String getSexID() {
        return mSexID;
    }

    public void setSexID(String sexID) {
        mSexID = sexID;
    }

    /**
     * Returns the same JsonElement instance that was set or parsed. Changes made through it
     * therefore show up in this object.
     */
    public JsonElement getContent() {
        return mContent;
    }

    public void setContent(JsonElement content) {
        mContent = content;
    }

    public JsonElement getExtendContent() {
        return mExtendContent;
    }

    public void setExtendContent(JsonElement extendContent) {
        mExtendContent = extendContent;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public int getMsgID() {
        return mMsgID;
    }

    public void setMsgID(int msgID) {
        mMsgID = msgID;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public String getSendTime() {
        return mSendTime;
    }

    public void setSendTime(String sendTime) {
        mSendTime = sendTime;
    }

    public String getSender() {
        return mSender;
    }

    public void setSender(String sender) {
        mSender = sender;
    }

    public String getSourceID() {
        return mSourceID;
    }

    public void setSourceID(String sourceID) {
        mSourceID = sourceID;
    }

    public String getExtendData() {
        return mExtendData;
    }

    public void setExtendData(String extendData) {
        mExtendData = extendData;
    }

    public String getEmployeeID() {
        return mEmployeeID;
    }

    public void setEmployeeID(String employeeID) {
        mEmployeeID = employeeID;
    }

    public String getEmpImgUrl() {
        return mEmpImgUrl;
    }

    public void setEmpImgUrl(String empImgUrl) {
        mEmpImgUrl = empImgUrl;
    }

    public String getBillNo() {
        return mBillNo;
    }

    public void setBillNo(String billNo) {
        mBillNo = billNo;
    }

    public boolean isImportance() {
        return mImportance;
    }

    public void setImportance(boolean importance) {
        mImportance = importance;
    }

    public int getSuspended() {
        return mSuspended;
    }

    public void setSuspended(int suspended) {
        mSuspended = suspended;
    }

    /**
     * Returns -1 unless IsSuspend was present in the JSON or was set through setIsSuspend.
     */
    public int getIsSuspend() {
        return mIsSuspend;
    }

    public void setIsSuspend(int isSuspend) {
        mIsSuspend = isSuspend;
    }

    public String getSuspendReason() {
        return mSuspendReason;
    }

    public void setSuspendReason(String suspendReason) {
        mSuspendReason = suspendReason;
    }

    public int getIsQD() {
        return mIsQD;
    }

    public void setIsQD(int isQD) {
        mIsQD = isQD;
    }

    public int getNotReaded() {
        return mNotReaded;
    }

    public void setNotReaded(int notReaded) {
        mNotReaded = notReaded;
    }

    public int getUIMainID() {
        return mUIMainID;
    }

    public void setUIMainID(int UIMainID) {
        mUIMainID = UIMainID;
    }

    public int getEntityID() {
        return mEntityID;
    }

    public void setEntityID(int entityID) {
        mEntityID = entityID;
    }

    public boolean isIsDealed() {
        return mIsDealed;
    }

    public void setIsDealed(boolean isDealed) {
        mIsDealed = isDealed;
    }

    public String getIsInnerService() {
        return mIsInnerService;
    }

    public void setIsInnerService(String isInnerService) {
        mIsInnerService = isInnerService;
    }

    public String getAproveStatus() {
        return mAproveStatus;
    }

    public void setAproveStatus(String aproveStatus) {
        mAproveStatus = aproveStatus;
    }


    public String getSenderid() {
        return mSenderid;
    }

    public void setSenderid(String senderid) {
        mSenderid = senderid;
    }


    public String getSenderEmpImgUrl() {
        return mSenderEmpImgUrl;
    }

    public void setSenderEmpImgUrl(String senderEmpImgUrl) {
        mSenderEmpImgUrl = senderEmpImgUrl;
    }


    //消息类型，1：文本消息，2：H5消息
    @SerializedName("MsgDataType")
    private int mMsgDataType;

    /**
     * Returns the stored int code unchanged; values other than those listed in the field's comment
     * are kept as they are.
     */
    public int getMsgDataType() {
        return mMsgDataType;
    }

    public void setMsgDataType(int msgDataType) {
        mMsgDataType = msgDataType;
    }
}
