/*
 * Shows a paged list of already-handled items fetched from the SOAP method "GetDealedList2",
 * sending the smallest message ID seen so far (MinID) as the cursor. The first load and each
 * load-more go through AsyncDealed. Pull-to-refresh runs fresh() on a plain thread, which posts
 * its result to handler2. Both paths end in bindListView, which appends the page to
 * GolabUndealList, moves MinID to the page's last MsgID and rebuilds the adapter. Tapping a row
 * reads the MsgID stored in the row view's tag and opens FlowInfoActivity. The screen only works
 * online: when the config flag isUnderLine is set it alerts and closes.
 */
package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.UnDealed;
import jeez.pms.bean.Undeal;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.view.ListViewOnNet;

import org.ksoap2.serialization.SoapObject;

public class DealedActivity extends BaseActivity {
	/**
	 * Holds every page bound so far; each rebuilt adapter wraps this same list, so earlier pages
	 * stay visible after a load-more or refresh.
	 */
	private List<Undeal> GolabUndealList = new ArrayList<Undeal>();
	private DealAdapter _DealAdapter;
	private ImageView mLoading;
	private Context cxt;
	private Button bt_back;
	private TextView title;
	private int selectedItemIndex = -1;
	private int msgId = -1;
	/**
	 * Sent as the "flag" extra to FlowInfoActivity so it knows the message came from the handled
	 * list.
	 */
	public final static int DEAL_FLAG = 1; // %已办

