/*
 * Lists inspection cycle bills that can be claimed and pages through them from the server. The
 * user can claim a bill or open its cycle details. Pull-to-refresh, load-more, onResume and the
 * EquipmentClaimRefresh broadcast all lead to getserverdata. Its result comes back through
 * callbacklistener or failedlisener, which pass a message code to the handler, and the handler
 * does all list and dialog updates. Tapping a row's task area fetches that cycle's bills through
 * getCycleserverdata, and handler case 7 stores them locally and opens the point item screen.
 * MinID is the shared paging cursor and IsLoading stops overlapping list requests.
 */
package jeez.pms.mobilesys.inspection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetClaimOrAssignScanBillsAsync;
import jeez.pms.asynctask.GetEquipScanInfoByBillIDsAsync;
import jeez.pms.asynctask.inspection.OccupyScanAsync;
import jeez.pms.bean.BillPeriodType;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionUser;
import jeez.pms.bean.PreviewTask;
import jeez.pms.bean.ScanTask;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.bus.PageStateMessageEvent;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;

import org.greenrobot.eventbus.EventBus;

public class EquipmentClaimCycleActivity extends BaseActivity implements XListView.IXListViewListener {
    private LinearLayout layoutl;
    private Button btn_submit;
    private LinearLayout ly_submit;
    private TextView title;
    private XListView lv_messagelist;

    private Context cxt;
    /**
     * Built once over ClaimList itself, so later changes to ClaimList only need
     * notifyDataSetChanged.
     */
    private NewListAdapter adapter;//列表适配器
    /**
     * Bill whose task area was tapped last; set by the adapter's click handlers and read by
     * handler case 7 when the cycle details arrive.
     */
    private EquipmentBill mEquipmentBill;
    private int position;

    /**
     * Every page fetched so far, appended in order; cleared only by onRefresh.
     */
    private List<EquipmentBill> ClaimList = new ArrayList<>();
    /**
     * Bills returned by GetEquipScanInfoByBillIDsAsync for the tapped cycle; replaced, not
     * appended, on each fetch.
     */
    private List<EquipmentBill> CycleItemList = new ArrayList<>();
    private List<BillPeriodType> BillPeriodTypeList = new ArrayList<BillPeriodType>();
    /**
     * Paging cursor sent with each list request: 0 asks for the first page, after that it is the
     * MaxID of the last bill received.
     */
    private int MinID = 0;
    private int EntityID = 462;


