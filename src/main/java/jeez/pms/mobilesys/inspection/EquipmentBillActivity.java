/*
 * Lists the inspection bills held in the local InspectionDb and lets the user download, open, or
 * assign them. Two modes exist: a normal mode that downloads by a cut-off date, and an exception
 * mode, driven by a comma-separated id list, that downloads only those bills. Every download,
 * upload and assignment runs off the main thread and reports through MyEventListener callbacks.
 * Each callback posts a numbered Message to the handler, which shows alerts and rebinds the list
 * on the main thread. The "Config" SharedPreferences persist state between launches: the offline
 * switch, the exception-mode flag, and the chosen day offset.
 */
package jeez.pms.mobilesys.inspection;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jeez.pms.adapter.InspectionBillAdapter;
import jeez.pms.asynctask.DownloadInspectionBaseInfoAsync;
import jeez.pms.asynctask.DownloadInspectionBillAsync;
import jeez.pms.asynctask.inspection.AssignInspectionAsync;
import jeez.pms.asynctask.inspection.DownloadInspectionByIdAsync;
import jeez.pms.bean.Employee;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionContentModel;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.slipbutton.OnChangedListener;
import jeez.pms.slipbutton.SlipButton;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.widget.DateRangeDialog;
import jeez.pms.view.widget.TabMoreDialog;
import jeez.pms.view.widget.bean.TabMoreItem;

import org.ksoap2.serialization.SoapObject;

/**
 * In exception mode (unusual true) the download bar, offline switch and list button are hidden,
 * and rows open directly. In normal mode rows go through equipGo, and a result from the opened
 * screen can trigger a redownload.
 */
public class EquipmentBillActivity extends BaseActivity {
    // Intent传参key
    public static final String EXTRA_UNUSUAL = "EXTRA_UNUSUAL";
    // 开始一个新界面的标志
    private final int REQUESTCODE = 0;
    // 指派人员
    private static final int REQUEST_CODE_ASSIGN_STAFF = 1001;
    // 指派人员
    private static final int REQUEST_CODE_SINGLE_ASSIGN_STAFF = 1002;
    // 设置日期
    private final int DATE_DIALOG = 1;
    private static final int PAGESIZE = 1;
    /**
     * Message codes 101 and 400 are kept apart from the small codes 0 to 4 that the handler uses
     * for download and upload results.
     */
    private final static int HANDLER_ASSIGN_SUCCESS = 101;
    //指派失败
    private final static int HANDLER_ASSIGN_FAIL = 400;

    /**
     * Read from the launching Intent together with count. When count is 1, bindListView opens the
     * local bill whose id equals this value, or starts the download flow if no such bill exists.
     */
    private int billID;
    private int UserID;
    /**
     * Set in onCreate to the "Config" preferences. Keys used here: Inspect (offline switch),
     * sp_unusual (last launch was exception mode), SP_INSPECTION_TASK (saved day offset) and
     * isSaveCamera.
     */
    public static SharedPreferences sp;

    // 总条数
    private int count;
    // 是否已经下载过
    private boolean isDownloadOk;
    /**
     * Whole days from today to the chosen cut-off date; 0 means today. It is passed to both
     * download tasks and saved under SP_INSPECTION_TASK so a later launch can repeat the same
     * download.
     */
    private int Days;
    /**
     * 是否是外界交欠
     */
    private boolean unusual = false;
    /**
     * Ids split from the EXTRA_UNUSUAL string; for example "12,15" gives two entries, which are
     * handed to DownloadInspectionByIdAsync.
     */
    private String[] idArr;

    /**
     * When true, bindListView only refreshes the list and never auto-opens a bill or starts a
     * download.
     */
    private boolean fromInspectionLine;

    /**
     * onCreate reads EXTRA_UNUSUAL with getStringExtra, which returns null for a boolean value, so
     * a launch through this overload takes the normal-mode path.
     */
    public static void show(Activity activity, boolean unusual) {
        Intent intent = new Intent(activity, EquipmentBillActivity.class);
        intent.putExtra(EXTRA_UNUSUAL, unusual);
        activity.startActivity(intent);
    }

