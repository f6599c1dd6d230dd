/*
 * Runs a form for applying for, approving, replying to and viewing a rest-in-lieu bill: employee,
 * dates, requested hours, reason, attachments and custom fields. For the chosen employee it
 * downloads source records with their available hours, and the hours field's text watcher spreads
 * the typed value over those records in hundredths of an hour. Submitting first asks the workflow
 * service whether recipients must be picked, then adds or approves the bill, then may ask for next
 * handlers before closing with result 2. Async tasks report through listeners that mostly post
 * numbered messages to one handler, so their UI updates run on the main thread. Shared state such
 * as mTiaoXiu, mBillID, mUserList, htReturn and mIsAddNew carries the flow between callbacks and
 * activity results.
 */
package jeez.pms.mobilesys.tiaoxiu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jeez.pms.adapter.AutoCompleteExamineAdapter;
import jeez.pms.adapter.SourceRecordAdapter;
import jeez.pms.asynctask.AddTiaoXiuAsync;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.DownloadTiaoxiuRecordAsync;
import jeez.pms.asynctask.GetBillInitializeAsync;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.SourceRecord;
import jeez.pms.bean.TextBill;
import jeez.pms.bean.TiaoXiu;
import jeez.pms.bean.TiaoXius;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.TiaoXiuDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.LimitDecimal;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请调休
 */
public class NewTiaoxiuActivity extends BaseActivity {


    /**
     * Requested hours; the watcher added in initView reacts to every edit by rewriting each loaded
     * record's share and the derived day count in mDays.
     */
    private EditText mHours;
    private EditText mEndTime;
    private EditText mStartTime;
    /**
     * Day count shown beside the hours, computed as hours divided by HoursDay to two decimals;
     * initView makes it visible only for API 41301 and later.
     */
    private EditText mDays;
    private EditText mWhy;
    private EditText mDate;

    private ImageView mIVEmployee;
    private ImageView mIVStartTime;
    private ImageView mIVEndTime;
    private ImageView mIVDate;
    private LinearLayout layout_tiaoxi;
    private Button mBack;
    private Button mSave, btnCommunicate,bt_tlist;
    private Button mAgree, mNoAgree;
    private Button mList;

    private Button mPhoto, bt_Photo;
    private AccessoryView av_tiaoxiu;
    private LinearLayout ly_addview;
    private OpinionsView ov;
    private AutoCompleteTextView mEmployee;
    private TextView mTitle, tv_cehui;

    private ListView mRecordList;

    /**
     * The bill being shown or edited; null for a fresh application unless it arrives as the
     * "Tiaoxiu" extra or from server data. When set, GetTiaoxiuRecord queries by its ID with an
     * empty start time instead of by the start field.
     */
    private TiaoXiu mTiaoXiu;
    /**
     * Copy of mTiaoXiu taken in GetTiaoxiuRecord, so that picking the same employee again in
     * onActivityResult puts the bill back into mTiaoXiu.
     */
    private TiaoXiu mSourceTiaoXiu;

    private Context mContext;

    /**
     * Taken from the "KID" extra; above zero the screen works on an existing bill and locks the
     * form. It is overwritten by the "id" of a submit response.
     */
    private int mBillID;
    private int mMsgID;
    private String mSourceID;
    private int type;//0,申请，1审批，2查看
    private int IsCommunicate = 0;//回复
    private int ReadOnly = 0;//表单是否允许修改和删除
    private ImageButton bt_back;
    /**
     * Set to true only by save(); handler case 5, the SELECTEMPLOYEE result and the success texts
     * use it to choose between adding a new bill and approving an existing one.
     */
    private boolean mIsAddNew;
    /**
     * True after Agree, false after Disagree; passed to the approval and reply tasks, and an empty
     * opinion is accepted only while it is true.
     */
    private boolean mIsAgree;
    /**
     * Comma-separated IDs picked in WorkerSelectActivity (semicolons are replaced by commas); sent
     * with the approval, with the bill itself and with the after-submit call.
     */
    private String mUserList = "";
    /**
     * The "Return" string of a submit response, needed by the next-handler list query and by
     * dealSelectedUser.
     */
    private String htReturn = "";
    private Handler handler;
    /**
     * The same list object handed to showSourceRecord; the hours watcher writes each record's
     * TiaoxiuTime through it and then refreshes the adapter.
     */
    private List<SourceRecord> mCopySourceRecords;
    /**
     * Request code for picking next handlers after a submit reported IsSelected true.
     */
    private static final int AFTERSELECTEMPLOYEE = 4;
    /**
     * Request code for picking recipients before a submit; handler case 4 starts it.
     */
    private static final int SELECTEMPLOYEE = 3;
    private static final int SELECTED_COMMUNICATE= 8;//回复
    private static final int Select_PHOTO = 10;
    private String theLarge = "", mEmployeeNames;// 原图名称
    /**
     * Request code of the single-employee picker opened from the employee button.
     */
    private final int REQUESTCODE = 0;//选择员工

    private final int AUTO_EMPLOYEE = 2;
    /**
     * Divisor that turns hours into days; CommonUtils.HoursDay when non-zero, else 8, so 12 hours
     * give "1.50".
     */
    private double HoursDay;//一天工作日时间

    /**
     * Only for an existing bill: each record's TiaoxiuTime as first loaded, in the record order.
     * The watcher adds it to the available hours, so time already held by this bill counts as free
     * again.
     */
    private List<Float> firstTiaoXiuTimes;//单据首次加载时的调休时间

    private List<Accessory> accessories = new ArrayList<>();

    /**
     * Custom field entries shown in ly_addview; filled from field definitions or from bill data,
     * and serialized when approving or after a submit.
     */
    private List<FlowInfoContentValue> ContentValueList = new ArrayList<>();//自定义控件
    private CustomFields CustomFields = new CustomFields();//自定义控件
    /**
     * Sum of the records' available hours, built in hundredths in showSourceRecord.
     */
    private float totalCouldTiaoXiu = 0;
    private int mEmployeeID;
    /**
     * Entity ID passed to the custom field, bill initialize, workflow, dealer and list requests.
     */
    private static final int Type = 2270785;//调休ID
    /**
     * Created in showSourceRecord only when records exist; while it is null, getValues rejects the
     * bill with the not-enough-overtime toast unless checks are skipped.
     */
    private SourceRecordAdapter mSourceRecordAdapter;

