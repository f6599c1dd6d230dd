/*
 * Shows a customer list loaded page by page from the SOAP service "GetCustomers_V2", with keyword
 * search, an arrears filter dialog, and pull-to-refresh and load-more through XListView.
 * filldatafenye sends each request on a worker thread. The request carries a TempID cursor plus a
 * JSON filter. The reply is parsed with XmlHelper and converted into SortModel rows by
 * filledData1. Results reach the UI only through the handler: a posted runnable appends rows to
 * SourceDateList, then a message rebuilds the adapter. The fields TempID, SourceDateList, IsServer
 * and the firstList snapshot are shared by search, refresh and load-more, so these must reset them
 * consistently.
 */
package jeez.pms.mobilesys;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.CustomerAdapter2;
import jeez.pms.adapter.FeeChooseAdapter;
import jeez.pms.bean.CustomerHouse;
import jeez.pms.bean.CustomerInfo;
import jeez.pms.bean.Customers;
import jeez.pms.bean.HouseBean;
import jeez.pms.bean.Houses;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.RoomOrgCommunityBuilding;
import jeez.pms.bean.SortModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.view.ClearEditText;

import org.ksoap2.serialization.SoapObject;

/**
 * Registered as the XListView listener in initViews, so pulling down calls onRefresh and pulling
 * up calls onLoadMore.
 */
public class CustomerActivity2 extends BaseActivity implements XListView.IXListViewListener {
	private ImageButton bt_back;
	private Button search_button;
	private TextView titlestring;
	private TextView textview_confirm;
	private ClearEditText mClearEditText;
	private XListView sortListView;
	private LinearLayout ll_bottom;
	private TextView tv_confirm;
	private TextView tv_cancel;
	private TextView tv_screen;
	private TextView search_text;
	private TextView dialog;
	private CharacterParser characterParser;
	private List<CustomerInfo> customerInfos;
	private PinyinComparator pinyinComparator;
	private CustomerAdapter2 adapter;
	private Context cxt;
	private String param;
	private MyBroadCast MyBroadCast;
	private MyBroadCast1 MyBroadCast1;
	private RelativeLayout rl_title;
	private LinearLayout ll_search1;
	private LinearLayout ll_edittext;
	private int UserID;
	/**
	 * Passed to startActivityForResult on item click; onActivityResult acts only when this code
	 * comes back.
	 */
	private int CustomerInfoCode = 101;// 客户详情请求码
	private String SearchStr = "";
	/**
	 * Rows from every page loaded so far, kept in server order. It is changed only on the main
	 * thread, and the same list object is handed to each rebuilt adapter.
	 */
	private List<SortModel> SourceDateList = new ArrayList<SortModel>();
	private int IntPage = 0;
	/**
	 * First visible row captured just before a page is appended, then restored by message 12, so
	 * the list keeps its place after the adapter is replaced.
	 */
	private int listShowId = 0;
	private int index;
	private int localtotal;
	private boolean value;
	private boolean havedata;
	private List<String> Values = new ArrayList<String>();
	private List<String> empids = new ArrayList<String>();
	private int pagesize = 0;
	/**
	 * Paging cursor sent as MaxTempID. After each non-empty page it becomes the TempID of that
	 * page's last customer: a page ending at 350 makes the next request send 350. Refresh and new
	 * searches reset it to 0.
	 */
	private int TempID = 0;
	private int orgId = 0;// 机构ID
	private int communityId = 0;// 小区ID
	private int buildingId = 0;// 楼盘ID
	private int id;
	private boolean isSearch = false;
	private boolean haveloadingtext = false;
	private boolean isasync = false;
	/**
	 * Copy of the first unfiltered page with its cursor in firstTempID, restored when the search
	 * bar is closed so no new request is needed.
	 */
	private List<SortModel> firstList = new ArrayList<SortModel>();
	private SortModel selecModel = new SortModel();
	private int selecposition = 0;
	private boolean isFirst = true;
	private int firstTempID = 0;
	/**
	 * Late fee of the row last opened. onActivityResult copies whatever value this static holds
	 * then back into that row.
	 */
	public static String selecModelLatefee = "";
	public static List<String> selectstr = new ArrayList<String>();

