/*
 * Shows the organizations available for a dispatch in a grid, and lets the user open one to reach
 * its communities or search by name. onCreate reads the dispatch extras, builds the views and
 * listeners, starts GetOrgAndCommunityAsync, and registers a receiver that closes the screen on
 * "DispatchSubmitComplete". Async callbacks and UI actions all post numbered messages to one
 * Handler. That Handler swaps the grid adapter between the full orgList and the filtered
 * searchList, shows errors, or opens RoomSelectActivity with room results. A name search that
 * matches no organization falls through to a server room search, and isSearch, SearchStr and
 * searchList hold the search state that resetSearchStatus clears.
 */
package jeez.pms.mobilesys.dispatch;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.DispatchOrgAdapter;
import jeez.pms.asynctask.GetHousesV2Async;
import jeez.pms.asynctask.GetOrgAndCommunityAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Communities;
import jeez.pms.bean.Community;
import jeez.pms.bean.DispatchScreenData;
import jeez.pms.bean.InspectionDispatch;
import jeez.pms.bean.RoomCustmerOrg;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.view.ClearEditText;
import jeez.pms.view.widget.TabMoreDialog;
import jeez.pms.view.widget.bean.TabMoreItem;

/**
 * 选择组织机构
 *
 */

public class OrgSelectActivity extends BaseActivity{

	private Context cxt;

	private ImageButton bt_back;

	private Button btn_dishistory;
	private Button btnAdd;
	private TextView tvRightText;// 更多功能

	/**
	 * Stays null until the first successful load in handler case 1; getSearchData and handler case
	 * 5 both read it.
	 */
	private List<RoomCustmerOrg> orgList;// 组织机构集合

	private LinearLayout ll_search1; // 搜索入口

	private GridView gv_org;

	/**
	 * Dispatch record received from the caller and passed unchanged to CommunitySelectActivity and
	 * RoomSelectActivity.
	 */
	private InspectionDispatch inspection;

	private DispatchOrgAdapter adapter; // 适配器

	/**
	 * True while the search box replaces the title bar; a grid click made in this state resets the
	 * search before leaving the screen.
	 */
	private boolean isSearch = false; // 是否跳转到搜索页面
	/**
	 * Cleared and refilled in place by getSearchData, so any adapter built over it sees the latest
	 * search result.
	 */
	private List<RoomCustmerOrg> searchList = new ArrayList<RoomCustmerOrg>();

	private TextView titlestring;

	/**
	 * Read with a default of true, so on the first run the guide dialog appears once the org list
	 * loads; handler case 1 then stores false.
	 */
	private boolean isfirstDis = false; // 是否第一次派工

	private LinearLayout ll_edittext;

	private ClearEditText mClearEditText;

	/**
	 * Text of the last search submitted from the keyboard; sent to the room search and forwarded
	 * to RoomSelectActivity, and reset to "" by resetSearchStatus.
	 */
	private String SearchStr = "";

	private TextView search_text;
	private RelativeLayout rl_title;

	private Button search_button;

	public SharedPreferences pre;

	/**
	 * Only when IsItem is true are ItemID, accList and insDescription forwarded to the next
	 * screen; ItemID defaults to 0 when the extra is absent.
	 */
	private boolean IsItem;
	private int ItemID;
	private List<Accessory> accList;
	private String insDescription;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws at
		// runtime.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_org_select);
		CommonHelper.initSystemBar(this);

		AppManager.getAppManager().addActivity(this);
		this.cxt = this;

		Intent intent = getIntent();
		if (intent != null) {
			// getSerializableExtra returns null for a missing extra, and that null is forwarded
			// as-is to later screens.
			inspection = (InspectionDispatch) intent.getSerializableExtra("Inspection");

			IsItem = intent.getBooleanExtra("IsItem", false);
			ItemID = intent.getIntExtra("ItemID", 0);
			insDescription = intent.getStringExtra("Description");
			accList = (List<Accessory>) intent.getSerializableExtra("AccList");
		}

		initViews();
		setListener();

