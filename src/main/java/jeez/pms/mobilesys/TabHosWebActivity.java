/*
 * Serves as the home screen: a TabHost whose function-desk and to-do tabs are WebTabActivity
 * pages, plus an optional cockpit page, an address book tab and a "my" tab, switched through a
 * bottom RadioGroup. The web tabs drive it through sticky HomeMessageEvent posts on EventBus, and
 * it answers with WebMessageEvent posts that tell them to change tab, reload, open a push target
 * or handle a scan. A scan starts CaptureActivity and returns in onActivityResult. From there the
 * result opens a door, goes to H5, or goes to GetScanInfoAsync, whose parsed ScanEntity reaches
 * the main-thread handler, which picks a native page or forwards the raw code to H5 by code type
 * and rights. At startup it loads right lists from local databases, fetches the offline H5
 * package, checks for app updates, refreshes the launcher badge and shows notification and
 * agreement prompts.
 */
package jeez.pms.mobilesys;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.Zxing.CaptureActivity;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.mitevia.common.widget.toast.ToastUtils;
import com.mitevia.requestmanger.error.RequestException;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import jeez.pms.asynctask.GetNotiCountAsync;
import jeez.pms.asynctask.GetOrgAndDeptAsync;
import jeez.pms.asynctask.GetScanInfoAsync;
import jeez.pms.asynctask.SaveNotificationUserInfoAsync;
import jeez.pms.asynctask.StopNotificationUserInfoAsync;
import jeez.pms.asynctask.dialog.AddWorkOrderListAsync;
import jeez.pms.asynctask.inspection.OccupyScanAsync;
import jeez.pms.bean.BarCodeItems;
import jeez.pms.bean.ConfigurationBean;
import jeez.pms.bean.ConfigurationBeans;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.DecoBill;
import jeez.pms.bean.DecorateInfo;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.NotiCount;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.ScanBill;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UIRightItem;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.bean.dialog.MessageItem;
import jeez.pms.bus.HomeMessageEvent;
import jeez.pms.bus.WebMessageEvent;
import jeez.pms.cache.h5.H5CacheManager;
import jeez.pms.cache.h5.H5ZipManager;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.MarketUtils;
import jeez.pms.chat.utils.NotificationUtils;
import jeez.pms.chat.utils.SharedPrefsUtil;
import jeez.pms.chat.utils.TimeUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DialogTipsDb;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.SyncDb;
import jeez.pms.common.ThirdUrlDb;
import jeez.pms.common.UserRightDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.map.BaiduMapSDKReceiver;
import jeez.pms.mobilesys.HousekeeperCommunication.HousekeeperCommunication;
import jeez.pms.mobilesys.LegacyProject.LegacyProjectActivity;
import jeez.pms.mobilesys.addressbook.AddressbookActivity2;
import jeez.pms.mobilesys.affix.NewAffixActivity;
import jeez.pms.mobilesys.agentweb.WebTabActivity;
import jeez.pms.mobilesys.attendance.AttendanceActivity;
import jeez.pms.mobilesys.baoxiaodan.FeiyongBaoxiaodanActivity;
import jeez.pms.mobilesys.baoxiaodan.TravelBillActivity;
import jeez.pms.mobilesys.businessmanage.BusinessManageActivity;
import jeez.pms.mobilesys.calendar.NewCalendarActivity;
import jeez.pms.mobilesys.decorateinspect.DecorateInspectActivity;
import jeez.pms.mobilesys.deviceinfo.DeviceInfoActivity;
import jeez.pms.mobilesys.deviceinfo.EquipmentExpireActivity;
import jeez.pms.mobilesys.dispatch.DispatchKJActivity;
import jeez.pms.mobilesys.dispatch.OrgSelectActivity;
import jeez.pms.mobilesys.emails.EmailActivity;
import jeez.pms.mobilesys.filetrans.FileTransActivity;
import jeez.pms.mobilesys.inspection.EquipmentActivity;
import jeez.pms.mobilesys.inspection.EquipmentBillActivity;
import jeez.pms.mobilesys.inspection.EquipmentCycleActivity;
import jeez.pms.mobilesys.inspection.FreeInspectionActivity;
import jeez.pms.mobilesys.inspection.InspectionLineShowActivity;
import jeez.pms.mobilesys.inspection.InspectionPointItemActivity;
import jeez.pms.mobilesys.inspection.InspectionScanBillsListActivity;
import jeez.pms.mobilesys.inspection.InspectionScanBillsListCycleActivity;
import jeez.pms.mobilesys.journal.SendJournalActivity;
import jeez.pms.mobilesys.knowlege.KnowledgeActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseBorrowActivity;
import jeez.pms.mobilesys.material.NewMaterialBillActivity;
import jeez.pms.mobilesys.message.MessageActivity;
import jeez.pms.mobilesys.my.MyActivity;
import jeez.pms.mobilesys.outwork.StartOutWorkActivity;
import jeez.pms.mobilesys.overtimeapply.OvertimeApplyActivity;
import jeez.pms.mobilesys.planmanage.AddPlanCompletionActivity;
import jeez.pms.mobilesys.release.GoodsReleaseActivity;
import jeez.pms.mobilesys.tiaoban.NewTiaoBanActivity;
import jeez.pms.mobilesys.tiaoxiu.NewTiaoxiuActivity;
import jeez.pms.mobilesys.training.TrainingActivity;
import jeez.pms.mobilesys.travelapply.NewTravelApplyActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckListActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;
import jeez.pms.mobilesys.vacationapply.VacationApplyActivity;
import jeez.pms.mobilesys.work.MyProcessActivity;
import jeez.pms.mobilesys.worklog.WorkLogActivity;
import jeez.pms.net.entity.FileDownloadEntity;
import jeez.pms.net.http.RetrofitCallback;
import jeez.pms.net.http.RetrofitFileUtils;
import jeez.pms.net.network.NetType;
import jeez.pms.net.network.NetWork;
import jeez.pms.net.network.NetworkManager;
import jeez.pms.shortcutbadger.ShortcutBadger;
import jeez.pms.utils.AppUtils;
import jeez.pms.utils.DebounceManager;
import jeez.pms.utils.file.FileUtils;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.AppUpDialog;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.widget.dialog.JzProgressDialog;
import jeez.pms.web.pojo.WebRemindParams;
import jeez.pms.web.utils.PageUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Response;

public class TabHosWebActivity extends TabActivity {
    /**
     * Codes for the handler's message switch. REQUEST_CODE_HOME_SCAN pairs startActivityForResult
     * in the HOME_SCAN branch with the check in onActivityResult, so both must keep the same
     * value.
     */
    private static final int HANDLER_CODE_UPDATE_APP_DIALOG = 0x01;
    private static final int REQUEST_CODE_HOME_SCAN = 0x3E9;
    private static final int HANDLER_CODE_SCAN_RESULT = 0x3F0;
    private static final int HANDLER_CODE_ERROR_OR_TEXT = 0x3F1;
    /**
     * onRequestPermissionsResult forwards results to the stored permission callback only when the
     * request code equals this value. Web pages asking for permissions must pass it as their
     * request code.
     */
    public static final int REQUEST_PERMISSIONS = 0x3F3;
    /**
     * Passed as the flag argument of GetScanInfoAsync for every home-screen scan query.
     */
    public static final int BILL_FLAG = 0;
    /**
     * Handler code for scan entities that H5 has already resolved and sent back as JSON. Unlike
     * HANDLER_CODE_SCAN_RESULT, it applies no API-version gate and never forwards back to H5.
     */
    private static final int H5_CODE_SCAN_RESULT = 1010;
    // 跳转H5 审批页面
    public static final int REQUEST_CODE_GO_TO_APPROVAL_BILL = 0x3EA;
    // 新预约单提醒
    public static final String NewScanBill = "NewScanBill";
    // 保养预约提醒
    public static final String EpuipMentPlan = "EpuipMentPlan";
    // 过期设备列表
    public static final String EquipmentExpire = "EquipmentExpire";

    // 异常扫码(拍照)
    public static final String ScanUnusual = "ScanUnusual";

    // 工作台
    public static final String BOTTOM_TAB_WORK_V2 = "WorkV2";
    // 待办
    public static final String BOTTOM_TAB_MESSAGE_V2 = "MessageV2";

    // 是否是扫码跳转H5
    public static boolean isHandledByH5 = false;
    /**
     * Static list shared with other screens. GetExternalConfiguration clears it and refills it on
     * a background thread with only the entries whose IsEnable is 1, then fills in each entry's
     * local logo path.
     */
    public static List<ConfigurationBean> ConfigurationList = new ArrayList<ConfigurationBean>();
    /**
     * Local image path of the most recently scanned code. Each scan path that finishes calls
     * deleteImage on it and resets it to "", so the file is removed once and a stale path is never
     * reused.
     */
    public static String captureImgUrl = "";

    /**
     * Read from the "ApiVersion" preference in initOldHomePage, defaulting to 0. The version gates
     * in this class read Config.ApiVersion instead.
     */
    private int ApiVersion = 0;
    /**
     * Stays -1 until GetPersionnelRelation's background thread sets it to 1 or 0 from the server
     * reply. Readers must treat -1 as "not known yet".
     */
    public int IsRelation = -1;
    /**
     * Spinner shared by the scan query, the door check and the package download. loading() creates
     * it lazily and reuses it, and the handler dismisses it before it acts on a scan message.
     */
    public ProgressDialog loadingBar;

    /**
     * Separate spinner for loading the H5 package, so the scan spinner and the package spinner can
     * be dismissed independently. loadWebPage hides it.
     */
    public ProgressDialog zipLoadingBar;
    /**
     * Notice shown once storage permission is granted for a non-forced upgrade. Handler message
     * 163, sent 6000 ms later, closes it.
     */
    private CommonDialog Upgrade6sDialog;
    /**
     * Parsed from the same XML string as the ScanEntity in getScanData and kept public for other
     * code to read.
     */
    public BarCodeItems BarCodes;

    /**
     * Last update time from CommonHelper.gettime, sent as "lastTime" to the old update check.
     */
    private String time;
    /**
     * "Config" preferences. It is assigned in initOldHomePage, so it is null until that has run
     * inside onCreate.
     */
    public SharedPreferences sp;
    private MyReceiver mMyReceiver;
    /**
     * Entity IDs the user may use, read from UserRightDb in initOldHomePage. The handler checks
     * against this list before it opens a native page.
     */
    private List<Integer> entityIDList;
    /**
     * Menu right items from UIRightDb. initView reads this list to decide the address book tab, so
     * initOldHomePage must run before initView.
     */
    private List<UIRightItem> uiRightItems;
    /**
     * Holds the inspection entity from handler message 10, so the claim dialog's button callbacks
     * can still read it after the handler has returned.
     */
    private ScanEntity scanEntityInspe;
    /**
     * Kept so the storage-permission grant can dismiss it and the upgrade's backgroundDownload
     * callback can show it again.
     */
    private CommonDialog forceUpgradeDialog;
    /**
     * Written on getupdate's background thread before the update message is sent. upgradeDialog
     * then reads it on the main thread to choose between the forced dialog and the optional one.
     */
    private boolean forceUpdateApp;
    /**
     * Set by realDownloadOfflinePage before the download starts. It is true only for a non-silent
     * download, and the callback's onStart shows the spinner only when it is true.
     */
    private boolean showProgressDialog;
    /**
     * H5 cache manager that stores the downloaded business zip and checks for a local offline
     * page. checkLocalPageExist skips its work while this is null.
     */
    private H5CacheManager manager;
    private JzProgressDialog progressDialog;
    // 是否使用线上测试地址
    private boolean testUseOnlineUrl = false;
    // 使用本地测试资源包
    public static boolean testUseLocalZip = false;
    /**
     * Callback taken from the last REQUEST_PERMISSION event. A newer request replaces it, so only
     * the most recent requester gets the result.
     */
    private HomeMessageEvent.PermissionCallback permissionCallback;
    /**
     * Created in onCreate. setBottomTabContainerVisible re-inits it with a different
     * keyboardEnable setting whenever the bottom bar is shown or hidden.
     */
    private ImmersionBar immersionBar;
    private BaiduMapSDKReceiver mReceiver;
    /**
     * Intent extra read in onCreate. When true, downloadOfflinePage checks the local package and
     * opens it instead of requesting the business package again.
     */
    private boolean loginZipFinish;
    /**
     * Value of the "zipH505" preference, read once in onCreate.
     */
    private boolean localZipH505;
    /**
     * Raw text of the last scanned code. It is forwarded to H5 in TO_H5_SCAN events and shown
     * whole in the visitor dialog.
     */
    private String mScanCode;
    /**
     * Set when a function page hides the bottom tabs. Showing the tabs again triggers a reload
     * only if this was set first, and the flag is then cleared.
     */
    private boolean isEnterFuncPage;
    /**
     * Lets the first onResume, which follows onCreate, skip the CHANGE_TAB_CALLBACK post. Later
     * resumes send it.
     */
    private boolean isFirstEnter = true;
    // 当前选中的底部tab
    private String currentTabName;
    /**
     * False while the offline package is being fetched, and true once loadWebPage has posted the
     * page URL.
     */
    private boolean isShowH5Page;
    /**
     * Intent extra key for the loginZipFinish flag, read in onCreate.
     */
    public static final String EXTRA_KEY_LOGIN_ZIP_FINISH = "loginZipFinish";
    /**
     * Container of the bottom navigation. Its visibility is toggled by HIDE_HOME_TAB events, and
     * toMyPage checks it.
     */
    private FrameLayout flBottomTabContainer;
    /**
     * Its checked-change listener posts a sticky reload for the web tabs.
     */
    private RadioGroup rgBottomNav;
    /**
     * Each radio button's tag doubles as its TabHost tab tag. Tabs are created and selected by
     * these tags, so a button without a tag can never switch tabs.
     */
    private RadioButton rbFunctionDesk;
    private RadioButton rbTodo;
    private RadioButton rbCockpit;
    private RadioButton rbAddressBook;
    private RadioButton rbMy;
    private TabHost tabHost;
    /**
     * Push type and bill ID that onResume reads from preferences, used to open a push target after
     * a delay.
     */
    private String SMSExtraType = "";
    private String SMSExtraID = "";