	/**
	 * Created on the main thread, so every case runs on the UI thread even when sent from the
	 * worker in filldatafenye. Whatever the code, the shared tail below hides the loading bar and
	 * stops both pull animations.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 3: {
					hideLoadingText();
					break;
				}
				// Sent by filldata's thread, so a broadcast-triggered load still issues its
				// request from the main thread.
				case 6: {
					filldatafenye("");
					break;
				}
				case 7: {
					// Means no rows came back. When nothing is shown yet, a "没有数据" placeholder is
					// displayed; otherwise a toast reports the end of the list. Both branches
					// disable load-more.
					if (SourceDateList == null || SourceDateList.size() == 0) {
						hideLoadingText();
						loadingText(cxt, "没有数据");
						sortListView.setPullLoadEnable(false);
					} else {
						Toast.makeText(cxt, "没有更多数据", Toast.LENGTH_LONG).show();
						sortListView.setPullLoadEnable(false);
					}
					break;
				}
				// Server reported everything downloaded, so pulling up no longer requests pages.
				case 8: {
					sortListView.setPullLoadEnable(false);
					break;
				}
				case 10: {
					String str = (String) msg.obj;
					if (str != null) {
						alert(str);
					}
					sortListView.stopRefresh();
					sortListView.stopLoadMore();
					break;
				}
				case 11: {
					if (msg.obj != null) {
						adapter = new CustomerAdapter2(cxt, (List<SortModel>) msg.obj, param, empids);
						sortListView.setAdapter(adapter);
						hideLoadingText();
						sortListView.setSelection(IntPage * 100 - 100);
					}
					break;
				}
				// The append runnable was posted before this message on the same queue, so
				// SourceDateList already holds the new page when the adapter is rebuilt here.
				case 12: {
					sortListView.stopRefresh();
					sortListView.stopLoadMore();
					if (msg.obj != null) {
						adapter = new CustomerAdapter2(cxt, (List<SortModel>) msg.obj, param, empids);
						sortListView.setAdapter(adapter);
						sortListView.setSelection(listShowId);
						hideLoadingText();
					}
					break;
				}
				// Server marked the page as not fully downloaded, so load-more stays available.
				case 13: {
					sortListView.setPullLoadEnable(true);
					break;
				}

				// 弹出软键盘
				case 9: {
					mClearEditText.setFocusable(true);
					mClearEditText.setFocusableInTouchMode(true);
					mClearEditText.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) mClearEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(mClearEditText, 0);
					break;
				}
			}
			hideLoadingBar();
			sortListView.stopRefresh();
			sortListView.stopLoadMore();
		}

		;
	};

	/**
	 * Guard against overlapping requests: a second call to filldatafenye returns at once while
	 * this is true. It is cleared when a result arrives or the invoke throws.
	 */
	boolean IsServer = false;