    /**
     * The handler is created with the activity, so the async listeners that post to it have their
     * UI updates run on the main thread. After any message, except an early return in 1996, the
     * loading bar is hidden. Cases 5 and HANDLER_CODE_ONLY_SAVE return before that, so a started
     * request keeps it.
     */
    public NewTiaoxiuActivity(){
        handler = new Handler(){
            public void handleMessage(Message msg){
                switch (msg.what){
                    case 0://基本上所有的返回都会调用
                        // Case 0 follows every record download: okListener passes the list,
                        // failedListener passes nothing, and then only the current adapter is
                        // emptied.
                        if(msg.obj != null){
                            List<SourceRecord> sourceRecords = (List<SourceRecord>) msg.obj;
                            mCopySourceRecords = new ArrayList<>();
                            mCopySourceRecords = sourceRecords;
                            showSourceRecord(sourceRecords);

                        } else {
                            if(mSourceRecordAdapter != null) {
                                mSourceRecordAdapter.mSource.clear();
                                mSourceRecordAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    // Rebuilds mHours from the per-record times without re-running the watcher's
                    // spreading.
                    case 15:
                        freTiaoxiuTime();
                        break;
                    case 3:
                        if(msg.obj != null){
                            alert(msg.obj.toString(), true);
                        }
                        break;
                    // Posted by selectedUserAsync when no recipient choice is needed; it returns
                    // so the loading bar stays up while the request runs.
                    case 5:
                        if(mIsAddNew){
                            saveToServer();
                        } else{
                            Approval(1, 0);
                        }
                        return;
                    case 6:
                        GetTiaoxiuRecord();
                        break;
                    // Keeps the camera photo path, which the camera result later hands to the
                    // image editor.
                    case THE_LARGE:
                        theLarge = (String) msg.obj;
                        break;
                    // Failure text from the async tasks; every failure listener shown here posts
                    // case 10.
                    case 10:
                        String s = (String) msg.obj;
                        if (s != null) {
                            alert(s);
                        }
                        hideLoadingBar();
                        break;
                    // Each field definition becomes an editable, empty entry with ID value "0",
                    // appended to ContentValueList and drawn in ly_addview.
                    case Config.CustomFields:
                        hideLoadingBar();
                        try {
                            CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
                            // An empty definition list returns here; the bar was already hidden
                            // above, so skipping the final hide does no harm.
                            if (CustomFields == null || CustomFields.getList() == null || CustomFields.getList().size() == 0) {
                                return;
                            }
                            for (CustomField cf : CustomFields.getList()) {

                                FlowInfoContentValue fi = new FlowInfoContentValue();
                                fi.setTital(cf.getName());
                                fi.setInfoText("");
                                fi.setCanEdit("1");
                                fi.setColID(cf.getColID() + "");
                                fi.setDataType(cf.geDataType());
                                fi.setIscanEdit(true);//true为可编辑   false为不可编辑
                                fi.setIdValue("0");
                                ContentValueList.add(fi);
                            }

                            ly_addview.setVisibility(View.VISIBLE);
                            AddView(mContext, ly_addview, ContentValueList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Save-only path: Approval with tag 1 keeps the bill without moving the
                    // workflow on, and returns so the bar stays during the request.
                    case HANDLER_CODE_ONLY_SAVE:
                        Approval(1, 1);
                        return;
                    // Reached after GetWfWorkflow started in save(); it goes on to ask whether
                    // recipients must be chosen.
                    case Config.HandleWfWorkf:
                        loading(mContext, "正在提交...");
                        selectedUserAsync();
                        break;
                    case 2:
                        alert("提交成功");
                        finish();
                        break;
                    // User list from selectedUserAsync preloads the multi-select picker when
                    // non-empty; the pick comes back as SELECTEMPLOYEE and then triggers the
                    // actual submit.
                    case 4:
                        hideLoadingBar();
                        String userlist = "";
                        if (msg.obj != null) {
                            userlist = msg.obj.toString();
                        }

                        Intent intentselectedemployee = new Intent(mContext, WorkerSelectActivity.class);
                        intentselectedemployee.putExtra("param", "more");
                        if (!TextUtils.isEmpty(userlist)) {
                            intentselectedemployee.putExtra("key", userlist);
                        }
                        intentselectedemployee.putExtra("title", "选择职员");

                        startActivityForResult(intentselectedemployee, SELECTEMPLOYEE);
                        break;
                }
                hideLoadingBar();
            }
        };
    }

    /**
     * Locks every input and hides the pickers and photo button when ReadOnly is 1; with any other
     * value it changes nothing and re-enables nothing.
     */
    private void setTypeByReadOnly() {
        if (ReadOnly == 1) {
            av_tiaoxiu.setAddBtnVisible(false);
            mIVEmployee.setVisibility(View.GONE);
            mIVStartTime.setVisibility(View.GONE);
            mIVEndTime.setVisibility(View.GONE);
            mIVDate.setVisibility(View.GONE);
            mPhoto.setVisibility(View.GONE);

            mEmployee.setEnabled(false);
            mDate.setEnabled(false);
            mStartTime.setEnabled(false);
            mEndTime.setEnabled(false);
            mHours.setEnabled(false);
            mWhy.setEnabled(false);
            mIVEmployee.setEnabled(false);
            mIVStartTime.setEnabled(false);
            mIVEndTime.setEnabled(false);
            mIVDate.setEnabled(false);
            mPhoto.setEnabled(false);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature must be requested before setContentView, so this precedes the layout.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_tiao_xiu);

        CommonHelper.initSystemBar(this);
        mContext = this;
        AppManager.getAppManager().addActivity(this);

        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(this);

        super.Sync(mContext, NewTiaoxiuActivity.this, 2);
        // initView must run first because GetOneTiaoxiuBill and fillData touch its views, and
        // setFeature's defaults are written before fillData overwrites them with a passed bill.
        initView();
        setFeature();
        GetOneTiaoxiuBill();
        fillData();

        // No message ID means a fresh application: default employee (unless a bill was passed in)
        // and an immediate record query.
        if (mMsgID == 0) {
            if (mTiaoXiu == null) {
                setDefault();
            }
            GetTiaoxiuRecord();
        }

        // Custom field definitions are requested only for a new application on API 40900 or later;
        // handler case Config.CustomFields draws them.
        if (Config.ApiVersion >= 40900 && type == 0) {
            getCustomFieldsByEntityID(mContext, Type, handler);
        }

        // Bill initialize can send control rules and a starting bill, which the callback feeds
        // into fillData and a fresh record query.
        if(Config.ApiVersion >= 41300 && type == 0){
            loading(mContext, "请稍后...");
            getBillInitialize(mContext, Type, 2271561);

        }

        // Runs last so the ReadOnly extra wins over the visibility set by the steps above.
        setTypeByReadOnly();
    }

    /**
     * Reads the launch extras into fields and sets the screen mode: reply mode swaps the approval
     * buttons for a reply button, and a positive bill ID locks the form and fetches the bill from
     * the server.
     */
    private void GetOneTiaoxiuBill() {
        Intent ie = getIntent();

        mBillID = ie.getIntExtra("KID", 0);
        mMsgID = ie.getIntExtra("MsgID", 0);
        mSourceID = ie.getStringExtra("SourceID");
        type = ie.getIntExtra("Type", 0);

        IsCommunicate = ie.getIntExtra("IsCommunicate", 0);
        ReadOnly = ie.getIntExtra("ReadOnly", 0);
        if (IsCommunicate == 1) {
            mAgree.setVisibility(View.GONE);
            mNoAgree.setVisibility(View.GONE);
            $(EditText.class, R.id.et_sug).setHint("请输入回复内容");
            btnCommunicate.setText("回复");
            btnCommunicate.setVisibility(View.VISIBLE);
        }

        if (mBillID > 0) {

            // Types 2 and 3 only view the bill; the withdraw link appears only when there is a
            // message ID.
            if (type == 2 || type == 3) {
                $(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
                if (mMsgID > 0) {
                    tv_cehui.setVisibility(View.VISIBLE);
                }
            } else if (type == 1) {
                $(LinearLayout.class, R.id.layoutll).setVisibility(View.VISIBLE);
                layout_tiaoxi.setVisibility(View.VISIBLE);
                if (ReadOnly == 0) {
                    mPhoto.setVisibility(View.VISIBLE);
                }
            }

            mSave.setVisibility(View.GONE);
            mList.setVisibility(View.GONE);
            mIVEmployee.setVisibility(View.GONE);//员工按钮隐藏
            mIVStartTime.setVisibility(View.GONE);
            av_tiaoxiu.setAddBtnVisible(false);
            $(LinearLayout.class, R.id.ll_bt).setVisibility(View.GONE);
            // The dealer request fills the form asynchronously, so later steps here act on the
            // layout before any bill data arrives.
            GetNowDealer();
            // 禁用所有的View
            enableAllView(mContext, type);
            // enableAllView has just disabled everything, so an approver with write access gets
            // the attachment add button back here.
            if (type == 1) {
                if (ReadOnly == 0) {
                    av_tiaoxiu.setAddBtnVisible(true);
                }
            }
        }
        // The date picker is hidden in every mode.
        mIVDate.setVisibility(View.GONE);
    }

    /**
     * Uses the logged-in contact name and employee ID from config as the applicant.
     */
    private void setDefault() {

        String employeename = CommonHelper.getConfigSingleStringKey(mContext, "Contact");
        mEmployee.setText(employeename);

        mEmployeeID = CommonHelper.getConfigSingleIntKey(mContext, Config.EMPLOYEEID);

    }

    /**
     * Copies mTiaoXiu into the fields; it runs at start with the optional "Tiaoxiu" extra and
     * again each time server data sets mTiaoXiu.
     */
    private void fillData() {
        Intent ie = getIntent();
        Serializable ser = ie.getSerializableExtra("Tiaoxiu");
        if (ser != null) {
            mTiaoXiu = (TiaoXiu) ser;
        }

        if (mTiaoXiu != null) {
            mEmployee.setText(mTiaoXiu.getEmployeeName());
            mDate.setText(mTiaoXiu.getSQDate());
            mStartTime.setText(mTiaoXiu.getStartTime());
            mEndTime.setText(mTiaoXiu.getEndTime());
            mWhy.setText(mTiaoXiu.getWhyTiaoXiu());
            mEmployeeID = mTiaoXiu.getEmployeeID();
            mEmployee.setText(mTiaoXiu.getEmployeeName());
            mDays.setText(String.valueOf(mTiaoXiu.getRestDay()));
        }

        boolean fromMyApprove = ie.getBooleanExtra("FromMyApprove", false);

        if (fromMyApprove) {
            mSave.setVisibility(View.GONE);
            mList.setVisibility(View.GONE);
            $(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
        }
        // Start and end pickers are hidden outside the application mode.
        if (type != 0) {
            mIVStartTime.setVisibility(View.GONE);
            mIVEndTime.setVisibility(View.GONE);
        }
        // ov is bound only inside GetNowDealer's callback, before that callback calls fillData
        // again, so this check matters on that second call: the pickers reappear only when the
        // first opinion belongs to the current user.
        if (type == 1) {//审批
            if (ov != null && ov.mDataSouce != null && ov.mDataSouce.size() != 0) {
                if (ov.mDataSouce.get(0).getUserID() == CommonHelper.getConfigSingleIntKey(mContext, "UserID").intValue()) {
                    mIVStartTime.setVisibility(View.VISIBLE);
                    mIVEndTime.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fresh defaults: date and start set to now, end to today at 19:00, applicant set to the
     * current user.
     */
    private void setFeature() {
        mTitle.setText("调休");
        mDate.setText(getNowDate() + getNowTime());
        mStartTime.setText(getNowDate() + getNowTime());
        mEndTime.setText(getNowDate() + " 19:00");
        String employeename = CommonHelper.getConfigSingleStringKey(mContext, "Contact");
        mEmployee.setText(employeename);
        mEmployeeID = CommonHelper.getConfigSingleIntKey(mContext, Config.EMPLOYEEID);
    }

    /**
     * Sends the reply text for mMsgID; an empty text stops with an alert. Success closes with
     * result 2 through getreply, failure shows the message through handler case 10.
     */
    private void reply() {
        EditText et = $(EditText.class, R.id.et_sug);
        String content = et.getText().toString();

        if (TextUtils.isEmpty(content)) {
            alert("请输入回复内容！");
            return;
        }

        loading(mContext, "正在发送...");

        ReplyAsyhnc ra = new ReplyAsyhnc(mContext, mMsgID, content);

        ra.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                if (eventData == null) {
                    return;
                }
                getreply(eventData);

            }
        });

        ra.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });

        ra.execute(mIsAgree);
    }

    private void getreply(Object eventData) {
        hideLoadingBar();
        alert("回复成功");
        setResult(2);
        finish();
    }


    /**
     * Looks up the views, wires the listeners and binds the attachment view, which must get the
     * handler before its list.
     */
    private void initView() {
        // 一天工作日
        if (CommonUtils.HoursDay != 0) {
            HoursDay = CommonUtils.HoursDay;
        } else {
            HoursDay = 8;
        }
        av_tiaoxiu = $(AccessoryView.class, R.id.av_tiaoxiu);
        // The attachment view needs this activity and handler to open pickers and report results
        // such as the camera file path.
        av_tiaoxiu.bindActivityAndHandler(NewTiaoxiuActivity.this, handler);
        try {
            av_tiaoxiu.bind(accessories);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ly_addview = $(LinearLayout.class,R.id.ly_addview);

        btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
        btnCommunicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsCommunicate == 1) {
                    reply();
                }
            }
        });

        mTitle = $(TextView.class, R.id.titlestring);

        // The employee box is the inner AutoCompleteTextView of the custom widget, so suggestions
        // and focus handling apply to it.
        mEmployee = $(AutoCompleteTextBox.class, R.id.auto_tiaoxiu_employee).getAuto();

        mDate = $(TextBox.class, R.id.et_tiaoxiu_date).getEditText();

        mStartTime = $(TextBox.class, R.id.et_tiaoxiu_starttime).getEditText();

        mEndTime = $(TextBox.class, R.id.et_tiaoxiu_endtime).getEditText();

        mDays = $(TextBox.class, R.id.et_tiaoxiu_days).getEditText();
        if(Config.ApiVersion >= 41301) {
            mDays.setVisibility(View.VISIBLE);
        }
        mHours = $(TextBox.class, R.id.et_tiaoxiu_hours).getEditText();
        mWhy = $(TextBox.class, R.id.et_tiaoxiu_why).getEditText();

        mRecordList = $(ListView.class, R.id.lv_tiaoxiu_record);

        mSave = $(Button.class, R.id.btn_tiaoxiu_Save);
        mList = $(Button.class, R.id.bt_tlist);
        mBack = $(Button.class, R.id.btn_tiaoxiu_back);
        mAgree = $(Button.class, R.id.btn_agree);
        mNoAgree = $(Button.class, R.id.btn_disagree);
        layout_tiaoxi = $(LinearLayout.class, R.id.layout_tiaoxiu);

        mIVEmployee = $(ImageView.class, R.id.btn_tiaoxiu_employee);
        mIVStartTime = $(ImageView.class, R.id.iv_tiaoxiu_starttime);
        mIVEndTime = $(ImageView.class, R.id.iv_tiaoxiu_endtime);
        mIVDate = $(ImageView.class, R.id.iv_tiaoxiu_date);

        mIVEmployee.setOnClickListener(buttonClickListener);
        mIVStartTime.setOnClickListener(buttonClickListener);
        mIVEndTime.setOnClickListener(buttonClickListener);
        mIVDate.setOnClickListener(buttonClickListener);

        mSave.setOnClickListener(buttonClickListener);
        mList.setOnClickListener(buttonClickListener);
        mBack.setOnClickListener(buttonClickListener);
        mAgree.setOnClickListener(buttonClickListener);
        mNoAgree.setOnClickListener(buttonClickListener);

        mEmployee.setOnFocusChangeListener(focusChangeListener);

        mEmployee.setOnItemClickListener(autoOrgItemClick);
        mEmployee.setOnClickListener(employeeOnclick);

        mEmployee.setTextColor(Color.BLACK);

        // Suggestions start after a single typed character.
        mEmployee.setThreshold(1);
        mHours.addTextChangedListener(textChangedListener);

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTiaoxiuActivity.this.finish();
            }
        });

