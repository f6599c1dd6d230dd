/*
 * Shows a paged, searchable list of the work items the user has already handled, and opens the
 * right detail screen when a row is tapped. onCreate builds the views, registers a receiver for
 * the "myundealed" broadcast and loads the first page. Pull-to-refresh, search and load-more post
 * message codes to the handler, and the handler calls getServerData to start a
 * GetWorkDataListAsync task. That task reports back through OkListenerSource or
 * failListenerSource, which post codes 0 or 6 to the handler so it can rebind the adapter and stop
 * the list animation. GolabEntityList, the mLastID paging cursor and the isRefresh/isUp flags are
 * shared across these steps.
 */
package jeez.pms.mobilesys.work;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.MyApplicationAdapter;
import jeez.pms.adapter.MyWorkAdapter;
import jeez.pms.asynctask.GetWorkDataListAsync;
import jeez.pms.bean.Undeal;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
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
import jeez.pms.mobilesys.VehicleRequestActivity;
import jeez.pms.mobilesys.affix.NewAffixActivity;
import jeez.pms.mobilesys.announces.AnnounceDetailsActivity;
import jeez.pms.mobilesys.bookborrow.BookBorrowActivity;
import jeez.pms.mobilesys.businessmanage.BusinessManageActivity;
import jeez.pms.mobilesys.calendar.NewCalendarActivity;
import jeez.pms.mobilesys.decorate.AcceptanceInfoActivity;
import jeez.pms.mobilesys.decorateinspect.DecorateInspectActivity;
import jeez.pms.mobilesys.emails.EmailDetailsActivity;
import jeez.pms.mobilesys.filetrans.FileTransActivity;
import jeez.pms.mobilesys.inspecproblem.InspectionProblem;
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
import jeez.pms.view.ClearEditText;

/**
 * <pre>
 *    desc   : 已办事宜列表
 * </pre>
 */

public class MyApprovalActivity extends BaseActivity implements XListView.IXListViewListener {
    private Context cxt;
    private SharedPreferences sp;
    private TextView title;
    private XListView listview;
    private MyApplicationAdapter adapter;
    private MyWorkAdapter adapter40700;
    private final int PAGESIZE = 10;
    private ImageButton bt_back;
    /**
     * Paging cursor sent with every request. It is reset to 0 to fetch the first page and set to
     * getLastID() of the last item in each non-empty batch.
     */
    private int mLastID = 0;
    /**
     * Incremented on each load-more and reset to 0 when a refresh batch arrives.
     */
    private int mStartIndex = 0;// 起始页数
    private boolean isFirstLoading = true;// 第一次加载标记
    /**
     * Every row fetched so far, across pages. Each adapter is built over this same list, and it is
     * cleared by the first successful response after a refresh.
     */
    private List<WorkItemInfo> GolabEntityList = new ArrayList<WorkItemInfo>();
    /**
     * isUp is true for load-more and chooses stopLoadMore over stopRefresh. isRefresh makes the
     * next successful batch replace the list instead of being appended to it.
     */
    private boolean isUp = false, isRefresh;
    private final int REQUEST_CODE = 1;
    public static final int UNDEAL_FLAG = 1;
    /**
     * Search text passed to every request. It is set by the IME search action and cleared by the
     * cancel button.
     */
    private String SearchStr = "";
    /**
     * List size just before the latest batch was appended, used to scroll to the first new row.
     */
    private int LastSize = 0;
    private ClearEditText mClearEditText;
    private Button cancel_button;
    private LinearLayout ll_edittext;
    private LinearLayout ll_title;
    private TextView tv_title;

    /**
     * Last tapped item. gotoDefaultBill and GotoNewBill read its subject, link and status, so they
     * depend on a tap having set it first.
     */
    WorkItemInfo H5workItemInfo;//H5工作信息