	/**
	 * Disables load-more through message 8 when its event fires.
	 */
	private MyEventListener SyncOkListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object e) {
			handler.sendEmptyMessage(8);
		}
	};

	/**
	 * initViews must run first because it reads param from the intent. "single" and "search" load
	 * at once, with "search" also opening the keyboard. Any other mode waits for a "scustomer"
	 * broadcast, while the "finishcustomer" receiver is registered in every mode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.workerselect);
		CommonHelper.initSystemBar(this);
		cxt = this;
		isUnderLine = CommonHelper.getConfigSingleboolKey(this, "isUnderLine");
		UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");

		initViews();
		setlistener();
		if (param.equals("single")) {

			filldatafenye("");

		} else if (param.equals("search")) {
			isSearch = true;
			handler.sendEmptyMessage(9);
			filldatafenye("");
		} else {
			IntentFilter f = new IntentFilter();
			f.addAction("scustomer");
			MyBroadCast = new MyBroadCast();
			registerReceiver(MyBroadCast, f);
		}

		IntentFilter f = new IntentFilter();
		f.addAction("finishcustomer");
		MyBroadCast1 = new MyBroadCast1();
		registerReceiver(MyBroadCast1, f);
	}

	/**
	 * Requests the page after TempID with the given search text, filtered by org, community,
	 * building and TypeID. Every outcome is reported to the handler: 7 for no data or failure; 13
	 * or 8 to toggle load-more; then a posted append followed by 12 to redraw.
	 */
	private void filldatafenye(final String Search) {
		if (IsServer)
			return;
		// Set before the thread starts so a quick second pull cannot issue a duplicate request for
		// the same cursor.
		IsServer = true;
		String loadmsg = "";
		loadmsg = "正在加载数据...";
		loading(cxt, loadmsg);
		new Thread(new Runnable() {
			@Override
			public void run() {

				HashMap<String, Object> params = new HashMap<String, Object>();
				SoapObject result = null;
				params.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				params.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
				// Cursor of the last row already loaded; 0 asks for the first page.
				params.put("MaxTempID", TempID);
				// Arrears filter chosen in the dialog: 0 all, 1 with arrears, 2 without.
				params.put("type", TypeID);

				RoomOrgCommunityBuilding filter = new RoomOrgCommunityBuilding();
				filter.setOrgId(orgId);// 机构ID
				filter.setCommunityId(communityId);// 小区ID
				filter.setBuildingId(buildingId);// 楼盘ID
				// Search text travels inside the JSON filter as OtherParam; an empty string means
				// an unfiltered list.
				filter.setOtherParam(Search);
				Gson gson = new Gson();
				String fil = gson.toJson(filter);
				params.put("filter", fil);

				try {
					result = ServiceHelper.Invoke("GetCustomers_V2", params, cxt);
				} catch (Exception e) {
					IsServer = false;
				}
				if (result != null) {
					String r = result.getProperty(0).toString();
					IsServer = false;
					if (TextUtils.isEmpty(r)) {
						handler.sendEmptyMessage(7);
						return;
					}
					// ksoap2 renders an empty element as "anyType{}", so this is handled as an
					// empty reply.
					if (r.equals("anyType{}")) {
						Message msg = handler.obtainMessage();
						msg.obj = this;
						msg.what = 7;
						handler.sendMessage(msg);
						return;
					} else {
						try {
							ResponseResult res = XmlHelper.deResponseResultSerialize(r);
							Log.i("room", res.toString());
							boolean ISdelete = res.isSuccess();
							if (ISdelete) {
								// The customer list is parsed from the same response text that was
								// checked for success.
								Customers customers = XmlHelper.deCustomersSerialize(res.toString());
								List<CustomerInfo> listcustomerinfos = customers.getCustomer();
								if (listcustomerinfos == null || listcustomerinfos.size() == 0) {
									Message msg = handler.obtainMessage();
									msg.obj = this;
									msg.what = 7;
									handler.sendMessage(msg);
								} else {
									// Advances the cursor here on the worker thread, before the
									// page is appended on the UI thread.
									TempID = listcustomerinfos.get(listcustomerinfos.size() - 1).getTempID();
									List<SortModel> sourceDateList = new ArrayList<SortModel>();

									Boolean isshowLatefeeAmount = false;
									// Late fees are shown only when the raw reply contains the
									// LatefeeAmount element, so rows keep the flag off for replies
									// without it.
									if (res.toString().contains("<LatefeeAmount>") && res.toString().contains("</LatefeeAmount>")) {
										isshowLatefeeAmount=true;
									}
									sourceDateList = filledData1(listcustomerinfos, isshowLatefeeAmount, customers.getBzjAddURL());
									// IsDownloaded equal to 1 marks the last page. Any other value
									// with at least one row keeps load-more enabled.
									if (sourceDateList.size() >= 1 && customers.getIsDownloaded() != 1) {
										Message msg = handler.obtainMessage();
										msg.obj = this;
										msg.what = 13;
										handler.sendMessage(msg);
									} else {
										{
											Message msg = handler.obtainMessage();
											msg.obj = this;
											msg.what = 8;
											handler.sendMessage(msg);
										}
									}
									final List<SortModel> page = sourceDateList;
									handler.post(new Runnable() {
										@Override
										public void run() {
											listShowId = sortListView.getFirstVisiblePosition();
											SourceDateList.addAll(page);
											if (adapter != null)
												adapter.notifyDataSetChanged();
											// isFirst is true on the first load and after an
											// unfiltered refresh; that page becomes the snapshot
											// restored when search is closed.
											if (isFirst) {
												isFirst = false;
												firstList.clear();
												firstList.addAll(SourceDateList);
												firstTempID = TempID;
											}
										}
									});
									Log.i("TempID", TempID + "");
									Message msg = handler.obtainMessage();
									msg.obj = SourceDateList;
									msg.what = 12;
									handler.sendMessage(msg);

								}

							} else {
								Message msg = handler.obtainMessage();
								msg.obj = this;
								msg.what = 7;
								handler.sendMessage(msg);
								return;

							}
						} catch (Exception e) {
							Log.i("room", "");
							Message msg = handler.obtainMessage();
							msg.obj = this;
							msg.what = 7;
							handler.sendMessage(msg);
							return;
						}

					}
				} else {
					Message msg = handler.obtainMessage();
					msg.obj = this;
					msg.what = 7;
					handler.sendMessage(msg);
					return;
				}
			}
		}).start();

	}

	/**
	 * Shows the loading text once, guarded by havedata and haveloadingtext, then lets a worker
	 * thread send message 6. That message runs filldatafenye("") on the main thread.
	 */
	private void filldata() {
		// 多线程填充数据
		if (!havedata && !haveloadingtext) {
			hideLoadingText();
			haveloadingtext = true;
			loadingText(cxt);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(0);
					handler.sendEmptyMessage(6);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	private void setlistener() {
		// Closing search restores the firstList snapshot and its cursor without a request, hides
		// the keyboard, and re-reads the org, community, building and param extras from the
		// intent.
		search_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideLoadingText();
				isSearch = false;
				rl_title.setVisibility(View.VISIBLE);
				// 清空输入框
				mClearEditText.setText("");
				mClearEditText.clearFocus();
				mClearEditText.setFocusable(false);
				ll_search1.setVisibility(View.VISIBLE);
				ll_edittext.setVisibility(View.GONE);
				InputMethodManager inputManager = (InputMethodManager) mClearEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);
				SourceDateList.clear();
				SourceDateList.addAll(firstList);
				if (adapter != null)
					adapter.notifyDataSetChanged();
				TempID = firstTempID;
				listShowId = 0;
				sortListView.setSelection(listShowId);
				sortListView.setPullLoadEnable(true);
				Intent intent = getIntent();
				if (intent != null) {
					orgId = intent.getIntExtra("orgId", 0);// 机构ID
					communityId = intent.getIntExtra("communityId", 0);// 小区ID
					buildingId = intent.getIntExtra("buildingId", 0);// 楼盘ID
					param = intent.getStringExtra("param");// 打开方式
				}
				SearchStr = "";
			}
		});
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// List positions are one higher than adapter indexes here, so position - 1 selects the
		// tapped row: tapping position 3 opens adapter item 2.
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				selecModel = (SortModel) adapter.getItem(position - 1);
				// Only rows carrying a late fee record their index and amount, for
				// onActivityResult to write back.
				if (selecModel.isIshaveLatefee()) {
					selecposition = position - 1;// adapter的postion
					selecModelLatefee = selecModel.getLatefeeAmount();// 选中项的滞纳金
				}

				Intent intent = new Intent(CustomerActivity2.this, CustomerInfoActivity2.class);
				intent.putExtra("sortmodel", (SortModel) adapter.getItem(position - 1));
				CustomerActivity2.this.startActivityForResult(intent, CustomerInfoCode);

			}
		});

		// A search runs only while the search bar is open. It clears the list and cursor, then
		// fetches from the first page with the typed text. Returning true consumes the search key;
		// other actions return false.
		mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
					case EditorInfo.IME_ACTION_SEARCH: {
						hideInputSoft(mClearEditText);
						if (isSearch) {
							SearchStr = mClearEditText.getText().toString();
							isSearch = true;
							SourceDateList.clear();
							if (adapter != null)
								adapter.notifyDataSetChanged();
							TempID = 0;
							listShowId = 0;
							filldatafenye(SearchStr);
						}

						return true;
					}
				}
				return false;
			}
		});

		// Opens the search bar and, through message 9, focuses the field and shows the keyboard.
		ll_search1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSearch = true;
				rl_title.setVisibility(View.GONE);
				ll_search1.setVisibility(View.GONE);
				ll_edittext.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(9);
			}
		});

	}

	/**
	 * Current arrears filter, sent as "type" on each request and used to tick the matching dialog
	 * row.
	 */
	private int TypeID = 0;
	private List<HouseBean> typelist = new ArrayList<HouseBean>();
	private Dialog mAlertDialog;

	/**
	 * Builds a bottom-style dialog at 90% of screen width that lists typelist, ticking the entry
	 * whose ID equals TypeID. Choosing a row stores its ID, tints the filter label and reloads
	 * through onRefresh.
	 */
	private void showHousesDialog() {
		mAlertDialog = new Dialog(cxt, R.style.transparentFrameWindowStyle);
		View viewhouse = LayoutInflater.from(cxt).inflate(R.layout.fee_select_dialog, null);
		mAlertDialog.setContentView(viewhouse, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		Window w = mAlertDialog.getWindow();
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = (int) (display.getWidth() * 0.9); // 宽度为屏幕的0.9
		w.setAttributes(lp);
		w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mAlertDialog.onWindowAttributesChanged(lp);
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.show();
		ListView lv_pro = (ListView) viewhouse.findViewById(R.id.lv_prohouse);
		TextView tv_pu = (TextView) viewhouse.findViewById(R.id.tv_puxiao);
		// Parallel check-state list: index i is true only when typelist[i] has the current TypeID.
		List<Boolean> l = new ArrayList<Boolean>();
		for (int i = 0; i < typelist.size(); i++) {
			l.add(false);
			if (typelist.get(i).getID() == TypeID) {
				l.set(i, true);
			} else {
				l.set(i, false);
			}
		}
		final FeeChooseAdapter proAdapter = new FeeChooseAdapter(cxt, typelist, l);
		proAdapter.setShowArea(true);
		lv_pro.setAdapter(proAdapter);
		// Beyond six options the list height is capped at 306dp so the dialog stays on screen.
		if (typelist.size() > 6) {
			ViewGroup.LayoutParams params = lv_pro.getLayoutParams();
			params.height = CommonUtils.dip2px(cxt, 306);
			lv_pro.setLayoutParams(params);
		}
		lv_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_screen.setTextColor(cxt.getResources().getColor(R.color.bluemenu));
				proAdapter.initData(position);
				mAlertDialog.dismiss();
				TypeID = typelist.get(position).getID();
				onRefresh();

			}
		});
		tv_pu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});

	}

	/**
	 * Binds views, then reads orgId, communityId, buildingId and param from the intent; these
	 * drive both layout and requests. Filter options are added only when ApiVersion is at least
	 * 41300, and the longer search hint appears from 41100.
	 */
	private void initViews() {
		ll_edittext = (LinearLayout) findViewById(R.id.ll_edittext);
		ll_edittext.setVisibility(View.GONE);
		ll_search1 = (LinearLayout) findViewById(R.id.ll_search1);
		ll_search1.setVisibility(View.VISIBLE);
		tv_screen=(TextView) findViewById(R.id.tv_diInfo);
		if (Config.ApiVersion >= 41300) {
			tv_screen.setVisibility(View.VISIBLE);
			tv_screen.setTextColor(getResources().getColor(R.color.edgray));
			tv_screen.setText("筛选");
			HouseBean house1 = new HouseBean();
			house1.setID(0);
			house1.setName("全部");
			typelist.add(house1);

			HouseBean house2 = new HouseBean();
			house2.setID(1);
			house2.setName("有欠费");
			typelist.add(house2);

			HouseBean house3 = new HouseBean();
			house3.setID(2);
			house3.setName("无欠费");
			typelist.add(house3);
		}
		tv_screen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHousesDialog();
			}
		});
		search_text = (TextView) findViewById(R.id.search_text);
		search_text.setText("客户名称/房间");
		if (Config.ApiVersion >= 41100) {
			search_text.setText("客户名称/代码/房间");
		}
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		rl_title.setVisibility(View.GONE);
		search_button = (Button) findViewById(R.id.search_button);
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring = (TextView) findViewById(R.id.titlestring);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_cancel = (TextView) findViewById(R.id.tv_cancle);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		textview_confirm = (TextView) findViewById(R.id.tv_edit);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		dialog = (TextView) findViewById(R.id.dialog);
		sortListView = (XListView) findViewById(R.id.country_lvcountry);
		sortListView.setPullLoadEnable(true);
		sortListView.setXListViewListener(this);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		Intent intent = getIntent();
		if (intent != null) {
			orgId = intent.getIntExtra("orgId", 0);// 机构ID
			communityId = intent.getIntExtra("communityId", 0);// 小区ID
			buildingId = intent.getIntExtra("buildingId", 0);// 楼盘ID
			param = intent.getStringExtra("param");// 打开方式
		}
		// "single" shows the title bar without the confirm view; "search" starts with the search
		// field already open.
		if (param.equals("single")) {
			rl_title.setVisibility(View.VISIBLE);
			textview_confirm.setVisibility(View.GONE);
		} else if (param.equals("search")) {
			rl_title.setVisibility(View.GONE);
			ll_search1.setVisibility(View.GONE);
			ll_edittext.setVisibility(View.VISIBLE);
		}
		if (intent != null) {
			// An empty "tital" extra falls back to the default title "客户".
			if (intent.getStringExtra("tital").equals("")) {
				titlestring.setText("客户");
			} else {
				titlestring.setText(intent.getStringExtra("tital"));
			}
		}
	}

	/**
	 * Converts each CustomerInfo into a SortModel in list order. Houses are joined into one
	 * string, and each row's index letter comes from the pinyin of the name. bzjAddURL is copied
	 * onto every row. Fee data is set only when isshowLatefeeAmount is true.
	 */
	private List<SortModel> filledData1(List<CustomerInfo> list, Boolean isshowLatefeeAmount, String bzjAddURL) throws Exception {
		List<SortModel> m = new ArrayList<SortModel>();
		for (int i = 0; i < list.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setNumber(list.get(i).getCode());

			Houses houses =list.get(i).getHouses();
			if (houses != null) {
				List<CustomerHouse> houseList = houses.getList();
				String strHouse = "";

				// Each house becomes "building, number", with CRLF between entries and none after
				// the last. Houses A/101 and B/202 give "A, 101\r\nB, 202". When Houses is null,
				// setHouse is never called.
				if (houseList != null && houseList.size() > 0) {
					for (int j = 0; j < houseList.size(); j++) {
						if (j == houseList.size() - 1) {
							//最后一个不放换行符
							strHouse = strHouse + houseList.get(j).getBuildName() + ", " + houseList.get(j).getHouseNum();
						} else {
							strHouse = strHouse + houseList.get(j).getBuildName() + ", " + houseList.get(j).getHouseNum() + "\r\n";
						}
					}
				}
				sortModel.setHouse(strHouse);
			}

			if (isshowLatefeeAmount) {
				sortModel.setIshaveLatefee(true);
				sortModel.setLatefeeAmount(list.get(i).getLatefeeAmount());
			}

			sortModel.setName(list.get(i).getName());
			sortModel.setDepartment(list.get(i).getOrg());
			sortModel.setPost(list.get(i).getCustomertype());
			sortModel.setEmail(list.get(i).getEmail());
			sortModel.setPhone(list.get(i).getPhone());
			sortModel.setMobilephone(list.get(i).getMobilephone());
			sortModel.setId(list.get(i).getID());
			sortModel.setOrg(list.get(i).getOrg());
			sortModel.setOrgId(list.get(i).getOrgID());
			sortModel.setAccessoriesid(list.get(i).getPhotoID());
			sortModel.setSex(list.get(i).getSexID());
			sortModel.setClientCode(list.get(i).getClientCode());
			sortModel.setBzjAddURL(bzjAddURL);

			String pinyin = "";
			if (list.get(i).getName() != null) {
				pinyin = characterParser.getSelling(list.get(i).getName());
				sortModel.setPinyin(pinyin);
			}
			String sortString = "";
			// Uses the first pinyin character: "zhang" gives "Z". A null name leaves pinyin empty,
			// so the row falls into "#", as does any first character outside A–Z.
			if (pinyin.length() > 0) {
				sortString = pinyin.substring(0, 1).toUpperCase();
			}

			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			sortModel.setDescription(list.get(i).getDescription());
			m.add(sortModel);
		}
		return m;
	}

	/**
	 * Handles "scustomer" in modes other than single and search; it loads only while havedata is
	 * false.
	 */
	private class MyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!havedata)
				filldata();
		}
	}

	/**
	 * Handles "finishcustomer" by reloading the list through filldata.
	 */
	private class MyBroadCast1 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			filldata();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		CustmerOrgActivity.halt = true;
	}

	@Override
	protected void onDestroy() {
		if (customerInfos != null)
			customerInfos.clear();
		if (SourceDateList != null)
			SourceDateList.clear();
		// MyBroadCast is unregistered only for these two param values; MyBroadCast1 is
		// unregistered in every mode.
		if (param.equals("短信外部收件人") || param.equals("邮件外部收件人")) {
			unregisterReceiver(MyBroadCast);
		}
		unregisterReceiver(MyBroadCast1);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		if (!TextUtils.isEmpty(SearchStr)) {
			isSearch = true;
			SourceDateList.clear();
			if (adapter != null)
				adapter.notifyDataSetChanged();
			TempID = 0;
			listShowId = 0;
			filldatafenye(SearchStr);
		} else {
			isSearch = false;
			isFirst = true;
			SourceDateList.clear();
			if (adapter != null)
				adapter.notifyDataSetChanged();
			TempID = 0;
			listShowId = 0;
			filldatafenye("");
		}
	}

	@Override
	public void onLoadMore() {
		if (!isSearch){
			filldatafenye("");
		}else	{
			filldatafenye(SearchStr);
	}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CustomerInfoCode) {
			if (adapter != null && adapter.list != null && ((SortModel) adapter.getItem(selecposition)).getId() == selecModel.getId() && selecModel.isIshaveLatefee()) {
				adapter.list.get(selecposition).setLatefeeAmount(selecModelLatefee);
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
