/*
 * Screen for creating, approving or viewing a plan-completion bill. Its mode comes from the Type,
 * KID, MsgID, IsCommunicate and ReadOnly intent extras. With Type 0 it builds a new bill from the
 * PlanManage passed in, turning each plan task into a completion detail row. With any other Type
 * it loads the existing bill, its custom fields, opinions and source bill through
 * GetNowDealerAsync and refills the form. Background tasks report through listeners that either
 * act directly or post codes to one shared handler. Submitting runs in order: validate details,
 * maybe pick approvers, save or approve on the server, maybe pick more approvers with the returned
 * Return value, then finish with result code 2.
 */
package jeez.pms.mobilesys.planmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.PlanDetailsAdapter;
import jeez.pms.asynctask.AddPlanCompletionAsync;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetTypeByEntityAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.CommonItems;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.PlanCompletion;
import jeez.pms.bean.PlanCompletionDetail;
import jeez.pms.bean.PlanCompletionDetails;
import jeez.pms.bean.PlanManage;
import jeez.pms.bean.PlanTaskDetail;
import jeez.pms.bean.PlanTaskDetails;
import jeez.pms.bean.SelfInfo;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.VersionUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;
import jeez.pms.view.TextBox4;
import jeez.pms.view.ViewGroupForListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view registered in setListener routes through the single onClick below, which
 * dispatches on the view id.
 */
