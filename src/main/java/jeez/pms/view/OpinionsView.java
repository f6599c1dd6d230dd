/*
 * Shows a bill's approval opinions as a header row above a list, and lets the current approver
 * long-press an opinion to either communicate about it or send the bill back. The host fills
 * mDataSouce, Type, MsgID and IsCommunicate, then calls bind(). Actions are offered only when Type
 * is 1, IsCommunicate is 0, suspended is not 1 and the opinion is not feedback. Sending back takes
 * two asynchronous steps: CanBackAsync checks the opinion, then a dialog collects a reason and
 * ChehuiDealerAsync carries it out. Both tasks report through the private handler, which shows
 * dialogs and toasts and on success finishes the host activity.
 */
package jeez.pms.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.List;

import jeez.pms.adapter.OpinionAdapter;
import jeez.pms.asynctask.CanBackAsync;
import jeez.pms.asynctask.ChehuiDealerAsync;
import jeez.pms.bean.Opinion;
import jeez.pms.bus.WebMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.mobilesys.CommunicateByEmailActivity;
import jeez.pms.mobilesys.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds its whole child tree in code at construction, so it can be placed in XML layouts without
 * an inflated body.
 */
public class OpinionsView extends LinearLayout {

    /**
     * Must be non-empty before bind(); the whole list is also handed to the communicate screen as
     * a Serializable extra, so the list instance must actually be serializable or that cast fails.
     */
    public List<Opinion> mDataSouce;

    private Context mContext;

    private ListView mListView;

    /**
     * Row whose tag is read when 打回 is pressed; set by a long press or by billBackByIndex, so it
     * always refers to the most recent of the two.
     */
    View selectedRowView;

    public LinearLayout linearLayout1;
    private TextView textView1;

    /**
     * Read once from stored config in the constructor and used later as the key for the send-back
     * opinion setting.
     */
    private int UserID; // 当前登录的用户
    /**
     * Only the value 1 enables the long-press menu and the 打回 action, and bind() disables the list
     * for any other value.
     */
    public int Type;


    /**
     * The long-press menu opens only while this is 0.
     */
    public int IsCommunicate;


    /**
     * Created only by loading(), which runs just before the send-back task, so it can still be
     * null when the earlier can-back check fails.
     */
    private ProgressDialog loadingBar; // loading progress dialog

    /**
     * Request code the host activity receives in onActivityResult when the communicate screen
     * returns.
     */
    private static final int SELECTED_COMMUNICATE = 8;

    /**
     * A value of 1 blocks every long-press action with a toast; any other value allows them.
     */
    private int suspended = 0;// 单据停办

    private boolean Isdispatch = false;

    /**
     * Receives message 21 when the "查看全部进度" link is tapped; if it was never set, the tap does
     * nothing.
     */
    private Handler dishandler;//只对调度使用
    public TextView tvall;
    /**
     * Passed to both async tasks and to the communicate screen to identify the bill message.
     */
    public int MsgID;
   /**
    * Outer vertical container holding the header row and the list; it is the only direct child
    * added to this view.
    */
   LinearLayout linearLayout;

    public void setIsdispatch(boolean isdispatch,Handler dishandler) {
        Isdispatch = isdispatch;
        this.dishandler=dishandler;

    }

    /**
     * Constructor used by XML inflation; the user id is read before initView() so it is available
     * for later lookups.
     */
    public OpinionsView( Context context,AttributeSet attrs) {
        super(context,attrs);
        mContext=context;
        UserID=CommonHelper.getConfigSingleIntKey(context, "UserID");
            this.initView();
    }

    /**
     * Spinner dialog shown while the send-back request runs. The window feature is requested
     * before show() and setContentView, because Android rejects feature requests once content
     * exists. The title view is looked up only after the custom layout is set, otherwise it would
     * not be found.
     */
    public void loading(Context context) {
        loadingBar = new ProgressDialog(context);
        loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingBar.setCanceledOnTouchOutside(false);
        Window dialogWindow = loadingBar.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        lp.dimAmount=0.8f;
        lp.alpha = 0.8f;
        dialogWindow.setAttributes(lp);
        loadingBar.show();
        loadingBar.setContentView(R.layout.dialog_content);
        TextView t = (TextView) loadingBar.findViewById(R.id.dialog_title);
        t.setText("正在打回...");
    }

