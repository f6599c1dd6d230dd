/*
 * Lets the user pick a building for a dispatch order, or search buildings and rooms, then opens
 * RoomSelectActivity with the dispatch context taken from its own launch intent. onCreate reads
 * the extras, builds the views, wires the listeners and starts the building load. Every async
 * result and UI switch goes through one main-thread Handler keyed by message code. The full
 * building list, the filtered search list and the search text are shared fields that this handler
 * and the search methods read and replace. A "DispatchSubmitComplete" broadcast closes the screen,
 * so it leaves together with the later screens once a dispatch is submitted.
 */
package jeez.pms.mobilesys.dispatch;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import jeez.pms.asynctask.GetHousesV2Async;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Building;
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

public class BuildingSelectActivity extends BaseActivity {


    private ClearEditText mClearEditText;
    private Context cxt;
    /**
     * Full building list from the server. It is set only by handler case 1 and stays null until a
     * load succeeds. Searches filter it, and case 5 restores it after a search is cancelled.
     */
    private List<Building> buildingList;
    private GridView gv_building;
    private DispatchBuildingAdapter adapter;
    private LinearLayout ll_edittext;
    private LinearLayout ll_search1;
    private RelativeLayout rl_title;
    private Button search_button;
    private TextView search_text;
    private TextView titlestring;
    private ImageButton bt_back;
    private Button bt_pre;
    private Button btn_dishistory;
    private Button btnAdd;
    private int communityID;
    private int orgID;
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired, or the
     * activity leaks the receiver or unregistering throws.
     */
    private BroadcastReceiver receiver;
    private List<Accessory> accList;
    private String insDescription;
    /**
     * ItemID, IsItem, insDescription and accList come from the launch intent and are passed on to
     * RoomSelectActivity only when IsItem is true.
     */
    private int ItemID;
    private boolean IsItem;
    private InspectionDispatch inspection;
    /**
     * Current search text. It is empty outside search mode, set when the keyboard search action
     * fires, used as the room query, and forwarded to RoomSelectActivity from case 6.
     */
    private String SearchStr = "";

