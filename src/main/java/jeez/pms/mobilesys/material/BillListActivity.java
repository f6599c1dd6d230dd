/*
 * Shows a paged, searchable list of warehouse in/out bill detail rows loaded through the
 * "GetWarehousebilllist" request, and hands the tapped row back to the caller as a Material result
 * before finishing. Search, pull-to-refresh and load-more all set the paging fields (keyword,
 * maxId, billNo, detailIds) and one of the isRefresh/isLoad flags, then call getServerData. Its
 * success callback uses those flags to replace or append rows and always posts message 3, which
 * restores the list controls and clears both flags. When opened with TYPE_DEVICE_ACTIVITY and
 * quantity control switched on, a tap first asks the server for the row's remaining quantity
 * before returning it.
 */
package jeez.pms.mobilesys.material;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jeez.pms.adapter.material.BillListAdapter;
import jeez.pms.asynctask.SuperGetDataAsync;
import jeez.pms.bean.material.Material;
import jeez.pms.bean.material.MaterialList;
import jeez.pms.bean.material.MaterialListItem;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.material.bean.MaterialCount;
import jeez.pms.mobilesys.material.net.GetDetailCountAsync;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.view.SearchView;

/**
 * @Description:出入库单据列表
 * @ClassName: BillListActivity  
 */
public class BillListActivity extends BaseActivity implements XListView.IXListViewListener{

	private static final String TAG = BillListActivity.class.getSimpleName();
	/**
	 * Message code the handler shows as an alert built from msg.obj; used for failures of the
	 * quantity check.
	 */
	private static final int HANDLER_CODE_ERROR = 404;
	
	public static final int TYPE_DEVICE_ACTIVITY = 1;
	/**
	 * Values are compared as strings with each row's material ID, so 12 in this list blocks a row
	 * whose material ID is "12".
	 */
	public static final String EXTRA_DETAIL_IDS = "extra_detail_ids";//已选的ID，用于过滤
	public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_TYPE = "extra_type";//上个页面的类型
	
	private ImageButton ibBack;
	private TextView tvTitle;
	private Button btnMore;
	private SearchView svSearch;
	private XListView xlvContent;
	
