/*
 * Builds and runs the app's main screen, a TabActivity with four tabs, a header bar, a slide-out
 * side menu, QR scanning, app upgrade checks and push-notification settings. onCreate loads the
 * user's rights from local databases and starts several server requests, then builds the views
 * through findviews and leftresidemenu. Background threads and async listeners report back through
 * the handler's numbered messages, and those messages drive the upgrade, scan-dispatch and
 * online-switch flows on the main thread. The batch, Zhuan and end-bill selection modes are shared
 * state between the header buttons, the more-menu dialog and broadcasts from the tab pages. Static
 * fields expose the tab host, radio buttons and preferences to other screens.
 */
package jeez.pms.mobilesys;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.Zxing.CaptureActivity;
import com.google.gson.Gson;
import com.mitevia.requestmanger.error.RequestException;
import com.residemenu.main.lib.DragLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import jeez.pms.asynctask.GetNotiCountAsync;
import jeez.pms.asynctask.GetOrgAndDeptAsync;
import jeez.pms.asynctask.GetScanInfoAsync;
import jeez.pms.asynctask.SaveNotificationUserInfoAsync;
import jeez.pms.asynctask.StopNotificationUserInfoAsync;
import jeez.pms.asynctask.dialog.AddWorkOrderListAsync;
import jeez.pms.asynctask.h5.AsyncGetJeezH5Info;
import jeez.pms.asynctask.inspection.OccupyScanAsync;
import jeez.pms.bean.BarCodeItems;
import jeez.pms.bean.ConfigurationBean;
import jeez.pms.bean.ConfigurationBeans;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.DecoBill;
import jeez.pms.bean.DecorateInfo;
import jeez.pms.bean.Employee;
import jeez.pms.bean.Head;
import jeez.pms.bean.JeezH5InfoBean;
import jeez.pms.bean.NotiCount;
import jeez.pms.bean.PersonalData;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UIRightItem;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.bean.dialog.MessageItem;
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
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.SyncDb;
import jeez.pms.common.ThirdUrlDb;
import jeez.pms.common.UserRightDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.contacts.JeezPath;
import jeez.pms.mobilesys.HousekeeperCommunication.HousekeeperCommunication;
import jeez.pms.mobilesys.LegacyProject.LegacyProjectActivity;
import jeez.pms.mobilesys.addressbook.AddressbookActivity;
import jeez.pms.mobilesys.addressbook.AddressbookActivity2;
import jeez.pms.mobilesys.affix.NewAffixActivity;
import jeez.pms.mobilesys.agentweb.WebActivity;
import jeez.pms.mobilesys.attendance.AttendanceActivity;
import jeez.pms.mobilesys.baoxiaodan.FeiyongBaoxiaodanActivity;
import jeez.pms.mobilesys.baoxiaodan.TravelBillActivity;
import jeez.pms.mobilesys.businessmanage.BusinessManageActivity;
import jeez.pms.mobilesys.calendar.NewCalendarActivity;
import jeez.pms.mobilesys.decorateinspect.DecorateInspectActivity;
import jeez.pms.mobilesys.deviceinfo.DeviceInfoActivity;
import jeez.pms.mobilesys.dispatch.DispatchKJActivity;
import jeez.pms.mobilesys.dispatch.OrgSelectActivity;
import jeez.pms.mobilesys.emails.EmailActivity;
import jeez.pms.mobilesys.filetrans.FileTransActivity;
import jeez.pms.mobilesys.inspection.EquipmentBillActivity;
import jeez.pms.mobilesys.inspection.FreeInspectionActivity;
import jeez.pms.mobilesys.inspection.InspectionPointItemActivity;
import jeez.pms.mobilesys.inspection.InspectionScanBillsListActivity;
import jeez.pms.mobilesys.inspection.InspectionScanBillsListCycleActivity;
import jeez.pms.mobilesys.journal.SendJournalActivity;
import jeez.pms.mobilesys.knowlege.KnowledgeActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseBorrowActivity;
import jeez.pms.mobilesys.material.NewMaterialBillActivity;
import jeez.pms.mobilesys.message.MessageActivity;
import jeez.pms.mobilesys.outwork.StartOutWorkActivity;
import jeez.pms.mobilesys.overtimeapply.OvertimeApplyActivity;
import jeez.pms.mobilesys.planmanage.AddPlanCompletionActivity;
import jeez.pms.mobilesys.release.GoodsReleaseActivity;
import jeez.pms.mobilesys.release.PersonReleaseActivity;
import jeez.pms.mobilesys.roomdevices.RoomDevicesActivity;
import jeez.pms.mobilesys.tiaoban.NewTiaoBanActivity;
import jeez.pms.mobilesys.tiaoxiu.NewTiaoxiuActivity;
import jeez.pms.mobilesys.training.TrainingActivity;
import jeez.pms.mobilesys.travelapply.NewTravelApplyActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckListActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;
import jeez.pms.mobilesys.vacationapply.VacationApplyActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity1;
import jeez.pms.mobilesys.work.MyApprovalActivity;
import jeez.pms.mobilesys.work.MyProcessActivity;
import jeez.pms.mobilesys.work.MyWorkActivity;
import jeez.pms.mobilesys.work.WorkActivity;
import jeez.pms.mobilesys.worklog.WorkLogActivity;
import jeez.pms.net.network.NetType;
import jeez.pms.net.network.NetWork;
import jeez.pms.net.network.NetworkManager;
import jeez.pms.shortcutbadger.ShortcutBadger;
import jeez.pms.slipbutton.OnChangedListener;
import jeez.pms.slipbutton.SlipButton;
import jeez.pms.utils.AppUtils;
import jeez.pms.utils.FileUtil;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.JeezPermissionChecker;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.AppUpDialog;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.MySlipSwitch;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The radio buttons one to four are not bound to the TabHost. Each click listener, undealBtnClick
 * and getClick call setCurrentTabByTag themselves and store the chosen tab under "num" in
 * preferences (1 work, 2 address book, 3 work module). undealBtnClick reads that value back when
 * the device is offline.
 */
