/*
 * Bottom dialog that sends an urge message to a set of receivers. setData must supply the context,
 * the receiver list and the default text before the view is built. onCreateView then prefills the
 * text, marks every receiver checked and shows them in a grid. The grid's adapter gets a handler
 * whose message 1 refreshes the "selected x/y" label. The radio group sets mType, the send channel
 * passed on. Confirm joins the checked receiver IDs, checks that receivers and text are present
 * and runs SendNoticeMessageAsync. Success dismisses the dialog and notifies AddApproveListener;
 * failure shows the error text.
 */
package jeez.pms.mobilesys.dispatch;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import jeez.pms.adapter.UrgeHandleDialogUserAdapter;
import jeez.pms.asynctask.SendNoticeMessageAsync;
import jeez.pms.bean.Receiver;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.ToastUtil;
import jeez.pms.utils.loading.LoadingUtils;
import jeez.pms.view.NoScrollGridView;

/**
 * 催办对话框
 */
public class UrgeHandleDialog extends DialogFragment {

    /**
     * Key under which create stores msgId in the arguments bundle.
     */
    private static final String EXTRA_KEY_MSG_ID = "msgId";
    /**
     * Request code matched in onActivityResult; a person pick with this code fills selectedUsers.
     */
    private final int REQUEST_CODE_PERSON = 1001;
    private RadioGroup rgUrgeWay;//发送方式
    private LinearLayout llUrgePerson;//选择待办人的布局
    private TextView tv_check;//用于重新设置“已选”
    private NoScrollGridView gv_User;
    private EditText etRemark;//发送内容
    private ImageView ivClose;//关闭按钮
    private Button btnConfirm;//确认按钮

    private String selectedUsers;
    /**
     * Starts at 1, matching rbXX, and is updated by the radio group. It is handed to
     * SendNoticeMessageAsync unchanged.
     */
    private int mType = 1;// 1:rbXX 2:rbDX 3:rbBoth

