/*
 * Shows one torch-form record and drives its approval workflow: the incubator and cycle fields,
 * five situation rows that open their own screens, an attachment list, and earlier opinions.
 * onCreate builds the views, reads the launch extras and, when a bill id is present, loads the
 * record, which fills the fields and can switch the screen to read-only. Agreeing first asks the
 * server whether staff must be picked, then submits through Approval; the response may require a
 * second pick after submit. Every task failure posts code 10 to the handler. Completion broadcasts
 * "TorchList", sets result 2 and finishes. mUserList, htReturn, mBillID and the static mPublicity
 * carry state between these steps.
 */
package jeez.pms.mobilesys.torch;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
 * 火炬表申请
 */
public class TorchInfoActivity extends BaseActivity {

    /**
     * Static, so it outlives any one screen; onCreate gives each screen a fresh one.
     * GetNowDealer replaces it with the loaded record, and getValues writes the edited fields, the
     * current user list and attachments into it before each submit.
     */
    public static Publicity mPublicity = new Publicity();

    /**
     * Set to this in onCreate; async callbacks use it for dialogs and intents after the call that
     * started them has returned.
     */
    private Context mContext;
    private ImageButton bt_back;
    private Button bt_tlist;
    private OpinionsView ov;
    private TextView mTitle, tv_cehui;
    /**
     * Read from the "KID" extra, and 0 means there is no record to load. IsAfterSelectedUser may
     * overwrite it with the "id" from the approval response, and dealSelectedUser receives it. The
     * situation rows read it at click time and pass it as "msgId".
     */
    private int mBillID;// 表单ID
    /**
     * Passed to every workflow task and to Cehui. In types 2 and 3 a positive value makes the
     * withdraw label visible.
     */
    private int mMsgID;// 消息ID
    private String mSourceID;

    /**
     * Read from the "Type" extra. 1 shows the approval and attachment areas, while 2 and 3 hide
     * the approval area. It is also handed to enableAllView, Cehui and the opinions view, and the
     * scan field is editable only when it is 1.
     */
    private int type = 0;//表单操作类型
    /**
     * Default used when the intent has no "EntityID" extra; GetOneAffixBill repeats the same
     * default.
     */
    private int EntityID = 2275700;
    private int IsCommunicate = 0;//是否是消息沟通，1为是
    /**
     * Set from the intent, and GetNowDealer can raise it to 1 from the server response. In the
     * shown code nothing lowers it back to 0. When it is 1, Approval sends no form XML and
     * switches the operation type to 3.
     */
    private int ReadOnly = 0;//是否只读(1为只读，0为可操作)

    /**
     * These are the inner EditTexts of two TextBox views. GetNowDealer fills them from the loaded
     * record, and getValues copies them back before each submit.
     */
    private EditText et_Incubator, et_Cycle;

    /**
     * Request code for the picker opened before submit. Its result leads to Approval(1, 0).
     */
    private static final int SELECTEMPLOYEE = 3;// 选择人员
    /**
     * Request code for the picker opened after submit. Its result leads to dealSelectedUser.
     */
    private static final int AFTERSELECTEMPLOYEE = 4;// 选择人员
    /**
     * A result under this code whose "Activity" extra equals "finish" closes the screen the same
     * way a completed approval does.
     */
    private static final int SELECTED_COMMUNICATE = 8;// 消息沟通

    private RelativeLayout rl_situation1, rl_situation2, rl_situation3, rl_situation4, rl_situation5;
    private TextView tv_completion1, tv_completion2, tv_completion3, tv_completion4, tv_completion5;

