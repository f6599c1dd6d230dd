/*
 * Lets a user pick one employee's clock records for a re-punch (补打卡) request and returns the picks
 * to the caller. initData reads the employee, time range and already-picked ids from the launching
 * intent, fills in a default range, wires the finish and select-all buttons and starts the first
 * fetch. getServerData pages through the results, using the last record's id as the cursor, and
 * appends into rePunchList, whose list backs the adapter. The finish button sends the newly
 * checked items back in the "data" extra.
 */
package jeez.pms.mobilesys.attendance;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jeez.pms.asynctask.SuperGetDataAsync;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.attendance.adapter.RePunchDetailAdapter;
import jeez.pms.mobilesys.attendance.bean.RePunchItem;
import jeez.pms.mobilesys.attendance.bean.RePunchList;
import jeez.pms.mobilesys.common.DetailListActivity;

/**
 * @Description : 考勤补打卡明细选择列表
 */
public class RePunchDetailListActivity extends DetailListActivity {
    /**
     * Request code and intent extra keys shared with callers. The two range extras are sent to the
     * server as given.
     */
    public static final int REQUEST_CODE_ADD_DETAIL = 1001;
    public static final String EXTRA_START_DATE_TIME = "EXTRA_START_DATE_TIME";
    public static final String EXTRA_END_DATE_TIME = "EXTRA_END_DATE_TIME";
    public static final String EXTRA_HAS_IDS = "EXTRA_HAS_IDS";
    private int employeeId;
    private String keyword;
    /**
     * Paging cursor: 0 for the first page, otherwise the id of the last record held.
     */
    private int maxId;
    private RePunchDetailAdapter adapter;
    private String startTime;
    private String endTime;

    /**
     * Created on the first successful fetch and kept for the life of the screen. It collects every
     * page, and its list is the one the adapter shows.
     */
    private RePunchList rePunchList;

    /**
     * Ids the caller has already chosen. These are skipped when the result is returned, so they
     * are not added twice.
     */
    private List<Integer> ids;

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // Without an employeeId extra, the employee id stored in config is used.
            employeeId = getIntent().getIntExtra("employeeId", CommonHelper.getConfigSingleIntKey(this, Config.EMPLOYEEID));
            startTime = getIntent().getStringExtra(EXTRA_START_DATE_TIME);
            endTime = getIntent().getStringExtra(EXTRA_END_DATE_TIME);
            ids = getIntent().getIntegerArrayListExtra(EXTRA_HAS_IDS);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The default range is the previous calendar month, and both ends keep the current time of
        // day. Run on the 15th at 14:30:05, start becomes the 1st of the previous month at
        // 14:30:05.
        if (TextUtils.isEmpty(startTime)) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            startTime = format.format(calendar.getTime());
        }
        if (TextUtils.isEmpty(endTime)) {
            // Setting day 0 rolls back to the last day of the previous month. Run on the 15th at
            // 14:30:05, end becomes that month's last day at 14:30:05.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 0);
            endTime = format.format(calendar.getTime());
        }

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no records loaded, no result is set, so the caller gets the activity's
                // default canceled result.
                if (rePunchList != null && rePunchList.getList() != null && rePunchList.getList().size() > 0) {
                    ArrayList<RePunchItem> data = new ArrayList<>();
                    for (RePunchItem punchItem : rePunchList.getList()) {
                        // Only checked records the caller does not already have are returned, and
                        // each is flagged with setAdmin(true).
                        if (punchItem.isCheck() && (ids == null || !ids.contains(punchItem.getId()))) {
                            punchItem.setAdmin(true);
                            data.add(punchItem);
                        }
                    }
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("data", data);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        if (tvSelectAll != null) {
            tvSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean select = false;
                    // The tag holds the button's current mode. "SelectAll" checks every record and
                    // switches the button to cancel; the other mode unchecks every record.
                    if (tvSelectAll.getTag().equals("SelectAll")) {
                        select = true;
                        tvSelectAll.setTag("CancelSelectAll");
                        tvSelectAll.setText("取消全选");
                    } else {
                        tvSelectAll.setTag("SelectAll");
                        tvSelectAll.setText("全选");
                        select = false;
                    }
                    if (rePunchList != null && rePunchList.getList() != null && rePunchList.getList().size() > 0) {
                        for (int i = 0; i < rePunchList.getList().size(); i++) {
                            rePunchList.getList().get(i).setCheck(select);
                            // Both the item's flag and the ListView's checked state are updated so
                            // they agree. The finish button reads only the item flag.
                            lvContent.setItemChecked(i, select);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        loadingText(this, "正在加载数据，请耐心等待...");
        getServerData();
    }

    @Override
    protected boolean isShowSelectAllButton() {
        return true;
    }

    @Override
    protected boolean isUsePullListView() {
        return false;
    }

    @Override
    protected String setTitle() {
        return "考勤补打卡明细";
    }

    @Override
    protected void refreshData() {
        // A refresh restarts from the first page, and the success callback clears the list when
        // isRefresh is set.
        maxId = 0;
        getServerData();
    }

    @Override
    protected void loadMoreData() {
        if (rePunchList != null && rePunchList.getList() != null && rePunchList.getList().size() > 0) {
            // The last record's id becomes the cursor. With nothing loaded, the previous maxId is
            // reused.
            maxId = rePunchList.getList().get(rePunchList.getList().size() - 1).getId();
        }
        getServerData();
    }

    private void getServerData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("DbName", CommonHelper.getConfigSingleStringKey(this, "DbNumber"));
        params.put("UserID", CommonHelper.getConfigSingleIntKey(this, "UserID"));
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("maxId", maxId);
        params.put("keyWord", keyword);
        // EmployeeID is the employee whose records are listed, separate from UserID, which comes
        // from stored config.
        params.put("EmployeeID", employeeId);
        SuperGetDataAsync<RePunchList> superGetDataAsync = new SuperGetDataAsync<>(this, "GetTimeRecordlist", params, RePunchList.class);
        superGetDataAsync.oklistenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object arg) {
                RePunchList data = (RePunchList) arg;
                if (data != null) {
                    if (rePunchList == null) {
                        rePunchList = new RePunchList();
                    }
                    // On refresh the old records are dropped. An empty first page swaps the
                    // loading text for the no-data text instead of only hiding it.
                    if (isRefresh) {
                        rePunchList.getList().clear();
                        if (data.getList().size() <= 0) {
                            hideLoadingText();
                            loadingText(RePunchDetailListActivity.this, "没有数据！ ");
                        } else {
                            hideLoadingText();
                        }
                    }
                    rePunchList.getList().addAll(data.getList());

                    // successGetData runs on every non-null result, before the adapter is created
                    // or notified.
                    successGetData();

                    // The adapter is created once on the list held by rePunchList. Later pages are
                    // appended to that list and only need a notify.
                    if (adapter == null) {
                        adapter = new RePunchDetailAdapter(rePunchList.getList(), lvContent, true);
                        lvContent.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A null result during load more is reported as everything loaded. Otherwise
                    // it is shown as no data.
                    if (isLoad) {
                        alert("数据已全部加载完");
                    } else {
                        loadingText(RePunchDetailListActivity.this, "没有数据！ ");
                    }
                }
            }
        });
        superGetDataAsync.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object arg) {
                // A failed request only shows an alert, and the records already loaded stay in
                // place.
                alert("加载数据失败");
            }
        });
        superGetDataAsync.execute();
    }

}