public class AddPlanCompletionActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Used both as a handler message code and as a startActivityForResult request code for picking
     * approvers before submission. The handler case opens the picker, and onActivityResult handles
     * the answer and then saves or approves.
     */
    private static final int SELECTEMPLOYEE = 3;
    /**
     * Also used both as a handler code and a request code, with different meanings. As a message
     * it means no pre-submit pick is needed and submission goes ahead. As a request code it
     * carries the approvers chosen after the server answered IsSelected for the saved bill.
     */
    private static final int AFTERSELECTEMPLOYEE = 4;

    private TextView titlestring;
    private Button bt_tlist;
    private Button btn_save, btn_agree, btn_disagree, btnCommunicate;
    private ImageButton bt_back;
    private TextView tv_cehui;
    // 审批意见
    private EditText et_sug;
    private LinearLayout ll_content, ly_addview;
    private LinearLayout ll_bt;
    private LinearLayout layoutll;
    private LinearLayout layout_over;
    // 来源单据
    private LinearLayout ll_dealer;
    // 单据信息
    private TextBox4 bill_num;//单据编号
    private TextBox4 date;//日期
    private TextBox4 employee;//职员
    private TextBox4 mark;//备注

    // 计划信息
    private TextBox4 plan_num;//方案编号
    private TextBox4 plan_name;//方案名称
    private TextBox4 plan_type;//归口管理类型
    private TextBox4 plan_category;//归口管理分类
    private TextBox4 plan_cycle;//计划周期
    private TextBox4 org;//组织
    private TextBox4 start_date;//开始时间
    private TextBox4 end_date;//结束时间
    private TextBox4 department;//部门
    private TextBox4 description;//方案简介
    // 明细信息
    private LinearLayout ll_detail;//明细
    private ImageView iv_detail;
    private TextView tv_detail_title;//明细标题
    private ViewGroupForListView lv_details;//明细列表
    private PlanDetailsAdapter adapter;//明细适配器

    private OpinionsView ov_plan;
    private AccessoryView av_plan;
    // 判断明细时候展开
    private boolean taskExp = true;

    private PlanManage planManage;//计划执行
    private PlanCompletion planCompletion;//完成情况

    private String mSourceID;
    /**
     * Zero for a new bill; IsAfterSelectedUser overwrites it with the id the server returns, and
     * dealSelectedUser sends that id.
     */
    private int mBillID;
    private int mMsgID;
    /**
     * 0 builds a new bill from PlanManage and any other value loads the existing bill; initView
     * also shows the approval bar for 1 and hides it for 2 and 3 when a KID is present.
     */
    private int mType;
    /**
     * Set by the agree and disagree buttons before the request and passed as the execute argument
     * of AsyhncApprove and ReplyAsyhnc.
     */
    private boolean mIsAgree;
    /**
     * 1 turns the approval bar into reply mode and is also forwarded to the opinions view.
     */
    private int IsCommunicate;

    /**
     * 选择的人员
     */
    private String mUserList = "";
    private Context mContext;

    /**
     * 自定义字段
     */
    private CustomFields CustomFields = new CustomFields();
    /**
     * 服务端返回的Return值
     */
    private String htReturn = "";
    /**
     * 1 disables the main layout, makes approvals send an empty XML with approval value 3, and is
     * passed to the detail adapter; GetNowDealer can raise it to 1 but nothing in this class
     * lowers it.
     */
    private int ReadOnly;
    /**
     * Values behind the dynamic fields in ly_addview (scan field and custom fields). They are sent
     * with a new-bill save, serialised into Config.ScanCodeFieldValue on approval, and saved in a
     * separate call on servers below 41302.
     */
    private List<FlowInfoContentValue> ContentValueList = new ArrayList<FlowInfoContentValue>();
    /**
     * Rows displayed in the detail list: built from the plan tasks for a new bill, otherwise
     * replaced by the loaded bill's list in fillData.
     */
    private List<PlanCompletionDetail> mList = new ArrayList<PlanCompletionDetail>();
    /**
     * Handed to the adapter together with mList. This list, not mList, is what btn_save validates
     * and what getParams_2 attaches to a new bill, so while it is empty submission is blocked with
     * a prompt to choose tasks.
     */
    private List<PlanCompletionDetail> saveDetailList = new ArrayList<PlanCompletionDetail>();
    /**
     * Status options fetched by getTypeByEntity; null until that request succeeds, and given to
     * the adapter only when the adapter is first created.
     */
    private List<CommonItem> taskStatusList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this line has to stay above
        // it.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CommonHelper.initSystemBar(this);
        setContentView(R.layout.activity_plan_completion);
        // getIntentData must run before initView, because initView decides visibility from mType,
        // mBillID, IsCommunicate and ReadOnly; initData needs the views that initView looks up.
        this.mContext = this;
        // 获取INTENT的值
        getIntentData();
        // 初始化控件
        initView();
        // 绑定事件
        setListener();
        // 绑定数据
        initData();
        // Blank custom fields are fetched only for a new bill on API 40900 or later; the reply
        // comes back to the handler as Config.CustomFields. Existing bills get filled custom
        // fields from GetNowDealer instead.
        if (Config.ApiVersion >= 40900 && mType == 0) {
            getCustomFieldsByEntityID(mContext, 2274370, handler);
        }
    }

    /**
     * 获取INTENT的值
     */
    private void getIntentData() {
        // Missing extras fall back to 0, or to null for PlanManage and SourceID, which gives
        // new-bill mode with no message id and no read-only lock.
        Intent intent = getIntent();
        planManage = (PlanManage) intent.getSerializableExtra("PlanManage");
        mBillID = intent.getIntExtra("KID", 0);
        mMsgID = intent.getIntExtra("MsgID", 0);
        mSourceID = intent.getStringExtra("SourceID");
        mType = intent.getIntExtra("Type", 0);
        IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
        ReadOnly = intent.getIntExtra("ReadOnly", 0);
    }

    // 初始化控件
    private void initView() {
        // -------------返回按钮--------------------
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        // -------------标题---------------------
        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("计划完成情况");
        // -------测回按钮-----------------------
        tv_cehui = (TextView) findViewById(R.id.tv_cehui);
        // Hidden by default. It is shown below only for an existing bill: as withdraw for types 2
        // and 3 with a message id, or relabelled as save for type 1.
        tv_cehui.setVisibility(View.GONE);
        // --------申批列表-----------------------
        bt_tlist = (Button) findViewById(R.id.bt_tlist);
        // -----------------装载body容器----------------------
        ly_addview = $(LinearLayout.class, R.id.ly_addview);
        ll_content = $(LinearLayout.class, R.id.ll_content);//主容器
        ll_dealer = $(LinearLayout.class, R.id.ll_dealer);//来源单据容器
        // 单据信息
        bill_num = $(TextBox4.class, R.id.bill_num);
        date = $(TextBox4.class, R.id.date);
        employee = $(TextBox4.class, R.id.employee);
        mark = $(TextBox4.class, R.id.mark);
        mark.setEditBg(R.drawable.ic_tianjia);
        mark.getEditText().setMinHeight(60);
        mark.getEditText().setPadding(10, 10, 10, 10);

        // 计划信息
        plan_num = $(TextBox4.class, R.id.plan_num);
        plan_name = $(TextBox4.class, R.id.plan_name);
        plan_type = $(TextBox4.class, R.id.plan_type);
        plan_category = $(TextBox4.class, R.id.plan_category);
        plan_cycle = $(TextBox4.class, R.id.plan_cycle);
        org = $(TextBox4.class, R.id.org);
        start_date = $(TextBox4.class, R.id.start_date);
        end_date = $(TextBox4.class, R.id.end_date);
        department = $(TextBox4.class, R.id.department);
        description = $(TextBox4.class, R.id.description);

        // 明细任务
        ll_detail = $(LinearLayout.class, R.id.ll_detail);
        iv_detail = $(ImageView.class, R.id.iv_detail);
        tv_detail_title = $(TextView.class, R.id.tv_detail_title);
        lv_details = $(ViewGroupForListView.class, R.id.lv_details);

        // 附件、审批意见
        av_plan = $(AccessoryView.class, R.id.av_plan);
        ov_plan = $(OpinionsView.class, R.id.ov_plan);

        // 按钮
        layoutll = $(LinearLayout.class, R.id.layoutll);
        layout_over = $(LinearLayout.class, R.id.layout_over);
        ll_bt = $(LinearLayout.class, R.id.ll_bt);
        btn_save = $(Button.class, R.id.btn_save);
        btn_agree = $(Button.class, R.id.btn_agree);
        btn_disagree = $(Button.class, R.id.btn_disagree);
        btnCommunicate = $(Button.class, R.id.btnCommunicate);
        // 审批意见
        et_sug = $(EditText.class, R.id.et_sug);
        // 判断是否展开
        if (taskExp) {
            lv_details.setVisibility(View.VISIBLE);
            iv_detail.setImageDrawable(getResources().getDrawable(R.drawable.ic_shixin_jiantou_xia));
        } else {
            lv_details.setVisibility(View.GONE);
            iv_detail.setImageDrawable(getResources().getDrawable(R.drawable.ic_shixin_jiantou_you));
        }
        // For an existing bill of type 2 or 3 the approval bar is hidden; withdrawal is offered
        // only when a message id exists.
        if (mBillID > 0 && (mType == 2 || mType == 3)) {
            layoutll.setVisibility(View.GONE);
            if (mMsgID > 0)
                tv_cehui.setVisibility(View.VISIBLE);
        }
        // Type 1 shows the approval bar. In reply mode agree and disagree disappear and the
        // communicate button becomes reply. tv_cehui is relabelled save and tagged 1, which
        // onClick reads to save instead of withdraw; its final visibility is left to VersionUtils
        // with minimum version 40906.
        if (mBillID > 0 && mType == 1) {
            layoutll.setVisibility(View.VISIBLE);
            layout_over.setVisibility(View.VISIBLE);
            if (IsCommunicate==1) {
                btn_agree.setVisibility(View.GONE);
                btn_disagree.setVisibility(View.GONE);
                et_sug.setHint("请输入回复内容");
                btnCommunicate.setText("回复");
                btnCommunicate.setVisibility(View.VISIBLE);
            }
            tv_cehui.setVisibility(View.VISIBLE);
            tv_cehui.setText("保存");
            tv_cehui.setTag(1);
            VersionUtils.showViewWithMinVersion(tv_cehui, 40906);
        }

        // Any existing bill loses the application-list button and the bottom bar, so btn_save is
        // only reachable while creating a new bill.
        if (mBillID > 0) {
            bt_tlist.setVisibility(View.GONE);
            ll_bt.setVisibility(View.GONE);
        }
        // Runs here with the intent value; GetNowDealer calls it again if the server marks the
        // bill read-only.
        setTypeByReadOnly();
    }

    /**
     * 根据只读状态，设置控件的可用状态
     */
    private void setTypeByReadOnly() {
        // Only ever disables views; nothing in this class re-enables them, so a locked bill stays
        // locked while the screen is open.
        if (ReadOnly == 1) {
            //设置主Layout的可用状态
            super.enableAllView(ll_content, mType, false);
        }
    }

    /**
     * 绑定事件
     */
    private void setListener() {
        btn_save.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        btn_disagree.setOnClickListener(this);
        btnCommunicate.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        tv_cehui.setOnClickListener(this);
        bt_tlist.setOnClickListener(this);
        ll_detail.setOnClickListener(this);
    }

    /**
     * 绑定数据
     */
    private void initData() {
        // A new bill is filled synchronously from the PlanManage extra; the bill header (number,
        // date, employee) stays empty because only fillData sets it.
        if (mType == 0) {
            //点击进来的方案执行
            if (planManage != null) {
                ll_dealer.setVisibility(View.GONE);
                plan_num.setText(planManage.getBillNO());
                plan_name.setText(planManage.getName());
                plan_type.setText(planManage.getPlanTypeName());
                plan_category.setText(planManage.getPlanCategoryName());
                plan_cycle.setText(planManage.getPlanCycleName());
                org.setText(planManage.getOrgName());
                start_date.setText(planManage.getFrTime());
                end_date.setText(planManage.getToTime());
                department.setText(planManage.getDepartMentName());
                // The literal text "null" is treated like an empty description, so it is never
                // displayed.
                if (!TextUtils.isEmpty(planManage.getDescription()) && !"null".equals(planManage.getDescription()))
                    description.setText(planManage.getDescription());
                PlanTaskDetails details = planManage.getPlanTaskDetails();
                if (details != null) {
                    List<PlanTaskDetail> taskDetails = details.getPlanTaskDetails();
                    if (taskDetails != null && taskDetails.size() > 0) {
                        // Each plan task becomes a completion detail carrying id, number, name,
                        // description, previous completion info and percentage, status and check
                        // status. The fields that check later demands, such as current info,
                        // current percent, complete item and dates, are left unset for the user.
                        mList.clear();
                        for (PlanTaskDetail taskDetail : taskDetails) {
                            PlanCompletionDetail detail = new PlanCompletionDetail();
                            detail.setPlanTaskID(taskDetail.getTaskID());
                            detail.setNumber(taskDetail.getNumber());
                            detail.setName(taskDetail.getName());
                            detail.setTaskDescription(taskDetail.getTaskDescription());
                            detail.setPreCompleteInfo(taskDetail.getPreCompleteInfo());
                            detail.setPrePecent(taskDetail.getPrePecent());
                            detail.setPlanTaskStatusID(taskDetail.getPlanTaskStatusID());
                            detail.setPlanTaskStatusName(taskDetail.getPlanTaskStatusName());
                            detail.setCheckStatus(taskDetail.getCheckStatus());
                            mList.add(detail);
                        }
                        // Statuses are fetched only when there is at least one task, so a plan
                        // with no tasks never gets a detail adapter.
                        getTypeByEntity();
                    }
                }
                // ID 0 marks the bill as new; getParams_2 stamps the user list, employee, remark
                // and details onto it before saving.
                planCompletion = new PlanCompletion();
                planCompletion.setID(0);
                planCompletion.setPlanManageID(planManage.getID());
            }
        } else {
            // For an existing bill, the status list and the bill contents are requested at the
            // same time. For this type, message 5 only closes the dialog, so the adapter is built
            // when fillData posts message 1.
            getTypeByEntity();
            // 源单据数据
            GetNowDealer();
        }
    }

    private void getTypeByEntity() {
        loading(mContext, "正在拉取数据...");

        // Fetches task status options. Message 5 is posted only when the parsed list is non-empty.
        // For an empty or unparseable answer, only the exception trace is printed.
        GetTypeByEntityAsync typeByEntityAsync = new GetTypeByEntityAsync(mContext, 2274354);
        typeByEntityAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                if (obj != null) {
                    try {
                        String xml = obj.toString();
                        Log.i("GetTypeByEntityAsync", xml);
                        CommonItems commonItems = XmlHelper.deCommonItemsSerialize(xml);
                        if (commonItems != null) {
                            taskStatusList = commonItems.getItems();
                            if (taskStatusList != null && taskStatusList.size() > 0) {
                                handler.sendEmptyMessage(5);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Failures use a fixed text rather than the task's own message.
        typeByEntityAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {

                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = "获取任务状态失败";
                handler.sendMessage(message);
            }
        });
        // 触发接口请求
        typeByEntityAsync.execute();
    }

    /**
     * 设置数据
     */
    private void fillData() {
        // Copies the deserialised bill into the form; the header fields are filled only here.
        bill_num.setText(planCompletion.getBillNO());
        date.setText(planCompletion.getDate());
        employee.setText(planCompletion.getEmployeeName());
        if (!TextUtils.isEmpty(planCompletion.getDescription()) && !"null".equals(planCompletion.getDescription()))
            mark.setText(planCompletion.getDescription());
        plan_num.setText(planCompletion.getPlanBillNo());
        plan_name.setText(planCompletion.getPlanName());
        plan_type.setText(planCompletion.getPlanTypeName());
        plan_category.setText(planCompletion.getPlanCategoryName());
        plan_cycle.setText(planCompletion.getPlanCycleName());
        org.setText(planCompletion.getOrgName());
        start_date.setText(planCompletion.getFrTime());
        end_date.setText(planCompletion.getToTime());
        department.setText(planCompletion.getDepartMentName());
        if (!TextUtils.isEmpty(planCompletion.getPlanDesciption()) && !"null".equals(planCompletion.getPlanDesciption()))
            description.setText(planCompletion.getPlanDesciption());
        PlanCompletionDetails details = planCompletion.getPlanCompletionDetails();
        if (details != null) {
            // mList now refers to the bill's own detail list; message 1 sizes the title from it
            // and, on first use, hands it to the adapter.
            mList = details.getPlanCompletionDetails();
            if (mList != null && mList.size() > 0) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 提交前判断是否需要选择职员
     */
    private void WorkFlowBeforeSelectedUser() {
        loading(mContext, "请稍候...");
        // Asks the server whether approvers must be chosen before this submit. IsSelected true
        // posts SELECTEMPLOYEE with the candidate UserList; false posts AFTERSELECTEMPLOYEE, which
        // submits at once. Null, empty or malformed answers post neither message.
        WorkFlowSelectedUserAsync workFlowSelectedUserAsync = new WorkFlowSelectedUserAsync(mContext, mMsgID, 2274370);
        workFlowSelectedUserAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                if (obj != null) {
                    String jsonString = obj.toString();
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            boolean isSelected = jsonObject.getBoolean("IsSelected");
                            if (isSelected) {
                                Message message = handler.obtainMessage();
                                message.what = SELECTEMPLOYEE;
                                message.obj = jsonObject.getString("UserList");
                                handler.sendMessage(message);

                            } else {
                                handler.sendEmptyMessage(AFTERSELECTEMPLOYEE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
        workFlowSelectedUserAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = obj;
                handler.sendMessage(message);

            }
        });

        workFlowSelectedUserAsync.execute();
    }

    /**
     * 保存到服务端
     */
    private void saveToServer() {
        // Only reached for a new bill; getParams_2 must run first because it writes the user list,
        // employee, remark and saveDetailList into planCompletion before serialising it.
        String params_2 = getParams_2();
        AddPlanCompletionAsync addPlanCompletionAsync = new AddPlanCompletionAsync(
                mContext, params_2, ContentValueList);
        addPlanCompletionAsync.OkListenerSource
                .addListener(new MyEventListener() {

                    @Override
                    public void doEvent(Object sender, Object obj) {
                        if (obj != null) {
                            String result = obj.toString();
                            // Both this save and a submitting approval continue through
                            // IsAfterSelectedUser with the server's text.
                            IsAfterSelectedUser(result);
                        }
                    }
                });
        addPlanCompletionAsync.FailedListenerSource
                .addListener(new MyEventListener() {

                    @Override
                    public void doEvent(Object sender, Object obj) {
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        message.obj = obj;
                        handler.sendMessage(message);

                    }
                });
        addPlanCompletionAsync.execute();
    }

    /**
     * 判断是否选择完成人
     */
    private void IsAfterSelectedUser(String result) {
        try {
            // Expects JSON with IsSelected, id and Return. A missing key throws JSONException,
            // which is only logged, and the flow stops before the screen finishes.
            JSONObject jsonObject = new JSONObject(result);
            boolean isSelected = jsonObject.getBoolean("IsSelected");
            // The returned id replaces mBillID and Return is kept in htReturn, since
            // getSelectedUserList and dealSelectedUser both need them later.
            mBillID = jsonObject.getInt("id");
            htReturn = jsonObject.getString("Return");
            // Servers below 41302 get the dynamic field values saved in a separate call against
            // the returned id; from 41302 on this call is skipped.
            if (ContentValueList != null && ContentValueList.size() > 0 && Config.ApiVersion < 41302) {
                SaveAddView(mContext, 2274370,
                        mBillID, CommonHelper.SaveAddViewXml(ContentValueList));
            }
            if (isSelected) {
                // 再次选择流程人员
                getSelectedUserList();

            } else {
                finishActivity();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 再次选择流程人员
     */
    private void getSelectedUserList() {
        loading(mContext, "请稍候...");
        GetWorkFlowAfterSelectedUserListAsync async = new GetWorkFlowAfterSelectedUserListAsync(
                mContext, htReturn);
        async.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                String userList = "";
                if (obj != null) {
                    // Ids come separated by semicolons and are converted to commas, for example
                    // "7;9" becomes "7,9".
                    userList = obj.toString().replace(';', ',');
                }

                hideLoadingBar();
                // 选择录入人员
                Intent intent = new Intent(mContext, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                // With an empty candidate list the picker opens without a key and without the
                // aftersubmit flag.
                if (!TextUtils.isEmpty(userList)) {
                    intent.putExtra("key", userList);
                    intent.putExtra("aftersubmit", true);
                }
                intent.putExtra("title", "选择职员");
                // The answer returns to onActivityResult under AFTERSELECTEMPLOYEE, which then
                // calls dealSelectedUser.
                startActivityForResult(intent, AFTERSELECTEMPLOYEE);
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = obj;
                handler.sendMessage(message);

            }
        });
        async.execute();
    }

    /**
     * 提交后选择职员
     *
     * @param billID 单据ID
     */
    private void dealSelectedUser(int billID) {
        loading(mContext, "请稍候...");
        // Sends the chosen ids together with htReturn from the save or approval answer, so it can
        // only follow IsAfterSelectedUser.
        WorkFlowAfterSelectedUserAsync workFlowSelectedUserAsync = new WorkFlowAfterSelectedUserAsync(
                mContext, mMsgID, 2274370, billID, mUserList, htReturn);
        workFlowSelectedUserAsync.OkListenerSource
                .addListener(new MyEventListener() {

                    @Override
                    public void doEvent(Object sender, Object obj) {
                        // The screen closes only when someone was chosen; with an empty mUserList
                        // the success answer changes nothing.
                        if (!TextUtils.isEmpty(mUserList)) {
                            finishActivity();
                        }
                    }
                });

        workFlowSelectedUserAsync.FailedListenerSource
                .addListener(new MyEventListener() {

                    @Override
                    public void doEvent(Object sender, Object obj) {
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        message.obj = obj;
                        handler.sendMessage(message);

                    }
                });

        workFlowSelectedUserAsync.execute();
    }

    /**
     * 结束Activity
     */
    private void finishActivity() {
        hideLoadingBar();
        // Result code 2 matches the one the save branch of approveToServer sets, so the caller
        // sees the same code for every completed action.
        setResult(2);
        finish();
    }

    /**
     * 获取now单据
     */
    private void GetNowDealer() {

        loading(mContext, "正在拉取数据...");

        // Loads the existing bill by source id, bill id, message id and type; the success object
        // is cast straight to GetOneNewsAndOpinions.
        GetNowDealerAsync getNowDealerAsync = new GetNowDealerAsync(mContext,
                mSourceID, 2274370, mBillID, mMsgID, mType);
        getNowDealerAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                hideLoadingBar();
                GetOneNewsAndOpinions bean = (GetOneNewsAndOpinions) obj;
                // 只读策略处理部分
                if (!TextUtils.isEmpty(bean.getReadOnly())) {
                    // The read-only flag is applied before the scan field is built below, because
                    // that field's editability reads ReadOnly.
                    if (bean.getReadOnly().equals("1") || bean.getReadOnly().equals("true") || bean.getReadOnly().equals("TRUE")) {
                        ReadOnly = 1;
                        setTypeByReadOnly();
                    }
                }
                String dealerName;
                String tag;
                // 来源单据
                dealerName = bean.getDealer();
                // 来源表单
                tag = bean.ConvertDealData();
                // 扫描项
                if (!TextUtils.isEmpty(bean.getScanFielName())) {
                    FlowInfoContentValue FlowInfoContentValue = new FlowInfoContentValue();
                    FlowInfoContentValue.setTital(bean.getScanFielName());
                    FlowInfoContentValue.setInfoText(bean.getScanFielValue());
                    FlowInfoContentValue.setColID(bean.getColID() + "");
                    // The scan field is tagged with data type "8999". It is editable only for type
                    // 1 with scanning allowed and no read-only lock.
                    FlowInfoContentValue.setDataType("8999");
                    if (bean.getCanScan() == 1 && mType == 1 && ReadOnly == 0)
                        FlowInfoContentValue.setIscanEdit(true);
                    else
                        FlowInfoContentValue.setIscanEdit(false);
                    ContentValueList.add(FlowInfoContentValue);
                    ly_addview.setVisibility(View.VISIBLE);
                    AddView(mContext, ly_addview, ContentValueList);
                }
                //自定义内容
                CustomFields = bean.getCustomFileds();
                try {
                    if (CustomFields != null && CustomFields.getList() != null && CustomFields.getList().size() > 0) {
                        //自定义字段不为空时，先清空已添加的视图
                        ly_addview.removeAllViews();

                        for (CustomField temp : CustomFields.getList()) {
                            FlowInfoContentValue FlowInfoContentValue = new FlowInfoContentValue();
                            FlowInfoContentValue.setTital(temp.getName());
                            FlowInfoContentValue.setInfoText(temp
                                    .getDisplayValue());
                            // Custom fields keep their server value and display text, and their
                            // editable flag is stored both as "1"/"0" and as a boolean.
                            FlowInfoContentValue.setCanEdit(temp.getCanedit() ? "1"
                                    : "0");
                            FlowInfoContentValue.setColID("" + temp.getColID());
                            FlowInfoContentValue.setDataType(temp.geDataType());
                            FlowInfoContentValue.setIscanEdit(temp.getCanedit());
                            FlowInfoContentValue.setIdValue(temp.getValue());
                            ContentValueList.add(FlowInfoContentValue);
                        }

                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(mContext, ly_addview, ContentValueList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 来源单据存在的情况下
                if (!TextUtils.isEmpty(dealerName)) {
                    // The source-bill frame and its text are set only when a dealer name is
                    // present.
                    $(FrameLayout.class, R.id.frame_plan).setVisibility(View.VISIBLE);
                    $(TextBox.class, R.id.tv_plan_dealer).setText(dealerName);
                }
                // 意见数据
                Opinions op = bean.getOpinions();
                if (op != null) {
                    List<Opinion> ops = op.getOpinions();
                    if (ops != null && ops.size() > 0) {
                        ov_plan.setVisibility(View.VISIBLE);
                        // The opinions view receives data and mode through public fields before
                        // bind; a bind failure is only logged, so the form below still fills.
                        ov_plan.mDataSouce = ops;
                        ov_plan.Type = mType;
                        ov_plan.MsgID = mMsgID;
                        ov_plan.IsCommunicate = IsCommunicate;
                        try {
                            ov_plan.bind();
                        } catch (Exception e) {
                            Log.e("wj", e.toString());
                        }
                    }
                }

                // 表单数据
                if (!TextUtils.isEmpty(tag)) {
                    try {
                        // The bill XML comes from ConvertDealData; only a successful parse
                        // replaces planCompletion and refills the form, and parse errors are
                        // logged.
                        planCompletion = XmlHelper.dePlanCompletionSerialize(tag);
                        if (planCompletion != null) {
                            fillData();
                        }
                    } catch (Exception e) {
                        Log.e("wj", e.toString());
                    }
                }
            }
        });

        getNowDealerAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = obj;
                handler.sendMessage(message);

            }
        });

        getNowDealerAsync.execute();
    }

    /**
     * 提交前选择人员
     */
    private void IsSelectedUser() {
        // A non-agreeing decision requires an opinion text; if it is missing, the dialog the
        // caller opened is closed and focus moves to the opinion box.
        if (TextUtils.isEmpty(et_sug.getText().toString())
                && (!mIsAgree)) {
            hideLoadingBar();
            alert("请填写审批意见");
            et_sug.requestFocus();
            return;
        }
        WorkFlowBeforeSelectedUser();
    }


    /**
     * @param bool        审批参数，只读时为3
     * @param operateType 操作类别 0提交，1保存
     */
    private void approveToServer(int bool, int operateType) {
        // Continues when the bill has details, or for a save while the preservation check is off;
        // otherwise it only closes the loading dialog.
        PlanCompletionDetails details = planCompletion.getPlanCompletionDetails();
        if (details != null || (operateType == 1 && !CommonUtils.IsPreservationCheck)) {
            // A missing detail list is checked as an empty list, which check accepts only for such
            // a relaxed save.
            if (!check(details != null ? details.getPlanCompletionDetails() : new ArrayList<PlanCompletionDetail>(), operateType)) {
                hideLoadingBar();
                return;
            }
            String sug = et_sug.getText().toString();
            String desc = mark.getText().toString();
            // An empty remark is sent as an empty string, overwriting any description the bill was
            // loaded with.
            if (!TextUtils.isEmpty(desc)) {
                planCompletion.setDescription(desc);
            } else {
                planCompletion.setDescription("");
            }
            String xmlString = CommonHelper.createPlanCompletionXml(planCompletion, mType);
            loading(mContext, "正在处理...");
            // Config.ScanCodeFieldValue is a global field; it is reset and rebuilt from this
            // screen's dynamic fields before the request is created.
            Config.ScanCodeFieldValue = "";
            Config.ScanCodeFieldValue = CommonHelper
                    .ApprovalAddViewXml(ContentValueList);
            // For a read-only bill the form XML is dropped and the approval value forced to 3, so
            // no form data goes to the server.
            if (ReadOnly == 1) {
                xmlString = "";
                bool = 3;
            }
            AsyhncApprove approve = new AsyhncApprove(this, mMsgID, sug, xmlString, mUserList, 3, bool);
            approve.setOperationType(operateType);
            approve.OkListenerSource.addListener(new MyEventListener() {

                @Override
                public void doEvent(Object sender, Object obj) {
                    if (obj != null) {
                        // Saves answer with a Boolean and close the screen with result 2 on
                        // success; submits answer with JSON that goes through IsAfterSelectedUser.
                        if (operateType == 1) {
                            boolean resultBoolean = (Boolean) obj;
                            hideLoadingBar();
                            if (resultBoolean) {
                                alert("保存成功");
                                setResult(2);
                                finish();
                            } else {
                                alert("保存失败");
                            }
                        } else {
                            String result = obj.toString();
                            IsAfterSelectedUser(result);
                        }

                    }
                }
            });
            approve.FailedListenerSource.addListener(new MyEventListener() {

                @Override
                public void doEvent(Object sender, Object obj) {
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj = obj;
                    handler.sendMessage(message);

                }
            });
            // The agree or disagree choice is passed as the execute argument, not through the
            // constructor.
            approve.execute(mIsAgree);
        } else {
            hideLoadingBar();
            return;
        }
    }

    /**
     * 沟通回复
     */
    private void reply() {
        String remark = et_sug.getText().toString();
        // An empty reply is rejected before any dialog is shown, so no loading dialog needs
        // closing here.
        if (TextUtils.isEmpty(remark)) {
            alert("请输入回复内容！");
            return;
        }
        loading(mContext, "正在发送...");
        ReplyAsyhnc re = new ReplyAsyhnc(mContext, mMsgID, remark);
        re.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                if (obj != null) {
                    alert("回复成功");
                    finishActivity();
                }
            }
        });
        re.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = obj;
                handler.sendMessage(message);

            }
        });
        re.execute(mIsAgree);
    }

    /**
     * Created on the main thread with its looper; listeners post codes here to update views. 1
     * binds details, 2 shows a failure text, 5 follows the status fetch, the two selection codes
     * drive submission, and three more come from the workflow and custom-field helpers.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 获取单据的数据后，进行控件绑定
                    hideLoadingBar();
                    // The title shows the row count; for example three rows give "任务完成明细(3)".
                    tv_detail_title.setText("任务完成明细(" + mList.size() + ")");
                    // The adapter is created once with the lists held at that moment; later
                    // messages only refresh it.
                    if (adapter == null) {
                        adapter = new PlanDetailsAdapter(mContext, mList, taskStatusList, saveDetailList, ReadOnly);
                        lv_details.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:// 失败提示
                    hideLoadingBar();
                    // Failure texts are cast to String; a null text just closes the dialog without
                    // an alert.
                    String notice = (String) msg.obj;
                    if (notice != null)
                        alert(notice);
                    break;
                case 5:
                    hideLoadingBar();
                    // 绑定字符串集合到适配器中,初始化生成listview
                    if (mType == 0) {
                        handler.sendEmptyMessage(1);
                    }
                    break;
                case AFTERSELECTEMPLOYEE:
                    // Reached when no approver pick is needed before submitting: a new bill is
                    // saved, while an existing one goes out as a submitting approval.
                    if (mType == 0) {
                        loading(mContext, "正在提交...");
                        saveToServer();
                    } else {
                        loading(mContext, "正在处理...");
                        approveToServer(1, 0);
                    }
                    break;

                case SELECTEMPLOYEE:// 转向选择职员
                    hideLoadingBar();
                    String users = "";
                    if (msg.obj != null) {
                        users = msg.obj.toString();
                    }

                    // 选择录入人员
                    Intent intent = new Intent(mContext,
                            WorkerSelectActivity.class);
                    intent.putExtra("param", "more");
                    if (!TextUtils.isEmpty(users)) {
                        intent.putExtra("key", users);
                    }

                    intent.putExtra("title", "选择职员");
                    startActivityForResult(intent, SELECTEMPLOYEE);
                    break;


                // This class never sends HANDLER_CODE_ONLY_SAVE, 1998 or 1996 itself. This handler
                // is passed to GetWfWorkflow and getCustomFieldsByEntityID.
                case HANDLER_CODE_ONLY_SAVE:// 保存
                    // Save without submitting: approval value 1 with operation type 1.
                    approveToServer(1, 1);
                    break;
                case Config.HandleWfWorkf:// 提交
                    loading(mContext, "正在提交...");
                    // Submission still goes through the pre-submit approver check.
                    WorkFlowBeforeSelectedUser();
                    break;
                case Config.CustomFields:// 获取自定义字段
                    hideLoadingBar();
                    try {
                        String xml = msg.obj.toString();
                        // Blank custom fields for a new bill: each entry starts empty, editable
                        // and with id value "0". The return exits handleMessage entirely when
                        // there are none.
                        CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(xml);
                        if (CustomFields == null || CustomFields.getList() == null || CustomFields.getList().size() == 0)
                            return;
                        for (CustomField temp : CustomFields.getList()) {
                            FlowInfoContentValue FlowInfoContentValue = new FlowInfoContentValue();
                            FlowInfoContentValue.setTital(temp.getName());
                            FlowInfoContentValue.setInfoText("");
                            FlowInfoContentValue.setCanEdit("1");
                            FlowInfoContentValue.setColID("" + temp.getColID());
                            FlowInfoContentValue.setDataType(temp.geDataType());
                            FlowInfoContentValue.setIscanEdit(true);
                            FlowInfoContentValue.setIdValue("0");
                            ContentValueList.add(FlowInfoContentValue);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(mContext, ly_addview, ContentValueList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            // Only the rows in saveDetailList are validated, with submit rules, before any
            // workflow call is made.
            if (!check(saveDetailList, 0)) {
                return;
            }
            // From API 40800 the workflow helper answers through the handler with a save or a
            // submit code; older servers go straight to the pre-submit approver check.
            if (Config.ApiVersion >= 40800)
                GetWfWorkflow(mContext, 2274370, handler);
            else
                WorkFlowBeforeSelectedUser();

        } else if (id == R.id.btn_agree) {
            mIsAgree = true;
            loading(mContext, "正在处理...");
            // Agree passes through the opinion rule and the pre-submit pick; disagree below goes
            // straight to a submitting approval.
            IsSelectedUser();

        } else if (id == R.id.btn_disagree) {
            mIsAgree = false;
            approveToServer(1, 0);

        } else if (id == R.id.btnCommunicate) {
            if (IsCommunicate == 1) {
                reply();
            }

        } else if (id == R.id.bt_back) {
            finish();
        } else if (id == R.id.tv_cehui) {
            // Tag 1 is set only for type 1, where this view saves; otherwise it withdraws, passing
            // the IsFinish extra.
            if (v.getTag() != null && ((int) v.getTag()) == 1) {
                approveToServer(1, 1);
            } else {
                Intent intent1 = getIntent();
                Boolean isFinish = intent1.getBooleanExtra("IsFinish",
                        false);
                Cehui(mContext, mMsgID, mType, isFinish);
            }
        } else if (id == R.id.bt_tlist) {
            Intent intent = new Intent(mContext, MyApplicationActivity.class);
            intent.putExtra("EntityID", 2274370);
            intent.putExtra("Title", "申请列表");
            startActivity(intent);
        } else if (id == R.id.ll_detail) {
            // Hides or shows the detail list and swaps the arrow, then flips taskExp to match the
            // new state.
            if (taskExp) {
                lv_details.setVisibility(View.GONE);
                iv_detail.setImageDrawable(getResources().getDrawable(R.drawable.ic_shixin_jiantou_you));
            } else {
                lv_details.setVisibility(View.VISIBLE);
                iv_detail.setImageDrawable(getResources().getDrawable(R.drawable.ic_shixin_jiantou_xia));
            }
            taskExp = !taskExp;
        }
    }

    /**
     * 生成提交的xml
     */
    private String getParams_2() {
        String xmlString = "";
        // Only a new bill is rebuilt from the form; for other types planCompletion is serialised
        // as loaded.
        if (mType == 0) {
            planCompletion.setUserList(mUserList);
            planCompletion.setEmployeeID(SelfInfo.EmployeeID);//当前员工ID
            String desc = mark.getText().toString();
            // Unlike approveToServer, an empty remark here leaves the description unchanged.
            if (!TextUtils.isEmpty(desc)) {
                planCompletion.setDescription(desc);
            }
            // The details sent are saveDetailList rather than mList, so only rows collected there
            // reach the server.
            PlanCompletionDetails details = new PlanCompletionDetails();
            details.setPlanCompletionDetails(saveDetailList);
            planCompletion.setPlanCompletionDetails(details);
        }

        xmlString = CommonHelper.createPlanCompletionXml(planCompletion, mType);
        return xmlString;
    }

    /**
     * Rows are checked in order and the first failing rule alerts with that task number and
     * returns false. The guard (operateType != 1 || IsPreservationCheck) applies every rule on
     * submit, but on save only while IsPreservationCheck is on.
     */
    private boolean check(List<PlanCompletionDetail> list, int operateType) {
        if (list.size() > 0) {
            for (PlanCompletionDetail detail : list) {
                if (TextUtils.isEmpty(detail.getCurrentCompleteInfo()) && (operateType != 1 || CommonUtils.IsPreservationCheck)) {
                    alert("任务编号" + detail.getNumber() + "的本次完成情况不能为空", true);
                    return false;
                }
                String present = detail.getCurrentPecent();
                if (TextUtils.isEmpty(present) && (operateType != 1 || CommonUtils.IsPreservationCheck)) {
                    alert("任务编号" + detail.getNumber() + "的本次完成进度不能为空", true);
                    return false;
                }
                String prePecent = detail.getPrePecent();
                // Both percentages are parsed as integers and the new one must be strictly larger:
                // previous 40 with current 40 fails, current 50 passes.
                if (!TextUtils.isEmpty(present) && Integer.parseInt(present) <= Integer.parseInt(prePecent) && (operateType != 1 || CommonUtils.IsPreservationCheck)) {
                    alert("任务编号" + detail.getNumber() + "的本次完成进度必须大于上次完成进度", true);
                    return false;
                }
                if (TextUtils.isEmpty(detail.getCompleteItem()) && (operateType != 1 || CommonUtils.IsPreservationCheck)) {
                    alert("任务编号" + detail.getNumber() + "的完成事项不能为空", true);
                    return false;
                }
                if (TextUtils.isEmpty(detail.getStartDate()) && (operateType != 1 || CommonUtils.IsPreservationCheck)) {
                    alert("任务编号" + detail.getNumber() + "的开始日期不能为空", true);
                    return false;
                }
                if (TextUtils.isEmpty(detail.getEndDate()) && (operateType != 1 || CommonUtils.IsPreservationCheck)) {
                    alert("任务编号" + detail.getNumber() + "的结束日期不能为空", true);
                    return false;
                }
            }
        } else if (operateType == 1 && !CommonUtils.IsPreservationCheck) {
        } else {
            // An empty list fails here unless it is a save with the preservation check off, which
            // the empty branch above lets through.
            alert("请选择需要提交的任务", true);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SELECTEMPLOYEE:
                // Cancelling the pre-submit picker stops the submission and re-enables the save
                // button.
                if (data == null) {
                    alert("没有选择用户");
                    hideLoadingBar();
                    btn_save.setEnabled(true);
                    return;
                }

                String userName = data.getStringExtra("id");
                if (!TextUtils.isEmpty(userName)) {
                    mUserList = userName.replace(';', ',');
                }
                // With ids chosen, the same split as the AFTERSELECTEMPLOYEE message applies: save
                // a new bill, otherwise send a submitting approval.
                if (mType == 0) {
                    loading(mContext, "正在提交...");
                    saveToServer();
                } else {
                    loading(mContext, "正在处理...");
                    approveToServer(1, 0);
                }
                break;

            case AFTERSELECTEMPLOYEE:
                // Even without a result the post-submit step runs, with an empty mUserList.
                mUserList = "";
                if (data != null) {
                    String userName2 = data.getStringExtra("id");
                    if (!TextUtils.isEmpty(userName2)) {
                        mUserList = userName2.replace(';', ',');
                    }
                }
                // mBillID here is the id stored by IsAfterSelectedUser from the save or approval
                // answer.
                dealSelectedUser(mBillID);
                break;
            // Request 11 returns a value chosen for one dynamic field; ViewId identifies which
            // view in ly_addview to update with it.
            case 11:
                if (data == null) {
                    return;
                }
                int ViewId = data.getIntExtra("ViewId", 0);
                data.getIntExtra("ViewType", 0);

                FlowInfoContentValue FlowInfoContentValue = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
                updataSelectBoxView(ViewId, FlowInfoContentValue, ly_addview);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