    private TextView tvRightText;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every code, including the pure UI codes 3 to 5, so any loading bar is
            // closed whichever message arrives first.
            hideLoadingBar();
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        buildingList = (List<Building>) msg.obj;
                        // An empty result only alerts and keeps the old adapter. buildingList is
                        // now an empty list, so a later search goes straight to the no-search-data
                        // alert.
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
                    // When the failure text equals the no-data message, the grid switches to
                    // searchList, which getSearchData left empty or with earlier matches.
                    if (msg.obj.toString().equals("没有数据")) {
                        adapter = new DispatchBuildingAdapter(cxt,
                                searchList);
                        gv_building.setAdapter(adapter);
                    }
                    break;
                case 3:
                    // Focus is turned back on here because resetSearchStatus made the box
                    // unfocusable.
                    mClearEditText.setFocusable(true);
                    mClearEditText.setFocusableInTouchMode(true);
                    mClearEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mClearEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mClearEditText, 0);
                    break;
                case 4:
                    // A new adapter over searchList, so a grid click maps its position into the
                    // filtered list.
                    adapter = new DispatchBuildingAdapter(cxt, searchList);
                    gv_building.setAdapter(adapter);
                    break;
                case 5:
                    // A new adapter over the full list. This is sent by resetSearchStatus when
                    // search mode ends.
                    adapter = new DispatchBuildingAdapter(cxt,
                            buildingList);
                    gv_building.setAdapter(adapter);
                    break;
                case 6:
                    if (msg.obj != null) {
                        // Room search results are sent as an ArrayList extra together with the
                        // search text, and no BuildingID is sent, unlike a grid click.
                        List<?> roomList = (List<?>) msg.obj;
                        Intent intent = new Intent(BuildingSelectActivity.this, RoomSelectActivity.class);
                        intent.putExtra("Inspection", inspection);
                        intent.putExtra("roomList", (ArrayList<?>) roomList);
                        intent.putExtra("CommunityID", communityID);
                        intent.putExtra("OrgID", orgID);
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

                default:
                    break;
            }
        }
    };


    private boolean isSearch = false;
    /**
     * Reused list that each search clears and refills from buildingList.
     */
    private List<Building> searchList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content, or Android
        // throws.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_building_select);
        CommonHelper.initSystemBar(this);

        AppManager.getAppManager().addActivity(this);
        cxt = this;
        Intent intent = getIntent();
        // The extras are read before getdata runs, because the building query needs communityID
        // and orgID. A missing extra defaults to 0, false or null.
        inspection = (InspectionDispatch) intent.getSerializableExtra("Inspection");
        communityID = intent.getIntExtra("CommunityID", 0);
        orgID = intent.getIntExtra("OrgID", 0);
        IsItem = intent.getBooleanExtra("IsItem", false);
        ItemID = intent.getIntExtra("ItemID", 0);
        insDescription = intent.getStringExtra("Description");
        accList = (List<Accessory>) intent.getSerializableExtra("AccList");

        initViews();
        setListener();
        getdata();

        // Finishes this screen when the dispatch submit broadcast arrives.
        IntentFilter filter = new IntentFilter("DispatchSubmitComplete");
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, filter);
    }


    /**
     * 初始化控件
     */

    private void initViews() {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        ll_edittext = (LinearLayout) findViewById(R.id.ll_edittext);
        // Starts in normal mode: the edit row is hidden and the tappable search placeholder is
        // shown.
        ll_edittext.setVisibility(View.GONE);
        ll_search1 = (LinearLayout) findViewById(R.id.ll_search1);
        ll_search1.setVisibility(View.VISIBLE);
        search_button = (Button) findViewById(R.id.search_button);
        search_button.setVisibility(View.VISIBLE);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.setHint("楼栋/房间");
        search_text = $(TextView.class, R.id.search_text);
        search_text.setText("楼栋/房间");

        titlestring = $(TextView.class, R.id.titlestring);
        titlestring.setText("选择楼栋");

        bt_back = $(ImageButton.class, R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageedit);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        gv_building = $(GridView.class, R.id.gv_building);
        bt_pre = $(Button.class, R.id.bt_pre);
        btn_dishistory = $(Button.class, R.id.bt_tlist);
        btn_dishistory.setVisibility(View.VISIBLE);
        btnAdd = $(Button.class, R.id.btnPhoto);

        tvRightText = $(Button.class,R.id.tvMoreFun);
        // When Config.ApiVersion is at least 41300, the more-functions button takes the place of
        // the work-order list button.
        if(Config.ApiVersion >= 41300) {
            tvRightText.setVisibility(View.VISIBLE);
            tvRightText.setText("更多功能");
            btn_dishistory.setVisibility(View.GONE);
        }


    }


    private void setListener() {

        // Opens MyApplicationActivity with EntityID 506. The title depends on the same ApiVersion
        // threshold that initViews uses.
        btn_dishistory.setOnClickListener(new OnClickListener() {  // 工单列表

            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(cxt, MyApplicationActivity.class);
                it.putExtra("EntityID", 506);
                if(Config.ApiVersion >= 41300) {
                    it.putExtra("Title", "我的工单");
                } else {
                    it.putExtra("Title","申请列表");
                }
                startActivity(it);
            }
        });
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTabMoreDialog();
            }
        });

        bt_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The title back button shows a dialog through CommonUtils, while bt_pre closes
                // the screen directly.
                CommonUtils.showDialogToDispatchEdit(cxt);
            }
        });
        bt_pre.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ll_search1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Enters search mode: the title bar and placeholder hide and the edit row shows.
                isSearch = true;
                rl_title.setVisibility(View.GONE);
                ll_search1.setVisibility(View.GONE);
                ll_edittext.setVisibility(View.VISIBLE);
                // Focus and the keyboard are posted as message 3 instead of being called directly,
                // so they run after this click has been handled.
                handler.sendEmptyMessage(3);
            }
        });

        //search eidt点击搜索完成
        search_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves search mode without searching, clears the text and brings back the full
                // list.
                hideInputSoft(mClearEditText);
                resetSearchStatus();
            }
        });

        //点击软键盘回车搜索
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search. Other actions return false, so the
                // default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideInputSoft(mClearEditText);
                    SearchStr = mClearEditText.getText().toString();
                    getSearchData();
                    return true;
                }

                return false;
            }
        });

        gv_building.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The adapter is taken from the grid, so position indexes whichever list is shown
                // now, filtered or full.
                DispatchBuildingAdapter adapter = (DispatchBuildingAdapter) parent.getAdapter();
                Building building = adapter.getItem(position);
                if (building != null) {
                    view.setSelected(true);
                    int buildingID = building.getID();
                    Intent intent = new Intent(BuildingSelectActivity.this, RoomSelectActivity.class);
                    intent.putExtra("Inspection", inspection);
                    intent.putExtra("BuildingID", buildingID);
                    intent.putExtra("CommunityID", communityID);
                    intent.putExtra("OrgID", orgID);
                    if (IsItem) {
                        intent.putExtra("Description", insDescription);
                        intent.putExtra("IsItem", true);
                        intent.putExtra("ItemID", ItemID);
                        intent.putExtra("AccList", (ArrayList<Accessory>) accList);
                    }
                    startActivity(intent);
                } else {
                    alert("获取不到该楼栋信息");
                    return;
                }
            }
        });
    }

    /*
     * 显示更多功能
     */
    private void showTabMoreDialog() {
        // Builds a two-entry menu whose click handler branches on the item label, so the case
        // strings must match the addItem texts exactly.
        TabMoreDialog.Builder tabMoreDialog = new TabMoreDialog.Builder(this);
        tabMoreDialog.addItem(new TabMoreItem("所有工单"))
                .addItem(new TabMoreItem("我的工单"))
                .setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
                    @Override
                    public void onClick(TabMoreDialog dialog, View v, int position, String name) {
                        dialog.hide();
                        switch (name) {
                            case "我的工单":
                                Intent it = new Intent(cxt, MyApplicationActivity.class);
                                it.putExtra("EntityID", 506);
                                it.putExtra("Title", "我的工单");
                                startActivity(it);
                                break;
                            case "所有工单":

                                // Only "all work orders" passes a fresh DispatchScreenData. "My
                                // work orders" sends just the EntityID and title.
                                DispatchScreenData data = new DispatchScreenData();
                                Intent intent = new Intent(cxt, MyApplicationActivity.class);
                                intent.putExtra("EntityID", 506);
                                intent.putExtra("ScreenData", data);
                                intent.putExtra("Title","所有工单");
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                }).build().show();
    }

    /**
     * 重置搜索状态
     */
    private void resetSearchStatus() {
        // Returns to normal mode and posts message 5 to show the full list again.
        isSearch = false;
        rl_title.setVisibility(View.VISIBLE);
        mClearEditText.setText("");
        mClearEditText.clearFocus();
        // Focus is taken away here, and handler case 3 gives it back on the next search.
        mClearEditText.setFocusable(false);
        ll_search1.setVisibility(View.VISIBLE);
        ll_edittext.setVisibility(View.GONE);
        SearchStr = "";
        handler.sendEmptyMessage(5);
    }

    /**
     * Filters loaded buildings by name. Matches go to the grid through message 4, and no match
     * falls back to a server room search.
     */
    private void getSearchData() {
        searchList.clear();
        if (buildingList != null && buildingList.size() > 0) {
            for (Building bui : buildingList) {
                // Example: with buildings named A1 and B2 and search text A, if contain2 accepts
                // only A1, searchList is [A1] and message 4 shows it.
                if (CommonUtils.contain2(bui.getName(), SearchStr)) {
                    searchList.add(bui);
                }
            }
            if (searchList.size() > 0) {
                handler.sendEmptyMessage(4);
            } else {
                // No building matched, so the same text is sent as a room query, and its result
                // arrives as message 6.
                getRoomData();
                return;
            }
        } else {
            // Reached when buildings never loaded or the load returned an empty list.
            alert("没有搜索的相关数据");
            return;
        }
    }

    private void getdata() {
        // Loads buildings for the community and organisation with an empty search text, so the
        // full list comes back.
        GetBuildingsSearchAsync gba = new GetBuildingsSearchAsync(cxt, communityID, orgID, "");
        gba.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                // A null success result sends no message, so the grid stays as it was.
                if (obj != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                }
            }
        });
        gba.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                // A failure without its own text gets a generic building-load error.
                if (obj != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = "获取楼栋出错了";
                    handler.sendMessage(msg);
                }
            }
        });
        gba.execute();
    }

    private void getRoomData() {
        // The loading bar shown here is closed by whichever handler message the room query sends
        // back.
        loading(cxt, "请稍候...");
        // Queries houses by communityID and the current search text, with the other numeric
        // arguments set to 0.
        GetHousesV2Async getRooms = new GetHousesV2Async(cxt, 0, 0, communityID, 0, SearchStr);
        getRooms.setIsPublicArea(false, true);
        getRooms.OkListenerSource.addListener(new MyEventListener() {
            public void doEvent(Object sender, Object arg) {
                // A null success result sends nothing, so the loading bar stays until another
                // message arrives.
                if (arg != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 6;
                    msg.obj = arg;
                    handler.sendMessage(msg);
                }
            }
        });
        getRooms.FailedListenerSource.addListener(new MyEventListener() {
            public void doEvent(Object sender, Object arg) {
                if (arg != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = arg;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = "搜索房间出错了";
                    handler.sendMessage(msg);
                }
            }
        });
        getRooms.execute();
    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    // 广播接收
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("DispatchSubmitComplete")) {
                finish();
            }
        }
    }
}
