/*
 * Shows the rooms of a building, community or organization in a grid for choosing where a dispatch
 * order applies, and pages through them with GetHousesV2Async. Each load is built from the current
 * MaxID cursor and SearchStr filter. Its success and failure listeners post messages to the
 * handler, which appends rooms to roomList and drives the adapter and the pull-to-refresh
 * indicators. Search mode, header refresh and footer load-more each reset or advance that shared
 * cursor and list before calling getRoom. Picking a room that has customers opens
 * DispatchTypeActivity, and a "DispatchSubmitComplete" broadcast finishes this screen.
 */
package jeez.pms.mobilesys.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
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

import jeez.pms.adapter.DispatchRoomAdapter;
import jeez.pms.asynctask.GetHousesV2Async;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.DispatchScreenData;
import jeez.pms.bean.InspectionDispatch;
import jeez.pms.bean.Room;
import jeez.pms.bean.RoomCustomers;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.view.ClearEditText;
import jeez.pms.view.PullToRefreshView;
import jeez.pms.view.widget.TabMoreDialog;
import jeez.pms.view.widget.bean.TabMoreItem;

public class RoomSelectActivity extends BaseActivity
{
    private PullToRefreshView pullToRefreshView;
    private GridView gv_room;
    private LinearLayout ll_search1, ll_edittext;
    private Button search_button;
    private ClearEditText mClearEditText;
    private TextView search_text;
    private TextView titlestring, tvMoreFun;
    private ImageButton bt_back;
    private RelativeLayout rl_title;
    private Button bt_pre, btn_dishistory, btnCutList, btnAdd;
    private String search;
    private int buildingID, orgID, communityID;
    private DispatchRoomAdapter adapter;

    /**
     * Paging cursor sent with each request; 0 asks for the first page. It is advanced from the
     * last room of each non-empty page and reset to 0 by search, header refresh and
     * resetSearchStatus.
     */
    private int MaxID = 0;
    /**
     * Backing list handed to the adapter. It is cleared and appended in place, never reassigned,
     * so the adapter keeps seeing the same list object.
     */
    private List<Room> roomList = new ArrayList<Room>();
    private Context cxt;
    private Drawable CutListRightIc;
    private BroadcastReceiver receiver;
    /**
     * Static, so every instance of this activity shares the value last read from an intent in
     * onCreate; getdata passes it to each request.
     */
    public static boolean IsPublicArea;
    private InspectionDispatch inspection;
    /**
     * Filter text sent with each request. onCreate overwrites it with the "SearchStr" extra, which
     * is null when the caller did not set it.
     */
    private String SearchStr = "";
    /**
     * 0 shows the grid with four columns, 1 shows a single-column list; the adapter is told the
     * same value.
     */
    private int CutListType = 0;
    private boolean IsItem;
    private int ItemID;
    private String insDescription;
    private List<Accessory> accList;
    private boolean isSearch = false;
    /**
     * True only while a footer load is pending. It selects the "no more data" wording and is
     * cleared on every result or failure.
     */
    private boolean isLoadMore = false;
    /**
     * True until the first list is cached in firstInList, either from the intent or from the first
     * successful load.
     */
    private boolean isFirstIn = true;
    /**
     * First page kept aside so that leaving search can refill the grid without a new request.
     */
    private List<Room> firstInList = new ArrayList<Room>();

