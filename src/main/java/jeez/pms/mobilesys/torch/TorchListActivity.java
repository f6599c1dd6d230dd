/*
 * Lists pending torch-form applications in a pull-to-refresh list and opens TorchInfoActivity for
 * a tapped row. getserverdata starts GetWorkDataListAsync with the current MinID and the fixed
 * EntityID. Its success listener appends the page to GolabMessageList and moves MinID to the last
 * item's LastID, and its failure listener forwards the error text. Both post to the handler, which
 * binds the list or alerts and then stops the loading text and the refresh and load-more
 * indicators. A refresh resets MinID and the list before fetching, load-more continues from MinID,
 * and a "TorchList" broadcast triggers a refresh.
 */
package jeez.pms.mobilesys.torch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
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

public class TorchListActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView lv_messagelist;
    private TextView title;
    private ImageButton bt_back;
    private Context cxt;
    /**
     * The adapter holds this same list object, so clear and addAll here show up after
     * notifyDataSetChanged.
     */
    private List<WorkItemInfo> GolabMessageList =new ArrayList<WorkItemInfo>();
    private ListAdapter adapter;
    private WorkItemInfo selectedItem;
    /**
     * Paging cursor sent with each request; 0 asks for the first page.
     */
    private int MinID=0;
    /**
     * Fixed entity id, sent both to the list request and to the detail screen.
     */
    private int EntityID=2275700;

    /**
     * The handler is created on the main thread, so list and alert updates from the async
     * callbacks run there. Code 2 also makes the list visible, since onCreate hides it until the
     * first page arrives.
     */
    private Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
               String alertstring;
            switch (msg.what) {  
            case 2://绑定信息
                bindList();
                lv_messagelist.setVisibility(View.VISIBLE);
                break;
            case 3:
                alertstring=(String)msg.obj;
               alert(alertstring);
                break;
            case 4:
                alertstring=(String)msg.obj;
               alert(alertstring);
                break;
            case 5://没有信息
               alert("没有信息");
                break;
        }
        hideLoadingText();
        lv_messagelist.stopRefresh();
        lv_messagelist.stopLoadMore();
        }
    };  
    
 // 回调接口
	private MyEventListener callbacklistener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object eventData) {	
			// A null result is ignored. An empty page posts code 3 with a "no more data" alert
			// instead of rebinding.
			if (eventData != null) {
				@SuppressWarnings("unchecked")
				List<WorkItemInfo> mAppllyData =(List<WorkItemInfo>)eventData;
				if (mAppllyData!= null&&mAppllyData.size()>0){
					GolabMessageList.addAll(mAppllyData);
					// The next request starts after the last received item: if that item's LastID
					// is 57, load-more sends 57.
					MinID=mAppllyData.get(mAppllyData.size()-1).getLastID();
					Message message = handler.obtainMessage();
					message.what=2;
					handler.sendMessage(message);
				}else{
					Message message = handler.obtainMessage();
					message.what=3;
					message.obj="没有更多数据";
					handler.sendMessage(message);
				}
			}
		}
	};
   
    // 回调接口
    private MyEventListener failedlisener = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object eventData) {		
            // The error object's toString text becomes the alert shown by code 4.
            if (eventData != null) {
                Message message = handler.obtainMessage();  
                message.what=4;  
                message.obj=eventData.toString();
                handler.sendMessage(message);
            }
        }
    };
    private MyBroadCast mMyBroadCast;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_journallist);
        CommonHelper.initSystemBar(this);
        cxt=this;
        CrashHandler.getInstance().init(this);
        initview(); 
        setlistener();
        // The list stays hidden behind a loading text until code 2 arrives.
        lv_messagelist.setVisibility(View.GONE);
        loadingText(cxt) ;

        // The receiver is registered here and unregistered in onDestroy; the two calls must stay
        // paired.
        IntentFilter myIntentFilter = new IntentFilter();  
		myIntentFilter.addAction("TorchList");  
		mMyBroadCast = new MyBroadCast(); 
        this.registerReceiver(mMyBroadCast, myIntentFilter);
        
       
        getserverdata();
    }
    
	private void initview() {
	    lv_messagelist=(XListView) findViewById(R.id.country_lvcountry);
	    lv_messagelist.setPullLoadEnable(true);
	    lv_messagelist.setXListViewListener(this);
	    lv_messagelist.setDivider(null);
	    ((Button)findViewById(R.id.bt_tlist)).setVisibility(View.GONE);
	    title =(TextView) findViewById(R.id.titlestring);
	    title.setText("火炬表申请");
	    bt_back=(ImageButton)findViewById(R.id.bt_back);
	    bt_back.setImageResource(R.drawable.imageback);
	    bt_back.setBackgroundResource(R.drawable.btn_back_bg);
	}
    
	private void setlistener() {
		lv_messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// XListView counts its refresh header as position 0, so tapping position 2 opens
				// GolabMessageList.get(1).
				selectedItem = GolabMessageList.get(position - 1);
				Intent intent = new Intent(cxt,TorchInfoActivity.class);
				// ExtendData must hold an integer after its first comma, otherwise split or
				// parseInt throws; for "a,345" the bill id is 345.
				int BillID=Integer.parseInt(selectedItem.getExtendData().split(",")[1]);
				intent.putExtra("EntityID", EntityID);
				intent.putExtra("KID", BillID);
				intent.putExtra("SourceID", selectedItem.getSourceID());
				intent.putExtra("IsCommunicate", selectedItem.getIsCommunicate());
				intent.putExtra("ReadOnly", selectedItem.getReadOnly());
				intent.putExtra("MsgID", selectedItem.getMsgID());
				intent.putExtra("Type", 1);
				startActivity(intent);
			}

		});

		bt_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
    
	protected void getserverdata() {
		GetWorkDataListAsync task = new GetWorkDataListAsync(cxt,MinID,0,EntityID);
		task.OklistenerSource.addListener(callbacklistener);
		task.failListenerSource.addListener(failedlisener);
		task.execute();
	
}

	private void bindList() {
		// The adapter is built once on the first page; later pages only notify it.
		if (adapter!=null)
			adapter.notifyDataSetChanged();
		else {
			adapter = new ListAdapter(GolabMessageList, cxt);
			lv_messagelist.setAdapter(adapter);
		}
	}
       
    @Override  
    protected void onDestroy() {  
        unregisterReceiver(mMyBroadCast); 
        super.onDestroy();  
    }
	/**
	 * Renders straight from the shared list passed in, with no copy of its own.
	 */
	public class ListAdapter extends BaseAdapter
	{
		private List<WorkItemInfo> list = null;
		private Context context = null;

		public ListAdapter(List<WorkItemInfo> aList, Context mContext)
		{	
			list = aList;
			context = mContext;
		}
		
		public int getCount()
		{
			return list.size();
		}

		public Object getItem(int position)
		{
			return list.get(position);
		}

		/**
		 * The row position doubles as its id.
		 */
		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = null;
			
			// A recycled row view is reused, and only a fresh one is inflated.
			if (convertView == null)
			{
				 v = LayoutInflater.from(context).inflate(R.layout.applyitem, null);
				 
			}
			else
			{
				v = convertView;
			}
			TextView applyNum=(TextView) v.findViewById(R.id.tv_number);
			TextView applyTime=(TextView) v.findViewById(R.id.tv_time);
			TextView applyStatus=(TextView) v.findViewById(R.id.tv_status);
			WorkItemInfo BItem = (WorkItemInfo) getItem(position);
		   
					
			if (BItem!= null) {
				
				applyNum.setText("申请单号："+BItem.getFilterEntityInfo().getBillNO());
				applyTime.setText(BItem.getSendTime());
				// Every row shows the same fixed "pending review" status, whatever the item holds.
				applyStatus.setText("待审核");
				v.setTag(BItem);
			}
			return v;
		}

		}
	@Override
	public void onRefresh() {
		// After a 1000 ms delay, the cursor and list are reset and the adapter is notified so that
		// no stale rows stay visible, and then the first page is fetched again.
		lv_messagelist.postDelayed(new Runnable() {
			@Override
			public void run() {	
				MinID=0;
				GolabMessageList.clear();
				if(adapter!=null)
					adapter.notifyDataSetChanged();
				getserverdata();
			}
		}, 1000);
	}
	@Override
	public void onLoadMore() {
		// Fetches the next page from the current MinID after a 1000 ms delay, without clearing the
		// list.
		lv_messagelist.postDelayed(new Runnable() {
			@Override
			public void run() {
				getserverdata();
			}
		}, 1000);
	}
	 private class MyBroadCast extends BroadcastReceiver  
		{  
		    @Override  
		    public void onReceive(Context context, Intent intent)   
		    {  
		    	 // mLoading may be null, so its text is only updated when it exists, and the
		    	 // refresh runs either way.
		    	 if(mLoading!=null){
		    		 mLoading.setText("正在努力的加载中...");
		    	 }
		    	 onRefresh();
		    }  
		}
}
