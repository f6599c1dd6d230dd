/*
 * Shows one qualification application, or an enterprise service application when ApplyType is 2,
 * inside an approval workflow. It lets the current handler approve, reject, reply or withdraw it.
 * onCreate calls initview, which reads the Intent extras, and then GetNowDealer, which fills the
 * views with the form, attachments, opinions and current dealer and keeps the first form record in
 * mPublicity. Approving runs a chain of async tasks whose callbacks start the next step:
 * selectedUserAsync may open a worker picker, Approval submits the opinion and serialized form,
 * and IsAfterSelectedUser may open a second picker whose result goes to dealSelectedUser. Every
 * task's failure listener posts message 10 to handler, and a finished approval, save or reply
 * broadcasts the QualificationList action, sets result 2 and finishes.
 */
package jeez.pms.mobilesys.qualification;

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

//资质申请审批
public class QualificationInfoActivity extends BaseActivity{

    private ImageButton bt_back;
    private Button btnCommunicate;
    private Button mAgree;
    private Button mNoAgree;
    private AccessoryView av_checkwork;//附件
    private Button mApprovePhoto;
    private Context mContext;
    /**
     * True only after the agree button is pressed and false after reject. AsyhncApprove.execute
     * receives it, and so does ReplyAsyhnc.execute, which gets whatever the last button set (false
     * by default).
     */
    private boolean mIsAgree;
    /**
     * Starts as the KID extra. A submit whose response has a numeric id overwrites it, and
     * dealSelectedUser sends that overwritten value.
     */
    private int mBillID;
    /**
     * MsgID extra that identifies the workflow message in every server call here. When it is above
     * zero on a handled or closed item, it also enables the withdraw link.
     */
    private int mMsgID;
    private TextView tv_cehui;
    /**
     * Type extra: 1 (pending) shows the action area, and 2 or 3 (handled or closed) hide it. It is
     * also passed to GetNowDealerAsync and OpinionsView.
     */
    private int type = 0 ;
    /**
     * 1 makes the screen reply-only: agree and reject are hidden and the communicate button sends
     * a reply.
     */
    private int IsCommunicate = 0 ;
    /**
     * Set to 1 by the ReadOnly extra or by the server's ReadOnly flag, and never reset to 0 here.
     * While it is 1, Approval sends no form XML and forces flowResult to 3.
     */
    private int ReadOnly = 0 ;

    /**
     * The same list object is bound to av_checkwork and attached to mPublicity on submit.
     * GetNowDealer refills it in place instead of replacing it.
     */
    private List<Accessory> accessories = new ArrayList<>() ;


    private Button bt_tlist;
    private OpinionsView ov ;

    /**
     * First form record loaded by GetNowDealer. It stays null until that load succeeds, and while
     * it is null Approval sends an empty form string.
     */
    private Publicity mPublicity ;
    private TextView tv_name;
    private TextView tv_post;
    private TextView tv_customer;
    private TextView tv_house;
    private TextView tv_contact;
    private TextView tv_contact_Ph;
    private RelativeLayout rl_emailbox;
    private RelativeLayout rl_phone;
    private RelativeLayout rl_mobilephone;
    private ImageView im_head;

    /**
     * EntityID and mSourceID come from extras and are passed unchanged to the server tasks.
     * initview must set them before GetNowDealer uses them.
     */
    private int EntityID ;
    private String mSourceID;

    /**
     * Serves both as a handler message code and as the request code of the pre-submit picker, so
     * the handler case and the onActivityResult case share the value.
     */
    private static final int SELECTEMPLOYEE = 0x03;
    /**
     * As a handler message it means no pick is needed and approval runs at once. As a request code
     * it marks the picker opened after submission.
     */
    private static final int AFTERSELECTEMPLOYEE = 0x04;
    /**
     * Only onActivityResult handles this request code: a result whose Activity extra is finish
     * closes the screen.
     */
    private static final int SELECTED_COMMUNICATE = 0x08;//回复
    private int ApplyType = 0;
    /**
     * Comma-separated ids chosen in a worker picker; for example, an id extra of 12;15 becomes
     * 12,15. It is sent by Approval and by dealSelectedUser.
     */
    private String mUserList = "";

