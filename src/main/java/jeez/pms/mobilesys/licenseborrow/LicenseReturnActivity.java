/*
 * Runs a license-return form that either creates a new return bill or opens an existing one for
 * approval, reply or viewing. onCreate reads the launch extras, then either fills the form from a
 * passed borrow record or loads the bill, its opinions, attachments and extra fields through
 * GetNowDealer. Submitting and approving share one chain: validate, ask the workflow service
 * whether users must be picked, optionally open WorkerSelectActivity, then either post the bill
 * through LicenseReturnAsync or approve it through AsyhncApprove. Both paths end in
 * IsAfterSelectedUser, which stores the returned bill id, saves the dynamic fields and may ask for
 * a second user pick before dealSelectedUser closes the screen. Control passes between the
 * asynchronous steps through Handler message codes and request codes, and the steps share state in
 * fields such as mIsAddNew, mUserList, mBillID, htReturn and ContentValueList.
 */
package jeez.pms.mobilesys.licenseborrow;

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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.AutoCompleteEmployeeAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.LicenseBorrow;
import jeez.pms.bean.LicenseReturn;
import jeez.pms.bean.LicenseReturns;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectDeptAndOrgActivity;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helpers such as loading, alert, $, AddView, SaveAddView and the REQUEST_CODE and THE_LARGE
 * constants are not declared here and come from the inherited class chain.
 */
public class LicenseReturnActivity extends BaseActivity {
    private Button bt_Send;
    private Button bt_List;
    private Button btnCommunicate;
    private ImageButton bt_back;
    private TextView titlestring;
    private LinearLayout bt_opinion;
    private Context cxt;
    private Button btn_disagree;
    private Button btn_agree;
    private EditText et_sug;
    /**
     * These inputs are taken from AutoCompleteTextBox wrappers in initview. Their text is what
     * validate copies into the name fields before a submit.
     */
    private AutoCompleteTextView auto_licensename, auto_returnperson, auto_recipient;
    private TextBox et_licensetype, et_remark;
    private AutoCompleteTextView auto_returndept, auto_receivedept;
    private EditText et_date;
    private LinearLayout ll_bt;
    private TextView tv_cehui;
    private AccessoryView av_checkwork;
    private OpinionsView ov_licenseborrow;
    private ImageView imgbt_licensename, imgbt_returnperson, img_returndept, imgbt_recipient, imgbt_date, img_receivedept;
    private Button mPhoto, bt_Photo;
    /**
     * Becomes true only in send(). The handler, the SELECTEMPLOYEE result, IsAfterSelectedUser and
     * dealSelectedUser use it to choose between posting a new bill and approving, and between the
     * two success messages.
     */
    private boolean mIsAddNew = false;
    /**
     * Workflow message id from the launch intent, 0 when absent. Approval, reply, recall and both
     * user-selection tasks are keyed by it.
     */
    private int mMsgID;
    private String mSourceID;
    /**
     * Each name field below is paired with an id. Both are set together from the borrow record,
     * the loaded bill, an autocomplete pick or a picker result, and getvalue sends both.
     */
    private int licenseId;
    private String licensename;
    private int returnpersonId;
    private String returnperson;
    private int returndeptId;
    private String returndept;
    private int recipentId;
    private String recipent;
    private int receivedeptId;
    private String receivedept;
    private String date;
    /**
     * Comma-separated ids of the users picked for the next workflow step. Pickers return them
     * separated by ';', which is replaced before storing, so "3;8" is stored as "3,8".
     */
    private String mUserList = "";
    /**
     * Request codes for startActivityForResult. The person pickers, department pickers and
     * custom-field boxes use the literals 1 to 4 and 11 instead.
     */
    private static final int SELECTEMPLOYEE = 6;
    private static final int AFTERSELECTEMPLOYEE = 7;
    private static final int SELECTED_COMMUNICATE = 8;
    private static final int Select_PHOTO = 10;
    /**
     * Set by the agree and disagree buttons before any approval starts, and passed to the execute
     * call of the approval and reply tasks.
     */
    private boolean mIsAgree;
    /**
     * Attachment list bound to av_checkwork in initview and refilled in place from the loaded
     * bill. getvalue sends this same list as the bill's images.
     */
    private List<Accessory> accessories = new ArrayList<Accessory>();
    /**
     * Comes from the KID extra for an existing bill, or from the borrow record when starting from
     * one. IsAfterSelectedUser overwrites it with the id in the server reply before custom fields
     * are saved.
     */
    private int mBillID;
    /**
     * Path delivered by the handler's THE_LARGE message. It is handed to the image editor when the
     * camera result arrives.
     */
    private String theLarge = "";
    /**
     * Mode read from the Type extra, 0 when absent. Type 1 shows the approval bar and lets
     * attachments be added; types 2 and 3 hide the bottom layout and may offer recall.
     */
    private int type;
    /**
     * Replaced both by the template parse in the handler and by the loaded bill's fields. Only its
     * list is read to build rows.
     */
    private CustomFields CustomFields = new CustomFields();
    /**
     * Dynamic field rows. Both the custom-field template (message CustomFields) and the loaded bill
     * (GetNowDealer) append to this list. It is serialized on approval and saved once the bill id
     * is known.
     */
    private List<FlowInfoContentValue> ContentValueList = new ArrayList<FlowInfoContentValue>();
    /**
     * Holds the dynamic field rows drawn from ContentValueList.
     */
    private LinearLayout ly_addview;
    /**
     * Shown only when the loaded bill names a dealer.
     */
    private FrameLayout frame_work_dealer;
    private TextBox tv_work_dealer;
    /**
     * Value of the Return key in the submit or approval reply. The follow-up user-list query and
     * dealSelectedUser both send it back.
     */
    private String htReturn;

