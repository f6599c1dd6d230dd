/*
 * Runs a leave application form in an approval workflow. A user fills in the applicant, the
 * deputy, the dates and a list of leave detail rows, whose totals become the bill's days and
 * hours. A bill arrives from the launching Intent or from a server task (GetNowDealerAsync for an
 * existing bill, GetBillInitializeAsync for a new one). It is held in mVacationApply, shown by
 * filldata and locked or prefilled by the template rules in TextList. Submitting runs save, then
 * selectedUserAsync, then handler case 8 or 9, then saveToServer or Approval, then
 * IsAfterSelectedUser, then an optional second user pick that ends in dealSelectedUser. Most task
 * failures end in handler case 10, and the detail rows, rules, custom fields and chosen users are
 * fields that all these steps share.
 */
package jeez.pms.mobilesys.vacationapply;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.AutoCompleteEmployeeAdapter;
import jeez.pms.asynctask.AddVacationApplyAsync;
import jeez.pms.asynctask.AsyhncApprove;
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
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.TextBill;
import jeez.pms.bean.VacationApplies;
import jeez.pms.bean.VacationApply;
import jeez.pms.bean.VacationItem;
import jeez.pms.bean.VacationItems;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.VacationItemDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CommunicateByEmailActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.CollapsingListView;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

//移动审批-休假申请
public class VacationApplyActivity extends BaseActivity {
    /**
     * Detail rows that clv_Items shows and bindlistview totals. filldata replaces the list with
     * the bill's own list, onActivityResult adds or replaces rows in it, and getvalues hands this
     * same list to the outgoing bill, so validate refuses to submit while it is empty.
     */
    List<VacationItem> VacationItem = new ArrayList<>();
    /**
     * 正在编辑的明细位置，-1表示新增明细
     */
    private int Itemposition = 0;
    /**
     * activity的type类型，由Intent的Type传入
     */
    private int type = 0;
    private VacationItemAdapter adapter;
    /**
     * The bill on screen. filldata takes it from the "vacationapply" extra only while it is null,
     * so a bill later deserialized by getBillInitialize or GetNowDealer replaces it, and filldata
     * is then run again.
     */
    private VacationApply mVacationApply;
    private EditText et_leavedays, et_leavehours,
            et_starttime, et_endtime, et_applytime, et_reason;
    private AutoCompleteTextView auto_employee, auto_postagent;
    private AccessoryView av_checkwork;
    private VacationItem selectedItem;
    /**
     * Row index saved by onContextItemSelected and used when request code 2 returns, to put the
     * edited row back at the same place.
     */
    private int position;
    private ImageView imgbt_employee, imgbt_applytime, imgbt_endtime,
            imgbt_starttime, imgbt_postagent;
    private ImageButton btn_back;
    private Button bt_save, bt_additem, mPhoto, bt_photo,
            bt_list, bt_back, bt_agree, bt_noAgree, btnCommunicate;
    private Context cxt;
    private EditText et_leavelastyear, et_canleavedays, et_haveleavedays;
    /**
     * 同意、不同意
     */
    private boolean mIsAgree;
    /**
     * Workflow message id from the "MsgID" extra. It goes to every approve, reply, user-selection
     * and dealer task, and it is stamped onto each deserialized bill.
     */
    private int mMsgID;
    /**
     * Bill key from the "KID" extra; a value above zero puts the screen in existing-bill mode in
     * GetOnVactionBill. IsAfterSelectedUser overwrites it with the "id" returned by a submit,
     * before dealSelectedUser sends it.
     */
    private int mBillID;
    /**
     * Set only by save(). Handler case 9 and the SELECTEMPLOYEE result use it to choose between
     * creating the bill (saveToServer) and approving it (Approval), and the final toast uses it to
     * pick its wording.
     */
    private boolean mIsAddNew;
    /**
     * User ids picked in WorkerSelectActivity, stored with each ';' turned into ','. An "a;b"
     * result becomes "a,b". The AFTERSELECTEMPLOYEE result clears it first, so an empty pick
     * leaves it empty.
     */
    private String mUserList = "";
    private String mSourceID;
    private TextView title;
    /**
     * Employee id of the logged-in user from config. SyncOkListener copies it into emloyeeid for
     * new bills (type 0), and bt_additem overwrites it from the typed applicant.
     */
    private int EmpID;
    /**
     * Application date sent as "SqDate" to GetFurloughDays. It starts as today in onCreate and is
     * re-read from et_applytime when the date button is tapped.
     */
    private String SQDate;
    /**
     * ReqYear is the current calendar year sent as "ReqYear". itemid is the leave item id sent as
     * "FurloughID", taken from the bill or from the first parsed detail row.
     */
    private int ReqYear, itemid;
    private final static int SELECTED_COMMUNICATE = 8;
    private ListView lv_additem;

    /**
     * Applicant id that goes into the outgoing bill and the balance query. It starts from config
     * in initview and is replaced by a picker result, an auto-complete pick, the bill's employee
     * id or a template value in SetControl.
     */
    private int emloyeeid;
    private int FurloughSQDetailID;
    private String itemname;
    private int AccessoryID;
    private int ID;
    private ApplyItemAdapter ApplyAdapter;
    private CollapsingListView clv_Items;
    private boolean isRelevance = true;
    private LinearLayout layout_vacation;
    private TextView tv_cehui;
    private OpinionsView ov;
    /**
     * Camera output path delivered through handler case THE_LARGE. It is passed to
     * ImageTuyaActivity when a camera capture returns RESULT_OK.
     */
    private String theLarge = "";
    private boolean isfirst = false;
    /**
     * "Return" value from a submit response. getSelectedUserList and dealSelectedUser need it, so
     * IsAfterSelectedUser must store it before either runs.
     */
    private String htReturn = "";
    private LinearLayout ly_addview;
    private CustomFields CustomFields = new CustomFields();
    // 配置列表
    private List<FlowInfoContentValue> ContentValueList = new ArrayList<>();
    /**
     * Attachment list shared with av_checkwork, which initview binds to this same instance.
     * GetNowDealer empties and refills it in place, and getvalues attaches it to the outgoing
     * bill.
     */
    private List<Accessory> accessories = new ArrayList<>();
    /**
     * Rows from Parsexmltolist and from the request codes 1 and 2 results. This is separate from
     * VacationItem, which holds the rows that get totalled and submitted.
     */
    private List<VacationItem> list = new ArrayList<>();
    private final static int SELECTEMPLOYEE = 5;
    private final static int AFTERSELECTEMPLOYEE = 6;
    public final static int REQUEST_CODE_ITEM = 1030;
    /**
     * Working hours in one day: CommonUtils.HoursDay, or 8.0 when that is zero. Handler case 4097
     * uses it to turn a time span into hours, and to decide when a part-day counts as a full day.
     */
    private double HoursDay = 0.0;

