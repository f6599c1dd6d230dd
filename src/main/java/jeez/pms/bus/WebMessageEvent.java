/*
 * Describes a request to the web layer: a WebMessageCode gives the kind, and the string and flag
 * fields hold its data. The constructors set only the code and, optionally, a page URL. Everything
 * else comes through setters, with strings starting as null and both flags starting as false. The
 * class does not check which fields suit which code.
 */
package jeez.pms.bus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WebMessageEvent {

    public enum WebMessageCode {
      UPDATE_HOME_URL,
      GO_TO_PUSH_PAGE,
      REFRESH_TODO_LIST,
      TO_H5_SCAN,
      APP_NETWORK_STATUS,
      CHANGE_TAB_CALLBACK,
      APP_CALLBACK_BY_NAME,
      UPDATE_USER_INFO,
      RELOAD_WEB_PAGE,
      EXIT_HNSYCZMJ_H5,
    }


    /**
     * With SOURCE retention the compiler drops this annotation, so it is never visible at runtime.
     * It also declares no members and no constraint.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionTypeState {
    }

    private WebMessageCode code;
    /**
     * All five strings start as null and are set only through setPageUrl or the matching setters.
     */
    private String pageUrl, pushType, pushBillID, scanCode, routeName;
    private String homeTabName;
    private String appCallbackName;
    /**
     * This field and isRebootWebView start as false and change only through their setters.
     */
    private boolean isHandledByH5 = false;
    private String actionType;
    private boolean isRebootWebView = false;

    /**
     * Only the code is set, so the page URL and all other fields stay at their defaults.
     */
    public WebMessageEvent(WebMessageCode code) {
        this.code = code;
    }

    /**
     * This is the only constructor that sets pageUrl. Otherwise it is filled by setPageUrl.
     */
    public WebMessageEvent(WebMessageCode code, String pageUrl) {
        this.code = code;
        this.pageUrl = pageUrl;
    }

    public WebMessageCode getCode() {
        return code;
    }

    public void setCode(WebMessageCode code) {
        this.code = code;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPushType() {
        return pushType;
    }

    public String getPushBillID(){
        return pushBillID;
    }

    /**
     * The pushID parameter is stored in pushBillID, which getPushBillID returns.
     */
    public void setPushBillID(String pushID){
        this.pushBillID = pushID;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getScanCode() {
        return scanCode;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getHomeTabName() {
        return homeTabName;
    }

    public void setHomeTabName(String homeTabName) {
        this.homeTabName = homeTabName;
    }

    public String getAppCallbackName() {
        return appCallbackName;
    }

    public void setAppCallbackName(String appCallbackName) {
        this.appCallbackName = appCallbackName;
    }

    public boolean isHandledByH5() {
        return isHandledByH5;
    }

    public void setHandledByH5(boolean handledByH5) {
        isHandledByH5 = handledByH5;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public boolean isRebootWebView() {
        return isRebootWebView;
    }

    public void setRebootWebView(boolean rebootWebView) {
        isRebootWebView = rebootWebView;
    }
}
