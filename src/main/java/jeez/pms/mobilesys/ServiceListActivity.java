/*
 * Shows the current user's dispatch orders in a pull-to-refresh list and lets the user open,
 * process or delete one. Orders come from the "GetServiceList2" SOAP call by one of two paths. The
 * DispatchAynscService task serves the first load, footer pulls and the download button. fresh()
 * runs on a plain thread and posts its result to the handler. Both paths turn the XML into
 * DispatchEntity rows with getNetEntity, sort them and pass them to bindList, which adds each page
 * to GolabDispatchEntityList. MinID, the ID of the last sorted row, goes out as MaxMessageId on
 * the next request, and delete works on the local DispatchDb.
 */
package jeez.pms.mobilesys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Customer;
import jeez.pms.bean.DispatchEntity;
import jeez.pms.bean.DispatchService;
import jeez.pms.bean.ServiceList;
import jeez.pms.bean.Servicetypes;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DispatchDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.view.PullToRefreshView;

import org.ksoap2.serialization.SoapObject;

public class ServiceListActivity extends BaseActivity {

	final private String ORDER1 = "1";
	/**
	 * getNetEntity parses this to 2 and sets it as the order of each entity it builds from server
	 * data.
	 */
	final private String ORDER2 = "2";
	/**
	 * Entity that deal and remove act on; set by row clicks, context menus and each bind (first
	 * row), and cleared after a delete.
	 */
	private DispatchEntity rowItem = null;
	/**
	 * All rows fetched so far; bindList appends each new page here and rebuilds the adapter over
	 * it, so earlier pages stay visible.
	 */
	private List<DispatchEntity> GolabDispatchEntityList = new ArrayList<DispatchEntity>();
	
	/**
	 * Only the latest page: it is recreated before each parse so getNetEntity fills it from empty.
	 */
	public List<DispatchEntity> list;
	private ArrayAdapter<DispatchEntity> da;

	private ListView lvservice;

	private Context cxt;

	private Button btn_deal;
	private Button btn_remove;
	private Button btn_download;
	private Button btn_exit;
	private ImageButton bt_back;
	private TextView title;

	/**
	 * ID of the last row of the latest page after sorting; sent as MaxMessageId so the server
	 * returns the following entries. An int field, so it starts at 0.
	 */
	private int MinID;
	private DispatchDb db;
	private ServiceList sl;
	
	private final int PAGESIZE = 10;
	/**
	 * Number of footer pulls so far; bindList turns it into the scroll position after a page is
	 * appended.
	 */
	private int ClickCount = 0;
	/**
	 * Stays true until the first header or footer pull, which keeps bindList from scrolling on the
	 * initial load.
	 */
	private boolean isFirstLoading = true;
	private boolean moreIsVisible;
	private PullToRefreshView pullToRefreshView;

