/*
 * Describes a request to the home screen. A HomeMessageCode gives the kind of request, and the
 * other fields carry whatever data that kind needs. The four constructors set the code plus at
 * most a tab, a hide flag, or a remind type with its parameters. Every other field keeps its Java
 * default (null, false or 0) until a setter fills it. Nothing in the class checks that the fields
 * that were set fit the code, so a receiver reads only what it expects for that code.
 */
package jeez.pms.bus;

import jeez.pms.web.pojo.WebApprovalBillParams;
import jeez.pms.web.pojo.WebFunctionParams;
import jeez.pms.web.pojo.WebProcessBillParams;
import jeez.pms.web.pojo.WebRemindParams;

public class HomeMessageEvent {

    /**
     * Each of these four tab-name constants is equal to its own name. The class does not map them
     * to the six HomeTab values.
     */
    public static final String ChangeHomeTab_Message = "ChangeHomeTab_Message";

    public static final String ChangeHomeTab_StartProcess = "ChangeHomeTab_StartProcess";

    public static final String ChangeHomeTab_WorkDesktop = "ChangeHomeTab_WorkDesktop";

    public static final String ChangeHomeTab_My = "ChangeHomeTab_My";


    /**
     * The two arrays have the same shape as the ones Android reports for a permission request,
     * where grantResults[i] is the result for permissions[i].
     */
    public interface PermissionCallback {
        void callback(String[] permissions, int[] grantResults);
    }

    /**
     * Tells the receiver which of the optional fields below are meaningful for this event.
     */
    public enum HomeMessageCode {
        CHANGE_TAB,
        GOTO_FUNC,
        HOME_SCAN,
        GOTO_APPROVAL_BILL,
        HIDE_HOME_TAB,
        GO_HOME_REMIND,
        GO_PROCESS_BILL,
        GO_TO_PUSH_PAGE,
        REQUEST_PERMISSION,
        NOTIFY_WEB_ERROR,
        WEB_RESUME,
        REBOOT_HOME_PAGE,
        DOWNLOAD_H5_STATE,
        HOME_SCAN_H5
    }

    public enum HomeTab {
        HOME_TAB_WORK_DESKTOP,
        HOME_TAB_MESSAGE,
        HOME_TAB_MY,
        HOME_TAB_COCKPIT,
        HOME_TAB_ADDRESS_BOOK,
        HOME_TAB_START_PROCESS
    }

    /**
     * Every constructor sets this field, and setCode can replace it later. An event built with a
     * null code carries no kind at all.
     */
    private HomeMessageCode code;
    private HomeTab homeTab;
    private WebFunctionParams functionParams;
    private WebApprovalBillParams approvalBillParams;
    private WebProcessBillParams processBillParams;
    /**
     * Stays false unless the boolean constructor or setHideHomeTab sets it.
     */
    private boolean isHideHomeTab;
    private String remindType;
    private WebRemindParams webRemindParams;
    /**
     * Unlike the other fields, this one starts with a capital letter, but its getter and setter
     * still follow the usual getJsonStr and setJsonStr pattern.
     */
    private String JsonStr;
    private String pushType, pushBillID;
    /**
     * Defaults to 0 when no setter is called, so a receiver cannot tell an unset code from an
     * explicit 0.
     */
    private int permissionRequestCode;
    private String[] permissions;
    private PermissionCallback permissionCallback;
    private boolean isDownloadH5Success;
    private String h5LocalUrl;
    private String errorMsg;
    private boolean isInIframe;

    /**
     * Only the code is set, and all data fields stay at their defaults.
     */
    public HomeMessageEvent(HomeMessageCode code) {
        this.code = code;
    }

    /**
     * This form is the one that carries a target tab.
     */
    public HomeMessageEvent(HomeMessageCode code, HomeTab homeTab) {
        this.code = code;
        this.homeTab = homeTab;
    }

    /**
     * Sets the code together with the hide flag, which is otherwise false.
     */
    public HomeMessageEvent(HomeMessageCode code, boolean isHideHomeTab) {
        this.code = code;
        this.isHideHomeTab = isHideHomeTab;
    }

    /**
     * Sets the code together with a remind type string and its web parameters. The remaining
     * fields stay unset.
     */
    public HomeMessageEvent(HomeMessageCode code, String remindType, WebRemindParams webRemindParams){
        this.code = code;
        this.remindType = remindType;
        this.webRemindParams = webRemindParams;
    }

    public HomeMessageCode getCode() {
        return code;
    }

    public void setCode(HomeMessageCode code) {
        this.code = code;
    }

    public HomeTab getHomeTab() {
        return homeTab;
    }

    public void setHomeTab(HomeTab homeTab) {
        this.homeTab = homeTab;
    }

    public WebFunctionParams getFunctionParams() {
        return functionParams;
    }

    public void setFunctionParams(WebFunctionParams functionParams) {
        this.functionParams = functionParams;
    }

    public WebApprovalBillParams getApprovalBillParams() {
        return approvalBillParams;
    }

    public void setApprovalBillParams(WebApprovalBillParams approvalBillParams) {
        this.approvalBillParams = approvalBillParams;
    }

    public WebProcessBillParams getProcessBillParams() {
        return processBillParams;
    }

    public void setProcessBillParams(WebProcessBillParams processBillParams) {
        this.processBillParams = processBillParams;
    }

    public boolean isHideHomeTab() {
        return isHideHomeTab;
    }

    public void setHideHomeTab(boolean hideHomeTab) {
        isHideHomeTab = hideHomeTab;
    }

    public String getRemindType() {
        return remindType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    public WebRemindParams getWebRemindParams() {
        return webRemindParams;
    }

    public void setWebRemindParams(WebRemindParams webRemindParams) {
        this.webRemindParams = webRemindParams;
    }

    public String getJsonStr() {
        return JsonStr;
    }

    public void setJsonStr(String jsonStr) {
        JsonStr = jsonStr;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getPushBillID() {
        return pushBillID;
    }

    public void setPushBillID(String pushBillID) {
        this.pushBillID = pushBillID;
    }

    public int getPermissionRequestCode() {
        return permissionRequestCode;
    }

    public void setPermissionRequestCode(int permissionRequestCode) {
        this.permissionRequestCode = permissionRequestCode;
    }

    /**
     * Returns the stored array itself, so a receiver that changes its elements also changes them
     * for every other holder of this event.
     */
    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public PermissionCallback getPermissionCallback() {
        return permissionCallback;
    }

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    public boolean isDownloadH5Success() {
        return isDownloadH5Success;
    }

    public void setDownloadH5Success(boolean downloadH5Success) {
        isDownloadH5Success = downloadH5Success;
    }

    public String getH5LocalUrl() {
        return h5LocalUrl;
    }

    public void setH5LocalUrl(String h5LocalUrl) {
        this.h5LocalUrl = h5LocalUrl;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isInIframe() {
        return isInIframe;
    }

    public void setInIframe(boolean inIframe) {
        isInIframe = inIframe;
    }
}
