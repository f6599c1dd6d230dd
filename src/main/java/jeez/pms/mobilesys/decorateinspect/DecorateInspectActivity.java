/*
 * Screen for creating, viewing and approving a decoration inspection record tied to a room. The
 * record can come from a bill id in the intent, a room lookup or a QR scan; it shows the record's
 * items, custom fields, attachments and approval opinions. parseData turns each loaded record into
 * decorateInfo, adapter and HaveItem, which the submit and approval steps read later. Submitting
 * and approving share one chain: an optional employee picker, then submitToServer or Approval,
 * then IsAfterSelectedUser, which may open a second picker before dealSelectedUser closes the
 * screen. Async callbacks report to handler by message code, and started activities report back
 * through onActivityResult by request code.
 */
package jeez.pms.mobilesys.decorateinspect;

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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.Zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.AutoCompleteRoomAdapter;
import jeez.pms.adapter.DecorateItemAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetScanInfoAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.DecoBill;
import jeez.pms.bean.DecorateInfo;
import jeez.pms.bean.DecorateItem;
import jeez.pms.bean.DecorateItems;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.Room;
import jeez.pms.bean.ScanEntity;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.RoomDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectRoomActivity;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.MyListView;
import jeez.pms.view.MyTextView;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Most fields are written by one step of the load or submit chain and read by a later one, so
 * callback order matters. For example, decorateInfo and adapter are set by parseData and must
 * exist before Approval or submitToServer builds its XML.
 */
public class DecorateInspectActivity extends BaseActivity {
    private ImageButton bt_back;// 返回按钮
    private Button bt_Send;// 提交按钮
    private Button bt_List;// 申请列表按钮

    private TextView titlestring;// 标题
    private ImageView imgbt_room;// 选择房间按钮
    private Button bt_Photo;// 添加照片
    private Button mPhoto;
    private Button btn_agree;// 同意
    private Button btn_disagree;// 不同意

    private MyTextView et_decorateapply;// 申请单号

    private DecorateItemAdapter adapter;
    private MyTextView et_customer;// 客人名字
    private MyTextView et_customerphone;// 手机
    private MyTextView et_phone;// 房间座机号
    private MyTextView et_relateproperty;// 相关性质
    private RadioButton rbutton1;// 自装
    private RadioButton rbutton2;// 委托
    private TextBox et_decorateproject;// 委托项目
    private EditText et_sug;// 回复意见
    private AutoCompleteTextView auto_room;// 房间号码
    private TextBox et_instruction;// 说明
    private MyTextView et_decoratecompany;// 装修公司名
    private MyTextView et_person;// 负责人
    private MyListView lv_decorateitem;// 与装修有关列表项
    private OpinionsView ov_decorateinspect;// 审批意见
    private LinearLayout bt_opinion, ll_bt;// 审批模块， 审批按钮

    private Button bt_tlist;
    //是否为沟通回复
    private int IsCommunicate = 0;
    /**
     * 1 turns editing off. It comes from the ReadOnly intent extra and is raised to 1 when the
     * server sends "1", "true" or "TRUE". In read-only mode validate passes at once, and Approval
     * sends an empty bill XML with status 3.
     */
    private int ReadOnly = 0;
    /**
     * Set to 1 only for Type 2 or 3 with a positive MsgID, the case where the withdraw text is
     * shown. parseData then builds the item adapter with this flag, unless ReadOnly is 1.
     */
    private int ifChange = 0;

    private Context cxt;// 上下文
    /**
     * 0 when the intent has no MsgID. It is passed to the detail, workflow, approval and reply
     * calls, and a positive value enables withdraw for types 2 and 3.
     */
    private int mMsgID = 0;// 消息标识
    private String mSourceID = null;// 来源，审批列表才有值
    /**
     * Zero means a new entry; a positive KID switches the screen to detail mode and starts
     * GetNowDealer. After a submit it is replaced by the id in the server reply, so custom fields
     * and the follow-up user step refer to the saved bill.
     */
    private int mBillID = 0;// 装修申请标识
    /**
     * Read from the Type extra. 1 shows the approval block, 2 and 3 hide layoutll, and 0 with
     * ApiVersion 40900 or later asks for blank custom fields in onCreate. It also goes to
     * enableAllView, the opinions view and the scan field's edit check.
     */
    private int type; // 单据类型
    /**
     * Set only by send(). It routes the step after user selection to submitToServer instead of
     * Approval, and picks "提交成功" over "处理成功" as the success text.
     */
    private boolean mIsAddNew;// 是否提交
    private DecorateInfo decorateInfo;// 装修实体类
    private Button btnCommunicate;
    /**
     * Passed to AsyhncApprove.execute and ReplyAsyhnc.execute. When it is false, IsSelectedUser
     * requires opinion text.
     */
    private boolean mIsAgree; // 同意或则不同意
    /**
     * Comma-separated ids from WorkerSelectActivity, with semicolons replaced. The pre-submit
     * picker leaves it unchanged when no id comes back; the post-submit picker first resets it to
     * empty. It goes into the bill XML and the approval call, and dealSelectedUser only finishes
     * when it is non-empty.
     */
    private String mUserList = ""; // 传递下一审批人


    /**
     * Request codes for WorkerSelectActivity. SELECTEMPLOYEE is used before posting, and
     * AFTERSELECTEMPLOYEE after the server reply says IsSelected; both are matched in
     * onActivityResult.
     */
    private static final int SELECTEMPLOYEE = 4;
    private static final int AFTERSELECTEMPLOYEE = 5;
    /**
     * Matched in onActivityResult; when the returned Activity extra is "finish", the screen closes
     * with result 2.
     */
    private static final int SELECTED_COMMUNICATE = 8;
    private static final int Select_PHOTO = 10;
    /**
     * The Return string from the JSON read in IsAfterSelectedUser.
     * GetWorkFlowAfterSelectedUserListAsync and WorkFlowAfterSelectedUserAsync both receive it, so
     * it must be set before either of them runs.
     */
    private String htReturn;
    private TextView tv_cehui;


    /**
     * Copies of the values parseData reads from the current DecorateInfo. HouseID and housecode
     * are also written when a room is picked, and HouseID is the Value sent to
     * GetFitmentInfoByHouseID2.
     */
    private int fitmentrequestId;
    private String decorateapply;
    private String customername;
    private String customerphone;
    private String linkphone;
    private String respondperson;
    private String fitmentcompanyname;
    private String description;
    private String housecode;
    private String fitmentproject;
    private int customerId;
    private int ownercustomernaturId;
    private String ownercustomernatureName;
    private int fitmenttype;
    private int fitmentfirmid;
    private int HouseID;
    /**
     * Items of the loaded bill as parsed. The adapter is built on this list, and adapter.list is
     * what Approval and submitToServer serialise.
     */
    private List<DecorateItem> list;