    /**
     * Copied from the tapped item and forwarded to the bill screens by GotoNewBill.
     */
    private String content;
    private int suspended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. Views must exist before setlistener wires them, and the receiver
        // is registered before the first load so a "myundealed" broadcast can trigger a reload
        // from then on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_approval_activity);
        CommonHelper.initSystemBar(this);
        cxt = this;
        sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
        initview();
        setlistener();
        loadingText(cxt);
        IntentFilter filter = new IntentFilter();
        // A "myundealed" broadcast runs the same loading-text logic and refresh as initData (see
        // MyBroadCast).
        filter.addAction("myundealed");//设置匹配的广播
        mMyBroadCast = new MyBroadCast();
        registerReceiver(mMyBroadCast,filter);
        initData();
    }

    //初始化数据
    private void initData() {
        // With the no-network-login flag set, the text changes only when there is no connection.
        // With the flag clear, the loading message is shown. refresh runs in every case.
        if(mLoading!=null){
            if (cxt.getSharedPreferences("Config", Context.MODE_PRIVATE).getBoolean("IsNonetLogin", false)) {
                if(!CommonHelper.isConnectNet(cxt)){
                    mLoading.setText("没有网络");
                }
            } else {
                mLoading.setText("正在努力的加载中...");
            }
        }
        refresh();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate, so the receiver never outlives the activity.
        unregisterReceiver(mMyBroadCast);
        super.onDestroy();
    }

    /**
     * 获取服务器数据
     */
    private void getServerData() {
        try {
            Log.i("wj", "获取已办");
            // Each call creates a new task and attaches both listeners to it. The request carries
            // the current cursor and search text.
            GetWorkDataListAsync listasync = new GetWorkDataListAsync(cxt, mLastID, 1, 0, SearchStr);
            listasync.OklistenerSource.addListener(OkListenerSource);
            listasync.failListenerSource.addListener(failListenerSource);
            listasync.execute();
        } catch (Exception e) {
        }
    }

    private void initview() {
        title = $(TextView.class, R.id.titlestring);
        title.setText("已办事宜");
        Button bt_tlist = (Button) findViewById(R.id.bt_tlist);
        bt_tlist.setVisibility(View.GONE);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //返回
                Intent intent = new Intent("mywork");
                MyApprovalActivity.this.sendBroadcast(intent);
                finish();
            }
        });

        listview = (XListView) findViewById(R.id.country_lvcountry);
        // Pull-down calls onRefresh and pull-up calls onLoadMore through this activity as the
        // listener.
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);

        ll_edittext = (LinearLayout) findViewById(R.id.ll_edittext);
        // The search bar is made visible only when the stored ApiVersion is at least 40900.
        if (sp.getInt("ApiVersion", 0) >= 40900) {
            ll_edittext.setVisibility(View.VISIBLE);
        }
        cancel_button = (Button) findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputSoft(mClearEditText);
                // The list is cleared and the adapter notified at once so stale search results
                // disappear. SearchStr is emptied before onRefresh so the reload runs without a
                // filter.
                GolabEntityList.clear();
                if (adapter40700 != null) {
                    adapter40700.notifyDataSetChanged();
                }

                SearchStr = "";
                mClearEditText.setText("");
                onRefresh();
                cancel_button.setVisibility(View.GONE);
            }
        });
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit); // 输入框
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty field returns false and does nothing. A non-empty query stores
                // SearchStr and posts code 3 directly, reloading from the first page with the
                // filter.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mClearEditText.getText().toString())) {
                        return false;
                    }
                    hideInputSoft(mClearEditText);
                    SearchStr = mClearEditText.getText().toString();
                    cancel_button.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(3);
                    return true;
                }

                return false;
            }
        });
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility follows SearchStr rather than the typed text, so the button stays
                // visible while a search is active. The cancel handler clears SearchStr before
                // setText(""), so this hides it.
                if (!TextUtils.isEmpty(SearchStr)) {
                    cancel_button.setVisibility(View.VISIBLE);
                } else {
                    cancel_button.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setlistener() {
        {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                    // Rows whose view carries no tag are ignored.
                    Object obj1 = arg1.getTag();
                    if (obj1 == null) {
                        return;
                    }
                    WorkItemInfo workItemInfo = (WorkItemInfo) obj1;
                    // Kept so the gotoDefaultBill and GotoNewBill helpers can read the tapped item
                    // later.
                    H5workItemInfo = workItemInfo;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();

                    if (workItemInfo != null) {
                        content = workItemInfo.getContent();
                        suspended = workItemInfo.getSuspended();
                    }

                    // Cases that break here put their extras in the bundle and reach the shared
                    // startActivityForResult below. The -3 and default cases hand off to a helper
                    // and return.
                    switch (workItemInfo.getEntityID()) {
                        case -1://邮件详情
                            bundle.putSerializable("email", (Serializable) workItemInfo.getEntity());
                            intent.setClass(cxt, EmailDetailsActivity.class);
                            break;
                        case 881:// 公椎
                            bundle.putSerializable("announce", (Serializable) workItemInfo.getEntity());
                            intent.setClass(cxt, AnnounceDetailsActivity.class);
                            break;
                        case 902:
                            bundle.putSerializable("msg", (Serializable) workItemInfo.getEntity());
                            intent.setClass(cxt, SendMessageActivity.class);
                            break;
                        case 2271098:
                            bundle.putSerializable("Calendar", (Serializable) workItemInfo.getEntity());
                            bundle.putSerializable("joins", workItemInfo.getJoins());
                            intent.setClass(cxt, NewCalendarActivity.class);
                            break;
                        case 2276630://管家沟通
                            intent.setClass(cxt, HousekeeperCommunication.class);
                            intent.putExtra("Tital", workItemInfo.getSubject());
                            intent.putExtra("EntityID", workItemInfo.getEntityID());
                            intent.putExtra("Url", workItemInfo.getAppUrl());
                            break;
                        // ExtendData holds "entityID,kid". For example, "510,37" parses to
                        // entityID 510 and kid 37, and GotoNewBill then opens ComplainActivity.
                        case -3:
                            Undeal undeal = (Undeal) workItemInfo.getEntity();
                            String extenDataStr = "";
                            if (undeal != null) {
                                extenDataStr = undeal.getExtendData();
                            }

                            if (!TextUtils.isEmpty(extenDataStr)) {
                                String d[] = extenDataStr.split(",");
                                int entityID = Integer.parseInt(d[0]);
                                int kid = Integer.parseInt(d[1]);
                                GotoNewBill(undeal.getMsgID(), entityID, kid, undeal.getSourceID(), workItemInfo.getUiMainID());
                            } else if (undeal != null) {
                                gotoDefaultBill(undeal.getMsgID());
                            }
                            return;
                        default:
                            // Any other entity ID is treated as an Undeal and opened through the
                            // generic flow path.
                            Undeal item = (Undeal) workItemInfo.getEntity();
                            gotoDefaultBill(item.getMsgID());
                            return;
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE);
                }

            });
            listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long id) {
                    // A suspended item (value 1) only shows an alert. Otherwise the dialog opens
                    // only for a positive MsgID, with the row's screen position and a finished
                    // flag.
                    Object obj = arg1.getTag();
                    if (obj != null) {
                        int[] location = new int[2];
                        arg1.getLocationOnScreen(location);
                        WorkItemInfo workItemInfo = (WorkItemInfo) obj;
                        if (workItemInfo.getSuspended() == 1) {
                            alert("单据已被挂起，请先取消挂起才可操作");
                        } else {
                            if (workItemInfo.getMsgID() > 0) {
                                Boolean IsFinish = false;
                                if (!TextUtils.isEmpty(workItemInfo.getAproveStatus())) {
                                    // The finished flag is true when the status text contains
                                    // "完成". For example, "已完成" gives true and "审批中" gives false.
                                    if (workItemInfo.getAproveStatus().contains("完成")) {
                                        IsFinish = true;
                                    }
                                }
                                CommonHelper.chehuiDialog(cxt, workItemInfo.getMsgID(), 2, location, MyApprovalActivity.this, IsFinish);
                            }
                        }
                    }
                    // Always consumes the long press so the row's tap handler is not also
                    // triggered.
                    return true;
                }
            });
        }
    }

    private void gotoDefaultBill(int msgID) {
        // An item with an H5 link opens in the HousekeeperCommunication web screen with BillType
        // 3. Otherwise FlowInfoActivity is opened with UNDEAL_FLAG and type 2.
        if (!TextUtils.isEmpty(H5workItemInfo.getH5Link())) {
            Intent intent1 = new Intent();
            intent1.setClass(cxt, HousekeeperCommunication.class);
            intent1.putExtra("Tital", H5workItemInfo.getSubject());
            intent1.putExtra("H5Link", H5workItemInfo.getH5Link());
            intent1.putExtra("BillType", 3);
            intent1.putExtra("MsgID", msgID);
            startActivityForResult(intent1, REQUEST_CODE);
            return;
        }
        // Same "完成" rule as the long-press dialog, read from the last tapped item.
        Boolean IsFinish1 = false;
        if (!TextUtils.isEmpty(H5workItemInfo.getAproveStatus())) {
            if (H5workItemInfo.getAproveStatus().contains("完成")) {
                IsFinish1 = true;
            }
        }
        Intent myintent1 = new Intent(cxt, FlowInfoActivity.class);
        myintent1.putExtra("msgId", msgID);
        myintent1.putExtra("IsFinish", IsFinish1);
        myintent1.putExtra("flag", UNDEAL_FLAG);
        myintent1.putExtra("type", 2);
        startActivityForResult(myintent1, REQUEST_CODE);
    }


    private void GotoNewBill(int msgID, int entityID, int kid, String sourceID, String UiMainID) {
        // Extras common to all bill screens are set first, and the switch only picks the target
        // class plus a few extras per case.
        Boolean IsFinish = false;
        if (!TextUtils.isEmpty(H5workItemInfo.getAproveStatus())) {
            if (H5workItemInfo.getAproveStatus().contains("完成")) {
                IsFinish = true;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("MsgID", msgID);
        intent.putExtra("IsFinish", IsFinish);
        intent.putExtra("KID", kid);
        intent.putExtra("SourceID", sourceID);
        intent.putExtra("Type", 2);
        intent.putExtra("content", content);
        intent.putExtra("EXTRA_UI_MAIN_ID", UiMainID);
        // Any branch that defers to gotoDefaultBill returns at once, so startActivityForResult at
        // the end runs only after a class has been set.
        switch (entityID) {
            case 648:// 物料申领
                intent.setClass(cxt, NewMaterialBillActivity.class);
                break;
            case 510:// 投诉
                intent.setClass(cxt, ComplainActivity.class);
                break;
            case 849:// 车辆申请
                intent.setClass(cxt, VehicleRequestActivity.class);
                break;
            case 2270395:// 设备申请
                intent.setClass(cxt, DeviceActivity.class);
                break;
            case 2270392:// 设备维修
                intent.setClass(cxt, DeviceMaintainActivity.class);
                break;
            case 2272284:
                intent.setClass(cxt, LicenseBorrowActivity.class);
                break;
            case 2272285:
                intent.setClass(cxt, LicenseReturnActivity.class);
                break;
            case 2270783:// 加班申请
                intent.setClass(cxt, OvertimeApplyActivity.class);
                break;
            case 2271976:// 质检
                intent.setClass(cxt, CheckExamineActivity.class);
                break;
            case 2270785:// 调休申请
                intent.setClass(cxt, NewTiaoxiuActivity.class);
                break;
            case 875:// 图书借阅申请
                intent.setClass(cxt, BookBorrowActivity.class);
                break;
            case 2270950:// 工作日志
                intent.setClass(cxt, WorkLogActivity.class);
                break;
            case 2275687:// 执业资格申请即外部培训、人员资质
                intent.setClass(cxt, QualificationInfoActivity.class);
                intent.putExtra("ApplyType", 1);
                intent.putExtra("EntityID", 2275687);
                break;
            case 2275689:// 考证申报即内部培训
                intent.setClass(cxt, QualificationInfoActivity.class);
                intent.putExtra("ApplyType", 2);
                intent.putExtra("EntityID", 2275689);
                break;
            case 2275690://宣传品申请
                intent.setClass(cxt, PublicityInfoActivity.class);
                intent.putExtra("EntityID", 2275690);
                break;
            case 2275700:
                intent.setClass(cxt, TorchInfoActivity.class);
                intent.putExtra("EntityID", 2275700);
                break;
            case 874://会议室申请
                intent.setClass(cxt, MeetingRoomActivity.class);
                break;
            case 2270362:// 商务管理
                intent.setClass(cxt, BusinessManageActivity.class);
                break;
            case 2270077://外出办事登记
                intent.setClass(cxt, CheckWorkActivity.class);
                break;
            case 2270774://休假申请
                // This uses the static Config.ApiVersion, not the ApiVersion value in
                // SharedPreferences that the list and search-bar checks read.
                if (Config.ApiVersion >= 41002) {
                    intent.setClass(cxt, VacationApplyActivity.class);
                } else {
                    gotoDefaultBill(msgID);
                    return;
                }
                break;
            case 464: //  装修
                // Both decoration cases need UiMainID "208" but different minimums. With UiMainID
                // "208" and ApiVersion 41001, entity 462 opens AcceptanceInfoActivity while 464
                // falls back to the flow screen.
                if (!TextUtils.isEmpty(UiMainID) && UiMainID.equals("208") && Config.ApiVersion >= 41002) {//进场验收
                    intent.setClass(cxt, AcceptanceInfoActivity.class);
                    intent.putExtra("EntityID", entityID);
                    break;
                } else {
                    gotoDefaultBill(msgID);
                    return;
                }
            case 462://装修
                if (!TextUtils.isEmpty(UiMainID) && UiMainID.equals("208") && Config.ApiVersion >= 41001) {
                    intent.setClass(cxt, AcceptanceInfoActivity.class);
                    intent.putExtra("EntityID", entityID);
                    break;
                } else {
                    gotoDefaultBill(msgID);
                    return;
                }
            case 2272249:// 发日志
                intent.setClass(cxt, SendJournalActivity.class);
                break;
            case 2274862:// 发布通知
                intent.setClass(cxt, PostRemindActivity.class);
                break;
            case 2274370:// 日点检完成情况编辑
                intent.setClass(cxt, AddPlanCompletionActivity.class);
                break;
            case 506:// 物业派工
                intent.putExtra("IfDownload", 1);
                intent.putExtra("Suspended", suspended);
                intent.setClass(cxt, DispatchInfoActivity.class);
                break;

            case 2271944:// 改造能效清单
                intent.setClass(cxt, LegacyProjectActivity.class);
                break;
            case 2272484:// 调班申请
                intent.setClass(cxt, NewTiaoBanActivity.class);
                break;
            case 2271904:// 文件互传
                intent.setClass(cxt, FileTransActivity.class);
                break;
            case 2271156:// 装修通知
                intent.setClass(cxt, NewAffixActivity.class);
                break;
            case 2271138: //出差申请
                intent.setClass(cxt, NewTravelApplyActivity.class);
                break;
            case 2273125: //装修巡检
                intent.setClass(cxt, DecorateInspectActivity.class);
                break;
            case 2273018: //承接查验
                intent.setClass(cxt, UndertakeCheckActivity.class);
                break;
            // These entity IDs share one H5 container, titled "工单处理" and given BillType 3 plus the
            // entity ID.
            case 2276159: //H5流程单据 维修通知完成情况
            case 2276174: //H5流程单据 携物出门申请
            case 2276206: //H5流程单据 会议管理
            case 2276231: //H5流程单据 后勤申请
            case 2276262: //H5流程单据 业主装修配合
            case 2276270: //H5流程单据 空置房维护保养
            case 2276808: // H5流程单据 新入驻
            case 2276746: //H5流程单据 文印申请
                intent.setClass(cxt, HousekeeperCommunication.class);
                intent.putExtra("Tital", "工单处理");
                intent.putExtra("EntityID", entityID);
                intent.putExtra("BillType", 3);
                break;
            case 2276383: //隐患问题 工单处理特殊处理
                // Hidden-hazard items get their own screen only from ApiVersion 41111. Below that
                // they use the flow screen.
                if (Config.ApiVersion >= 41111) {
                    intent.setClass(cxt, InspectionProblem.class);
                } else {
                    gotoDefaultBill(msgID);
                    return;
                }
                break;
            default:
                gotoDefaultBill(msgID);
                return;
        }
        startActivityForResult(intent, REQUEST_CODE);
    }

    public void refresh() {
        System.out.println("1@@@@@@@@@@@@@@@@@@@@@@");
        // Resets the cursor and sets isRefresh so the next successful batch replaces the list.
        // Unlike handler code 3, it leaves isUp and the list's enabled state unchanged.
        isRefresh = true;
        isFirstLoading = true;
        mLastID = 0;
        getServerData();
    }

    @Override
    public void onRefresh() {
        // Code 3 is posted from a worker thread, but handleMessage runs on the main thread, where
        // this handler was created with the activity.
        new Thread(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(3);
            }
        }).start();
    }

    @Override
    public void onLoadMore() {
        // Posts code 4, which advances to the next page from the current cursor.
        new Thread(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(4);
            }
        }).start();
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The message codes are: 3 starts from the first page, 4 fetches the next page, 6
            // reports a failure, and 0 reports a success. Any code other than 3 and 4 ends the pull
            // animation and re-enables the list.
            if (msg.what == 3) {
                // The cursor and isRefresh are reset so the success callback clears the old rows.
                // The list is disabled until a success or failure message re-enables it.
                isUp = false;
                mLastID = 0;
                isRefresh = true;
                listview.setEnabled(false);
                getServerData();
            } else if (msg.what == 4) {
                // mLastID is kept here, so the request continues after the last item already
                // shown.
                isUp = true;
                mStartIndex++;
                listview.setEnabled(false);
                getServerData();
            } else if (msg.what == 6) {
                // The failure object's text is shown as a toast when the task supplied one.
                if (msg.obj != null) {
                    Toast.makeText(cxt, msg.obj.toString(), Toast.LENGTH_LONG).show();
                }
                listview.setEnabled(true);
                hideLoadingText();
                if (isUp) {
                    listview.stopLoadMore();
                } else {
                    listview.stopRefresh();
                }
            } else {
                listview.setEnabled(true);
                hideLoadingText();
                if (isUp) {
                    listview.stopLoadMore();
                } else {
                    listview.stopRefresh();
                }
                // On success a new adapter is built over the whole list instead of notifying the
                // old one. The adapter is MyWorkAdapter when the stored ApiVersion is at least
                // 40700, otherwise MyApplicationAdapter.
                if (msg.what == 0) {

                    try {
                        int newsize = 0;
                        if (GolabEntityList != null && GolabEntityList.size() > 0) {
                            if (sp.getInt("ApiVersion", 0) >= 40700) {
                                adapter40700 = new MyWorkAdapter(cxt, 0, GolabEntityList, true);
                                listview.setAdapter(adapter40700);
                            } else {
                                adapter = new MyApplicationAdapter(cxt, 0, GolabEntityList);
                                listview.setAdapter(adapter);
                            }
                            newsize = GolabEntityList.size();
                        }
                        // With no rows, existing adapters are notified so previous rows vanish,
                        // and the loading text is reused to show "no data found".
                        if (newsize == 0) {
                            if (adapter40700 != null) {
                                adapter40700.notifyDataSetChanged();
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            mLoading.setVisibility(View.VISIBLE);
                            mLoading.setText("没有找到数据！");
                        } else {
                            // Scrolls to the first new row. For example, 10 rows held before and
                            // 10 appended gives LastSize 10 and selection 10. After a refresh the
                            // list was cleared first, so LastSize is 0 and the view goes to the
                            // top.
                            listview.setSelection(LastSize);
                        }
                    } catch (Exception e) {
                        Log.i("wj", e.toString());
                    }

                }
            }
        }

        ;
    };
    private MyBroadCast mMyBroadCast;


    private MyEventListener OkListenerSource = new MyEventListener() {

        @Override
        public void doEvent(Object source, Object objTag) {
            if (objTag != null) {
                // Clearing happens only when the first batch after a refresh arrives, so the old
                // rows stay visible until then.
                if (isRefresh) {
                    GolabEntityList.clear();
                    isRefresh = false;
                    mStartIndex = 0;
                }
                List<WorkItemInfo> templist = (List<WorkItemInfo>) objTag;
                // Items of group type 3 are rewritten in place to group type 2 before they are
                // stored.
                if(templist!=null&&templist.size()>0){
                    for(int i=0;i<templist.size();i++){
                        if(templist.get(i).getGroupType() == 3){
                            templist.get(i).setGroupType(2);
                        }
                    }
                }
                // Measured before addAll so the handler can scroll to the first appended row.
                LastSize = GolabEntityList.size();
                GolabEntityList.addAll((List<WorkItemInfo>) objTag);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.arg1 = ((List<WorkItemInfo>) objTag).size();
                handler.sendMessage(msg);
                // An empty batch leaves the cursor unchanged, so the next load-more repeats the
                // same request.
                if (((List<WorkItemInfo>) objTag).size() > 0) {
                    mLastID = ((List<WorkItemInfo>) objTag).get(((List<WorkItemInfo>) objTag).size() - 1).getLastID();
                }
            }
        }
    };
    private MyEventListener failListenerSource = new MyEventListener() {

        @Override
        public void doEvent(Object source, Object objTag) {
            // A null failure object posts nothing.
            if (objTag != null) {
                Message msg = handler.obtainMessage();
                msg.obj = objTag;
                msg.what = 6;
                handler.sendMessage(msg);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only passed to super. The list reloads instead when a "myundealed" broadcast
        // arrives.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Sends the same "mywork" broadcast as the title-bar back button before the default back
        // handling.
        sendBroadcast(new Intent("mywork"));
        super.onBackPressed();
    }

    /**
     * Repeats initData's loading-text logic and then reloads from the first page each time
     * "myundealed" is received while the activity is alive.
     */
    private class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(mLoading!=null){
                if (cxt.getSharedPreferences("Config", Context.MODE_PRIVATE).getBoolean("IsNonetLogin", false)) {
                    if(!CommonHelper.isConnectNet(cxt)){
                        mLoading.setText("没有网络");
                    }
                } else {
                    mLoading.setText("正在努力的加载中...");
                }
            }
            refresh();
        }
    }
}