    /**
     * Runs on the main thread and joins the asynchronous steps. Code 10 shows an error, 2 and 3
     * come from WorkFlowBeforeSelectedUser, HandleWfWorkf comes from GetWfWorkflow, CustomFields
     * answers the template request, and THE_LARGE carries a photo path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String uploadMsg = "";
            switch (msg.what) {
                case 10:
                    //报错后提示信息
                    uploadMsg = (String) msg.obj;
                    if (uploadMsg != null) {
                        alert(uploadMsg);
                    }
                    // Every failure callback in this class posts code 10, so the loading bar
                    // started by the failing step is cleared here.
                    hideLoadingBar();
                    break;
                case THE_LARGE:
                    theLarge = (String) msg.obj;
                    break;
                // Answer to the getCustomFieldsByEntityID call made in onCreate. An empty or
                // unparsable template returns before ly_addview is made visible.
                case Config.CustomFields:
                    hideLoadingBar();
                    try {
                        CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
                        if (CustomFields == null)
                            return;
                        if (CustomFields == null || CustomFields.getList() == null || CustomFields.getList().size() == 0) {
                            return;
                        }
                        // Each template field becomes one empty, editable row with id value "0".
                        // Two fields append two rows after whatever ContentValueList already
                        // holds.
                        for (CustomField entity_customField1 : CustomFields.getList()) {
                            FlowInfoContentValue FlowInfoContentValue = new FlowInfoContentValue();
                            FlowInfoContentValue.setTital(entity_customField1.getName());
                            FlowInfoContentValue.setInfoText("");
                            FlowInfoContentValue.setCanEdit("1");
                            FlowInfoContentValue.setColID(entity_customField1.getColID() + "");
                            FlowInfoContentValue.setDataType(entity_customField1.geDataType());
                            FlowInfoContentValue.setIscanEdit(true);
                            FlowInfoContentValue.setIdValue("0");
                            ContentValueList.add(FlowInfoContentValue);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(cxt, ly_addview, ContentValueList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // No user selection is needed. A new bill is posted straight away, and an existing
                // one is approved with IsFinish 1.
                case 3:
                    if (mIsAddNew) {
                        submitToServer();
                    } else {
                        Approval(1);
                    }
                    break;
                // Users must be picked first. The server's UserList string is forwarded under key
                // to the multi-select picker, whose answer arrives in onActivityResult under
                // SELECTEMPLOYEE.
                case 2:
                    hideLoadingBar();
                    if (msg.obj != null) {
                        uploadMsg = msg.obj.toString();
                    }
                    Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                    intent.putExtra("param", "more");
                    if (!TextUtils.isEmpty(uploadMsg)) {
                        intent.putExtra("key", uploadMsg);
                    }
                    intent.putExtra("title", "选择职员");
                    startActivityForResult(intent, SELECTEMPLOYEE);
                    break;
                // Reply to GetWfWorkflow, requested in send(). The user-selection check starts
                // only after this reply arrives.
                case Config.HandleWfWorkf:
                    loading(cxt, "正在提交...");
                    WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
                    break;
            }
        }
    };
    /**
     * IsCommunicate 1 opens the screen in reply mode. ReadOnly 1 can come from the intent or from
     * the loaded bill; it disables editing and makes approval send no bill XML.
     */
    private int IsCommunicate = 0;
    private int ReadOnly = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.licensereturn);
        CommonHelper.initSystemBar(this);
        // cxt must be set before initview and the listeners, which use it as the context for
        // intents, tasks and dialogs.
        cxt = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);
        initview();
        super.Sync(cxt, this, 2);
        // Must run before the type check and setTypeByReadOnly below, because it reads Type and
        // ReadOnly from the intent. It must also run after initview, because it writes into the
        // views initview finds.
        getonelicensereturn();
        setlistener();
        // The empty custom-field template is fetched only for type 0 on API version 40900 or
        // later. Its answer is handled in the handler's Config.CustomFields case.
        if (Config.ApiVersion >= 40900 && type == 0) {
            getCustomFieldsByEntityID(cxt, 2272285, handler);
        }
        setTypeByReadOnly();
    }

    /**
     * When ReadOnly is 1, hides the picker icons and the photo button and disables every input.
     * Nothing in this class turns them back on. It runs once from onCreate with the intent value,
     * and again when GetNowDealer finds the bill read-only.
     */
    private void setTypeByReadOnly() {
        if(ReadOnly == 1){
            av_checkwork.setAddBtnVisible(false);
            imgbt_licensename.setVisibility(View.GONE);
            imgbt_returnperson.setVisibility(View.GONE);
            img_returndept.setVisibility(View.GONE);
            imgbt_recipient.setVisibility(View.GONE);
            img_receivedept.setVisibility(View.GONE);
            imgbt_date.setVisibility(View.GONE);
            mPhoto.setVisibility(View.GONE);

            tv_work_dealer.getEditText().setEnabled(false);

            et_licensetype.getEditText().setEnabled(false);
            et_remark.getEditText().setEnabled(false);

            auto_licensename.setEnabled(false);
            imgbt_licensename.setEnabled(false);

            auto_returnperson.setEnabled(false);
            imgbt_returnperson.setEnabled(false);

            auto_returndept.setEnabled(false);
            img_returndept.setEnabled(false);

            auto_recipient.setEnabled(false);
            imgbt_recipient.setEnabled(false);

            auto_receivedept.setEnabled(false);
            img_receivedept.setEnabled(false);

            et_date.setEnabled(false);
            imgbt_date.setEnabled(false);

            mPhoto.setEnabled(false);
        }
    }

    /**
     * Reads the launch extras into fields and chooses the mode. A positive KID opens an existing
     * bill and loads it; otherwise an optional LicenseBorrow extra pre-fills the form.
     */
    private void getonelicensereturn() {
        Intent intent = getIntent();
        mBillID = intent.getIntExtra("KID", 0);
        mMsgID = intent.getIntExtra("MsgID", 0);
        mSourceID = intent.getStringExtra("SourceID");
        type = intent.getIntExtra("Type", 0);
        IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
        //是否只读 只读需要隐藏"按钮"
        ReadOnly = intent.getIntExtra("ReadOnly", 0);
//        回复进来
        if (IsCommunicate == 1) {
            // The agree and disagree buttons give way to a single button labelled for replying.
            // Its click is wired in initview.
            btn_agree.setVisibility(View.GONE);
            btn_disagree.setVisibility(View.GONE);
            EditText ed = $(EditText.class, R.id.et_sug);
            ed.setHint("请输入回复内容");
            btnCommunicate.setText("回复");
            btnCommunicate.setVisibility(View.VISIBLE);
        }
        // For an existing bill, the new-bill buttons are hidden and the attachment add button
        // starts off. Only type 1 without ReadOnly gets the add button back, after enableAllView
        // has run.
        if (mBillID > 0) {
            if (type == 2 || type == 3) {
                $(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
                // Recall is offered only when a message id came with the intent.
                if (mMsgID > 0)
                    tv_cehui.setVisibility(View.VISIBLE);
            } else if (type == 1) {
                $(LinearLayout.class, R.id.layoutll).setVisibility(View.VISIBLE);
                bt_opinion.setVisibility(View.VISIBLE);
                if (ReadOnly == 0)
                    mPhoto.setVisibility(View.VISIBLE);
            }
            ll_bt.setVisibility(View.GONE);
            bt_List.setVisibility(View.GONE);
            av_checkwork.setAddBtnVisible(false);
            // This only starts the download. The fields are filled later in the callback, after
            // enableAllView below has already run.
            GetNowDealer();
            enableAllView(this, type);
            if (type == 1 && ReadOnly == 0) {
                av_checkwork.setAddBtnVisible(true);
            }
        } else {
            // When there is no bill yet and the screen starts from a borrow record, the borrower
            // becomes the returner and the lender becomes the recipient, each with their
            // department. The borrow record's ID becomes mBillID.
            Serializable ser = intent.getSerializableExtra("LicenseBorrow");
            if (ser != null) {
                LicenseBorrow licenseBorrow = (LicenseBorrow) ser;
                licensename = licenseBorrow.getLicensename();
                licenseId = licenseBorrow.getLicenseid();
                auto_licensename.setText(licensename);
                et_licensetype.setText(licenseBorrow.getLicensetype());

                returnperson = licenseBorrow.getBorrower();
                returnpersonId = licenseBorrow.getBorrowerId();
                auto_returnperson.setText(returnperson);
                returndept = licenseBorrow.getBorrowdept();
                returndeptId = licenseBorrow.getBorrowdeptid();
                auto_returndept.setText(returndept);
                recipent = licenseBorrow.getLender();
                recipentId = licenseBorrow.getLenderId();
                auto_recipient.setText(recipent);
                receivedept = licenseBorrow.getLenddept();
                receivedeptId = licenseBorrow.getLenddeptid();
                auto_receivedept.setText(receivedept);
                mBillID = licenseBorrow.getID();
            }
        }
    }

    /**
     * Loads the bill in the background and fills the screen in the success callback. Failures go
     * to handler code 10.
     */
    private void GetNowDealer() {
        loading(cxt, "正在拉取数据...");
        GetNowDealerAsync task = new GetNowDealerAsync(cxt, mSourceID, 2272285, mBillID, mMsgID, type);
        task.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object eventObject) {
                hideLoadingBar();
                GetOneNewsAndOpinions getemployeeonlineinfo = (GetOneNewsAndOpinions) eventObject;
                // Only "1", "true" or "TRUE" mark the bill read-only. Any other value, such as
                // "True", leaves ReadOnly unchanged.
                if (!TextUtils.isEmpty(getemployeeonlineinfo.getReadOnly())) {
                    if (getemployeeonlineinfo.getReadOnly().equals("1") ||
                            getemployeeonlineinfo.getReadOnly().equals("true") || getemployeeonlineinfo.getReadOnly().equals("TRUE")) {
                        ReadOnly = 1;
                        setTypeByReadOnly();
                    }
                }
                String dealer = getemployeeonlineinfo.getDealer();
                // The dealer box is shown only when the server names a dealer.
                if (!TextUtils.isEmpty(dealer)) {
                    frame_work_dealer.setVisibility(View.VISIBLE);
                    tv_work_dealer.setVisibility(View.VISIBLE);
                    tv_work_dealer.setText(dealer);
                }
                Opinions opinions = getemployeeonlineinfo.getOpinions();
                Accessories accessories = getemployeeonlineinfo.getAccessories();
                String data = getemployeeonlineinfo.ConvertDealData();
                //扫一扫
                if (!TextUtils.isEmpty(getemployeeonlineinfo.getScanFielName())) {
                    // The scan field becomes one row with data type "8999". It is editable only
                    // when CanScan is 1, type is 1 and the screen is not read-only; for example,
                    // CanScan 1 with type 2 gives a fixed row.
                    FlowInfoContentValue FlowInfoContentValue = new FlowInfoContentValue();
                    FlowInfoContentValue.setTital(getemployeeonlineinfo.getScanFielName());
                    FlowInfoContentValue.setInfoText(getemployeeonlineinfo.getScanFielValue());
                    FlowInfoContentValue.setColID(getemployeeonlineinfo.getColID() + "");
                    FlowInfoContentValue.setDataType("8999");
                    if (getemployeeonlineinfo.getCanScan() == 1 && type == 1
                            && ReadOnly == 0) {
                        FlowInfoContentValue.setIscanEdit(true);
                    } else {
                        FlowInfoContentValue.setIscanEdit(false);
                    }
                    ContentValueList.add(FlowInfoContentValue);
                    ly_addview.setVisibility(View.VISIBLE);
                    AddView(cxt, ly_addview, ContentValueList);
                }
                 /**
                 * 添加下拉框等
                 * */
                CustomFields = getemployeeonlineinfo.getCustomFileds();

                // Unlike the empty template rows built in the handler, rows from the server keep
                // their display text, value and editable flag.
                try {
                    if (CustomFields != null) {
                        if (CustomFields != null && CustomFields.getList() != null && CustomFields.getList().size() > 0) {
                            // ly_addview is cleared first because the list passed to AddView below
                            // still contains the scan row, which AddView already received above.
                            ly_addview.removeAllViews();
                            for (CustomField entity_customField1 : CustomFields.getList()) {
                                FlowInfoContentValue FlowInfoContentValue = new FlowInfoContentValue();
                                FlowInfoContentValue.setTital(entity_customField1.getName());
                                FlowInfoContentValue.setInfoText(entity_customField1.getDisplayValue());
                                FlowInfoContentValue.setCanEdit(entity_customField1.getCanedit() == true ? "1" : "0");
                                FlowInfoContentValue.setColID(entity_customField1.getColID() + "");
                                FlowInfoContentValue.setDataType(entity_customField1.geDataType());
                                FlowInfoContentValue.setIscanEdit(entity_customField1.getCanedit());
                                FlowInfoContentValue.setIdValue(entity_customField1.getValue());
                                ContentValueList.add(FlowInfoContentValue);
                            }
                            ly_addview.setVisibility(View.VISIBLE);
                            AddView(cxt, ly_addview, ContentValueList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("oneinfoobject", data);
                // The shared attachment list is cleared and refilled in place, not replaced.
                // av_checkwork is rebound only when at least one attachment came back.
                if (accessories != null) {
                    try {
                        List<Accessory> accessorylist = accessories.getAccessoryList();
                        LicenseReturnActivity.this.accessories.clear();
                        if (accessorylist != null)
                            if (accessorylist.size() > 0)
                                LicenseReturnActivity.this.accessories.addAll(accessorylist);
                        if (LicenseReturnActivity.this.accessories != null) {
                            if (LicenseReturnActivity.this.accessories.size() > 0) {
                                av_checkwork.bind(LicenseReturnActivity.this.accessories);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Opinions are shown only for a non-empty list. The view gets the mode, message id
                // and reply flag before bind is called.
                if (opinions != null) {
                    List<Opinion> list = opinions.getOpinions();
                    if (list != null) {
                        if (list.size() > 0) {
                            ov_licenseborrow.setVisibility(View.VISIBLE);
                            ov_licenseborrow.mDataSouce = list;
                            ov_licenseborrow.Type = type;
                            ov_licenseborrow.MsgID = mMsgID;
                            ov_licenseborrow.IsCommunicate = IsCommunicate;
                            try {
                                ov_licenseborrow.bind();
                            } catch (Exception e) {
                                Log.e("wj", e.toString());
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // Only the first LicenseReturn fills the form, and a parse failure leaves
                        // the fields unchanged. The date goes only to et_date; validate copies it
                        // into date before any submit.
                        LicenseReturns licenseReturn = XmlHelper.deLicenseReturnSerialize(data);

                        if (licenseReturn != null) {
                            List<LicenseReturn> list = licenseReturn.getList();
                            if (list != null && list.size() > 0) {
                                LicenseReturn entity = list.get(0);
                                licensename = entity.getLicensename();
                                licenseId = entity.getLicenseid();
                                auto_licensename.setText(licensename);
                                et_licensetype.setText(entity.getLicensetype());
                                returnperson = entity.getReturnperson();
                                returnpersonId = entity.getReturnpersonId();
                                auto_returnperson.setText(returnperson);
                                returndept = entity.getReturndept();
                                returndeptId = entity.getReturndeptId();
                                auto_returndept.setText(returndept);
                                recipent = entity.getRecipient();
                                recipentId = entity.getRecipientId();
                                auto_recipient.setText(recipent);
                                receivedept = entity.getReceivedept();
                                receivedeptId = entity.getReceivedeptId();
                                auto_receivedept.setText(receivedept);
                                et_date.setText(entity.getDate());
                                et_remark.setText(entity.getRemark());
                            }
                        }

                    } catch (Exception e) {

                    }
                }
            }
        });
        task.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        task.execute();
    }

    /**
     * Approves an existing bill. Every caller passes IsFinish 1; a read-only screen sends empty
     * bill XML and IsFinish 3 instead.
     */
    protected void Approval(int IsFinish) {
        String suggestion = et_sug.getText().toString();
        String value = CommonHelper.CreateLicenseReturnXml(getvalue());
        Log.i("xml", value);
        // The extra-field XML is passed through the static Config.ScanCodeFieldValue, not as an
        // argument. Because it is cleared first, an exception in ApprovalAddViewXml leaves it
        // empty rather than holding an earlier value.
        Config.ScanCodeFieldValue = "";
        Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);
        loading(cxt, "正在处理...");
        if (ReadOnly == 1) {
            value = "";
            IsFinish = 3;
        }
        // On success, the reply is parsed by IsAfterSelectedUser in the same way as a new bill's
        // reply.
        AsyhncApprove async = new AsyhncApprove(cxt, mMsgID, suggestion, value, mUserList, 3, IsFinish);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object eventObject) {
                IsAfterSelectedUser(eventObject.toString());
            }
        });
        //报错后提示信息
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object eventObject) {
                Message handlerMessage = handler.obtainMessage();
                handlerMessage.what = 10;
                handlerMessage.obj = eventObject;
                handler.sendMessage(handlerMessage);
            }
        });
        // The agree flag chosen by the last button press is the task's only execute argument.
        async.execute(mIsAgree);
    }

    /**
     * Posts a new bill. getvalue builds the XML from the current fields, so validate must already
     * have copied the typed name, returner and date.
     */
    protected void submitToServer() {
        String value = CommonHelper.CreateLicenseReturnXml(getvalue());
        Log.i("xml", value);
        new LicenseReturnAsync().execute(value);
    }

    /**
     * Collects the form into one LicenseReturn. Names and ids come from the fields kept in step
     * with the pickers, type and remark are read from their boxes now, and the licenseid slot is
     * filled from mBillID.
     */
    private LicenseReturn getvalue() {
        LicenseReturn licenseReturn = new LicenseReturn();
        licenseReturn.setLicensename(licensename);
        licenseReturn.setLicenseid(mBillID);
        licenseReturn.setLicensetype(et_licensetype.getText().toString());
        licenseReturn.setReturnperson(returnperson);
        licenseReturn.setReturnpersonId(returnpersonId);
        licenseReturn.setReturndept(returndept);
        licenseReturn.setReturndeptId(returndeptId);
        licenseReturn.setRecipient(recipent);
        licenseReturn.setRecipientId(recipentId);
        licenseReturn.setReceivedept(receivedept);
        licenseReturn.setReceivedeptId(receivedeptId);
        licenseReturn.setDate(date);
        licenseReturn.setRemark(et_remark.getText().toString());
        licenseReturn.setUserList(mUserList);
        licenseReturn.setImages(accessories);
        return licenseReturn;
    }

    /**
     * Wires every click, focus and autocomplete handler. Picker buttons start activities whose
     * results arrive in onActivityResult under the request code given here.
     */
    private void setlistener() {
        tv_cehui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recall passes the IsFinish extra, which is false when absent.
                Boolean IsFinish = getIntent().getBooleanExtra("IsFinish", false);
                Cehui(cxt, mMsgID, type, IsFinish);
            }
        });
        // Both photo buttons open attachment dialogs from av_checkwork and pass the handler, which
        // is where a THE_LARGE path can arrive.
        mPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                av_checkwork.showTabMoreDialog(handler);
            }
        });
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_Photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                av_checkwork.showdialogAddAcc(handler);
            }
        });
        bt_List.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, MyApplicationActivity.class);
                intent.putExtra("EntityID", 2272285);
                intent.putExtra("Title", "申请列表");
                startActivity(intent);
            }
        });
        // Picker results come back under request code 1 for the returner and 2 for the recipient.
        // Both expect result code 1, not RESULT_OK.
        imgbt_returnperson.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                startActivityForResult(intent, 1);
            }
        });
        // The suggestion text ends with the name in parentheses. For "12(Abc)" the start is 3 and
        // the end is 6, giving "Abc"; without "(", indexOf gives -1 and only the last character is
        // dropped. The department is then looked up by that name and the database is closed.
        auto_returnperson.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TextView tv = (TextView)view;
                String name = tv.getText().toString();
                returnperson = name.substring(name.indexOf("(")+1, name.length() - 1);
                returnpersonId = getIDbyName(returnperson);
                auto_returnperson.setText(returnperson);
                EmployeeDb db = new EmployeeDb();
                returndept = db.getDeptName(returnperson);
                returndeptId = db.getDeptID(returnperson);
                DatabaseManager.getInstance().closeDatabase();
                auto_returndept.setText(returndept);
            }});
        // The adapter is created on focus. A threshold of 1 starts suggestions after the first
        // typed character.
        auto_returnperson.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    AutoCompleteEmployeeAdapter adapter = new AutoCompleteEmployeeAdapter(cxt, 0, null, "Number", 0);
                    auto_returnperson.setAdapter(adapter);
                    auto_returnperson.setThreshold(1);
                    auto_returnperson.setTextColor(Color.BLACK);
                }
            }
        });
        // Clicking makes the field focusable and requests focus, which triggers the focus listener
        // above and installs the adapter.
        auto_returnperson.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                auto_returnperson.setFocusable(true);
                auto_returnperson.setFocusableInTouchMode(true);
                auto_returnperson.requestFocus();
            }
        });
        imgbt_recipient.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                startActivityForResult(intent, 2);
            }
        });
        // Uses the same parsing and department lookup as the returner field, and fills the
        // recipient and receiving department.
        auto_recipient.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TextView tv = (TextView)view;
                String name = tv.getText().toString();
                recipent = name.substring(name.indexOf("(")+1, name.length() - 1);
                recipentId = getIDbyName(recipent);
                auto_recipient.setText(recipent);
                EmployeeDb db = new EmployeeDb();
                receivedept = db.getDeptName(recipent);
                receivedeptId = db.getDeptID(recipent);
                DatabaseManager.getInstance().closeDatabase();
                auto_receivedept.setText(receivedept);
            }});
        auto_recipient.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    AutoCompleteEmployeeAdapter adapter = new AutoCompleteEmployeeAdapter(cxt, 0, null, "Number", 0);
                    auto_recipient.setAdapter(adapter);
                    auto_recipient.setThreshold(1);
                    auto_recipient.setTextColor(Color.BLACK);
                }
            }
        });
        auto_recipient.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                auto_recipient.setFocusable(true);
                auto_recipient.setFocusableInTouchMode(true);
                auto_recipient.requestFocus();
            }
        });
        // Department pickers return a ContentValue under codes 3 and 4. A result with data is used
        // whatever its result code.
        img_returndept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, SelectDeptAndOrgActivity.class);
                intent.putExtra("param", "选择部门");
                startActivityForResult(intent, 3);
            }
        });
        img_receivedept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, SelectDeptAndOrgActivity.class);
                intent.putExtra("param", "选择部门");
                startActivityForResult(intent, 4);
            }
        });
        imgbt_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog writes into et_date, which validate reads at submit time.
                selectDateDialog(et_date, cxt);
            }
        });
        bt_Send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Agree goes through the user-selection check. Disagree, below, skips that check and
        // approves at once with mIsAgree false.
        btn_agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsAgree = true;
                if (!validate())
                    return;
                loading(cxt, "正在处理...");
                IsSelectedUser();
            }
        });
        btn_disagree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsAgree = false;
                if (!validate())
                    return;
                loading(cxt, "正在处理...");
                Approval(1);
            }
        });
    }

    /**
     * An empty opinion blocks only a disagreeing approval. An agreeing one goes on to the workflow
     * user check.
     */
    private void IsSelectedUser() {
        if (TextUtils.isEmpty(et_sug.getText().toString()) && !mIsAgree) {
            alert("请填写审批意见");
            et_sug.requestFocus();
            return;
        }
        WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
    }

    /**
     * mIsAddNew is set before validation. It stays true even if the form is rejected, so every
     * later step of this screen treats the next action as a new-bill submit.
     */
    protected void send() {
        mIsAddNew = true;
        if (!validate()) {
            return;
        }
        loading(cxt, "正在提交...");
        // On API version 40800 or later with NotWfWorkFlowDefID set, the workflow is fetched first
        // and the handler's HandleWfWorkf case continues the chain. Otherwise the user check
        // starts directly.
        if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
            GetWfWorkflow(cxt, 2272285, handler);
        } else {
            WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
        }
    }

    /**
     * Asks the workflow service whether users must be chosen before the step. The reply is JSON
     * with IsSelected and UserList; true posts code 2 with the list so the picker opens, and false
     * posts code 3 to continue without a picker. A reply that is not valid JSON is only logged.
     */
    private void WorkFlowBeforeSelectedUser(final int flag) {
        WorkFlowSelectedUserAsync task = new WorkFlowSelectedUserAsync(cxt, mMsgID, 2272285);
        task.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object eventObject) {
                if (eventObject != null) {
                    String xml = eventObject.toString();
                    Log.i("wj", xml);
                    if (!TextUtils.isEmpty(xml)) {
                        try {
                            JSONObject jo = new JSONObject(xml);
                            boolean IsSelected = jo.getBoolean("IsSelected");
                            if (IsSelected) {
                                Message message = handler.obtainMessage();
                                message.what = 2;
                                message.arg1 = flag;
                                message.obj = jo.getString("UserList");
                                handler.sendMessage(message);
                            } else {
                                handler.sendEmptyMessage(3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        });
        task.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object eventObject) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = eventObject;
                handler.sendMessage(message);
            }

        });

        task.execute();
    }

    /**
     * Copies the typed license name, returner and date into fields before checking them, so
     * getvalue sends what is on screen. Read-only screens skip every check. Checks stop at the
     * first failure, in this order: name, returner, date, then a pending video upload.
     */
    private boolean validate() {
        if(ReadOnly == 1) return true;
        licensename = auto_licensename.getText().toString();
        returnperson = auto_returnperson.getText().toString();
        date = et_date.getText().toString();
        if (TextUtils.isEmpty(licensename)) {
            alert("请先选择证照");
            return false;
        } else if (TextUtils.isEmpty(returnperson)) {
            alert("请先录入归还人");
            return false;
        } else if (TextUtils.isEmpty(date)) {
            alert("请先录入归还时间");
            return false;
        } else if (checkVideoUploading(av_checkwork)) {
            alert("请等待文件上传完毕，再提交");
            return false;
        }
        return true;
    }

    /**
     * Sends the users picked after submission, together with htReturn, for the bill id passed in.
     * The screen reports success and closes only when mUserList is non-empty.
     */
    private void dealSelectedUser(final int dealresult) {
        WorkFlowAfterSelectedUserAsync task = new WorkFlowAfterSelectedUserAsync(cxt, mMsgID, 2272285, dealresult, mUserList, htReturn);
        task.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object eventObject) {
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

        task.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object eventObject) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = eventObject;
                handler.sendMessage(message);

            }
        });

        task.execute();
    }

    /**
     * Looks up an employee id by display name in the local employee database, then closes the
     * shared database.
     */
    private int getIDbyName(String name) {
        int id = 0;
        EmployeeDb db = new EmployeeDb();
        id = db.getIdByname(name);
        DatabaseManager.getInstance().closeDatabase();
        return id;
    }

    /**
     * Sends the text of et_sug as a reply to the message. Empty text stops with a prompt and sends
     * no request.
     */
    private void reply() {

        String value = $(EditText.class, R.id.et_sug).getText().toString();
        if (TextUtils.isEmpty(value)) {
            alert("请输入回复内容！");
            return;
        }
        loading(cxt, "正在发送...");
        ReplyAsyhnc async = new ReplyAsyhnc(cxt, mMsgID, value);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object eventObject) {
                if (eventObject != null) {
                    getreply(eventObject);
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object eventObject) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = eventObject;
                handler.sendMessage(message);

            }

        });
        async.execute(mIsAgree);
    }

    /**
     * Result code 2 is the same code set after a successful submit or approval.
     */
    private void getreply(Object eventObject) {
        hideLoadingBar();
        alert("回复成功");
        setResult(2);
        finish();
    }


    /**
     * Finds every view and sets its starting state. The attachment view is bound to this activity
     * and the handler, the date starts from getNowDate(), and the license name and department
     * picker icons start hidden.
     */
    private void initview() {
        av_checkwork = $(AccessoryView.class, R.id.av_licenseborrow);
        av_checkwork.bindActivityAndHandler(this, handler);
        try {
            av_checkwork.bind(accessories);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        ly_addview = $(LinearLayout.class, R.id.ly_addview);
        btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
        // The button acts only in reply mode; otherwise clicks are ignored.
        btnCommunicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IsCommunicate == 1) {
                    reply();
                }
            }
        });
        frame_work_dealer = (FrameLayout) findViewById(R.id.frame_work_dealer);
        tv_work_dealer = (TextBox) findViewById(R.id.tv_work_dealer);
        ov_licenseborrow = (OpinionsView) findViewById(R.id.ov_licenseborrow);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("证照退还");
        bt_opinion = (LinearLayout) findViewById(R.id.bt_opinion);
        btn_disagree = (Button) findViewById(R.id.btn_disagree);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        et_sug = (EditText) findViewById(R.id.et_sug);
        ll_bt = (LinearLayout) findViewById(R.id.ll_bt);
        bt_Send = (Button) findViewById(R.id.bt_Send);
        bt_List = (Button) findViewById(R.id.bt_tlist);
        bt_Photo = (Button) findViewById(R.id.bt_Photo);
        auto_licensename = ((AutoCompleteTextBox) findViewById(R.id.auto_licensename))
                .getAuto();
        imgbt_licensename = (ImageView) findViewById(R.id.imgbt_licensename);
        et_licensetype = (TextBox) findViewById(R.id.et_licensetype);
        auto_returnperson = ((AutoCompleteTextBox) findViewById(R.id.auto_returnperson))
                .getAuto();
        imgbt_returnperson = (ImageView) findViewById(R.id.imgbt_returnperson);
        auto_returndept = ((AutoCompleteTextBox) findViewById(R.id.auto_returndept))
                .getAuto();
        img_returndept = (ImageView) findViewById(R.id.img_returndept);
        auto_recipient = ((AutoCompleteTextBox) findViewById(R.id.auto_recipient))
                .getAuto();
        imgbt_recipient = (ImageView) findViewById(R.id.imgbt_recipient);
        auto_receivedept = ((AutoCompleteTextBox) findViewById(R.id.auto_receivedept))
                .getAuto();
        img_receivedept = (ImageView) findViewById(R.id.img_receivedept);
        et_date = ((TextBox) findViewById(R.id.et_date)).getEditText();
        et_date.setText(getNowDate());
        imgbt_date = (ImageView) findViewById(R.id.imgbt_date);
        et_remark = (TextBox) findViewById(R.id.et_remark);
        mPhoto = (Button) findViewById(R.id.btnPhoto);
        imgbt_licensename.setVisibility(View.GONE);
        img_returndept.setVisibility(View.GONE);
        img_receivedept.setVisibility(View.GONE);
        tv_cehui = (TextView) findViewById(R.id.tv_cehui);
    }

    /**
     * Handles the JSON reply of both a new-bill post and an approval, reading the keys IsSelected,
     * id and Return.
     */
    private void IsAfterSelectedUser(Object eventObject) {
        if (eventObject == null) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(eventObject.toString());
            boolean IsSelected = jo.getBoolean("IsSelected");
            // A non-numeric id keeps the previous mBillID. A missing key throws JSONException,
            // which is caught below, and the whole step is skipped.
            try {
                mBillID = Integer.parseInt(jo.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            htReturn = jo.getString("Return");
            // Extra fields are saved only after mBillID is updated, since a new bill gets its id
            // only from this reply. Nothing is saved when there are no rows.
            if (ContentValueList != null && ContentValueList.size() > 0) {
                SaveAddView(cxt, 2272285, mBillID, CommonHelper.SaveAddViewXml(ContentValueList));
            }
            // True means users must be picked for the following step. Otherwise the screen reports
            // success and closes with result 2.
            if (IsSelected) {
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

    private void AfterSelectedUser() {
        getSelectedUserList();
    }

    /**
     * Fetches the user list for the next step using htReturn and opens the multi-select picker
     * under AFTERSELECTEMPLOYEE. Separators change from ';' to ',', so "4;7" becomes "4,7", and
     * the aftersubmit flag is set only for a non-empty list.
     */
    private void getSelectedUserList() {
        GetWorkFlowAfterSelectedUserListAsync asyn = new GetWorkFlowAfterSelectedUserListAsync(cxt, htReturn);
        asyn.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object eventObject) {
                String userList = "";
                if (eventObject != null) {
                    userList = eventObject.toString().replace(';', ',');
                }
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(userList)) {
                    intent.putExtra("key", userList);
                    intent.putExtra("aftersubmit", true);
                }
                intent.putExtra("title", "选择职员");
                startActivityForResult(intent, AFTERSELECTEMPLOYEE);
            }
        });

        asyn.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object eventObject) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = eventObject;
                handler.sendMessage(message);

            }
        });
        asyn.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Results are handled in two passes. The first switch covers camera, crop, video and file
     * results and runs only for RESULT_OK; the second covers pickers and runs for every result
     * code, with each case checking its own conditions.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String value = "";
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            Intent intent = null;
            switch (requestCode) {
                // The photo path comes from theLarge, set earlier by the THE_LARGE message. The
                // photo opens in the image editor, whose result returns under IMAGE_TUYA.
                case REQUEST_CODE_GETIMAGE_BYCAMERA:
                    intent = new Intent(cxt, ImageTuyaActivity.class);
                    intent.putExtra("path", theLarge);
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, IMAGE_TUYA);
                    break;
    /* 图片涂鸦*/
                case REQUEST_CODE_GETIMAGE_BYCROP:
                    intent = new Intent(cxt, ImageTuyaActivity.class);
                    intent.putExtra("path", getUriString(this, data));
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, IMAGE_TUYA);
                    break;
                case REQUEST_CODE_VIDEO_CAPTURE:
                    if (data != null) {
                        uri = (Uri) data.getParcelableExtra("return_video");
                        AccessoryUtils.compressVideoByUri(uri, av_checkwork, false);
                    }
                    break;
                // AccessoryUtils.isVideoFile splits picked files: videos are compressed before
                // they are added, and other files are added directly. A read failure shows an
                // alert.
                case REQUEST_CODE_GETIMAGE_FILE:
                    if (data == null)
                        return;
                    try {
                        value = getUriString(this, data);
                        if (value != null && !value.equals("")) {
                            if (AccessoryUtils.isVideoFile(value)) {
                                AccessoryUtils.compressVideoByUrl(value, av_checkwork);
                            } else {
                                av_checkwork.updateAccessoryView(value);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("wj", e.toString());
                        alert("读取文件失败");
                    }
                    break;
            }
        }
        switch (requestCode) {
            case 1:
                // The worker picker signals a choice with result code 1. The returner's id and
                // department are then looked up by name, as in the autocomplete path.
                if (resultCode == 1) {
                    if (data != null) {
                        Employee employee = (Employee) data.getSerializableExtra("employee");
                        String Name = (employee.getName() != null) ? employee
                                .getName() : "";
                        auto_returnperson.setText(Name);
                        auto_returnperson.performCompletion();
                        returnperson = employee.getName();

                        returnpersonId = getIDbyName(returnperson);
                        EmployeeDb db = new EmployeeDb();
                        returndept = db.getDeptName(returnperson);
                        returndeptId = db.getDeptID(returnperson);
                        DatabaseManager.getInstance().closeDatabase();
                        auto_returndept.setText(returndept);
                    }

                }
                break;
            case SELECTED_COMMUNICATE:
                // A child screen can put "finish" in its Activity extra, and this screen then
                // closes too with result 2.
                String activity = (data != null) ? data.getStringExtra("Activity") : "";
                if (activity.equals("finish")) {
                    setResult(2);
                    finish();
                }
                break;
            // Runs even when the picker was cancelled. mUserList is then empty, and the bill is
            // still passed on.
            case AFTERSELECTEMPLOYEE:
                mUserList = "";
                if (data != null) {
                    String userList = data.getStringExtra("id");
                    if (!TextUtils.isEmpty(userList)) {
                        mUserList = userList.replace(';', ',');
                    }
                }

                dealSelectedUser(mBillID);
                break;
            case 2:
                if (resultCode == 1) {
                    if (data != null) {
                        Employee employee = (Employee) data.getSerializableExtra("employee");
                        String Name = (employee.getName() != null) ? employee
                                .getName() : "";
                        auto_recipient.setText(Name);
                        auto_recipient.performCompletion();
                        recipent = employee.getName();

                        recipentId = getIDbyName(recipent);
                        EmployeeDb db = new EmployeeDb();
                        receivedept = db.getDeptName(recipent);
                        receivedeptId = db.getDeptID(recipent);
                        DatabaseManager.getInstance().closeDatabase();
                        auto_receivedept.setText(receivedept);
                    }
                }
                break;
            case 3:
                if (data != null) {
                    ContentValue entity_ContentValue = (ContentValue) data.getSerializableExtra("SelectValue");
                    returndept = entity_ContentValue.getText();
                    returndeptId = entity_ContentValue.getValue();
                    auto_returndept.setText(returndept);
                    // The chosen department id is also stored as the view's tag.
                    auto_returndept.setTag(returndeptId);
                }
                break;
            case 4:
                if (data != null) {
                    ContentValue entity_ContentValue = (ContentValue) data.getSerializableExtra("SelectValue");
                    receivedept = entity_ContentValue.getText();
                    receivedeptId = entity_ContentValue.getValue();
                    auto_receivedept.setText(receivedept);
                    auto_receivedept.setTag(receivedeptId);
                }
                break;
            // Answer to the pre-step picker opened by handler code 2. No data means no user was
            // chosen, and the chain stops there.
            case SELECTEMPLOYEE:
                if (data == null) {
                    alert("没有选择用户");
                    hideLoadingBar();
                    return;
                }
                String storage = data.getStringExtra("id");
                // An empty id keeps the previous mUserList. The same branch as handler code 3 runs
                // next.
                if (!TextUtils.isEmpty(storage)) {
                    mUserList = storage.replace(';', ',');
                }
                if (mIsAddNew) {
                    loading(cxt, "正在提交...");
                    submitToServer();
                } else {
                    loading(cxt, "正在处理...");
                    Approval(1);
                }
                break;
            // The editor can return several paths and a single url; each one present is added.
            case IMAGE_TUYA:
                if (data == null) {
                    return;
                }
                String uri1 = "";
                ArrayList<String> strmul = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
                if (strmul != null && strmul.size() > 0) {
                    av_checkwork.updateAccessoryView(strmul);
                }
                uri1 = data.getStringExtra("url");
                if (uri1 != null && !uri1.equals("")) {
                    av_checkwork.updateAccessoryView(uri1);
                }
                break;
            // Result of a custom-field select box. ViewId names the row in ly_addview that
            // updataSelectBoxView refreshes with the returned value.
            case 11:
                if (data == null) {
                    return;
                }
                int ViewId = data.getIntExtra("ViewId", 0);
                int ViewType = data.getIntExtra("ViewType", 0);
                FlowInfoContentValue flowInfoContentValue = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
                updataSelectBoxView(ViewId, flowInfoContentValue, ly_addview);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts a new bill's XML to the CreateReturnCertificationInfo service, together with the
     * configured database number and user id.
     */
    private class LicenseReturnAsync extends AsyncTask<String, Void, SoapObject> {
        private String msg;

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected SoapObject doInBackground(String... strings) {

            String xml = strings[0];
            HashMap<String, Object> ret = new HashMap<String, Object>();
            ret.put("DbName",
                    CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            ret.put("UserID", CommonHelper.getConfigSingleIntKey(cxt,
                    "UserID"));
            ret.put("Value", xml);

            SoapObject result = null;
            try {
                // A parse failure reports a fixed server error. Other exceptions keep their
                // message, which is sent as the error when no result came back.
                result = ServiceHelper.Invoke("CreateReturnCertificationInfo", ret, cxt);
            } catch (XmlPullParserException e) {

                hideLoadingBar();

                sendErrorMsg("无法登陆服务器，服务器异常");
            } catch (Exception e) {
                msg = e.getMessage();
            }
            if (result == null) {
                hideLoadingBar();
                sendErrorMsg(msg);
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            if (result != null) {
                // The first property holds the reply XML. On success, the ResponseResult string
                // goes on to IsAfterSelectedUser; otherwise the server's error text is shown and
                // the loading bar is hidden.
                String xml = result.getProperty(0).toString();
                if (!TextUtils.isEmpty(xml)) {
                    try {
                        Log.i("licensereturn", xml);
                        ResponseResult responseResult = XmlHelper
                                .deResponseResultSerialize(xml);
                        if (responseResult.isSuccess()) {
                            Log.i("licenreturn", responseResult.toString());
                            IsAfterSelectedUser(responseResult.toString());
                        } else {
                            Toast.makeText(cxt, responseResult.getErrorMessage(),
                                    Toast.LENGTH_LONG).show();
                            hideLoadingBar();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
