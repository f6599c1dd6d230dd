/*
 * Shows the inspection history for the configured UserID as a paged, pull-to-refresh list, and
 * opens a chosen record. onRefresh resets the paging offset and clears the list. getData then
 * calls the GetHistoryEquipScanInfo web service on a worker thread with that offset, and replies
 * come back through handler, which appends rows via fillData and stops the list's refresh and
 * load-more indicators. Index, EquipLists and the adapter are shared between these steps, and
 * Index matches the number of rows loaded so far. Tapping a row opens a matching locally stored
 * bill if one exists; otherwise the bill is downloaded by BillID and opened when handler receives
 * message 2.
 */
package jeez.pms.mobilesys.inspection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.asynctask.inspection.DownloadInspectionByIdAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.EquipHistoryItemBean;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;

import org.ksoap2.serialization.SoapObject;

public class EquipmentHistoryListActivity extends BaseActivity implements XListView.IXListViewListener {
    private TextView mTitle;
    private ImageButton bt_back;
    private XListView lv_messagelist;
    private EquipHistoryListAdapter Adapter;
    private Context mContext;
    /**
     * Paging offset sent as "index" to the service. fillData sets it to the row count: after a
     * first page of 10 rows, the next load-more request sends 10. onRefresh puts it back to 0.
     */
    private int Index = 0;
    /**
     * Bill passed to InspectionLineShowActivity. It is set either from the local history table on
     * a row tap or from a download result in handler case 2.
     */
    private EquipmentBill mEquipmentBill = new EquipmentBill();
    private List<Accessory> accessories = new ArrayList<Accessory>();
    /**
     * Raised when a row is tapped and lowered again in onResume, so it stays true from a tap until
     * this activity next resumes.
     */
    public static boolean IsEquipmentHistory = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equiphistory_list);
        AppManager.getAppManager().addActivity(this);
        CommonHelper.initSystemBar(this);
        mContext = this;
        initView();
        // The first page is loaded through the same path as a pull-down refresh.
        onRefresh();
    }

    private void initView() {
        lv_messagelist = (XListView) findViewById(R.id.country_lvcountry);
        // Load-more starts enabled. Handler case 0 and fillData turn it off when an error or an
        // empty page arrives, and onRefresh turns it back on.
        lv_messagelist.setPullLoadEnable(true);
        lv_messagelist.setXListViewListener(this);
        lv_messagelist.setDivider(null);
        mTitle = $(TextView.class, R.id.titlestring);
        mTitle.setText("巡检记录");
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        lv_messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                IsEquipmentHistory = true;
                try {
                    boolean flag = false;
                    // The local history bills are read and the database is closed before
                    // searching, so the loop works on an in-memory list.
                    List<EquipmentBill> billList = new InspectionDb().getBillsHisList();
                    DatabaseManager.getInstance().closeDatabase();
                    if (billList != null && billList.size() > 0) {
                        for (int i = 0; i < billList.size(); i++) {
                            // The tapped position minus one indexes EquipLists, so position 1 maps
                            // to the first loaded row. A match on BillID selects the local bill.
                            if (billList.get(i).getBillID() == EquipLists.get(arg2 - 1).getBillID()) {
                                mEquipmentBill = billList.get(i);
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (flag) { // 如果有就本地跳转
                        Intent intent = new Intent(EquipmentHistoryListActivity.this, InspectionLineShowActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses an InspectionLineShowActivity already
                        // on the back stack instead of stacking a new one. The download path in
                        // handler case 2 starts it without these flags.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("EquipmentBill", mEquipmentBill);
                        intent.putExtra("EXTRA_UNUSUAL", true);
                        intent.putExtra("IsHistory", true); // 历史记录查看
                        startActivity(intent);
                    } else {
                        // With no local copy, the bill is fetched from the server. The result
                        // arrives later as handler message 2, or as message 0 on failure.
                        downloadById(EquipLists.get(arg2 - 1).getBillID() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 打开工单详情
     */
    @SuppressWarnings("unchecked")
    private void downloadById(String BillID) {
        // Both listeners only forward their payload to handler. Handler hides the loading bar
        // shown here and either opens the bill (what 2) or shows the failure text as a toast and
        // disables load-more (what 0).
        loading(mContext, "请稍候...");
        DownloadInspectionByIdAsync downloadAsync = new DownloadInspectionByIdAsync(mContext, BillID);
        downloadAsync.completeListenerSource
                .addListener(new MyEventListener() {
                    @Override
                    public void doEvent(Object arg0, Object arg1) {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = arg1;
                        handler.sendMessage(msg);
                    }
                });
        downloadAsync.failedListenerSource
                .addListener(new MyEventListener() {
                    @Override
                    public void doEvent(Object arg0, Object arg1) {
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.obj = arg1;
                        handler.sendMessage(msg);
                    }
                });
        downloadAsync.startHi();
    }

    private void fillData(String xml) {
        try {
            // Appends one page of rows. The XML is parsed again on the next line only to check
            // whether this page was empty, in which case further load-more is disabled.
            EquipLists.addAll(XmlHelper.deEquipHistoryListsSerialize(xml).getItems());
            if (XmlHelper.deEquipHistoryListsSerialize(xml).getItems().size() == 0) {
                lv_messagelist.setPullLoadEnable(false);
            }
            // An empty list leaves Index and the adapter untouched.
            if (EquipLists == null || EquipLists.size() == 0) {
                return;
            }
            // Index becomes the total row count, so the next request continues after the last
            // loaded row.
            Index = EquipLists.size();
            // The adapter is created once with the EquipLists reference itself, so later pages
            // only need notifyDataSetChanged.
            if (Adapter == null) {
                Adapter = new EquipHistoryListAdapter(this, EquipLists);
                lv_messagelist.setAdapter(Adapter);
            } else {
                Adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the service call on a new thread and touches no views from it. Every outcome, including
     * an exception, is posted to handler: what 1 carries page XML or an empty string, and what 0
     * carries text to toast.
     */
    private void getData() {
        loading(mContext, "请稍候...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> _parms = new HashMap<String, Object>();
                _parms.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
                _parms.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                _parms.put("index", Index);
                try {
                    SoapObject soapObject = ServiceHelper.Invoke("GetHistoryEquipScanInfo", _parms, EquipmentHistoryListActivity.this);
                    if (soapObject != null) {
                        String xml = soapObject.getProperty(0).toString();
                        if (!TextUtils.isEmpty(xml)) {
                            ResponseResult result = XmlHelper.deResponseResultSerialize(xml);
                            // A failed result, or one whose text is empty, is posted as what 0.
                            // For empty text the server error is replaced by "no records" on the
                            // first page (Index 0) or "no more data" on later pages.
                            if (!result.isSuccess() || TextUtils.isEmpty(result.toString())) {
                                Message msg = handler.obtainMessage();
                                msg.obj = result.getErrorMessage();
                                if (TextUtils.isEmpty(result.toString())) {
                                    if (Index == 0) {
                                        msg.obj = "没有巡检记录";
                                    } else {
                                        msg.obj = "没有更多数据";
                                    }
                                }
                                msg.what = 0;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = handler.obtainMessage();
                                msg.obj = result.toString();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        } else {
                            // An empty reply is posted as what 1 with an empty string. Handler
                            // turns this into the same no-records or no-more-data toast, but
                            // load-more stays enabled.
                            sendEmptyResult();
                        }
                    } else {
                        sendEmptyResult();
                    }
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.obj = e.toString();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

            }
        }).start();
    }

    private void sendEmptyResult() {
        Message msg = handler.obtainMessage();
        msg.obj = "";
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onRefresh() {
        // The reset runs on the UI thread after a 500 ms delay. It clears Index and EquipLists and
        // refreshes the adapter before fetching, so a refreshed first page replaces the old rows
        // instead of being appended to them.
        lv_messagelist.postDelayed(new Runnable() {
            @Override
            public void run() {
                Index = 0;
                EquipLists.clear();
                lv_messagelist.setPullLoadEnable(true);
                if (Adapter != null) {
                    Adapter.notifyDataSetChanged();
                }
                getData();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Fetches the next page at the current Index, after the same 500 ms delay.
        lv_messagelist.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 500);
    }

    /**
     * Rows backing the adapter. Only the UI thread changes this list, through fillData and
     * onRefresh.
     */
    private List<EquipHistoryItemBean> EquipLists = new ArrayList<EquipHistoryItemBean>();
    /**
     * 发送后更改页面状态
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message ends a request, so the loading bar is hidden first whatever the
            // outcome.
            hideLoadingBar();

            switch (msg.what) {
                case 0:
                    // Service errors and download failures both stop further load-more until the
                    // next refresh.
                    lv_messagelist.setPullLoadEnable(false);
                    Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_LONG)
                            .show();
                    break;
                case 1:
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        fillData(msg.obj.toString());
                    } else {
                        if (Index == 0) {
                            Toast.makeText(mContext, "没有巡检记录", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                    break;
                case 2:
                    // Download result from downloadById; it is opened with the same extras as a
                    // local bill.
                    mEquipmentBill = (EquipmentBill) msg.obj;
                    Intent intent = new Intent(EquipmentHistoryListActivity.this, InspectionLineShowActivity.class);
                    intent.putExtra("EquipmentBill", mEquipmentBill);
                    intent.putExtra("EXTRA_UNUSUAL", true);
                    intent.putExtra("IsHistory", true); // 历史记录查看
                    startActivity(intent);
                    break;

                default:
                    break;
            }

            /**
             * 停止刷新，加载更多事件
             */
            lv_messagelist.stopRefresh();
            // Both indicators are stopped on every message, whichever of refresh or load-more
            // started the request.
            lv_messagelist.stopLoadMore();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen clears the flag set by a row tap.
        IsEquipmentHistory = false;
    }
}
