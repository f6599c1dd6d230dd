/*
 * Lists the logged-in user's locally stored inspection records and lets the user delete one or
 * upload them all to the server. onCreate builds the views, then bindListView reads the records
 * from InspectionDb into list and gives them to an InspectionListAdapter. Uploading goes one
 * record at a time: startUpload(num) either skips a record that has no coordinates or starts an
 * InspectionAsync for it. The async callbacks post to handler, which deletes the sent record
 * locally, advances num and calls startUpload again. list, num, submitList and unLocation are
 * shared across these calls, and num must return to 0 when a run ends.
 */
package jeez.pms.mobilesys.inspection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.InspectionListAdapter;
import jeez.pms.asynctask.InspectionAsync;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionContentModel;
import jeez.pms.bean.InspectionListItemViewHodler;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.view.CommonDialog;

/**
 * Describe: 巡检任务列表
 */
public class InspectionListActivity extends BaseActivity {

    private ImageButton bt_back;
    private Button bt_tlist;
    private ListView mListView;

    /**
     * Progress overlay; it stays hidden except while an upload run is in progress.
     */
    private RelativeLayout rl_progress_bar;
    private TextView tv_progress_tip;
    private ProgressBar pb_inspection;
    private Button sumit;

    private Context mContext;
    /**
     * 登录人ID
     */
    private int UserID;
    /**
     * Rows shown by the adapter. The upload steps index into it by num, so it must not change
     * during a run.
     */
    private List<InspectionContentModel> list;
    private static final String TAG = "InspectionListActivity";
    /**
     * The largest int, passed as the size argument of every getInspectionContent call here.
     */
    private static final int PAGESIZE = Integer.MAX_VALUE;

