/*
 * Edits one record at a time from a list of detail records passed in by intent extras, drawing the
 * current record's fields with a FlowInfoDetailItemView inside ll_text. Previous and next move
 * position and redraw the screen. Complete checks the required fields, then returns the whole list
 * with RESULT_CODE. The screen registers with EventBus: it posts FlowInfoMessageEvent when a
 * trigger-event field changes or loses focus, and a FlowInfoDetailMessageEvent replaces
 * detailsList and redraws. detailsList, AddNew and IsDetailTriggerEvent are static, so their
 * values outlive any one instance of this screen.
 */
package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.FlowInfoDetails;
import jeez.pms.bus.FlowInfoDetailMessageEvent;
import jeez.pms.bus.FlowInfoMessageEvent;
import jeez.pms.common.CommonHelper;
import jeez.pms.view.FlowInfoDetailItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlowInfoDetailActivity extends BaseActivity {
    /**
     * Result code the caller receives together with "ViewId" and the edited "DetailsList".
     */
    public static final int RESULT_CODE = 2;
    private static final String tag = "FlowInfoActivity";
    /**
     * Indexed by position. It is replaced from the intent in getExtraData and again by each
     * FlowInfoDetailMessageEvent.
     */
    public static ArrayList<FlowInfoDetails> detailsList = new ArrayList<>();
    public static boolean AddNew = false;
    /**
     * Reset in onCreate and set once a picker result changes a trigger field. Back returns a
     * result only while it is true.
     */
    public static boolean IsDetailTriggerEvent = false;
    private Context cxt;
    private SharedPreferences sp;
    private int ApiVersion;

    private TextView title;
    private Button btnPre;
    private Button btnNext;
    private ImageButton bt_back;
    private Button bt_list;
    private Button btnComplete;
    private int position;
    private int viewId;
    private LinearLayout ll_text;
    private ArrayList<FlowInfoContentValue> list = new ArrayList<>();
    private FlowInfoDetailItemView itemView;
    private String titleName;
    private int EntityID;
    private int type;
    /**
     * what 4 hides the loading bar and alerts the error text in obj, if any.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    hideLoadingBar();
                    if (msg.obj != null) {
                        String errMsg = msg.obj.toString();
                        alert(errMsg);
                    }
                    break;
            }
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bt_back) {
                CommonHelper.hideInputSoft(cxt);
                // Without a trigger event, back closes with no result, so the caller keeps its own
                // copy of the list.
                if (IsDetailTriggerEvent) {
                    //按返回键不保存，直接刷新
                    for (int i = 0; i < list.size(); i++) {
                        final FlowInfoContentValue contentValue = list.get(i);
                        if (contentValue.getIsTriggerEvent().equals("1") && contentValue.isIshasFocus()) {
                            FlowInfoContentValue contentValue1 = (detailsList.get(position).getDetailList()).get(i);
                            contentValue1.setIshasFocus(false);

                            // Event type 2 carries the record index, the changed field, the whole
                            // list, the title and the record's entity ID.
                            EventBus.getDefault().post(new FlowInfoMessageEvent(2,
                                    position,
                                    contentValue,
                                    detailsList,
                                    titleName,
                                    detailsList.get(position).getEntityID()));
                        }
                    }
                    Intent newDetailsee = new Intent();
                    newDetailsee.putExtra("ViewId", viewId);
                    newDetailsee.putExtra("DetailsList", detailsList);
                    setResult(RESULT_CODE, newDetailsee);
                }
                finish();
            } else if (id == R.id.btnPre) {
                // Bounds are checked before moving; with 5 records, next stops at index 4 and
                // previous stops at 0.
                if (position == 0) {
                    alert("当前是第一条明细");
                    return;
                }
                position--;
                initData();
            } else if (id == R.id.btnNext) {
                if (position == detailsList.size() - 1) {
                    alert("已经到底了");
                    return;
                }
                position++;
                initData();

            } else if (id == R.id.btnComplete) {
                CommonHelper.hideInputSoft(cxt);
                //如果有必填项为空则提示
                for (FlowInfoContentValue detailList : detailsList.get(position).getDetailList()) {
                    if (detailList.getRequired().equals("1")) {
                        if (TextUtils.isEmpty(detailList.getInfoText())) {
                            alert(detailList.getTital() + "不能为空");
                            return;
                        }
                    }
                }


                // Same focus flush as back, but it always runs on Complete, whether or not a
                // trigger event happened.
                for (int i = 0; i < list.size(); i++) {
                    final FlowInfoContentValue contentValue = list.get(i);
                    if (contentValue.getIsTriggerEvent().equals("1") && contentValue.isIshasFocus()) {
                        FlowInfoContentValue contentValue1 = (detailsList.get(position).getDetailList()).get(i);
                        contentValue1.setIshasFocus(false);

                        EventBus.getDefault().post(new FlowInfoMessageEvent(2,
                                position,
                                contentValue,
                                detailsList,
                                titleName,
                                detailsList.get(position).getEntityID()));
                    }
                }
                Intent newDetailsee = new Intent();
                newDetailsee.putExtra("ViewId", viewId);
                // The caller uses ViewId to know which detail view the returned list belongs to.
                newDetailsee.putExtra("DetailsList", detailsList);
                setResult(RESULT_CODE, newDetailsee);
                finish();

            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        setContentView(R.layout.activity_flow_info_detail);
        CommonHelper.initSystemBar(this);
        cxt = FlowInfoDetailActivity.this;
        // Static, so it is reset here to avoid carrying over a value from an earlier screen.
        IsDetailTriggerEvent = false;
        sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
        ApiVersion = sp.getInt("ApiVersion", 0);
        //注册事件管道
        EventBus.getDefault().register(this);
        initView();
        // Must run after initView, because it hides buttons, and before initData, which needs
        // position and detailsList.
        getExtraData();
        initData();
    }

    private void initData() {

        if (TextUtils.isEmpty(titleName)) {
            titleName = "明细";
        }
        // An empty or missing list leaves the field area blank.
        if (detailsList != null && detailsList.size() > 0) {
            final FlowInfoDetails flowInfoDetails = detailsList.get(position);

            list = flowInfoDetails.getDetailList();

            // Titles containing this phrase use the constructor with an extra argument.
            if (titleName.contains("考核打分")) {
                itemView = new FlowInfoDetailItemView(cxt, list, 0, 1, 1, 6, flowInfoDetails.getEntityID());
            } else {
                itemView = new FlowInfoDetailItemView(cxt, list, 0, 1, 1, flowInfoDetails.getEntityID());
            }

            itemView.setPosition(position, titleName);
            ll_text.removeAllViews();
            ll_text.addView(itemView);
            // The title shows a 1-based index, so position 0 renders as titleName followed by "1".
            title.setText(titleName + (position + 1));
        }
    }

    private void initView() {
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        title = (TextView) findViewById(R.id.titlestring);

        btnPre = (Button) findViewById(R.id.btnPre);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnComplete = (Button) findViewById(R.id.btnComplete);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_list = (Button) findViewById(R.id.bt_tlist);
        bt_list.setVisibility(View.GONE);


        // 设置监听器
        bt_back.setOnClickListener(clickListener);
        btnPre.setOnClickListener(clickListener);
        btnNext.setOnClickListener(clickListener);
        btnComplete.setOnClickListener(clickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                CommonHelper.hideInputSoft(cxt);

                if (IsDetailTriggerEvent) {
                    //按返回键不保存，直接刷新
                    for (int i = 0; i < list.size(); i++) {
                        final FlowInfoContentValue contentValue = list.get(i);
                        if (contentValue.getIsTriggerEvent().equals("1") && contentValue.isIshasFocus()) {
                            FlowInfoContentValue contentValue1 = (detailsList.get(position).getDetailList()).get(i);
                            contentValue1.setIshasFocus(false);

                            EventBus.getDefault().post(new FlowInfoMessageEvent(2,
                                    position,
                                    contentValue,
                                    detailsList,
                                    titleName,
                                    detailsList.get(position).getEntityID()));
                        }
                    }
                    Intent newDetailsee = new Intent();
                    newDetailsee.putExtra("ViewId", viewId);
                    newDetailsee.putExtra("DetailsList", detailsList);
                    setResult(RESULT_CODE, newDetailsee);
                }

                finish();
                break;
        }
        return false;

    }


    // 在onCreate方法中执行初始化操作
    private void getExtraData() {

        Intent intent = getIntent();
        if (intent == null)
            return;
        Bundle arguments = intent.getExtras();

        if (arguments != null) {
            // Bundle.getInt gives 0 when "Position" is absent, so the first record is shown.
            position = arguments.getInt("Position");
            viewId = arguments.getInt("ViewId");
            titleName = arguments.getString("TitleName");
            AddNew = arguments.getBoolean("AddNew", false);
            // Null when the extra is missing, and initData then draws nothing.
            detailsList = (ArrayList<FlowInfoDetails>) arguments.getSerializable("DetailsList");
            //新增时隐藏上一条/下一条
            if (AddNew) {
                btnPre.setVisibility(View.GONE);
                btnNext.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Delivered on the main thread because initData rebuilds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(FlowInfoDetailMessageEvent messageEvent) {

        // Replaces the list but keeps position, so the same index is redrawn from the new data.
        detailsList = (ArrayList<FlowInfoDetails>) messageEvent.DetailsList;
        initData();
    }

    @Override
    protected void onDestroy() {
        //取消注册事件管道
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 11 is a field picker's result; a null intent means nothing was returned.
        if (requestCode == 11) {
            if (intent == null) {
                return;
            }
            int viewId = intent.getIntExtra("ViewId", 0);
            int viewType = intent.getIntExtra("ViewType", 0);
            final FlowInfoContentValue flowInfoContentValue = (FlowInfoContentValue) intent.getSerializableExtra("FlowInfoContentValue");
            // Only the field view with the matching viewId is refreshed, not the whole record.
            itemView.updateView(viewId, flowInfoContentValue);

            if (flowInfoContentValue.getIsTriggerEvent().equals("1")) {
                EventBus.getDefault().post(new FlowInfoMessageEvent(2,
                        position,
                        flowInfoContentValue,
                        detailsList,
                        titleName,
                        detailsList.get(position).getEntityID()));
                // Marks that back must now return the list as a result.
                IsDetailTriggerEvent = true;
            }

        }

    }
}
