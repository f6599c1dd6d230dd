/*
 * Shows one publicity request's details and runs its approval workflow. onCreate wires the views
 * and reads the launch extras, then GetNowDealer fetches the bill, opinions, attachments and
 * current handler and parses the bill XML into mPublicity. Agreeing first asks the server whether
 * a next approver must be picked, may open WorkerSelectActivity, and then calls Approval; the
 * approval reply can in turn require next-step users, which dealSelectedUser submits. Background
 * tasks report through listener callbacks, and every failed listener posts message 10 to the
 * shared handler, which shows the error and hides the loading bar. The fields mUserList, mBillID
 * and htReturn carry state from one step to the next.
 */
package jeez.pms.mobilesys.publicity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.Publicity;
import jeez.pms.bean.Publicitys;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业宣传详情界面
 */
public class PublicityInfoActivity extends BaseActivity {

    private ImageButton bt_back;// 返回按钮
    private Button bt_tlist;
    private ImageView im_head;// 头像
    /**
     * Visible only when type is 2 or 3 and mMsgID is positive; a click passes the IsFinish launch
     * extra (default false), mMsgID and type to the inherited Cehui.
     */
    private TextView tv_cehui;//撤回

    private Button mAgree; // 同意
    private Button mNoAgree; // 不同意
    private Button btnCommunicate; // 沟通
    private TextView titlestring;
    private RelativeLayout rl_emailbox;
    private RelativeLayout rl_phone;
    private RelativeLayout rl_mobilephone;
    private AccessoryView av_checkwork;
    private Button mApprovePhoto; // 附件上传
    private Context mContext;
    /**
     * Stays null until GetNowDealer parses a bill; while it is null, Approval sends an empty XML
     * string.
     */
    private Publicity mPublicity;
    // 定义常量
    private static final int SELECTEMPLOYEE = 3; // 选择职员
    /**
     * Like SELECTEMPLOYEE, serves both as a handler message code and as the request code for
     * WorkerSelectActivity, so handleMessage and onActivityResult share these values.
     */
    private static final int AFTERSELECTEMPLOYEE = 4; // 选择职员后
    private static final int SELECTED_COMMUNICATE = 8; // 沟通


    /**
     * Set by the agree and disagree buttons before any check. It decides whether an empty opinion
     * is blocked and is the argument to the approval task's execute.
     */
    private boolean mIsAgree;
    // 消息id
    private int mMsgID;
    // 单据id
    private int mBillID;
    /**
     * Taken from the SourceID extra and passed only to GetNowDealerAsync.
     */
    private String mSourceID;

    /**
     * From the Type extra: 1 shows the approval area and attachments, 2 or 3 hide the approval
     * area. It is also passed to the detail task and the opinions view, and it gates the scan
     * field's editability.
     */
    private int type = 0; // 详情类别
    /**
     * The initializer matches the fallback used when the EntityID extra is missing, so both paths
     * give the same value.
     */
    private int EntityID = 2275690;
    /**
     * When 1, the screen is in reply mode: agree and disagree are hidden and the communicate
     * button sends a reply.
     */
    private int IsCommunicate = 0;
    /**
     * Starts from the ReadOnly extra and can be raised to 1 by the detail reply. When it is 1,
     * Approval forces datatype 3 and sends no bill XML.
     */
    private int ReadOnly = 0;
    private TextView tv_customer;
    private TextView tv_house;
    private TextView tv_title;
    private TextView tv_type;
    private TextView tv_content;
    private OpinionsView ov;
    // 附件
    private List<Accessory> accessories = new ArrayList<Accessory>();
    /**
     * Comma-separated user ids returned by WorkerSelectActivity, with semicolons replaced by
     * commas. It is sent with the approval and with the next-step submit.
     */
    private String mUserList = "";
    /**
     * The "Return" string from the approval reply. It is the input both for fetching the next-step
     * candidates and for submitting the chosen ones.
     */
    private String htReturn = "";

