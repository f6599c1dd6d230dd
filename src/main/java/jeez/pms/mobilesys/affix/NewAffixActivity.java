/*
 * Drives one "签报" bill screen for creating, approving, replying to or viewing a bill, depending on
 * intent extras such as KID, Type, IsCommunicate and ReadOnly. The input fields and spinners are
 * filled from the local database and, for an existing bill, from GetNowDealerAsync. getValues
 * gathers them into an Affix, which CommonHelper turns into XML. Submitting runs a workflow chain:
 * an approver check, an optional WorkerSelectActivity pick, the save or approve call, then an
 * optional after-submit approver pick. Each async callback posts its code to the shared handler,
 * and mUserList, htReturn, mBillID and ContentValueList carry state between the steps.
 */
package jeez.pms.mobilesys.affix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.AutoCompleteExamineAdapter;
import jeez.pms.adapter.SpinnerAdapter;
import jeez.pms.asynctask.AddAffixAsync;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.DeleteAffixAsync;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Affix;
import jeez.pms.bean.AffixViewModel;
import jeez.pms.bean.Affixs;
import jeez.pms.bean.BaseItem;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.AffixDb;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DeptDb;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.OrganizeDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.listener.TwoDecimalListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.PhotoActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectDeptAndOrgActivity;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.DropdownList;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAffixActivity extends BaseActivity {
    private Context mContext;
    private EditText mSubject, mTime, mAmount, mNum, mRemark;
    private Button mSave, mBack, mPhoto, mList, mDelete, mAgree, mNoAgree, mApprovePhoto;
    private ImageButton bt_back;
    private TextView tv_cehui;
    private TextView mTitle;
    private Button btnCommunicate;
    private AutoCompleteTextView mAutoOrg, mAutoDept;
    private ImageView mIVTime, mIVOrg, mIVDept;
    private SpinnerAdapter mTypeSpinnerAdapter, mBusinessSpinnerAdapter;
    private Spinner mBusinessType, mType;
    /**
     * Request codes for SelectDeptAndOrgActivity; onActivityResult reads the "SelectValue" extra
     * for these two codes after all its other branches have run.
     */
    private final int REQUESTCODE_ORG = 0;
    private final int REQUESTCODE_DEPT = 1;
    /**
     * Adapter modes passed to AutoCompleteExamineAdapter.setType when the org or dept box gains
     * focus.
     */
    private final int AUTO_ORG = 0;
    private final int AUTO_DEPT = 1;
    /**
     * Request code for the approver pick that follows a save or approval whose reply has
     * IsSelected true; its result goes to dealSelectedUser.
     */
    private static final int AFTERSELECTEMPLOYEE = 4;
    /**
     * Request code for the approver pick made before submitting; its result triggers saveToServer
     * or Approval.
     */
    private static final int SELECTEMPLOYEE = 3;
    private static final int SELECTED_COMMUNICATE = 8;
    /**
     * Also the what code of every failure message the async listeners post, so each failure shows
     * msg.obj as an alert through this handler case.
     */
    private static final int Select_PHOTO = 10;
    /**
     * mIsAddNew is set true only by save(). It sends the handler's case 4 and the SELECTEMPLOYEE
     * result to saveToServer instead of Approval, and it picks the success text. The agree and
     * disagree buttons set mIsAgree, which is passed to each approve or reply task.
     */
    private boolean mIsAddNew, mIsAgree;
    private AccessoryView av_checkwork;
    private ScrollView sv_affix;
    private Affix mAffix;
    private ContentValue mOrg;
    private ContentValue mDept;
    private String mSourceID;
    /**
     * Bill data shown on the form. It comes from the "affix" intent extra or from the bill XML
     * loaded by GetNowDealer, and it supplies AffixID and MessageID to getValues and deleteServer.
     */
    private AffixViewModel mAffixViewModel;
    /**
     * mBillID starts from the KID extra and is replaced by the "id" field of a submit reply, so
     * dealSelectedUser works on the bill the server just stored.
     */
    private int mBillID, mMsgID;
    private OpinionsView ov;
    private LinearLayout ly_addview;
    /**
     * Set from intent extras in GetOneAffixBill. IsCommunicate 1 swaps the approval buttons for a
     * reply button, type chooses which panels show, and ReadOnly 1 locks the form and makes
     * Approval send value 3 with no XML.
     */
    private int IsCommunicate;
    private int type;
    private int ReadOnly;

    private CustomFields CustomFields = new CustomFields();
    /**
     * mUserList holds the chosen employee IDs, separated by commas. htReturn keeps the "Return"
     * string of the last submit reply for the after-submit steps. theLarge holds the camera image
     * path sent through the handler's THE_LARGE case.
     */
    private String mUserList = "", htReturn = "", theLarge = "";
    /**
     * Shared with av_checkwork through bind(). GetNowDealer clears and refills it in place, and
     * getValues attaches it to the Affix as its images.
     */
    private List<Accessory> accessories = new ArrayList<Accessory>();// 表格初始化要用到这个集合哦~~~
    /**
     * Rows of dynamic fields, from the scan field and the custom fields. AddView renders them into
     * ly_addview. SaveAddViewXml serialises the same list after a submit, and ApprovalAddViewXml
     * serialises it before an approval.
     */
    private List<FlowInfoContentValue> ContentValueList = new ArrayList<>();

    /**
     * Runs on the main thread and is where the async callbacks meet. After the switch it hides the
     * loading bar, except in branches that return early.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Case 4: the server needs no approver pick, so submission goes on at once with
                // the current mUserList.
                case 4:
                    if (mIsAddNew) {
                        saveToServer();
                    } else {
                        Approval(1, 0);
                    }
                    break;
                // Case 3: the server wants approvers chosen first. msg.obj carries its UserList,
                // which is passed as "key" to WorkerSelectActivity; the result comes back under
                // SELECTEMPLOYEE.
                case 3:
                    hideLoadingBar();
                    String id = "";
                    if (msg.obj != null)
                        id = msg.obj.toString();
                    Intent intent = new Intent(mContext, WorkerSelectActivity.class);
                    intent.putExtra("param", "more");
                    if (!TextUtils.isEmpty(id)) {
                        intent.putExtra("key", id);
                    }
                    intent.putExtra("title", "选择职员");
                    startActivityForResult(intent, SELECTEMPLOYEE);
                    break;
                // CustomFields: custom field definitions XML for a new bill. Each field becomes an
                // editable empty row with id value "0". An empty or unparsable list leaves the
                // dynamic area hidden.
                case Config.CustomFields:
                    hideLoadingBar();
                    try {

                        CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
                        if (CustomFields == null || CustomFields.getList() == null || CustomFields.getList().size() == 0) {
                            return;
                        }
                        for (CustomField child : CustomFields.getList()) {
                            FlowInfoContentValue childValue = new FlowInfoContentValue();
                            childValue.setTital(child.getName());
                            childValue.setInfoText("");
                            childValue.setCanEdit("1");
                            childValue.setColID("" + child.getColID());
                            childValue.setDataType(child.geDataType());
                            childValue.setIscanEdit(true);
                            childValue.setIdValue("0");
                            ContentValueList.add(childValue);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(mContext, ly_addview, ContentValueList);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;
                // Codes 0 to 2 cover submit success, a plain message and delete success. Delete
                // also returns result 2 to the caller before closing.
                case 0:
                    alert("提交成功！");
                    finish();
                    break;
                case 1:
                    if (msg.obj != null) {
                        alert(msg.obj.toString());
                    }
                    break;
                case 2:
                    alert("删除成功");
                    setResult(2);
                    finish();
                    break;

                // Save-only request: Approval with operationType 1 relaxes the required-field
                // checks. The return skips the hideLoadingBar after the switch, so the loading bar
                // stays up during the call.
                case HANDLER_CODE_ONLY_SAVE:
                    Approval(1, 1);
                    return;
                // what 10 also arrives from every failure listener, where msg.obj is the error
                // text shown here.
                case Select_PHOTO:
                    String theSmall = (String) msg.obj;
                    if (theSmall != null) {
                        alert(theSmall);
                    }
                    hideLoadingBar();
                    break;
                // THE_LARGE: path of the full-size camera image, read later by request code 30 to
                // open the editor.
                case THE_LARGE:
                    theLarge = (String) msg.obj;//保存大图路径
                    break;
                // HandleWfWorkf: start the approver check after setting the loading text.
                case Config.HandleWfWorkf:

                    loading(mContext, "正在提交...");
                    selectedUserAsync();
                    break;
                default:
                    break;
            }
            hideLoadingBar();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set on the window, so it
        // comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_affix);
        CommonHelper.initSystemBar(this);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);
        // Views must exist before Sync and setFeature run. setFeature runs before GetOneAffixBill,
        // so on this first pass mBillID is still 0 inside fillData.
        initView();
        // Base-class sync with code 2. SyncOkListener, registered next, rebinds the spinners and
        // refreshes the org and dept names once the sync completes.
        super.Sync(mContext, this, 2);
        OkListenerSource.addListener(SyncOkListener);
        setFeature();
        setDefaultValue();
        GetOneAffixBill();
        // Custom field definitions are fetched only for a new bill (type 0, read from the intent
        // just above) on API 40900 or later. The reply comes back to the handler as
        // Config.CustomFields.
        if (Config.ApiVersion >= 40900 && type == 0) {
            getCustomFieldsByEntityID(mContext, EntityID, handler);
        }
        // Runs last because ReadOnly is only read in GetOneAffixBill. GetNowDealer may call it
        // again if the server marks the bill read-only.
        setTypeByReadOnly();
    }

    /**
     * Locks every input and hides the picker icons and the add-attachment button; nothing in this
     * screen re-enables them afterwards.
     */
    private void setTypeByReadOnly() {
        if (ReadOnly == 1) {
            av_checkwork.setAddBtnVisible(false);
            mApprovePhoto.setVisibility(View.GONE);
            mIVTime.setVisibility(View.GONE);
            mIVOrg.setVisibility(View.GONE);
            mIVDept.setVisibility(View.GONE);
            mSubject.setEnabled(false);
            mBusinessType.setEnabled(false);
            mType.setEnabled(false);
            mIVTime.setEnabled(false);
            mIVOrg.setEnabled(false);
            mIVDept.setEnabled(false);
            mAmount.setEnabled(false);
            mNum.setEnabled(false);
            mRemark.setEnabled(false);
            mApprovePhoto.setEnabled(false);
        }
    }

    /**
     * Reads the bill identity and mode extras. For an existing bill (KID non-zero) it hides save,
     * list and the bottom bar, then loads the bill through GetNowDealer.
     */
    private void GetOneAffixBill() {
        Intent intent = this.getIntent();
        mBillID = intent.getIntExtra("KID", 0);
        mMsgID = intent.getIntExtra("MsgID", 0);
        mSourceID = intent.getStringExtra("SourceID");
        type = intent.getIntExtra("Type", 0);
        IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
        ReadOnly = intent.getIntExtra("ReadOnly", 0);
        // Reply mode hides agree and disagree and reuses the opinion box et_sug for the reply
        // text.
        if (IsCommunicate == 1) {
            mAgree.setVisibility(View.GONE);
            mNoAgree.setVisibility(View.GONE);
            EditText et_sug = $(EditText.class, R.id.et_sug);
            et_sug.setHint("请输入回复内容");
            btnCommunicate.setText("回复");
            btnCommunicate.setVisibility(View.VISIBLE);
        }
        if (mBillID != 0) {
            // Types 2 and 3 hide the approval panel, and the tv_cehui link shows only when a
            // message ID is present. Type 1 shows the approval panel, the attachment area and the
            // approval photo button.
            if (type == 2 || type == 3) {
                $(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
                if (mMsgID > 0) {
                    tv_cehui.setVisibility(View.VISIBLE);
                }
            } else if (type == 1) {

                $(LinearLayout.class, R.id.layoutll).setVisibility(View.VISIBLE);
                $(LinearLayout.class, R.id.layout_affix).setVisibility(View.VISIBLE);
                mApprovePhoto.setVisibility(View.VISIBLE);
            }
            mSave.setVisibility(View.GONE);
            mList.setVisibility(View.GONE);
            av_checkwork.setAddBtnVisible(false);
            $(LinearLayout.class, R.id.ll_bt).setVisibility(View.GONE);
            GetNowDealer();
            // enableAllView in the base class receives type. Afterwards, type 1 with ReadOnly 0
            // gets back the add-attachment button that was hidden just above.
            enableAllView(this, this.type);
            if (this.type == 1 && ReadOnly == 0) {
                av_checkwork.setAddBtnVisible(true);
            }
        }
    }

    /**
     * Prefills org and dept from the current employee only when Type is 0. The tags hold the IDs
     * that getValues later parses. The database is closed right after the query.
     */
    private void setDefaultValue() {
        int type = getIntent().getIntExtra("Type", 0);
        EmployeeDb db = new EmployeeDb();
        Employee emp = db.getEmployeeOrgAndDept();
        DatabaseManager.getInstance().closeDatabase();
        if (emp != null && type == 0) {
            mAutoOrg.setText(emp.getOrgName());
            mAutoOrg.setTag(emp.getOrgID());
            mAutoDept.setText(emp.getDeptName());
            mAutoDept.setTag(emp.getDeptID());
        }
    }

    /**
     * Sets the title and puts today's date in the time box, then rebinds the spinners and refills
     * from mAffixViewModel. On a later call, the model's time therefore overwrites today's date.
     */
    private void setFeature() {
        mTitle.setText("签报");
        mTime.setText(getNowDate());

        setSaveButtonState(mContext, mSave, isUnderLine);
        bindType();
        fillData();
    }

    /**
     * 如果是修改 则填充数据
     */
    private void fillData() {
        Intent intent = getIntent();
        // When present, an "affix" intent extra replaces any mAffixViewModel already set,
        // including one built by GetNowDealer.
        Object obj = intent.getSerializableExtra("affix");
        if (obj != null) {
            mAffixViewModel = (AffixViewModel) obj;
        }
        if (mAffixViewModel != null) {
            mSubject.setText(mAffixViewModel.getSubject());
            mTime.setText(mAffixViewModel.getTime());
            // When the model carries no names, they are looked up by ID in the local org and dept
            // tables.
            if (!TextUtils.isEmpty(mAffixViewModel.getOrgName())) {
                mAutoOrg.setText(mAffixViewModel.getOrgName());
            } else {
                OrganizeDb db = new OrganizeDb();
                String orgName = db.queryname(mAffixViewModel.getOrgID());
                DatabaseManager.getInstance().closeDatabase();
                mAutoOrg.setText(orgName);
            }
            mAutoOrg.setTag(mAffixViewModel.getOrgID());
            if (!TextUtils.isEmpty(mAffixViewModel.getDeptName())) {
                mAutoDept.setText(mAffixViewModel.getDeptName());
            } else {
                DeptDb db = new DeptDb();
                String name = db.queryname(mAffixViewModel.getDeptID());
                DatabaseManager.getInstance().closeDatabase();
                mAutoDept.setText(name);
            }
            mAutoDept.setTag(mAffixViewModel.getDeptID());

            selectType(mAffixViewModel.getBusinessTypeID(),
                    mBusinessSpinnerAdapter, mBusinessType);
            selectType(mAffixViewModel.getTypeID(), mTypeSpinnerAdapter, mType);
            mAmount.setText(mAffixViewModel.getAmount());
            mNum.setText(mAffixViewModel.getNumner());
            mRemark.setText(mAffixViewModel.getRemark());
            // The delete button is made visible only here, inside the model check, so deleteServer
            // always has a view model to read.
            if (mBillID <= 0) {
                mDelete.setVisibility(View.VISIBLE);
            }
        }
        // FromMyApprove hides save, list, delete and the approval panel, whatever the bill mode.
        if (intent.getBooleanExtra("FromMyApprove", false)) {
            mSave.setVisibility(View.GONE);
            mList.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);
            $(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
        }
    }

    /**
     * Selects the row whose tag equals typeID. Tags are numeric strings from
     * convertBaseItenToContentValue, so parseInt accepts them. When nothing matches, or the list
     * is null or empty, the selection stays unchanged.
     */
    private void selectType(int typeID, SpinnerAdapter adapter, Spinner Spinner) {
        if (adapter == null) {
            return;
        }
        int i = 0;
        List<ContentValue> list = adapter.list;
        if (list != null && list.size() > 0) {
            for (ContentValue c : list) {
                if (typeID == Integer.parseInt(c.getTag())) {
                    break;
                }
                // i stops at the first matching tag, or ends at list.size() when none match. For
                // example, tags "3","5","9" with typeID 5 stop at i = 1, and row 1 is selected.
                ++i;
            }
            if (i < list.size()) {
                Spinner.setSelection(i);
            }
        }

    }

    /**
     * Both spinners come from one AffixDb.getType list, split by BaseItem type: 0 for business
     * types and 1 for bill types. An empty list leaves that adapter null and the spinner disabled,
     * and selectType then does nothing.
     */
    private void bindType() {
        List<BaseItem> lists = new AffixDb().getType();
        DatabaseManager.getInstance().closeDatabase();
        List<ContentValue> businessList = convertBaseItenToContentValue(lists, 0);
        if (businessList != null && businessList.size() > 0) {
            mBusinessSpinnerAdapter = new SpinnerAdapter(mContext, 0,
                    businessList);
            mBusinessType.setAdapter(mBusinessSpinnerAdapter);
            mBusinessType.setEnabled(true);
        } else {
            mBusinessType.setEnabled(false);
        }

        List<ContentValue> typeList = convertBaseItenToContentValue(lists, 1);
        if (typeList != null && typeList.size() > 0) {
            mTypeSpinnerAdapter = new SpinnerAdapter(mContext, 0, typeList);
            mType.setAdapter(mTypeSpinnerAdapter);
            mType.setEnabled(true);
        } else {
            mType.setEnabled(false);
        }
        // Re-applies the model's IDs, because the spinners have just received fresh adapters.
        if (mAffixViewModel != null) {
            selectType(mAffixViewModel.getBusinessTypeID(),
                    mBusinessSpinnerAdapter, mBusinessType);
            selectType(mAffixViewModel.getTypeID(), mTypeSpinnerAdapter, mType);
        }

    }

    /**
     * Keeps only the items of the given type and stores each ID as a string tag. For example, an
     * item with ID 7 and type 1 becomes a row with its name and tag "7", in the type list only.
     */
    private List<ContentValue> convertBaseItenToContentValue(List<BaseItem> list, int type) {
        List<ContentValue> result = new ArrayList<ContentValue>();
        for (BaseItem b : list) {
            if (b.getType() == type) {
                ContentValue c = new ContentValue();
                c.setText(b.getName());
                c.setTag(String.valueOf(b.getID()));
                result.add(c);
            }
        }
        return result;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The attachment view receives this activity and the handler, and it is bound to the
        // shared accessories list that getValues later attaches.
        av_checkwork = $(AccessoryView.class, R.id.av_affix);
        av_checkwork.bindActivityAndHandler(this, handler);
        try {
            av_checkwork.bind(accessories);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ly_addview = $(LinearLayout.class, R.id.ly_addview);
        sv_affix = $(ScrollView.class, R.id.sv_affix);
        mTitle = $(TextView.class, R.id.titlestring);
        mSubject = $(TextBox.class, R.id.et_affix_subject).getEditText();
        mTime = $(TextBox.class, R.id.et_affix_starttime).getEditText();
        mIVTime = $(ImageView.class, R.id.iv_affix_time);
        mIVOrg = $(ImageView.class, R.id.btn_affix_org);
        mIVDept = $(ImageView.class, R.id.btn_affix_dept);
        mAutoOrg = $(AutoCompleteTextBox.class, R.id.auto_affix_org).getAuto();
        mAutoDept = $(AutoCompleteTextBox.class, R.id.auto_affix_dept).getAuto();
        mBusinessType = $(DropdownList.class, R.id.sp_business_type).getSp();
        mType = $(DropdownList.class, R.id.sp_affix_type).getSp();
        mAmount = $(TextBox.class, R.id.et_affix_price).getEditText();
        mNum = $(TextBox.class, R.id.et_affix_num).getEditText();
        mRemark = $(TextBox.class, R.id.et_affix_remark).getEditText();
        mSave = $(Button.class, R.id.btn_affix_Save);
        mPhoto = $(Button.class, R.id.btn_affix_photo);
        mApprovePhoto = $(Button.class, R.id.btnPhoto);
        mBack = $(Button.class, R.id.btn_affix_back);
        mList = $(Button.class, R.id.bt_tlist);
        mDelete = $(Button.class, R.id.btn_affix_delete);
        mAgree = $(Button.class, R.id.btn_agree);
        mNoAgree = $(Button.class, R.id.btn_disagree);
        LinearLayout layout_affix = $(LinearLayout.class, R.id.layout_affix);
        tv_cehui = (TextView) findViewById(R.id.tv_cehui);
        btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
        btnCommunicate.setOnClickListener(buttonClickListener);
        mSave.setOnClickListener(buttonClickListener);
        mApprovePhoto.setOnClickListener(buttonClickListener);
        mBack.setOnClickListener(buttonClickListener);
        mList.setOnClickListener(buttonClickListener);
        mPhoto.setOnClickListener(buttonClickListener);
        mIVTime.setOnClickListener(buttonClickListener);
        mIVOrg.setOnClickListener(buttonClickListener);
        mIVDept.setOnClickListener(buttonClickListener);
        mDelete.setOnClickListener(buttonClickListener);
        mAgree.setOnClickListener(buttonClickListener);
        mNoAgree.setOnClickListener(buttonClickListener);
        // The org and dept boxes start with tags 1 and 2. setDefaultValue, fillData and the
        // pickers replace these with the chosen IDs, which getValues parses as integers.
        mAutoOrg.setOnFocusChangeListener(focusChangeListener);
        mAutoOrg.setTag(1);
        mAutoDept.setOnFocusChangeListener(focusChangeListener);
        mAutoOrg.setOnItemClickListener(autoOrgItemClick);
        mAutoDept.setOnItemClickListener(autoDeptItemClick);
        mAutoDept.setTag(2);
        // Both spinners share one listener that copies the picked row's tag onto the spinner.
        // getValues reads those spinner tags, not the adapter positions.
        mType.setOnItemSelectedListener(typeItemClick);
        mBusinessType.setOnItemSelectedListener(typeItemClick);

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The tv_cehui link passes the message ID, type and the IsFinish extra to the base-class
        // Cehui.
        tv_cehui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = getIntent();
                Boolean isFinish = it.getBooleanExtra("IsFinish", false);
                Cehui(mContext, mMsgID, type, isFinish);
            }
        });

        // Input in the amount box goes through TwoDecimalListener.
        mAmount.addTextChangedListener(new TwoDecimalListener(mAmount));
    }

    /**
     * Needs non-empty text. Success shows a notice and closes with result 2; failure goes to the
     * handler as code 10.
     */
    private void reply() {
        EditText et_sug = $(EditText.class, R.id.et_sug);
        String sugg = et_sug.getText().toString();
        if (TextUtils.isEmpty(sugg)) {
            alert("请输入回复内容！");
            return;
        }
        loading(mContext, "正在发送...");
        ReplyAsyhnc replyAsyhnc = new ReplyAsyhnc(mContext, mMsgID, sugg);
        replyAsyhnc.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                if (obj == null)
                    return;
                getreply(obj);
            }
        });
        replyAsyhnc.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        replyAsyhnc.execute(mIsAgree);
    }

    private void getreply(Object o) {
        hideLoadingBar();
        alert("回复成功");
        setResult(2);
        finish();
    }


    /**
     * Only the agree button calls this, with mIsAgree already true. The approver check in
     * selectedUserAsync then leads on to Approval(1, 0).
     */
    private void IsSelectedUser() {
        EditText editText = $(EditText.class, R.id.et_sug);
        String sugg = editText.getText().toString();
        if (TextUtils.isEmpty(sugg) && !mIsAgree) {
            alert("请填写审批意见");
            editText.requestFocus();
            return;
        }
        selectedUserAsync();
    }

    /**
     * value is passed to AsyhncApprove. operationType 0 means approve and 1 means save only, which
     * also relaxes the checks in getValues. Dynamic field values travel in the static
     * Config.ScanCodeFieldValue, not in the bill XML.
     */
    private void Approval(int value, int operationType) {
        EditText editText = $(EditText.class, R.id.et_sug);
        String sugg = editText.getText().toString();
        Affix b = getValues(operationType);
        if (b == null)
            return;
        String xml = CommonHelper.createAffixXml(b);
        loading(mContext, "正在处理...");
        Config.ScanCodeFieldValue = "";
        Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);
        // Read-only bills send no bill XML and use value 3 in place of the caller's value.
        if (ReadOnly == 1) {
            xml = "";
            value = 3;
        }
        AsyhncApprove appro = new AsyhncApprove(mContext, mMsgID, sugg, xml, mUserList, 3, value);
        appro.setOperationType(operationType);
        appro.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                if (obj != null) {
                    // A save-only reply is a boolean, and the screen closes only when it is true.
                    // An approve reply is JSON handed to IsAfterSelectedUser.
                    if (operationType == 1) {//保存
                        boolean isAppro = (boolean) obj;
                        hideLoadingBar();
                        if (isAppro) {//成功
                            alert("保存成功");
                            setResult(2);
                            finish();
                        } else {
                            alert("保存失败");
                        }
                    } else
                        IsAfterSelectedUser(obj.toString());
                }
            }
        });
        appro.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        appro.execute(mIsAgree);
    }

    /**
     * Deletes by the view model's AffixID. Success posts code 2, which shows the notice, returns
     * result 2 and closes the screen.
     */
    private void deleteServer() {
        loading(mContext, "正在删除...");
        DeleteAffixAsync deleteAsync = new DeleteAffixAsync(mContext,
                mAffixViewModel.getAffixID());
        deleteAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });
        deleteAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        deleteAsync.execute();
    }

    /**
     * 选择部门
     */
    private void selectDept() {
        Intent intent = new Intent(mContext, SelectDeptAndOrgActivity.class);
        intent.putExtra("param", "选择部门");
        startActivityForResult(intent, REQUESTCODE_DEPT);
    }

    /**
     * 选择组织机构 新增
     */
    private void selectOrg() {
        Intent intent = new Intent(mContext, SelectDeptAndOrgActivity.class);
        intent.putExtra("param", "选择组织机构");
        startActivityForResult(intent, REQUESTCODE_ORG);
    }

    /**
     * Opens the preview of "af_" images for this bill. The view model's ID wins over mAffix's when
     * both exist, and 0 is used when neither exists.
     */
    private void photo() {
        int sourceID = 0;
        if (mAffix != null) {
            sourceID = mAffix.getID();
        }
        if (mAffixViewModel != null) {
            sourceID = mAffixViewModel.getID();
        }
        String prefix = "af_";
        startPreview(mContext, PhotoActivity.class, prefix, sourceID, 11);
    }

    /**
     * Validates first, so no request starts from a form that fails the checks. On API 40800 or
     * later with Config.NotWfWorkFlowDefID, the workflow is fetched first, and the handler's
     * HandleWfWorkf case goes on with selectedUserAsync.
     */
    private void save() {

        Affix b = getValues(0);
        if (b == null) {
            return;
        }
        loading(mContext, "正在提交...");
        mIsAddNew = true;
        if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
            GetWfWorkflow(mContext, EntityID, handler);
        } else {
            selectedUserAsync();
        }
    }

    /**
     * Asks the server whether approvers must be chosen before submitting. A reply such as
     * {"IsSelected":true,"UserList":"..."} posts code 3 to open the picker, and IsSelected false
     * posts code 4 to submit at once. An empty reply or a JSON error posts nothing.
     */
    private void selectedUserAsync() {

        WorkFlowSelectedUserAsync selectedUserAsync = new WorkFlowSelectedUserAsync(
                mContext, mMsgID, EntityID);
        selectedUserAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                if (obj != null) {
                    String result = obj.toString();
                    Log.i("wj", result);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json;
                        try {
                            json = new JSONObject(result);
                            boolean isSelectd = json.getBoolean("IsSelected");

                            if (isSelectd) {
                                Message msg = handler.obtainMessage();
                                msg.what = 3;
                                msg.obj = json.getString("UserList");
                                handler.sendMessage(msg);

                            } else {
                                handler.sendEmptyMessage(4);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        selectedUserAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        selectedUserAsync.execute();
    }

    /**
     * Rebuilds the Affix from the form at send time, so it includes the mUserList chosen in the
     * picker just before.
     */
    private void saveToServer() {
        Affix b = getValues(0);
        if (b == null)
            return;
        String xml = CommonHelper.createAffixXml(b);
        AddAffixAsync addAffixAsync = new AddAffixAsync(mContext, xml);
        addAffixAsync.OkListenerSource.addListener(addOkListener);
        addAffixAsync.FailedListenerSource.addListener(addFailedListener);
        addAffixAsync.execute();
    }

    /**
     * The add reply is JSON, handled the same way as an approve reply.
     */
    private MyEventListener addOkListener = new MyEventListener() {

        @Override
        public void doEvent(Object sender, Object obj) {
            if (obj != null)
                IsAfterSelectedUser(obj.toString());
        }
    };

    private MyEventListener addFailedListener = new MyEventListener() {

        @Override
        public void doEvent(Object sender, Object obj) {
            Message msg = handler.obtainMessage();
            msg.what = 10;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    };

    /**
     * Reads IsSelected, the stored bill id and the Return token from a submit reply; a non-numeric
     * id leaves mBillID unchanged. Dynamic fields are saved against mBillID before either branch.
     * IsSelected true then opens the after-submit approver pick, and false notifies the H5 page
     * and closes with result 2.
     */
    private void IsAfterSelectedUser(Object obj) {
        if (obj == null)
            return;
        try {
            JSONObject json = new JSONObject(obj.toString());
            boolean isSelected = json.getBoolean("IsSelected");
            try {
                mBillID = Integer.parseInt(json.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            htReturn = json.getString("Return");
            //保存动态控件内容
            if (ContentValueList != null && ContentValueList.size() > 0) {
                SaveAddView(mContext, EntityID, mBillID, CommonHelper.SaveAddViewXml(ContentValueList));
            }
            if (isSelected) {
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
     * Sends the after-submit approver choice together with htReturn. The screen closes only when
     * mUserList is non-empty. onActivityResult clears mUserList before calling this, so an empty
     * pick leaves the screen open.
     */
    private void dealSelectedUser(int billID) {
        WorkFlowAfterSelectedUserAsync selectedUserAsync = new WorkFlowAfterSelectedUserAsync(
                mContext, mMsgID, EntityID, billID, mUserList, htReturn);
        selectedUserAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {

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

        selectedUserAsync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        selectedUserAsync.execute();
    }

    private void AfterSelectedUser() {
        getSelectedUserList();
    }

    /**
     * Fetches the suggested approvers for htReturn. The ';'-separated reply becomes
     * comma-separated, for example "12;15" becomes "12,15". It is passed as "key", with
     * "aftersubmit" set, only when non-empty.
     */
    private void getSelectedUserList() {
        GetWorkFlowAfterSelectedUserListAsync workFlowAfterSelectedUserListAsync = new GetWorkFlowAfterSelectedUserListAsync(mContext, htReturn);
        workFlowAfterSelectedUserListAsync.OkListenerSource
                .addListener(new MyEventListener() {

                    @Override
                    public void doEvent(Object sender, Object obj) {
                        String userList = "";
                        if (obj != null) {
                            userList = obj.toString().replace(';', ',');
                        }
                        hideLoadingBar();
                        Intent intent = new Intent(mContext, WorkerSelectActivity.class);
                        intent.putExtra("param", "more");
                        if (!TextUtils.isEmpty(userList)) {
                            intent.putExtra("key", userList);
                            intent.putExtra("aftersubmit", true);
                        }
                        intent.putExtra("title", "选择职员");
                        startActivityForResult(intent, AFTERSELECTEMPLOYEE);
                    }
                });
        workFlowAfterSelectedUserListAsync.FailedListenerSource
                .addListener(new MyEventListener() {

                    @Override
                    public void doEvent(Object sender, Object obj) {
                        Message msg = handler.obtainMessage();
                        msg.what = 10;
                        msg.obj = obj;
                        handler.sendMessage(msg);
                    }
                });
        workFlowAfterSelectedUserListAsync.execute();
    }

    /**
     * Builds a new mAffix from the form and returns null after alerting on the first failed check.
     * For operationType 1, the subject, org and business type checks are skipped unless
     * CommonUtils.IsPreservationCheck is set. A pending attachment upload always blocks.
     */
    private Affix getValues(int operationType) {
        mAffix = new Affix();
        String subject = mSubject.getText().toString();
        if (TextUtils.isEmpty(subject) && (operationType != 1 || CommonUtils.IsPreservationCheck)) {
            alert("请输入主题");
            mSubject.requestFocus();
            return null;
        }
        mAffix.setSubject(subject);
        if (TextUtils.isEmpty(mAutoOrg.getText().toString()) && (operationType != 1 || CommonUtils.IsPreservationCheck)) {
            alert("请输入或者选择组织机构");
            mAutoOrg.requestFocus();
            return null;
        }
        if (checkVideoUploading(av_checkwork)) {
            alert("请等待文件上传完毕，再提交");
            return null;
        }
        // Tags may be an Integer or a String; toString followed by parseInt reads either.
        Object obj = mAutoOrg.getTag();
        if (obj != null) {
            mAffix.setOrgID(Integer.parseInt(obj.toString()));
        }

        String dept = mAutoDept.getText().toString();
        obj = mAutoDept.getTag();
        if (obj != null) {
            mAffix.setDeptID(Integer.parseInt(obj.toString()));
        }

        // An unselected business type becomes 0 for a save-only call. An unselected bill type
        // always becomes 0.
        obj = mBusinessType.getTag();
        if (obj == null) {
            if (operationType == 1 && !CommonUtils.IsPreservationCheck) {//保存不检查
                obj = "0";
            } else {
                alert("请选择业务类型");
                return null;
            }
        }
        mAffix.setBusinessTypeID(Integer.parseInt(obj.toString()));
        obj = mType.getTag();
        if (obj == null) {
            mAffix.setType(0);
        } else {
            mAffix.setType(Integer.parseInt(obj.toString()));
        }
        String amount = mAmount.getText().toString();
        // An empty amount is sent as "0".
        mAffix.setAmount("0");
        if (!TextUtils.isEmpty(amount)) {
            mAffix.setAmount(amount);
        }
        mAffix.setTime(mTime.getText().toString());
        mAffix.setNumner(mNum.getText().toString());
        mAffix.setRemark(mRemark.getText().toString());

        if (mAffixViewModel != null) {
            mAffix.setAffixID(mAffixViewModel.getAffixID());
            mAffix.setMessageID(mAffixViewModel.getMessageID());
        }
        mAffix.setUserList(mUserList);
        mAffix.setImages(accessories);
        return mAffix;
    }

    /**
     * 列表
     */
    private void list() {
        // Opens the application list filtered by this screen's EntityID.
        Intent intent = new Intent(mContext, MyApplicationActivity.class);
        intent.putExtra("EntityID", EntityID);
        intent.putExtra("Title", "申请列表");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request-code branches run first. The RESULT_OK switch and the SelectValue handling
        // below then run for every request code, but a return on null data ends the method early.
        if (requestCode == SELECTEMPLOYEE) {
            // No data means nothing is submitted, and mUserList is left as it was.
            if (data == null) {
                alert("没有选择用户");
                return;
            }
            String selectedUserId = data.getStringExtra("id");
            // An empty selection keeps the previous mUserList.
            if (!TextUtils.isEmpty(selectedUserId)) {
                mUserList = selectedUserId.replace(';', ',');
            }
            if (mIsAddNew) {
                loading(mContext, "正在提交...");
                saveToServer();
            } else {
                loading(mContext, "正在处理...");
                Approval(1, 0);
            }
        } else if (requestCode == SELECTED_COMMUNICATE) {
            String activity = data != null ? data.getStringExtra("Activity") : "";
            if (activity.equals("finish")) {
                setResult(2);
                finish();
            }
        } else if (requestCode == AFTERSELECTEMPLOYEE) {
            // Cleared first, so an empty or cancelled pick sends an empty list, and
            // dealSelectedUser then does not close the screen.
            mUserList = "";
            String selectedUserId = "";
            if (data != null) {
                selectedUserId = data.getStringExtra("id");
            }
            if (!TextUtils.isEmpty(selectedUserId)) {
                mUserList = selectedUserId.replace(';', ',');
            }
            dealSelectedUser(mBillID);
        } else if (requestCode == IMAGE_TUYA) {
            if (data == null) return;
            ArrayList<String> smalllist = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (smalllist != null && smalllist.size() > 0) {
                av_checkwork.updateAccessoryView(smalllist);
            }
            String smallUrl = data.getStringExtra("url");
            if (smallUrl != null && !smallUrl.equals("")) {
                av_checkwork.updateAccessoryView(smallUrl);
            }
        } else if (requestCode == 11) {
            if (data == null) return;
            int ViewId = data.getIntExtra("ViewId", 0);
            int ViewType = data.getIntExtra("ViewType", 0);
            FlowInfoContentValue value = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
            updataSelectBoxView(ViewId, value, ly_addview);
        }
        if (resultCode == RESULT_OK) {
            String imagePath;
            switch (requestCode) {
                case REQUEST_CODE_VIDEO_CAPTURE:
                    if (data == null) return;
                    Uri uri = data.getParcelableExtra("return_video");
                    AccessoryUtils.compressVideoByUri(uri, av_checkwork, false);
                    break;
                case REQUEST_CODE_GETIMAGE_FILE:
                    if (data == null) return;
                    try {
                        imagePath = getUriString(this, data);
                        if (imagePath != null && !imagePath.equals("")) {
                            boolean isVideo = AccessoryUtils.isVideoFile(imagePath);
                            // A video file is compressed and is also listed in the attachment
                            // view.
                            if (isVideo) {
                                AccessoryUtils.compressVideoByUrl(imagePath, av_checkwork);
                            }
                            av_checkwork.updateAccessoryView(imagePath);
                        }
                    } catch (Exception ex) {
                        Log.e("wj", ex.toString());
                        alert("读取文件失败");
                    }
                    break;
                case REQUEST_CODE_GETIMAGE_BYCROP:
                    Intent it = new Intent(mContext, ImageTuyaActivity.class);
                    String path = getUriString(this, data);
                    it.putExtra("path", path);
                    it.putExtra("position", 0);
                    startActivityForResult(it, IMAGE_TUYA);
                    break;
                // The camera result carries no path, so the editor gets the large-image path saved
                // earlier by the THE_LARGE message.
                case REQUEST_CODE_GETIMAGE_BYCAMERA:
                    Intent it2 = new Intent(mContext, ImageTuyaActivity.class);
                    it2.putExtra("path", theLarge);
                    it2.putExtra("position", 0);
                    startActivityForResult(it2, IMAGE_TUYA);
                    break;
                default:
                    break;
            }
        }
        // Picker results carry a ContentValue under SelectValue, whose value is a numeric ID
        // string stored as an Integer tag. Focus then moves on to the next field.
        if (data == null) return;
        Serializable se = data.getSerializableExtra("SelectValue");
        if (requestCode == REQUESTCODE_ORG && se != null) {
            mOrg = (ContentValue) se;
            mAutoOrg.setText(mOrg.getText());
            mAutoOrg.setTag(Integer.valueOf(mOrg.getValue()));

            mAutoDept.requestFocus();
        }

        if (requestCode == REQUESTCODE_DEPT && se != null) {
            mDept = (ContentValue) se;
            mAutoDept.setText(mDept.getText());
            mAutoDept.setTag(Integer.valueOf(mDept.getValue()));

            mNum.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Entity identifier sent with every workflow, custom-field, list and dynamic-field call on
     * this screen.
     */
    private int EntityID = 2271156;

    /**
     * Loads an existing bill in one main-thread callback. Its steps, in order, are the read-only
     * flag, the current dealer, the scan field, custom fields, attachments, opinions and finally
     * the bill XML.
     */
    private void GetNowDealer() {
        loading(mContext, "正在拉取数据...");
        GetNowDealerAsync mGetStatAsync = new GetNowDealerAsync(mContext, mSourceID, EntityID, mBillID, mMsgID, type);
        mGetStatAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                hideLoadingBar();
                GetOneNewsAndOpinions mGetOneInfoObject = (GetOneNewsAndOpinions) obj;
                //是否只读
                if (!TextUtils.isEmpty(mGetOneInfoObject.getReadOnly()) && (mGetOneInfoObject.getReadOnly().equals("1") || mGetOneInfoObject.getReadOnly().equals("true") || mGetOneInfoObject.getReadOnly().equals("TRUE"))) {
                    ReadOnly = 1;
                    setTypeByReadOnly();
                }
                String dealer = mGetOneInfoObject.getDealer();
                String oneInfoObject = mGetOneInfoObject.ConvertDealData();
                if (!TextUtils.isEmpty(dealer)) {
                    $(FrameLayout.class, R.id.frame_affix).setVisibility(View.VISIBLE);
                    $(TextBox.class, R.id.tv_affix_dealer).setText(dealer);
                }
                Opinions opinions = mGetOneInfoObject.getOpinions();
                //扫码
                if (!TextUtils.isEmpty(mGetOneInfoObject.getScanFielName())) {
                    FlowInfoContentValue tempFlowInfoContentValue = new FlowInfoContentValue();
                    tempFlowInfoContentValue.setTital(mGetOneInfoObject.getScanFielName());
                    tempFlowInfoContentValue.setInfoText(mGetOneInfoObject.getScanFielValue());
                    tempFlowInfoContentValue.setColID("" + mGetOneInfoObject.getColID());
                    // Scan rows use data type "8999". They are editable only when scanning is
                    // allowed, the bill is in type 1 and ReadOnly is 0.
                    tempFlowInfoContentValue.setDataType("8999");
                    if (mGetOneInfoObject.getCanScan() == 1 && type==1 && ReadOnly ==0) {
                        tempFlowInfoContentValue.setIscanEdit(true);
                    } else {
                        tempFlowInfoContentValue.setIscanEdit(false);
                    }
                    ContentValueList.add(tempFlowInfoContentValue);
                    ly_addview.setVisibility(View.VISIBLE);
                    AddView(mContext, ly_addview, ContentValueList);

                }
                CustomFields = mGetOneInfoObject.getCustomFileds();
                try {
                    if (CustomFields != null && CustomFields.getList() != null && CustomFields.getList().size() > 0) {
                        // The container is cleared and redrawn from the whole list. The list still
                        // holds the scan row added above, so that row is drawn once, together with
                        // the fields.
                        ly_addview.removeAllViews();
                        for (CustomField child : CustomFields.getList()) {
                            FlowInfoContentValue childValue = new FlowInfoContentValue();
                            childValue.setTital(child.getName());
                            childValue.setInfoText(child.getDisplayValue());
                            childValue.setCanEdit(child.getCanedit() ? "1" : "0");
                            childValue.setColID("" + child.getColID());
                            childValue.setDataType(child.geDataType());
                            childValue.setIscanEdit(child.getCanedit());
                            childValue.setIdValue(child.getValue());
                            ContentValueList.add(childValue);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(mContext, ly_addview, ContentValueList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Accessories AccessoryObject = mGetOneInfoObject.getAccessories();
                if (AccessoryObject != null) {
                    try {
                        List<Accessory> accessoryLists = AccessoryObject.getAccessoryList();
                        // Cleared and refilled in place because av_checkwork was bound to this
                        // same list object in initView.
                        accessories.clear();
                        if (accessoryLists != null && accessoryLists.size() > 0) {
                            accessories.addAll(accessoryLists);
                        }
                        if (accessories != null && accessories.size() > 0) {
                            av_checkwork.bind(accessories);
                        }
                    } catch (Exception e) {
                    }
                }
                if (opinions != null) {
                    List<Opinion> options = opinions.getOpinions();
                    if (options != null && options.size() > 0) {
                        ov = $(OpinionsView.class, R.id.ov_affix);
                        ov.setVisibility(View.VISIBLE);
                        // The opinions view also takes type, message ID and reply mode for its own
                        // display.
                        ov.mDataSouce = options;//添加数据源  这里是所有数据
                        ov.Type = type;
                        ov.MsgID = mMsgID;
                        ov.IsCommunicate = IsCommunicate;
                        try {
                            ov.bind();
                        } catch (Exception ex) {
                            Log.e("wj", ex.toString());
                        }
                    }
                }
                if (!TextUtils.isEmpty(oneInfoObject)) {
                    try {
                        Log.i("oneInfoObject", oneInfoObject);
                        Affixs affxs = XmlHelper.deAffixsSerialize(oneInfoObject);
                        if (affxs != null) {
                            List<Affix> array = affxs.getAffixs();
                            if (array != null && array.size() > 0) {
                                // Only the first bill in the XML is used. Org and dept names come
                                // from the local tables by ID, and setFeature runs again to fill
                                // the form.
                                Affix a = array.get(0);
                                AffixViewModel affx = new AffixViewModel();
                                affx.setID(a.getID());
                                affx.setAffixID(a.getAffixID());
                                affx.setSubject(a.getSubject());
                                affx.setTime(a.getTime());
                                affx.setAmount(a.getAmount());
                                affx.setRemark(a.getRemark());
                                OrganizeDb orgDb = new OrganizeDb();
                                String orgName = orgDb.queryname(a.getOrgID());
                                DatabaseManager.getInstance().closeDatabase();
                                DeptDb deptDb = new DeptDb();
                                String deptName = deptDb.querybyid(a.getDeptID(), a.getOrgID());
                                affx.setDeptName(deptName);
                                affx.setOrgID(a.getOrgID());
                                affx.setOrgName(orgName);
                                affx.setDeptID(a.getDeptID());
                                affx.setBusinessTypeID(a.getBusinessTypeID());
                                affx.setTypeID(a.getType());
                                affx.setMessageID(a.getMessageID());
                                affx.setAproveStatusID(a.getAproveStatusID());
                                affx.setIsDealed(a.isIsDealed());
                                affx.setNumner(a.getNumner());
                                mAffixViewModel = affx;
                                setFeature();
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("wj", ex.toString());
                    }
                }
            }
        });
        mGetStatAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        mGetStatAsync.execute();
    }

    /**
     * One listener serves all the buttons, dispatched by view ID.
     */
    private Button.OnClickListener buttonClickListener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnCommunicate) {//回复
                if (IsCommunicate == 1) {
                    reply();
                }
            } else if (id == R.id.bt_tlist) {//列表
                list();
            } else if (id == R.id.iv_affix_time) {//选择时间
                selectDateDialog(mTime, mContext);
            } else if (id == R.id.btn_affix_org) {//选择组织机构
                selectOrg();
            } else if (id == R.id.btn_affix_dept) {//选择部门
                selectDept();
            } else if (id == R.id.btn_affix_Save) {//保存
                save();
            } else if (id == R.id.btn_affix_back) {
                finish();
            } else if (id == R.id.btn_affix_delete) {//删除
                deleteServer();
            } else if (id == R.id.btnPhoto) {
                av_checkwork.showTabMoreDialog(handler);
            } else if (id == R.id.btn_affix_photo) {
                av_checkwork.showdialogAddAcc(handler);
            } else if (id == R.id.btn_agree) {//同意
                mIsAgree = true;
                loading(mContext, "正在处理...");
                IsSelectedUser();
            } else if (id == R.id.btn_disagree) {//不同意
                mIsAgree = false;
                EditText editText = $(EditText.class, R.id.et_sug);
                String sugg = editText.getText().toString();
                if (TextUtils.isEmpty(sugg) && !mIsAgree) {
                    alert("请填写审批意见");
                    editText.requestFocus();
                    return;
                }
                loading(mContext, "正在处理...");
                Approval(1, 0);
            }
        }
    };
    private AdapterView.OnItemSelectedListener typeItemClick = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            try {
                if (parent == mBusinessType) {
                    mBusinessType.setTag(view.getTag());
                }
                if (parent == mType) {
                    mType.setTag(view.getTag());
                    Log.i("typeid", String.valueOf(view.getTag()));
                }
            } catch (Exception e) {
                Log.e("wj", e.toString());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            //DO Nothing
        }

    };
    private DialogInterface.OnClickListener dialogCancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            //DO Nothing
        }

    };
    /**
     * Suggestion text is expected to contain '(' and the part before it is kept, so "Head
     * Office(12)" becomes "Head Office". The row's tag becomes the org ID. The keyboard is then
     * toggled and focus moves to dept.
     */
    private AdapterView.OnItemClickListener autoOrgItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            String text = ((TextView) view).getText().toString();
            mAutoOrg.setText(text.substring(0, text.indexOf("(")));
            mAutoOrg.setTag(view.getTag());
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            mAutoDept.requestFocus();
        }
    };
    /**
     * Works like the org handler, then moves focus on to the business type spinner.
     */
    private AdapterView.OnItemClickListener autoDeptItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            String text = ((TextView) view).getText().toString();
            mAutoDept.setText(text.substring(0, text.indexOf("(")));
            mAutoDept.setTag(view.getTag());
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            mAutoDept.clearFocus();
            mBusinessType.requestFocus();
        }
    };
    /**
     * Each time a box gains focus it gets a new suggestion adapter, set to org or dept mode.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                AutoCompleteExamineAdapter adapter = new AutoCompleteExamineAdapter(
                        mContext, 0, null, "Name", 0);
                if (v == mAutoOrg) {
                    adapter.setType(AUTO_ORG);
                    mAutoOrg.setAdapter(adapter);
                }
                if (v == mAutoDept) {
                    adapter.setType(AUTO_DEPT);
                    mAutoDept.setAdapter(adapter);
                }
            }
        }
    };

    /**
     * Rebinds both spinners after a type download.
     */
    private MyEventListener downloadOkTypeListener = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object obj) {
            bindType();
        }
    };

    private MyEventListener downloadFailedTypeListener = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object obj) {
        }
    };

    /**
     * After the base sync the type lists and default org and dept may have changed. The spinners
     * and defaults are therefore redone, and an existing bill's names are looked up again by ID.
     */
    private MyEventListener SyncOkListener = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object obj) {
            bindType();
            setDefaultValue();
            if (mAffixViewModel != null) {
                OrganizeDb orgDb = new OrganizeDb();
                String orgName = orgDb.queryname(mAffixViewModel.getOrgID());
                DatabaseManager.getInstance().closeDatabase();
                mAutoOrg.setText(orgName);
                DeptDb deptDb = new DeptDb();
                String deptName = deptDb
                        .queryname(mAffixViewModel.getDeptID());
                DatabaseManager.getInstance().closeDatabase();
                mAutoDept.setText(deptName);
            }
        }
    };

}
