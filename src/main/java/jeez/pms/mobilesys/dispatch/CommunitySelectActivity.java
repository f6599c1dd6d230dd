/*
 * Shows the management areas handed in by the launching intent as a grid. The user can filter them
 * by name and moves on with a chosen area, or with room search results, to the next selection
 * screen; the dispatch details that came in travel along with it. onCreate builds the views, wires
 * the listeners and then reads the extras. List rebinding, keyboard focus and background search
 * results all pass through one Handler keyed by message codes 1 to 6. A "DispatchSubmitComplete"
 * broadcast closes the screen, and the receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package jeez.pms.mobilesys.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.DispatchCommunityAdapter;
import jeez.pms.asynctask.GetHousesV2Async;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Community;
import jeez.pms.bean.DispatchScreenData;
import jeez.pms.bean.InspectionDispatch;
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

public class CommunitySelectActivity extends BaseActivity {
	/**
	 * Holds the text in the search box when the keyboard search action fires. It is sent to the
	 * room lookup and to RoomSelectActivity, and resetSearchStatus sets it back to "".
	 */
	private String SearchStr = "";
	/**
	 * True while the search box replaces the title bar, so that an item click can restore the
	 * normal layout before leaving.
	 */
	private boolean isSearch = false;
	private Handler handler;
	private Context cxt;
	private RelativeLayout rl_title;
	private LinearLayout ll_edittext;
	private LinearLayout ll_search1;
	private ClearEditText mClearEditText;
	private ImageButton bt_back;
	private TextView titlestring;
	private TextView search_text;
	private Button btn_dishistory;
	private Button bt_pre;
	private GridView gv_community;
	private Button search_button;
	/**
	 * The full list from the intent, set by handler message 1; searchList is a reused buffer that
	 * getSearchData clears on every search.
	 */
	private List<Community> commList;
	private List<Community> searchList = new ArrayList<Community>();
	private Button btnAdd;
	private DispatchCommunityAdapter adapter;
	private InspectionDispatch inspection;
	/**
	 * These four values are copied from the launching intent and are forwarded only when IsItem is
	 * true.
	 */
	private boolean IsItem;
	private int ItemID;
	private List<Accessory> accList;
	private String insDescription;
	private BroadcastReceiver receiver;
	/**
	 * Defaults to 0 when the intent carries no "OrgID".
	 */
	private int orgID;
	private TextView tvRightText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_community_select);
		CommonHelper.initSystemBar(this);
		AppManager.getAppManager().addActivity(this);

		cxt = CommunitySelectActivity.this;

		initViews();
		setListener();
		// getData posts to the handler created in initViews, so it must run after initViews.
		getData();

		IntentFilter filter = new IntentFilter("DispatchSubmitComplete");
		receiver = new MyBroadcastReceiver();
		registerReceiver(receiver, filter);

	}

	private void initViews() {
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);

		ll_edittext = (LinearLayout) findViewById(R.id.ll_edittext);
		ll_edittext.setVisibility(View.GONE);
		ll_search1 = (LinearLayout) findViewById(R.id.ll_search1);
		ll_search1.setVisibility(View.VISIBLE);
		search_button = (Button) findViewById(R.id.search_button);
		search_button.setVisibility(View.VISIBLE);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setHint("管理区/房间");
		search_text = $(TextView.class, R.id.search_text);
		search_text.setText("管理区/房间");
		titlestring = $(TextView.class, R.id.titlestring);
		titlestring.setText("选择管理区");
		bt_back = $(ImageButton.class, R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageedit);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		gv_community = $(GridView.class, R.id.gv_community);
		bt_pre = $(Button.class, R.id.bt_pre);
		btn_dishistory = $(Button.class, R.id.bt_tlist);
		btn_dishistory.setVisibility(View.VISIBLE);
		btnAdd = $(Button.class, R.id.btnPhoto);
		tvRightText = $(Button.class, R.id.tvMoreFun);
		// Config.ApiVersion 41300 or higher swaps the history button for the "more functions"
		// button; at 41299 only the history button shows.
		if (Config.ApiVersion >= 41300) {
			tvRightText.setVisibility(View.VISIBLE);
			tvRightText.setText("更多功能");
			btn_dishistory.setVisibility(View.GONE);
		}
		// This handler is created on the main thread, so handleMessage runs there, which lets the
		// background lookup post its results. Codes: 1 initial list, 2 error text, 3 open
		// keyboard, 4 filtered list, 5 full list, 6 room results.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Runs for every message, including ones that no loading bar preceded.
				hideLoadingBar();
				Intent intent = null;
				switch (msg.what) {
				case 1:
					if (msg.obj != null) {
						commList = (ArrayList<Community>) msg.obj;
						adapter = new DispatchCommunityAdapter(cxt, commList);
						gv_community.setAdapter(adapter);

					}
					break;
				case 2:
					if (msg.obj != null) {
						alert(msg.obj.toString());
					}
					// The room lookup runs only when no area name matched, so searchList is empty
					// here and the grid is cleared.
					if (msg.obj.toString().equals("没有数据")) {
						adapter = new DispatchCommunityAdapter(cxt, searchList);
						gv_community.setAdapter(adapter);
					}
					break;
				case 3:
					// Focusability has to be turned back on because resetSearchStatus turns it
					// off.
					mClearEditText.setFocusable(true);
					mClearEditText.setFocusableInTouchMode(true);
					mClearEditText.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) mClearEditText
							.getContext().getSystemService(
									INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(mClearEditText, 0);
					break;
				case 4:
					adapter = new DispatchCommunityAdapter(cxt, searchList);
					gv_community.setAdapter(adapter);
					break;
				case 5:
					adapter = new DispatchCommunityAdapter(cxt, commList);
					gv_community.setAdapter(adapter);
					break;
				case 6:
					if (msg.obj != null) {
						// The room lookup result is passed on as "roomList" together with the
						// current search text and OrgID.
						List buildList = (List) msg.obj;
						intent = new Intent(CommunitySelectActivity.this,
								RoomSelectActivity.class);
						intent.putExtra("Inspection", inspection);

						intent.putExtra("roomList",
								(ArrayList) buildList);
						intent.putExtra("SearchStr", SearchStr);
						intent.putExtra("OrgID", orgID);
						if (IsItem) {
							intent.putExtra("Description", insDescription);
							intent.putExtra("IsItem", true);
							intent.putExtra("ItemID", ItemID);
							intent.putExtra("AccList",
									(ArrayList<Accessory>) accList);
						}
						CommunitySelectActivity.this.startActivity(intent);

					}
					break;
				}
			}
		};

	}

	private void setListener() {
		btn_dishistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the list for entity 506, whose title depends on the API version.
				Intent intent = new Intent(cxt, MyApplicationActivity.class);
				intent.putExtra("EntityID", 506);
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
			public void onClick(View view) {
				showTabMoreDialog();
			}
		});
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// bt_back shows an edit icon and opens the dispatch edit dialog; bt_pre is the
				// button that closes the screen.
				CommonUtils.showDialogToDispatchEdit(cxt);
			}
		});

		bt_pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		ll_search1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Enters search mode by hiding the title and search bar, showing the edit box, and
				// sending message 3 to focus it and show the keyboard.
				isSearch = true;
				rl_title.setVisibility(View.GONE);
				ll_search1.setVisibility(View.GONE);
				ll_edittext.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(3);

			}
		});

		search_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts as cancel: hides the keyboard and restores the full list.
				hideInputSoft(mClearEditText);
				resetSearchStatus();

			}
		});
		mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int actionId,
					KeyEvent arg2) {
				// Only the keyboard search action is consumed by returning true; other actions
				// fall through to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideInputSoft(mClearEditText);// 隐藏软键盘
					SearchStr = mClearEditText.getText().toString();
					getSearchData();
					return true;
				}
				return false;
			}

		});

		gv_community.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p,
					long id) {
				// The adapter is read from the grid because the handler swaps it between the full
				// and filtered lists, so position p must index whichever list is shown.
				DispatchCommunityAdapter adapter = (DispatchCommunityAdapter) parent
						.getAdapter();
				Community temp = adapter.getItem(p);
				if (temp != null) {
					int commId = temp.getID();
					// An ID of 0 is treated as an area without buildings.
					if (commId != 0) {
						// Leaves search mode first so the full list is showing when the user comes
						// back.
						if (isSearch) {
							resetSearchStatus();

						}
						view.setSelected(true);
						Intent intent = new Intent(CommunitySelectActivity.this,
								BuildingSelectActivity.class);
						intent.putExtra("Inspection", inspection);
						intent.putExtra("CommunityID", commId);
						intent.putExtra("OrgID", orgID);
						if (IsItem) {
							intent.putExtra("Description", insDescription);
							intent.putExtra("IsItem", true);
							intent.putExtra("ItemID", ItemID);
							intent.putExtra("AccList",
									(ArrayList<Accessory>) accList);
						}
						CommunitySelectActivity.this.startActivity(intent);

					} else {
						alert("该管理区下没有楼栋信息");
					}
				} else {
					alert("获取不到该管理区信息");
				}

			}
		});
	}

	/**
	 * Picks are told apart by title string, so each addItem label must match its case below.
	 */
	private void showTabMoreDialog() {
		TabMoreDialog tabMoreDialog = new TabMoreDialog.Builder(this)
				.addItem(new TabMoreItem("所有工单"))
				.addItem(new TabMoreItem("我的工单"))
				.setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
					@Override
					public void onClick(TabMoreDialog dialog, View itemView, int position, String title) {
						dialog.hide();

						switch (title) {
							case "所有工单":
								// "所有工单" sends an empty DispatchScreenData, while "我的工单" sends
								// none.
								DispatchScreenData screenData = new DispatchScreenData();
								Intent intent = new Intent(cxt, MyApplicationActivity.class);
								intent.putExtra("EntityID", 506);
								intent.putExtra("ScreenData", screenData);
								intent.putExtra("Title", "所有工单");
								startActivity(intent);
								break;
							case "我的工单":
								Intent intent2 = new Intent(cxt, MyApplicationActivity.class);
								intent2.putExtra("EntityID", 506);
								intent2.putExtra("Title", "我的工单");
								startActivity(intent2);
								break;
						}
					}
				})
				.build();
		tabMoreDialog.show();

	}

	/**
	 * Reverses the search-bar click; message 5 rebinds the grid to commList.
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
	 * Filters commList by name with CommonUtils.contain2. If anything matches, message 4 shows the
	 * matches; otherwise the same text goes to the server room lookup. For example, "A" against
	 * areas "A1" and "B2" shows only A1, while "101" matching no name starts getRoomData.
	 */
	private void getSearchData() {
		searchList.clear();
		if (commList != null && commList.size() > 0) {
			for (Community comm : commList) {
				if (CommonUtils.contain2(comm.getName(), SearchStr)) {
					searchList.add(comm);
				}
			}
			if (searchList.size() > 0) {
				handler.sendEmptyMessage(4);

			} else {
				getRoomData();
			}

		} else {
			// Reached when the intent supplied no areas, so there is nothing to filter.
			alert("没有搜索的相关数据");
		}
	}

	/**
	 * Reads all extras into fields. A non-empty community list is bound through message 1; a
	 * missing or empty one only shows an alert and leaves the grid empty.
	 */
	private void getData() {
		Intent intent = this.getIntent();
		inspection = (InspectionDispatch) intent
				.getSerializableExtra("Inspection");
		IsItem = intent.getBooleanExtra("IsItem", false);
		ItemID = intent.getIntExtra("ItemID", 0);
		insDescription = intent.getStringExtra("Description");
		accList = (List<Accessory>) intent.getSerializableExtra("AccList");
		ArrayList<Community> commlist = (ArrayList<Community>) intent
				.getSerializableExtra("CommunityList");
		orgID = intent.getIntExtra("OrgID", 0);
		if (commlist != null && commlist.size() > 0) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = commlist;
			handler.sendMessage(msg);

		} else {
			alert("没有数据");

		}

	}

	private void getRoomData() {
		// Shows the loading bar that the handler hides when the success (6) or failure (2) message
		// arrives.
		loading(cxt, "请稍候...");
		GetHousesV2Async getHouseAsyncV2 = new GetHousesV2Async(cxt, 0, 0, 0,
				orgID, SearchStr);
		getHouseAsyncV2.setIsPublicArea(false, true);
		// Success posts message 6 only when the result is non-null.
		getHouseAsyncV2.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if (result != null) {
					Message msg = handler.obtainMessage();
					msg.what = 6;
					msg.obj = result;
					handler.sendMessage(msg);

				}

			}
		});
		getHouseAsyncV2.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if (result != null) {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = result;
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = "搜索房间出错了";
					handler.sendMessage(msg);
				}

			}
		});
		// Runs after both listeners are attached so that no outcome goes unheard.
		getHouseAsyncV2.execute();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Closes this selection screen once a dispatch submission broadcast arrives; the action is
	 * checked again before finishing.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& intent.getAction().equals("DispatchSubmitComplete")) {
				finish();

			}

		}
	}

}
