/*
 * Runs a screen for entering, approving, replying to and viewing one work-inspection bill. The
 * form covers organization, type, case, date, remark, result, checker, department, attachments and
 * custom fields. onCreate builds the widgets, fills the spinners from local databases and reads
 * the launch extras (KID, MsgID, Type, IsCommunicate, ReadOnly); for an existing bill,
 * GetNowDealer fetches its data, opinions and attachments and fills the form again. Submitting and
 * approving are chains of async tasks whose listeners either post codes to the shared handler or
 * open WorkerSelectActivity, and onActivityResult resumes the chain with the chosen user list. The
 * steps share state such as cw, mUserList, htReturn, mBillID and ContentValueList, and
 * local-database reads are followed by DatabaseManager.getInstance().closeDatabase().
 */
package jeez.pms.mobilesys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.HandlerCheckWorkAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.CheckWork;
import jeez.pms.bean.CheckWorks;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.PersonalData;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.OrganizeDb;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.WorkCheckDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.DropdownList;
import jeez.pms.view.DropdownList3;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckWorkActivity extends BaseActivity {
    /**
     * Request code for the second user pick, made when the submit or approve reply says the next
     * step needs handlers; its result is passed on to dealSelectedUser.
     */
    private static final int AFTERSELECTEMPLOYEE = 4;
    /**
     * Result code set by handler case 0 when HandlerCheckWorkAsync reports success.
     */
    public static final int RESULT_CODE = 1;
    /**
     * Request code whose result closes this screen with result 2 when the returned Activity extra
     * equals "finish".
     */
    private static final int SELECTED_COMMUNICATE = 8;
    /**
     * Request code for the user pick made before submitting or approving; onActivityResult then
     * calls submitToServer or Approval, depending on mIsAddNew.
     */
    private static final int SELECTEMPLOYEE = 3;
    private static final int Select_PHOTO = 10;
    /**
     * Attachment list shared with av_checkwork through bind. GetNowDealer clears and refills it
     * from the server, and both CheckWork builders put it on the outgoing bill.
     */
    private List<Accessory> accessories = new ArrayList<>();
    private Context cxt;
    private LinearLayout ly_addview;
    private ImageView btnDate;
    private EditText etDate;
    private EditText et_result;
    private EditText et_dept;
    /**
     * Custom and scan-code fields rendered into ly_addview. Entries are only ever added (scan
     * field, server fields or blank new-bill fields); their XML goes with approvals and is saved
     * against the bill after a submit.
     */
    private List<FlowInfoContentValue> ContentValueList = new ArrayList<>();
    /**
     * Starts from the KID extra, where 0 keeps the screen in new-entry mode. IsAfterSelectedUser
     * overwrites it with the id the server returns, so SaveAddView and dealSelectedUser work on
     * the saved bill.
     */
    private int mBillID;//单ID
    private int mMsgID;
    /**
     * Read from the SourceID extra and only passed on to GetNowDealerAsync.
     */
    private String mSourceID;
    private String mEmployeeName;
    /**
     * Number of the chosen organization. It is set by the org spinner, by LoadOrganize in mode 1,
     * or by a loaded bill; getCheckWork refuses to build a bill while it is empty.
     */
    private String orgNumber;
    private String orgName;
    private OpinionsView ov;
    private Button btnSave;
    private Button btnList;
    private Button btnPhoto;
    private Button btnDelete;
    private CommonHelper.SpinnerAdapter _typeAdaAdapter;
    private CommonHelper.SpinnerAdapter _caseAdapte;
    private Spinner spType;
    private Spinner spOrg;
    private Spinner spCheckCase;
    /**
     * Tag of the chosen type entry, parsed from getTypeList's digit tags; LoadWorkCase reads it to
     * fetch the cases for that type.
     */
    private int selectedTypeID = 0;
    /**
     * Department id sent with the bill; filled from personal data, the loaded bill, the department
     * picker or the picked checker, in whichever order those happen.
     */
    private int DeptID = 0;
    private CommonHelper.SpinnerAdapter _OrgAdapte;
    /**
     * Counts case-spinner selections for a loaded bill: the first event keeps the bill's own case
     * text, and later events copy the chosen entry.
     */
    private int getfirstone = 0;
    /**
     * The mode extra, or -1 when absent; only the value 1 matters, making LoadOrganize put the
     * user's own organization first.
     */
    private int mode = -1;
    /**
     * Comma-separated user ids returned by WorkerSelectActivity, with semicolons turned into
     * commas. It is sent to the approve call, the after-selection call and the bill itself; empty
     * means nobody was chosen.
     */
    private String mUserList = "";
    private AutoCompleteTextView actvChecker;
    private ImageView ivCheckerMore;
    private ImageButton bt_back;
    private String workCase;
    private EditText et_checkcase;
    private TextView tv_cehui;
    /**
     * Checker's employee id. It starts as the configured EMPLOYEEID, then follows a loaded bill or
     * an employee picked under request 1001.
     */
    private int mCheckerID;
    /**
     * Return value from the submit or approve JSON, passed on to both after-selection async tasks.
     */
    private String htReturn = "";
    /**
     * Path received through handler message THE_LARGE and given to ImageTuyaActivity when a camera
     * capture returns RESULT_OK.
     */
    private String theLarge = "";
    /**
     * Copied from a loaded bill, set true by handler case 0 and written into new bills by
     * getCheckWork.
     */
    private boolean isSubmit = false;
    private CustomFields CustomFields = new CustomFields();

    private Button btn_noAgree;
    private Button btn_agree;
    /**
     * Set only by save(). It makes handler case 3 and the SELECTEMPLOYEE result submit rather than
     * approve, and it picks the success text.
     */
    private boolean mIsAddNew;
    private TextView title;
    /**
     * Agree flag set by the agree and disagree buttons and passed as the execute argument of
     * AsyhncApprove and ReplyAsyhnc.
     */
    private boolean mIsAgree;
    private EditText etMemo;
    private ImageView img_dept;
    private TextBox ll_result;
    private AccessoryView av_checkwork;
    private Button mPhoto;
    private Button btnCommunicate;
    private LinearLayout layout_work;
    /**
     * Last department picked under REQUESTCODE_DEPT; DeptID and the department field are copied
     * from it.
     */
    private ContentValue mDept;
    private int width;
    private static final int REQUESTCODE_DEPT = 1002;

    /**
     * 0为默认新建
     * 1为打开只有提交模式
     * 2为审批模式
     * 3为查看模式
     **/
    private int mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView and throws once content has
        // been added, so this line must stay above the next one.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_check_work);
        CommonHelper.initSystemBar(this);
        // Changes the default locale for the whole process, so every later locale-dependent
        // formatting in the app uses it.
        Locale.setDefault(Locale.PRC);
        cxt = this;
        Intent intent = getIntent();
        mode = intent.getIntExtra("mode", -1);
        mCheckerID = CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID);
        AppManager.getAppManager().addActivity(this);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);//java 异常捕获类初始化
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Width in pixels; initView sizes the spinners and inputs to this width minus 110.
        width = metric.widthPixels;  // 屏幕宽度（像素）

        // Order matters: the later steps use the widgets created here. initData runs before
        // GetOnCheckWrokBill reads Type and ReadOnly, so during initData mType is still 0 and
        // ReadOnly still 0.
        initView();
        super.Sync(cxt, this, 2);
        // When the inherited OkListenerSource fires, SyncOkListener reloads the organizations and
        // work cases.
        OkListenerSource.addListener(SyncOkListener);
        initData();
        GetOnCheckWrokBill();
        if (Config.ApiVersion >= 40900 && mType == 0) {
            // Custom fields are fetched only for a new bill (mType 0). The reply goes to this
            // handler, where case CustomFields turns the custom-field XML into blank, editable
            // fields.
            getCustomFieldsByEntityID(cxt, 2270077, handler);
        }
        // Called after GetOnCheckWrokBill because ReadOnly is only known from then on;
        // GetNowDealer may raise it later and calls this again.
        setTypeByReadOnly();
    }
    /**
     * With ReadOnly 1, hides the date, photo, department and add-attachment buttons and disables
     * the inputs. With ReadOnly 0 it changes nothing, so it never re-enables anything.
     */
    private void setTypeByReadOnly() {
        if (ReadOnly == 1) {
            av_checkwork.setAddBtnVisible(false);
            btnDate.setVisibility(View.GONE);
            mPhoto.setVisibility(View.GONE);
            img_dept.setVisibility(View.GONE);
            spOrg.setEnabled(false);
            etDate.setEnabled(false);
            spType.setEnabled(false);
            spCheckCase.setEnabled(false);
            et_checkcase.setEnabled(false);
            etMemo.setEnabled(false);
            mPhoto.setEnabled(false);
            btnDate.setEnabled(false);
            et_result.setEnabled(false);
        }
    }
    /**
     * Looks up the widgets, wires the shared click and selection listeners and applies API-version
     * switches: the checker frame needs ApiVersion 40902 or above and the department frame 41002
     * or above.
     */
    private void initView() {
        av_checkwork = $(AccessoryView.class,R.id.av_checkwork);
        av_checkwork.bindActivityAndHandler(this, handler);
        // A failure while binding the attachment list is only printed, and setup goes on.
        try {
            av_checkwork.bind(accessories);//进入前必须绑定此控件
        } catch (Exception e) {
            e.printStackTrace();
        }
        ly_addview = $(LinearLayout.class,R.id.ly_addview);

        btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
        btnCommunicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only sends a reply on a communication screen (IsCommunicate 1);
                // otherwise a click does nothing.
                if(IsCommunicate==1){
                    reply();
                }
            }
        });

        btnSave = $(Button.class,R.id.btn_checkSave);
        title = (TextView)findViewById(R.id.titlestring);
        title.setText("工作检查");
        btnSave.setText("提交");
        if (Config.ApiVersion >= 40902) {
            $(FrameLayout.class,R.id.fl_checker).setVisibility(View.VISIBLE);
        }else{
            $(FrameLayout.class,R.id.fl_checker).setVisibility(View.GONE);
        }
        // The checker field defaults to the configured Contact name when one is stored.
        actvChecker = $(AutoCompleteTextBox.class, R.id.actb_checkWork_checker).getAuto();
        ivCheckerMore = $(ImageView.class, R.id.iv_checkWork_checkerMore);
        mEmployeeName = CommonHelper.getConfigSingleStringKey(cxt, "Contact");
        if (!TextUtils.isEmpty(mEmployeeName)) {
            actvChecker.setText(mEmployeeName);
        }
        ivCheckerMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single-pick employee selection; its result, request code 1001, sets the checker,
                // the organization and the department.
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                startActivityForResult(intent, 1001);
            }
        });
        spOrg = $(DropdownList.class, R.id.sp_group).getSp();
        et_dept = $(TextBox.class, R.id.et_dept).getEditText();
        etDate = $(TextBox.class, R.id.et_wdate).getEditText();
        spType = $(DropdownList.class, R.id.sp_wtype).getSp();
        if (Config.ApiVersion >= 41002) {
            $(FrameLayout.class,R.id.fl_dept).setVisibility(View.VISIBLE);
            // From ApiVersion 41002 the department name comes from the DeptName config and DeptID
            // from stored personal data; a loaded bill or a later pick replaces both.
            et_dept.setText(CommonHelper.getConfigSingleStringKey(cxt, "DeptName"));
            SelfInfoDb selfInfoDb = new SelfInfoDb();
            PersonalData p = selfInfoDb.getPersonalData();
            DatabaseManager.getInstance().closeDatabase();
            DeptID = p.getDepartmentID();
        }
        spCheckCase = $(DropdownList3.class, R.id.sp_checkcase).getSp();
        etMemo = $(TextBox.class, R.id.et_remark).getEditText();
        et_checkcase = $(DropdownList3.class, R.id.sp_checkcase).getEt();
        mPhoto = $(Button.class,R.id.btnPhoto);
        btnList = $(Button.class,R.id.bt_tlist);
        btnDelete = $(Button.class,R.id.btn_check_delete);
        btnDate = $(ImageView.class,R.id.imgbtn_workdate);
        img_dept = $(ImageView.class,R.id.img_dept);
        btnPhoto = $(Button.class,R.id.btn_checkWorkPhoto);
        btn_agree = $(Button.class,R.id.btn_agree);
        btn_noAgree = $(Button.class,R.id.btn_disagree);
        layout_work = $(LinearLayout.class,R.id.layout_work);
        btnSave.setOnClickListener(clickListener);
        btnList.setOnClickListener(clickListener);
        btnDelete.setOnClickListener(clickListener);
        btnDate.setOnClickListener(clickListener);
        img_dept.setOnClickListener(clickListener);
        btnPhoto.setOnClickListener(clickListener);
        btn_agree.setOnClickListener(clickListener);
        btn_noAgree.setOnClickListener(clickListener);
        mPhoto.setOnClickListener(clickListener);
        spOrg.setOnItemSelectedListener(itemSelectedListtener);
        spType.setOnItemSelectedListener(itemSelectedListtener);
        spCheckCase.setOnItemSelectedListener(itemSelectedListtener);

        // Each input gets a minimum width of the screen width minus 110 pixels, so the rows line
        // up.
        spOrg.setMinimumWidth(width - 110);
        etDate.setMinimumWidth(width - 110);
        spType.setMinimumWidth(width - 110);
        spCheckCase.setMinimumWidth(width - 110);
        etMemo.setMinimumWidth(width - 110);

        ll_result = $(TextBox.class,R.id.et_result);
        et_result = ll_result.getEditText();
        et_result.setWidth(width - 110);

        tv_cehui = (TextView) findViewById(R.id.tv_cehui);
        tv_cehui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recall action reads the IsFinish extra fresh from the launch intent on each
                // click and passes it with mMsgID and mType.
                Intent intent = getIntent();
                Boolean isfinish = intent.getBooleanExtra("IsFinish", false);
                Cehui(cxt, mMsgID, mType, isfinish);
            }
        });
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The save button's state is set through the inherited helper from the inherited
        // isUnderLine value.
        setSaveButtonState(cxt, btnSave, isUnderLine);
    }

    private int IsCommunicate = 0;
    private int ReadOnly = 0;

    //获取vwbill单ID
    private void GetOnCheckWrokBill() {
        // Reads the launch extras and sets visibility by mode. A KID above 0 marks an existing
        // bill: the entry buttons are hidden and GetNowDealer fetches it. KID 0 keeps the
        // new-entry layout.
        Intent intent = getIntent();
        mBillID = intent.getIntExtra("KID", 0);
        mMsgID = intent.getIntExtra("MsgID", 0);
        mSourceID = intent.getStringExtra("SourceID");
        mType = intent.getIntExtra("Type", 0);

        IsCommunicate = intent.getIntExtra("IsCommunicate",0);
        ReadOnly = intent.getIntExtra("ReadOnly",0);

        // Communication mode replaces agree and disagree with a reply button and reuses the
        // opinion box for the reply text.
        if(IsCommunicate ==1){
            btn_agree.setVisibility(View.GONE);
            btn_noAgree.setVisibility(View.GONE);
            $(EditText.class,R.id.et_sug).setHint("请输入回复内容");
            btnCommunicate.setText("回复");
            btnCommunicate.setVisibility(View.VISIBLE);
        }

        if (mBillID > 0) {
            if (mType == 2 || mType == 3) {//审批页面屏蔽掉按钮及可编辑控件
                $(LinearLayout.class,R.id.layoutll).setVisibility(View.GONE);
                // Recall is offered only when a message id came with the intent.
                if(mMsgID>0){
                    tv_cehui.setVisibility(View.VISIBLE);
                }
            } else if (mType == 1) {
                $(LinearLayout.class,R.id.layoutll).setVisibility(View.VISIBLE);
                layout_work.setVisibility(View.VISIBLE);
                // In type 1 (submit only) the department and photo buttons are shown only when the
                // screen is not read-only.
                if (ReadOnly == 0){
                    img_dept.setVisibility(View.VISIBLE);
                    mPhoto.setVisibility(View.VISIBLE);
                }
            }
            btnSave.setVisibility(View.GONE);
            btnList.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            btnPhoto.setVisibility(View.GONE);
            av_checkwork.setAddBtnVisible(false);
            $(LinearLayout.class,R.id.ll_bt).setVisibility(View.GONE);
            // Loading starts before enableAllView; the server reply is applied later on the async
            // listener.
            GetNowDealer();
            // enableAllView runs before the add-attachment button is restored, so in type 1
            // without ReadOnly attachments stay addable.
            enableAllView(this, mType);
            if (mType == 1 && ReadOnly == 0) {
                av_checkwork.setAddBtnVisible(true);
            }
        }
    }

    /**
     * Fills the three spinners from local data and writes the current date. It then copies the
     * first case entry's tag into the case text and loads the bill passed as selectedCW, if any.
     */
    private void initData() {
        LoadOrganize();
        LoadType();
        LoadWorkCase();
        etDate.setText(getNowDate());
        SpinnerAdapter _Orgadapter = spOrg.getAdapter();
        if (_Orgadapter != null) {
            _Orgadapter.getView(0, null, null);
        }
        SpinnerAdapter _CaseAdapter = spCheckCase.getAdapter();
        View view = null;
        if (_CaseAdapter != null) {
            view = _CaseAdapter.getView(0, null, null);
        }

        // The tag's string form is copied only when it does not contain the ContentValue class
        // name, so an object's default description never lands in the case field.
        if (view != null) {
            workCase = view.getTag().toString();
            if (!workCase.contains("jeez.pms.bean.ContentValue")) {
                et_checkcase.setText(workCase);
                et_checkcase.setSelection(workCase.length());
            }
        }
        fillData();
    }


    /**
     * Copies cw into the form. cw comes from the selectedCW extra on first use, or from
     * GetNowDealer, which sets it and calls this again. With cw null only the FromMyApprove hiding
     * runs.
     */
    private void fillData() {
        Intent intent = getIntent();
        if (cw == null) {
            cw = (CheckWork) intent.getSerializableExtra("selectedCW");
        }
        intent.getIntExtra("position", 0);
        if (cw != null) {
            ContentValue cv = new ContentValue();
            etMemo.setText(cw.getMemo());
            if (cw.getAproveStatusID() > 1) {
                $(TextBox.class,R.id.et_result).setVisibility(View.VISIBLE);
            }
            et_result.setText(cw.getResult());
            orgNumber = cw.getOrgNumber();
            selectedTypeID = cw.getType();
            // Runs after selectedTypeID takes the bill's type, so the case list matches that type
            // and can carry the bill's own case.
            LoadWorkCase();
            OrganizeDb organizeDb = new OrganizeDb();
            cv.setText(organizeDb.getname(orgNumber));
            cv.setTag(orgNumber);
            List<ContentValue> orgs = organizeDb.GetOrgs();
            DatabaseManager.getInstance().closeDatabase();
            // The bill's organization is moved or inserted to position 0, so the spinner shows it
            // first. With orgs [A, B, C] and a bill on C the list becomes [C', A, B], where C'
            // holds the looked-up name and the bill's number.
            if (orgs != null && orgs.size() != 0) {
                // The adapter is created only when LoadOrganize left none; otherwise the existing
                // one is updated through setList or insert.
                if (_OrgAdapte == null) {
                    _OrgAdapte = new CommonHelper.SpinnerAdapter(cxt, 0, orgs);
                    _OrgAdapte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spOrg.setAdapter(_OrgAdapte);
                }

                Boolean isExist = false;
                for (ContentValue v : orgs) {
                    if (TextUtils.equals(v.getTag(), orgNumber)) {
                        orgs.remove(v);
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    orgs.add(0, cv);
                    _OrgAdapte.setList(orgs);
                } else {
                    _OrgAdapte.insert(cv, 0);
                }
                _OrgAdapte.notifyDataSetChanged();
            }
            // Keeps the part of the stored date before the first space and turns slashes into
            // dashes, so the time part is dropped.
            etDate.setText(cw.getDate().split(" ")[0].replace("/", "-"));
            ContentValue c1 = new ContentValue();
            c1.setText(CommonHelper.getCheckType(cw.getType()));
            List<ContentValue> cvList = getTypeList();
            _typeAdaAdapter = new CommonHelper.SpinnerAdapter(cxt, 0, cvList);
            _typeAdaAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spType.setAdapter(_typeAdaAdapter);
            // The entry whose tag equals the type ID is selected, and the selection event it fires
            // reloads the work cases for that type.
            int typePos = 0;
            for (int i = 0; i < cvList.size(); i++) {
                if (TextUtils.equals(cvList.get(i).getTag(), String.valueOf(cw.getType()))) typePos = i;
            }
            // Selecting the type fires the type listener, whose LoadWorkCase clears et_checkcase.
            // Message 11 is therefore posted a second later to put the bill's case text back.
            spType.setSelection(typePos, true);
            et_result.setText(cw.getResult());
            //延迟1秒去设置工作检查控件值
            handler.sendEmptyMessageDelayed(11, 1000);
            ContentValue v = new ContentValue();
            etMemo.setText(cw.getMemo());
            // A null IsSubmit on the bill leaves the current flag as it is.
            if (cw.getIsSubmit() != null) isSubmit = cw.getIsSubmit();
            if (cw.getAproveStatusID() > 1) {
                $(TextBox.class,R.id.et_result).setVisibility(View.VISIBLE);
            }
            // The bill's checker and department replace the defaults taken from config and
            // personal data.
            actvChecker.setText(cw.getEmployeeName());
            mCheckerID = cw.getEmployeeID();
            et_dept.setText(cw.getDepartMentName());
            DeptID = cw.getDepartMentID();
        }
        // A screen opened from the approval list hides the entry buttons whether or not a bill was
        // passed.
        Boolean FromMyApprove = intent.getBooleanExtra("FromMyApprove", false);
        if (FromMyApprove) {
            btnSave.setVisibility(View.GONE);
            btnList.setVisibility(View.GONE);
            btnPhoto.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            $(LinearLayout.class,R.id.layoutll).setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the case spinner for selectedTypeID from WorkCheckDb. For a loaded bill it prepends
     * one entry: if the bill's case is not among the stored texts, an entry with empty text whose
     * tag is that case; if the bill has no case, a blank entry unless one exists. For example,
     * cases [X, Y] and bill case Z give ['' tagged Z, X, Y].
     */
    private void LoadWorkCase() {

        WorkCheckDb wcDb = new WorkCheckDb();
        List<ContentValue> list = wcDb.getCheckCase(selectedTypeID);
        List<ContentValue> newList = new ArrayList<ContentValue>();
        if (null != cw) {
            if (cw.getCase() != null) {
                Boolean isInside = true;
                for (int m = 0; m < list.size(); m++) {
                    String s = list.get(m).getText();
                    if (s.equals(cw.getCase())) {
                        isInside = false;
                    }
                }
                if (isInside) {
                    ContentValue cv = new ContentValue();
                    cv.setText("");
                    cv.setTag(cw.getCase());
                    newList.add(cv);
                }
            } else {
                Boolean isInside = true;
                for (int n = 0; n < list.size(); n++) {
                    String s = list.get(n).getText();
                    if (s.equals("")) {
                        isInside = false;
                    }
                }
                if (isInside) {
                    ContentValue v = new ContentValue();
                    v.setText("");
                    v.setTag("");
                    newList.add(v);
                }
            }
        }
        // With no stored cases the spinner is disabled and the case text cleared before returning,
        // so the previous adapter stays and newList is not used.
        newList.addAll(list);
        DatabaseManager.getInstance().closeDatabase();
        if (list == null || list.size() == 0) {
            workCase = "";
            spCheckCase.setEnabled(false);
            et_checkcase.setText("");
            return;
        } else {
            spCheckCase.setEnabled(true);
            // ReadOnly keeps the spinner disabled even when cases exist. Before GetOnCheckWrokBill
            // runs, ReadOnly is still 0 here.
            if (ReadOnly == 1){
                spCheckCase.setEnabled(false);
            }
            et_checkcase.setVisibility(View.VISIBLE);
            // The case text is cleared on every reload; the selection listener or message 11 fills
            // it again.
            et_checkcase.setText("");
        }

        _caseAdapte = new CommonHelper.SpinnerAdapter(cxt, 0, newList);
        _caseAdapte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCheckCase.setAdapter(_caseAdapte);
    }

    /**
     * Puts a fresh type list on spType; selecting its first entry through the listener then
     * reloads the cases.
     */
    private void LoadType() {
        List<ContentValue> list = getTypeList();
        _typeAdaAdapter = new CommonHelper.SpinnerAdapter(cxt, 0, list);
        _typeAdaAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(_typeAdaAdapter);
    }

    /**
     * Builds the fixed type list with tags 0 to 5, plus tag 6 before the last entry from
     * ApiVersion 41300. Positions then differ from tags (tag 5 sits at position 6), which is why
     * fillData searches by tag.
     */
    private List<ContentValue> getTypeList() {
        List<ContentValue> list = new ArrayList<ContentValue>();

        ContentValue c1 = new ContentValue();
        c1.setText("房屋管理");
        c1.setTag("0");
        list.add(c1);

        ContentValue c2 = new ContentValue();
        c2.setText("设施设备");
        c2.setTag("1");
        list.add(c2);

        ContentValue c3 = new ContentValue();
        c3.setText("协管服务");
        c3.setTag("2");
        list.add(c3);

        ContentValue c4 = new ContentValue();
        c4.setText("保洁服务");
        c4.setTag("3");
        list.add(c4);

        ContentValue c5 = new ContentValue();
        c5.setText("绿化服务");
        c5.setTag("4");
        list.add(c5);

        if (Config.ApiVersion >= 41300) {
            ContentValue c10 = new ContentValue();
            c10.setText("安全管理");
            c10.setTag("6");
            list.add(c10);
        }

        ContentValue c6 = new ContentValue();
        c6.setText("其他");
        c6.setTag("5");
        list.add(c6);

        return list;
    }

    /**
     * Creates the organization adapter from OrganizeDb only once; later calls, for example from
     * SyncOkListener, only reorder in mode 1. An empty organization table leaves the spinner as it
     * was.
     */
    private void LoadOrganize() {
        OrganizeDb organizeDb = new OrganizeDb();
        List<ContentValue> list = organizeDb.GetOrgs();
        DatabaseManager.getInstance().closeDatabase();
        if (list == null || list.size() == 0) return;
        if (_OrgAdapte == null) {
            _OrgAdapte = new CommonHelper.SpinnerAdapter(cxt, 0, list);
            _OrgAdapte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spOrg.setAdapter(_OrgAdapte);
        }
        // In mode 1 the user's own organization, with its number looked up from the org id, moves
        // to the front and becomes orgNumber and orgName. Matching is by getNumber, and a miss
        // inserts it at position 0.
        if (mode == 1) {
            SelfInfoDb selfInfoDb = new SelfInfoDb();
            PersonalData p = selfInfoDb.getPersonalData();
            if (p != null) {
                ContentValue cv = new ContentValue();
                String orgnumber = new OrganizeDb().querynumber(p.getOrgID());
                DatabaseManager.getInstance().closeDatabase();
                cv.setText(p.getOrgName());
                cv.setTag(orgnumber + "");
                Boolean isExist = false;
                for (ContentValue v : list) {
                    if (TextUtils.equals(v.getNumber(), cv.getNumber())) {
                        list.remove(v);
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    list.add(0, cv);
                    _OrgAdapte.setList(list);
                } else {
                    _OrgAdapte.insert(cv, 0);
                }

                _OrgAdapte.notifyDataSetChanged();
                orgNumber = cv.getTag();
                orgName = cv.getText();
            }
            DatabaseManager.getInstance().closeDatabase();

        }
    }

    /**
     * Sends the et_sug text as a reply to message mMsgID. Empty text is refused before any loading
     * bar appears. Success ends the screen through getreply; failure goes to handler case 10.
     */
    private void reply() {
        EditText et_sug = $(EditText.class,R.id.et_sug);
        String reply = et_sug.getText().toString();
        if (TextUtils.isEmpty(reply)) {
            alert("请输入回复内容！");
            return;
        }
        loading(cxt, "正在发送...");
        // The agree flag is passed as the execute argument even for a reply.
        ReplyAsyhnc replyAsyhnc = new ReplyAsyhnc(cxt, mMsgID, reply);

        replyAsyhnc.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object e) {
                if (e != null) {
                    getreply(e);
                }
            }
        });
        replyAsyhnc.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object e) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = e;
                handler.sendMessage(message);
            }
        });
        replyAsyhnc.execute(mIsAgree);
    }

    /**
     * Hides the bar, reports success and returns result 2 so the caller can refresh.
     */
    private void getreply(Object e) {
        hideLoadingBar();
        alert("回复成功");
        setResult(2);
        finish();
    }

    /**
     * Agree path: the same before-selection check that save uses, with mIsAddNew still false, so
     * handler case 3 approves rather than submits.
     */
    private void IsSelectedUser() {
        WorkFlowBeforeSelectedUser(3);
    }

    /**
     * Asks the server whether handlers must be chosen before going on. IsSelected true in the JSON
     * reply posts message 2 with UserList, which opens the multi-pick screen; false posts message
     * 3, which continues directly. A null or empty reply, or a JSONException, returns without
     * posting anything.
     */
    private void WorkFlowBeforeSelectedUser(final int i) {
        WorkFlowSelectedUserAsync async = new WorkFlowSelectedUserAsync(cxt, mMsgID, 2270077);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object e) {
                if (e == null) return;
                String result = e.toString();
                Log.i("wj", result);
                if (TextUtils.isEmpty(result)) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("IsSelected")) {
                        Message m = handler.obtainMessage();
                        m.what = 2;
                        m.arg1 = i;
                        m.obj = jsonObject.getString("UserList");
                        handler.sendMessage(m);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object e) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = e;
                handler.sendMessage(message);
            }
        });
        async.execute();
    }

    /**
     * 审批
     *
     * @param approveType 只读时改为 3
     * @param i           为 1 时只保存
     */
    private void Approval(int approveType, int i) {
        //审批意见
        EditText et = $(EditText.class,R.id.et_sug);
        // Builds the handler-side bill XML from the form. gethandlerCheckWork reads cw, so this
        // runs only for a loaded bill. The opinion text, the XML and mUserList then go to
        // AsyhncApprove.
        String sug = et.getText().toString();

        CheckWork tempcw = gethandlerCheckWork();
        List<CheckWork> CheckWorkList = new ArrayList<CheckWork>();
        CheckWorkList.add(tempcw);
        String CheckWorkxml = CommonHelper.createHandlerWorkCheckXml(CheckWorkList);
        loading(cxt, "正在处理...");
        // Config.ScanCodeFieldValue is static and shared; it is cleared and then set to this
        // screen's field XML just before the approve call.
        Config.ScanCodeFieldValue = "";
        Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);
        // When read-only, the bill XML is sent empty and approveType becomes 3, so only the
        // opinion and the choice go through.
        if (ReadOnly ==1){
            CheckWorkxml = "";
            approveType = 3;
        }
        final AsyhncApprove approve = new AsyhncApprove(cxt, mMsgID, sug, CheckWorkxml, mUserList, 3, approveType);
        approve.setOperationType(i);
        // operationType 1 means save only: the reply is read as a Boolean and the screen closes on
        // true. Any other value treats the reply as workflow JSON for IsAfterSelectedUser.
        final int operationType = i;
        approve.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object e) {
                if (e != null) {
                    if (operationType == 1) {
                        boolean s = (Boolean) e;
                        hideLoadingBar();
                        if (s) {
                            alert("保存成功");
                            setResult(2);
                            finish();
                        } else {
                            alert("保存失败");
                        }
                    } else {
                        IsAfterSelectedUser(e.toString());
                    }
                }
            }
        });
        approve.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object e) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = e;
                handler.sendMessage(message);
            }
        });
        approve.execute(mIsAgree);
    }

    /**
     * Deletes the bill from WorkCheckDb by its local _id after confirmation; with no cw, or when
     * the delete returns false, the screen stays open without a message.
     */
    protected void delete() {
        new AlertDialog.Builder(cxt)
                .setTitle("确定删除吗?")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                WorkCheckDb db = new WorkCheckDb();
                                // Short-circuit: with cw null the database delete is not called,
                                // and f is false.
                                boolean f = cw != null && db.delete(cw.get_id());

                                DatabaseManager.getInstance().closeDatabase();
                                if (f) {
                                    alert("删除成功");
                                    finish();
                                }
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).show();
    }


    /**
     * Starts a new submission. It stops while a video is still uploading, then sets mIsAddNew and
     * shows the loading bar.
     */
    private void save() {
        if (!validate()) return;
        mIsAddNew = true;
        loading(cxt, "正在提交...");
        // With ApiVersion 40800 or above and NotWfWorkFlowDefID set, GetWfWorkflow gets the shared
        // handler, whose Config.HandleWfWorkf case makes the same WorkFlowBeforeSelectedUser(3)
        // call.
        if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
            GetWfWorkflow(cxt, 2270077, handler);
        } else {
            WorkFlowBeforeSelectedUser(3);
        }
    }

    /**
     * Only blocks while av_checkwork still has a video uploading; the form fields themselves are
     * not checked here.
     */
    private boolean validate() {
        if (checkVideoUploading(av_checkwork)){
            alert("请等待文件上传完毕，再提交");
            return false;
        }
        return true;
    }

    /**
     * Bill being viewed or edited; null for a fresh entry. gethandlerCheckWork and Approval need
     * it set.
     */
    private CheckWork cw;


    /**
     * Sends the form to the server on one of two paths, chosen by the bill's approval status.
     */
    private void submitToServer() {
        // A bill past approval status 1 goes as a handler update through HandlerCheckWorkAsync;
        // the MyEventListener field turns its ResponseResult into handler case 0 or 1.
        if (null != cw && cw.getAproveStatusID() > 1) {
            CheckWork tempcw = gethandlerCheckWork();
            List<CheckWork> CheckWorkList = new ArrayList<CheckWork>();
            CheckWorkList.add(tempcw);
            loading(cxt, "正在提交...");
            HandlerCheckWorkAsync ha = new HandlerCheckWorkAsync(cxt);
            ha.listnerSource.addListener(MyEventListener);
            ha.execute(CheckWorkList);
        } else {
            // Otherwise a new bill is built, serialized with CreateWorkCheckXml and sent with
            // AsyncCheckWork, whose JSON reply goes to IsAfterSelectedUser. A missing organization
            // stops here after hiding the bar.
            CheckWork checkWork = getCheckWork();
            if (checkWork == null) {
                hideLoadingBar();
                return;
            }
            List<CheckWork> CheckWorkList = new ArrayList<CheckWork>();
            CheckWorkList.add(checkWork);

            String xml = CommonHelper.CreateWorkCheckXml(CheckWorkList);
            CommonHelper.AsyncCheckWork checkAsync = new CommonHelper.AsyncCheckWork(cxt);
            checkAsync.lsListenerSource.addListener(new MyEventListener() {
                @Override
                public void doEvent(Object o, Object e) {
                    if (e != null) {
                        IsAfterSelectedUser(e.toString());
                    }
                }
            });

            checkAsync.failListenerSource.addListener(new MyEventListener() {
                @Override
                public void doEvent(Object o, Object e) {
                    Message message = handler.obtainMessage();
                    message.what = 10;
                    message.obj = e;
                    handler.sendMessage(message);
                }
            });
            checkAsync.execute(xml);
        }
    }

    /**
     * Reads the submit or approve reply. id replaces mBillID, Return is kept in htReturn and
     * custom fields are saved against the bill. IsSelected true leads to the after-selection pick;
     * false closes with result 2. A JSONException, such as a missing key, is only printed.
     */
    private void IsAfterSelectedUser(String whetherStr) {
        if (whetherStr == null) return;
        try {
            JSONObject jsonObject = new JSONObject(whetherStr.toString());
            boolean whether = jsonObject.getBoolean("IsSelected");
            try {
                // A non-numeric id keeps the previous mBillID, while a missing id key ends the
                // whole method through the outer catch.
                mBillID = Integer.parseInt(jsonObject.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            htReturn = jsonObject.getString("Return");
            // Saving the fields comes after the id is parsed because SaveAddView needs the
            // server's bill id.
            if (ContentValueList != null && ContentValueList.size() > 0) {
                SaveAddView(cxt, 2270077, mBillID, CommonHelper.SaveAddViewXml(ContentValueList));
            }
            // The success text depends on mIsAddNew: a new bill reports a submit, anything else a
            // processed approval.
            if (whether) {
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
     * Sends the second user choice with htReturn for bill id i. On success the screen closes only
     * when mUserList is non-empty, so after a cancelled pick it stays open.
     */
    private void dealSelectedUser(final int i) {
        WorkFlowAfterSelectedUserAsync async = new WorkFlowAfterSelectedUserAsync(cxt, mMsgID, 2270077, i, mUserList, htReturn);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object e) {
                // Closing here depends on mUserList, which onActivityResult reset and refilled
                // before this call.
                if (!TextUtils.isEmpty(mUserList)) {
                    notifyH5Refresh();
                    if (mIsAddNew) alert("提交成功");
                    else alert("处理成功");
                    setResult(2);
                    finish();
                }
            }
        });

        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object e) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = e;
                handler.sendMessage(message);
            }
        });

        async.execute();

    }

    private void AfterSelectedUser() {
        getSelectedUserList();
    }

    /**
     * Fetches the candidate users for the next step and opens the multi-pick screen under
     * AFTERSELECTEMPLOYEE. Semicolons in the list become commas; with no candidates the screen
     * opens without a key or the aftersubmit flag.
     */
    private void getSelectedUserList() {
        GetWorkFlowAfterSelectedUserListAsync async = new GetWorkFlowAfterSelectedUserListAsync(cxt, htReturn);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object e) {
                String dealdata = "";
                // For example, "5;9" becomes "5,9", the format passed to WorkerSelectActivity as
                // key.
                if (e != null) dealdata = e.toString().replace(';', ',');
                hideLoadingBar();
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(dealdata)) {
                    intent.putExtra("key", dealdata);
                    intent.putExtra("aftersubmit", true);
                }
                intent.putExtra("title", "选择职员");
                startActivityForResult(intent, AFTERSELECTEMPLOYEE);

            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object e) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = e;
                handler.sendMessage(message);
            }
        });
        async.execute();
    }

    /**
     * 处理字符串中的空格，将两边空格去掉
     */
    public String saveStrInnerSpace(String strValue) {
        if (TextUtils.isEmpty(strValue)) return strValue;
        // trim() already strips leading and trailing characters up to the space character, so the
        // loops find nothing more: "  a b  " becomes "a b" with its inner space kept. Null or
        // empty input is returned unchanged.
        strValue = strValue.trim();
        while (strValue.startsWith(" ")) {
            strValue = strValue.substring(1).trim();
        }
        while (strValue.endsWith(" ")) {
            strValue = strValue.substring(0, strValue.length() - 1).trim();
        }
        return strValue;
    }

    /**
     * Same fields as getCheckWork, without IsSubmit and the organization check. MsgID and BillNo
     * come from cw, so cw must be loaded first.
     */
    private CheckWork gethandlerCheckWork() {
        CheckWork checkWork = new CheckWork();
        checkWork.setEmployeeID(mCheckerID);
        checkWork.setDepartMentID(DeptID);
        checkWork.setOrgNumber(orgNumber);
        checkWork.setOrgName(orgName);
        checkWork.setResult(et_result.getText().toString());// 结果
        checkWork.setDate(etDate.getText().toString());// 日期
        checkWork.setType(selectedTypeID);// 类型
        //工作事项
        checkWork.setCase(et_checkcase.getText().toString());
        // 备注
        checkWork.setMemo(etMemo.getText().toString());
        // cw supplies the message id and bill number that tie the update to the existing bill.
        checkWork.setMsgID(cw.getMsgID());
        checkWork.setBillNo(cw.getBillNo());
        checkWork.setUserList(mUserList);
        checkWork.setImages(accessories);
        return checkWork;
    }

    /**
     * Builds a new bill from the form and returns null after an alert when no organization number
     * is set.
     */
    private CheckWork getCheckWork() {
        CheckWork checkWork = new CheckWork();

        String org = orgNumber;
        // Organization is the only field checked before submit; the other fields are sent as
        // typed, even when empty.
        if (TextUtils.isEmpty(org)) {
            alert("请选择组织机构");
            return null;
        }

        checkWork.setEmployeeID(mCheckerID);
        checkWork.setDepartMentID(DeptID);
        checkWork.setOrgNumber(orgNumber);
        checkWork.setOrgName(orgName);
        checkWork.setResult(et_result.getText().toString());// 结果
        checkWork.setDate(etDate.getText().toString());// 日期
        checkWork.setIsSubmit(isSubmit);
        checkWork.setType(selectedTypeID);// 类型
        //工作事项
        checkWork.setCase(et_checkcase.getText().toString());
        // 备注
        checkWork.setMemo(etMemo.getText().toString());
        checkWork.setMsgID(checkWork.getMsgID());
        checkWork.setBillNo(checkWork.getBillNo());
        checkWork.setUserList(mUserList);
        checkWork.setImages(accessories);
        return checkWork;
    }

    /**
     * One listener dispatches every button by view id. Save starts a submission, list opens the
     * application list, and the date, department and attachment buttons open their pickers.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_checkSave) {
                save();
            } else if (id == R.id.bt_tlist) {
                list();
            } else if (id == R.id.btn_check_delete) {
                delete();
            } else if (id == R.id.imgbtn_workdate) {
                openDate();
            } else if (id == R.id.img_dept) {
                selectDept();
            } else if (id == R.id.btnPhoto) {
                // R.id.btnPhoto is mPhoto, which opens the tab-more dialog; btn_checkWorkPhoto
                // opens the add-attachment dialog instead.
                av_checkwork.showTabMoreDialog(handler);
            } else if (id == R.id.btn_checkWorkPhoto) {
                av_checkwork.showdialogAddAcc(handler);
            } else if (id == R.id.btn_agree) {
                // Agree shows the bar first and then runs the before-selection check, which may
                // open a user pick.
                mIsAgree = true;
                loading(cxt, "正在处理...");
                IsSelectedUser();
            } else if (id == R.id.btn_disagree) {
                // Disagree needs a non-empty opinion and calls Approval(1, 0) directly, without a
                // user pick.
                mIsAgree = false;
                EditText et_sug = $(EditText.class,R.id.et_sug);
                if (TextUtils.isEmpty(et_sug.getText().toString()) && !mIsAgree) {
                    alert("请填写审批意见");
                    et_sug.requestFocus();
                    return;
                }
                loading(cxt, "正在处理...");
                Approval(1, 0);
            }
        }
    };

    /**
     * Runs when the inherited sync reports success, reloading organizations and cases so newly
     * synced rows appear.
     */
    private MyEventListener SyncOkListener = new MyEventListener() {
        @Override
        public void doEvent(Object o, Object e) {
            LoadOrganize();
            LoadWorkCase();
        }
    };

    /**
     * Listener for HandlerCheckWorkAsync. A successful ResponseResult becomes handler case 0 with
     * a fixed text, a failure becomes case 1 with the error message, and a null result posts
     * nothing.
     */
    private MyEventListener MyEventListener = new MyEventListener() {
        @Override
        public void doEvent(Object o, Object e) {
            if (e != null) {
                ResponseResult response = (ResponseResult) e;
                Message message = handler.obtainMessage();
                if (response.isSuccess()) {
                    message.what = 0;
                    message.obj = "处理成功";
                    handler.sendMessage(message);
                } else {
                    message.what = 1;
                    message.obj = response.getErrorMessage();
                    handler.sendMessage(message);
                }
            }
        }
    };
    /**
     * Main-thread hub for async results: 0 is success on the update path, 1 failure, 2 opens the
     * before-submit user pick, 3 continues without a pick, 10 shows an error string and 11
     * restores the case text; the remaining codes cover save-only approval, custom fields, the
     * workflow step and the camera path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // finish() only schedules the close, so the alert and hideLoadingBar after it
                    // still run in this message.
                    isSubmit = true;
                    Intent intent = getIntent();
                    setResult(RESULT_CODE, intent);
                    finish();
                    alert(msg.obj.toString());
                    hideLoadingBar();
                    break;
                // The error text in msg.obj is not shown; only the loading bar is hidden.
                case 1:
                    hideLoadingBar();
                    break;
                // Opens the multi-pick screen, with the server's suggested users as key when
                // present; the answer arrives under SELECTEMPLOYEE.
                case 2:
                    hideLoadingBar();
                    String selectedUser = "";
                    if (msg.obj != null) selectedUser = msg.obj.toString();
                    Intent intent2 = new Intent(cxt, WorkerSelectActivity.class);
                    intent2.putExtra("param", "more");
                    if (!TextUtils.isEmpty(selectedUser)) {
                        intent2.putExtra("key", selectedUser);
                    }
                    intent2.putExtra("title", "选择职员");
                    startActivityForResult(intent2, SELECTEMPLOYEE);
                    break;
                case 3://新建提交
                    // mIsAddNew splits this shared step: a new bill is submitted, and any other
                    // bill goes to Approval with the current agree flag.
                    if (mIsAddNew) submitToServer();
                    else Approval(1, 0);
                    break;
                case 10:
                    // msg.obj is cast to String, so listeners posting code 10 must send the
                    // message text itself or null.
                    String msgStr = (String) msg.obj;
                    if (msgStr != null) alert(msgStr);
                    hideLoadingBar();
                    break;
                // Runs one second after fillData, after the selection events have cleared
                // et_checkcase, and puts the bill's case back with the cursor at its end.
                case 11:
                    if (cw != null && cw.getCase() != null) {
                        et_checkcase.setText(cw.getCase());
                        if (!TextUtils.isEmpty(cw.getCase())) {
                            et_checkcase.setSelection(cw.getCase().length());
                        }
                    }
                    break;
                case HANDLER_CODE_ONLY_SAVE://审批
                    Approval(1, 1);
                    break;
                // Builds a blank, editable entry with IdValue 0 for each custom field in the XML
                // reply, then renders the whole ContentValueList into ly_addview. A parse failure
                // is only printed.
                case Config.CustomFields:
                    hideLoadingBar();
                    try {
                        CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
                        if (CustomFields != null && CustomFields.getList() != null && CustomFields.getList().size() != 0) {
                            for (CustomField customField : CustomFields.getList()) {
                                FlowInfoContentValue fv = new FlowInfoContentValue();
                                fv.setTital(customField.getName());// 设置名字
                                fv.setInfoText("");
                                fv.setCanEdit("1");
                                fv.setColID("" + customField.getColID());
                                fv.setDataType(customField.geDataType());
                                fv.setIscanEdit(true);
                                fv.setIdValue("0");
                                ContentValueList.add(fv);
                            }
                            ly_addview.setVisibility(View.VISIBLE);
                            AddView(cxt, ly_addview
                                    , ContentValueList);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case Config.HandleWfWorkf:
                    loading(cxt, "正在提交...");
                    WorkFlowBeforeSelectedUser(3);
                    break;
                // Stores the camera file path, which is used when the camera result comes back.
                case THE_LARGE:
                    theLarge = (String) msg.obj;
                    break;
            }
        }
    };
    /**
     * Shared by the three spinners. The selected row view's tag holds its ContentValue, and the
     * parent tells which spinner fired.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListtener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // A missing row view, or a row without a tag, is ignored.
            if (view == null) return;
            ContentValue cv = null;
            Object tag = view.getTag();
            if (tag != null) {
                cv = (ContentValue) tag;
            }
            if (cv == null) return;

            if (parent == spType) {
                if (cv.getTag() != null) {
                    // Tags come from getTypeList's digit strings, and a new tag reloads the case
                    // list for that type.
                    selectedTypeID = Integer.valueOf(cv.getTag());
                    LoadWorkCase();
                }
            } else if (parent == spOrg) {
                orgNumber = cv.getTag();
                orgName = cv.getText();
            } else {
                // For a loaded bill the adapter's first automatic selection keeps the bill's own
                // case; each later choice copies the entry's tag, which for the prepended entry is
                // the stored case text.
                if (cw != null) {
                    if (getfirstone == 0) {
                        getfirstone = getfirstone + 1;
                        if (cw.getCase() != null) {
                            workCase = cw.getCase();
                            et_checkcase.setText(workCase);
                        } else {
                            workCase = "";
                            et_checkcase.setText(workCase);
                        }
                    } else {
                        workCase = cv.getTag();
                        et_checkcase.setText(workCase);
                        et_checkcase.setSelection(workCase.length());
                    }
                } else {
                    workCase = cv.getTag();
                    et_checkcase.setText(workCase);
                    et_checkcase.setSelection(workCase.length());
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Writes year, formatted month and day joined by dashes, followed by getNowTime(); the
     * picker's month argument is zero-based and goes through CommonHelper.doubleFormat as given.
     */
    private DatePickerDialog.OnDateSetListener clickDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            etDate.setText(year + "-" + CommonHelper.doubleFormat(month)
                    + "-" + CommonHelper.doubleFormat(dayOfMonth) + getNowTime());

        }
    };

    /**
     * Opens the application list, passing the same 2270077 constant as EntityID that the workflow
     * calls here use.
     */
    private void list() {
        Intent list = new Intent(cxt, MyApplicationActivity.class);
        list.putExtra("EntityID", 2270077);
        list.putExtra("Title", "申请列表");
        startActivity(list);
    }


    /**
     * Opens the inherited date dialog bound to etDate.
     */
    private void openDate() {
        selectDateDialog(etDate, cxt);
    }

    /**
     * The picked department returns under REQUESTCODE_DEPT and sets DeptID and the department
     * text.
     */
    public void selectDept() {
        Intent intent = new Intent(cxt, SelectDeptAndOrgActivity.class);
        intent.putExtra("param", "选择部门");
        startActivityForResult(intent, REQUESTCODE_DEPT);
    }

    /**
     * Selects the first organization whose value equals the given org id, and leaves the spinner
     * unchanged when none matches; _OrgAdapte must already exist.
     */
    private void updateOrganization(int id) {
        for (int i = 0; i < _OrgAdapte.list.size(); i++) {
            ContentValue cv = _OrgAdapte.list.get(i);
            if (cv.getValue() == id) {
                spOrg.setSelection(i);
                break;
            }
        }
    }

    /**
     * Any dialog id yields a date picker opened on today, which reports to clickDateListener.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        final Calendar cal = Calendar.getInstance();
        return new DatePickerDialog(this, clickDateListener,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE));
    }

    /**
     * Fetches an existing bill's state from the server: read-only flag, current dealer, scan
     * field, custom fields, attachments, opinions and bill XML. The listener applies them in that
     * order and ends by re-running fillData on the first bill in the XML.
     */
    private void GetNowDealer() {
        loading(cxt, "正在拉取数据...");
        GetNowDealerAsync syncDealer = new GetNowDealerAsync(cxt, mSourceID, 2270077, mBillID, mMsgID, mType);
        syncDealer.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object e) {
                hideLoadingBar();
                GetOneNewsAndOpinions opinionsandaccessories = (GetOneNewsAndOpinions) e;
                // The server flag counts when it is "1", "true" or "TRUE"; any other text keeps
                // the value from the launch intent.
                if (!TextUtils.isEmpty(opinionsandaccessories.getReadOnly()) && (opinionsandaccessories.getReadOnly().equals("1") || opinionsandaccessories.getReadOnly().equals("true") || opinionsandaccessories.getReadOnly().equals("TRUE"))) {
                    ReadOnly = 1;
                    setTypeByReadOnly();
                }
                // The dealer row is shown only when the server names a dealer.
                String dealer = opinionsandaccessories.getDealer();
                if (!TextUtils.isEmpty(dealer)) {
                    $(FrameLayout.class,R.id.frame_work).setVisibility(View.VISIBLE);
                    $(TextBox.class,R.id.tv_work_dealer).setText(dealer);
                }
                Opinions opinions = opinionsandaccessories.getOpinions();
                Accessories localaccessories = opinionsandaccessories.getAccessories();
                String deserialize = opinionsandaccessories.ConvertDealData();

                // The scan field is marked with data type 8999 and is editable only when scanning
                // is allowed, the type is 1 and the screen is not read-only.
                if (!TextUtils.isEmpty(opinionsandaccessories.getScanFielName())) {
                    FlowInfoContentValue fv = new FlowInfoContentValue();
                    fv.setTital(opinionsandaccessories.getScanFielName());// 设置名字
                    fv.setInfoText(opinionsandaccessories.getScanFielValue()); // 扫码字段
                    fv.setColID("" + opinionsandaccessories.getColID());//自定义的ID
                    fv.setDataType("8999");
                    // All three conditions must hold; any one failing leaves the field
                    // display-only.
                    if (opinionsandaccessories.getCanScan() == 1 && mType == 1 && ReadOnly == 0) {
                        fv.setIscanEdit(true);
                    } else {
                        fv.setIscanEdit(false);
                    }
                    ContentValueList.add(fv);
                    ly_addview.setVisibility(View.VISIBLE);
                    AddView(cxt, ly_addview
                            , ContentValueList);
                }
                // ly_addview is cleared before re-rendering because the scan field may already be
                // drawn; ContentValueList keeps that entry, so the redraw shows both without
                // duplicates.
                CustomFields = opinionsandaccessories.getCustomFileds();
                try {
                    if (null != CustomFields && CustomFields.getList() != null && CustomFields.getList().size() > 0) {
                        //扫码字段后   防止添加两次
                        ly_addview.removeAllViews();
                        for (CustomField customField : CustomFields.getList()) {
                            FlowInfoContentValue fv = new FlowInfoContentValue();
                            fv.setTital(customField.getName());// 设置名字
                            fv.setInfoText(customField.getDisplayValue());
                            fv.setCanEdit(customField.getCanedit() ? "1" : "0");
                            fv.setColID("" + customField.getColID());
                            fv.setDataType(customField.geDataType());
                            fv.setIscanEdit(customField.getCanedit());
                            fv.setIdValue(customField.getValue());
                            ContentValueList.add(fv);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(cxt, ly_addview
                                , ContentValueList);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The shared list is cleared even when the server sends no pictures, but the view
                // is rebound only when there is something to show.
                if (localaccessories != null) {//加载附件
                    try {
                        List<Accessory> pictures = localaccessories.getAccessoryList();
                        accessories.clear();
                        if (pictures != null && pictures.size() > 0) {
                            accessories.addAll(pictures);
                        }
                        // With an empty list bind is skipped, so av_checkwork keeps what it last
                        // showed.
                        if(accessories!=null && accessories.size()>0){
                            av_checkwork.bind(accessories);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // Opinions are shown only when at least one exists; the view gets the type,
                // message id and communication flag before bind.
                if (opinions != null) {//加载审批意见
                    List<Opinion> opinionslist = opinions.getOpinions();
                    if (opinionslist != null && opinionslist.size() > 0) {
                        ov = $(OpinionsView.class,R.id.ov_checkwork);
                        ov.setVisibility(View.VISIBLE);
                        ov.mDataSouce = opinionslist;
                        ov.Type = mType;
                        ov.MsgID = mMsgID;
                        ov.IsCommunicate = IsCommunicate;
                        try {
                            ov.bind();
                        } catch (Exception error) {
                            Log.e("wj", error.toString());
                        }
                    }
                }
                // Only the first bill in the XML is used; it takes this screen's message id so
                // gethandlerCheckWork can send it back.
                if (!TextUtils.isEmpty(deserialize)) {
                    try {
                        CheckWorks cws = XmlHelper.deCheckWorksSerialize(deserialize);
                        if (cws != null) {
                            List<CheckWork> cwList = cws.getList();
                            if (cwList != null && cwList.size() > 0) {
                                cw = cwList.get(0);
                                // Set before fillData so the reloaded cw already holds the message
                                // id when the form is rebuilt.
                                cw.setMsgID(mMsgID);
                                fillData();
                            }
                        }
                    } catch (Exception error) {
                        Log.e("wj", error.toString());
                    }
                }
            }
        });
        syncDealer.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        syncDealer.execute();
    }

    /**
     * Routes by request code first, then handles the RESULT_OK image and file codes. The
     * department branch returns early and never reaches the image part.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // With a user pick, for example "3;7", mUserList becomes "3,7" before the submit or
        // approval continues; a blank pick keeps the previous list.
        if (requestCode == SELECTEMPLOYEE) {//获取提交时选择的人
            if (intent != null) {
                String dealdata = intent.getStringExtra("id");
                if (!TextUtils.isEmpty(dealdata)) mUserList = dealdata.replace(';', ',');
                if (mIsAddNew){
                    loading(cxt, "正在提交...");
                    submitToServer();
                }else {
                    loading(cxt, "正在处理...");
                    Approval(1, 0);
                }
            } else {
                // A cancelled pick stops the flow with an alert and leaves mUserList as it was.
                hideLoadingBar();
                alert("没有选择用户");
            }
        } else if (requestCode == REQUESTCODE_DEPT) {
            if (intent != null) {
                ContentValue cv = (ContentValue) intent.getSerializableExtra("SelectValue");
                mDept = cv;
                if (mDept != null) {
                    DeptID = mDept.getValue();
                    et_dept.setText(mDept.getText());
                    et_dept.setTag(mDept.getValue());
                }
            }
            // Returning here skips the RESULT_OK block below, which has no department case.
            return;
        } else if (requestCode == SELECTED_COMMUNICATE) {//沟通交流提交完成
            String activity = "";
            if (intent != null) activity = intent.getStringExtra("Activity");
            if (activity.equals("finish")) {
                setResult(2);
                finish();
            }
        } else if (requestCode == AFTERSELECTEMPLOYEE) {
            // Reset first, so a cancelled pick sends an empty list and dealSelectedUser keeps the
            // screen open.
            mUserList = "";
            String dealdata = "";
            if (null != intent) dealdata = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(dealdata)) mUserList = dealdata.replace(';', ',');
            dealSelectedUser(mBillID);
        } else if (requestCode == IMAGE_TUYA) {//获取涂鸦后的相片
            if (intent == null) return;
            ArrayList<String> strList = intent.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if(strList!=null && strList.size()>0){
                av_checkwork.updateAccessoryView(strList);
            }
            String imagePath = intent.getStringExtra("url");
            if (imagePath != null && !imagePath.equals(""))
                av_checkwork.updateAccessoryView(imagePath);
        } else if (requestCode == 1001) {// 选择执行人回调
            if (intent != null) {
                Employee employee = (Employee) intent.getSerializableExtra("employee");
                if (employee != null) {
                    mEmployeeName = employee.getName();
                    actvChecker.setText(mEmployeeName);
                    mCheckerID = employee.getEmployeeID();
                    actvChecker.performCompletion();

                    // Picking an organization here depends on _OrgAdapte, which LoadOrganize
                    // creates when organizations exist.
                    updateOrganization(employee.getOrgID());

                    EmployeeDb employeeDb = new EmployeeDb();
                    DeptID = employeeDb.getDeptID(employee.getName());
                    et_dept.setText(employeeDb.getDeptName(employee.getName()));
                    et_dept.setTag(DeptID);
                    DatabaseManager.getInstance().closeDatabase();
                }
            }
        } else if (requestCode == 11) {
            if(null == intent) return;
            int id = intent.getIntExtra("ViewId",0) ;
            intent.getIntExtra("ViewType",0);
            updataSelectBoxView(id, (FlowInfoContentValue)intent.getSerializableExtra("FlowInfoContentValue"),ly_addview);
        }
        // Image and file codes are handled only on RESULT_OK, so a cancelled camera or file pick
        // adds nothing.
        if (resultCode == RESULT_OK) {
            // A camera capture is opened for annotation using the path stored through THE_LARGE.
            if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
                Intent intent2 = new Intent(cxt, ImageTuyaActivity.class);
                intent2.putExtra("path", theLarge);
                intent2.putExtra("position", 0);
                startActivityForResult(intent2, IMAGE_TUYA);
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP) {
                String uri = getUriString(this, intent);
                Intent intent1 = new Intent(cxt, ImageTuyaActivity.class);
                intent1.putExtra("path", uri);
                intent1.putExtra("position", 0);
                startActivityForResult(intent1, IMAGE_TUYA);
            } else if (requestCode == REQUEST_CODE_GETIMAGE_FILE) {
                if (null == intent) return;
                try {
                    String uri = getUriString(this, intent );
                    if(uri!=null && !uri.equals("")){
                        // Video files go through compression, which passes the result to
                        // av_checkwork; other files are added as they are.
                        if (AccessoryUtils.isVideoFile(uri)){
                            //压缩视频
                            AccessoryUtils.compressVideoByUrl(uri,av_checkwork);
                        }else {
                            av_checkwork.updateAccessoryView(uri);
                        }
                    }
                } catch (Exception e1) {
                    Log.e("wj", e1.toString());
                    alert("读取文件失败");
                }
            } else if (requestCode == REQUEST_CODE_VIDEO_CAPTURE && intent != null) {//拍摄视频
                Uri uri = intent.getParcelableExtra("return_video");
                AccessoryUtils.compressVideoByUri(uri,av_checkwork,false);
            }
        }
    }

    /**
     * Only calls the base implementation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
