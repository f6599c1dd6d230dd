/*
 * Abstract base screen for list pages. It builds a title bar with a back button, a "完成" text and
 * an optional "全选" button, and then shows either a pull-to-refresh XListView or a plain ListView.
 * Subclasses supply the title, the two display choices and the refresh, load-more and initial data
 * loads. Pull gestures become handler messages 1 and 2, and the isRefresh and isLoad flags keep
 * the two from running at once. After each request the subclass must call successGetData (message
 * 3) to stop the spinners and re-enable both gestures.
 */
package jeez.pms.mobilesys.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.view.SearchView;

/**
 * 用于列表的activity 方便设置固定的样式和功能
 */
public abstract class DetailListActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * 返回按钮
     */
    private ImageButton ibBack;
    /**
     *标题
     */
    private TextView tvTitle;
    /**
     * 右边布局
     */
    protected LinearLayout llRight;
    /**
     * 右上角的更多按钮
     */
    private Button btnMore;
    /**
     * 完成
     */
    protected TextView tvFinish;
    /**
     * 列表
     */
    protected ListView lvContent;
    /**
     * 下拉刷新，上拉加载的列表
     */
    protected XListView xlvContent;
    /**
     * 搜索
     */
    protected SearchView svSearch;
    /**
     * 选择全选的按钮
     */
    protected TextView tvSelectAll;
    /**
     * 是否刷新
     */
    protected boolean isRefresh = true;
    /**
     * 是否加载更多
     */
    protected boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view is set after requestWindowFeature, since window features must be
        // requested before any content is added.
        setContentView(R.layout.activity_detail_list);
        CommonHelper.initSystemBar(this);
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);
        // initView runs first so the views are ready when a subclass's initData uses them.
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ibBack = (ImageButton) findViewById(R.id.bt_back);
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setImageResource(R.drawable.imageback);
        ibBack.setBackgroundResource(R.drawable.btn_back_bg);
        tvTitle = (TextView) findViewById(R.id.titlestring);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(setTitle());
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        if (isShowSelectAllButton()) {
            // Index 0 puts the select-all button before any views already in the right-hand
            // layout.
            llRight.addView(createSelectAllButton(), 0);
        }
        btnMore = (Button) findViewById(R.id.bt_tlist);
        btnMore.setVisibility(View.GONE);
        tvFinish = (TextView) findViewById(R.id.tv_cehui);
        tvFinish.setText("完成");
        tvFinish.setVisibility(View.VISIBLE);
        xlvContent = (XListView) findViewById(R.id.xlv_content);
        lvContent = (ListView) findViewById(R.id.lv_content);
        // Both lists allow multiple selection; the one not chosen is hidden, not removed.
        if (isUsePullListView()) {
            xlvContent.setXListViewListener(this);
            xlvContent.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            xlvContent.setVisibility(View.VISIBLE);
            lvContent.setVisibility(View.GONE);
        } else {
            lvContent.setVisibility(View.VISIBLE);
            lvContent.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            xlvContent.setVisibility(View.GONE);
        }
        svSearch = (SearchView) findViewById(R.id.sv_material_bill_search);
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // 返回按钮
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置标题
     */
    abstract protected String setTitle();

    /**
     * 设置是否显示全选按钮
     */
    abstract protected boolean isShowSelectAllButton();

    /**
     * 设置是否使用下拉刷新的List
     */
    abstract protected boolean isUsePullListView();

    /**
     * 请求成功后.给handler发消息，使list停止刷新
     */
    protected void successGetData() {
        // Has to be called after every refresh or load-more request. Without it the list stays
        // disabled and both flags keep blocking further gestures.
        handler.sendEmptyMessage(3);
    }


    /**
     * Message 1 refreshes unless a load is running, 2 loads more unless a refresh is running, and
     * 3 resets both. Each start disables the list and the opposite gesture. Because isRefresh
     * begins true, load-more requests are ignored until the first successGetData clears it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (!isLoad) {
                    xlvContent.setEnabled(false);
                    xlvContent.setPullLoadEnable(false);
                    isRefresh = true;
                    refreshData();
                }
            } else if (msg.what == 2) {
                if (!isRefresh) {
                    xlvContent.setEnabled(false);
                    xlvContent.setPullRefreshEnable(false);
                    isLoad = true;
                    loadMoreData();
                }
            } else if (msg.what == 3) {
                // Message 3 clears both flags and turns both gestures back on, whichever request
                // just finished.
                xlvContent.setEnabled(true);
                xlvContent.stopLoadMore();
                xlvContent.stopRefresh();
                xlvContent.setPullLoadEnable(true);
                xlvContent.setPullRefreshEnable(true);
                isRefresh = false;
                isLoad = false;
            }
        }
    };

    /**
     * 创建全选按钮
     */
    private TextView createSelectAllButton() {
        tvSelectAll = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tvSelectAll.setLayoutParams(layoutParams);
        // Set on the same params object already given to the view, so it takes effect at the next
        // layout.
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        tvSelectAll.setPadding(CommonUtils.dip2px(this, 10), CommonUtils.dip2px(this, 10), CommonUtils.dip2px(this, 10), CommonUtils.dip2px(this, 10));
        tvSelectAll.setText("全选");
        tvSelectAll.setTextColor(ContextCompat.getColor(this, R.color.infocolor));
        tvSelectAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The "SelectAll" tag lets other code find this view among the children of llRight.
        tvSelectAll.setTag("SelectAll");
        return tvSelectAll;
    }

    @Override
    public void onRefresh() {
        // Delayed by 1000 ms before the refresh starts, whereas load-more is sent at once.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onLoadMore() {
        handler.sendEmptyMessage(2);
    }

    /**
     * 加载更多数据
     */
    abstract protected void loadMoreData();

    /**
     * 刷新数据
     */
    abstract protected void refreshData();

    /**
     * 初始化数据
     */
    abstract protected void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages drops a queued delayed refresh so refreshData is never called
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