    /**
     * ids is a comma-separated id list; a non-null string under EXTRA_UNUSUAL is what switches
     * onCreate into exception mode.
     */
    public static void show(Activity activity, String ids) {
        Intent intent = new Intent(activity, EquipmentBillActivity.class);
        intent.putExtra(EXTRA_UNUSUAL, ids);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_equipment_bill);
        CommonHelper.initSystemBar(this);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);
        sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        UserID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");
        // Restores the reassignment flag, which decides whether the context menu, the tips text
        // and the assign entries are offered.
        if (savedInstanceState != null) {
            CommonUtils.isXunjianReaasign = savedInstanceState.getBoolean("isXunjianReaasign");
        }

        Intent intent = getIntent();
        if (intent != null) {
            count = intent.getIntExtra("count", 0);
            billID = intent.getIntExtra("billID", 0);
            fromInspectionLine = intent.getBooleanExtra("fromInspectionLine", false);
            String unusualStr = intent.getStringExtra(EXTRA_UNUSUAL);
            // Exception mode. sp_unusual is set to true so that the next normal launch knows the
            // local table holds only these exception bills and downloads again instead of showing
            // them.
            if (unusualStr != null) {
                idArr = unusualStr.split(",");
                unusual = true;
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("sp_unusual", true);
                editor.apply();
                downloadById();
            } else {
                checkAuthDownload();
            }
        }

        initView();

        // In normal mode: if the last launch was also normal, the local list is shown as is.
        // Otherwise the saved day offset is reused for a fresh download; the default of -1 means
        // no offset was saved, so nothing is downloaded.
        if (!unusual) {
            if (!sp.getBoolean("sp_unusual", false)) {
                getLocal();
            } else {
                Days = sp.getInt("SP_INSPECTION_TASK", -1);
                if (Days >= 0) {
                    prepareDownloadBill();
                }
            }
        }

        this.Sync(mContext, this, 2);

        // 注册一个广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 监测网络
        intentFilter.addAction("finish_inspection_task");
        intentFilter.addAction("finish_upload_offLineData");
        registerReceiver(myReceiver, intentFilter);

        checkTipsDialog(2272322, 0);
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        // A network change triggers an automatic login only when IsNonetLogin is set and a network
        // is active. The finish action closes the screen. The offline-upload action rebinds the
        // list from the database.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    Context ctx = EquipmentBillActivity.this.mContext;
                    SharedPreferences sharedPre = ctx.getSharedPreferences("Config",
                            Context.MODE_PRIVATE);
                    boolean bl = sharedPre.getBoolean("IsNonetLogin", false);
                    // 是否断线重连
                    if (bl) {
                        if (CommonHelper.getActiveNetwork(context) != null) {
                            CommonHelper.AutoLogin(context, 0, false);
                        }
                    }
                    break;
                case "finish_inspection_task":
                    finish();
                    break;
                case "finish_upload_offLineData":
                    bindData();
                    break;
            }
        }

    };
    /**
     * 巡检状态
     */
    private boolean isUnderLine;

    @Override
    protected void onStart() {
        // Syncs the slip button with the saved offline flag each time the screen starts, writing
        // the same value back with a synchronous commit.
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
        outState.putBoolean("isXunjianReaasign", CommonUtils.isXunjianReaasign);
    }

    private TextView tvEquipmentTips;

    private LinearLayout llDownload;
    private RelativeLayout rlTitle;

    private void initView() {
        tvEquipmentTips = $(TextView.class, R.id.tv_equipment_tips);
        rlTitle = (RelativeLayout) findViewById(R.id.list_head);
        btnList = $(Button.class, R.id.bt_tlist);
        // 设置下载监听事件
        btn_downloadInspection = $(Button.class, R.id.btn_downloadInspection);
        btnExit = $(Button.class, R.id.btn_equipExit);
        btnStop = $(Button.class, R.id.btn_stop);
        mListView = $(ListView.class, R.id.lv_equipmentBill);
        btn_downloadInspection.setOnClickListener(myClickListener);
        // Exception mode has no list, task or record menu, so its button is hidden before
        // listeners are attached.
        if (unusual) {
            btnList.setVisibility(View.GONE);
        }
        btnList.setOnClickListener(myClickListener);
        btnExit.setOnClickListener(myClickListener);
        btnStop.setOnClickListener(myClickListener);
        TextView textView = $(TextView.class, R.id.titlestring);
        textView.setText("巡检任务");
        // The long-press menu is only attached in normal mode, when reassignment is enabled and
        // the server API version is at least 41000. The same condition guards the assign item
        // inside the menu.
        if (!unusual && CommonUtils.isXunjianReaasign && Config.ApiVersion >= 41000) {
            mListView.setOnCreateContextMenuListener(createContextMenuListener);
        }

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rlOffLine = $(RelativeLayout.class, R.id.rl_off_line);
        llDownload = $(LinearLayout.class, R.id.ll_bt);
        // In exception mode a row opens the line screen with startActivity, so no result comes
        // back. In normal mode the row goes through equipGo, which waits for a result.
        if (unusual) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    Intent intent = new Intent(EquipmentBillActivity.this,
                            InspectionLineShowActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // position is used as an index into mEquipmentBillList, so that list must line
                    // up row for row with the cursor that the adapter displays.
                    mEquipmentBill = mEquipmentBillList.get(arg2);
                    intent.putExtra("EquipmentBill", mEquipmentBill);
                    intent.putExtra("EXTRA_UNUSUAL", unusual);
                    startActivity(intent);
                }
            });
        } else {
            mListView.setOnItemClickListener(listViewOnClickListener);
        }
        slipButton = (SlipButton) findViewById(R.id.slipbutton);
        // Switching on turns offline mode on and saves Inspect as true. If saving photos locally
        // is off, a dialog warns that offline work depends on it, and its right button turns the
        // setting back on. Switching off saves false.
        slipButton.SetOnChangedListener("", new OnChangedListener() {

            @Override
            public void OnChanged(String strName, boolean CheckState) {
                if (CheckState) {
                    slipButton.setChecked(true);
                    sp.edit().putBoolean("Inspect", true).commit();
                    isUnderLine = true;

                    if (!sp.getBoolean("isSaveCamera", true)) {
                        // 拍照保存本地功能处于关闭状态，显示弹窗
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
        // The label next to the switch gets the screen width minus the switch icon width minus a
        // 20dp margin. For example, a 1080 px screen at density 3 with a 150 px icon gives 1080 -
        // 150 - 60 = 870 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        int buttonWidth = getResources().getDrawable(R.drawable.ic_kai).getIntrinsicWidth();
        tView = (TextView) findViewById(R.id.tv1);
        tView.setWidth(width - buttonWidth - margin);

        // Exception mode shrinks the title bar to 45dp and hides the offline row, the download bar
        // and the list button.
        if (unusual) {
            rlTitle.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this, 45)));
            rlOffLine.setVisibility(View.GONE);
            llDownload.setVisibility(View.GONE);
            btnList.setVisibility(View.GONE);
        }

        // This condition is the exact negation of the one in myClickListener. The plain list icon
        // therefore shows when the button opens the task list directly, and the "more" icon when
        // it opens TabMoreDialog.
        if (!CommonUtils.isXunjianReaasign && Config.ApiVersion < 41002) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bglist);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnList.setCompoundDrawables(null, null, drawable, null);// 设置图标位置
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.select_more);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnList.setCompoundDrawables(null, null, drawable, null);// 设置图标位置
        }
    }

    /**
     * Auto-download on entry happens only when ScanBillDateSet is 2, offline mode is off and no
     * local bills exist. Saved offline results are then either uploaded first or discarded by
     * downloading today's tasks with Days set to 0.
     */
    private void checkAuthDownload() {
        Cursor cursor = new InspectionDb().getInspectionBills(0);
        DatabaseManager.getInstance().closeDatabase();
        boolean flag = cursor != null && cursor.getCount() > 0;
        // The check for existing bills uses only the cursor's row count; the database is closed
        // right after the query.
        if (CommonUtils.ScanBillDateSet == 2 && !isUnderLine && !flag) {
            offlineInspectionList = new InspectionDb().getOfflineInspectionTask(String.valueOf(UserID));
            DatabaseManager.getInstance().closeDatabase();
            if (offlineInspectionList != null && !offlineInspectionList.isEmpty()) {
                // The count in the prompt is the number of saved offline records for the current
                // UserID.
                String message = String.format(Locale.CHINA, "您还有%d条离线保存的数据尚未提交，是否提交后再下载？若不提交，该数据将会被清空", offlineInspectionList.size());
                new CommonDialog(mContext, message, "直接下载", "提交后下载") {
                    @Override
                    public void onBtnRightClick() {
                        dismiss();
                        uploadOfflineInspection();
                    }

                    @Override
                    public void onBtnLeftClick() {
                        dismiss();
                        Days = 0;
                        prepareDownloadBill();
                    }
                }.show();
            } else {
                Days = 0;
                prepareDownloadBill();
            }
        }
    }

    /**
     * 离线巡检任务
     */
    private List<InspectionContentModel> offlineInspectionList;

    /**
     * Runs on a plain thread. It builds XML from the offline records and calls
     * CreateMaintainRouteForAndroid with DbName, UserID and the XML. On success it deletes the
     * uploaded rows by id and then downloads today's tasks. Every failure posts code 1 and
     * returns, so no download follows.
     */
    private void uploadOfflineInspection() {
        if (offlineInspectionList == null || offlineInspectionList.isEmpty()) {
            return;
        }
        loading(mContext, "正在上传...");
        new Thread(() -> {
            // One Message is obtained per run, and each path sends it at most once before
            // returning.
            Message message = handler.obtainMessage();
            String xml;
            try {
                xml = CommonHelper.createInspectionXml(offlineInspectionList, mContext);
            } catch (Exception e) {
                message.what = 1;
                message.obj = "提交失败，请尝试重新提交！";
                handler.sendMessage(message);
                return;
            }
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
            parameters.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
            parameters.put("Value", xml);
            try {
                SoapObject soapObject = ServiceHelper.Invoke("CreateMaintainRouteForAndroid", parameters, mContext);
                String result = soapObject.getProperty(0).toString();
                // An empty result string skips both the success check and the deletion, and falls
                // through to the success message and the download.
                if (!TextUtils.isEmpty(result)) {
                    ResponseResult rr = XmlHelper.deResponseResultSerialize(result);
                    if (rr.isSuccess()) {
                        // 清空数据
                        if (offlineInspectionList != null && !offlineInspectionList.isEmpty()) {
                            // Collects each uploaded record's id so all of them are deleted in a
                            // single call.
                            int[] ids = new int[offlineInspectionList.size()];
                            for (int i = 0; i < offlineInspectionList.size(); i++) {
                                ids[i] = offlineInspectionList.get(i).getID();
                            }
                            new InspectionDb().deleteInspectionContent(ids);
                            DatabaseManager.getInstance().closeDatabase();
                        }
                    } else {
                        message.what = 1;
                        message.obj = rr.getErrorMessage();
                        handler.sendMessage(message);
                        return;
                    }
                }
            } catch (Exception e) {
                message.what = 1;
                message.obj = e.toString();
                handler.sendMessage(message);
                return;
            }
            message.what = 3;
            message.obj = "上传成功";
            handler.sendMessage(message);
            // Both the message and this Runnable go to the same main-thread queue in order. Code 3
            // therefore shows its alert and hides the loading bar before prepareDownloadBill shows
            // the loading bar again.
            handler.post(() -> prepareDownloadBill());
        }).start();
    }

    /**
     * Refreshes the list. When the screen was launched with count 1 (and count was not reset by
     * handler case 0), it then opens the bill matching billID as a normal, not stopped,
     * inspection. If that bill is missing locally, it goes to downloadClick.
     */
    private void bindListView() {
        List<EquipmentBill> list = bindData();
        // 当前是否是由巡检界面所加载的
        if (fromInspectionLine) {
            return;
        }
        if (count == 1) {
            boolean isInost = false;
            for (EquipmentBill equipmentBill : list) {
                if (equipmentBill.getBillID() == billID) {
                    isInost = true;
                    mIsStop = false;
                    mEquipmentBill = equipmentBill;
                    break;
                }
            }
            if (isInost) {
                equipGo();
            } else {
                downloadClick();
            }
        }
    }

    /**
     * The adapter shows the type-0 bill cursor, while mEquipmentBillList holds the non-history
     * bills used for clicks and auto-open. isDownloadOk becomes true when the cursor has rows
     * while online, or when any non-history bill exists.
     */
    private List<EquipmentBill> bindData() {
        mInspectionDb = new InspectionDb();
        Cursor cursor = mInspectionDb.getInspectionBills(0);
        if (cursor != null && cursor.getCount() > 0 && !isUnderLine) {
            isDownloadOk = true;
        }
        // Two separate lists are loaded so that list can be read by index while entries are
        // removed from mEquipmentBillList.
        List<EquipmentBill> list = mInspectionDb.getINspectionBillsList();
        mEquipmentBillList = mInspectionDb.getINspectionBillsList();
        // 从后往前移除历史单据，避免下标错位
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getIsHistory() == 1) {
                mEquipmentBillList.remove(i);
            }
        }
        if (mEquipmentBillList.size() > 0) {
            isDownloadOk = true;
        }

        // The adapter takes ownership of this cursor; onDestroy closes the cursor held by the
        // current adapter.
        mInspectionBillAdapter = new InspectionBillAdapter(mContext, 0, cursor,
                new String[]{"Line", "PlanTime"}, null, 1);
        mInspectionBillAdapter.setUnusual(unusual);
        mListView.setAdapter(mInspectionBillAdapter);
        // The reassign hint is shown only when reassignment is enabled, bills exist, the mode is
        // normal and the API version is at least 41000, matching the context-menu condition.
        if (CommonUtils.isXunjianReaasign && cursor != null && cursor.getCount() > 0
                && !unusual && Config.ApiVersion >= 41000) {
            tvEquipmentTips.setVisibility(View.VISIBLE);
        } else {
            tvEquipmentTips.setVisibility(View.GONE);
        }
        DatabaseManager.getInstance().closeDatabase();
        return mEquipmentBillList;
    }

    /**
     * Starts the two-stage download. DownloadInspectionBaseInfoAsync reports a page count through
     * OkListenerSource as handler code 0, which calls download. Bill completion then arrives as
     * code 2 and rebinds the list. Clearing sp_unusual marks the local data as a normal download
     * for the next launch.
     */
    private void prepareDownloadBill() {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("sp_unusual", false);
        editor.apply();
        loading(mContext, "正在下载...");
        // Each call builds its own executor. With an unbounded LinkedBlockingQueue it never grows
        // past its 15 core threads.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(15, 200, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        DownloadInspectionBaseInfoAsync task = new DownloadInspectionBaseInfoAsync(mContext, Days);
        task.OkListenerSource.addListener(OkListenerSource);
        task.FailedListenerSource.addListener(FailedListenerSource);
        task.executeOnExecutor(executor);
    }

    private void getLocal() {
        bindListView();
    }

    /**
     * The context menu gives every item id 0, so items are told apart by their order. Order 2
     * picks a worker for the long-pressed bill, whose result returns under
     * REQUEST_CODE_SINGLE_ASSIGN_STAFF. Order 3 has no case and only closes the menu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getOrder()) {
            case 1:
                mIsStop = true;
                gotoStop();
                break;
            case 2:
                Intent intent = new Intent(mContext, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                startActivityForResult(intent, REQUEST_CODE_SINGLE_ASSIGN_STAFF);
                break;
        }
        return false;
    }

    /**
     * 下载
     */
    private void downloadClick() {
        // Downloads are refused in offline mode because the new data would replace the local bills
        // being worked on.
        if (isUnderLine) {
            alert("离线状态不能下载");
            return;
        }
        if (isDownloadOk) {
            // Type 1 content for the current user is locally stored inspection data not yet
            // submitted; its presence changes the prompt to an overwrite warning.
            List<InspectionContentModel> list = new InspectionDb().getInspectionContent(1, String.valueOf(UserID));
            DatabaseManager.getInstance().closeDatabase();
            if (list == null || list.size() == 0) {
                new CommonDialog(mContext, "已经下载成功，是否重新下载", "取消", "确定") {
                    @Override
                    public void onBtnRightClick() {
                        dismiss();
                        // With ScanBillDateSet 2 the cut-off is always today: Days 0 is saved and
                        // the download starts without a date picker.
                        if (CommonUtils.ScanBillDateSet == 2 && !isUnderLine) {
                            Days = 0;
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt("SP_INSPECTION_TASK", Days);
                            editor.apply();
                            prepareDownloadBill();
                        } else {
                            selectEndDateDialog(EquipmentBillActivity.this);
                        }
                    }

                    @Override
                    public void onBtnLeftClick() {
                        dismiss();
                    }
                }.show();
            } else {
                // The left button opens the task list so the data can be submitted; the right
                // button continues to the date picker and overwrites.
                new CommonDialog(mContext, "您有本地存储的未提交的巡检单，重新下载将会覆盖本地数据,是否重新下载", "去提交", "重新下载") {
                    @Override
                    public void onBtnRightClick() {
                        dismiss();
                        selectEndDateDialog(EquipmentBillActivity.this);
                    }

                    @Override
                    public void onBtnLeftClick() {
                        dismiss();
                        openList();
                    }
                }.show();
            }
        } else {
            selectEndDateDialog(this);
        }
    }

    /**
     * Shows a date-only picker that starts at today and converts the chosen date into Days via
     * getDays. Dates before today give a negative value and are rejected with an alert. Otherwise
     * the offset is saved and the download starts.
     */
    private void selectEndDateDialog(Context ctx) {
        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.dateandtimepicker, (ViewGroup) findViewById(R.id.dialog1));
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        view.findViewById(R.id.timepicker).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("选择截止日期");
        Calendar calendar = Calendar.getInstance();
        // 获取当前年份
        int mYear = calendar.get(Calendar.YEAR);
        // 获取当前月份
        int mMonth = calendar.get(Calendar.MONTH);
        // 获取当前月份的日期号码
        int mDay = calendar.get((Calendar.DAY_OF_MONTH));

        // A final array serves as a mutable holder that the anonymous date listener can update;
        // only index 0 is read.
        final String[] dtStr = new String[2];
        // Calendar months start at 0, so one is added. Month index 2 with day 5 becomes month 3,
        // day 5 in the string.
        dtStr[0] = "" + mYear + "-" + CommonHelper.doubleFormat(mMonth + 1) + "-"
                + CommonHelper.doubleFormat(mDay);

        datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                dtStr[0] = year + "-" + CommonHelper.doubleFormat(monthOfYear + 1) + "-"
                        + CommonHelper.doubleFormat(dayOfMonth);
            }
        });
        new AlertDialog.Builder(ctx)
                .setView(view)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Example: picking the date three days after today gives Days 3; picking
                        // today gives 0.
                        Days = getDays(dtStr[0]);
                        if (Days < 0) {
                            alert("截止日期应大于或等于当前日期");
                        } else {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt("SP_INSPECTION_TASK", Days);
                            editor.apply();
                            prepareDownloadBill();
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Callers set mIsStop to true before this, which is the only difference from a normal open.
     */
    private void gotoStop() {
        equipGo();
    }

    /**
     * Opens the selected bill in InspectionLineShowActivity for a result, passing the stop flag
     * and the mode. mEquipmentBill must be set by a click, a long press or bindListView before
     * this runs.
     */
    private void equipGo() {
        try {
            // 点位数据过大时清空
            if (mEquipmentBill != null && mEquipmentBill.getPoints() != null
                    && mEquipmentBill.getPoints().getPoint() != null
                    && mEquipmentBill.getPoints().getPoint().size() > 500) {
                mEquipmentBill.getPoints().getPoint().clear();
            }
        } catch (Exception e) {
        }
        Intent intent = new Intent(this, InspectionLineShowActivity.class);
        intent.putExtra("EquipmentBill", mEquipmentBill);
        intent.putExtra("isStop", mIsStop);
        intent.putExtra("EXTRA_UNUSUAL", unusual);
        // REQUESTCODE is handled in onActivityResult, where a result carrying EXTRA_SKIP_TYPE 1
        // triggers a fresh download.
        startActivityForResult(intent, REQUESTCODE);
    }

    /**
     * Assigned in onCreate and used by listeners, dialogs and the background upload thread.
     */
    private Context mContext;

    private MyEventListener XunJianListener = new MyEventListener() {
        public void doEvent(Object sender, Object eventData) {
            mIsStop = false;
            equipGo();
        }
    };

    private MyEventListener StopListener = new MyEventListener() {
        public void doEvent(Object sender, Object eventData) {
            mIsStop = true;
            gotoStop();
        }
    };

    /**
     * Called from the bill download task. It reposts completion as code 2 so bindListView runs on
     * the main thread.
     */
    private MyEventListener downloadCompleteBillListener = new MyEventListener() {
        public void doEvent(Object sender, Object eventData) {
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = eventData;
            handler.sendMessage(message);
        }
    };

    private MyEventListener downloadFailedBillListener = new MyEventListener() {
        public void doEvent(Object sender, Object eventData) {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = eventData;
            handler.sendMessage(message);
        }
    };

    /**
     * eventData must be a decimal integer string. It is the total page count, carried in arg1 to
     * handler case 0.
     */
    private MyEventListener OkListenerSource = new MyEventListener() {
        public void doEvent(Object sender, Object eventData) {
            Message message = handler.obtainMessage();
            message.what = 0;
            message.arg1 = Integer.parseInt(eventData.toString());
            handler.sendMessage(message);
        }
    };

    /**
     * Sends two messages in order: code 1 shows the error and hides the loading bar, then code 4
     * rebinds the list from whatever is stored locally.
     */
    private MyEventListener FailedListenerSource = new MyEventListener() {
        public void doEvent(Object sender, Object eventData) {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = eventData;
            handler.sendMessage(message);
            message = handler.obtainMessage();
            message.what = 4;
            handler.sendMessage(message);
        }
    };

    private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            mEquipmentBill = (EquipmentBill) v.getTag();
            return false;
        }
    };

    /**
     * Normal-mode row click. It takes the bill at the same index in mEquipmentBillList and opens
     * it as a non-stopped inspection.
     */
    private AdapterView.OnItemClickListener listViewOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mEquipmentBill = mEquipmentBillList.get(position);
            mClickPosition = position;
            mIsStop = false;
            equipGo();
        }
    };

    /**
     * Takes the long-pressed bill from the row view's tag, so the adapter's row views must carry
     * an EquipmentBill as their tag. The assign item appears only under the same reassign and API
     * checks used in initView.
     */
    private View.OnCreateContextMenuListener createContextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            mEquipmentBill = (EquipmentBill) info.targetView.getTag();
            if (CommonUtils.isXunjianReaasign && Config.ApiVersion >= 41000) {
                menu.add(0, 0, 2, "指派");
            }
            menu.add(0, 0, 3, "取消");
        }
    };

    /**
     * Count is the page total reported by the base-info download; Days limits which bills are
     * fetched.
     */
    private void download(int Count) {
        DownloadInspectionBillAsync task = new DownloadInspectionBillAsync(mContext, Days, Count);
        task.completeListenerSource.addListener(downloadCompleteBillListener);
        task.failedListenerSource.addListener(downloadFailedBillListener);
        task.start();
    }

    /**
     * Exception-mode download of only the bills in idArr, with exception inspections saved.
     * Completion posts code 2 and failure posts code 1; unlike the date-based flow, failure does
     * not rebind the list.
     */
    private void downloadById() {
        DownloadInspectionByIdAsync task = new DownloadInspectionByIdAsync(mContext, idArr);
        task.setSaveExceptionInspection(true);
        task.completeListenerSource.addListener(new MyEventListener() {
            public void doEvent(Object sender, Object eventData) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = eventData;
                handler.sendMessage(message);
            }
        });

        task.failedListenerSource.addListener(new MyEventListener() {
            public void doEvent(Object sender, Object eventData) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = eventData;
                handler.sendMessage(message);
            }
        });
        task.start();
    }

    private double mPageCount;
    private int mPageIndex;
    /**
     * Passed to InspectionLineShowActivity as isStop; it is set by each path that opens a bill.
     */
    private boolean mIsStop;
    /**
     * The currently selected bill, shared by row clicks, the long-press menu and the auto-open in
     * bindListView. equipGo and single assignment read it.
     */
    private EquipmentBill mEquipmentBill;
    private InspectionDb mInspectionDb;
    private InspectionBillAdapter mInspectionBillAdapter;
    private List<EquipmentBill> mEquipmentBillList;
    /**
     * 点击的位置
     **/
    private int mClickPosition;
    private SlipButton slipButton;
    private TextView tView;
    private Button btnList;
    // 下载盘巡单
    private Button btn_downloadInspection;
    private Button btnExit;
    private Button btnStop;
    private ListView mListView;
    private RelativeLayout rlOffLine;

    private int width;
    private ImageButton bt_back;

    /**
     * The list button opens TabMoreDialog when reassignment is on or the API version is at least
     * 41002. Otherwise it opens the task list directly, which matches the icon chosen in initView.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_downloadInspection:
                    // 下载巡检单
                    downloadClick();
                    break;
                case R.id.bt_tlist:
                    if (CommonUtils.isXunjianReaasign || Config.ApiVersion >= 41002) {
                        showTabMoreDialog();
                    } else {
                        openList();
                    }
                    break;
                case R.id.btn_equipExit:
                    finish();
                    break;
            }
        }
    };
    /**
     * Date range chosen for batch assignment. A single-bill assignment overwrites both values with
     * empty strings.
     */
    private String startTime;
    private String endTime;

    /**
     * Builds one of four menus. "指派" is present only when reassignment is on, and "巡检记录" only when
     * the API version is at least 41002. Clicks are dispatched by item name, not position, so the
     * order of added items does not matter.
     */
    private void showTabMoreDialog() {
        TabMoreDialog tabMoreDialog;
        if (CommonUtils.isXunjianReaasign) {
            if (Config.ApiVersion >= 41002) {
                tabMoreDialog = new TabMoreDialog.Builder(this).addItem(new TabMoreItem("指派")).addItem(new TabMoreItem("巡检任务")).addItem(new TabMoreItem("巡检记录"))
                        .setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
                            @Override
                            public void onClick(TabMoreDialog dialog, View itemView, int position, String name) {
                                dialog.hide();
                                switch (name) {
                                    case "指派":// 指派
                                        showDateDialogWithAssign();
                                        break;
                                    case "巡检任务":// 巡检任务
                                        openList();
                                        break;
                                    case "巡检记录":// 巡检记录
                                        openEquipmentList();
                                        break;
                                }
                            }
                        }).build();
            } else {
                tabMoreDialog = new TabMoreDialog.Builder(this).addItem(new TabMoreItem("指派")).addItem(new TabMoreItem("巡检任务")).setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
                    @Override
                    public void onClick(TabMoreDialog dialog, View itemView, int position, String name) {
                        dialog.hide();
                        switch (name) {
                            case "指派":// 指派
                                showDateDialogWithAssign();
                                break;
                            case "巡检任务":// 巡检任务
                                openList();
                                break;
                        }
                    }
                }).build();
            }
        } else {
            if (Config.ApiVersion >= 41002) {
                tabMoreDialog = new TabMoreDialog.Builder(this).addItem(new TabMoreItem("巡检任务")).addItem(new TabMoreItem("巡检记录")).setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
                    @Override
                    public void onClick(TabMoreDialog dialog, View itemView, int position, String name) {
                        dialog.hide();
                        switch (name) {
                            case "巡检任务":// 巡检任务
                                openList();
                                break;
                            case "巡检记录":// 巡检记录
                                openEquipmentList();
                                break;
                        }
                    }
                }).build();
            } else {
                tabMoreDialog = new TabMoreDialog.Builder(this).addItem(new TabMoreItem("巡检任务")).setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
                    @Override
                    public void onClick(TabMoreDialog dialog, View itemView, int position, String name) {
                        dialog.hide();
                        switch (name) {
                            case "巡检任务":// 巡检任务
                                openList();
                                break;
                        }
                    }
                }).build();
            }
        }
        tabMoreDialog.show();
    }

    /**
     * Offers a date range that starts and ends today by default. Confirming stores both dates and
     * picks a worker, whose result returns under REQUEST_CODE_ASSIGN_STAFF as a batch assignment
     * over that range.
     */
    private void showDateDialogWithAssign() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = formatter.format(new Date(System.currentTimeMillis()));
        DateRangeDialog dateRangeDialog = new DateRangeDialog();
        dateRangeDialog.setTitle("请选择指派时间");
        dateRangeDialog.setDefaultDate(date, date);
        dateRangeDialog.setOnDateChangeListener(new DateRangeDialog.onDateChangeListener() {
            @Override
            public void onDate(String startDate, String endDate) {
                startTime = startDate;
                endTime = endDate;
                Intent intent = new Intent(mContext, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                startActivityForResult(intent, REQUEST_CODE_ASSIGN_STAFF);
            }
        });
        dateRangeDialog.show(getFragmentManager(), "DateRangeDialog");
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
     * A batch assignment sends a null bill id together with the stored date range. A single
     * assignment sends the selected bill's id with empty dates. Both listeners report through
     * handler codes 101 and 400.
     */
    private void assignInspection(Employee employee, boolean isBatch) {
        loading(this, "正在指派...");
        AssignInspectionAsync assignInspectionAsync = new AssignInspectionAsync(this);
        String id = null;
        if (!isBatch) {
            if (mEquipmentBill != null) {
                id = String.valueOf(mEquipmentBill.getBillID());
                startTime = "";
                endTime = "";
            }
        }
        assignInspectionAsync.setRequestData(startTime, endTime, String.valueOf(employee.getEmployeeID()), id);
        assignInspectionAsync.okListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object result) {
                String str = "指派成功";
                // The server's text replaces the default success message when one is returned.
                if (result != null) {
                    str = result.toString();
                }
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_ASSIGN_SUCCESS;
                msg.obj = str;
                handler.sendMessage(msg);
            }
        });
        assignInspectionAsync.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                Message message = handler.obtainMessage();
                message.what = HANDLER_ASSIGN_FAIL;
                // Failure text comes from null (default text), a plain String, or an
                // AssignCallback's message; any other type leaves obj null.
                if (eventData == null) {
                    message.obj = "指派失败";
                } else if (eventData instanceof String) {
                    message.obj = eventData;
                } else if (eventData instanceof AssignCallback) {
                    AssignCallback callback = (AssignCallback) eventData;
                    message.obj = callback.getMessage();
                }
                handler.sendMessage(message);
            }
        });
        assignInspectionAsync.execute();
    }

    /**
     * The single menu item leads to the deprecated showDialog path, which builds its dialog in
     * onCreateDialog.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("时间设置");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every options item opens the same date dialog, since only one item is ever added.
        showDialog(DATE_DIALOG);

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        int mYear;
        int mMonth;
        int mDay;

        Calendar calendar = Calendar.getInstance();

        String daysStr = CommonHelper.getConfigSingleStringKey(mContext, "Days");
        if (!TextUtils.isEmpty(daysStr)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = format.parse(daysStr);

                // Date.getYear counts years from 1900 and getMonth is 0-based, which matches what
                // DatePickerDialog expects.
                mYear = date.getYear() + 1900;
                mMonth = date.getMonth();
                mDay = date.getDate();
            } catch (ParseException e) {
                // An unparseable saved date falls back to year, month and day all set to 0.
                mYear = 0;
                mMonth = 0;
                mDay = 0;
                e.printStackTrace();
            }
        } else {
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get((Calendar.DAY_OF_MONTH));
        }

        return new DatePickerDialog(mContext, dateCallbackDateSetListener, mYear, mMonth, mDay);
    }

    private DatePickerDialog.OnDateSetListener dateCallbackDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // The month is shifted to 1-based, and neither month nor day is zero-padded before the
            // value is stored as the Days setting.
            String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            Config c = new Config();
            c.setDays(date);
            CommonHelper.updateConfig(mContext, c);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1 refreshes the list whatever the request was.
        if (resultCode == 1) {
            bindData();
        }
        if (requestCode == REQUESTCODE) {
            if (data != null) {
                if (data.getIntExtra("EXTRA_SKIP_TYPE", 0) == 1) {
                    prepareDownloadBill();
                }
            }
        } else if (requestCode == REQUEST_CODE_ASSIGN_STAFF) {
            // A null Intent means the worker picker was left without a choice, so nothing is
            // assigned.
            if (data == null) {
                return;
            }
            Serializable serializable = data.getSerializableExtra("employee");
            if (serializable != null) {
                Employee employee = (Employee) serializable;
                assignInspection(employee, true);
            }
        } else if (requestCode == REQUEST_CODE_SINGLE_ASSIGN_STAFF) {
            if (data == null) {
                return;
            }
            Serializable serializable = data.getSerializableExtra("employee");
            if (serializable != null) {
                Employee employee = (Employee) serializable;
                assignInspection(employee, false);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_ASSIGN_SUCCESS:
                    hideLoadingBar();
                    String message = (String) msg.obj;
                    if (message != null) {
                        // After a successful assignment the bills are downloaded again so the list
                        // reflects the change, then the message is shown.
                        prepareDownloadBill();
                        alert(message);
                    }
                    break;
                case HANDLER_ASSIGN_FAIL:
                    hideLoadingBar();
                    String reason = (String) msg.obj;
                    // The default failure text is shown as a short alert; any server-supplied
                    // reason is shown in a titled dialog with an OK button.
                    if ("指派失败".equals(reason)){
                        alert(reason);
                    } else {
                        new AlertDialog.Builder(mContext).setTitle("指派失败").setMessage(reason).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }

                    break;
                case 0:
                    // arg1 is the page total. If it differs from the count passed at launch, count
                    // is reset to 0, which stops bindListView from auto-opening a bill. For
                    // example, count 1 with 3 pages gives 0, while count 1 with 1 page keeps 1. A
                    // total of 0 starts no bill download.
                    int allPage = msg.arg1;
                    if (count != allPage) {
                        count = 0;
                    }
                    if (allPage > 0) {
                        download(allPage);
                    }
                    break;
                case 1:
                    if (msg.obj != null) {
                        alert(msg.obj.toString());
                    }
                    hideLoadingBar();
                    break;
                case 2:
                    hideLoadingBar();
                    bindListView();
                    break;
                case 3:
                    // Code 3 is sent only with a non-null text.
                    alert(msg.obj.toString());
                    hideLoadingBar();
                    break;
                case 4:
                    // Code 4 follows a failed base-info download and shows whatever bills remain
                    // stored locally.
                    bindData();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        // Each return to the foreground resets the history screen's static flag and runs
        // deleteAllByHis on the local database.
        super.onResume();
        EquipmentHistoryListActivity.IsEquipmentHistory = false;
        new InspectionDb().deleteAllByHis();
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Returns whole days between the given yyyy-MM-dd date and today. Formatting and reparsing
     * today drops the time of day, so both ends are midnight and integer division by 86,400,000 ms
     * counts days. Example: three days ahead gives 3, yesterday gives -1, and an empty or
     * unparseable string gives 0.
     */
    private int getDays(String date) {
        int _days = 0;
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                _days = (int) ((format.parse(date).getTime() - format.parse(format.format(new Date()))
                        .getTime()) / (1000 * 60 * 60 * 24));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return _days;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor owned by the current adapter; the receiver registered in onCreate is
        // released afterwards.
        if (mInspectionBillAdapter != null) {
            Cursor cursor = mInspectionBillAdapter.getCursor();
            if (cursor != null) {
                cursor.close();
            }
        }
        unregisterReceiver(myReceiver);
    }
}