    /**
     * Builds a header row (label, hint and, in dispatch screens, a progress link), places a list
     * under it and wires the long-press handling.
     */
    private void initView() {
        linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        this.linearLayout1 = new LinearLayout(mContext);
        this.linearLayout1.setOrientation(HORIZONTAL);
        TextView textView=new TextView(mContext);

        // Converts 10dp to pixels for the left padding; on a density of 2.0 this gives 20px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources()
                        .getDisplayMetrics());
        LinearLayout.LayoutParams layoutParam =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParam);
        textView.setText("审批意见 ");
        textView.setPadding(px,10,0,0);
        textView.setTextColor(Color.parseColor("#787878"));
        textView.setTextSize(15);
        this.linearLayout1.addView(textView);
        textView1=new TextView(mContext);
        textView1.setLayoutParams(layoutParam);
        textView1.setText("长按审批意见可沟通或打回");
        if(Type==1){
             textView1.setText("长按审批意见可沟通或打回");
        }
        textView1.setPadding(px,0,0,0);
        textView1.setTextColor(Color.parseColor("#787878"));
        textView1.setTextSize(13);
        this.linearLayout1.addView(textView1);

        // The link is added only when the host context's string form contains
        // "DispatchInfoActivity" and the global dispatch flag is on; only that case also gets a
        // white background and extra padding.
        if(mContext.toString().contains("DispatchInfoActivity")&&CommonUtils.IsdispatchNewOpinions){
            tvall=new TextView(mContext);
            tvall.setLayoutParams(layoutParams);

            tvall.setText("查看全部进度  ");
            tvall.setTextColor(mContext.getResources().getColor(R.color.bluemenu));
            tvall.setGravity(Gravity.RIGHT);
            tvall.setTextSize(13);
            tvall.setPadding(0, 10, 0, 10);
            this.linearLayout1.addView(tvall);
            linearLayout.setBackgroundColor(getResources().getColor(com.mitevia.common.R.color.white));
            linearLayout.setPadding(0,20,0,20);
            tvall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dishandler!=null){
                        // Message 21 is the only signal this view sends to the dispatch handler.
                        dishandler.sendEmptyMessage(21);
                    }

                }
            });

        }
        linearLayout.addView(this.linearLayout1);
        mListView = new MyListView(mContext);
        LinearLayout.LayoutParams listViewlay = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mListView.setLayoutParams(listViewlay);
        mListView.setDivider(null);
        mListView.setPadding(0,32,0,20);
        mListView.setClickable(false);
        linearLayout.addView(mListView);
        addView(linearLayout);

        // Check order matters: a suspended bill stops everything first, feedback rows are ignored
        // next, and only then are Type and IsCommunicate checked. The listener always returns
        // false, so the long click is never reported as consumed.
        mListView.setOnItemLongClickListener (new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (suspended == 1) {
                    Toast.makeText(mContext, "单据已被挂起，请先取消挂起才可操作", Toast.LENGTH_LONG).show();

                } else {
                    // Remembered so the 打回 button, pressed later in the dialog, can read this
                    // row's Opinion tag.
                    selectedRowView = view;
                    Object obj = selectedRowView.getTag();
                    if (obj != null) {
                        Opinion selectedOpinion = (Opinion) obj;
                        if (selectedOpinion != null && selectedOpinion.isFeedback() == 1) {
                            return false;
                        }
                    }
                    if (Type == 1) {
                        // 当前审批人才可操作
                        if (IsCommunicate == 0){
                            showdialogComu();
                        }

                    }


                }
                return false;
            }
        });
    }

    /**
     * Bottom sheet offering 沟通 and 打回. It reuses a photo-chooser layout, hiding its first button
     * and renaming the other two.
     */
    protected void showdialogComu() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(mContext,R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // 获取window对象
        Window window = dialog.getWindow();
        // 设置窗口动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // 获取对话框的布局参数, 以便于修改
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        Display d = window.getWindowManager().getDefaultDisplay();
        // Setting y to the full display height pushes the full-width dialog to the bottom of the
        // screen.
        wl.y = d.getHeight();
            wl.width = LayoutParams.MATCH_PARENT;
        wl.height = LayoutParams.WRAP_CONTENT;
        // Applies the changed position and size to the already configured window.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
        Button btncamera = (Button) view.findViewById(R.id.btn_phone);
        btncamera.setVisibility(View.GONE);
        TextView tvtext1 = (TextView) view.findViewById(R.id.text1);
        TextView tvtext2= (TextView) view.findViewById(R.id.text2);

        Button btnphot = (Button) view.findViewById(R.id.btn_mobilephone);
        btnphot.setText("沟通");
        Button btnfile = (Button) view.findViewById(R.id.btn_message);
         btnfile.setText("打回");
        btnfile.setVisibility(View.VISIBLE);
        tvtext2.setVisibility(View.VISIBLE);
        btnphot.setVisibility(View.VISIBLE);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        // 取消按钮
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dialog.dismiss();
            }
        });
        // 沟通
        btnphot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, CommunicateByEmailActivity.class);
                Serializable list=(Serializable) mDataSouce;
                intent.putExtra("opinionList",list);
                intent.putExtra("MsgID",MsgID);
                ((Activity)mContext).startActivityForResult(intent, SELECTED_COMMUNICATE);
            }
        });
        // 打回
        btnfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Type is checked again because it is public and may have changed since the menu
                // opened.
                if (Type == 1) {
                    // 当前审批人才可操作
                    Object obj = selectedRowView.getTag();
                    handleBillBack(obj); // 审批时的回退操作
                }

            }
        });
    }

    /**
     * Starts the can-back check for the tapped opinion. Success posts message 1 carrying the
     * opinion; failure posts 2 with the error text, or 4 when no reason is given. For example, a
     * failure with argument "x" ends in a toast of "x", while a null argument gives "不能打回".
     */
    private void handleBillBack(Object obj) {
        if (obj != null) {
            final Opinion opinion = (Opinion) obj;
            if (opinion != null) {
                CanBackAsync canBackAsync = new CanBackAsync(mContext, opinion,MsgID);
                canBackAsync.OkListenerSource.addListener((sender, arg) -> {

                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = opinion;

                    handler.sendMessage(msg);

                });

                canBackAsync.FailedListenerSource.addListener((sender, arg) -> {
                    if (arg != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = arg.toString();
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }

                });
                canBackAsync.execute();
            }
        }
    }

    /**
     * Centered reason dialog sized 300dp by 200dp; at density 2.0 that is 600px by 400px. Tapping
     * outside does not dismiss it. The content is added after show().
     */
    private void showdialog(final Context context, final Opinion opinion, int msgID) {
        final Dialog dialog=new Dialog(context,R.style.transparentFrameWindowStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View backView = inflater.inflate(R.layout.backdialog, null);

        final TextView tv_confirm = (TextView) backView.findViewById(R.id.tv_confirm);
        final TextView tv_cancel = (TextView) backView.findViewById(R.id.tv_cancle);

        final EditText et_opinion = (EditText) backView.findViewById(R.id.et_opinion);

        int px2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                200, context
                        .getResources()
                        .getDisplayMetrics());

        int px1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                300, context
                        .getResources()
                        .getDisplayMetrics());

        dialog.show();
        dialog.addContentView(backView, new LinearLayout.LayoutParams(px1,
                px2));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);// 点击四周不会退出
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_cancel.setBackgroundColor(context.getResources()
                        .getColor(R.color.gray2));
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting read for this user; a value of 1 makes a typed opinion mandatory.
                int backOpinoin = new SelfInfoDb().getBackOpinoin(String.valueOf(UserID));

                 // Releases the shared database right after the single read.
                 DatabaseManager.getInstance().closeDatabase();
                // 根据配置进行打回操作，为1时必须录入意见

                if (backOpinoin == 1) {
                    // With the setting at 1 and an empty box, the dialog stays open with a toast
                    // and focus returns to the text field; for any other setting the send-back
                    // goes ahead even with empty text.
                    if (!TextUtils.isEmpty(et_opinion.getText().toString())) {
                        tv_cancel.setBackgroundColor(context.getResources()
                                .getColor(R.color.gray2));
                        dialog.dismiss();
                        // 当前审批人才可操作
                        loading(context);
                        chehui(context, opinion,
                                MsgID, et_opinion.getText().toString());
                    } else {
                        Toast.makeText(context, "请先录入意见", Toast.LENGTH_LONG).show();
                        et_opinion.requestFocus();
                    }
                } else {
                    tv_cancel.setBackgroundColor(context.getResources()
                            .getColor(R.color.gray2));
                    dialog.dismiss();
                    // 当前审批人才可操作
                    loading(context);
                    chehui(context, opinion,
                            MsgID, et_opinion.getText().toString());
                }
            }
        });
    }

    /**
     * Runs the send-back itself. Success posts message 3; a failure posts 2 only when it carries
     * an argument, so a failure without one sends no message at all.
     */
    private void chehui(Context context, Opinion opinion,int msgID, String text) {
// 实例化异步线程对象
        ChehuiDealerAsync chehuiDealerAsync = new ChehuiDealerAsync(context, opinion, MsgID, text);
// 打回成功的回调
        chehuiDealerAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object arg) {
                handler.sendEmptyMessage(3);
            }
        });