	private BillListAdapter adapter;
	private MaterialList materialList;
	/**
	 * Stays null when the caller passes no EXTRA_DETAIL_IDS; the tap handler then skips the
	 * already-chosen check.
	 */
	private ArrayList<Integer> hasIds;
	/**
	 * Material ID of the last loaded row, sent as "maxId"; 0 asks for the first page.
	 */
	private int maxId = 0;
	private String keyword = "";
	/**
	 * billNo and detailIds describe the rows of the last bill already loaded, so the next page can
	 * continue inside a bill that spans pages.
	 */
	private String billNo = "";
	private StringBuilder detailIds = new StringBuilder();
	private String title = "";
	private boolean isRefresh = false;
	private boolean isLoad = false;
	private int type;
	/**
	 * When true, each request also carries isPreparerDateFilter=1.
	 */
	private boolean IsDispatYanShou =false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bill_list);
		CommonHelper.initSystemBar(this);
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);
		// Must run before initView, which writes title into the header.
		initIntent();
		initView();
		loadingText(this, "正在加载数据...");
		// The first load runs with both flags false; because materialList is still null, the
		// result is taken as the list and the adapter is created.
		getServerData();
	}

	private void initIntent() {
		Intent intent = getIntent();
		if(intent != null) {
			title = intent.getStringExtra(EXTRA_TITLE);
			hasIds = intent.getIntegerArrayListExtra(EXTRA_DETAIL_IDS);
			type = intent.getIntExtra(EXTRA_TYPE, 0);
			IsDispatYanShou=intent.getBooleanExtra("IsDispatYanShou", false);
			if(title == null) {
				title = "";
			}
		}
	}

	private void initView() {
		ibBack = (ImageButton) findViewById(R.id.bt_back);
		tvTitle = (TextView) findViewById(R.id.titlestring);
		btnMore = (Button) findViewById(R.id.bt_tlist);
		xlvContent = (XListView) findViewById(R.id.xlv_content);
		//搜索
		svSearch = (SearchView) findViewById(R.id.sv_material_bill_search);
		svSearch.setHintText("单据号/物料名称");
		svSearch.setTitle("单据号/物料名称");
		
		ibBack.setVisibility(View.VISIBLE);
		ibBack.setImageResource(R.drawable.imageback);
		ibBack.setBackgroundResource(R.drawable.btn_back_bg);
		
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title);
		
		btnMore.setVisibility(View.GONE);
		
		xlvContent.setXListViewListener(this);
		
		setListener();
	}
	
	private void setListener() {
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		svSearch.setOnSearchTextChange(new SearchView.OnSearchTextChange() {
			
			@Override
			public void textChange(Editable s) {
			}
			
			@Override
			public void search(String str) {
				// Paging is reset before the new keyword is stored, so results start from the
				// first page; isRefresh makes the callback replace the old rows.
				resetSearchData();
				keyword = str;
				isRefresh = true;
				getServerData();
			}
			
			@Override
			public void cancel(boolean isCache) {
				// Only reloads without a keyword when isCache is true; otherwise the list is left
				// as it is.
				if(isCache) {
					resetSearchData();
					keyword = "";
					isRefresh = true;
					getServerData();
				}
			}
		});
		
		xlvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions sit one above adapter indices here, so position 1 reads adapter
				// item 0.
				MaterialListItem item = (MaterialListItem)adapter.getItem(position - 1);
				final Material material = toMaterial(item);
				if(hasIds != null) {
					for(Integer materialId : hasIds) {
						if(String.valueOf(materialId).equals(item.getMaterialID())) {
							alert("该物料已选");
							return;
						}
					}
				}
				// Quantity is checked on the server only for this caller type and when the global
				// control flag is on; other cases return the row's own quantity.
				if(type == TYPE_DEVICE_ACTIVITY && CommonUtils.iseosysInOutBillQtyControl) {
					loadingText(BillListActivity.this, "正在验证...");
					String detailID = item.getDetailId();
					String qyt = item.getQuantity();
					GetDetailCountAsync getDetailCountAsync = new GetDetailCountAsync(BillListActivity.this, detailID, qyt);
					getDetailCountAsync.okListenerSource.addListener(new MyEventListener() {
						@Override
						public void doEvent(Object sender, Object event) {
							hideLoadingText();
							if(event != null) {
								MaterialCount count = (MaterialCount) event;
								float qty = 0;
								if(count.getCounts() != null && count.getCounts().size() > 0) {
									qty = count.getCounts().get(0).getWarehouseBillQuantity();
								}
								// Any quantity up to 0.000001 counts as zero, which absorbs float
								// rounding.
								if(qty <= 0.000001) {
									alert("数量为0不能选择");
								} else {
									material.setCount(qty);
									material.setShowCount(true);
									DecimalFormat decimalFormat=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
									// Amount is count times price rounded to two decimals; US
									// symbols keep '.' as the separator so Float.parseFloat can
									// read it, e.g. 3 × 1.5 gives "4.50", stored as 4.5.
									material.setAmount(Float.parseFloat(decimalFormat.format(material.getCount() * material.getPrice())));
									Intent data = new Intent();
									data.putExtra("data", material);
									setResult(RESULT_OK, data);
									finish();
								}
							}
						}
					});
					
					getDetailCountAsync.failListenerSource.addListener(new MyEventListener() {
						@Override
						public void doEvent(Object sender, Object event) {
							hideLoadingText();
							if(event != null) {
								// The failure reaches the user through the handler's
								// HANDLER_CODE_ERROR branch.
								Message message = handler.obtainMessage();
								message.what = HANDLER_CODE_ERROR;
								message.obj = event;
								handler.sendMessage(message);
							}
						}
					});
					getDetailCountAsync.execute();
				} else {
					Intent data = new Intent();
					material.setShowCount(true);
					data.putExtra("data", material);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 comes from onRefresh; it is ignored while a load-more is running, and it
			// disables the list and load-more until message 3 re-enables them.
			if(msg.what == 1) {
				if(!isLoad) {
					xlvContent.setEnabled(false);
					xlvContent.setPullLoadEnable(false);
					resetSearchData();
					isRefresh = true;
					getServerData();
				}
			} else if(msg.what == 2) {
				// Message 2 comes from onLoadMore and is ignored while a refresh is running.
				if(!isRefresh) {
					// nothing loaded yet, so there is no last item to page from
					if(materialList == null || materialList.getList() == null || materialList.getList().isEmpty()) {
						xlvContent.stopLoadMore();
						return;
					}
					xlvContent.setEnabled(false);
					xlvContent.setPullRefreshEnable(false);
					detailIds.delete(0, detailIds.length());
					// Integer.parseInt throws if the last row's material ID is not numeric.
					maxId = Integer.parseInt(materialList.getList().get(materialList.getList().size() - 1).getMaterialID()) ;
					List<MaterialListItem> list = materialList.getList();
					billNo = list.get(list.size() - 1).getBillNo();
					// Walks backward from the last row, collecting detail IDs while the bill
					// number matches; rows (B1,5),(B2,6),(B2,7) give "7,6," and reaching B1 trims
					// the trailing comma to "7,6".
					for(int i=list.size()-1; i>=0; i--) {
						if(list.get(i).getBillNo().equals(billNo)) {
							detailIds.append(list.get(i).getDetailId());
							detailIds.append(",");
						} else {
							detailIds.delete(detailIds.length()-1, detailIds.length());
							break;
						}
					}
					isLoad = true;
					getServerData();
				}
			} else if(msg.what == 3) {
				if(isRefresh) {
					xlvContent.smoothScrollToPosition(0);
				}
				xlvContent.setEnabled(true);
				xlvContent.stopLoadMore();
				xlvContent.stopRefresh();
				xlvContent.setPullLoadEnable(true);
				xlvContent.setPullRefreshEnable(true);
				svSearch.setVisibility(View.VISIBLE);
				if(materialList != null && materialList.getList() != null && materialList.getList().size() > 0) {
					hideLoadingText();
				} else {
					hideLoadingText();
					loadingText(BillListActivity.this, "没有数据");
				}
				isRefresh = false;
				isLoad = false;
			} else if(msg.what == HANDLER_CODE_ERROR) {
				alert(msg.obj.toString());
			}
		}
	};
	
	/**
	 * Clears the paging position so the next request starts from the first page; the keyword is
	 * left untouched.
	 */
	private void resetSearchData() {
		maxId = 0;
		billNo = "";
		detailIds.delete(0, detailIds.length());
	}
	
	/**
	 * Reads keyword, maxId, billNo and detailIds as they are at call time, so callers set those
	 * fields first.
	 */
	private void getServerData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName", CommonHelper.getConfigSingleStringKey(this, "DbNumber"));
		map.put("UserID", CommonHelper.getConfigSingleIntKey(this, "UserID"));
		map.put("keyWord", keyword);
		map.put("maxId", maxId);
		map.put("BillNo", billNo);
		if(IsDispatYanShou){
			map.put("isPreparerDateFilter",1);
		}
		map.put("DetailIDs", detailIds.toString());
		SuperGetDataAsync<MaterialList> getDataAsync = new SuperGetDataAsync<MaterialList>(this,
				"GetWarehousebilllist", map, MaterialList.class);
		getDataAsync.oklistenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object event) {
				MaterialList result = (MaterialList) event;
				if(result != null && result.getList() != null) {
					// Only the first successful result is kept as-is; later results go through the
					// refresh or load branches below.
					if(materialList == null) {
						materialList = new MaterialList();
						materialList = result;
					}
					if(adapter == null){
						adapter = new BillListAdapter(materialList.getList());
						xlvContent.setAdapter(adapter);
					} else {
						// On refresh the old rows are cleared and the new result replaces the
						// list; on load the new rows are appended to the existing list.
						if(isRefresh) {
							materialList.getList().clear();
							materialList = result;
						} else if(isLoad) {
							materialList.getList().addAll(result.getList());
						}
						adapter.setData(materialList.getList());
						adapter.notifyDataSetChanged();
					}
				} else {
					// A null result or null list means no further page during load-more, and an
					// emptied list during refresh.
					if(isLoad) {
						alert("数据已加载完");
					} else if(isRefresh) {
						if(materialList != null && materialList.getList() != null) {
							materialList.getList().clear();
							adapter.notifyDataSetChanged();
						}
					}
				}
				handler.sendEmptyMessage(3);
			}
		});
		getDataAsync.failListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object event) {
				// The alert is posted to the UI thread; message 3 still runs so the list controls
				// are re-enabled after a failure.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						alert("数据加载失败");
					}
				});
				
				handler.sendEmptyMessage(3);
				Log.e(TAG, event.toString());
			}
		});
		getDataAsync.execute();
	}
	
	/**
	 * Keeps rows whose material ID contains the key; an empty key puts back the full list.
	 */
	private void filterSearch(String key) {
		if(TextUtils.isEmpty(key)) {
			if(adapter != null) {
				adapter.setData(materialList.getList());
			}
			return;
		}
		if(materialList != null && materialList.getList() != null) {
			List<MaterialListItem> datas = new ArrayList<MaterialListItem>();
			for(MaterialListItem item : materialList.getList()) {
				if(item.getMaterialID().contains(key)) {
					datas.add(item);
				}
			}
			if(adapter != null) {
				adapter.setData(datas);
			}
		}
	}
	
	/**
	 * Returns true for a missing or empty adapter; otherwise the last visible position must be the
	 * last or second-to-last item, e.g. 18 or 19 of 20, and the last visible child's bottom must
	 * not pass the list's bottom.
	 */
	protected boolean isLastItemVisible(ListView absListView) {
		final Adapter adapter = absListView.getAdapter();

		if (null == adapter || adapter.isEmpty()) {
			return true;
		}
		final int lastItemPosition = adapter.getCount() - 1;
		final int lastVisiblePosition = absListView.getLastVisiblePosition();

		/**
		 * Allows one position of slack before the last item; the bottom
		 * check of the last visible child decides the result.
		 */
		if (lastVisiblePosition >= lastItemPosition - 1) {
			final int childIndex = lastVisiblePosition
					- absListView.getFirstVisiblePosition();
			final int childCount = absListView.getChildCount();
			// Clamps the index so it never points past the children currently laid out.
			final int index = Math.min(childIndex, childCount - 1);
			final View lastVisibleChild = absListView.getChildAt(index);
			if (lastVisibleChild != null) {
				return lastVisibleChild.getBottom() <= absListView.getBottom();
			}
		}

		return false;
	}

	/**
	 * Empty numeric fields become 0 rather than failing; non-numeric text still throws
	 * NumberFormatException.
	 */
	private Material toMaterial(MaterialListItem data) {
		Material material = new Material();
		material.setEquipWHBDetailID(Integer.parseInt(TextUtils.isEmpty(data.getDetailId()) ? "0" : data.getDetailId()));
		material.setMaterialID(Integer.parseInt(TextUtils.isEmpty(data.getMaterialID()) ? "0" : data.getMaterialID()));
		material.setAmount(Float.parseFloat(TextUtils.isEmpty(data.getAmount()) ? "0" : data.getAmount()));
		material.setPrice(Float.parseFloat(TextUtils.isEmpty(data.getPrice()) ? "0" : data.getPrice()));
		material.setCount(Float.parseFloat(TextUtils.isEmpty(data.getQuantity()) ? "0" : data.getQuantity()));
		material.setMaterialUseType(data.gettID());
		material.setPArea(data.getpArea());
		material.setModel(data.getModel());
		material.setName(data.getmName());
		material.setNumber(data.getmNumber());
		material.setMeasureUnitName(data.getuName());
		material.setMeasureUnitID(Integer.parseInt(TextUtils.isEmpty(data.getuID()) ? "0" : data.getuID()));
		material.setFromMaterialBill(data.isFromMaterialBill());
		material.setShowCount(true);
		return material;
	}

	@Override
	public void onRefresh() {
		// The reload starts one second after the pull gesture, through handler message 1.
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	public void onLoadMore() {
		handler.sendEmptyMessage(2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages, including a delayed refresh, so none run after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}
}
