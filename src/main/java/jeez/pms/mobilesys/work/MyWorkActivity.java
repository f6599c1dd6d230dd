/*
 * Shows the user's combined work list (pending bills, mail, announcements, messages, calendar and
 * work-order entries) in a pull-to-refresh list, and opens the screen that matches each tapped
 * entry's entity ID. Loading runs through one main-thread Handler. onRefresh, onLoadMore and
 * refresh post message 3 or 4, getServerData starts GetWorkDataListAsync, and its ok and fail
 * listeners post 0 or 6 back so the list, the tip banners and the indicators change on the UI
 * thread. IsServer, isRefresh and isUp block overlapping requests. Broadcasts switch the list into
 * batch-approve, forward or end-flow selection mode and start the matching submission; batch
 * approval handles one selected entry at a time through async calls and Handler messages 7 to 11,
 * each ending in submit for the next entry. The quality-task banner opens an H5 page from a local
 * offline package, then fetches config and downloads and unpacks a fresh zip into the files
 * directory.
 */
package jeez.pms.mobilesys.work;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.common.skeleton.ListViewSkeleton;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jeez.pms.adapter.MyWorkAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetNotiCountAsync;
import jeez.pms.asynctask.GetWorkDataListAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.GetWorkTransmitSelectUsersAsync;
import jeez.pms.asynctask.SubmitMsgFinishedAsync;
import jeez.pms.asynctask.SuperGetDataAsync;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.asynctask.h5.AsyncGetJeezH5Info;
import jeez.pms.asynctask.power.WorkTransmitToUserAsync;
import jeez.pms.bean.ContentItem;
import jeez.pms.bean.Email;
import jeez.pms.bean.Employee;
import jeez.pms.bean.EpuipMentPlan;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.JeezH5InfoBean;
import jeez.pms.bean.NewScanBill;
import jeez.pms.bean.NotiCount;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.Undeal;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.bean.anomalous.ScanUnusual;
import jeez.pms.bean.device.EquipmentsExpire;
import jeez.pms.bean.quality.QtyIspTask;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.SharedPrefsUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CheckExamineActivity;
import jeez.pms.mobilesys.CheckWorkActivity;
import jeez.pms.mobilesys.ComplainActivity;
import jeez.pms.mobilesys.DeviceActivity;
import jeez.pms.mobilesys.DeviceMaintainActivity;
import jeez.pms.mobilesys.DispatchInfoActivity;
import jeez.pms.mobilesys.FlowInfoActivity;
import jeez.pms.mobilesys.HousekeeperCommunication.HousekeeperCommunication;
import jeez.pms.mobilesys.LegacyProject.LegacyProjectActivity;
import jeez.pms.mobilesys.MeetingRoomActivity;
import jeez.pms.mobilesys.PostRemind.PostRemindActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.UpdateActiveService;
import jeez.pms.mobilesys.VehicleRequestActivity;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.affix.NewAffixActivity;
import jeez.pms.mobilesys.agentweb.WebActivity;
import jeez.pms.mobilesys.announces.AnnounceDetailsActivity;
import jeez.pms.mobilesys.bookborrow.BookBorrowActivity;
import jeez.pms.mobilesys.businessmanage.BusinessManageActivity;
import jeez.pms.mobilesys.calendar.NewCalendarActivity;
import jeez.pms.mobilesys.decorate.AcceptanceInfoActivity;
import jeez.pms.mobilesys.decorateinspect.DecorateInspectActivity;
import jeez.pms.mobilesys.deviceinfo.EquipmentExpireActivity;
import jeez.pms.mobilesys.emails.EmailDetailsActivity;
import jeez.pms.mobilesys.filetrans.FileTransActivity;
import jeez.pms.mobilesys.inspecproblem.InspectionProblem;
import jeez.pms.mobilesys.inspection.EquipmentActivity;
import jeez.pms.mobilesys.inspection.EquipmentBillActivity;
import jeez.pms.mobilesys.inspection.EquipmentCycleActivity;
import jeez.pms.mobilesys.inspection.InspectionLineShowActivity;
import jeez.pms.mobilesys.journal.SendJournalActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseBorrowActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseReturnActivity;
import jeez.pms.mobilesys.material.NewMaterialBillActivity;
import jeez.pms.mobilesys.message.SendMessageActivity;
import jeez.pms.mobilesys.overtimeapply.OvertimeApplyActivity;
import jeez.pms.mobilesys.planmanage.AddPlanCompletionActivity;
import jeez.pms.mobilesys.publicity.PublicityInfoActivity;
import jeez.pms.mobilesys.qualification.QualificationInfoActivity;
import jeez.pms.mobilesys.tiaoban.NewTiaoBanActivity;
import jeez.pms.mobilesys.tiaoxiu.NewTiaoxiuActivity;
import jeez.pms.mobilesys.torch.TorchInfoActivity;
import jeez.pms.mobilesys.travelapply.NewTravelApplyActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckActivity;
import jeez.pms.mobilesys.vacationapply.VacationApplyActivity;
import jeez.pms.mobilesys.worklog.WorkLogActivity;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.net.service.FileService;
import jeez.pms.shortcutbadger.ShortcutBadger;
import jeez.pms.utils.AuthorityManager;
import jeez.pms.utils.net.NetUtils;
import jeez.pms.view.ClearEditText;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.cell.MessageCellView;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Receives the XListView pull-down and pull-up callbacks as onRefresh and onLoadMore; the listener
 * is registered on the list in initview.
 */
public class MyWorkActivity extends BaseActivity implements XListView.IXListViewListener {

    public static final int UNDEAL_FLAG = 0;

    private Context cxt;
    private XListView listview;
    private RelativeLayout rl_scan_tip;
    private RelativeLayout rl_MentPlan_tip;
    private TextView tv_scan_tip;
    private TextView tv_MentPlan_tip;
    private final int PAGESIZE = 10;
    /**
     * Request code for detail screens. onActivityResult reloads the list only when one of them
     * returns result code 1 or 2.
     */
    private final int REQUEST_CODE = 1;
    private boolean isFirstLoading = true;
    /**
     * True while a refresh started by message 3 is outstanding; a repeated message 3 then only
     * stops the pull-down indicator. Cleared by message 5, message 6 and the default handler
     * branch.
     */
    private boolean isRefresh;
    /**
     * Load-more counterpart of isRefresh. It is set by message 4 and cleared by the same messages.
     */
    private boolean isUp = false;
    /**
     * While true, item taps toggle checkboxes and fill batchs, types and workItemInfos instead of
     * opening a detail screen. Set by the isBatch broadcast; cleared when submit runs out of
     * entries or on batch_cancel.
     */
    private boolean isBatch = false; // 是否批量
    /**
     * While true, taps collect message IDs into msgIDList for forwarding. Cleared after the
     * forward succeeds, fails, or returns with no user picked.
     */
    private boolean isZhuan = false; // 是否转发
    /**
     * End-flow mode shares msgIDList and the tap handling with forward mode; EndBillsubmit clears
     * it on both success and failure.
     */
    private boolean isEndBill = false; // 是否完结
    /**
     * Set by the first back press and reset by MyTask 2000 ms later; a back press while it is true
     * exits.
     */
    private boolean first = false;
    /**
     * Makes the next message 0 scroll the list to the top, after which it is reset to false.
     */
    private boolean selectTop = false;

    private SharedPreferences sp;

    /**
     * When true, the H5 config and the offline-package download use fixed alternate base URLs and
     * the parameterless download call instead of the stored API address.
     */
    private boolean isUseTest = false;

    private MyBroadCast mMyBroadCast;

    /**
     * Selected batch entries keyed by the adapter position received in onItemClick. batchs, types
     * and workItemInfos are added to, removed from and cleared together, so a key in one is
     * present in the others.
     */
    private Map<Integer, Undeal> batchs = new HashMap<>();
    /**
     * Row type text captured at selection time and passed to the user-selection screen as
     * undeal_type.
     */
    private Map<Integer, String> types = new HashMap<>();
    /**
     * Full item for each selected position. It is passed to the selection screen and read for the
     * bill number when an entry fails.
     */
    private Map<Integer, WorkItemInfo> workItemInfos = new HashMap<>();
    /**
     * Backing list shared with the adapter. The ok listener clears it when mLastID is 0 and
     * appends otherwise; the search, submit and forward flows clear it before reloading.
     */
    private List<WorkItemInfo> globalEntityList = new ArrayList<>();

    /**
     * Message IDs, as strings, picked in forward or end-flow mode. Removal is by string value, and
     * both submissions join them with commas.
     */
    private List<String> msgIDList = new ArrayList<>();

    /**
     * Static summaries read when message 0 arrives to decide which tip banners to show, and read
     * again by the banner click handlers.
     */
    public static EpuipMentPlan epuipMentPlan;

    // 设备检测
    public static NewScanBill newScanBill;

    // 异常预警
    public static ScanUnusual scanUnusual;

    public static QtyIspTask mQtyIspTask;
    public static EquipmentsExpire equipmentsExpire;

    /**
     * entityId, msgID and undeal describe the batch entry submit is currently processing; entityId
     * is only reassigned when that entry has ExtendData.
     */
    private int entityId;
    private int msgID;
    private Undeal undeal;

    private MessageCellView mcvExpiredEquipment;
    private MessageCellView mcvAnomalousInspection;
    private MessageCellView mcvQualityToDoTask;
    /**
     * Timer whose background thread runs MyTask to close the double-back window.
     */
    private Timer timer = new Timer();