    /**
     * 流程中标记
     */
    private String htReturn="";
    private TextView titlestring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once the
        // content is set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qualificationinfo);
        CommonHelper.initSystemBar(this);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        // initview must run before GetNowDealer, since it reads the extras that GetNowDealer sends
        // to the server.
        initview();
        GetNowDealer();
    }


    /**
     * Finds the views, wires the buttons and reads the extras. The click listeners read fields
     * only when clicked, so reading the extras after wiring them still gives them the right
     * values.
     */
    private void initview() {
        av_checkwork = $(AccessoryView.class,
                R.id.av_affix);
        // Bound to the still-empty shared list with its add button hidden. GetNowDealer rebinds it
        // once attachments arrive, and a bind exception here is only printed.
        av_checkwork.bindActivityAndHandler(this, handler);
        try {
            av_checkwork.bind(accessories);
            av_checkwork.setAddBtnVisible(false);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        rl_emailbox = (RelativeLayout) findViewById(R.id.rl_emailbox);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_mobilephone = (RelativeLayout) findViewById(R.id.rl_mobilephone);

        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("资质申办申请");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_post = (TextView) findViewById(R.id.tv_post);
        tv_customer = (TextView) findViewById(R.id.tv_customer);
        tv_house = (TextView) findViewById(R.id.tv_house);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_contact_Ph = (TextView) findViewById(R.id.tv_contact_Ph);
        im_head = (ImageView) findViewById(R.id.im_head);

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        //返回
        bt_back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });

        //沟通，回复
        btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
        // Outside reply-only mode this button does nothing.
        btnCommunicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsCommunicate==1) {//只能回复
                    reply();
                }
            }
        });

        //同意并提交
        mAgree = $(Button.class, R.id.btn_agree);
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before IsSelectedUser so that the opinion check there and the later execute
                // call both see an approval.
                mIsAgree = true;
                loading(mContext, "正在处理...");
                IsSelectedUser();
            }
        });

        //驳回
        mNoAgree = $(Button.class, R.id.btn_disagree);
        mNoAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rejection needs an opinion. Because mIsAgree was just set to false, the check
                // reduces to an empty-text test. Rejection skips the picker and goes straight to
                // Approval with flowResult 1 and operationType 0.
                mIsAgree = false;
                EditText et_opinion = $(EditText.class,
                        R.id.et_sug);
                if (TextUtils.isEmpty(et_opinion.getText().toString())
                        && !mIsAgree) {
                    alert("请填写审批意见");
                    et_opinion.requestFocus();
                    return;
                }
                loading(mContext, "正在处理...");
                Approval(1, 0);
            }
        });

        //拍照
        bt_tlist = $(Button.class, R.id.bt_tlist);
        bt_tlist.setVisibility(View.GONE);
        mApprovePhoto = $(Button.class, R.id.btnPhoto);
        mApprovePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //附件
                av_checkwork.showTabMoreDialog(handler);
            }
        });

        tv_cehui = (TextView) findViewById(R.id.tv_cehui);
        tv_cehui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IsFinish is read from the Intent at click time and defaults to false. The
                // inherited Cehui also receives the message id and the type.
                Boolean IsFinish = getIntent().getBooleanExtra("IsFinish", false);
                Cehui(mContext, mMsgID, type, IsFinish);
            }
        });

        //初始参数
        Intent intent = getIntent();
        // Missing extras default to 0, and mSourceID defaults to null. ApplyType 2 switches the
        // title here and the name field in GetNowDealer to the enterprise service wording.
        ApplyType=intent.getIntExtra("ApplyType", 0);
        mBillID = intent.getIntExtra("KID", 0);
        mMsgID = intent.getIntExtra("MsgID", 0);
        EntityID = intent.getIntExtra("EntityID", 0);
        mSourceID = intent.getStringExtra("SourceID");
        type = intent.getIntExtra("Type", 0);
        IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
        ReadOnly = intent.getIntExtra("ReadOnly", 0);
        if(ApplyType==2)
        {
            titlestring.setText("企业服务申请");
        }

        // Types 2 and 3 hide the action area and show the withdraw link only when a message id
        // exists. Type 0, the default when the extra is missing, leaves the layout as inflated.
        if (type == 2||type==3) {//处理过或者已经关闭
            $(LinearLayout.class, R.id.layoutll).setVisibility(
                    View.GONE);
            if (mMsgID > 0) {
                tv_cehui.setVisibility(View.VISIBLE);
            }
        } else if (type == 1) {//未处理
            $(LinearLayout.class, R.id.layoutll).setVisibility(
                    View.VISIBLE);
            $(LinearLayout.class, R.id.layout_affix)
                    .setVisibility(View.VISIBLE);
        }

        // Reply mode changes the controls only; the opinion box is reused as the reply text that
        // reply() reads.
        if (IsCommunicate == 1) {//只能回复
            mAgree.setVisibility(View.GONE);
            mNoAgree.setVisibility(View.GONE);
            EditText mOpinion = $(EditText.class,
                    R.id.et_sug);
            mOpinion.setHint("请输入回复内容");
            btnCommunicate.setText("回复");
            btnCommunicate.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 校验审批意见后判断是否需要选人
     */
    private void IsSelectedUser() {
        EditText et_opinion = $(EditText.class,
                R.id.et_sug);
        // Reached only from the agree button, where mIsAgree is true, so this check passes even
        // when the opinion is empty.
        if (TextUtils.isEmpty(et_opinion.getText().toString())
                && !mIsAgree) {
            alert("请填写审批意见");
            et_opinion.requestFocus();
            return;
        }

        //判断选人
        selectedUserAsync();
    }


    /**
     * @return 设置
     */
    private Publicity getValues() {
        // Returns null when GetNowDealer found no form. Otherwise it writes the current picked
        // users and the attachment list into mPublicity just before serialization.
        if (mPublicity != null) {
            mPublicity.setUserList(mUserList);
            mPublicity.setImages(accessories);
        }
        return mPublicity;
    }
    /**
     * Submits the opinion and form. With operationType 1 the result is a Boolean save outcome;
     * with 0 it is response text that IsAfterSelectedUser parses. Callers here always pass
     * flowResult 1, which ReadOnly may turn into 3.
     */
    private void Approval(int flowResult, int operationType) {
        EditText et_opinion = $(EditText.class,
                R.id.et_sug);
        String opinion = et_opinion.getText().toString();

        // Stays empty when no form was loaded, so the request still goes out without form XML.
        String publicityStr = "";
        Publicity publicity = getValues();
        if (publicity != null) {
            publicityStr = CommonHelper.createPublicityXml(publicity);
        }
        loading(mContext, "正在处理...");
        // Runs after serialization, so read-only items discard the XML that was just built.
        if (ReadOnly == 1) {
            publicityStr = "";
            flowResult = 3;
        }

        //提交审批
        AsyhncApprove approve = new AsyhncApprove(mContext, mMsgID, opinion, publicityStr,
                mUserList, 3, flowResult);
        approve.setOperationType(operationType);
        approve.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object object, Object data) {
                if (data != null) {
                    // The listener captures operationType. Value 1 ends here with a save message,
                    // and any other value goes on to the post-submit user check.
                    if (operationType == 1) {
                        Boolean isSuccess = (Boolean) data;
                        hideLoadingBar();
                        if (isSuccess) {
                            alert("保存成功");
                            Intent mIntent = new Intent();
                            mIntent.setAction("QualificationList");
                            sendBroadcast(mIntent);
                            setResult(2);
                            finish();
                        } else {
                            alert("保存失败");
                        }

                    } else {
                        IsAfterSelectedUser(data.toString());
                    }

                }
            }
        });

        approve.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object object, Object data) {
                // Failure data goes to handler case 10, which shows it as the error text and hides
                // the loading bar.
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
        // The agree or reject choice is passed to execute instead of the constructor.
        approve.execute(mIsAgree);
    }

    /**
     * 获取用户集合
     */

    private void selectedUserAsync() {
        // Asks the server whether a user must be picked before approval. A response whose
        // IsSelected is true posts SELECTEMPLOYEE carrying its UserList string for the picker.
        WorkFlowSelectedUserAsync async = new WorkFlowSelectedUserAsync(mContext, mMsgID, EntityID);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object object, Object data) {
                if (data != null) {
                    String hs = data.toString();
                    Log.i("wj", hs);
                    // Empty data, or JSON without IsSelected, posts no message, so nothing on this
                    // path hides the loading bar shown by the agree click.
                    if (!TextUtils.isEmpty(hs)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(hs);
                            boolean IsSelected = jsonObject.getBoolean("IsSelected");
                            if (IsSelected) {
                                Message msg = handler.obtainMessage();
                                msg.what = SELECTEMPLOYEE;
                                msg.obj = jsonObject.getString("UserList");
                                handler.sendMessage(msg);
                            } else {
                                // Handler case AFTERSELECTEMPLOYEE approves at once without a pick.
                                handler.sendEmptyMessage(AFTERSELECTEMPLOYEE);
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
            public void doEvent(Object object, Object data) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }


    /**
     * @param data 审批返回结果，判断提交后是否需要选人
     */
    private void IsAfterSelectedUser(Object data) {
        if (data == null) {
            return;
        }
        JSONObject jsobject = null;
        try {
            // Needs "IsSelected", "id" and "Return". If any is missing, a JSONException is printed
            // and nothing further happens. A non-numeric "id" is only printed, and mBillID keeps
            // its old value.
            jsobject = new JSONObject(data.toString());
            boolean IsSelected = jsobject.getBoolean("IsSelected");
            try {
                mBillID = Integer.parseInt(jsobject.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            htReturn = jsobject.getString("Return");
            // IsSelected true means a further pick is needed after submission. htReturn and
            // mBillID must already be set above, because getSelectedUserList and dealSelectedUser
            // send them.
            if (IsSelected) {
                AfterSelectedUser();
            } else {
                // When no pick is needed, the submit already completed the step, so the screen
                // closes with the success broadcast.
                notifyH5Refresh();
                hideLoadingBar();
                alert("处理成功");
                Intent mIntent = new Intent();
                mIntent.setAction("QualificationList");
                sendBroadcast(mIntent);
                setResult(2);
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param value 单据ID
     */
    private void dealSelectedUser(int value) {
        // Sends the post-submit pick to the server, together with the message, entity, bill id,
        // mUserList and the htReturn marker from the approval response.
        WorkFlowAfterSelectedUserAsync async = new WorkFlowAfterSelectedUserAsync(mContext,
                mMsgID,EntityID,value, mUserList,htReturn);

        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object object, Object data) {
                // The response data is not read. The screen closes only when a user was picked,
                // and the loading bar was already hidden before the picker opened.
                if (!TextUtils.isEmpty(mUserList)) {
                    notifyH5Refresh();
                    alert("处理成功");
                    Intent mIntent = new Intent();
                    mIntent.setAction("QualificationList");
                    sendBroadcast(mIntent);
                    setResult(2);
                    finish();
                }
            }
        });

        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object object, Object data) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    /**
     * 弹出选人界面
     */
    private void AfterSelectedUser() {
        getSelectedUserList();
    }

    /**
     *
     * 选择用户
     */
    private void getSelectedUserList() {
        // Fetches the candidates for the post-submit pick, keyed by the htReturn marker saved in
        // IsAfterSelectedUser.
        GetWorkFlowAfterSelectedUserListAsync async = new GetWorkFlowAfterSelectedUserListAsync(mContext,htReturn);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object object, Object data) {
                String userList = "";
                if (data != null) {
                    userList = data.toString();
                    // The picker takes commas, so 3;7;12 becomes 3,7,12.
                    userList = userList.replace(';', ',');
                }
                hideLoadingBar();
                Intent intent = new Intent(mContext, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                // aftersubmit is flagged only when candidates came back. Without them the picker
                // opens with no key.
                if (!TextUtils.isEmpty(userList)) {
                    intent.putExtra("key", userList);
                    intent.putExtra("aftersubmit", true);
                }
                intent.putExtra("title", "选择职员");
                // The picker's result returns to onActivityResult under AFTERSELECTEMPLOYEE, which
                // then calls dealSelectedUser.
                startActivityForResult(intent, AFTERSELECTEMPLOYEE);
            }
        });

        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object object, Object data) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }


    /**
     * Sends the opinion box text as a reply to mMsgID. Empty text is refused before any request,
     * and only a non-null result reaches getreply.
     */
    private void reply() {
        EditText et_reply = $(EditText.class, R.id.et_sug);
        String reply = et_reply.getText().toString();
        if (TextUtils.isEmpty(reply)) {
            alert("请输入回复内容！");
            return;
        }
        loading(mContext, "正在发送...");
        ReplyAsyhnc replyTask = new ReplyAsyhnc(mContext, mMsgID, reply);
        replyTask.OkListenerSource
                .addListener(new MyEventListener() {
                    @Override
                    public void doEvent(Object object, Object data) {
                        if (data != null) {
                            getreply(data);
                        }
                    }
                });

        replyTask.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object object, Object data) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
        // mIsAgree is false here unless the agree button was pressed earlier on this screen.
        replyTask.execute(mIsAgree);
    }

    /**
     * Created on the UI thread, so async callbacks post here to touch views. Every message but 4
     * and HANDLER_CODE_ONLY_SAVE hides the loading bar after its case runs; those two start a
     * request and return.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    alert("提交成功！");
                    finish();
                    break;
                case 1:
                    if (msg.obj != null)
                        alert(msg.obj.toString());

                    break;
                // Hides the loading bar before opening the pre-submit picker. The picker's result
                // comes back to onActivityResult under the same code.
                case SELECTEMPLOYEE:
                    hideLoadingBar();
                    String userList = "";
                    if (msg.obj != null) {
                        userList = msg.obj.toString();
                    }

                    Intent intenttmp = new Intent(mContext, WorkerSelectActivity.class);
                    intenttmp.putExtra("param", "more");
                    if (!TextUtils.isEmpty(userList)) {
                        intenttmp.putExtra("key", userList);
                    }
                    intenttmp.putExtra("title", "选择职员");
                    startActivityForResult(intenttmp, SELECTEMPLOYEE);
                    break;
                case AFTERSELECTEMPLOYEE: //无需选人，直接审批
                    // Returning skips the hideLoadingBar after the switch, which would otherwise
                    // remove the bar that Approval just showed.
                    Approval(1, 0);
                    return;
                case 10:
                    String error = (String) msg.obj;
                    // A null error shows no alert but still hides the bar.
                    if (error != null) alert(error);
                    hideLoadingBar();
                    break;
                case HANDLER_CODE_ONLY_SAVE:
                    // HANDLER_CODE_ONLY_SAVE is inherited. It calls Approval with operationType 1,
                    // so the result is read as a Boolean save outcome and never reaches the
                    // user-pick steps.
                    Approval(1, 1);
                    return;
                default:
                    break;
            }
            hideLoadingBar();
        }
    };

    /**
     * data is not read, so any non-null reply result counts as success.
     */
    private void getreply(Object data) {
        hideLoadingBar();
        alert("回复成功");
        Intent mIntent = new Intent();
        mIntent.setAction("QualificationList");
        sendBroadcast(mIntent);
        setResult(2);
        finish();
    }

    /**
     * 获取当前操作者
     */
    private void GetNowDealer() {
        // Called once from onCreate to load the item. The callback fills the dealer, attachments,
        // opinions and form fields, and the form record it keeps is what Approval later sends
        // back.
        loading(mContext, "正在拉取数据...");
        GetNowDealerAsync async = new GetNowDealerAsync(mContext, mSourceID,
                EntityID, mBillID, mMsgID, type);// 获取当前操作者
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object object, Object data) {
                hideLoadingBar();
                GetOneNewsAndOpinions _onAndOpinions = (GetOneNewsAndOpinions) data;
                // Only 1, true or TRUE switch to read-only; a value such as True leaves the
                // current setting unchanged.
                String mtReadOnly = _onAndOpinions.getReadOnly();
                if (!TextUtils.isEmpty(mtReadOnly)
                        && (mtReadOnly.equals("1") || mtReadOnly.equals("true") || mtReadOnly.equals("TRUE"))) {
                    ReadOnly = 1;
                }
                String strDealer = _onAndOpinions.getDealer();
                String infoObject = _onAndOpinions.ConvertDealData();

                // The dealer row appears only when the server names a current dealer.
                if (!TextUtils.isEmpty(strDealer)) {
                    $(FrameLayout.class, R.id.frame_affix).setVisibility(View.VISIBLE);
                    TextBox tb = $(TextBox.class, R.id.tv_affix_dealer);
                    tb.setText(strDealer);
                }

                Opinions opinions = _onAndOpinions.getOpinions();

                if (!TextUtils.isEmpty(_onAndOpinions.getScanFielName())) {
                    //状调扫描字段
                    FlowInfoContentValue fiwv = new FlowInfoContentValue();
                    fiwv.setTital(_onAndOpinions.getScanFielName());
                    fiwv.setInfoText(_onAndOpinions.getScanFielValue());
                    fiwv.setColID(_onAndOpinions.getColID() + "");
                    fiwv.setDataType("8999");//扫描
                    // 0不可扫描 1可扫描
                    if (_onAndOpinions.getCanScan() == 1 && type == 1 && ReadOnly == 0) {
                        fiwv.setIscanEdit(true);
                    } else {
                        fiwv.setIscanEdit(false);
                    }
                }
                //加载附件
                Accessories _accessories = _onAndOpinions.getAccessories();
                // The shared list is cleared before it is refilled, so a response with an empty
                // list empties it. The view is rebound only when some attachment arrived, and
                // exceptions are dropped.
                if (_accessories != null) {
                    try {
                        List<Accessory> temps = _accessories.getAccessoryList();
                        accessories.clear();
                        if (temps != null && temps.size() > 0) {
                            accessories.addAll(temps);
                        }
                        if (accessories != null
                                && accessories.size() > 0) {
                            av_checkwork.bind(accessories);
                        }
                    } catch (Exception ex) {
                    }
                }
                if (opinions != null) {
                    List<Opinion> ops = opinions.getOpinions();
                    if (ops != null && ops.size() > 0) {
                        // The data, type, message id and reply mode are set before bind, which
                        // reads them.
                        ov = $(
                                OpinionsView.class, R.id.ov_affix);
                        ov.setVisibility(View.VISIBLE);
                        ov.mDataSouce = ops;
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

                //表单数据
                if (!TextUtils.isEmpty(infoObject)) {
                    try {
                        Log.i("oneInfoObject", infoObject);
                        // A null parse result leaves the callback early, after the dealer,
                        // attachments and opinions have already been shown.
                        Publicitys pbs = XmlHelper.dePublicitysSerialize(infoObject);
                        if (pbs == null) {
                            return;
                        }
                        List<Publicity> pbss = pbs.getPublicity();
                        if (pbss != null && pbss.size() > 0) {
                            // Only the first record is used; it becomes what getValues sends back
                            // on approval.
                            mPublicity = pbss.get(0);
                            tv_name.setText(mPublicity.getQualificationItemID_Name());
                            tv_post.setText(mPublicity.getKeyWord());
                            // For enterprise service applications the name field shows the service
                            // enterprise instead of the qualification item.
                            if(ApplyType==2){
                                tv_name.setText(mPublicity.getServiceEnterpriseID_Name());
                                tv_post.setText(mPublicity.getKeyWord()); }
                            tv_customer.setText(mPublicity.getCustomerID_Name());
                            tv_house.setText(mPublicity.getHouseID_Name());
                            tv_contact.setText(mPublicity.getContactMan());
                            tv_contact_Ph.setText(mPublicity.getContactPhone());
                            String headpic = mPublicity.getBillPicture();
                            if(!TextUtils.isEmpty(headpic)){
                                try {
                                    // Invalid Base64 throws and is caught. Bytes that are not an
                                    // image make decodeByteArray return null, which leaves the
                                    // image view empty.
                                    byte[] b = Base64.decode(headpic, Base64.DEFAULT);
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                                    im_head.setImageBitmap(bitmap);
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("wj", ex.toString());
                    }

                }

            }
        });

        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object object, Object data) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked for these request codes; only the file pick below requires
        // RESULT_OK.
        switch (requestCode)

        {
            case SELECTEMPLOYEE:
                String employee = "";
                // With no returned data the approval stops here. The handler had already hidden
                // the loading bar before opening the picker.
                if (data == null) {
                    alert("没有选择用户");
                    return;
                }
                employee = data.getStringExtra("id");
                // An empty id keeps the previous mUserList rather than clearing it.
                if (!TextUtils.isEmpty(employee)) {
                    mUserList = employee.replace(';', ',');
                }
                // Submits with the chosen users and follows the same path as approving with no
                // pick.
                loading(mContext, "正在处理...");
                Approval(1, 0);
                break;

            case SELECTED_COMMUNICATE:
                boolean isFinish = false;
                // Missing data counts as not finished, and the screen stays open.
                String resultStr = data != null ? data.getStringExtra("Activity") : "";
                if (resultStr.equals("finish"))
                    isFinish = true;
                if (isFinish) {
                    Intent mIntent = new Intent();
                    mIntent.setAction("QualificationList");
                    sendBroadcast(mIntent);
                    setResult(2);
                    finish();
                }
                break;
            case AFTERSELECTEMPLOYEE:
                mUserList = "";
                String employeetmp = "";
                // With no pick, the post-submit step still runs with an empty mUserList, so its
                // success closes nothing.
                if (data != null) {
                    employeetmp = data.getStringExtra("id");
                }
                if (!TextUtils.isEmpty(employeetmp)) {
                    mUserList = employeetmp.replace(';', ',');
                }
                // mBillID here is the id taken from the approval response in IsAfterSelectedUser,
                // or the KID extra if the response id was not numeric.
                dealSelectedUser(mBillID);
                break;
            case IMAGE_TUYA:
                if (data == null) return;
                ArrayList<String> photos = null;
                // 返回多张照片的路径
                photos = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
                if (photos != null && photos.size() > 0) {
                    av_checkwork.updateAccessoryView(photos);
                }
                String url = data.getStringExtra("url");
                if (url != null && !url.equals("")) {
                    av_checkwork.updateAccessoryView(url);
                }
                break;
        }

        // Checked after the switch, so a file result is handled only when it succeeded and
        // returned data.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GETIMAGE_FILE) {
            if (data == null) return;
            try {
                // getUriString is inherited, and its string is added as an attachment. Any
                // exception shows the read-failure alert instead.
                String filePath = getUriString(this, data);
                if (filePath != null && !filePath.equals("")) {
                    av_checkwork.updateAccessoryView(filePath);
                }
            } catch (Exception ex) {
                Log.e("wj", ex.toString());
                alert("读取文件失败");
            }
        }
    }
}
