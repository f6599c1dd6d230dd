/*
 * Address-book search screen that matches typed text against colleagues and business units held in
 * local databases, and against customers fetched page by page from the SOAP service
 * GetCustomers_V2. All three kinds are converted to SortModel rows and collected in
 * SourceDateList, which SearchDataAdapter shows in an XListView. The background customer thread
 * reports back through the Handler's numbered messages, and the Handler updates the list and
 * paging state on the main thread. A new search or refresh clears the list, resets the paging
 * cursor and bumps a sequence number so that a page fetched for an older query is dropped.
 */
package jeez.pms.mobilesys.addressbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.SearchDataAdapter;
import jeez.pms.bean.BussinessUnit;
import jeez.pms.bean.CustomerInfo;
import jeez.pms.bean.Employee;
import jeez.pms.bean.Houses;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.RoomOrgCommunityBuilding;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.SortModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.BussinessUnitDb;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.BusUnitInfoActivity;
import jeez.pms.mobilesys.CharacterParser;
import jeez.pms.mobilesys.CustomerActivity2;
import jeez.pms.mobilesys.CustomerInfoActivity2;
import jeez.pms.mobilesys.PinyinComparator;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerInfoActivity;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.view.ClearEditText;

import org.ksoap2.serialization.SoapObject;

public class AddressbookSearchActivity extends BaseActivity implements XListView.IXListViewListener{