    /**
     * Created on the thread that builds the activity, so the message handling below runs there and
     * may touch views. Message codes: 1 page loaded, 2 load failed, 3 focus the search box, 4
     * refresh the adapter.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Runs for every message code, including 3 and 4, which do not come from a load.
            hideLoadingBar();
            switch (msg.what)
            {
            case 1:
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
                if (msg.obj != null)
                {
                    @SuppressWarnings("unchecked")
                    List<Room> temp = (List<Room>) msg.obj;
                    // An empty page leaves roomList and MaxID untouched; only the alert text
                    // depends on whether this was a load-more.
                    if (temp.size() == 0)
                    {
                        if (isLoadMore)
                            alert("没有更多数据");
                        else
                            alert("没有数据");
                        isLoadMore = false;
                    }
                    else
                    {
                        // Example: if a page ends with a room whose ID is 120, the next footer
                        // load asks for rooms after 120. On API version 50200 or later the row
                        // number is used as the cursor instead.
                        MaxID = temp.get(temp.size() - 1).getID();
                        if (Config.ApiVersion >= 50200)
                            MaxID = temp.get(temp.size() - 1).getRowNum();
                        // Appends rather than replaces; a fresh load only replaces the shown rooms
                        // because callers clear roomList first.
                        roomList.addAll(temp);
                        // The adapter exists only after the first non-empty page, which is why the
                        // other callers check it for null.
                        if (adapter == null)
                        {
                            adapter = new DispatchRoomAdapter(cxt, roomList);
                            gv_room.setAdapter(adapter);
                        }
                        else
                            adapter.notifyDataSetChanged();
                        isLoadMore = false;
                    }
                }
                break;
            case 2:
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
                // Shows the failure text prepared by the failure listener in getdata.
                if (msg.obj != null)
                    alert(msg.obj.toString());
                break;
            case 3:
                // Posted from the search-bar click after the edit box is made visible, so focus
                // and the soft keyboard are requested only once the box is shown.
                mClearEditText.setFocusable(true);
                mClearEditText.setFocusableInTouchMode(true);
                mClearEditText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mClearEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mClearEditText, 0);
                break;
            case 4:
            {
                // Delayed refresh requested after the column count changes, so the items are
                // redrawn in the new layout.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 设置成无标题模式
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_room_select);
        CommonHelper.initSystemBar(this);
        AppManager.getAppManager().addActivity(this);
        cxt = this;
        // 获取 intent 传递的信息
        Intent intent = getIntent();
        inspection = (InspectionDispatch) intent.getSerializableExtra("Inspection");
        buildingID = intent.getIntExtra("BuildingID", 0);
        communityID = intent.getIntExtra("CommunityID", 0);
        orgID = intent.getIntExtra("OrgID", 0);
        search = intent.getStringExtra("search");

        SearchStr = intent.getStringExtra("SearchStr");
        // Optional preloaded first page from the caller; null when absent.
        firstInList = (List<Room>) intent.getSerializableExtra("roomList");
        IsItem = intent.getBooleanExtra("IsItem", false);
        IsPublicArea = intent.getBooleanExtra("IsPublicArea", false);
        ItemID = intent.getIntExtra("ItemID", 0);
        insDescription = intent.getStringExtra("Description");
        accList = (List<Accessory>) intent.getSerializableExtra("AccList");
        initViews();
        setListener();

        // A non-empty preloaded list is shown through the same message 1 path, which also sets
        // MaxID, so footer loads continue after it. isFirstIn is cleared so a later load cannot
        // replace this cache.
        if (firstInList != null && firstInList.size() > 0)
        {
            isFirstIn = false;
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = firstInList;
            handler.sendMessage(msg);
        }
        else
            getRoom();
        // Paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter("DispatchSubmitComplete");
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, filter);
    }

    private void initViews()
    {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        ll_edittext = (LinearLayout) findViewById(R.id.ll_edittext);
        ll_edittext.setVisibility(View.GONE);
        ll_search1 = (LinearLayout) findViewById(R.id.ll_search1);
        ll_search1.setVisibility(View.VISIBLE);
        search_button = (Button) findViewById(R.id.search_button);
        search_button.setVisibility(View.VISIBLE);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.setHint("房间");
        search_text = $(TextView.class, R.id.search_text);
        search_text.setText("房间");
        titlestring = $(TextView.class, R.id.titlestring);
        titlestring.setText("选择房间");
        bt_back = $(ImageButton.class, R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageedit);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);

        gv_room = $(GridView.class, R.id.gv_room);
        pullToRefreshView = $(PullToRefreshView.class, R.id.pulltoreferesh);
        bt_pre = $(Button.class, R.id.bt_pre);
        btn_dishistory = $(Button.class, R.id.bt_tlist);
        btn_dishistory.setVisibility(View.VISIBLE);
        btnCutList = $(Button.class, R.id.btnCutList);
        btnCutList.setVisibility(View.VISIBLE);
        btnAdd = $(Button.class, R.id.btnPhoto);
        tvMoreFun = $(Button.class, R.id.tvMoreFun);
        // From API version 41300 the "more functions" menu replaces the history button; the same
        // threshold changes that button's title below.
        if (Config.ApiVersion >= 41300)
        {
            tvMoreFun.setVisibility(View.VISIBLE);
            tvMoreFun.setText("更多功能");
            btn_dishistory.setVisibility(View.GONE);
        }
    }

    private void setListener()
    {
        // 申请列表历史
        btn_dishistory.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(cxt, MyApplicationActivity.class);
                intent.putExtra("EntityID", 506);
                if (Config.ApiVersion >= 41300)
                    intent.putExtra("Title", "我的工单");
                else
                    intent.putExtra("Title", "申请列表");
                startActivity(intent);
            }
        });
        
        tvMoreFun.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showTabMoreDialog();
            }
        });
        
        // 切换显示
        btnCutList.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // Toggles between the four-column grid and the one-column list and swaps the
                // button icon to match.
                if (CutListType == 0)
                {
                    CutListType = 1;
                    CutListRightIc = getResources().getDrawable(R.drawable.biebiao1);
                    if (adapter != null)
                        adapter.setCutListType(CutListType);
                    gv_room.setNumColumns(1);
                }
                else
                {
                    CutListType = 0;
                    CutListRightIc = getResources().getDrawable(R.drawable.biebiao2);
                    if (adapter != null)
                        adapter.setCutListType(CutListType);
                    gv_room.setNumColumns(4);
                }
                // Adapter refresh is deferred 200 ms through message 4 instead of being done right
                // away.
                handler.sendEmptyMessageDelayed(4, 200);
                // setCompoundDrawables draws using the drawable's own bounds, so bounds must be
                // set first or the icon has no size.
                CutListRightIc.setBounds(0, 0, CutListRightIc.getMinimumWidth(), CutListRightIc.getMinimumHeight());
                btnCutList.setCompoundDrawables(null, null, CutListRightIc, null);

            }
        });

        bt_back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                CommonUtils.showDialogToDispatchEdit(cxt);
            }
        });

        bt_pre.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // 搜索
        ll_search1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Enters search mode by swapping the title and search bar for the edit box;
                // focusing is left to message 3.
                rl_title.setVisibility(View.GONE);
                ll_search1.setVisibility(View.GONE);
                ll_edittext.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(3);
            }
        });

        search_button.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // In search mode this button cancels: it hides the keyboard and restores the
                // unfiltered first page.
                hideInputSoft(mClearEditText);
                resetSearchStatus();
            }
        });

        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the keyboard's search action starts a query. It clears the list and
                // restarts from cursor 0 with the typed text as the filter.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    hideInputSoft(mClearEditText);
                    SearchStr = mClearEditText.getText().toString();
                    isSearch = true;
                    roomList.clear();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    MaxID = 0;
                    getRoom();
                    return true;
                }
                // Returning false leaves other editor actions to their default handling.
                return false;
            }
        });

        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
        {

            @Override
            public void onHeaderRefresh(PullToRefreshView view)
            {
                // Pull-down reloads from the first page and keeps the current SearchStr, so a
                // refresh during search stays filtered.
                MaxID = 0;
                roomList.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                getRoom();
            }
        });

        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener()
        {

            @Override
            public void onFooterRefresh(PullToRefreshView view)
            {
                // Pull-up continues from the current MaxID. The flag is reset by handler case 1 or
                // by the failure listener.
                isLoadMore = true;
                getRoom();
            }
        });

        gv_room.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // Reads the room from the adapter attached to the grid at the clicked position.
                Room seleroom = ((DispatchRoomAdapter) arg0.getAdapter()).getItem(arg2);
                if (seleroom != null)
                {
                    RoomCustomers cusRoom = seleroom.getCustomers();
                    // Only rooms with at least one customer can proceed; others get an alert and
                    // nothing is opened.
                    if (cusRoom != null && cusRoom.getList() != null && cusRoom.getList().size() > 0)
                    {
                        // Leaving search first restores the cached first page, so returning to
                        // this screen shows the unfiltered list.
                        if (isSearch)
                            resetSearchStatus();
                        arg1.setSelected(true);
                        // The room object is stamped with this screen's org and community IDs
                        // before it is passed on.
                        seleroom.setOrgID(orgID);
                        seleroom.setCommunityID(communityID);
                        Intent intent = new Intent(RoomSelectActivity.this, DispatchTypeActivity.class);
                        intent.putExtra("Room", seleroom);
                        intent.putExtra("Inspection", inspection);
                        // Item-related extras are forwarded only when this screen was opened for
                        // an item.
                        if (IsItem)
                        {
                            intent.putExtra("Description", insDescription);
                            intent.putExtra("IsItem", true);
                            intent.putExtra("ItemID", ItemID);
                            // The cast makes the list go through the Serializable putExtra
                            // overload.
                            intent.putExtra("AccList", (ArrayList<Accessory>) accList);
                        }
                        startActivity(intent);
                    }
                    else
                    {
                        alert("当前房间没有对应客户，请重新选择");
                        return;
                    }
                }
                else
                    alert("获取不到该房间信息");
            }
        });
    }

    /**
     * 展示更多功能显示框
     */
    private void showTabMoreDialog()
    {
        // Builds a two-entry menu and dispatches each click by its label text. Both entries open
        // the order list (EntityID 506); "所有工单" also passes a newly constructed
        // DispatchScreenData.
        TabMoreDialog tabMoreDialog;
        tabMoreDialog = new TabMoreDialog.Builder(this).addItem(new TabMoreItem("所有工单")).addItem(new TabMoreItem("我的工单")).setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener()
        {
            @Override
            public void onClick(TabMoreDialog dialogwidget, View view, int position, String text)
            {
                // The dialog is hidden before the next screen starts.
                dialogwidget.hide();
                Intent intent;
                switch (text)
                {
                case "所有工单":
                {
                    DispatchScreenData screenModel = new DispatchScreenData();
                    intent = new Intent(cxt, MyApplicationActivity.class);
                    intent.putExtra("EntityID", 506);
                    intent.putExtra("ScreenData", screenModel);
                    intent.putExtra("Title", "所有工单");
                    startActivity(intent);
                }
                    break;
                case "我的工单":
                    intent = new Intent(cxt, MyApplicationActivity.class);
                    intent.putExtra("EntityID", 506);
                    intent.putExtra("Title", "我的工单");
                    startActivity(intent);
                    break;
                default:
                    break;
                }
            }
        }).build();
        tabMoreDialog.show();
    }

    /**
     * Leaves search mode and clears the rooms, cursor and filter. It refills only from
     * firstInList; when there is no cached first page the grid stays empty until the next pull.
     */
    private void resetSearchStatus()
    {
        rl_title.setVisibility(View.VISIBLE);
        mClearEditText.setText("");
        mClearEditText.clearFocus();
        mClearEditText.setFocusable(false);
        ll_search1.setVisibility(View.VISIBLE);
        ll_edittext.setVisibility(View.GONE);
        isSearch = false;
        roomList.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        MaxID = 0;
        SearchStr = "";
        if (firstInList != null && firstInList.size() > 0)
        {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = firstInList;
            handler.sendMessage(msg);
        }
    }

    /**
     * Uses the most specific non-zero scope, in the order building, community, org. Example:
     * buildingID 0, communityID 7, orgID 3 gives getdata(0, 7, 0). With all three zero it sends
     * zeros for every scope.
     */
    private void getRoom()
    {
        if (buildingID != 0)
        { // 如果 building 不为 0 ，按照 building 获取
            getdata(buildingID, 0, 0);
        }
        else if (communityID != 0)
        { // 否则按 community 获取
            getdata(0, communityID, 0);
        }
        else if (orgID != 0)
        {// 否则按 org 获取
            getdata(0, 0, orgID);
        }
        else
        {
            getdata(0, 0, 0);
        }
    }

    /**
     * The parameters hide the fields of the same names. MaxID and SearchStr are read when the
     * request is built, so callers must reset them before calling.
     */
    private void getdata(int buildingID, int communityID, int orgID)
    {
        GetHousesV2Async async = new GetHousesV2Async(cxt, MaxID, buildingID, communityID, orgID, SearchStr);
        async.setIsPublicArea(IsPublicArea, true);
        async.OkListenerSource.addListener(new MyEventListener()
        {

            @Override
            public void doEvent(Object arg0, Object arg1)
            {
                // A null result posts nothing.
                if (arg1 != null)
                {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = arg1;
                    handler.sendMessage(msg);
                    // The first successful result is cached as firstInList, even when it is an
                    // empty list.
                    if (isFirstIn)
                    {
                        isFirstIn = false;
                        firstInList = (List<Room>) arg1;
                    }
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener()
        {

            @Override
            public void doEvent(Object arg0, Object arg1)
            {
                Object msg = arg1;
                if (arg1 != null)
                {
                    // The generic "no data" failure text becomes "no more data" when it answers a
                    // load-more.
                    if (arg1.toString().equals("没有数据") && isLoadMore)
                        msg = "没有更多数据";
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
                else
                {
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    // Fallback text used when the failure carries no message.
                    message.obj = "获取房间出错了";
                    handler.sendMessage(message);
                }
                // Cleared here because failures never reach handler case 1, which clears it on
                // success.
                isLoadMore = false;
            }
        });
        // The listeners above must be added before execute so that no result arrives without a
        // listener.
        async.execute();
    }

    @Override
    protected void onDestroy()
    {
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Closes this screen once a dispatch submission reports completion.
     */
    class MyBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context arg0, Intent intent)
        {
            // The action is checked here as well as by the IntentFilter given at registration.
            if (intent != null && intent.getAction().equals("DispatchSubmitComplete"))
                finish();
        }
    }

}