        bt_Photo = (Button) findViewById(R.id.bt_Photo);
        mPhoto = (Button) findViewById(R.id.btnPhoto);
        mPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                av_tiaoxiu.showTabMoreDialog(handler);
            }
        });

        bt_Photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                av_tiaoxiu.showdialogAddAcc(handler);
            }
        });
        // Withdraw link; passes the "IsFinish" extra on to Cehui.
        tv_cehui = (TextView) findViewById(R.id.tv_cehui);

        tv_cehui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = getIntent();
                Boolean isFinish = i.getBooleanExtra("IsFinish", false);
                Cehui(mContext, mMsgID, type, isFinish);
            }
        });
    }

    /**
     * Control rules parsed from the server's interface control string; used by SetControl, by
     * getValues for required fields and by the record adapter.
     */
    List<TextBill> TextList = new ArrayList<>();

    /**
     * Loads initial bill settings for a new application: control rules, then an optional starting
     * bill that is copied into the form and used to reload records.
     */
    private void getBillInitialize(Context cxt, int TypeID, int ClientInitializaID) {
        GetBillInitializeAsync task = new GetBillInitializeAsync(cxt, TypeID, ClientInitializaID);
        task.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                hideLoadingBar();
                try {
                    GetOneNewsAndOpinions object = XmlHelper.deGetOneNewsAndOpinionssSerialize(eventData.toString());

                    if (!TextUtils.isEmpty(object.getInterfaceControl())) {
                        // The rule string is split on "|" into entries and each entry on ","; for
                        // "A,1,0,1|B,0,1,0" two rules are made with name, enabled, must and gone
                        // in that order. Entries with fewer than four parts are skipped.
                        String[] tstring = object.getInterfaceControl().split("\\|");
                        TextList.clear();
                        if (tstring != null && tstring.length > 0) {
                            for (int i = 0; i < tstring.length; i++) {
                                String[] controlstring = tstring[i].split(",");

                                if (controlstring != null && controlstring.length >= 4) {
                                    try {

                                        TextBill TextBill = new TextBill();
                                        TextBill.setBillNme(controlstring[0]);
                                        TextBill.setIsEnabled(controlstring[1]);
                                        TextBill.setIsMust(controlstring[2]);
                                        TextBill.setIsGONE(controlstring[3]);

                                        TextList.add(TextBill);
                                    } catch (Exception e) {
                                        Log.e("wj", e.toString());
                                    }
                                }
                            }
                        }
                    }

                    String tiaoxiudata = object.ConvertDealData();

                    if (!TextUtils.isEmpty(tiaoxiudata)) {
                        try {
                            TiaoXius tiaoxiu = XmlHelper.deTiaoXiusSerialize(tiaoxiudata);
                            if (tiaoxiu != null) {
                                List<TiaoXiu> tiaoXius = tiaoxiu.getTiaoXius();
                                if (tiaoXius != null && tiaoXius.size() > 0) {
                                    mTiaoXiu = tiaoXius.get(0);
                                    mTiaoXiu.setMsgID(mMsgID);
                                    mTiaoXiu.setBillID(mBillID);
                                    mEmployeeID = mTiaoXiu.getEmployeeID();
                                    mStartTime.setText(mTiaoXiu.getStartTime());

                                    // fillData copies the bill into the fields, and the record
                                    // query then runs with its ID.
                                    fillData();
                                    mEmployee.performCompletion();
                                    GetTiaoxiuRecord();

                                }
                            }
                        } catch (Exception e) {
                            Log.e("wj", e.toString());
                        }
                    }

                    // Rules are reapplied after fillData, and passed to an existing adapter so the
                    // record rows follow them.
                    if (TextList.size() > 0) {
                        SetControl();
                        if (mSourceRecordAdapter != null) {
                            mSourceRecordAdapter.setTextBill(TextList);
                            mSourceRecordAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        task.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                hideLoadingBar();
            }
        });

        task.execute();

    }

    /**
     * Asks the server for the employee's records. With a bill loaded it sends the bill ID and an
     * empty start time, otherwise ID 0 and the start field's text. Both outcomes come back as
     * handler case 0.
     */
    private void GetTiaoxiuRecord() {
        loading(mContext, "提取可调休记录...");

        String startTime = mStartTime.getText().toString();
        int TiaoxiuID = 0;
        if (mTiaoXiu != null) {
            mSourceTiaoXiu = mTiaoXiu;
            TiaoxiuID = mTiaoXiu.getTiaoxiuID();
            startTime = "";
        }

        DownloadTiaoxiuRecordAsync async = new DownloadTiaoxiuRecordAsync(mContext, mEmployeeID,TiaoxiuID,startTime);

        async.OkListenerSource.addListener(okListener);

        async.FailedListenerSource.addListener(failedListener);

        async.execute();
    }

    /**
     * This one-argument overload writes only to mStartTime; the icon clicks use a two-argument
     * overload that takes the target field.
     */
    protected AlertDialog showdatedialog(Context context) { //时间对话框
        LayoutInflater inflater= getLayoutInflater();
        View dialogview= inflater.inflate(R.layout.dateandtimepicker, (ViewGroup) findViewById(R.id.dialog1));
        final String[] dt = new String[2];
        DatePicker mdate=(DatePicker)dialogview.findViewById(R.id.datepicker);
        TimePicker mtime=(TimePicker)dialogview.findViewById(R.id.timepicker);
        TextView tdate=(TextView)dialogview.findViewById(R.id.tv_date);
        TextView ttime=(TextView)dialogview.findViewById(R.id.tv_time);
        //取出日期时间
        final Calendar c=Calendar.getInstance();
        int mYear=c.get(Calendar.YEAR);
        int mMonth= c.get(Calendar.MONTH);
        int mDay= c.get(Calendar.DAY_OF_MONTH);
        int mhour= c.get(Calendar.HOUR_OF_DAY);
        int mMinute= c.get(Calendar.MINUTE);

        // Calendar months start at 0, so the month index 2 is written as 3.
        dt[0] = mYear+"-"+CommonHelper.doubleFormat(mMonth+1) +"-"+CommonHelper.doubleFormat(mDay);
        dt[1] = CommonHelper.doubleFormat(mhour) +":"+CommonHelper.doubleFormat(mMinute);

        mdate.init(mYear,mMonth,mDay,new DatePicker.OnDateChangedListener(){
            @Override
            public void onDateChanged(DatePicker view, int year, int month,
                                      int day) {
                String str=year+"-"+CommonHelper.doubleFormat(month+1) +"-"+CommonHelper.doubleFormat(day);
                dt[0] = str;
            }});
        mtime.setIs24HourView(true);
        mtime.setCurrentHour(mhour);
        mtime.setCurrentMinute(mMinute);
        mtime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String str=CommonHelper.doubleFormat(hourOfDay) +":"+CommonHelper.doubleFormat(minute);
                dt[1] = str;
            }});

        return new AlertDialog.Builder(context)
                .setTitle("选择日期和时间")
                .setView(dialogview)
                .setPositiveButton("设置", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A new start time changes which records apply, so the list is reloaded.
                        mStartTime.setText(dt[0] + " " + dt[1]);
                        mStartTime.setError(null);
                        GetTiaoxiuRecord();
                    }})
                .setNegativeButton("取消", null).show();
    }

    /**
     * Demands an opinion unless agreeing, then asks whether recipients must be chosen.
     */
    private void IsSelectedUser() {
        EditText et = $(EditText.class, R.id.et_sug);
        String content = et.getText().toString();

        if (TextUtils.isEmpty(content) && !mIsAgree) {
            alert("请填写审批意见");
            et.requestFocus();
            return;
        }
        selectedUserAsync();
    }

    /**
     * @param tag 操作类型，1：保存
     */
    private void Approval(int Approvalstatus, int tag) {
        int approvalstatus = Approvalstatus;
        String content = $(EditText.class, R.id.et_sug).getText().toString();
        // 为了获取验证
        TiaoXiu tiaoxiu = getValues(tag);
        if (tiaoxiu == null) {
            return;
        }

        String xml = CommonHelper.createTiaoXiuXml(tiaoxiu);

        loading(mContext, "正在处理...");

        // 写入自定义控件
        Config.ScanCodeFieldValue = "";
        Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);
        // A read-only bill sends no form XML and status 3 instead of the caller's status.
        if (ReadOnly == 1) {
            xml = "";
            approvalstatus = 3;
        }

        AsyhncApprove ar = new AsyhncApprove(mContext, mMsgID, content, xml, mUserList, 3, approvalstatus);
        ar.setOperationType(tag);
        ar.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                if (eventData == null) {
                    return;
                }
                if (tag == 1) {
                    boolean b = (boolean) eventData;
                    hideLoadingBar();
                    if (b) {
                        alert("保存成功");
                        setResult(2);
                        finish();
                    } else {
                        alert("保存失败");
                    }

                } else {
                    IsAfterSelectedUser(eventData.toString());
                }
            }
        });

        ar.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });

        ar.execute(mIsAgree);
    }

    /**
     * Opens the applicant's list of bills for this entity.
     */
    private void list() {
        Intent it = new Intent(mContext, MyApplicationActivity.class);
        it.putExtra("EntityID", Type);
        it.putExtra("Title", "申请列表");
        startActivity(it);
    }

    /**
     * Builds the bill from the form, stamps the given ID and stores it in the local bill table.
     */
    private void saveToLocal(int TiaoxiuID) {
        TiaoXiu tiaoxiu = getValues(0);
        tiaoxiu.setTiaoxiuID(TiaoxiuID);
        TiaoXiuDb db = new TiaoXiuDb(mContext);
        db.insertTiaoXiu(tiaoxiu);
    }

    /**
     * Shows the downloaded records and resets the hour fields. For an existing bill it first
     * records each record's current time, which the watcher later treats as available again.
     */
    protected void showSourceRecord(List<SourceRecord> mSources) {
        if(mBillID > 0 ) {
            firstTiaoXiuTimes = new ArrayList<>();
            for(SourceRecord sourceRecord : mSources) {
                if(mSources != null && mSources.size() > 0) {
                    firstTiaoXiuTimes.add(sourceRecord.getTiaoxiuTime());
                }
            }
        }

        // Summed in hundredths with truncation, so 1.5 and 2.25 give 150 + 225 = 375 and 3.75;
        // 1.255 adds only 125.
        int CouldTiaoXiu = 0;
        for (SourceRecord sourceRecord : mSources) {
            CouldTiaoXiu += (int) (sourceRecord.getKeTiaoxiu() * 100);
        }
        totalCouldTiaoXiu = CouldTiaoXiu / 100f;
        if (mSources != null && mSources.size() > 0) {
            // Rows can be edited only while the bill is writable.
            if (ReadOnly == 1) {
                mSourceRecordAdapter = new SourceRecordAdapter(mContext, mSources, false, type, handler);
            } else {
                mSourceRecordAdapter = new SourceRecordAdapter(mContext, mSources, true, type, handler);
            }
            if(mBillID > 0) {
                mSourceRecordAdapter.setIsBill(true);

            }else {
                mSourceRecordAdapter.setIsBill(false);
            }
            mSourceRecordAdapter.setFirstTiaoXiuTimes(firstTiaoXiuTimes);
            mSourceRecordAdapter.setTextBill(TextList);
            mRecordList.setAdapter(mSourceRecordAdapter);
        } else {
            if (mSourceRecordAdapter != null) {
                mSourceRecordAdapter.mSource.clear();
                mSourceRecordAdapter.notifyDataSetChanged();
            }
        }
        if (mTiaoXiu != null) {
            // For an existing bill the watcher is detached while the stored hours are written, so
            // the saved split is shown as is and not spread again.
            if (mBillID > 0) {
                mHours.removeTextChangedListener(textChangedListener);
                mDays.setText(String.valueOf(mTiaoXiu.getRestDay()));
                mHours.setText(String.valueOf(mTiaoXiu.getHours()));
                mHours.addTextChangedListener(textChangedListener);
            } else {
                // Without an existing bill, writing the hours runs the watcher, which spreads them
                // over the new records.
                mHours.setText(String.valueOf(mTiaoXiu.getHours()));
            }

        } else {
            // Clearing mHours runs the watcher with empty text, which sets mDays to "0" right
            // after this line blanks it.
            mDays.setText("");
            mHours.setText("");
        }
        CommonHelper.setListViewHeight(mRecordList);
    }

    /**
     * Collapses the record list to zero height before records for another employee load;
     * showSourceRecord sizes it again.
     */
    private void initListViewHeight() {
        ViewGroup.LayoutParams mlp = mRecordList.getLayoutParams();
        mlp.height = 0;
        mRecordList.setLayoutParams(mlp);
    }

    /**
     * 保存按钮，首先判断表单输入的合法性
     */
    private void save() {
        TiaoXiu tiaoxiu = getValues(0);
        if (tiaoxiu == null) {
            return;
        }

        // Marks the flow as a new application before any async step, so later callbacks add the
        // bill instead of approving it.
        mIsAddNew = true;

        loading(mContext, "正在提交...");
        // Newer servers without a workflow definition first go through GetWfWorkflow. Handler
        // message HandleWfWorkf continues with selectedUserAsync.
        if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
            GetWfWorkflow(mContext, Type, handler);
        } else {
            selectedUserAsync();
        }
    }

    /**
     * Asks whether recipients must be picked before submitting. The reply is JSON with
     * "IsSelected" and "UserList"; true opens the picker through case 4, false submits through
     * case 5. An empty reply or bad JSON ends here with the bar still up.
     */
    private void selectedUserAsync() {
        WorkFlowSelectedUserAsync task = new WorkFlowSelectedUserAsync(mContext, mMsgID, Type);

        task.OkListenerSource.addListener(new MyEventListener() {


            @Override
            public void doEvent(Object sender, Object eventData) {
                if (eventData == null) {
                    return;
                }
                String str = eventData.toString();
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject jo = new JSONObject(str);
                        boolean isSelected = jo.getBoolean("IsSelected");
                        if (isSelected) {

                            Message msg = handler.obtainMessage();
                            msg.what = 4;
                            msg.obj = jo.getString("UserList");
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        task.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });

        task.execute();
    }

    /**
     * Validates the form again, since recipient picking may come in between, then adds the bill;
     * the reply reaches IsAfterSelectedUser through addOkListener.
     */
    private void saveToServer() {
        // 得到所有的值
        TiaoXiu tiaoxiu = getValues(0);
        if (tiaoxiu == null) {
            return;
        }
        String xml = CommonHelper.createTiaoXiuXml(tiaoxiu);
        Log.i("xml", xml);

        AddTiaoXiuAsync task = new AddTiaoXiuAsync(mContext, xml);

        task.OkListenerSource.addListener(addOkListener);

        task.FailedListenerSource.addListener(addFailedListener);

        task.execute();
    }

    /**
     * Handles the JSON returned by add or approve: "IsSelected" says whether next handlers must be
     * picked, "id" is the bill ID and "Return" is kept for later calls. A missing key throws
     * JSONException, which is only printed.
     */
    private void IsAfterSelectedUser(Object eventData) {
        if (eventData == null) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(eventData.toString());
            boolean IsSelectedNext = jo.getBoolean("IsSelected");
            try {
                // A non-numeric "id" leaves the previous mBillID in place.
                mBillID =Integer.parseInt(jo.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            htReturn = jo.getString("Return");

            // Custom field values are saved under the bill ID just returned, so this must come
            // after the ID is read.
            if (ContentValueList != null && ContentValueList.size() > 0) {// 保存自定义控件
                String ScanXml = CommonHelper.SaveAddViewXml(ContentValueList);
                SaveAddView(mContext, Type, mBillID, ScanXml);
            }
            if (IsSelectedNext) {

                AfterSelectedUser();
            } else {

                notifyH5Refresh();
                if (mIsAddNew) {
                    alert("提交成功");
                } else {
                    alert("处理成功");
                }
                hideLoadingBar();
                setResult(2);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the next-handler choice with the bill ID and the "Return" string of the submit.
     */
    private void dealSelectedUser(int billID) {
        WorkFlowAfterSelectedUserAsync wtask = new WorkFlowAfterSelectedUserAsync(mContext, mMsgID, Type, billID, mUserList, htReturn);

        wtask.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                if (!TextUtils.isEmpty(mUserList)) {
                    notifyH5Refresh();
                    if (mIsAddNew) {
                        alert("提交成功");
                    } else {
                        alert("处理成功");
                    }
                    setResult(2);
                    finish();
                }
            }
        });

        wtask.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });

        wtask.execute();
    }

    private void AfterSelectedUser() {
        getSelectedUserList();
    }

    /**
     * Fetches next-handler candidates for htReturn and opens the multi-select picker with them;
     * the choice comes back as AFTERSELECTEMPLOYEE.
     */
    private void getSelectedUserList() {
        GetWorkFlowAfterSelectedUserListAsync rtask = new GetWorkFlowAfterSelectedUserListAsync(mContext, htReturn);
        rtask.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                String user = "";
                if (eventData != null) {
                    // The picker takes comma-separated keys, so semicolons are replaced.
                    user = eventData.toString().replace(';', ',');
                }

                hideLoadingBar();

                Intent i = new Intent(mContext, WorkerSelectActivity.class);
                i.putExtra("param", "more");
                if (!TextUtils.isEmpty(user)) {
                    i.putExtra("key", user);
                    i.putExtra("aftersubmit", true);
                }
                i.putExtra("title", "选择职员");
                startActivityForResult(i, AFTERSELECTEMPLOYEE);
            }
        });
        rtask.FailedListenerSource.addListener(new MyEventListener() {


            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });
        rtask.execute();
    }

    /**
     * Sums the records' times in hundredths, so 1.5 and 0.25 give 175 and "1.75", and moves the
     * cursor to the end. The watcher is detached meanwhile so it does not spread the sum back over
     * the records.
     */
    private void freTiaoxiuTime() {
        mHours.removeTextChangedListener(textChangedListener);
        if (mSourceRecordAdapter.mSource != null) {
            int TotalNum = 0;
            for (int i = 0; i < mSourceRecordAdapter.mSource.size(); i++) {
                TotalNum += (int) (mSourceRecordAdapter.mSource.get(i).getTiaoxiuTime() * 100);
            }
            mHours.setText(String.valueOf(TotalNum / 100f));
            mHours.setSelection(((mHours.getText().toString()).trim()).length());
        }

        mHours.addTextChangedListener(textChangedListener);
    }

    /**
     * @param tag 回调之后需要用到的参数标识
     * @return 返回TiaoXiu对象
     */
    private TiaoXiu getValues(int tag) {
        TiaoXiu tiaoxiu = new TiaoXiu();
        // A read-only bill skips every check and returns an empty bill.
        if (ReadOnly == 1) {
            return tiaoxiu;
        }
        String employeename = mEmployee.getText().toString();
        // Throughout, a check is skipped for tag 1 (save only) unless
        // CommonUtils.IsPreservationCheck is set.
        if (TextUtils.isEmpty(employeename) && (tag != 1 || CommonUtils.IsPreservationCheck)) {
            alert("请输入或者选择职员");
            return null;
        }
        tiaoxiu.setEmployeeID(mEmployeeID);
        tiaoxiu.setEmployeeName(employeename);

        String hours = mHours.getText().toString();
        if (TextUtils.isEmpty(hours) && (tag != 1 || CommonUtils.IsPreservationCheck)) {
            alert("请输入调休小时");
            return null;
        }
        // When checks are skipped an empty hours field counts as 0, so the parse below succeeds.
        if (TextUtils.isEmpty(hours)) {
            hours = "0";
        }
        tiaoxiu.setSQDate(mDate.getText().toString());
        if (compareDate(mStartTime.getText().toString(), mEndTime.getText().toString()) && (tag != 1 || CommonUtils.IsPreservationCheck)) {
            alert("结束时间必须大于开始时间");
            return null;
        }

        tiaoxiu.setStartTime(mStartTime.getText().toString());
        tiaoxiu.setEndTime(mEndTime.getText().toString());
        tiaoxiu.setHours(Float.parseFloat(hours));
        if (!TextUtils.isEmpty(mDays.getText().toString())) {
            tiaoxiu.setRestDay(mDays.getText().toString());
        }
        tiaoxiu.setWhyTiaoXiu(mWhy.getText().toString());

        // 得到每次调休的时间，得到总和
        if (mSourceRecordAdapter == null) {
            if (tag != 1 || CommonUtils.IsPreservationCheck) {
                ToastUtil.toastShort(getApplicationContext(), "加班时间不足");
                return null;
            }
        } else {
            if (mSourceRecordAdapter.mSource != null) {
                float TotalNum = 0l;
                for (int i = 0; i < mSourceRecordAdapter.mSource.size(); i++) {
                    float temp = mSourceRecordAdapter.mSource.get(i).getKeTiaoxiu();
                    TotalNum += mSourceRecordAdapter.mSource.get(i).getTiaoxiuTime();
                }

                // The record times must match the typed hours within 0.01; a float total of 2.999
                // against 3 passes, 2.98 does not.
                if ((TotalNum - Float.parseFloat(hours) > 0.01 || TotalNum - Float.parseFloat(hours) < -0.01) && (tag != 1 || CommonUtils.IsPreservationCheck)) {
                    ToastUtil.toastShort(getApplicationContext(), "调休明细总时间应等于调休时间");
                    return null;
                }

                tiaoxiu.setSourceRecords(mSourceRecordAdapter.mSource);
            }
        }

        //等待视频附件上传完毕，再提交表单 一起提交
        if (checkVideoUploading(av_tiaoxiu)) {
            alert("请等待文件上传完毕，再提交");
            return null;
        }

        // An existing bill keeps its ID, message and bill IDs so the server updates it.
        if (mTiaoXiu != null) {
            tiaoxiu.setTiaoxiuID(mTiaoXiu.getTiaoxiuID());
            tiaoxiu.setMsgID(mMsgID);
            tiaoxiu.setBillID(mBillID);
        }

        tiaoxiu.setUserList(mUserList);

        tiaoxiu.setImages(accessories);

        // Required-field rules: an entry matched to the hours field rejects zero hours, one
        // matched to the reason rejects an empty reason.
        if (TextList.size() > 0) {
            if (tag != 1 || CommonUtils.IsPreservationCheck) {

                for (int i = 0; i < TextList.size(); i++) {

                    TextBill tb = TextList.get(i);
                    if (tb.getBillNme().contains("20845412")) {
                        if (tb.getIsMust().equals("1")) {
                            if (Float.parseFloat(hours) == 0) {
                                alert("调休小时不能为空或0");
                                return null;
                            }
                        }
                    } else if (tb.getBillNme().contains("20845413")) {
                        if (tb.getIsMust().equals("1")) {
                            String why = mWhy.getText().toString();
                            if (TextUtils.isEmpty(why)) {
                                alert("调休原因不能为空");
                                return null;
                            }
                        }
                    }
                }
            }
        }
        return tiaoxiu;
    }

    /**
     * Opens the single-employee picker; the choice returns as REQUESTCODE.
     */
    private void selectEmployee() {
        Intent i = new Intent(mContext, WorkerSelectActivity.class);
        i.putExtra("param", "single");
        startActivityForResult(i, REQUESTCODE);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Attachment results are handled only on RESULT_OK; camera and album images go through the
        // image editor first and come back as IMAGE_TUYA.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GETIMAGE_BYCAMERA:      //拍照获取
                    Intent it = new Intent(mContext, ImageTuyaActivity.class);
                    it.putExtra("path", theLarge);
                    it.putExtra("position", 0);
                    startActivityForResult(it, IMAGE_TUYA);
                    break;
                case REQUEST_CODE_GETIMAGE_BYCROP:     // 本地相册获取大图
                    Intent ie = new Intent(mContext, ImageTuyaActivity.class);
                    ie.putExtra("path", getUriString(this, data));
                    ie.putExtra("position", 0);
                    startActivityForResult(ie, IMAGE_TUYA);
                    break;
                case REQUEST_CODE_GETIMAGE_FILE:      //文件管理器
                    if (data == null) {
                        return;
                    }
                    try {
                        String url = getUriString(this, data);
                        if (url == null || url.equals("")) {
                            return;
                        }
                        // Videos are compressed before they are added; other files go straight to
                        // the attachment view.
                        if (AccessoryUtils.isVideoFile(url)) {
                            AccessoryUtils.compressVideoByUrl(url, av_tiaoxiu);
                        } else {
                            av_tiaoxiu.updateAccessoryView(url);
                        }
                    } catch (Exception e) {
                        Log.e("wj", e.toString());
                        alert("读取文件失败");
                    }
                    break;
                case REQUEST_CODE_VIDEO_CAPTURE:      // 相册视频
                    if (data != null) {
                        Uri rry = data.getParcelableExtra("return_video");
                        AccessoryUtils.compressVideoByUri(rry, av_tiaoxiu, false);
                    }

                    break;
            }

        }
        // The request-code chain below runs for every result code, so a cancelled picker reaches
        // it too.
        if (requestCode == SELECTEMPLOYEE) {
            // No data means nothing was picked; the submit stops and the bar is hidden.
            if (data == null) {
                alert("没有选择用户");
                hideLoadingBar();
                return;
            }
            String user = data.getStringExtra("id");

            if (!TextUtils.isEmpty(user)) {
                mUserList = user.replace(';', ',');
            }

            // Continues the submit that was paused for recipient picking, even when the returned
            // ID is empty.
            if (mIsAddNew) {
                loading(mContext, "正在提交...");
                saveToServer();
            } else {
                loading(mContext, "正在处理...");
                Approval(1, 0);
            }
        } else if (requestCode == SELECTED_COMMUNICATE) {//查看
            String msg = "";
            if (data != null) {
                msg = data.getStringExtra("Activity");
            }
            if (msg.equals("finish")) {
                setResult(2);
                finish();
            }

        } else if (requestCode == AFTERSELECTEMPLOYEE) {
            // The next-handler selection after submit proceeds even with nothing chosen. mUserList
            // is then empty, and dealSelectedUser closes the screen only when it is non-empty.
            mUserList = "";
            String user = "";
            if (data != null) {

                user = data.getStringExtra("id");
            }

            if (!TextUtils.isEmpty(user)) {
                mUserList = user.replace(';', ',');
            }

            dealSelectedUser(mBillID);
        } else if (requestCode == 11) {// 自定义控件
            if (data == null) {
                return;
            }
            int viewid = data.getIntExtra("ViewId", 0);
            int viewtype = data.getIntExtra("ViewType", 0);
            FlowInfoContentValue fi = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
            updataSelectBoxView(viewid, fi, ly_addview);
        } else if (requestCode == REQUESTCODE) {
            if (data == null) {
                return;
            }
            Employee employee = (Employee) data.getSerializableExtra("employee");
            if (employee != null) {
                mEmployeeID = employee.getEmployeeID();
                mEmployeeNames = employee.getName();
                // Choosing the bill's own employee restores the bill so records load by bill ID;
                // any other employee clears it so records load by start time.
                if (mSourceTiaoXiu != null && mEmployeeID == mSourceTiaoXiu.getEmployeeID()) {
                    mTiaoXiu = mSourceTiaoXiu;
                } else {
                    mTiaoXiu = null;
                }
            }
            if (!TextUtils.isEmpty(mEmployeeNames)) {
                mEmployee.setText(mEmployeeNames);
            }
            mHours.requestFocus();
            super.onActivityResult(requestCode, resultCode, data);
            // Collapse, then reload the records for the newly chosen employee.
            initListViewHeight();

            GetTiaoxiuRecord();
        } else if (requestCode == IMAGE_TUYA) {
            if (data == null) {
                return;
            }
            ArrayList<String> str = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (str != null && str.size() > 0) {
                av_tiaoxiu.updateAccessoryView(str);
            }

            String url = data.getStringExtra("url");
            if (url == null || url.equals("")) {
                return;
            }
            av_tiaoxiu.updateAccessoryView(url);
        }
    }

    /**
     * Applies the server rules to the form: each rule is matched by its name to one field, a "1"
     * in the gone flag hides that field's container, and a "1" in the enabled flag disables the
     * input or hides its picker.
     */
    private void SetControl() {
        for (int i = 0; i < TextList.size(); i++) {
            TextBill tb = TextList.get(i);

            if (tb.getBillNme().contains("20845408")) {
                if (tb.getIsGONE().equals("1")) {
                    $(FrameLayout.class, R.id.fl_employee).setVisibility(View.GONE);
                }
                if (tb.getIsEnabled().equals("1")) {
                    mEmployee.setEnabled(false);
                    mIVEmployee.setVisibility(View.GONE);
                }
            } else if (tb.getBillNme().contains("20845409")) {
                if (tb.getIsGONE().equals("1")) {
                    $(FrameLayout.class, R.id.fl_date).setVisibility(View.GONE);
                }
                if (tb.getIsEnabled().equals("1")) {
                    mIVDate.setVisibility(View.GONE);
                }
            } else if (tb.getBillNme().contains("20845410")) {
                if (tb.getIsGONE().equals("1")) {
                    $(FrameLayout.class, R.id.fl_starttime).setVisibility(View.GONE);
                }
                if (tb.getIsEnabled().equals("1")) {
                    mIVStartTime.setVisibility(View.GONE);
                }
            } else if (tb.getBillNme().contains("20845411")) {
                if (tb.getIsGONE().equals("1")) {
                    $(FrameLayout.class, R.id.fl_endtime).setVisibility(View.GONE);
                }
                if (tb.getIsEnabled().equals("1")) {
                    mIVEndTime.setVisibility(View.GONE);
                }
            } else if (tb.getBillNme().contains("20845412")) {
                if (tb.getIsGONE().equals("1")) {
                    $(TextBox.class, R.id.et_tiaoxiu_hours).setVisibility(View.GONE);
                }
                if (tb.getIsEnabled().equals("1")) {
                    mHours.setEnabled(false);
                }
            } else if (tb.getBillNme().contains("20845413")) {
                if (tb.getIsGONE().equals("1")) {
                    $(TextBox.class, R.id.et_tiaoxiu_why).setVisibility(View.GONE);
                }
                if (tb.getIsEnabled().equals("1")) {
                    mWhy.setEnabled(false);
                }
            }
        }

    }

    /**
     * Loads an existing bill with its read-only flag, dealer, scan field, control rules, custom
     * fields, attachments and opinions, then copies the bill into the form and reloads its
     * records.
     */
    private void GetNowDealer() {
        loading(mContext, "正在拉取数据...");
        GetNowDealerAsync task = new GetNowDealerAsync(mContext, mSourceID, Type, mBillID, mMsgID, type);
        task.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                hideLoadingBar();
                GetOneNewsAndOpinions object = (GetOneNewsAndOpinions) eventData;
                // 服务器标记为只读时禁止修改
                if (!TextUtils.isEmpty(object.getReadOnly()) && (object.getReadOnly().equals("1")
                        || object.getReadOnly().equals("true") || object.getReadOnly().equals("TRUE"))) {
                    ReadOnly = 1;
                    setTypeByReadOnly();
                }
                String dealer = object.getDealer();
                String tiaoxiudata = object.ConvertDealData();

                // 扫码字段
                if (!TextUtils.isEmpty(object.getScanFielName())) {
                    FlowInfoContentValue fi = new FlowInfoContentValue();
                    fi.setTital(object.getScanFielName());
                    fi.setInfoText(object.getScanFielValue());
                    fi.setColID(object.getColID() + "");
                    fi.setDataType("8999");
                    // The scan entry can be edited only when scanning is allowed, the screen is in
                    // approval mode and the bill is writable.
                    if (object.getCanScan() == 1 && type == 1 && ReadOnly == 0) {
                        fi.setIscanEdit(true);
                    } else {
                        fi.setIscanEdit(false);
                    }
                    ContentValueList.add(fi);
                    ly_addview.setVisibility(View.VISIBLE);
                    AddView(mContext, ly_addview, ContentValueList);
                }

                if (!TextUtils.isEmpty(object.getInterfaceControl())) {
                    String[] tstring = object.getInterfaceControl().split("\\|");
                    TextList.clear();
                    if (tstring != null && tstring.length > 0) {
                        for (int i = 0; i < tstring.length; i++) {
                            String[] controlstring = tstring[i].split(",");

                            if (controlstring != null && controlstring.length >= 4) {
                                TextBill textBill = new TextBill();
                                textBill.setBillNme(controlstring[0]);
                                textBill.setIsEnabled(controlstring[1]);
                                textBill.setIsMust(controlstring[2]);
                                textBill.setIsGONE(controlstring[3]);

                                TextList.add(textBill);
                            }
                        }
                    }
                    if (TextList.size() > 0) {
                        SetControl();
                    }
                }

                // 自定义控件
                CustomFields = object.getCustomFileds();
                try {
                    if (CustomFields != null && CustomFields.getList() != null && CustomFields.getList().size() > 0) {
                        // removeAllViews also drops the scan view drawn above, but
                        // ContentValueList still holds that entry, so AddView gets it again
                        // together with the custom fields.
                        ly_addview.removeAllViews();
                        for (CustomField cf : CustomFields.getList()) {
                            FlowInfoContentValue fi = new FlowInfoContentValue();
                            fi.setTital(cf.getName());
                            fi.setInfoText(cf.getDisplayValue());
                            fi.setCanEdit(cf.getCanedit() ? "1" : "0");
                            fi.setColID(cf.getColID() + "");
                            fi.setDataType(cf.geDataType());
                            fi.setIscanEdit(cf.getCanedit());
                            fi.setIdValue(cf.getValue());
                            ContentValueList.add(fi);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(mContext, ly_addview, ContentValueList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.i("oneinfoobject", tiaoxiudata);
                if (!TextUtils.isEmpty(dealer)) {
                    $(FrameLayout.class, R.id.frame_tiaoxiu).setVisibility(View.VISIBLE);
                    $(TextBox.class, R.id.tv_tiaoxiu_dealer).setText(dealer);
                }

                Opinions opinions = object.getOpinions();
                Accessories accessoryData = object.getAccessories();
                if (accessoryData != null) {
                    try {
                        List<Accessory> accessoryList = accessoryData.getAccessoryList();
                        // The attachment list is replaced, not appended, and rebound only when it
                        // has items.
                        accessories.clear();
                        if (accessoryList != null && accessoryList.size() > 0) {
                            accessories.addAll(accessoryList);
                        }
                        if (accessories != null && accessories.size() > 0) {
                            av_tiaoxiu.bind(accessories);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Opinions are bound before the bill data below, so the fillData call there can
                // see the first opinion's user.
                if (opinions != null) {
                    List<Opinion> opinionList = opinions.getOpinions();
                    if (opinionList != null && opinionList.size() > 0) {
                        ov = $(OpinionsView.class, R.id.ov_tiaoxiu);
                        ov.setVisibility(View.VISIBLE);
                        ov.mDataSouce = opinionList;
                        ov.Type = type;
                        ov.MsgID = mMsgID;
                        ov.IsCommunicate = IsCommunicate;
                        try {
                            ov.bind();
                        } catch (Exception e) {
                            Log.e("wj", e.toString());
                        }
                    }
                }

                if (!TextUtils.isEmpty(tiaoxiudata)) {
                    try {
                        TiaoXius tiaoxiu = XmlHelper.deTiaoXiusSerialize(tiaoxiudata);
                        if (tiaoxiu != null) {
                            List<TiaoXiu> tiaoXius = tiaoxiu.getTiaoXius();
                            if (tiaoXius != null && tiaoXius.size() > 0) {
                                mTiaoXiu = tiaoXius.get(0);
                                mTiaoXiu.setMsgID(mMsgID);
                                mTiaoXiu.setBillID(mBillID);
                                mEmployeeID = mTiaoXiu.getEmployeeID();
                                mStartTime.setText(mTiaoXiu.getStartTime());

                                fillData();
                                mEmployee.performCompletion();
                                GetTiaoxiuRecord();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("wj", e.toString());
                    }
                }

                // Rules are applied once more after fillData so its visibility changes do not
                // override them.
                if (TextList.size() > 0) {
                    SetControl();
                }
            }
        });
        task.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });

        task.execute();
    }

    // ---------------------事件监听-----------------------------//
    private MyEventListener okListener = new MyEventListener() {

        @SuppressWarnings("unchecked")
        @Override
        public void doEvent(Object sender, Object eventData) {

            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = eventData;
            handler.sendMessage(msg);
        }
    };

    /**
     * A failed download posts case 0 without data, which empties the shown records.
     */
    private MyEventListener failedListener = new MyEventListener() {

        @Override
        public void doEvent(Object sender, Object eventData) {
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Dispatches the screen's buttons by view ID; both approval buttons validate the form before
     * anything is sent.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.btn_tiaoxiu_employee) {// 选择员工
                selectEmployee();
            } else if (id == R.id.iv_tiaoxiu_date) {
                showdatedialog(mDate, mContext);
            } else if (id == R.id.iv_tiaoxiu_starttime) {
                showdatedialog(mStartTime, mContext);
            } else if (id == R.id.iv_tiaoxiu_endtime) {
                showdatedialog(mEndTime, mContext);
            } else if (id == R.id.btn_tiaoxiu_Save) {// 保存按钮
                save();
            } else if (id == R.id.bt_tlist) {
                list();
            } else if (id == R.id.btn_tiaoxiu_back) {// 返回按钮
                finish();
            } else if (id == R.id.btn_agree) {// 同意
                // Agree validates, marks agreement and goes through recipient choice before the
                // approval.
                TiaoXiu tiaoxiu = getValues(0);
                if (tiaoxiu == null) {
                    return;
                }
                mIsAgree = true;
                loading(mContext, "正在处理...");
                IsSelectedUser();

            } else if (id == R.id.btn_disagree) {// 不同意
                // Disagree needs an opinion while mIsAgree is false, and approves directly without
                // recipient choice.
                TiaoXiu tiaoxiu = getValues(0);
                if (tiaoxiu == null) {
                    return;
                }
                EditText et = $(EditText.class, R.id.et_sug);
                if (TextUtils.isEmpty(et.getText().toString()) && !mIsAgree) {
                    alert("请填写审批意见");
                    et.requestFocus();
                    return;
                } else {
                    mIsAgree = false;
                    loading(mContext, "正在处理...");
                    Approval(1, 0);
                }
            }
        }
    };

    /**
     * A successful add goes through the same result handling as an approval.
     */
    private MyEventListener addOkListener = new MyEventListener() {

        @Override
        public void doEvent(Object sender, Object eventData) {
            if (eventData != null) {
                IsAfterSelectedUser(eventData.toString());
            }
        }
    };

    private MyEventListener addFailedListener = new MyEventListener() {

        @Override
        public void doEvent(Object sender, Object eventData) {
            Message msg = handler.obtainMessage();
            msg.what = 10;
            msg.obj = eventData;
            handler.sendMessage(msg);
        }
    };

    // ----------------------事件监听完---------------------------//

    // --------------------------适配器监听-------------------------//
    private TextWatcher textChangedListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Spreads the typed hours over the records in hundredths, first come first filled. For a
        // new bill with 5 hours and records holding 3 and 4, record one gets 3.00 and record two
        // 2.00. Typing 8 fills 3 and 4 and leaves 100 over, so the text is replaced with "7.0" and
        // an alert is shown.
        @Override
        public void afterTextChanged(Editable s) {
            LimitDecimal.limitTwoDecimal(s);
            if (!TextUtils.isEmpty(s.toString())) {
                // 以百分之一小时为单位，依次分配到各条可调休记录
                int remainTime = (int) (Float.parseFloat(s.toString()) * 100);

                if (mCopySourceRecords != null) {
                    int allocateTime = 0;
                    for (int i = 0; i < mCopySourceRecords.size(); i++) {
                        int tsTime = 0;
                        if(mBillID > 0) {
                            // For an existing bill a record's capacity is its free hours plus what
                            // the bill already took from it.
                            tsTime = (int) (mCopySourceRecords.get(i).getKeTiaoxiu() * 100) + (int) (firstTiaoXiuTimes.get(i) * 100);
                        }else {
                            tsTime = (int) (mCopySourceRecords.get(i).getKeTiaoxiu() * 100);
                        }

                        // After the first record that absorbs the rest, remainTime is 0, so every
                        // later record gets 0.
                        if (remainTime <= tsTime) {
                            mCopySourceRecords.get(i).setTiaoxiuTime(remainTime / 100f);
                            remainTime = 0;
                        } else {
                            allocateTime += tsTime;
                            remainTime -= tsTime;
                            mCopySourceRecords.get(i).setTiaoxiuTime(tsTime / 100f);
                        }
                    }
                    // Replacing the text runs this watcher again with the capped value, which
                    // spreads it fully.
                    if (remainTime > 0) {
                        try {
                            s.clear();
                            s.append(String.valueOf(allocateTime / 100f));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        alert("输入的调休小时数大于总可调休数，已为您调整为最大调休数");
                    }
                }


                if (mSourceRecordAdapter != null) {
                    mSourceRecordAdapter.notifyDataSetChanged();
                }
                // Days use the final field text, so 7 hours with HoursDay 8 give "0.88".
                mDays.setText(String.format("%.2f", Double.parseDouble(mHours.getText().toString()) / HoursDay));

            } else {
                mDays.setText("0");
            }
        }
    };
    /**
     * A suggestion shows text such as "Name(...)"; the part before "(" becomes the name and the
     * row tag the employee ID, after which the records reload for that employee.
     */
    private AdapterView.OnItemClickListener autoOrgItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String msg = ((TextView) view).getText().toString();

            mEmployee.setText(msg.substring(0, msg.indexOf("(")));

            mEmployee.setTag(view.getTag());
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            mHours.requestFocus();

            mEmployeeID = Integer.parseInt(view.getTag().toString());
            initListViewHeight();
            GetTiaoxiuRecord();
        }
    };
    /**
     * Suggestions are attached only while no existing bill is open.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && mBillID <= 0) {
                AutoCompleteExamineAdapter adapter = new AutoCompleteExamineAdapter(mContext, 0, null, "Name", 0);

                adapter.setType(2);
                mEmployee.setAdapter(adapter);
            }
        }
    };
    /**
     * Making the box focusable and focusing it triggers the focus listener, which attaches the
     * suggestions.
     */
    private View.OnClickListener employeeOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mEmployee.setFocusable(true);
            mEmployee.setFocusableInTouchMode(true);
            mEmployee.requestFocus();
        }
    };

    // --------------------------适配器监听完-------------------------//
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
