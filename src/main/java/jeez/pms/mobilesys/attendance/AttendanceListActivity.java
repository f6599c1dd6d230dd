/*
 * Shows the current user's attendance (clock-in) records in a pull-to-refresh XListView, with a
 * date-range filter and cursor-based paging. Every fetch goes through getServerData, which posts
 * the request with the current startTime, endTime, maxId and minTime. On success it merges the
 * batch into the shared data list and posts message 1; on failure it posts message 2. The handler
 * renders results and turns the list's refresh and load-more callbacks (messages 3 and 4) into
 * fetches, while isRefresh and isLoad block overlapping requests until reset() clears them.
 */
package jeez.pms.mobilesys.attendance;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

import jeez.pms.asynctask.SuperGetDataAsync;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.helper.ReplaceViewHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.attendance.adapter.AttendanceListAdapter;
import jeez.pms.mobilesys.attendance.bean.AttendanceData;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.view.widget.DateRangeDialog;

/**
 * 考勤记录
 */
public class AttendanceListActivity extends BaseActivity implements XListView.IXListViewListener {
    private static final String TAG = AttendanceListActivity.class.getSimpleName();
    private Context cxt;
    private TextView title;//标题
    private ImageButton bt_back;
    private Button bt_tlist;//选择时间段
    private XListView xListView;
    /**
     * Holds every record shown. The adapter is built on its list, so fetch results are appended to
     * this list or cleared from it rather than replacing the object.
     */
    private AttendanceData data = new AttendanceData();
    private AttendanceListAdapter adapter;
    /**
     * isRefresh marks a fetch whose result replaces the list, and isLoad marks a next-page fetch.
     * Each stays true until reset() runs in the handler.
     */
    private boolean isRefresh;
    private boolean isLoad = false;
    private String startTime;//查询开始时间
    private String endTime;//查询结束时间
    /**
     * Paging cursor: 0 asks for the first page. For load more, it and minTime are taken from the
     * last record currently held.
     */
    private int maxId = 0;
    private String minTime;
    private ReplaceViewHelper helper;

    /**
     * This handler is created with the activity, so network callbacks post messages here and the
     * list and view updates run on the main thread.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideLoadingText();
                    // An empty result after a refresh replaces the list with the no-data tips
                    // view, and tapping it clears the filter and cursor and fetches again.
                    // Load-more results and non-empty refreshes take the else branch.
                    if (isRefresh && data.getList() != null && data.getList().size() == 0) {
                        helper.toShowTipsView(xListView, R.layout.common_no_data_layout).setOnTipsClick(new ReplaceViewHelper.OnTipsClick() {
                            @Override
                            public void onClick(View v) {
                                //搜索
                                reset();
                                // reset() above ends any pending refresh or load state before the
                                // new refresh flag is set, and the list is made visible again
                                // before fetching.
                                isRefresh = true;
                                maxId = 0;
                                startTime = "";
                                endTime = "";
                                minTime = "";
                                xListView.setEnabled(false);
                                xListView.setVisibility(View.VISIBLE);
                                getServerData();
                            }
                        });
                    }else {
                        reset();
                        // The adapter is created once, on the first result that reaches this
                        // branch. Later batches only need a notify, since they were added to the
                        // same list.
                        if (adapter == null) {
                            adapter = new AttendanceListAdapter(data.getList());
                            xListView.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                        // Drops any no-data tips view left over from an earlier empty refresh.
                        helper.removeView();
                    }
                    break;
                case 2:
                    hideLoadingText();
                    // Re-enables the list and stops its refresh and load indicators, so the user
                    // can pull again after a failure.
                    reset();
                    alert("加载失败");
                    break;
                case 3:
                    //刷新
                    if (!isRefresh) {
                        isRefresh = true;
                        maxId = 0;
                        startTime = "";
                        endTime = "";
                        minTime = "";
                        // The list stays disabled until the handler's reset() re-enables it after
                        // the response.
                        xListView.setEnabled(false);
                        getServerData();
                    }
                    break;
                case 4:
                    //加载更多
                    if (!isLoad) {
                        isLoad = true;
                        // When records are held, the last record's id and clock time become the
                        // cursor. With none, maxId and minTime keep their current values.
                        if (data != null && data.getList() != null && data.getList().size() > 0) {
                            //取出最后一条的id和打卡时间
                            maxId = data.getList().get(data.getList().size() - 1).getId();
                            minTime = data.getList().get(data.getList().size() - 1).getFingerTime();
                        }
                        xListView.setEnabled(false);
                        getServerData();
                    }
                    break;
                default:
                    reset();
                    break;
            }
        }
    };
    //初始化View
    private void initView() {
        title = $(TextView.class, R.id.titlestring);
        title.setText("考勤记录");
        bt_back = $(ImageButton.class, R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_tlist = $(Button.class, R.id.bt_tlist);
        // The search icon is drawn to the right of the date button. setCompoundDrawables needs
        // bounds set first, here the drawable's minimum size.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.search);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        bt_tlist.setCompoundDrawables(null, null, drawable, null);
        xListView = $(XListView.class, R.id.listview_attendance);
        // Enables the load-more footer and routes the list's onRefresh and onLoadMore callbacks to
        // this activity.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
    }
    private void setListener(){
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_tlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateRangeDialog dialog = new DateRangeDialog();
                dialog.setOnDateChangeListener(new DateRangeDialog.onDateChangeListener() {
                    @Override
                    public void onDate(String start, String end) {
                        // The picked days become whole-day bounds: start at 00:00:00 of the first
                        // day and end at 23:59:59 of the last. The cursor is cleared and isRefresh
                        // is set so the result replaces the list.
                        startTime = start + " 00:00:00";
                        endTime = end + " 23:59:59";
                        maxId = 0;
                        minTime = "";
                        isRefresh = true;
                        getServerData();
                    }
                });
                dialog.show(getFragmentManager(), "DateRangeDialog");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_attendance_list);
        cxt = this;
        CommonHelper.initSystemBar(this);
        initView();
        setListener();
        // The loading text stays up until message 1 or 2 hides it.
        loadingText(cxt);
        // initData creates the tips helper that the handler's message 1 uses, then starts the
        // first fetch.
        initData();
    }

    private void initData() {
        helper = new ReplaceViewHelper(cxt);
        getServerData();
    }

    /**
     * 还原刷新、加载
     */
    private void reset(){
        isLoad = false;
        isRefresh = false;
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.setEnabled(true);
    }