    // 审批意见
    private Button mAgree, mNoAgree, mApprovePhoto, btnCommunicate;
    /**
     * Handed to the approve and reply tasks through execute. The disagree path needs non-empty
     * opinion text before it submits.
     */
    private boolean mIsAgree;// 是否同意
    /**
     * Comma-separated ids of the next handlers; semicolons returned by the picker are replaced
     * with commas. Approval and dealSelectedUser send it. dealSelectedUser's success callback
     * finishes the screen only while it is non-empty.
     */
    private String mUserList = "";// 下一步处理人
    /**
     * The "Return" string from the approval response. The after-submit list fetch and the
     * after-submit deal task both receive it.
     */
    private String htReturn = "";// 下一步参数
    private AccessoryView av_checkwork;
    /**
     * One list instance shared by the attachment view and getValues. GetNowDealer clears and
     * refills it in place rather than replacing it, so both keep pointing at the same data.
     */
    private List<Accessory> accessories = new ArrayList<Accessory>();
    private ScrollView sv_affix;

    /**
     * Steps must run in order. initView has to come before GetOneAffixBill, which hides and
     * relabels buttons that initView looks up. setTypeByReadOnly runs last so it sees the ReadOnly
     * value taken from the extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android only accepts window features requested before content is set, so this call
        // precedes setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torch_info);
        CommonHelper.initSystemBar(this);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);

        initView();
        // Resets the static record before the load starts, so fields left by an earlier screen are
        // not submitted from this one.
        mPublicity = new Publicity();
        GetOneAffixBill();
        setTypeByReadOnly();
    }

    /**
     * 根据只读属性，修改页面上的配置
     */
    private void setTypeByReadOnly() {
        // This only ever hides the add button. Switching to read-only later through GetNowDealer
        // calls this again.
        if (this.ReadOnly == 1) {//只读，需要变更页面配置
            av_checkwork.setAddBtnVisible(false);//隐藏添加附件按钮
        }
    }