    /**
     * Constructed while the activity is instantiated, so it is bound to that thread's looper; task
     * callbacks post here instead of touching the UI directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Codes 0 and 1 are not posted by this class itself. The handler is also passed to the
            // attachment view, which may send them.
            switch (msg.what) {
                case 0:
                    alert("提交成功！");
                    finish();
                    break;
                case 1:
                    if (msg.obj != null) {
                        alert(msg.obj.toString());
                    }
                    break;
                // The server reported that a next approver must be chosen. msg.obj holds its
                // "UserList" candidates, which are forwarded to the picker only when non-empty.
                case SELECTEMPLOYEE: {
                    hideLoadingBar();
                    String userlist = "";
                    if (msg.obj != null) {
                        userlist = msg.obj.toString();
                    }
                    Intent syncIntent = new Intent(mContext, WorkerSelectActivity.class);
                    syncIntent.putExtra("param", "more");
                    if (!TextUtils.isEmpty(userlist)) {
                        syncIntent.putExtra("key", userlist);
                    }
                    syncIntent.putExtra("title", "选择职员");
                    startActivityForResult(syncIntent, SELECTEMPLOYEE);
                    break;
                }
                case AFTERSELECTEMPLOYEE:
                    // No approver choice is needed, so the submit goes straight out. The early
                    // return keeps the loading bar shown by the agree click.
                    Approval(1, 0);
                    return;
                // Shared failure code posted by every task's failed listener; msg.obj is the error
                // text, if any.
                case 10: {
                    String error = (String) msg.obj;
                    if (error != null) {
                        alert(error);
                    }
                    hideLoadingBar();
                    break;
                }
                // HANDLER_CODE_ONLY_SAVE takes the save path (operationType 1); its success
                // handling is in the callback inside Approval.
                case HANDLER_CODE_ONLY_SAVE:
                    Approval(1, 1);
                    return;
                default:
                    break;
            }
            // The loading bar is hidden after every other message; cases that start a new
            // request return before this point so their loading bar stays shown.
            hideLoadingBar();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, or the call throws.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.publicityinfo);
        CommonHelper.initSystemBar(this);
        mContext = this;

        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);
        // initview must run before GetNowDealer: it reads the intent extras (KID, MsgID, EntityID,
        // Type) that the detail request uses, and it finds the views the reply fills.
        initview();
        GetNowDealer();
    }

    private void initview() {
        av_checkwork = $(AccessoryView.class,
                R.id.av_affix);
        // Binds the shared accessories list while it is still empty; GetNowDealer later refills
        // the same instance and rebinds it. The add button stays hidden, so attachments come from
        // the photo button's dialog.
        av_checkwork.bindActivityAndHandler(PublicityInfoActivity.this, handler);
        try {
            av_checkwork.bind(accessories);
            av_checkwork.setAddBtnVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rl_emailbox = (RelativeLayout) findViewById(R.id.rl_emailbox);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_mobilephone = (RelativeLayout) findViewById(R.id.rl_mobilephone);
        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("企业宣传申请");
        tv_customer = (TextView) findViewById(R.id.tv_customer);
        tv_house = (TextView) findViewById(R.id.tv_house);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_content = (TextView) findViewById(R.id.tv_content);
        im_head = (ImageView) findViewById(R.id.im_head);
        bt_back = (ImageButton) findViewById(R.id.bt_back);

        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnCommunicate = (Button) findViewById(R.id.btnCommunicate);// 沟通
        btnCommunicate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button does nothing unless the screen was opened in communicate mode.
                if (IsCommunicate == 1) {
                    reply();
                }
            }
        });
        // 同意
        mAgree = $(Button.class, R.id.btn_agree);
        mAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Agree goes through the next-approver lookup before submitting, whereas disagree
                // submits directly.
                mIsAgree = true;
                loading(mContext, "正在处理...");
                IsSelectedUser();
            }
        });
        // 不同意
        mNoAgree = $(Button.class, R.id.btn_disagree);
        mNoAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsAgree = false;
                EditText et_sug = $(EditText.class, R.id.et_sug);
                // mIsAgree was just set false, so this reduces to an empty-text check. A
                // disagreement with no opinion is stopped here, before any request.
                if (TextUtils.isEmpty(et_sug.getText().toString()) && !mIsAgree) {
                    alert("请填写审批意见");
                    et_sug.requestFocus();
                    return;
                }
                loading(mContext, "正在处理...");
                // Disagree skips selectedUserAsync, so no next approver is requested on this path.
                Approval(1, 0);
            }
        });
        bt_tlist = $(Button.class, R.id.bt_tlist);
        bt_tlist.setVisibility(View.GONE);
        mApprovePhoto = $(Button.class, R.id.btnPhoto);
        mApprovePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                av_checkwork.showTabMoreDialog(handler);
            }
        });
        tv_cehui = (TextView) findViewById(R.id.tv_cehui);
        tv_cehui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean isFinish = getIntent().getBooleanExtra("IsFinish", false);
                Cehui(mContext, mMsgID, type, isFinish);
            }
        });

        // 获取传值
        Intent intent = getIntent();
        // Missing extras default to 0, except EntityID, which falls back to the same value as its
        // field initializer.
        mBillID = intent.getIntExtra("KID", 0);
        mMsgID = intent.getIntExtra("MsgID", 0);
        EntityID = intent.getIntExtra("EntityID", 2275690);
        mSourceID = intent.getStringExtra("SourceID");
        type = intent.getIntExtra("Type", 0);
        IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
        ReadOnly = intent.getIntExtra("ReadOnly", 0);
        // Types 2 and 3 hide the approval area. The recall link appears only when a message id was
        // supplied.
        if (type == 2 || type == 3) {
            $(LinearLayout.class, R.id.layoutll).setVisibility(
                    View.GONE);
            if (mMsgID > 0) {
                tv_cehui.setVisibility(View.VISIBLE);
            }
        } else if (type == 1) {// 待办
            $(LinearLayout.class, R.id.layoutll).setVisibility(
                    View.VISIBLE);
            $(LinearLayout.class, R.id.layout_affix).setVisibility(
                    View.VISIBLE);
        }
        // Reply mode reuses the opinion box as the reply input and relabels the communicate
        // button.
        if (IsCommunicate == 1) {
            mAgree.setVisibility(View.GONE);
            mNoAgree.setVisibility(View.GONE);
            $(EditText.class, R.id.et_sug).setHint("请输入回复内容");
            btnCommunicate.setText("回复");
            btnCommunicate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断是否选择下一审核人
     */
    private void IsSelectedUser() {

        EditText et_sug = $(EditText.class, R.id.et_sug);
        // On the agree path mIsAgree is true, so this check never blocks there; it only matters if
        // called with mIsAgree false.
        if (TextUtils.isEmpty(et_sug.getText().toString()) && !mIsAgree) {
            alert("请填写审批意见");
            et_sug.requestFocus();
            return;
        }
        selectedUserAsync();
    }

