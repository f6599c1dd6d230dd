/*
 * Lists the free-inspection points saved on the device for the configured user, lets a point be
 * deleted from a long-press menu, and uploads saved records to the server in batches. submit reads
 * a batch with get50InspectionPoints into contentModelList and hands it to FreeInspectionAsync. On
 * success, addOkListener deletes those rows locally and reads the next batch, repeating until none
 * is left, then posts message 0 so handler reports success and reloads the list; a failure posts
 * message 1 with the error text instead. A connectivity receiver, registered in onCreate and
 * unregistered in onDestroy, triggers automatic login when the app was logged in without a network
 * and a network becomes active.
 */
package jeez.pms.mobilesys.inspection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jeez.pms.adapter.FreeInspectionAdapter;
import jeez.pms.asynctask.FreeInspectionAsync;
import jeez.pms.bean.FreeInspectionContentModel;
import jeez.pms.bean.InspectionPointFree;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.FreeInspectionDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.VoiceDb;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;

/**
 * 自由巡检列表页面
 */
public class FreeInspectionListActivity extends BaseActivity {
    /**
     * Created only when a local load finds rows. While it is null, submit refuses to upload.
     */
    private FreeInspectionAdapter  mFreeInspectionAdapter;
    private ListView         mListView;
    private TextView         mTitle;
    private Button sumit;
    private Context          mContext;
    private String           mUserID;
    /**
     * Public static handle to the "Config" preferences, assigned on each onCreate.
     */
    public static  SharedPreferences sp;
    private boolean isUnderLine;
    private ImageButton bt_back;
    private Button      bt_tlist;

