/*
 * Shows the current user's inspection scan bills in a pull-to-refresh list and lets the user open,
 * download and assign them. Online, getserverdata starts a paged download keyed by MinID and Days;
 * the result callbacks append pages to ClaimList and post codes to handler, which binds the list
 * on the main thread and stores each bill in InspectionDb for offline use. Offline, the same list
 * is filled from InspectionDb instead. Assignment runs from the context menu or the more dialog,
 * through WorkerSelectActivity and handleActivityResult into AssignInspectionAsync, whose outcome
 * also goes back through handler. IsLoading, MinID and ClaimList are shared by all of these paths,
 * and broadcasts can trigger a refresh, the more dialog or an auto login.
 */
package jeez.pms.mobilesys.inspection;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jeez.pms.adapter.InspectionBillAdapter;
import jeez.pms.asynctask.DownloadInspectionScanBillsAsync;
import jeez.pms.asynctask.inspection.AssignInspectionAsync;
import jeez.pms.bean.Employee;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionContentModel;
import jeez.pms.bean.InspectionUser;
import jeez.pms.bean.PointItemViewModel;
import jeez.pms.bean.Points;
import jeez.pms.bean.callback.AssignCallback;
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

/**
 * 巡检扫描任务
 */
public class EquipmentMyActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Intent extra key that carries the unusual flag to both InspectionLineShowActivity and
     * InspectionPointItemActivity.
     */
    public static final String EXTRA_UNUSUAL = "EXTRA_UNUSUAL";
    private List<EquipmentBill> mEquipmentBillList;
    /**
     * Request code used by equipGo; handleActivityResult refreshes the list for it when the
     * returned EXTRA_SKIP_TYPE is 1.
     */
    private final int REQUESTCODE = 0;
    /**
     * Id passed to showDialog from the options menu; onCreateDialog ignores the id and always
     * builds the date picker.
     */
    private final int DATE_DIALOG = 1;
    private RelativeLayout rlTitle;
    private TextView tvEquipmentTips;
    private Button btnList, btn_downloadInspection, btnExit, btnStop;
    private LinearLayout llDownload;
    private XListView lv_messagelist;
    /**
     * Day offset sent to the download task. It is reset to 0 in onCreate and set again by
     * downloadClick or the end-date dialog.
     */
    public static int Days;
    private InspectionBillAdapter mInspectionBillAdapter;
    private InspectionDb mInspectionDb;
    private boolean isDownloadOk = false;
    private boolean isUnderLine;
    /**
     * Assigned in onCreate. It holds the offline switch "Inspect", the "isSaveCamera" flag and
     * "SP_INSPECTION_TASK".
     */
    public static SharedPreferences sp;
    private int width;
    private boolean fromInspectionLine;
    private int mClickPosition;
    private boolean mIsStop = false;
    private EquipmentBill mEquipmentBill;
    private RelativeLayout rlOffLine;
    private SlipButton slipButton;
    private TextView tView;
    private int billID;
    private ImageButton bt_back;
    /**
     * When true, initView hides the list button, the offline row and the download bar, and the
     * context menu is not attached. The value is also forwarded as EXTRA_UNUSUAL.
     */
    private boolean unusual = false;
    private List<InspectionContentModel> offlineInspectionList;
    private int UserID;
    private int count;
    private String startTime;
    private String endTime;
    private String[] idArr;
    private Context mContext;
    private double mPageCount;
    private int mPageIndex;
    /**
     * Re-entry guard for getserverdata. It is set when a load starts and cleared by the offline
     * path or by either download callback; onRefresh skips its work while it is set.
     */
    private boolean IsLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_equipment_my);
        this.mContext = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);
        // onStart reads sp, so it must be assigned here in onCreate, which runs first.
        sp = this.getSharedPreferences("Config", Context.MODE_PRIVATE);

        //获取屏幕自适应
        DisplayMetrics d = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(d);
        // The screen width is stored before initView runs because initView uses it to size tView.
        width = d.widthPixels;

        UserID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");
        // Each new instance starts with no end-date offset until the user picks one.
        Days = 0;
        if (null != savedInstanceState) {
            // Restores the flag saved in onSaveInstanceState before initView reads it to decide
            // whether rows get a context menu.
            CommonUtils.isXunjianReaasign = savedInstanceState.getBoolean("isXunjianReaasign");
        }
        initView();
        super.Sync(mContext, this, 2);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("finish_upload_offLineData");
        intentFilter.addAction("OpenEquipmentMyActMoreDialog");
        intentFilter.addAction("EquipmentMyRefresh");
        // The receiver is unregistered in onDestroy, so each onCreate registration is paired with
        // one removal.
        registerReceiver(myReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("EquipmentonResume", "EquipmentMy");
    }

    // 接收数据
    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override

        public void onReceive(Context context, Intent intent) {
            //获得Action
            String action = intent.getAction();
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // When the app was logged in without a network, a connectivity change triggers
                    // an auto login, but only once an active network exists.
                    if (mContext.getSharedPreferences("Config", Context.MODE_PRIVATE).getBoolean("IsNonetLogin", false)) {
                        if (null != CommonHelper.getActiveNetwork(context)) {
                            CommonHelper.AutoLogin(context, 0, false);
                        }
                    }
                    break;
                case "finish_inspection_task":
                    finish();
                    break;
                case "OpenEquipmentMyActMoreDialog":
                    showTabMoreDialog();
                    break;
                case "EquipmentMyRefresh":
                    // Reloads from the first page, then clears the stored history rows.
                    onRefresh();
                    deleteHis();
                    break;

            }


        }

    };

    /**
     * Clears the history flag, deletes all history rows and releases the shared database.
     */
    private void deleteHis() {
        EquipmentHistoryListActivity.IsEquipmentHistory = false;
        InspectionDb mInspectionDb = new InspectionDb();
        mInspectionDb.deleteAllByHis();
        DatabaseManager.getInstance().closeDatabase();
    }

    @Override
    protected void onStart() {
        // Runs each time the activity becomes visible. It moves the slip button to the persisted
        // offline state and writes the same value back synchronously. slipButton is non-null here
        // because onCreate has already run initView.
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the static reassign flag across activity recreation; onCreate reads it back.
        outState.putBoolean("isXunjianReaasign", CommonUtils.isXunjianReaasign);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        tvEquipmentTips = $(TextView.class, R.id.tv_equipment_tips);
        rlTitle = findViewById(R.id.list_head);
        rlTitle.setVisibility(View.GONE);
        btnList = $(Button.class, R.id.bt_tlist);
        //下载巡检任务
        btn_downloadInspection = $(Button.class, R.id.btn_downloadInspection);
        //退出上传离线数据
        btnExit = $(Button.class, R.id.btn_equipExit);
        btnStop = $(Button.class, R.id.btn_stop);
        lv_messagelist = (XListView) findViewById(R.id.country_lvcountry);
        // Enables pull-up paging, which reaches onLoadMore.
        lv_messagelist.setPullLoadEnable(true);
        lv_messagelist.setXListViewListener(this);

        lv_messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // Subtracts one from the row position so that the first data row maps to index 0
                // of ClaimList.
                mEquipmentBill = ClaimList.get(position - 1);

                // The counter starts at 3. Each point of type 0 adds its equipment count and every
                // other point adds 1. For example, one type-0 point with 4 items plus one type-1
                // point gives 3 + 4 + 1 = 8.
                int count = 3;
                Points pointList = mEquipmentBill.getPoints();
                if (null != pointList && null != mEquipmentBill.getPoints().getPoint() && mEquipmentBill.getPoints().getPoint().size() > 0)
                    for (int i = 0; i < mEquipmentBill.getPoints().getPoint().size(); i++) {
                        if (mEquipmentBill.getPoints().getPoint().get(i).getTY() == 0) {
                            count += mEquipmentBill.getPoints().getPoint().get(i).getEQS().getEQ().size();
                        } else {
                            count += 1;
                        }
                    }
                if (count > 1) {
                    Intent intent = new Intent(getApplicationContext(), InspectionLineShowActivity.class);
                    // With CLEAR_TOP and SINGLE_TOP together, an existing line view already in the
                    // task is reused and the activities above it are cleared, instead of a new
                    // instance being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("EquipmentBill", mEquipmentBill);
                    intent.putExtra(EXTRA_UNUSUAL, unusual);
                    startActivity(intent);
                } else {
                    // This call must come before the bundle is built, because it sets
                    // currentItemID to the bill's first unchecked item.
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
                    // This extra goes on the intent itself, while the rest travel in the bundle;
                    // putExtras later merges the bundle into the same extras.
                    intent.putExtra(EXTRA_UNUSUAL, unusual);
                    bundle.putBoolean("isStop", false);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }


            }

        });
        btn_downloadInspection.setOnClickListener(myClickListener);
        if (unusual) {
            btnList.setVisibility(View.GONE);
        }
        btnList.setOnClickListener(myClickListener);
        btnExit.setOnClickListener(myClickListener);
        btnStop.setOnClickListener(myClickListener);
        ((TextView) findViewById(R.id.titlestring)).setText("巡检任务");

        // A long press opens a context menu only when the bill list is not unusual, reassignment
        // is enabled and the configured API version is at least 41000.
        if (!unusual)
            if (CommonUtils.isXunjianReaasign && Config.ApiVersion >= 41000) {
                lv_messagelist.setOnCreateContextMenuListener(createContextMenuListener);
            }
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        rlOffLine = $(RelativeLayout.class, R.id.rl_off_line);
        llDownload = $(LinearLayout.class, R.id.ll_bt);
        slipButton = (SlipButton) findViewById(R.id.slipbutton);
        // Turning the switch on persists offline mode. If saving photos locally is off, it asks
        // whether to turn that back on; the right button re-enables "isSaveCamera". Turning it off
        // only persists false.
        slipButton.SetOnChangedListener("", new OnChangedListener() {
            @Override
            public void OnChanged(String CtrlName, boolean CheckState) {

                if (CheckState) {
                    slipButton.setChecked(true);
                    sp.edit().putBoolean("Inspect", true).commit();
                    isUnderLine = true;
                    // The default is true, so a missing key never shows the prompt.
                    if (!sp.getBoolean("isSaveCamera", true)) {
                        CommonDialog commonDialog = new CommonDialog(mContext, "拍照保存本地功能处于关闭状态，将会影响离线任务操作，是否取消关闭？", "否", "是") {
                            @Override
                            public void onBtnLeftClick() {
                                this.dismiss();
                            }

                            @Override
                            public void onBtnRightClick() {
                                this.dismiss();
                                sp.edit().putBoolean("isSaveCamera", true).apply();
                            }
                        };
                        commonDialog.setCancelable(false);
                        commonDialog.setCanceledOnTouchOutside(false);
                        commonDialog.show();
                    }

                } else {

                    slipButton.setChecked(false);
                    sp.edit().putBoolean("Inspect", false).commit();
                    isUnderLine = false;
                }
            }
        });
        //距离一边距离
        int pxFromDpPaddingRight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        20,
                        getResources().getDisplayMetrics());

        //开屏幕图标在屏幕的像素数
        int iWidth = getResources().getDrawable(R.drawable.ic_kai).getIntrinsicWidth();
        tView = (TextView) findViewById(R.id.tv1);
        // The label gets whatever width is left after the icon and a 20dp margin. For example,
        // with a 1080 px screen, a 120 px icon and density 3 (20dp = 60 px), the width is 1080 -
        // 120 - 60 = 900 px.
        tView.setWidth(width - iWidth - pxFromDpPaddingRight);

        if (unusual) {
            rlTitle.setLayoutParams(new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this, 45)));
            rlOffLine.setVisibility(View.GONE);
            llDownload.setVisibility(View.GONE);
            btnList.setVisibility(View.GONE);
        }
        // The plain list icon appears under exactly the condition in which the click handler opens
        // the list directly; otherwise the more icon matches the more dialog that the click opens.
        if (!CommonUtils.isXunjianReaasign && Config.ApiVersion < 41002) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bglist);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            btnList.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.select_more);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            btnList.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Walks the bill's item rows in database order and takes the first one with IsChecked 0 as
     * currentItemID. For a point of type 0, it also updates the show number for that point and
     * equipment. If every row is checked, currentItemID keeps its previous value. The database is
     * closed afterwards.
     */
    private void getCurrentItemID(int billID2) {
        InspectionDb mInspectionDb = new InspectionDb();
        List<PointItemViewModel> listPointItemViewModel = mInspectionDb.getInspectionItem(billID2);
        for (PointItemViewModel nPointItemViewModel : listPointItemViewModel) {
            if (nPointItemViewModel.getIsChecked() == 0) {
                currentItemID = nPointItemViewModel.getID();
                if (nPointItemViewModel.getPointTY() == 0) {
                    mInspectionDb.updateShowNoByBillID(billID2, nPointItemViewModel.getPointShowNo(), nPointItemViewModel.getEQID(), nPointItemViewModel.getPointTY());
                }
                break;
            }
        }
        // 引用数据库的数据要显式的关闭
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Loads one page into ClaimList. With no network it replaces the list with every bill cached
     * in InspectionDb, resets MinID, stops the pull animations and binds right away. Otherwise it
     * starts the async download, whose listeners report back through handler.
     */
    protected void getserverdata() {

        if (IsLoading) return;
        IsLoading = true;
        if (!CommonHelper.isConnectNet(mContext)) {
            // The offline path finishes synchronously, so the guard is cleared at once rather than
            // by a callback.
            IsLoading = false;
            MinID = 0;
            ClaimList.clear();
            mInspectionDb = new InspectionDb(mContext);
            List<EquipmentBill> list = mInspectionDb.getINspectionBillsList();
            DatabaseManager.getInstance().closeDatabase();
            ClaimList.addAll(list);
            lv_messagelist.stopRefresh();
            lv_messagelist.stopLoadMore();
            bindList();
            return;

        }
        // The spinner appears only when this page is the parent's selected tab: index 2 when the
        // assign tab is shown, 1 otherwise.
        if (EquipmentActivity.ShowAssign) {
            if (EquipmentActivity.currIndex == 2)
                loading(mContext, "加载中...");
        } else {
            if (EquipmentActivity.currIndex == 1)
                loading(mContext, "加载中...");

        }
        // Days limits the date range and MinID is the paging cursor; 0 requests the first page.
        DownloadInspectionScanBillsAsync nInClaimAsync = new DownloadInspectionScanBillsAsync(mContext, Days, 3, MinID);
        nInClaimAsync.okListenerSource.addListener(callbacklistener);
        nInClaimAsync.failedListenerSource.addListener(failedlisener);
        nInClaimAsync.start();
    }

    /**
     * Created once around ClaimList itself, so later changes to that list reach the screen through
     * notifyDataSetChanged. This only works while ClaimList keeps the same object, which is why it
     * is cleared instead of replaced.
     */
    private ListAdapter gridadapter;

    private void bindList() {
        if (gridadapter != null) {
            gridadapter.notifyDataSetChanged();
        } else {
            gridadapter = new ListAdapter(ClaimList, mContext);
            lv_messagelist.setAdapter(gridadapter);
        }

    }

    /**
     * Message codes for assignment results. They are kept apart from the codes 0x01, 0x02, 0x03
     * and 0x05 that handler also handles.
     */
    private static final int HANDLER_ASSIGN_SUCCESS = 0x0065;
    private static final int HANDLER_ASSIGN_FAIL = 0x0190;
    /**
     * Paging cursor. 0 means the first page; after each page it holds the MaxID of that page's
     * last bill.
     */
    private int MinID = 0;
    private List<EquipmentBill> ClaimList = new ArrayList<EquipmentBill>();
    private static final int PAGESIZE = 1;
    /**
     * Written by getCurrentItemID and read right after it when opening a single-item bill.
     */
    private int currentItemID = 0;

    /**
     * 失败回调
     */
    private MyEventListener failedlisener = new MyEventListener() {
        @Override
        public void doEvent(Object source, final Object error) {
            IsLoading = false;
            if (error != null) {
                Message message = handler.obtainMessage();
                message.what = 0x03;
                message.obj = error.toString();
                handler.sendMessage(message);
            } else {
                Message message = handler.obtainMessage();
                message.what = 0x03;
                message.obj = "没有更多数据";
                handler.sendMessage(message);

            }
        }
    };
    /**
     * 数据加载回调（函数）
     */
    private MyEventListener callbacklistener = new MyEventListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void doEvent(Object source, Object data) {
            IsLoading = false;
            if (data != null) {
                List<EquipmentBill> ListResult = (List<EquipmentBill>) data;
                if (ListResult != null && ListResult.size() > 0) {
                    ClaimList.addAll(ListResult);
                    MinID = ListResult.get(ListResult.size() - 1).getMaxID();
                    Message message = handler.obtainMessage();
                    message.what = 0x05;
                    handler.sendMessage(message);

                } else {
                    Message message = handler.obtainMessage();
                    message.what = 0x03;
                    message.obj = "没有更多数据";
                    handler.sendMessage(message);
                }
            } else {
                Message message = handler.obtainMessage();
                message.what = 0x03;
                message.obj = "没有更多数据";
                handler.sendMessage(message);
            }
        }
    };


    /**
     * 主线程处理回调
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message first hides the loading UI and stops both pull animations, whatever
            // its code.
            hideLoadingText();
            hideLoadingBar();
            // 停止刷新
            lv_messagelist.stopRefresh();
            lv_messagelist.stopLoadMore();
            switch (msg.what) {
                // A successful assignment reloads the list and then shows the result text. A null
                // text skips both steps.
                case HANDLER_ASSIGN_SUCCESS:
                    hideLoadingBar();
                    String result = (String) msg.obj;
                    if (result != null) {
                        onRefresh();
                        alert(result);
                    }
                    break;
                case 0x01:
                    if (msg.obj != null)
                        alert(msg.obj.toString());
                    hideLoadingBar();
                    break;
                case 0x02:
                    hideLoadingBar();
                    break;
                case HANDLER_ASSIGN_FAIL:
                    hideLoadingBar();
                    String errorResult = (String) msg.obj;
                    // The default failure text is shown as a plain alert. Any other text, such as
                    // a server message, is shown in a dialog titled "指派失败".
                    if ("指派失败".equals(errorResult))
                        alert(errorResult);
                    else {
                        new AlertDialog.Builder(mContext).setTitle("指派失败").setMessage(errorResult)
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                    break;
                case 0x03:
                    // Error text is shown only when this page is the selected tab, the same rule
                    // as the spinner in getserverdata.
                    if (EquipmentActivity.ShowAssign) {
                        if (EquipmentActivity.currIndex == 2)
                            alert(msg.obj.toString());
                    } else {
                        if (EquipmentActivity.currIndex == 1)
                            alert(msg.obj.toString());
                    }
                    hideLoadingBar();
                    // 没有任何数据时显示
                    if (MinID == 0 && ClaimList.size() == 0) {
                        lv_messagelist.setEnabled(false);
                        lv_messagelist.setVisibility(View.GONE);
                        loadingText(mContext, "没有数据");
                    }

                    break;
                case 0x05:
                    hideLoadingBar();
                    bindList();
                    // 离线数据
                    try {
                        InspectionDb mInspectionDb = new InspectionDb(mContext);
                        List<InspectionUser> mInspectionUserList = new ArrayList<>();
                        for (EquipmentBill claim : ClaimList) {
                            if (!mInspectionDb.hasUnsubmitInspectionContent(claim.getBillID())) {
                                InspectionUser mInspectionUser = new InspectionUser();
                                mInspectionUser.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                                mInspectionUser.setScanBillID(claim.getBillID());

                                mInspectionUserList.add(mInspectionUser);
                                claim.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                                mInspectionDb.deleteInspectionBillInfo(String.valueOf(claim.getBillID()));
                                mInspectionDb.insertInspectionBill(claim);
                            }
                        }
                        mInspectionDb.insertInspcetionUser(mInspectionUserList);
                        DatabaseManager.getInstance().closeDatabase();
                    } catch (Exception e) {
                        // The database is released on failure too, so the next user of
                        // DatabaseManager is not left with it open.
                        DatabaseManager.getInstance().closeDatabase();
                        e.printStackTrace();
                    }

                    // Undoes the hiding that code 0x03 applies when there is no data.
                    lv_messagelist.setEnabled(true);
                    lv_messagelist.setVisibility(View.VISIBLE);
                    break;

            }
        }
    };

    /**
     * Row adapter for the bill list. It shares the list it is given, so handler changes show after
     * a notify. Each row shows the line name, with "(已指派)" added when the bill is assigned and
     * reassignment is on. The bill is stored as the row tag, and the context menu reads it back
     * from there.
     */
    public class ListAdapter extends BaseAdapter {
        private List<EquipmentBill> list = null;
        private Context context = null;

        public ListAdapter(List<EquipmentBill> list, Context context) {
            super();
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


        public View getView(final int position, View view, ViewGroup parent) {
            // Reuses a recycled row when one is given, so every field below is set again on each
            // bind.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.inspection_bill_item, null);
            }
            TextView tv_xunjianname = (TextView) view.findViewById(R.id.tv_xunjianname);
            TextView tv_xunjiantime = (TextView) view.findViewById(R.id.tv_xunjiantime);

            EquipmentBill equipmentBill = list.get(position);
            if (equipmentBill != null) {
                if (equipmentBill.isAssigned() && CommonUtils.isXunjianReaasign) {
                    tv_xunjianname.setText(equipmentBill.getLine() + "(已指派)");
                } else {
                    tv_xunjianname.setText(equipmentBill.getLine());
                }
                tv_xunjiantime.setText(equipmentBill.getPlanTime());
                view.setTag(equipmentBill);
            }

            return view;
        }


    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menu items are created with Menu.NONE ids, so they are told apart by their order. Order
        // 2 is "指派" and opens the worker picker in single mode. Order 3, "取消", falls through and
        // returns false.
        switch (item.getOrder()) {
            case 1:
                // Marks the detection view to be opened in stop mode before equipGo reads mIsStop.
                mIsStop = true;
                gotoStop();
                return false;
            case 2:
                Intent intent = new Intent(mContext, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                // Started from the parent activity, so the result comes back under
                // REQUEST_CODE_SINGLE_ASSIGN_STAFF and then goes to handleActivityResult for one
                // assignment.
                getParent().startActivityForResult(intent, REQUEST_CODE_SINGLE_ASSIGN_STAFF);
                return false;
        }

        return false;
    }

    /**
     * Alternate row adapter with an expandable node list. It inflates a fresh row on every call,
     * without recycling, and stores each row's expanded state on its bill through setSelect.
     */
    public class NewListAdapter extends BaseAdapter {

        private List<EquipmentBill> list = null;
        private Context context = null;

        public NewListAdapter(List<EquipmentBill> list, Context context) {
            super();
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            convertView = LayoutInflater.from(context).inflate(R.layout.inspection_scan_item2,
                    null);

            TextView tv_status_bill = (TextView) convertView.findViewById(R.id.tv_status_bill);


            TextView tv_xunjianname = (TextView) convertView.findViewById(R.id.tv_xunjianname);
            TextView tv_xunjianNum = (TextView) convertView.findViewById(R.id.tv_xunjianNum);

            TextView tv_DisZhan = (TextView) convertView.findViewById(R.id.tv_DisZhan);
            LinearLayout ly_equip = (LinearLayout) convertView.findViewById(R.id.ly_equip);
            LinearLayout ly_addviewM = (LinearLayout) convertView.findViewById(R.id.ly_addviewM);
            //主 任务 展开
            LinearLayout ly_addview = (LinearLayout) convertView.findViewById(R.id.ly_addview);
            Button bt_reIns = (Button) convertView.findViewById(R.id.bt_reIns);
            bt_reIns.setText("扫描巡检节点开始巡检");
            //默认第一个任务
            View chiildView = LayoutInflater.from(context).inflate(R.layout.item_addview_equipment, null);
            TextView itemLineTime = (TextView) chiildView.findViewById(R.id.itemLineTime);
            TextView itemName = (TextView) chiildView.findViewById(R.id.itemName);
            itemLineTime.setText("2023-01-05");
            itemName.setText("巡检任务节点默认");
            ly_addviewM.addView(chiildView);
            // 主 任务 展开
            ly_addview.removeAllViews();
            // Adds five node rows and tags each with its index. A click reports 1-based numbers:
            // row 0, node 2 shows "查看第1个任务第3个任务节点".
            for (int a = 0; a < 5; a++) {
                View addview = LayoutInflater.from(context).inflate(R.layout.item_addview_equipment, null);

                TextView itemN = (TextView) addview.findViewById(R.id.itemName);
                itemN.setText("巡检任务节点" + a);
                itemN.setTag(a);
                itemN.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        int pos = position + 1;
                        int nodePos = (int) itemN.getTag() + 1;
                        alert("查看第" + pos + "个任务" + "第" + nodePos + "个任务节点");
                    }
                });
                ly_addview.addView(addview);
            }

            bt_reIns.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    int pos = position + 1;
                    alert("认领第" + pos + "个任务");
                }
            });

            tv_DisZhan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Flips the flag on the bill, so the expanded or collapsed state survives a
                    // rebind. The block below reads it back.
                    list.get(position).setSelect(!list.get(position).isSelect());
                    if (list.get(position).isSelect()) {
                        ly_addview.setVisibility(View.VISIBLE);
                        tv_DisZhan.setText("收起");
                        Drawable drawable = context.getResources().getDrawable(R.drawable.dra_shang);
                        tv_DisZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    } else {
                        ly_addview.setVisibility(View.GONE);
                        tv_DisZhan.setText("展开全部");
                        Drawable drawable = context.getResources().getDrawable(R.drawable.dra_xia);
                        tv_DisZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                }
            });


            EquipmentBill model = list.get(position);
            if (model != null) {
                tv_xunjianname.setText(model.getLine());
                tv_xunjianNum.setText("节点任务数:" + 4);
                if (model.isSelect()) {
                    ly_addview.setVisibility(View.VISIBLE);
                    tv_DisZhan.setText("收起");
                    Drawable drawable = context.getResources().getDrawable(R.drawable.dra_shang);
                    tv_DisZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else {
                    tv_DisZhan.setText("展开全部");
                    Drawable drawable = context.getResources().getDrawable(R.drawable.dra_xia);
                    tv_DisZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    ly_addview.setVisibility(View.GONE);
                }
                tv_status_bill.setText(model.getScanPeriod());
                convertView.setTag(model);
            }
            return convertView;

        }

    }

    /**
     * Needs a network. When ScanBillDateSet is 2, it clears the day offset, saves it and reloads
     * at once; otherwise it asks for an end date first.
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
            selectEndDateDialog(EquipmentMyActivity.this);
        }
    }


    /**
     * Shows a date-only picker that starts at today. Confirming stores the day offset from today
     * to the chosen date and reloads the list. The one-element use of the array gives the
     * anonymous listeners a value they can change.
     */
    private void selectEndDateDialog(final Context context) {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dateandtimepicker, (ViewGroup) findViewById(R.id.dialog1));
        DatePicker dp = (DatePicker) layout.findViewById(R.id.datepicker);
        layout.findViewById(R.id.timepicker).setVisibility(View.GONE);

        TextView titleTV = (TextView) layout.findViewById(R.id.tv_title);
        titleTV.setText("选择截止日期");

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        final String[] endTime = new String[2];
        // Calendar months start at 0, so one is added to get the month number used in the date
        // text.
        endTime[0] = year + "-" + CommonHelper.doubleFormat(month + 1) + "-" + CommonHelper.doubleFormat(day);
        dp.init(year, month, day, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                endTime[0] = year + "-" + CommonHelper.doubleFormat(month + 1) + "-" + CommonHelper.doubleFormat(day);
            }
        });

        new AlertDialog.Builder(context).setView(layout).setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // A date in the past gives a negative offset. It is rejected and reset to 0, and
                // nothing is saved or reloaded.
                Days = getDays(endTime[0]);
                if (Days < 0) {
                    Days = 0;
                    alert("截止日期应大于或等于当前日期");
                    return;
                }
                // The chosen date text and the day count are both saved before reloading.
                CommonHelper.setConfigSingleStringKey(context, "INSPECTION_TASK_DAYS", endTime[0]);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("SP_INSPECTION_TASK", Days);
                editor.apply();
                onRefresh();
            }
        }).setNegativeButton("取消", null).show();
    }

    //停下，去检测
    private void gotoStop() {
        equipGo();
    }

    //弹设备检测界面
    private void equipGo() {
        // Opens the line view for the bill chosen through the context menu, along with the stop
        // flag. It is started from the parent so the result comes back under REQUESTCODE.
        Intent mIntent = new Intent(this, InspectionLineShowActivity.class);
        mIntent.putExtra("EquipmentBill", mEquipmentBill);
        mIntent.putExtra("isStop", mIsStop);
        mIntent.putExtra(EXTRA_UNUSUAL, unusual);
        getParent().startActivityForResult(mIntent, REQUESTCODE);
    }

    /**
     * Returns the whole days from today to the given date. Today is formatted and parsed again so
     * both values fall at midnight before the difference is divided by the milliseconds in a day.
     * For example, a date three days ahead gives 259,200,000 / 86,400,000 = 3. Empty text or a
     * parse failure returns 0.
     */
    private int getDays(String time) {
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");
            try {
                return (int) ((SDF.parse(time).getTime() - SDF.parse(SDF.format(new Date())).getTime()) / (24 * 60 * 60 * 1000));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public void onRefresh() {

        // After 200 ms, and only if no load is running, it resets the cursor, empties the shared
        // list, notifies the adapter so the rows disappear, and loads the first page.
        lv_messagelist.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (IsLoading) return;

                MinID = 0;
                ClaimList.clear();
                if (gridadapter != null) {
                    gridadapter.notifyDataSetChanged();
                }

                getserverdata();

            }
        }, 200);
    }

    @Override
    public void onLoadMore() {
        // After one second it loads the page after MinID. The guard in getserverdata drops the
        // call if a load is already running.
        lv_messagelist.postDelayed(new Runnable() {
            @Override
            public void run() {
                getserverdata();
            }
        }, 1000);
    }

    //显示更多
    private void showTabMoreDialog() {
        // The item click is dispatched by title text, so each title passed to addItem must match
        // its case label exactly. Only the reassign variant offers "指派". Exceptions from show are
        // caught and logged.
        if (CommonUtils.isXunjianReaasign) {
            TabMoreDialog dialog = new TabMoreDialog.Builder(this)
                    .addItem(new TabMoreItem("指派"))
                    .addItem(new TabMoreItem("巡检任务"))
                    .addItem(new TabMoreItem("巡检记录"))
                    .setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
                        @Override
                        public void onClick(TabMoreDialog dialog, View view, int position, final String title) {
                            dialog.hide();
                            switch (title) {
                                case "巡检任务":
                                    openList();
                                    break;
                                case "巡检记录":
                                    openEquipmentList();
                                    break;
                                case "指派":
                                    showDateDialogWithAssign();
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
                    .setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
                        @Override
                        public void onClick(TabMoreDialog dialog, View view, int position, final String title) {
                            dialog.hide();
                            switch (title) {
                                case "巡检任务":
                                    openList();
                                    break;
                                case "巡检记录":
                                    openEquipmentList();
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

    /**
     * 显示日期选择（指派）
     */
    private void showDateDialogWithAssign() {
        // The range defaults to today through today. The chosen range is kept in startTime and
        // endTime, and assignInspection later sends it with the batch request.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = sdf.format(new Date(System.currentTimeMillis()));
        DateRangeDialog dialog = new DateRangeDialog();
        dialog.setTitle("请选择指派时间");
        dialog.setDefaultDate(date, date);
        dialog.setOnDateChangeListener(new DateRangeDialog.onDateChangeListener() {
            @Override
            public void onDate(String startDate, String endDate) {
                startTime = startDate;
                endTime = endDate;
                Intent intent = new Intent(mContext, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                // Batch assignment comes back under REQUEST_CODE_ASSIGN_STAFF and reaches
                // assignInspection with isBatchAssign true.
                getParent().startActivityForResult(intent, REQUEST_CODE_ASSIGN_STAFF);
            }
        });
        dialog.show(getFragmentManager(), "DateRangeDialog");
    }

    /**
     * 进入巡检任务列表
     */
    private void openList() {
        Intent intent = new Intent(mContext, InspectionListActivity.class);
        startActivity(intent);
    }

    /**
     * 进入巡检记录
     */
    private void openEquipmentList() {
        Intent intent = new Intent(mContext, EquipmentHistoryListActivity.class);
        startActivity(intent);
    }

    /**
     * 批量指派员工
     */
    private static final int REQUEST_CODE_ASSIGN_STAFF = 1001;
    /**
     * 指派单人员工
     */
    private static final int REQUEST_CODE_SINGLE_ASSIGN_STAFF = 1002;
    /**
     * Reads the long-pressed bill from the row tag and keeps it in mEquipmentBill for single
     * assignment and equipGo. Bills of scan type 1 get no menu. Type 0 bills get "指派" when
     * reassignment is on, and every other bill gets only "取消".
     */
    private View.OnCreateContextMenuListener createContextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            mEquipmentBill = (EquipmentBill) info.targetView.getTag();
            //过滤待申请任务
            if (mEquipmentBill.getScanType() == 1)
                return;
            if (CommonUtils.isXunjianReaasign && mEquipmentBill.getScanType() == 0) {
                menu.add(0, Menu.NONE, 2, "指派");
            }

            menu.add(0, Menu.NONE, 3, "取消");
        }
    };

    /**
     * 指派巡检任务
     *
     * @param employee
     * @param isBatchAssign 是否批量指派
     */
    private void assignInspection(Employee employee, boolean isBatchAssign) {
        loading(this, "正在指派...");

        AssignInspectionAsync assignInspectionAsync = new AssignInspectionAsync(this);
        String billIds = null;
        if (!isBatchAssign && null != mEquipmentBill) {
            billIds = String.valueOf(mEquipmentBill.getBillID());
            startTime = "";
            endTime = "";
        }
        assignInspectionAsync.setRequestData(startTime, endTime,
                String.valueOf(employee.getEmployeeID()), billIds);
        assignInspectionAsync.okListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object data) {
                String msg;
                if (null == data) {
                    msg = "指派成功";
                } else {
                    msg = data.toString();
                }
                Message message = handler.obtainMessage();
                message.what = HANDLER_ASSIGN_SUCCESS;
                message.obj = msg;
                handler.sendMessage(message);
            }
        });

        assignInspectionAsync.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object error) {
                Message message = handler.obtainMessage();
                message.what = HANDLER_ASSIGN_FAIL;
                String msg;
                if (null == error) {
                    msg = "指派失败";
                    message.obj = msg;
                } else if (error instanceof String) {
                    msg = (String) error;
                    message.obj = msg;
                } else if (error instanceof AssignCallback){
                    msg = ((AssignCallback) error).getMessage();
                    message.obj = msg;
                }
                handler.sendMessage(message);
            }
        });
        assignInspectionAsync.execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Any item chosen from this menu opens the date dialog.
        menu.add("时间设置");

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        this.showDialog(DATE_DIALOG);
        return super.onOptionsItemSelected(item);
    }

    protected Dialog onCreateDialog(int id) {
        Calendar c = Calendar.getInstance();
        // The dialog starts at the date saved under "Days" when there is one, and at today
        // otherwise. Date.getYear counts from 1900 and getMonth starts at 0, which matches the
        // 0-based month that DatePickerDialog expects.
        final String time = CommonHelper.getConfigSingleStringKey(mContext, "Days");
        int iyear = 0;
        int imonth = 0;
        int idate = 0;
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date newTime = SDF.parse(time);
                iyear = newTime.getYear() + 1900;
                imonth = newTime.getMonth();
                idate = newTime.getDate();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            iyear = c.get(Calendar.YEAR);
            imonth = c.get(Calendar.MONTH);
            idate = c.get(Calendar.DATE);
        }
        // 切换日期
        return new DatePickerDialog(mContext, dateCallbackDateSetListener, iyear, imonth, idate);
    }

    private DatePickerDialog.OnDateSetListener dateCallbackDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // The date is saved with a 1-based month and no padding. For example, month index 0,
            // day 5 is stored as year-1-5.
            int ia = monthOfYear + 1;
            String strInfo = year + "-" + ia + "-" + dayOfMonth;
            Config config = new Config();
            config.setDays(strInfo);
            CommonHelper.updateConfig(mContext, config);

        }
    };

    /**
     * Both employee results call assignInspection: the batch code with the date range, the single
     * code with the selected bill. The detection view's result refreshes the list only when
     * EXTRA_SKIP_TYPE is 1; a missing extra counts as 0.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ASSIGN_STAFF:
                // 选择指派人员
                if (null != data) {
                    Employee employee = (Employee) data.getSerializableExtra("employee");
                    if (null != employee) {
                        assignInspection(employee, true);
                    }
                }
                break;
            case REQUEST_CODE_SINGLE_ASSIGN_STAFF:
                if (null != data) {
                    Employee employee = (Employee) data.getSerializableExtra("employee");
                    if (null != employee) {
                        assignInspection(employee, false);
                    }
                }
                break;
            case REQUESTCODE:
                if (data != null) {
                    int SkipType = data.getIntExtra("EXTRA_SKIP_TYPE", 0);
                    if (SkipType == 1) {
                        this.onRefresh();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the bill adapter's cursor when there is one, and removes the receiver registered
        // in onCreate.
        super.onDestroy();
        if (null != mInspectionBillAdapter) {
            Cursor cursor = mInspectionBillAdapter.getCursor();
            if (null != cursor) {
                cursor.close();
            }

        }
        unregisterReceiver(myReceiver);
    }

    /**
     * Dispatches on the view id. The list button opens the more dialog under the same condition
     * that chose its icon in initView.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.btn_downloadInspection) {
                downloadClick();
            } else if (id == R.id.bt_tlist) {
                if (CommonUtils.isXunjianReaasign || Config.ApiVersion >= 41002) {
                    showTabMoreDialog();
                } else {
                    openList();
                }
            } else if (id == R.id.btn_equipExit) {
                finish();
            }
        }
    };
}