    /**
     * Writes the current mUserList and the shared attachment list into mPublicity in place before
     * it is serialized. It returns null when no bill was loaded.
     */
    private Publicity getValues() {
        if (mPublicity != null) {
            mPublicity.setUserList(mUserList);
            mPublicity.setImages(accessories);
        }
        return mPublicity;
    }

    /**
     * 审批
     *
     * @param datatype
     */
    private void Approval(int datatype, final int operationType) {

        // The opinion text is read at submit time, so any edit made after the picker returns is
        // still included.
        String text = $(EditText.class, R.id.et_sug).getText().toString();
        Publicity model = getValues();
        String strValues = "";
        if (model != null) {
            strValues = CommonHelper.createPublicityXml(model);
        }
        loading(mContext, "正在处理...");
        // A read-only bill sends no field XML, only the opinion and decision, with datatype 3.
        if (ReadOnly == 1) {
            datatype = 3;
            strValues = "";
        }
        // Arguments in order: message id, opinion text, bill XML, selected user list, the fixed
        // value 3, and datatype.
        AsyhncApprove approve = new AsyhncApprove(mContext, mMsgID, text,
                strValues, mUserList, 3, datatype);
        approve.setOperationType(operationType);
        approve.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object data) {
                if (data != null) {

                    if (operationType == 1) {
                        // Unboxes the Boolean the task returns on the save path.
                        boolean res = (boolean) data;
                        hideLoadingBar();
                        if (res == true) {
                            alert("保存成功");
                            Intent intent = new Intent();
                            intent.setAction("PublicityList");
                            // Every completion path ends with the same steps: broadcast the
                            // "PublicityList" action, set result code 2, and finish.
                            sendBroadcast(intent);
                            setResult(2);
                            finish();
                        } else {
                            alert("保存失败");
                        }
                    }else{
                     // A non-save approval returns JSON describing whether next-step users must
                     // still be chosen.
                     IsAfterSelectedUser(data.toString());
                    }
                }
            }
        });
        approve.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object data) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
        // The approve or disagree decision travels as the execute argument, not as a constructor
        // parameter.
        approve.execute(mIsAgree);
    }

    /**
     * 选择下一审核人
     */
    private void selectedUserAsync() {
        // The reply is a JSON object with "IsSelected" and, when true, "UserList". Both outcomes
        // are posted to the handler so the follow-up runs on the handler's thread.
        WorkFlowSelectedUserAsync wfsua = new WorkFlowSelectedUserAsync(
                mContext, mMsgID, EntityID);
        wfsua.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object arg0, Object arg1) {
                if (arg1 != null) {
                    String str = arg1.toString();
                    Log.i("wj", str);
                    // An empty reply ends the flow silently, without hiding the loading bar.
                    if (TextUtils.isEmpty(str)) {
                        return;
                    } else {
                        try {
                            JSONObject jo = new JSONObject(str);
                            // getBoolean throws JSONException when the key is missing or not
                            // boolean; the catch only prints it.
                            boolean issel = jo.getBoolean("IsSelected");
                            if (issel) {
                                Message msg = handler.obtainMessage();
                                msg.what = SELECTEMPLOYEE;
                                msg.obj = jo.getString("UserList");
                                handler.sendMessage(msg);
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
        wfsua.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object arg0, Object arg1) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = arg1;
                handler.sendMessage(msg);
            }
        });
        wfsua.execute();
    }

    /**
     * 判斷是否選擇下一步審核人
     */
    private void IsAfterSelectedUser(Object data){
        // Example: a reply of {"IsSelected":true,"id":"57","Return":"r"} sets mBillID to 57 and
        // htReturn to "r" and opens the next-step picker. With IsSelected false it finishes at
        // once.
        if (data == null) {
            return;
        } else {
            String str = data.toString();

            try {
                JSONObject jo = new JSONObject(str);
                boolean issel = jo.getBoolean("IsSelected");
                try {
                    // A non-numeric id is caught here and leaves the previous mBillID, normally
                    // the KID extra, in place.
                    mBillID = Integer.parseInt(jo.getString("id"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // getString throws if "Return" is missing, and the outer catch then ends the flow
                // before any branch runs.
                htReturn = jo.getString("Return");

                if (issel) {
                    AfterSelectedUser();
                } else {
                    notifyH5Refresh();
                    hideLoadingBar();
                    alert("处理成功");
                    Intent intent = new Intent();
                    intent.setAction("PublicityList");
                    sendBroadcast(intent);
                    setResult(2);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交下一步
     */

    private void dealSelectedUser(int id) {

        // id is mBillID as updated from the approval reply. htReturn and the chosen users identify
        // the next step to the server.
        WorkFlowAfterSelectedUserAsync wfasua = new WorkFlowAfterSelectedUserAsync(
                mContext, mMsgID, EntityID, id, mUserList, htReturn);
        wfasua.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object arg0, Object arg1) {
                // Success finishes the screen only when a user list was chosen; an empty mUserList
                // leaves the activity open.
                if (!TextUtils.isEmpty(mUserList)) {
                    notifyH5Refresh();
                    alert("处理成功");
                    Intent intent = new Intent();
                    intent.setAction("PublicityList");
                    sendBroadcast(intent);
                    setResult(2);
                    finish();
                }
            }
        });
        wfasua.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object arg0, Object arg1) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = arg1;
                handler.sendMessage(msg);
            }
        });
        wfasua.execute();
    }

    /**
     * 下一步审核人
     */
    private void AfterSelectedUser() {
        // Only delegates to getSelectedUserList; the picker it opens returns under
        // AFTERSELECTEMPLOYEE.
        getSelectedUserList();
    }

    /**
     * 选择下一步审核人
     */
    private void getSelectedUserList() {
        // Fetches the candidate users for the next step using htReturn, then opens the picker with
        // them.
        GetWorkFlowAfterSelectedUserListAsync wfasulaa = new GetWorkFlowAfterSelectedUserListAsync(
                mContext, htReturn);
        wfasulaa.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object arg0, Object arg1) {
                String userlist = "";
                if (arg1 != null) {
                    // Example: a candidate string "12;15" becomes "12,15" before it is passed as
                    // the picker's key.
                    userlist = arg1.toString().replace(';', ',');
                }
                hideLoadingBar();
                Intent syncIntent = new Intent(PublicityInfoActivity.this,
                        WorkerSelectActivity.class);
                syncIntent.putExtra("param", "more");
                if (!TextUtils.isEmpty(userlist)) {
                    syncIntent.putExtra("key", userlist);
                    // The aftersubmit flag is sent only when there are candidates to show.
                    syncIntent.putExtra("aftersubmit", true);

                }
                syncIntent.putExtra("title", "选择职员");
                startActivityForResult(syncIntent, AFTERSELECTEMPLOYEE);
            }
        });
        wfasulaa.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object arg0, Object arg1) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = arg1;
                handler.sendMessage(msg);
            }
        });
        wfasulaa.execute();
    }

    /**
     * 回复
     */
    private void reply() {
        // A reply must have text. This check runs before the loading bar, so a rejected reply
        // leaves the UI untouched.
        String text = $(EditText.class, R.id.et_sug).getText().toString();
        if (TextUtils.isEmpty(text)) {
            alert("请输入回复内容！");
            return;
        }
        loading(mContext, "正在发送...");
        ReplyAsyhnc approve = new ReplyAsyhnc(mContext, mMsgID, text);
        approve.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object data) {
                if (data != null) {
                    getreply(data);
                }
            }
        });
        approve.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object data) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
        // mIsAgree is passed as in Approval, although reply mode never sets it.
        approve.execute(mIsAgree);
    }

    /**
     * 回复
     *
     * @param arg1
     */
    private void getreply(Object arg1) {
        // The reply data is not inspected; any non-null success counts as sent.
        hideLoadingBar();
        alert("回复成功");

        Intent intent = new Intent();
        intent.setAction("PublicityList");
        sendBroadcast(intent);
        setResult(2);
        finish();
    }

    /**
     * 获取当前处理人及单据详情
     */
    private void GetNowDealer() {
        // Loads everything shown on the screen in one request, keyed by source id, entity id, bill
        // id, message id and type.
        loading(mContext, "正在拉取数据...");
        GetNowDealerAsync gnda = new GetNowDealerAsync(mContext, mSourceID,
                EntityID, mBillID, mMsgID, type);
        gnda.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object arg0, Object arg1) {
                hideLoadingBar();
                // The cast assumes the task delivers a GetOneNewsAndOpinions on success.
                GetOneNewsAndOpinions gonao = (GetOneNewsAndOpinions) arg1;
                // Only "1", "true" or "TRUE" switch to read-only, so "True" would not; nothing
                // here resets ReadOnly to 0.
                if (!TextUtils.isEmpty(gonao.getReadOnly())) {
                    if (gonao.getReadOnly().equals("1")
                            || gonao.getReadOnly().equals("true")
                            || gonao.getReadOnly().equals("TRUE")) {
                        ReadOnly = 1;
                    }
                }
                String dealer = gonao.getDealer();
                // ConvertDealData yields the bill as XML, which is parsed into Publicity objects
                // further down.
                String OneNews = gonao.ConvertDealData();
                if (!TextUtils.isEmpty(dealer)) {
                    // The current-handler box is shown only when the server names a dealer.
                    $(FrameLayout.class, R.id.frame_affix)
                            .setVisibility(View.VISIBLE);
                    TextBox tv = $(TextBox.class,
                            R.id.tv_affix_dealer);
                    tv.setText(dealer);
                }
                Opinions opns = gonao.getOpinions();
                if (!TextUtils.isEmpty(gonao.getScanFielName())) {
                    FlowInfoContentValue fic = new FlowInfoContentValue();
                    fic.setTital(gonao.getScanFielName());
                    fic.setInfoText(gonao.getScanFielValue());
                    fic.setColID("" + gonao.getColID());
                    fic.setDataType("8999");
                    if (gonao.getCanScan() == 1 && type == 1 && ReadOnly == 0) {
                        fic.setIscanEdit(true);
                    } else {
                        fic.setIscanEdit(false);
                    }
                }
                // 附件加入
                Accessories acs = gonao.getAccessories();
                if (acs != null) {
                    try {
                        List<Accessory> tempacs = acs
                                .getAccessoryList();

                        // Clearing and refilling, rather than replacing the list, keeps the same
                        // instance the attachment view and getValues already hold.
                        accessories.clear();
                        if (tempacs != null && tempacs.size() > 0) {
                            accessories.addAll(tempacs);
                        }
                        // Rebinds only when attachments exist; an empty reply leaves the earlier
                        // empty binding.
                        if (accessories != null && accessories.size() > 0) {
                            av_checkwork.bind(accessories);
                        }
                    } catch (Exception e) {

                    }
                }
                if (opns != null) {
                    List<Opinion> opn = opns.getOpinions();

                    if (opn != null && opn.size() > 0) {
                        // The opinions view reads its data source and these context fields during
                        // bind, so they are set first.
                        ov = $(OpinionsView.class,
                                R.id.ov_affix);

                        ov.setVisibility(View.VISIBLE);
                        ov.mDataSouce = opn;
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
                // Only the first Publicity in the parsed XML is used; any parse error is logged
                // and leaves mPublicity null.
                if (!TextUtils.isEmpty(OneNews)) {
                    try {
                        Log.i("oneInfoObject", OneNews);
                        Publicitys publics = XmlHelper
                                .dePublicitysSerialize(OneNews);
                        if (publics != null) {
                            List<Publicity> publicitys = publics
                                    .getPublicity();
                            if (publicitys != null && publicitys.size() > 0) {
                                mPublicity = publicitys.get(0);

                                tv_customer.setText(mPublicity.getCustomerID_Name());
                                tv_house.setText(mPublicity.getHouseID_Name());
                                tv_title.setText(mPublicity.getTitle());
                                tv_type.setText(mPublicity.getPropagandTypeID_Name());
                                tv_content.setText(mPublicity.getContent());
                                String BillPicture = mPublicity.getBillPicture();
                                if (!TextUtils.isEmpty(BillPicture)) {

                                    try {
                                        // BillPicture is a Base64 image. decodeByteArray returns
                                        // null for undecodable bytes, which clears the ImageView
                                        // instead of throwing.
                                        byte[] head = Base64.decode(BillPicture, Base64.DEFAULT);
                                        Bitmap bm = BitmapFactory.decodeByteArray(head, 0, head.length);
                                        im_head.setImageBitmap(bm);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("wj", e.toString());
                    }
                }

            }
        });
        // Failures to load the details post message 10, which shows the error and hides the
        // loading bar.
        gnda.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = arg1;
                handler.sendMessage(msg);
            }
        });
        gnda.execute();
    }

    /**
     * Branches by request code; only the file-picker branch checks resultCode, so a cancelled
     * picker still reaches the other branches with null data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without returned data the approval stops after an alert. An empty selection keeps any
        // earlier mUserList; "3;8" becomes "3,8" and is then submitted through Approval(1, 0).
        if (requestCode == SELECTEMPLOYEE) {
            if (data == null) {
                alert("没有选择用户");
                return;
            }
            String userlist = data.getStringExtra("id");
            if (!TextUtils.isEmpty(userlist)) {
                mUserList = userlist.replace(';', ',');
            }
            loading(mContext, "正在处理...");
            Approval(1, 0);
        } else if (requestCode == SELECTED_COMMUNICATE) {
            String userlist = "";
            if (data != null) {
                userlist = data.getStringExtra("Activity");
            }

            // The picker signals completion by returning the value "finish" under the "Activity"
            // extra.
            if (userlist.equals("finish")) {
                Intent intent = new Intent();
                intent.setAction("PublicityList");
                sendBroadcast(intent);
                setResult(2);
                finish();
            }

        }
        else if (requestCode == AFTERSELECTEMPLOYEE) {
            // Cleared first so a cancelled picker cannot reuse users chosen for the previous
            // approver step.
            mUserList = "";
            String userlist = "";
            if (data != null) {
                userlist = data.getStringExtra("id");
            }
            // An empty or missing selection leaves mUserList empty; the next-step submit
            // runs in either case, using the bill id taken from the approval reply.
            if (!TextUtils.isEmpty(userlist)) {
                mUserList = userlist.replace(';', ',');
            }
            dealSelectedUser(mBillID);
        }
        else if (requestCode == IMAGE_TUYA) {
            // Pick results may carry a list of image paths under EXTRA_PICK_IMAGES and a single
            // document path under "url"; each non-empty one is added to the attachment view.
            if (data == null) {
                return;
            }
            ArrayList<String> imgUrls = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (imgUrls != null && imgUrls.size() > 0) {
                av_checkwork.updateAccessoryView(imgUrls);
            }
            String docUris = data.getStringExtra("url");
            if (docUris != null && !docUris.equals("")) {
                av_checkwork.updateAccessoryView(docUris);
            }

        }
        // A separate if rather than an else-if, so it is tested after the request-code branches;
        // it requires RESULT_OK as well as the file request code.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GETIMAGE_FILE) {// 选择文件的回调
            if (data == null) {
                return;
            }
            try {
                // getUriString resolves the returned data to a path; any exception is logged and
                // reported to the user as a read failure.
                String filePath = getUriString(this, data);
                if (filePath != null && !filePath.equals("")) {
                    av_checkwork.updateAccessoryView(filePath);
                }
            } catch (Exception e) {
                Log.e("wj", e.toString());
                alert("读取文件失败");
            }
        }
    }
}