    /**
     * Goal names of records skipped for missing coordinates, each followed by a comma, for example
     * "A,B,". It is shown in a dialog at the end of a run and cleared by the dialog's buttons.
     */
    private String unLocation = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inspection_list);
        CommonHelper.initSystemBar(this);
        mContext = this;
        // Must be assigned before any upload, because startUpload reads NeedScanTaskLocation from
        // it.
        sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);

        UserID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");

        list = new ArrayList<>();

        // initView has to run first, because bindListView sets the adapter on mListView.
        initView();
        bindListView();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver registered here is unregistered in onDestroy.
        registerReceiver(myReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    /**
     * 绑定数据
     */
    private InspectionListAdapter mInspectionListAdapter;

    /**
     * Reloads from the database and closes it right after the query. A null result empties the
     * existing adapter's mSource instead of building a new adapter.
     */
    private void bindListView() {
        InspectionDb mInspectionDb = new InspectionDb();
        List<InspectionContentModel> lis = mInspectionDb.getInspectionContent(PAGESIZE, String.valueOf(UserID));
        DatabaseManager.getInstance().closeDatabase();
        if (lis != null) {
            // Logs the old row count, before the list is replaced.
            Log.i(TAG, list.size() + "");
            list.clear();
            list.addAll(lis);
            mInspectionListAdapter = new InspectionListAdapter(mContext, list);
            mListView.setAdapter(mInspectionListAdapter);
        } else {
            if (mInspectionListAdapter != null) {
                mInspectionListAdapter.mSource.clear();
                mInspectionListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        rl_progress_bar = $(RelativeLayout.class, R.id.Rl_ins_list_progress_bar);
        rl_progress_bar.setVisibility(View.GONE);
        tv_progress_tip = $(TextView.class, R.id.tv_progress_tip);
        pb_inspection = $(ProgressBar.class, R.id.pb_inspection_list);

        sumit = (Button) findViewById(R.id.submit);
        sumit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToServer();
            }
        });

        mListView = $(ListView.class, R.id.lv_inspection_list);
        // Long-pressing a row opens the delete/cancel menu built below.
        mListView.setOnCreateContextMenuListener(createMenuListener);
        TextView textView = $(TextView.class, R.id.titlestring);
        textView.setText("巡检任务列表");

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_tlist = (Button) findViewById(R.id.bt_tlist);
        bt_tlist.setVisibility(View.GONE);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 菜单
     **/
    private View.OnCreateContextMenuListener createMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Each row view's tag holds its view holder, which is kept for delete(). If the tag is
            // null, the holder from the previous menu stays.
            Object mObject = ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView.getTag();
            if (mObject != null) {
                mInspectionListItemViewHodler = ((InspectionListItemViewHodler) ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView.getTag());
            }
            // Both items share id 0 and are told apart only by their order, 1 or 2.
            menu.add(0, 0, 1, "删除");
            menu.add(0, 0, 2, "取消");
        }
    };

    /**
     * Only order 1 ("删除") acts; "取消" just falls through to the default handling.
     */
    public boolean onMenuItemSelected(int featureID, MenuItem item) {
        if (item.getOrder() == 1) // 删除
            delete();
        return super.onMenuItemSelected(featureID, item);
    }

    private InspectionListItemViewHodler mInspectionListItemViewHodler;

    /**
     * 删除选中的巡检内容
     **/
    private void delete() {
        // No row has been captured yet, so there is nothing to delete.
        if (mInspectionListItemViewHodler == null) return;
        int id = mInspectionListItemViewHodler.getID();
        InspectionDb mInspectionDb = new InspectionDb();
        boolean isSuceess = mInspectionDb.deleteInspectionContent(id);
        DatabaseManager.getInstance().closeDatabase();
        if (isSuceess) {
            alert("删除成功");
            List<InspectionContentModel> lis
                    = mInspectionDb.getInspectionContent(PAGESIZE, String.valueOf(UserID));
            // The list is cleared in both branches; only a non-empty query result refills it
            // before the adapter is notified.
            if (lis != null && lis.size() > 0) {
                list.clear();
                list.addAll(lis);
                mInspectionListAdapter.notifyDataSetChanged();
            } else {
                list.clear();
                mInspectionListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds exactly one record per InspectionAsync call; handler reads its IDs to delete the sent
     * rows locally.
     */
    private ArrayList<InspectionContentModel> submitList;

    /**
     * An empty list only shows an alert. Otherwise the overlay shows "(0/N)", and the list and
     * submit button are disabled so a second run can't start. Uploading begins at num, which is 0
     * after every finished or failed run.
     */
    private void saveToServer() {
        if (list.size() == 0) {
            alert("没有任何数据");
            return;
        }
        rl_progress_bar.setVisibility(View.VISIBLE);
        pb_inspection.setProgress(0);
        tv_progress_tip.setText("(0/" + list.size() + ")");
        mListView.setEnabled(false);
        sumit.setEnabled(false);
        Log.i("upload_debug", "list.size = " + list.size());
        Log.i("upload_debug", "num = " + num);
        startUpload(num);
    }

    /**
     * sp
     */
    private SharedPreferences sp;

    /**
     * Example with 3 records, NeedScanTaskLocation=1, and record 1 at 0,0: record 0 uploads;
     * handler sets num=1; record 1 is skipped, unLocation="name1,", num=2; record 2 uploads;
     * handler sets num=3, which equals the size, so the run finishes. Skipped records are not
     * deleted and reappear after bindListView.
     */
    private void startUpload(int index) {
        if (sp.getInt("NeedScanTaskLocation", 0) == 1
                && list.get(index).getLongitude() == 0 && list.get(index).getLatitude() == 0) {
            unLocation += list.get(index).getGoalName() + ",";
            num++;
            if (num < list.size()) {
                startUpload(num);
            } else if (num == list.size()) {
                // Without this reset, the next submit would start past the end of the list.
                num = 0; // 注意此处 将计数器置0
                if (TextUtils.isEmpty(unLocation)) {
                    alert("提交完成");
                } else {
                    // Drops the trailing comma before the notice text is appended.
                    unLocation = unLocation.substring(0, unLocation.length() - 1);
                    unLocation += " 没有定位,请在线路列表定位后再提交";
                    new CommonDialog(mContext, unLocation, "", "确定") {
                        @Override
                        public void onBtnRightClick() {
                            unLocation = "";
                            dismiss();
                        }

                        @Override
                        public void onBtnLeftClick() {
                            unLocation = "";
                            dismiss();
                        }
                    }.show();
                }
                // The finish steps are the same as in handler's success path: prune bills,
                // broadcast the end of the upload, restore the UI and reload the remaining
                // records.
                deleteAllCheckedLine();
                sendBroadcast(new Intent("finish_upload_offLineData"));
                rl_progress_bar.setVisibility(View.GONE);
                mListView.setEnabled(true);
                sumit.setEnabled(true);
                bindListView();
            }
        } else {
            submitList = new ArrayList<>();
            submitList.clear();
            submitList.add(list.get(index));
            InspectionAsync mInspectionAsync = new InspectionAsync(mContext);
            mInspectionAsync.oklistenerSource.addListener(okListener);
            mInspectionAsync.failedListenerSource.addListener(failedListener);
            // Only one task is ever in flight, because the next record starts only from handler
            // after this one reports back.
            mInspectionAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, submitList);
        }
    }

    /**
     * Index of the next record and count of records processed, skipped ones included.
     */
    private int num = 0;
    /**
     * 联网提交数据成功返回
     */
    private MyEventListener okListener = new MyEventListener() {
        @Override
        public void doEvent(Object oo, Object arg) {
            // Routes the result through handler, so the UI and num are updated on the thread that
            // created handler.
            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    };
    /**
     * 联网提交数据失败返回
     */
    private MyEventListener failedListener = new MyEventListener() {
        @Override
        public void doEvent(Object oo, Object arg) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            // The failure argument is carried along; handler calls toString on it.
            msg.obj = arg;
            handler.sendMessage(msg);
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any failure stops the whole run. Records already sent were deleted, so the reloaded
            // list shows only the unsent ones.
            if (msg.what != 0) {
                //提交失败
                alert(msg.obj.toString());
                num = 0;
                rl_progress_bar.setVisibility(View.GONE);
                mListView.setEnabled(true);
                sumit.setEnabled(true);
                bindListView();
            } else {
                num++;
                // Percentage done, for example 2 of 3 gives 2*100/3 = 66.
                pb_inspection.setProgress(num * 100 / list.size());
                tv_progress_tip.setText("(" + num + "/" + list.size() + ")");
                // 提交成功
                InspectionDb mInspectionDb = new InspectionDb();
                // Removes the record just uploaded from the local database, so it is not sent
                // again.
                int[] ids = new int[submitList.size()];
                for (int i = 0; i < submitList.size(); i++) {
                    ids[i] = submitList.get(i).getID();
                }
                mInspectionDb.deleteInspectionContent(ids);
                DatabaseManager.getInstance().closeDatabase();
                // Static flags that mark the inspection activities as affected by this submit.
                InspectionScanBillsListCycleActivity.IsSubmintInspectionScanBill = true;
                EquipmentCycleActivity.IsSubmintInspectionCycle = true;
                if (num < list.size()) {
                    startUpload(num);
                } else if (num == list.size()) {
                    Log.i("upload_debug", "list.size1 = " + list.size());
                    Log.i("upload_debug", "num1 = " + num);
                    num = 0;
                    if (TextUtils.isEmpty(unLocation)) {
                        alert("提交完成");
                    } else {
                        unLocation = unLocation.substring(0, unLocation.length() - 1);
                        unLocation += " 没有定位,请在线路列表定位后再提交";
                        new CommonDialog(mContext, unLocation, "", "确定") {
                            @Override
                            public void onBtnRightClick() {
                                unLocation = "";
                                dismiss();
                            }

                            @Override
                            public void onBtnLeftClick() {
                                unLocation = "";
                                dismiss();
                            }
                        }.show();
                    }
                    deleteAllCheckedLine();
                    sendBroadcast(new Intent("finish_upload_offLineData"));
                    rl_progress_bar.setVisibility(View.GONE);
                    mListView.setEnabled(true);
                    sumit.setEnabled(true);
                    bindListView();
                }
            }
        }
    };

    /**
     * 删除所有已提交过的线路
     */
    private void deleteAllCheckedLine() {
        // Deletes a bill's info only when both isHasUnchecked and hasUnsubmitInspectionContent
        // return false for its BillID. The database is closed once, after the loop.
        InspectionDb inspectionDb = new InspectionDb();
        List<EquipmentBill> billsList = inspectionDb.getINspectionBillsList();
        if (billsList != null && billsList.size() > 0) {
            for (EquipmentBill mBill : billsList) {
                int billId = mBill.getBillID();
                boolean isHasChecked = inspectionDb.isHasUnchecked(billId);
                boolean isHasEDataNotSubmit = inspectionDb.hasUnsubmitInspectionContent(billId);
                if (!isHasChecked && !isHasEDataNotSubmit) {
                    inspectionDb.deleteInspectionBillInfo(String.valueOf(billId));
                }
            }
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    // 监听网络
    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        // When the Config flag IsNonetLogin is true and an active network exists, a connectivity
        // change triggers CommonHelper.AutoLogin.
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean IsNonetLogin = mContext.getSharedPreferences("Config", Context.MODE_PRIVATE).getBoolean("IsNonetLogin", false);
                if (IsNonetLogin) {
                    if (CommonHelper.getActiveNetwork(context) != null) {
                        CommonHelper.AutoLogin(context, 0, false);
                    }
                }
            }
        }
    };

}