    /**
     * True while a list request is in flight; getserverdata, onRefresh and onLoadMore return early
     * while it is set.
     */
    private boolean IsLoading = false;
    private static final int HANDLER_ASSIGN_SUCCESS = 101;
    private static final int HANDLER_ASSIGN_FAIL = 400;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message first clears the loading text; the code after the switch also hides
            // the loading bar and stops both list animations, whatever the case.
            hideLoadingText();
            switch (msg.what) {
                case 2:
                    // Code 2 means a non-empty page was appended; binding also reveals the list,
                    // which onCreate hid.
                    bindList();
                    lv_messagelist.setEnabled(true);
                    lv_messagelist.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    String sm = (String) msg.obj;

                    int indexD = EquipmentCycleActivity.currIndex;
                    // The "no data" placeholder appears only when nothing has ever loaded; an
                    // empty later page leaves the rows already shown in place.
                    if (MinID == 0 && ClaimList.size() == 0) {
                        lv_messagelist.setEnabled(false);
                        lv_messagelist.setVisibility(View.GONE);
                        loadingText(cxt, "没有数据");
                    }
                    break;
                case 4:
                    String fail_msg = (String) msg.obj;

                    int task_index = EquipmentCycleActivity.currIndex;
                    // The failure text is shown only while EquipmentCycleActivity.currIndex is 0,
                    // but the empty-list placeholder below is applied whatever the index.
                    if (task_index == 0) {
                        alert(fail_msg);
                    }
                    if (MinID == 0 && ClaimList.size() == 0) {
                        lv_messagelist.setEnabled(false);
                        lv_messagelist.setVisibility(View.GONE);
                        loadingText(cxt, "没有数据");
                    }
                    break;
                case 5:
                    alert("没有信息");
                    break;
                case 6:
                    // msg.obj is an index into ClaimList; unlike the row click, this path also
                    // sets IsEquipmentClaim to true.
                    if (msg.obj != null) {

                        int pos = (Integer) msg.obj;
                        selectedItem = ClaimList.get(pos);

                        Intent intent = new Intent(getApplicationContext(), InspectionScanLineShowActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target
                        // screen on the back stack instead of stacking a second copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("EquipmentClaimBill", selectedItem);
                        intent.putExtra("IsEquipmentClaim", true);
                        startActivity(intent);
                    }

                    break;
                case 7:
                    hideLoadingBar();
                    try {

                        // Code 7 runs after Cyclecallbacklistener has filled CycleItemList for
                        // mEquipmentBill.
                        InspectionDb db1 = new InspectionDb(cxt);
                        BillPeriodTypeList.clear();
                        List<InspectionUser> list = new ArrayList<InspectionUser>();
                        // getScanBillIds is a comma-separated bill ID string, for example "12,15";
                        // each ID that matches a bill in CycleItemList yields one BillPeriodType,
                        // so the result follows the ID string's order and repeats an ID listed
                        // twice.
                        String[] str = mEquipmentBill.getScanBillIds().toString().split(",");
                        for (String string : str) {
                            for (EquipmentBill model : CycleItemList) {
                                if (Integer.valueOf(string) == model.getBillID()) {
                                    BillPeriodType billperiod = new BillPeriodType();
                                    billperiod.setPeriodType(model.getPeriodType());
                                    billperiod.setScanBillId(model.getBillID());
                                    // House data is copied only from the first point, and only
                                    // when the bill has at least one point.
                                    if (model.getPoints() != null && model.getPoints().getPoint() != null && model.getPoints().getPoint().size() > 0) {

                                        billperiod.setHouse(model.getPoints().getPoint().get(0).getHouseID());
                                        billperiod.setHouseID(model.getPoints().getPoint().get(0).getHouse());

                                    }
                                    BillPeriodTypeList.add(billperiod);
                                }

                            }

                        }
                        for (EquipmentBill mode : CycleItemList) {
                            // Bills that still have unsubmitted inspection content stored locally
                            // are skipped, so a server copy never replaces work that has not been
                            // sent yet; only the rest are replaced and given the current user as
                            // inspector.
                            if(!db1.hasUnsubmitInspectionContent(mode.getBillID()))
                            {
                                InspectionUser pmt = new InspectionUser();
                                pmt.setUserID(CommonHelper.getConfigSingleIntKey(cxt, "UserID"));//默认认领就为当前巡检人员
                                pmt.setScanBillID(mode.getBillID());
                                list.add(pmt);
                                mode.setUserID(CommonHelper.getConfigSingleIntKey(cxt,"UserID"));//巡检人
                                db1.deleteInspectionBillInfo(String.valueOf(mode.getBillID()));
                                db1.insertInspectionBill(mode);
                            }

                        }
                        // Claim rows are collected first and inserted in one call; bills skipped
                        // above get no claim row.
                        db1.insertInspcetionUser(list);
                        DatabaseManager.getInstance().closeDatabase();
                        Intent intent = new Intent(getApplicationContext(), InspectionPointItemCycleActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("EquipmentBill", mEquipmentBill);
                        bundle.putSerializable("PeriodTypeList", (Serializable) BillPeriodTypeList);
                        bundle.putBoolean("isStop", false);
                        bundle.putBoolean("IsScanBillReadOnly", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e) {
                        DatabaseManager.getInstance().closeDatabase();
                        e.printStackTrace();
                    }

                    break;



                case HANDLER_ASSIGN_SUCCESS:
                    hideLoadingBar();
                    String msg_assign = (String) msg.obj;

                    // ClaimInspection always supplies text, at least the default success message,
                    // so on success the list reloads from the first page and then the message is
                    // shown.
                    if (msg_assign != null) {
                        onRefresh();
                        alert(msg_assign);
                    }
                    break;

                case HANDLER_ASSIGN_FAIL:
                    hideLoadingBar();
                    String msg_assign_fail = (String) msg.obj;
                    // The generic failure text gets a plain alert; any other text is treated as a
                    // server message and shown in a dialog titled with the generic text. A null
                    // obj also goes to the dialog branch.
                    if("认领失败".equals(msg_assign_fail))
                    {
                        alert(msg_assign_fail);
                    }
                    else
                        {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(cxt);
                            builder.setTitle("认领失败").setMessage(msg_assign_fail).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            }).show();

                        }


                    break;


            }

            hideLoadingBar();

            lv_messagelist.stopRefresh();
            lv_messagelist.stopLoadMore();


        }
    };

    private EquipmentBill selectedItem;


    private MyEventListener callbacklistener = new MyEventListener() {
        @Override
        public void doEvent(Object o, Object o1) {
            // Clears the in-flight guard before anything else so the next refresh or load-more can
            // start.
            IsLoading = false;

            if (o1 != null) {
                List<EquipmentBill> list = (List<EquipmentBill>) o1;

                if (list != null && list.size() > 0) {

                    ClaimList.addAll(list);
                    // Advances the cursor to the last bill's MaxID; for example, a page ending
                    // with MaxID 57 makes the next load-more send 57.
                    MinID = list.get(list.size() - 1).getMaxID();

                    Message msg = handler.obtainMessage();
                    msg.what = 2;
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

    // 点击条目获取检查项明细表
    private MyEventListener Cyclecallbacklistener = new MyEventListener() {
        @Override
        public void doEvent(Object o, Object o1) {


            if (o1 != null) {
                List<EquipmentBill> list = (List<EquipmentBill>) o1;
                if (list != null && list.size() > 0) {
                    // Replaces the list reference; handler case 7 reads it to build the period
                    // types and the local copies.
                    CycleItemList = list;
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
     * Shared by the list fetch and the detail fetch; resetting IsLoading here also runs after a
     * detail fetch fails.
     */
    private MyEventListener failedlisener = new MyEventListener() {
        @Override
        public void doEvent(Object o, Object o1) {
            IsLoading = false;

            if (o1 != null) {
                // A null error argument becomes the "no more data" text, so code 4 always carries
                // a string.
                String errmsg = o1.toString();
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = errmsg;
                handler.sendMessage(msg);
            } else {
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = "没有更多数据";
                handler.sendMessage(msg);
            }
        }
    };
    private MyBroadCast mMyBroadCast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, because the window feature must
        // be requested before content is set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_equipmentscanlist);
        cxt = this;
        // 注册UncaughtException处理类 
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        initview();
        setlistener();
        // Stays hidden until the first non-empty page arrives in handler code 2.
        lv_messagelist.setVisibility(View.GONE);
        //动态注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("EquipmentClaimRefresh");
        mMyBroadCast = new MyBroadCast();
        // Matched by unregisterReceiver in onDestroy; the receiver lives only as long as this
        // screen.
        registerReceiver(mMyBroadCast, intentFilter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("EquipmentonResume","EquipmentClaim");
        // Reloads from the first page each time the screen returns to the foreground, for example
        // after coming back from a claim or a detail screen.
        onRefresh();
    }

    private void initview() {
        lv_messagelist = (XListView) findViewById(R.id.country_lvcountry);
        // 设置可以加载更多
        lv_messagelist.setPullLoadEnable(true);
        lv_messagelist.setXListViewListener(this);

        title = (TextView) findViewById(R.id.titlestring);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setText("认领");

        layoutl = (LinearLayout) findViewById(R.id.layoutl);
        layoutl.setVisibility(View.GONE);//隐藏搜索区域
        ly_submit = (LinearLayout) findViewById(R.id.ly_submit);
        // The bottom claim bar is hidden; claiming is done per row through each row's own button.
        ly_submit.setVisibility(View.GONE);

    }

    // 条目中的点击事件
    private void setlistener() {

        //列表条目点击事件
        lv_messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list reports positions one ahead of ClaimList indices, so row position 1
                // maps to ClaimList.get(0).
                selectedItem = ClaimList.get(position - 1);

                Intent intent = new Intent(getApplicationContext(), InspectionScanLineShowActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EquipmentClaimBill", selectedItem);
                startActivity(intent);


            }
        });

    }

    /**
     * claimCycle is the row's comma-separated bill ID string. The result comes back as
     * HANDLER_ASSIGN_SUCCESS or HANDLER_ASSIGN_FAIL.
     */
    private void ClaimInspection(String claimCycle) {
        loading(EquipmentClaimCycleActivity.this, "正在认领...");
        OccupyScanAsync op = new OccupyScanAsync(EquipmentClaimCycleActivity.this);
        op.setRequestData(claimCycle);
        op.okListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object o1) {
                String message;
                // A null success argument becomes the default success text, which keeps the
                // handler's null check from skipping the refresh.
                if (o1 == null)
                    message = "认领成功";
                else
                    message = o1.toString();

                Message msg = handler.obtainMessage();
                msg.what = HANDLER_ASSIGN_SUCCESS;
                msg.obj = message;
                handler.sendMessage(msg);
            }
        });
        op.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object evtArgs) {
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_ASSIGN_FAIL;
                // Accepts a null, a String or an AssignCallback and reduces each to the text the
                // handler shows. Any other type leaves obj null.
                if(null == evtArgs)
                {
                    msg.obj = "认领失败";
                }
                else if(evtArgs instanceof String)
                {
                    msg.obj = evtArgs;
                }
                else if(evtArgs instanceof AssignCallback)
                {
                    msg.obj = ((AssignCallback) evtArgs).getMessage();
                }

                handler.sendMessage(msg);
            }
        });
        op.execute();
    }


    // 从服务器获取数据
    protected void getserverdata() {
        // The loading overlay is shown only while EquipmentCycleActivity.currIndex is 0, the same
        // check handler code 4 uses for alerts.
        int indexD = EquipmentCycleActivity.currIndex;
        if (indexD == 0) {
            loading(cxt, "加载中...");
        }
        // 更新状态改变未读数量
        EventBus.getDefault().post(new PageStateMessageEvent(3));
        //小菊花解决重复发送请求
        if (IsLoading) {
            return;
        }
        IsLoading = true;
        // Requests the page after MinID, using the day range from EquipmentMyCycleActivity.Days;
        // results go to callbacklistener or failedlisener.
        GetClaimOrAssignScanBillsAsync pmt = new GetClaimOrAssignScanBillsAsync(cxt,EquipmentMyCycleActivity.Days,1,MinID);
        pmt.okListenerSource.addListener(callbacklistener);
        pmt.failedListenerSource.addListener(failedlisener);
        pmt.start();
    }

    // 条目的点击事件  从服务器获取数据
    protected void getCycleserverdata(String pointId) {
        // The connectivity check applies only to the detail fetch; without a network nothing is
        // requested and only an alert is shown.
        if (CommonHelper.isConnectNet(cxt)) {
            loading(cxt, "加载中...");

            GetEquipScanInfoByBillIDsAsync mgetserverdata = new GetEquipScanInfoByBillIDsAsync(cxt,pointId);
            mgetserverdata.okListenerSource.addListener(Cyclecallbacklistener);
            mgetserverdata.failedListenerSource.addListener(failedlisener);
            mgetserverdata.start();
        } else {
            alert("没有网络,请检查网络设置");
        }
    }

    // 绑定列表
    private void bindList() {

        // The adapter shares ClaimList, so after the first bind a change notice is enough to show
        // appended or cleared rows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new NewListAdapter(ClaimList, cxt);
            lv_messagelist.setAdapter(adapter);
        }
    }

    public class NewListAdapter extends BaseAdapter {

        private List<EquipmentBill> list = null;
        private Context context = null;


        public NewListAdapter(List<EquipmentBill> list, Context context) {
            super();
            this.list = list;
            this.context = context;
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
         * Inflates a new row each call instead of reusing convertView. The task containers start
         * empty, so rows added below never pile up across rebinds.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.inspection_scan_item2, null);
            TextView tv_status = (TextView) view.findViewById(R.id.tv_status_bill);
            TextView tv_xunjianName = (TextView) view.findViewById(R.id.tv_xunjianname);
            TextView tv_xunjianNum = (TextView) view.findViewById(R.id.tv_xunjianNum);
            TextView tv_DisZhan = (TextView) view.findViewById(R.id.tv_DisZhan);
            final LinearLayout ly_equip = (LinearLayout) view.findViewById(R.id.ly_equip);
            final LinearLayout ly_addviewM = (LinearLayout) view.findViewById(R.id.ly_addviewM);
            final LinearLayout ly_addviewG = (LinearLayout) view.findViewById(R.id.ly_addview);
            Button bt_reIns = (Button) view.findViewById(R.id.bt_reIns);
            bt_reIns.setText("认领任务");

            // Both task areas open the same cycle details: they record the tapped bill for handler
            // case 7 and fetch its bills by ID string.
            ly_addviewM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEquipmentBill = list.get(position);
                    String pointId = list.get(position).getScanBillIds();
                    getCycleserverdata(pointId);
                }
            });
            ly_addviewG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEquipmentBill = list.get(position);
                    String pointId = list.get(position).getScanBillIds();
                    getCycleserverdata(pointId);
                }
            });

            // 认领任务点击事件
            bt_reIns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String claimCycle = list.get(position).getScanBillIds();
                    ClaimInspection(claimCycle);
                }
            });

            tv_DisZhan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expanded state is kept on the bill itself, so it survives the row being
                    // rebuilt when the list scrolls or refreshes.
                    list.get(position).setSelect(!list.get(position).isSelect());
                    if (list.get(position).isSelect()) {//true
                        ly_addviewG.setVisibility(View.VISIBLE);
                        tv_DisZhan.setText("收起");
                        Drawable drawable = context.getResources().getDrawable(R.drawable.dra_shang);
                        tv_DisZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

                    } else {
                        ly_addviewG.setVisibility(View.GONE);
                        tv_DisZhan.setText("展开全部");
                        Drawable drawable = context.getResources().getDrawable(R.drawable.dra_xia);
                        tv_DisZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                }
            });
            final EquipmentBill EquipmentBill = list.get(position);
            if (EquipmentBill != null) {

                // Preview tasks go into the always-visible area; scan tasks go into the
                // collapsible area below.
                if (EquipmentBill.getPreviewTasks() != null && EquipmentBill.getPreviewTasks().getTasks() != null && EquipmentBill.getPreviewTasks().getTasks().size() != 0) {
                    List<PreviewTask> previewTasks = EquipmentBill.getPreviewTasks().getTasks();
                    for (int i = 0; i < previewTasks.size(); i++) {
                        View viewA = LayoutInflater.from(context).inflate(R.layout.item_addview_equipment, null);
                        TextView manageT = (TextView) viewA.findViewById(R.id.itemLineTime);
                        TextView manageTN = (TextView) viewA.findViewById(R.id.itemName);
                        manageT.setText(previewTasks.get(i).getPlanDate());
                        manageTN.setText(previewTasks.get(i).getTaskName());
                        ly_addviewM.addView(viewA);
                    }
                }

                if (EquipmentBill.getScanTasks() != null && EquipmentBill.getScanTasks().getTasks() != null && EquipmentBill.getScanTasks().getTasks().size() != 0) {
                    List<ScanTask> mTasks = EquipmentBill.getScanTasks().getTasks();
                    for (int i = 0; i < mTasks.size(); i++) {
                        View viewG = LayoutInflater.from(context).inflate(R.layout.item_addview_equipment, null);
                        TextView groupT = (TextView) viewG.findViewById(R.id.itemLineTime);
                        TextView groupTN = (TextView) viewG.findViewById(R.id.itemName);
                        groupT.setText(mTasks.get(i).getPlanDate());
                        groupTN.setText(mTasks.get(i).getTaskName());
                        ly_addviewG.addView(viewG);
                    }
                } else {
                    // Without scan tasks there is nothing to expand, so the toggle is hidden;
                    // INVISIBLE still keeps its space in the layout.
                    tv_DisZhan.setVisibility(View.INVISIBLE);

                }
                tv_xunjianName.setText(EquipmentBill.getScanPointName());
                tv_xunjianNum.setText("节点任务数:" + EquipmentBill.getTaskCount());

                // Applies the stored expanded state on every rebuild, using the same text and
                // arrow as the toggle handler.
                if (EquipmentBill.isSelect()) {
                    ly_addviewG.setVisibility(View.VISIBLE);
                    tv_DisZhan.setText("收起");
                    Drawable drawable = context.getResources().getDrawable(R.drawable.dra_shang);
                    tv_DisZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

                } else {
                    ly_addviewG.setVisibility(View.GONE);
                    tv_DisZhan.setText("展开全部");
                    Drawable drawable = context.getResources().getDrawable(R.drawable.dra_xia);
                    tv_DisZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
                tv_status.setText(EquipmentBill.getScanPeriod());
                view.setTag(EquipmentBill);
            }

            return view;
        }

    }

    protected void onDestroy() {
        unregisterReceiver(mMyBroadCast);
        super.onDestroy();

    }

    @Override
    public void onRefresh() {
        lv_messagelist.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh while a request is in flight only stops the pull animation; the
                // pending request continues, and its page is appended to the current rows.
                if (IsLoading) {
                    lv_messagelist.stopRefresh();
                    return;
                }
                // Resetting the cursor, clearing the list and notifying the adapter before
                // fetching removes stale rows and asks for the first page again.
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
        lv_messagelist.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (IsLoading) {
                    lv_messagelist.stopLoadMore();
                    return;
                }
                // Keeps MinID, so the request continues after the last bill already loaded.
                getserverdata();
            }
        }, 200);
    }

    private class MyBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "EquipmentClaimRefresh":
                    // While a list request is in flight, the broadcast only clears the guard and
                    // does not refresh; when idle, it reloads from the first page.
                    if (IsLoading) {
                        IsLoading = false;
                    } else
                        onRefresh();

                    break;
                default:
                    break;
            }
        }
    }
}
