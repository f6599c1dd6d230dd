/*
 * Lists the current user's books from the local BookDb and returns the tapped one to the caller as
 * a SourceData with result code 1. On start a worker thread waits 500 ms and posts message 3,
 * which shows any local rows and then starts a background sync; a successful sync posts 2 to
 * reread the database, and a failed one posts 1 to show the error. Pulling down runs
 * DownloadBookAsync on a new thread and reports back with 4 or 5. Pulling up only closes the
 * footer after a second. Every change to the list goes through handler.
 */
package jeez.pms.mobilesys.bookborrow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.SelectDataAdapter;
import jeez.pms.asynctask.DownloadBookAsync;
import jeez.pms.bean.Book;
import jeez.pms.bean.SourceData;
import jeez.pms.common.BookDb;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.PullToRefreshView;

public class BookSelectActivity extends BaseActivity {
    private ListView listView;
    private SelectDataAdapter adapter;
    private ImageButton bt_back;
    private Context cxt;
    private PullToRefreshView pullToRefreshView;
    private TextView titlestring;
    /**
     * Rebuilt from the database on every reload; the adapter holds this same list.
     */
    private List<SourceData> SourceDateList;
    /**
     * Read from the "UserID" config key in onCreate and used to filter each BookDb query.
     */
    private int UserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectbook);
        CommonHelper.initSystemBar(this);
        cxt = this;
        UserID = CommonHelper.getConfigSingleIntKey(this, "UserID");
        initview();
        setlistener();
        // The loading text is hidden by message 1 or 2, or directly in getdata when local rows
        // already exist.
        loadingText(cxt);
        filldata();
    }

    /**
     * Created while the activity is built on the main thread, so its messages run there. Codes: 1
     * sync failed, 2 sync succeeded, 3 first load, 4 download succeeded, 5 download failed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A failure with no result object only hides the loading text.
                    if (msg.obj != null) {
                        alert(msg.obj.toString(), true);
                    }

                    hideLoadingText();
                    break;
                case 2:
                    BookDb bookDb = new BookDb();
                    List<Book> books = bookDb.query(UserID);
                    // The database is closed right after each query, here and in every other
                    // reload.
                    DatabaseManager.getInstance().closeDatabase();
                    // With no rows the list keeps whatever adapter it had before.
                    if (books != null && books.size() > 0) {
                        Log.i("size", String.valueOf(books.size()));
                        SourceDateList = filledData(books);
                        adapter = new SelectDataAdapter(cxt, SourceDateList);// 加载选择的数据
                        listView.setAdapter(adapter);
                    } else {
                        Log.i("size", String.valueOf(0));

                    }
                    hideLoadingText();
                    break;
                case 3:
                    getdata();
                    break;
                case 4:
                    BookDb bookDb2 = new BookDb();
                    List<Book> book2 = bookDb2.query(UserID);
                    DatabaseManager.getInstance().closeDatabase();
                    // Pull-down refresh shows its own header spinner, so the loading text is left
                    // alone here.
                    if (book2 != null && book2.size() > 0) {
                        SourceDateList = filledData(book2);
                        adapter = new SelectDataAdapter(cxt, SourceDateList);// 加载选择的数据
                        listView.setAdapter(adapter);
                    }

                    // The header closes whether or not any rows came back.
                    pullToRefreshView.onHeaderRefreshComplete();
                    break;
                case 5:
                    pullToRefreshView.onHeaderRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Local rows are shown at once, so the list is filled before the sync ends. The sync starts in
     * both branches. When there are no local rows the loading text stays up until the sync reports
     * through message 1 or 2.
     */
    protected void getdata() {
        BookDb bookDb = new BookDb();
        List<Book> books = bookDb.query(UserID);
        DatabaseManager.getInstance().closeDatabase();
        if (books != null && books.size() > 0) {
            Log.i("size", String.valueOf(books.size()));
            SourceDateList = filledData(books);
            adapter = new SelectDataAdapter(cxt, SourceDateList);// 加载选择的数据
            listView.setAdapter(adapter);
            hideLoadingText();
            sync(this);
        } else {
            Log.i("size", String.valueOf(0));
            sync(this); // 后台同步数据
        }

    }

    /**
     * Copies only the id and name of each Book, keeping the input order. Two books give two
     * SourceData entries; an empty list gives an empty list.
     */
    private List<SourceData> filledData(List<Book> date) {
        List<SourceData> mSortList = new ArrayList<SourceData>();
        for (Book bookInfo : date) {
            SourceData initdata = new SourceData();
            initdata.setId(bookInfo.getId());
            initdata.setName(bookInfo.getName());
            mSortList.add(initdata); // 实体类对集合加载
        }
        return mSortList;

    }

    /**
     * The thread only waits and posts 3, and the query itself runs in the handler. If the sleep is
     * interrupted, nothing is posted and the loading text stays up.
     */
    private void filldata() {

        // 开启线程获取数据
        new Thread(new Runnable() {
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
     * Each outcome is passed to the handler as a message rather than acted on in the callback.
     */
    protected void sync(Activity context) {
        NeedDataSync dataSync = new NeedDataSync(cxt);
        dataSync.PrepareListenerSource.addListener(new MyEventListener() { // 监听数据同步的开始事件

            @Override
            public void doEvent(Object sender, Object eventArgs) {


            }
        });
        dataSync.OkListenerSource.addListener(new MyEventListener() { // 监听数据同步成功的事件
            @Override
            public void doEvent(Object arg0, Object result) {
                // 数据同步成功后的操作
                if (result != null && Boolean.parseBoolean(result.toString())) {

                    handler.sendEmptyMessage(2);
                }
            }
        });
        // 监听数据同步失败的事件，这里准备好异常显示的内容
        dataSync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object result) {
                // The failure result becomes the message object that case 1 shows as the alert
                // text.
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = 1;
                handler.sendMessage(msg);
            }

        });
        // Sync gets the context parameter, while NeedDataSync was built with cxt.
        dataSync.Sync(context); // 开始执行数据同步
    }

    private void setlistener() {
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BookSelectActivity.this.finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's own list, so the position matches the row that was
                // tapped.
                SourceData sd = adapter.list.get(position);
                // 返回所选数据
                Intent intent = new Intent();
                intent.putExtra("sourcedata", sd);
                // The caller gets result code 1 and reads the chosen entry from the "sourcedata"
                // extra.
                BookSelectActivity.this.setResult(1, intent);
                BookSelectActivity.this.finish();
            }
        });
        // 下拉刷新
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(final PullToRefreshView view) {
                // getbook runs on a new thread, and its outcome comes back to the handler as
                // message 4 or 5.
                Thread getthread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        getbook();
                    }
                });
                getthread.start();
            }
        });

        // 上拉加载
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(final PullToRefreshView view) {
                
                // Nothing more is loaded; the footer just closes after 1000 ms.
                pullToRefreshView.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        pullToRefreshView.onFooterRefreshComplete();
                    }
                }, 1000);
                
                
            }
        });

    }

    private void initview() {
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("选择图书");
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltoreferesh);
        listView = (ListView) findViewById(R.id.country_lvcountry);

    }

    /**
     * Both outcomes end the pull-down refresh. Success rereads BookDb for this user, and failure
     * only closes the header.
     */
    private void getbook() {
        DownloadBookAsync asyncupdate = new DownloadBookAsync(cxt);
        asyncupdate.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object result) {
                handler.sendEmptyMessage(4);
            }
        });
        asyncupdate.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object result) {
                handler.sendEmptyMessage(5);
            }
        });
        asyncupdate.download();
    }
}
