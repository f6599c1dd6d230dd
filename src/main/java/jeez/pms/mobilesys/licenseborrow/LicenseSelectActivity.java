/*
 * Shows the current user's licences in a pull-to-refresh list and returns the tapped one to the
 * calling activity. Loading is done in three stages: a delayed first read of the local licence
 * table, a background data sync, and a licence download started by pulling the list down.
 * Background callbacks never touch views themselves; they post numbered messages to the handler,
 * which re-reads the table by UserID and rebinds a new adapter on the UI thread.
 */
package jeez.pms.mobilesys.licenseborrow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.SelectDataAdapter;
import jeez.pms.asynctask.DownloadLicenseAsync;
import jeez.pms.bean.License;
import jeez.pms.bean.SourceData;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.LicenseDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;

public class LicenseSelectActivity extends BaseActivity implements
        XListView.IXListViewListener {

    private XListView listView;
    private Context cxt;
    private ImageButton bt_back;
    private TextView titlestring;
    private SelectDataAdapter adapter;

    private List<SourceData> SourceDateList;
    private int UserID;

    /**
     * Created with no Looper argument while the activity is being built, so messages run on the
     * main thread. Codes: 1 is sync failure, 2 is sync success, 3 is the first load, 4 is download
     * success and 5 is download failure.
     */
    private Handler handler = new Handler() {   //处理消息队列
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A failure with a null payload shows no alert, but the loading text is still
                    // hidden.
                    if (msg.obj != null)
                        alert(msg.obj.toString(), true);
                    hideLoadingText();
                    break;
                case 2:
                    LicenseDb db = new LicenseDb();
                    List<License> result = db.query(UserID);  // 根据用户的ID号查询出证照信息
                    DatabaseManager.getInstance().closeDatabase();
                    // When the re-read is empty the old adapter stays, so a list already shown is
                    // never cleared.
                    if (result != null && result.size() > 0) {
                        Log.i("size", String.valueOf(result.size()));
                        SourceDateList = filledData(result);
                        adapter = new SelectDataAdapter(cxt, SourceDateList);
                        listView.setAdapter(adapter);
                    } else
                        Log.i("size", String.valueOf(0));
                    hideLoadingText();
                    break;
                case 3:
                    getdata();
                    break;
                case 4:
                    LicenseDb db4 = new LicenseDb();
                    List<License> result4 = db4.query(UserID);
                    DatabaseManager.getInstance().closeDatabase();
                    if (result4 != null && result4.size() > 0) {
                        SourceDateList = filledData(result4);
                        adapter = new SelectDataAdapter(cxt, SourceDateList);
                        listView.setAdapter(adapter);
                    }
                    // Stops the pull-down header whatever the query returned; codes 4 and 5 are
                    // only sent from the refresh path.
                    listView.stopRefresh();
                    break;
                case 5:
                    listView.stopRefresh();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selectprobtype);
        CommonHelper.initSystemBar(this);
        cxt = this;
        // 添加activity到activity管理器中
        AppManager.getAppManager().addActivity(this);
        // 异常管理器
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(this);
        // Read before filldata runs, because every query in the handler filters on this id.
        UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
        initview();   // 初始化
        setlistener();// 监听状态
        loadingText(cxt);
        filldata();   // 填入数据
    }

    /**
     * Shows the cached rows first, then syncs in both branches. On an empty table the no-data text
     * stays up until a successful sync posts message 2, which re-queries and hides it.
     */
    protected void getdata() {
        LicenseDb db = new LicenseDb();
        List<License> result = db.query(UserID);
        DatabaseManager.getInstance().closeDatabase();
        if (result != null && result.size() > 0) {
            SourceDateList = filledData(result);  //将列表数据填充到适配器中，最后显示到listview中
            adapter = new SelectDataAdapter(cxt, SourceDateList);
            listView.setAdapter(adapter);
            hideLoadingText();
            sync(this);
        } else {
            hideLoadingText();
            loadingText(cxt, "没有数据");
            sync(this);
        }
    }

    /**
     * Each call makes a new NeedDataSync with its own listeners. The prepare listener does
     * nothing.
     */
    protected void sync(Activity activity) {
        NeedDataSync sync = new NeedDataSync(cxt);
        sync.PrepareListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {

            }
        });

        sync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                // Only a payload that parses as true posts a refresh. A null payload or any other
                // text leaves the list and any no-data text as they are.
                if (obj != null) {
                    boolean success = Boolean.parseBoolean(obj.toString());
                    if (success) {
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        });

        sync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                // The failure payload goes on as msg.obj, and case 1 shows it as the alert text.
                Message msg = handler.obtainMessage();
                msg.obj = obj;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
        sync.Sync(activity);
    }

    /**
     * Maps each License to a SourceData with the same id, name and type, keeping order. An empty
     * input gives an empty list.
     */
    private List<SourceData> filledData(List<License> data) {
        List<SourceData> mList = new ArrayList<SourceData>();
        for (License t : data) {
            SourceData sData = new SourceData();
            sData.setId(t.getLicenseId());
            sData.setName(t.getLicensename());
            sData.setType(t.getLicensetype());
            mList.add(sData);
        }
        return mList;
    }

    private void setlistener() {
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 列表首行是下拉刷新的头部，故位置减一
                SourceData selectdata = adapter.list.get(position - 1);
                Intent i = new Intent();
                i.putExtra("sourcedata", selectdata);
                // Result code 1 with the "sourcedata" extra is what the caller gets back.
                // Back-button exits set no result here.
                setResult(1, i);
                finish();
            }

        });

    }

    /**
     * Only the outcome of the download is used. Both listeners ignore the payload and only post 4
     * or 5, so the list is re-read from the local table afterwards.
     */
    private void getlicense() {
        DownloadLicenseAsync downloader = new DownloadLicenseAsync(cxt);
        downloader.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                handler.sendEmptyMessage(4);
            }
        });

        downloader.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {
                handler.sendEmptyMessage(5);
            }
        });
        downloader.download();
    }

    /**
     * 填充读取数据
     */
    private void filldata() {
        // The first read runs on the UI thread via message 3, half a second after onCreate
        // returns. If the sleep is interrupted, message 3 is never sent and the list stays
        // unloaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    handler.sendEmptyMessage(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 初始化
     */
    private void initview() {
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("选择证照");
        listView = (XListView) findViewById(R.id.country_lvcountry);
        // Pull-up loading is turned off, which is why onLoadMore has nothing to do.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // Started on a new thread for each pull, so repeated pulls can start overlapping
        // downloads.
        new Thread(new Runnable() {

            @Override
            public void run() {
                getlicense();
            }
        }).start();
    }

    @Override
    public void onLoadMore() {

    }

}
