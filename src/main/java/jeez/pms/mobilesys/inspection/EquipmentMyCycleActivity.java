/*
 * Shows the signed-in user's inspection tasks in a pull-to-refresh list and lets the user start,
 * cache or reassign them; tasks come page by page from the server when online, or from the local
 * InspectionDb when offline. getserverdata, getCycleserverdata and getbufferCycleserverdata start
 * background tasks. Their listeners clear IsLoading and post numbered messages to the handler,
 * which stores bills, updates the list and opens the next screen on the main thread. ClaimList is
 * the shared list that NewListAdapter shows. mEquipmentBill holds the bill last tapped,
 * long-pressed or being cached, and later scan and assignment results read it. Scanner and staff
 * pickers are started through getParent(), and their results come back through
 * handleActivityResult.
 */
package jeez.pms.mobilesys.inspection;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.Zxing.CaptureActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jeez.pms.asynctask.DownloadInspectionScanBillsAsync;
import jeez.pms.asynctask.GetEquipScanInfoByBillIDsAsync;
import jeez.pms.asynctask.inspection.AssignInspectionAsync;
import jeez.pms.bean.BillPeriodType;
import jeez.pms.bean.BillPeriodTypes;
import jeez.pms.bean.Employee;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionContentModel;
import jeez.pms.bean.InspectionUser;
import jeez.pms.bean.Point;
import jeez.pms.bean.PointItemViewModel;
import jeez.pms.bean.Points;
import jeez.pms.bean.PreviewTask;
import jeez.pms.bean.ScanTask;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.bus.PageStateMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.slipbutton.OnChangedListener;
import jeez.pms.slipbutton.SlipButton;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.widget.DateRangeDialog;
import jeez.pms.view.widget.TabMoreDialog;
import jeez.pms.view.widget.bean.TabMoreItem;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the XListView listener: pull-down calls onRefresh, which restarts paging at MinID 0, and
 * pull-up calls onLoadMore, which continues from the current MinID.
 */
