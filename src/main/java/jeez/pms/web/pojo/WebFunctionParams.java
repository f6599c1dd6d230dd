/*
 * Holds the parameters for opening one function. Gson reads them from and writes them to JSON
 * through the key in each @SerializedName, and the getters and setters only copy field values,
 * with no shared state or call order. Flags come in two shapes: IsShowBackBtn is an int flag,
 * while IsHiddenNav and IsUseOriginalPage are booleans. The JSON must therefore send a number for
 * the first and true or false for the others.
 */
package jeez.pms.web.pojo;

import com.google.gson.annotations.SerializedName;

//打开流程参数
public class WebFunctionParams {
    //新添加的功能时Id 为0
    @SerializedName("Id")
    private int mId;
    /**
     * Name, IconUrl, Link, TypeName and Route are Strings that stay null when their keys are
     * absent. Nothing here checks their contents.
     */
    @SerializedName("Name")
    private String mName;
    @SerializedName("IconUrl")
    private String mIconUrl;
    /**
     * AccessId, EntityId, TypeID, OrderID and the other int ids fall back to 0 when their keys are
     * missing. A missing key therefore cannot be told apart from an explicit 0.
     */
    @SerializedName("AccessId")
    private int mAccessId;
    @SerializedName("EntityId")
    private int mEntityId;
    @SerializedName("Link")
    private String mLink;
    @SerializedName("TypeID")
    private int mTypeID;
    @SerializedName("TypeName")
    private String mTypeName;
    /**
     * Route also appears in WebProcessBillParams under the same key.
     */
    @SerializedName("Route")
    private String mRoute;
    @SerializedName("OrderID")
    private int mOrderID;
    @SerializedName("IsShowBackBtn")
    private int mIsShowBackBtn;//1为true,0否
    @SerializedName("IsHiddenNav")
    private boolean mIsHiddenNav;
    @SerializedName("IsUseOriginalPage")
    private boolean mIsUseOriginalPage;
    @SerializedName("WorkflowServiceID")
    private int mWorkflowServiceID;
    @SerializedName("GroupId")
    private int mGroupId;
    /**
     * The annotation above still applies to mBuiltInFunctionId, because a comment between an
     * annotation and a declaration does not separate them.
     */
    @SerializedName("BuiltInFunctionId")
    //功能Id
    private int mBuiltInFunctionId;
    @SerializedName("UIMainID")
    private int mUIMainID;
    @SerializedName("UIGroupID")
    private int mUIGroupID;
    @SerializedName("SysModuleNameID")
    private int mSysModuleNameID;
    @SerializedName("SysModuleTypeID")
    private int mSysModuleTypeID;
    @SerializedName("AppCallbackName")
    private String mAppCallbackName;//原生回调h5方法
    


    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public int getAccessId() {
        return mAccessId;
    }

    public void setAccessId(int accessId) {
        mAccessId = accessId;
    }

    public int getEntityId() {
        return mEntityId;
    }

    public void setEntityId(int entityId) {
        mEntityId = entityId;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public int getTypeID() {
        return mTypeID;
    }

    public void setTypeID(int typeID) {
        mTypeID = typeID;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public void setTypeName(String typeName) {
        mTypeName = typeName;
    }

    public String getRoute() {
        return mRoute;
    }

    public void setRoute(String route) {
        mRoute = route;
    }

    public int getOrderID() {
        return mOrderID;
    }

    public void setOrderID(int orderID) {
        mOrderID = orderID;
    }

    /**
     * Returns the raw int, so callers compare it with 1 or 0 rather than treating it as a boolean.
     * Values other than those two are kept as they are.
     */
    public int getIsShowBackBtn() {
        return mIsShowBackBtn;
    }

    public void setIsShowBackBtn(int isShowBackBtn) {
        mIsShowBackBtn = isShowBackBtn;
    }

    /**
     * This boolean getter uses the get prefix, unlike isIsUseOriginalPage below. Both read
     * primitive booleans that are false when the key was absent.
     */
    public boolean getIsHiddenNav() {
        return mIsHiddenNav;
    }

    public void setIsHiddenNav(boolean isHiddenNav) {
        mIsHiddenNav = isHiddenNav;
    }

    public boolean isIsUseOriginalPage() {
        return mIsUseOriginalPage;
    }

    public void setIsUseOriginalPage(boolean isUseOriginalPage) {
        mIsUseOriginalPage = isUseOriginalPage;
    }

    public int getWorkflowServiceID() {
        return mWorkflowServiceID;
    }

    public void setWorkflowServiceID(int workflowServiceID) {
        mWorkflowServiceID = workflowServiceID;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int groupId) {
        mGroupId = groupId;
    }

    public int getBuiltInFunctionId() {
        return mBuiltInFunctionId;
    }

    public void setBuiltInFunctionId(int builtInFunctionId) {
        mBuiltInFunctionId = builtInFunctionId;
    }

    public int getUIMainID() {
        return mUIMainID;
    }

    public void setUIMainID(int UIMainID) {
        mUIMainID = UIMainID;
    }

    public int getUIGroupID() {
        return mUIGroupID;
    }

    public void setUIGroupID(int UIGroupID) {
        mUIGroupID = UIGroupID;
    }

    public int getSysModuleNameID() {
        return mSysModuleNameID;
    }

    public void setSysModuleNameID(int sysModuleNameID) {
        mSysModuleNameID = sysModuleNameID;
    }

    public int getSysModuleTypeID() {
        return mSysModuleTypeID;
    }

    public void setSysModuleTypeID(int sysModuleTypeID) {
        mSysModuleTypeID = sysModuleTypeID;
    }

    /**
     * Returns the callback name exactly as received, or null when AppCallbackName was absent.
     */
    public String getAppCallbackName() {
        return mAppCallbackName;
    }

    public void setAppCallbackName(String appCallbackName) {
        mAppCallbackName = appCallbackName;
    }

}