@SuppressWarnings("deprecation")
public class TabHosActivity2 extends TabActivity {
    /**
     * Tab tags passed to setCurrentTabByTag. Each tag is also used as the tab's indicator text
     * when the specs are created in findviews.
     */
    public static final String TAB_Wechat = "Wechat";
    public static final String TAB_Work = "Work";
    public static final String TAB_Server = "WorkModule";
    public static final String TAB_AddressBook = "AddressBook";
    public static final String downUrl = "http://downloads.example/upfiles/app.apk";
    /**
     * Stays -1 until GetPersionnelRelation gets a reply, then becomes 1 or 0. It keeps -1 when
     * ApiVersion is below 40900, because the request is then never sent, and also when the request
     * throws.
     */
    public static int IsRelation = -1;
    //获取扫码数据
    public static BarCodeItems BarCodes = new BarCodeItems();
    //获取配置第三方服务信息
    public static List<ConfigurationBean> ConfigurationList = new ArrayList<>();
    private static final int REQUEST_CODE_PERMISSION = 1;
    private static final int PERMISSION_REQUEST_CODE_OPEN_DOOR = 10001;
    private static final int PERMISSION_REQUEST_CODE_MAIN = 10002;
    /**
     * Set in onCreate before getOrgData and the other async tasks that take it as their context.
     * Handler branches and dialog callbacks also use it to build intents.
     */
    public static TabHosActivity2 instance;
    public RadioGroup radioGroup;
    /**
     * Assigned in findviews. getClick is static and uses these fields together with sp, so it
     * needs an instance whose onCreate has already run.
     */
    public static TabHost mth;
    public static RadioButton one, two, three, four;
    /**
     * True while the side menu is open and false once it closes, as set by the DragLayout listener
     * in leftresidemenu.
     */
    public static boolean isDrag;
    public static DragLayout mDragLayout;
    private ScanEntity scanEntityInspe;
    private ProgressDialog loadingBar;
    private TextView tvVoice, tv2, tv_name, tv_post, t1, tv_quxiao, tv_complete;
    private SlipButton slipbutton1, sbVoice;
    private MySlipSwitch myslipswitch, myslipswitch1;
    private ImageView bt_add, imhead, imhead1;
    private AlertDialog dialog;
    //左侧菜单项
    private LinearLayout ll_selfinfo, ll_changecode, ll_update, ll_aboutapp, ll_help_center, ll_setting, ll_open_door, ll_changebanner;
    private RelativeLayout rl_otherwork, rl_saoyisao, rl_status_bar;
    /**
     * Compared with ActivityManager.getMemoryClass(), which is in megabytes. With a memory class
     * of 64 the head icon opens SettingActivity; with 128 it opens the drag menu.
     */
    public static final int HPSIZE = 70;
    /**
     * heapSize and width are filled in onCreate. statusBarHeight is used twice: findviews adds it
     * to the header height, and showTabMoreDialog subtracts it to place the dialog. leftresidemenu
     * declares a local named width that hides this field there.
     */
    private int heapSize, width, statusBarHeight;
    /**
     * Current tab index, using the same values as the "num" preference: 1 work, 2 address book, 3
     * work module.
     */
    private int number;
    /**
     * Read from the launching intent with a default of true. When the extra is missing, findviews
     * still runs undealBtnClick at startup.
     */
    private boolean fromNotification;
    /**
     * The "Config" preferences, opened in onCreate. The field is static so that the static
     * setBadgerCount and getClick can write to it, which means onCreate must run first.
     */
    public static SharedPreferences sp;
    /**
     * Sent as "lastTime" by oldGetUpdate. It is refreshed in onCreate and again each time handler
     * message 0 starts a manual check.
     */
    private String time;
    private boolean isEnableService = false;
    private boolean isOpenVoice = true;
    private boolean isOffline = false;
    /**
     * Both lists are loaded once in onCreate from the user's local rights tables. The scan
     * handlers, the tab-three visibility check and the Zhuan menu item all test them through
     * WorkModuleActivity.isHasEntityID and isHasRight.
     */
    private List<Integer> entityIDList;
    private List<UIRightItem> uiRightItems;
    /**
     * Starts as "0". leftresidemenu and setSmallHead overwrite it from the stored personal data.
     * getnewhead sends no request while it is empty, and it forms part of the cached head image
     * file name.
     */
    private String EmployeeID = "0";
    int ApiVersion = 0;
    /**
     * The three selection modes. Each is set by a more-menu item or by a "not_select_*" broadcast.
     * Cancel, complete and "submit_completed" clear all three. While any is true the header shows
     * the cancel and complete buttons instead of the head icon.
     */
    private boolean isBatch = false;
    private boolean isZhuan = false;
    private boolean isEndBill = false;
    protected boolean isUnderLine;
    private boolean isfree;
    /**
     * Written by the getupdate thread before it sends message 1. upgradeDialog reads it to choose
     * the dialog, and actualUpgrade passes it on to SoftwareUpgradeUtility.
     */
    private boolean forceUpdateApp;
    /**
     * Set only by the side menu's update row. Handler message 2 then shows the "already latest
     * version" toast once and resets the flag, so the silent startup check never shows that toast.
     */
    private boolean isCheckUpdate;
    private JeezPermissionChecker mPermissionsChecker;
    /**
     * Kept as fields so that actualUpgrade can dismiss the forced dialog, and so that handler
     * message 163 can close the download notice six seconds after it is shown.
     */
    private CommonDialog forceUpgradeDialog;
    private CommonDialog Upgrade6sDialog;
    private int userrole;
    /**
     * Created during construction on the main thread, so handleMessage runs there. Worker threads
     * and async listeners post numbered messages to it rather than touching views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {
                // Sent by the update row in the side menu. It shows the loading dialog and
                // refreshes time before getupdate, and that thread later answers with message 1 or
                // 2, both of which dismiss the loading dialog.
                case 0:
                    loading1(TabHosActivity2.this, "正在检测");
                    time = CommonHelper.gettime(TabHosActivity2.this);
                    getupdate();
                    break;
                // Sent when either update check finds a new version. forceUpdateApp, set just
                // before on the worker thread, decides which dialog upgradeDialog builds.
                case 1:
                    if (loadingBar != null) {
                        loadingBar.dismiss();
                    }
                    upgradeDialog(TabHosActivity2.this);
                    break;
                case 2:
                    if (loadingBar != null) {
                        loadingBar.dismiss();
                    }
                    if (isCheckUpdate) {
                        Toast.makeText(TabHosActivity2.this, "当前版本为最新版本", Toast.LENGTH_LONG).show();
                        isCheckUpdate = false;
                    }
                    break;
                // Success reply of loginSys. It stores the offline flag as false and confirms the
                // switch. Messages 5 and 6 report a null reply and an exception from the same
                // call.
                case 4:
                    Config config = new Config();
                    config.setIsUnderLine(false);
                    CommonHelper.updateConfig(TabHosActivity2.this, config);
                    Toast.makeText(TabHosActivity2.this, "切换在线成功", Toast.LENGTH_SHORT).show();
                    if (loadingBar != null)
                        loadingBar.dismiss();

                    break;
                case 5:
                    Toast.makeText(TabHosActivity2.this, "切换失败，请检查服务器配置是否正确", Toast.LENGTH_SHORT).show();
                    if (loadingBar != null)
                        loadingBar.dismiss();
                    break;
                case 6:
                    Toast.makeText(TabHosActivity2.this, "切换失败，系统异常", Toast.LENGTH_SHORT).show();
                    if (loadingBar != null)
                        loadingBar.dismiss();
                    break;
                // Sent by loginSys when Login returns -1. The whole app is closed through
                // AppManager.
                case 7:
                    AppManager.getAppManager().AppExit(TabHosActivity2.this);
                    break;
                // Scan result with BusinessType 0, built by getScanData. The branches below map
                // the code type to a target screen. Some types need the user to have both the
                // entity ID and the UI right, otherwise a toast is shown and nothing opens. The
                // loading dialog is dismissed first so that every exit path clears it.
                case 8:
                    ScanEntity scanEntity = (ScanEntity) msg.obj;
                    int codeType = scanEntity.getCodeType();
                    if (loadingBar != null) {
                        loadingBar.dismiss();
                    }

                    // Device codes open DeviceInfoActivity with no rights check. The inspection
                    // branch below opens the same screen, but only after its rights check passes.
                    if (codeType == 1) {//设备扫码
                        intent = new Intent(instance, DeviceInfoActivity.class);
                    } else if (codeType == 2) {//巡检
                        // Both conditions are required. A missing entity ID or a missing UI right
                        // is enough to show the toast and return without opening anything.
                        if (!WorkModuleActivity.isHasEntityID(2272322, entityIDList) || !WorkModuleActivity.isHasRight(12973, uiRightItems)) {
                            Toast.makeText(TabHosActivity2.this, "您没有操作巡检的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        intent = new Intent(instance, DeviceInfoActivity.class);
                    } else if (codeType == 3 || codeType == 4) {//抄表
                        if (!WorkModuleActivity.isHasEntityID(621, entityIDList) || !WorkModuleActivity.isHasRight(264, uiRightItems)) {
                            Toast.makeText(TabHosActivity2.this, "您没有操作仪表抄表的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        intent = new Intent(instance, MeterActivity.class);
                    } else if (codeType == 5) {//查看客户信息
                        // A customer ID of 0 means the reply named no customer, so no screen is
                        // opened.
                        if (scanEntity.getCustomerID() == 0) {
                            Toast.makeText(TabHosActivity2.this, "未找到相关客户信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        intent = new Intent(instance, CustomerInfoActivity2.class);
                    } else if (codeType == 6) {//领料单
                        if (!WorkModuleActivity.isHasEntityID(648, entityIDList) || !WorkModuleActivity.isHasRight(2220, uiRightItems)) {
                            Toast.makeText(TabHosActivity2.this, "您没有操作领料单的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        intent = new Intent(instance, NewMaterialBillActivity.class);
                    } else if (codeType == 7) {//查看房间设备信息
                        if (!WorkModuleActivity.isHasEntityID(627, entityIDList) || !WorkModuleActivity.isHasRight(25758, uiRightItems)) {
                            Toast.makeText(TabHosActivity2.this, "您没有查看房间设备的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        intent = new Intent(instance, RoomDevicesActivity.class);
                    } else if (codeType == 8) {//申请放行
                        // Release codes without release data return silently. The loading dialog
                        // was already dismissed above, so the user sees no message.
                        if (scanEntity.getGoodsRe() == null) {
                            return;
                        }
                        intent = new Intent(instance, GoodsReleaseActivity.class);
                    } else if (codeType == 9) {//申请放行
                        if (scanEntity.getGoodsRe() == null) {
                            return;
                        }
                        intent = new Intent(instance, PersonReleaseActivity.class);
                    } else if (codeType == 10) { //装修二维码
                        if (!WorkModuleActivity.isHasEntityID(2273125, entityIDList) || !WorkModuleActivity.isHasRight(16050, uiRightItems)) {
                            Toast.makeText(TabHosActivity2.this, "您没有操作装修巡查的权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        intent = new Intent(instance, DecorateInspectActivity.class);
                    } else if (codeType == 12) {//Web界面
                        // Web codes pass their URL as the "Url" extra. Type 14 reads it from the
                        // nested URL info and leaves the extra unset when that object is null.
                        intent = new Intent(instance, WebActivity.class);
                        intent.putExtra("Url", scanEntity.getUrl());

                    } else if (codeType == 13) {
                        intent = new Intent(instance, DispatchKJActivity.class);
                        intent.putExtra("ServiceAddress", scanEntity.getServiceAddress());

                    } else if (codeType == 14) {
                        intent = new Intent(instance, WebActivity.class);
                        if (scanEntity.getUrlInfo() != null) {
                            intent.putExtra("Url", scanEntity.getUrlInfo().getUrl());
                        }
                    } else
                        return;
                    // Every target screen gets the whole ScanEntity under the "ScanEntity" key. A
                    // failure to start the activity is only logged. Code types not listed above
                    // returned earlier without opening anything.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ScanEntity", scanEntity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e) {

                        Log.i("TabHosActivity2", "Exception = " + e.toString());
                    }
                    break;
                // Failure path for a scan. It is sent with no obj when the reply is empty or
                // cannot be parsed, and with a String obj when the server or decoration parsing
                // gave a message.
                case 9:
                    if (loadingBar != null) {
                        loadingBar.dismiss();
                    }
                    // The network check comes first, so an offline failure shows the network toast
                    // even when a server message was attached.
                    if (!CommonHelper.isConnectNet(TabHosActivity2.this)) {
                        Toast.makeText(TabHosActivity2.this, "没有连接到网络,请检查网络设置", Toast.LENGTH_LONG).show();
                        break;
                    }
                    // When the stored scan text contains both the "房间" (room) and "来访时间" (visit
                    // time) labels, the raw code text is shown in a dialog with one button instead
                    // of the generic toast. ScanCode was set in onActivityResult before the
                    // request started.
                    if (!TextUtils.isEmpty(ScanCode) && ScanCode.contains("房间") && ScanCode.contains("来访时间")) {
                        CommonDialog dialog = new CommonDialog(TabHosActivity2.this, ScanCode, "", "确定", true) {
                            @Override
                            public void onBtnRightClick() {
                                dismiss();
                            }

                            @Override
                            public void onBtnLeftClick() {
                                dismiss();
                            }
                        };
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        break;
                    }
                    if (msg.obj != null)
                        Toast.makeText(TabHosActivity2.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(TabHosActivity2.this, "未找到相关数据", Toast.LENGTH_SHORT).show();
                    break;
                // Scan result with a non-zero BusinessType. Inspection rights are checked before
                // anything else, then the first matching case below wins: a scan-bill list, a
                // cycle list, the claim dialog, or the plain point screen.
                case 10:
                    if (loadingBar != null) {
                        loadingBar.dismiss();
                    }
                    if (!WorkModuleActivity.isHasEntityID(2272322, entityIDList) || !WorkModuleActivity.isHasRight(12973, uiRightItems)) {
                        Toast.makeText(TabHosActivity2.this, "您没有操作巡检的权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Kept in a field because the claim dialog callbacks below run after this
                    // message has been handled and still need the entity.
                    scanEntityInspe = (ScanEntity) msg.obj;
                    // Each scan bill gets the parent's scan code before the list screen opens. For
                    // example, with three bills and code X, all three carry X.
                    if (scanEntityInspe.getScanBills() != null && scanEntityInspe.getScanBills().getScanBill().size() > 0) {
                        for (int i = 0; i < scanEntityInspe.getScanBills().getScanBill().size(); i++) {
                            scanEntityInspe.getScanBills().getScanBill().get(i).setScanCode(scanEntityInspe.getScanCode());
                        }
                        intent = new Intent(instance, InspectionScanBillsListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ScanEntity", scanEntityInspe);
                        intent.putExtras(bundle);
                        Log.i("TabHosActivity2", "codetype = " + scanEntityInspe.getCodeType());
                        startActivity(intent);
                        break;
                    }
                    // Only ScanListType 2 opens the cycle list. This branch also passes the raw
                    // ScanCode string, which the other targets do not receive.
                    if (scanEntityInspe.getEquScanBills() != null &&
                            scanEntityInspe.getEquScanBills().getBill() != null &&
                            scanEntityInspe.getEquScanBills().getBill().size() > 0 && scanEntityInspe.getScanListType() == 2) {
                        try {
                            intent = new Intent(instance, InspectionScanBillsListCycleActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ScanEntity", scanEntityInspe);
                            bundle.putString("ScanCode", ScanCode);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } catch (Exception e) {

                            Log.i("TabHosActivity2", "ListCycleActivity = " + e.toString());
                        }

                        break;
                    }
                    // The claim prompt appears only when ScanType is 1 and the server API version
                    // is at least 41108. A positive ScanEmployeeID selects the wording that says
                    // the task is already claimed by someone but unfinished.
                    if (scanEntityInspe.getScanType() == 1 && Config.ApiVersion >= 41108) {
                        String desr;
                        if (scanEntityInspe.getScanEmployeeID() > 0) {
                            desr = "存在巡检任务已被认领但未完成，是否要进行认领？";
                        } else {
                            desr = "存在巡检任务未完成，是否进行认领？";
                        }
                        CommonDialog dialog = new CommonDialog(instance, desr, "否", "是") {
                            @Override
                            public void onBtnRightClick() {
                                dismiss();
                                // The claim request goes ahead only when
                                // CommonHelper.isFastClick() returns true, so repeated taps do not
                                // send duplicate occupy requests.
                                if (!CommonHelper.isFastClick()) {
                                    return;
                                }
                                // Sends ScanBillID as the request data. On success the point
                                // screen opens in its normal, editable form.
                                OccupyScanAsync task = new OccupyScanAsync(instance);
                                task.setRequestData(String.valueOf(scanEntityInspe.getScanBillID()));
                                task.okListenerSource.addListener(new MyEventListener() {
                                    @Override
                                    public void doEvent(Object o, Object o1) {
                                        //移动端认领成功，进入详情界面
                                        Toast.makeText(TabHosActivity2.this, "认领成功", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(instance, InspectionPointItemActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("ScanEntity", scanEntityInspe);
                                        intent.putExtras(bundle);
                                        Log.i("TabHosActivity2", "codetype = " + scanEntityInspe.getCodeType());
                                        startActivity(intent);
                                    }
                                });
                                task.failListenerSource.addListener(new MyEventListener() {
                                    @Override
                                    public void doEvent(Object o, Object o1) {
                                        // The failure payload may be null, a String or an
                                        // AssignCallback, and each gives its own message. Any
                                        // other type leaves msg empty, so the toast is blank.
                                        String msg = "";
                                        if (o1 == null) {
                                            msg = "认领失败";
                                        } else if (o1 instanceof String) {
                                            msg = o1.toString();
                                        } else if (o1 instanceof AssignCallback) {
                                            msg = ((AssignCallback) o1).getMessage();
                                        }
                                        Toast.makeText(TabHosActivity2.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                task.execute();
                            }

                            @Override
                            public void onBtnLeftClick() {
                                dismiss();
                                //移动端未认领，查看详情，不进行编辑操作
                                Intent intent = new Intent(instance, InspectionPointItemActivity.class);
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
                        break;
                    }
                    // Default when none of the list or claim cases matched: the point screen opens
                    // directly with only the ScanEntity.
                    intent = new Intent(instance, InspectionPointItemActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ScanEntity", scanEntityInspe);
                    intent.putExtras(bundle);
                    Log.i("TabHosActivity2", "codetype = " + scanEntityInspe.getCodeType());
                    startActivity(intent);
                    break;
                // Posted six seconds after actualUpgrade shows the background-download notice. It
                // closes the notice only if it is still showing.
                case 163:
                    if (Upgrade6sDialog != null && Upgrade6sDialog.isShowing()) {
                        Upgrade6sDialog.dismiss();
                    }
                    break;
                // Posted 200 ms after onCreate in AAR mode. JumpFunction then opens the screen
                // named by Config.Function_Name.
                case 13:
                    /*跳转到指定功能*/
                    JumpFunction();
                    break;
                // Tabs three and four are disabled in onCreate and enabled again by this message,
                // which is posted 100 ms later.
                case 14:
                    /*延时启用标签*/
                    three.setEnabled(true);
                    four.setEnabled(true);
                    break;
                // Posted one second after a "change_head_complete" broadcast, once the head images
                // have been refreshed.
                case 15:
                    NeedDataSync needDataSync;
                    needDataSync = new NeedDataSync(instance);
                    needDataSync.downloadUsers();
                    break;
            }
        }
    };
    /**
     * Raw text of the last scan. The scan buttons clear it before launching the scanner and
     * onActivityResult sets it. Handler messages 9 and 10 read it after the server replies.
     */
    String ScanCode = "";


    /**
     * Order matters here. Rights are loaded before findviews, which hides tab three based on them.
     * findviews sets Config.ApiVersion before getupdate reads it. sp is opened before
     * setBadgerCount writes to it. Any exception inside the big try only produces the "首页(01)"
     * toast, and the steps after it are skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题栏
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // In AAR mode the SDK layout is used, and later steps skip the side menu, the startup
        // update check and the tab-three button.
        if (SelfInfo.isAAR) {
            setContentView(R.layout.qqredide_activity_main_sdk);
        } else {
            setContentView(R.layout.qqredide_activity_main);
        }
        try {
            //获取JeezH5服务
            getJeezH5Info();
            /*注册网络监听*/
            NetworkManager.getInstance().registerObserver(this);
            initBaiduMap();
            //禁止截屏
            if (CommonUtils.IsNotFlags) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
            //沉浸式状态栏
            CommonHelper.initSystemBar1(this);
            statusBarHeight = CommonHelper.getStatusBarHeight(this);
            sp = this.getSharedPreferences("Config", Context.MODE_PRIVATE);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            ActivityManager activityManager = (ActivityManager) (this.getSystemService(Context.ACTIVITY_SERVICE));
            // Memory class in megabytes. The head icon click compares it with HPSIZE.
            heapSize = activityManager.getMemoryClass();
            width = dm.widthPixels;
            int height = dm.heightPixels;
            // Assigned before getOrgData, which is the first call here that passes instance
            // instead of this.
            instance = this;
            //新增获取组织架构缓存
            getOrgData();
            // 判断是否是从通知栏打开的。
            Intent intent = getIntent();
            // getBooleanExtra with a default of true means a plain launch without the extra
            // behaves like a launch from a notification.
            if (intent != null) {
                fromNotification = intent.getBooleanExtra("fromNotification", true);
            }
            // Both rights tables are opened with the stored UserID. closeDatabase is called after
            // each query to release the shared connection.
            int userID = CommonHelper.getConfigSingleIntKey(this, "UserID");
            UserRightDb db = new UserRightDb(String.valueOf(userID));
            entityIDList = db.query();
            DatabaseManager.getInstance().closeDatabase();
            UIRightDb uiRightDb = new UIRightDb(String.valueOf(userID));
            uiRightItems = uiRightDb.query();
            DatabaseManager.getInstance().closeDatabase();
            ApiVersion = sp.getInt("ApiVersion", 0);
            // Relation and third-party configuration are fetched only from API version 40900 up.
            // Below that, IsRelation stays -1 and ConfigurationList is left as it is.
            if (ApiVersion >= 40900) {
                GetPersionnelRelation();
                GetExternalConfiguration();
            }
            // Builds the tabs and header and sets Config.ApiVersion and ApiVersionWithDecimal,
            // which getupdate and the scan handler read later.
            findviews();


            if (!SelfInfo.isAAR) {
                leftresidemenu();
            }
            // Tabs three and four start disabled, and handler message 14 enables them 100 ms
            // later.
            three.setEnabled(false);
            four.setEnabled(false);
            handler.sendEmptyMessageDelayed(14, 100);
            // The startup update check is silent because isCheckUpdate is false. A failure to
            // register with AppManager or to start the check only shows a toast.
            try {
                AppManager.getAppManager().addActivity(this);
                time = CommonHelper.gettime(this);
                if (!SelfInfo.isAAR) {
                    getupdate();
                }

            } catch (Exception e) {
                Toast.makeText(TabHosActivity2.this, e.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
            // The tab pages send these actions. MyBroadcastReceiver updates the selection modes
            // and head images, and onDestroy unregisters it.
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("change_head_complete");
            mFilter.addAction("submit_completed");
            mFilter.addAction("not_select_bill");
            mFilter.addAction("not_select_Zhuanbill");
            mFilter.addAction("not_select_EndBill");
            mMyBroadCast = new MyBroadcastReceiver();
            registerReceiver(mMyBroadCast, mFilter);
            Log.i("NotiCount", "1111111+");
            //设置角标数量
            setBadgerCount(instance);

            // In AAR mode the host app can ask for a particular screen through
            // Config.Function_Name, which handler message 13 opens after a 200 ms delay.
            if (SelfInfo.isAAR) {
                handler.sendEmptyMessageDelayed(13, 200);
            }
            /*判断通知权限是否打开和显示dialog*/
            boolean hasNotificationPersion = NotificationUtils.isNotificationEnabled(this);
            boolean isShowNotificationDialog = sp.getBoolean("SP_SHOW_NOTIFICATION_DIALOG", true);
            // The prompt appears only while notifications are off and the user has not chosen
            // "不再提示" (don't show again), which stores false under SP_SHOW_NOTIFICATION_DIALOG.
            if (!hasNotificationPersion && isShowNotificationDialog) {
                showBackDialog();
            }
            // When "isSaveCamera" is false, the two saved image-list keys are cleared and every
            // .jpg and .jpeg file under the cache folder is deleted, along with the
            // UndertakeCheckUtil data.
            if (!sp.getBoolean("isSaveCamera", true)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jeez-cache/";
                File f = new File(path);
                CommonHelper.setConfigSingleStringKey(instance, "SaveAddMaintainImageList", "");
                CommonHelper.setConfigSingleStringKey(instance, "OutWorkStartImageList", "");
                deleteDirWihtFile(f);
                UndertakeCheckUtil.deleteall();
            }
            /*协议版本变更时提示协议*/
            if (!TextUtils.isEmpty(getString(R.string.AgreementURL))) {
                // The agreement prompt is considered only if an agreement URL resource exists, a
                // stored version exists and is not "0", and a current version is known. A first
                // install with no stored version never gets here.
                if (!TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(this, "AgreementVersion")) &&
                        !TextUtils.isEmpty(CommonUtils.AgreementVersion) && !CommonHelper.getConfigSingleStringKey(this, "AgreementVersion").equals("0")) {
                    if (!CommonHelper.getConfigSingleStringKey(this, "AgreementVersion").equals(CommonUtils.AgreementVersion)) {
                        // When the login screen already shows the agreement, the new version is
                        // only recorded. The return leaves onCreate at once, so the employee sync
                        // and the final network callback below are skipped on that launch.
                        if (CommonUtils.LoginShowAgreement) {
                            CommonHelper.setConfigSingleStringKey(this, "AgreementVersion", CommonUtils.AgreementVersion);
                            return;
                        }
                        ShowAgreement(CommonUtils.AgreementVersion);
                    }
                }
            }
            // The sync record "223" is deleted and FiltrationTime is reset when the employee cache
            // is empty or has no filter time, so the next download starts from scratch instead of
            // being incremental.
            EmployeeDb employeeDb=new EmployeeDb();
            //无员工缓存或过滤时间为空时，清除通讯录同步记录
            List<ContentValue> list= employeeDb.getEmployees();
            DatabaseManager.getInstance().closeDatabase();
            if (list==null||list.size()<=0||TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(this,"FiltrationTime"))) {
				SyncDb syncDb=new SyncDb(String.valueOf(CommonHelper.getConfigSingleIntKey(this,
						"UserID")));
				syncDb.deletebyid("223");
				DatabaseManager.getInstance().closeDatabase();
				CommonHelper.setConfigSingleStringKey(this,"FiltrationTime", "");
			}
			NeedDataSync needDataSync = new NeedDataSync(instance);
			needDataSync.downloadEmoloyees();
        } catch (Exception e) {
            Toast.makeText(this, "首页(01)：" + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        // Runs outside the try, so pending local dialog-click records are uploaded at startup even
        // if setup above failed, as long as the device is online.
        if (CommonHelper.isConnectNet(AppUtils.getApp())) {
            /*网络变化回调*/
            networkStatusCallback(true, null);
        }


    }

    /**
     * Network observer.
     * 网络变化回调
     */
    @NetWork(netType = NetType.AUTO)
    public void network(NetType netType) {
        // Each type is mapped to a connected flag and a label. AUTO and ETHERNET leave the
        // defaults, true and an empty label, so only NONE counts as offline.
        boolean isConnected = true;
        String type = "";
        switch (netType){
            case WIFI:
                isConnected = true;
                type = "wifi";
                Log.e("network>>>", "wifi");
                break;
            case CMWAP:
            case CMNET:
                isConnected = true;
                type = "4G";
                Log.e("network>>>", "4G");
                break;
            case AUTO:
                break;
            case NONE:
                isConnected = false;
                type = "offline";
                Log.e("network>>>", "无网络");
                break;
            case ETHERNET:
                break;
        }
        networkStatusCallback(isConnected, type);
    }
    /**
     * 网络变化回调, 进行本地提交记录上传
     * @param isConnected 是否联网
     * @param netType 网络类型
     */
    private void networkStatusCallback(boolean isConnected, String netType) {
        //网络正常
        Log.d("网络变化", isConnected + netType);
        // Offline changes do nothing. Only a connected state starts uploading stored records.
        if (isConnected) {
            submitDialogTipsRecord();
        }
    }

    /**
     * 发送本地弹窗次数记录
     */
    private void submitDialogTipsRecord() {
        // All stored records are sent in one request. The last record's number and content are
        // used, and the click times are joined with commas.
        DialogTipsDb db = new DialogTipsDb(this);
        List<MessageItem> list = db.queryRecord();
        if (list != null && list.size() > 0) {
            StringBuilder addTimes = new StringBuilder();
            String number = "";
            String content = "";
            for (MessageItem item: list) {
                number = item.getNumber();
                content = item.getContent();
                addTimes.append(item.getClickTime());
                addTimes.append(",");
            }
            // Drops the trailing comma. For example, records with click times A, B and C give
            // "A,B,C". The list was checked to be non-empty above, so the substring cannot go
            // negative.
            addTimes = new StringBuilder(addTimes.substring(0, addTimes.length() - 1));
            AddWorkOrderListAsync async = new AddWorkOrderListAsync(this);
            async.setNumber(number);
            async.setMessage(content);
            async.setAddTimes(addTimes.toString());
            // The local records are deleted only after the server accepts them. On failure they
            // are kept for the next connection, and the database is closed in both cases.
            async.okListenerSource.addListener((eventSource, eventArgs) -> {
                db.delete(1);
                db.close();
            });
            async.failListenerSource.addListener((eventSource, eventArgs) -> db.close());
            // Each upload gets a fresh single-thread executor instead of AsyncTask's shared serial
            // queue.
            async.executeOnExecutor(Executors.newSingleThreadExecutor());
        }
    }

    /**
     * 获取JeezH5信息
     */
    private void getJeezH5Info() {
        // Only the success callback does anything. It stores the H5 API base URL under "h5api",
        // and start and fail are left empty.
        AsyncGetJeezH5Info h5InfoAsync = new AsyncGetJeezH5Info(this, new AsyncGetJeezH5Info.GetH5InfoListener() {

            @Override
            public void start() {

            }

            @Override
            public void success(JeezH5InfoBean baseResponse) {
                String h5Api = baseResponse.getApiUrl();
                // Ensures exactly one trailing slash is present, so a stored base of "x/api"
                // becomes "x/api/" and later paths can be appended directly.
                if (!h5Api.endsWith("/")) {
                    h5Api = h5Api + "/";
                }
                SharedPrefsUtil.putValue(TabHosActivity2.this, "h5api", h5Api);
            }

            @Override
            public void fail(String errMsg) {

            }
        });
        h5InfoAsync.execute();
    }

    /*设置用户协议弹窗*/
    private void ShowAgreement(String Version) {
        // CommonUtils.showYSXYDialog creates the dialog and its static text views. Those views
        // must exist before their click listeners are set below.
        try {
            String str = getString(R.string.app_name);
            CommonUtils.showYSXYDialog(TabHosActivity2.this, str);
            /*用户协议*/
	        CommonUtils.tvYHXY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), HousekeeperCommunication.class);
                    intent.putExtra("Tital", "用户协议");
                    intent.putExtra("Url", getString(R.string.AgreementURL));
                    startActivity(intent);
                }
            });
		/*隐私政策*/
            CommonUtils.tvYSZC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), HousekeeperCommunication.class);
                    intent.putExtra("Tital", "隐私政策");
                    intent.putExtra("Url", getString(R.string.AgreementURL));
                    startActivity(intent);
                }
            });
		/*同意*/
            CommonUtils.tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreeing stores the shown version under "AgreementVersion", so onCreate will
                    // not prompt again until CommonUtils.AgreementVersion changes. The "Agreement"
                    // broadcast lets other screens react.
                    CommonHelper.setConfigSingleStringKey(TabHosActivity2.this, "AgreementVersion", Version);
                    CommonUtils.dismissInfoNoticeDialog();
                    Intent intent = new Intent("Agreement");
                    sendBroadcast(intent);
                    TextUtils.isEmpty(getString(R.string.AgreementURL));
                }
            });
		/*不同意*/
            CommonUtils.tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.dismissInfoNoticeDialog();
                    // Declining closes the dialog and finishes this activity.
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Choosing "不再提示" (left button) stores false under SP_SHOW_NOTIFICATION_DIALOG, which onCreate
     * checks before showing this dialog. The right button opens the notification settings.
     */
    protected void showBackDialog() {
        CommonDialog dialog = new CommonDialog(this, "为了能正常使用本应用推送通知功能，请确保开启本应用通知权限，且通知类别中的所有类别通知权限也处于开启状态", "不再提示", "确定") {
            @Override
            public void onBtnLeftClick() {
                dismiss();
                //设置了不再提示，以后不显示弹窗
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("SP_SHOW_NOTIFICATION_DIALOG", false);
                editor.apply();
            }

            @Override
            public void onBtnRightClick() {
                dismiss();
                NotificationUtils.gotoSet(TabHosActivity2.this);
            }
        };
        dialog.show();
    }

    @Override
    protected void onResume() {
        try {
            // setBadgerCount clears "haveNewUndeal" after a successful refresh, so the count is
            // fetched here only when something has marked new items since.
            boolean newNotice = sp.getBoolean("haveNewUndeal", false);
            Log.d("badgerCount", "haveNewUndeal = " + newNotice);
            if (newNotice) {//获取更新的角标数量
                Log.i("NotiCount", "2222222+");
                setBadgerCount(this);
            }
            if (!SelfInfo.isAAR) {
                // The open-door row is hidden when no "Earkey" is stored. With a key it is shown
                // only for the two listed package names and left unchanged otherwise. The outer
                // check keeps this away from AAR mode, where the side menu views are never looked
                // up.
                if (TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(getApplicationContext(), "Earkey")) && ll_open_door != null) {
                    ll_open_door.setVisibility(View.GONE);
                } else if (CommonHelper.pageNameBl(this, "jeez.pms.mobilesys")
                        || CommonHelper.pageNameBl(this, "jeez.kehutong.mobilesys")) {
                    ll_open_door.setVisibility(View.VISIBLE);
                }
            }
            Config.NotWfWorkFlowDefID = true;
            CommonHelper.InstallAPK(this);
            super.onResume();
        } catch (Exception e) {
            Toast.makeText(this, "首页(02)：" + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreate after the rights lists are loaded. It wires the header, builds the four
     * tab specs, selects the starting tab and attaches the radio and scan listeners.
     */
    private void findviews() {
        Settings.Secure.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        t1 = (TextView) findViewById(R.id.text1);
        bt_add = (ImageView) findViewById(R.id.bt_otherwork);
        rl_otherwork = (RelativeLayout) findViewById(R.id.rl_otherwork);
        // The "other work" header button opens the pop-up work menu from showTabMoreDialog.
        rl_otherwork.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTabMoreDialog(instance);
            }
        });
        tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);
        tv_complete = (TextView) findViewById(R.id.tv_edit);
        // Cancel leaves all selection modes, restores the normal header and broadcasts
        // "batch_cancel" so the list page can leave its selection state.
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isZhuan = false;
                isBatch = false;
                isEndBill = false;
                imhead1.setVisibility(View.VISIBLE);
                rl_otherwork.setVisibility(View.VISIBLE);
                tv_quxiao.setVisibility(View.GONE);
                tv_complete.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction("batch_cancel");
                sendBroadcast(intent);
            }
        });
        // The submit action depends on the active mode, checked in the order Zhuan, batch, end
        // bill. The flags are cleared only after the broadcast, so the chosen action reflects the
        // mode that was active.
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_quxiao.setVisibility(View.GONE);
                tv_complete.setVisibility(View.GONE);
                Intent intent = new Intent();
                if (isZhuan) {
                    intent.setAction("Zhuan_submit");
                } else if (isBatch) {
                    intent.setAction("batch_submit");
                } else if (isEndBill) {
                    intent.setAction("EndBill_submit");
                }

                sendBroadcast(intent);
                isBatch = false;
                isZhuan = false;
                isEndBill = false;
            }
        });
        rl_saoyisao = (RelativeLayout) findViewById(R.id.rl_saoyisao);
        imhead1 = (ImageView) findViewById(R.id.imhead1);
        rl_status_bar = (RelativeLayout) findViewById(R.id.rl_status_bar);
        // The header is extended by the status bar height. For example, at density 3, 50 dp is 150
        // px, so a 72 px status bar gives a 222 px header.
        if (statusBarHeight > 0) {
            int barHeight = CommonUtils.dip2px(this, 50);
            ViewGroup.LayoutParams layoutParams = rl_status_bar.getLayoutParams();
            layoutParams.height = barHeight + statusBarHeight;
            rl_status_bar.setLayoutParams(layoutParams);
        }
        getnewhead();
        setSmallHead();


        imhead1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!SelfInfo.isAAR) {
					// Devices whose memory class exceeds HPSIZE get the sliding menu. Others open
					// SettingActivity as a separate screen.
					if (heapSize > HPSIZE) {
						if (mDragLayout != null)
							mDragLayout.open();
                    } else {
                        Intent intent = new Intent(instance, SettingActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        one = (RadioButton) findViewById(R.id.radio_button0);
        one.setChecked(true);
        two = (RadioButton) findViewById(R.id.radio_button1);
        two.setChecked(true);
        three = (RadioButton) findViewById(R.id.radio_button2);
        // Tab three is hidden in AAR mode, for an audit build whose converted company number
        // equals "testapp", and for users who hold UI right 30555.
        if (SelfInfo.isAAR) {
            three.setVisibility(View.GONE);
        }
        if (SelfInfo.isAudit && CommonHelper.AAtoaa(CommonHelper.getConfigSingleStringKey(getApplicationContext(), "CompanyNumber")).equals("testapp")) {
            three.setVisibility(View.GONE);
        }
        if (WorkModuleActivity.isHasRight(30555, uiRightItems)) {
            three.setVisibility(View.GONE);
        }


        four = (RadioButton) findViewById(R.id.radio_button3);
        // The TabHost comes from TabActivity. Each spec is backed by an activity intent, so every
        // tab page is its own activity.
        mth = getTabHost();

        isfree = sp.getBoolean("isfree", false);


        TabHost.TabSpec spec2 = mth.newTabSpec(TAB_Wechat).setIndicator(TAB_Wechat);

        spec2.setContent(new Intent(this, WorkActivity.class));
        mth.addTab(spec2);

        TabHost.TabSpec spec6 = mth.newTabSpec(TAB_Work).setIndicator(TAB_Work);

        spec6.setContent(new Intent(this, MyWorkActivity.class));
        mth.addTab(spec6);

        TabHost.TabSpec spec4 = mth.newTabSpec(TAB_AddressBook).setIndicator(
                TAB_AddressBook);
        // Config.ApiVersion is set here from preferences. ApiVersionWithDecimal is parsed from
        // "ApiVersionDecimal" and falls back to the integer version when the stored value is
        // missing or "0".
        Config.ApiVersion = sp.getInt("ApiVersion", 0);
        String Version = sp.getString("ApiVersionDecimal", "0");
        Config.ApiVersionWithDecimal = Float.parseFloat(Version == null ? "0" : Version);
        if (Config.ApiVersionWithDecimal == 0) {
            Config.ApiVersionWithDecimal = Config.ApiVersion;
        }
        CommonUtils.IsOpenSubsectionType = sp.getBoolean("IsOpenSubsectionType", false);
        // From API 40500 up, a stored ShowEmployeesByTree of 1 selects the tree-style address
        // book. Every other case uses the plain one.
        if (Config.ApiVersion >= 40500) {
            int showTree = sp.getInt("ShowEmployeesByTree", 0);
            if (showTree == 1) {
                spec4.setContent(new Intent(this,
                        AddressbookActivity2.class));
            } else {
                spec4.setContent(new Intent(this,
                        AddressbookActivity.class));
            }
        } else {
            spec4.setContent(new Intent(this,
                    AddressbookActivity.class));
        }
        mth.addTab(spec4);

        TabHost.TabSpec spec8 = mth.newTabSpec(TAB_Server).setIndicator(TAB_Server);
        // The "isfree" preference chooses which activity backs the work-module tab.
        if (isfree) {

            spec8.setContent(new Intent(this, WorkModuleForFreeActviity.class));
            Log.i("isfree", "true");
        } else {
            spec8.setContent(new Intent(this, WorkModuleActivity.class));
            Log.i("isfree", "false");
        }
        mth.addTab(spec8);


        number = 1;
        if (number == 1) {
            // Startup state: the my-work title, a "mywork" broadcast for the tab pages, and a
            // header that matches any active selection mode. performClick runs before the click
            // listeners further down are attached, so it only checks the button, and the switch
            // comes from setCurrentTabByTag.
            t1.setText(getResources().getString(R.string.nav_mywork));
            sendBroadcast(new Intent("mywork"));
            if (!isBatch && !isZhuan && !isEndBill) {
                imhead1.setVisibility(View.VISIBLE);
                rl_otherwork.setVisibility(View.VISIBLE);
                rl_saoyisao.setVisibility(View.GONE);
                tv_quxiao.setVisibility(View.GONE);
                tv_complete.setVisibility(View.GONE);
            } else {
                rl_otherwork.setVisibility(View.GONE);
                rl_saoyisao.setVisibility(View.GONE);
                imhead1.setVisibility(View.GONE);
                tv_quxiao.setVisibility(View.VISIBLE);
                tv_complete.setVisibility(View.VISIBLE);
            }
            two.setChecked(true);
            mth.setCurrentTabByTag(TAB_Work);
            two.performClick();
        } else if (number == 2) {
            t1.setText(getResources().getString(
                    R.string.title_addressbook));
            if (isBatch || isZhuan || isEndBill) {
                tv_quxiao.setVisibility(View.GONE);
                tv_complete.setVisibility(View.GONE);
            }

            imhead1.setVisibility(View.VISIBLE);
            rl_otherwork.setVisibility(View.GONE);
            rl_saoyisao.setVisibility(View.GONE);
            three.setChecked(true);
            mth.setCurrentTabByTag(TAB_AddressBook);
            three.performClick();
        } else if (number == 3) {
            t1.setText(getResources().getString(R.string.title_work));
            if (isBatch || isZhuan || isEndBill) {
                tv_quxiao.setVisibility(View.GONE);
                tv_complete.setVisibility(View.GONE);
            }

            imhead1.setVisibility(View.VISIBLE);
            rl_otherwork.setVisibility(View.GONE);
            rl_saoyisao.setVisibility(View.VISIBLE);
            four.setChecked(true);
            mth.setCurrentTabByTag(TAB_Server);
            four.performClick();
        } else {
            sendBroadcast(new Intent("mywork"));
        }
        // fromNotification is true unless the launcher passed false, so this usually runs. Online
        // it stays on the Work tab and stores num 1. Offline it restores the tab stored under
        // "num".
        if (fromNotification) {
            two.setChecked(true);
            undealBtnClick();
            Log.i("NotiCount", "3333333+");
        }
        // Tab two routes through undealBtnClick, which checks the connection. The address book and
        // work-module tabs switch without any network check.
        two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                undealBtnClick();
            }

        });
        three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                t1.setText(getResources().getString(R.string.title_addressbook));
                if (isBatch || isZhuan || isEndBill) {
                    tv_quxiao.setVisibility(View.GONE);
                    tv_complete.setVisibility(View.GONE);
                }

                imhead1.setVisibility(View.VISIBLE);
                rl_otherwork.setVisibility(View.GONE);
                rl_saoyisao.setVisibility(View.GONE);
                mth.setCurrentTabByTag(TAB_AddressBook);
                // commit writes synchronously, so the stored "num" is current when undealBtnClick
                // or getClick reads it next.
                sp.edit().putInt("num", 2).commit();
            }

        });
        four.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                t1.setText(getResources().getString(R.string.title_work));
                if (isBatch || isZhuan || isEndBill) {
                    tv_quxiao.setVisibility(View.GONE);
                    tv_complete.setVisibility(View.GONE);
                }

                imhead1.setVisibility(View.VISIBLE);
                rl_otherwork.setVisibility(View.GONE);
                rl_saoyisao.setVisibility(View.VISIBLE);
                mth.setCurrentTabByTag(TAB_Server);
                sp.edit().putInt("num", 3).commit();
            }

        });
        // Scanning goes ahead only when CommonHelper.isFastClick() returns true. ScanCode is
        // cleared and the scanner starts with request code 1, and the result comes back through
        // onActivityResult.
        rl_saoyisao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonHelper.isFastClick()) {
                    return;
                }
                ScanCode = "";
                Intent intent = new Intent();
                intent.setClass(instance, CaptureActivity.class);
                startActivityForResult(intent, 1);

            }
        });
    }

    /**
     * Static so other screens can refresh the icon badge. It writes through the static sp, so this
     * activity's onCreate must have opened it first. Failures are ignored and leave the stored
     * count unchanged.
     */
    public static void setBadgerCount(final Context cxt) {
        GetNotiCountAsync async = new GetNotiCountAsync(cxt);
        async.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object eventSource, Object eventArgs) {
                // A null payload or XML that does not parse leaves notiCount null, and then
                // nothing is stored or shown.
                if (eventArgs != null) {
                    NotiCount notiCount = null;
                    try {
                        notiCount = XmlHelper
                                .deNotiCountSerialize(eventArgs
                                        .toString());
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    if (notiCount != null) {
                        int totalCount = notiCount.getTotalCount();
                        Log.d("badgerCount", "totalCount = " + totalCount);
                        // Stores the total, clears "haveNewUndeal" so onResume will not fetch
                        // again, applies the count to the app icon through ShortcutBadger and
                        // records the update time in milliseconds.
                        sp.edit().putInt("badgerCount", totalCount).commit();
                        sp.edit().putBoolean("haveNewUndeal", false).commit();
                        Log.d("badgerCount", "角标数量 = " + totalCount);
                        ShortcutBadger.applyCount(cxt, totalCount);
                        long time = System.currentTimeMillis();
                        sp.edit().putLong("badgeUpdateTime", time).commit();
                    }
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object eventSource, Object eventArgs) {
            }

        });
        async.execute();
    }

    /**
     * Runs only outside AAR mode. It sets up the drag menu, loads the user's head image, name and
     * post, and wires each menu row, the push switch and the voice switch.
     */
    private void leftresidemenu() {
        mDragLayout = (DragLayout) findViewById(R.id.dl);

        // Opening the menu hides the small header icon and refreshes the head image from the
        // server. Closing shows the icon again unless a selection mode is active.
        mDragLayout.setDragListener(new DragLayout.DragListener() {

            @Override
            public void onOpen() {
                isDrag = true;
                imhead1.setVisibility(View.GONE);
                getnewhead();
            }

            @Override
            public void onDrag(float percent) {

            }

            @Override
            public void onClose() {
                isDrag = false;
                if (!isBatch && !isZhuan && !isEndBill) {
                    imhead1.setVisibility(View.VISIBLE);
                } else {
                    imhead1.setVisibility(View.GONE);
                }

            }
        });

        imhead = (ImageView) findViewById(R.id.imhead);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_post = (TextView) findViewById(R.id.tv_post);
        ll_selfinfo = (LinearLayout) findViewById(R.id.ll_selfinfo);
        ll_changecode = (LinearLayout) findViewById(R.id.ll_changecode);
        ll_aboutapp = (LinearLayout) findViewById(R.id.ll_aboutapp);
        ll_update = (LinearLayout) findViewById(R.id.ll_update);
        ll_open_door = (LinearLayout) findViewById(R.id.ll_open_door);
        // The open-door row depends on SelfInfo.Ekey here. onResume later applies its own rule
        // based on the stored "Earkey".
        if (TextUtils.isEmpty(SelfInfo.Ekey)) {
            ll_open_door.setVisibility(View.GONE);
        } else {
            ll_open_door.setVisibility(View.VISIBLE);
        }
        ll_help_center = (LinearLayout) findViewById(R.id.ll_help_center);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        ll_aboutapp.setVisibility(View.GONE);
        // The about row is shown only for the two listed package names.
        if (CommonHelper.pageNameBl(this, "jeez.pms.mobilesys") || CommonHelper.pageNameBl(
                this, "jeez.HGL.mobilesys")) {
            ll_aboutapp.setVisibility(View.VISIBLE);
        }
        try {
            // Loads the current user's name, department, post and employee ID. An employee ID of 0
            // means the user has no linked employee, and a toast says so.
            PersonalData personalData = new SelfInfoDb().getPersonalData();
            DatabaseManager.getInstance().closeDatabase();
            EmployeeID = "";
            String EmployeeName = personalData.getName();
            String EmployeeDept = personalData.getDeptName();
            String EmployeeGW = personalData.getGangWei();
            EmployeeID = String.valueOf(personalData.getEmployeeID());
            if (personalData.getEmployeeID() == 0) {
                Toast.makeText(TabHosActivity2.this,
                        "用户没有对应职员，可去系统对应职员", Toast.LENGTH_LONG).show();
            }
            String DbName = CommonHelper.getConfigSingleStringKey(TabHosActivity2.this, "DbNumber");
            // Cached head images are named by database number and employee ID. For example,
            // DbNumber "01" and employee 25 give "0125.jhi" under the head image folder.
            String pathImage = JeezPath.headImageLocalPath + DbName + EmployeeID + ".jhi";
            String headImageName = DbName + EmployeeID + ".jhi";
            File file = new File(pathImage);
            if (file.exists()) {
                // The stream is opened only to test that the file can be read. An IOException
                // switches to the copy kept in external storage through FileUtil.
                try (FileInputStream in = new FileInputStream(file)) {
                    Bitmap bm = CommonHelper.getImageThumbnail(pathImage, 200,
                            200);
                    bm = CommonHelper.getRoundedCornerBitmap(bm, 100);
                    if (bm != null) {
                        imhead.setImageBitmap(bm);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Bitmap bm = FileUtil.getBitmapFromExternal(TabHosActivity2.this, headImageName, 200, 200);
                    bm = CommonHelper.getRoundedCornerBitmap(bm, 100);
                    if (bm != null) {
                        imhead.setImageBitmap(bm);
                    }
                }
            } else {
                Bitmap bm = FileUtil.getBitmapFromExternal(TabHosActivity2.this, headImageName, 200, 200);
                bm = CommonHelper.getRoundedCornerBitmap(bm, 100);
                if (bm != null) {
                    imhead.setImageBitmap(bm);
                } else {
                    // With no cached image anywhere, a default picture is chosen by the employee's
                    // sex, where 2 means female. A missing employee record gets the male default.
                    EmployeeDb workmateDb = new EmployeeDb();
                    int curEmployeeID = CommonHelper.getConfigSingleIntKey(TabHosActivity2.this, Config.EMPLOYEEID);
                    Employee employee = workmateDb.getEmployeeByID(curEmployeeID + "");
                    DatabaseManager.getInstance().closeDatabase();
                    if (employee != null && employee.getSex() == 2) {
                        imhead.setImageResource(R.drawable.head_female);
                    } else {
                        imhead.setImageResource(R.drawable.head_male);
                    }
                }
            }

            getnewhead();

            tv_name.setText(TextUtils.isEmpty(EmployeeName) ? "" : EmployeeName);
            // Department and post are joined with "|". For example, "Ops" and "Lead" give
            // "Ops|Lead", a missing department gives "|Lead", and a missing post gives "Ops".
            tv_post.setText((TextUtils.isEmpty(EmployeeDept) ? "" : EmployeeDept) + (TextUtils.isEmpty(EmployeeGW) ? "" : "|" + EmployeeGW));
            userrole = new SelfInfoDb().getUserRole();
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ll_selfinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each menu row calls CommonHelper.AutoLogin with its own code: 1, 2, 666 and 667
                // here, and 5 for the update row when "IsNonetLogin" is set.
                CommonHelper.AutoLogin(TabHosActivity2.this, 1, true);
            }
        });
        ll_changecode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonHelper.AutoLogin(TabHosActivity2.this, 2, true);
            }
        });
        ll_aboutapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonHelper.AutoLogin(TabHosActivity2.this, 666, true);
            }
        });
        ll_open_door.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("开门功能需要位置权限。\n " +
						"\n 请点击 \"设置\"-\"权限\"-打开所需权限。","开门功能需要位置权限，没有授权将无法使用。");
                // Opening the door needs location permissions. Only when they are granted does the
                // row continue to AutoLogin with code 667. A refusal does nothing beyond the tip
                // text given to PermissionsUtil.
                PermissionsUtil.requestPermission(TabHosActivity2.this.getApplication(), new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        CommonHelper.AutoLogin(TabHosActivity2.this, 667, true);
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {

                    }
                },JeezPermission.locationPermissions,true,tipInfo);
            }
        });
        ll_help_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
        ll_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Settings open only while online. Offline the network toast is shown instead.
                if (CommonHelper.isConnectNet(TabHosActivity2.this)) {

                    Intent intent = new Intent(TabHosActivity2.this, SettingActivity.class);
                    startActivity(intent);

                } else {
                    Toast.makeText(TabHosActivity2.this, "没有连接到网络,请检查网络设置", Toast.LENGTH_LONG).show();
                }
            }
        });

        tv2 = (TextView) findViewById(R.id.tv2);
        slipbutton1 = (SlipButton) findViewById(R.id.slipbutton1);
        // The label width is 210 dp minus the switch drawable's width. For example, at density 2
        // that is 420 px, so a 100 px drawable leaves 320 px. This local width is reused for the
        // voice label.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, getResources().getDisplayMetrics());
        int width = dp - getResources().getDrawable(R.drawable.ic_kai).getIntrinsicWidth();
        tv2.setWidth(width);
        // On each start the stored push choice is sent to the server again with type 3, without
        // listeners. Registration runs when enabled and unregistration when disabled.
        isEnableService = sp.getBoolean("isenableservice", false);
        if (isEnableService) {
            slipbutton1.setChecked(true);
            sp.edit().putBoolean("isenableservice", true).commit();


            SaveNotificationUserInfoAsync async = new SaveNotificationUserInfoAsync(
                    this, SelfInfo.PushChannelID, SelfInfo.PushUserID, 3);

            async.execute();
        } else {
            slipbutton1.setChecked(false);
            sp.edit().putBoolean("isenableservice", false).commit();


            StopNotificationUserInfoAsync async = new StopNotificationUserInfoAsync(
                    this, SelfInfo.PushChannelID, SelfInfo.PushUserID, 3);


            async.execute();
        }

        slipbutton1.SetOnChangedListener("", new OnChangedListener() {

            @Override
            public void OnChanged(String strName, boolean checkState) {
                // Toggling shows the loading dialog and sends the matching request. On success the
                // switch and preference keep the new state. On failure both are set back to the
                // previous state, so the two stay in step with the server.
                loading1(instance, "请稍候...");
                if (checkState) {
                    SaveNotificationUserInfoAsync async = new SaveNotificationUserInfoAsync(
                            TabHosActivity2.this, SelfInfo.PushChannelID,
                            SelfInfo.PushUserID, 3);
                    async.OkListenerSource.addListener(new MyEventListener() {

                        @Override
                        public void doEvent(Object eventSource, Object eventArgs) {
                            if (loadingBar != null) {
                                loadingBar.dismiss();
                            }
                            slipbutton1.setChecked(true);
                            sp.edit().putBoolean("isenableservice", true).commit();

                            Toast.makeText(instance, "设置成功", Toast.LENGTH_LONG).show();

                        }

                    });
                    async.FailedListenerSource.addListener(new MyEventListener() {

                        @Override
                        public void doEvent(Object eventSource, Object eventArgs) {
                            if (loadingBar != null) {
                                loadingBar.dismiss();
                            }
                            slipbutton1.setChecked(false);
                            sp.edit().putBoolean("isenableservice", false).commit();
                            Toast.makeText(instance, "设置失败", Toast.LENGTH_LONG).show();

                        }

                    });
                    async.execute();
                } else {
                    StopNotificationUserInfoAsync async = new StopNotificationUserInfoAsync(
                            TabHosActivity2.this, SelfInfo.PushChannelID,
                            SelfInfo.PushUserID, 3);
                    async.OkListenerSource.addListener(new MyEventListener() {

                        @Override
                        public void doEvent(Object eventSource, Object eventArgs) {
                            if (loadingBar != null) {
                                loadingBar.dismiss();
                            }
                            slipbutton1.setChecked(false);
                            sp.edit().putBoolean("isenableservice", false).commit();

                            Toast.makeText(instance, "设置成功",
                                    Toast.LENGTH_LONG).show();

                        }

                    });
                    async.FailedListenerSource.addListener(new MyEventListener() {

                        @Override
                        public void doEvent(Object eventSource, Object eventArgs) {
                            if (loadingBar != null) {
                                loadingBar.dismiss();
                            }
                            slipbutton1.setChecked(true);
                            sp.edit().putBoolean("isenableservice", true).commit();
                            Toast.makeText(instance, "设置失败",
                                    Toast.LENGTH_LONG).show();

                        }

                    });
                    async.execute();
                }

            }
        });
        tvVoice = (TextView) findViewById(R.id.tv_voice);
        tvVoice.setWidth(width);
        sbVoice = (SlipButton) findViewById(R.id.sb_voice);
        // Voice only touches the local "isOpenVoice" preference, written asynchronously with
        // apply. No server call is made.
        isOpenVoice = sp.getBoolean("isOpenVoice", true);
        sbVoice.setChecked(isOpenVoice);
        sbVoice.SetOnChangedListener("", new OnChangedListener() {
            @Override
            public void OnChanged(String strName, boolean checkState) {
                sbVoice.setChecked(checkState);
                sp.edit().putBoolean("isOpenVoice", checkState).apply();
            }
        });
        ll_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A normal login runs the manual update check through handler message 0 with
                // isCheckUpdate set, so "latest version" can be reported. A no-network login goes
                // through AutoLogin with code 5 instead.
                if (!sp.getBoolean("IsNonetLogin", false)) {
                    isCheckUpdate = true;
                    handler.sendEmptyMessage(0);

                } else {
                    CommonHelper.AutoLogin(TabHosActivity2.this, 5, true);

                }
            }

        });
    }

    /**
     * Maps the short code in Config.Function_Name to a screen. An empty or unknown code returns
     * without opening anything, and the code is not cleared afterwards.
     */
    private void JumpFunction() {
        Intent intent = new Intent();
        if (TextUtils.isEmpty(Config.Function_Name)) return;
        if (Config.Function_Name.equals("wq")) {
            intent.setClass(this, StartOutWorkActivity.class);
        } else if (Config.Function_Name.equals("jb")) {
            intent.setClass(this, OvertimeApplyActivity.class);
        } else if (Config.Function_Name.equals("tx")) {
            intent.setClass(this, NewTiaoxiuActivity.class);
        } else if (Config.Function_Name.equals("xj")) {
            intent.setClass(this, VacationApplyActivity.class);
        } else if (Config.Function_Name.equals("yj")) {
            intent.setClass(this, EmailActivity.class);
        } else if (Config.Function_Name.equals("wjcy")) {
            intent.setClass(this, FileTransActivity.class);
        } else if (Config.Function_Name.equals("qb")) {
            intent.setClass(this, NewAffixActivity.class);
        } else if (Config.Function_Name.equals("zsk")) {
            intent.setClass(this, KnowledgeActivity.class);
        } else if (Config.Function_Name.equals("rcap")) {
            intent.setClass(this, NewCalendarActivity.class);
        } else if (Config.Function_Name.equals("hyssq")) {
            intent.setClass(this, MeetingRoomActivity.class);
        } else if (Config.Function_Name.equals("zzjy")) {
            intent.setClass(this, LicenseBorrowActivity.class);
        } else if (Config.Function_Name.equals("clsq")) {
            intent.setClass(this, VehicleRequestActivity.class);
        } else if (Config.Function_Name.equals("rz")) {
            intent.setClass(this, SendJournalActivity.class);
        } else if (Config.Function_Name.equals("qydx")) {
            intent.setClass(this, MessageActivity.class);
        } else if (Config.Function_Name.equals("cc")) {
            intent.setClass(this, NewTravelApplyActivity.class);
        } else if (Config.Function_Name.equals("tbsq")) {
            intent.setClass(this, NewTiaoBanActivity.class);
        } else if (Config.Function_Name.equals("fybx")) {
            intent.setClass(this, FeiyongBaoxiaodanActivity.class);
        } else if (Config.Function_Name.equals("clfbx")) {
            intent.setClass(this, TravelBillActivity.class);
        } else if (Config.Function_Name.equals("ydkx")) {
            intent.setClass(this, AttendanceActivity.class);
        } else if (Config.Function_Name.equals("px")) {
            intent = new Intent(this, TrainingActivity.class);
        } else if (Config.Function_Name.equals("fwpg")) {
            intent.setClass(this, OrgSelectActivity.class);
        } else if (Config.Function_Name.equals("ybcb")) {
            intent = new Intent(this, MeterActivity.class);
        } else if (Config.Function_Name.equals("khts")) {
            intent.setClass(this, ComplainActivity.class);
        } else if (Config.Function_Name.equals("xunjian")) {
            intent.setClass(this, EquipmentBillActivity.class);
        } else if (Config.Function_Name.equals("sbby")) {
            intent.setClass(this, DeviceMaintainActivity.class);
        } else if (Config.Function_Name.equals("sbwx")) {
            intent.setClass(this, DeviceActivity.class);
        } else if (Config.Function_Name.equals("gzjc")) {
            intent.setClass(this, CheckWorkActivity.class);
        } else if (Config.Function_Name.equals("zyxj")) {
            intent.setClass(this, FreeInspectionActivity.class);
        } else if (Config.Function_Name.equals("pd")) {
            intent.setClass(this, WhCheckActivity.class);
        } else if (Config.Function_Name.equals("lld")) {
            intent.setClass(this, NewMaterialBillActivity.class);
        } else if (Config.Function_Name.equals("khjc")) {
            intent.setClass(this, CheckExamineActivity.class);
        } else if (Config.Function_Name.equals("zxxc")) {
            intent.setClass(this, DecorateInspectActivity.class);
        } else if (Config.Function_Name.equals("cjcy")) {
            intent.setClass(this, UndertakeCheckListActivity.class);
        } else if (Config.Function_Name.equals("cjgl")) {
            intent.setClass(this, BusinessManageActivity.class);
        } else if (Config.Function_Name.equals("gzrz")) {
            intent.setClass(this, WorkLogActivity.class);
        } else if (Config.Function_Name.equals("fwbx")) {
            intent.setClass(this, LegacyProjectActivity.class);
        } else if (Config.Function_Name.equals("jhgl")) {
            intent.setClass(this, AddPlanCompletionActivity.class);
        } else {
            return;
        }
        startActivity(intent);

    }

    /**
     * 获取扫码信息
     */
    private void getScanData(String code) {
        // Sends the scanned text to the server with type 0. All success and failure paths below
        // end in handler message 8, 9 or 10, except the code-type 11 branch, which acts directly.
        GetScanInfoAsync async = new GetScanInfoAsync(instance, code, 0);
        async.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object eventSource, Object eventArgs) {
                if (eventArgs == null) {
                    handler.sendEmptyMessage(9);
                    return;
                }
                String str = eventArgs.toString();
                Log.i("TabHosActivity2Scan", str);
                if (TextUtils.isEmpty(str)) {
                    handler.sendEmptyMessage(9);
                    return;
                }
                try {
                    ScanEntity entity = XmlHelper.deScanEntitySerialize(str);
                    BarCodes = XmlHelper.deBarCodeItemsSerialize(str);
                    // Decoration codes carry a DecoBill element inside the reply. It is cut out,
                    // given an XML declaration and parsed on its own. For example,
                    // "…<DecoBill>X</DecoBill>…" becomes the declaration followed by
                    // "<DecoBill>X</DecoBill>".
                    if (entity.getCodeType() == 10) {
                        //装修二维码，解析装修单
                        if (str.contains("<DecoBill>") && str.contains("</DecoBill>")) {
                            // A parse error here is only printed. The entity then goes on to the
                            // handler without decoration data.
                            try {
                                DecoBill bill = XmlHelper.deResponseDecoBillSerialize("<?xml version='1.0' encoding='utf-8'?>"
                                        + str.substring(str.indexOf("<DecoBill>"), str.indexOf("</DecoBill>"))
                                        + "</DecoBill>");
                                if (bill.getResult().isSuccess()) {
                                    Log.i("getfitmentinfo", bill.getResult().toString());
                                    // A successful result without a HouseNumber element counts as
                                    // a wrong code. The server's error message is shown if
                                    // present, otherwise a fixed "wrong decoration code" text.
                                    if (!bill.getResult().toString().contains("<HouseNumber>")) {
                                        Message message = handler.obtainMessage();
                                        message.what = 9;
                                        if (!TextUtils.isEmpty(bill.getResult().getErrorMessage())) {
                                            message.obj = bill.getResult().getErrorMessage();
                                        } else {
                                            message.obj = "装修二维码不正确";
                                        }
                                        handler.sendMessage(message);
                                        return;
                                    }
                                    DecorateInfo info = XmlHelper.deDecorateInfoSerialize(bill.getResult().toString());
                                    // Decoration info is attached only when it has a bill number.
                                    // The bill's sign-in time overrides the info's value when
                                    // present.
                                    if (info != null && !TextUtils.isEmpty(info.getBillNo())) {
                                        if (!TextUtils.isEmpty(bill.getSignInTime())) {
                                            info.setSignInTime(bill.getSignInTime());
                                        }
                                        entity.setDecorate(info);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (entity.getCodeType() == 11) {
                        //扫码登录电脑端
                        if (loadingBar != null) {
                            loadingBar.dismiss();
                        }
                        // PC-login codes open ScanPCloginActivity with the code value. Without a
                        // value, an "expired" error message is shown as is, and anything else
                        // gives the generic "no data" toast. The return keeps this type away from
                        // the handler.
                        if (!TextUtils.isEmpty(entity.getValue())) {
                            Intent intent = new Intent(instance, ScanPCloginActivity.class);
                            intent.putExtra("Value", entity.getValue());
                            startActivity(intent);
                        } else if (!TextUtils.isEmpty(entity.getErrMsg()) && entity.getErrMsg().contains("二维码已失效")) {
                            Toast.makeText(TabHosActivity2.this, entity.getErrMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TabHosActivity2.this, "未找到相关数据", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    // BusinessType 0 goes to the general dispatch in message 8, and any other
                    // value goes to the inspection flow in message 10.
                    Message message = handler.obtainMessage();
                    message.obj = entity;
                    if (entity.getBusinessType() == 0) {
                        message.what = 8;
                        handler.sendMessage(message);
                    } else {
                        message.what = 10;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(9);
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object eventSource, Object eventArgs) {
                // The failure payload's text goes to message 9 when it is not empty, otherwise
                // message 9 is sent without a message.
                if (!TextUtils.isEmpty(eventArgs.toString())) {
                    Message message = handler.obtainMessage();
                    message.what = 9;
                    message.obj = eventArgs.toString();
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(9);
                }
                Log.e("TabHosActivity2", eventArgs.toString());
            }
        });
        async.execute();
    }


    /**
     * Keeps the header in step with the tab pages. Each "not_select_*" action turns on one mode
     * and shows cancel and complete. "submit_completed" clears every mode and restores the normal
     * header.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // After a head change, both head images are reloaded, and message 15 starts a user
                // download one second later.
                if ("change_head_complete".equals(action)) {
                    getnewhead();
                    setSmallHead();
                    handler.sendEmptyMessageDelayed(15, 1000);
                } else if ("submit_completed".equals(action)) {
                    isBatch = false;
                    isZhuan = false;
                    isEndBill = false;
                    imhead1.setVisibility(View.VISIBLE);
                    rl_otherwork.setVisibility(View.VISIBLE);
                    tv_quxiao.setVisibility(View.GONE);
                    tv_complete.setVisibility(View.GONE);
                } else if ("not_select_bill".equals(action)) {
                    isBatch = true;
                    tv_quxiao.setVisibility(View.VISIBLE);
                    tv_complete.setVisibility(View.VISIBLE);
                } else if ("not_select_Zhuanbill".equals(action)) {
                    isZhuan = true;
                    tv_quxiao.setVisibility(View.VISIBLE);
                    tv_complete.setVisibility(View.VISIBLE);
                } else if ("not_select_EndBill".equals(action)) {
                    isEndBill = true;
                    tv_quxiao.setVisibility(View.VISIBLE);
                    tv_complete.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    /**
     * Fetches the current employee's head picture with the SOAP call "GetNewHead". On success it
     * replaces the cached file and updates the side-menu image on the main thread.
     */
    private class getnewheadAsync extends AsyncTask<Void, Void, SoapObject> {
        private String msg;

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected SoapObject doInBackground(Void... params) {

            HashMap<String, Object> ht = new HashMap<String, Object>();
            ht.put("DbName", CommonHelper.getConfigSingleStringKey(
                    TabHosActivity2.this, "DbNumber"));
            ht.put("UserID", CommonHelper.getConfigSingleIntKey(TabHosActivity2.this,
                    "UserID"));
            // A fixed UpdateTime is sent, and EmployeeID is read when the task runs, not when it
            // was created.
            ht.put("UpdateTime", "1799/1/2 00:00:00");
            ht.put("EmployeeID", EmployeeID);
            Log.i("headDebug", "TabHosActivity2-EmployeeID = " + EmployeeID);

            try {
                return ServiceHelper.Invoke(
                        "GetNewHead", ht, TabHosActivity2.this);
            } catch (XmlPullParserException e) {
            } catch (Exception e) {
                msg = e.getMessage();

            }

            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            // Any failure in doInBackground returns null, and then nothing changes.
            if (result != null) {
                String str = result.getProperty(0).toString();
                if (!TextUtils.isEmpty(str)) {
                    Log.i("newhead", str);
                    try {
                        Head head = XmlHelper.deHeadSerialize(str);
                        head.getUpdatetime();
                        String headdata = head.getPicdata();

                        if (!TextUtils.isEmpty(headdata)) {
                            // The picture arrives as Base64 text and is decoded to the raw bytes
                            // that are written to the cache file.
                            byte[] returnArray = Base64.decode(headdata,
                                    Base64.DEFAULT);
                            String DbName = CommonHelper
                                    .getConfigSingleStringKey(
                                            TabHosActivity2.this,
                                            "DbNumber");
                            String pathImage = JeezPath.headImageLocalPath + DbName
                                    + EmployeeID + ".jhi";
                            String headImageName = DbName + EmployeeID + ".jhi";
                            File file = new File(pathImage);
                            // The old file is deleted first so the new bytes replace it fully.
                            if (file.exists()) {
                                file.delete();
                            }

                            try (FileOutputStream fos = new FileOutputStream(pathImage)) {
                                fos.write(returnArray);
                                Bitmap bitmap = CommonHelper.getImageThumbnail(pathImage, 200, 200);
                                bitmap = CommonHelper.getRoundedCornerBitmap(bitmap, 100);
                                imhead.setImageBitmap(bitmap);
                            } catch (IOException e) {
                                // If writing the local path fails, the bytes are saved through
                                // FileUtil to external storage and the image is loaded from there
                                // instead.
                                FileUtil.saveToExternal(TabHosActivity2.this, headImageName, returnArray);
                                Bitmap bitmap = FileUtil.getBitmapFromExternal(TabHosActivity2.this, headImageName, 200, 200);
                                bitmap = CommonHelper.getRoundedCornerBitmap(bitmap, 100);
                                imhead.setImageBitmap(bitmap);
                            }
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Reports the stored ClientID as logged out on a separate thread. Errors are ignored.
     */
    protected void updateloginactivestate() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    SelfInfoDb db = new SelfInfoDb();
                    String ClientID = db.getClientID();
                    HashMap<String, Object> ht = new HashMap<String, Object>();
                    ht.put("ClientID", ClientID);
                    ht.put("isLogin", false);
                    ServiceHelper.Invoke(
                            "UpdateLoginActiveState", ht,
                            TabHosActivity2.this);
                } catch (Exception e) {

                }

            }
        }).start();
    }

    private void getupdate() {
        // No new check starts while SoftwareUpgradeUtility is already downloading.
        if (SoftwareUpgradeUtility.isStartDownload) {
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Servers from API 41302 up answer CheckAPPVersion first. Any non-empty reply
                // other than "anyType{}", the text of an empty SOAP value, means a forced update.
                // Otherwise the older check runs on the same thread. A null reply or an exception
                // ends the check with no message.
                if (Config.ApiVersion >= 41302) {
                    HashMap<String, Object> ht = new HashMap<>();
                    ht.put("DbName", CommonHelper.getConfigSingleStringKey(
                            TabHosActivity2.this, "DbNumber"));
                    ht.put("UserID", CommonHelper.getConfigSingleIntKey(TabHosActivity2.this,
                            "UserID"));
                    SoapObject result = null;
                    try {
                        result = ServiceHelper.Invoke(
                                "CheckAPPVersion", ht,
                                TabHosActivity2.this);
                        if (result != null) {
                            String str = result.getProperty(0).toString();
                            if (!TextUtils.isEmpty(str) &&
                                    !TextUtils.equals(str, "anyType{}")) {
                                forceUpdateApp = true;
                                handler.sendEmptyMessage(1);
                            } else {
                                forceUpdateApp = false;
                                oldGetUpdate();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    oldGetUpdate();
                }
            }
        }).start();

    }

    /**
     * 分API版本兼容更新
     */
    private void oldGetUpdate() {
        // Uses the older service call with the stored time. A reply of exactly "1" means an
        // optional update is available, any other non-empty reply means none, and an empty reply
        // sends nothing.
        HashMap<String, Object> ht = new HashMap<>();
        ht.put("lastTime", time);
        SoapObject result = null;
        try {
            result = ServiceHelper.Invoke1(
                    "CheckUpdateForAndroid", ht,
                    TabHosActivity2.this);
            if (result != null) {
                String str = result.getProperty(0).toString();
                if (!TextUtils.isEmpty(str)) {
                    Log.i("update", str);
                    if (str.equals("1")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the request while EmployeeID is empty, for example while personal data has not loaded.
     */
    private void getnewhead() {
        if (!TextUtils.isEmpty(EmployeeID)) {
            getnewheadAsync async = new getnewheadAsync();
            async.execute();
        }

    }

    private MyBroadcastReceiver mMyBroadCast;

    private void upgradeDialog(final Context context) {
        // A forced update shows a dialog that cannot be cancelled, with only the upgrade button
        // working. The dialog stays up until actualUpgrade dismisses it once permission is
        // granted.
        if (forceUpdateApp) {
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
            // The store option is offered only for the main package on a phone brand that
            // MarketUtils recognises. Otherwise a plain dialog offers "later" or "upgrade now".
            String brandName = MarketUtils.getBrandName(Build.BRAND.toUpperCase());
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

    //升级版本
    private void actualUpgrade() {
        // On Android 11 and later, the download needs all-files access. Without it, the user is
        // sent to the system setting, and the upgrade starts only on a later attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            CommonDialog dialog = new CommonDialog(TabHosActivity2.this,
                    "请允许" + getResources().getString(R.string.app_name) + "所有文件访问权限，并勾选，" +
                            "否则该功能将无法正常使用", "取消", "设置") {
                @Override
                public void onBtnRightClick() {
                    dismiss();
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivity(intent);
                }

                @Override
                public void onBtnLeftClick() {
                    dismiss();
                }

            };
            dialog.show();
        } else {
			PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("APP更新功能需要存储卡权限。\n " +
					"\n 请点击 \"设置\"-\"权限\"-打开所需权限。","APP更新功能需要存储卡权限，没有授权将无法使用。");
            // After storage permission is granted, the forced dialog is dismissed if showing.
            // Otherwise a six-second notice is shown and handler message 163 closes it. Then the
            // download starts.
            PermissionsUtil.requestPermission(TabHosActivity2.this, new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    if (forceUpgradeDialog!=null&&forceUpgradeDialog.isShowing()) {
                        forceUpgradeDialog.dismiss();
                    }else {
                        Upgrade6sDialog = new CommonDialog(TabHosActivity2.this, "开始后台下载，请勿退出APP，退出APP可能导致下载中断！", "", "") {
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
                    // The date and time strings together give a name like "yyyy-MM-dd HH:mm",
                    // since getNowDate ends with a space.
                    SoftwareUpgradeUtility updateUtility = new SoftwareUpgradeUtility(TabHosActivity2.this,
                            getNowDate() + getNowTime(), TabHosActivity2.this);
                    updateUtility.setForceUpdateApp(forceUpdateApp);
                    updateUtility.update(new SoftwareUpgradeUtility.HideCallback() {
                        @Override
                        public void hide() {

                        }
                    });
                    // When the download moves to the background, the forced dialog is shown again
                    // if one was created, so a forced update keeps blocking the screen.
                    updateUtility.setAppUpgradeCallback(new SoftwareUpgradeUtility.AppUpgradeCallback() {
                        @Override
                        void backgroundDownload() {
                            super.backgroundDownload();
                            if (forceUpgradeDialog != null) {
                                forceUpgradeDialog.show();
                            }
                        }
                    });
                }

                @Override
                public void permissionDenied(String[] permissions) {

                }
            }, JeezPermission.storagePermissions, true, tipInfo);

        }
    }


    /**
     * The pattern ends with a space so that getNowDate() + getNowTime() reads as date then time.
     */
    protected static String getNowDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        Date curDate = new Date();
        return sdf.format(curDate);
    }

    protected static String getNowTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date curDate = new Date();
        return sdf.format(curDate);
    }

    /**
     * One ProgressDialog is reused for every loading message, and the context is only used when it
     * is first created. The dim and alpha values are both 0.8.
     */
    public void loading1(Context context, String title) {
        if (loadingBar == null) {
            loadingBar = new ProgressDialog(context);
        }

        loadingBar.setProgressStyle(0);
        loadingBar.setCanceledOnTouchOutside(false);
        Window m = loadingBar.getWindow();
        WindowManager.LayoutParams l = m.getAttributes();
        l.dimAmount = 0.8f;
        l.alpha = 0.8f;
        m.setAttributes(l);
        loadingBar.show();
        // ProgressDialog sets up its own layout when it is first shown, so the custom layout is
        // set after show(), otherwise it would be replaced. The title view exists only after this.
        loadingBar.setContentView(R.layout.dialog_content);
        TextView textView = (TextView) loadingBar
                .findViewById(R.id.dialog_title);
        textView.setText(title);

    }

    /**
     * Logs in again with the stored database, user name and password on a worker thread. The reply
     * is reported through handler messages 4 to 9.
     */
    protected void loginSys() {
        loading1(this, "正在切换");

        final String DbName = CommonHelper.getConfigSingleStringKey(
                TabHosActivity2.this, "DbNumber");
        final String UserName = CommonHelper.getConfigSingleStringKey(
                TabHosActivity2.this, "UserName");
        final String Password = CommonHelper.getConfigSingleStringKey(
                TabHosActivity2.this, "Password");
        final HashMap<String, Object> loginhashMap = new HashMap<String, Object>();
        loginhashMap.put("DbName", DbName);
        loginhashMap.put("UserName", UserName);
        loginhashMap.put("Password", Password);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    SoapObject herpobject = ServiceHelper.Invoke(
                            "Login", loginhashMap,
                            TabHosActivity2.this);
                    if (herpobject != null) {
                        int info = Integer.parseInt(herpobject.getProperty(0)
                                .toString());
                        // A positive reply is the user ID. It is saved with the credentials and
                        // the online flag is set before message 4. -1 exits the app through
                        // message 7, -2 sends 8, other values send 9, a null reply sends 5 and an
                        // exception sends 6.
                        if (info > 0) {
                            Config config = new Config();
                            config.setUserName(UserName);
                            config.setPassword(Password);
                            config.setUserID(info);
                            config.setIsUnderLine(false);
                            CommonHelper.updateConfig(TabHosActivity2.this,
                                    config);
                            handler.sendEmptyMessage(4);
                        } else if (info == -1) {
                            handler.sendEmptyMessage(7);
                        } else if (info == -2) {
                            handler.sendEmptyMessage(8);

                        } else {
                            handler.sendEmptyMessage(9);
                        }
                    } else {

                        handler.sendEmptyMessage(5);

                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(6);
                }

            }
        }).start();

    }

    private void undealBtnClick() {
        // Offline, the toast is shown and the tab stored under "num" is restored, which is 2 or 3.
        // Any other stored value leaves the current tab as it is, and the method returns before
        // switching to Work.
        if (!CommonHelper.isConnectNet(this)) {

            Toast.makeText(this, "没有连接到网络,请检查网络设置", Toast.LENGTH_LONG).show();
            number = sp.getInt("num", 0);
            if (number == 2) {
                t1.setText(getResources().getString(
                        R.string.title_addressbook));
                if (isBatch || isZhuan || isEndBill) {
                    tv_quxiao.setVisibility(View.GONE);
                    tv_complete.setVisibility(View.GONE);
                }

                imhead1.setVisibility(View.VISIBLE);
                rl_otherwork.setVisibility(View.GONE);
                rl_saoyisao.setVisibility(View.GONE);
                three.setChecked(true);
                mth.setCurrentTabByTag(TAB_AddressBook);
                sp.edit().putInt("num", 2).commit();
            } else if (number == 3) {
                t1.setText(getResources().getString(R.string.title_work));
                if (isBatch || isZhuan || isEndBill) {
                    tv_quxiao.setVisibility(View.GONE);
                    tv_complete.setVisibility(View.GONE);
                }

                imhead1.setVisibility(View.VISIBLE);
                rl_otherwork.setVisibility(View.GONE);
                rl_saoyisao.setVisibility(View.VISIBLE);
                four.setChecked(true);
                mth.setCurrentTabByTag(TAB_Server);
                sp.edit().putInt("num", 3).commit();
            }

            return;
        }

        // Online, the tab switches to Work, "mywork" is broadcast so the page can reload, and num
        // 1 is stored. The header depends on whether a selection mode is active.
        t1.setText(getResources().getString(R.string.nav_mywork));
        sendBroadcast(new Intent("mywork"));
        if (!isBatch && !isZhuan && !isEndBill) {
            imhead1.setVisibility(View.VISIBLE);
            rl_otherwork.setVisibility(View.VISIBLE);
            rl_saoyisao.setVisibility(View.GONE);
            tv_quxiao.setVisibility(View.GONE);
            tv_complete.setVisibility(View.GONE);
        } else {
            rl_otherwork.setVisibility(View.GONE);
            rl_saoyisao.setVisibility(View.GONE);
            imhead1.setVisibility(View.GONE);
            tv_quxiao.setVisibility(View.VISIBLE);
            tv_complete.setVisibility(View.VISIBLE);
        }
        mth.setCurrentTabByTag(TAB_Work);
        sp.edit().putInt("num", 1).commit();
    }

    /**
     * Loads the cached head image into both the header icon and the side-menu image. Any read
     * failure or missing file goes to setDefaultHeadImg with the same file name.
     */
    private void setSmallHead() {
        try {
            Log.e("my", Environment.getExternalStorageDirectory().getPath());
            PersonalData personalData = new SelfInfoDb().getPersonalData();
            DatabaseManager.getInstance().closeDatabase();
            EmployeeID = String.valueOf(personalData.getEmployeeID());
            String dbNumber = CommonHelper.getConfigSingleStringKey(instance, "DbNumber");
            String pathImage = JeezPath.headImageLocalPath + dbNumber + EmployeeID + ".jhi";
            String headImageName = dbNumber + EmployeeID + ".jhi";
            File file = new File(pathImage);
            if (file.exists()) {
                // As in leftresidemenu, the stream only tests that the file can be read. A null
                // thumbnail falls back the same way as a missing file.
                try (FileInputStream in = new FileInputStream(file)) {
                    Bitmap bm = CommonHelper.getImageThumbnail(pathImage, 200, 200);
                    if (bm != null) {
                        bm = CommonHelper.getRoundedCornerBitmap(bm, 100);
                        imhead1.setImageBitmap(bm);
                        imhead.setImageBitmap(bm);
                    } else {
                        setDefaultHeadImg(headImageName);
                    }
                } catch (IOException e) {
                    setDefaultHeadImg(headImageName);
                }
            } else {
                setDefaultHeadImg(headImageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the external copy first and then the sex-based default pictures, where 2 means female.
     * Both head views always get the same picture.
     */
    private void setDefaultHeadImg(String imageName) {
        Bitmap bitmap = FileUtil.getBitmapFromExternal(TabHosActivity2.this, imageName, 200, 200);
        if (bitmap != null) {
            bitmap = CommonHelper.getRoundedCornerBitmap(bitmap, 100);
            imhead1.setImageBitmap(bitmap);
            imhead.setImageBitmap(bitmap);
        } else {
            EmployeeDb db = new EmployeeDb();
            Employee employee = db.getWorkmateInfoByEmployeeId(String.valueOf(EmployeeID));
            DatabaseManager.getInstance().closeDatabase();
            if (employee != null && employee.getSex() == 2) {
                imhead1.setImageResource(R.drawable.head_female);
                imhead.setImageResource(R.drawable.head_female);
            } else {
                imhead1.setImageResource(R.drawable.head_male);
                imhead.setImageResource(R.drawable.head_male);
            }
        }
    }

    /**
     * tab的点击事件   -显示工作项dialog
     *
     * @param context
     */
    private void showTabMoreDialog(Context context) {
        View view_dialog = LayoutInflater.from(context).inflate(
                R.layout.tab_more_dialog, null);
        // The pop-up is anchored to the top right, 10 dp from the edge. Its y offset is the header
        // height minus the status bar, which findviews made 50 dp in px, for example 150 at
        // density 3.
        final Dialog dialog = new Dialog(context, R.style.recordFrameWindowStyle);
        dialog.setContentView(view_dialog, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = CommonUtils.dip2px(context, 10);
        lp.y = rl_status_bar.getHeight() - statusBarHeight;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView tv_item1 = (TextView) view_dialog.findViewById(R.id.tv_item1);
        TextView tv_item2 = (TextView) view_dialog.findViewById(R.id.tv_item2);
        LinearLayout llZhuan = (LinearLayout) view_dialog.findViewById(R.id.ly_Zhuan);
        LinearLayout llEndBill = (LinearLayout) view_dialog.findViewById(R.id.ly_EndBill);
        TextView tv_itemZhuan = (TextView) view_dialog.findViewById(R.id.tv_itemZhuan);
        TextView tv_itemEndBill = (TextView) view_dialog.findViewById(R.id.tv_itemEndBill);
        TextView tv_fqlc = (TextView) view_dialog.findViewById(R.id.tv_fqlc);
        TextView tv_item3 = (TextView) view_dialog.findViewById(R.id.tv_item3);
        TextView tv_item4 = (TextView) view_dialog.findViewById(R.id.tv_item4);
        /*发起流程*/
        if (ApiVersion >= 40900) {
            tv_fqlc.setVisibility(View.VISIBLE);
        }

        // Start-process needs API 40900. The Zhuan item needs 40905, and from 50000 up also UI
        // right 1254. End-bill needs 41106.
        if (ApiVersion >= 40905) {
            if (Config.ApiVersion >= 50000) {
                if (WorkModuleActivity.isHasRight(1254, uiRightItems)) {
                    llZhuan.setVisibility(View.VISIBLE);
                }
            } else {
                llZhuan.setVisibility(View.VISIBLE);
            }
        }
        if (ApiVersion >= 41106) {
            llEndBill.setVisibility(View.VISIBLE);
        }
        tv_item4.setBackgroundDrawable(getBaseContext()
                .getResources()
                .getDrawable(R.drawable.more_dialog_item_selector));
        tv_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan item follows the header scan button: it goes ahead only when
                // isFastClick() returns true, clears ScanCode and starts the scanner with request
                // code 1.
                if (!CommonHelper.isFastClick()) {
                    return;
                }
                dialog.dismiss();
                ScanCode = "";
                Intent intent = new Intent();
                intent.setClass(instance, CaptureActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        // Each mode item sets its flag, swaps the header for cancel and complete with the mode's
        // label, and broadcasts the mode's action so the list page enters selection.
        tv_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBatch = true;
                imhead1.setVisibility(View.GONE);
                rl_otherwork.setVisibility(View.GONE);
                tv_quxiao.setVisibility(View.VISIBLE);
                tv_complete.setVisibility(View.VISIBLE);
                tv_complete.setText("同意");

                Intent intent = new Intent();
                intent.setAction("isBatch");
                sendBroadcast(intent);
                dialog.dismiss();
            }
        });
        tv_itemZhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isZhuan = true;
                imhead1.setVisibility(View.GONE);
                rl_otherwork.setVisibility(View.GONE);
                tv_quxiao.setVisibility(View.VISIBLE);
                tv_complete.setVisibility(View.VISIBLE);
                tv_complete.setText("转发");

                Intent intent = new Intent();
                intent.setAction("isZhuan");
                sendBroadcast(intent);
                dialog.dismiss();
            }
        });
        tv_itemEndBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEndBill = true;
                imhead1.setVisibility(View.GONE);
                rl_otherwork.setVisibility(View.GONE);
                tv_quxiao.setVisibility(View.VISIBLE);
                tv_complete.setVisibility(View.VISIBLE);
                tv_complete.setText("完结");

                Intent intent = new Intent();
                intent.setAction("isEndBill");
                sendBroadcast(intent);
                dialog.dismiss();
            }
        });
        // These items just open the process, approval and application screens, using the context
        // given to the dialog.
        tv_fqlc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyProcessActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        tv_item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyApprovalActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        tv_item4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyApplicationActivity1.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Lets other screens switch tabs: 1 Work, 2 address book, 3 work module, and anything else
     * falls back to Work. Each choice is stored under "num".
     */
    public static void getClick(int flag) {
        if (flag == 1) {
            two.setChecked(true);
            mth.setCurrentTabByTag(TAB_Work);
            sp.edit().putInt("num", 1).commit();
        } else if (flag == 2) {
            three.setChecked(true);
            mth.setCurrentTabByTag(TAB_AddressBook);
            sp.edit().putInt("num", 2).commit();
        } else if (flag == 3) {
            four.setChecked(true);
            mth.setCurrentTabByTag(TAB_Server);
            sp.edit().putInt("num", 3).commit();
        } else {
            TabHosActivity2.two.setChecked(true);
            mth.setCurrentTabByTag(TAB_Work);
            sp.edit().putInt("num", 1).commit();
        }
    }

    /**
     * 获取人员关系
     */
    private void GetPersionnelRelation() {
        // Runs on its own thread. The relation flag is read from the nested ResponseResult, and
        // exceptions leave IsRelation at -1.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HashMap<String, Object> ht = new HashMap<String, Object>();
                ht.put("DbName", CommonHelper.getConfigSingleStringKey(TabHosActivity2.this,
                        "DbNumber"));
                ht.put("UserID", CommonHelper.getConfigSingleIntKey(TabHosActivity2.this,
                        "UserID"));
                try {
                    SoapObject herpobject = ServiceHelper.Invoke(
                            "GetPersionnelRelation", ht, TabHosActivity2.this);
                    if (herpobject != null) {
                        ResponseResult rr = XmlHelper.deResponseResultSerialize(herpobject.getProperty(0)
                                .toString());
                        if (XmlHelper.dePersionnelRelationSerialize(rr.toString()).getConten()) {
                            IsRelation = 1;
                        } else {
                            IsRelation = 0;
                        }
                    }

                } catch (Exception e) {

                }

            }
        }).start();
    }

    /**
     * 配置第三方服务
     */
    private void GetExternalConfiguration() {
        // Runs on its own thread because the logo downloads below block. The list is rebuilt from
        // the server reply, listeners are told through the "ConfigurationListOK" broadcast, and
        // each logo is then stored locally.
        new Thread(() -> {

            HashMap<String, Object> ht = new HashMap<String, Object>();
            ht.put("DbName", CommonHelper.getConfigSingleStringKey(TabHosActivity2.this,
                    "DbNumber"));
            ht.put("UserID", CommonHelper.getConfigSingleIntKey(TabHosActivity2.this,
                    "UserID"));

            try {
                SoapObject herp = ServiceHelper.Invoke("GetExternalConfiguration", ht,
                        TabHosActivity2.this);
                if (herp != null) {
                    String str = herp.getProperty(0).toString();
                    ResponseResult result = XmlHelper.deResponseResultSerialize(str);
                    Log.d("第三方", str);
                    // The list is cleared only after a successful reply, so a failed reply keeps
                    // the earlier entries.
                    if (result.isSuccess()) {
                        ConfigurationBeans beans = XmlHelper.deConfigurationListSerialize(result.toString());
                        ConfigurationList.clear();
                        //去除未启用的其他工作项
                        if (beans.getBeanlist().getList().size() != 0) {
                            // Only entries whose IsEnable equals 1 are kept. For example, flags 1,
                            // 0, 1 keep the first and third.
                            for (int i = 0; i < beans.getBeanlist().getList().size(); i++) {
                                ConfigurationBean bean = beans.getBeanlist().getList().get(i);
                                if (bean.getIsEnable() == 1) {
                                    ConfigurationList.add(bean);
                                }
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(result.getErrorMessage())) {
                            //没配置工作项可正常请求，解析异常
                            if (!result.getErrorMessage().contains("文件不存在")) {
                                // Missing-file errors are treated as "nothing configured" and stay
                                // silent. Other server messages are shown as a toast on the UI
                                // thread.
                                runOnUiThread(() -> Toast.makeText(TabHosActivity2.this,
                                        result.getErrorMessage(), Toast.LENGTH_SHORT).show());
                            }
                        }
                    }
                    // The broadcast goes out before the logos are downloaded, so receivers first
                    // see entries without local logo paths.
                    if (ConfigurationList.size() > 0) {
                        Intent intent1 = new Intent();
                        intent1.setAction("ConfigurationListOK");
                        sendBroadcast(intent1);
                        //获取本地路径
                        File folder = getDownloadDirectory();
                        //下载第三方logo
                        for (int i = 0; i < ConfigurationList.size(); i++) {
                            ConfigurationBean bean = ConfigurationList.get(i);
                            try {
                                // Glide's submit().get() blocks until the file is ready, which is
                                // why this must stay off the main thread.
                                File file = Glide.with(TabHosActivity2.this)
                                        .asFile()
                                        .load(bean.getLogoUrl())
                                        .submit()
                                        .get();
                                if (file!=null) {
                                    // Logos are named by entity ID. For example, entity 12 becomes
                                    // "WORKICON_12.jhi" in the cache folder.
                                    String newFileName = "WORKICON" + "_" + bean.getEntityId() + ".jhi";
                                    File outFile = new File(folder, newFileName);
                                    // A rename can fail, for example across file systems, so
                                    // copyFile is the second attempt. The local path is recorded
                                    // only if one of them succeeds.
                                    if (file.renameTo(outFile) || copyFile(file, outFile)) {
                                        bean.setLocalLogoUrl(outFile.getPath());
                                    }
                                }
                            } catch (ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                            }
                            ThirdUrlDb thirdUrlDb = new ThirdUrlDb(TabHosActivity2.this);
                            thirdUrlDb.insert(ConfigurationList);
                            thirdUrlDb.close();
                        }

                    }
                }
            } catch (RequestException e) {
                Log.i("Configuration", e.toString());
                // Timeouts get a toast on the UI thread. Other request errors are only logged.
                if (e.type == RequestException.ErrorType.TIMEOUT) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TabHosActivity2.this, "配置第三方服务，请求超时", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
                Log.i("Configuration", e.toString());
                if (e.toString().contains("timeout")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TabHosActivity2.this, "配置第三方服务，请求超时", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();


    }

    /**
     * 获取路径
     */
    private File getDownloadDirectory() {
        // Returns the cache folder under external storage and creates it first if needed. The
        // result of mkdirs is not checked.
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jeez-cache/";
        File f = new File(folderPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    /**
     * Copies in 8 KB chunks and closes both streams. It returns false on any IOException, which
     * leaves the logo without a local path.
     */
    private static boolean copyFile(File src, File dst) {
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    //二维码有额外数据  开门码信息
    private void getOpenDoorResult(final String code) {
        // Splits the code on "&" and takes each value after the first "=". For example,
        // "DoorNumber=5&IPAddr=h&Port=80&CodeTime=t" gives "5", "h", "80" and "t".
        String arr[] = code.split("&");
        String DoorNumber = "", IPAddr = "", Port = "", CodeTime = "";
        if (arr != null && arr.length > 0) {
            for (int i = 0; i < arr.length; i++) {
                String value = arr[i];
                // The key is matched with contains, in the order DoorNumber, IPAddr, Port,
                // CodeTime, and the first match wins for each segment.
                if (value.contains("DoorNumber")) {
                    DoorNumber = value.substring(value.indexOf("=") + 1);
                } else if (value.contains("IPAddr")) {
                    IPAddr = value.substring(value.indexOf("=") + 1);
                } else if (value.contains("Port")) {
                    Port = value.substring(value.indexOf("=") + 1);
                } else if (value.contains("CodeTime")) {
                    CodeTime = value.substring(value.indexOf("=") + 1);
                }
            }
        }
        // All four values must be present. Otherwise only a "parameter error" toast appears and no
        // request is made.
        if (!TextUtils.isEmpty(DoorNumber) && !TextUtils.isEmpty(IPAddr) && !TextUtils.isEmpty(Port) && !TextUtils.isEmpty(CodeTime)) {
            final HashMap<String, Object> ht = new HashMap<String, Object>();
            ht.put("DbName", CommonHelper.getConfigSingleStringKey(TabHosActivity2.this, "DbNumber"));
            ht.put("UserID", CommonHelper.getConfigSingleIntKey(TabHosActivity2.this, "UserID"));
            ht.put("PeopleType", 3);
            ht.put("DoorNumber", DoorNumber);
            ht.put("IPAddress", IPAddr);
            ht.put("Port", Port);
            ht.put("CodeTime", CodeTime);
            ht.put("CommunityTime", TimeUtils.getTimeNow());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SoapObject herp = null;
                    try {
                        // A call exception leaves herp null, and then no result screen is shown.
                        herp = ServiceHelper.DoorInvoke("WsInsScanOpenDoor", ht, TabHosActivity2.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (herp != null) {
                        String str = herp.getProperty(0).toString();
                        if (!TextUtils.isEmpty(str)) {
                            // An empty SOAP value counts as failure with result code 0. Otherwise
                            // the parsed result decides between code 1, and code 0 with the server
                            // message when one exists.
                            if (str.equals("anyType{}")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(TabHosActivity2.this, ScanCodeResultActivity.class);
                                        intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_CODE, 0);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                try {
                                    ResponseResult result = XmlHelper.deResponseResultSerialize(str);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(TabHosActivity2.this, ScanCodeResultActivity.class);
                                            if (result.isSuccess()) {
                                                intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_CODE, 1);
                                            } else {
                                                intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_CODE, 0);
                                                if (!TextUtils.isEmpty(result.getErrorMessage())) {
                                                    intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_MSG, result.getErrorMessage());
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
                                            Intent intent = new Intent(TabHosActivity2.this, ScanCodeResultActivity.class);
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
        } else {
            ToastUtil.toastShort(this, "参数错误");
        }
    }

    /**
     * Loads the organisation and department tree once per start. It is kept as a list and as Gson
     * JSON in CommonUtils, and the list becomes null on failure or an empty reply.
     */
    private void getOrgData() {
        GetOrgAndDeptAsync async = new GetOrgAndDeptAsync(instance, 1, "");
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object eventSource, Object eventArgs) {
                if (eventArgs != null) {
                    CommonUtils.AddressbookOrgList = (List) eventArgs;
                    // 同时保存为字符串
                    Gson gson = new Gson();
                    CommonUtils.OrgListSt = gson.toJson(eventArgs);
                } else {
                    CommonUtils.AddressbookOrgList = null;
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object eventSource, Object eventArgs) {
                CommonUtils.AddressbookOrgList = null;
            }
        });
        async.execute();
    }


    /*递归删除目录下的jpg/jpeg图片*/
    public static void deleteDirWihtFile(File dir) {
        // Walks the folder tree and deletes only files ending in .jpg or .jpeg. A folder is
        // removed only if its own name has such an extension. Null, missing or non-folder input
        // returns at once.
        try {
            if (dir == null || !dir.exists() || !dir.isDirectory()) {
                return;
            }
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    if (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg")) {
                        file.delete();
                    }
                } else if (file.isDirectory()) {
                    deleteDirWihtFile(file);
                }
            }
            if (dir.getName().endsWith(".jpg") || dir.getName().endsWith(".jpeg")) {
                dir.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only CaptureActivity.RETURN_CODE with extras is handled, and requestCode is not checked,
        // so any result carrying "bar_code" is processed.
        if (resultCode == CaptureActivity.RETURN_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String code = bundle.getString("bar_code");
                Log.i("TabHosActivity2", "scanCode = " + code);
                // Door codes are recognised by the "ScanSelOpenDoor" marker and handled locally.
                // Every other code is stored in ScanCode for the later handler messages and sent
                // to the server with the loading dialog shown.
                if (code.contains("ScanSelOpenDoor")) { //二维码有额外数据  开门码信息
                    getOpenDoorResult(code);
                } else { //工作项扫码
                    loading1(instance, "请稍候...");
                    ScanCode = code;
                    getScanData(code);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate. The network observer is removed in a
        // try, so a failure there is only printed.
        unregisterReceiver(mMyBroadCast);
        //注销网络监听
        try {
            NetworkManager.getInstance().unRegisterObserver(this);
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    private void initBaiduMap() {
    }


}
