/*
 * Shows the buildings for one community and organisation in a grid and returns the tapped building
 * to the caller. onCreate reads CommunityID, OrgID and Position from the intent, then getdata
 * starts GetBuildingsSearchAsync. Its listeners post messages to handler, which stores the list in
 * buildingList and sets the grid adapter. Search filters buildingList by name into searchList on
 * the device, with no second request, and leaving search shows buildingList again. Handler codes:
 * 1 loaded data, 2 error, 3 open the keyboard, 4 show search results, 5 show the full list.
 */
package jeez.pms.mobilesys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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

import jeez.pms.adapter.DispatchBuildingAdapter;
import jeez.pms.asynctask.GetBuildingsSearchAsync;
import jeez.pms.bean.Building;
import jeez.pms.bean.InspectionDispatch;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.view.ClearEditText;

/**
 * 楼栋选择类<br/>
 */
public class CommonBuildingSelectActivity extends BaseActivity {

	private GridView gv_building; // 楼栋显示gridview
	private ImageButton bt_back; // 返回button
	private TextView titlestring;// 标题
	private RelativeLayout rl_title;
	private Button search_button, bt_pre, btn_dishistory;
	private ClearEditText mClearEditText;
	private LinearLayout ll_search1, ll_edittext;
	private TextView search_text;
	private String SearchStr = "";
	private Context cxt;
	/**
	 * listItemPosi defaults to -1 when there is no Position extra. It is handed back unchanged so
	 * the caller can match the result to its row.
	 */
	private int communityID, orgID, listItemPosi;
	private boolean isSearch = false;
	private InspectionDispatch inspection;
	private DispatchBuildingAdapter adapter;
	private BroadcastReceiver receiver;
	/**
	 * buildingList stays null until the first successful load. searchList is one shared list,
	 * cleared at the start of each search.
	 */
	private List<Building> buildingList, searchList = new ArrayList<Building>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_building_select);
		CommonHelper.initSystemBar(this);
		AppManager.getAppManager().addActivity(this);
		cxt = this;
		Intent intent = getIntent();
		communityID = intent.getIntExtra("CommunityID", 0);
		orgID = intent.getIntExtra("OrgID", 0);
		listItemPosi = intent.getIntExtra("Position", -1);
		initViews();
		setListener();
		getdata();
	}

	private void initViews() {
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		ll_edittext = (LinearLayout) findViewById(R.id.ll_edittext);
		// The screen starts in browse mode: the edit box is hidden and the tappable search bar is
		// shown.
		ll_edittext.setVisibility(View.GONE);
		ll_search1 = (LinearLayout) findViewById(R.id.ll_search1);
		ll_search1.setVisibility(View.VISIBLE);
		search_button = (Button) findViewById(R.id.search_button);
		search_button.setVisibility(View.VISIBLE);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setHint("楼栋");
		search_text = $(TextView.class, R.id.search_text);
		search_text.setText("楼栋");
		titlestring = $(TextView.class, R.id.titlestring);
		titlestring.setText("选择楼栋");
		bt_back = $(ImageButton.class, R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		gv_building = $(GridView.class, R.id.gv_building);
		bt_pre = $(Button.class, R.id.bt_pre);
		bt_pre.setVisibility(View.GONE);
		btn_dishistory = $(Button.class, R.id.bt_tlist);
		btn_dishistory.setVisibility(View.GONE);
	}

	private void setListener() {
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_search1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSearch = true;
				rl_title.setVisibility(View.GONE);
				ll_search1.setVisibility(View.GONE);
				ll_edittext.setVisibility(View.VISIBLE);
				// Focusing the box and opening the keyboard go through message 3. That work
				// therefore runs after this click, once the edit box has been made visible.
				handler.sendEmptyMessage(3);
			}
		});
		search_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideInputSoft(mClearEditText);
				// This button leaves search mode and does not run a search; searching is started
				// by the keyboard's search action.
				resetSearchStatus();
			}
		});
		mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is handled, and returning true consumes it. All other
				// actions return false and get default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideInputSoft(mClearEditText);
					SearchStr = mClearEditText.getText().toString();
					getSearchData();
					return true;
				}
				return false;
			}
		});
		gv_building.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Building building = ((DispatchBuildingAdapter) parent.getAdapter()).getItem(position);
				if (building != null) {
					view.setSelected(true);
					building.getID();
					Intent intent = new Intent();
					intent.putExtra("Building", building);
					intent.putExtra("Position", listItemPosi);
					// Result code 2 carries the Building and the caller's Position. putExtra
					// accepts the Building, so it must be Serializable or Parcelable.
					setResult(2, intent);
					finish();
				} else {
					alert("获取不到该楼栋信息");
				}
			}
		});
	}

	private void resetSearchStatus() {
		isSearch = false;
		rl_title.setVisibility(View.VISIBLE);
		mClearEditText.setText("");
		mClearEditText.clearFocus();
		// Making the box unfocusable keeps it from taking focus while hidden. Message 3 makes it
		// focusable again the next time search opens.
		mClearEditText.setFocusable(false);
		ll_search1.setVisibility(View.VISIBLE);
		ll_edittext.setVisibility(View.GONE);
		SearchStr = "";
		// Message 5 rebuilds the adapter on the full buildingList.
		handler.sendEmptyMessage(5);
	}

	private void getSearchData() {
		// Each building whose name passes CommonUtils.contain2 against SearchStr is collected. If
		// nothing matches, or nothing is loaded yet, only an alert appears and the grid keeps its
		// current content.
		searchList.clear();
		if (buildingList != null && buildingList.size() > 0) {
			for (Building building : buildingList) {
				if (CommonUtils.contain2(building.getName(), SearchStr)) {
					searchList.add(building);
				}
			}
			if (searchList.size() > 0) {
				handler.sendEmptyMessage(4);
			} else
				alert("没有搜索的相关数据");
		} else {
			alert("没有搜索的相关数据");
		}
	}

	private void getdata() {
		// The empty final argument requests the list without a search string; filtering is done
		// later on the device.
		GetBuildingsSearchAsync async = new GetBuildingsSearchAsync(cxt, communityID, orgID, "");
		async.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object data) {
				if (data != null) {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = data;
					handler.sendMessage(msg);
				}
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object data) {
				if (data != null) {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = data;
					handler.sendMessage(msg);
				} else {
					// A failure without data still sends message 2, with a default text, so the
					// handler has a message to alert.
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = "获取楼栋出错了";
					handler.sendMessage(msg);
				}
			}
		});
		async.execute();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every message, including 3 to 5, hides the loading bar first.
			hideLoadingBar();
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					// The success payload is cast unchecked to List<Building>. That list is the
					// source for both the full display and every search.
					buildingList = (List<Building>) msg.obj;
					// An empty list alerts and returns before any adapter is set, which leaves the
					// grid unchanged.
					if (buildingList.size() == 0) {
						alert("没有数据");
						return;
					}
					adapter = new DispatchBuildingAdapter(cxt, buildingList);
					gv_building.setAdapter(adapter);
				}
				break;
			case 2:
				if (msg.obj != null) {
					alert(msg.obj.toString());
				}
				// When the error text equals the no-data text, the grid switches to searchList.
				// That list holds whatever the last search left, or is empty if no search has run.
				if (msg.obj.toString().equals("没有数据")) {
					adapter = new DispatchBuildingAdapter(cxt, searchList);
					gv_building.setAdapter(adapter);
				}
				break;
			case 3:
				mClearEditText.setFocusable(true);
				mClearEditText.setFocusableInTouchMode(true);
				// The box takes focus first so the keyboard opened by showSoftInput attaches to
				// it.
				mClearEditText.requestFocus();
				((InputMethodManager) mClearEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mClearEditText,
						0);
				break;
			case 4:
				// Each switch builds a new adapter over the chosen list instead of updating the
				// current one.
				adapter = new DispatchBuildingAdapter(cxt, searchList);
				gv_building.setAdapter(adapter);
				break;
			case 5:
				adapter = new DispatchBuildingAdapter(cxt, buildingList);
				gv_building.setAdapter(adapter);
			}
		};
	};

}
