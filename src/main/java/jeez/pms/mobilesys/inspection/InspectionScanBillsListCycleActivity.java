/*
 * Lists inspection bills delivered with a scan, lets the user claim a bill or open it, and routes
 * to either a cycle point-item screen or a single point-item screen. Bills come from the intent
 * extras and are bound to NewListAdapter. Each row action first sets the shared mEquipmentBill
 * (and for claims Clickposition and IsScanBillReadOnly), then calls ClaimInspection, Showdialog,
 * ClickScanCode or getCycleserverdata. Background tasks report through listeners that post
 * Messages to handler, which shows alerts, rebinds the list, caches cycle bills in InspectionDb
 * and starts the next screen. When a point-item screen returns and the static submit flag is set,
 * the list is reloaded from the server by ScanCode.
 */
package jeez.pms.mobilesys.inspection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetEquipScanInfoByBillIDsAsync;
import jeez.pms.asynctask.GetScanInfoAsync;
import jeez.pms.asynctask.inspection.OccupyScanAsync;
import jeez.pms.bean.BillPeriodType;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionUser;
import jeez.pms.bean.PreviewTask;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.ScanTask;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.CommonDialog;

public class InspectionScanBillsListCycleActivity extends BaseActivity {

    public static final String EXTRA_UNUSUAL = "EXTRA_UNUSUAL";
    /**
     * Message code whose only effect is hiding the loading bar, which every message to handler
     * does first anyway.
     */
    private static final int HANDLE_CODE_CLEAR_LOADING = 301;
    /**
     * Static, so it outlives this activity instance. This class only ever sets it to false
     * (onCreate, message 6, onActivityResult); onActivityResult reloads the list only if it is
     * true when a point-item screen returns.
     */
    public static boolean IsSubmintInspectionScanBill = false;
    private static final int REQUEST_CODE_SCAN = 1003;
    /**
     * Used for both InspectionPointItemActivity and InspectionPointItemCycleActivity, so
     * onActivityResult treats a return from either screen the same way.
     */
    private static final int REQUEST_Point_Item = 1005;
    private ImageButton bt_back;
    private NewListAdapter mAdapter;
    private Context mContext;
    /**
     * Bill of the row the user last acted on. ClaimInspection, Showdialog, ClickScanCode and
     * message 6 all read it, so a row click must assign it before calling any of them.
     */
    private EquipmentBill mEquipmentBill;
    private ListView mListView;
    private MyBroadCast mMyBroadCast;
    /**
     * Built by ClickScanCode just before message 1 is posted; message 1 passes it to the
     * point-item screen.
     */
    private ScanEntity mScanEntity;
    private TextView mTitle;
    private ScanEntity scanEntityInspe;
    private TextView tv_edit;
    /**
     * Created on the main thread with no looper argument, so every case runs on the main thread.
     * Codes: 1 opens the point-item screen, 2 alerts the String in obj, 9 alerts a load failure,
     * 10 rebinds the list from a ScanEntity in obj, 6 caches and opens the cycle bills held in
     * CycleItemList.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoadingBar();
            int a = msg.what;

            switch (a) {
                case 1://打开巡检点项
                    Intent intent_chai = new Intent(getApplicationContext(), InspectionPointItemActivity.class);
                    Bundle bundle_chai = new Bundle();//创建Bundle对象
                    bundle_chai.putSerializable("ScanEntity", mScanEntity);//装入数据
                    // True when the user declined to claim in Showdialog or tapped a row body;
                    // false when arriving through the claim button.
                    bundle_chai.putBoolean("IsScanBillReadOnly", IsScanBillReadOnly);
                    intent_chai.putExtras(bundle_chai);
                    Log.i("TabHosActivity2", "codetype = " + mScanEntity.getCodeType());
                    startActivityForResult(intent_chai, REQUEST_Point_Item);
                    break;
                case 2://提示信息
                    String see = (String) msg.obj;
                    alert(see);
                    break;
                case 9://获取数据失败
                    alert("获取数据失败");
                    break;
                case 10://扫描信息返回
                    scanEntityInspe = (ScanEntity) msg.obj;
                    // Only a refreshed entity of list type 2 with at least one bill replaces the
                    // list. For example, a result with ScanListType 1, or with an empty bill list,
                    // takes the else branch and leaves the screen empty.
                    if (scanEntityInspe != null
                            && scanEntityInspe.getEquScanBills() != null
                            && scanEntityInspe.getEquScanBills().getBill() != null
                            && scanEntityInspe.getEquScanBills().getBill().size() > 0
                            && scanEntityInspe.getScanListType() == 2) {
                        try {
                            // The current adapter shares this list object, so clearing it empties
                            // the rows before the field is pointed at the new bill list.
                            AdapterItems.clear();
                            AdapterItems = scanEntityInspe.getEquScanBills().getBill();

                            if (AdapterItems != null && AdapterItems.size() > 0) {

                                // A new adapter is needed because AdapterItems now refers to a
                                // different list than the one the old adapter holds.
                                mAdapter = new NewListAdapter(AdapterItems, mContext);
                                mListView.setAdapter(mAdapter);//绑定适配器

                            }
                        } catch (Exception e) {
                            Log.d("InspectionScanBills", "ListCycleActivity = " + e.toString());
                        }
                    } else {
                        // mAdapter is null when getLocalData had no bills to bind, so there is
                        // then nothing to clear.
                        if (mAdapter != null && AdapterItems != null) {
                            AdapterItems.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 6://从Cyclecallbacklistener返回
                    hideLoadingBar();
                    try {
                        // Builds one BillPeriodType per requested bill ID, caches the fetched
                        // bills locally, then opens the next screen. Any exception skips
                        // navigation and shows no alert.
                        InspectionDb db = new InspectionDb(mContext);

                        BillPeriodTypeList.clear();
                        List<InspectionUser> list = new ArrayList<>();
                        // ScanBillIds is a comma-separated ID string. For "12,15" with fetched
                        // bills 15 and 12, entries come out as 12 then 15, following the string
                        // rather than the server order; "12,12" gives two entries. A piece that is
                        // not a number makes Integer.valueOf throw and lands in the catch.
                        String[] billId = mEquipmentBill.getScanBillIds().toString().split(",");
                        for (String sId : billId) {

                            for (EquipmentBill item : CycleItemList) {
                                if (Integer.valueOf(sId) == item.getBillID()) {
                                    BillPeriodType billPeriodType = new BillPeriodType();
                                    billPeriodType.setPeriodType(item.getPeriodType());
                                    billPeriodType.setScanBillId(item.getBillID());

                                    // House values come from the first point only; a bill without
                                    // points leaves them unset.
                                    if (item.getPoints() != null && item.getPoints().getPoint() != null
                                            && item.getPoints().getPoint().size() > 0) {
                                        billPeriodType.setHouse(item.getPoints().getPoint().get(0).getHouseID());
                                        billPeriodType.setHouseID(item.getPoints().getPoint().get(0).getHouse());

                                    }
                                    BillPeriodTypeList.add(billPeriodType);
                                }
                            }

                        }


                        // Bills that still have unsubmitted local content are skipped, so their
                        // stored rows stay as they are. Each other bill is stamped with the
                        // current UserID, its old rows are deleted, it is reinserted, and an
                        // InspectionUser row is queued for it.
                        for (EquipmentBill item : CycleItemList) {

                            if (!db.hasUnsubmitInspectionContent(item.getBillID())) {
                                InspectionUser inspectionUser = new InspectionUser();
                                inspectionUser.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                                inspectionUser.setScanBillID(item.getBillID());
                                list.add(inspectionUser);
                                item.setUserID(CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                                db.deleteInspectionBillInfo(String.valueOf(item.getBillID()));
                                db.insertInspectionBill(item);
                            }
                        }

                        // One insert with the whole queued list, which is empty if every bill had
                        // unsubmitted content.
                        db.insertInspcetionUser(list);


                        // Closed on both the success path and in the catch, so the shared database
                        // is released either way.
                        DatabaseManager.getInstance().closeDatabase();

                        // Scan type 1 opens the cycle screen with the bill and its period list;
                        // any other scan type reuses the single point-item path through
                        // ClickScanCode and message 1.
                        if (mEquipmentBill.getScanType() == 1) {
                            Intent intent = new Intent(getApplicationContext(), InspectionPointItemCycleActivity.class);
                            Bundle bundle = new Bundle();//创建Bundle对象
                            bundle.putSerializable("EquipmentBill", mEquipmentBill);//装入数据
                            bundle.putSerializable("PeriodTypeList", (Serializable) BillPeriodTypeList);
                            bundle.putBoolean("isStop", false);
                            bundle.putBoolean("isFromScanBills", true);
                            bundle.putBoolean("IsScanBillReadOnly", IsScanBillReadOnly);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, REQUEST_Point_Item);
                        } else {
                            ClickScanCode();
                        }
                        // Cleared after the child screen is started, so onActivityResult reloads
                        // only if the flag becomes true again while that screen is open.
                        IsSubmintInspectionScanBill = false;

                    } catch (Exception e) {
                        DatabaseManager.getInstance().closeDatabase();
                        e.printStackTrace();
                    }
                    break;
                case HANDLE_CODE_CLEAR_LOADING:
                    hideLoadingBar();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Backing list of the adapter. getLocalData and message 10 replace it by reference, so the
     * adapter must be rebuilt whenever it is replaced.
     */
    private List<EquipmentBill> AdapterItems = new ArrayList<>();
    /**
     * Written by Cyclecallbacklistener and read by message 6; it holds the bills of the most
     * recent cycle fetch.
     */
    private List<EquipmentBill> CycleItemList = new ArrayList<>();
    /**
     * Rebuilt on every message 6 and passed as a Serializable extra; ArrayList is serializable.
     */
    private List<BillPeriodType> BillPeriodTypeList = new ArrayList<>();
    private boolean IsScanBillReadOnly = false;
    /**
     * From the intent extras; when it is null or empty, onActivityResult never reloads.
     */
    private String ScanCode = "";
    private boolean unusual = false;
    /**
     * Row index recorded by the claim button, so that a successful ClaimInspection can mark that
     * row as claimed.
     */
    private int Clickposition = 0;
    /**
     * Success listener of GetEquipScanInfoByBillIDsAsync. A null or empty result alerts "没有更多数据"
     * through message 2; otherwise the list is stored and message 6 does the rest through the
     * handler instead of touching views here.
     */
    private MyEventListener Cyclecallbacklistener = new MyEventListener() {
        @Override
        public void doEvent(Object arg0, Object arg1) {
            if (arg1 == null) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = "没有更多数据";
                handler.sendMessage(msg);
                return;
            }

            List<EquipmentBill> list = (List<EquipmentBill>) arg1;
            if (list == null || list.size() <= 0) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = "没有更多数据";
                handler.sendMessage(msg);
                return;
            }
            CycleItemList = list;
            Message msg = handler.obtainMessage();
            msg.what = 6;
            handler.sendMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inspection_scanbill_list);
        CommonHelper.initSystemBar(this);
        // Reset because the flag is static and may still hold a value from an earlier instance.
        IsSubmintInspectionScanBill = false;
        mContext = this;
        // Must run before getLocalData, which binds the adapter to mListView.
        initView();
        getLocalData();
        // 接受广播
        IntentFilter intentFilter = new IntentFilter();
        // Paired with unregisterReceiver in onDestroy.
        intentFilter.addAction("EquipmentScanBillComplete");
        mMyBroadCast = new MyBroadCast();
        registerReceiver(mMyBroadCast, intentFilter);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Binds the bills passed in the "ScanEntity" extra and keeps "ScanCode" for later reloads. The
     * adapter is bound only when there is at least one bill, so mAdapter stays null for an empty
     * list.
     */
    private void getLocalData() {
        Bundle bundle = getIntent().getExtras();
        if (!(bundle == null || bundle.isEmpty())) {
            ScanEntity scan_entity = (ScanEntity) bundle.getSerializable("ScanEntity");
            ScanCode = bundle.getString("ScanCode");
            if (scan_entity != null) {
                AdapterItems.clear();
                List<EquipmentBill> list = scan_entity.getEquScanBills().getBill();
                AdapterItems = list;
                if (list != null && list.size() > 0) {

                    mAdapter = new NewListAdapter(AdapterItems, mContext);
                    mListView.setAdapter(mAdapter);//绑定适配器
                }
            }
        }
    }

    /**
     * $ is the BaseActivity view lookup; the edit action is hidden and its click handler is empty.
     */
    private void initView() {
        mListView = $(ListView.class, R.id.lv_free_list);

        mTitle = $(TextView.class, R.id.titlestring);
        mTitle.setText("巡检任务明细");

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setTextColor(getResources().getColor(R.color.jz_blue_2486D9));
        tv_edit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

            }
        });
        tv_edit.setVisibility(View.GONE);
    }

    /**
     * Reloads scan info for ScanCode and posts message 10 with the parsed ScanEntity, or message 9
     * when the result is null, empty or fails to parse. The loading bar is hidden when the handler
     * takes that message.
     */
    private void getScanData() {
        loading(this, "加载中...");

        GetScanInfoAsync async = new GetScanInfoAsync(mContext, ScanCode, 0);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {

                if (arg1 != null) {
                    String strXml = arg1.toString();
                    Log.i("TabHosActivity2", strXml);
                    if (!TextUtils.isEmpty(strXml)) {
                        try {
                            ScanEntity scanEntity = XmlHelper.deScanEntitySerialize(strXml);
                            Message msg = handler.obtainMessage();
                            msg.obj = scanEntity;
                            // If the parser returns null, this call throws and the catch posts
                            // message 9 instead of sending a null entity.
                            scanEntity.getBusinessType();
                            msg.what = 10;
                            handler.sendMessage(msg);

                        } catch (Exception e) {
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
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {
                // Posted before logging, so the failure alert is queued whatever happens in the
                // log line.
                handler.sendEmptyMessage(9);

                Log.e("TabHosActivity2", arg1.toString());
            }
        });
        async.execute();
    }

    private class MyBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Switch on a String action; the only listed action falls through to no work, like the
            // default.
            switch (action) {
                case "EquipmentScanBillComplete":
                    break;
                default:
                    break;

            }


        }
    }

    /**
     * Asks the server to claim every ID in mEquipmentBill's ScanBillIds. On success the tapped row
     * is marked as fully claimed by the current user, so its button now reads "开始巡检", and "认领成功"
     * is alerted; it does not open the task.
     */
    private void ClaimInspection() {
        loading(mContext, "加载中...");

        OccupyScanAsync async = new OccupyScanAsync(this);
        async.setRequestData(mEquipmentBill.getScanBillIds());
        async.okListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {
                // The size check covers a list that shrank, for example through a reload, between
                // the tap and the reply.
                if (mAdapter != null && AdapterItems.size() > Clickposition) {
                    AdapterItems.get(Clickposition).setIsAllCurrentScanEID(1);
                    mAdapter.notifyDataSetChanged();
                }
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = "认领成功";
                handler.sendMessage(msg);
            }
        });
        async.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {
                // Failure text: null gives "认领失败", a String is shown as is, an AssignCallback
                // gives its message; any other type alerts an empty string.
                String error = "";
                if (arg1 == null) {
                    error = "认领失败";
                } else if (arg1 instanceof String) {
                    error = arg1.toString();
                } else if (arg1 instanceof AssignCallback) {
                    error = ((AssignCallback) arg1).getMessage();
                }
                // 认领失败
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = error;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    /**
     * Asks whether to claim a bill. The message depends on the bill: DataType 0 with
     * IsIncludeOtherScanEID 1 says it was claimed but is unfinished, DataType 0 otherwise says it
     * is unfinished, and any other DataType says a task already claimed by someone exists.
     */
    protected void Showdialog() {
        String leftText = "是";
        String rightText = "否";
        String message = mEquipmentBill.getDataType() == 0 && mEquipmentBill.getIsIncludeOtherScanEID() == 1 ? "该巡检任务已被认领但未完成，是否要进行认领？" : mEquipmentBill.getDataType() == 0 ? "该巡检任务未完成，是否进行认领？" : "已存在被人认领的任务，是否认领？";
        CommonDialog dialog = new CommonDialog(InspectionScanBillsListCycleActivity.this, message, rightText, leftText) {

            @Override
            public void onBtnRightClick() {
                dismiss();

                // The claim runs only when CommonHelper.isFastClick returns true.
                if (CommonHelper.isFastClick()) {
                    ClaimInspection();
                }
            }

            @Override
            public void onBtnLeftClick() {
                dismiss();
                //不认领打开任务卡

                IsScanBillReadOnly = true;
                // Declining opens the bill read-only: DataType 1 goes through the cycle fetch and
                // message 6, other data types open the single point-item screen directly.
                if (mEquipmentBill.getDataType() == 1) {
                    getCycleserverdata(mEquipmentBill.getScanBillIds());
                } else {
                    ClickScanCode();
                }

            }

        };
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * Copies the fields of mEquipmentBill into a new ScanEntity and posts message 1, so the
     * point-item screen starts from the handler. CodeType and Type are both taken from getType.
     */
    private void ClickScanCode() {
        mScanEntity = new ScanEntity();
        mScanEntity.setScanCode(mEquipmentBill.getScanCode());

        mScanEntity.setCodeType(mEquipmentBill.getType());
        mScanEntity.setScanType(mEquipmentBill.getScanType());
        mScanEntity.setScanEmployeeID(mEquipmentBill.getScanEmployeeID());
        mScanEntity.setAddress(mEquipmentBill.getAddress());
        mScanEntity.setPointID(mEquipmentBill.getPointID());
        mScanEntity.setPointName(mEquipmentBill.getPointName());
        mScanEntity.setLongitude(mEquipmentBill.getLongitude());
        mScanEntity.setLatitude(mEquipmentBill.getLatitude());
        mScanEntity.setScanBillID(mEquipmentBill.getScanBillID());
        mScanEntity.setLineID(mEquipmentBill.getLineID());
        mScanEntity.setLineName(mEquipmentBill.getLineName());
        mScanEntity.setPointItemID(mEquipmentBill.getPointItemID());
        mScanEntity.setPointItemName(mEquipmentBill.getPointItemName());
        mScanEntity.setShowNum(mEquipmentBill.getShowNum());
        mScanEntity.setScanTime(mEquipmentBill.getScanTime());
        mScanEntity.setType(mEquipmentBill.getType());
        mScanEntity.setEquipID(mEquipmentBill.getEquipID());
        mScanEntity.setEquipName(mEquipmentBill.getEquipName());
        mScanEntity.setItems(mEquipmentBill.getItems());
        mScanEntity.setHouseID(mEquipmentBill.getHouseID());
        mScanEntity.setHouseNum(mEquipmentBill.getHouseNum());
        mScanEntity.setLineScanTypeName(mEquipmentBill.getLineScanTypeName());
        handler.sendEmptyMessage(1);
    }

    /**
     * The argument is the comma-separated bill ID string. With no network the user is alerted and
     * nothing is fetched; otherwise the result arrives at Cyclecallbacklistener or failedlisener.
     */
    protected void getCycleserverdata(String facilityID) {
        if (!CommonHelper.isConnectNet(mContext)) {
            alert("没有网络,请检查网络设置");
            return;
        }
        GetEquipScanInfoByBillIDsAsync async = new GetEquipScanInfoByBillIDsAsync(mContext, facilityID);
        async.okListenerSource.addListener(Cyclecallbacklistener);
        async.failedListenerSource.addListener(failedlisener);
        async.start();

    }

    /**
     * Failure listener of the cycle fetch: alerts the text of arg1, or "没有更多数据" when it is null.
     */
    private MyEventListener failedlisener = new MyEventListener() {
        @Override
        public void doEvent(Object arg0, Object arg1) {
            if (arg1 != null) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = arg1.toString();
                handler.sendMessage(msg);
                return;
            }
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = "没有更多数据";
            handler.sendMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mMyBroadCast);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivity_Equipment", requestCode + "6669");

        switch (requestCode) {
            case REQUEST_CODE_SCAN://扫描回来
                break;
            case REQUEST_Point_Item://设备巡检返回
                if (IsSubmintInspectionScanBill && !TextUtils.isEmpty(ScanCode)) {
                    // Cleared before the reload so that one return causes at most one reload.
                    IsSubmintInspectionScanBill = false;
                    getScanData();
                }
                break;


            default:
                break;
        }

    }

    /**
     * Keeps the list reference it is given, so changes to that list show after
     * notifyDataSetChanged.
     */
    public class NewListAdapter extends BaseAdapter {

        private List<EquipmentBill> list = null;

        private Context context = null;

        public NewListAdapter(List<EquipmentBill> l, Context c) {
            list = l;
            context = c;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row on every call instead of reusing convertView, so the task views added
         * below never pile up on a recycled row. Each listener captures position and reads the
         * bill from list when clicked.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {


            convertView = LayoutInflater.from(context).inflate(
                    R.layout.inspection_scan_item2, null);
            TextView tv_status_bill = (TextView) convertView.findViewById(R.id.tv_status_bill);
            TextView tv_xunjianname = (TextView) convertView.findViewById(R.id.tv_xunjianname);
            TextView tv_xunjiantime = (TextView) convertView.findViewById(R.id.tv_xunjiantime);
            TextView tv_xunjianNum = (TextView) convertView.findViewById(R.id.tv_xunjianNum);
            TextView tv_DisZhan = (TextView) convertView.findViewById(R.id.tv_DisZhan);
            LinearLayout ly_name = (LinearLayout) convertView.findViewById(R.id.ly_name);
            LinearLayout ly_xunjianLi = (LinearLayout) convertView.findViewById(R.id.ly_xunjianLi);
            LinearLayout tv_xunjianZh = (LinearLayout) convertView.findViewById(R.id.tv_xunjianZh);


            LinearLayout ly_addviewM = (LinearLayout) convertView.findViewById(R.id.ly_addviewM);
            LinearLayout ly_addview = (LinearLayout) convertView.findViewById(R.id.ly_addview);

            Button bt_rengling = (Button) convertView.findViewById(R.id.bt_reIns);

            // Every branch assigns mEquipmentBill and Clickposition first and resets read-only,
            // since the called methods read those fields.
            bt_rengling.setOnClickListener(new View.OnClickListener() {//认领
                public void onClick(View v) {
                    mEquipmentBill = list.get(position);
                    Clickposition = position;
                    IsScanBillReadOnly = false;
                    // DataType 1: fully claimed by the current user fetches the cycle bills,
                    // claimed partly by others asks through the dialog, otherwise claims at once.
                    // Other data types: fully claimed opens the single point screen, otherwise
                    // asks through the dialog.
                    if (mEquipmentBill.getDataType() == 1) {
                        if (mEquipmentBill.getIsAllCurrentScanEID() == 1) {

                            getCycleserverdata(mEquipmentBill.getScanBillIds());

                        } else if (mEquipmentBill.getIsIncludeOtherScanEID() == 1) {//未完全认领=Showdialog
                            Showdialog();
                        } else {
                            ClaimInspection();
                        }

                    } else if (mEquipmentBill.getIsAllCurrentScanEID() == 1) {
                        ClickScanCode();
                    } else {
                        Showdialog();
                    }

                }
            });

            // Tapping the row body acts only for scan type 1 and opens the cycle bills read-only.
            ly_name.setOnClickListener(new View.OnClickListener() {//跳转
                public void onClick(View v) {
                    mEquipmentBill = list.get(position);

                    if (mEquipmentBill.getScanType() == 1) {
                        IsScanBillReadOnly = true;
                        getCycleserverdata(mEquipmentBill.getScanBillIds());
                    }
                }
            });

            ly_addviewM.setOnClickListener(new View.OnClickListener() {//跳转
                public void onClick(View v) {
                    mEquipmentBill = list.get(position);

                    if (mEquipmentBill.getScanType() == 1) {
                        IsScanBillReadOnly = true;
                        getCycleserverdata(mEquipmentBill.getScanBillIds());
                    }
                }
            });

            ly_addview.setOnClickListener(new View.OnClickListener() {//跳转
                public void onClick(View v) {
                    mEquipmentBill = list.get(position);
                    if (mEquipmentBill.getScanType() == 1) {
                        IsScanBillReadOnly = true;
                        getCycleserverdata(mEquipmentBill.getScanBillIds());
                    }

                }
            });

            tv_DisZhan.setOnClickListener(new View.OnClickListener() {//展开收起
                public void onClick(View v) {
                    // The expanded state is stored on the bill itself, so it survives rebinding;
                    // getView reads isSelect again below.
                    list.get(position).setSelect(!list.get(position).isSelect());
                    if (list.get(position).isSelect()) {
                        ly_addview.setVisibility(View.VISIBLE);
                        tv_DisZhan.setText("收起");
                        Drawable shang = context.getResources().getDrawable(R.drawable.dra_shang);
                        tv_DisZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, shang, null);
                    } else {
                        tv_DisZhan.setText("展开全部");
                        Drawable d = context.getResources().getDrawable(R.drawable.dra_xia);
                        tv_DisZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                        ly_addview.setVisibility(View.GONE);
                    }

                }
            });

            EquipmentBill item = list.get(position);
            if (item != null) {
                // DataType 1 rows show the period, preview tasks and a collapsible list of scan
                // tasks; other rows show a name and scan time.
                if (item.getDataType() == 1) {

                    ly_xunjianLi.setVisibility(View.GONE);
                    tv_status_bill.setVisibility(View.VISIBLE);
                    tv_xunjianZh.setVisibility(View.VISIBLE);

                    bt_rengling.setText("认领任务");
                    // The label matches the click logic: a bill fully claimed by the current user
                    // starts inspection, any other offers to claim.
                    if (item.getIsAllCurrentScanEID() == 1) {
                        bt_rengling.setText("开始巡检");
                    } else {
                        bt_rengling.setText("认领任务");
                    }


                    // Preview tasks go into ly_addviewM, which is never collapsed here.
                    if (item.getPreviewTasks() != null && item.getPreviewTasks().getTasks() != null
                            && item.getPreviewTasks().getTasks().size() != 0) {
                        List<PreviewTask> alList = item.getPreviewTasks().getTasks();
                        for (int i = 0; i < alList.size(); i++) {
                            View convertView1 = LayoutInflater.from(context).inflate(R.layout.item_addview_equipment, null);
                            TextView itemLineTime = (TextView) convertView1.findViewById(R.id.itemLineTime);
                            TextView itemName = (TextView) convertView1.findViewById(R.id.itemName);
                            itemLineTime.setText(alList.get(i).getPlanDate());
                            itemName.setText(alList.get(i).getTaskName());
                            ly_addviewM.addView(convertView1);
                        }
                    }

                    // Scan tasks go into ly_addview, which the toggle shows or hides; with none,
                    // the toggle is made INVISIBLE, keeping its space.
                    if (item.getScanTasks() != null && item.getScanTasks().getTasks() != null
                            && item.getScanTasks().getTasks().size() != 0) {
                        List<ScanTask> tasks = item.getScanTasks().getTasks();
                        for (int i = 0; i < tasks.size(); i++) {
                            View convertView1 = LayoutInflater.from(context).inflate(R.layout.item_addview_equipment, null);
                            TextView itemLineTime = (TextView) convertView1.findViewById(R.id.itemLineTime);
                            TextView itemName = (TextView) convertView1.findViewById(R.id.itemName);
                            itemLineTime.setText(tasks.get(i).getPlanDate());
                            itemName.setText(tasks.get(i).getTaskName());
                            ly_addview.addView(convertView1);
                        }
                    } else {
                        tv_DisZhan.setVisibility(View.INVISIBLE);
                    }

                    tv_xunjianname.setText(item.getScanPointName());

                    tv_xunjianNum.setText("节点任务数:" + item.getTaskCount());

                    if (item.isSelect()) {
                        ly_addview.setVisibility(View.VISIBLE);
                        tv_DisZhan.setText("收起");
                        Drawable shang = context.getResources().getDrawable(R.drawable.dra_shang);
                        tv_DisZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, shang, null);

                    } else {
                        tv_DisZhan.setText("展开全部");
                        Drawable d = context.getResources().getDrawable(R.drawable.dra_xia);
                        tv_DisZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                        ly_addview.setVisibility(View.GONE);
                    }

                    tv_status_bill.setText(item.getScanPeriod());
                } else {

                    ly_xunjianLi.setVisibility(View.VISIBLE);
                    tv_status_bill.setVisibility(View.GONE);
                    tv_status_bill.setText(item.getScanPeriod());
                    tv_xunjianZh.setVisibility(View.GONE);


                    // Type 0 shows the equipment name; any other type shows the point item name.
                    if (item.getType() == 0) {

                        tv_xunjianname.setText(item.getEquipName());

                    } else {
                        tv_xunjianname.setText(item.getPointItemName());
                    }
                    tv_xunjiantime.setText(item.getScanTime());

                    bt_rengling.setText("认领任务");
                    if (item.getIsAllCurrentScanEID() == 1) {
                        bt_rengling.setText("开始巡检");
                    } else {
                        bt_rengling.setText("认领任务");
                    }
                }
                // The bound bill is kept as the row's tag.
                convertView.setTag(item);
            }

            return convertView;
        }
    }
}