    private Button cancel_button;
    /**
     * Snapshot of the last tapped item's flags, copied in onItemClick and forwarded as extras by
     * GotoNewBill and gotoDefaultBill; IsQD starts at -1 until an item is tapped.
     */
    private int IsCommunicate = 0;
    private int ReadOnly = 0;
    private int IsQD = -1;
    private int CanAlterContact = 0;
    private int suspended;
    /**
     * Set to 1 when the tapped item counts as an acceptance bill; sent as YanShou for entity 506.
     */
    private int yanShou;
    private String content;
    private String uiMainID;
    /**
     * Comma-separated user IDs chosen in WorkerSelectActivity for the current batch entry. Reset
     * at the start of each submit and at each selection result.
     */
    private String mUserList = "";
    /**
     * The Return value from the approval response, passed to the post-approval user lookup and to
     * dealSelectedUser.
     */
    private String htReturn = "";
    /**
     * Collects failed entries as name plus value followed by a comma. It is shown once the batch
     * ends and then reset.
     */
    private String failedBillNo = "";
    /**
     * Parsed from the approval response id; keeps its previous value when that id is not numeric.
     */
    private int mBillID;
    /**
     * Bill number of the current batch entry, replaced by the second ExtendData field when
     * present. SetFileViewerReadAsync parses it as an int.
     */
    private String BillID;

    private ListViewSkeleton mSkeleton;

    // 当前点击的条目，H5 跳转时使用
    WorkItemInfo H5workItemInfo;
    /**
     * Hash route taken from the quality-task URL and appended to the offline index.html URL.
     */
    private String pageParams;

    /**
     * Static cached pool shared by every instance, so Retrofit callbacks from handleOffline run on
     * its threads.
     */
    private static final ExecutorService CALLBACK_EXECUTOR = Executors.newCachedThreadPool();

    private ClearEditText mClearEditText;//搜索框
    private String SearchStr = "";//搜索的key
    private LinearLayout ll_edittext;

    /**
     * 每次请求获取的最后的ID
     */
    private int mLastID = 0;

    /**
     * 每页开始的位置
     */
    private int mStartIndex = 0;

    /**
     * SELECTEMPLOYEE doubles as the arg1 of message 7, so the pre-approval user choice returns to
     * onActivityResult under request code 3.
     */
    private static final int SELECTEMPLOYEE = 3;
    private static final int AFTERSELECTEMPLOYEE = 4;
    /**
     * Request code under which the forward target picked in WorkerSelectActivity comes back.
     */
    private static final int SELECTED_RESPONSOR = 7; // 转发选择用户

    /**
     * Builds the views and listeners, registers the receiver for mode switches and submissions,
     * then starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywork);
        CommonHelper.translucentStatusBar(this,true);
        cxt = this;

        // A failure while registering with AppManager is printed, and creation continues.
        try {
            AppManager.getAppManager().addActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Private Config preferences hold ApiVersion, which gates the search bar, and the badge
        // counters.
        sp = getSharedPreferences("Config", Context.MODE_PRIVATE);

        super.Sync(cxt, this, 2);

        initview();

        setlistener();

        // Placeholder text stays until a load ends in message 6 or a result reaches the default
        // handler branch.
        loadingText(cxt);
        // Nine actions drive the selection modes and their submissions; the receiver is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("mywork");
        filter.addAction("change_head_complete");
        filter.addAction("isBatch");
        filter.addAction("isZhuan");
        filter.addAction("isEndBill");
        filter.addAction("batch_cancel");
        filter.addAction("batch_submit");
        filter.addAction("Zhuan_submit");
        filter.addAction("EndBill_submit");
        mMyBroadCast = new MyBroadCast();
        registerReceiver(mMyBroadCast, filter);

        // The first load uses the same path as a pull-down, posting message 3.
        onRefresh();
    }

    /**
     * True from the start of getServerData until either list listener runs. While it is set,
     * refresh and load-more only post message 5 to stop their indicators.
     */
    boolean IsServer = false;

    /**
     * Starts one list request unless one is already running, in which case message 5 stops the
     * indicators. An mLastID of 0 asks for the first page, and SearchStr filters by keyword;
     * results come back to OkListenerSource or failListenerSource. If building or starting the
     * task throws, IsServer is reset so a later gesture can retry.
     */
    private void getServerData() {
        if (this.IsServer) {
            this.handler.sendEmptyMessage(5);
        } else {
            try {
                this.IsServer = true;
                // Hides the placeholder text before the request goes out.
                mLoading.setVisibility(View.GONE);
                GetWorkDataListAsync mgetMyWorkAsync = new GetWorkDataListAsync(
                        this.cxt, mLastID, 0, 0,
                        SearchStr);
                mgetMyWorkAsync.OklistenerSource.addListener(OkListenerSource);
                mgetMyWorkAsync.failListenerSource
                        .addListener(failListenerSource);
                mgetMyWorkAsync.execute();
            } catch (Exception e) {
                this.IsServer = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the views and wires the search bar, its cancel button and the three message-cell
     * banners.
     */
    private void initview() {
        rl_scan_tip = findViewById(R.id.rl_scan_tip);
        rl_MentPlan_tip = findViewById(R.id.rl_MentPlan_tip);
        tv_scan_tip = findViewById(R.id.tv_scan_tip);
        tv_MentPlan_tip = findViewById(R.id.tv_MentPlan_tip);

        listview = findViewById(R.id.country_lvcountry);
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);

        // 搜索条
        ll_edittext = findViewById(R.id.ll_edittext);
        int apiVersion = sp.getInt("ApiVersion", 0);
        // The search bar is shown only for a stored ApiVersion of 40900 or above; with 40899 it
        // keeps its layout visibility.
        if (apiVersion >= 40900) {
            ll_edittext.setVisibility(View.VISIBLE);
        }

        cancel_button = (Button) findViewById(R.id.cancel_button);
        // Cancel clears the keyword, the box and the list, reloads unfiltered through onRefresh,
        // then hides itself.
        cancel_button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View tag) {
                hideInputSoft(mClearEditText);
                globalEntityList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                SearchStr = "";
                mClearEditText.setText("");
                onRefresh();
                cancel_button.setVisibility(View.GONE);
            }
        });
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        if (Config.ApiVersion >= 41100) {
            mClearEditText.setHint("发起人/单据号/主题/内容关键字/时间");
        }

        // On the IME search action, an empty box returns false so the keyboard handles the key.
        // Otherwise the text becomes SearchStr, the list is emptied and disabled, and message 3
        // reloads from mLastID 0 with the keyword.
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (TextUtils.isEmpty(mClearEditText.getText().toString())) {
                        return false;
                    }

                    hideInputSoft(mClearEditText);
                    SearchStr = mClearEditText.getText().toString();
                    cancel_button.setVisibility(View.VISIBLE);

                    globalEntityList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // The list stays disabled until message 6 or the default handler branch
                    // re-enables it.
                    listview.setEnabled(false);

                    Log.e("setEnabled", "setEnabled3:false");