// 打回失败的回调
        chehuiDealerAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object arg) {
                if (arg != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj=arg.toString();
                    handler.sendMessage(msg);
                }
            }
        });
        chehuiDealerAsync.execute();
    }
    /**
     * Created when the view is constructed, so it is bound to the constructing thread's looper,
     * and the async callbacks' messages are handled there. Codes: 1 can-back passed, 2 error text,
     * 3 send-back done, 4 cannot send back.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    Toast.makeText(mContext, "不能打回", Toast.LENGTH_LONG)
                            .show();
                    break;
                case 1:
                    if (msg.obj != null) {
                        Opinion opinion = (Opinion) msg.obj;
                        // Opens the reason dialog only once the server-side check has passed.
                        showdialog(mContext, opinion, MsgID);
                    }
                    break;
                case 2:
                    // 能否打回的检查失败时进度条尚未创建
                    if (loadingBar != null) {
                        loadingBar.hide();
                    }
                    if (msg.obj != null) {
                        String error = (String) msg.obj;
                        if (!TextUtils.isEmpty(error)) {
                            Toast.makeText(mContext, error, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                    break;
                case 3:
                    // Not null-checked because message 3 only follows chehui(), which is always
                    // preceded by loading().
                    loadingBar.hide();
                    // The to-do list refresh is broadcast only when the new home is on and the API
                    // version is at least 50000.
                    if(CommonUtils.EnableNewHome&& Config.ApiVersion>=50000) {
                        //移动端代办消息刷新
                        EventBus.getDefault().post(new WebMessageEvent(WebMessageEvent.WebMessageCode.REFRESH_TODO_LIST));
                    }
                    Toast.makeText(mContext, "打回成功", Toast.LENGTH_LONG).show();
                    // The Activity cast and the focus lookup can throw, so keyboard hiding is
                    // best-effort and failures are only logged.
                    try {
                        if (((Activity)mContext).getCurrentFocus()!=null) {
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(((Activity)mContext)
                                    .getCurrentFocus().getWindowToken(), 0);
                        }
                    }catch (Exception e){
                        Log.i("OpinionsView",e.toString());
                    }
                    ((Activity)mContext).setResult(2);
                    ((Activity)mContext).finish();
                    break;
            }
        }
    };
    /**
     * Lets the host trigger send-back for a row by index without a long press. It needs bind() to
     * have set an adapter, and it asks the adapter for a row view and reads its tag. None of the
     * Type, suspended or feedback checks are applied here.
     */
    public void billBackByIndex(int position) {


        ListAdapter listAdapter=mListView.getAdapter();
        selectedRowView= listAdapter.getView(position,mListView,mListView);
        Object obj = selectedRowView.getTag();
        handleBillBack(obj);

    }

    /**
     * Attaches the adapter and sets the list height, then adjusts the hint by Type. An empty or
     * null source throws instead of showing an empty list.
     */
    public void bind() throws Exception {
        if(mDataSouce!=null&&mDataSouce.size()!=0) {

            OpinionAdapter adapter=new OpinionAdapter(mDataSouce, mContext);
            mListView.setAdapter(adapter);
            // Runs only after the adapter is attached, so the helper sees the rows it sizes the
            // list for.
            CommonHelper.setListViewHeight(mListView);
            if(Type==1){
                textView1.setText("长按审批意见可沟通或打回");
            }else {
                textView1.setText("");
                // Disabling the list stops its rows from reacting to touch, so the long-press menu
                // cannot open for non-approvers.
                mListView.setEnabled(false);
            }
        } else {
            throw new Exception("数据源不能为空");
        }
    }
    public ListView getListView(){
        return mListView;

    }

    /**
     * Expected before the user interacts; it is read on each long press.
     */
    public void setSuspended(int suspended) {
        this.suspended = suspended;
    }
}