	// 下拉刷新的结果在主线程中绑定
	private Handler handler = new Handler() {
		// Runs on the main thread: what 0 carries a parsed ServiceList from fresh() and what 1
		// carries an exception message. Both cases end the header and footer refresh animations,
		// and the loading bar is hidden for any message.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				list = new ArrayList<DispatchEntity>();
				sl = (ServiceList) msg.obj;
				getNetEntity(sl);
				// DispatchEntity is passed as the Comparator, so the row order comes from its
				// compare method.
				Collections.sort(list, new DispatchEntity());
				bindList(list);
				if (lvservice.getCount() > 0) {
					rowItem = (DispatchEntity) lvservice.getItemAtPosition(0);
				}
				lvservice.setOnItemClickListener(clickItem);
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
				break;
			case 1:
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
				alert(getText(R.string.server_error) + (msg.obj != null ? msg.obj.toString() : ""));
				break;
			default:
				break;
			}
			hideLoadingBar();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service_list);
		title = (TextView) findViewById(R.id.titlestring);
		cxt = this;
		// isUnderLine (offline mode) is read from saved config; when set, the download button is
		// disabled and the initial server fetch is skipped.
		isUnderLine = CommonHelper.getConfigSingleboolKey(cxt, "isUnderLine");
		if (isUnderLine) {
			title.setText("派工列表");

		} else {
			title.setText("派工列表");
		}
		initView();
		if (isUnderLine) {
			btn_download.setEnabled(false);
			btn_download.setTextColor(Color.GRAY);

		}
		setlistener();
		if (isUnderLine == false) {
			loading(cxt, "正在加载数据...");
			getServerData();

		}
	}

	private void setlistener() {
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// fresh() blocks on the SOAP call, so it runs off the main thread and hands its
				// result back through the handler.
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						isFirstLoading = false;
						fresh();
					}
				});

				thread.start();

			}
		});

		// 加载最底部事件
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The footer pull asks the AsyncTask for the next page; the previous page's MinID
				// marks where that page starts.
				isFirstLoading = false;
				ClickCount++;
				getServerData();
			}
		});

		// 返回
		bt_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}

		});

	}

	/**
	 * Fetches one page on the calling thread with the same request as DispatchAynscService. A
	 * parsed list goes to the handler as what 0 and any exception as what 1. A null SoapObject or
	 * an empty XML string sends no message.
	 */
	protected void fresh() {

		String dbName = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
		int userId = CommonHelper.getConfigSingleIntKey(cxt, "UserID");

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName", dbName);
		map.put("UserID", userId);
		map.put("MaxMessageId", MinID);

		String methodName = "GetServiceList2";

		SoapObject so;
		ServiceList sl;
		String xml;
		try {
			so = ServiceHelper.Invoke(methodName, map, cxt);
			if (so != null) {
				xml = so.getProperty(0).toString();
				if (!TextUtils.isEmpty(xml)) {
					sl = XmlHelper.deServiceListSerialize(xml);
					if (sl != null) {
						Message msg = handler.obtainMessage();
						msg.what = 0;
						msg.obj = sl;
						handler.sendMessage(msg);
					} else {
						alert("服务器异常，请稍后再试");
					}
				}
			}
		} catch (Exception e) {
			handler.sendMessage(handler.obtainMessage(1, e.getMessage()));
		}

	}

	private void initView() {

		btn_deal = (Button) findViewById(R.id.service_deal);
		btn_remove = (Button) findViewById(R.id.service_remove);
		btn_download = (Button) findViewById(R.id.service_download);
		btn_exit = (Button) findViewById(R.id.service_exit);
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);

		btn_deal.setOnClickListener(clickListener);
		btn_remove.setOnClickListener(clickListener);
		btn_download.setOnClickListener(clickListener);
		btn_exit.setOnClickListener(clickListener);

		lvservice = (ListView) findViewById(R.id.country_lvcountry);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltoreferesh);

		// The context menu reads the entity stored on the long-pressed row, so rows must carry the
		// dispatch_entity tag that DispatchAdapter.getView sets.
		lvservice.setOnCreateContextMenuListener(cxtMenuListener);
	}

	private AdapterView.OnItemClickListener listviewItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}
	};
	
	private View.OnCreateContextMenuListener cxtMenuListener = new View.OnCreateContextMenuListener() {

		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			AdapterView.AdapterContextMenuInfo av = (AdapterView.AdapterContextMenuInfo) menuInfo;
			Object obj = ((LinearLayout) av.targetView)
					.getTag(R.id.dispatch_entity);
			if (obj != null) {
				rowItem = (DispatchEntity) obj;
			}
			getMenuInflater();

			// Item 1 is labelled by mode, but either label leads to deal(). Item 3 falls to the
			// default branch of onContextItemSelected, which returns false.
			if (isUnderLine) {
				menu.add(0, 1, 0, "修改");
			} else {
				menu.add(0, 1, 0, "处理");
			}
			menu.add(0, 3, 0, "取消");
		}
	};

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case 1:
			deal();
			break;
		case 2:
			okDialog();
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	private AdapterView.OnItemClickListener clickItem = new AdapterView.OnItemClickListener() {

		// A row with approval status above 1 is blocked in offline mode. Otherwise the row's
		// entity goes as "RowObject" to DispatchInfoActivity and this list is finished. Unlike
		// deal(), this path does not check whether the row was submitted.
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Object obj = ((LinearLayout) view).getTag(R.id.dispatch_entity);

			if (obj != null) {
				rowItem = (DispatchEntity) obj;

				if (rowItem == null) {
					alert("请选择要处理的记录行");
					return;
				} else if (rowItem.get_AproveStatusID() > 1
						&& (isUnderLine == true)) {
					alert("对不起，离线不能进行处理操作");
					return;
				}
				else {
					Intent intent = new Intent(cxt, DispatchInfoActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("RowObject", rowItem);
					intent.putExtras(b);
					startActivity(intent);
					finish();
				}
			}
			da.notifyDataSetChanged();
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.service_deal:
				deal();
				break;
			case R.id.service_remove:
				okDialog();
				break;
			case R.id.service_download:
				loading(cxt);
				getServerData();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Rebuilds the list from the local DispatchDb alone and selects the first row. If the table is
	 * empty, it clears the adapter and selection and shows the no-data message. The database is
	 * closed in either case.
	 */
	private void getLocalData() {
		db = new DispatchDb();
		List<DispatchEntity> list = db.query();
		if (list != null && list.size() > 0) {
			da = new DispatchAdapter(this, R.layout.dispatch_list_item, list);
			lvservice.setAdapter(da);

			rowItem = (DispatchEntity) lvservice.getItemAtPosition(0);
			lvservice.setOnItemClickListener(clickItem);
		} else {
			lvservice.setAdapter(null);
			updateSelectedItem();

			alertInt(R.string.no_date);
		}
		DatabaseManager.getInstance().closeDatabase();
	}

	/*
	 * 绑定数据到list
	 */
	private void bindList(List<DispatchEntity> list) {
		int listSize;
		if (list != null && (listSize = list.size()) > 0) {
			// Pagination key: the sorted page's last ID becomes the next request's MaxMessageId.
			MinID = list.get(list.size() - 1).get_ID();
			GolabDispatchEntityList.addAll(list);
			da = new DispatchAdapter(this, R.layout.dispatch_list_item,
					GolabDispatchEntityList);
			lvservice.setAdapter(da);

			int AdapterListSize = GolabDispatchEntityList.size();
			// True once earlier pages exist. The scroll target is ClickCount with "1" appended,
			// minus one: with ClickCount 2 that is 21 - 1 = 20, the first row of the third 10-row
			// page.
			if (listSize < AdapterListSize) {
				lvservice
				.setSelection(Integer.parseInt(String.valueOf(ClickCount)
						+ "1")
						- 1);
			} else {
				if (!isFirstLoading) {
					// First pull with a single page: with 10 rows the target is 10 - 10 + 1 = 1.
					lvservice.setSelection(AdapterListSize - PAGESIZE + 1);			
				}
			}
			rowItem = (DispatchEntity) lvservice.getItemAtPosition(0);
			lvservice.setOnItemClickListener(clickItem);
		} else {
			// An empty page clears the list only when an adapter exists and nothing was loaded
			// before; otherwise earlier pages stay on screen and only the no-data message shows.
			if (da != null) {
				if (GolabDispatchEntityList.size()==0) {
					lvservice.setAdapter(null);
					updateSelectedItem();
				}
			}
			alertInt(R.string.no_date);
		}
		pullToRefreshView.onFooterRefreshComplete();
	}

	private void updateSelectedItem() {
		rowItem = null;
	}

	private void getServerData() {
		DispatchAynscService _DispatchAynscService = new DispatchAynscService();
		_DispatchAynscService.execute();

	}

	private void deal() {
		// Checks before opening the detail screen: a row must be selected, rows with approval
		// status above 1 can't be opened offline, and submitted rows can't be opened at all. The
		// entity goes as "RowObject" with request code 1.
		if (rowItem == null) {

			alert("请选择要处理的记录行");
		} else if (rowItem.get_AproveStatusID() > 1&& (isUnderLine == true)) {
			alert("对不起，离线不能进行处理操作");
		} else if (rowItem.isIsSubmit() == true) {

			alert("对不起，该记录已经提交成功不能进行处理");
		} else {
			Intent intent = new Intent(cxt, DispatchInfoActivity.class);
			intent.putExtra("RowObject", rowItem);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	private void remove() {
		// Deletes the selected row from the local table by its kId, closes the database and
		// reloads the list from the local table. A failed delete leaves the selection and the list
		// unchanged.
		if (rowItem == null) {
			alert("请选择要处理的记录行");
		} else {
			DispatchDb db = new DispatchDb();
			String kid = String.valueOf(rowItem.get_kId());
			boolean success = db.deleteById(kid);
			if (!success) {
				alert("删除失败");
			} else {
				DatabaseManager.getInstance().closeDatabase();
				rowItem = null;
				getLocalData();
			}
		}
	}

	private void insertDataToDb() {
		// Stores the latest page locally. deleteDown runs first, then each entity is added with
		// "1" and 0 only when exists finds no row with its ID. The cursor is closed on each pass.
		if (list != null && list.size() > 0) {
			DispatchDb db = new DispatchDb();
			db.deleteDown();

			for (DispatchEntity entity : list) {
				int id = entity.get_ID();
				Cursor c = db.exists(id);
				// 如果存在就不能插入
				if (!c.moveToFirst()) {
					String billNo = entity.get_BillNo();
					entity.set_BillNo(billNo);
					db.add(entity, "1", 0);
				}
				c.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	public void getNetEntity(ServiceList sl) {

		// Turns each DispatchService into a DispatchEntity and appends it to list, creating list
		// if it is null. Customer and service-type fields are copied only when those parts are
		// present. The shown customer joins number and name with a dash, so "12" and "Shop" give
		// "12-Shop".
		if (sl != null) {
			if (list == null) {
				list = new ArrayList<DispatchEntity>();
			}
			List<DispatchService> serviceList = sl.getService();
			if (serviceList != null) {
				for (DispatchService ds : serviceList) {
					DispatchEntity entity = new DispatchEntity();
					Customer customer = ds.getCustomer();
					if (customer != null) {
						entity.set_CustomerID(customer.getCustomerID());
						entity.set_CustomerNumber(customer.getCustomerNumber());
						entity.set_CustomerName(customer.getCustomerName());
						entity.set_Customer(customer.getCustomerNumber() + "-"
								+ customer.getCustomerName());
						entity.set_ScanCode(customer.getScanCodes());
					}
					entity.set_OrderNum(ds.getBillNo());
					Servicetypes st = ds.getServicetype();
					if (st != null) {
						entity.set_TypeID(st.getTypeID());
						entity.set_TypeName(st.getTypeName());
					}
					entity.set_Date(ds.getDate());
					entity.set_DispatchDate(ds.getPostDate());
					entity.set_DealCase(ds.getContent());
					entity.set_Explain(ds.getDescription());
					entity.set_StartDate(ds.getStartDate());
					entity.set_EndDate(ds.getEndDate());
					entity.set_DoneServict(ds.getDoneServict());
					entity.set_Result(ds.getResult());
					entity.set_ID(ds.getID());
					entity.set_BillNo(ds.getBillNo());
					entity.set_MsgID(ds.getMsgID());
					entity.set_Order(Integer.parseInt(ORDER2));
					entity.set_AproveStatusID(ds.getAproveStatusID());
					entity.setContact(ds.getContact());
					entity.setContactPhone(ds.getContactPhone());
					entity.setHouseNumber(ds.getHouseNumber());
					entity.set_LargeTypeID(ds.getLargeID());
					entity.setEmployeeID(ds.getEmployeeID());
					
					list.add(entity);
				}
			}

		}
	}

	/**
	 * Fetches one page in the background. If the call throws or returns null, the task cancels
	 * itself, so onCancelled runs on the main thread instead of onPostExecute, with msg holding
	 * any exception text.
	 */
	private class DispatchAynscService extends
			AsyncTask<Void, Void, SoapObject> {

		String msg = null;
		@Override
		protected SoapObject doInBackground(Void... params) {
			String dbName = CommonHelper.getConfigSingleStringKey(cxt,
					"DbNumber");
			int userId = CommonHelper.getConfigSingleIntKey(cxt, "UserID");

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DbName", dbName);
			map.put("UserID", userId);
			map.put("MaxMessageId", MinID);

			String methodName = "GetServiceList2";

			SoapObject so = null;

			try {
				so = ServiceHelper.Invoke(methodName, map, cxt);
			} catch (Exception e) {
				msg = e.getMessage();
			}
			if (so == null) {
				hideLoadingBar();
				this.cancel(true);
				sendErrorMsg(msg);
			}
			return so;
		}

		@Override
		protected void onCancelled() {
			alert(getText(R.string.server_error) + msg);
			pullToRefreshView.onFooterRefreshComplete();
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			
			SoapObject so = result;
			if (so != null) {
				// Property 0 holds the XML payload that XmlHelper turns into a ServiceList.
				String xml = so.getProperty(0).toString();
				Log.i("wj", xml);
				if (!TextUtils.isEmpty(xml)) {
					ServiceList sl;
					try {
						// A parse failure hides the loading bar and shows the exception message
						// without touching the list.
						sl = XmlHelper.deServiceListSerialize(xml);
					} catch (Exception e) {
						hideLoadingBar();
						alert(e.getMessage());
						return;
					}

					if (sl != null) {
						list = new ArrayList<DispatchEntity>();
						getNetEntity(sl);
						DispatchEntity sort = new DispatchEntity();
						Collections.sort(list, sort);
						bindList(list);
						if (lvservice.getCount() > 0) {
							rowItem = (DispatchEntity) lvservice
									.getItemAtPosition(0);
						}
						lvservice.setOnItemClickListener(clickItem);
					} else {
						alert("服务器异常，请稍后再试");
					}
				}
				hideLoadingBar();
				
				pullToRefreshView.onFooterRefreshComplete();
			}
		}
	}

	/**
	 * Keeps its own reference to the list it was built on: GolabDispatchEntityList for server
	 * data, the query result for local data. getView reads rows from that same list.
	 */
	private class DispatchAdapter extends ArrayAdapter<DispatchEntity> {

		private Context cxt = null;
		private List<DispatchEntity> items;

		public DispatchAdapter(Context context, int resource,
				List<DispatchEntity> objects) {
			super(context, resource, objects);
			this.cxt = context;
			this.items = objects;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			View v = converView;
			ViewHolder vh = null;
			// New rows are inflated and their TextViews cached in a ViewHolder under the
			// dispatch_entity_vh tag; recycled rows reuse that holder.
			if (v == null) {
				LayoutInflater inflater = LayoutInflater.from(cxt);
				v = inflater.inflate(R.layout.dispatch_list_item, null);

				vh = new ViewHolder();
				vh.ordernum = (TextView) v.findViewById(R.id.tv_ordernum);
				vh.title = (TextView) v.findViewById(R.id.tv_BillNo);
				vh.type = (TextView) v.findViewById(R.id.tv_type);
				vh.customer = (TextView) v.findViewById(R.id.tv_customer);
				vh.date = (TextView) v.findViewById(R.id.tv_date);
				vh.dispatchdate = (TextView) v
						.findViewById(R.id.tv_dispactchdate);
				vh.dealcase = (TextView) v.findViewById(R.id.tv_dealcase);
				vh.explain = (TextView) v.findViewById(R.id.tv_explain);

				vh.contact = (TextView) v.findViewById(R.id.tv_customnm);
				vh.phone = (TextView) v.findViewById(R.id.tv_phone);
				vh.housenm = (TextView) v.findViewById(R.id.tv_housenm);
				v.setTag(R.id.dispatch_entity_vh, vh);
			} else {
				vh = (ViewHolder) v.getTag(R.id.dispatch_entity_vh);
			}
			DispatchEntity entity = items.get(position);
			if (entity != null) {

				vh.ordernum.setText(String.valueOf(entity.get_kId()));
				vh.title.setText(entity.get_BillNo());
				vh.type.setText(entity.get_TypeName());
				vh.customer.setText(entity.get_CustomerName());
				vh.date.setText(CommonHelper.getFormatDate(entity.get_Date()));

				vh.dispatchdate.setText(entity.get_DispatchDate());
				vh.dealcase.setText(entity.get_DealCase());
				vh.explain.setText(entity.get_Explain());

				vh.contact.setText(entity.getContact());
				vh.phone.setText(entity.getContactPhone());
				vh.housenm.setText(entity.getHouseNumber());

				// clickItem and the context menu read this tag to know which record a row shows.
				v.setTag(R.id.dispatch_entity, entity);
			}
			return v;
		}
	}

	protected void okDialog() {
		// The positive button carries the "取消" label and the negative one the "确定" label;
		// okListener deletes only on the negative button.
		AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
		builder.setTitle("删除");
		builder.setMessage("确定要删除吗？");
		builder.setPositiveButton("取消", okListener);
		builder.setNegativeButton("确定", okListener);
		AlertDialog dialog = builder.create();
		dialog.show();
	};

	private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			// Only BUTTON_NEGATIVE, the "确定" button, runs remove(); the other button just closes
			// the dialog.
			switch (which) {

			case DialogInterface.BUTTON_NEGATIVE:
				remove();

				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 列表项控件
	private class ViewHolder {
		private TextView ordernum;
		private TextView title;
		private TextView type;
		private TextView customer;
		private TextView date;
		private TextView dispatchdate;
		private TextView dealcase;
		private TextView explain;

		private TextView contact;
		private TextView phone;
		private TextView housenm;
	}

}