	private SearchDataAdapter adapter;
	private ImageButton bt_back;
	private ClearEditText mClearEditText;
	private Context cxt;
	private CharacterParser characterParser;
	/**
	 * Holds every row currently shown, in arrival order: colleagues first, then business units,
	 * then customer pages appended as they load.
	 */
	private List<SortModel> SourceDateList = new ArrayList<SortModel>();
	private PinyinComparator pinyinComparator;
	private TextView titlestring;
	private int listShowId = 0; // 加载到listview之前的位置
	private RelativeLayout rl_title;
	private LinearLayout ll_bottom;
	private TextView textview_confirm;
	private TextView tv_confirm, tv_cancel;
	private String SearchStr = "";
	private XListView sortListView;
	private Button search_button;
	private TextView search_text;
	private LinearLayout ll_search1, ll_edittext;
	/**
	 * Paging cursor for customers: the TempID of the last customer in the most recently accepted
	 * page, sent as MaxTempID; 0 requests the first page.
	 */
	private int TempID = 0;
	/**
	 * Generation counter for searches; each new search or refresh increments it so customer pages
	 * requested under an earlier value are discarded.
	 */
	private int requestSeq = 0;
	/**
	 * Set by onLoadMore and cleared by handler messages 12, 7 and 8, so those cases can tell an
	 * appended page from a fresh search.
	 */
	private boolean isLoadMore = false;
	private int UserID;
	private int CustomerInfoCode = 101;
	/**
	 * The customer row most recently opened, kept with selecposition (its adapter index) so
	 * onActivityResult can write the returned late fee back into that row.
	 */
	private SortModel selecModel=new SortModel();
    private int selecposition=0;
	/**
	 * Runs on the main thread and is the only place list views are touched; message codes: 3 hide
	 * the text hint, 6 fetch customers with no filter, 12 show a list, 7 no more data, 8 last
	 * partial page, 9 focus the search box, 10 show an error.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 3:
				hideLoadingText();
				break;
			case 6:

				filldatafenye("");
				break;
			// 有数据
			case 12:
				// 停止刷新
				if (isLoadMore) {
					isLoadMore = false;
				}
				// Builds a new adapter on the whole accumulated list and scrolls back to
				// listShowId, so after a load-more the view stays where the user was instead of
				// jumping to the top.
				if (msg.obj != null) {
					adapter = new SearchDataAdapter(cxt,
							(List<SortModel>) msg.obj);
					sortListView.setAdapter(adapter);
					sortListView.setSelection(listShowId);
					hideLoadingText();
				}
				break;
			// 数据加载完毕
			case 7:
				// Sent when the service returns no customers; if colleagues or business units were
				// already found, the else branch still shows them, otherwise the "no data" text is
				// shown.
				if (SourceDateList == null || SourceDateList.size() == 0) {
					hideLoadingText();
					loadingText(cxt, "没有数据");
					sortListView.setPullLoadEnable(false);
				} else {
					if (isLoadMore) {
						isLoadMore = false;
						Toast.makeText(cxt, "没有更多数据", Toast.LENGTH_LONG).show();
					} else {
						adapter = new SearchDataAdapter(cxt, SourceDateList);
						sortListView.setAdapter(adapter);
					}
					sortListView.setPullLoadEnable(false);
				}
				break;
			// Sent when a customer page is shorter than Config.itemNumber, meaning the server has
			// nothing after it, so pull-to-load is turned off.
			case 8:
				if (isLoadMore) {
					isLoadMore = false;
				}
				sortListView.setPullLoadEnable(false);
				break;
		
			// Makes the search box focusable in touch mode before requesting focus, then opens the
			// soft keyboard on it.
			case 9:
				mClearEditText
						.setFocusable(true);
				mClearEditText
						.setFocusableInTouchMode(true);
				mClearEditText
						.requestFocus();
				CommonUtils.openInputSoft(mClearEditText);
				break;
			case 10:
				String alertStr = (String) msg.obj;
				if (alertStr != null) {
					alert(alertStr);
				}
				break;
			default:
				break;
			}
			// 每条消息处理后都结束加载提示与刷新状态
			hideLoadingBar();
			sortListView.stopRefresh();
			sortListView.stopLoadMore();
		}
	};

	/**
	 * Sends message 9 at the end so the keyboard opens on the search box once the views exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addressbook_search);
		CommonHelper.initSystemBar(this);
		cxt = this;
		UserID = CommonHelper.getConfigSingleIntKey(this, "UserID");
		initViews();
		setlistener();
		handler.sendEmptyMessage(9);
	}

	/**
	 * Fetches one customer page on a worker thread; seq is read here on the main thread so the
	 * posted callback can detect a search that started while the request was running.
	 */
	private void filldatafenye(final String Search) {
		loading(cxt, "正在加载数据...");
		final int seq = requestSeq;
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, Object> paramap = new HashMap<String, Object>();
				paramap.put("DbName",
						CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				paramap.put("UserID",
						CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
				// The server returns customers after this cursor, so load-more continues from the
				// last row of the previous page.
				paramap.put("MaxTempID", TempID);

				// Filter is sent as JSON with org, community and building all 0 and only the
				// search text set.
				RoomOrgCommunityBuilding screenSDT = new RoomOrgCommunityBuilding();
				screenSDT.setOrgId(0);
				screenSDT.setCommunityId(0);
				screenSDT.setBuildingId(0);
				screenSDT.setOtherParam(Search);

				Gson gson = new Gson();
				String json = gson.toJson(screenSDT);
				paramap.put("filter", json);

				SoapObject result = null;
				try {
					result = ServiceHelper.Invoke("GetCustomers_V2",
							paramap,cxt);
				} catch (Exception e) {
					// A failing call is shown as an alert via message 10, falling back to toString
					// when the exception has no message; result stays null so nothing further
					// runs.
					Message errMsg = handler.obtainMessage();
					errMsg.what = 10;
					errMsg.obj = e.getMessage() != null ? e.getMessage() : e.toString();
					handler.sendMessage(errMsg);
				}

				if (result != null) {
					String sb = result.getProperty(0).toString();
					if (TextUtils.isEmpty(sb)) {
						return;
					} else {
						// The ksoap2 text for an empty value; treated like an empty customer list.
						if (sb.equals("anyType{}")) {
							Message message7=handler.obtainMessage();
							message7.obj=this;
							message7.what=7;
							handler.sendMessage(message7);
						} else {
							try {
								ResponseResult re = XmlHelper
										.deResponseResultSerialize(sb);
								Log.i("room", re.toString());
								if (re.isSuccess()) {
									List<CustomerInfo> customers = XmlHelper
											.deCustomersSerialize(re.toString())
											.getCustomer();
									if (customers != null
											&& customers.size() != 0) {
										// The next cursor is taken from the last customer, e.g. a
										// page ending with TempID 540 makes the next request use
										// MaxTempID 540.
										final int pageTempID = customers.get(
												customers.size() - 1)
												.getTempID();
										// Late-fee fields are copied only when the raw response
										// contains both LatefeeAmount tags.
										Boolean ishaveLatefee = false;
										if (re.toString().contains(
												"<LatefeeAmount>")
												&& re.toString().contains(
														"</LatefeeAmount>")) {
											ishaveLatefee = true;
										}
										List<SortModel> sortlist = new ArrayList<SortModel>();
										sortlist = filledData1(customers,
												ishaveLatefee);
										// Sent before the page is posted, so the handler disables
										// load-more before it appends and shows this final page.
										if (sortlist
												.size() < Config.itemNumber) {
											Message msg = handler
													.obtainMessage();
											msg.obj = this;
											msg.what = 8;
											handler.sendMessage(msg);
										}
										final List<SortModel> page = sortlist;
										// Shared state (TempID, SourceDateList, listShowId) is
										// changed only inside this main-thread callback, never on
										// the worker thread.
										handler.post(new Runnable() {
											@Override
											public void run() {
												// A search or refresh since this request started has
												// cleared the list; appending this page would mix
												// old results into the new ones.
												if (seq != requestSeq) {
													return;
												}
												TempID = pageTempID;
												// 获取当前显示的第一条数据位置
												listShowId = sortListView
														.getFirstVisiblePosition();

												SourceDateList.addAll(page);
												Log.i("TempID", TempID + "");
												Message msg = handler.obtainMessage();
												msg.obj = SourceDateList;
												msg.what = 12;
												handler.sendMessage(msg);
											}
										});
									} else {
										Message msg = handler.obtainMessage();
										msg.obj = this;
										msg.what = 7;
										handler.sendMessage(msg);
									}
								} else {
									Message msg = handler.obtainMessage();
									msg.obj = this;
									msg.what = 7;
									handler.sendMessage(msg);
								}

							} catch (Exception e) {
								Log.i("room", "");
								Message msg = handler.obtainMessage();
								msg.obj = this;
								msg.what = 7;
								handler.sendMessage(msg);

							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * 设置事件监听
	 * 
	 * 
	 */
	private void setlistener() {

		// Both the search button and the back button close the screen.
		search_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideLoadingText();
				finish();
			}
		});
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The clicked row's adapter index is position - 1; selecposition stores that same
				// index for onActivityResult.
				SortModel model = ((SortModel) adapter
						.getItem(position - 1));
				Intent intent;
				switch (model.getModelType()) {
				case 1:
					intent = new Intent(AddressbookSearchActivity.this,
							WorkerInfoActivity.class);
				
					break;
				// Customer rows open their detail screen for a result; any late fee is passed
				// through the static CustomerActivity2.selecModelLatefee and read back from it in
				// onActivityResult.
				case 2:
					selecModel = (SortModel) adapter.getItem(position - 1);
						if (selecModel.isIshaveLatefee()) {
							selecposition=position-1;
							CustomerActivity2.selecModelLatefee=selecModel.getLatefeeAmount();
						}
					intent = new Intent(AddressbookSearchActivity.this,
							CustomerInfoActivity2.class);
					
					intent.putExtra("sortmodel", model);
					startActivityForResult(intent, CustomerInfoCode);
					
					// Returns here because the activity was already started for a result; falling
					// through would start it a second time.
					return;
				// Covers ModelType 3, which filledBussinessUnitData gives to every business unit.
				default:
					intent = new Intent(AddressbookSearchActivity.this,
							BusUnitInfoActivity.class);
				
					break;
				}
				intent.putExtra("sortmodel", model);
				startActivity(intent);
			}
		});

		// 输入法点击搜索时执行搜索
		mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// On the keyboard's search action the whole result set is rebuilt: list cleared,
				// generation bumped, cursor and scroll reset, load-more re-enabled.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideInputSoft(mClearEditText);
					SearchStr = mClearEditText.getText().toString();
					SourceDateList.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
					requestSeq++;
					TempID = 0;
					listShowId = 0;
					sortListView.setPullLoadEnable(true);
					getSearchData();
					return true;
				}
				return false;
			}
		});

		// Tapping the placeholder bar swaps it for the real edit box and focuses it through
		// message 9.
		ll_search1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				rl_title.setVisibility(View.GONE);
				ll_search1.setVisibility(View.GONE);
				ll_edittext.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(9);
			}
		});
	}

	// 获取搜索到的数据
	private void getSearchData() {
		// Local colleague and business-unit results are added synchronously first; customers
		// arrive later from the network and are appended after them.
		getEmployeeData();
		if(SelfInfo.Havebusunit){
		   getBussnissUnitData();
		}
		if(SelfInfo.Havecustomer){
		   getCustomerData();
		}else{
			// Without a customer module there is no network call to post message 12, so it is sent
			// here, or the empty text is shown directly.
			if (SourceDateList == null || SourceDateList.size() == 0) {
				loadingText(cxt, "没有数据");
				sortListView.setPullLoadEnable(false);
			}else{
				Message the_Msg = handler.obtainMessage();
				the_Msg.obj = SourceDateList;
				the_Msg.what = 12;
				handler.sendMessage(the_Msg);
			}
		}

	}

	// 获取客户模块数据
	private void getCustomerData() {

		filldatafenye(SearchStr);

	}

	// 获取往来单位数据
	private void getBussnissUnitData() {
		// Queries the local business-unit table with the current search text, closes the database
		// through DatabaseManager, and appends any matches.
		BussinessUnitDb ub = new BussinessUnitDb();
		List<BussinessUnit> searchunit = ub.queryBySearchData(SearchStr);
		DatabaseManager.getInstance().closeDatabase();
		if (searchunit != null && searchunit.size() > 0) {

			SourceDateList.addAll(filledBussinessUnitData(searchunit));
		}
	}

	// 获取同事数据
	private void getEmployeeData() {
		// Same as getBussnissUnitData but for colleagues; this runs first, so colleagues head the
		// list.
		EmployeeDb layout = new EmployeeDb();
		List<Employee> searchemp = layout.queryBySearchData(SearchStr);
		DatabaseManager.getInstance().closeDatabase();
		if (searchemp != null && searchemp.size() > 0) {
			SourceDateList.addAll(filledEmployeeData(searchemp));
		}
	}

	/**
	 * 初始化界面控件
	 * 
	 * 
	 */
	private void initViews() {

		// <--搜索框-->>
		ll_edittext = (LinearLayout) findViewById(R.id.ll_edittext);
		// Visibility is set twice in this method; the later settings win, leaving the edit box
		// shown and the title bar and placeholder bar hidden.
		ll_edittext.setVisibility(View.GONE);
		// <--搜索框2-->
		ll_search1 = (LinearLayout) findViewById(R.id.ll_search1);
		ll_search1.setVisibility(View.VISIBLE);

		search_text = (TextView) findViewById(R.id.search_text);
		search_text.setText("同事/客户/往来单位，支持拼音首字母");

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

		sortListView = (XListView) findViewById(R.id.country_lvcountry);
		sortListView.setPullLoadEnable(true);
		sortListView.setXListViewListener(this);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setHint("同事/客户/往来单位，支持拼音首字母");
		// From server API version 41100 the hint also mentions searching by code.
		if(Config.ApiVersion>=41100){
			mClearEditText.setHint("同事/客户/往来单位，支持首字母/代码");
		}

		// 隐藏标题栏
		rl_title.setVisibility(View.GONE);
		// 隐藏搜索框2
		ll_search1.setVisibility(View.GONE);

		//  edittext显示
		ll_edittext.setVisibility(View.VISIBLE);
		// 头部显示通讯录
		titlestring.setText("通讯录");
	}


	
	/**
	 * 为ListView填充往来单位数据
	 * 
	 * @param busunit
	 * @return
	 */
	private List<SortModel> filledBussinessUnitData(List<BussinessUnit> busunit) {
		// Converts business units to rows of ModelType 3; Post is "客户|供应商", "客户" or "供应商" from the
		// customer and supplier flags, and stays unset when neither flag is on.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < busunit.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setModelType(3);

			sortModel.setName(busunit.get(i).getName());

			sortModel.setDepartment(busunit.get(i).getDepartment());
			if (busunit.get(i).isIscustomer() && busunit.get(i).isIssupplier()) {
				sortModel.setPost("客户|供应商");
			} else if (busunit.get(i).isIscustomer()
					&& !busunit.get(i).isIssupplier()) {
				sortModel.setPost("客户");
			} else if (!busunit.get(i).isIscustomer()
					&& busunit.get(i).isIssupplier()) {
				sortModel.setPost("供应商");
			}
			sortModel.setContactperson(busunit.get(i).getContactperson());
			sortModel.setEmail(busunit.get(i).getEmail());

			sortModel.setPhone(busunit.get(i).getPhone());

			sortModel.setMobilephone(busunit.get(i).getMobilephone());

			sortModel.setAddress(busunit.get(i).getAddress());
			sortModel.setRepresentative(busunit.get(i).getRepresentative());
			sortModel.setNamePY(busunit.get(i).getNamePY());
			sortModel.setNumber(busunit.get(i).getNumber());
			String tempPinyin = "";
			if (busunit.get(i).getName() != null) {
				tempPinyin = busunit.get(i).getPinyin();
				sortModel.setPinyin(tempPinyin);
			}
			String sortString = "";
			// The index letter is the uppercased first pinyin character if it is A to Z, otherwise
			// "#"; e.g. "beijing" gives "B", while an empty pinyin or "8hao" gives "#".
			if (tempPinyin.length() > 0) {
				sortString = tempPinyin.substring(0, 1).toUpperCase();
			}
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 为ListView填充同事数据
	 * 
	 * @param emp
	 * @return
	 */
	private List<SortModel> filledEmployeeData(List<Employee> emp) {
		// Converts colleagues to rows of ModelType 1, using the stored pinyin for the index letter
		// in the same way as business units.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < emp.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setModelType(1);
			sortModel.setName(emp.get(i).getName());
			sortModel.setNumber(emp.get(i).getNumber());
			sortModel.setDepartment(emp.get(i).getDeptName());
			sortModel.setPost(emp.get(i).getGangwei());
			sortModel.setPhone(emp.get(i).getPhone());
			sortModel.setMobilephone(emp.get(i).getMobile());
			sortModel.setEmployeeid(emp.get(i).getEmployeeID());
			// The employee ID fills both employeeid and the generic id.
			sortModel.setId(emp.get(i).getEmployeeID());
			sortModel.setAccessoriesid(emp.get(i).getAccessoryid());
			sortModel.setUserid(emp.get(i).getUserid());
			sortModel.setUpdatetime(emp.get(i).getUpdateTime());
			sortModel.setSex(emp.get(i).getSex());
			sortModel.setNamePY(emp.get(i).getNamePY());

			String tempPinyin = "";
			if (emp.get(i).getName() != null) {
				tempPinyin = emp.get(i).getPinyin();
				sortModel.setPinyin(tempPinyin);
			}
			String sortString = "";
			if (tempPinyin.length() > 0) {
				sortString = tempPinyin.substring(0, 1).toUpperCase();
			}
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 加载客户数据
	 * 
	 * @param lstcustomer
	 * @param IshaveLatefee
	 * @return
	 */
	private List<SortModel> filledData1(List<CustomerInfo> lstcustomer,
			Boolean IshaveLatefee) {
		// Converts customers to rows of ModelType 2; unlike colleagues and business units, the
		// pinyin here is computed from the name with CharacterParser.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < lstcustomer.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setModelType(2);
			sortModel.setNumber(lstcustomer.get(i).getCode());
			if (lstcustomer.get(i).getHouses() != null) {
				String houseStr = "";
				Houses houselist = lstcustomer.get(i).getHouses();
				// Joins each house as "building, number" separated by CRLF with no trailing break;
				// e.g. buildings A/101 and B/202 give "A, 101\r\nB, 202".
				if (houselist.getList() != null && houselist.getList().size() > 0) {
					for (int j = 0; j < houselist.getList().size(); j++) {
						if (j == houselist.getList().size() - 1) {
							houseStr += houselist.getList().get(j)
									.getBuildName()
									+ ", "
									+ houselist.getList().get(j).getHouseNum();
						} else {
							houseStr += houselist.getList().get(j)
									.getBuildName()
									+ ", "
									+ houselist.getList().get(j).getHouseNum()
									+ "\r\n";
						}
					}
				}
				sortModel.setHouse(houseStr);
			}
			// Only when the response carried late-fee tags; otherwise the row keeps its default
			// no-late-fee state.
			if (IshaveLatefee) {
				sortModel.setIshaveLatefee(true);
				sortModel.setLatefeeAmount(lstcustomer.get(i).getLatefeeAmount());
			}
			sortModel.setName(lstcustomer.get(i).getName());
			sortModel.setDepartment(lstcustomer.get(i).getOrg());
			sortModel.setPost(lstcustomer.get(i).getCustomertype());
			sortModel.setEmail(lstcustomer.get(i).getEmail());

			sortModel.setPhone(lstcustomer.get(i).getPhone());

			sortModel.setMobilephone(lstcustomer.get(i).getMobilephone());
			sortModel.setId(lstcustomer.get(i).getID());
			sortModel.setOrg(lstcustomer.get(i).getOrg());
			sortModel.setOrgId(lstcustomer.get(i).getOrgID());
			sortModel.setAccessoriesid(lstcustomer.get(i).getPhotoID());
			sortModel.setSex(lstcustomer.get(i).getSexID());
			sortModel.setClientCode(lstcustomer.get(i).getClientCode());
			sortModel.setDescription(lstcustomer.get(i).getDescription());

			String tempPinyin = "";
			if (lstcustomer.get(i).getName() != null) {
				tempPinyin = characterParser.getSelling(lstcustomer.get(i)
						.getName());
				sortModel.setPinyin(tempPinyin);
			}
			String sortString = "";
			if (tempPinyin.length() > 0) {
				sortString = tempPinyin.substring(0, 1).toUpperCase();
			}
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	@Override
	protected void onDestroy() {
		// Clears the rows before the activity goes away.
		if (SourceDateList != null) {
			SourceDateList.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reruns the full search like the search action, but leaves pull-to-load
		// enabled as it was.
		SourceDateList.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		requestSeq++;
		TempID = 0;
		listShowId = 0;
		getSearchData();
	}

	@Override
	public void onLoadMore() {
		// Only customers are paged; colleagues and business units were added in full by the first
		// search and are not fetched again.
		isLoadMore = true;
		filldatafenye(SearchStr);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CustomerInfoCode) {
			// Updates the row only if the row at selecposition still has the id of the customer
			// that was opened, since the list may have changed meanwhile, and only for customers
			// that carry a late fee.
			if (((SortModel) adapter.getItem(selecposition)).getId() == selecModel.getId()) {
					if (selecModel.isIshaveLatefee()) {
							adapter.list.get(selecposition).setLatefeeAmount(CustomerActivity2.selecModelLatefee);
							adapter.notifyDataSetChanged();
					}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
