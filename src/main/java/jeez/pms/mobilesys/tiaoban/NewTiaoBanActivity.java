/*
 * Drives a shift-change request form, both when a new request is filled in and sent, and when an
 * existing one is opened to approve, reject, reply to or save. For an existing bill, onCreate
 * reads the intent extras and GetNowDealerAsync fills the header, detail rows, attachments,
 * opinions and custom field rows. Submitting first asks the workflow whether assignees must be
 * picked, which may open WorkerSelectActivity. It then sends the form XML through the
 * AddChangeShift SOAP call for a new bill, or through AsyhncApprove for an existing one. Both
 * paths end in IsAfterSelectedUser, which may ask for a second assignee pick before
 * WorkFlowAfterSelectedUserAsync completes the step. Async callbacks and the activity share list,
 * mUserList, mBillID, htReturn, mIsAddNew and ContentValueList, and most failures reach the UI as
 * handler message 12.
 */
package jeez.pms.mobilesys.tiaoban;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.PersonalData;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.TiaoBan;
import jeez.pms.bean.TiaoBanItem;
import jeez.pms.bean.TiaoBans;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CommunicateByEmailActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectDeptAndOrgActivity;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.VersionUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.MyListView;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class NewTiaoBanActivity extends BaseActivity {

    /**
     * Request code for the assignee pick made before submitting; its result either sends a new
     * bill or approves an existing one.
     */
    private static final int SELECTEMPLOYEE = 4;
    /**
     * Request code for the assignee pick made after the server accepted the bill; its result
     * always leads to dealSelectedUser.
     */
    private static final int AFTERSELECTEMPLOYEE = 5;
    /**
     * Request code for CommunicateByEmailActivity; when the result carries Activity="finish", this
     * screen closes with result 2 as well.
     */
    private static final int SELECTED_COMMUNICATE = 8;
    /**
     * Despite its name, this value is used only as a handler message code, never as an activity
     * request code.
     */
    private static final int Select_PHOTO = 10;
    /**
     * Organisation id sent with the form; it starts from the local personal data, is overwritten
     * by a loaded bill and by the organisation picker.
     */
    private int OrgId;
    private int UserID;
    /**
     * Attachment list bound to av_tiaoban once in initview; loading a bill clears and refills this
     * same list instead of replacing it, then asks the view to refresh.
     */
    private List<Accessory> accessories = new ArrayList<Accessory>();
    private AddItemAdapter adapter;
    private AutoCompleteTextView auto_org;
    private AccessoryView av_tiaoban;
    private Button bt_additem;
    private Button bt_list;
    private Button bt_save;
    private Button btnCommunicate;
    private Button btn_agree;
    private ImageButton btn_back;
    private Button btn_disagree;
    private Context cxt;
    private TextBox et_reason;
    private TextBox et_remark;
    private EditText et_sug;
    private EditText et_time;
    private FrameLayout frame_work_dealer;
    /**
     * The "Return" string from the submit or approve reply; both later workflow calls, the
     * candidate lookup and dealSelectedUser, receive it.
     */
    private String htReturn;
    private ImageView imgbt_org;
    private ImageView imgbt_time;
    private ImageView iv_detailZ;
    private LinearLayout ll_bt;
    private MyListView lv_additem;
    private LinearLayout ly_addview;
    private LinearLayout ly_detail;
    private LinearLayout ly_detailZ;
    /**
     * Bill id from the KID extra; a value above zero marks an existing bill, and
     * IsAfterSelectedUser replaces it with the id the server returns.
     */
    private int mBillID;
    /**
     * Set to true only by the submit button; it decides whether handler message 11 and the
     * SELECTEMPLOYEE result send a new bill or approve, and which success text is shown.
     */
    private boolean mIsAddNew;
    /**
     * Passed to AsyhncApprove.execute and ReplyAsyhnc.execute; the reject button sets it to false,
     * and then an approval opinion is required.
     */
    private boolean mIsAgree;
    private int mMsgID;
    private ContentValue mOrg;
    private String mSourceID;
    private OpinionsView ov_tiaoban;
    /**
     * Row index recorded by the context menu; the edit result uses it to put the changed row back
     * in the same place.
     */
    private int position;
    private String theLarge;
    private TextView tv_cehui;
    private TextView tv_detailZ;
    private TextView tv_detailZAdd;
    private TextBox tv_work_dealer;
    /**
     * Mode from the Type extra, 0 when absent. Mode 0 loads custom field definitions, 0 and 1
     * register the row context menu, 1 turns tv_cehui into a save button, and 2 and 3 hide the
     * input layout.
     */
    private int type;
    /**
     * Tracks whether the detail list is expanded; the header click flips it together with the list
     * visibility and the arrow icon.
     */
    private boolean isdetailZ = true;
    /**
     * Cleared for modes 2 and 3; a loaded bill with no detail rows then hides the whole detail
     * block.
     */
    private boolean isaddtuya = true;
    /**
     * Comma-separated ids of the chosen assignees. getvalues, AsyhncApprove and
     * WorkFlowAfterSelectedUserAsync all read it, so it must be set before those calls.
     */
    private String mUserList = "";
    /**
     * Custom field definitions; the handler fills it for new bills and GetNowDealer replaces it
     * from the loaded bill.
     */
    private CustomFields CustomFields = new CustomFields();
    private List<TiaoBanItem> list = new ArrayList<>();
    /**
     * Rows drawn into ly_addview by AddView. Entries are only ever appended, and Approval and
     * IsAfterSelectedUser serialise the whole list to send the row values.
     */
    private List<FlowInfoContentValue> ContentValueList = new ArrayList<>();
    private TextView title;
    private LinearLayout bt_opinion;
    @SuppressWarnings("rawtypes")
    private TiaoBanItem selectedItem;
    /**
     * Created on the main thread when the activity is built, so it hands async results from worker
     * callbacks back to the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // WorkFlowBeforeSelectedUser posts it when the workflow asks for assignees. The
                // selection result comes back as request SELECTEMPLOYEE.
                case Select_PHOTO: {
                    // 需要选择处理人
                    hideLoadingBar();
                    // The candidate list may be missing; the picker then opens without a key extra
                    // and offers no preset candidates.
                    String userList = "";
                    if (msg.obj != null) {
                        userList = msg.obj.toString();
                    }
                    Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                    intent.putExtra("param", "more");
                    if (!TextUtils.isEmpty(userList)) {
                        intent.putExtra("key", userList);
                    }
                    intent.putExtra("title", "选择职员");
                    startActivityForResult(intent, SELECTEMPLOYEE);
                    break;
                }
                // Posted when the workflow needs no assignee choice; the form goes straight on to
                // submit or approval with the current mUserList.
                case 11:
                    if (mIsAddNew) {
                        submittoserver();
                    } else {
                        Approval(1, 0);
                    }
                    break;
                // Shared failure path for every async call here; a null message only hides the
                // loading bar.
                case 12: {
                    String error = (String) msg.obj;
                    if (error != null) {
                        alert(error);
                    }
                    hideLoadingBar();
                    break;
                }
                // Definitions fetched in onCreate for a new bill. Each field becomes an editable
                // row with empty text and id value "0". An empty or unparsable result returns
                // early and adds no rows.
                case Config.CustomFields:
                    // 自定义字段
                    hideLoadingBar();
                    try {
                        CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
                        if (CustomFields == null || CustomFields.getList() == null || CustomFields.getList().size() == 0) {
                            return;
                        }
                        for (CustomField customField : CustomFields.getList()) {
                            FlowInfoContentValue fi = new FlowInfoContentValue();
                            fi.setTital(customField.getName());
                            fi.setInfoText("");
                            fi.setCanEdit("1");
                            fi.setColID("" + customField.getColID());
                            fi.setDataType(customField.geDataType());
                            fi.setIscanEdit(true);
                            fi.setIdValue("0");
                            ContentValueList.add(fi);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(cxt, ly_addview, ContentValueList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Resumes the submit path at the assignee check and reopens the loading bar,
                // because the submit button already showed one.
                case Config.HandleWfWorkf:
                    loading(cxt, "正在提交...");
                    WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
                    break;
                // Keeps the camera file path so onActivityResult can pass it to the drawing screen
                // after REQUEST_CODE_GETIMAGE_BYCAMERA.
                case THE_LARGE:
                    theLarge = (String) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 1 puts the screen in reply mode: approve and reject are hidden and the communicate button
     * sends a reply instead.
     */
    private int IsCommunicate = 0;
    /**
     * 1 locks the form. It comes from the ReadOnly extra or from the loaded bill, and Approval
     * then sends no form XML and uses status 3.
     */
    private int ReadOnly = 0;
    /**
     * Set only by the draft save in showdialog; Approval then treats its success value as a save
     * result instead of workflow JSON.
     */
    private boolean mIsSave = false;

    @SuppressWarnings("rawtypes")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initview must find the views before setlistener attaches handlers and
        // getonetiaoban fills them from the extras.
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sendtiaoban);
        CommonHelper.initSystemBar(this);
        cxt = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);
        UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
        initview();
        setlistener();
        getonetiaoban();
        // Definitions are requested only for mode 0 and server API version 40900 or later; the
        // reply reaches the handler as Config.CustomFields.
        if (Config.ApiVersion >= 40900&&type==0) {
            getCustomFieldsByEntityID(cxt, 2272484, handler);
        }
        // Applies the ReadOnly extra now; GetNowDealer calls the same method again if the loaded
        // bill turns out to be read-only.
        setTypeByReadOnly();
    }
    //是否只读
    private void setTypeByReadOnly(){
        // Only locks, never unlocks: with ReadOnly other than 1 the views keep whatever state they
        // already have.
        if(ReadOnly == 1){
            tv_detailZAdd.setVisibility(View.GONE);
            imgbt_time.setVisibility(View.GONE);
            imgbt_org.setVisibility(View.GONE);

            tv_detailZAdd.setEnabled(false);
            tv_work_dealer.setEnabled(false);
            bt_additem.setEnabled(false);
            et_time.setEnabled(false);
            auto_org.setEnabled(false);
            imgbt_time.setEnabled(false);
            imgbt_org.setEnabled(false);
            et_reason.getEditText().setEnabled(false);
            et_remark.getEditText().setEnabled(false);
        }
    }
    @Override
    protected void onResume() {
        // Hides the soft keyboard each time the screen comes back to the front.
        hideInputSoft(this);
        super.onResume();
    }

    @SuppressWarnings("rawtypes")
    private void getonetiaoban() {
        // Reads all mode extras; with no KID the bill id stays 0, nothing is loaded, and the form
        // keeps the defaults set in initview.
        Intent intent = getIntent();
        mBillID = intent.getIntExtra("KID", 0);
        mMsgID = intent.getIntExtra("MsgID", 0);
        mSourceID = intent.getStringExtra("SourceID");
        type = intent.getIntExtra("Type", 0);
        IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
        ReadOnly = intent.getIntExtra("ReadOnly", 0);
        // Reply mode reuses the opinion box for the reply text and shows the communicate button,
        // which calls reply().
        if (IsCommunicate == 1) {
            btn_agree.setVisibility(View.GONE);
            btn_disagree.setVisibility(View.GONE);
            $(EditText.class, R.id.et_sug)
                    .setHint("请输入回复内容");
            btnCommunicate.setText("回复");
            btnCommunicate.setVisibility(View.VISIBLE);
        }
        if (mBillID > 0) {
            // Modes 2 and 3 hide the input layout and the add-row link; the withdraw text appears
            // only when there is a message id.
            if (type == 2 || type == 3) {
                LinearLayout ll = $(LinearLayout.class,
                        R.id.layoutll);
                ll.setVisibility(View.GONE);
                if(mMsgID>0){
                    tv_cehui.setVisibility(View.VISIBLE);
                }
                isaddtuya=false;
                tv_detailZAdd.setVisibility(View.GONE);
            } else if (type == 1) {
                $(LinearLayout.class, R.id.layoutll).setVisibility(
                        View.VISIBLE);
                bt_opinion.setVisibility(View.VISIBLE);
                tv_cehui.setVisibility(View.VISIBLE);
                tv_cehui.setText("保存");
                tv_cehui.setTag(1);
                VersionUtils.showViewWithMinVersion(tv_cehui,
                        40906);
            }
            // An opened bill cannot be sent again, so the new-bill button bar and the list
            // shortcut are hidden before loading.
            ll_bt.setVisibility(View.GONE);
            bt_list.setVisibility(View.GONE);
            GetNowDealer();
            enableAllView(this,type);
        }
    }
    private void GetNowDealer() {
        // The success callback hides this loading bar; a failure hides it through handler message
        // 12.
        loading(cxt, "正在拉取数据...");
        GetNowDealerAsync async = new GetNowDealerAsync(cxt, mSourceID,
                2272484, mBillID, mMsgID, type);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object value) {
                hideLoadingBar();
                GetOneNewsAndOpinions result = (GetOneNewsAndOpinions) value;
                // Accepts "1", "true" or "TRUE" as read-only; any other non-empty text leaves
                // ReadOnly unchanged.
                if(!TextUtils.isEmpty(result.getReadOnly())){
                    if(result.getReadOnly().equals("1")||result.getReadOnly().equals("true")||result.getReadOnly().equals("TRUE")){
                        ReadOnly = 1;
                        setTypeByReadOnly();
                    }
                }
                String dealer = result.getDealer();
                if (!TextUtils.isEmpty(dealer)) {
                    frame_work_dealer.setVisibility(View.VISIBLE);
                    tv_work_dealer.setVisibility(View.VISIBLE);
                    tv_work_dealer.setText(dealer);
                }
                Opinions op = result.getOpinions();
                Accessories accessoryData = result.getAccessories();
                // Server attachments replace whatever was in the list, then av_tiaoban redraws
                // from position 0.
                if (accessoryData != null && accessoryData.getAccessoryList() != null) {
                    accessories.clear();
                    accessories.addAll(accessoryData.getAccessoryList());
                    av_tiaoban.updateListview(0);
                }
                String xml = result.ConvertDealData();
                //扫描类型
                if(!TextUtils.isEmpty(result.getScanFielName())){
                    FlowInfoContentValue fi = new FlowInfoContentValue();

                    fi.setTital(result.getScanFielName());
                    fi.setInfoText(result.getScanFielValue());
                    fi.setColID(""+result.getColID());
                    fi.setDataType("8999");
                    if(result.getCanScan() ==1&&type==1&&ReadOnly==0){
                        fi.setIscanEdit(true);
                    }else {
                        fi.setIscanEdit(false);
                    }
                    ContentValueList.add(fi);
                    ly_addview.setVisibility(View.VISIBLE);
                    AddView(cxt,ly_addview, ContentValueList);
                }
                //显示自定义字段
                CustomFields = result.getCustomFileds();
                try {
                    // removeAllViews and then AddView with the whole list redraws every row, so a
                    // scan row added above is drawn again next to the custom fields.
                    if (CustomFields != null && CustomFields.getList() != null && CustomFields.getList().size() > 0) {
                        ly_addview.removeAllViews();
                        for (CustomField customField : CustomFields.getList()) {
                            FlowInfoContentValue fi = new FlowInfoContentValue();
                            fi.setTital(customField.getName());
                            fi.setInfoText(customField.getDisplayValue());
                            fi.setCanEdit(customField.getCanedit()?"1":"0");
                            fi.setColID("" + customField.getColID());
                            fi.setDataType(customField.geDataType());
                            fi.setIscanEdit(customField.getCanedit());
                            fi.setIdValue(customField.getValue());
                            ContentValueList.add(fi);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(cxt,ly_addview, ContentValueList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The opinion view is shown only when there is at least one opinion; a failure
                // while binding is logged and the rest of the load still runs.
                if (op != null) {
                    List<Opinion> ops = op.getOpinions();
                    if (ops != null && ops.size() > 0) {
                        ov_tiaoban.setVisibility(View.VISIBLE);
                        ov_tiaoban.mDataSouce = ops;
                        ov_tiaoban.Type = type;
                        ov_tiaoban.MsgID = mMsgID;
                        ov_tiaoban.IsCommunicate = IsCommunicate;
                        try {
                            ov_tiaoban.bind();
                        } catch (Exception e) {
                            Log.e("wj", e.toString());
                        }
                    }
                }
                // Only the first bill in the parsed XML is used; its detail rows are appended to
                // list, and the detail section ends up collapsed.
                if (!TextUtils.isEmpty(xml)) {
                    try {
                        TiaoBans ctbs = XmlHelper.deTiaoBansSerialize(xml);
                        if (ctbs != null) {
                            List<TiaoBan> ts = ctbs.getTiaoBans();
                            if (ts != null && ts.size() > 0) {
                                TiaoBan item = ts.get(0);
                                et_time.setText(item.getTime());
                                OrgId = item.getOrgID();
                                auto_org.setText(item.getOrg());
                                et_reason.setText(item.getReason());
                                et_remark.setText(item.getRemark());
                                List<TiaoBanItem> listitem = item
                                        .getTiaoBanItems().getList();
                                if (listitem != null && listitem.size() > 0) {
                                    for (TiaoBanItem item2 : listitem) {
                                        list.add(item2);
                                    }
                                    bindlistview(list);
                                    isdetailZ = false;
                                    lv_additem.setVisibility(View.GONE);
                                    iv_detailZ
                                            .setImageResource(R.drawable.ic_shixin_jiantou_you);
                                }else {
                                    if(!isaddtuya){
                                        ly_detail.setVisibility(View.GONE);
                                    }
                                }
                                isdetailZ = false;
                                lv_additem.setVisibility(View.GONE);
                                iv_detailZ
                                        .setImageResource(R.drawable.ic_shixin_jiantou_you);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Failure text goes through message 12, which shows it and hides the loading bar.
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 12;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    private void setlistener() {
        // Opens the row editor with request code 1; a result of 2 appends the returned row.
        tv_detailZAdd.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings({"rawtypes", "unchecked"})
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, AddTiaoBanItemActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        // Toggles the detail list; isdetailZ has to change with the visibility so the next click
        // reverses it.
        ly_detailZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isdetailZ) {
                    isdetailZ = false;
                    lv_additem.setVisibility(View.GONE);
                    iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
                } else {
                    isdetailZ = true;
                    lv_additem.setVisibility(View.VISIBLE);
                    iv_detailZ
                            .setImageResource(R.drawable.ic_shixin_jiantou_xia);
                }
            }
        });
        tv_cehui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 1 is set only in mode 1, where the text reads save; any other tag withdraws
                // using the IsFinish extra.
                if(v.getTag()!=null&&(int)v.getTag()==1){
                    Approval(1,1);
                    return;
                }
                Boolean isWfAndFinish = getIntent().getBooleanExtra(
                        "IsFinish", false);
                Cehui(cxt, mMsgID, type, isWfAndFinish);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, MyApplicationActivity.class);
                intent.putExtra("EntityID", 2272484);
                intent.putExtra("Title", "申请列表");
                startActivity(intent);
            }
        });
        imgbt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the picked date straight into et_time.
                selectDateDialog(et_time, cxt);
            }
        });
        imgbt_org.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings({"rawtypes", "unchecked"})
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, SelectDeptAndOrgActivity.class);
                intent.putExtra("param", "选择组织机构");
                // Request code 3; the result carries a ContentValue whose text and value become
                // the organisation name and OrgId.
                startActivityForResult(intent, 3);
            }
        });
        bt_additem.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings({ "rawtypes" })
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, AddTiaoBanItemActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        // The delete and edit menu items use ids 1 and 2, which onContextItemSelected handles.
        if (type == 0 || type == 1) {
            if(ReadOnly!=1){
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
        }
        bt_save.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("rawtypes")
            @Override
            public void onClick(View v) {
                // Must be set before anything else so the later shared steps, message 11 and the
                // SELECTEMPLOYEE result, know this is a new bill.
                mIsAddNew=true;
                if (!validate()) {
                    return;
                }
                loading(cxt, "正在提交...");
                // With API 40800 or later and Config.NotWfWorkFlowDefID set, the workflow lookup
                // goes first and comes back as Config.HandleWfWorkf; otherwise the assignee check
                // starts at once.
                if(Config.ApiVersion>=40800&& Config.NotWfWorkFlowDefID){
                    GetWfWorkflow(cxt, 2272484, handler);
                }else {
                    WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
                }
            }
        });
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing goes through the assignee check; rejecting below skips it and calls
                // Approval directly.
                mIsAgree = true;
                if (!validate()) {
                    return;
                }
                loading(cxt, "正在提交...");
                IsSelectedUser();
            }
        });
        btn_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsAgree = false;
                if (!validate()) {
                    return;
                }
                EditText et = $(EditText.class,
                        R.id.et_sug);
                // A rejection needs a written opinion; with an empty box the request stops before
                // any loading bar is shown.
                if (TextUtils.isEmpty(et.getText().toString())
                        && !mIsAgree) {
                    alert("请填写审批意见");
                    et.requestFocus();
                    return;
                }
                loading(cxt, "正在处理...");
                Approval(1,0);
            }
        });
    }

    protected void Approval(int reStatus,int operationType) {
        // Operation type 1 comes from the mode-1 save button, which skipped validation on the way
        // here, so it is checked now.
        if(operationType==1){
            if (!validate()) {
                return;
            }
        }
        EditText et = $(EditText.class,
                R.id.et_sug);
        String opinion = et.getText().toString();
        String xml = CommonHelper.createTiaoBanXml(getvalues());
        Log.i("xml", xml);
        loading(cxt, "正在处理...");
        // Global value read outside this class; it is cleared and then set from the current custom
        // rows before the approval task starts.
        Config.ScanCodeFieldValue = "";
        Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);
        // A read-only form sends no form XML and forces status 3 whatever the caller passed.
        if(ReadOnly==1){
            xml="";
            reStatus=3;
        }
        AsyhncApprove async = new AsyhncApprove(cxt, mMsgID, opinion, xml
                , mUserList, 3, reStatus);
        async.setOperationType(operationType);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object value) {
                // For saves the task returns a Boolean flag; for workflow approval it returns the
                // JSON that IsAfterSelectedUser parses.
                if (mIsSave||operationType==1) {
                    Boolean flag = (Boolean) value;
                    hideLoadingBar();
                    if (flag) {
                        alert("保存成功");
                        setResult(2);
                        finish();
                    } else {
                        alert("保存失败");
                    }
                } else {
                    IsAfterSelectedUser(value.toString());
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object value) {
                Message msg = handler.obtainMessage();
                msg.what = 12;
                msg.obj = value;
                handler.sendMessage(msg);
            }
        });
        // mIsAgree is the task argument, so it must already be set by the caller's button.
        async.execute(mIsAgree);
    }

    private void IsSelectedUser() {
        EditText et = $(EditText.class,
                R.id.et_sug);
        // Only a rejection needs an opinion; on the agree path mIsAgree is true, so this step goes
        // on to the assignee check.
        if (TextUtils.isEmpty(et.getText().toString())
                && !mIsAgree) {
            alert("请填写审批意见");
            et.requestFocus();
            return;
        }
        WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
    }

    @SuppressWarnings("rawtypes")
    private void WorkFlowBeforeSelectedUser(final int flag) {

        WorkFlowSelectedUserAsync async = new WorkFlowSelectedUserAsync(cxt,
                mMsgID, 2272484);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object value) {
                if (value != null) {
                    String result = value.toString();
                    Log.i("wj", result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            boolean issu = obj.getBoolean("IsSelected");
                            if (issu) {
                                Message msg = handler.obtainMessage();
                                msg.what = Select_PHOTO;
                                // The flag travels in arg1; the handler case that receives it does
                                // not read arg1.
                                msg.arg1 = flag;
                                msg.obj = obj.getString("UserList");
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(11);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object value) {
                Message msg = handler.obtainMessage();
                msg.what = 12;
                msg.obj = value;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    /**
     * 验证方法
     */
    private boolean validate() {
        // A read-only form is not checked, because its fields cannot be changed and Approval sends
        // no form XML.
        if(ReadOnly==1){
            return true;
        }
        if (TextUtils.isEmpty(et_time.getText().toString())) {
            alert("请录入时间");
            return false;
        }
        if (TextUtils.isEmpty(auto_org.getText().toString())) {
            alert("请选择组织机构");
            auto_org.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(et_reason.getText().toString())) {
            alert("请录入事由");
            et_reason.requestFocus();
            return false;
        }
        // At least one row is needed, and each must name a shift before or after. A row whose
        // before is " " and after is "" is empty after trimming on both sides and is rejected.
        if (list != null && list.size() > 0) {
            for (TiaoBanItem item : list) {
                if (TextUtils.isEmpty(item.getBefore().trim())
                        && TextUtils.isEmpty(item.getAfter().trim())) {
                    alert("调班前的班制或调班后的班制必须设置一个");
                    return false;
                }
            }
        } else {
            alert("请添加明细");
            return false;
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The recorded position and item are read again when the edit result comes back under
        // request code 2.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        position = menuInfo.position;
        selectedItem = (TiaoBanItem) lv_additem
                .getItemAtPosition(position);
        switch (item.getItemId()) {
            case 1:
                deletedialog(selectedItem);
                break;
            case 2:
                modify(selectedItem);
                break;
        }
        // Returning false leaves the menu event open to other handlers after this one acts.
        return false;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void modify(TiaoBanItem tiaoBanItem) {
        Intent intent = new Intent(cxt, AddTiaoBanItemActivity.class);
        // Sends the recorded selectedItem and the mode to the row editor under request code 2,
        // which replaces the row in onActivityResult.
        intent.putExtra("tiaobanItem", (Serializable) selectedItem);
        intent.putExtra("type", type);
        startActivityForResult(intent, 2);
    }

    @SuppressWarnings("rawtypes")
    private void deletedialog(final TiaoBanItem tiaoBanItem) {
        new CommonDialog(cxt, "您确定要删除吗？", "取消", "确定") {

            @Override
            public void onBtnRightClick() {
                // Removes by equals. bindlistview creates no adapter for an empty list, but the
                // old adapter still holds this same list, so the notify call below shows it empty.
                list.remove(tiaoBanItem);
                bindlistview(list);
                adapter.notifyDataSetChanged();
                dismiss();
            }

            @Override
            public void onBtnLeftClick() {
                dismiss();
            }
        }.show();
    }

    private void bindlistview(List<TiaoBanItem> listTB) {
        // A new adapter is made only for a non-empty list; the header count and expanded state are
        // updated in any case.
        if (listTB != null && listTB.size() > 0) {
            adapter = new AddItemAdapter(listTB, cxt);
            lv_additem.setAdapter(adapter);
        }
        try {
            // With a null list, size() throws and the catch skips the header update.
            tv_detailZ.setText("调班申请明细（" + listTB.size() + "）");
            isdetailZ = true;
            lv_additem.setVisibility(View.VISIBLE);
            iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
        } catch (Exception e) {
        }
    }

    /**
     * Last workflow step after the post-submit pick. Its success callback acts only when mUserList
     * is non-empty: it refreshes the H5 page, shows the success text and closes with result 2.
     * With an empty list the callback changes nothing on screen.
     */
    private void dealSelectedUser(final int billID) {
        WorkFlowAfterSelectedUserAsync async = new WorkFlowAfterSelectedUserAsync(
                cxt, mMsgID, 2272484, billID, mUserList, htReturn);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object value) {
                if (!TextUtils.isEmpty(mUserList)) {
                    notifyH5Refresh();
                    if(mIsAddNew){
                        alert("提交成功");
                    }else {
                        alert("处理成功");
                    }
                    setResult(2);
                    finish();
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object value) {
                Message msg = handler.obtainMessage();
                msg.what = 12;
                msg.obj = value;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    private void reply() {
        EditText et = $(EditText.class,
                R.id.et_sug);
        String replyMsg = et.getText().toString();
        // An empty reply is refused before any request is sent.
        if (TextUtils.isEmpty(replyMsg)) {
            alert("请输入回复内容！");
            return;
        }
        loading(cxt, "正在发送...");
        ReplyAsyhnc asyhnc = new ReplyAsyhnc(cxt, mMsgID, replyMsg);
        asyhnc.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object value) {
                if (value != null) {
                    getreply(value);
                }
            }
        });
        asyhnc.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object value) {
                Message msg = handler.obtainMessage();
                msg.what = 12;
                msg.obj = value;
                handler.sendMessage(msg);
            }
        });
        // The reply task also gets mIsAgree as its argument.
        asyhnc.execute(mIsAgree);
    }

    private void getreply(Object value) {
        // Closes with result 2 so the caller can reload its list.
        hideLoadingBar();
        alert("回复成功");
        setResult(2);
        finish();
    }

    // 沟通/保存选择框
    protected void showdialog() {
        LayoutInflater inflater = LayoutInflater.from(cxt);
        View v = inflater.inflate(R.layout.photo_choose_dialog,null);
        final Dialog dialog = new Dialog(cxt, R.style.transparentFrameWindowStyle);
        dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置窗口弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 根据x，y坐标设置窗口需要显示的位置
        wl.x = 0;
        // 位于屏幕的下方
        wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button btn_phone = (Button) v.findViewById(R.id.btn_phone);
        btn_phone.setVisibility(View.GONE);
        TextView text1 = (TextView) v.findViewById(R.id.text1);
        Button btn_mobilephone = (Button) v.findViewById(R.id.btn_mobilephone);
        btn_mobilephone.setText("沟通");
        btn_mobilephone.setVisibility(View.VISIBLE);
        TextView text2 = (TextView) v.findViewById(R.id.text2);
        text2.setVisibility(View.GONE);
        Button btn_message = (Button) v.findViewById(R.id.btn_message);
        btn_message.setText("保存");
        btn_message.setVisibility(View.GONE);
        //取消
        Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        btn_mobilephone.setVisibility(View.VISIBLE);
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        btn_mobilephone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 沟通
                dialog.dismiss();
                if(ov_tiaoban==null){
                    alert("无处理对象");
                }
                Intent i = new Intent(cxt,
                        CommunicateByEmailActivity.class);
                // Hands the loaded opinions and the message id to the communicate screen; the
                // result comes back as SELECTED_COMMUNICATE.
                i.putExtra("opinionList", (Serializable) ov_tiaoban.mDataSouce);
                i.putExtra("MsgID", ov_tiaoban.MsgID);
                startActivityForResult(i, SELECTED_COMMUNICATE);
            }
        });
        btn_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!validate()) {
                    return;
                }
                // mIsSave must be set before Approval so its success callback reads the Boolean
                // save result; status 2 saves a draft.
                mIsSave=true;
                Approval(2,0);//保存草稿
            }
        });
    }

    private void initview() {
        ly_detail = $(LinearLayout.class, R.id.ly_detail);
        ly_detailZ = $(LinearLayout.class, R.id.ly_detailZ);
        iv_detailZ = $(ImageView.class, R.id.iv_detailZ);
        tv_detailZ = $(TextView.class, R.id.tv_detailZ);
        tv_detailZAdd = $(TextView.class, R.id.tv_detailZAdd);
        ly_addview=$(LinearLayout.class,R.id.ly_addview);
        btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
        btnCommunicate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The button only sends a reply in reply mode; otherwise a click does nothing.
                if (IsCommunicate == 1) {
                    reply();
                }
            }
        });
        title = (TextView) findViewById(R.id.titlestring);
        title.setText("调班申请");
        frame_work_dealer = (FrameLayout) findViewById(R.id.frame_work_dealer);
        tv_work_dealer = (TextBox) findViewById(R.id.tv_work_dealer);
        av_tiaoban = (AccessoryView) findViewById(R.id.av_tiaoban);
        // The accessory view is given this activity and the shared handler.
        av_tiaoban.bindActivityAndHandler(NewTiaoBanActivity.this, handler);
        try {
            av_tiaoban.bind(accessories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ov_tiaoban = (OpinionsView) findViewById(R.id.ov_tiaoban);
        ll_bt = (LinearLayout) findViewById(R.id.ll_bt);
        bt_opinion = (LinearLayout) findViewById(R.id.bt_opinion);
        btn_disagree = (Button) findViewById(R.id.btn_disagree);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        et_sug = (EditText) findViewById(R.id.et_sug);
        tv_cehui = (TextView) findViewById(R.id.tv_cehui);
        bt_save = (Button) findViewById(R.id.btn_Save);
        bt_additem = (Button) findViewById(R.id.bt_additem);
        btn_back = (ImageButton) findViewById(R.id.bt_back);
        btn_back.setImageResource(R.drawable.imageback);
        btn_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_list = (Button) findViewById(R.id.bt_tlist);
        // The TextBox and AutoCompleteTextBox wrappers expose their inner fields, and those fields
        // are what the rest of the class reads and validates.
        et_time = ((TextBox) findViewById(R.id.et_time)).getEditText();
        et_time.setText(getNowDate());
        auto_org = ((AutoCompleteTextBox) findViewById(R.id.auto_org)).getAuto();
        imgbt_time = (ImageView) findViewById(R.id.imgbt_time);
        imgbt_org = (ImageView) findViewById(R.id.imgbt_org);
        et_reason = (TextBox) findViewById(R.id.et_reason);
        et_remark = (TextBox) findViewById(R.id.et_remark);
        lv_additem = (MyListView) findViewById(R.id.lv_additem);
        SelfInfoDb selfinfodb = new SelfInfoDb();
        // The default organisation comes from the local personal data, and the shared database is
        // closed right after that read.
        PersonalData pd = selfinfodb.getPersonalData();
        DatabaseManager.getInstance().closeDatabase();
        auto_org.setText(pd.getOrgName());
        OrgId = pd.getOrgID();
    }

    @SuppressWarnings("unchecked")
    protected void submittoserver() {
        // Builds the same form XML that Approval sends, then posts it off the main thread.
        String xml = CommonHelper.createTiaoBanXml(getvalues());
        Log.i("xml", xml);
        @SuppressWarnings("rawtypes")
        SendTiaoBanAsync async = new SendTiaoBanAsync();
        async.execute(xml);
    }

    /**
     * Sends a new bill with AddChangeShift. On a null result it reports an error through
     * sendErrorMsg; on success it passes the reply on to IsAfterSelectedUser.
     */
    private class SendTiaoBanAsync extends AsyncTask<String, Void, SoapObject> {

        /**
         * Holds the message of any exception other than a parse error, so the null-result branch
         * can report it.
         */
        private String msg;

        @SuppressWarnings("unchecked")
        @Override
        protected SoapObject doInBackground(String... params) {
            String xml = params[0];
            SoapObject result = null;
            HashMap<String, Object> values = new HashMap<String, Object>();
            // The request carries the configured database number, the current user id and the form
            // XML as Value.
            values.put("DbName",
                    CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            values.put("UserID",
                    CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
            values.put("Value", xml);
            try {
                result = ServiceHelper.Invoke("AddChangeShift", values, cxt);
            } catch (XmlPullParserException e) {
                hideLoadingBar();// 隐藏等待框
                sendErrorMsg("无法登陆服务器，服务器异常");
            } catch (Exception e) {
                msg = e.getMessage();
            }
            if (result == null) {
                hideLoadingBar();// 隐藏等待框
                sendErrorMsg(msg);
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
        }

        @SuppressWarnings("unused")
        @Override
        protected void onPostExecute(SoapObject result) {
            String value = "";
            if (result != null) {
                // The first SOAP property holds the ResponseResult XML; an empty value ends the
                // call with the loading bar still shown.
                value = result.getProperty(0).toString();
                if (!TextUtils.isEmpty(value)) {
                    ResponseResult rr = null;
                    try {
                        Log.i("sendtiaoban", value);
                        rr = XmlHelper.deResponseResultSerialize(value);
                        if (rr.isSuccess()) {
                            Log.i("sendtiaoban", rr.toString());
                            // The text of the successful ResponseResult is handed on as the
                            // workflow JSON with IsSelected, id and Return.
                            IsAfterSelectedUser(rr.toString());
                        } else {
                            Toast.makeText(cxt, rr.getErrorMessage(),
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

    @SuppressWarnings("rawtypes")
    private TiaoBan getvalues() {
        TiaoBan tb = new TiaoBan();
        tb.setTime(et_time.getText().toString());
        tb.setOrgID(OrgId);
        tb.setReason(et_reason.getText().toString());
        tb.setRemark(et_remark.getText().toString());
        tb.setList(list);
        tb.setUserList(mUserList);
        tb.setImages(accessories);
        return tb;
    }

    /**
     * Parses the workflow reply as JSON with keys IsSelected, id and Return. A missing key throws
     * JSONException, which is only logged and leaves the loading bar up. A non-numeric id is only
     * logged, and mBillID keeps its old value.
     */
    private void IsAfterSelectedUser(Object object) {
        if (object == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(object.toString());
            boolean issu = obj.getBoolean("IsSelected");
            try {
                mBillID = Integer.parseInt(obj.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            htReturn = obj.getString("Return");
            // Custom row values are saved under the bill id just parsed, so the id must be read
            // before this call.
            if(ContentValueList !=null&&ContentValueList.size()>0){
                SaveAddView(cxt, 2272484, mBillID, CommonHelper.SaveAddViewXml(ContentValueList));
            }
            if (issu) {
                // IsSelected true means assignees must be chosen after submitting; the loading bar
                // stays up until the candidate list arrives.
                AfterSelectedUser();
            } else {
                notifyH5Refresh();
                hideLoadingBar();
                if(mIsAddNew){
                    alert("提交成功");
                }else {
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
        // Only forwards to the candidate lookup.
        getSelectedUserList();
    }

    @SuppressWarnings({ "rawtypes" })
    private void getSelectedUserList() {
        GetWorkFlowAfterSelectedUserListAsync async = new GetWorkFlowAfterSelectedUserListAsync(
                cxt, htReturn);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object value) {
                String result = "";
                if (value != null) {
                    result = value.toString();
                    result = result.replace(';', ',');
                }
                hideLoadingBar();
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(result)) {
                    intent.putExtra("key", result);
                    intent.putExtra("aftersubmit", true);
                }
                intent.putExtra("title", "选择职员");
                startActivityForResult(intent, AFTERSELECTEMPLOYEE);
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object value) {
                Message msg = handler.obtainMessage();
                msg.what = 12;
                msg.obj = value;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading bar may already be gone or never shown, so any error is ignored.
        try {
            hideLoadingBar();
        } catch (Exception e) {
        }
    }
    @SuppressWarnings({"rawtypes"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera shot is opened at once in the drawing screen; its result comes back as
        // IMAGE_TUYA.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
            Intent i = new Intent(cxt, ImageTuyaActivity.class);
            i.putExtra("path", theLarge);
            i.putExtra("position", 0);
            startActivityForResult(i, IMAGE_TUYA);
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GETIMAGE_FILE) {
            if (data == null) {
                return;
            }
            String fileSrc;
            try {
                fileSrc = getUriString(NewTiaoBanActivity.this, data);
                // No usable path leaves the attachments unchanged without an alert.
                if(fileSrc == null || fileSrc.equals("")) {
                    return;
                }
                av_tiaoban.updateAccessoryView(fileSrc);
            } catch (Exception e) {
                e.printStackTrace();
                alert("读取文件失败");
            }
        }
        // Request 1 is the row editor in add mode; only result code 2 with data appends a row.
        if (requestCode == 1) {
            if (resultCode == 2) {
                if(data==null){
                    return;
                }
                TiaoBanItem item = (TiaoBanItem) data
                        .getSerializableExtra("tiaobanItem");
                list.add(item);
                bindlistview(list);
            }
        } else if (requestCode == SELECTED_COMMUNICATE) {
            // With no data the flag stays empty and the screen stays open.
            String flag = "";
            if (data != null) {
                flag = data.getStringExtra("Activity");
            }
            if (flag.equals("finish")) {
                setResult(2);
                finish();
            }

        } else if (requestCode == 2) {
            if (resultCode == 2) {
                if(data==null){
                    return;
                }
                TiaoBanItem obj = (TiaoBanItem) data
                        .getSerializableExtra("tiaobanItem");
                // Puts the edited row in place of the old one. For [A,B,C] with B at position 1,
                // add gives [A,B',B,C] and removing B leaves [A,B',C].
                list.add(position, obj);
                list.remove(selectedItem);
                bindlistview(list);
            }
        } else if (requestCode == 3) {
            if (data != null) {
                mOrg = (ContentValue) data.getSerializableExtra("SelectValue");
                if (mOrg != null) {
                    auto_org.setText(mOrg.getText());
                    OrgId = mOrg.getValue();
                }
            }
        } else if (requestCode == SELECTEMPLOYEE) {
            // A cancelled pick stops the submit and hides the loading bar.
            if (data == null) {
                alert("没有选择用户");
                hideLoadingBar();
            } else {
                String as = data.getStringExtra("id");
                // An empty id keeps the previous mUserList; semicolons become commas before it is
                // sent.
                if (!TextUtils.isEmpty(as)) {
                    mUserList = as.replace(';', ',');
                }
                //提交处理人
               if( mIsAddNew){
                   loading(cxt, "正在提交...");
                   submittoserver();
               }else {
                   loading(cxt, "正在处理...");
                   Approval(1,0);
               }
            }
        }else if (requestCode ==AFTERSELECTEMPLOYEE) {
            // Reset first, so a cancelled pick leaves no old ids; dealSelectedUser runs whether or
            // not a pick was made.
            mUserList = "";
            if (data != null) {
                String as = data.getStringExtra("id");
                if (!TextUtils.isEmpty(as)) {
                    mUserList = as.replace(';', ',');
                }
            }
            dealSelectedUser(mBillID);
        }else if (requestCode == IMAGE_TUYA) {
            if (data == null) {
                return;
            }
            // The drawing screen can return several picked images, one edited image url, or both;
            // each is added.
            ArrayList<String> mResults = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if(mResults!=null&&!mResults.isEmpty()){
                //增加图片
                av_tiaoban.updateAccessoryView(mResults);
            }
            String croppedUrl = data.getStringExtra("url");
            if(croppedUrl!=null&&!croppedUrl.equals("")) {
                av_tiaoban.updateAccessoryView(croppedUrl);
            }
        }else if(requestCode == 11){
            if (data == null) {
                return;
            }
            // The returned column id finds which row in ly_addview gets the new value.
            int mColId = data.getIntExtra("ViewId",0);
            data.getIntExtra("ViewType",0);
            FlowInfoContentValue flowInfoContentValue = (FlowInfoContentValue)data.getSerializableExtra("FlowInfoContentValue");
            updataSelectBoxView(mColId,flowInfoContentValue,ly_addview);
        }
    }

    /**
     * Adapter for the detail rows. It reads the list it was given without copying it, so changes
     * to that list appear after notifyDataSetChanged.
     */
    public class AddItemAdapter extends BaseAdapter {

        /**
         * This field hides the activity's list; bindlistview passes in that same list.
         */
        private List<TiaoBanItem> list = null;
        private Context context = null;

        public AddItemAdapter(@SuppressWarnings("rawtypes") List<TiaoBanItem> listSource,
                              Context context) {
            list = listSource;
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
        public long getItemId(int position) {
            // Row ids are positions, so they change whenever a row above is removed.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row view is reused, and each field is set again from the item at this
            // position.
            if (view == null) {
                LayoutInflater inflator = LayoutInflater.from(context);
                view = inflator.inflate(R.layout.addtiaobanitemlist, null);
            }

            TextView tv_ppp = (TextView) view.findViewById(R.id.tv_employee);
            TextView tv_beforetime = (TextView) view
                    .findViewById(R.id.tv_beforetime);
            TextView tv_before = (TextView) view.findViewById(R.id.tv_before);
            TextView tv_aftertime = (TextView) view
                    .findViewById(R.id.tv_aftertime);
            TextView tv_after = (TextView) view.findViewById(R.id.tv_after);
            TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            TiaoBanItem listsource = list.get(position);
            if (listsource != null) {
                tv_ppp.setText(listsource.getEmployeeName());
                tv_beforetime.setText(listsource.getBeforeDate());
                tv_before.setText(listsource.getBefore());
                tv_aftertime.setText(listsource.getAfterDate());
                tv_after.setText(listsource.getAfter());
                tv_remark.setText(listsource.getRemark());
                // The tag keeps the row's TiaoBanItem on the view; a null item leaves a recycled
                // view showing the old values.
                view.setTag(listsource);
            }
            return view;
        }

    }

}