		// The load starts only after initViews, because its result messages write to gv_org and
		// alert through the views.
		getdata();

		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		IntentFilter Intentfilter = new IntentFilter("DispatchSubmitComplete");
		receiver = new MyBroadcastReceiver();
		registerReceiver(receiver, Intentfilter);
	}

	private void initViews() {
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		ll_edittext = (LinearLayout) findViewById(R.id.ll_edittext);
		// The screen starts with the search box hidden and the search entry row visible;
		// ll_search1's click swaps them.
		ll_edittext.setVisibility(View.GONE);
		ll_search1 = (LinearLayout) findViewById(R.id.ll_search1);
		ll_search1.setVisibility(View.VISIBLE);
		search_button = (Button) findViewById(R.id.search_button);
		search_button.setVisibility(View.VISIBLE);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setHint("组织机构/房间");
		search_text = $(TextView.class, R.id.search_text);
		search_text.setText("组织机构/房间");
		titlestring = $(TextView.class, R.id.titlestring);
		titlestring.setText("选择组织机构");
		bt_back = $(ImageButton.class, R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageedit);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		gv_org = $(GridView.class, R.id.gv_org);
		btnAdd = $(Button.class, R.id.btnPhoto);
		tvRightText = $(Button.class, R.id.tvMoreFun);
		btn_dishistory = $(Button.class, R.id.bt_tlist);
		btn_dishistory.setVisibility(View.VISIBLE);

		// Servers with ApiVersion 41100 or higher replace the history button with the "more" text
		// button; at 41000 the history button stays.
		if(Config.ApiVersion >= 41100){
			tvRightText.setVisibility(View.VISIBLE);
			tvRightText.setText("更多功能");
			btn_dishistory.setVisibility(View.GONE);
		}

		pre = getSharedPreferences("longinvalue", Context.MODE_PRIVATE);
		isfirstDis = pre.getBoolean("isfirstDis", true);
	}

	/** 显示第一次派工之后显示 */
	public void FirstDisDialog(){
		// Full-screen transparent dialog built from jz_first_dis_popu; it closes on a tap outside
		// or on imageView2.
		LayoutInflater inflater = LayoutInflater.from(cxt);
		View view = inflater.inflate(R.layout.jz_first_dis_popu, null);
		final Dialog dialog = new Dialog(cxt, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// 设置window属性
		Window window = dialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.x = 0;
		attributes.y = window.getWindowManager().getDefaultDisplay().getHeight();
		attributes.dimAmount = 0.8f;
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
		attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(attributes);
		dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		dialog.show();

		ImageView btnTime = (ImageView) view.findViewById(R.id.imageView2);
		btnTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void setListener() {
		btn_dishistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, MyApplicationActivity.class);
				intent.putExtra("EntityID", 506);
				// The list title depends on ApiVersion: 41300 and up uses "我的工单", lower versions
				// use "申请列表". EntityID 506 is the same in both cases.
				if (Config.ApiVersion >= 41300) {
					intent.putExtra("Title", "我的工单");
				} else {
					intent.putExtra("Title", "申请列表");
				}
		            startActivity(intent);
			}
		});

		tvRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTabMoreDialog();
			}
		});

		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both this button and the hardware back key go through
				// CommonUtils.showDialogToDispatchEdit instead of finishing directly.
				CommonUtils.showDialogToDispatchEdit(cxt);
			}
		});

		ll_search1.setOnClickListener(new View.OnClickListener() { // 进入到搜索页面

					@Override
					public void onClick(View arg0) {

						isSearch = true;
						rl_title.setVisibility(View.GONE);
						ll_search1.setVisibility(View.GONE);

						ll_edittext.setVisibility(View.VISIBLE);

						// Focus and the soft keyboard are handled in message 3, which runs after
						// this click handler has returned and the box is visible.
						handler.sendEmptyMessage(3);
					}

				});

		search_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts as cancel: it hides the keyboard and, through resetSearchStatus and message
				// 5, restores the full org list.
				hideInputSoft(mClearEditText);

				resetSearchStatus();
			}
		});

		mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action runs a search; other actions return false so the
				// default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideInputSoft(mClearEditText);

					SearchStr = mClearEditText.getText().toString();
					getSearchData();
					return true;
				}
				return false;
			}
		});

		gv_org.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// The adapter comes from the AdapterView, so the item is taken from whichever
				// list, full or filtered, is currently shown.
				DispatchOrgAdapter adapter = (DispatchOrgAdapter) arg0.getAdapter();
				RoomCustmerOrg entity = adapter.getItem(position);
				final int orgID = entity.getID();

				Communities comunities = entity.getComunities();
				if (comunities != null) {
					@SuppressWarnings("unchecked")
					final ArrayList<Community> communityList = (ArrayList<Community>) comunities.getList();
					// An organization whose Communities object is null or empty gets an alert and
					// the screen stays open.
					if (communityList != null && communityList.size() > 0) {

						if (isSearch) {
							// The search is cleared before leaving, so returning to this screen
							// shows the full list.
							resetSearchStatus();
						}
						arg1.setSelected(true);
						Intent intent = new Intent(OrgSelectActivity.this, CommunitySelectActivity.class);
						intent.putExtra("Inspection", inspection);
						intent.putExtra("CommunityList", communityList);
						intent.putExtra("OrgID", orgID);

						if (IsItem) {
							intent.putExtra("Description", insDescription);
							intent.putExtra("IsItem", true);
							intent.putExtra("ItemID", ItemID);
							intent.putExtra("AccList", (ArrayList<Accessory>) accList);
						}

						startActivity(intent);

					} else {
						alert("该组织机构下没有管理区");
					}
				} else {
					alert("该组织机构下没有管理区");
				}

			}
		});

	}

	/**
	 * Menu entries depend on ApiVersion: three for 41300 and up, two below that. Clicks are
	 * dispatched by title string, so each addItem text must match its case label exactly.
	 */
	private void showTabMoreDialog() {
		//更多按钮
		if(Config.ApiVersion >= 41300){
			new TabMoreDialog.Builder(this).
			addItem(new TabMoreItem("所有工单")).
			addItem(new TabMoreItem("我的工单")).
			addItem(new TabMoreItem("公共区域")).
			setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
				@Override
				public void onClick(TabMoreDialog dialog, View itemView, int position, String title) {
					dialog.hide();
					switch (title) {
					case "公共区域":
						// Public area: an empty room list, IsPublicArea true and an empty
						// SearchStr; the IsItem extras are not forwarded on this path.
						List<RoomCustmerOrg> orglist = new ArrayList<RoomCustmerOrg>();

						Intent i = new Intent(cxt, jeez.pms.mobilesys.dispatch.RoomSelectActivity.class);
						i.putExtra("IsPublicArea", true);
						i.putExtra("Inspection", inspection);
						i.putExtra("roomList", (ArrayList<RoomCustmerOrg>) orglist);
						i.putExtra("SearchStr", "");
						startActivity(i);
						break;
					case "我的工单":
						Intent intent = new Intent(cxt, MyApplicationActivity.class);
						intent.putExtra("EntityID", 506);
						intent.putExtra("Title", "我的工单");
						startActivity(intent);
						break;
					case "所有工单":
						// "所有工单" passes a freshly built DispatchScreenData as ScreenData, while
						// "我的工单" passes none.
						DispatchScreenData param = new DispatchScreenData();
						Intent intent1 = new Intent(cxt, MyApplicationActivity.class);
						intent1.putExtra("EntityID", 506);
						intent1.putExtra("ScreenData", param);
						intent1.putExtra("Title", "所有工单");
						startActivity(intent1);
						break;
					}
				}
			}).build().show();
		}else{
			new TabMoreDialog.Builder(this).
			addItem(new TabMoreItem("派工列表")).
			addItem(new TabMoreItem("公共区域")).
			setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
				@Override
				public void onClick(TabMoreDialog dialog, View itemView, int position, String title) {
					dialog.hide();
					switch (title) {
					case "公共区域":
						List<RoomCustmerOrg> orglist = new ArrayList<RoomCustmerOrg>();

						Intent i = new Intent(cxt, jeez.pms.mobilesys.dispatch.RoomSelectActivity.class);
						i.putExtra("IsPublicArea", true);
						i.putExtra("Inspection", inspection);
						i.putExtra("roomList", (ArrayList<RoomCustmerOrg>) orglist);
						i.putExtra("SearchStr", "");
						startActivity(i);
						break;
					case "派工列表":
						Intent intent = new Intent(cxt, MyApplicationActivity.class);
						intent.putExtra("EntityID", 506);
						intent.putExtra("Title", "派工列表");
			            startActivity(intent);
						break;
					}

				}
			}).build().show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Returning true consumes the back press, so the activity does not finish here.
			CommonUtils.showDialogToDispatchEdit(cxt);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Makes the box unfocusable again (message 3 re-enables it), shows the entry row, and through
	 * message 5 rebinds the grid to orgList.
	 */
	private void resetSearchStatus() {
		isSearch = false;
		rl_title.setVisibility(View.VISIBLE);
		mClearEditText.setText("");
		mClearEditText.clearFocus();
		mClearEditText.setFocusable(false);
		ll_search1.setVisibility(View.VISIBLE);
		ll_edittext.setVisibility(View.GONE);
		SearchStr = "";
		handler.sendEmptyMessage(5);
	}

	/**
	 * Keeps the organizations whose names CommonUtils.contain2 accepts for SearchStr. With 3
	 * loaded orgs and 1 match, the grid shows that one via message 4; with 0 matches, getRoomData
	 * asks the server for rooms. If orgList is null or empty, the grid stays unchanged.
	 */
	private void getSearchData() {
		searchList.clear();
		if (orgList != null && orgList.size() > 0) {
			for (RoomCustmerOrg org : orgList) {
				if (CommonUtils.contain2(org.getName(), SearchStr)) {
					searchList.add(org);
				}
			}

			if (searchList.size() > 0) { // 搜索到了组织机构

				handler.sendEmptyMessage(4);

			} else { // 去搜索房间
				getRoomData();
			}
		}

	}

	/**
	 * A success with a non-null result posts message 1. A failure posts message 2 with the
	 * server's event text, or a fixed fallback text, and then message 4.
	 */
	private void getdata() {
		loading(cxt, "请稍候...");

		GetOrgAndCommunityAsync async = new GetOrgAndCommunityAsync(cxt);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object eSource, Object event) {
				if (event != null) {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = event;
					handler.sendMessage(msg);
				}
			}
		});

		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object eSource, Object event) {
				if (event != null) {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = event;
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = "获取组织机构出错了";
					handler.sendMessage(msg);
				}

				// Binds the grid to searchList after the error alert.
				handler.sendEmptyMessage(4);
			}
		});

		async.execute();
	}

	private void getRoomData() {
		loading(cxt, "请稍候...");

		GetHousesV2Async async = new GetHousesV2Async(cxt, 0, 0, 0, 0, SearchStr);

		async.setIsPublicArea(false, true);

		// A success opens RoomSelectActivity through message 6. A failure goes through message 2,
		// which rebinds the grid to searchList when the text is "没有数据".
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object eSource, Object event) {
				if (event != null) {

					Message msg = handler.obtainMessage();
					msg.what = 6;
					msg.obj = event;
					handler.sendMessage(msg);
				}
			}
		});

		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object eSource, Object event) {
				if (event != null) {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = event;
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = "搜索房间出错了";
					handler.sendMessage(msg);
				}
			}
		});

		async.execute();
	}

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there and
	 * may touch views on behalf of the async callbacks. Every message hides the loading bar first,
	 * including 3, 4 and 5, which never showed it.
	 */
	private android.os.Handler handler = new android.os.Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			hideLoadingBar();

			switch (msg.what) {
			case 1:
				if (isfirstDis) {
					FirstDisDialog();
				}

				// Stored false on every successful load whether or not the dialog was shown; apply
				// writes in the background.
				pre.edit().putBoolean("isfirstDis", false).apply(); // 更新过了

				if (msg.obj != null) {
					orgList = (List<RoomCustmerOrg>) msg.obj;
					// An empty list returns before any adapter is set, so the grid keeps its
					// previous contents while orgList holds the empty list.
					if (orgList.size() == 0) {
						alert("没有数据");
						return;
					}

					adapter = new DispatchOrgAdapter(cxt, orgList);

					gv_org.setAdapter(adapter);
				}
				break;

			case 2:
				if (msg.obj != null) {
					alert(msg.obj.toString());
				}

				// The room search reported no data, so the grid is bound to searchList, the
				// organization name matches, to show the no-match state.
				if (msg.obj.toString().equals("没有数据")) { // 搜索房间的时候
					adapter = new DispatchOrgAdapter(cxt, searchList);
					gv_org.setAdapter(adapter);
				}

				break;

			case 3:
				mClearEditText.setFocusable(true);
				mClearEditText.setFocusableInTouchMode(true);
				mClearEditText.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) mClearEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mClearEditText, 0);
				break;

			case 4:
				adapter = new DispatchOrgAdapter(cxt, searchList);
				gv_org.setAdapter(adapter);
				break;

			case 5:
				adapter = new DispatchOrgAdapter(cxt, orgList);
				gv_org.setAdapter(adapter);
				break;

			case 6:
				if (msg.obj != null) {
					// Rooms found by name are handed to RoomSelectActivity along with SearchStr,
					// and with the IsItem extras only when IsItem is set.
					List<RoomCustmerOrg> list = (List<RoomCustmerOrg>) msg.obj;

					Intent intent = new Intent(OrgSelectActivity.this, RoomSelectActivity.class);
					intent.putExtra("Inspection", inspection);
					intent.putExtra("roomList", (ArrayList<RoomCustmerOrg>) list);
					intent.putExtra("SearchStr", SearchStr);
					if (IsItem) {
						intent.putExtra("Description", insDescription);
						intent.putExtra("IsItem", true);
						intent.putExtra("ItemID", ItemID);
						intent.putExtra("AccList", (ArrayList<Accessory>) accList);
					}
					startActivity(intent);
				}
				break;
			}

		}

	};

	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only an intent whose action is "DispatchSubmitComplete" finishes the screen; other
			// actions are ignored.
			if (intent != null) {
				String action = intent.getAction();
				if (action.equals("DispatchSubmitComplete")) { // 派工成功
					finish();
				}

			}
		}

	}

	private long preTime = 0;
	private BroadcastReceiver receiver;

	@Override
	protected void onDestroy() {

		// Clears the shared static DispatchHelper.dispatchEntity when this screen is destroyed, so
		// later screens do not see a stale dispatch.
		if (DispatchHelper.dispatchEntity != null) {
			DispatchHelper.dispatchEntity = null;
		}

		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