public class EquipmentMyCycleActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Whole days from today to the chosen due date, sent to DownloadInspectionScanBillsAsync. It
     * is static, so every instance shares it. onCreate resets it to 0, downloadClick sets it to 0
     * when CommonUtils.ScanBillDateSet is 2, and selectEndDateDialog puts it back to 0 instead of
     * keeping a negative value.
     */
    public static int Days;
    private final int REQUESTCODE = 0;
    private final int DATE_DIALOG = 1;
    public static final String EXTRA_UNUSUAL = "EXTRA_UNUSUAL";
    /**
     * Request codes for activities started through getParent(); the parent delivers the results,
     * and handleActivityResult tells the pickers apart by these values.
     */
    private static final int REQUEST_CODE_ASSIGN_STAFF = 1001;
    private static final int REQUEST_CODE_SINGLE_ASSIGN_STAFF = 1002;
    private static final int REQUEST_CODE_SCAN = 1003;
    private static final int PAGESIZE = 1;
    /**
     * Handler codes for assignment results. They are kept outside the literal cases 1 to 8 that
     * the loading code uses, so the switch in handler never confuses the two.
     */
    private static final int HANDLER_ASSIGN_SUCCESS = 101;
    private static final int HANDLER_ASSIGN_FAIL = 400;

    private Context mContext;
    /**
     * The bill the user last acted on. Row clicks, the context menu and handler case 8 set it. The
     * scan result, assignInspection, isConnectClickItem and handler cases 6 and 7 read it later,
     * so the value can change between starting a request and handling its result.
     */
    private EquipmentBill mEquipmentBill;
    private boolean mIsStop = false;
    /**
     * When true, initView hides the list, download and offline controls, and the flag travels as
     * EXTRA_UNUSUAL to every inspection screen opened from here.
     */
    private boolean unusual = false; //巡检异常
    private TextView tView;
    private XListView lv_messagelist;
    private NewListAdapter adapter;

    private Button btnList;
    private Button btnStop;
    private Button btn_downloadInspection;
    private Button btn_downloadInspectionCycle;
    private Button btnExit;
    private ImageButton bt_back;
    private RelativeLayout rlTitle;
    private RelativeLayout rlOffLine;
    private LinearLayout llDownload;
    /**
     * Static preferences file "Config", reassigned in each onCreate. It holds the "Inspect"
     * offline switch, "isSaveCamera" and the saved "SP_INSPECTION_TASK" day count.
     */
    public static SharedPreferences sp;

    private boolean isUnderLine;    //是否处于离线状态
    private SlipButton slipButton;

    /**
     * Backing list for NewListAdapter. The adapter keeps this same reference, so the code changes
     * the list in place with clear and addAll instead of replacing it, and bindList only needs
     * notifyDataSetChanged. Cycle bills (ScanType 1) and line bills are listed together.
     */
    private List<EquipmentBill> ClaimList = new ArrayList<EquipmentBill>();
    /**
     * CycleItemList holds the bills fetched when one cycle node is opened (handler case 6).
     * CycleItemListbuffer holds the same kind of result for the caching pass (case 7). Keeping
     * them apart stops a caching step from overwriting a node the user is opening.
     */
    private List<EquipmentBill> CycleItemList = new ArrayList<EquipmentBill>();
    private List<EquipmentBill> CycleItemListbuffer = new ArrayList<EquipmentBill>();
    /**
     * Rebuilt by cases 6 and 7, saved per node in InspectionDb, and passed to
     * InspectionPointItemCycleActivity as "PeriodTypeList".
     */
    private List<BillPeriodType> BillPeriodTypeList = new ArrayList<BillPeriodType>();
    private boolean fromInspectionLine;
    private int UserID;
    /**
     * Paging cursor. 0 means the first page. After each non-empty page it becomes the MaxID of the
     * last bill received, and the next DownloadInspectionScanBillsAsync call sends it.
     */
    private int MinID = 0;
    /**
     * Last code returned by CaptureActivity. It is compared with mEquipmentBill.getScanCode()
     * before a cycle node is opened.
     */
    private String ScanCode = "";
    /**
     * Set by getCurrentItemID to the first unchecked item of a bill. It is not reset between
     * bills.
     */
    private int currentItemID = 0;
    /**
     * 缓存任务时当前处理的单据位置
     */
    private int BillPosition = 0;
    private int width;
    /**
     * Guards against overlapping server requests. It is set before a request starts and cleared by
     * every ok and fail listener, and also on the offline and no-network early returns. While it
     * is true, onRefresh, onLoadMore and the fetch methods do nothing.
     */
    private boolean IsLoading = false;
    /**
     * When true, the next "EquipmentMyRefresh" broadcast is skipped once and the flag is cleared.
     */
    private boolean IsScanCoding = false;
    private boolean IsScanBillReadOnly = false; //节点扫描，是否查看详情
    /**
     * 开始终止时间
     */
    private String startTime, endTime;


    /**
     * Main-thread dispatcher for background results, chosen by msg.what. 1 alerts, 2 hides the
     * bar, 3 means no data, 4 means failure, 5 means a page was loaded, 6 opens a cycle node, 7
     * caches one node, 8 starts caching the next bill, and 101 and 400 carry assignment results.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only shows an alert when the sender attached text; the loading bar is hidden
                    // either way.
                    if (null != msg.obj) {
                        alert(msg.obj.toString());
                    }
                    hideLoadingBar();
                    break;
                case HANDLER_ASSIGN_SUCCESS:
                    hideLoadingBar();
                    // The success text is the async result, or the default success message when
                    // that result was null. onRefresh reloads the list from page one so the
                    // assigned bill shows its new state.
                    String assignsuccess = (String) msg.obj;
                    if (assignsuccess != null) {
                        onRefresh();
                        alert(assignsuccess);
                    }
                    break;
                case HANDLER_ASSIGN_FAIL:
                    hideLoadingBar();
                    String assignFail = (String) msg.obj;
                    // The plain failure text is the default the fail listener uses when it got no
                    // detail, so it gets a short alert. Any other message is server detail and is
                    // shown in a dialog titled with the failure text.
                    if ("指派失败".equals(assignFail)) {
                        alert(assignFail);
                    } else {
                        new AlertDialog.Builder(EquipmentMyCycleActivity.this.mContext)
                                .setTitle("指派失败")
                                .setMessage(assignFail)
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                    break;
                case 2:
                    hideLoadingBar();
                    break;
                // Posted when a request returns no bills. The list is hidden and the empty text
                // shown only on the first page (MinID 0) with nothing listed, so an empty later
                // page keeps the rows already shown.
                case 3:     //无数据时执行
                    if (EquipmentCycleActivity.ShowAssign) {
                        if (EquipmentCycleActivity.currIndex == 2) {

                        }
                    } else {
                        if (EquipmentCycleActivity.currIndex == 1) {

                        }
                    }
                    hideLoadingBar();
                    if (MinID == 0 && ClaimList.size() == 0) {
                        lv_messagelist.setEnabled(false);
                        lv_messagelist.setVisibility(View.GONE);
                        loadingText(mContext, "没有数据");
                    }
                    break;
                case 4:
                    // The failure alert appears only when this page is the visible tab: index 2
                    // when the assign tab exists, otherwise index 1. This is the same rule that
                    // decides whether getserverdata shows the loading bar.
                    if (EquipmentCycleActivity.ShowAssign) {
                        if (EquipmentCycleActivity.currIndex == 2) {
                            alert(msg.obj.toString());
                        }
                    } else {
                        if (EquipmentCycleActivity.currIndex == 1) {
                            alert(msg.obj.toString());
                        }
                    }
                    hideLoadingBar();
                    if (MinID == 0 && ClaimList.size() == 0) {
                        lv_messagelist.setEnabled(false);
                        lv_messagelist.setVisibility(View.GONE);
                        loadingText(mContext, "没有数据");
                    }
                    break;
                case 5:
                    hideLoadingBar();
                    hideLoadingText();
                    // A page arrives here after callbacklistener has already added it to ClaimList
                    // and written it to InspectionDb. The list is redrawn, then the point list of
                    // any bill with more than 500 points is cleared in memory only.
                    bindList();
                    //清空点位过多的巡检点位数据
                    for (EquipmentBill temp : ClaimList) {

                        if (null != temp && null != temp.getPoints() && null != temp.getPoints().getPoint() && temp.getPoints().getPoint().size() > 500) {
                            temp.getPoints().getPoint().clear();
                        }
                    }
                    lv_messagelist.setEnabled(true);
                    lv_messagelist.setVisibility(View.VISIBLE);
                    break;
                // Opens a cycle node while online. Each ID in the bill's comma-separated
                // ScanBillIds is matched against the fetched CycleItemList to build one
                // BillPeriodType per match, in ScanBillIds order. For example, "12,15" with
                // fetched bills 12, 15 and 20 gives two entries, for 12 and then 15.
                case 6: //自动存储
                    hideLoadingBar();
                    try {
                        InspectionDb db = new InspectionDb(mContext);
                        BillPeriodTypeList.clear();
                        List<InspectionUser> iuList = new ArrayList<InspectionUser>();
                        // A part that is not a number, such as the empty part after a trailing
                        // comma, makes Integer.valueOf throw. The catch below then closes the
                        // database, and no screen opens.
                        for (String temp : mEquipmentBill.getScanBillIds().toString().split(",")) {
                            for (EquipmentBill eb : CycleItemList) {
                                if (Integer.valueOf(temp) == eb.getBillID()) {
                                    BillPeriodType type = new BillPeriodType();
                                    type.setPeriodType(eb.getPeriodType());
                                    type.setScanBillId(eb.getBillID());
                                    // House values are copied from the first point only when the
                                    // bill has at least one point; otherwise the type keeps its
                                    // defaults.
                                    if (eb.getPoints() != null && eb.getPoints().getPoint() != null && eb.getPoints().getPoint().size() > 0) {
                                        type.setHouse(eb.getPoints().getPoint().get(0).getHouseID());
                                        type.setHouseID(eb.getPoints().getPoint().get(0).getHouse());
                                    }

                                    BillPeriodTypeList.add(type);
                                }
                            }
                        }

                        BillPeriodTypes periodTypes = new BillPeriodTypes();
                        periodTypes.setTypeLists(BillPeriodTypeList);
                        // The period list is stored under the node's ScanPointID and ScanPeriod.
                        // isConnectClickItem later reads this stored list to open the node while
                        // offline.
                        db.updateCyclePeriodTypeList(mEquipmentBill.getScanPointID(), mEquipmentBill.getScanPeriod(), periodTypes);
                        for (EquipmentBill item : CycleItemList) {
                            // Bills with unsubmitted local inspection content are skipped. This
                            // keeps the delete-then-insert below from replacing work that has not
                            // been uploaded yet.
                            if (!db.hasUnsubmitInspectionContent(item.getBillID())) {
                                InspectionUser user = new InspectionUser();
                                user.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                                user.setScanBillID(item.getBillID());
                                iuList.add(user);
                                item.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                                db.deleteInspectionBillInfo(String.valueOf(item.getBillID()));
                                db.insertInspectionBill(item);
                            }
                        }

                        db.insertInspcetionUser(iuList);
                        // Closed before the next screen starts; the catch closes it too, so both
                        // outcomes release the shared database.
                        DatabaseManager.getInstance().closeDatabase();

                        // Called for its database work on the bill's first unchecked item;
                        // currentItemID itself is not put into this bundle.
                        getCurrentItemID(mEquipmentBill.getBillID());
                        Intent intent = new Intent(getApplicationContext(), InspectionPointItemCycleActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("EquipmentBill", mEquipmentBill);
                        bundle.putSerializable("PeriodTypeList", (Serializable) BillPeriodTypeList);
                        bundle.putBoolean("isStop", false);
                        bundle.putBoolean("IsScanBillReadOnly", IsScanBillReadOnly);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Cleared each time a cycle screen is opened from here; isConnectClickItem
                        // does the same.
                        EquipmentCycleActivity.IsSubmintInspectionCycle = false;
                    } catch (Exception e) {
                        DatabaseManager.getInstance().closeDatabase();
                        e.printStackTrace();
                    }
                    break;
                // One step of the caching chain. It stores the node's bills exactly as case 6
                // does, but from CycleItemListbuffer and without opening a screen, then moves to
                // the next bill. For example, with three listed bills, positions 0, 1 and 2 are
                // handled; after the third, BillPosition is 3, so the success alert shows and the
                // bar hides.
                case 7: //自动存储
                    try {
                        InspectionDb db = new InspectionDb(mContext);
                        BillPeriodTypeList.clear();
                        List<InspectionUser> iuList = new ArrayList<InspectionUser>();

                        for (String temp : mEquipmentBill.getScanBillIds().toString().split(",")) {
                            for (EquipmentBill eb : CycleItemListbuffer) {
                                if (Integer.valueOf(temp) == eb.getBillID()) {
                                    BillPeriodType type = new BillPeriodType();
                                    type.setPeriodType(eb.getPeriodType());
                                    type.setScanBillId(eb.getBillID());
                                    if (eb.getPoints() != null && eb.getPoints().getPoint() != null && eb.getPoints().getPoint().size() > 0) {
                                        type.setHouse(eb.getPoints().getPoint().get(0).getHouseID());
                                        type.setHouseID(eb.getPoints().getPoint().get(0).getHouse());
                                    }

                                    BillPeriodTypeList.add(type);
                                }
                            }
                        }

                        BillPeriodTypes periodTypes = new BillPeriodTypes();
                        periodTypes.setTypeLists(BillPeriodTypeList);
                        db.updateCyclePeriodTypeList(mEquipmentBill.getScanPointID(), mEquipmentBill.getScanPeriod(), periodTypes);
                        for (EquipmentBill item : CycleItemListbuffer) {
                            if (!db.hasUnsubmitInspectionContent(item.getBillID())) {
                                InspectionUser user = new InspectionUser();
                                user.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                                user.setScanBillID(item.getBillID());
                                iuList.add(user);
                                item.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                                db.deleteInspectionBillInfo(String.valueOf(item.getBillID()));
                                db.insertInspectionBill(item);
                            }
                        }

                        db.insertInspcetionUser(iuList);
                        DatabaseManager.getInstance().closeDatabase();

                        // Advanced only after the database work finishes. If it throws, the catch
                        // closes the database and the chain stops at this bill.
                        BillPosition++;
                        if (BillPosition < ClaimList.size()) {
                            handler.sendEmptyMessage(8);
                        } else {
                            if (BillPosition != 0) {
                                alert("缓存成功");
                            }
                            hideLoadingBar();
                        }
                    } catch (Exception e) {
                        DatabaseManager.getInstance().closeDatabase();
                        e.printStackTrace();
                    }


                    break;
                // Caches ClaimList[BillPosition]. A ScanType 1 bill becomes mEquipmentBill and its
                // ScanBillIds are fetched, and the chain continues in case 7. Any other type ends
                // the chain, so caching stops at the first bill that is not a cycle bill. The
                // tab-menu item "缓存任务" starts the chain at position 0.
                case 8:
                    if (ClaimList.size() == 0) {
                        alert("没有缓存任务");
                        return;
                    }
                    if (ClaimList.get(BillPosition).getScanType() == 1) {
                        mEquipmentBill = ClaimList.get(BillPosition);
                        // If a request is already running, getbufferCycleserverdata returns at
                        // once and nothing posts 7 or 8 again, so the chain ends here.
                        getbufferCycleserverdata(mEquipmentBill.getScanBillIds());
                    } else {
                        if (BillPosition != 0) {
                            alert("缓存成功");
                        }
                        hideLoadingBar();
                    }
                    break;
            }
        }
    };

    /**
     * mContext and sp are set before initView and the receiver, which both use them.
     * isXunjianReaasign is restored before initView because initView reads it to choose the
     * context menu and the list-button icon. UserID is read once here for the offline-task check
     * in getserverdata.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        setContentView(R.layout.activity_equipment_my);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);
        sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;     // 屏幕宽度（像素）
        UserID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");
        // Each new screen starts with no due-date offset until the user picks one.
        Days = 0;

        if (savedInstanceState != null) {
            CommonUtils.isXunjianReaasign = savedInstanceState.getBoolean("isXunjianReaasign");
        }

        initView();
        super.Sync(mContext, this, 2);
        // The same receiver handles connectivity changes and the app's own
        // "finish_upload_offLineData", "OpenEquipmentMyActMoreDialog" and "EquipmentMyRefresh"
        // broadcasts. onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("finish_upload_offLineData");
        intentFilter.addAction("OpenEquipmentMyActMoreDialog");
        intentFilter.addAction("EquipmentMyRefresh");   //刷新
        registerReceiver(myReceiver, intentFilter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("EquipmentonResume", "EquipmentMy");
    }

    /**
     * Clears the static history flag and deletes the history rows in InspectionDb. The receiver
     * calls it after a broadcast-triggered refresh.
     */
    private void deleteHis() {
        EquipmentHistoryListActivity.IsEquipmentHistory = false;
        InspectionDb db = new InspectionDb();
        db.deleteAllByHis();
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Each start re-reads the "Inspect" preference (default false), sets the offline switch to
     * match and writes the same value back. The switch therefore always reflects the stored
     * offline state, even if another screen changed it.
     */
    @Override
    protected void onStart() {
        isUnderLine = sp.getBoolean("Inspect", false);
        if (isUnderLine) {
            slipButton.setChecked(true);
            sp.edit().putBoolean("Inspect", true).commit();
        } else {
            slipButton.setChecked(false);
            sp.edit().putBoolean("Inspect", false).commit();
        }
        super.onStart();
    }

    /**
     * The reassignment flag lives in a static field, so it is saved here and put back in onCreate
     * when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("isXunjianReaasign", CommonUtils.isXunjianReaasign);
    }

    private TextView tvEquipmentTips;

    /**
     * bt_tlist opens the plain task list only when reassignment is off and Config.ApiVersion is
     * below 41002; otherwise it opens the tab-more menu. This is the same test initView uses to
     * choose the button's icon.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_downloadInspectionCycle) {
                downloadClick();

            } else if (id == R.id.bt_tlist) {
                if (!CommonUtils.isXunjianReaasign && Config.ApiVersion < 41002) {
                    openList();
                } else {
                    showTabMoreDialog();
                }

            } else if (id == R.id.btn_equipExit) {
                finish();

            }
        }
    };

    private void initView() {
        tvEquipmentTips = this.$(TextView.class, R.id.tv_equipment_tips);
        rlTitle = (RelativeLayout) findViewById(R.id.list_head);
        rlTitle.setVisibility(View.GONE);
        btnList = this.$(Button.class, R.id.bt_tlist);
        btn_downloadInspection = $(Button.class, R.id.btn_downloadInspection);
        btn_downloadInspectionCycle = $(Button.class, R.id.btn_downloadInspectionCycle);

        btn_downloadInspection.setVisibility(View.GONE);
        btn_downloadInspectionCycle.setVisibility(View.VISIBLE);
        btnExit = this.$(Button.class, R.id.btn_equipExit);
        btnStop = this.$(Button.class, R.id.btn_stop);

        lv_messagelist = (XListView) findViewById(R.id.country_lvcountry);
        lv_messagelist.setPullLoadEnable(true);
        lv_messagelist.setXListViewListener(this);
        // The position includes XListView's header row, so ClaimList is read at position - 1.
        lv_messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mEquipmentBill = ClaimList.get(position - 1);
                Points points = mEquipmentBill.getPoints();
                // Each point of type 0 adds its equipment count and every other point adds 1. For
                // example, one type-0 point with 4 equipment and one other point give 3 + 4 + 1 =
                // 8, which is above 1, so the line screen opens.
                int pointSize = 3;
                if (points != null && mEquipmentBill.getPoints().getPoint().size() > 0) {
                    //判断点位类型
                    for (Point point : mEquipmentBill.getPoints().getPoint()) {
                        if (point.getTY() == 0) {
                            pointSize += point.getEQS().getEQ().size();
                        } else {
                            pointSize++;
                        }
                    }
                }

                if (pointSize > 1) {
                    Intent intent = new Intent(getApplicationContext(), InspectionLineShowActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("EquipmentBill", mEquipmentBill);
                    intent.putExtra(EXTRA_UNUSUAL, unusual);
                    startActivity(intent);
                } else {
                    // getCurrentItemID loads the bill's first unchecked item from the database.
                    // The bundle uses that item for the current, list, first and last item IDs,
                    // and takes ShowNo and IsChecked from point 0.
                    getCurrentItemID(mEquipmentBill.getBillID());
                    Intent intent = new Intent(getApplicationContext(), InspectionPointItemActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("currentItemID", currentItemID);
                    bundle.putInt("listItemID", currentItemID);
                    bundle.putInt("billID", mEquipmentBill.getBillID());
                    bundle.putInt("pointShowNo", mEquipmentBill.getPoints().getPoint().get(0).getShowNo());
                    bundle.putInt("isChecked", mEquipmentBill.getPoints().getPoint().get(0).getIsChecked());
                    bundle.putInt("LastItemID", currentItemID);
                    bundle.putInt("FirstItemID", currentItemID);
                    bundle.putSerializable("EquipmentBill", mEquipmentBill);
                    // putExtras merges the bundle into the intent, so this extra set directly on
                    // the intent is kept as well.
                    intent.putExtra(EXTRA_UNUSUAL, unusual);
                    bundle.putBoolean("isStop", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        btn_downloadInspectionCycle.setOnClickListener(myClickListener);
        if (unusual) {//巡检异常
            btnList.setVisibility(View.GONE);
        }
        btnList.setOnClickListener(myClickListener);
        btnExit.setOnClickListener(myClickListener);
        btnStop.setOnClickListener(myClickListener);

        $(TextView.class, R.id.titlestring).setText("巡检任务");
        // The long-press menu on the list is added only when not in unusual mode, reassignment is
        // on and Config.ApiVersion is at least 41000.
        if (!unusual && CommonUtils.isXunjianReaasign && Config.ApiVersion >= 41000) {
            lv_messagelist.setOnCreateContextMenuListener(createContextMenuListener);
        }

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EquipmentMyCycleActivity.this.finish();
            }
        });

        rlOffLine = this.$(RelativeLayout.class, R.id.rl_off_line);
        llDownload = this.$(LinearLayout.class, R.id.ll_bt);
        slipButton = (SlipButton) findViewById(R.id.slipbutton);
        // Turning the switch on stores "Inspect" true and enters offline mode. If saving photos
        // locally ("isSaveCamera") is off, a dialog offers to turn it back on: the right button
        // stores true, and the left button leaves it off.
        slipButton.SetOnChangedListener("", new OnChangedListener() {
            @Override
            public void OnChanged(String CtrlName, boolean CheckState) {
                if (CheckState) {
                    slipButton.setChecked(true);
                    sp.edit().putBoolean("Inspect", true).commit();
                    isUnderLine = true;
                    if (!sp.getBoolean("isSaveCamera", true)) {
                        CommonDialog dialog = new CommonDialog(mContext, "拍照保存本地功能处于关闭状态，将会影响离线任务操作，是否取消关闭？", "否", "是") {
                            @Override
                            public void onBtnLeftClick() {
                                dismiss();

                            }

                            @Override
                            public void onBtnRightClick() {
                                dismiss();
                                sp.edit().putBoolean("isSaveCamera", true).apply();

                            }
                        };
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else {
                    slipButton.setChecked(false);
                    sp.edit().putBoolean("Inspect", false).commit();
                    isUnderLine = false;
                }
            }
        });

        // The label width is the screen width minus the switch drawable's width minus 20dp, so the
        // text fills the row next to the switch.
        int otherWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                this.getResources().getDisplayMetrics());
        Drawable drawable = getResources().getDrawable(R.drawable.ic_kai);
        int w = drawable.getIntrinsicWidth();
        tView = (TextView) findViewById(R.id.tv1);
        tView.setWidth(width - w - otherWidth);
        if (unusual) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this, 45));
            rlTitle.setLayoutParams(params);
            rlOffLine.setVisibility(View.GONE);
            llDownload.setVisibility(View.GONE);
            btnList.setVisibility(View.GONE);
        }

        // The more-menu icon is used under exactly the condition in which myClickListener opens
        // the tab-more menu: reassignment on, or Config.ApiVersion at least 41002.
        if (CommonUtils.isXunjianReaasign || Config.ApiVersion >= 41002) {
            Drawable drawableRight = ContextCompat.getDrawable(this, R.drawable.select_more);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            btnList.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            Drawable drawableRight = ContextCompat.getDrawable(this, R.drawable.bglist);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            btnList.setCompoundDrawables(null, null, drawableRight, null);
        }
    }

    /**
     * Goes through the bill's items in the order InspectionDb returns them and stops at the first
     * one with IsChecked 0, storing its ID. For an equipment-type point (PointTY 0) it also
     * updates that point's show number by bill. If every item is checked, currentItemID keeps its
     * previous value.
     */
    private void getCurrentItemID(int billID) {
        InspectionDb db = new InspectionDb();
        List<PointItemViewModel> pointItemList = db.getInspectionItem(billID);
        for (PointItemViewModel pivModel : pointItemList) {
            if (pivModel.getIsChecked() == 0) {
                currentItemID = pivModel.getID();
                if (pivModel.getPointTY() == 0) {
                    db.updateShowNoByBillID(billID, pivModel.getPointShowNo(), pivModel.getEQID(), pivModel.getPointTY());
                }
                // Closed before the early return as well as at the end, so the shared database is
                // released on both paths.
                DatabaseManager.getInstance().closeDatabase();
                return;
            }
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    protected void getserverdata() {
        if (IsLoading) {
            return;
        }
        IsLoading = true;
        // Offline path: ClaimList is rebuilt from the local database without paging, cycle bills
        // first and then the other bills. The list and its pull indicators are updated here
        // directly, without going through the handler.
        if (!CommonHelper.isConnectNet(mContext)) {
            MinID = 0;
            ClaimList.clear();
            InspectionDb db = new InspectionDb(mContext);
            List<EquipmentBill> cycleTask = db.getINspectionBillsCycleList();
            List<EquipmentBill> list = db.getINspectionBillsList();
            DatabaseManager.getInstance().closeDatabase();
            // An empty EquipmentCycleActivity.EquipmentdataType means no filter. Otherwise a bill
            // is kept only when its LineScanTypeID equals that value, so bills with an empty type
            // are dropped.
            if (!TextUtils.isEmpty((EquipmentCycleActivity.EquipmentdataType))) {
                for (EquipmentBill bill : cycleTask) {
                    if (!TextUtils.isEmpty(bill.getLineScanTypeID()) && bill.getLineScanTypeID().equals(EquipmentCycleActivity.EquipmentdataType)) {
                        ClaimList.add(bill);
                    }
                }
            } else {
                ClaimList.addAll(cycleTask);
            }
            if (null != list && list.size() > 0) {
                for (EquipmentBill bill : list) {
                    // ScanType 1 bills are skipped from the general bill list, so cycle bills come
                    // only from cycleTask and are not listed twice.
                    if (bill.getScanType() != 1) {
                        if (!TextUtils.isEmpty((EquipmentCycleActivity.EquipmentdataType))) {
                            if (!TextUtils.isEmpty(bill.getLineScanTypeID()) && bill.getLineScanTypeID().equals(EquipmentCycleActivity.EquipmentdataType)) {
                                ClaimList.add(bill);
                            }
                        } else {
                            ClaimList.add(bill);
                        }
                    }
                }

            }
            lv_messagelist.stopRefresh();
            lv_messagelist.stopLoadMore();
            bindList();
            IsLoading = false;
            EventBus.getDefault().post(new PageStateMessageEvent(3));
            return;
        }

        // Before the first page only: when the current user has no offline inspection content
        // waiting, deleteAll1 runs before the server data is downloaded. Pending offline work
        // leaves the database as it is.
        if (MinID == 0) {
            InspectionDb db = new InspectionDb();
            List<InspectionContentModel> list = db.getOfflineInspectionTask(String.valueOf(UserID));
            DatabaseManager.getInstance().closeDatabase();
            if (list == null || list.size() == 0) {
                InspectionDb db1 = new InspectionDb();
                db1.deleteAll1();
                DatabaseManager.getInstance().closeDatabase();
            }
        }

        // The loading bar shows only when this page is the visible tab: index 2 when the assign
        // tab exists, otherwise index 1.
        if (EquipmentCycleActivity.ShowAssign) {
            if (EquipmentCycleActivity.currIndex == 2) {
                loading(mContext, "加载中...");
            }
        } else {
            if (EquipmentCycleActivity.currIndex == 1) {
                loading(mContext, "加载中...");
            }
        }

        EventBus.getDefault().post(new PageStateMessageEvent(3));
        // Downloads the page after MinID for the Days range. Pages arrive in callbacklistener and
        // errors in failedlisener, and both post to the handler.
        DownloadInspectionScanBillsAsync async = new DownloadInspectionScanBillsAsync(mContext, Days, 3, MinID);
        async.okListenerSource.addListener(callbacklistener);
        async.failedListenerSource.addListener(failedlisener);
        async.start();
    }

    /**
     * Used only by the caching chain. Unlike getCycleserverdata, it always shows the loading bar,
     * and its result goes to Cyclecallbufferlistener and handler case 7. With no network it alerts
     * and clears IsLoading, which stops the chain.
     */
    protected void getbufferCycleserverdata(String billIds) {
        if (IsLoading) {
            return;
        }
        IsLoading = true;
        if (!CommonHelper.isConnectNet(mContext)) {
            alert("没有网络,请检查网络设置");
            IsLoading = false;
            return;
        } else {

            loading(mContext, "加载中...");
        }
        GetEquipScanInfoByBillIDsAsync async = new GetEquipScanInfoByBillIDsAsync(mContext, billIds);
        async.okListenerSource.addListener(Cyclecallbufferlistener);
        async.failedListenerSource.addListener(failedlisener);
        async.start();
    }

    /**
     * Opens a cycle node online. It fetches the bills named in billIds, and Cyclecallbacklistener
     * hands them to handler case 6, which saves them and opens the cycle screen.
     */
    protected void getCycleserverdata(String billIds) {
        if (IsLoading) {
            return;
        }
        IsLoading = true;
        if (!CommonHelper.isConnectNet(mContext)) {
            alert("没有网络,请检查网络设置");
            IsLoading = false;
            return;
        } else {
            if (EquipmentCycleActivity.ShowAssign) {
                if (EquipmentCycleActivity.currIndex == 2) {
                    loading(mContext, "加载中...");
                }
            } else {
                if (EquipmentCycleActivity.currIndex == 1) {
                    loading(mContext, "加载中...");
                }
            }
        }
        GetEquipScanInfoByBillIDsAsync async = new GetEquipScanInfoByBillIDsAsync(mContext, billIds);
        async.okListenerSource.addListener(Cyclecallbacklistener);
        async.failedListenerSource.addListener(failedlisener);
        async.start();
    }

    /**
     * Clears IsLoading first so the next caching step can start a new request. A non-empty result
     * replaces CycleItemListbuffer and posts 7. A null or empty result posts 3, which hides the
     * bar, and nothing posts 8 again, so the chain ends.
     */
    private MyEventListener Cyclecallbufferlistener = new MyEventListener() {
        @Override
        public void doEvent(Object Sender, Object e) {
            IsLoading = false;
            if (null != e) {
                List<EquipmentBill> templist = (List<EquipmentBill>) e;
                if (templist != null && templist.size() > 0) {
                    CycleItemListbuffer = templist;
                    Message msg = handler.obtainMessage();
                    msg.what = 7;
                    handler.sendMessage(msg);

                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = "没有更多数据";
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = "没有更多数据";
                handler.sendMessage(msg);
            }

        }
    };

    /**
     * Replaces CycleItemList and posts 6 so the node opens. A null or empty result posts 3 instead
     * and no screen opens.
     */
    private MyEventListener Cyclecallbacklistener = new MyEventListener() {
        @Override
        public void doEvent(Object Sender, Object e) {
            IsLoading = false;
            if (null != e) {
                List<EquipmentBill> templist = (List<EquipmentBill>) e;
                if (templist != null && templist.size() > 0) {
                    CycleItemList = templist;
                    Message msg = handler.obtainMessage();
                    msg.what = 6;
                    handler.sendMessage(msg);

                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = "没有更多数据";
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = "没有更多数据";
                handler.sendMessage(msg);
            }

        }
    };

    /**
     * Runs for each downloaded page. It appends the page to ClaimList, moves MinID to the last
     * bill's MaxID and writes the page to InspectionDb before posting 5. A cycle bill is inserted
     * only when no stored cycle row has the same ScanPointID and ScanPeriod. Other bills replace
     * their stored copy unless they have unsubmitted local content.
     */
    private MyEventListener callbacklistener = new MyEventListener() {
        @Override
        public void doEvent(Object Sender, Object e) {
            IsLoading = false;
            if (null != e) {
                List<EquipmentBill> templist = (List<EquipmentBill>) e;
                if (templist != null && templist.size() > 0) {
                    ClaimList.addAll(templist);
                    // The cursor for the next page comes from the last bill of this page, so the
                    // server's order decides where the next page starts.
                    EquipmentBill equipBill = templist.get(templist.size() - 1);
                    MinID = equipBill.getMaxID();
                    try {
                        InspectionDb db = new InspectionDb(mContext);
                        List<InspectionUser> iuList = new ArrayList<InspectionUser>();
                        for (EquipmentBill item : templist) {
                            if (item.getScanType() == 1) {
                                boolean ishasBill = db.isHasBILLCycle(item.getScanPointID(), item.getScanPeriod());
                                if (!ishasBill) {
                                    db.insertInspectionBillCycle(item);
                                }
                            } else {
                                if (!db.hasUnsubmitInspectionContent(item.getBillID())) {
                                    InspectionUser user = new InspectionUser();
                                    user.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                                    user.setScanBillID(item.getBillID());
                                    iuList.add(user);
                                    item.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                                    db.deleteInspectionBillInfo(String.valueOf(item.getBillID()));
                                    db.insertInspectionBill(item);
                                }

                            }
                        }
                        db.insertInspcetionUser(iuList);
                        DatabaseManager.getInstance().closeDatabase();
                    } catch (Exception e1) {
                        DatabaseManager.getInstance().closeDatabase();
                        e1.printStackTrace();
                    }


                    Message msg = handler.obtainMessage();
                    msg.what = 5;
                    handler.sendMessage(msg);

                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = "没有更多数据";
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = "没有更多数据";
                handler.sendMessage(msg);
            }

        }
    };


    /**
     * Shared by all three requests. It clears IsLoading and posts 4 with the error text, or with
     * the no-data text when there is no error object. During caching this ends the chain, because
     * nothing posts 8 again.
     */
    private MyEventListener failedlisener = new MyEventListener() {
        @Override
        public void doEvent(Object Sender, Object e) {
            IsLoading = false;
            if (null != e) {
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = e.toString();
                handler.sendMessage(msg);
            } else {
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = "没有更多数据";
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * The adapter is created once around the ClaimList reference; later calls only notify it,
     * which relies on ClaimList being changed in place.
     */
    private void bindList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new NewListAdapter(ClaimList, mContext);
            lv_messagelist.setAdapter(adapter);
        }
    }


    /**
     * Opens a cycle bill from cached data while offline. Cached cycle rows with the same
     * ScanPointID match when either ScanBillIds string contains the other, for example "12,15" and
     * "12,15,20", and a later match overwrites an earlier one. With a cached period list, type 1
     * opens the cycle screen directly and type 0 opens the scanner. Without one, a dialog asks the
     * user to cache tasks while online.
     */
    private void isConnectClickItem(int type) {
        InspectionDb db = new InspectionDb(mContext);
        List<EquipmentBill> cycleTask = db.getINspectionBillsCycleList();
        DatabaseManager.getInstance().closeDatabase();
        if (null != cycleTask && cycleTask.size() > 0) {
            for (EquipmentBill cyclebill : cycleTask) {
                if (cyclebill.getScanPointID() == mEquipmentBill.getScanPointID()) {
                    if (cyclebill.getScanBillIds().contains(mEquipmentBill.getScanBillIds()) || mEquipmentBill.getScanBillIds().contains(cyclebill.getScanBillIds())) {
                        mEquipmentBill.setBillPeriodTypeList(cyclebill.getBillPeriodTypeList());
                    }
                }
            }
        }
        if (null != mEquipmentBill.getBillPeriodTypeList() && null != mEquipmentBill.getBillPeriodTypeList().getTypeLists() && mEquipmentBill.getBillPeriodTypeList().getTypeLists().size() > 0) {
            if (type == 1) {
                BillPeriodTypeList = mEquipmentBill.getBillPeriodTypeList().getTypeLists();
                Intent intent = new Intent(getApplicationContext(), InspectionPointItemCycleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("EquipmentBill", mEquipmentBill);
                bundle.putSerializable("PeriodTypeList", (Serializable) BillPeriodTypeList);
                bundle.putBoolean("isStop", false);
                bundle.putBoolean("IsScanBillReadOnly", IsScanBillReadOnly);
                intent.putExtras(bundle);
                startActivity(intent);
                EquipmentCycleActivity.IsSubmintInspectionCycle = false;
            } else {
                // The scanner opens only when CommonHelper.isFastClick() returns true.
                if (CommonHelper.isFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, CaptureActivity.class);
                    // Started from the parent activity, so Android delivers the result there
                    // rather than to this activity. handleActivityResult matches it by
                    // REQUEST_CODE_SCAN.
                    getParent().startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
            }

        } else {
            CommonDialog dialog = new CommonDialog(mContext, "暂无缓存数据，请连网后缓存任务", "", "确定") {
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
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Reads ClaimList through the reference it was given; getItemId is just the position. Each
     * getView call inflates a new row, so the task rows added below always start from empty
     * layouts. Reusing convertView would keep the child views added for an earlier row.
     */
    public class NewListAdapter extends BaseAdapter {

        private List<EquipmentBill> list = null;

        private Context context = null;

        public NewListAdapter(List<EquipmentBill> list, Context context) {
            this.list = list;
            this.context = context;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(context).inflate(R.layout.inspection_scan_item2, null);
            final TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status_bill);
            final TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_xunjianname);
            final TextView tvDate = (TextView) convertView.findViewById(R.id.tv_xunjiantime);
            final TextView tvNum = (TextView) convertView.findViewById(R.id.tv_xunjianNum);
            final TextView tvzhan = (TextView) convertView.findViewById(R.id.tv_DisZhan);
            final LinearLayout lyCycle = (LinearLayout) convertView.findViewById(R.id.ly_name);
            final LinearLayout lyLine = (LinearLayout) convertView.findViewById(R.id.ly_xunjianLi);
            final LinearLayout lytaskCount = (LinearLayout) convertView.findViewById(R.id.tv_xunjianZh);
            final LinearLayout lyaddviewM = (LinearLayout) convertView.findViewById(R.id.ly_addviewM);
            final LinearLayout lyaddview = (LinearLayout) convertView.findViewById(R.id.ly_addview);
            Button reIns = (Button) convertView.findViewById(R.id.bt_reIns);

            // The main button starts work. A cycle bill goes to scanning in editable mode: offline
            // through the cached period list, online through the scanner, whose code
            // handleActivityResult checks. Other bills open the line screen.
            reIns.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mEquipmentBill = list.get(position);
                    if (mEquipmentBill.getScanType() == 1) {
                        IsScanBillReadOnly = false;
                        if (!CommonHelper.isConnectNet(mContext)) {
                            isConnectClickItem(0);
                        } else {
                            if (CommonHelper.isFastClick()) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, CaptureActivity.class);
                                getParent().startActivityForResult(intent, REQUEST_CODE_SCAN);
                            }
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), InspectionLineShowActivity.class);
                        try {
                            // The same more-than-500 trim that handler case 5 applies; a bill over
                            // that limit reaches the line screen with an empty point list.
                            if (null != mEquipmentBill && null != mEquipmentBill.getPoints() && null != mEquipmentBill.getPoints().getPoint() && mEquipmentBill.getPoints().getPoint().size() > 500) {
                                mEquipmentBill.getPoints().getPoint().clear();
                            }
                        } catch (Exception e) {

                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("EquipmentBill", mEquipmentBill);
                        intent.putExtra(EXTRA_UNUSUAL, unusual);
                        startActivity(intent);
                    }
                }
            });
            // Tapping the name area of a cycle bill opens it read-only: offline from the cached
            // period list, online by fetching its bills through handler case 6. Clicks on other
            // bill types do nothing. The two task areas below behave the same way.
            lyCycle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mEquipmentBill = list.get(position);
                    if (mEquipmentBill.getScanType() == 1) {
                        IsScanBillReadOnly = true;
                        if (!CommonHelper.isConnectNet(mContext)) {
                            isConnectClickItem(1);
                        } else {
                            getCycleserverdata(mEquipmentBill.getScanBillIds());
                        }
                    }
                }
            });
            lyaddviewM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEquipmentBill = list.get(position);
                    if (mEquipmentBill.getScanType() == 1) {
                        IsScanBillReadOnly = true;
                        if (!CommonHelper.isConnectNet(mContext)) {
                            isConnectClickItem(1);
                        } else {
                            getCycleserverdata(mEquipmentBill.getScanBillIds());
                        }
                    }
                }
            });
            lyaddview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mEquipmentBill = list.get(position);
                    if (mEquipmentBill.getScanType() == 1) {
                        IsScanBillReadOnly = true;
                        if (!CommonHelper.isConnectNet(mContext)) {
                            isConnectClickItem(1);
                        } else {
                            getCycleserverdata(mEquipmentBill.getScanBillIds());
                        }
                    }

                }
            });
            // The expanded state is stored on the bill itself with setSelect, so it survives
            // redraws; the binding code below applies it again each time getView runs.
            tvzhan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    list.get(position).setSelect(!list.get(position).isSelect());
                    if (list.get(position).isSelect()) {
                        lyaddview.setVisibility(View.VISIBLE);
                        tvzhan.setText("收起");
                        Drawable shang = context.getResources().getDrawable(
                                R.drawable.dra_shang);
                        tvzhan.setCompoundDrawablesWithIntrinsicBounds(null, null, shang, null);

                    } else {
                        lyaddview.setVisibility(View.GONE);
                        tvzhan.setText("展开全部");
                        Drawable xia = context.getResources().getDrawable(
                                R.drawable.dra_xia);
                        tvzhan.setCompoundDrawablesWithIntrinsicBounds(null, null, xia, null);

                    }

                }
            });
            // Cycle rows show the node name, task count and period. Preview tasks are always
            // visible, while scan tasks sit in a section that can be expanded. Line rows show the
            // line name and planned time, plus the assigned suffix when the bill is assigned and
            // reassignment is on.
            EquipmentBill eb = list.get(position);
            if (eb != null) {
                if (eb.getScanType() == 1) {
                    lyLine.setVisibility(View.GONE);
                    tv_status.setVisibility(View.VISIBLE);
                    lytaskCount.setVisibility(View.VISIBLE);
                    reIns.setText("扫描巡检节点开始巡检");
                    if (eb.getPreviewTasks() != null && eb.getPreviewTasks().getTasks() != null && eb.getPreviewTasks().getTasks().size() != 0) {
                        List<PreviewTask> previewList = eb.getPreviewTasks().getTasks();
                        for (int i = 0; i < previewList.size(); i++) {
                            View convertItemView = LayoutInflater.from(context).inflate(R.layout.item_addview_equipment, null);
                            TextView itemLineTime = (TextView) convertItemView.findViewById(R.id.itemLineTime);
                            TextView itemName = (TextView) convertItemView.findViewById(R.id.itemName);
                            itemLineTime.setText(previewList.get(i).getPlanDate());
                            itemName.setText(previewList.get(i).getTaskName());
                            lyaddviewM.addView(convertItemView);
                        }
                    }

                    if (eb.getScanTasks() != null && eb.getScanTasks().getTasks() != null && eb.getScanTasks().getTasks().size() != 0) {
                        List<ScanTask> Tasklist = eb.getScanTasks().getTasks();
                        for (int i = 0; i < Tasklist.size(); i++) {

                            View convertItemView = LayoutInflater.from(context).inflate(R.layout.item_addview_equipment, null);
                            TextView itemLineTime = (TextView) convertItemView.findViewById(R.id.itemLineTime);
                            TextView itemName = (TextView) convertItemView.findViewById(R.id.itemName);
                            itemLineTime.setText(Tasklist.get(i).getPlanDate());
                            itemName.setText(Tasklist.get(i).getTaskName());
                            lyaddview.addView(convertItemView);

                        }


                    } else {

                        // INVISIBLE rather than GONE keeps the toggle's space in the row when a
                        // node has no scan tasks.
                        tvzhan.setVisibility(View.INVISIBLE);
                    }
                    tvTitle.setText(eb.getScanPointName());
                    tvNum.setText("节点任务数:" + eb.getTaskCount());
                    if (list.get(position).isSelect()) {
                        lyaddview.setVisibility(View.VISIBLE);
                        tvzhan.setText("收起");
                        Drawable shang = context.getResources().getDrawable(
                                R.drawable.dra_shang);
                        tvzhan.setCompoundDrawablesWithIntrinsicBounds(null, null, shang, null);

                    } else {
                        lyaddview.setVisibility(View.GONE);
                        tvzhan.setText("展开全部");
                        Drawable xia = context.getResources().getDrawable(
                                R.drawable.dra_xia);
                        tvzhan.setCompoundDrawablesWithIntrinsicBounds(null, null, xia, null);

                    }
                    tv_status.setText(eb.getScanPeriod());

                } else {
                    // createContextMenuListener reads this tag when the menu is opened from the
                    // name area rather than from the list.
                    lyCycle.setTag(eb);
                    lyCycle.setOnCreateContextMenuListener(createContextMenuListener);
                    lyLine.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.GONE);
                    lytaskCount.setVisibility(View.GONE);
                    if (eb.isAssigned() && CommonUtils.isXunjianReaasign) {
                        tvTitle.setText(eb.getLine() + "(已指派)");
                    } else {
                        tvTitle.setText(eb.getLine());
                    }
                    tvDate.setText(eb.getPlanTime());
                    reIns.setText("开始巡检");
                }
                // The row tag lets the context menu find the bill through
                // AdapterContextMenuInfo.targetView.
                convertView.setTag(eb);
            }
            return convertView;
        }

    }

    /**
     * Finds the bill from the long-pressed list row, or else from the tag of the view that was
     * pressed; if neither is found, mEquipmentBill keeps its previous bill. For non-cycle bills
     * with reassignment on, the default menu is cleared. An assign item with order 2 is added only
     * for ScanType 0, and a cancel item with order 3 is always added. onContextItemSelected
     * switches on these order values, not on IDs.
     */
    private View.OnCreateContextMenuListener createContextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            if (info != null && info.targetView != null && info.targetView.getTag() != null) {
                mEquipmentBill = (EquipmentBill) info.targetView.getTag();
            } else if (v.getTag() instanceof EquipmentBill) {
                mEquipmentBill = (EquipmentBill) v.getTag();
            }

            if (mEquipmentBill.getScanType() != 1 && CommonUtils.isXunjianReaasign) {
                menu.clear();
                if (CommonUtils.isXunjianReaasign && mEquipmentBill.getScanType() == 0) {
                    menu.add(0, 0, 2, "指派");
                }

                menu.add(0, 0, 3, "取消");
            }
        }
    };

    /**
     * Order 2 opens the staff picker in single mode; its result calls assignInspection for
     * mEquipmentBill alone. Order 1 sets the stop flag and opens the line screen through equipGo.
     * Returning false leaves the event to other handlers.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getOrder()) {
            case 1:
                //终止
                mIsStop = true;
                gotoStop();
                break;
            case 2:
                //指派
                Intent intent = new Intent(mContext, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                getParent().startActivityForResult(intent, REQUEST_CODE_SINGLE_ASSIGN_STAFF);
                break;
        }
        return false;
    }

    /**
     * Downloading needs a network. When CommonUtils.ScanBillDateSet is 2 there is no date prompt:
     * Days is saved as 0 and the list reloads. Otherwise the user picks a due date first.
     */
    private void downloadClick() {
        if (!CommonHelper.isConnectNet(mContext)) {
            alert("当前网络异常，请检查网络后再下载");
            return;
        }

        if (CommonUtils.ScanBillDateSet == 2) {
            Days = 0;
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("SP_INSPECTION_TASK", Days);
            editor.apply();
            onRefresh();
        } else {
            selectEndDateDialog(this);
        }


    }

    /**
     * 选择任务的截止日期。
     */
    private void selectEndDateDialog(final Context cxt) {
        // The selected date starts as today in yyyy-MM-dd form, with the month and day
        // zero-padded. It is kept in a one-element array so the picker's listener can change it.
        View vDialog = getLayoutInflater().inflate(
                R.layout.dateandtimepicker, (ViewGroup) findViewById(R.id.dialog1));
        final DatePicker dp = (DatePicker) vDialog.findViewById(R.id.datepicker);
        vDialog.findViewById(R.id.timepicker).setVisibility(View.GONE);
        ((TextView) vDialog.findViewById(R.id.tv_title)).setText("选择截止日期");

        Calendar c = Calendar.getInstance();
        int curyear = c.get(Calendar.YEAR);
        int curmonth = c.get(Calendar.MONTH);
        int curdate = c.get(Calendar.DAY_OF_MONTH);

        final String selectedDate[] = {curyear + "-" + CommonHelper.doubleFormat(curmonth + 1) + "-" + CommonHelper.doubleFormat(curdate)};
        dp.init(curyear, curmonth, curdate, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                selectedDate[0] = year + "-" + CommonHelper.doubleFormat(monthOfYear + 1) + "-" + CommonHelper.doubleFormat(dayOfMonth);
            }
        });

        new AlertDialog.Builder(
                cxt).setView(vDialog).setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // getDays counts whole days from today. Picking today gives 0 and tomorrow gives
                // 1; yesterday gives -1, which is rejected, resets Days to 0 and skips saving and
                // refreshing.
                Days = getDays(selectedDate[0]);
                if (Days < 0) {
                    Days = 0;
                    alert("截止日期应大于或等于当前日期");
                    return;
                }
                // The date string and the day count are both saved, then onRefresh reloads from
                // the first page using the new Days.
                CommonHelper.setConfigSingleStringKey(cxt,
                        "INSPECTION_TASK_DAYS", selectedDate[0]);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("SP_INSPECTION_TASK", Days);
                editor.apply();

                onRefresh();
            }
        }).setNegativeButton("取消", null).show();
    }


    /**
     * Opens the line screen with the stop flag that onContextItemSelected set just before.
     */
    private void gotoStop() {
        equipGo();
    }

    /**
     * 打开巡检线路页面，并带上是否终止
     */
    private void equipGo() {
        // Started through the parent with REQUESTCODE; handleActivityResult refreshes on the
        // matching result.
        Intent intent = new Intent(this, InspectionLineShowActivity.class);
        intent.putExtra("EquipmentBill", mEquipmentBill);
        intent.putExtra("isStop", mIsStop);
        intent.putExtra(EXTRA_UNUSUAL, unusual);
        getParent().startActivityForResult(intent, REQUESTCODE);
    }


    /**
     * Both dates are parsed as midnight in the default time zone. The millisecond difference
     * divided by 86,400,000 gives whole days, so two days ahead is 172,800,000 / 86,400,000 = 2.
     * Empty or unparsable input returns 0.
     */
    private int getDays(String dt) { // 计算截止日期距今天数
        long days = 0;
        if (!TextUtils.isEmpty(dt)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date1 = simpleDateFormat.parse(dt);
                Date date2 = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
                days = (date1.getTime() - date2.getTime()) / (1000 * 3600 * 24);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return (int) days;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single menu item, so any selection in onOptionsItemSelected opens managed dialog 1
        // through onCreateDialog.
        menu.add("时间设置");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        showDialog(1);
        return super.onOptionsItemSelected(item);
    }


    /**
     * The picker starts at the date saved under the "Days" config key, read with the Date getters:
     * year plus 1900, month zero-based. Without a saved date it starts at today. A parse failure
     * leaves the year, month and day all at 0.
     */
    @Override
    protected Dialog onCreateDialog(int i) {
        int year = 0;
        int month = 0;
        int day = 0;
        Calendar c = Calendar.getInstance();
        String dateSet = CommonHelper.getConfigSingleStringKey(mContext, "Days");
        if (!TextUtils.isEmpty(dateSet)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = formatter.parse(dateSet);
                year = date.getYear() + 1900;
                month = date.getMonth();
                day = date.getDate();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        return new DatePickerDialog(mContext, dateCallbackDateSetListener, year, month, day);
    }


    private DatePickerDialog.OnDateSetListener dateCallbackDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
            // The picker's zero-based month gets 1 added. Month index 0 and day 5 are written as
            // month 1 and day 5 without leading zeros, unlike the zero-padded string that
            // selectEndDateDialog saves.
            String days = i + "-" + (i1 + 1) + "-" + i2;
            Config config = new Config();
            config.setDays(days);
            CommonHelper.updateConfig(mContext, config);
        }
    };

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivity_Equipment", requestCode + "6669");
        // REQUESTCODE comes from equipGo. The list reloads only when the result carries
        // EXTRA_SKIP_TYPE 1.
        if (requestCode == REQUESTCODE) {
            if (data != null && data.getIntExtra("EXTRA_SKIP_TYPE", 0) == 1) {
                onRefresh();
            }
        } else if (requestCode == REQUEST_CODE_ASSIGN_STAFF) {
            // Assign-all result: the chosen employee receives every task in the startTime to
            // endTime range picked in showDateDialogWithAssign.
            if (data != null) {
                Employee employee = (Employee) data.getSerializableExtra("employee");
                if (employee != null) {
                    assignInspection(employee, true);
                }
            }
        } else if (requestCode == REQUEST_CODE_SINGLE_ASSIGN_STAFF) {
            // Single assignment result: only mEquipmentBill is assigned, and assignInspection
            // blanks the date range.
            if (data != null) {
                Employee employee = (Employee) data.getSerializableExtra("employee");
                if (employee != null) {
                    assignInspection(employee, false);
                }
            }
        } else if (requestCode == REQUEST_CODE_SCAN) {
            // The scanner returns "bar_code". A node opens only when this code equals the bill's
            // scan code: offline from the cached period list, online through handler case 6. Any
            // other code shows an alert.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ScanCode = bundle.getString("bar_code");
                    Log.d("巡检详情-节点扫描码(设备ID)", String.valueOf(mEquipmentBill.getScanCode()));
                    if (null != mEquipmentBill && !TextUtils.isEmpty(ScanCode) && ScanCode.equals(mEquipmentBill.getScanCode())) {
                        if (!CommonHelper.isConnectNet(mContext)) {
                            isConnectClickItem(1);
                        } else {
                            getCycleserverdata(mEquipmentBill.getScanBillIds());
                        }
                    } else {
                        alert("扫描二维码不正确");
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate before the lists are released.
        unregisterReceiver(myReceiver);
        ClaimList.clear();
        ClaimList = null;
        CycleItemList.clear();
        CycleItemList = null;
    }

    @Override
    public void onRefresh() {
        // Runs after a 200 ms delay. If a request is still running, the refresh is dropped and not
        // retried. Otherwise MinID goes back to 0 and ClaimList is emptied and redrawn, so the
        // list is blank while the first page loads.
        lv_messagelist.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_messagelist.stopRefresh();

                if (IsLoading) {
                    lv_messagelist.stopRefresh();
                    return;
                }
                MinID = 0;
                ClaimList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getserverdata();
            }
        }, 200);
    }

    @Override
    public void onLoadMore() {
        // Keeps MinID, so getserverdata asks for the page after the last bill received; a request
        // already running makes this call a no-op.
        lv_messagelist.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_messagelist.stopLoadMore();

                if (IsLoading) {
                    lv_messagelist.stopLoadMore();
                    return;
                }
                getserverdata();
            }
        }, 200);
    }

    /**
     * Connectivity changes trigger an automatic login only when the user logged in without a
     * network ("IsNonetLogin") and a network is now active. "EquipmentMyRefresh" reloads the list
     * and deletes history unless IsScanCoding asks to skip it once. The local sp here hides the
     * static field of the same name.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    SharedPreferences sp = mContext.getSharedPreferences("Config", Context.MODE_PRIVATE);
                    boolean loginByNoNet = sp.getBoolean("IsNonetLogin", false);
                    if (loginByNoNet) {
                        if (CommonHelper.getActiveNetwork(context) != null) {
                            CommonHelper.AutoLogin(context, 0, false);
                        }
                    }
                    break;
                case "finish_upload_offLineData":
                    break;
                case "finish_inspection_task":
                    finish();
                    break;
                case "OpenEquipmentMyActMoreDialog":
                    showTabMoreDialog();
                    break;
                case "EquipmentMyRefresh":
                    if (IsScanCoding) {
                        IsScanCoding = false;
                        return;
                    } else {
                        onRefresh();
                        deleteHis();
                    }
                    break;
            }


        }
    };

    /**
     * The range starts as today to today. Picking a range saves startTime and endTime, then opens
     * the staff picker; its result reaches handleActivityResult with REQUEST_CODE_ASSIGN_STAFF and
     * assigns all tasks in that range.
     */
    private void showDateDialogWithAssign() {
        String curDate = (new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault())).format(new Date(System
                .currentTimeMillis()));
        DateRangeDialog dialog = new DateRangeDialog();
        dialog.setTitle("请选择指派时间");
        dialog.setDefaultDate(curDate, curDate);
        dialog.setOnDateChangeListener(new DateRangeDialog.onDateChangeListener() {
            @Override
            public void onDate(String startDate, String endDate) {
                startTime = startDate;
                endTime = endDate;
                Intent intent = new Intent(mContext, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                getParent().startActivityForResult(intent, REQUEST_CODE_ASSIGN_STAFF);
            }
        });
        dialog.show(getFragmentManager(), "DateRangeDialog");
    }


    /**
     * The two menus differ only in the assign item, which appears when reassignment is on. Items
     * are matched by their title text, so each title in addItem must match its case below. "缓存任务"
     * resets BillPosition and starts the caching chain at handler case 8.
     */
    private void showTabMoreDialog() {

        if (CommonUtils.isXunjianReaasign) {
            TabMoreDialog dialog = new TabMoreDialog.Builder(this)
                    .addItem(new TabMoreItem("指派"))
                    .addItem(new TabMoreItem("巡检任务"))
                    .addItem(new TabMoreItem("巡检记录"))
                    .addItem(new TabMoreItem("缓存任务"))
                    .setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
                        @Override
                        public void onClick(TabMoreDialog dialog, View view, int id, String title) {
                            dialog.hide();
                            switch (title) {
                                case "巡检任务":
                                    openList();
                                    break;
                                case "指派":
                                    showDateDialogWithAssign();
                                    break;
                                case "巡检记录":
                                    openEquipmentList();
                                    break;
                                case "缓存任务":
                                    BillPosition = 0;
                                    handler.sendEmptyMessage(8);
                                    break;
                            }
                        }
                    })
                    .build();
            try {

                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            TabMoreDialog dialog = new TabMoreDialog.Builder(this)
                    .addItem(new TabMoreItem("巡检任务"))
                    .addItem(new TabMoreItem("巡检记录"))
                    .addItem(new TabMoreItem("缓存任务"))
                    .setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
                        @Override
                        public void onClick(TabMoreDialog dialog, View view, int id, String title) {
                            dialog.hide();
                            switch (title) {
                                case "巡检任务":
                                    openList();
                                    break;
                                case "巡检记录":
                                    openEquipmentList();
                                    break;
                                case "缓存任务":
                                    BillPosition = 0;
                                    handler.sendEmptyMessage(8);
                                    break;
                            }
                        }
                    })
                    .build();
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void openList() {
        Intent intent = new Intent(mContext, InspectionListActivity.class);
        startActivity(intent);
    }

    private void openEquipmentList() {
        Intent intent = new Intent(mContext, EquipmentHistoryListActivity.class);
        startActivity(intent);
    }

    /**
     * 指派
     */
    private void assignInspection(Employee employee, boolean isAssignAll) {
        // Single assignment sends mEquipmentBill's ID and blanks the date range. Assign-all sends
        // a null bill ID with the range from showDateDialogWithAssign. Both outcomes reach the
        // handler as HANDLER_ASSIGN_SUCCESS or HANDLER_ASSIGN_FAIL, which hides the loading bar
        // shown here.
        loading(this, "正在指派...");
        AssignInspectionAsync async = new AssignInspectionAsync(this);
        String billID;
        if (!isAssignAll && mEquipmentBill != null) {
            billID = String.valueOf(mEquipmentBill.getBillID());
            startTime = "";
            endTime = "";
        } else {
            billID = null;
        }
        async.setRequestData(startTime, endTime, String.valueOf(employee.getEmployeeID()), billID);
        async.okListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                String assignsuccess = e == null ? "指派成功" : e.toString();
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_ASSIGN_SUCCESS;
                msg.obj = assignsuccess;
                handler.sendMessage(msg);
            }
        });
        async.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                String str = "指派失败";
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_ASSIGN_FAIL;
                // A null error gets the default failure text, a String is passed on as it is, and
                // an AssignCallback gives its message; any other type leaves msg.obj null.
                if (e == null) {
                    msg.obj = str;
                } else if (e instanceof String) {
                    msg.obj = e;
                } else if (e instanceof AssignCallback) {
                    msg.obj = ((AssignCallback) e).getMessage();
                }
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }
}