	// ### 在线状态
	private ListViewOnNet lv_dealed;
	/**
	 * Number of load-more requests made; bindListView turns it into a scroll position.
	 */
	private int ClickCount;
	/**
	 * Paging cursor sent as "Value". It starts at 0 and, after each non-empty page, becomes that
	 * page's last MsgID.
	 */
	private int MinID;
	/**
	 * Guards the more-footer so setMoreVisible is called only once, the first time a page holds
	 * more than PAGESIZE rows.
	 */
	private boolean moreIsVisible;
	private final int PAGESIZE = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_dealed);
		cxt = DealedActivity.this;

		title = (TextView) findViewById(R.id.titlestring);
		title.setText("已办事宜");
		title.setTextColor(Color.WHITE);
		isUnderLine = CommonHelper.getConfigSingleboolKey(cxt, "isUnderLine");
		initView();

		if (!isUnderLine) {
			loading(cxt);
			AsyncGetDealed();// aysnc task
		} else {
			alert("本功能只能在线使用");
			finish();
		}
	}

	private void initView() {
		lv_dealed = $(ListViewOnNet.class, R.id.lv_dealed);
		lv_dealed.setMoreVisible(View.VISIBLE);
		bt_back = (Button) findViewById(R.id.bt_back);

		// ### 多个监听

		lv_dealed.setOnItemClickListener(itemClickListener);
		lv_dealed.setOnRefreshListener(new ListViewOnNet.OnRefreshLoadingMoreListener() {
			@Override
			public void onRefresh() { // 通过异步线程 实现下拉刷新
				// fresh() makes a blocking network call, so it runs off the main thread and hands
				// its result to handler2.
				new Thread(new Runnable() {

					@Override
					public void run() {
						fresh();

					}
				}).start();
			}

			@Override
			public void onLoadMore() { // 上拉加载更多 继续请求数据
				// Counted before the request so bindListView already sees the new count when this
				// page arrives.
				ClickCount++;
				AsyncGetDealed();
			}
		});

		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * what 0 carries a refresh result (possibly null) and ends the refresh indicator; what 1 ends
	 * load-more. Every other code is ignored.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case 0:
				List<Undeal> undealList;
				UnDealed unDealed1 = (UnDealed) msg.obj;
				// obj is null when the call failed or returned empty text, and then only the
				// indicator is reset.
				undealList = unDealed1 != null ? unDealed1.getUndeal() : null;
				if (undealList != null && !undealList.isEmpty()) {
					bindListView(undealList);
				}
				lv_dealed.onRefreshComplete();

				break;

			case 1:

				lv_dealed.onLoadMoreComplete(false);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 下拉刷新，按当前最小ID请求数据
	 * */
	private void fresh() {
		handler2.sendEmptyMessage(2);
		HashMap<String, Object> prop = new HashMap<String, Object>();
		prop.put("DbName",
				CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
		prop.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
		// Refresh sends the same MinID cursor as load-more, and its rows go through bindListView,
		// so they are appended rather than replacing the list.
		prop.put("Value", MinID); // 最小ID
		String methodName = "GetDealedList2";
		SoapObject soapObject = null;
		UnDealed unDealed = null;
		try {
			soapObject = ServiceHelper.Invoke(methodName, prop, cxt);
			if (soapObject != null) {
				// Property 0 of the SOAP response holds the XML text that XmlHelper deserialises.
				Object xmlTextObj = soapObject.getProperty(0);
				String xmlText = xmlTextObj.toString();
				if (!TextUtils.isEmpty(xmlText)) {
					unDealed = XmlHelper.deUnDealedSerialize(xmlText);
				}
			}
		} catch (Exception e) {
			sendErrorMsg(e.getMessage());
		}
		// Sent even after an exception, with a null obj, so the refresh indicator always
		// completes.
		Message msg = handler2.obtainMessage();
		msg.what = 0;
		msg.obj = unDealed;
		handler2.sendMessage(msg);
	}

	private void AsyncGetDealed() {
		new AsyncDealed().execute();
	}

	// ### aysnc task
	private class AsyncDealed extends AsyncTask<Void, Void, SoapObject> {
		private String msg;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected SoapObject doInBackground(Void... params) {
			HashMap<String, Object> prop = new HashMap<String, Object>();
			prop.put("DbName",
					CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			prop.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
			prop.put("Value", MinID); // 最小ID
			String methodName = "GetDealedList2";
			Log.i("wj", "最小ID：" + MinID);
			SoapObject soapObject = null;
			try {
				soapObject = ServiceHelper.Invoke(methodName, prop, cxt);
			} catch (Exception e) {
				msg = e.getMessage();
			}
			if (soapObject == null) {
				hideLoadingBar();
				sendErrorMsg(msg);
			}
			return soapObject;
		}

		@Override
		protected void onPostExecute(final SoapObject soapObject) {
			hideLoadingBar();
			lv_dealed.onLoadMoreComplete(false);
			if (soapObject != null) {
				Object xmlTextObj = soapObject.getProperty(0);
				String xmlText = xmlTextObj.toString();
				if (!TextUtils.isEmpty(xmlText)) {
					UnDealed unDealed = null;
					try {
						unDealed = XmlHelper.deUnDealedSerialize(xmlText);
					} catch (Exception e) {
						alert(e.getMessage());
						return;
					}
					if (unDealed != null) {
						List<Undeal> undealList;
						undealList = unDealed.getUndeal();
						if (undealList != null && !undealList.isEmpty()) {
							bindListView(undealList);
						}
					} else {
						alert("没有已办事宜！");
						finish();
					}
				}
			}
		}

	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectedItemIndex = position;
			_DealAdapter.notifyDataSetChanged();
			// getView stores the row's MsgID under this key; a row bound while the list was empty
			// has no tag, so the click does nothing.
			Object deal_entity = view.getTag(R.id.deal_entity);

			if (deal_entity != null) {
				msgId = Integer.parseInt(String.valueOf(deal_entity));

				Intent intent = new Intent(cxt, FlowInfoActivity.class);
				intent.putExtra("msgId", msgId);
				intent.putExtra("flag", DEAL_FLAG);
				startActivity(intent);
			}

		}

	};

	// ### 绑定列表
	private void bindListView(List<Undeal> infoList) {
		// The scroll target differs by page. For a first page of 10 rows, size equals count, so
		// the selection is 10 - 10 + 1 = 1. On a later page, with ClickCount 2, the string "2" +
		// "1" parses to 21.
		int size = 0;
		if (infoList != null) {
			size = infoList.size();
		}
		if (size > 0) {
			if (size > PAGESIZE && moreIsVisible == false) {
				moreIsVisible = true;
				lv_dealed.setMoreVisible(View.VISIBLE);
			}
			// The page's last row sets the cursor for the next request.
			MinID = infoList.get(infoList.size() - 1).getMsgID();
			GolabUndealList.addAll(infoList);
			_DealAdapter = new DealAdapter(cxt, 0, GolabUndealList);
			lv_dealed.setAdapter(_DealAdapter);

			int count = GolabUndealList.size();
			if (size < count) {
				// After a refresh with no load-more, ClickCount is 0, so "01" parses to 1.
				lv_dealed.setSelection(Integer.parseInt(ClickCount + "1"));
			} else {
				lv_dealed.setSelection(count - PAGESIZE + 1);
			}
		} else { // Listview 没数据
			// The list is cleared only when nothing has been accumulated, so an empty later page
			// keeps the earlier rows.
			if (_DealAdapter != null && GolabUndealList.size() == 0) {
				_DealAdapter.list.clear();
				_DealAdapter.notifyDataSetChanged();
			}
			alertInt(R.string.no_date);
		}
		// Ends the load-more state even when this is called from the refresh path.
		lv_dealed.onLoadMoreComplete(false);

	}

	private class ViewHolder {
		/**
		 * Caches one row's child views so a recycled convertView skips findViewById.
		 */
		private TextView tv1, tv2, tv3, tv4, tv5;// 已经办理用tv5
	}

	/** 适配器 **/
	private class DealAdapter extends ArrayAdapter<Undeal> {
		private Context cxt;
		/**
		 * This is the very list passed in, GolabUndealList, so clearing it at the empty-page
		 * branch also empties the activity's list.
		 */
		private List<Undeal> list;

		public DealAdapter(Context context, int textViewResourceId,
				List<Undeal> objects) {
			super(context, textViewResourceId, objects);
			cxt = context;
			list = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(cxt).inflate(
						R.layout.undealed_list_item, null);
				vh = new ViewHolder();
				vh.tv1 = (TextView) view.findViewById(R.id.tv_subject);
				vh.tv2 = (TextView) view.findViewById(R.id.tv_content);
				vh.tv3 = (TextView) view.findViewById(R.id.tv_sendtime);
				vh.tv4 = (TextView) view.findViewById(R.id.tv_sender);
				vh.tv5 = (TextView) view.findViewById(R.id.tv_dealedtime);
				// Stored under its own key so it does not clash with the deal_entity tag that
				// holds the MsgID.
				view.setTag(R.id.deal_entity_vh, vh);
			} else {
				// 取出 ViewHolder 对象
				vh = (ViewHolder) view.getTag(R.id.deal_entity_vh);
			}
			if (list != null && !list.isEmpty()) {
				Undeal item = list.get(position);

				// The handled time (tv5) is shown and the send time (tv3) is hidden, because the
				// layout is shared with the pending list.
				vh.tv5.setVisibility(View.VISIBLE);
				vh.tv1.setText(item.getSubject());
				vh.tv1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);// 加粗
				vh.tv2.setText(item.getContent());
				vh.tv3.setVisibility(View.GONE); // 不显示发件时间

				vh.tv4.setText(item.getSender());
				vh.tv5.setText(item.getDealedTime());
				view.setTag(R.id.deal_entity, item.getMsgID());
			}
			return view;
		}
	}

}