    /**
     * Copies the launch extras into fields, then adjusts the buttons for communication mode and
     * the form type. It starts the record load only for a non-zero bill id.
     */
    private void GetOneAffixBill() {
        Intent intent = getIntent();
        mBillID = intent.getIntExtra("KID", 0);
        mMsgID = intent.getIntExtra("MsgID", 0);
        mSourceID = intent.getStringExtra("SourceID");
        EntityID = intent.getIntExtra("EntityID", 2275700);
        type = intent.getIntExtra("Type", 0);
        IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
        ReadOnly = intent.getIntExtra("ReadOnly", 0);
        // In communication mode the agree and disagree buttons disappear, and the communicate
        // button becomes a reply button that uses the opinion box as the reply text.
        if (IsCommunicate == 1) {
            mAgree.setVisibility(View.GONE);
            mNoAgree.setVisibility(View.GONE);
            EditText et_sug = $(EditText.class, R.id.et_sug);
            et_sug.setHint("请输入回复内容");
            btnCommunicate.setText("回复");
            btnCommunicate.setVisibility(View.VISIBLE);
        }
        // Type 0 and any unlisted value leave the inflated layout unchanged.
        switch (type) {
            case 0:
                break;
            case 2:
            case 3:
                $(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
                if (mMsgID > 0) {
                    tv_cehui.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                $(LinearLayout.class, R.id.layoutll).setVisibility(View.VISIBLE);
                $(LinearLayout.class, R.id.layout_affix).setVisibility(View.VISIBLE);
                break;
        }
        // 获取已经发送 、已执行信的表单数据
        if (mBillID != 0) {
            GetNowDealer();
            enableAllView(this , type);
        }
    }

    /**
     * Looks up and wires every view. The attachment view is bound to the shared list and to
     * handler, so its picks come back through onActivityResult, and its add button starts hidden.
     * Each situation row opens its own screen with the bill id and Type 1.
     */
    private void initView() {

        av_checkwork = $(AccessoryView.class, R.id.av_affix);
        av_checkwork.bindActivityAndHandler(TorchInfoActivity.this, handler);
        // A bind failure is only printed, so the screen still opens without the attachment list.
        try {
            av_checkwork.bind(accessories);
            av_checkwork.setAddBtnVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sv_affix = $(ScrollView.class, R.id.sv_affix);

        // 火炬表
        mTitle = $(TextView.class, R.id.titlestring);
        mTitle.setText("火炬表申请");
        et_Incubator = $(TextBox.class, R.id.et_Incubator).getEditText();
        et_Cycle = $(TextBox.class, R.id.et_Cycle).getEditText();
        rl_situation1 = $(RelativeLayout.class, R.id.rl_situation1);
        rl_situation1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SituationActivity1.class);
                intent.putExtra("msgId", mBillID);
                intent.putExtra("Type", 1);
                startActivity(intent);
            }
        });
        rl_situation2 = $(RelativeLayout.class, R.id.rl_situation2);
        rl_situation2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SituationActivity2.class);
                intent.putExtra("msgId", mBillID);
                intent.putExtra("Type", 1);
                startActivity(intent);
            }
        });
        rl_situation3 = $(RelativeLayout.class, R.id.rl_situation3);
        rl_situation3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SituationActivity3.class);
                intent.putExtra("msgId", mBillID);
                intent.putExtra("Type", 1);
                startActivity(intent);
            }
        });
        rl_situation4 = $(RelativeLayout.class, R.id.rl_situation4);
        rl_situation4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SituationActivity4.class);
                intent.putExtra("msgId", mBillID);
                intent.putExtra("Type", 1);
                startActivity(intent);
            }
        });
        rl_situation5 = $(RelativeLayout.class, R.id.rl_situation5);
        rl_situation5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SituationActivity5.class);
                intent.putExtra("msgId", mBillID);
                intent.putExtra("Type", 1);
                startActivity(intent);
            }
        });
        tv_completion1 = $(TextView.class, R.id.tv_completion1);
        tv_completion2 = $(TextView.class, R.id.tv_completion2);
        tv_completion3 = $(TextView.class, R.id.tv_completion3);
        tv_completion4 = $(TextView.class, R.id.tv_completion4);
        tv_completion5 = $(TextView.class, R.id.tv_completion5);
        bt_tlist = $(Button.class, R.id.bt_tlist);
        bt_tlist.setVisibility(View.GONE);

        // 审批意见
        mAgree = $(Button.class, R.id.btn_agree);
        mNoAgree = $(Button.class, R.id.btn_disagree);
        mApprovePhoto = $(Button.class, R.id.btnPhoto);
        $(LinearLayout.class, R.id.layout_affix);

        // Clicking passes the message id, the type and the "IsFinish" launch extra (false when
        // absent) to Cehui.
        tv_cehui = (TextView) findViewById(R.id.tv_cehui);
        tv_cehui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean IsFinish = getIntent().getBooleanExtra("IsFinish", false);
                Cehui(mContext, mMsgID, type, IsFinish);
            }
        });

        btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
        btnCommunicate.setOnClickListener(buttonClickListener);

        mAgree.setOnClickListener(buttonClickListener);
        mNoAgree.setOnClickListener(buttonClickListener);
        mApprovePhoto.setOnClickListener(buttonClickListener);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Dispatches on the clicked view's id. Agree shows the loading bar and goes through the
     * staff-selection check. Disagree skips that check and submits directly with Approval(1, 0).
     * mIsAgree is set before either path because the tasks read it.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.btnCommunicate:// 回复
                    // Outside communication mode this button does nothing when clicked.
                    if (IsCommunicate == 1) {
                        reply();
                    }
                    break;
                case R.id.btnPhoto:// 上传附件
                    av_checkwork.showTabMoreDialog(handler);
                    break;
                case R.id.btn_agree:// 同意
                    mIsAgree = true;
                    loading(mContext, "正在处理...");
                    IsSelectedUser();
                    break;
                case R.id.btn_disagree:// 不同意
                    mIsAgree = false;
                    EditText et_sug = $(EditText.class, R.id.et_sug);
                    // Empty opinion text stops a disagree before the loading bar is shown, so
                    // there is no bar left to hide.
                    if (TextUtils.isEmpty(et_sug.getText().toString()) && mIsAgree == false) {
                        alert("请填写审批意见");
                        et_sug.requestFocus();
                        return;
                    }
                    loading(mContext, "正在处理...");
                    Approval(1, 0);
                    break;
            }
        }
    };

    /**
     * This runs on the main thread, so background task failures post here to show alerts. Code 0
     * closes the screen, 1 and 10 show the message text, 3 opens the staff picker, 4 submits
     * without picking, and 34 submits in save mode. The hideLoadingBar at the end runs for every
     * code but 4 and 34, including unknown ones; those two return first so their request keeps
     * the loading bar shown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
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
                // The bar is hidden before the picker opens. The server's user list is passed as
                // "key" only when it is non-empty.
                case 3:// 选择人员
                    hideLoadingBar();
                    String UserList = "";
                    if (msg.obj != null) {
                        UserList = msg.obj.toString();
                    }
                    Intent intent = new Intent(mContext, WorkerSelectActivity.class);
                    intent.putExtra("param", "more");
                    if (!TextUtils.isEmpty(UserList)) {
                        intent.putExtra("key", UserList);
                    }
                    intent.putExtra("title", "选择职员");
                    startActivityForResult(intent, SELECTEMPLOYEE);
                    break;
                case 10:
                    String tfmsg = (String) msg.obj;
                    if (tfmsg != null) {
                        alert(tfmsg);
                    }
                    hideLoadingBar();
                    break;
                case HANDLER_CODE_ONLY_SAVE:
                    Approval(1, 1);
                    return;
                case 4:
                    Approval(1, 0);
                    return;
            }
            hideLoadingBar();
        }
    };

    /**
     * Sends the opinion box text as a reply to the current message. Success data goes to getreply,
     * and a failure is posted as code 10 so the alert and bar hiding happen in handleMessage.
     */
    private void reply() {
        EditText et_sug = $(EditText.class, R.id.et_sug);
        String replyString = et_sug.getText().toString();
        if (TextUtils.isEmpty(replyString)) {
            alert("请输入回复内容！");
            return;
        }
        loading(mContext, "正在发送...");
        ReplyAsyhnc task = new ReplyAsyhnc(mContext, mMsgID, replyString);
        task.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object eventData) {
                if (eventData != null) {
                    getreply(eventData);
                }
            }
        });
        task.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object eventData) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = eventData;
                handler.sendMessage(message);
            }
        });
        task.execute(mIsAgree);
    }

    /**
     * The result object is not read. The broadcast tells list screens to refresh, and result code
     * 2 reports completion to the caller.
     */
    private void getreply(Object result) {
        hideLoadingBar();
        alert("回复成功");
        //更新列表消息为已处理
        Intent intent = new Intent();
        intent.setAction("TorchList");
        sendBroadcast(intent);

        setResult(2);
        finish();
    }

    /**
     * 选择人员 IsSelectedUser
     */
    private void IsSelectedUser() {
        EditText et_sug = $(EditText.class, R.id.et_sug);
        if (TextUtils.isEmpty(et_sug.getText().toString()) && mIsAgree == false) {
            alert("请填写审批意见");
            et_sug.requestFocus();
            return;
        }
        selectedUserAsync();
    }

    /**
     * operatetype is 1 from every caller here. operationType 0 submits and continues to the
     * after-submit check; 1 only saves and then closes the screen or alerts. The form XML comes
     * from getValues, so the text fields, current user list and attachments are sent with it.
     */
    private void Approval(int operatetype, int operationType) {
        EditText et_sug = $(EditText.class, R.id.et_sug);
        String strOA = et_sug.getText().toString();
        Publicity tempPublicity = getValues();
        String workflowxml = "";
        if (tempPublicity != null) {
            workflowxml = CommonHelper.createPublicityXml(tempPublicity);
        }
        loading(mContext, "正在处理...");

        // A read-only screen may still act on the message, but it sends no form data and switches
        // to operation type 3.
        if (ReadOnly == 1) {//不可操作：只能沟通、审抄等
            workflowxml = "";
            operatetype = 3;
        }

        AsyhncApprove asyhncApprove = new AsyhncApprove(mContext, mMsgID, strOA, workflowxml, mUserList, 3, operatetype);
        asyhncApprove.setOperationType(operationType);
        asyhncApprove.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object obj, Object eventData) {
                if (eventData != null) {
                    // In submit mode the response text goes to IsAfterSelectedUser, which decides
                    // between finishing and a second staff pick.
                    if (operationType == 1) {
                        // In save mode eventData must be a Boolean, or this cast throws.
                        boolean result = (Boolean) eventData;
                        hideLoadingBar();
                        if (result) {
                            alert("保存成功");
                            //更新列表消息为已处理
                            Intent intent = new Intent();
                            intent.setAction("TorchList");
                            sendBroadcast(intent);

                            setResult(2);
                            finish();
                        } else {
                            alert("保存失败");
                        }
                    } else {
                        IsAfterSelectedUser(eventData.toString());
                    }
                }
            }
        });
        asyhncApprove.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object obj, Object eventData) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = eventData;
                handler.sendMessage(message);
            }
        });
        asyhncApprove.execute(mIsAgree);
    }

    // IsSelectedUserAsync异步
    private void selectedUserAsync() {
        WorkFlowSelectedUserAsync task = new WorkFlowSelectedUserAsync(mContext, mMsgID, EntityID);
        task.OkListenerSource.addListener(new MyEventListener() {
            public void doEvent(Object obj, Object eventData) {
                if (eventData == null) {
                    return;
                }
                String result_GetMsgList = eventData.toString();
                Log.i("wj", result_GetMsgList);
                if (!TextUtils.isEmpty(result_GetMsgList)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result_GetMsgList);
                        boolean IsSelectedUser = jsonObject.getBoolean("IsSelected");
                        if (IsSelectedUser) {
                            Message message = handler.obtainMessage();
                            message.what = 3;
                            message.obj = jsonObject.getString("UserList");
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(4);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        task.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object eventData) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = eventData;
                handler.sendMessage(message);
            }
        });
        task.execute();
    }

    /**
     * 提交后是否选择
     */
    private void IsAfterSelectedUser(Object result) {
        if (result == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            boolean IsSelected = jsonObject.getBoolean("IsSelected");
            try {
                // A non-numeric id such as "abc" is caught here and leaves mBillID as it was, so
                // "Return" is still read.
                mBillID = Integer.parseInt(jsonObject.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            htReturn = jsonObject.getString("Return");
            if (IsSelected) {
                AfterSelectedUser();
            } else {
                notifyH5Refresh();
                hideLoadingBar();
                alert("处理成功");
                //更新列表消息为已处理
                Intent intent = new Intent();
                intent.setAction("TorchList");
                sendBroadcast(intent);

                setResult(2);
                finish();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 提交后选择人员
     */
    private void dealSelectedUser(int operate) {
        WorkFlowAfterSelectedUserAsync task = new WorkFlowAfterSelectedUserAsync(mContext, mMsgID, EntityID,
                operate, mUserList, htReturn);
        task.OkListenerSource.addListener(new MyEventListener() {
            public void doEvent(Object obj, Object eventData) {
                if (!TextUtils.isEmpty(mUserList)) {
                    notifyH5Refresh();
                    alert("处理成功");
                    //更新列表消息为已处理
                    Intent intent = new Intent();
                    intent.setAction("TorchList");
                    sendBroadcast(intent);

                    setResult(2);
                    finish();
                }
            }
        });
        task.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object eventData) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = eventData;
                handler.sendMessage(message);
            }
        });
        task.execute();
    }

    private void AfterSelectedUser() {
        getSelectedUserList();
    }

    /**
     * Fetches the candidate handlers for the after-submit pick using htReturn, turning semicolons
     * into commas, so "u1;u2" becomes "u1,u2". The "aftersubmit" flag goes to the picker only
     * together with a non-empty list.
     */
    private void getSelectedUserList() {
        GetWorkFlowAfterSelectedUserListAsync task = new GetWorkFlowAfterSelectedUserListAsync(mContext, htReturn);
        task.OkListenerSource.addListener(new MyEventListener() {
            public void doEvent(Object obj, Object eventData) {
                String usersList = "";
                if (eventData != null) {
                    usersList = eventData.toString().replace(';', ',');
                }
                hideLoadingBar();
                Intent intent = new Intent(mContext, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(usersList)) {
                    intent.putExtra("key", usersList);
                    intent.putExtra("aftersubmit", true);
                }
                intent.putExtra("title", "选择职员");
                startActivityForResult(intent, AFTERSELECTEMPLOYEE);
            }
        });
        task.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object eventData) {
                Message message = handler.obtainMessage();
                message.what = 10;
                message.obj = eventData;
                handler.sendMessage(message);
            }
        });
        task.execute();
    }

    // 保存数据
    private Publicity getValues() {
        if (mPublicity != null) {
            mPublicity.setIncubator(et_Incubator.getText().toString());
            mPublicity.setPeriod(et_Cycle.getText().toString());
            // At submit time this holds the id from the first picker, or stays empty if no pick
            // was made.
            mPublicity.setUserList(mUserList);
            mPublicity.setImages(accessories);
        }
        return mPublicity;
    }

    /**
     * Dispatches on the request code. Apart from the file pick, resultCode is not checked, so a
     * cancelled picker that still returns data is handled like a completed one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String userListString;

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECTEMPLOYEE) {
            if (data == null) {
                alert("没有选择用户");
                return;
            }
            userListString = data.getStringExtra("id");
            // When the picker returns no id, mUserList keeps its earlier value and the submit
            // still goes ahead.
            if (!TextUtils.isEmpty(userListString))
                mUserList = userListString.replace(';', ',');
            loading(mContext, "正在处理...");
            Approval(1, 0);
        } else if (requestCode == SELECTED_COMMUNICATE) {
            userListString = "";
            if (data != null) {
                userListString = data.getStringExtra("Activity");
            }
            if ("finish".equals(userListString)) {
                //更新列表消息为已处理
                Intent intent = new Intent();
                intent.setAction("TorchList");
                sendBroadcast(intent);
                setResult(2);
                finish();
            }
        } else if (requestCode == AFTERSELECTEMPLOYEE) {
            // This proceeds even when the picker returned nothing. dealSelectedUser then runs with
            // an empty mUserList.
            mUserList = "";
            String UserString = "";
            if (data != null) {
                UserString = data.getStringExtra("id");
            }
            if (!TextUtils.isEmpty(UserString)) {
                mUserList = UserString.replace(';', ',');
            }
            dealSelectedUser(mBillID);
        } else if (requestCode == IMAGE_TUYA) {
            if (data == null) {
                return;
            }
            //获取拍摄的图片路径
            ArrayList<String> paths = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (paths != null && paths.size() > 0) {
                av_checkwork.updateAccessoryView(paths);
            }
            //通过点击“使用其他应用程序选择”选择的附件，则不为空
            String uri = data.getStringExtra("url");
            if (uri != null && !uri.equals("")) {
                av_checkwork.updateAccessoryView(uri);
            }
        }

        // This check stands apart from the chain above and runs for every request code, but only
        // acts on a successful file pick.
        if ((resultCode == RESULT_OK) && (requestCode == REQUEST_CODE_GETIMAGE_FILE)) {
            if (data == null) {
                return;
            }
            try {
                String filepath = getUriString(this, data);//该Uri是由类文件类型和具体路径名组成的
                if (filepath != null && !filepath.equals("")) {
                    av_checkwork.updateAccessoryView(filepath);
                }
            } catch (Exception e) {
                Log.e("wj", e.toString());
                alert("读取文件失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the record, dealer names, opinions and attachments. On success it hides the bar and
     * fills the screen. A server read-only flag switches the screen to read-only, and the first
     * record in the business XML becomes mPublicity. A failure goes to code 10.
     */
    private void GetNowDealer() {
        loading(mContext, "正在拉取数据...");
        GetNowDealerAsync myTaskGetNowDealer = new GetNowDealerAsync(mContext, mSourceID, EntityID, mBillID,
                mMsgID, type);
        myTaskGetNowDealer.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object obj, Object eventData) {
                hideLoadingBar();
                // The success data is expected to be this bean. Its getters feed every step below.
                GetOneNewsAndOpinions oneInfoObject = (GetOneNewsAndOpinions) eventData;

                //检查开发者是否配置了只读（1），如果是则转换为只读表单，如果不是则进行默认处理

                Publicitys tempPublicitys;
                // This local shadows the field, which is why the assignment below names
                // TorchInfoActivity.this explicitly.
                String ReadOnly = oneInfoObject.getReadOnly();
                // Only the exact strings "1", "true" and "TRUE" count. "True", for example, leaves
                // the screen editable.
                if (!TextUtils.isEmpty(ReadOnly)
                        && (ReadOnly.equals("1") || ReadOnly.equals("true") || ReadOnly.equals("TRUE"))) {
                    TorchInfoActivity.this.ReadOnly = 1;
                    setTypeByReadOnly();
                }
                String ApproverNames = oneInfoObject.getDealer();

                String mPublicityInfoobject = oneInfoObject.ConvertDealData();

                // 处理人
                if (!TextUtils.isEmpty(ApproverNames)) {
                    FrameLayout frame_affix = $(FrameLayout.class, R.id.frame_affix);
                    frame_affix.setVisibility(View.VISIBLE);
                    TextBox tv_affix_dealer = $(TextBox.class, R.id.tv_affix_dealer);
                    tv_affix_dealer.setText(ApproverNames);
                }
                Opinions opinions = oneInfoObject.getOpinions();

                if (!TextUtils.isEmpty(oneInfoObject.getScanFielName())) {
                    FlowInfoContentValue mFlowInfoValue = new FlowInfoContentValue();
                    mFlowInfoValue.setTital(oneInfoObject.getScanFielName());
                    mFlowInfoValue.setInfoText(oneInfoObject.getScanFielValue());
                    mFlowInfoValue.setColID(oneInfoObject.getColID() + "");
                    mFlowInfoValue.setDataType("8999");
                    if (oneInfoObject.getCanScan() == 1 && type == 1 && TorchInfoActivity.this.ReadOnly == 0) {
                        mFlowInfoValue.setIscanEdit(true);
                    } else {
                        mFlowInfoValue.setIscanEdit(false);
                    }
                }
                Accessories accessories1 = oneInfoObject.getAccessories();
                if (accessories1 != null) {
                    try {
                        List<Accessory> list_Accessory = accessories1.getAccessoryList();
                        // Refills the shared list in place. Binding happens only when the list is
                        // non-empty, so an empty response leaves the view as it was first bound.
                        accessories.clear();
                        if (list_Accessory != null && list_Accessory.size() > 0) {
                            accessories.addAll(list_Accessory);
                        }
                        if (accessories != null && accessories.size() > 0) {
                            av_checkwork.bind(accessories);
                        }
                    } catch (Exception e) {
                    }
                }
                if (opinions != null) {
                    List<Opinion> opinionlist = opinions.getOpinions();
                    if (opinionlist != null && opinionlist.size() > 0) {
                        // The opinions view stays hidden unless the response holds at least one
                        // opinion.
                        ov = $(OpinionsView.class, R.id.ov_affix);
                        ov.setVisibility(View.VISIBLE);
                        ov.mDataSouce = opinionlist;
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

                // 业务数据

                if (!TextUtils.isEmpty(mPublicityInfoobject)) {// 业务数据

                    try {
                        Log.i("oneInfoObject", mPublicityInfoobject);
                        tempPublicitys = XmlHelper.dePublicitysSerialize(mPublicityInfoobject);
                        if (tempPublicitys != null) {
                            List<Publicity> publicitys = tempPublicitys.getPublicity();
                            if (publicitys != null && publicitys.size() > 0) {
                                // Only the first record is used. Later edits are written into this
                                // object by getValues, so its other loaded fields go back
                                // unchanged on submit.
                                mPublicity = publicitys.get(0);

                                // 业务数据的赋值
                                et_Incubator.setText(mPublicity.getIncubator());
                                et_Cycle.setText(mPublicity.getPeriod());
                            }
                        }
                    } catch (Exception e) {
                        Log.e("wj", e.toString());
                    }
                }
            }
        });
        myTaskGetNowDealer.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        myTaskGetNowDealer.execute();
    }
}