    /**
     * Same list object the caller gave to setData and the adapter. Check flags set in the grid are
     * read back at submit.
     */
    private List<Receiver> Receivers;//消息通知的接受者
    private UrgeHandleDialogUserAdapter adapter;
    /**
     * Set only by setData. It is used for the dp conversion, the adapter and the async task.
     */
    private Context cxt;//用于创建适配器
    private String UrgeContent;//消息内容

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomRoundDialog);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Full width, content height, bottom gravity and no decor padding make the dialog sit
        // flush along the screen's bottom edge.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_urgehandle_layout, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        // Message 1 recounts checked receivers. For example, 3 of 5 checked gives "已选：3/5".
        Handler hUI = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1://刷新已选人数
                        int count=0;
                        for (int i = 0; i < Receivers.size(); i++) {
                            if(Receivers.get(i).getCheck()){
                                count++;
                            }
                        }
                        tv_check.setText("已选："+count+"/"+Receivers.size());
                        break;
                    default:
                        break;
                }
            }
        };

        rgUrgeWay = (RadioGroup)view.findViewById(R.id.rgUrgeWay);
        llUrgePerson = (LinearLayout)view.findViewById(R.id.llUrgePerson);
        etRemark = (EditText)view.findViewById(R.id.etRemark);
        btnConfirm = (Button)view.findViewById(R.id.btnConfirm);//确定按钮
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        tv_check = (TextView) view.findViewById(R.id.tv_check);
        gv_User = (NoScrollGridView) view.findViewById(R.id.gv_User);//人员列表
        ScrollView svUrgePerson= (ScrollView)view.findViewById(R.id.svUrgePerson);

        rgUrgeWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rbXX) {
                    mType = 1;
                } else if(checkedId == R.id.rbDX) {
                    mType = 2;
                } else if(checkedId == R.id.rbBoth) {
                    mType = 3;
                }
            }
        });

        ivClose.setOnClickListener(v -> {
            dismiss();
        });

        // setData supplies the receivers and content before the view is created. Without it (or
        // after the system recreates the dialog) Receivers is null and no receivers are shown.
        etRemark.setText(UrgeContent);
        if(Receivers != null) {
            // Every receiver is checked just below, so the label starts at n/n.
            tv_check.setText("已选："+Receivers.size()+"/"+Receivers.size());
            // With 12 or more receivers the scroll view is capped at 150dp, so the grid scrolls
            // instead of growing the dialog.
            if(Receivers.size()>= 12){
                int height = CommonHelper.dp2px(cxt, 150.0F);
                ViewGroup.LayoutParams params = svUrgePerson.getLayoutParams();
                params.height = height;
                svUrgePerson.setLayoutParams(params);
            }
            for (int i = 0; i < Receivers.size(); i++) {
                // This sets the flag on the caller's own Receiver objects, so any earlier
                // unchecking is reset each time the view is built.
                Receivers.get(i).setCheck(true);
            }
            adapter = new UrgeHandleDialogUserAdapter(cxt,Receivers,hUI);
            gv_User.setAdapter(adapter);
        }

        //确认按钮
        btnConfirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                submitAddApprove();
            }
        });
    }

    // 提交催办
    private void submitAddApprove() {
        // 获取输入的值
        String remark = etRemark.getText().toString();

        // Checked IDs are joined with trailing commas, then the last comma is cut. For example,
        // IDs 7 and 9 give "7,9," and then "7,9".
        String receiverID = "";
        if(Receivers!=null){
            for (int i = 0; i < Receivers.size(); i++) {
                if(Receivers.get(i).getCheck()){
                    //将消息接受者的ID拼接起来用，隔开
                    receiverID += Receivers.get(i).getReceiverID()+",";
                }
            }
        }
        if(receiverID.endsWith(",")){
            receiverID = receiverID.substring(0,receiverID.length() - 1 );
        }
        // Receivers are validated before text. The remark is not trimmed, so text made only of
        // spaces passes.
        if(TextUtils.isEmpty(receiverID)){
            ToastUtil.showToast(getActivity(),"请选择催办人");
            return;
        }
        if (TextUtils.isEmpty(remark)) {
            ToastUtil.showToast(getActivity(), "请输入发送内容");
            return;
        }
        // 发送催办信息
        final ProgressDialog progressDialog = LoadingUtils.showLoading(getActivity(), "加载中...");
        // Context, text, comma-joined IDs and channel type go to the task. Both listeners below
        // hide the loading dialog.
        SendNoticeMessageAsync sendNoticeMessageAsync = new SendNoticeMessageAsync(cxt,remark,receiverID,mType);
        sendNoticeMessageAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object args) {
                LoadingUtils.hideLoading(progressDialog);
                ToastUtil.showToast(getActivity(),"催办成功");
                // The dialog is dismissed before the listener hears true.
                dismiss();
                if(listener != null){
                    listener.onAfterDismiss(true);
                }
            }
        });

        sendNoticeMessageAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object args) {
                LoadingUtils.hideLoading(progressDialog);
                // When args is null no toast appears. The dialog stays open either way, so the
                // user can retry.
                String errMsg = (String)args;
                if(args!= null){
                    ToastUtil.showToast(getActivity(), errMsg);
                }
            }
        });
        sendNoticeMessageAsync.execute();
    }

    /**
     * Optional listener. It may stay null, and it is only called after a successful send.
     */
    private AddApproveListener listener;

    public interface AddApproveListener {
        void onAfterDismiss(boolean isCreate);
    }

    public AddApproveListener getListener() {
        return listener;
    }

    public void setListener(AddApproveListener listener) {
        this.listener = listener;
    }

    /**
     * Only sets the arguments. setData is still needed before showing, or no receivers appear.
     */
    public static UrgeHandleDialog create(int msgId) {
        UrgeHandleDialog m = new UrgeHandleDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_KEY_MSG_ID, msgId);
        m.setArguments(args);
        return m;
    }

    /**
     * Keeps references, not copies: later check changes land in the caller's list.
     */
    public void setData(Context cxt, List<Receiver> Receivers, String UrgeContent) {
        this.cxt = cxt;
        this.Receivers = Receivers;
        this.UrgeContent = UrgeContent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a person pick with a non-empty "id", semicolons become commas, so "a;b" is stored as
        // "a,b". A null data intent is ignored.
        switch (requestCode) {
            case REQUEST_CODE_PERSON:
                if (data == null) {
                    return;
                }
                String PersonCode = data.getStringExtra("id");
                data.getStringExtra("name");
                if (!TextUtils.isEmpty(PersonCode)) {
                    selectedUsers = PersonCode.replaceAll(";", ",");
                }
            default:
                break;
        }
    }
}