    /**
     * Row chosen by the last long press. It is set when the context menu is built and read by
     * delete.
     */
    private InspectionPointFree mInspectionPointFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_free_inspection_list);
        CommonHelper.initSystemBar(this);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this); // 初始化异常类

        sp = getSharedPreferences("Config", MODE_PRIVATE);

        isUnderLine=sp. getBoolean("FreeInspect", false);
        mUserID = CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString();
        initView();
        setFeature();
        getLocalData();

        // 注册广播以响应网络连接的，当网络状态改变的时候，系统会发出一个广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(myReceiver, filter);
    }

    /**
     * 获取本地数据
     */
    private void getLocalData() {
        FreeInspectionDb inspectionDb = new FreeInspectionDb();
        List<InspectionPointFree> InspectionPointFreeList = inspectionDb.getAllInspectionPoints(mUserID);
        DatabaseManager.getInstance().closeDatabase();
        // With no rows, an existing adapter is emptied and the user is alerted. On the first load
        // there is no adapter yet, so nothing is shown and no alert appears.
        if (InspectionPointFreeList == null || InspectionPointFreeList.size() == 0) {
            if (mFreeInspectionAdapter != null) {
                mFreeInspectionAdapter.mSource.clear();
                mFreeInspectionAdapter.notifyDataSetChanged();
                alert("没有数据！");
            }
            return;
        }
        // A new adapter is built on every non-empty load rather than the old one being updated.
        mFreeInspectionAdapter = new FreeInspectionAdapter(mContext, InspectionPointFreeList);
        mListView.setAdapter(mFreeInspectionAdapter);
    }

    /**
     * 初始化页面
     */
    private void setFeature() {
            mTitle.setText("自由巡检列表");
    }

    private void initView() {
        sumit=(Button) findViewById(R.id.submit);
        mListView = $(ListView.class, R.id.lv_free_list);
        mTitle = $(TextView.class, R.id.titlestring);
        mListView.setOnCreateContextMenuListener(contextMenuListener);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        sumit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreeInspectionListActivity.this.submit();
            }
        });
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_tlist = (Button) findViewById(R.id.bt_tlist);
        bt_tlist.setVisibility(View.GONE);
    }

    /**
     * 创建右键菜单
     */
    private View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener()
    {

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
        {
            AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;

            // Each row view carries its InspectionPointFree as its tag. It is remembered here
            // because the later menu callback receives only the MenuItem.
            mInspectionPointFree = (InspectionPointFree)adapterContextMenuInfo.targetView.getTag();

            // The arguments are group 0, item id 0 and order 1; onContextItemSelected recognises
            // the delete entry by that order value.
            menu.add(0, 0, 1, "删除");
        }
    };

    /**
     * 广播接受者
     */
    private final BroadcastReceiver myReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // 当连接状态改变的时候会执行到这里
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                // 查看保存的配置，看是否是联网登录
                SharedPreferences config = mContext.getSharedPreferences("Config", MODE_PRIVATE);
                boolean isNonetLogin = config.getBoolean("IsNonetLogin", false);
                // 只有是无网登录的状态时，才自动登录
                if (isNonetLogin)
                {
                    if (CommonHelper.getActiveNetwork(context) != null)
                    {
                        CommonHelper.AutoLogin(context, 0, false);
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        // 注销广播接受者
        unregisterReceiver(myReceiver);

        super.onDestroy();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // After deleting, the list is reloaded from the database so the removed row disappears.
        if (item.getOrder() == 1)
        {
            delete();

            getLocalData();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 提交
     */
    private void submit()
    {
        // A null adapter means no load has found rows yet. An adapter emptied after deletions
        // passes this check, and an empty batch query then simply does nothing.
        if (mFreeInspectionAdapter == null)
        {
            alert("数据为空");
            return;
        }
        FreeInspectionDb inspectionDb = new FreeInspectionDb();
        // The batch is kept in the field so addOkListener can delete exactly the rows that were
        // uploaded.
        contentModelList = inspectionDb.get50InspectionPoints(mUserID);
        DatabaseManager.getInstance().closeDatabase();

        if (contentModelList != null && contentModelList.size() > 0)
        {
            saveToServer(contentModelList);
        }
    }
    private List<FreeInspectionContentModel>  contentModelList;
    /**
     * 上传到服务器
     */
    private void saveToServer(List<FreeInspectionContentModel> mListContentModel)
    {
        // Shown again for each batch in a chained upload; handler hides it when the chain ends or
        // fails.
        loading(mContext, "正在提交...");

        FreeInspectionAsync asy = new FreeInspectionAsync(mContext);
        asy.failedListenerSource.addListener(addFailedListener);
        asy.oklistenerSource.addListener(addOkListener);
        asy.execute(mListContentModel);
    }

    private MyEventListener addOkListener   = new MyEventListener()
    {
        @Override
        public void doEvent(Object sender, Object data)
        {
            // Runs after a batch is accepted. Its rows are deleted locally before the next batch
            // is read, so uploaded rows are not sent again. The chain ends when the query returns
            // null or an empty list.
            FreeInspectionDb inspectionDb = new FreeInspectionDb();
            for (FreeInspectionContentModel mContentModel : contentModelList)
            {
                inspectionDb.delete(mContentModel.getId());
            }
            contentModelList.clear();
            contentModelList = inspectionDb.get50InspectionPoints(mUserID);
            if (contentModelList != null && contentModelList.size() > 0)
            {
                saveToServer(contentModelList);
            }
            else
            {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
            // The database is closed only after the next batch has been read.
            DatabaseManager.getInstance().closeDatabase();
        }
    };

    /**
     * 提交失败
     */
    private MyEventListener addFailedListener   = new MyEventListener()
    {
        @Override
        public void doEvent(Object sender, Object data)
        {

            // The failure payload's toString is what the user sees. Rows from earlier batches that
            // were already accepted stay deleted locally.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    };

    /**
     * 删除巡检点
     */
    private void delete()
    {
        FreeInspectionDb inspectionDb = new FreeInspectionDb();
        // Removes the point and the voice records stored under its ID, then closes the database.
        // mInspectionPointFree must already have been set by the context menu.
        inspectionDb.delete(mInspectionPointFree.getID());
        new VoiceDb().deleteVoiceByMsgID(3, mInspectionPointFree.getID());
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * 消息处理
     */
    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                {
                    // The upload chain has finished, so the list is reloaded and uploaded points
                    // no longer show.
                    alert("提交成功！");
                    hideLoadingBar();
                    getLocalData();
                    break;
                }
                case 1:
                {
                    alert(msg.obj.toString());
                    break;
                }
            }
            // Runs for every message, so failures also hide the loading bar.
            hideLoadingBar();
        }

    };
}