    /**
     * Constructed with 500. The reload posts triggered by the bottom bar hiding or showing go
     * through its triggerAction.
     */
    private final DebounceManager debouncer = new DebounceManager(500);

    /**
     * The handler is created without a Looper argument while the activity is built on the main
     * thread, so it binds to the main looper. Background threads such as getupdate can send to it,
     * and handleMessage then runs on the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {
                // Error or plain-text case. Senders put a message string in obj, or leave obj null
                // to get the generic "no data" toast.
                case HANDLER_CODE_ERROR_OR_TEXT:
                    if (loadingBar != null) {
                        loadingBar.dismiss();
                    }
                    // A missing network connection takes priority, so the server text and the
                    // visitor dialog are not shown when offline.
                    if (!CommonHelper.isConnectNet(TabHosWebActivity.this)) {
                        Toast.makeText(TabHosWebActivity.this, "没有连接到网络,请检查网络设置", Toast.LENGTH_LONG).show();
                    } else {
                            // 二维码内容同时含有房间和来访时间时，直接弹窗显示二维码内容
                            if (!TextUtils.isEmpty(mScanCode)&& mScanCode.contains("房间")&& mScanCode.contains("来访时间")) {
                                    // When the scanned text contains both marker words, the text
                                    // itself is the answer, so it is shown whole in a dialog that
                                    // does not close on outside touch. Both buttons only dismiss
                                    // it.
                                    CommonDialog mdialog = new CommonDialog(TabHosWebActivity.this,mScanCode, "", "确定",true) {
                                        @Override
                                        public void onBtnLeftClick() {
                                            dismiss();
                                        }
                                        @Override
                                        public void onBtnRightClick() {
                                            dismiss();
                                        }
                                    };
                                    mdialog.setCanceledOnTouchOutside(false);
                                    mdialog.show();
                            } else if (msg.obj != null) {
                                Toast.makeText(TabHosWebActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(TabHosWebActivity.this, "未找到相关数据", Toast.LENGTH_SHORT).show();
                            }
                    }
                    break;
                // Sent from getupdate or oldGetUpdate on a background thread. The dialog shown
                // depends on forceUpdateApp, which that thread set just before sending.
                case HANDLER_CODE_UPDATE_APP_DIALOG:
                    if (loadingBar != null) {
                        loadingBar.dismiss();
                    }
                    upgradeDialog(TabHosWebActivity.this);
                    break;
                // Scan entities with BusinessType 0 from getScanData. The code type picks the
                // target, and the entity is attached as the "ScanEntity" extra at the end.
                case HANDLER_CODE_SCAN_RESULT:
                    if (loadingBar != null) {
                        loadingBar.dismiss();
                    }
                    ScanEntity result = (ScanEntity) msg.obj;
                    // Most branches follow one pattern. On servers at 50100 or above, the raw code
                    // goes to H5 through TO_H5_SCAN unless the entity ID string is in
                    // UseOriginalPageEntitys. Otherwise the user needs both the entity ID and the
                    // right. For example, type 3 with ApiVersion 41302 needs entity 621 and right
                    // 264 to open MeterActivity, and without them it shows a toast.
                    int codeTypehand = result.getCodeType();
                    // Type 1 goes to H5 on newer servers with no exclusion list. On older servers
                    // it opens DeviceInfoActivity without any rights check.
                    if (codeTypehand == 1) {
                        if (Config.ApiVersion >= 50100) {
                            WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                            messageEvent.setScanCode(mScanCode);
                            EventBus.getDefault().post(messageEvent);
                            return;
                        }
                        intent = new Intent(TabHosWebActivity.this, DeviceInfoActivity.class);
                    } else if (codeTypehand == 2) {
                        // Type 2 goes to H5 unless "2272322" is listed as using the native page.
                        // The native route requires entity 2272322 and right 12973.
                        if (Config.ApiVersion >= 50100 && !CommonUtils.UseOriginalPageEntitys.contains("2272322")) {
                            WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                            messageEvent.setScanCode(mScanCode);
                            EventBus.getDefault().post(messageEvent);
                            return;
                        }
                        if (WorkModuleActivity.isHasEntityID(2272322, entityIDList) && WorkModuleActivity.isHasRight(12973, uiRightItems)) {
                            intent = new Intent(TabHosWebActivity.this, DeviceInfoActivity.class);
                        } else {
                            Toast.makeText(TabHosWebActivity.this, "您没有操作巡检的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (codeTypehand == 3) {
                        // Types 3 and 4 follow the same rule, both gated on "621", entity 621 and
                        // right 264, and both open MeterActivity.
                        if (Config.ApiVersion >= 50100 && !CommonUtils.UseOriginalPageEntitys.contains("621")) {
                            WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                            messageEvent.setScanCode(mScanCode);
                            EventBus.getDefault().post(messageEvent);
                            return;
                        }
                        if (WorkModuleActivity.isHasEntityID(621, entityIDList) && WorkModuleActivity.isHasRight(264, uiRightItems)) {
                            intent = new Intent(TabHosWebActivity.this, MeterActivity.class);
                        } else {
                            Toast.makeText(TabHosWebActivity.this, "您没有操作仪表抄表的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (codeTypehand == 4) {
                        if (Config.ApiVersion >= 50100 && !CommonUtils.UseOriginalPageEntitys.contains("621")) {
                            WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                            messageEvent.setScanCode(mScanCode);
                            EventBus.getDefault().post(messageEvent);
                            return;
                        }
                        if (WorkModuleActivity.isHasEntityID(621, entityIDList) && WorkModuleActivity.isHasRight(264, uiRightItems)) {
                            intent = new Intent(TabHosWebActivity.this, MeterActivity.class);
                        } else {
                            Toast.makeText(TabHosWebActivity.this, "您没有操作仪表抄表的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (codeTypehand == 5) {
                        // A customer ID of 0 means no customer matched, so the page is not opened.
                        if (result.getCustomerID() == 0) {
                            Toast.makeText(TabHosWebActivity.this, "未找到相关客户信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        intent = new Intent(TabHosWebActivity.this, CustomerInfoActivity2.class);
                    } else if (codeTypehand == 6) {
                        // Type 6 is gated on "648", entity 648 and right 2220, and opens
                        // NewMaterialBillActivity.
                        if (Config.ApiVersion >= 50100 && !CommonUtils.UseOriginalPageEntitys.contains("648")) {
                            WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                            messageEvent.setScanCode(mScanCode);
                            EventBus.getDefault().post(messageEvent);
                            return;
                        }
                        if (WorkModuleActivity.isHasEntityID(648, entityIDList) && WorkModuleActivity.isHasRight(2220, uiRightItems)) {
                            intent = new Intent(TabHosWebActivity.this, NewMaterialBillActivity.class);
                        } else {
                            Toast.makeText(TabHosWebActivity.this, "您没有操作领料单的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (codeTypehand == 7) {
                        // Type 7 has no version gate. Rights decide only between forwarding to H5
                        // and showing a toast, and both outcomes return before the common launch.
                        if (WorkModuleActivity.isHasEntityID(627, entityIDList) && WorkModuleActivity.isHasRight(25758, uiRightItems)) {
                            WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                            messageEvent.setScanCode(mScanCode);
                            EventBus.getDefault().post(messageEvent);
                        } else {
                            Toast.makeText(TabHosWebActivity.this, "您没有查看房间设备的权限", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    } else if (codeTypehand == 8) {
                        // Without goods-release data, type 8 returns silently with no toast.
                        if (result.getGoodsRe() == null) {
                            return;
                        } else {
                            intent = new Intent(TabHosWebActivity.this, GoodsReleaseActivity.class);
                        }
                    } else if (codeTypehand == 9) {
                        // Types 9, 10, 12 and 14 to 16 always go to H5, whatever the server
                        // version or rights.
                        WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                        messageEvent.setScanCode(mScanCode);
                        EventBus.getDefault().post(messageEvent);
                        return;
                    } else if (codeTypehand == 10) {
                        WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                        messageEvent.setScanCode(mScanCode);
                        EventBus.getDefault().post(messageEvent);
                        return;
                    } else if (codeTypehand == 12) {
                        WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                        messageEvent.setScanCode(mScanCode);
                        EventBus.getDefault().post(messageEvent);
                        return;
                    } else if (codeTypehand == 14 ||
                            codeTypehand == 15 ||
                            codeTypehand == 16) {
                        WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                        messageEvent.setScanCode(mScanCode);
                        EventBus.getDefault().post(messageEvent);
                        return;
                    } else if (codeTypehand == 13) {
                        // Type 13 opens DispatchKJActivity and passes the service address as an
                        // extra besides the entity.
                        intent = new Intent(TabHosWebActivity.this, DispatchKJActivity.class);
                        intent.putExtra("ServiceAddress", result.getServiceAddress());
                    } else {
                        // Any other type is dropped without a message. Type 11 never arrives here,
                        // because getScanData handles it before sending.
                        return;
                    }
                    // Common launch for every branch that assigned an intent. A failure to start
                    // is logged, not shown.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ScanEntity", result);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.i("TabHosActivity2", "Exception = " + e.getMessage());
                    }
                    break;
                // Sent by getScanData for entities whose BusinessType is not 0. It shares the
                // value 10 with code type 10, but these are separate things: one is a message code
                // and the other is a code type.
                case 10:
                    if (loadingBar != null) {
                        loadingBar.dismiss();
                    }
                    // Same version gate as code type 2. On newer servers, inspection scans go to
                    // H5 unless entity "2272322" is listed for the native page.
                    if (Config.ApiVersion >= 50100 && !CommonUtils.UseOriginalPageEntitys.contains("2272322")) {
                        WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                        messageEvent.setScanCode(mScanCode);
                        EventBus.getDefault().post(messageEvent);
                        return;
                    }
                    if (WorkModuleActivity.isHasEntityID(2272322, entityIDList) && WorkModuleActivity.isHasRight(12973, uiRightItems)) {
                        scanEntityInspe = (ScanEntity) msg.obj;
                    } else {
                        Toast.makeText(TabHosWebActivity.this, "您没有操作巡检的权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Order of preference: a plain scan-bill list, then a cycle list, then the
                    // claim prompt, then the point-item page.
                    if (scanEntityInspe.getScanBills() != null && scanEntityInspe.getScanBills().getScanBill().size() > 0) {
                        for (int i = 0; i < scanEntityInspe.getScanBills().getScanBill().size(); i++) {
                            // Each bill is stamped with the entity's scan code before the list
                            // opens, so a bill picked from the list still carries the code it was
                            // reached by.
                            scanEntityInspe.getScanBills().getScanBill().get(i).setScanCode(scanEntityInspe.getScanCode());
                        }

                        intent = new Intent(TabHosWebActivity.this, InspectionScanBillsListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ScanEntity", scanEntityInspe);
                        intent.putExtras(bundle);
                        Log.i("TabHosActivity2", "codetype = " + scanEntityInspe.getCodeType());
                        startActivity(intent);

                    } else if (scanEntityInspe.getEquScanBills() != null && scanEntityInspe.getEquScanBills().getBill() != null && scanEntityInspe.getEquScanBills().getBill().size() > 0 && scanEntityInspe.getScanListType() == 2) {
                        // Cycle bills are used only when ScanListType is 2. The raw scan code also
                        // travels as "ScanCode".
                        try {
                            intent = new Intent(TabHosWebActivity.this, InspectionScanBillsListCycleActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ScanEntity", scanEntityInspe);
                            bundle.putString("ScanCode", mScanCode);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Config.ApiVersion >= 41108 && scanEntityInspe.getScanType() == 1) {
                        // The claim prompt appears only on servers at 41108 or above and only for
                        // ScanType 1. The title changes when ScanEmployeeID is above 0, meaning
                        // someone already holds the task.
                        String title;
                        if (scanEntityInspe.getScanEmployeeID() > 0) {
                            title = "存在巡检任务已被认领但未完成，是否要进行认领？";
                        } else {
                            title = "存在巡检任务未完成，是否进行认领？";
                        }
                        CommonDialog dialog = new CommonDialog(TabHosWebActivity.this, title, "否", "是") {

                            @Override
                            public void onBtnRightClick() {
                                dismiss();
                                // isFastClick guards against a double tap sending two claim
                                // requests. The dialog is already dismissed at this point,
                                // whatever the result.
                                if (CommonHelper.isFastClick()) {
                                    OccupyScanAsync occupyScanAsync = new OccupyScanAsync(TabHosWebActivity.this);
                                    occupyScanAsync.setRequestData(String.valueOf(scanEntityInspe.getScanBillID()));
                                    occupyScanAsync.okListenerSource.addListener(new MyEventListener() {

                                        @Override
                                        public void doEvent(Object source, Object result) {
                                            // The point-item page opens only after the claim
                                            // succeeds. On failure the user stays on the home
                                            // screen.
                                            Toast.makeText(TabHosWebActivity.this, "认领成功", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(TabHosWebActivity.this, InspectionPointItemActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("ScanEntity", scanEntityInspe);
                                            intent.putExtras(bundle);
                                            Log.i("TabHosActivity2", "codetype = " + scanEntityInspe.getCodeType());
                                            startActivity(intent);
                                        }
                                    });
                                    occupyScanAsync.failListenerSource.addListener(new MyEventListener() {

                                        @Override
                                        public void doEvent(Object source, Object result) {
                                            // Builds the failure text: null gives the default
                                            // message, a String is used as is, and an
                                            // AssignCallback gives its message. Any other type
                                            // leaves the text empty.
                                            String failMessage = "";
                                            if (result == null) {
                                                failMessage = "认领失败";
                                            } else if (result instanceof String) {
                                                failMessage = result.toString();
                                            } else if (result instanceof AssignCallback) {
                                                AssignCallback assignCallback = (AssignCallback) result;
                                                failMessage = assignCallback.getMessage();
                                            }
                                            Toast.makeText(TabHosWebActivity.this, failMessage, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    occupyScanAsync.execute();
                                }
                            }

                            @Override
                            public void onBtnLeftClick() {
                                // Declining the claim still opens the point items, flagged unusual
                                // and read-only.
                                dismiss();
                                Intent intent = new Intent(TabHosWebActivity.this, InspectionPointItemActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("ScanEntity", scanEntityInspe);
                                bundle.putBoolean("EXTRA_UNUSUAL", true);
                                bundle.putBoolean("IsScanBillReadOnly", true);
                                intent.putExtras(bundle);
                                Log.i("TabHosActivity2", "codetype = " + scanEntityInspe.getCodeType());
                                startActivity(intent);
                            }

                        };
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                        dialog.show();
                    } else {
                        // Fallback when no list or claim case applies: open the point-item page
                        // directly with the entity.
                        intent = new Intent(TabHosWebActivity.this, InspectionPointItemActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ScanEntity", scanEntityInspe);
                        intent.putExtras(bundle);
                        Log.i("TabHosActivity2", "codetype = " + scanEntityInspe.getCodeType());
                        startActivity(intent);
                    }
                    break;
                // Sent 6000 ms after the background-download notice is shown, so the notice closes
                // by itself. The isShowing check covers the case where it is already gone.
                case 163:
                    // 关闭后台下载提示弹窗
                    if (Upgrade6sDialog != null && Upgrade6sDialog.isShowing()) {
                        Upgrade6sDialog.dismiss();
                    }
                    break;
                // Entities parsed from H5 JSON by the HOME_SCAN_H5 event. H5 has already chosen
                // native handling, so there is no version gate, only the rights checks.
                case H5_CODE_SCAN_RESULT: {
                    ScanEntity h5ScanResult = (ScanEntity) msg.obj;
                    int h5CodeType = h5ScanResult.getCodeType();
                    if (h5CodeType == 2) {
                        if (WorkModuleActivity.isHasEntityID(2272322, entityIDList) && WorkModuleActivity.isHasRight(12973, uiRightItems)) {
                            intent = new Intent(TabHosWebActivity.this, DeviceInfoActivity.class);
                        } else {
                            Toast.makeText(TabHosWebActivity.this, "您没有操作巡检的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (h5CodeType == 3 || h5CodeType == 4) {
                        // Types 3 and 4 share the meter-reading rights check here, the same as in
                        // the native branch.
                        if (WorkModuleActivity.isHasEntityID(621, entityIDList) && WorkModuleActivity.isHasRight(264, uiRightItems)) {
                            intent = new Intent(TabHosWebActivity.this, MeterActivity.class);
                        } else {
                            Toast.makeText(TabHosWebActivity.this, "您没有操作仪表抄表的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (h5CodeType == 5) {
                        if (h5ScanResult.getCustomerID() == 0) {
                            Toast.makeText(TabHosWebActivity.this, "未找到相关客户信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        intent = new Intent(TabHosWebActivity.this, CustomerInfoActivity2.class);
                    } else if (h5CodeType == 6) {
                        if (WorkModuleActivity.isHasEntityID(648, entityIDList) && WorkModuleActivity.isHasRight(2220, uiRightItems)) {
                            intent = new Intent(TabHosWebActivity.this, NewMaterialBillActivity.class);
                        } else {
                            Toast.makeText(TabHosWebActivity.this, "您没有操作领料单的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (h5CodeType == 8) {
                        if (h5ScanResult.getGoodsRe() == null) {
                            return;
                        }
                        intent = new Intent(TabHosWebActivity.this, GoodsReleaseActivity.class);
                    } else if (h5CodeType == 11) {
                        // Type 11 finishes here. It removes the captured image and opens
                        // ScanPCloginActivity when a value is present. Otherwise it shows either
                        // the "code expired" text or the generic "no data" toast.
                        deleteImage(captureImgUrl);
                        captureImgUrl = "";
                        if (loadingBar != null) {
                            loadingBar.dismiss();
                        }
                        if (!TextUtils.isEmpty(h5ScanResult.getValue())) {
                            Intent loginIntent = new Intent(TabHosWebActivity.this, ScanPCloginActivity.class);
                            loginIntent.putExtra("Value", h5ScanResult.getValue());
                            startActivity(loginIntent);
                        } else if (!TextUtils.isEmpty(h5ScanResult.getErrMsg()) && h5ScanResult.getErrMsg().contains("二维码已失效")) {
                            Toast.makeText(TabHosWebActivity.this, h5ScanResult.getErrMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TabHosWebActivity.this, "未找到相关数据", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    } else if (h5CodeType == 13) {
                        intent = new Intent(TabHosWebActivity.this, DispatchKJActivity.class);
                        intent.putExtra("ServiceAddress", h5ScanResult.getServiceAddress());
                    } else {
                        // Types without a native page here, such as 1, 7 or 9, are dropped.
                        return;
                    }
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ScanEntity", h5ScanResult);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.i("TabHosActivity2", "Exception = " + e.getMessage());
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Builds tabs in a fixed order: desk, to-do, optional cockpit, optional address book, then my.
     * A tab is added only when its button is visible, so setCurrentTabByTag for a hidden button's
     * tag selects nothing.
     */
    private void initView() {
        tabHost = getTabHost();
        flBottomTabContainer = findViewById(R.id.flBottomTabContainer);
        rgBottomNav = findViewById(R.id.rgBottomNav);
        rbFunctionDesk = findViewById(R.id.rbFunctionDesk);
        rbTodo = findViewById(R.id.rbTodo);
        rbCockpit = findViewById(R.id.rbCockpit);
        rbAddressBook = findViewById(R.id.rbAddressBook);
        rbMy = findViewById(R.id.rbMy);
        String DbName = CommonHelper.getConfigSingleStringKey(this, "DbNumber");
        int UserId = CommonHelper.getConfigSingleIntKey(this, "UserID");
        // 功能桌面
        String tabTag = (String) rbFunctionDesk.getTag();
        // The tab tag and the indicator are both the radio button's tag. TabHost's own indicator
        // is not what the user sees; the RadioGroup is.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTag).setIndicator(tabTag);
        Intent workIntent = new Intent(this, WebTabActivity.class);
        // testUseOnlineUrl is initialised false, so normally the desk loads the offline "WorkV2"
        // page lazily, without immediate load.
        if (testUseOnlineUrl) {
            workIntent.putExtra("Url", "http://203.0.113.68:8084/#/WorkV2");
            workIntent.putExtra("OfflinePageName", "WorkV2");
            workIntent.putExtra("tabName", "ChangeHomeTab_WorkDesktop");
            workIntent.putExtra("ImmediateLoad", true);
            workIntent.putExtra("syncAppToken",true);
            workIntent.putExtra("ISJZBGHomeInto", true);
        } else {
            //工作台
            workIntent.putExtra("OfflinePageName", "WorkV2");
            workIntent.putExtra("tabName", "ChangeHomeTab_WorkDesktop");
            workIntent.putExtra("UseOfflinePage", true);
            workIntent.putExtra("ImmediateLoad", false);
            workIntent.putExtra("ISJZBGHomeInto", true);
        }
        tabSpec.setContent(workIntent);
        tabHost.addTab(tabSpec);
        // 待办
        String tabTagTodo = (String) rbTodo.getTag();
        TabHost.TabSpec tabSpecTodo = tabHost.newTabSpec(tabTagTodo).setIndicator(tabTagTodo);
        // The to-do tab is built the same way, from the offline "MessageV2" page.
        Intent todoIntent = new Intent(this, WebTabActivity.class);
        if (testUseOnlineUrl) {
            todoIntent.putExtra("Url", "http://203.0.113.68:8084/#/MessageV2");
            workIntent.putExtra("tabName", "ChangeHomeTab_Message");
            todoIntent.putExtra("ImmediateLoad", true);
            todoIntent.putExtra("syncAppToken",true);
            todoIntent.putExtra("ISJZBGHomeInto", true);
        } else {
            // 消息
            todoIntent.putExtra("OfflinePageName", "MessageV2");
            todoIntent.putExtra("tabName", "ChangeHomeTab_Message");
            todoIntent.putExtra("UseOfflinePage", true);
            todoIntent.putExtra("ImmediateLoad", false);
            todoIntent.putExtra("ISJZBGHomeInto", true);
        }
        tabSpecTodo.setContent(todoIntent);
        tabHost.addTab(tabSpecTodo);
        // 驾驶舱
        if (TextUtils.isEmpty(CommonUtils.CockpitChartUrl)) {
            // The cockpit tab exists only when CommonUtils.CockpitChartUrl is non-empty. It loads
            // that URL directly rather than an offline page.
            rbCockpit.setVisibility(View.GONE);
        } else {
            rbCockpit.setVisibility(View.VISIBLE);
            String tabTagCockpit = (String) rbCockpit.getTag();
            TabHost.TabSpec tabSpecCockpit = tabHost.newTabSpec(tabTagCockpit).setIndicator(tabTagCockpit);
            Intent cockpitIntent = new Intent(this, WebTabActivity.class);
            cockpitIntent.putExtra("Url", CommonUtils.CockpitChartUrl);
            cockpitIntent.putExtra("IsHiddenNav", 0);
            cockpitIntent.putExtra("titleName", "驾驶舱");
            cockpitIntent.putExtra("controlBackBtn", true);
            cockpitIntent.putExtra("ISJZBGHomeInto", true);
            tabSpecCockpit.setContent(cockpitIntent);
            tabHost.addTab(tabSpecCockpit);
        }
        // 通讯录
        if (isHasRight(30555, uiRightItems)) {
            // The address book tab is hidden when isHasRight(30555, ...) returns true and added
            // otherwise. This relies on uiRightItems having been loaded before initView runs.
            rbAddressBook.setVisibility(View.GONE);
        } else {
            rbAddressBook.setVisibility(View.VISIBLE);
            String tabTagAddbook = (String) rbAddressBook.getTag();
            TabHost.TabSpec tabSpecAddrBook = tabHost.newTabSpec(tabTagAddbook).setIndicator(tabTagAddbook);
            Intent addrbookIntent = new Intent(this, AddressbookActivity2.class);
            tabSpecAddrBook.setContent(addrbookIntent);
            tabHost.addTab(tabSpecAddrBook);
        }


        // 我的
        String my = (String) rbMy.getTag();
        // The "my" tab is always added, as a native MyActivity.
        TabHost.TabSpec tabSpecMy = tabHost.newTabSpec(my).setIndicator(my);
        Intent myIntent = new Intent(this, MyActivity.class);
        tabSpecMy.setContent(myIntent);
        tabHost.addTab(tabSpecMy);


        // Selects to-do first and then the desk. TabHost starts a tab's activity when it first
        // becomes current, so both web tabs get created, and the desk ends up selected.
        changeTab(rbTodo);
        changeTab(rbFunctionDesk);
        // Starting value that getCurHomeTabName and checkLocalPageExist compare against. Click
        // handlers update it afterwards.
        currentTabName = getString(R.string.home_tab_function_desk);
        // The listeners are attached only after the two changeTab calls, so the initial selection
        // does not fire the reload posted by the checked-change listener.
        initListener();
    }

