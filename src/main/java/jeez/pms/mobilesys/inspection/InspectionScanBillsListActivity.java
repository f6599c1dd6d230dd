/*
 * Lists the scan bills carried in a "ScanEntity" extra, lets the user open one, and removes the
 * opened row when an "EquipmentScanBillComplete" broadcast arrives. getLocalData fills two lists,
 * ScanBills and AdapterItems, so that each index names the same bill in both. A tap copies the
 * chosen bill into mScanEntity, stores its index in Clickposition and posts message 1 to the
 * handler. The handler either opens InspectionPointItemActivity directly or, for a scan type 1
 * bill held by someone else, shows a claim dialog. If the user accepts, the dialog calls
 * OccupyScanAsync before opening the bill, and the broadcast receiver relies on Clickposition
 * still naming the last opened bill.
 */
package jeez.pms.mobilesys.inspection;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.InspectionScanBillAdapter;
import jeez.pms.asynctask.inspection.OccupyScanAsync;
import jeez.pms.bean.ScanBill;
import jeez.pms.bean.ScanBillItem;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.CommonDialog;

public class InspectionScanBillsListActivity extends BaseActivity {
    private ListView mListView;
    private TextView mTitle;
    private Context mContext;

    private InspectionScanBillAdapter mAdapter;
    private MyBroadCast mMyBroadCast;
    private ImageButton bt_back;
    /**
     * Copy of the last tapped bill, built by ClickScanCode and read by the handler and the claim
     * dialog, so it must be set before message 1 is handled.
     */
    private ScanEntity mScanEntity;
    private TextView tv_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inspection_scanbill_list);
        CommonHelper.initSystemBar(this);
        mContext = this;
        // initView runs first because getLocalData attaches the adapter to mListView.
        initView();
        getLocalData();
        // 注册广播
        IntentFilter filter = new IntentFilter();
        // This is the only action the receiver reacts to; it stays registered until onDestroy.
        filter.addAction("EquipmentScanBillComplete");
        mMyBroadCast = new MyBroadCast();
        registerReceiver(mMyBroadCast, filter);
    }

    /**
     * With no extras or no entity it returns before mAdapter is created, so the list stays empty
     * and the completion broadcast changes nothing.
     */
    private void getLocalData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null || bundle.isEmpty())
            return;
        ScanEntity scanEntity = (ScanEntity) bundle.getSerializable("ScanEntity");
        if (scanEntity == null)
            return;
        ScanBills = scanEntity.getScanBills().getScanBill();
        // Cleared so AdapterItems stays index-aligned with ScanBills, which both the tap handling
        // and the broadcast removal depend on.
        AdapterItems.clear();
        for (ScanBill bill : ScanBills) {
            ScanBillItem item = new ScanBillItem();
            // Type 0 rows are labelled with the equipment name; any other type uses the point item
            // name.
            if (bill.getType() == 0) {
                item.setName(bill.getEquipName());
            } else {
                item.setName(bill.getPointItemName());
            }
            item.setTime(bill.getScanTime());
            AdapterItems.add(item);
        }
        mAdapter = new InspectionScanBillAdapter(mContext, AdapterItems);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Source bills in list order; index i here matches row i of AdapterItems.
     */
    List<ScanBill> ScanBills = new ArrayList<>();
    List<ScanBillItem> AdapterItems = new ArrayList<>();
    /**
     * Index of the last tapped row, reused by the claim success listener and by the completion
     * broadcast.
     */
    int Clickposition = 0;


    /**
     * Copies each field of the tapped bill into a fresh ScanEntity rather than passing the bill
     * itself, then hands off to the handler as message 1.
     */
    private void ClickScanCode(final int position) {
        Clickposition = position;
        mScanEntity = new ScanEntity();
        mScanEntity.setScanCode(ScanBills.get(position).getScanCode());
        mScanEntity.setCodeType(ScanBills.get(position).getCodeType());
        mScanEntity.setScanType(ScanBills.get(position).getScanType());
        mScanEntity.setScanEmployeeID(ScanBills.get(position).getScanEmployeeID());
        mScanEntity.setDeviceID(ScanBills.get(position).getDeviceID());
        mScanEntity.setDeviceName(ScanBills.get(position).getDeviceName());
        mScanEntity.setNumber(ScanBills.get(position).getNumber());
        mScanEntity.setDeviceType(ScanBills.get(position).getDeviceType());
        mScanEntity.setRunStatus(ScanBills.get(position).getRunStatus());
        mScanEntity.setEmployee(ScanBills.get(position).getEmployee());
        mScanEntity.setOrganization(ScanBills.get(position).getOrganization());
        mScanEntity.setLimitYear(ScanBills.get(position).getLimitYear());
        mScanEntity.setLastCheckDate(ScanBills.get(position).getLastCheckDate());
        mScanEntity.setInstallUnit(ScanBills.get(position).getInstallUnit());
        mScanEntity.setAddress(ScanBills.get(position).getAddress());
        mScanEntity.setPointID(ScanBills.get(position).getPointID());
        mScanEntity.setPointName(ScanBills.get(position).getPointName());
        mScanEntity.setLongitude(ScanBills.get(position).getLongitude());
        mScanEntity.setLatitude(ScanBills.get(position).getLatitude());
        mScanEntity.setScanBillID(ScanBills.get(position).getScanBillID());
        mScanEntity.setLineID(ScanBills.get(position).getLineID());
        mScanEntity.setLineName(ScanBills.get(position).getLineName());
        mScanEntity.setPointItemID(ScanBills.get(position).getPointItemID());
        mScanEntity.setPointItemName(ScanBills.get(position).getPointItemName());
        mScanEntity.setShowNum(ScanBills.get(position).getShowNum());
        mScanEntity.setScanTime(ScanBills.get(position).getScanTime());
        // For servers at API version 41300 or above, a non-empty ST replaces the scan time;
        // otherwise the ScanTime set just above stays.
        if (Config.ApiVersion >= 41300 && !TextUtils.isEmpty(ScanBills.get(position).getST()))
            mScanEntity.setScanTime(ScanBills.get(position).getST());
        mScanEntity.setType(ScanBills.get(position).getType());
        mScanEntity.setEquipID(ScanBills.get(position).getEquipID());
        mScanEntity.setEquipName(ScanBills.get(position).getEquipName());
        mScanEntity.setDeviceNum(ScanBills.get(position).getDeviceNum());
        mScanEntity.setItems(ScanBills.get(position).getItems());
        mScanEntity.setHouseID(ScanBills.get(position).getHouseID());
        mScanEntity.setHouseNum(ScanBills.get(position).getHouseNum());
        mScanEntity.setScrapDate(ScanBills.get(position).getScrapDate());
        mScanEntity.setLineScanTypeName(ScanBills.get(position).getLineScanTypeName());
        // Message 1 makes the handler choose between opening the detail screen and showing the
        // claim dialog.
        handler.sendEmptyMessage(1);
    }

    private void initView() {
        mListView = $(ListView.class, R.id.lv_free_list);
        mTitle = $(TextView.class, R.id.titlestring);
        mTitle.setText("巡检任务明细");
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                ClickScanCode(position);
            }
        });
        // The edit button is coloured and given an empty click listener but then hidden with GONE,
        // so it takes no room in the title bar.
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setTextColor(getResources().getColor(R.color.jz_blue_2486D9));
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_edit.setVisibility(View.GONE);
    }

    /**
     * Claims the bill with the given id behind a loading bar; success posts what 3 with the server
     * text or the default success text, and failure posts what 2 with an error text.
     */
    private void ClaimInspection(int id) {
        loading(InspectionScanBillsListActivity.this, "正在认领...");
        OccupyScanAsync mOccupyScanAsync = new OccupyScanAsync(this);
        mOccupyScanAsync.setRequestData(String.valueOf(id));
        mOccupyScanAsync.okListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object object, Object args) {
                String result = (args == null ? "认领成功" : args.toString());
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
        mOccupyScanAsync.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object object, Object args) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                // A failure argument that is neither null, a String nor an AssignCallback leaves
                // msg.obj null.
                if (args == null) {
                    msg.obj = "认领失败";
                } else if (args instanceof String) {
                    msg.obj = args;
                } else if (args instanceof AssignCallback) {
                    msg.obj = ((AssignCallback) args).getMessage();
                }
                handler.sendMessage(msg);
            }
        });
        mOccupyScanAsync.execute();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The Handler is created on the main thread with the activity, so the async listeners post
        // here instead of touching views from their own callbacks.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:// 请求服务器失败
                    // Hides the loading bar first, because ClaimInspection shows one before its
                    // request.
                    hideLoadingBar();
                    String error = (String) msg.obj;
                    alert(error);
                    break;
                case 1:
                    // A type 1 bill whose employee differs from SelfInfo.EmployeeID needs a claim
                    // decision. For example, ScanType 1 with ScanEmployeeID 0 and a current user
                    // of 57 shows the dialog, while any other scan type opens the detail at once.
                    if (mScanEntity.getScanType() == 1 &&
                            mScanEntity.getScanEmployeeID() != SelfInfo.EmployeeID) {
                        Showdialog();
                    } else {
                        // The detail screen gets the entity under "ScanEntity" with no read-only
                        // flags, so it opens for entry.
                        Intent intent = new Intent(
                                getApplicationContext(),
                                InspectionPointItemActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("ScanEntity", mScanEntity);
                        intent.putExtras(bundle1);
                        Log.i("TabHosActivity2",
                                "codetype = " + mScanEntity.getCodeType());
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * Asks whether to claim the bill in mScanEntity: "否" opens it read-only, and "是" claims it on
     * the server before opening it for entry.
     */
    protected void Showdialog() {
        String message = "该巡检任务未完成，是否进行认领？";
        // A positive ID other than the user's means another employee holds the bill, so the
        // wording changes; zero or a negative ID keeps the unclaimed text.
        if (mScanEntity.getScanEmployeeID() > 0 &&
                mScanEntity.getScanEmployeeID() != SelfInfo.EmployeeID) {
            message = "该巡检任务已被认领但未完成，是否要进行认领？";
        }
        CommonDialog dialog = new CommonDialog(InspectionScanBillsListActivity.this,
                message, "否", "是") {
            @Override
            public void onBtnLeftClick() {
                this.dismiss();
                Intent intent = new Intent(
                        getApplicationContext(),
                        InspectionPointItemActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("ScanEntity", mScanEntity);
                // These flags tell InspectionPointItemActivity that the bill is shown without the
                // user claiming it.
                bundle1.putBoolean("EXTRA_UNUSUAL", true);
                bundle1.putBoolean("IsScanBillReadOnly", true);
                intent.putExtras(bundle1);
                Log.i("TabHosActivity2",
                        "codetype = " + mScanEntity.getCodeType());
                startActivity(intent);
            }

            @Override
            public void onBtnRightClick() {
                this.dismiss();
                // The claim request is sent only when isFastClick returns true; otherwise the
                // dialog just closes.
                if (CommonHelper.isFastClick()) {
                    OccupyScanAsync mOccupyScanAsync = new OccupyScanAsync(
                            getApplicationContext());
                    // The request carries the bill ID as text.
                    mOccupyScanAsync.setRequestData(String.valueOf(mScanEntity.getScanBillID()));
                    mOccupyScanAsync.okListenerSource.addListener(new MyEventListener() {
                        @Override
                        public void doEvent(Object object, Object args) {
                            // Records the claim in the cached list so a later tap on the same row
                            // skips the dialog; mScanEntity itself keeps its earlier employee ID.
                            ScanBills.get(Clickposition).setScanEmployeeID(SelfInfo.EmployeeID);
                            Intent intent = new Intent(
                                    getApplicationContext(),
                                    InspectionPointItemActivity.class);
                            Bundle bundle1 = new Bundle();
                            // Opened without the read-only flags, unlike the "否" path.
                            bundle1.putSerializable("ScanEntity", mScanEntity);
                            intent.putExtras(bundle1);
                            Log.i("TabHosActivity2",
                                    "codetype = " + mScanEntity.getCodeType());
                            startActivity(intent);
                        }
                    });
                    mOccupyScanAsync.failListenerSource.addListener(new MyEventListener() {
                        @Override
                        public void doEvent(Object object, Object args) {
                            // Null gives the default failure text, a String is used as it is, an
                            // AssignCallback gives its message, and any other type gives an empty
                            // string.
                            String result = (args == null ? "认领失败" : (args instanceof String ? args.toString() :
                                    (args instanceof AssignCallback ? ((AssignCallback) args).getMessage() : "")));
                            Message msg = handler.obtainMessage();
                            msg.what = 2;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    });
                    mOccupyScanAsync.execute();
                }
            }
        };
        // Cancelling by back or by an outside touch only closes the dialog, and no detail screen
        // opens.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps unregistering paired with the registerReceiver call in onCreate.
        if (mMyBroadCast != null)
            unregisterReceiver(mMyBroadCast);
    }

    /**
     * 广播接收
     */
    private class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
            switch (actionName) {
                case "EquipmentScanBillComplete":
                    // Removes the row at Clickposition from both lists, assuming the completed
                    // bill is the last one tapped. The size checks skip removal past the end: with
                    // two rows left and Clickposition 2 nothing is removed, but the adapter is
                    // still refreshed.
                    if (mAdapter != null) {
                        if (AdapterItems.size() > Clickposition)
                            AdapterItems.remove(Clickposition);
                        if (ScanBills.size() > Clickposition)
                            ScanBills.remove(Clickposition);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