    private void getServerData(){
        // DbName and UserID come from stored config. On the first call startTime, endTime and
        // minTime are still null and maxId is 0.
        HashMap<String,Object> params = new HashMap<>();
        params.put("DbName", CommonHelper.getConfigSingleStringKey(this, "DbNumber"));
        params.put("UserID", CommonHelper.getConfigSingleIntKey(this, "UserID"));
        params.put(Config.ATTENDANCE_STARTTIME, startTime);
        params.put(Config.ATTENDANCE_ENDTIME, endTime);
        params.put(Config.ATTENDANCE_MAXID, maxId);
        params.put("minTime", minTime);

        Log.d("考勤记录", params.toString());
        SuperGetDataAsync<AttendanceData> superGetDataAsync = new SuperGetDataAsync<>(this, Config.GETATTENDANCEDATA, params, AttendanceData.class);
        superGetDataAsync.oklistenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object arg) {
                // A null result is ignored, and no handler message is sent for it.
                if (arg != null){
                    // This local shadows the field, which is why the field is reached through
                    // AttendanceListActivity.this.
                    AttendanceData data = (AttendanceData) arg;
                    // A refresh discards the records shown before appending. A load that returns
                    // nothing tells the user all data is loaded, and the empty batch still goes on
                    // to message 1, so the load state is reset.
                    if (isRefresh){
                        AttendanceListActivity.this.data.getList().clear();
                    }else if (isLoad && data.getList().size() <= 0){
                        alert("数据已加载完");
                    }
                    if (AttendanceListActivity.this.data != null && AttendanceListActivity.this.data.getList() != null){
                        AttendanceListActivity.this.data.getList().addAll(data.getList());
                        // The total count is overwritten with the server's value on every batch.
                        AttendanceListActivity.this.data.setCount(data.getCount());
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        });
        superGetDataAsync.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object arg) {
                handler.sendEmptyMessage(2);
            }
        });
        superGetDataAsync.execute();
    }
    //xListView刷新回调
    @Override
    public void onRefresh() {
        // The refresh is posted with a one-second delay. Message 3 then starts it unless one is
        // already running.
        handler.sendEmptyMessageDelayed(3, 1000);
    }
    //xListView加载回调
    @Override
    public void onLoadMore() {
        // Load more is posted at once. Message 4 ignores it while isLoad is set.
        handler.sendEmptyMessage(4);
    }
}
