/*
 * Shared screen for picking an organization, a community or a building from a grid, with a search
 * box above it and a previous button. onCreate inflates the common layout, wires the toolbar,
 * search box, grid and button, then lets the subclass load its list through initData, and finally
 * registers a local receiver for the ActivityExit action. Subclasses supply the titles, say
 * whether the previous button shows, decide what a grid tap does and how a search filters, and
 * hand their adapter in through setAdapter. The gotoRoomSelector overloads send a search term to
 * RoomSelect2Activity, filling in the organization and community IDs the caller knows and 0 for
 * the rest.
 */
package jeez.pms.mobilesys.roomselector;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mitevia.common.view.JToolbar;

import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.receiver.ActivityExitReceiver;
import jeez.pms.view.SearchView;

/**
 * 该基本页面旨在统一“选择组织、社区、楼栋”页面的UI
 */

public abstract class BaseSelectorActivity extends BaseActivity {

    private JToolbar mJToolbar;
    private SearchView svCommon;
    private GridView gvCommon;
    private Button btnPre;
    private ActivityExitReceiver localReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector_common);
        CommonHelper.initSystemBar(this);
        // initView must run before initData, because subclasses call setAdapter from initData and
        // that needs gvCommon already found.
        initView();
        initData(getIntent());
        registerReceiver();
    }

    private void initView() {
        mJToolbar = findViewById(R.id.jt_toolbar);
        svCommon = findViewById(R.id.sv_common);
        gvCommon = findViewById(R.id.gv_common);
        btnPre = findViewById(R.id.btn_pre);
        mJToolbar.setTitle(setTitle());
        // The visibility is set once at creation; hidePreButton is not asked again later.
        btnPre.setVisibility(hidePreButton() ? View.GONE : View.VISIBLE);
        svCommon.setTitle(setSearchTitle());
        svCommon.setHintText(setSearchTitle());
        initListener();
    }

    private void initListener() {
        mJToolbar.setOnToolbarListener(new JToolbar.OnToolbarListener() {
            @Override
            public void onClickRight() {

            }

            @Override
            public void onToBackClick() {
                // The toolbar's back action goes through CommonUtils.tipsActivityExit, while the
                // previous button below just calls finish.
                CommonUtils.tipsActivityExit(BaseSelectorActivity.this);
            }
        });

        btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gvCommon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the grid position is passed on; each subclass maps it to an item in its own
                // adapter's current data.
                BaseSelectorActivity.this.onClick(position);
            }
        });

        svCommon.setOnSearchTextChange(new SearchView.OnSearchTextChange() {
            @Override
            public void textChange(Editable s) {
                //搜索框被清空时重新显示全部数据
                if (s.length() < 1) {
                    toSearch(false, "");
                }
            }

            // Submitting the search filters the list; cancelling, like clearing the text, asks the
            // subclass to show its full list again.
            @Override
            public void search(String value) {
                toSearch(true, value);
            }

            @Override
            public void cancel(boolean isAutoCancel) {
                toSearch(false, "");
            }
        });
    }

    /**
     * 抽象回调
     */
    protected abstract void toSearch(boolean isSearch, String value);
    protected abstract boolean hidePreButton();
    protected abstract String setTitle();
    protected abstract String setSearchTitle();
    protected abstract void onClick(int position);
    protected abstract void initData(Intent intent);


    protected void setAdapter(BaseAdapter adapter) {
        gvCommon.setAdapter(adapter);
    }

    private void registerReceiver() {
        // The receiver is kept in a field so onDestroy can unregister the same instance.
        localReceiver = new ActivityExitReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ActivityExit");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
    }

    protected void gotoRoomSelector(String value) {
        RoomSelect2Activity.show(this, 0, 0, 0, value);
    }

    protected void gotoRoomSelector(String value, int orgid) {
        RoomSelect2Activity.show(this, orgid, 0, 0, value);
    }

    protected void gotoRoomSelector(String value, int orgid, int communityID) {
        RoomSelect2Activity.show(this, orgid, communityID, 0, value);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    }
}
