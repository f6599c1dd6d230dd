/*
 * Shows the out-work records downloaded from the server in a pull-to-refresh list, and lets the
 * user edit or delete a record from a long-press context menu. onCreate reads the offline flag and
 * builds the views. Unless the flag is set, it starts a download whose callbacks post messages to
 * the handler. The handler binds the list, shows errors, or reloads after a delete, and after
 * every message it hides the loading text and ends the header refresh. The long-pressed record is
 * kept in mOutWork, which the menu actions then use.
 */
package jeez.pms.mobilesys.outwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jeez.pms.adapter.OutWorkAdapter;
import jeez.pms.asynctask.DeleteOutWorkAsync;
import jeez.pms.asynctask.DownloadOutWorkAsync;
import jeez.pms.bean.OutWork;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.ListViewOnNet;
import jeez.pms.view.PullToRefreshView;
import jeez.pms.view.PullToRefreshView.OnFooterRefreshListener;
import jeez.pms.view.PullToRefreshView.OnHeaderRefreshListener;

public class OutWorkListActivity extends BaseActivity {
	private ListView mListView;
	/**
	 * Record whose context menu was opened most recently. onContextItemSelected and delete read
	 * it, so it must be set by onCreateContextMenu before either runs.
	 */
	private OutWork mOutWork;
	private OutWorkAdapter mOutWorkAdapter;
	private PullToRefreshView pullToRefreshView;
	private ImageButton bt_back;
	private TextView mTitle;
	/**
	 * onActivityResult never checks the request code, so this value only tags the edit screen
	 * launch.
	 */
	private final int REQUESTCODE= 0;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out_work_list);
		mContext=this;
		// When this flag is true, no download starts here, so the list stays empty until a refresh
		// or a return from the edit screen.
		isUnderLine=CommonHelper.getConfigSingleboolKey(mContext, "isUnderLine");
		initView();
		setFeature();
		setlistener();
		if(!isUnderLine)
		{
		loadingText(mContext);
		getServerData();	
		}
		
	}
	/**
	 * @MethodName: setlistener
	 * @Description: 设置下拉刷新和上拉加载监听器
	 */
	private void setlistener() {
		pullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(final PullToRefreshView view) {
				// Waits one second before reloading. The header spinner is closed by the handler
				// once the download reports back, not here.
				pullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 下拉刷新操作
						refresh();

					}
				}, 1000);

			}
		});
		// 加载操作
		pullToRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(final PullToRefreshView view) {
				// There is no paging, so the footer only closes itself after one second and loads
				// nothing.
				pullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullToRefreshView.onFooterRefreshComplete();
					}
				}, 1000);
			}
		});
	}
	/**
	 * Each call builds a new task, registers both listeners on it and executes it. The result
	 * arrives through okListener or failedListener.
	 */
	private void getServerData()
	{
		DownloadOutWorkAsync _DownloadOutWorkAsync=new DownloadOutWorkAsync(mContext);
		_DownloadOutWorkAsync.OkListenerSource.addListener(okListener);
		_DownloadOutWorkAsync.FailedListenerSource.addListener(failedListener);
		_DownloadOutWorkAsync.execute();
	}
	/**
	 * Sends the result to the handler as code 0. The handler runs the UI work and casts eventData
	 * to List<OutWork>.
	 */
	private MyEventListener okListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object eventData) {
			Message msg=handler.obtainMessage();
			msg.what=0;
			msg.obj=eventData;
			handler.sendMessage(msg);
		}
	};
	private MyEventListener failedListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object eventData) {
			Message msg=handler.obtainMessage();
			msg.what=1;
			msg.obj=eventData;
			handler.sendMessage(msg);

		}
	};
	@SuppressWarnings("unchecked")
	private void bindList(List<OutWork> list) {
		// On an empty or null list, an existing adapter is cleared and a message is shown. With no
		// adapter yet, nothing is shown. The handler only passes non-empty lists here.
		if (list==null||list.size()==0) {
			if (mOutWorkAdapter != null) {
				mOutWorkAdapter.mSource.clear();
				mOutWorkAdapter.notifyDataSetChanged();
				alert("没有数据！");
			}
			return;
		}
		 // Each load replaces the adapter instead of updating the old one.
		 mOutWorkAdapter = new OutWorkAdapter(mContext, list);
		 mListView.setAdapter(mOutWorkAdapter);


	}

	private void setFeature() {
		mTitle.setText("外勤列表");
	}

	private void initView() {
		mListView = $(ListView.class, R.id.country_lvcountry);
		pullToRefreshView=(PullToRefreshView)findViewById(R.id.pulltoreferesh);
		mTitle = $(TextView.class, R.id.titlestring);
		 mListView.setOnCreateContextMenuListener(contextMenuListener);
		 mListView.setOnItemClickListener(itemClickListener);
		bt_back=(ImageButton)findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}

		});
	}
	
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}

	};
	
	private OnCreateContextMenuListener contextMenuListener = new OnCreateContextMenuListener() {

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenuInfo menuInfo) {
			AdapterContextMenuInfo acm= (AdapterContextMenuInfo) menuInfo;
			// Depends on the row view's tag holding an OutWork; otherwise this cast fails when the
			// menu opens.
			mOutWork= (OutWork) acm.targetView.getTag();
			// 参数依次为GroupId、ItemId、组中的位置（order）
			menu.add(0, 0, 0, "修改");
			// Both items use item id 0, so onContextItemSelected tells them apart by order: 0
			// edits, 1 deletes.
			menu.add(0, 0, 1, "删除");	
			
		}
	};

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Intent intent=null;
		Bundle b;
		switch (item.getOrder()) {
		case 0:
			intent=new Intent(mContext,NewOutWorkActivity.class);
			 b = new Bundle();
			 b.putSerializable("OutWork", mOutWork);
			intent.putExtras(b);
			startActivityForResult(intent,REQUESTCODE);
			break;
		case 1:
			// Deleting is refused in offline state and returns false, while editing still opens in
			// that state.
			if(isUnderLine)
			{
				alert("离线状态不能进行此操作！");
				return false;
			}
			delete();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	private void delete()
	{
		loading(mContext, "正在删除...");
		// Deletes the record saved from the last context menu, using its ID.
		DeleteOutWorkAsync _DeleteOutWorkAsync=new DeleteOutWorkAsync(mContext,mOutWork.getOutWorkID());
		_DeleteOutWorkAsync.OkListenerSource.addListener(deleteOkListener);
		_DeleteOutWorkAsync.FailedListenerSource.addListener(deleteFailedListener);
		_DeleteOutWorkAsync.execute();
	}
	private MyEventListener deleteOkListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object eventData) {
			Message msg=handler.obtainMessage();
			msg.what=2;
			handler.sendMessage(msg);
		}
	};
	private MyEventListener deleteFailedListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object eventData) {
			Message msg=handler.obtainMessage();
			msg.what=3;
			msg.obj=eventData;
			handler.sendMessage(msg);
		}
	};
	/**
	 * Message codes: 0 is a loaded list, 1 a failed load, 2 a successful delete, 3 a failed
	 * delete. Failures show eventData's text.
	 */
	private Handler handler=new Handler()
	{
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch(msg.what)
			{
			case 0:
				if (mOutWorkAdapter != null) {
					mOutWorkAdapter.mSource.clear();
					mOutWorkAdapter.notifyDataSetChanged();
				}
				// A null result leaves the list cleared without any alert.
				if(msg.obj!=null)
				{
					List<OutWork> list=(List<OutWork>)msg.obj;
					if(list!=null&&list.size()>0)
					{
						bindList(list);		
					}
					else
					{
						alert("没有任何信息");
					}
				}
				break;
			case 1:
				if (msg.obj != null) {
					alert(msg.obj.toString(), true);
				}	
				break;
			case 2:
				alert("删除成功");
				// hideLoadingText runs right after this, so the reload proceeds with no loading
				// text shown.
				getServerData();
				break;
			case 3:
				if (msg.obj != null) {
					alert(msg.obj.toString(), true);
				}	
				break;
			default:
				break;
			}
			hideLoadingText();
			pullToRefreshView.onHeaderRefreshComplete();
		};
	};
	private ListViewOnNet.OnRefreshLoadingMoreListener onRefreshLoadingMoreListener = new ListViewOnNet.OnRefreshLoadingMoreListener() {

		@Override
		public void onRefresh() {
			refresh();
		}

		@Override
		public void onLoadMore() {

		}
	};
	/**
	 * Refreshing reloads the whole list from the server.
	 */
	private void refresh(){
		getServerData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// Reloads for any request or result code, so cancelling the edit screen also triggers a
		// download, even in offline state.
		getServerData();
	}
}