    private void initListener() {
        // One listener serves all five buttons. It asks the web tabs to refresh the to-do list,
        // switches the tab by tag, then tells H5 which home tab is now selected.
        View.OnClickListener onClickListener = v -> {
            if (!TextUtils.isEmpty((String) v.getTag())) {
                // 先发一个刷新待办事项的消息
                EventBus.getDefault().post(new WebMessageEvent(WebMessageEvent.WebMessageCode.REFRESH_TODO_LIST));
                tabHost.setCurrentTabByTag((String) v.getTag());
                // Only the desk and to-do tags map to an H5 tab name. Cockpit, address book and my
                // send CHANGE_TAB_CALLBACK with a null name.
                String tabName = null;
                if (TextUtils.equals((String) v.getTag(), getString(R.string.home_tab_function_desk))) {
                    tabName = "ChangeHomeTab_WorkDesktop";
                } else if (TextUtils.equals((String) v.getTag(), getString(R.string.home_tab_to_do))) {
                    tabName = "ChangeHomeTab_Message";
                }
                currentTabName = (String) v.getTag();
                // 通知H5切换选中的底部tab
                WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.CHANGE_TAB_CALLBACK);
                messageEvent.setHomeTabName(tabName);
                EventBus.getDefault().post(messageEvent);
            }
        };
        rbFunctionDesk.setOnClickListener(onClickListener);
        rbTodo.setOnClickListener(onClickListener);
        rbCockpit.setOnClickListener(onClickListener);
        rbAddressBook.setOnClickListener(onClickListener);
        rbMy.setOnClickListener(onClickListener);
        // Every change of the checked button posts a sticky RELOAD_WEB_PAGE, including changes
        // made by changeTab from events, so the web tabs reload whenever the selection moves.
        rgBottomNav.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 底部tab切换时通知H5重新加载页面
                EventBus.getDefault().postSticky(new WebMessageEvent(WebMessageEvent.WebMessageCode.RELOAD_WEB_PAGE));

            }

        });

    }

    /**
     * Checks the button and selects the tab with the same tag. A null button or an empty tag
     * leaves everything unchanged.
     */
    private void changeTab(RadioButton radioButton) {
        if (radioButton != null) {
            if (!TextUtils.isEmpty((String) radioButton.getTag())) {
                radioButton.setChecked(true);
                tabHost.setCurrentTabByTag((String) radioButton.getTag());
            }
        }
    }

    /**
     * 跳转我的
     */
    private void toMyPage(boolean isInIframe) {
        // Used when the "my" request comes from inside an iframe. MyActivity is started as a
        // separate screen only while the bottom bar is hidden, because the "my" tab cannot be
        // reached then.
        if (isInIframe) {
            if (rgBottomNav.getVisibility() == View.GONE) {
                Intent intent = new Intent(this, MyActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Ignores empty text and posts to the UI thread when called from another thread, so background
     * work can call it directly.
     */
    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ToastUtils.showShort(this, msg);
            } else {
                runOnUiThread(() -> ToastUtils.showShort(this, msg));
            }
        }
    }

    /**
     * Linear search of the right items by ID. A null or empty list gives false. For example, with
     * items whose IDs are 264 and 30555, MenuID 30555 gives true and 12973 gives false.
     */
    public boolean isHasRight(int MenuID, List<UIRightItem> uiRightItems) {

        if (uiRightItems == null || uiRightItems.size() <= 0) {
            return false;
        } else {
            for (UIRightItem uiRight : uiRightItems) {
                if (uiRight.getID() == MenuID) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation preference is applied before super.onCreate so the first layout already
        // uses it.
        if (getSharedPreferences("Config", MODE_PRIVATE).getBoolean("isSENSORLANDSCAPE", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            //禁止屏幕旋转（强制竖屏）
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // When no user is logged in and the network is up, the activity finishes and the splash
        // screen is opened. finish() does not end this method, so the setup below still runs.
        // Offline, the activity stays as it is.
        if(!SelfInfo.IsLogin){
            if(CommonHelper.isConnectNet(AppUtils.getApp())){
                finish();
                startActivity(new Intent(this, SplashActivity.class));
            }
        }
        setContentView(R.layout.activity_tab_hos_web);
        CommonHelper.initSystemBar(this);
        // Registering here delivers any sticky HomeMessageEvent posted earlier straight to
        // MessageEventBus.
        EventBus.getDefault().register(this);
        //动态设置状态栏和导航栏颜色
        immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.CacheColorHint)
                .fitsSystemWindows(false)
                .keyboardEnable(false);
        immersionBar.init();
        Intent intent = getIntent();
        if (intent != null) {
            loginZipFinish = intent.getBooleanExtra(EXTRA_KEY_LOGIN_ZIP_FINISH, false);
        }
        localZipH505 = SharedPrefsUtil.getValue(this, "zipH505", false);
        // The H5 token saved in preferences is restored first. downloadOfflinePage falls back to
        // the login token when it is empty.
        Config.H5Token = SharedPrefsUtil.getValue(this, "h5Token", "");
        // Must come before initView, because it loads the right lists that initView uses for the
        // address book tab.
        initOldHomePage();
        initView();
        if (testUseOnlineUrl) {
            Config.H5Token = SelfInfo.LoginToken;
        } else {
            // Runs after initView, so currentTabName is set when loadWebPage tags its URL event
            // with the current home tab.
            downloadOfflinePage();
        }
        // A broadcast with action "isSENSORLANDSCAPE" finishes this activity. The receiver is
        // unregistered in onDestroy.
        mMyReceiver = new MyReceiver();
        //初始化IntentFilter
        IntentFilter intentFilter = new IntentFilter("isSENSORLANDSCAPE");
        // 注册广播
        registerReceiver(mMyReceiver, intentFilter);
    }

    /**
     * Returns true only when the path is non-empty, the file exists and the deletion succeeds. A
     * null or empty path returns false without touching the disk.
     */
    public static boolean deleteImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理扫描结果
        if (requestCode == REQUEST_CODE_HOME_SCAN) {
            // Only the home scan request is handled, and only when the result carries extras.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String scanString = bundle.getString("bar_code");
                    // 本地二维码图片路径
                    captureImgUrl = bundle.getString("Url");
                    mScanCode = scanString;
                    // Door codes are handled locally and their image is deleted at once.
                    // H5-handled scans keep the image path for later. Everything else shows the
                    // spinner and queries the server, which deletes the image when it answers.
                    if (scanString != null && scanString.contains("ScanSelOpenDoor")) {
                        getOpenDoorResult(scanString);
                        deleteImage(captureImgUrl);
                        captureImgUrl = "";
                    } else if (isHandledByH5) {
                        WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                        messageEvent.setScanCode(mScanCode);
                        messageEvent.setHandledByH5(isHandledByH5);
                        EventBus.getDefault().post(messageEvent);
                    } else {
                        loading("加载中...");
                        getScanData(scanString);
                    }
                }
            }
        }
    }

    private void getOpenDoorResult(String scanString) {
        // The code is an "&"-separated list. Each part is matched by substring in a fixed order,
        // and its value is everything after the first "=". For example,
        // "ScanSelOpenDoor&DoorNumber=2&Port=80&CodeTime=t" gives door "2", port "80" and time
        // "t", but no IP, so the toast below is shown.
        String[] group = scanString.split("&");
        String doorNumber = "";
        String ipAddr = "";
        String port = "";
        String codeTime = "";
        if (group != null && group.length > 0) {
            for (int i = 0; i < group.length; i++) {
                String s = group[i];
                if (s.contains("DoorNumber")) {
                    doorNumber = s.substring(s.indexOf("=") + 1);
                } else if (s.contains("IPAddr")) {
                    ipAddr = s.substring(s.indexOf("=") + 1);
                } else if (s.contains("Port")) {
                    port = s.substring(s.indexOf("=") + 1);
                } else if (s.contains("CodeTime")) {
                    codeTime = s.substring(s.indexOf("=") + 1);
                }
            }
        }
        // All four values are required. If any is missing, no request is sent.
        if (TextUtils.isEmpty(doorNumber) || TextUtils.isEmpty(ipAddr) || TextUtils.isEmpty(port) || TextUtils.isEmpty(codeTime)) {
            ToastUtil.toastShort(this, "参数错误");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("DbName", CommonHelper.getConfigSingleStringKey(this, "DbNumber"));
        params.put("UserID", CommonHelper.getConfigSingleIntKey(this, "UserID"));
        params.put("PeopleType", 3);
        // 门号
        params.put("DoorNumber", doorNumber);
        // IP地址
        params.put("IPAddress", ipAddr);
        // 端口号
        params.put("Port", port);
        // 扫描设备码生成时间
        params.put("CodeTime", codeTime);
        // 当前时间
        params.put("CommunityTime", TimeUtils.getTimeNow());
        // The SOAP call runs on a worker thread, and every screen change goes back through
        // runOnUiThread. A null or empty reply shows nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SoapObject soap = null;
                try {
                    soap = ServiceHelper.DoorInvoke("WsInsScanOpenDoor", params, TabHosWebActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (soap != null) {
                    String strMsg = soap.getProperty(0).toString();
                    if (!TextUtils.isEmpty(strMsg)) {
                        // The empty-response text counts as failure and opens the result page with
                        // code 0 and no message.
                        if (strMsg.equals("anyType{}")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(TabHosWebActivity.this, ScanCodeResultActivity.class);
                                    intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_CODE, 0);
                                    startActivity(intent);
                                }
                            });

                        } else {
                            try {
                                // A successful ResponseResult opens the result page with code 1.
                                // Otherwise it gets code 0 plus the server's error text when there
                                // is one. A parse error also gives code 0.
                                ResponseResult responseResult = XmlHelper.deResponseResultSerialize(strMsg);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(TabHosWebActivity.this, ScanCodeResultActivity.class);
                                        if (responseResult.isSuccess()) {
                                            intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_CODE, 1);
                                        } else {
                                            intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_CODE, 0);
                                            if (!TextUtils.isEmpty(responseResult.getErrorMessage())) {
                                                intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_MSG, responseResult.getErrorMessage());
                                            }
                                        }
                                        startActivity(intent);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(TabHosWebActivity.this, ScanCodeResultActivity.class);
                                        intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_CODE, 0);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }).start();
    }

    private void getScanData(final String scanString) {
        // Success and failure arrive through listeners. Every path that ends the flow either
        // deletes the captured image or passes the entity on to the handler.
        GetScanInfoAsync getScanInfoAsync = new GetScanInfoAsync(this, scanString, BILL_FLAG);
        getScanInfoAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object result) {
                if (result != null) {
                    String xmlString = result.toString();
                    Log.d("首页万能扫一扫", xmlString);
                    if (!TextUtils.isEmpty(xmlString)) {
                        try {
                            // The same XML string is parsed twice: once as the ScanEntity and once
                            // as the bar-code items kept in BarCodes.
                            ScanEntity scanEntity = XmlHelper.deScanEntitySerialize(xmlString);
                            BarCodes = XmlHelper.deBarCodeItemsSerialize(xmlString);
                            // Code type 10 carries decoration data. Its DecoBill section is parsed
                            // and, when valid, attached to the entity before the entity goes on to
                            // the handler.
                            if (scanEntity.getCodeType() == 10) {
                                deleteImage(captureImgUrl);
                                captureImgUrl = "";
                                if (xmlString.contains("<DecoBill>") && xmlString.contains("</DecoBill>")) {
                                    try {
                                        // The cut runs from the opening tag up to, but not
                                        // including, the closing tag. The closing tag and an XML
                                        // declaration are added back. For example,
                                        // "<R><DecoBill>X</DecoBill></R>" becomes "<?xml
                                        // ...?><DecoBill>X</DecoBill>".
                                        String xmlStringC = xmlString.substring(xmlString.indexOf("<DecoBill>"), xmlString.indexOf("</DecoBill>"));
                                        DecoBill decoBill = XmlHelper.deResponseDecoBillSerialize("<?xml version='1.0' encoding='utf-8'?>" + xmlStringC + "</DecoBill>");
                                        ResponseResult responseResult = decoBill.getResult();
                                        if (responseResult.isSuccess()) {
                                            Log.i("getfitmentinfo", responseResult.toString());
                                            // A successful reply without a HouseNumber element is
                                            // treated as a wrong decoration code. It is reported
                                            // through the handler with the server text or a
                                            // default message.
                                            if (!responseResult.toString().contains("<HouseNumber>")) {
                                                Message msg = handler.obtainMessage();
                                                msg.what = HANDLER_CODE_ERROR_OR_TEXT;
                                                if (!TextUtils.isEmpty(responseResult.getErrorMessage())) {
                                                    msg.obj = responseResult.getErrorMessage();
                                                } else {
                                                    msg.obj = "装修二维码不正确";
                                                }
                                                handler.sendMessage(msg);
                                                return;
                                            }
                                            // The sign-in time comes from the outer DecoBill, not
                                            // from the decoration info. An error in this block
                                            // only means no decoration is attached; the scan still
                                            // proceeds.
                                            DecorateInfo decorate = XmlHelper.deDecorateInfoSerialize(responseResult.toString());
                                            if (decorate != null && !TextUtils.isEmpty(decorate.getBillNo())) {
                                                if (!TextUtils.isEmpty(decoBill.getSignInTime())) {
                                                    decorate.setSignInTime(decoBill.getSignInTime());
                                                }
                                                scanEntity.setDecorate(decorate);
                                            }
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            } else if (scanEntity.getCodeType() == 11) {
                                // PC-login codes are answered here on the listener thread and
                                // never reach the handler.
                                deleteImage(captureImgUrl);
                                captureImgUrl = "";
                                if (loadingBar != null) {
                                    loadingBar.dismiss();
                                }
                                if (!TextUtils.isEmpty(scanEntity.getValue())) {
                                    Intent intent2 = new Intent(TabHosWebActivity.this, ScanPCloginActivity.class);
                                    intent2.putExtra("Value", scanEntity.getValue());
                                    startActivity(intent2);
                                } else if (!TextUtils.isEmpty(scanEntity.getErrMsg()) && scanEntity.getErrMsg().contains("二维码已失效")) {
                                    Toast.makeText(TabHosWebActivity.this, scanEntity.getErrMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TabHosWebActivity.this, "未找到相关数据", Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            Message msg = handler.obtainMessage();
                            msg.obj = scanEntity;
                            // BusinessType 0 goes to the code-type router and deletes the image.
                            // Other business types go to the inspection case, message 10, and keep
                            // the image.
                            if (scanEntity.getBusinessType() == 0) {
                                msg.what = HANDLER_CODE_SCAN_RESULT;
                                handler.sendMessage(msg);
                                deleteImage(captureImgUrl);
                                captureImgUrl = "";
                            } else {
                                msg.what = 10;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            // A parse error, an empty string or a null result all end the same
                            // way: the image is deleted and the generic error message is sent.
                            deleteImage(captureImgUrl);
                            captureImgUrl = "";
                            e.printStackTrace();
                            handler.sendEmptyMessage(HANDLER_CODE_ERROR_OR_TEXT);
                        }
                    } else {
                        deleteImage(captureImgUrl);
                        captureImgUrl = "";
                        handler.sendEmptyMessage(HANDLER_CODE_ERROR_OR_TEXT);
                    }
                } else {
                    deleteImage(captureImgUrl);
                    captureImgUrl = "";
                    handler.sendEmptyMessage(HANDLER_CODE_ERROR_OR_TEXT);

                }
            }
        });
        getScanInfoAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object result) {
                // On failure, the server's text becomes the message object when it is non-empty.
                // Otherwise the handler shows its default text.
                deleteImage(captureImgUrl);
                captureImgUrl = "";
                if (!TextUtils.isEmpty(result.toString())) {
                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_CODE_ERROR_OR_TEXT;
                    msg.obj = result.toString();
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(HANDLER_CODE_ERROR_OR_TEXT);
                }
            }
        });
        getScanInfoAsync.execute();
    }

    private void downloadOfflinePage() {
        // Marks the web page as not yet shown until one of the listener callbacks loads it.
        isShowH5Page = false;
        if (TextUtils.isEmpty(Config.H5Token)) {
            Config.H5Token = SelfInfo.LoginToken;
        }
        H5ZipManager h5ZipManager = H5ZipManager.getInstance(this);
        h5ZipManager.setH5ManagerListener(new H5ZipManager.H5ManagerListener() {
            @Override
            public void onDownloading() {
                super.onDownloading();
                // The downloading spinner appears only while switching company. A normal download
                // runs without it.
                if (CommonUtils.isSwitchCompanyNum) {
                    loadingWithZip("正在加载资源，请稍候");
                }
            }

            @Override
            public void onFinish(boolean isSuccess) {
                super.onFinish(isSuccess);
                if (isSuccess) {
                    loadWebPage(h5ZipManager.getLocalH5IndexPath());
                }
            }

            @Override
            public void onExistFile(boolean exist, boolean softwareUpdate) {
                super.onExistFile(exist, softwareUpdate);
                // For example, with exist true, no download executing, no company switch and the
                // login flag false, the page loads at once. With a company switch and the login
                // flag false, nothing loads and no spinner appears. The login-finish flag is
                // cleared after every check.
                if (exist && (!h5ZipManager.isExecuting() || CommonUtils.isSwitchCompanyNum)) {
                    if (h5ZipManager.isLoginFinish()) {
                        loadWebPage(h5ZipManager.getLocalH5IndexPath());
                    } else {
                        if (!CommonUtils.isSwitchCompanyNum) {
                            loadWebPage(h5ZipManager.getLocalH5IndexPath());
                        }
                    }
                } else {
                    loadingWithZip("正在加载资源，请稍候");
                }
                h5ZipManager.setLoginFinish(false);

            }
        });
        // After a login that already fetched the package, only the local copy is checked.
        // Otherwise the business package is requested.
        if (loginZipFinish) {
            h5ZipManager.checkAndBrowseLocalH5Page();
        } else {
            h5ZipManager.requestBizPkg();
        }
    }

    private void loadWebPage(String localH5IndexPath) {
        hideLoadingBarWithZip();
        isShowH5Page = true;
        // Posted sticky, so a WebTabActivity that registers later still receives the page URL and
        // the tab name.
        WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.UPDATE_HOME_URL, localH5IndexPath);
        messageEvent.setHomeTabName(getCurHomeTabName());
        EventBus.getDefault().postSticky(messageEvent);
    }

    private void realDownloadOfflinePage(boolean silence) {

        // The spinner appears only for a non-silent call while the login screen's download is
        // still running.
        if (LoginActivity.h5ZipDownloading && !silence) {
            loading("正在加载资源，请稍候");
        }
        // A one-shot flag: when the login screen has already downloaded the package, this call
        // consumes the flag and downloads nothing.
        if (LoginActivity.h5ZipAlreadyDownload) {
            // 已下载过的包不再重新下载
            LoginActivity.h5ZipAlreadyDownload = false;
            return;
        }
        if (testUseLocalZip) {
            Config.H5BaseUrl = "http://203.0.113.68:8330/";
        }
        if (TextUtils.isEmpty(Config.H5BaseUrl)) {
            return;
        }
        String lastFileName = "";
        String SPLastFileName = SharedPrefsUtil.getValue(this, "zipLastFileName", "");
        // A silent call sends the last saved zip file name. A visible call sends an empty name and
        // shows the spinner when the download starts.
        if (silence) {
            showProgressDialog = false;
            lastFileName = SPLastFileName;
        } else {
            showProgressDialog = true;
        }
        FileDownloadEntity entity;
        if (testUseLocalZip) {
            entity = new FileDownloadEntity();
        } else {
            String DbNumber = CommonHelper.getConfigSingleStringKey(this, "DbNumber");
            // Database number "001" is sent as "saas". Any other number is sent unchanged.
            if (TextUtils.equals(DbNumber, "001")) {
                DbNumber = "saas";
            }
            int userId = CommonHelper.getConfigSingleIntKey(this, "UserID");
            entity = new FileDownloadEntity(DbNumber, userId, lastFileName, 1);
        }

        RetrofitFileUtils.downloadFile(entity, new RetrofitCallback<ResponseBody>() {

            @Override
            public void onLoading(long countLength, long writeLength) {
            }

            @Override
            public void onStart() {
                super.onStart();
                if (showProgressDialog) {
                    loading("正在加载资源，请稍候");
                }
            }

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The file name comes from the "FileName" response header. The cache manager
                    // stores the body in mode 1 on servers at 50100 or above, and in mode 0 below
                    // that.
                    String headerName = response.headers().get("FileName");
                    if (Config.ApiVersion >= 50100) {
                        // 缓存业务zip包
                        manager.zipFileStreamSaveToLocal(response.body(), headerName, 1);
                    } else {
                        manager.zipFileStreamSaveToLocal(response.body(), headerName, 0);
                    }
                } else {
                    ToastUtils.showToast("报错：" + response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // The spinner is always hidden on failure. Unknown-host and connection errors show
                // no toast because they only mean there is no network.
                throwable.printStackTrace();
                TabHosWebActivity.this.hideLoadingBar();
                // 网络无法连接时不提示
                if (!(throwable instanceof UnknownHostException) && !(throwable instanceof ConnectException)) {
                    ToastUtils.showToast(throwable.getMessage());
                }
            }

        });
    }

    /**
     * 下载固定资源包
     */
    private void downloadFixedResourcePkg() {
        H5CacheManager manager = H5CacheManager.init(this);
        String dbNumber = CommonHelper.getConfigSingleStringKey(this, "DbNumber");
        if (TextUtils.equals(dbNumber, "001")) {
            dbNumber = "saas";
        }
        String jzVersionJsPart2 = SharedPrefsUtil.getValue(this, "zipLastFileNamePart2", "");
        // The version part saved from the last package is used when present. Otherwise the value
        // bundled in resources is used.
        if (TextUtils.isEmpty(jzVersionJsPart2)) {
            jzVersionJsPart2 = getString(R.string.h5_jz_version_md5);
        }
        // An empty version when switching company makes the fixed package download without a
        // version comparison.
        if (CommonUtils.isSwitchCompanyNum) {  //切换企业号不需要对比版本直接下载固定包
            jzVersionJsPart2 = "";
        }
        String finalDbNumber = dbNumber;
        String finalJzVersionJsPart2 = jzVersionJsPart2;
        // The fixed package is requested only after the check on "jz.version.js" succeeds. On
        // error nothing happens.
        manager.checkFileExit("jz.version.js", new H5CacheManager.OnCheckListener() {
            @Override
            public void onSuccess() {
                manager.downloadFixedResourcePkg(TabHosWebActivity.this, finalDbNumber, finalJzVersionJsPart2);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 获取首页数据
     */
    private void initOldHomePage() {
        NetworkManager.getInstance().registerObserver(this);
        initBaiduMap();
        // FLAG_SECURE stops screenshots and screen recording of this window while
        // CommonUtils.IsNotFlags is set.
        if (CommonUtils.IsNotFlags) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        sp = getSharedPreferences("Config", MODE_PRIVATE);
        // The "isenableservice" preference decides whether the push channel and user IDs are
        // registered or stopped on the server. Both calls use type 3.
        boolean isenableservice = sp.getBoolean("isenableservice", false);
        if (isenableservice) {
            sp.edit().putBoolean("isenableservice", true).apply();
            SaveNotificationUserInfoAsync asyncTask = new SaveNotificationUserInfoAsync(TabHosWebActivity.this, SelfInfo.PushChannelID, SelfInfo.PushUserID, 3);
            asyncTask.execute();
        } else {
            sp.edit().putBoolean("isenableservice", false).apply();
            StopNotificationUserInfoAsync asyncTask = new StopNotificationUserInfoAsync(TabHosWebActivity.this, SelfInfo.PushChannelID, SelfInfo.PushUserID, 3);
            asyncTask.execute();
        }
        getOrgData();
        int UserID = CommonHelper.getConfigSingleIntKey(this, "UserID");

        // Each local database query is followed by closeDatabase, so the shared connection is not
        // left open between queries.
        UserRightDb userRightDb = new UserRightDb(String.valueOf(UserID));
        entityIDList = userRightDb.query();

        DatabaseManager.getInstance().closeDatabase();
        //获取移动运维权限列表
        UIRightDb uiRightDb = new UIRightDb(String.valueOf(UserID));
        uiRightItems = uiRightDb.query();

        DatabaseManager.getInstance().closeDatabase();

        ApiVersion = sp.getInt("ApiVersion", 0);

        AppManager.getAppManager().addActivity(this);

        //更新时间
        time = CommonHelper.gettime(this);
        // When SelfInfo.isAAR is set, the update check is skipped and JumpFunction opens the
        // requested function instead.
        if (!SelfInfo.isAAR) {
            getupdate();
        }
        setBadgerCount();

        //外部调用功能
        if (SelfInfo.isAAR) {
            JumpFunction();
        }
        // 判断通知权限是否开启
        boolean isEnable = NotificationUtils.isNotificationEnabled(this);
        boolean showDialog = sp.getBoolean("SP_SHOW_NOTIFICATION_DIALOG", true);
        // Asks for notifications only while they are disabled and the user has not chosen "don't
        // remind again".
        if (!isEnable && showDialog) {
            showBackDialog();
        }
        // 清理本机存储缓存文件
        if (!sp.getBoolean("isSaveCamera", true)) {
            // When the "isSaveCamera" preference is off, stored image lists are cleared and JPEG
            // files under the external cache folder are deleted, together with data from
            // UndertakeCheckUtil.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jeez-cache/";
            File cacheDir = new File(path);
            CommonHelper.setConfigSingleStringKey(this, "SaveAddMaintainImageList", "");
            CommonHelper.setConfigSingleStringKey(this, "OutWorkStartImageList", "");
            deleteDirWihtFile(cacheDir);
            UndertakeCheckUtil.deleteall();
        }
        // 协议版本变化时提示
        if (!TextUtils.isEmpty(getString(R.string.AgreementURL)) && !TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(TabHosWebActivity.this, "AgreementVersion"))) {
            // The agreement prompt needs a configured agreement URL and a stored accepted version
            // that is set and not "0". Only a server version that differs from the stored one
            // triggers it.
            if (!TextUtils.isEmpty(CommonUtils.AgreementVersion) && !CommonHelper.getConfigSingleStringKey(TabHosWebActivity.this, "AgreementVersion").equals("0")) {
                if (!CommonHelper.getConfigSingleStringKey(TabHosWebActivity.this, "AgreementVersion").equals(CommonUtils.AgreementVersion)) {
                    // When login already shows the agreement, the new version is saved as
                    // accepted. Returning here also skips the employee sync, the network check and
                    // the subsection flag below.
                    if (CommonUtils.LoginShowAgreement) {
                        CommonHelper.setConfigSingleStringKey(TabHosWebActivity.this, "AgreementVersion", CommonUtils.AgreementVersion);
                        return;
                    } else {
                        ShowAgreement(CommonUtils.AgreementVersion);
                    }
                }
            }
        }
        // 本地无员工数据或无过滤时间时清空员工同步记录

        List<ContentValue> list = new EmployeeDb().getEmployees();
        DatabaseManager.getInstance().closeDatabase();
        // With no local employees or no filter time, sync record "223" is deleted and the filter
        // time cleared, so the employee sync below starts from an empty record.
        if (list == null || list.size() == 0 || TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(TabHosWebActivity.this, "FiltrationTime"))) {
            int UserID_ = CommonHelper.getConfigSingleIntKey(this, "UserID");
            SyncDb syncDb = new SyncDb(String.valueOf(UserID_));
            syncDb.deletebyid("223");
            DatabaseManager.getInstance().closeDatabase();
            CommonHelper.setConfigSingleStringKey(TabHosWebActivity.this, "FiltrationTime", "");
        }
        // 查询员工信息
        NeedDataSync needDataSync = new NeedDataSync(this);
        needDataSync.downloadEmoloyees();

        // When already online at startup, the same path as a network-connected event runs, which
        // submits any stored dialog-tip records.
        if (CommonHelper.isConnectNet(AppUtils.getApp())) {
            networkStatusCallback(true, null);
        }
        CommonUtils.IsOpenSubsectionType = sp.getBoolean("IsOpenSubsectionType", false);
    }

    /**
     * 同意协议通用弹窗
     **/
    private void ShowAgreement(final String Version) {
        try {
            // showYSXYDialog builds the dialog and exposes its text views as CommonUtils statics.
            // The listeners below must be attached after that call.
            CommonUtils.showYSXYDialog(TabHosWebActivity.this, getString(R.string.app_name));
            CommonUtils.tvYHXY.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), HousekeeperCommunication.class);
                    intent.putExtra("Tital", "用户协议");
                    intent.putExtra("Url", getString(R.string.AgreementURL));
                    startActivity(intent);
                }
            });
            CommonUtils.tvYSZC.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), HousekeeperCommunication.class);
                    intent.putExtra("Tital", "隐私政策");
                    intent.putExtra("Url", getString(R.string.AgreementURL));
                    startActivity(intent);
                }
            });
            CommonUtils.tvConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Accepting stores the version, so the same version is not prompted again, and
                    // broadcasts "Agreement" to other receivers.
                    CommonHelper.setConfigSingleStringKey(TabHosWebActivity.this, "AgreementVersion", Version);
                    CommonUtils.dismissInfoNoticeDialog();
                    Intent intent = new Intent("Agreement");
                    sendBroadcast(intent);
                    TextUtils.isEmpty(getString(R.string.AgreementURL));
                }
            });
            // Refusing closes the dialog and finishes the home screen.
            CommonUtils.tvCancel.setOnClickListener(v -> {
                CommonUtils.dismissInfoNoticeDialog();
                finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理文件夹中的图片文件
     */
    public void deleteDirWihtFile(File dir) {
        try {
            if (dir != null && dir.exists() && dir.isDirectory()) {
                // Recurses into subfolders and deletes only files ending in ".jpg" or ".jpeg".
                // Other files stay, so most folders are not empty and are kept.
                for (File file : dir.listFiles()) {
                    if (file.isFile()) {
                        if (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg")) {
                            file.delete(); // 删除图片文件
                        }
                    } else if (file.isDirectory()) {
                        deleteDirWihtFile(file); // 递归处理子目录
                    }
                }
                // A folder is deleted only when its own name ends in an image suffix, and
                // File.delete succeeds only when the folder is empty by then.
                if (dir.getName().endsWith(".jpg") || dir.getName().endsWith(".jpeg")) {
                    dir.delete();// 目录名以图片后缀结尾时删除目录本身
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提示打开通知的Dialog
     */
    private void showBackDialog() {
        CommonDialog commonDialog = new CommonDialog(this,
                "为了能正常使用本应用推送通知功能，请确保开启本应用通知权限，且通知类别中的所有类别通知权限也处于开启状态", "不再提示",
                "确定") {

            @Override
            public void onBtnRightClick() {
                dismiss();
                NotificationUtils.gotoSet(TabHosWebActivity.this);
            }

            @Override
            public void onBtnLeftClick() {
                // "Don't remind again" writes false to SP_SHOW_NOTIFICATION_DIALOG, which stops
                // initOldHomePage from showing this dialog again.
                dismiss();
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("SP_SHOW_NOTIFICATION_DIALOG", false);
                editor.apply();
            }
        };

        commonDialog.show();
    }


    /**
     * 外部调用功能
     */
    private void JumpFunction() {

        Intent intent = new Intent();
        // Maps the short function code in Config.Function_Name to an activity. An empty or unknown
        // code starts nothing.
        if (TextUtils.isEmpty(Config.Function_Name)) {
            return;
        }
        if (Config.Function_Name.equals("wq")) {
            intent.setClass(TabHosWebActivity.this, StartOutWorkActivity.class);

        } else if (Config.Function_Name.equals("jb")) {
            intent.setClass(TabHosWebActivity.this, OvertimeApplyActivity.class);

        } else if (Config.Function_Name.equals("tx")) {
            intent.setClass(TabHosWebActivity.this, NewTiaoxiuActivity.class);

        } else if (Config.Function_Name.equals("xj")) {
            intent.setClass(TabHosWebActivity.this, VacationApplyActivity.class);

        } else if (Config.Function_Name.equals("yj")) {
            intent.setClass(TabHosWebActivity.this, EmailActivity.class);

        } else if (Config.Function_Name.equals("wjcy")) {
            intent.setClass(TabHosWebActivity.this, FileTransActivity.class);

        } else if (Config.Function_Name.equals("qb")) {
            intent.setClass(TabHosWebActivity.this, NewAffixActivity.class);

        } else if (Config.Function_Name.equals("zsk")) {
            intent.setClass(TabHosWebActivity.this, KnowledgeActivity.class);

        } else if (Config.Function_Name.equals("rcap")) {
            intent.setClass(TabHosWebActivity.this, NewCalendarActivity.class);

        } else if (Config.Function_Name.equals("hyssq")) {
            intent.setClass(TabHosWebActivity.this, MeetingRoomActivity.class);

        } else if (Config.Function_Name.equals("zzjy")) {
            intent.setClass(TabHosWebActivity.this, LicenseBorrowActivity.class);

        } else if (Config.Function_Name.equals("clsq")) {
            intent.setClass(TabHosWebActivity.this, VehicleRequestActivity.class);

        } else if (Config.Function_Name.equals("rz")) {
            intent.setClass(TabHosWebActivity.this, SendJournalActivity.class);

        } else if (Config.Function_Name.equals("qydx")) {
            intent.setClass(TabHosWebActivity.this, MessageActivity.class);

        } else if (Config.Function_Name.equals("cc")) {
            intent.setClass(TabHosWebActivity.this, NewTravelApplyActivity.class);

        } else if (Config.Function_Name.equals("tbsq")) {
            intent.setClass(TabHosWebActivity.this, NewTiaoBanActivity.class);

        } else if (Config.Function_Name.equals("fybx")) {
            intent.setClass(TabHosWebActivity.this, FeiyongBaoxiaodanActivity.class);

        } else if (Config.Function_Name.equals("clfbx")) {
            intent.setClass(TabHosWebActivity.this, TravelBillActivity.class);

        } else if (Config.Function_Name.equals("ydkx")) {
            intent.setClass(TabHosWebActivity.this, AttendanceActivity.class);

        } else if (Config.Function_Name.equals("px")) {
            intent = new Intent(TabHosWebActivity.this, TrainingActivity.class);

        } else if (Config.Function_Name.equals("fwpg")) {
            intent.setClass(TabHosWebActivity.this, OrgSelectActivity.class);

        } else if (Config.Function_Name.equals("ybcb")) {
            intent = new Intent(TabHosWebActivity.this, MeterActivity.class);

        } else if (Config.Function_Name.equals("khts")) {
            intent.setClass(TabHosWebActivity.this, ComplainActivity.class);

        } else if (Config.Function_Name.equals("xunjian")) {
            intent.setClass(TabHosWebActivity.this, EquipmentBillActivity.class);

        } else if (Config.Function_Name.equals("sbby")) {
            intent.setClass(TabHosWebActivity.this, DeviceMaintainActivity.class);

        } else if (Config.Function_Name.equals("sbwx")) {
            intent.setClass(TabHosWebActivity.this, DeviceActivity.class);

        } else if (Config.Function_Name.equals("gzjc")) {
            intent.setClass(TabHosWebActivity.this, CheckWorkActivity.class);

        } else if (Config.Function_Name.equals("zyxj")) {
            intent.setClass(TabHosWebActivity.this, FreeInspectionActivity.class);

        } else if (Config.Function_Name.equals("pd")) {
            intent.setClass(TabHosWebActivity.this, WhCheckActivity.class);

        } else if (Config.Function_Name.equals("lld")) {
            intent.setClass(TabHosWebActivity.this, NewMaterialBillActivity.class);

        } else if (Config.Function_Name.equals("khjc")) {
            intent.setClass(TabHosWebActivity.this, CheckExamineActivity.class);

        } else if (Config.Function_Name.equals("zxxc")) {
            intent.setClass(TabHosWebActivity.this, DecorateInspectActivity.class);

        } else if (Config.Function_Name.equals("cjcy")) {
            intent.setClass(TabHosWebActivity.this, UndertakeCheckListActivity.class);

        } else if (Config.Function_Name.equals("cjgl")) {
            intent.setClass(TabHosWebActivity.this, BusinessManageActivity.class);

        } else if (Config.Function_Name.equals("gzrz")) {
            intent.setClass(TabHosWebActivity.this, WorkLogActivity.class);

        } else if (Config.Function_Name.equals("fwbx")) {
            intent.setClass(TabHosWebActivity.this, LegacyProjectActivity.class);

        } else if (Config.Function_Name.equals("jhgl")) {
            intent.setClass(TabHosWebActivity.this, AddPlanCompletionActivity.class);
        } else {
            return;
        }
        startActivity(intent);

    }

    public void setBadgerCount() {
        GetNotiCountAsync getNotiCountAsync = new GetNotiCountAsync(this);
        // Stores the total as "badgerCount", clears "haveNewUndeal", applies the total to the
        // launcher icon and records the update time. A parse failure leaves everything unchanged.
        getNotiCountAsync.OkListenerSource.addListener((source, result) -> {
            if (result != null) {
                NotiCount notiCount = null;
                try {
                    notiCount = XmlHelper.deNotiCountSerialize(result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (notiCount != null) {
                    int totalCount = notiCount.getTotalCount();
                    Log.d("badgerCount", "totalCount = " + totalCount);
                    sp.edit().putInt("badgerCount", totalCount).apply();
                    sp.edit().putBoolean("haveNewUndeal", false).apply();
                    ShortcutBadger.applyCount(this, totalCount);
                    long badgeUpdateTime = System.currentTimeMillis();
                    sp.edit().putLong("badgeUpdateTime", badgeUpdateTime).apply();
                }
            }

        });
        // Failures are ignored, so the previous badge stays.
        getNotiCountAsync.FailedListenerSource.addListener((source, result) -> {

        });
        getNotiCountAsync.execute();
    }

    private void getupdate() {
        // Skips the check while an upgrade download is already running.
        if (SoftwareUpgradeUtility.isStartDownload) {
            // 已经在更新中，忽略
            return;
        }
        new Thread(() -> {
            // Servers at 41302 or above are asked CheckAPPVersion first. An empty reply or the
            // empty-response text means the update is not forced and the old check runs. Any other
            // reply forces the upgrade dialog.
            if (Config.ApiVersion >= 41302) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("DbName", CommonHelper.getConfigSingleStringKey(TabHosWebActivity.this, "DbNumber"));
                hashMap.put("UserID", CommonHelper.getConfigSingleIntKey(TabHosWebActivity.this, "UserID"));
                try {
                    SoapObject soapObject = ServiceHelper.Invoke("CheckAPPVersion", hashMap, TabHosWebActivity.this);
                    if (soapObject != null) {
                        Object detail = soapObject.getProperty(0);
                        String resultString = detail.toString();
                        if (TextUtils.isEmpty(resultString) || TextUtils.equals(resultString, "anyType{}")) {
                            forceUpdateApp = false;
                            oldGetUpdate();
                        } else {
                            forceUpdateApp = true;
                            handler.sendEmptyMessage(HANDLER_CODE_UPDATE_APP_DIALOG);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                oldGetUpdate();
            }
        }).start();
    }

    private void oldGetUpdate() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("lastTime", time);
        try {
            // Runs on getupdate's background thread. It is never called from the UI thread in the
            // shown code.
            SoapObject soapObject = ServiceHelper.Invoke1("CheckUpdateForAndroid", hashMap, TabHosWebActivity.this);
            if (soapObject != null) {
                Object detail = soapObject.getProperty(0);
                String resultString = detail.toString();
                if (!TextUtils.isEmpty(resultString)) {
                    Log.i("update", resultString);
                    // A reply of "1" shows the optional upgrade dialog. Any other non-empty reply
                    // sends message 2, which reaches the handler's default branch.
                    if (resultString.equals("1")) {
                        handler.sendEmptyMessage(HANDLER_CODE_UPDATE_APP_DIALOG);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void GetPersionnelRelation() {
        new Thread(() -> {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("DbName", CommonHelper.getConfigSingleStringKey(TabHosWebActivity.this, "DbNumber"));
            hashMap.put("UserID", CommonHelper.getConfigSingleIntKey(TabHosWebActivity.this, "UserID"));
            try {
                // Runs on a worker thread. IsRelation becomes 1 when the relation content is true
                // and 0 otherwise. Errors leave the previous value.
                SoapObject soapObject = ServiceHelper.Invoke("GetPersionnelRelation", hashMap, TabHosWebActivity.this);
                if (soapObject != null) {
                    Object detail = soapObject.getProperty(0);
                    String resultString = detail.toString();
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(resultString);
                    if (XmlHelper.dePersionnelRelationSerialize(responseResult.toString()).getConten()) {
                        IsRelation = 1;
                    } else {
                        IsRelation = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private void GetExternalConfiguration() {
        // The whole exchange runs on a worker thread, because the logo downloads below block until
        // each image arrives.
        new Thread(() -> {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("DbName", CommonHelper.getConfigSingleStringKey(TabHosWebActivity.this, "DbNumber"));
            params.put("UserID", CommonHelper.getConfigSingleIntKey(TabHosWebActivity.this, "UserID"));
            try {
                SoapObject soap = ServiceHelper.Invoke("GetExternalConfiguration", params, TabHosWebActivity.this);
                if (soap != null) {
                    String strMsg = soap.getProperty(0).toString();
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(strMsg);

                    Log.d("第三方", strMsg);
                    if (responseResult.isSuccess()) {
                        ConfigurationBeans response = XmlHelper.deConfigurationListSerialize(responseResult.toString());
                        // The list is cleared only after a successful reply. An error reply keeps
                        // the previous entries, and only errors that do not mention a missing file
                        // are shown.
                        ConfigurationList.clear();
                        if (response.getBeanlist().getList().size() != 0) {
                            for (int i = 0; i < response.getBeanlist().getList().size(); i++) {
                                ConfigurationBean configurationBean = response.getBeanlist().getList().get(i);
                                if (configurationBean.getIsEnable() == 1) {
                                    ConfigurationList.add(configurationBean);
                                }

                            }
                        }
                    } else {
                        if ((!TextUtils.isEmpty(responseResult.getErrorMessage()))) {
                            if (!responseResult.getErrorMessage().contains("文件不存在")) {
                                runOnUiThread(() -> Toast.makeText(TabHosWebActivity.this, responseResult.getErrorMessage(), Toast.LENGTH_SHORT).show());
                            }
                        }
                    }
                    if (ConfigurationList.size() > 0) {

                        Intent intent = new Intent();
                        // Receivers of "ConfigurationListOK" are told as soon as the list has
                        // entries, before any logo has been downloaded.
                        intent.setAction("ConfigurationListOK");
                        sendBroadcast(intent);  // 数据加载成功后发送广播

                        File downDirectory = FileUtils.getDownloadDirectory();

                        for (int i = 0; i < ConfigurationList.size(); i++) {

                            ConfigurationBean configurationBean = ConfigurationList.get(i);

                            File imageFile = null;
                            try {
                                // Glide's submit().get() blocks this worker thread until the file
                                // is ready. Each logo is moved to the download folder as
                                // "WORKICON_<entityId>.jpg" and its path is stored on the bean.
                                imageFile = Glide.with(TabHosWebActivity.this).asFile().load(configurationBean.getLogoUrl()).submit().get();
                                if (imageFile != null) {
                                    String fileName = "WORKICON_" + configurationBean.getEntityId() + ".jpg";
                                    File localImageFile = new File(downDirectory, fileName);
                                    imageFile.renameTo(localImageFile);
                                    configurationBean.setLocalLogoUrl(localImageFile.getPath());
                                }
                            } catch (ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                            }

                            // 将下载的图片路径进行数据的保存（ConfigurationBean数据库表）
                            ThirdUrlDb thirdUrlDb = new ThirdUrlDb(TabHosWebActivity.this);
                            // The whole list is inserted on each pass, so later inserts carry the
                            // logo paths filled in so far.
                            thirdUrlDb.insert(ConfigurationList);
                            thirdUrlDb.close();
                        }
                    }

                }
            } catch (RequestException requestException) {
                // Only timeouts are shown to the user: a RequestException of type TIMEOUT, or any
                // other exception whose text contains "timeout".
                Log.i("Configuration", requestException.toString());
                if (requestException.type == RequestException.ErrorType.TIMEOUT) {
                    runOnUiThread(() -> Toast.makeText(TabHosWebActivity.this, "获取动态模块数据失败", Toast.LENGTH_SHORT).show());
                }
            } catch (Exception e) {
                Log.i("Configuration", e.toString());
                if (e.toString().contains("timeout")) {
                    runOnUiThread(() -> Toast.makeText(TabHosWebActivity.this, "获取动态模块数据失败", Toast.LENGTH_SHORT).show());
                }
            }
        }).start();
    }

    /**
     * 异步获取组织信息
     **/
    private void getOrgData() {
        GetOrgAndDeptAsync orgAndDeptAsync = new GetOrgAndDeptAsync(this, 1, "");
        // Stores the organisation list and its JSON form in CommonUtils statics for the address
        // book. Both a failure and a null result set the list to null.
        orgAndDeptAsync.OkListenerSource.addListener((s1, o) -> {
            if (o != null) {
                CommonUtils.AddressbookOrgList = (List) o;
                CommonUtils.OrgListSt = new Gson().toJson(o);
            } else {
                CommonUtils.AddressbookOrgList = null;
            }
        });
        orgAndDeptAsync.FailedListenerSource.addListener((s1, o) -> CommonUtils.AddressbookOrgList = null);
        orgAndDeptAsync.execute();
    }

    /**
     * 网络状态回调
     *
     * @param isNetConnected 是否已连接
     * @param networkType    网络类型
     */
    private void networkStatusCallback(boolean isNetConnected, String networkType) {
        Log.d("网络变化", isNetConnected + networkType);
        // Only a connected state does anything. Going offline is just logged.
        if (isNetConnected) {
            // 提交对话框记录
            submitDialogTipsRecord();
        }
    }

    /**
     * 提交对话框记录
     */
    private void submitDialogTipsRecord() {
        DialogTipsDb dialogTipsDb = new DialogTipsDb(this);
        List<MessageItem> messageList = dialogTipsDb.queryRecord();
        // Click times are joined with commas, and the number and content come from the last
        // record. For example, times t1 and t2 become "t1,t2" once the trailing comma is cut off.
        if (messageList != null && messageList.size() > 0) {
            //记录tip点击时间的字符串
            StringBuilder builder = new StringBuilder();
            String number = "";
            String content = "";
            for (MessageItem item : messageList) {
                number = item.getNumber();
                content = item.getContent();
                builder.append(item.getClickTime());
                builder.append(",");
            }
            StringBuilder addTimes = new StringBuilder(builder.substring(0, builder.length() - 1));
            AddWorkOrderListAsync addWorkOrderListAsync = new AddWorkOrderListAsync(this);
            addWorkOrderListAsync.setNumber(number);
            addWorkOrderListAsync.setMessage(content);
            addWorkOrderListAsync.setAddTimes(addTimes.toString());
            // On success the stored records are removed with delete(1) and the database closed. On
            // failure the database is only closed, so the records are sent again on the next
            // connection.
            addWorkOrderListAsync.okListenerSource.addListener((source, data) -> {
                // 数据提交成功则清空数据库中的记录
                dialogTipsDb.delete(1);
                dialogTipsDb.close();
            });
            addWorkOrderListAsync.failListenerSource.addListener((source, data) -> dialogTipsDb.close());
            // Each call creates its own single-thread executor, so the upload never waits behind
            // other async tasks.
            addWorkOrderListAsync.executeOnExecutor(Executors.newSingleThreadExecutor());
        }
    }

    private void handleNewScanBill(int type, int billType) {
        // The type is the reminder count. With one reminder, a locally stored bill with the same
        // ID opens the route view, but only on servers below 41108. A count of 0 or below does
        // nothing.
        if (type == 1) {
            InspectionDb inspectionDb = new InspectionDb();
            List<EquipmentBill> bills = inspectionDb.getINspectionBillsList();
            DatabaseManager.getInstance().closeDatabase();
            if (bills.size() > 0) {
                Intent intent;
                EquipmentBill currentBill = null;
                boolean isTemp = false;
                for (EquipmentBill bill : bills) {
                    if (bill.getBillID() == billType) {
                        isTemp = true;
                        currentBill = bill;
                        break;
                    }
                }
                if (Config.ApiVersion >= 41108) {
                    isTemp = false;
                }
                if (isTemp) {
                    intent = new Intent(this, InspectionLineShowActivity.class);
                    intent.putExtra("count", type);
                    intent.putExtra("EquipmentBill", currentBill);
                    intent.putExtra("isStop", false);
                    intent.putExtra("checkTipsDialog", true);
                    startActivity(intent);
                } else {
                    // The page depends on the server version: below 41108 EquipmentBillActivity,
                    // from 41108 to 41110 EquipmentActivity, and from 41111
                    // EquipmentCycleActivity. For example, 41110 opens EquipmentActivity.
                    if (Config.ApiVersion >= 41108) {
                        if (Config.ApiVersion < 41111) {
                            intent = new Intent(this, EquipmentActivity.class);
                        } else {
                            intent = new Intent(this, EquipmentCycleActivity.class);
                        }
                    } else {
                        intent = new Intent(this, EquipmentBillActivity.class);
                    }
                    intent.putExtra("count", type);
                    intent.putExtra("billID", billType);
                    intent.putExtra("checkTipsDialog", true);
                    startActivity(intent);
                }
            } else {
                Intent intent;
                if (Config.ApiVersion >= 41108) {
                    if (Config.ApiVersion < 41111) {
                        intent = new Intent(this, EquipmentActivity.class);
                    } else {
                        intent = new Intent(this, EquipmentCycleActivity.class);
                    }
                } else {
                    intent = new Intent(this, EquipmentBillActivity.class);
                }
                intent.putExtra("count", type);
                intent.putExtra("billID", billType);
                intent.putExtra("checkTipsDialog", true);
                startActivity(intent);
            }
        } else if (type > 1) {
            Intent intent;
            if (Config.ApiVersion >= 41108) {
                if (Config.ApiVersion < 41111) {
                    intent = new Intent(this, EquipmentActivity.class);
                } else {
                    intent = new Intent(this, EquipmentCycleActivity.class);
                }
            } else {
                intent = new Intent(this, EquipmentBillActivity.class);
            }
            intent.putExtra("count", type);
            intent.putExtra("billID", billType);
            intent.putExtra("checkTipsDialog", true);
            startActivity(intent);
        }
    }

    /**
     * 处理通知EpuipMentPlan（保养预约明细）
     */
    private void handleEpuipMentPlan() {
        Intent intent = new Intent(this, DeviceMaintainActivity.class);
        intent.putExtra("MentPlan_tip", true);
        intent.putExtra("checkTipsDialog", true);
        startActivity(intent);
    }

    /**
     * 处理EquipmentExpire（设备到期列表）
     */
    private void handleEquipmentExpire(Object object) {
        try {
            // The reminder parameter must be an ArrayList. Any other type throws, and the
            // exception is caught and only printed.
            ArrayList list = (ArrayList) object;
            Intent intent = new Intent(this, EquipmentExpireActivity.class);
            intent.putParcelableArrayListExtra("EXTRA_EXPIRE_DEVICE_DATA", list);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * “ScanUnusual”异常扫码（拍照）
     */
    private void handleScanUnusual(String imageUrl) {
        // Hands the photo path of an unusual scan to EquipmentBillActivity.show.
        EquipmentBillActivity.show(this, imageUrl);
    }

    public void hideLoadingBar() {
        try {
            // Dismisses the spinner only while it is showing and the activity is still alive.
            if (loadingBar != null && loadingBar.isShowing()) {
                if (isValidActivity()) {
                    loadingBar.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoadingBarWithZip() {
        try {
            if (zipLoadingBar != null && zipLoadingBar.isShowing()) {
                if (isValidActivity()) {
                    zipLoadingBar.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载页面是否有效，页面销毁后调dialog.dismis会异常退出
     */
    private boolean isValidActivity() {
        // True while the activity is neither destroyed nor finishing. Dismissing a dialog after
        // destruction would crash, so both hide methods check this first.
        return !isDestroyed() && !isFinishing();
    }

    public void loading(String message) {
        // One dialog is reused across calls. The style, dimming and text are applied again on each
        // call.
        if (loadingBar == null) {
            loadingBar = new ProgressDialog(this);
        }
        loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingBar.setCanceledOnTouchOutside(false);
        Window window = loadingBar.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.8f;
            params.alpha = 0.8f;
            window.setAttributes(params);
        }
        // The custom layout is set after show(), and the message goes into its dialog_title view,
        // so the text must be set after the view exists.
        loadingBar.show();
        loadingBar.setContentView(R.layout.dialog_content);
        TextView tvMsg = loadingBar.findViewById(R.id.dialog_title);
        tvMsg.setText(message);
    }

    public void loadingWithZip(String message) {
        if (zipLoadingBar == null) {
            zipLoadingBar = new ProgressDialog(this);
        }
        zipLoadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        zipLoadingBar.setCanceledOnTouchOutside(false);
        Window window = zipLoadingBar.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.8f;
            params.alpha = 0.8f;
            window.setAttributes(params);
        }
        // Same steps as loading(), applied to the package spinner so the two dialogs can be shown
        // and hidden independently.
        zipLoadingBar.show();
        zipLoadingBar.setContentView(R.layout.dialog_content);
        TextView tvMsg = zipLoadingBar.findViewById(R.id.dialog_title);
        tvMsg.setText(message);
    }

    private void upgradeDialog(final Context context) {
        if (forceUpdateApp) {
            // The forced dialog has no left button text and cannot be cancelled. Its left callback
            // does nothing, so upgrading is the only way out.
            forceUpgradeDialog = new CommonDialog(context, "发现app有新版本，为更好的体验，请更新app，否则影响使用。", "", "版本升级") {
                @Override
                public void onBtnRightClick() {
                    actualUpgrade();
                }

                @Override
                public void onBtnLeftClick() {

                }
            };
            forceUpgradeDialog.setCancelable(false);
            forceUpgradeDialog.setCanceledOnTouchOutside(false);
            forceUpgradeDialog.show();
        } else {
            //判断当前手机品牌与包名，决定是否显示到应用市场的弹窗
            String brandName = MarketUtils.getBrandName(Build.BRAND.toUpperCase());
            // The store-or-in-app dialog appears only for the main package name on a phone brand
            // that MarketUtils recognises. Otherwise a plain dialog with "later" and "upgrade now"
            // is shown.
            if (CommonHelper.pageNameBl(context, "jeez.pms.mobilesys") && !TextUtils.isEmpty(brandName)) {
                AppUpDialog appUpDialog = new AppUpDialog(context, "发现新版本，是否更新") {
                    @Override
                    public void onBtnToStoreClick() {
                        dismiss();
                        MarketUtils.startMarket(context);
                    }

                    @Override
                    public void onBtnNextClick() {
                        dismiss();
                    }

                    @Override
                    public void onBtnOnAppClick() {
                        dismiss();
                        actualUpgrade();
                    }
                };
                appUpDialog.show();
            } else {
                CommonDialog commonDialog = new CommonDialog(context, "发现新版本，是否升级", "下次再说", "立即升级") {
                    @Override
                    public void onBtnRightClick() {
                        dismiss();
                        actualUpgrade();
                    }

                    @Override
                    public void onBtnLeftClick() {
                        dismiss();
                    }
                };
                commonDialog.show();
            }


        }

    }

    private void actualUpgrade() {
        // On Android 11 and above without all-files access, the user is sent to the system
        // settings, and the upgrade stops until it is started again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            CommonDialog commonDialog = new CommonDialog(this,
                    "请允许" + getResources().getString(R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {

                @Override
                public void onBtnRightClick() {
                    dismiss();
                    Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                    startActivity(intent);
                }

                @Override
                public void onBtnLeftClick() {
                    dismiss();
                }
            };
            commonDialog.show();
            return;
        }
        PermissionsUtil
                .TipInfo info = new PermissionsUtil.TipInfo("APP更新功能需要存储卡权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。"
                , "APP更新功能需要存储卡权限，没有授权将无法使用。");

        PermissionsUtil.requestPermission(TabHosWebActivity.this, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permission) {
                        // A forced upgrade hides its dialog while downloading. An optional upgrade
                        // shows a six-second background notice instead, closed by handler message
                        // 163.
                        if (forceUpgradeDialog != null && forceUpgradeDialog.isShowing()) {
                            forceUpgradeDialog.dismiss();
                        } else {
                            Upgrade6sDialog = new CommonDialog(TabHosWebActivity.this, "开始后台下载，请勿退出APP，退出APP可能导致下载中断！", "", "") {
                                @Override
                                public void onBtnRightClick() {
                                }

                                @Override
                                public void onBtnLeftClick() {
                                }
                            };
                            Upgrade6sDialog.setCancelable(false);
                            Upgrade6sDialog.setCanceledOnTouchOutside(false);
                            Upgrade6sDialog.show();
                            handler.sendEmptyMessageDelayed(163, 6000);
                        }
                        // The label passed is today's date and the current time, from getNowDate
                        // followed by getNowTime.
                        SoftwareUpgradeUtility softwareUpgradeUtility = new SoftwareUpgradeUtility(
                                TabHosWebActivity.this, getNowDate() + getNowTime(), TabHosWebActivity.this);
                        softwareUpgradeUtility.setForceUpdateApp(forceUpdateApp);
                        softwareUpgradeUtility.update(new SoftwareUpgradeUtility.HideCallback() {
                            @Override
                            public void hide() {
                            }
                        });
                        // When the download moves to the background, the forced dialog is shown
                        // again, so a forced upgrade keeps blocking the app.
                        softwareUpgradeUtility.setAppUpgradeCallback(new SoftwareUpgradeUtility.AppUpgradeCallback() {
                            @Override
                            public void backgroundDownload() {
                                super.backgroundDownload();
                                // 重新显示强制升级弹窗
                                if (forceUpgradeDialog != null) {
                                    forceUpgradeDialog.show();
                                }
                            }
                        });
                    }
                    @Override
                    public void permissionDenied(String[] permission) {
                    }
                },
                JeezPermission.storagePermissions, true, info);
    }

    /**
     * The pattern ends with a space, so getNowDate() + getNowTime() reads as a date and a time
     * separated by one space.
     */
    protected static String getNowDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
        return df.format(new Date());
    }

    protected static String getNowTime() {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(new Date());
    }

    @NetWork(netType = NetType.AUTO)
    public void network(NetType netType) {
        // Wi-Fi and the two cellular types are labelled. NONE marks the network as offline. Any
        // other type is reported as connected with an empty label.
        String networkType = "";
        boolean isNetConnected = true;
        switch (netType) {
            case WIFI:
                Log.e("network>>>", "wifi");
                networkType = "wifi";
                break;
            case CMNET:
            case CMWAP:
                Log.e("network>>>", "4G");
                networkType = "4G";
                break;
            case NONE:
                Log.e("network>>>", "无网络");
                networkType = "offline";
                isNetConnected = false;
                break;
            default:
                break;
        }
        networkStatusCallback(isNetConnected, networkType);
    }

    /**
     * A sticky subscriber on the main thread. It receives the last sticky event of this type
     * posted before registration and every later post, and each code branch below handles one kind
     * of request from the web tabs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void MessageEventBus(HomeMessageEvent event) {
        if (event.getCode() == HomeMessageEvent.HomeMessageCode.CHANGE_TAB) {
            RadioButton radioButton = null;
            if (event.getHomeTab() == HomeMessageEvent.HomeTab.HOME_TAB_WORK_DESKTOP) {
                radioButton = rbFunctionDesk;
            } else if (event.getHomeTab() == HomeMessageEvent.HomeTab.HOME_TAB_MESSAGE) {
                radioButton = rbTodo;
            } else if (event.getHomeTab() == HomeMessageEvent.HomeTab.HOME_TAB_MY) {
                // Hiding the keyboard fails when nothing has focus, because requireNonNull throws.
                // The exception is caught so the tab still switches.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                radioButton = rbMy;
                // From inside an iframe the "my" page opens as a separate screen, or not at all
                // while the bar is visible, and the tab itself is not changed.
                if (event.isInIframe()) {
                    toMyPage(event.isInIframe());
                    return;
                }
            } else if (event.getHomeTab() == HomeMessageEvent.HomeTab.HOME_TAB_START_PROCESS) {
                // Starting a process opens MyProcessActivity without changing the selected tab.
                Intent intent = new Intent(this, MyProcessActivity.class);
                startActivity(intent);
            }
            if (radioButton != null) {
                changeTab(radioButton);
            }
        } else if (event.getCode() == HomeMessageEvent.HomeMessageCode.GOTO_FUNC) {
            PageUtils.gotoFuncByWebRoute(this, event.getFunctionParams());
        } else if (event.getCode() == HomeMessageEvent.HomeMessageCode.HOME_SCAN) {
            // Removes any image left by the previous scan before the scanner opens again. The
            // result comes back in onActivityResult.
            deleteImage(captureImgUrl);
            captureImgUrl = "";
            Intent intent = new Intent();
            intent.setClass(TabHosWebActivity.this, CaptureActivity.class);
            intent.putExtra("OpenPollingPhotograph", true);
            startActivityForResult(intent, REQUEST_CODE_HOME_SCAN);
        } else if (event.getCode() == HomeMessageEvent.HomeMessageCode.GOTO_APPROVAL_BILL) {
            PageUtils.gotoApprovalBillByH5Info(this, event.getApprovalBillParams());
        } else if (event.getCode() == HomeMessageEvent.HomeMessageCode.GO_PROCESS_BILL) {
            PageUtils.gotoProcessBill(this, event.getProcessBillParams());
        } else if (event.getCode() == HomeMessageEvent.HomeMessageCode.HIDE_HOME_TAB) {
            boolean isHide = event.isHideHomeTab();
            // Hiding the bar also enables keyboard handling. Both the hide and the later show post
            // a debounced reload of the web page.
            setBottomTabContainerVisible(isHide ? View.GONE : View.VISIBLE);
            if (isHide) {
                // 进入功能页面后，通知H5重新加载页面
                debouncer.triggerAction(() -> EventBus.getDefault().postSticky(new WebMessageEvent(WebMessageEvent.WebMessageCode.RELOAD_WEB_PAGE)));
                isEnterFuncPage = true;
            } else {
                // 从功能页面返回后，通知H5重新加载页面
                if (isEnterFuncPage) {
                    isEnterFuncPage = false;
                    debouncer.triggerAction(() -> EventBus.getDefault().postSticky(new WebMessageEvent(WebMessageEvent.WebMessageCode.RELOAD_WEB_PAGE)));
                }
            }
        } else if (event.getCode() == HomeMessageEvent.HomeMessageCode.GO_HOME_REMIND) {
            // 通知
            String remindType = event.getRemindType();
            WebRemindParams remindParams = event.getWebRemindParams();
            int count = remindParams.getCount();
            // Unknown reminder types stay -1 and nothing opens. NewScanBill expects an Integer
            // bill ID as its parameter.
            int type = -1;
            switch (remindType) {
                case NewScanBill:
                    type = 0;
                    break;
                case EpuipMentPlan:
                    type = 1;
                    break;
                case EquipmentExpire:
                    type = 2;
                    break;
                case ScanUnusual:
                    type = 3;
                    break;
            }
            switch (type) {
                case 0:
                    handleNewScanBill(count, (Integer) remindParams.getParam());
                    break;
                case 1:
                    handleEpuipMentPlan();
                    break;
                case 2:
                    handleEquipmentExpire(remindParams.getParam());
                    break;
                case 3:
                    handleScanUnusual((String) remindParams.getParam());
                    break;
            }
        } else if (event.getCode() == HomeMessageEvent.HomeMessageCode.GO_TO_PUSH_PAGE) {
            Log.d("推送测试-60", "");
            // 推送类型6、9、10、11切到工作台，其余切到待办
            if (TextUtils.equals(event.getPushType(), "6")
                    || TextUtils.equals(event.getPushType(), "9")
                    || TextUtils.equals(event.getPushType(), "10")
                    || TextUtils.equals(event.getPushType(), "11")) {
                // Push types 6, 9, 10 and 11 switch to the desk, and all others to the to-do tab.
                // The switch is skipped when that tab is already current.
                if (!TextUtils.equals(tabHost.getCurrentTabTag(), rbFunctionDesk.getTag().toString())) {
                    changeTab(rbFunctionDesk);
                }
            } else {
                if (!TextUtils.equals(tabHost.getCurrentTabTag(), rbTodo.getTag().toString())) {
                    changeTab(rbTodo);
                }
            }
            // The route sent to H5 is MessageV2 only for push type "1", and WorkV2 for every other
            // type.
            WebMessageEvent webMessageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.GO_TO_PUSH_PAGE);
            webMessageEvent.setPushType(event.getPushType());
            if (!TextUtils.isEmpty(event.getPushBillID())) {
                webMessageEvent.setPushBillID(event.getPushBillID());
            }
            // 推送类型为1时路由到待办页面，其余路由到工作台
            webMessageEvent.setRouteName(BOTTOM_TAB_WORK_V2);
            if (event.getPushType().equals("1")) {
                webMessageEvent.setRouteName(BOTTOM_TAB_MESSAGE_V2);
            }
            EventBus.getDefault().postSticky(webMessageEvent);
        } else if (event.getCode() == HomeMessageEvent.HomeMessageCode.REQUEST_PERMISSION) {
            // Runtime permission requests exist only from Android 6.0. Below that the request is
            // dropped and the callback is never stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionCallback = event.getPermissionCallback();
                requestPermissions(event.getPermissions(), event.getPermissionRequestCode());
            }
        } else if (event.getCode() == HomeMessageEvent.HomeMessageCode.NOTIFY_WEB_ERROR) {

        } else if (event.getCode() == HomeMessageEvent.HomeMessageCode.REBOOT_HOME_PAGE) {

        } else if (event.getCode() == HomeMessageEvent.HomeMessageCode.DOWNLOAD_H5_STATE) {
            // A successful package download loads the page. A failure shows the error text only
            // when there is one.
            if (event.isDownloadH5Success()) {
                // 首页跳转
                loadWebPage(event.getH5LocalUrl());
            } else {
                if (!TextUtils.isEmpty(event.getErrorMsg())) {
                    Toast.makeText(this, event.getErrorMsg(), Toast.LENGTH_LONG).show();
                }
            }
        } else if (event.getCode() == HomeMessageEvent.HomeMessageCode.HOME_SCAN_H5) {
            // If parsing fails, the empty ScanEntity is kept. Only BusinessType 0 entities reach
            // the H5 scan case, and others are dropped.
            ScanEntity scanEntity = new ScanEntity();
            String jsonStr = event.getJsonStr();
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    scanEntity = new Gson().fromJson(jsonStr, ScanEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Message msg = handler.obtainMessage();
            msg.obj = scanEntity;
            if (scanEntity.getBusinessType() == 0) {
                msg.what = H5_CODE_SCAN_RESULT;
                handler.sendMessage(msg);
                deleteImage(captureImgUrl);
                captureImgUrl = "";
            }
        }
    }

    private void checkLocalPageExist() {
        // Checks the local package only while the desk or the to-do tab is current, and only when
        // the cache manager exists. A missing package starts a visible download.
        if (TextUtils.equals(currentTabName, this.getString(R.string.home_tab_function_desk))
                || TextUtils.equals(currentTabName, this.getString(R.string.home_tab_to_do))) {
            if (manager != null) {
                if (!manager.checkOfflinePage()) {
                    // 本地不存在业务包时直接下载
                    realDownloadOfflinePage(false);
                }
            }
        }
    }

    /**
     * 显示或隐藏首页底部tab
     */
    private void setBottomTabContainerVisible(int visibility) {
        // The immersion bar handles the keyboard only while the bottom bar is hidden, so function
        // pages move their input fields above the keyboard.
        flBottomTabContainer.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            immersionBar.keyboardEnable(false).init();
        } else {
            immersionBar.keyboardEnable(true).init();
        }
    }

    private String getCurHomeTabName() {
        if (TextUtils.equals(currentTabName, getString(R.string.home_tab_function_desk))) {
            return "ChangeHomeTab_WorkDesktop";
        } else if (TextUtils.equals(currentTabName, getString(R.string.home_tab_to_do))) {
            return "ChangeHomeTab_Message";
        }
        // Cockpit, address book and my have no H5 tab name, so an empty string is returned for
        // them.
        return "";
    }

    // 动态权限请求回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored, even when a callback is stored.
        if (requestCode == REQUEST_PERMISSIONS) {
            if (permissionCallback != null) {
                permissionCallback.callback(permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume asks the web tabs to reload. The event is sticky, so a tab not yet
        // registered still receives it.
        EventBus.getDefault().postSticky(new WebMessageEvent(WebMessageEvent.WebMessageCode.RELOAD_WEB_PAGE));
        Log.d("WebView进程崩溃", "首页onResume");

        SMSExtraType = SharedPrefsUtil.getValue(this, "SMSExtraType", "");
        SMSExtraID = SharedPrefsUtil.getValue(this, "SMSExtraID", "");
        // 有推送跳转信息时延迟5秒发送跳转通知
        if (SMSExtraType.equals("11") || SMSExtraType.equals("1")) {
            // For push types "11" and "1", the target is opened after 5000 ms. The lambda reads
            // the fields when it runs, clears the saved preferences, then blanks the fields.
            new Handler().postDelayed(() -> {
                SharedPrefsUtil.putValue(this, "SMSExtraType", "");
                SharedPrefsUtil.putValue(this, "SMSExtraID", "");
                HomeMessageEvent messageEvent = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.GO_TO_PUSH_PAGE);
                messageEvent.setPushType(SMSExtraType);
                messageEvent.setPushBillID(SMSExtraID);
                EventBus.getDefault().postSticky(messageEvent);
                SMSExtraType = "";
                SMSExtraID = "";
            }, 5000);
        }

        try {
            // 非首次进入且当前为工作台时，通知H5当前选中的底部tab
            if (!isFirstEnter) {
                // After the first resume, returning to the desk tab tells H5 again which home tab
                // is selected.
                if (TextUtils.equals(currentTabName, getString(R.string.home_tab_function_desk))) {
                    WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.CHANGE_TAB_CALLBACK);
                    messageEvent.setHomeTabName("ChangeHomeTab_WorkDesktop");
                    EventBus.getDefault().post(messageEvent);
                }
            }
            isFirstEnter = false;
            // The badge is refreshed only when "haveNewUndeal" was set, and setBadgerCount clears
            // that flag again.
            boolean haveNewUndeal = sp.getBoolean("haveNewUndeal", false);
            if (haveNewUndeal) {
                setBadgerCount();
            }
            Config.NotWfWorkFlowDefID = true;
            // Called on every resume. The whole block sits in a try, so an error here cannot stop
            // onResume.
            CommonHelper.InstallAPK(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("WebView进程崩溃", "首页onSaveInstanceState");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posts a sticky reload when the screen stops, so the web tabs find it waiting when they
        // are next active.
        EventBus.getDefault().postSticky(new WebMessageEvent(WebMessageEvent.WebMessageCode.RELOAD_WEB_PAGE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears every sticky event on the default EventBus, including those meant for other
            // subscribers, before unregistering. Each unregister step is wrapped so one failure
            // does not crash teardown.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
            NetworkManager.getInstance().unRegisterObserver(this);
            if(mMyReceiver!=null){
                unregisterReceiver(mMyReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has an empty body, so the call in initOldHomePage does nothing.
     */
    private void initBaiduMap() {
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the "isSENSORLANDSCAPE" action is acted on, and it closes the home screen.
            if ("isSENSORLANDSCAPE".equals(action)) {
                finish();
            }
        }
    }
}
