/*
 * Lists publicity-application work items page by page in a pull-to-refresh XListView and opens
 * PublicityInfoActivity for a tapped item. onRefresh and onLoadMore each wait one second, then
 * getserverdata starts GetWorkDataListAsync with MinID as the paging cursor. The success listener
 * appends to GolabMessageList, moves MinID to the last item's LastID and posts message 2; empty
 * pages post message 3 and non-null failures post message 4. The handler binds the adapter and
 * stops the refresh and load-more indicators. A broadcast with action "PublicityList" triggers a
 * full refresh, and the receiver is unregistered in onDestroy.
 */
package jeez.pms.mobilesys.publicity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetWorkDataListAsync;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;

/**
 * 企业宣传单申请列表
 */
public class PublicityListActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView lv_messagelist;
    private TextView title;
    private ImageButton bt_back;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts only between
     * those two calls.
     */
    private MyBroadCast mMyBroadCast;
    private ListAdapter adapter;
    private WorkItemInfo selectedItem;
    private Context cxt;

    private int position;
    /**
     * Shared by callbacklistener, which appends each page, onRefresh, which clears it, and the
     * adapter, which reads it directly.
     */
    private List<WorkItemInfo> GolabMessageList = new ArrayList<WorkItemInfo>();// 消息列表
    /**
     * A value of 0 asks for the first page, and each non-empty page moves it to the LastID of its
     * final item.
     */
    private int MinID = 0;// 记录最小的记录ID
    /**
     * Passed unchanged as the second argument of every GetWorkDataListAsync request.
     */
    private static final int IDS = 0;
    // 宣传单申请类型
    private int EntityID = 2275690;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 2:
                bindList();
                // 展示出数据
                lv_messagelist.setVisibility(View.VISIBLE);
                break;
            case 3:
                String temp = (String) msg.obj;
                alert(temp);
                break;
            case 4:
                String errtemp = (String) msg.obj;
                alert(errtemp);
                break;
            case 5:
                alert("没有信息");
                break;
            }
            // Runs after every message, including unknown what values, so the loading text and
            // both XListView indicators are cleared whatever the outcome.
            hideLoadingText();
            // 停止刷新和加载
            lv_messagelist.stopRefresh();
            lv_messagelist.stopLoadMore();
        }

    };

    private MyEventListener callbacklistener = new MyEventListener() {

        public void doEvent(Object source, Object result) {
            if (result != null) {
                List<WorkItemInfo> list = (List<WorkItemInfo>) result;
                // 得到列表然后给list 赋值
                if (list != null && list.size() > 0) {
                    // Pages are appended, so load-more extends the list; only onRefresh clears it.
                    GolabMessageList.addAll(list);

                    // If the page's last item has LastID 120, the next onLoadMore requests with
                    // MinID 120.
                    MinID = list.get(list.size() - 1).getLastID();
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = "没有更多数据";
                    handler.sendMessage(msg);
                }
            }
        }
    };

    private MyEventListener failedlisener = new MyEventListener() {

        public void doEvent(Object source, Object result) {
            // Only a non-null failure result becomes message 4, converted to text with toString.
            if (result != null) {
                Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = result.toString();
                handler.sendMessage(msg);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CommonHelper.initSystemBar(this);
        setContentView(R.layout.activity_journallist);
        cxt = this;
        CrashHandler.getInstance().init(this);
        initview();
        setlistener();
        // The list stays hidden until the first page is bound in handler case 2.
        lv_messagelist.setVisibility(View.GONE);
        loadingText(cxt);

        IntentFilter filter = new IntentFilter();
        filter.addAction("PublicityList");
        mMyBroadCast = new MyBroadCast();
        // Registered before the first load, so a broadcast that arrives while data is still
        // loading also starts a refresh.
        registerReceiver(mMyBroadCast, filter);

        // The first load also goes through onRefresh, so it starts after the one-second delay with
        // MinID reset to 0.
        onRefresh();
    }

    private void initview() {
        lv_messagelist = (XListView) this.findViewById(R.id.country_lvcountry);
        // Enabling pull-load makes the view call onLoadMore, which fetches the page after the
        // current MinID.
        lv_messagelist.setPullLoadEnable(true);
        lv_messagelist.setXListViewListener(this);
        lv_messagelist.setDivider(null);

        Button bt_tlist = (Button) this.findViewById(R.id.bt_tlist);
        bt_tlist.setVisibility(View.GONE);

        title = (TextView) this.findViewById(R.id.titlestring);// 标题
        title.setText("企业宣传申请");

        bt_back = (ImageButton) this.findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);

    }

    private void setlistener() {
        lv_messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position is reduced by one to get the index in GolabMessageList.
                selectedItem = GolabMessageList.get(i - 1);
                Intent intent = new Intent(cxt, PublicityInfoActivity.class);

                String extData = selectedItem.getExtendData();
                // ExtendData is read as comma-separated text whose second field is parsed as the
                // KID; for example "x,42" gives KID 42.
                String[] array = extData.split(",");
                String strKID = array[1];
                int KID = Integer.parseInt(strKID);

                // The detail screen receives the same EntityID that was used to fetch the list.
                intent.putExtra("EntityID", EntityID);
                intent.putExtra("KID", KID);
                intent.putExtra("SourceID", selectedItem.getSourceID());
                intent.putExtra("IsCommunicate", selectedItem.getIsCommunicate());
                intent.putExtra("ReadOnly", selectedItem.getReadOnly());
                intent.putExtra("MsgID", selectedItem.getMsgID());
                intent.putExtra("Type", 1);

                startActivity(intent);

            }

        });

        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

    }

    protected void getserverdata() {
        GetWorkDataListAsync async = null;
        // Each call asks for the page after the current MinID for the fixed EntityID. Both
        // listeners are attached before execute, so either outcome reaches the handler.
        async = new GetWorkDataListAsync(cxt, MinID, IDS, EntityID);
        async.OklistenerSource.addListener(callbacklistener);
        async.failListenerSource.addListener(failedlisener);
        async.execute();

    }

    private void bindList() {

        // The adapter is created once over GolabMessageList; later calls only notify it because it
        // holds that same list object.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ListAdapter(GolabMessageList, cxt);
            lv_messagelist.setAdapter(adapter);
        }

    }

    private class MyBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The loading text is updated only if a loading view exists; the list is reloaded
            // either way.
            if (mLoading != null) {
                mLoading.setText("正在努力的加载中...");
            }
            onRefresh();
        }

    }

    public class ListAdapter extends BaseAdapter {
        private List<WorkItemInfo> list = null;
        private Context context = null;

        public ListAdapter(List<WorkItemInfo> list, Context context) {

            // Keeps the caller's list reference itself, so changes to GolabMessageList appear
            // after notifyDataSetChanged.
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Object getItem(int itemposition) {

            return list.get(itemposition);
        }

        @Override
        public long getItemId(int itemposition) {
            return itemposition;
        }

        @Override
        public View getView(int itemposition, View convertView, ViewGroup parent) {

            // A recycled row is reused as it is; a new layout is inflated only when none is passed
            // in.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.applyitem, null);
            }
            RelativeLayout ly_head = (RelativeLayout) convertView.findViewById(R.id.ly_head);
            ly_head.setVisibility(View.VISIBLE);
            ImageView iv_head = (ImageView) convertView.findViewById(R.id.iv_head);// 头像
            TextView tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            WorkItemInfo messgobj = list.get(itemposition);
            if (messgobj != null) {
                String subjectStr = "申请单号：";
                // The number line is built from the bill number of the item's filter entity info.
                tv_number.setText(subjectStr + messgobj.getFilterEntityInfo().getBillNO());

                tv_time.setText(messgobj.getSendTime());
                tv_status.setText("待审核");
                // 图片
                iv_head.setImageBitmap(null);
                String b64 = messgobj.getFilterEntityInfo().getBillPicture();
                if (!TextUtils.isEmpty(b64)) {
                    try {
                        // BillPicture holds Base64 text that is decoded to bytes and then to a
                        // bitmap; if decoding throws, the stack trace is printed and the image
                        // stays empty.
                        byte[] bytes = Base64.decode(b64, Base64.DEFAULT);
                        iv_head.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The row's tag is set to the item it shows.
                convertView.setTag(messgobj);

            }

            return convertView;
        }

    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate before the activity is torn down.
        unregisterReceiver(mMyBroadCast);
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // After a one-second delay, fetches the next page using the MinID left by the previous
        // page.
        lv_messagelist.postDelayed(new Runnable() {
            @Override
            public void run() {
                getserverdata();
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        lv_messagelist.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting MinID, clearing the list and notifying the adapter empties the view
                // before the first page is requested again, so no stale rows stay on screen during
                // the reload.
                MinID = 0;
                GolabMessageList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getserverdata();
            }
        }, 1000);
    }

}