    private final static int Select_PHOTO = 10;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Recomputes the leave hours from the start and end fields. When either field is
                // empty, time stays 0 and the field is left alone.
                case 4097:
                    long time = 0;
                    if (!TextUtils.isEmpty(et_endtime.getText()) && !TextUtils.isEmpty(et_starttime.getText())) {
                        //时间差（秒）
                        time = CommonHelper.getTimeDetalSecond(et_starttime.getText().toString(), et_endtime.getText().toString());
                    }
                    if (time > 0) {
                        // The span in seconds is divided by 60 into float minutes, so partial
                        // minutes are kept.
                        float minute = time / (float) 60;//分钟数
                        //公式：天数=整数天+多余小时天数
                        //整数天
                        double totalday = (float) Math.floor(minute / (float) (24 * 60));
                        //多余小时天数
                        double overTime = minute % (float) (24 * 60);

                        // A leftover of at least one working day counts as a whole day. With
                        // HoursDay 8, a 10-hour remainder is 600 ≥ 480 minutes, so it becomes 1.
                        if (overTime >= (HoursDay * 60)) {
                            overTime = 1;
                        } else {
                            //不足一天按照设置工时计算
                            overTime = overTime / (HoursDay * 60);
                        }

                        totalday = totalday + overTime;

                        if (totalday >= 0) {
                            // Hours are days × HoursDay, to two decimals: 1.375 × 8 shows "11.00".
                            // The days field is not updated here.
                            et_leavehours.setText(String.format("%.2f", totalday * HoursDay));
                        }
                    }
                    break;
                // Detail-row XML from a successful callbacklistener result; Parsexmltolist turns
                // it into rows.
                case 5:
                    Parsexmltolist(msg.obj);
                    break;
                case 3:
                    hideLoadingBar();
                    alert("提交成功");
                    finish();
                    break;
                // Shows a server message and hides the loading bar, but only when a message object
                // came with it.
                case 4:
                    if (msg.obj != null) {
                        alert(msg.obj.toString());
                        hideLoadingBar();
                    }
                    break;
                case 6:
                    alert((String) msg.obj);
                    break;
                // Reached from selectedUserAsync when the server asks for handlers to be chosen.
                // UserList is passed as the picker's candidate "key" in multi-select mode, and the
                // choice returns in onActivityResult under SELECTEMPLOYEE.
                case 8:
                    hideLoadingBar();
                    String userlist = "";
                    if (msg.obj != null) {
                        userlist = msg.obj.toString();
                    }
                    Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                    intent.putExtra("param", "more");
                    if (!TextUtils.isEmpty(userlist)) {
                        intent.putExtra("key", userlist);
                    }
                    intent.putExtra("title", "选择职员");
                    startActivityForResult(intent, SELECTEMPLOYEE);
                    break;
                // The workflow needs no chosen users, so the flow goes straight on: a new bill is
                // created, and an existing one is approved as agreed (state 1, operation 0).
                case 9:
                    if (mIsAddNew) {
                        saveToServer();
                    } else {
                        Approval(1, 0);
                    }
                    break;
                // Common failure path posted by the failure listeners of the approve, reply,
                // user-selection, submit and dealer tasks. The loading bar is hidden even when no
                // message came.
                case 10:
                    if (msg.obj != null) {
                        alert((String) msg.obj);
                    }
                    hideLoadingBar();
                    break;
                case THE_LARGE:
                    theLarge = (String) msg.obj;
                    break;
                // Turns each template custom field into an editable, empty entry with id value
                // "0". If the parsed list is null or empty it returns early, and ly_addview stays
                // hidden.
                case Config.CustomFields:
                    hideLoadingBar();
                    try {
                        CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
                        if (CustomFields == null || CustomFields.getList() == null || CustomFields.getList().size() == 0)
                            return;

                        for (CustomField ss : CustomFields.getList()) {
                            FlowInfoContentValue ll = new FlowInfoContentValue();
                            ll.setTital(ss.getName());
                            ll.setInfoText("");
                            ll.setCanEdit("1");
                            ll.setColID("" + ss.getColID());
                            ll.setDataType(ss.geDataType());
                            ll.setIscanEdit(true);
                            ll.setIdValue("0");

                            ContentValueList.add(ll);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(cxt, ly_addview, ContentValueList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Continues the submit that save() starts through GetWfWorkflow: it shows the
                // loading bar again and asks whether users must be chosen.
                case Config.HandleWfWorkf:
                    loading(cxt, "正在提交...");
                    selectedUserAsync();
                    break;
                case 7:
                    alert((String) msg.obj);
                    break;
                // Recomputes the header totals from the detail rows. A ParseException from a bad
                // row date is only printed.
                case 11:
                    try {
                        bindlistview();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                // Save-only approval: operation type 1 skips validation unless
                // CommonUtils.IsPreservationCheck is set, and its result is read as a Boolean
                // success flag.
                case HANDLER_CODE_ONLY_SAVE:
                    Approval(1, 1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * For a new bill (type 0) the applicant becomes the logged-in user. It then refreshes the
     * leave balances and shows the bill's employee as "number(name)" and the deputy by id.
     */
    private MyEventListener SyncOkListener = new MyEventListener() {
        @Override
        public void doEvent(Object obj1, Object obj2) {
            if (type == 0) {
                emloyeeid = EmpID;
            }
            GetFurloughDaysAsync g = new GetFurloughDaysAsync();
            g.execute();
            if (mVacationApply != null) {
                String emloyeename = mVacationApply.getEmloyeename();
                int postagentid = mVacationApply.getPostagentId();
                EmployeeDb edb = new EmployeeDb();
                String number = edb.getnumberByname(emloyeename);
                String ps = edb.getNameById(postagentid);
                number = number == null ? "" : number;
                String name = emloyeename == null ? "" : emloyeename;
                // The "number(name)" form is required: getvalues and the pickers read the name
                // back as the text after the last '(' without the final character.
                auto_employee.setText(number + "(" + name + ")");
                if (ps != null) {
                    auto_postagent.setText(ps);
                }
                // Each EmployeeDb lookup here is followed by closing the shared database through
                // DatabaseManager, and the same pairing is kept throughout the class.
                DatabaseManager.getInstance().closeDatabase();
            }
        }
    };
    /**
     * 0:普通，1:沟通
     */
    private int IsCommunicate = 0;
    /**
     * 0:普通，1:只读
     */
    private int ReadOnly = 0;
    /**
     * Turns a ResponseResult into message 5 (the payload tag) on success or message 6 (the error
     * text) on failure. A null result posts nothing.
     */
    private MyEventListener callbacklistener = new MyEventListener() {
        @Override
        public void doEvent(Object obj1, Object obj2) {

            if (obj2 != null) {
                ResponseResult result = (ResponseResult) obj2;

                Message message = handler.obtainMessage();
                if (result.isSuccess()) {
                    message.what = 5;

                    message.obj = result.getTag();
                    handler.sendMessage(message);
                } else {
                    message.what = 6;
                    message.obj = result.getErrorMessage();
                    handler.sendMessage(message);
                }
            }
        }
    };

    /**
     * Forwards a failure text as message 7. A null payload posts nothing.
     */
    private MyEventListener failedlisener = new MyEventListener() {
        @Override
        public void doEvent(Object obj1, Object obj2) {
            if (obj2 != null) {
                Message message = handler.obtainMessage();
                message.what = 7;
                message.obj = obj2.toString();
                handler.sendMessage(message);

            }
        }
    };
    /**
     * Set by the dialog's save button before Approval(2, 0). When true, Approval reads the task
     * result as a Boolean instead of workflow JSON.
     */
    private boolean mIsSave = false;
    /**
     * Template control rules parsed from the server's InterfaceControl text. SetControl applies
     * them to the header fields, GetControlMust enforces their required flags, and they are passed
     * on to the detail editor.
     */
    List<TextBill> TextList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initview has to run before filldata and GetOnVactionBill, because both write into the
        // views it looks up. The ApiVersion checks at the end have to follow GetOnVactionBill,
        // because they read type.
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vacationapply);
        // A zero CommonUtils.HoursDay would make the hour maths divide by zero, so 8.0 is used
        // instead.
        if (CommonUtils.HoursDay != 0) {
            HoursDay = CommonUtils.HoursDay;
        } else {
            HoursDay = 8.0;
        }
        CommonHelper.initSystemBar(this);
        cxt = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);
        SQDate = BaseActivity.getNowDate();
        Calendar c = Calendar.getInstance();
        ReqYear = c.get(Calendar.YEAR);// 获取当前年份
        EmpID = CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID);
        initview();
        Sync(cxt, this, 2);
        // Registers SyncOkListener, which refreshes the leave balances and the employee text
        // through this activity's OkListenerSource.
        OkListenerSource.addListener(SyncOkListener);
        filldata();
        GetOnVactionBill();
        setlisteners();
        //自定义模板列表
        if (Config.ApiVersion >= 40900 && type == 0) {
            getCustomFieldsByEntityID(cxt, 2270774, handler);
        }
        // New bills on newer servers also fetch initial values and control rules. The loading bar
        // shown here is hidden by both listeners in getBillInitialize.
        if (Config.ApiVersion >= 41300 && type == 0) {
            loading(cxt, "请稍后...");
            getBillInitialize(cxt, 2270774, 2271545);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取开单跳转的参数
     */
    private void GetOnVactionBill() {
        // Reads the launch extras and sets the screen mode. It expects initview to have run,
        // because it changes the visibility of views.
        Intent intent = getIntent();
        mBillID = intent.getIntExtra("KID", 0);
        mMsgID = intent.getIntExtra("MsgID", 0);
        mSourceID = intent.getStringExtra("SourceID");
        type = intent.getIntExtra("Type", 0);
        Log.i("mBillID", String.valueOf(mBillID));
        IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
        ReadOnly = intent.getIntExtra("ReadOnly", 0);

        // Communicate mode hides agree and disagree and turns the communicate button into a reply
        // button; its click then calls reply() instead of showdialog().
        if (IsCommunicate == 1) {
            bt_agree.setVisibility(View.GONE);
            bt_noAgree.setVisibility(View.GONE);
            $(EditText.class, R.id.et_sug).setHint("请输入回复内容");
            btnCommunicate.setText("回复");
            btnCommunicate.setVisibility(View.VISIBLE);
        }
        // An existing bill hides the creation buttons, fetches its server state through
        // GetNowDealer and disables the views with enableAllView. Type 2 or 3 hides layoutll and
        // shows tv_cehui only when there is a message id, while type 1 shows the approval area.
        if (mBillID > 0) {

            if (type == 2 || type == 3) {

                $(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);

                if (mMsgID > 0) {

                    tv_cehui.setVisibility(View.VISIBLE);
                }
            } else if (type == 1) {
                $(LinearLayout.class, R.id.layoutll).setVisibility(View.VISIBLE);
                layout_vacation.setVisibility(View.VISIBLE);
                mPhoto.setVisibility(View.VISIBLE);
            }
            bt_save.setVisibility(View.GONE);
            bt_list.setVisibility(View.GONE);
            bt_photo.setVisibility(View.GONE);
            av_checkwork.setAddBtnVisible(false);
            clv_Items.isShowAdd(false);
            clv_Items.isReadOnly(true);
            $(LinearLayout.class, R.id.ll_bt).setVisibility(View.GONE);
            GetNowDealer();

            enableAllView(this, type);
            // enableAllView has just disabled everything, so an editable approval (type 1, not
            // read-only) turns attachment adding and detail-row editing back on.
            if (type == 1 && ReadOnly == 0) {
                av_checkwork.setAddBtnVisible(true);
                clv_Items.isShowAdd(true);
                clv_Items.isReadOnly(false);
            }
            auto_employee.setEnabled(false);

            imgbt_applytime.setVisibility(View.GONE);
            imgbt_employee.setVisibility(View.GONE);

            // Applies the read-only flag from the Intent now. GetNowDealer may set ReadOnly later
            // from the server and call this again.
            setTypeByReadOnly();
        }
    }

    /**
     * 只读时禁用可编辑控件
     */
    private void setTypeByReadOnly() {
        // Only locks controls when ReadOnly is 1; with 0 it changes nothing.
        if (ReadOnly == 1) {
            mPhoto.setVisibility(View.GONE);
            mPhoto.setEnabled(false);
            imgbt_applytime.setVisibility(View.GONE);
            auto_postagent.setEnabled(false);
            imgbt_postagent.setVisibility(View.GONE);
        }
    }

    //假类型
    protected void Parsexmltolist(Object obj) {
        // Adds the parsed rows to list, then copies the first row's leave item id and its three
        // balance values into the header fields. A null or empty XML string is ignored.
        String xml = obj.toString();
        if (!TextUtils.isEmpty(xml)) {
            try {
                VacationItems vi = XmlHelper.deVacationDetailsSerialize(xml);
                if (vi != null) {
                    List<VacationItem> items = vi.getVacationItems();
                    if (items != null & items.size() > 0) {
                        for (VacationItem vc : items) {
                            list.add(vc);
                        }
                        bindlistview();

                        isfirst = true;

                        itemid = list.get(0).getLeaveitemid();
                        et_leavelastyear.setText(list.get(0).getLeavelastyear());
                        et_canleavedays.setText(list.get(0).getCanleavedays());
                        et_haveleavedays.setText(list.get(0).getHaveleavedays());
                    }
                } else {
                    hideLoadingBar();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Linear search that selects the first adapter item whose toString equals value. With no
     * match, the current selection stays.
     */
    private void setSpinnerItemSelectedByValue(Spinner spinner,
                                               String value) {
        SpinnerAdapter apsAdapter = spinner.getAdapter(); // 得到SpinnerAdapter对象
        int k = apsAdapter.getCount();

        for (int i = 0; i < k; i++) {
            if (value.equals(apsAdapter.getItem(i).toString())) {
                spinner.setSelection(i, true);// 默认选中项
                break;
            }
        }
    }

    /**
     * 将单据数据显示在界面上
     */
    private void filldata() {
        // Copies mVacationApply into the views. It runs in onCreate and again after each server
        // load, which is why the Intent extra is only used while no bill is set.
        Intent iNotify = getIntent();
        if (mVacationApply == null) {
            mVacationApply = (VacationApply) iNotify
                    .getSerializableExtra("vacationapply");
        }
        if (mVacationApply != null) {
            FurloughSQDetailID = mVacationApply.getFurloughSQDetailID();
            ID = mVacationApply.getID();
            AccessoryID = mVacationApply.getAccessoriesID();
            emloyeeid = mVacationApply.getEmployeeid();
            String emloyeename = mVacationApply.getEmloyeename();
            EmployeeDb edb = new EmployeeDb();
            String number = edb.getnumberByname(emloyeename);
            DatabaseManager.getInstance().closeDatabase();
            number = number == null ? "" : number;
            String name = emloyeename == null ? "" : emloyeename;
            auto_employee.setText(number + "(" + name + ")");
            TextUtils.isEmpty(mVacationApply.getOrg());
            TextUtils.isEmpty(mVacationApply.getDept());
            TextUtils.isEmpty(mVacationApply.getEntrydate());
            TextUtils.isEmpty(mVacationApply.getPost());
            TextUtils.isEmpty(mVacationApply.getAnnualtime());
            //假期小时数
            et_leavehours.setText(String.valueOf(Float.parseFloat(mVacationApply.getLeavehours())));
            //假期天数
            et_leavedays.setText(String.valueOf(Float.parseFloat(mVacationApply.getLeavedays())));
            // CommonHelper.getFormatDate is tried first; when it gives nothing, the raw start or
            // end text is shown.
            if (!TextUtils.isEmpty(CommonHelper.getFormatDate(mVacationApply.getStarttime()))) {
                et_starttime.setText(CommonHelper.getFormatDate(mVacationApply
                        .getStarttime()));
            } else {
                et_starttime.setText(mVacationApply.getStarttime());
            }
            if (!TextUtils.isEmpty(CommonHelper.getFormatDate(mVacationApply.getEndtime()))) {
                et_endtime.setText(CommonHelper.getFormatDate(mVacationApply
                        .getEndtime()));
            } else {
                et_endtime.setText(mVacationApply.getEndtime());
            }
            et_applytime.setText(mVacationApply.getApplytime());
            et_reason.setText(mVacationApply.getDescription());
            // Shows the deputy name stored in the bill, or else looks the name up from the stored
            // deputy id.
            if (!TextUtils.isEmpty(mVacationApply.getPostagent())) {
                auto_postagent.setText(mVacationApply.getPostagent());
            } else {
                int postagentid = mVacationApply.getPostagentId();
                String ps = new EmployeeDb().getNameById(postagentid);
                DatabaseManager.getInstance().closeDatabase();
                if (ps != null) {
                    auto_postagent.setText(ps);
                }
            }
            itemid = mVacationApply.getFurlounghItemID();
            et_leavelastyear.setText(mVacationApply.getLeavedays());
            et_canleavedays.setText(mVacationApply.getCanDays());
            et_haveleavedays.setText(mVacationApply.getAlreadyDay());
            if (mVacationApply != null) {
                // The bill's own detail rows replace VacationItem. The adapter is created once,
                // with the handler and TextList, and after that it only gets the new data.
                List<VacationItem> list = mVacationApply.getVacaItems()
                        .getList();
                VacationItem = list;
                if (ApplyAdapter == null) {
                    ApplyAdapter = new ApplyItemAdapter(cxt, VacationItem, handler);
                    ApplyAdapter.setTextBill(TextList);
                    clv_Items.setAdapter(ApplyAdapter);
                } else {
                    ApplyAdapter.setData(list);
                }
            }
            try {
                // Totals are recomputed from the detail rows, so the header days, hours, start and
                // end set above are replaced whenever rows exist.
                bindlistview();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Intent i = getIntent();
        // The "FromMyApprove" extra hides the creation buttons and layoutll whether or not a bill
        // was loaded.
        boolean isReadOnly = i.getBooleanExtra("FromMyApprove", false);
        if (isReadOnly) {
            bt_save.setVisibility(View.GONE);
            bt_list.setVisibility(View.GONE);
            bt_photo.setVisibility(View.GONE);
            $(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
        }
    }

    /**
     * Loads the initial state of a new bill. The control rules are parsed first, then the bill
     * values are shown through filldata, then SetControl runs last so the template's locks and
     * default values win over the bill values.
     */
    private void getBillInitialize(Context context, int entityId, int initializeId) {
        GetBillInitializeAsync geAsync = new GetBillInitializeAsync(context, entityId, initializeId);
        geAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object obj1, Object obj2) {
                hideLoadingBar();
                try {
                    GetOneNewsAndOpinions newsAndOpinions = XmlHelper.deGetOneNewsAndOpinionssSerialize(obj2.toString());
                    //控件权限
                    if (!TextUtils.isEmpty(newsAndOpinions.getInterfaceControl())) {
                        // Rules are '|'-separated entries of "name,enabled,must,gone". "x,1,0,1"
                        // gives a rule for x with enabled "1", must "0" and gone "1". An entry
                        // with fewer than four parts is skipped, and extra parts are ignored.
                        String[] billList = newsAndOpinions.getInterfaceControl().split("\\|");
                        // Clearing first lets a later load replace the rules instead of adding to
                        // them.
                        TextList.clear();
                        if (billList != null && billList.length > 0) {
                            for (int i = 0; i < billList.length; i++) {
                                String[] billitem = billList[i].split(",");
                                if (billitem != null && billitem.length >= 4) {
                                    try {
                                        TextBill tx = new TextBill();
                                        tx.setBillNme(billitem[0]);
                                        tx.setIsEnabled(billitem[1]);
                                        tx.setIsMust(billitem[2]);
                                        tx.setIsGONE(billitem[3]);
                                        TextList.add(tx);
                                    } catch (Exception ex) {
                                        Log.e("wj", ex.toString());
                                    }
                                }
                            }
                        }
                    }
                    //单据赋值
                    String valueXml = newsAndOpinions.ConvertDealData();
                    if (!TextUtils.isEmpty(valueXml)) {
                        try {
                            VacationApply list = XmlHelper.deVacationApplyItemSerialize(valueXml);
                            if (list != null) {
                                mVacationApply = list;
                                mVacationApply.setMsgID(mMsgID);
                                //获取申请人名称
                                if (TextUtils.isEmpty(mVacationApply.getEmloyeename()) && mVacationApply.getEmployeeid() != 0) {
                                    EmployeeDb edb = new EmployeeDb();
                                    mVacationApply.setEmloyeename(edb.getNameById1(mVacationApply.getEmployeeid()));
                                    DatabaseManager.getInstance().closeDatabase();
                                }
                                //将数据显示在界面上
                                filldata();
                            }
                        } catch (Exception ex) {
                            Log.e("wj", ex.toString());
                        }
                    }
                    if (TextList.size() > 0) {
                        SetControl();
                    }
                } catch (Exception ex) {
                }

            }
        });
        geAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object obj1, Object obj2) {
                hideLoadingBar();
            }
        });
        geAsync.execute();
    }

    /**
     * Sends an approval. state is the workflow state and position is the operation type, where 1
     * means save only. The bill XML is built from the screen through getvalues.
     */
    private void Approval(int state, int position) {
        //获取审批意见
        EditText et_sug = $(EditText.class, R.id.et_sug);
        String sug = et_sug.getText().toString();
        // Save-only calls skip validation unless CommonUtils.IsPreservationCheck asks for it, and
        // every other operation is always validated.
        if (position != 1 || CommonUtils.IsPreservationCheck) {
            if (!validate()) {
                return;
            }
        }
        VacationApply vacationApply = getvalues();
        String vacationItemXMl = CommonHelper.createVacationApplyXml(
                vacationApply, null, false);
        Log.i("VacationApplyXml", vacationItemXMl);
        loading(cxt, "正在处理...");
        //配置多图
        Config.ScanCodeFieldValue = "";
        // The custom-field XML travels in the static Config.ScanCodeFieldValue, not as an
        // argument, so it has to be filled in before the task is built.
        Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);
        // 审批传递是否保存字段
        AsyhncApprove approve = new AsyhncApprove(cxt, mMsgID, sug, vacationItemXMl, mUserList, 3, state);
        approve.setOperationType(position);
        approve.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object obj, Object obj2) {
                if (obj2 != null) {
                    // A normal approval result is workflow JSON, handled by IsAfterSelectedUser. A
                    // save, whether through mIsSave or operation 1, yields a Boolean that decides
                    // between finishing with result 2 and showing a failure message.
                    if (!mIsSave && position != 1) {
                        IsAfterSelectedUser(obj2.toString());
                    } else {
                        boolean isUpLoad = (Boolean) obj2;
                        hideLoadingBar();
                        if (isUpLoad) {
                            alert("保存成功");
                            setResult(2);
                            finish();
                        } else {
                            alert("保存失败");
                        }
                    }
                }
            }
        });
        approve.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object obj1, Object obj2) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = obj2;
                handler.sendMessage(message);
            }
        });
        // The agree or disagree choice goes in as the task argument, so mIsAgree must be set
        // before this call.
        approve.execute(mIsAgree);
    }

    /**
     * 检查审批意见后获取待选职员
     */
    private void IsSelectedUser() {
        // An empty opinion is allowed only when agreeing. The agree button sets mIsAgree to true
        // first, so from there this check always passes.
        EditText et_sug = $(EditText.class, R.id.et_sug);
        if (TextUtils.isEmpty(et_sug.getText().toString()) && !mIsAgree) {
            alert("请填写审批意见");
            et_sug.requestFocus();
            return;
        }
        selectedUserAsync();
    }

    /**
     * 回复
     */
    private void reply() {
        // Sends the reply text for mMsgID and refuses empty text. getreply finishes the screen
        // with result 2 on success.
        EditText et_sug = $(EditText.class, R.id.et_sug);
        String sug = et_sug.getText().toString();
        if (TextUtils.isEmpty(sug)) {
            alert("请输入回复内容！");
            return;
        }
        loading(cxt, "正在发送...");
        ReplyAsyhnc at = new ReplyAsyhnc(cxt, mMsgID, sug);
        at.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object obj, Object obj2) {
                if (obj2 != null) {
                    getreply(obj2);
                }
            }
        });
        at.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object obj1, Object obj2) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = obj2;
                handler.sendMessage(message);
            }
        });
        at.execute(mIsAgree);
    }

    private void getreply(Object obj2) {
        hideLoadingBar();
        alert("回复成功");
        setResult(2);
        finish();
    }

    /**
     * Bottom dialog built from photo_choose_dialog. Only the communicate and cancel buttons are
     * visible, because the save button is set to GONE.
     */
    protected void showdialog() {
        final View view = LayoutInflater.from(cxt).inflate(
                R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(cxt, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button btn_phone = (Button) view.findViewById(R.id.btn_phone);
        btn_phone.setVisibility(View.GONE);
        TextView text1 = (TextView) view.findViewById(R.id.text1);

        Button btn_mobilephone = (Button) view.findViewById(R.id.btn_mobilephone);
        btn_mobilephone.setText("沟通");
        btn_mobilephone.setVisibility(View.VISIBLE);
        TextView text2 = (TextView) view.findViewById(R.id.text2);

        Button btn_message = (Button) view.findViewById(R.id.btn_message);
        btn_message.setText("保存");
        btn_message.setVisibility(View.GONE);

        text2.setVisibility(View.GONE);
        btn_mobilephone.setVisibility(View.VISIBLE);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        btn_cancel.setOnClickListener(listener);
        btn_mobilephone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // ov is assigned only when GetNowDealer receives opinions, so without opinions
                // communication is refused.
                if (ov == null) {
                    alert("无处理对象");
                    return;
                }
                Intent toCommunicate = new Intent(cxt, CommunicateByEmailActivity.class);
                toCommunicate.putExtra("opinionList",
                        (Serializable) ov.mDataSouce);
                // The opinion list and message id come from the OpinionsView. The result returns
                // under SELECTED_COMMUNICATE, where "finish" closes this screen.
                toCommunicate.putExtra("MsgID", ov.MsgID);
                startActivityForResult(toCommunicate, SELECTED_COMMUNICATE);
            }
        });
        btn_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!validate()) {
                    return;
                }

                // Marks the approval as a plain save, so Approval reads a Boolean result instead
                // of running the user-selection flow.
                mIsSave = true;
                Approval(2, 0);
            }
        });
    }

    private void setlisteners() {
        mPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                av_checkwork.showTabMoreDialog(handler);
            }
        });
        btnCommunicate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (IsCommunicate == 1) {
                    reply();
                } else {
                    showdialog();
                }
            }
        });
        bt_agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // When CommonHelper.isFastClick returns false the tap is dropped, which keeps
                // repeated taps from starting a second submit.
                if (!CommonHelper.isFastClick()) {
                    return;
                }

                if (!validate()) {
                    return;
                }

                if (getvalues() == null) {
                    return;
                }

                // The agree path asks the server whether handlers must be chosen. The disagree
                // path below goes straight to Approval without choosing users.
                mIsAgree = true;
                loading(cxt, "正在处理...");
                IsSelectedUser();
            }
        });
        bt_noAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonHelper.isFastClick()) {
                    return;
                }

                if (!validate()) {
                    return;
                }

                if (getvalues() == null) {
                    return;
                }

                // Disagreeing needs an opinion text, checked here before the loading bar appears.
                mIsAgree = false;
                EditText et_sug = $(EditText.class, R.id.et_sug);
                if (TextUtils.isEmpty(et_sug.getText().toString()) && !mIsAgree) {
                    alert("请填写审批意见");
                    et_sug.requestFocus();
                    return;
                }
                loading(cxt, "正在处理...");
                Approval(1, 0);
            }
        });

        imgbt_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//开始时间
                showdatedialog(et_starttime, cxt, handler);
            }
        });
        imgbt_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//结束时间
                showdatedialog1(et_endtime, cxt, handler);
            }
        });

        // SQDate is re-read from the field right after the date dialog is opened.
        imgbt_applytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDateDialog(et_applytime, cxt);
                SQDate = et_applytime.getText().toString();
            }
        });
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the user's own application list for this bill entity.
                Intent i = new Intent(cxt, MyApplicationActivity.class);
                i.putExtra("EntityID", 2270774);
                i.putExtra("Title", "申请列表");
                startActivity(i);
            }
        });
        bt_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                av_checkwork.showdialogAddAcc(handler);
            }
        });
        bt_save.setOnClickListener(new View.OnClickListener() { // 保存

            @Override
            public void onClick(View v) {
                if (!CommonHelper.isFastClick()) {
                    return;
                }
                save();
            }

        });
        // Reads the applicant name between the first '(' and the final character and resolves it
        // to EmpID through the local employee table. "0012(Name)" gives "Name".
        bt_additem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emloyeename;
                String emloyeeid = auto_employee.getText().toString();
                if (!TextUtils.isEmpty(emloyeeid)) {
                    emloyeename = emloyeeid.substring(emloyeeid.indexOf("(") + 1, emloyeeid.length() - 1);
                    EmployeeDb edb = new EmployeeDb();
                    EmpID = edb.getIdByname(emloyeename);
                    DatabaseManager.getInstance().closeDatabase();
                } else {
                    alert("请选择职员");
                }
            }
        });
        imgbt_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                startActivityForResult(intent, 3);
            }
        });
        auto_employee.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The tapped suggestion replaces the text. A suggestion without '(' is kept as
                // text but leaves emloyeeid unchanged.
                String names = ((TextView) arg1).getText().toString();
                auto_employee.setText(names);
                int index = names.lastIndexOf("(");
                if (index <= -1) {
                    return;
                }
                String emloyeename = names.substring(index + 1, names.length() - 1);
                EmployeeDb edb = new EmployeeDb();
                emloyeeid = edb.getIdByname(emloyeename);
                DatabaseManager.getInstance().closeDatabase();
            }
        });
        auto_employee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Suggestions are attached only for new bills, and from the first typed
                    // character; existing bills keep a fixed applicant.
                    if (mBillID <= 0) {
                        AutoCompleteEmployeeAdapter itemsAdapter = new AutoCompleteEmployeeAdapter(
                                cxt, 0, null, "Number",0);

                        auto_employee.setAdapter(itemsAdapter);

                        auto_employee.setThreshold(1);
                        auto_employee.setTextColor(Color.BLACK);
                    }

                }
            }
        });
        auto_employee.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                auto_employee.setFocusable(true);
                auto_employee.setFocusableInTouchMode(true);
                auto_employee.requestFocus();
            }
        });

        imgbt_postagent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                startActivityForResult(intent, 4);

            }
        });
        // Only the text is set here. getvalues later resolves the deputy id from that text.
        auto_postagent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = ((TextView) view).getText().toString();
                auto_postagent.setText(name);
            }
        });
        auto_postagent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AutoCompleteEmployeeAdapter itemsAdapter = new AutoCompleteEmployeeAdapter(
                            cxt, 0, null, "Number",0);

                    auto_postagent.setAdapter(itemsAdapter);

                    auto_postagent.setThreshold(1);
                    auto_postagent.setTextColor(Color.BLACK);
                }
            }
        });
        auto_postagent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_postagent.setFocusable(true);
                auto_postagent.setFocusableInTouchMode(true);
                auto_postagent.requestFocus();
            }
        });
        // Menu ids 1 (delete) and 2 (modify) are handled in onContextItemSelected.
        lv_additem.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle("操作");
                menu.add(0, 1, 0, "删除");
                menu.add(0, 2, 0, "修改");
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo itemInfo = null;
        itemInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The position and row are stored in fields because the modify result comes back later, in
        // onActivityResult under request code 2.
        int index = itemInfo.position;
        position = index;
        selectedItem = (VacationItem) lv_additem.getItemAtPosition(index);
        switch (item.getItemId()) {
            case 1:
                deletedialog(selectedItem);
                break;
            case 2:
                modify(selectedItem);
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * @param vacationItem
     */
    private void modify(VacationItem vacationItem) {
        // Request code 2 makes onActivityResult put the edited row in place of selectedItem.
        Intent intent = new Intent(cxt, AddVacationItemActivity.class);
        intent.putExtra("vacationItem", vacationItem);
        startActivityForResult(intent, 2);
    }

    /**
     * @param vacationItem
     */
    private void deletedialog(final VacationItem vacationItem) {
        CommonDialog comdialog = new CommonDialog(cxt, "您确定要删除吗？", "取消", "确定") {

            @Override
            public void onBtnRightClick() {
                list.remove(vacationItem);
                adapter.notifyDataSetChanged();
                this.dismiss();
            }

            @Override
            public void onBtnLeftClick() {
                this.dismiss();
            }
        };
        comdialog.show();
    }

    /**
     * Writes the picked date plus the current time into the apply-date field. monthOfYear counts
     * from 0, so month index 2 is written as 3.
     */
    protected void showdatedialog() {
        Calendar c = null;
        c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String str = year + "-" + (monthOfYear + 1) + "-"
                                + dayOfMonth + BaseActivity.getNowTime();
                        et_applytime.setText(str);

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                .get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }

    /**
     * Starts submitting a new bill once validate passes. Servers at or above the API level with
     * NotWfWorkFlowDefID set go through GetWfWorkflow first, which continues in handler case
     * HandleWfWorkf; all others ask for user selection directly.
     */
    protected void save() {
        if (!validate()) {
            return;
        }

        mIsAddNew = true;
        loading(cxt, "请稍候...");
        if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
            GetWfWorkflow(cxt, 2270774, handler);
        } else {
            selectedUserAsync();
        }
    }

    /**
     * Expects JSON such as {"IsSelected":true,"UserList":"..."}. True posts message 8 to pick
     * users, and false posts message 9 to continue without them. A null or empty reply posts
     * nothing, and a JSON error is only printed.
     */
    private void selectedUserAsync() {
        WorkFlowSelectedUserAsync asyn = new WorkFlowSelectedUserAsync(cxt,
                mMsgID, 2270774);
        asyn.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object arg0, Object arg1) {

                if (arg1 != null) {
                    String str = arg1.toString();
                    Log.i("wj", str);
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            JSONObject json = new JSONObject(str);

                            boolean chk = json.getBoolean("IsSelected");

                            if (chk) {
                                Message msg = handler.obtainMessage();
                                msg.what = 8;
                                msg.obj = json.getString("UserList");
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(9);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        asyn.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object obj1, Object obj2) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = obj2;
                handler.sendMessage(message);
            }
        });

        asyn.execute();
    }

    private void saveToServer() {
        // Validates again because this is also reached through handler case 9 and the
        // SELECTEMPLOYEE result, after the screen could have changed.
        if (!validate()) {
            return;
        }

        VacationApply vacationApply = getvalues();
        // The custom field entries go with the new bill. A success reply goes to
        // IsAfterSelectedUser as workflow JSON.
        AddVacationApplyAsync add = new AddVacationApplyAsync(cxt, ContentValueList);
        add.listnerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {
                if (arg1 != null) {
                    IsAfterSelectedUser(arg1.toString());
                }
            }
        });
        add.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = arg1;
                handler.sendMessage(message);
            }
        });
        add.execute(vacationApply);
    }

    /**
     * Reads the submit reply's "IsSelected", "id" and "Return". A non-numeric "id" leaves mBillID
     * as it was, and a missing key ends in a printed JSONException.
     */
    private void IsAfterSelectedUser(Object arg1) {
        if (arg1 == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(arg1.toString());
            boolean chk = json.getBoolean("IsSelected");
            try {
                mBillID = Integer.parseInt(json.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            htReturn = json.getString("Return");
            // Custom fields are saved against the bill id just returned, so this has to follow the
            // mBillID update and come before either branch.
            if (ContentValueList != null && ContentValueList.size() > 0) {
                SaveAddView(cxt, 2270774, mBillID, CommonHelper.SaveAddViewXml(ContentValueList));
            }
            // True means the next handlers must be chosen, so the screen stays open. Otherwise the
            // H5 page is told to refresh and the screen finishes with result 2.
            if (chk) {
                AfterSelectedUser();
            } else {
                notifyH5Refresh();
                hideLoadingBar();
                if (mIsAddNew) {
                    alert("提交成功");
                } else {
                    alert("处理成功");
                }

                setResult(2);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen next handlers together with htReturn for the given bill. The screen
     * finishes only when mUserList is non-empty, so an empty pick leaves it open.
     */
    private void dealSelectedUser(int id) {
        WorkFlowAfterSelectedUserAsync async = new WorkFlowAfterSelectedUserAsync(
                cxt, mMsgID, 2270774, id, mUserList,
                htReturn);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {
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
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object obj1, Object obj2) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = obj2;
                handler.sendMessage(message);
            }
        });
        async.execute();
    }

    private void AfterSelectedUser() {
        getSelectedUserList();
    }

    /**
     * Fetches the candidate handlers using htReturn, turning ';' into ','. "aftersubmit" is set
     * only when candidates exist, and the choice returns under AFTERSELECTEMPLOYEE.
     */
    private void getSelectedUserList() {
        GetWorkFlowAfterSelectedUserListAsync asyn = new GetWorkFlowAfterSelectedUserListAsync(
                cxt, htReturn);
        asyn.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object obj1, Object obj2) {
                String userlist = "";
                if (obj2 != null) {
                    userlist = obj2.toString().replace(';', ',');
                }

                hideLoadingBar();
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(userlist)) {
                    intent.putExtra("key", userlist);
                    intent.putExtra("aftersubmit", true);
                }
                intent.putExtra("title", "选择职员");
                startActivityForResult(intent, AFTERSELECTEMPLOYEE);
            }
        });
        asyn.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object obj1, Object obj2) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = obj2;
                handler.sendMessage(message);
            }
        });
        asyn.execute();
    }

    /**
     * @return 界面上填写的休假申请
     */
    private VacationApply getvalues() {
        // Builds a new VacationApply from the screen. The applicant id comes from the emloyeeid
        // field, not from the typed name.
        VacationApply vacationApply = new VacationApply();
        String name = auto_employee.getText().toString();
        String emloyeename;
        EmployeeDb edb;
        if (name.lastIndexOf("(") > -1) {
            // The name is the text after the last '(' without the final character: "0012(Name)"
            // gives "Name".
            emloyeename = name.substring(name.lastIndexOf("(") + 1, name.length() - 1);
            edb = new EmployeeDb();
            vacationApply.setEmloyeename(emloyeename);
        }
        vacationApply.setEmployeeid(emloyeeid);
        vacationApply.setID(ID);
        String et_leavedays1, et_leavehours1;
        et_leavedays1 = et_leavedays.getText().toString();
        // Empty day or hour fields are sent as "0", never as an empty string.
        vacationApply.setLeavedays(TextUtils.isEmpty(et_leavedays1) ? "0" : et_leavedays1);
        et_leavehours1 = et_leavehours.getText().toString();
        vacationApply.setLeavehours(TextUtils.isEmpty(et_leavehours1) ? "0" : et_leavehours1);
        // A bill without a number is sent with billno "0".
        if (mVacationApply != null && !TextUtils.isEmpty(mVacationApply.getBillno())) {
            vacationApply.setBillno(mVacationApply.getBillno());
        } else {
            vacationApply.setBillno("0");
        }
        // The deputy id stored in the bill is kept unless the typed deputy resolves to a non-zero
        // id below.
        if (mVacationApply != null) {
            vacationApply.setPostagentId(mVacationApply.getPostagentId());
        }
        vacationApply.setStarttime(et_starttime.getText().toString());
        vacationApply.setEndtime(et_endtime.getText().toString());

        vacationApply.setApplytime(et_applytime.getText().toString());
        String postagent, postagentid;
        postagent = auto_postagent.getText().toString();
        if (!TextUtils.isEmpty(postagent)) {
            if (postagent.lastIndexOf("(") > -1) {
                // "0007(Name)" sends "Name" as the deputy and looks up its id. Text without '(' is
                // used whole as the name.
                postagentid = postagent.substring(postagent.lastIndexOf("(") + 1, postagent.length() - 1);
                vacationApply.setPostagent(postagentid);
                EmployeeDb edbb = new EmployeeDb();
                int postagentid1 = edbb.getIdByname(postagentid);
                DatabaseManager.getInstance().closeDatabase();
                if (postagentid1 != 0) {
                    vacationApply.setPostagentId(postagentid1);
                }
            } else {
                vacationApply.setPostagent(postagent);
                EmployeeDb edbb = new EmployeeDb();
                int postagentid1 = edbb.getIdByname(postagent);
                DatabaseManager.getInstance().closeDatabase();
                if (postagentid1 != 0) {
                    vacationApply.setPostagentId(postagentid1);
                }
            }
        }
        vacationApply.setImages(accessories);
        // The live detail list is attached, so the bill carries the same rows that clv_Items
        // shows.
        vacationApply.setItems(VacationItem);
        vacationApply.setUserList(mUserList);
        vacationApply.setFurloughSQDetailID(FurloughSQDetailID);
        return vacationApply;
    }

    private boolean validate() {
        // Checks run in order: applicant text, at least one detail row, then the template rules.
        // The first failure alerts and returns false.
        String emloyeeid = auto_employee.getText().toString();
        //如果为空
        if (TextUtils.isEmpty(emloyeeid)) {
            alert("请选择职员");
            auto_employee.requestFocus();
            return false;
        }

        if (VacationItem == null || VacationItem.size() == 0) {
            alert("请添加休假申请明细");
            return false;
        }


        // When template permissions are present, a failed GetControlMust returns false here;
        // otherwise the upload-in-progress check below is made.
        if (TextList.size() > 0 && !GetControlMust()) {
            //使用模板控件权限
            return false;
        } else {
            if (checkVideoUploading(av_checkwork)) {
                alert("请等待文件上传完毕，再提交");
                return false;
            }
        }
        return true;
    }

    private void initview() {
        // The attachment view is bound to the shared accessories list, so refilling that list
        // later is what changes the attachments that get sent.
        av_checkwork = (AccessoryView) this.findViewById(R.id.av_vacation);
        av_checkwork.bindActivityAndHandler(this, handler);
        try {
            av_checkwork.bind(accessories);
        } catch (Exception e) {
            e.printStackTrace();
        }

        title = (TextView) this.findViewById(R.id.titlestring);
        title.setText("休假申请");
        lv_additem = (ListView) findViewById(R.id.lv_additem);
        bt_additem = (Button) findViewById(R.id.bt_additem);
        auto_employee = ($(AutoCompleteTextBox.class, R.id.auto_employee)).getAuto();
        auto_postagent = ((AutoCompleteTextBox) findViewById(R.id.auto_postagent))
                .getAuto();
        imgbt_employee = (ImageView) findViewById(R.id.imgbt_employee);
        imgbt_applytime = (ImageView) findViewById(R.id.imgbt_applytime);
        imgbt_postagent = (ImageView) findViewById(R.id.imgbt_postagent);
        imgbt_starttime = (ImageView) findViewById(R.id.imgbt_starttime);
        imgbt_endtime = (ImageView) findViewById(R.id.imgbt_endtime);
        mPhoto = (Button) findViewById(R.id.btnPhoto);

        et_reason = $(TextBox.class, R.id.et_reason).getEditText();
        et_leavedays = ((TextBox) findViewById(R.id.et_leavedays)).getEditText();
        et_leavehours = ((TextBox) findViewById(R.id.et_leavehours)).getEditText();
        et_starttime = ((TextBox) findViewById(R.id.et_vaction_starttime))
                .getEditText();
        et_endtime = ((TextBox) findViewById(R.id.et_vaction_endtime))
                .getEditText();
        et_applytime = ((TextBox) findViewById(R.id.et_applytime))
                .getEditText();
        // The apply date starts as today. SetControl or filldata may overwrite it.
        et_applytime.setText(BaseActivity.getNowDate());
        bt_save = (Button) this.findViewById(R.id.btn_save);
        bt_photo = (Button) this.findViewById(R.id.btn_photo);
        bt_list = (Button) this.findViewById(R.id.bt_tlist);
        bt_back = (Button) findViewById(R.id.btn_back);
        bt_agree = (Button) findViewById(R.id.btn_agree);
        btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
        bt_noAgree = (Button) findViewById(R.id.btn_disagree);
        ly_addview = $(LinearLayout.class, R.id.ly_addview);
        layout_vacation = $(LinearLayout.class, R.id.layout_vacation);
        clv_Items = $(CollapsingListView.class, R.id.clv_Items);
        clv_Items.setOnAddButtonClick(new CollapsingListView.OnAddButtonClick() {

            @Override
            public void onAddClick(View view) {
                // -1 tells the REQUEST_CODE_ITEM result to append the returned row rather than
                // replace one.
                Itemposition = -1;
                VacationItem item = new VacationItem();
                Intent intent = new Intent(cxt, VacationApplyItemActivity.class);
                intent.putExtra("Item", item);
                intent.putExtra("EmloyeeId", emloyeeid);
                intent.putExtra("ApplyTime", et_applytime.getText().toString());
                intent.putExtra("ReadOnly", false);
                intent.putExtra("TextList", (Serializable) TextList);
                startActivityForResult(intent, REQUEST_CODE_ITEM);
            }
        });
        clv_Items.setOnClickItemListener(new CollapsingListView.OnClickItemListener() {
            @Override
            public void onClick(View view, int position) {
                Itemposition = position;
                //查看状态或待阅状态
                boolean chk = (type == 0 || type == 1) && ReadOnly == 0 ? false : true;
                Intent intent = new Intent(cxt, VacationApplyItemActivity.class);
                intent.putExtra("Item", VacationItem.get(position));
                intent.putExtra("EmloyeeId", emloyeeid);
                intent.putExtra("ApplyTime", et_applytime.getText().toString());
                intent.putExtra("ReadOnly", chk);
                intent.putExtra("TextList", (Serializable) TextList);
                startActivityForResult(intent, REQUEST_CODE_ITEM);

            }
        });

        et_leavelastyear = $(TextBox.class, R.id.et_leavelastyear).getEditText();
        et_canleavedays = $(TextBox.class, R.id.et_canleavedays).getEditText();
        et_haveleavedays = $(TextBox.class, R.id.et_haveleavedays).getEditText();
        String contact = CommonHelper.getConfigSingleStringKey(cxt, "Contact");

        // The applicant id is always taken from config, even when no contact name is stored.
        emloyeeid = CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID);
        if (!TextUtils.isEmpty(contact)) {
            EmployeeDb edb = new EmployeeDb();
            String number = edb.getnumberByname(contact);
            DatabaseManager.getInstance().closeDatabase();
            SelfInfoDb db = new SelfInfoDb();
            String bh = db.getEmpNumber();
            DatabaseManager.getInstance().closeDatabase();
            // The number is looked up by contact name and falls back to the user's own number from
            // SelfInfoDb, or to empty. Contact "Name" with own number "07" shows "07(Name)".
            number = number == null ? (TextUtils.isEmpty(bh) ? "" : bh) : number;
            String name = contact == null ? "" : "(" + contact + ")";
            auto_employee.setText(number + name);
        }

        btn_back = (ImageButton) findViewById(R.id.bt_back);
        btn_back.setImageResource(R.drawable.imageback);
        btn_back.setBackgroundResource(R.drawable.btn_back_bg);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VacationApplyActivity.this.finish();
            }
        });

        tv_cehui = (TextView) findViewById(R.id.tv_cehui);
        tv_cehui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "IsFinish" extra and the screen type are handed to Cehui together with the
                // message id.
                Boolean isFinish = getIntent().getBooleanExtra("IsFinish", false);
                Cehui(cxt, mMsgID, type, isFinish);
            }
        });
    }

    /**
     * 汇总明细的天数、小时数和起止时间
     */
    private void bindlistview() throws ParseException {
        // Sums days and hours over every row and takes the earliest start and the latest end. With
        // rows of 1.5 days/12 h and 0.5 days/4 h, hours show "16.00" and days show 2 with
        // CommonUtils.DecimalPlaces decimals.
        if (VacationItem != null && VacationItem.size() > 0) {
            double leavedays = 0;
            double leavehours = 0;

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Servers at or above the API level with LeaveDetailsSpecialization use date-only row
            // times. A row time that does not fit the pattern throws ParseException to the caller.
            if (Config.ApiVersion >= 41112 && CommonUtils.LeaveDetailsSpecialization) {
                formatter = new SimpleDateFormat("yyyy-MM-dd");
            }

            List<Date> listStartTime = new ArrayList<>();
            List<Date> listEndTime = new ArrayList<>();
            for (VacationItem info : VacationItem) {
                leavedays += Double.valueOf(info.getLeavedays());
                leavehours += Double.valueOf(info.getLeavehours());
                listStartTime.add(formatter.parse(info.getStarttime()));
                listEndTime.add(formatter.parse(info.getEndtime()));
            }

            et_leavedays.setText(String.format("%." + CommonUtils.DecimalPlaces + "f", leavedays));
            et_leavehours.setText(String.format("%.2f", leavehours));
            et_starttime.setText(formatter.format(Collections.min(listStartTime)));
            et_endtime.setText(formatter.format(Collections.max(listEndTime)));
        } else {
            // With no rows the totals are reset to "0", while the start and end fields keep their
            // text.
            et_leavedays.setText("0");
            et_leavehours.setText("0");
        }
    }


    /**
     * 计算listview高度，动态调整listview高度，这样解决scrollview下listview只显示一个项的问题
     */
    public void setListViewHeight(ListView listView) {

        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the height is left as it is.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Enforces the template's required flags against the values getvalues builds. Each rule is
     * matched by substring of its name and only the first matching branch runs. A rule only blocks
     * when its must flag is "1" and its field is empty, or its id is 0.
     */
    private Boolean GetControlMust() {
        VacationApply vacationApply = getvalues();

        for (int i = 0; i < TextList.size(); i++) {

            TextBill tx = TextList.get(i);
            if (tx.getBillNme().contains("20738654")) {
                if (tx.getIsMust().equals("1")) {
                    if (vacationApply.getEmployeeid() == 0) {
                        alert("职员不能为空");
                        return false;
                    }
                }

            } else if (tx.getBillNme().contains("20738656")) {
                if (tx.getIsMust().equals("1")) {
                    if (TextUtils.isEmpty(vacationApply.getApplytime())) {
                        alert("申请日期不能为空");
                        return false;
                    }
                }

            } else if (tx.getBillNme().contains("20738664")) {
                if (tx.getIsMust().equals("1")) {
                    if (vacationApply.getPostagentId() == 0) {
                        alert("岗位代理人不能为空");
                        return false;
                    }
                }

            } else if (tx.getBillNme().contains("20738657")) {
                if (tx.getIsMust().equals("1")) {
                    if (TextUtils.isEmpty(vacationApply.getStarttime())) {
                        alert("开始时间不能为空");
                        return false;
                    }
                }

            } else if (tx.getBillNme().contains("20738658")) {
                if (tx.getIsMust().equals("1")) {
                    if (TextUtils.isEmpty(vacationApply.getEndtime())) {
                        alert("结束时间不能为空");
                        return false;
                    }
                }

            } else if (tx.getBillNme().contains("20738659")) {
                if (tx.getIsMust().equals("1")) {
                    if (TextUtils.isEmpty(vacationApply.getLeavedays())) {
                        alert("休假天数不能为空");
                        return false;
                    }
                }

            } else if (tx.getBillNme().contains("20738668")) {
                if (tx.getIsMust().equals("1")) {
                    if (TextUtils.isEmpty(vacationApply.getLeavehours())) {
                        alert("休假小时数不能为空");
                        return false;
                    }
                }

            } else if (tx.getBillNme().contains("20738663_HolidayDays")) {
                // Rules about the detail rows check every row and stop at the first empty value.
                if (tx.getIsMust().equals("1")) {
                    if (vacationApply != null && vacationApply.getItems() != null && vacationApply.getItems().size() > 0) {
                        for (int j = 0; j < vacationApply.getItems().size(); j++) {
                            if (TextUtils.isEmpty(vacationApply.getItems().get(j).getLeavedays())) {
                                alert("请假天数不能为空");
                                return false;
                            }
                        }
                    }
                }

            } else if (tx.getBillNme().contains("20738663_HolidayHours")) {
                if (tx.getIsMust().equals("1")) {
                    if (vacationApply != null && vacationApply.getItems() != null && vacationApply.getItems().size() > 0) {
                        for (int j = 0; j < vacationApply.getItems().size(); j++) {
                            if (TextUtils.isEmpty(vacationApply.getItems().get(j).getLeavehours())) {
                                alert("请假小时不能为空");
                                return false;
                            }
                        }
                    }
                }

            } else if (tx.getBillNme().contains("20738663_Description")) {
                if (tx.getIsMust().equals("1")) {
                    if (vacationApply != null && vacationApply.getItems() != null && vacationApply.getItems().size() > 0) {
                        for (int j = 0; j < vacationApply.getItems().size(); j++) {
                            if (TextUtils.isEmpty(vacationApply.getItems().get(j).getLeavereason())) {
                                alert("休假事由不能为空");
                                return false;
                            }
                        }
                    }

                }
            }

        }
        return true;
    }

    /**
     * Applies each template rule to a header field. Gone "1" hides the field's container, enabled
     * "1" locks the field, and a non-empty value replaces what is shown.
     */
    private void SetControl() {

        for (int i = 0; i < TextList.size(); i++) {

            TextBill tx = TextList.get(i);
            if (tx.getBillNme().contains("20738654")) {
                if (tx.getIsGONE().equals("1"))
                    $(FrameLayout.class, R.id.fl_employee).setVisibility(View.GONE);
                if (tx.getIsEnabled().equals("1")) {
                    auto_employee.setEnabled(false);
                    imgbt_employee.setVisibility(View.GONE);
                }
                // For the applicant the rule value is an employee id. A non-numeric value is
                // logged and leaves emloyeeid unchanged, while the display value, when present,
                // becomes the text.
                if (!TextUtils.isEmpty(tx.getValue())) {

                    try {
                        emloyeeid = Integer.parseInt(tx.getValue());
                    } catch (Exception ex) {
                        Log.e("wj", ex.toString());
                    }
                }
                if (!TextUtils.isEmpty(tx.getDisValue())) {
                    auto_employee.setText(tx.getDisValue());
                }

            } else if (tx.getBillNme().contains("20738656")) {
                if (tx.getIsGONE().equals("1"))
                    $(FrameLayout.class, R.id.fl_applytime).setVisibility(View.GONE);

                if (tx.getIsEnabled().equals("1")) {
                    imgbt_applytime.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(tx.getValue())) {
                    et_applytime.setText(tx.getValue());
                }

            } else if (tx.getBillNme().contains("20738664")) {
                if (tx.getIsGONE().equals("1"))
                    $(FrameLayout.class, R.id.fl_postagent).setVisibility(View.GONE);

                if (tx.getIsEnabled().equals("1")) {
                    auto_postagent.setEnabled(false);
                    imgbt_postagent.setVisibility(View.GONE);
                }

                // For the deputy the rule value is an employee id, shown as the name found for it.
                // A missing name leaves the text as it is.
                if (!TextUtils.isEmpty(tx.getValue())) {
                    try {
                        int postagentId = Integer.parseInt(tx.getValue());
                        EmployeeDb edb = new EmployeeDb();
                        String ps = edb.getNameById(postagentId);
                        DatabaseManager.getInstance().closeDatabase();
                        if (ps != null) {
                            auto_postagent.setText(ps);
                        }
                    } catch (Exception ex) {
                        Log.e("wj", ex.toString());
                    }
                }

            } else if (tx.getBillNme().contains("20738657")) {
                if (tx.getIsGONE().equals("1"))
                    $(TextBox.class, R.id.et_vaction_starttime).setVisibility(View.GONE);

                if (tx.getIsEnabled().equals("1")) {
                    et_starttime.setEnabled(false);
                }

                if (!TextUtils.isEmpty(tx.getValue())) {
                    et_starttime.setText(tx.getValue());
                }

            } else if (tx.getBillNme().contains("20738658")) {
                if (tx.getIsGONE().equals("1"))
                    $(TextBox.class, R.id.et_vaction_endtime).setVisibility(View.GONE);

                if (tx.getIsEnabled().equals("1")) {
                    et_endtime.setEnabled(false);
                }

                if (!TextUtils.isEmpty(tx.getValue())) {
                    et_endtime.setText(tx.getValue());
                }

            } else if (tx.getBillNme().contains("20738659")) {
                if (tx.getIsGONE().equals("1"))
                    $(TextBox.class, R.id.et_leavedays).setVisibility(View.GONE);

                if (tx.getIsEnabled().equals("1")) {
                    et_leavedays.setEnabled(false);
                }

                if (!TextUtils.isEmpty(tx.getValue())) {
                    et_leavedays.setText(tx.getValue());
                }

            } else if (tx.getBillNme().contains("20738668")) {
                if (tx.getIsGONE().equals("1"))
                    $(TextBox.class, R.id.et_leavehours).setVisibility(View.GONE);

                if (tx.getIsEnabled().equals("1")) {
                    et_leavehours.setEnabled(false);
                }

                if (!TextUtils.isEmpty(tx.getValue())) {
                    et_leavehours.setText(tx.getValue());
                }

            }
        }
    }

    /**
     * Loads an existing bill's server state. It applies, in order, the read-only flag, the current
     * handlers, attachments, opinions, control rules, the scan field, custom fields and the bill
     * data, and ends with SetControl, so the rules win over the bill values.
     */
    private void GetNowDealer() {
        loading(cxt, "正在拉取数据...");
        GetNowDealerAsync mGetNowDealerAsync = new GetNowDealerAsync(cxt, mSourceID,
                2270774, mBillID, mMsgID, type);
        mGetNowDealerAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj1, Object obj2) {
                hideLoadingBar();
                GetOneNewsAndOpinions news = (GetOneNewsAndOpinions) obj2;
                //可编辑权限
                if (!TextUtils.isEmpty(news.getReadOnly()) && (news
                        .getReadOnly().equals("1") || news
                        .getReadOnly().equals("true") || news
                        .getReadOnly().equals("TRUE"))) {
                    ReadOnly = 1;
                    setTypeByReadOnly();
                }
                String names = news.getDealer();
                String billXml = news.ConvertDealData();
                if (!TextUtils.isEmpty(names)) {
                    $(FrameLayout.class, R.id.frame_vacation).setVisibility(View.VISIBLE);
                    $(TextBox.class, R.id.tv_vacation_dealer).setText(names);
                }
                Opinions opinions = news.getOpinions();
                //配置附件信息
                Accessories accessories = news.getAccessories();
                if (accessories != null) {
                    try {
                        List<Accessory> acclist = accessories.getAccessoryList();
                        // The shared list is emptied in place and refilled, and the view is
                        // rebound only when attachments remain.
                        VacationApplyActivity.this.accessories.clear();
                        if (acclist != null && acclist.size() > 0) {
                            VacationApplyActivity.this.accessories.addAll(acclist);
                        }

                        if (VacationApplyActivity.this.accessories != null && VacationApplyActivity.this.accessories.size() > 0) {
                            av_checkwork.bind(VacationApplyActivity.this.accessories);
                        }
                    } catch (Exception ex) {
                    }
                }
                if (opinions != null) {
                    //配置意见信息
                    List<Opinion> opinList = opinions.getOpinions();
                    if (opinList != null && opinList.size() > 0) {
                        // Opinions are shown only when the list is non-empty, and this is the only
                        // place ov is assigned.
                        ov = $(OpinionsView.class, R.id.ov_vacation);
                        ov.setVisibility(View.VISIBLE);
                        ov.mDataSouce = opinList;
                        ov.Type = type;
                        ov.MsgID = mMsgID;
                        ov.IsCommunicate = IsCommunicate;
                        try {
                            ov.bind();
                            CommonHelper.setListViewHeight(ov.getListView());
                        } catch (Exception ex) {
                            Log.e("wj", ex.toString());
                        }
                    }
                }

                if (!TextUtils.isEmpty(news.getInterfaceControl())) {
                    String[] billList = news.getInterfaceControl().split(
                            "\\|");
                    TextList.clear();
                    if (billList != null && billList.length > 0) {
                        for (int i = 0; i < billList.length; i++) {
                            String[] billitem = billList[i]
                                    .split(",");
                            if (billitem != null && billitem.length >= 4) {
                                try {
                                    TextBill tx = new TextBill();
                                    tx.setBillNme(billitem[0]);
                                    tx.setIsEnabled(billitem[1]);
                                    tx.setIsMust(billitem[2]);
                                    tx.setIsGONE(billitem[3]);
                                    TextList.add(tx);
                                } catch (Exception ex) {
                                    Log.e("wj", ex.toString());
                                }
                            }
                        }
                    }
                }

                //配置扫一扫视图
                if (!TextUtils.isEmpty(news.getScanFielName())) {
                    FlowInfoContentValue info = new FlowInfoContentValue();
                    info.setTital(news.getScanFielName());
                    info.setInfoText(news.getScanFielValue());
                    info.setColID(news.getColID() + "");
                    info.setDataType("8999");
                    // The scan entry, marked with data type "8999", is editable only when the
                    // server allows scanning and the screen is an editable approval that is not
                    // read-only.
                    if (news.getCanScan() == 1 && type == 1 && ReadOnly == 0) {
                        info.setIscanEdit(true);
                    } else {
                        info.setIscanEdit(false);
                    }

                    ContentValueList.add(info);
                    ly_addview.setVisibility(View.VISIBLE);
                    AddView(cxt, ly_addview, ContentValueList);
                }

                //自定义模板列表
                CustomFields = news.getCustomFileds();
                try {
                    if (CustomFields != null && CustomFields.getList() != null && CustomFields.getList().size() > 0) {
                        // The views are cleared and redrawn from the whole ContentValueList, so
                        // entries added earlier, such as the scan entry, are drawn again with the
                        // custom fields.
                        ly_addview.removeAllViews();

                        for (CustomField ss : CustomFields.getList()) {
                            FlowInfoContentValue ll = new FlowInfoContentValue();
                            ll.setTital(ss.getName());
                            ll.setInfoText(ss.getDisplayValue());
                            ll.setCanEdit(ss.getCanedit() ? "1" : "0");
                            ll.setColID("" + ss.getColID());
                            ll.setDataType(ss.geDataType());
                            ll.setIscanEdit(ss.getCanedit());
                            ll.setIdValue(ss.getValue());

                            ContentValueList.add(ll);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(cxt, ly_addview, ContentValueList);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The bill data is applied after the rules are parsed, so filldata passes the
                // current TextList to a newly created adapter, and SetControl follows it.
                if (!TextUtils.isEmpty(billXml)) {
                    try {
                        VacationApply list = XmlHelper.deVacationApplyItemSerialize(billXml);
                        if (list != null) {
                            mVacationApply = list;
                            mVacationApply.setMsgID(mMsgID);
                            //将数据显示在界面上
                            filldata();
                        }
                    } catch (Exception ex) {
                        Log.e("wj", ex.toString());
                    }
                }

                if (TextList.size() > 0) {
                    SetControl();
                }
            }
        });
        mGetNowDealerAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object obj1, Object obj2) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = obj2;
                handler.sendMessage(message);
            }
        });
        mGetNowDealerAsync.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String url = "";
        // 拍照、相册及明细回调
        if (resultCode == RESULT_OK) {

            // Only results with RESULT_OK enter this first group. A camera capture goes to the
            // image editor with the path saved in theLarge, and a crop result goes there with its
            // data URI.
            if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
                Intent i = new Intent(cxt, ImageTuyaActivity.class);
                i.putExtra("path", theLarge);
                i.putExtra("position", 0);
                startActivityForResult(i, IMAGE_TUYA);
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP) {
                Intent i = new Intent(cxt, ImageTuyaActivity.class);
                i.putExtra("path", getUriString(this, data));
                i.putExtra("position", 0);
                startActivityForResult(i, IMAGE_TUYA);
            } else if (requestCode == REQUEST_CODE_GETIMAGE_FILE) {// 相册选取回调
                if (data == null) {
                    return;
                }
                try {
                    url = getUriString(VacationApplyActivity.this, data);
                    if (url == null || url.equals("")) {
                        return;
                    }
                    //选择视频
                    if (AccessoryUtils.isVideoFile(url)) {
                        AccessoryUtils.compressVideoByUrl(url, av_checkwork);
                    } else {
                        av_checkwork.updateAccessoryView(url);
                    }
                } catch (Exception ex) {
                    Log.e("wj", ex.toString());
                    alert("读取文件失败");
                }
            } else if (requestCode == REQUEST_CODE_VIDEO_CAPTURE) {  //视频相册回调
                if (data != null) {
                    Uri uri = data.getParcelableExtra("return_video");
                    AccessoryUtils.compressVideoByUri(uri, av_checkwork, false);
                }
            } else if (requestCode == REQUEST_CODE_ITEM) {
                VacationItem item = (VacationItem) data.getSerializableExtra("Item");
                if (item != null) {
                    // A row from the editor is appended when Itemposition is -1 and replaces the
                    // row at Itemposition otherwise. The list is then expanded only after an add,
                    // and the totals are recomputed.
                    if (Itemposition == -1) {
                        VacationItem.add(item);
                    } else {
                        VacationItem.set(Itemposition, item);
                    }

                    if (ApplyAdapter == null) {
                        ApplyAdapter = new ApplyItemAdapter(cxt, VacationItem, handler);
                        clv_Items.setAdapter(ApplyAdapter);
                    } else {
                        ApplyAdapter.setData(VacationItem);
                    }

                    if (Itemposition == -1) {
                        clv_Items.toggleContent(true);
                    }

                    try {
                        bindlistview();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Picker results signal success with resultCode 1. A new applicant refreshes the leave
        // balances through GetFurloughDaysAsync.
        if (requestCode == 3) {
            if (resultCode == 1) {
                Employee employee = (Employee) data.getSerializableExtra("employee");
                auto_employee.setText((employee.getNumber() == null ? "" : employee.getNumber())
                        + "(" + (employee.getName() == null ? "" : employee.getName()) + ")");
                emloyeeid = employee.getEmployeeID();
                GetFurloughDaysAsync g = new GetFurloughDaysAsync();
                g.execute();
            }
        } else if (requestCode == 4) {
            if (resultCode == 1) {
                Employee employee = (Employee) data.getSerializableExtra("employee");
                auto_postagent.setText((employee.getNumber() == null ? "" : employee.getNumber())
                        + "(" + (employee.getName() == null ? "" : employee.getName()) + ")");
            }
        } else if (requestCode == 1) {
            if (resultCode == 1) {
                VacationItem vi = (VacationItem) data.getSerializableExtra("vacationitem");
                list.add(vi);
            }
        } else if (requestCode == 2) {
            if (resultCode == 1) {
                VacationItem vi = (VacationItem) data.getSerializableExtra("vacationitem");
                // Replaces in place: inserting shifts the old row one place down, then it is
                // removed by identity. [a,b,c] with position 1 and new x becomes [a,x,b,c], then
                // [a,x,c].
                list.add(position, vi);
                list.remove(selectedItem);
            }
        } else if (requestCode == SELECTEMPLOYEE) {
            // Without a result the submit is abandoned with a message. Otherwise the chosen ids
            // become mUserList and the flow goes on to create or approve.
            if (data == null) {
                alert("没有选择用户");
                hideLoadingBar();
                return;
            }
            String userList = data.getStringExtra("id");
            if (!TextUtils.isEmpty(userList)) {
                mUserList = userList.replace(';', ',');
            }
            // 获取选择的职员后提交数据到服务器
            if (mIsAddNew) {
                loading(cxt, "正在提交...");
                saveToServer();
            } else {
                loading(cxt, "正在处理...");
                Approval(1, 0);
            }
        } else if (requestCode == AFTERSELECTEMPLOYEE) {
            mUserList = "";
            String userlist = "";
            if (data != null) {
                userlist = data.getStringExtra("id");
            }

            if (!TextUtils.isEmpty(userlist)) {
                mUserList = userlist.replace(';', ',');
            }
            // This is called even when the picker returned nothing. dealSelectedUser then works
            // with an empty mUserList.
            dealSelectedUser(mBillID);
        } else if (requestCode == SELECTED_COMMUNICATE) {
            String result = "";
            if (data != null) {
                result = data.getStringExtra("Activity");
            }
            if (result.equals("finish")) {
                finish();
            }
        } else if (requestCode == IMAGE_TUYA) {
            if (data == null) {
                return;
            }
            // The image editor can return a list of images, a single path, or both, and each one
            // is attached.
            ArrayList<String> selectedImages = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (selectedImages != null && selectedImages.size() > 0) {
                av_checkwork.updateAccessoryView(selectedImages);
            }
            String filePath = data.getStringExtra("url");
            if (filePath != null && !filePath.equals("")) {
                av_checkwork.updateAccessoryView(filePath);
            }
        } else if (requestCode == 11) {// 选择框回调
            if (data == null) {
                return;
            }
            // A select-box screen returns the target view id and its new value, which update the
            // matching row in ly_addview.
            int viewId = data.getIntExtra("ViewId", 0);
            int viewType = data.getIntExtra("ViewType", 0);
            //选择框
            FlowInfoContentValue values = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");

            updataSelectBoxView(viewId, values, ly_addview);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches one bill by mBillID through the GETONEFORLOUGH SOAP call. Exceptions during the call
     * are swallowed and give a null result.
     */
    private class GetOneVacationAsync extends
            AsyncTask<Void, Void, SoapObject> {

        @Override
        protected SoapObject doInBackground(Void... params) {
            HashMap<String, Object> rpc = new HashMap<String, Object>();
            rpc.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            rpc.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
            rpc.put("Value", mBillID);

            SoapObject mSoapObject = null;
            try {
                mSoapObject = ServiceHelper.Invoke(Config.GETONEFORLOUGH, rpc,
                        cxt);
            } catch (Exception ex) {

            }
            if (mSoapObject == null)
                hideLoadingBar();

            return mSoapObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            if (result != null) {
                // Property 0 holds a ResponseResult XML whose text is then read as a
                // VacationApplies list. The first bill becomes mVacationApply and is shown through
                // filldata.
                String xml = result.getProperty(0).toString();
                if (!TextUtils.isEmpty(xml)) {
                    try {
                        ResponseResult rs = XmlHelper
                                .deResponseResultSerialize(xml);
                        if (rs != null) {
                            String resp = rs.toString();
                            Log.i("cyx", resp);
                            VacationApplies list = XmlHelper
                                    .deVacationApplySerialize(resp);
                            if (list != null) {
                                List<VacationApply> data = list.getList();
                                if (data != null && data.size() > 0) {
                                    mVacationApply = data.get(0);
                                    mVacationApply.setMsgID(mMsgID);
                                    filldata();
                                }
                            }

                        }

                    } catch (Exception ex) {
                        Log.e("wj", ex.toString());
                    }

                }
            }
        }
    }

    /**
     * Fetches leave balances for the applicant, leave item, apply date and year. The SOAP call
     * runs in doInBackground and the fields are written in onPostExecute.
     */
    public class GetFurloughDaysAsync extends
            AsyncTask<Void, Void, SoapObject> {

        @Override
        protected void onPreExecute() {
            loading(cxt, "正在计算休假天数");
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            String dbname = CommonHelper.getConfigSingleStringKey(cxt,
                    "DbNumber");
            int userID = CommonHelper.getConfigSingleIntKey(cxt,
                    "UserID");
            HashMap<String, Object> rpc = new HashMap<String, Object>();
            rpc.put("DbName", dbname);
            rpc.put("UserID", userID);
            rpc.put("EmpID", emloyeeid);
            rpc.put("FurloughID", itemid);
            rpc.put("SqDate", SQDate);
            rpc.put("ReqYear", ReqYear);
            Log.i("empid", emloyeeid + "");

            SoapObject mSoapObject = null;
            try {
                mSoapObject = ServiceHelper.Invoke("GetFurloughDays",
                        rpc, cxt);
            } catch (Exception ex) {

            }
            return mSoapObject;

        }

        @Override
        protected void onPostExecute(SoapObject result) {
            if (result != null) {
                String xml = result.getProperty(0).toString();
                Log.i("xml", xml);
                // "anyType{}" is how ksoap2 renders an empty value, so it is skipped like an empty
                // string.
                if (!TextUtils.isEmpty(xml) && !xml.equals("anyType{}")) {
                    try {
                        // The reply is "lastYear;available;used": "5;10;3" fills the three fields
                        // with 5, 10 and 3. With fewer parts, the fields before the missing one
                        // are filled and the index exception is swallowed.
                        String[] str = xml.split("\\;");
                        et_leavelastyear.setText(str[0]);
                        et_canleavedays.setText(str[1]);
                        et_haveleavedays.setText(str[2]);
                        hideLoadingBar();
                    } catch (Exception e) {

                    }
                }

            }
            // The loading bar is hidden on every path, including a null result.
            hideLoadingBar();
            super.onPostExecute(result);
        }
    }

    /**
     * Row adapter for VacationItem rows. Each bound row looks up its leave item name in the local
     * VacationItemDb and closes the database afterwards.
     */
    public class VacationItemAdapter extends BaseAdapter {
        private List<VacationItem> list = null;
        private Context context = null;

        public VacationItemAdapter(List<VacationItem> list, Context context) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and only a missing one is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_addvacationitem_list, null);
            }
            TextView tv_leaveitem = (TextView) convertView.findViewById(R.id.tv_leaveitem);
            TextView tv_leavelastyear = (TextView) convertView.findViewById(R.id.tv_leavelastyear);
            TextView tv_canleavedays = (TextView) convertView.findViewById(R.id.tv_canleavedays);
            TextView tv_haveleavedays = (TextView) convertView.findViewById(R.id.tv_haveleavedays);
            TextView tv_starttime = (TextView) convertView.findViewById(R.id.tv_starttime);
            TextView tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
            TextView tv_leavedays = (TextView) convertView.findViewById(R.id.tv_leavedays);
            TextView tv_leavereason = (TextView) convertView.findViewById(R.id.tv_leavereason);
            VacationItem item = list.get(position);
            if (item != null) {
                int leaveitemid = item.getLeaveitemid();
                String itemName = new VacationItemDb().getNameById(leaveitemid);
                DatabaseManager.getInstance().closeDatabase();
                tv_leaveitem.setText(itemName);
                tv_leavelastyear.setText(item.getLeavelastyear());
                tv_canleavedays.setText(item.getCanleavedays());
                tv_haveleavedays.setText(item.getHaveleavedays());
                tv_starttime.setText(item.getStarttime());
                tv_endtime.setText(item.getEndtime());
                tv_leavedays.setText(item.getLeavedays());
                tv_leavereason.setText(item.getLeavereason());
                // The row view is tagged with its item so listeners can get the row's data back
                // from it.
                convertView.setTag(item);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids change whenever rows are inserted or
            // removed.
            return position;
        }
    }
}