                    handler.sendEmptyMessage(3);
                    return true;
                }
                return false;
            }

        });

        // Uses the submitted SearchStr, not the typed text, so typing alone never shows Cancel,
        // and with an active search it stays visible even after the box is cleared.
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(SearchStr)) {
                    cancel_button.setVisibility(View.VISIBLE);
                } else {
                    cancel_button.setVisibility(View.GONE);
                }
            }
        });

        mcvExpiredEquipment = findViewById(R.id.mcv_expired_equipment);
        // Opens the expiry list with the equipment items from the static summary.
        mcvExpiredEquipment.setOnClickMessage(new MessageCellView.OnClickMessage() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(cxt, EquipmentExpireActivity.class);
                intent.putParcelableArrayListExtra("EXTRA_EXPIRE_DEVICE_DATA",
                        MyWorkActivity.equipmentsExpire.getEquipmentItems());
                startActivity(intent);
            }
        });

        mcvAnomalousInspection = findViewById(R.id.mcv_anomalous_inspection);
        // Hands the anomaly IDs from scanUnusual to EquipmentBillActivity.
        mcvAnomalousInspection.setOnClickMessage(new MessageCellView.OnClickMessage() {
            @Override
            public void onClick(View view) {
                EquipmentBillActivity.show(MyWorkActivity.this, scanUnusual.getIds());
            }
        });

        mcvQualityToDoTask = findViewById(R.id.mcvQualityTodoTask);
        // Decodes the quality-task URL as UTF-8, stores its hash route in pageParams and opens the
        // offline page if one is present. The H5 config request then shows a loading dialog only
        // when no offline page was opened. The local isFirstLoading shadows the field of the same
        // name.
        mcvQualityToDoTask.setOnClickMessage(view -> {
            String url = mQtyIspTask.getURL();
            try {
                String temp = URLDecoder.decode(url, "UTF-8");
                NetUtils.getParamsByUrl(temp);
                pageParams = NetUtils.getHashPath(temp);
                boolean isFirstLoading = !checkAndOpenOfflinePage();
                getJeezH5Info(isFirstLoading);
            } catch (UnsupportedEncodingException e) {
                // An unsupported encoding is rethrown unchecked.
                throw new RuntimeException(e);
            }

        });
    }

    /**
     * 打开本地加载后的离线页
     */
    private boolean checkAndOpenOfflinePage() {
        // Returns true and starts WebActivity when mspweb/index.html exists under the files
        // directory, and false otherwise; the loading bar is hidden either way. Relies on
        // pageParams having been set by the quality-task click.
        hideLoadingBar();
        String downloadPath = this.getFilesDir().getAbsolutePath();
        String localUrl = downloadPath + "/mspweb/index.html";
        File weblocalurl = new File(localUrl);
        if (weblocalurl.exists()) {
            Intent intent = new Intent();
            intent.putExtra("IsHiddenNav", false);
            intent.setClass(this, WebActivity.class);
            // Ensures a hash prefix, so a route of /task becomes #/task after index.html.
            if (!pageParams.startsWith("#")) {
                pageParams = "#" + pageParams;
            }
            String mUrl = "file:///data/data/" + Config.appPackageName + "/files/mspweb/index.html" + pageParams;
            intent.putExtra("Url", mUrl);
            // SINGLE_TOP lets the second open after a fresh unpack reuse a WebActivity already on
            // top instead of stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 获取H5配置信息
     */
    private void getJeezH5Info(boolean isFirstLoading) {
        // Fetches the H5 config, stores its API base under h5api and hands it to handleOffline; a
        // failure only shows a toast.
        new AsyncGetJeezH5Info(this, new AsyncGetJeezH5Info.GetH5InfoListener() {
            @Override
            public void start() {
                if (isFirstLoading) {
                    loading("加载中");
                }
            }

            @Override
            public void fail(String msg) {
                showToast(msg);
            }

            @Override
            public void success(JeezH5InfoBean bean) {
                String api = bean.getApiUrl();
                // Retrofit needs a trailing slash on its base URL, so a base of host/api becomes
                // host/api/.
                if (!api.endsWith("/")) {
                    api += "/";
                }
                if (MyWorkActivity.this.isUseTest) {
                    SharedPrefsUtil.putValue(MyWorkActivity.this, "h5api", "http://192.168.2.130:8100/JZBG/");
                } else {
                    SharedPrefsUtil.putValue(MyWorkActivity.this, "h5api", api);
                }

                handleOffline(api, isFirstLoading);
            }
        }).execute();
    }

    /**
     * 实现网页的离线加载包
     *
     * @param api 请求基址
     */
    private void handleOffline(String api, boolean isFirstLoading) {
        // Requests the offline web package and saves it when a body arrives. A successful response
        // with no body falls back to the copy already on disk, and an HTTP error toasts its
        // message.
        String baseUrl = MyWorkActivity.this.isUseTest ? "http://192.168.2.68:8330/" : api;
        // Retrofit requires the base URL to end in "/"; handleOffline's caller ensures this. The
        // callback executor is a shared pool of background threads, so onResponse and onFailure
        // never run on the main thread.
        FileService fileService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(CALLBACK_EXECUTOR)
                .build().create(FileService.class);

        String dbName = CommonHelper.getConfigSingleStringKey(this, "DbNumber");
        // A database number of 001 is sent as saas; any other value is sent unchanged.
        dbName = TextUtils.equals(dbName, "001") ? "saas" : dbName;
        String localUrl = this.getFilesDir().getAbsolutePath() + "/mspweb";
        File weblocalurl = new File(localUrl);    // 是否包含离线包

        // Asks for the full package only when the mspweb directory is missing; otherwise the flag
        // is false.
        boolean isFullDownload = !weblocalurl.exists();
        Call<ResponseBody> responseBodyCall;

        if (MyWorkActivity.this.isUseTest) {
            responseBodyCall = fileService.downloadMspwebZip();
        } else {
            int userId = CommonHelper.getConfigSingleIntKey(this, "UserID");
            responseBodyCall = fileService.downloadMspwebZip(dbName, userId, isFullDownload);
        }

        responseBodyCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        zipFileStreamSaveToLocal(response.body());
                    } else {
                        checkAndOpenOfflinePage();
                    }
                } else {
                    String errorMsg = response.message();
                    MyWorkActivity.this.showToast(errorMsg);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                MyWorkActivity.this.showToast(t.getMessage());
            }
        });
    }

    /**
     * zip文件下载到本地，调用解压方法
     */
    private void zipFileStreamSaveToLocal(ResponseBody responseBody) {
        // Copies the body to mspweb.zip on a new thread in 8 KB chunks, overwriting any earlier
        // file, then unpacks it. A non-positive available() count is treated as no data, and the
        // existing offline page is tried instead; an IOException is printed and reported through
        // showToast.
        if (responseBody == null) {
            return;
        }

        new Thread(() -> {
            InputStream is = responseBody.byteStream();
            try {
                int fileSize = is.available();
                if (fileSize <= 0) {
                    checkAndOpenOfflinePage();
                    return;
                }

                // 下载zip包，输出流写到本地
                FileOutputStream fos = this.openFileOutput("mspweb.zip", Context.MODE_PRIVATE);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                int bytesRead;
                byte[] buffer = new byte[8 * 1024];
                while ((bytesRead = is.read(buffer, 0, 8 * 1024)) != -1) {
                    bos.write(buffer, 0, bytesRead);
                }

                bos.close();
                is.close();
                fos.close();

                // 压缩包下载到本地之后，进行解压处理
                fileDecompression();
            } catch (IOException e) {
                e.printStackTrace();
                showToast(null);
            }
        }).start();
    }

    /**
     * zip文件解压
     */
    private void fileDecompression() {
        // Checks every entry name of mspweb.zip against the files directory first, so a single
        // entry resolving outside it stops the whole extraction before anything is written.
        // Otherwise everything is unpacked into the files directory, where checkAndOpenOfflinePage
        // looks for mspweb/index.html. Zip or IO errors just hide the loading bar.
        try {
            String fileName = getFilesDir().getAbsolutePath() + "/mspweb.zip";
            ZipFile zipFile = new ZipFile(fileName);
            zipFile.getSplitZipFiles();
            File baseDir = getFilesDir();
            for (Object header : zipFile.getFileHeaders()) {
                if (!isEntryInsideDir(baseDir, ((FileHeader) header).getFileName())) {
                    hideLoadingBar();
                    return;
                }
            }
            zipFile.extractAll(baseDir.getAbsolutePath());  //解压缩
            zipFile.getProgressMonitor();
            checkAndOpenOfflinePage();
        } catch (ZipException e) {
            e.printStackTrace();
            hideLoadingBar();
        } catch (IOException e) {
            e.printStackTrace();
            hideLoadingBar();
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. With a base of /f, the entry
     * a/b gives /f/a/b and passes, while ../x gives /x and fails. The appended separator also
     * rejects a sibling such as /f2/x that merely shares the prefix.
     */
    private boolean isEntryInsideDir(File baseDir, String entryName) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String entryPath = new File(baseDir, entryName).getCanonicalPath();
        return entryPath.equals(basePath) || entryPath.startsWith(basePath + File.separator);
    }

    /**
     * Wires the two tip banners and the list's tap and long-press handlers.
     */
    private void setlistener() {

        // With exactly one pending inspection, a locally stored bill with the same ID opens the
        // route screen directly; otherwise, or with several pending, the bill list opens.
        // ApiVersion 41108 or above disables the direct route. The list screen depends on the
        // version: below 41108 EquipmentBillActivity, 41108 to 41110 EquipmentActivity, and 41111
        // or above EquipmentCycleActivity. A count of zero or less does nothing.
        rl_scan_tip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (newScanBill != null) {
                    int wait = newScanBill.getCount();
                    int billID = newScanBill.getBillID();
                    if (wait == 1) {
                        List<EquipmentBill> billsList = new InspectionDb().getINspectionBillsList();
                        // Closes the shared database right after reading the bills.
                        DatabaseManager.getInstance().closeDatabase();
                        if (billsList.size() > 0) {
                            boolean isExist = false;
                            EquipmentBill equipmentBill = null;
                            for (EquipmentBill bill : billsList) {
                                if (bill.getBillID() == billID) {
                                    equipmentBill = bill;
                                    isExist = true;
                                    break;
                                }
                            }
                            if (Config.ApiVersion >= 41108) {
                                isExist = false;
                            }
                            if (isExist) {
                                Intent intent = new Intent(cxt, InspectionLineShowActivity.class);
                                intent.putExtra("count", wait);
                                intent.putExtra("EquipmentBill", equipmentBill);
                                intent.putExtra("isStop", false);
                                intent.putExtra("checkTipsDialog", true);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(cxt, EquipmentBillActivity.class);
                                if (Config.ApiVersion >= 41108) {
                                    if (Config.ApiVersion < 41111) {
                                        intent = new Intent(cxt, EquipmentActivity.class);
                                    } else {
                                        intent = new Intent(cxt, EquipmentCycleActivity.class);
                                    }
                                }
                                intent.putExtra("count", wait);
                                intent.putExtra("billID", billID);
                                intent.putExtra("checkTipsDialog", true);
                                startActivity(intent);

                            }

                        } else {
                            Intent intent = new Intent(cxt, EquipmentBillActivity.class);
                            if (Config.ApiVersion >= 41108) {
                                if (Config.ApiVersion < 41111) {
                                    intent = new Intent(cxt, EquipmentActivity.class);
                                } else {
                                    intent = new Intent(cxt, EquipmentCycleActivity.class);
                                }
                            }
                            intent.putExtra("count", wait);
                            intent.putExtra("billID", billID);
                            intent.putExtra("checkTipsDialog", true);
                            startActivity(intent);
                        }

                    } else if (wait > 1) {
                        // 打开巡检单据列表
                        Intent intent = new Intent(cxt, EquipmentBillActivity.class);
                        if (Config.ApiVersion >= 41108) {
                            if (Config.ApiVersion < 41111) {
                                intent = new Intent(cxt, EquipmentActivity.class);
                            } else {
                                intent = new Intent(cxt, EquipmentCycleActivity.class);
                            }
                        }
                        intent.putExtra("count", wait);
                        intent.putExtra("billID", billID);
                        intent.putExtra("checkTipsDialog", true);
                        startActivity(intent);
                    }
                }
            }
        });

        // Opens the maintenance screen with MentPlan_tip, and only when the static plan is set.
        rl_MentPlan_tip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (epuipMentPlan != null) {
                    Intent intent = new Intent(cxt,
                            DeviceMaintainActivity.class);
                    intent.putExtra("MentPlan_tip", true);
                    intent.putExtra("checkTipsDialog", true);
                    startActivity(intent);
                }
            }
        });

        // Long press deletes only entries with EntityID -2, and only on ApiVersion 40902 or later.
        // Click positions are one ahead of globalEntityList, hence position - 1. Returning true
        // consumes the press.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                if (Config.ApiVersion >= 40902) {
                    final WorkItemInfo item = globalEntityList.get(position - 1);
                    if (item.getEntityID() != -1) {
                        if (item.getEntityID() == -2) {
                            deleteItem(item);//删除
                        }
                    }
                }

                return true;
            }
        });

        // Taps depend on the mode: batch mode toggles approval selection, forward and end-flow
        // modes toggle message IDs, and otherwise the entry's detail screen opens.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long Id) {
                if (isBatch) {

                    CheckBox cb_undeal = (CheckBox) view.findViewById(R.id.cb_undeal);
                    TextView tv_UndealType = (TextView) view.findViewById(R.id.tv_undeal_item_type);
                    String type = tv_UndealType.getText().toString();

                    WorkItemInfo item = (WorkItemInfo) view.getTag();

                    // Only entries with EntityID -2, IsCommunicate 0 and IsQD other than 1 can
                    // join a batch; anything else is unchecked with an alert. Selecting stores the
                    // entry, its row type text and its item under the tap position, and tapping
                    // again removes all three.
                    if (item.getEntityID() == -2) {
                        undeal = (Undeal) item.getEntity();
                        Integer msgid = undeal.getMsgID();// 消息ID

                        if (item.getIsCommunicate() == 0 && item.getIsQD() != 1) {
                            if (cb_undeal.isChecked()) {
                                cb_undeal.setChecked(false);
                                batchs.remove(position);
                                types.remove(position);
                                workItemInfos.remove(position);
                            } else {
                                cb_undeal.setChecked(true);
                                batchs.put(position, undeal);
                                types.put(position, type);
                                workItemInfos.put(position, item);
                            }
                        } else {
                            cb_undeal.setChecked(false);
                            alert("该单据不可以批量审批");
                        }

                    } else {
                        cb_undeal.setChecked(false);
                        alert("该单据不可以批量审批");
                    }
                } else if (isZhuan || isEndBill) {
                    CheckBox cb_undeal = (CheckBox) view.findViewById(R.id.cb_undeal);
                    TextView tv_msgID = (TextView) view.findViewById(R.id.tv_undeal_item_type);

                    String msgid = tv_msgID.getText().toString();
                    WorkItemInfo item = (WorkItemInfo) view.getTag();

                    // Only EntityID -2 entries toggle; the MsgID string is added to or removed
                    // from msgIDList.
                    if (item.getEntityID() != -1) {
                        if (item.getEntityID() == -2) {   //  待办单据
                            if (cb_undeal.isChecked()) {
                                cb_undeal.setChecked(false);
                                msgIDList.remove("" + item.getMsgID());
                            } else {
                                cb_undeal.setChecked(true);
                                msgIDList.add("" + item.getMsgID());
                            }
                        }
                    }
                } else {
                    // Rows without a tag are ignored.
                    Object obj = view.getTag();
                    if (obj == null) {
                        return;
                    }
                    WorkItemInfo item = (WorkItemInfo) obj;
                    H5workItemInfo = item;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    if (item != null) {
                        content = item.getContent();
                        IsCommunicate = item.getIsCommunicate();
                        ReadOnly = item.getReadOnly();
                        IsQD = item.getIsQD();
                        CanAlterContact = item.getCanAlterContact();
                        suspended = item.getSuspended();
                        // yanShou becomes 1 when uiMainID is 401 on ApiVersion 40906 or later, or,
                        // on older servers, when the subject contains 验收.
                        yanShou = 0;

                        if (Config.ApiVersion >= 40906) {
                            uiMainID = item.getUiMainID();
                            if (TextUtils.equals(uiMainID, "401")) {
                                yanShou = 1;
                            }
                        } else {
                            // 版本低 模糊匹配
                            if (item.getSubject().contains("验收")) {
                                yanShou = 1;
                            }
                        }
                    }

                    // 更新是否已读
                    try {
                        // Clears the unread mark locally; any failure here is printed, and the tap
                        // continues.
                        if (Integer.valueOf(globalEntityList.get(position - 1).getNotReaded()) == 1) {
                            globalEntityList.get(position - 1).setNotReaded(0);
                            adapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int entityID = item.getEntityID();
                    // For EntityID -2, ExtendData is split into entity ID then KID: 648,12 gives
                    // entity 648 and KID 12 and goes through GotoNewBill. Without ExtendData the
                    // switch breaks with no target, and the tap does nothing. Mail, announcement
                    // and calendar taps also lower the launcher badge by one when it is positive.
                    switch (entityID) {
                        case (-2)://待办单据
                            Undeal undeal = (Undeal) item.getEntity();
                            String extendData = "";
                            if (undeal != null) {
                                extendData = undeal.getExtendData();
                            }
                            if (!TextUtils.isEmpty(extendData)) {
                                String[] values = extendData.split(",");
                                int entityId = Integer.parseInt(values[0]);
                                int kId = Integer.parseInt(values[1]);
                                GotoNewBill(undeal.getMsgID(), entityId, kId, undeal.getSourceID(),
                                        item.getIsSuspend());
                                return;
                            }
                            break;
                        case (-1):
                            Email email = (Email) item.getEntity();
                            email.setImportanceName(email.getImportanceName());
                            bundle.putSerializable("email", email);
                            intent.setClass(cxt, EmailDetailsActivity.class);
                            if (ShortcutBadger.Badge_Count > 0) {
                                ShortcutBadger.applyCount(cxt, ShortcutBadger.Badge_Count - 1);
                            }
                            break;
                        case (881):
                            intent.setClass(cxt, AnnounceDetailsActivity.class);
                            bundle.putSerializable("announce", (Serializable) item.getEntity());
                            if (ShortcutBadger.Badge_Count > 0) {
                                ShortcutBadger.applyCount(cxt, ShortcutBadger.Badge_Count - 1);
                            }
                            break;
                        case (902):
                            bundle.putSerializable("msg", (Serializable) item.getEntity());
                            intent.setClass(cxt, SendMessageActivity.class);
                            break;
                        case (2271098):
                            bundle.putSerializable("Calendar", (Serializable) item.getEntity());
                            bundle.putSerializable("joins", item.getJoins());
                            bundle.putBoolean("FromMyApprove", true);
                            intent.setClass(cxt, NewCalendarActivity.class);
                            if (ShortcutBadger.Badge_Count > 0) {
                                ShortcutBadger.applyCount(cxt, ShortcutBadger.Badge_Count - 1);
                            }
                            break;
                        case (2276630):
                            intent.setClass(cxt, HousekeeperCommunication.class);
                            intent.putExtra("Tital", item.getSubject());
                            intent.putExtra("EntityID", item.getEntityID());
                            intent.putExtra("Url", item.getAppUrl());
                            break;

                    }
                    // Entity IDs with no case leave the intent without a target, so nothing opens.
                    if (intent.getComponent() == null) {
                        return;
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }

        });

    }

    /**
     * Puts the shared bill extras, then chooses the screen by entity ID. Version-gated or unknown
     * IDs go to gotoDefaultBill and return, so only one screen starts. For example, entity 462
     * with uiMainID 208 opens AcceptanceInfoActivity on ApiVersion 41001 but falls back to the
     * generic screen on 41000.
     */
    private void GotoNewBill(int MsgID, int EntityID, int KID, String SourceID, int isSuspend) {
        Log.i("MyWorkActivity", "GotoNewBill-MsgID = " + MsgID);
        Intent intent = new Intent();
        intent.putExtra("MsgID", MsgID);
        intent.putExtra("KID", KID);
        intent.putExtra("SourceID", SourceID);
        intent.putExtra("Type", 1);//待办requestcode 为1
        intent.putExtra("IsCommunicate", IsCommunicate);
        intent.putExtra("ReadOnly", ReadOnly);
        intent.putExtra("content", content);
        intent.putExtra("undeal_isQD", IsQD);
        intent.putExtra("EXTRA_UI_MAIN_ID", uiMainID);
        switch (EntityID) {

            case 462:
                if (!TextUtils.isEmpty(uiMainID) && uiMainID.equals("208") && Config.ApiVersion >= 41001) {
                    intent.setClass(cxt, AcceptanceInfoActivity.class);
                    intent.putExtra("EntityID", EntityID);
                } else {
                    gotoDefaultBill(MsgID, EntityID, KID, SourceID);
                    return;
                }
                break;
            case 464:
                if (!TextUtils.isEmpty(uiMainID) && uiMainID.equals("208") && Config.ApiVersion >= 41002) {
                    intent.setClass(cxt, AcceptanceInfoActivity.class);
                    intent.putExtra("EntityID", EntityID);
                } else {
                    gotoDefaultBill(MsgID, EntityID, KID, SourceID);
                    return;
                }
                break;
            case 648:
                intent.setClass(cxt, NewMaterialBillActivity.class);
                break;
            case 2272284:
                intent.setClass(cxt, LicenseBorrowActivity.class);
                break;
            case 2272285:
                intent.setClass(cxt, LicenseReturnActivity.class);
                break;
            case 2272484:
                intent.setClass(cxt, NewTiaoBanActivity.class);
                break;
            case 2270950:
                intent.setClass(cxt, WorkLogActivity.class);
                break;
            case 2271904:
                intent.setClass(cxt, FileTransActivity.class);
                break;
            case 2271156:
                intent.setClass(cxt, NewAffixActivity.class);
                break;
            case 2270783:
                intent.setClass(cxt, OvertimeApplyActivity.class);
                break;
            case 875:
                intent.setClass(cxt, BookBorrowActivity.class);
                break;
            case 849:
                intent.setClass(cxt, VehicleRequestActivity.class);
                break;
            case 2270362:
                intent.setClass(cxt, BusinessManageActivity.class);
                break;
            case 2270785:
                intent.setClass(cxt, NewTiaoxiuActivity.class);
                break;
            case 2270774:
                if (Config.ApiVersion >= 41002) {
                    intent.setClass(cxt, VacationApplyActivity.class);
                } else {
                    gotoDefaultBill(MsgID, EntityID, KID, SourceID);
                    return;
                }
                break;
            case 874:
                intent.setClass(cxt, MeetingRoomActivity.class);
                break;
            case 2271138:
                intent.setClass(cxt, NewTravelApplyActivity.class);
                break;
            case 2270077:
                intent.setClass(cxt, CheckWorkActivity.class);
                break;
            case 510:
                intent.setClass(cxt, ComplainActivity.class);
                intent.putExtra("Suspended", isSuspend);
                intent.putExtra("checkTipsDialog", true);
                break;
            // These entity IDs share the work-order H5 screen, with BillType 2 and the entity ID
            // as extras.
            case 2276746:
            case 2276159:
            case 2276174:
            case 2276206:
            case 2276231:
            case 2276262:
            case 2276270:
            case 2276539:
            case 2276808:
                intent.setClass(cxt, HousekeeperCommunication.class);
                intent.putExtra("Tital", "工单处理");
                intent.putExtra("EntityID", EntityID);
                intent.putExtra("BillType", 2);
                break;
            case (2275687):
                intent.setClass(cxt, QualificationInfoActivity.class);
                intent.putExtra("ApplyType", 1);
                intent.putExtra("EntityID", 2275687);
                break;
            case (2275689):
                intent.setClass(cxt, QualificationInfoActivity.class);
                intent.putExtra("ApplyType", 2);
                intent.putExtra("EntityID", 2275689);
                break;
            case (2275690):
                intent.setClass(cxt, PublicityInfoActivity.class);
                intent.putExtra("EntityID", 2275690);
                break;
            case (2275700):
                intent.setClass(cxt, TorchInfoActivity.class);
                intent.putExtra("EntityID", 2275700);
                break;
            // Entity 506 also carries the suspended, acceptance and contact-edit flags copied from
            // the tapped item.
            case 506:
                intent.putExtra("IfDownload", 1);
                intent.putExtra("Suspended", suspended);
                intent.putExtra("YanShou", yanShou);  // 标识验收单
                intent.putExtra("CanAlterContact", CanAlterContact);
                intent.putExtra("checkTipsDialog", true);
                intent.setClass(cxt, DispatchInfoActivity.class);
                break;
            case 2274862:
                intent.setClass(cxt, PostRemindActivity.class);
                break;
            case 2274370:
                intent.setClass(cxt, AddPlanCompletionActivity.class);
                break;
            case 2270392://设备保养单
                intent.setClass(cxt, DeviceMaintainActivity.class);
                break;
            case 2270395:
                intent.setClass(cxt, DeviceActivity.class);
                break;
            case 2271944:
                Log.i("MyWorkActivity", "LegacyProject");
                intent.setClass(cxt, LegacyProjectActivity.class);
                break;
            case 2271976:
                intent.setClass(cxt, CheckExamineActivity.class);
                break;
            case 2273018:
                intent.setClass(cxt, UndertakeCheckActivity.class);
                break;
            case 2273125:
                intent.setClass(cxt, DecorateInspectActivity.class);
                break;
            case (2272249):
                intent.setClass(cxt, SendJournalActivity.class);
                break;
            case (2276383):
                if (Config.ApiVersion >= 41111) {
                    intent.setClass(cxt, InspectionProblem.class);
                } else {
                    gotoDefaultBill(MsgID, EntityID, KID, SourceID);
                    return;
                }
                break;
            default:
                gotoDefaultBill(MsgID, EntityID, KID, SourceID);
                return;
        }
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Reads H5workItemInfo, the item stored by the last normal tap. A non-empty H5Link opens it in
     * HousekeeperCommunication with the message ID. Otherwise FlowInfoActivity opens with the
     * lower-case keys msgId, entityId and type, unlike GotoNewBill's MsgID and Type.
     */
    private void gotoDefaultBill(int msgID, int EntityID, int KID, String SourceID) {
        if (!TextUtils.isEmpty(H5workItemInfo.getH5Link())) {
            Intent intent = new Intent();
            intent.setClass(cxt, HousekeeperCommunication.class);
            intent.putExtra("Tital", H5workItemInfo.getSubject());
            intent.putExtra("H5Link", H5workItemInfo.getH5Link());
            intent.putExtra("BillType", 2);
            intent.putExtra("MsgID", msgID);
            startActivityForResult(intent, REQUEST_CODE);
            return;
        }
        Intent intent = new Intent(cxt, FlowInfoActivity.class);
        intent.putExtra("msgId", msgID);
        intent.putExtra("entityId", EntityID);
        intent.putExtra("KID", KID);
        intent.putExtra("SourceID", SourceID);
        intent.putExtra("type", 1);//待办requestcode 为1
        intent.putExtra("IsCommunicate", IsCommunicate);
        intent.putExtra("ReadOnly", ReadOnly);
        intent.putExtra("flag", 0);
        intent.putExtra("checkTipsDialog", true);
        Log.d("通用表单审批", "msgID = " + msgID + ", entityId = " + EntityID);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Posts message 3 to reload from the first page unless a request is running, in which case
        // message 5 only stops the indicators.
        if (this.IsServer) {
            this.handler.sendEmptyMessage(5);
        } else {
            listview.setEnabled(false);
            Log.e("setEnabled", "setEnabled5:false");
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 上拉加载
     */
    public void onLoadMore() {
        // Posts message 4, which keeps mLastID so the next page is appended.
        if (this.IsServer) {
            this.handler.sendEmptyMessage(5);
        } else {
            listview.setEnabled(false);
            Log.e("setEnabled", "setEnabled6:false");
            handler.sendEmptyMessage(4);
        }
    }

    private MyWorkAdapter adapter;

    /**
     * Programmatic reload used after submissions and results. Unlike onRefresh it skips the
     * IsServer check and relies on message 3's isRefresh guard.
     */
    public void refresh() {
        System.out.println("0@@@@@@@@@@@@@@@@@@@@@@");
        isFirstLoading = true;
        listview.setEnabled(false);
        Log.e("setEnabled", "setEnabled4:false");
        handler.sendEmptyMessage(3);
    }

    /**
     * Joins the selected message IDs with commas, so 5 and 9 become 5,9, and forwards them to the
     * chosen employee's user ID. Success posts message 15, and failure posts 16.
     */
    private void submitZhuan(final Employee employee) {
        loading(cxt, "正在处理...");
        String msgID1 = "";
        for (int i = 0; i < msgIDList.size(); i++) {
            if (i < msgIDList.size() - 1) {
                msgID1 = msgID1 + msgIDList.get(i) + ",";
            } else {
                msgID1 = msgID1 + msgIDList.get(i);
            }
        }
        WorkTransmitToUserAsync transAsync = new WorkTransmitToUserAsync(cxt, msgID1, employee.getUserid() + "");
        transAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object result) {
                handler.sendEmptyMessage(15);
            }
        });
        transAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object error) {
                handler.sendEmptyMessage(16);
            }
        });
        transAsync.execute();
    }

    int i;

    /**
     * Processes one selected entry per call, taking whichever key the HashMap iterator yields
     * first, so the order follows the map rather than the list. The entry is stored in position,
     * undeal, msgID and BillID, with ExtendData overriding the entity ID and BillID, and the
     * pre-selection check starts. Messages 9 and 10 remove the entry and call submit again. With
     * none left, batch mode ends, submit_completed is broadcast, the list reloads, and a success
     * alert or the failed bill numbers appear.
     */
    private void submit() {
        mUserList = "";
        htReturn = "";
        Iterator<Integer> batch = batchs.keySet().iterator();
        if (batch.hasNext()) {
            Integer position = batch.next();
            this.position = position;
            this.undeal = batchs.get(position);
            msgID = undeal.getMsgID();
            BillID = undeal.getBillNo();
            Log.i("MyWorkActivity", "submit-msgID = " + msgID);
            String extendData = undeal.getExtendData();
            if (!TextUtils.isEmpty(extendData)) {
                String[] values = extendData.split(",");
                entityId = Integer.parseInt(values[0]);
                BillID = values[1];
                Log.i("MyWorkActivity", "entityId = " + entityId);
                // File-transfer entries (entity 2271904) are also marked read, in parallel with
                // the approval.
                if (entityId == 2271904) {
                    if (!TextUtils.isEmpty(BillID)) {
                        new SetFileViewerReadAsync().execute();
                    }
                }
            }

            WorkFlowBeforeSelectedUser();
        } else {
            isBatch = false;
            Intent intent = new Intent("submit_completed");
            sendBroadcast(intent);
            adapter.clearDataSet();
            adapter.setIsBatch(isBatch);
            globalEntityList.clear();
            refresh(); // 刷新列表
            if (TextUtils.isEmpty(failedBillNo)) {
                alert("处理成功");
            } else {
                showfaildialog("单据:" + failedBillNo + "提交失败");
            }
            failedBillNo = "";
        }
    }

    /**
     * Joins the selected message IDs with commas and ends their flows. Success and failure both
     * alert the server's text, broadcast submit_completed and leave end-flow mode; only success
     * reloads the list.
     */
    private void EndBillsubmit() {
        String msgID = "";
        for (int i = 0; i < msgIDList.size(); i++) {
            if (i < msgIDList.size() - 1) {
                msgID = msgID + msgIDList.get(i) + ",";
            } else {
                msgID = msgID + msgIDList.get(i);
            }
        }
        SubmitMsgFinishedAsync submitasync = new SubmitMsgFinishedAsync(cxt, msgID);
        submitasync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object result) {
                hideLoadingBar();
                alert(result.toString());
                isEndBill =false;
                Intent intent = new Intent("submit_completed");
                sendBroadcast(intent);
                msgIDList.clear();
                adapter.clearDataSet();
                adapter.setisEndBill(isEndBill);
                refresh();
            }
        });

        submitasync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object result) {
                hideLoadingBar();
                alert(result.toString());
                Intent intent = new Intent("submit_completed");
                sendBroadcast(intent);
                isEndBill = false;
                msgIDList.clear();
                adapter.clearDataSet();
                adapter.setisEndBill(isEndBill);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        submitasync.execute();
    }

    /**
     * Shows a non-cancelable single-button dialog whose text scrolls, which suits long failure
     * lists. Its width is 300 dp in pixels, which is 600 on a density-2 screen. The content is
     * added after show(), and only the button dismisses the dialog; errors while building it are
     * printed.
     */
    private void showfaildialog(String msg) {
        final Dialog mDialog;
        try {
            mDialog = new Dialog(cxt,
                    R.style.transparentFrameWindowStyle);
            LayoutInflater inflater = LayoutInflater.from(cxt);
            View loadingView = inflater.inflate(R.layout.one_button_dialog,
                    null);
            TextView tv__content = (TextView) loadingView
                    .findViewById(R.id.tv__content);
            tv__content.setText(msg);
            tv__content.setMovementMethod(ScrollingMovementMethod.getInstance());
            Button bt_ensure = (Button) loadingView
                    .findViewById(R.id.bt_ensure);
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, cxt.getResources().getDisplayMetrics());
            mDialog.show();
            mDialog.addContentView(loadingView, new LinearLayout.LayoutParams(
                    width, LinearLayout.LayoutParams.WRAP_CONTENT));

            mDialog.getWindow().setGravity(Gravity.CENTER);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            bt_ensure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether the current entry needs users chosen before approval. A response with
     * IsSelected true and a UserList posts message 7 with arg1 3, opening the chooser under
     * SELECTEMPLOYEE, while false posts message 8 to approve directly. Empty results, bad JSON or
     * a task failure post message 9, marking the entry failed.
     */
    private void WorkFlowBeforeSelectedUser() {
        loading(cxt, "正在处理...");

        WorkFlowSelectedUserAsync selectedAsync = new WorkFlowSelectedUserAsync(cxt, msgID, entityId);
        selectedAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object result) {
                if (result != null) {
                    String json = result.toString();
                    Log.i("MyWorkActivity", json);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject res = new JSONObject(json);
                            boolean IsSelected = res.getBoolean("IsSelected");
                            if (IsSelected) {
                                Message msgs = handler.obtainMessage();
                                msgs.what = 7;
                                msgs.arg1 = 3;
                                if (json != null) {
                                    msgs.obj = res
                                            .getString("UserList");
                                }

                                handler.sendMessage(msgs);
                            } else {
                                handler.sendEmptyMessage(8);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(9);
                        }
                    } else {
                        handler.sendEmptyMessage(9);
                    }
                } else {
                    handler.sendEmptyMessage(9);
                }
            }
        });

        selectedAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object result) {
                handler.sendEmptyMessage(9);
            }
        });

        selectedAsync.execute();
    }

    /**
     * Approves the current msgID with mUserList, passing 3 and the given entity value to the task;
     * both callers pass 3. Success goes to IsAfterSelectedUser, and a failure that carries a
     * result posts message 9.
     */
    private void Approval(int entityID) {
        String xml = createUndertakeCheckListXml();
        AsyhncApprove asyhncApproveAsync = new AsyhncApprove(cxt, msgID,
                "", "", mUserList, 3, entityID);
        asyhncApproveAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object result) {
                Log.i("MyWorkActivity", "提交成功,是否需要后选人");
                IsAfterSelectedUser(result.toString());
            }
        });

        asyhncApproveAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object result) {
                if (result != null) {
                    MyWorkActivity.this.handler.sendEmptyMessage(9);
                }

            }
        });

        asyhncApproveAsync.execute(true);
    }

    /**
     * Reads IsSelected, id and Return from the approval response. id is stored in mBillID when
     * numeric, and Return in htReturn. IsSelected true leads to the post-approval user lookup,
     * while false posts message 10 to finish the entry. A null result or a missing key posts
     * message 9.
     */
    private void IsAfterSelectedUser(Object result) {
        if (result == null) {
            handler.sendEmptyMessage(9);
        } else {
            try {
                String json = result.toString();
                JSONObject res = new JSONObject(json);
                boolean IsSelected = res.getBoolean("IsSelected");
                try {
                    mBillID = Integer.parseInt(res.getString("id"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                htReturn = res.getString("Return");
                if (IsSelected) {
                    AfterSelectedUser();
                } else {
                    handler.sendEmptyMessage(10);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(9);
            }

        }
    }

    private void AfterSelectedUser() {
        getSelectedUserList();
    }

    //获取后选人
    private void getSelectedUserList() {
        // Fetches candidates for the post-approval step and turns semicolons into commas, so 4;7
        // becomes 4,7, then posts message 11 to open the chooser; failure posts message 9.
        GetWorkFlowAfterSelectedUserListAsync afterUser = new GetWorkFlowAfterSelectedUserListAsync(cxt, htReturn);
        afterUser.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object result) {
                String UserList = "";
                if (result != null) {
                    UserList = result.toString().replace(';', ',');
                }
                Message msgs = handler.obtainMessage();
                msgs.what = 11;
                msgs.obj = UserList;
                handler.sendMessage(msgs);

            }
        });

        afterUser.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object result) {
                handler.sendEmptyMessage(9);
            }
        });

        afterUser.execute();
    }

    /**
     * Sends the post-approval user choice with the bill ID and the Return value. On success an
     * empty mUserList counts the entry as failed through message 9, otherwise message 10 finishes
     * it; a task failure posts 9.
     */
    private void dealSelectedUser(int id) {
        WorkFlowAfterSelectedUserAsync afterSelectedAsync = new WorkFlowAfterSelectedUserAsync(cxt, msgID, entityId, id, mUserList, htReturn);
        afterSelectedAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object result) {
                if (TextUtils.isEmpty(mUserList)) {
                    handler.sendEmptyMessage(9);
                } else {
                    handler.sendEmptyMessage(10);
                }
            }
        });

        afterSelectedAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object result) {
                handler.sendEmptyMessage(9);
            }
        });
        afterSelectedAsync.execute();
    }

    /**
     * Returns a BillInfos XML document with no children.
     */
    public static String createUndertakeCheckListXml() {
        StringBuilder sbr = new StringBuilder();
        sbr.append("<?xml version='1.0' encoding='utf-8'?>");
        sbr.append("<BillInfos>");
        sbr.append("</BillInfos>");
        return sbr.toString();
    }

    /**
     * Key in batchs of the entry being processed; messages 7, 9, 10 and 11 read it.
     */
    private Integer position;

    //获取提醒消息总数初始化app角标数量
    private void setBadgerCount() {
        // Fetches the notification count XML. When it parses, the total is stored as badgerCount,
        // haveNewUndeal is cleared, the launcher badge is set and badgeUpdateTime is recorded. A
        // parse failure changes nothing, and a task failure that carries a message shows it as a
        // toast.
        GetNotiCountAsync async = new GetNotiCountAsync(cxt);
        async.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object result) {
                if (result != null) {
                    NotiCount mNotiCount = null;
                    try {
                        mNotiCount = XmlHelper
                                .deNotiCountSerialize(result.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mNotiCount != null) {
                        int totalCount = mNotiCount.getTotalCount();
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
            public void doEvent(Object obj, Object result) {
                if (result != null) {
                    Toast.makeText(cxt, result.toString(), Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
        async.execute();
    }

    /**
     * Asks for confirmation, then sends DeleteBill with the database number, user ID, message ID
     * and an empty Value. The dialog closes as soon as the request starts. Success removes that
     * item object from the list and alerts, while a failure message is alerted on the UI thread.
     */
    private void deleteItem(final WorkItemInfo item) {

        CommonDialog log = new CommonDialog(cxt, "您确定要删除吗？", "取消", "确定") {

            @Override
            public void onBtnRightClick() {

                HashMap<String, Object> parametValue = new HashMap<String, Object>();
                parametValue.put("DbName", CommonHelper.getConfigSingleStringKey(MyWorkActivity.this, "DbNumber"));
                parametValue.put("UserID", CommonHelper.getConfigSingleIntKey(MyWorkActivity.this,
                        "UserID"));
                parametValue.put("MessageID", item.getMsgID());
                parametValue.put("Value", "");

                SuperGetDataAsync<WorkItemInfo> deleteBillAsync = new SuperGetDataAsync<WorkItemInfo>(
                        MyWorkActivity.this, "DeleteBill",
                        parametValue, WorkItemInfo.class);

                deleteBillAsync.oklistenerSource
                        .addListener(new MyEventListener() {

                            @Override
                            public void doEvent(Object source, Object result) {
                                globalEntityList.remove(item);
                                adapter.notifyDataSetChanged();
                                alert("删除成功");
                            }
                        });

                deleteBillAsync.failListenerSource
                        .addListener(new MyEventListener() {

                            @Override
                            public void doEvent(Object source,
                                                final Object params) {
                                if (params != null) {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            alert(params.toString());
                                        }
                                    });
                                }
                            }
                        });

                deleteBillAsync.execute();
                dismiss();
            }

            @Override
            public void onBtnLeftClick() {
                dismiss();
            }
        };
        log.show();
    }

    // 返回键退出应用
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Treats back-key events other than ACTION_UP as a double-press exit; other keys and the
        // back release go to the default dispatch. Pressing at 0 s shows a toast, and pressing
        // again before 2 s exits; at 2.5 s MyTask has reset first, so the toast shows again. In
        // AAR mode, or with no stored employees, back just finishes this activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() != KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                EmployeeDb employeeDb = new EmployeeDb();
                List<Employee> employees = employeeDb.query();

                DatabaseManager.getInstance().closeDatabase();
                if (SelfInfo.isAAR) {
                    this.finish();
                    return true;
                }
                if (this.first) {
                    if (employees == null || employees.size() == 0) {
                        this.finish();
                        return true;
                    }
                    // With stored employees, exit stops UpdateActiveService, reports the
                    // logged-out state and calls AppExit.
                    UpdateActiveService.isStart = false;
                    Intent intent = new Intent(cxt, UpdateActiveService.class);
                    stopService(intent);
                    updateloginactivestate();
                    AppManager.getAppManager().AppExit(cxt);
                } else {
                    this.first = true;
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
                    timer.schedule(new MyTask(), 2000);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Runs on the Timer thread and only clears the double-back flag.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            MyWorkActivity.this.first = false;
        }

    }

    /**
     * Reads the client ID on a new thread and reports isLogin false through
     * UpdateLoginActiveState; any exception is discarded.
     */
    private void updateloginactivestate() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    SelfInfoDb db = new SelfInfoDb();
                    String clientId = db.getClientID();
                    DatabaseManager.getInstance().closeDatabase();

                    Map<String, Object> parameter = new HashMap<String, Object>();
                    parameter.put("ClientID", clientId);
                    parameter.put("isLogin", false);
                    ServiceHelper.Invoke("UpdateLoginActiveState", parameter,
                            cxt);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Detail screens that return 1 or 2 outside batch mode reload the list from the top and lower
     * the stored badge by one without going below zero, so 3 becomes 2 and 0 stays 0. The hour
     * check since badgeUpdateTime only logs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE
                && (resultCode == 2 || resultCode == 1)) {
            if (!isBatch) {
                selectTop = true;
                refresh();
                int badgerCount = sp.getInt("badgerCount", 0);
                if (badgerCount > 0) {
                    badgerCount--;
                }
                sp.edit().putInt("badgerCount", badgerCount).commit();
                Log.d("badgerCount", "角标数量 = " + badgerCount);
                ShortcutBadger.applyCount(cxt, badgerCount);
                long updateTime = sp.getLong("badgeUpdateTime", 0);
                long time = System.currentTimeMillis();
                if ((time - updateTime) > 3600000L) {
                    Log.i("NotiCount1", "0000000+");
                }
            }
        } else if (requestCode == SELECTEMPLOYEE) {
            // Pre-approval choice: no data marks the entry failed through message 9; otherwise the
            // ids, with semicolons turned into commas, are sent through Approval(3).
            mUserList = "";
            if (data == null) {
                handler.sendEmptyMessage(9);
                return;
            }

            String udcid = data.getStringExtra("id");
            if (!TextUtils.isEmpty(udcid)) {
                udcid = udcid.replace(';', ',');
                mUserList = udcid;
            }

            loading(cxt, "正在处理...");
            Approval(3);
        } else if (requestCode == AFTERSELECTEMPLOYEE) {
            // Post-approval choice: no data still proceeds, with an empty list that
            // dealSelectedUser then counts as a failure.
            mUserList = "";
            if (data != null) {
                String udcid = data.getStringExtra("id");
                if (!TextUtils.isEmpty(udcid)) {
                    udcid = udcid.replace(';', ',');
                    mUserList = udcid;
                }
            }

            loading(cxt, "正在处理...");
            dealSelectedUser(mBillID);
        } else if (requestCode == SELECTED_RESPONSOR) {
            // Forward target: no data cancels forward mode, and a returned employee starts
            // submitZhuan.
            if (data == null) {
                hideLoadingBar();
                alert("没有选择用户");
                sendBroadcast(new Intent("submit_completed"));
                isZhuan = false;
                msgIDList.clear();
                adapter.clearDataSet();
                adapter.setisZhuan(isZhuan);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Employee employee = (Employee) data.getSerializableExtra("employee");

                if (employee != null) {
                    submitZhuan(employee);
                }
            }
        }
    }

    /**
     * Main-thread dispatcher for every list and batch step. Codes: 3 refresh, 4 load more, 5 stop
     * indicators, 6 load failed, 7 pre-approval chooser, 8 approve directly, 9 entry failed, 10
     * entry done, 11 post-approval chooser, 15 and 16 forward result. 0 shows loaded data, 1
     * rebuilds the adapter, and any other code only stops the indicators and re-enables the list.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Resetting mLastID to 0 makes the ok listener replace the list rather than append to
            // it.
            if (msg.what == 3) {
                if (!isRefresh) {
                    mLastID = 0;
                    isRefresh = true;
                    getServerData();
                } else if (isRefresh) {
                    listview.stopRefresh();
                }
            } else if (msg.what == 4) {
                // Keeps mLastID, so the next page starts after the last loaded item.
                if (!isUp) {
                    mStartIndex++;
                    isUp = true;
                    getServerData();
                } else if (isUp) {
                    listview.stopLoadMore();
                }
            } else if (msg.what == 5) {
                listview.stopRefresh();
                isRefresh = false;
                listview.stopLoadMore();
                isUp = false;
            } else if (msg.what == 6) {
                // Load failure: toasts the error, hides the placeholder text, stops whichever
                // indicator is active and re-enables the list.
                if (msg.obj != null) {
                    Toast.makeText(cxt, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                hideLoadingText();
                if (isUp) {
                    listview.stopLoadMore();
                    isUp = false;
                }

                if (isRefresh) {
                    listview.stopRefresh();
                    isRefresh = false;
                }

                listview.setEnabled(true);
                Log.e("setEnabled", "setEnabled1:true");
            } else if (msg.what == 7) {
                // arg1 carries the request code (3 here), and the selection screen receives the
                // entry's type, its item and any server key list.
                hideLoadingBar();
                String obj = "";
                if (msg.obj != null) {
                    obj = msg.obj.toString();
                }
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBatch", true);
                bundle.putString("param", "more");
                bundle.putString("title", "选择职员");
                bundle.putString("undeal_type", types.get(position));
                if (!TextUtils.isEmpty(obj)) {
                    bundle.putString("key", obj);
                }
                bundle.putSerializable("WorkItemInfo",
                        workItemInfos.get(position));
                intent.putExtras(bundle);
                startActivityForResult(intent, msg.arg1);
            } else if (msg.what == 8) {
                Approval(3);
            } else if (msg.what == 9) {
                // Records the entry's first content item as name then value, so a name of No: and
                // a value of B12 append No:B12, then removes the entry and continues with submit.
                WorkItemInfo workItemInfo = workItemInfos.get(position);
                ContentItem contentItem = (ContentItem) workItemInfo.getItems()
                        .get(0);
                String billNo = contentItem.getValue();
                String isEntityID = contentItem.getName();
                failedBillNo = failedBillNo + isEntityID + billNo + ",";
                batchs.remove(position);
                types.remove(position);
                workItemInfos.remove(position);
                submit();
            } else if (msg.what == 10) {
                // Entry finished: removes it from all three maps and moves on to the next.
                batchs.remove(position);
                types.remove(position);
                workItemInfos.remove(position);
                submit();
            } else if (msg.what == 11) {
                // The aftersubmit flag is set only when the candidate list is non-empty.
                String obj = "";
                if (msg.obj != null) {
                    obj = msg.obj.toString();
                }
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBatch", true);
                bundle.putString("param", "more");
                bundle.putString("title", "选择职员");
                bundle.putString("undeal_type", types.get(position));
                if (!TextUtils.isEmpty(obj)) {
                    bundle.putString("key", obj);
                    bundle.putBoolean("aftersubmit", true);
                }
                bundle.putSerializable("WorkItemInfo",
                        workItemInfos.get(position));
                intent.putExtras(bundle);
                startActivityForResult(intent, AFTERSELECTEMPLOYEE);
            } else if (msg.what == 15) {
                // Forward success leaves forward mode, clears the selections and the list, then
                // reloads.
                Intent intent = new Intent("submit_completed");
                MyWorkActivity.this.sendBroadcast(intent);
                hideLoadingBar();
                isZhuan = false;
                msgIDList.clear();
                adapter.clearDataSet();
                adapter.setisZhuan(isZhuan);
                globalEntityList.clear();
                refresh();
                alert("转发成功");

            } else if (msg.what == 16) {
                // Forward failure leaves forward mode and keeps the current list.
                hideLoadingBar();
                alert("转发失败");
                Intent intent = new Intent("submit_completed");
                MyWorkActivity.this.sendBroadcast(intent);
                isZhuan = false;
                msgIDList.clear();
                adapter.clearDataSet();
                adapter.setisZhuan(isZhuan);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            } else {
                // Codes 0, 1 and any unlisted code hide the loaders and stop the indicators before
                // their own work.
                hideLoadingText();
                hideLoadingBar();
                if (isUp) {
                    listview.stopLoadMore();
                    isUp = false;
                }

                if (isRefresh) {
                    listview.stopRefresh();
                    isRefresh = false;
                }

                // Message 0 updates each tip banner from its static summary, then the list.
                if (msg.what == 0) {
                    try {
                        // 设备检测
                        if (newScanBill != null && newScanBill.getCount() > 0) {
                            rl_scan_tip.setVisibility(View.VISIBLE);
                            tv_scan_tip.setText("您有" + newScanBill.getCount()
                                    + "条巡检任务，点击去巡检");
                        } else {
                            rl_scan_tip.setVisibility(View.GONE);
                        }

                        if (epuipMentPlan != null && epuipMentPlan.getCount() > 0) {
                            rl_MentPlan_tip.setVisibility(View.VISIBLE);
                            tv_MentPlan_tip.setText("您有" + epuipMentPlan.getCount()
                                    + "条设备保养任务，点击去保养");
                            // On ApiVersion below 40902, material data is downloaded when function
                            // authority 792 is not granted; a failed authority check does nothing.
                            if (Config.ApiVersion < 40902) {
                                // 设备保养盘点需要更新物品数据
                                AuthorityManager.getFunctionAuthority(792, new AuthorityManager.OnGetAuthorityCode() {
                                    @Override
                                    public void onSuccess(boolean authority) {
                                        if (!authority) {
                                            try {
                                                new NeedDataSync(cxt).downloadMater(cxt);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }


                                    }

                                    @Override
                                    public void onFail(String message) {

                                    }
                                });
                            }

                        } else {
                            rl_MentPlan_tip.setVisibility(View.GONE);
                        }

                        if (equipmentsExpire != null && equipmentsExpire.getCount() > 0) {
                            mcvExpiredEquipment.setVisibility(View.VISIBLE);
                            mcvExpiredEquipment
                                    .setLabel("有" + equipmentsExpire.getCount() + "个已到期或将到期的设备，点击去查看");
                        } else {
                            mcvExpiredEquipment.setVisibility(View.GONE);
                        }

                        if (scanUnusual != null && scanUnusual.getCount() > 0) {
                            mcvAnomalousInspection.setVisibility(View.VISIBLE);
                            mcvAnomalousInspection
                                    .setLabel("有" + scanUnusual.getCount() + "条巡检异常预警，点击去查看");
                        } else {
                            mcvAnomalousInspection.setVisibility(View.GONE);
                        }

                        // 品质待办
                        if (mQtyIspTask != null) {
                            mcvQualityToDoTask.setVisibility(View.VISIBLE);
                            // The label reflects which counts are positive: a wait count of 2 with
                            // a claim count of 0 reads as 2 pending, and both zero hide the
                            // banner.
                            if (mQtyIspTask.getWaitCount() > 0 && mQtyIspTask.getClaimCount() > 0) {
                                mcvQualityToDoTask.setLabel("您有" + mQtyIspTask.getWaitCount() + "条待处理、" +
                                        mQtyIspTask.getClaimCount() + "条待认领品质任务");
                            } else if (mQtyIspTask.getWaitCount() > 0) {
                                mcvQualityToDoTask.setLabel("您有" + mQtyIspTask.getWaitCount() + "条待处理品质任务");
                            } else if (mQtyIspTask.getClaimCount() > 0) {
                                mcvQualityToDoTask.setLabel("您有" + mQtyIspTask.getClaimCount() + "条待认领品质任务");
                            } else {
                                mcvQualityToDoTask.setVisibility(View.GONE);
                            }
                        } else {
                            mcvQualityToDoTask.setVisibility(View.GONE);
                        }

                        int size = 0;
                        if (globalEntityList != null && globalEntityList.size() > 0) {

                            // The adapter is created on the first non-empty result and only
                            // notified after that.
                            if (adapter == null) {
                                adapter = new MyWorkAdapter(
                                        cxt, UNDEAL_FLAG,
                                        globalEntityList);
                                listview.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            size = globalEntityList.size();

                        }

                        // An empty list shows the no-data text in the placeholder.
                        if (size == 0) {
                            if (mLoading != null) {
                                mLoading.setVisibility(View.VISIBLE);
                                mLoading.setText("没有找到数据！");
                            }

                        }

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        // selectTop is consumed here whether or not the list is empty.
                        if (selectTop) {
                            listview.setSelection(0);
                        }

                        selectTop = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 1) {
                    // Message 1 rebuilds the adapter on the current list.
                    adapter = new MyWorkAdapter(
                            cxt, UNDEAL_FLAG,
                            globalEntityList);
                    listview.setAdapter(adapter);
                }
                listview.setEnabled(true);
                Log.e("setEnabled", "setEnabled2:true");
            }
        }

    };

    /**
     * Clears IsServer and, when an error is supplied, posts it as message 6.
     */
    private MyEventListener failListenerSource = new MyEventListener() {

        @Override
        public void doEvent(Object obj, Object error) {
            IsServer = false;
            if (error != null) {
                Message msg = handler.obtainMessage();
                msg.obj = error;
                msg.what = 6;
                MyWorkActivity.this.handler.sendMessage(msg);
            }

        }
    };

    /**
     * Clears IsServer, and a null result posts message 6. Otherwise a first-page load (mLastID 0)
     * replaces the list and resets mStartIndex, results are appended, and message 0 is sent before
     * mLastID advances to the last item's ID. For an empty page message 0 still goes out, the
     * last-item lookup throws and is caught, and mLastID is unchanged.
     */
    private MyEventListener OkListenerSource = new MyEventListener() {

        @Override
        public void doEvent(Object sender, Object result) {
            IsServer = false;
            Message msg = handler.obtainMessage();
            if (result != null) {
                List<WorkItemInfo> workItemInfos = null;
                try {
                    if (mLastID == 0) {
                        globalEntityList.clear();
                        mStartIndex = 0;
                    }
                    workItemInfos = (List<WorkItemInfo>) result;
                    globalEntityList.addAll(workItemInfos);
                    msg.what = 0;
                    msg.arg1 = workItemInfos.size();
                    handler.sendMessage(msg);
                    mLastID = workItemInfos.get(
                            workItemInfos.size() - 1).getLastID();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                msg.what = 6;
                handler.sendMessage(msg);
            }

        }
    };

    /**
     * Unregisters the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mMyBroadCast);
        super.onDestroy();
    }

    /**
     * Turns broadcasts into mode changes and submissions. Entering a mode with an empty list
     * alerts and broadcasts submit_completed.
     */
    private class MyBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reload requests are ignored while batch mode is on, and otherwise reload scrolled to
            // the top.
            if ("mywork".equals(action)) {
                if (!isBatch) {
                    selectTop = true;
                    refresh();
                }

            } else if ("change_head_complete".equals(action)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if ("isBatch".equals(action)) {
                isBatch = true;
                if (adapter != null) {
                    adapter.setIsBatch(isBatch);
                    adapter.notifyDataSetChanged();
                }
                if (globalEntityList == null || globalEntityList.size() == 0) {
                    alert("没有可以审批的单据");
                    Intent alertintent = new Intent("submit_completed");
                    sendBroadcast(alertintent);
                }
            } else if ("isZhuan".equals(action)) {
                isZhuan = true;
                msgIDList.clear();
                if (adapter != null) {
                    adapter.setisZhuan(isZhuan);
                    adapter.notifyDataSetChanged();
                }
                if (globalEntityList == null || globalEntityList.size() == 0) {
                    alert("没有可以转发的单据");
                    Intent alertintent = new Intent("submit_completed");
                    sendBroadcast(alertintent);
                }

            } else if ("isEndBill".equals(action)) {
                isEndBill = true;
                msgIDList.clear();
                if (adapter != null) {
                    adapter.setisEndBill(isEndBill);
                    adapter.notifyDataSetChanged();
                }
                if (globalEntityList == null || globalEntityList.size() == 0) {
                    alert("没有可以完结流程的单据");
                    Intent alertintent = new Intent("submit_completed");
                    sendBroadcast(alertintent);
                }
            } else if ("batch_cancel".equals(action)) {
                // Cancelling clears every mode and all selections, in both the activity and the
                // adapter.
                isBatch = false;
                isZhuan = false;
                isEndBill = false;
                msgIDList.clear();
                batchs.clear();
                types.clear();
                workItemInfos.clear();
                if (adapter != null) {
                    adapter.clearDataSet();
                    adapter.setIsBatch(isBatch);
                    adapter.setisZhuan(isZhuan);
                    adapter.setisEndBill(isEndBill);
                    adapter.notifyDataSetChanged();
                }

            } else if ("batch_submit".equals(action)) {
                // With no selection, not_select_bill is broadcast; otherwise batch approval starts
                // with submit.
                if (batchs.size() == 0 && workItemInfos.size() == 0) {
                    alert("请选择需要审批的单据");
                    Intent mintent = new Intent("not_select_bill");
                    sendBroadcast(mintent);
                } else {

                    loading(cxt, "正在处理...");
                    submit();
                }
            } else if ("Zhuan_submit".equals(action)) {
                // With transfer-org permission, the chooser opens after a key list is fetched, and
                // if that fetch fails it opens without one. Without permission it opens directly.
                // The pick comes back under SELECTED_RESPONSOR.
                if (msgIDList.size() == 0) {
                    alert("请选择需要转发的单据");
                    Intent zhuanintent = new Intent("not_select_Zhuanbill");
                    sendBroadcast(zhuanintent);
                } else {
                    if (CommonUtils.IsBillTransferOrgRight) {
                        loading(cxt, "正在处理...");
                        GetWorkTransmitSelectUsersAsync async = new GetWorkTransmitSelectUsersAsync(
                                cxt);
                        async.OkListenerSource.addListener(new MyEventListener() {

                            @Override
                            public void doEvent(Object obj, Object result) {
                                hideLoadingBar();
                                Intent intent = new Intent(cxt,
                                        WorkerSelectActivity.class);
                                intent.putExtra("param", "more");
                                intent.putExtra("title", "选择用户");
                                intent.putExtra("select", "1");
                                if (!TextUtils.isEmpty(result.toString())) {
                                    intent.putExtra("key", result.toString());
                                }
                                startActivityForResult(intent, SELECTED_RESPONSOR);
                            }
                        });

                        async.FailedListenerSource
                                .addListener(new MyEventListener() {

                                    @Override
                                    public void doEvent(Object obj, Object result) {
                                        hideLoadingBar();
                                        Intent intent = new Intent(cxt,
                                                WorkerSelectActivity.class);
                                        intent.putExtra("param", "more");
                                        intent.putExtra("title", "选择用户");
                                        intent.putExtra("select", "1");
                                        startActivityForResult(intent, SELECTED_RESPONSOR);
                                    }
                                });
                        async.execute();
                    } else {
                        intent = new Intent(cxt, WorkerSelectActivity.class);
                        intent.putExtra("param", "more");
                        intent.putExtra("title", "选择用户");
                        intent.putExtra("select", "1");
                        startActivityForResult(intent, SELECTED_RESPONSOR);
                    }

                }
            } else if ("EndBill_submit".equals(action)) {
                // With no selection, not_select_EndBill is broadcast; otherwise EndBillsubmit
                // runs.
                if (msgIDList.size() == 0) {
                    alert("请选择需要完结流程的单据");
                    Intent zhuanintent = new Intent("not_select_EndBill");
                    sendBroadcast(zhuanintent);
                } else {
                    loading(cxt, "正在处理...");
                    EndBillsubmit();
                }
            }

        }

    }

    /**
     * Marks the current file-transfer bill, with BillID parsed as an int, as read by the stored
     * employee through SetFileViewerRead. A parser error or a null result sends an error message;
     * onPostExecute parses the response and does nothing with a null result.
     */
    private class SetFileViewerReadAsync extends AsyncTask<String, Void, SoapObject> {

        /**
         * Holds the exception message from a generic failure for the error report.
         */
        private String msg;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected SoapObject doInBackground(String... params) {
            SoapObject soapObject = null;
            Map<String, Object> parameterValues = new HashMap<>();
            parameterValues.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            parameterValues.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
            parameterValues.put("FileTransId", Integer.parseInt(BillID));
            parameterValues.put("EmployeeId", CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID));

            try {
                soapObject = ServiceHelper.Invoke("SetFileViewerRead",
                        parameterValues, cxt);

            } catch (XmlPullParserException e) {
                sendErrorMsg("无法登陆服务器，服务器异常");
            } catch (Exception e) {
                msg = e.getMessage();
            }

            if (soapObject == null) {
                sendErrorMsg(msg);
            }

            return soapObject;
        }

        @Override
        protected void onPostExecute(SoapObject result) {

            if (result == null) {
                return;
            }

            String rsp = result.getProperty(0).toString();
            if (!TextUtils.isEmpty(rsp)) {
                try {
                    XmlHelper.deResponseResultSerialize(rsp).isSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