    //完成人
    private FrameLayout frame_work_dealer;
    private TextBox tv_work_dealer;
    //附件
    private AccessoryView av_checkwork;
    //扫一扫
    private ImageView imgbt_saoyisao;
    //附加字段
    private LinearLayout ly_addview;
    /**
     * Holds the custom field definitions. These come from handler CustomFields for new entries and
     * from GetNowDealer for existing bills.
     */
    private CustomFields CustomFields = new CustomFields();
    /**
     * One list instance, bound to av_checkwork and handed to decorateInfo.setImages. GetNowDealer
     * and iniparseData clear and refill it in place instead of assigning a new list.
     */
    private List<Accessory> accessories = new ArrayList<>();
    /**
     * Rows shown in ly_addview. The scan-field and custom-field paths append to it. AddView
     * renders the whole list, Approval serialises it into Config.ScanCodeFieldValue, and
     * IsAfterSelectedUser saves it when it is non-empty.
     */
    private List<FlowInfoContentValue> ContentValueList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.decorateinspect);
        CommonHelper.initSystemBar(this);

        cxt = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);//捕获App报错信息

        // initViews must run first, because setlistener and GetOneFitmentRequest use the views it
        // looks up.
        initViews();//初始所有组件
        setlistener();
        // GetOneFitmentRequest reads Type and ReadOnly from the intent, so the type check and
        // setTypeByReadOnly below see those values. Example: Type 0 on ApiVersion 40900 asks for
        // blank custom fields, while Type 1 does not and gets its fields from GetNowDealer.
        GetOneFitmentRequest();//初始化对象


        lv_decorateitem.setEnabled(false);
        if (Config.ApiVersion >= 40900 && type == 0) {
            getCustomFieldsByEntityID(cxt, 2273125, handler);
        }
        setTypeByReadOnly();
    }

    /**
     * Only hides or disables controls and never turns them back on. A ReadOnly of 0 leaves the
     * layout untouched, and a second call made from GetNowDealer repeats the same changes.
     */
    private void setTypeByReadOnly() {
        if (ReadOnly == 1) {
            av_checkwork.setAddBtnVisible(false);
            mPhoto.setVisibility(View.GONE);
            imgbt_saoyisao.setVisibility(View.GONE);
            imgbt_room.setVisibility(View.GONE);
            tv_work_dealer.getEditText().setEnabled(false);
            et_decorateapply.setEnabled(false);
            et_customer.setEnabled(false);
            et_customerphone.setEnabled(false);
            et_relateproperty.setEnabled(false);
            et_decoratecompany.setEnabled(false);
            et_person.setEnabled(false);
            et_phone.setEnabled(false);
            et_decorateproject.setEnabled(false);
            auto_room.setEnabled(false);
            imgbt_saoyisao.setEnabled(false);
            imgbt_room.setEnabled(false);
            et_instruction.getEditText().setEnabled(false);
            rbutton1.setEnabled(false);
            rbutton2.setEnabled(false);
            mPhoto.setEnabled(false);
        }
    }

    /**
     * 获取装修对象
     */
    private void GetOneFitmentRequest() {
        // Missing int extras default to 0, so an intent without KID opens a blank new entry.
        // SourceID stays null when absent and is passed as is to GetNowDealerAsync.
        Intent intent = getIntent();
        mBillID = intent.getIntExtra("KID", 0);
        mMsgID = intent.getIntExtra("MsgID", 0);
        mSourceID = intent.getStringExtra("SourceID");
        type = intent.getIntExtra("Type", 0);

        Log.i("mBillID", String.valueOf(mBillID));
        Log.i("mMsgID", String.valueOf(mMsgID));
        Log.i("mSourceID", String.valueOf(mSourceID));
        Log.i("type", String.valueOf(type));

        IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
        ReadOnly = intent.getIntExtra("ReadOnly", 0);

        // Communicate mode swaps the agree and disagree buttons for a single reply button.
        // btnCommunicate's listener calls reply only while IsCommunicate is 1.
        if (IsCommunicate == 1) {
            btn_agree.setVisibility(View.GONE);
            btn_disagree.setVisibility(View.GONE);
            $(EditText.class, R.id.et_sug).setHint("请输入回复内容");
            btnCommunicate.setText("回复");
            btnCommunicate.setVisibility(View.VISIBLE);
        }

        if (mBillID > 0) {

            // Types 2 and 3 hide layoutll, and a positive MsgID also shows withdraw and sets
            // ifChange. Type 1 shows the opinion block, plus the photo button unless read-only.
            // Any other type changes neither.
            switch (type) {
                case 2:
                case 3:
                    $(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
                    if (mMsgID > 0) {
                        tv_cehui.setVisibility(View.VISIBLE);
                        ifChange = 1;
                    }
                    break;

                case 1: // 审批
                    $(LinearLayout.class, R.id.layoutll).setVisibility(View.VISIBLE);
                    bt_opinion.setVisibility(View.VISIBLE);
                    if (ReadOnly == 0) {
                        mPhoto.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            // For any existing bill, the submit row, list button and scan icon are hidden, and the
            // room box and picker are disabled. The attachment add button comes back only for an
            // editable approval, that is type 1 with ReadOnly 0.
            ll_bt.setVisibility(View.GONE);
            bt_List.setVisibility(View.GONE);
            imgbt_saoyisao.setVisibility(View.GONE);
            av_checkwork.setAddBtnVisible(false);
            // 看详情时不能对房间进行操作
            GetNowDealer();
            imgbt_room.setEnabled(false);
            auto_room.setEnabled(false);
            enableAllView(this, type);
            if (type == 1 && ReadOnly == 0) {
                av_checkwork.setAddBtnVisible(true);
            }
        }

        // A ScanEntity extra with a non-empty bill number is parsed directly with an empty XML
        // string. parseData then takes the room and description from the entity itself, and the
        // scan icon is hidden.
        ScanEntity entity = (ScanEntity) intent.getSerializableExtra("ScanEntity");
        if (entity != null && entity.getDecorate() != null && !TextUtils.isEmpty(entity.getDecorate().getBillNo())) {
            imgbt_saoyisao.setVisibility(View.GONE);
            parseData("", entity.getDecorate());
        }
    }

    /**
     * Loads the bill's detail for the source, bill, message and type. The success callback applies
     * the results in a fixed order: read-only flag, dealer, scan field, custom fields,
     * attachments, opinions and finally the bill. Because the bill comes last, parseData sees the
     * final ReadOnly when it picks the item adapter.
     */
    private void GetNowDealer() {
        loading(cxt, "正在拉取数据...");
        GetNowDealerAsync async = new GetNowDealerAsync(cxt, mSourceID, 2273125, mBillID, mMsgID, type);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                hideLoadingBar();
                GetOneNewsAndOpinions newsOpinions = (GetOneNewsAndOpinions) e;

                // The server's read-only value counts only as "1", "true" or "TRUE". Any other
                // text leaves the value taken from the intent.
                if (!TextUtils.isEmpty(newsOpinions.getReadOnly()) && (newsOpinions.getReadOnly().equals("1") || newsOpinions.getReadOnly().equals("true") || newsOpinions.getReadOnly().equals("TRUE"))) {
                    ReadOnly = 1;
                    setTypeByReadOnly();
                }
                String dealer = newsOpinions.getDealer();
                if (!TextUtils.isEmpty(dealer)) {
                    frame_work_dealer.setVisibility(View.VISIBLE);
                    tv_work_dealer.setVisibility(View.VISIBLE);
                    tv_work_dealer.setText(dealer);
                }
                Opinions opinions = newsOpinions.getOpinions();
                Accessories accessory = newsOpinions.getAccessories();
                String oneinfoobject = newsOpinions.ConvertDealData();
                //处理扫码字段
                if (!TextUtils.isEmpty(newsOpinions.getScanFielName())) {
                    // The scan field becomes a row with data type "8999". It is editable only when
                    // CanScan is 1 on an editable approval. Example: CanScan 1, type 1 and
                    // ReadOnly 0 give an editable row; the same with type 2 gives a fixed one.
                    FlowInfoContentValue flowInfoContentValue = new FlowInfoContentValue();
                    flowInfoContentValue.setTital(newsOpinions.getScanFielName());
                    flowInfoContentValue.setInfoText(newsOpinions.getScanFielValue());
                    flowInfoContentValue.setColID(newsOpinions.getColID() + "");
                    flowInfoContentValue.setDataType("8999");
                    if (newsOpinions.getCanScan() == 1 && type == 1 && ReadOnly == 0) {
                        flowInfoContentValue.setIscanEdit(true);
                    } else {
                        flowInfoContentValue.setIscanEdit(false);
                    }
                    ContentValueList.add(flowInfoContentValue);
                    ly_addview.setVisibility(View.VISIBLE);
                    AddView(cxt, ly_addview, ContentValueList);
                }

                // Replaces the CustomFields field with the server's definitions, which may be
                // null; the condition below covers a null object, a null list and an empty list.
                CustomFields = newsOpinions.getCustomFileds();

                try {
                    if (CustomFields != null && CustomFields.getList() != null && CustomFields.getList().size() > 0) {
                        // ly_addview is emptied before AddView receives the whole
                        // ContentValueList, which still holds any scan row added above.
                        ly_addview.removeAllViews();
                        for (CustomField field : CustomFields.getList()) {
                            FlowInfoContentValue flowInfoContentValue = new FlowInfoContentValue();
                            flowInfoContentValue.setTital(field.getName());
                            flowInfoContentValue.setInfoText(field.getDisplayValue());
                            // Each field keeps its stored value as IdValue and its display text as
                            // InfoText. Editability comes from the field and is set both as a
                            // "1"/"0" string and as a boolean.
                            flowInfoContentValue.setCanEdit(field.getCanedit() ? "1" : "0");
                            flowInfoContentValue.setColID(field.getColID() + "");

                            flowInfoContentValue.setDataType(field.geDataType());
                            flowInfoContentValue.setIscanEdit(field.getCanedit());
                            flowInfoContentValue.setIdValue(field.getValue());
                            ContentValueList.add(flowInfoContentValue);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(cxt, ly_addview, ContentValueList);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Log.i("oneinfoobject", oneinfoobject);

                // accessories is cleared and refilled rather than reassigned, which keeps the
                // instance that later goes into decorateInfo. av_checkwork is rebound only when
                // the list ends up non-empty, and exceptions here are dropped.
                if (accessory != null) {
                    try {
                        List<Accessory> tempAccessory = accessory.getAccessoryList();
                        accessories.clear();
                        if (tempAccessory != null && tempAccessory.size() > 0)
                            accessories.addAll(tempAccessory);

                        if (accessories != null && accessories.size() > 0)
                            av_checkwork.bind(accessories);
                    } catch (Exception ex) {
                    }
                }
                // 审批
                if (opinions != null) {
                    // The opinions view is shown only when there is at least one opinion. Type,
                    // MsgID and IsCommunicate are set on it before bind, so it renders with them;
                    // a bind error is only logged.
                    List<Opinion> lis = opinions.getOpinions();
                    if (lis != null && lis.size() > 0) {
                        ov_decorateinspect.setVisibility(View.VISIBLE);
                        ov_decorateinspect.mDataSouce = lis;
                        ov_decorateinspect.Type = type;
                        ov_decorateinspect.MsgID = mMsgID;
                        ov_decorateinspect.IsCommunicate = IsCommunicate;
                        try {
                            ov_decorateinspect.bind();
                        } catch (Exception ex) {
                            Log.e("wj", ex.toString());
                        }
                    }
                }
                // Parsing the bill last sets decorateInfo, adapter and HaveItem. Errors are
                // swallowed, and an empty bill string skips parsing.
                if (!TextUtils.isEmpty(oneinfoobject)) {
                    try {
                        parseData(oneinfoobject, null);
                    } catch (Exception ex) {
                    }
                }
            }
        });
        // Failures go to handler message 10, which shows msg.obj as an alert and hides the loading
        // bar.
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                Message lm = handler.obtainMessage();
                lm.what = 10;
                lm.obj = e;
                handler.sendMessage(lm);
            }
        });
        async.execute();
    }

    // 获取装修详细信息
    private void getfitmentinfobyhouse() {
        // Reloads the bill template for the current HouseID; both callers set HouseID and
        // housecode just before calling this.
        GetFitmentByHouseIDAsync task = new GetFitmentByHouseIDAsync();
        task.execute();
    }

    /**
     * Calls the SOAP method GetFitmentInfoByHouseID2 with the configured database number, the user
     * id and HouseID, then passes a successful ResponseResult to parseData. That string is
     * non-empty and a new entry has mBillID 0, so parseData keeps the room the user picked instead
     * of the one in the reply.
     */
    private class GetFitmentByHouseIDAsync extends AsyncTask<String, Void, SoapObject> {
        private String msg;

        @Override
        protected void onPreExecute() {
            loading(DecorateInspectActivity.this, "正在获取数据...");
        }

        @Override
        protected SoapObject doInBackground(String... params) {
            HashMap<String, Object> prop = new HashMap<String, Object>();
            prop.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            prop.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
            prop.put("Value", HouseID);
            SoapObject result = null;
            // A parser exception reports a fixed server error. For any other exception the message
            // is kept and reported once it is clear no result came back.
            try {

                result = ServiceHelper.Invoke("GetFitmentInfoByHouseID2", prop, cxt);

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
                String str = result.getProperty(0).toString();
                if (!TextUtils.isEmpty(str)) {
                    try {
                        Log.i("getfitmentinfo", str);
                        ResponseResult responseResult = XmlHelper.deResponseResultSerialize(str);
                        // On failure the server's error text is shown as a toast and nothing is
                        // parsed, so the previous form contents remain.
                        if (responseResult.isSuccess()) {
                            Log.i("getfitmentinfo", responseResult.toString());
                            parseData(responseResult.toString(), null);
                            hideLoadingBar();
                        } else {
                            Toast.makeText(cxt, responseResult.getErrorMessage(), Toast.LENGTH_LONG).show();
                            hideLoadingBar();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 按下操作
    private void setlistener() {

        // Withdraw passes IsFinish from the intent, which is false when absent, together with the
        // message id and type.
        tv_cehui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean IsFinish = getIntent().getBooleanExtra("IsFinish", false);
                Cehui(DecorateInspectActivity.this.cxt, mMsgID, type, IsFinish);
            }
        });

        // 返回按钮
        bt_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关掉Activity
                finish();
            }
        });

        // 打开选择房间的界面
        imgbt_room.setOnClickListener(new OnClickListener() {
            // Opening the room picker clears HaveItem, so submitting stays blocked until the new
            // room's template loads with items. Request code 1 brings the chosen Room back to
            // onActivityResult.
            @Override
            public void onClick(View v) {
                HaveItem = false;
                // 跳转到选择房间的界面
                Intent intent = new Intent(cxt, SelectRoomActivity.class);
                intent.putExtra("param", "single");// single表示是单选
                intent.putExtra("title", "选择房间");
                intent.putExtra("isDecorateRoom", true);
                startActivityForResult(intent, 1);// 用startActivityForResult方法调用，会有返回值，
            }
        });

        // 打开二维码扫描
        imgbt_saoyisao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner is opened only when CommonHelper.isFastClick returns true, and its
                // result comes back under request code 0.
                if (CommonHelper.isFastClick()) {
                    Intent openCameraIntent = new Intent();
                    openCameraIntent.setClass(cxt, CaptureActivity.class);
                    ((DecorateInspectActivity) cxt).startActivityForResult(openCameraIntent, 0);
                }
            }
        });

        // 房间输入框索引变化
        auto_room.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A new room adapter is installed on every focus change, whether focus is gained
                // or lost.
                AutoCompleteRoomAdapter roomAdapter = new AutoCompleteRoomAdapter(cxt, 0, null, "Number", 0);
                auto_room.setAdapter(roomAdapter);
            }
        });

        // 选中房间输入框点位添加房间
        auto_room.setOnItemClickListener(new OnItemClickListener() {
            // 此类跟auto_room绑定了，只要检索到，就会执行此函数
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's text is taken as the room number, and RoomDb looks it up by
                // that name to get the id sent to GetFitmentInfoByHouseID2.
                TextView textview = (TextView) view;
                housecode = textview.getText().toString();
                HouseID = new RoomDb().getroombyname(housecode).getID();
                auto_room.setText(housecode);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Making the box non-focusable stops typing and suggestions until the click
                // listener below restores focus.
                auto_room.setFocusableInTouchMode(true);
                auto_room.setFocusable(false);
                getfitmentinfobyhouse();// 改了房间要获取改房间的再次装修初始化信息
            }
        });

        // 点击房间输入框可以输入
        auto_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_room.setTextColor(Color.BLACK);
                auto_room.setFocusable(true);
                auto_room.setFocusableInTouchMode(true);
                auto_room.requestFocus();
            }
        });

        // 提交
        bt_Send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // HaveItem is true only after parseData finds at least one inspection item, so a
                // room without items cannot be submitted.
                if (HaveItem)
                    send();
                else
                    Toast.makeText(cxt, "您选择的房间没有装修巡查明细，请重新选择", Toast.LENGTH_LONG).show();
            }
        });

        // 申请列表
        bt_List.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myapplyintent = new Intent(cxt, MyApplicationActivity.class);
                myapplyintent.putExtra("EntityID", 2273125);
                myapplyintent.putExtra("Title", "申请列表");
                startActivity(myapplyintent);
            }
        });

        // 同意
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree goes through user selection before approving. Disagree skips selection and
                // calls Approval directly with howButton 1 and MyStatus 0.
                mIsAgree = true;// 表示同意
                if (!validate())
                    return;
                loading(cxt, "正在处理...");
                IsSelectedUser();
            }
        });

        // 不同意
        btn_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsAgree = false;
                if (!validate())
                    return;
                loading(cxt, "正在处理...");
                Approval(1, 0);
            }
        });

        // Both attachment dialogs receive handler, the same one bound to av_checkwork in
        // initViews.
        mPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                av_checkwork.showTabMoreDialog(handler);
            }
        });


        bt_Photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                av_checkwork.showdialogAddAcc(handler);
            }
        });
    }

    private void IsSelectedUser() {

        EditText et = $(EditText.class, R.id.et_sug);

        // Empty opinion text blocks the request only when mIsAgree is false. The agree button sets
        // it to true just before calling here, so agreeing needs no text.
        if (TextUtils.isEmpty(et.getText().toString()) && !mIsAgree) {
            alert("请填写审批意见");
            et.requestFocus();
            return;
        }
        WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
    }

    // 提交
    protected void send() {
        if (!validate())
            return;
        // Marks the flow as a new entry, which later routes user selection to submitToServer. With
        // ApiVersion 40800 or later and Config.NotWfWorkFlowDefID set, it asks GetWfWorkflow
        // first; the handler's Config.HandleWfWorkf case then continues with
        // WorkFlowBeforeSelectedUser.
        mIsAddNew = true;
        loading(cxt, "正在提交...");
        if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
            //使用定制字段流程处理
            GetWfWorkflow(cxt, 2273125, handler);
        } else {
            WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
        }
    }

    /**
     * 审批前流程选择人
     *
     * @param iswhat 使用异步调用类时需要传递一个标识，以致于
     *               onPostExecuted时区分是哪次调用的请求
     */
    private void WorkFlowBeforeSelectedUser(final int iswhat) {
        // The reply is JSON. IsSelected true sends message 2 with the UserList string, so the
        // handler opens the picker. False sends message 3, which submits or approves at once. A
        // null or empty reply, or JSON that fails to parse, sends nothing.
        WorkFlowSelectedUserAsync async = new WorkFlowSelectedUserAsync(cxt, mMsgID, 2273125);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                if (e != null) {
                    String jsonStr = e.toString();
                    Log.i("wj", jsonStr);
                    if (!TextUtils.isEmpty(jsonStr)) {// 判断返回信息是否为空
                        try {
                            JSONObject jsonobj = new JSONObject(jsonStr);
                            boolean isSelected = jsonobj.getBoolean("IsSelected");
                            if (isSelected) {
                                Message msg = handler.obtainMessage();
                                msg.what = 2;
                                msg.arg1 = iswhat;
                                msg.obj = jsonobj.getString("UserList");
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(3);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                }
            }
        });

        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                Message lm = handler.obtainMessage();
                lm.what = 10;
                lm.obj = e;
                handler.sendMessage(lm);
            }
        });
        async.execute();
    }

    /**
     * Read-only mode skips every check. Otherwise a room must be entered and no video on
     * av_checkwork may still be uploading; each failure shows an alert and returns false.
     */
    private boolean validate() {
        if (ReadOnly == 1)
            return true;

        if (TextUtils.isEmpty(auto_room.getText().toString())) {
            alert("请先选择房间");
            return false;
        }

        if (checkVideoUploading(av_checkwork)) {
            alert("请等待文件上传完毕，再提交");
            return false;
        }

        return true;
    }

    // 审批后处理人
    private void dealSelectedUser(int iswhat) {
        // Sends the users picked after submitting, together with htReturn; iswhat carries the bill
        // id here. The screen refreshes, alerts and closes with result 2 only when mUserList is
        // non-empty; otherwise the success callback does nothing more.
        WorkFlowAfterSelectedUserAsync async = new WorkFlowAfterSelectedUserAsync(cxt, mMsgID, 2273125, iswhat, mUserList, htReturn);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {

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
            public void doEvent(Object sender, Object e) {
                Message lm = handler.obtainMessage();
                lm.what = 10;
                lm.obj = e;
                handler.sendMessage(lm);
            }
        });
        async.execute();
    }

    /**
     * howButton is the status sent to AsyhncApprove, except in read-only mode, where the status is
     * 3 and the bill XML is empty. MyStatus 1 means save-only: it is validated when
     * CommonUtils.IsPreservationCheck is set, and its success value is a boolean. Any other
     * MyStatus hands the reply to IsAfterSelectedUser, as a submit does.
     */
    private void Approval(int howButton, int MyStatus) {
        if (MyStatus == 1) {
            if (CommonUtils.IsPreservationCheck && !validate())
                return;
        }
        EditText et = $(EditText.class, R.id.et_sug);
        String opiniontxt = et.getText().toString();
        // Date, instruction text, chosen users and attachments are written into decorateInfo
        // before it is serialised with the adapter's current items, so decorateInfo and adapter
        // must already exist.
        decorateInfo.setDate(BaseActivity.getNowDate());
        decorateInfo.setDescription(et_instruction.getText().toString());
        decorateInfo.setUserList(mUserList);
        decorateInfo.setImages(accessories);
        String decoratevalue = CommonHelper.CreateFitmentRequestXml(decorateInfo, adapter.list);
        Log.i("decorate", decoratevalue);
        loading(cxt, "正在处理...");

        // The custom field rows are serialised into the static Config.ScanCodeFieldValue, cleared
        // first, before the approval task is created.
        Config.ScanCodeFieldValue = "";
        Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);

        int statues = howButton;
        if (ReadOnly == 1) {
            decoratevalue = "";
            statues = 3;
        }
        AsyhncApprove async = new AsyhncApprove(cxt, mMsgID, opiniontxt, decoratevalue, mUserList, 3, statues);
        // The callback branches on MyStatus, captured here as a final local because the anonymous
        // listener needs it.
        final int finalHowButton = MyStatus;
        async.setOperationType(MyStatus);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                boolean isSuccess = true;
                if (e != null) {
                    if (finalHowButton == 1) {
                        isSuccess = (boolean) e;
                        hideLoadingBar();
                        if (isSuccess) {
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
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                Message lm = handler.obtainMessage();
                lm.what = 10;
                lm.obj = e;
                handler.sendMessage(lm);
            }
        });
        async.execute(mIsAgree);
    }

    /**
     * Builds the same bill XML as Approval and posts it through FitmentRequestAsync. Unlike
     * Approval, it sends no opinion text and no status.
     */
    protected void submitToServer() {
        decorateInfo.setDate(BaseActivity.getNowDate());
        decorateInfo.setDescription(et_instruction.getText().toString());
        decorateInfo.setUserList(mUserList);
        decorateInfo.setImages(accessories);
        String decoratevalue = CommonHelper.CreateFitmentRequestXml(decorateInfo, adapter.list);

        Log.i("decorate", decoratevalue);

        FitmentRequestAsync task = new FitmentRequestAsync();
        task.execute(decoratevalue);
    }

    /**
     * Calls AddFitmentRequest with the bill XML as Value. A successful ResponseResult string is
     * the JSON that IsAfterSelectedUser reads; a failure shows the server's message and hides the
     * loading bar.
     */
    private class FitmentRequestAsync extends AsyncTask<String, Void, SoapObject> {
        private String msg;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected SoapObject doInBackground(String... params) {
            String str = params[0];
            HashMap<String, Object> pro = new HashMap<String, Object>();
            pro.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            pro.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
            pro.put("Value", str);
            SoapObject result = null;
            try {
                result = ServiceHelper.Invoke("AddFitmentRequest", pro, cxt);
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
                String str = result.getProperty(0).toString();

                if (!TextUtils.isEmpty(str)) {
                    try {
                        Log.i("fitmentrequest", str);
                        ResponseResult responseResult = XmlHelper.deResponseResultSerialize(str);
                        if (responseResult.isSuccess()) {
                            Log.i("fitmentmeetroom", responseResult.toString());
                            IsAfterSelectedUser(responseResult.toString());

                        } else {
                            Toast.makeText(cxt, responseResult.getErrorMessage(), Toast.LENGTH_LONG).show();
                            hideLoadingBar();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    // 回复
    private void reply() {
        // Sends the text of et_sug as a reply to mMsgID; empty text is refused before any loading
        // bar appears. On success, getreply closes the screen with result 2.
        EditText et = $(EditText.class, R.id.et_sug);
        String replytxt = et.getText().toString();
        if (TextUtils.isEmpty(replytxt)) {
            alert("请输入回复内容！");
            return;
        }
        loading(cxt, "正在发送...");
        ReplyAsyhnc async = new ReplyAsyhnc(cxt, mMsgID, replytxt);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                if (e != null) {
                    getreply(e);
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                Message lm = handler.obtainMessage();
                lm.what = 10;
                lm.obj = e;
                handler.sendMessage(lm);
            }
        });
        async.execute(mIsAgree);
    }

    private void getreply(Object e) {

        hideLoadingBar();
        alert("回复成功");
        setResult(2);
        finish();
    }


    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that creates the activity. Async callbacks post here by code: 2 and 3 continue user
     * selection, 8 and 9 finish a scan and 10 shows failures. The named codes carry the camera
     * path, workflow continuation, custom fields and save-only.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            String employee = "";
            switch (msg.what) {
                // The optional UserList string is passed as key to preselect candidates, and the
                // picker's result returns under SELECTEMPLOYEE.
                case 2: // 审批前流程选择员工
                    hideLoadingBar();
                    if (msg.obj != null) {
                        employee = msg.obj.toString();
                    }
                    Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                    intent.putExtra("param", "more");
                    if (!TextUtils.isEmpty(employee)) {
                        intent.putExtra("key", employee);
                    }
                    intent.putExtra("title", "选择职员");
                    startActivityForResult(intent, SELECTEMPLOYEE);
                    break;
                // No user selection is needed here: new entries are posted, and approvals go
                // through Approval with status 1.
                case 3:
                    if (mIsAddNew) {
                        submitToServer();
                    } else {
                        Approval(1, 0);
                    }
                    break;
                // Stores the camera output path that the REQUEST_CODE_GETIMAGE_BYCAMERA branch
                // later passes to ImageTuyaActivity.
                case THE_LARGE:
                    theLarge = (String) msg.obj;
                    break;
                case Config.HandleWfWorkf:
                    loading(cxt, "正在提交...");
                    WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
                    break;
                // For new entries, each field becomes one blank, editable row with IdValue "0".
                // The rows are appended to ContentValueList and rendered into ly_addview; a parse
                // error is only printed.
                case Config.CustomFields:
                    hideLoadingBar();
                    try {
                        CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
                        if (CustomFields != null && CustomFields.getList() != null && CustomFields.getList().size() > 0) {

                            for (CustomField field : CustomFields.getList()) {
                                FlowInfoContentValue flowInfoContentValue = new FlowInfoContentValue();
                                flowInfoContentValue.setTital(field.getName());
                                flowInfoContentValue.setInfoText("");
                                flowInfoContentValue.setCanEdit("1");
                                flowInfoContentValue.setColID(field.getColID() + "");
                                flowInfoContentValue.setDataType(field.geDataType());
                                flowInfoContentValue.setIscanEdit(true);
                                flowInfoContentValue.setIdValue("0");

                                ContentValueList.add(flowInfoContentValue);
                            }
                            ly_addview.setVisibility(View.VISIBLE);
                            AddView(cxt, ly_addview, ContentValueList);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Save-only runs Approval with MyStatus 1, so success is a boolean and no user
                // selection follows.
                case HANDLER_CODE_ONLY_SAVE:
                    Approval(1, 1);
                    break;
                // Only code type 10 is filled into the form. The XML string is empty, so the room
                // comes from the scanned DecorateInfo.
                case 8:
                    hideLoadingBar();
                    ScanEntity scanEntity = (ScanEntity) msg.obj;
                    if (scanEntity.getCodeType() == 10) {
                        parseData("", scanEntity.getDecorate());
                    } else {
                        alert("扫描的装修申请二维码不正确");
                    }
                    break;
                case 9:
                    // 二维码扫描成功但莫名异常
                    hideLoadingBar();
                    if (msg.obj != null) {
                        alert(msg.obj.toString());
                    } else {
                        alert("扫描的装修申请二维码不正确");
                    }
                    break;
                // msg.obj is shown as text when present, and the loading bar is hidden in both
                // cases.
                case 10:
                    String path = (String) msg.obj;
                    if (path != null) {
                        alert(path);
                    }
                    hideLoadingBar();
                    break;
            }
        }
    };

    /**
     * 初始化组件
     */
    private void initViews() {
        // handler is an instance field set up before onCreate runs, so it can be bound to the
        // attachment view here. The still-empty accessories list is bound so the view starts
        // blank.
        av_checkwork = $(AccessoryView.class, R.id.av_decorateinspect);
        av_checkwork.bindActivityAndHandler(this, handler);
        try {
            av_checkwork.bind(accessories);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //附加字段
        ly_addview = $(LinearLayout.class, R.id.ly_addview);
        btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
        btnCommunicate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (IsCommunicate == 1) {
                    reply();
                }
            }
        });
        frame_work_dealer = (FrameLayout) findViewById(R.id.frame_work_dealer);
        tv_work_dealer = (TextBox) findViewById(R.id.tv_work_dealer);

        ov_decorateinspect = (OpinionsView) findViewById(R.id.ov_decorateinspect);

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("装修巡查");
        bt_opinion = (LinearLayout) findViewById(R.id.bt_opinion);

        btn_disagree = (Button) findViewById(R.id.btn_disagree);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        et_sug = (EditText) findViewById(R.id.et_sug);
        ll_bt = (LinearLayout) findViewById(R.id.ll_bt);

        bt_Send = (Button) findViewById(R.id.bt_Send);
        bt_List = (Button) findViewById(R.id.bt_tlist);
        et_decorateapply = (MyTextView) findViewById(R.id.et_decorateapply);
        et_customer = (MyTextView) findViewById(R.id.et_customer);
        et_customerphone = (MyTextView) findViewById(R.id.et_customerphone);
        et_relateproperty = (MyTextView) findViewById(R.id.et_relateproperty);
        et_decoratecompany = (MyTextView) findViewById(R.id.et_decoratecompany);
        et_person = (MyTextView) findViewById(R.id.et_person);
        et_phone = (MyTextView) findViewById(R.id.et_phone);
        et_decorateproject = (TextBox) findViewById(R.id.et_decorateproject);

        // auto_room is the inner AutoCompleteTextView of the custom box; a threshold of 1 starts
        // suggestions after one typed character.
        auto_room = ((AutoCompleteTextBox) findViewById(R.id.auto_room)).getAuto();

        auto_room.setTextColor(Color.BLACK);
        auto_room.setThreshold(1);
        imgbt_saoyisao = (ImageView) findViewById(R.id.imgbt_saoyisao);
        imgbt_room = (ImageView) findViewById(R.id.imgbt_room);
        et_instruction = (TextBox) findViewById(R.id.et_instruction);
        lv_decorateitem = (MyListView) findViewById(R.id.lv_decorateitem);
        rbutton1 = (RadioButton) this.findViewById(R.id.rbutton1);
        rbutton2 = (RadioButton) this.findViewById(R.id.rbutton2);
        bt_Photo = (Button) findViewById(R.id.bt_Photo);
        mPhoto = (Button) findViewById(R.id.btnPhoto);
        tv_cehui = (TextView) findViewById(R.id.tv_cehui);

        // The scan icon appears only from API version 41108, and GetOneFitmentRequest or
        // setTypeByReadOnly may hide it again afterwards.
        if (Config.ApiVersion >= 41108) {
            imgbt_saoyisao.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the JSON keys IsSelected, id and Return. Example:
     * {"IsSelected":true,"id":"57","Return":"x"} sets mBillID to 57 and htReturn to "x", saves the
     * custom rows for bill 57, then opens the post-submit picker. A non-numeric id keeps the
     * earlier mBillID, and a missing key raises JSONException, which ends the method.
     */
    private void IsAfterSelectedUser(Object e) {
        if (e == null)
            return;

        // 返回的参数为：是否选择处理人，装修申请标识，流程详细附加信息
        try {
            JSONObject jsonobj = new JSONObject(e.toString());
            boolean isSelected = jsonobj.getBoolean("IsSelected");
            try {
                mBillID = Integer.parseInt(jsonobj.getString("id"));
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            htReturn = jsonobj.getString("Return");

            // Custom rows are saved only after mBillID is updated, so a new entry's rows are
            // stored under the saved bill id instead of 0.
            if (ContentValueList != null && ContentValueList.size() > 0) {
                String returnAddViewXml = CommonHelper.SaveAddViewXml(ContentValueList);
                SaveAddView(this.cxt, 2273125, mBillID, returnAddViewXml);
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
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    // 此处就是初始化界面显示
    public void iniparseData() {

        try {

            // Resets the form to a blank new entry: texts cleared, self-install checked, item list
            // hidden and attachments cleared in place. The scan paths call it when a code cannot
            // be used.
            et_decorateapply.setText("");
            et_customer.setText("");
            et_customerphone.setText("");
            et_phone.setText("");
            et_relateproperty.setText("");
            rbutton1.setChecked(true);
            rbutton2.setChecked(false);
            et_decoratecompany.setText("");
            et_person.setText("");
            et_decorateproject.setText("");
            auto_room.setText("");
            et_instruction.setText("");
            lv_decorateitem.setVisibility(View.GONE);

            accessories.clear();
            av_checkwork.bind(accessories);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 解析装修数据并显示到界面
    public void parseData(String responseresult, DecorateInfo deinfo) {

        // A non-empty XML string is deserialised; an empty one means deinfo is used as given. A
        // null result, missing items or an empty item list leaves HaveItem false and shows a
        // toast.
        try {
            if (!TextUtils.isEmpty(responseresult)) {
                decorateInfo = XmlHelper.deDecorateInfoSerialize(responseresult);
            } else {
                decorateInfo = deinfo;
            }
            if (decorateInfo != null) {

                fitmentrequestId = decorateInfo.getFitmentRequestID();
                decorateapply = decorateInfo.getBillNo();
                et_decorateapply.setText(decorateapply);
                customerId = decorateInfo.getCustomerID();
                customername = decorateInfo.getCustomerName();
                et_customer.setText(customername);
                customerphone = decorateInfo.getCustomerPhone();
                et_customerphone.setText(customerphone);
                linkphone = decorateInfo.getLinkPhone();
                et_phone.setText(linkphone);
                ownercustomernaturId = decorateInfo.getOwnerCustomerNatureID();
                ownercustomernatureName = decorateInfo.getOwnercustomernatureName();
                et_relateproperty.setText(ownercustomernatureName);

                // Fitment type 0 checks the self-install button, and any other value checks the
                // entrusted one.
                fitmenttype = decorateInfo.getFitmentType();// 0:自装，1:委托
                if (fitmenttype == 0) {
                    rbutton1.setChecked(true);
                    rbutton2.setChecked(false);
                } else {
                    rbutton1.setChecked(false);
                    rbutton2.setChecked(true);
                }
                fitmentfirmid = decorateInfo.getFitmentFirmid();
                fitmentcompanyname = decorateInfo.getFitmentCompanyName();
                et_decoratecompany.setText(fitmentcompanyname);
                respondperson = decorateInfo.getRespondPerson();
                et_person.setText(respondperson);
                fitmentproject = decorateInfo.getFitmentProject();
                et_decorateproject.setText(fitmentproject);

                // Room and description are taken from the bill only for an existing bill or when
                // deinfo was passed in. Example: a new entry reloaded by room has mBillID 0 and a
                // non-empty XML string, so the user's room and typed instruction stay.
                if (mBillID > 0 || TextUtils.isEmpty(responseresult)) {
                    housecode = decorateInfo.getHouseCode();
                    HouseID = decorateInfo.getHouseID();
                    auto_room.setText(housecode);
                    description = decorateInfo.getDescription();
                    et_instruction.setText(description);
                }

                DecorateItems decorateItems = decorateInfo.getDecorateItems();
                if (decorateItems != null) {
                    list = decorateItems.getList();

                    Log.i("size", String.valueOf((list.size())));
                    // 装修巡查明细
                    if (list != null && list.size() > 0) {
                        lv_decorateitem.setVisibility(View.VISIBLE);
                        HaveItem = true;
                        // When choosing the adapter, ReadOnly 1 wins over ifChange 1, and
                        // otherwise the two-argument constructor is used. Example: type 3 with
                        // MsgID 5 and ReadOnly 0 gets the ifChange variant.
                        if (ReadOnly == 1) {
                            adapter = new DecorateItemAdapter(list, cxt, ReadOnly);
                        } else if (ifChange == 1) {
                            adapter = new DecorateItemAdapter(list, cxt, ifChange);
                        } else {
                            adapter = new DecorateItemAdapter(list, cxt);
                        }
                        lv_decorateitem.setAdapter(adapter);
                    } else {
                        HaveItem = false;
                        Toast.makeText(cxt, "您选择的房间没有装修巡查明细，请重新选择", Toast.LENGTH_LONG).show();
                    }
                } else {
                    HaveItem = false;
                    Toast.makeText(cxt, "您选择的房间没有装修巡查明细，请重新选择", Toast.LENGTH_LONG).show();
                    lv_decorateitem.setVisibility(View.GONE);
                }

            } else {
                HaveItem = false;
                Toast.makeText(cxt, "您选择的房间没有装修巡查明细，请重新选择", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Camera output path received through handler message THE_LARGE; it is an empty string until
     * then.
     */
    private String theLarge = "";
    /**
     * Gate for bt_Send. parseData sets it true only when the loaded bill has items; it is cleared
     * when the room picker opens or a load finds none.
     */
    private boolean HaveItem = false;

    private void AfterSelectedUser() {
        getSelectedUserList();// 获取提交后选择处理人的人员数组
    }

    // 提交后人员的列表
    private void getSelectedUserList() {
        // Asks for the post-submit candidate list using htReturn, with semicolons turned into
        // commas. The picker gets aftersubmit only when a list came back, and it returns under
        // AFTERSELECTEMPLOYEE.
        GetWorkFlowAfterSelectedUserListAsync async = new GetWorkFlowAfterSelectedUserListAsync(cxt, htReturn);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                String employee = "";
                if (e != null) {
                    employee = e.toString().replace(';', ',');
                }
                hideLoadingBar();
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(employee)) {
                    intent.putExtra("key", employee);
                    intent.putExtra("aftersubmit", true);
                }
                intent.putExtra("title", "选择职员");
                startActivityForResult(intent, AFTERSELECTEMPLOYEE);
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                Message lm = handler.obtainMessage();
                lm.what = 10;
                lm.obj = e;
                handler.sendMessage(lm);
            }
        });
        async.execute();
    }

    /**
     * 获取扫描数据
     */
    private void getScanData(String barcode) {
        // Resolves a scanned code with GetScanInfoAsync. Every outcome ends in handler message 8
        // or 9: 8 carries the ScanEntity when its business type is 0, and 9 reports everything
        // else, including null, empty and unparseable replies.
        GetScanInfoAsync async = new GetScanInfoAsync(cxt, barcode, 0);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                if (e != null) {
                    String value = e.toString();
                    Log.i("GetScanInfoAsync0", value);
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            ScanEntity scanEntity = XmlHelper.deScanEntitySerialize(value);
                            // Only a code type 10 reply that contains a DecoBill element goes
                            // through this extra decoding; errors inside it are printed and the
                            // entity is sent on as parsed.
                            if (scanEntity.getCodeType() == 10 && value.contains("<DecoBill>") && value.contains("</DecoBill>")) {
                                try {
                                    // The DecoBill element is cut out and given an XML
                                    // declaration. Example: for "<R><DecoBill>B</DecoBill></R>",
                                    // the substring runs from "<DecoBill>" up to "</DecoBill>",
                                    // giving "<DecoBill>B", and appending the closing tag yields
                                    // "<DecoBill>B</DecoBill>".
                                    int start = value.indexOf("<DecoBill>");
                                    int end = value.indexOf("</DecoBill>");
                                    String text = "<?xml version='1.0' encoding='utf-8'?>" +
                                            value.substring(start, end) + "</DecoBill>";
                                    DecoBill decoBill = XmlHelper.deResponseDecoBillSerialize(text);
                                    if (decoBill.getResult().isSuccess()) {
                                        Log.i("getfitmentinfo", decoBill.getResult().toString());

                                        // A successful result that contains HouseNumber becomes
                                        // the entity's DecorateInfo, with the sign-in time copied
                                        // when present. Without HouseNumber, the form is cleared,
                                        // the server error or a default text goes out as message
                                        // 9, and the method returns. An unsuccessful result
                                        // continues unchanged.
                                        if (decoBill.getResult().toString().contains("<HouseNumber>")) {
                                            DecorateInfo decorateInfo = XmlHelper.deDecorateInfoSerialize(decoBill.getResult()
                                                    .toString());
                                            if (decorateInfo != null && !TextUtils.isEmpty(decorateInfo.getBillNo())) {
                                                if (!TextUtils.isEmpty(decoBill.getSignInTime()))
                                                    decorateInfo.setSignInTime(decoBill.getSignInTime());
                                                scanEntity.setDecorate(decorateInfo);
                                            }

                                        } else {
                                            iniparseData();
                                            Message m = handler.obtainMessage();
                                            m.what = 9;
                                            if (!TextUtils.isEmpty(decoBill.getResult().getErrorMessage())) {
                                                m.obj = decoBill.getResult().getErrorMessage();
                                            } else {
                                                m.obj = "装修二维码不正确";
                                            }

                                            handler.sendMessage(m);
                                            return;
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            Message lm = handler.obtainMessage();
                            lm.obj = scanEntity;

                            if (scanEntity.getBusinessType() == 0) {
                                lm.what = 8;
                                handler.sendMessage(lm);
                            } else {
                                handler.sendEmptyMessage(9);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            handler.sendEmptyMessage(9);
                        }
                    } else {
                        handler.sendEmptyMessage(9);
                    }
                } else {
                    handler.sendEmptyMessage(9);
                }
            }
        });

        // On failure the form is cleared first, then message 9 carries the error object.
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object e) {
                iniparseData();
                Message lm = handler.obtainMessage();
                lm.what = 9;
                lm.obj = e;
                handler.sendMessage(lm);
                Log.e("GetScanInfoAsync1", e.toString());
            }
        });
        async.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Attachment results are handled only for RESULT_OK. The request-code branches below are
        // checked regardless of the result code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GETIMAGE_BYCAMERA:
                    Intent imaintent = new Intent(cxt, ImageTuyaActivity.class);
                    imaintent.putExtra("path", theLarge);
                    imaintent.putExtra("position", 0);
                    startActivityForResult(imaintent, IMAGE_TUYA);
                    break;

                case REQUEST_CODE_GETIMAGE_BYCROP:
                    Intent intent2 = new Intent(cxt, ImageTuyaActivity.class);
                    intent2.putExtra("path", getUriString(this, intent));
                    intent2.putExtra("position", 0);
                    startActivityForResult(intent2, IMAGE_TUYA);
                    break;
                case REQUEST_CODE_GETIMAGE_FILE:
                    if (intent == null)
                        return;

                    try {
                        String path = getUriString(this, intent);
                        if (path != null && !path.equals("")) {
                            // Files recognised as video are compressed into the attachment view;
                            // any other path is added as it is.
                            if (AccessoryUtils.isVideoFile(path)) {
                                AccessoryUtils.compressVideoByUrl(path, av_checkwork);
                            } else {
                                av_checkwork.updateAccessoryView(path);
                            }

                        }
                    } catch (Exception e) {
                        Log.e("wj", e.toString());
                        alert("读取文件失败");
                    }
                    break;

                case REQUEST_CODE_VIDEO_CAPTURE:
                    if (intent != null) {
                        Uri captureVideoUri = (Uri) intent
                                .getParcelableExtra("return_video"); // 这是得到的视频
                        AccessoryUtils.compressVideoByUri(captureVideoUri, av_checkwork, false);
                    }
                    break;
            }
        }
        if (requestCode == 0) { // 扫描二维码callback
            // The scanner's string is read only when the result is RESULT_CANCELED and an intent
            // came back. A leading byte order mark, char 65279 (U+FEFF), is dropped before the
            // lookup.
            if (resultCode == RESULT_CANCELED && intent != null) {
                Bundle bundle = intent.getExtras(); // bundle保存有扫描到的字符串
                if (bundle != null) {
                    String result = bundle.getString("bar_code");
                    // 去掉开头的BOM
                    if (!TextUtils.isEmpty(result) && result.charAt(0) == 65279) {
                        result = result.substring(1);
                    }
                    if (!TextUtils.isEmpty(result)) {
                        loading(this, "正在获取数据...");
                        getScanData(result);
                    }
                }
            }
        } else if (requestCode == 1) { // 选择房间的callback
            if (intent != null) {
                // The chosen Room replaces the room text, code and id, then the template for that
                // house is fetched again.
                Room room = (Room) intent.getSerializableExtra("room");
                if (room != null) {
                    // 返回的房间
                    auto_room.setText(room.getNumber()); // 修改房间文本
                    // 把要传递的参数赋上
                    housecode = room.getNumber();
                    HouseID = room.getID();

                    getfitmentinfobyhouse();// 再次调用一次获取方法，刷新界面
                }
            }

        } else if (requestCode == SELECTED_COMMUNICATE) {
            String activity = "";
            if (intent != null) {
                activity = intent.getStringExtra("Activity");//"finish"
            }

            // activity starts as an empty string, so a missing intent or extra just leaves the
            // screen open.
            if (activity.equals("finish")) {
                setResult(2);
                finish();
            }
        } else if (requestCode == SELECTEMPLOYEE) {
            String employee;
            // Without an intent the flow stops here with the loading bar hidden. An empty id keeps
            // the previous mUserList and still submits or approves.
            if (intent == null) {
                hideLoadingBar();
                alert("没有选择用户");
                return;
            }

            employee = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(employee)) {
                employee = employee.replace(';', ',');
                mUserList = employee;
            }

            if (mIsAddNew) {
                loading(cxt, "正在提交...");
                submitToServer();
            } else {
                loading(cxt, "正在处理...");
                Approval(1, 0);
            }

        } else if (requestCode == AFTERSELECTEMPLOYEE) {
            mUserList = "";
            if (intent != null) {
                String employee = intent.getStringExtra("id");
                if (!TextUtils.isEmpty(employee)) {
                    employee = employee.replace(';', ',');
                    mUserList = employee;
                }
            }

            // This goes on even when no user was picked, with an empty mUserList.
            // mBillID is passed as the iswhat argument.
            dealSelectedUser(mBillID);
        } else if (requestCode == IMAGE_TUYA) {
            if (intent == null) return;

            // Both a list of picked images and a single url can come back, and each one that is
            // present is added.
            ArrayList<String> imagesList = intent.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (imagesList != null && imagesList.size() > 0) {
                av_checkwork.updateAccessoryView(imagesList);
            }

            String imgUrl = intent.getStringExtra("url");
            if (imgUrl != null && !imgUrl.equals("")) {
                av_checkwork.updateAccessoryView(imgUrl);
            }
        } else if (requestCode == 11) {
            if (intent == null) return;

            // Code 11 returns an edited custom field row, which updataSelectBoxView applies to the
            // view with that ViewId inside ly_addview.
            int ViewId = intent.getIntExtra("ViewId", 0);
            intent.getIntExtra("ViewType", 0);

            FlowInfoContentValue flowInfoContentValue = (FlowInfoContentValue) intent.getSerializableExtra("FlowInfoContentValue");
            updataSelectBoxView(ViewId, flowInfoContentValue, ly_addview);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
