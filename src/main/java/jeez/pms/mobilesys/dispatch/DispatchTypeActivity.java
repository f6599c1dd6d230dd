/*
 * Lets the user pick a service type for a dispatch work order and fills the shared draft in
 * DispatchHelper.dispatchEntity before moving on to DispatchMatterActivity. onCreate reads the
 * intent extras (room, inspection, house number and ID, item details) and sets up the views. It
 * then loads the large types from the local database into an adapter that is given the handler;
 * handler message 1 carries the chosen Type and builds the draft. When an inspection house or a
 * house ID is supplied, a background lookup writes the house's default customer into the draft and
 * reports back through message 2. A "DispatchSubmitComplete" broadcast closes the screen, and
 * onDestroy clears the shared draft only in the house-bound cases.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.DispatchLargeTypeAdapter;
import jeez.pms.asynctask.GetCustomerByHouseIDAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.CustomersByRoom;
import jeez.pms.bean.CustomersByRooms;
import jeez.pms.bean.DispatchEntity;
import jeez.pms.bean.DispatchScreenData;
import jeez.pms.bean.InspectionDispatch;
import jeez.pms.bean.LargeType;
import jeez.pms.bean.Room;
import jeez.pms.bean.RoomCustomer;
import jeez.pms.bean.RoomCustomers;
import jeez.pms.bean.Type;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.LargeTypeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.view.widget.TabMoreDialog;
import jeez.pms.view.widget.bean.TabMoreItem;

/**
 * 【服务类别】选择界面
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class DispatchTypeActivity extends BaseActivity {
    /**
     * This activity itself, used as the context for intents, the adapter, the loading bar and the
     * customer lookup.
     */
    private Context cxt;

    private ListView lv_dispatch_type;
    private DispatchLargeTypeAdapter adapter;
    private Button bt_pre, btnAdd, btn_dishistory, tvRightText;

    private TextView titlestring;
    private ImageButton bt_back;
    /**
     * Parsed from the "HouseID_ID" extra and left at 0 when that extra is missing or not numeric;
     * a nonzero value hides the bottom buttons, starts a customer lookup and makes onDestroy clear
     * the draft.
     */
    private int houseID;
    /**
     * When true, the item description, attachments and ItemID from the intent are copied into the
     * draft once a type is chosen.
     */
    private boolean IsItem;
    private int ItemID;
    private String insDescription;
    private LinearLayout ll_bottom_button;
    private List<Accessory> accList;
    private Room room;
    private InspectionDispatch inspection;
    /**
     * House number text from the "HouseID" extra; getCustomer writes it into the draft's house
     * number.
     */
    private String houseNumber;

    /**
     * Created on the main thread, so both the adapter's selections and the lookup callbacks reach
     * the UI through it; what 1 carries a selected Type and what 2 ends a customer lookup.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:// 选中服务类别，填充派工单后进入下一步
                    if (msg.obj != null) {
                        Type type = (Type) msg.obj;
                        // The draft is null if no earlier step created it or if onDestroy cleared
                        // it, so it is created here before any setter runs.
                        if (DispatchHelper.dispatchEntity == null) {
                            DispatchHelper.dispatchEntity = new DispatchEntity();
                        }
                        DispatchHelper.dispatchEntity.set_TypeID(type.getID());
                        DispatchHelper.dispatchEntity.set_TypeName(type.getName());
                        DispatchHelper.dispatchEntity.set_LargeTypeID(type.getLargeTypeID());
                        DispatchHelper.dispatchEntity.set_LargeTypeName(type.getLargeTypeName());

                        // Room data overwrites the house and customer fields, including any
                        // written earlier by the background lookup.
                        if (room != null) {
                            DispatchHelper.dispatchEntity.setHouseNumber(room.getNumber());
                            DispatchHelper.dispatchEntity.setHouseID(room.getID());
                            DispatchHelper.dispatchEntity.setBuildingID(room.getBuildID());
                            DispatchHelper.dispatchEntity.setCommID(room.getCommunityID());
                            DispatchHelper.dispatchEntity.setOrgID(room.getOrgID());
                            RoomCustomers cuss = room.getCustomers();
                            int userType = room.getUserType();
                            if (cuss != null) {
                                List<RoomCustomer> list = cuss.getList();
                                if (list != null && list.size() > 0) {
                                    // With userType 0, the last customer in the list is used; for
                                    // a list of three customers that is index 2.
                                    if (userType == 0) {
                                        RoomCustomer cus = list.get(list.size() - 1);
                                        DispatchHelper.dispatchEntity.set_CustomerID(cus.getId());
                                        DispatchHelper.dispatchEntity.set_CustomerName(cus.getName());
                                        DispatchHelper.dispatchEntity.set_CustomerNumber(cus.getNumber());
                                        DispatchHelper.dispatchEntity.setContactPhone(cus.getPhone());
                                    } else {
                                        // Otherwise every customer whose type equals userType is
                                        // written in turn, so the last match wins. If none match,
                                        // the customer fields keep their earlier values.
                                        for (RoomCustomer roomCustomer : list) {
                                            if (roomCustomer.getType() == userType) {
                                                DispatchHelper.dispatchEntity.set_CustomerID(roomCustomer.getId());
                                                DispatchHelper.dispatchEntity.set_CustomerName(roomCustomer.getName());
                                                DispatchHelper.dispatchEntity.set_CustomerNumber(roomCustomer.getNumber());
                                                DispatchHelper.dispatchEntity.setContactPhone(roomCustomer.getPhone());
                                            }
                                        }
                                    }
                                }
                            }
                        }


                        if (inspection != null) {
                            DispatchHelper.dispatchEntity.setScanBillID(inspection.getScanBillID());
                            DispatchHelper.dispatchEntity.setScanPointItemID(inspection.getScanPointItemID());
                            DispatchHelper.dispatchEntity.setScanIdx(inspection.getScanIdx());
                            DispatchHelper.dispatchEntity.setEquipID(inspection.getEquipID());
                            // For a house-bound inspection, selection stops here with an alert,
                            // and no navigation, while no customer ID is set. That happens if the
                            // lookup has not returned yet or found nobody; the type fields set
                            // above stay in the draft.
                            if (inspection.getHouse() != 0) {
                                if (DispatchHelper.dispatchEntity.get_CustomerID() == 0) {
                                    alert("没有客户信息");
                                    return;
                                }
                            }
                        }
                        if (IsItem) {
                            DispatchHelper.dispatchEntity.set_DealCase(insDescription);
                            DispatchHelper.dispatchEntity.set_Image(accList);
                            DispatchHelper.dispatchEntity.setItemID(ItemID);
                        }


                        // The intent carries no extras; the next step reads everything from
                        // DispatchHelper.dispatchEntity.
                        Intent intent = new Intent(DispatchTypeActivity.this,
                                DispatchMatterActivity.class);
                        startActivity(intent);

                    }

                    break;
                case 2:
                    // Every customer lookup ends here, so the loading bar shown in
                    // getCustomerByHouseID is always hidden. A non-null obj is an error text shown
                    // to the user, while a successful lookup sends an empty message.
                    hideLoadingBar();
                    if (msg.obj != null) {
                        alert(msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * Rebuilds the type list once the base class reports a successful sync; it is attached to
     * OkListenerSource in setListener.
     */
    private MyEventListener SyncOkListener = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object obj) {
            getdata();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dispatch_type_select);
        CommonHelper.initSystemBar(this);
        AppManager.getAppManager().addActivity(this);

        cxt = this;
        Intent intent = getIntent();
        if (intent != null) {
            room = (Room) intent.getSerializableExtra("Room");
            inspection = (InspectionDispatch) intent
                    .getSerializableExtra("Inspection");
            houseNumber = intent.getStringExtra("HouseID");
            // parseInt throws on a missing or non-numeric extra; catching it leaves houseID at 0,
            // which means no house-bound flow.
            try {
                houseID = Integer.parseInt(intent.getStringExtra("HouseID_ID"));
            } catch (Exception ex) {
                Log.d("报错", ex.getMessage());
            }
            IsItem = intent.getBooleanExtra("IsItem", false);
            ItemID = intent.getIntExtra("ItemID", 0);
            insDescription = intent.getStringExtra("Description");
            accList = (List<Accessory>) intent.getSerializableExtra("AccList");
        }
        initViews();
        super.Sync(cxt, this, 2);
        setListener();
        // Fills the list at once from local data; SyncOkListener reloads it later if the sync
        // succeeds.
        getdata();
        // Both lookups can start if an inspection with a house and a house number with an ID are
        // both given. Each shows its own loading bar and writes into the same draft.
        if (inspection != null) {
            if (inspection.getHouse() != 0) {
                getCustomer();
            }
        }
        // A lookup needs both the house number text and a nonzero house ID.
        if (houseNumber != null) {
            if (houseID != 0)
                getCustomer(houseNumber, houseID);
        }
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter intentFilter = new IntentFilter(
                "DispatchSubmitComplete");
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, intentFilter);
    }

    private BroadcastReceiver receiver;

    /**
     * Finishes this screen when a later step broadcasts that the dispatch was submitted, which
     * removes it from the back stack.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The filter only admits this action, so the check matches every delivered intent.
                if (intent.getAction().equals("DispatchSubmitComplete")) {
                    finish();
                }
            }
        }
    }

    private void initViews() {
        titlestring = $(TextView.class, R.id.titlestring);
        titlestring.setText("选择服务类别");
        ll_bottom_button = $(LinearLayout.class, R.id.ll_bottom_button);
        bt_back = $(ImageButton.class, R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageedit);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        lv_dispatch_type = $(ListView.class, R.id.lv_dispatch_type);
        bt_pre = $(Button.class, R.id.bt_pre);
        btn_dishistory = $(Button.class, R.id.bt_tlist);
        btn_dishistory.setVisibility(View.VISIBLE);
        btnAdd = $(Button.class, R.id.btnPhoto);

        tvRightText = $(Button.class, R.id.tvMoreFun);
        // From server API version 41300, a "more functions" button replaces the history button.
        if (Config.ApiVersion >= 41300) {
            tvRightText.setVisibility(View.VISIBLE);
            tvRightText.setText("更多功能");
            btn_dishistory.setVisibility(View.GONE);
        }

        // The bottom buttons are hidden whenever the screen is bound to a house: an inspection
        // with a house, or a nonzero houseID. These are the same cases in which onDestroy clears
        // the draft.
        if (inspection != null) {
            if (inspection.getHouse() != 0) {
                ll_bottom_button.setVisibility(View.GONE);
            } else {
                if (houseID != 0) {
                    ll_bottom_button.setVisibility(View.GONE);
                }
            }
        } else {
            if (houseID != 0) {
                ll_bottom_button.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows when the user comes back from a later step.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void setListener() {
        btn_dishistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, MyApplicationActivity.class);
                intent.putExtra("EntityID", 506);
                // The same list screen is opened in both cases; only its title depends on the API
                // version.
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
                // The header button opens the edit dialog from CommonUtils, while bt_pre simply
                // finishes this screen.
                CommonUtils.showDialogToDispatchEdit(cxt);
            }
        });
        bt_pre.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        OkListenerSource.addListener(SyncOkListener);
    }

    /**
     * 显示更多的Popup
     */
    private void showTabMoreDialog() {
        // Clicks are matched by item text, so the case labels below must stay identical to the
        // strings passed to addItem.
        new TabMoreDialog.Builder(DispatchTypeActivity.this)
                .addItem(new TabMoreItem("所有工单"))
                .addItem(new TabMoreItem("我的工单"))
                .setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
                    @Override
                    public void onClick(TabMoreDialog dialog, View view, int position, String item) {
                        dialog.hide();
                        switch (item) {
                            case "所有工单":
                                // "所有工单" passes an empty DispatchScreenData filter, while "我的工单"
                                // passes none. Both open entity 506.
                                DispatchScreenData search = new DispatchScreenData();
                                Intent intent = new Intent(cxt, MyApplicationActivity.class);
                                intent.putExtra("EntityID", 506);
                                intent.putExtra("ScreenData", search);
                                intent.putExtra("Title", "所有工单");
                                startActivity(intent);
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
                }).build().show();
    }

    private void getdata() {
        // A placeholder type with ID 0 named "无" always goes first, so the list always has at
        // least one row and the size check below always passes.
        LargeType largeType = new LargeType();
        largeType.setID(0);
        largeType.setName("无");
        LargeTypeDb largeTypeDb = new LargeTypeDb();
        List<LargeType> list = new ArrayList<>();
        list.add(largeType);
        // Queries the large types for the UserID stored in config, then closes the shared database
        // right away.
        list.addAll(largeTypeDb.queryLargeType(CommonHelper.getConfigSingleIntKey(cxt, "UserID")));
        DatabaseManager.getInstance().closeDatabase();
        if (list.size() > 0) {
            adapter = new DispatchLargeTypeAdapter(cxt, list, handler);
            lv_dispatch_type.setAdapter(adapter);
        }

    }

    /**
     * Inspection variant: it takes the house number text and the numeric house from the inspection
     * and looks up the customer only when the house is nonzero.
     */
    private void getCustomer() {
        String houseid = inspection.getHouseID();
        int house = inspection.getHouse();
        if (DispatchHelper.dispatchEntity == null) {
            DispatchHelper.dispatchEntity = new DispatchEntity();
        }
        DispatchHelper.dispatchEntity.setHouseNumber(houseid);
        if (house != 0)
            getCustomerByHouseID(house);
    }

    /**
     * Same as the inspection variant, but uses the values from the intent; it creates the draft
     * first so the house number can be stored.
     */
    private void getCustomer(String houseid, int houseid_id) {

        if (DispatchHelper.dispatchEntity == null) {
            DispatchHelper.dispatchEntity = new DispatchEntity();
        }
        DispatchHelper.dispatchEntity.setHouseNumber(houseid);
        if (houseid_id != 0)
            getCustomerByHouseID(houseid_id);
    }

    /***
     * 得到房屋默认客户
     */
    private void getCustomerByHouseID(int houseid) {
        // Hidden again by handler message 2, which both the success callback and the failure
        // callback send.
        loading(cxt, "加载中...");

        GetCustomerByHouseIDAsync async = new GetCustomerByHouseIDAsync(cxt,
                houseid);
        async.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object result) {
                if (result != null) {

                    CustomersByRooms people = (CustomersByRooms) result;
                    List<CustomersByRoom> overviewList = people.getList();
                    if (overviewList != null && overviewList.size() > 0) {
                        // Only the first room's customer list is used, and its last entry becomes
                        // the default customer; with customers [a, b], b is chosen.
                        RoomCustomers cuss = overviewList.get(0).getCustomers();
                        if (cuss != null) {
                            List<RoomCustomer> list = cuss.getList();
                            if (list != null && list.size() > 0) {
                                RoomCustomer cus = list.get(list.size() - 1);
                                // This writes into the shared draft from the lookup's callback. It
                                // is skipped if the draft was cleared after the lookup started.
                                if (DispatchHelper.dispatchEntity != null) {
                                    DispatchHelper.dispatchEntity.set_CustomerID(cus.getId());
                                    DispatchHelper.dispatchEntity.set_CustomerName(cus.getName());
                                    DispatchHelper.dispatchEntity.set_CustomerNumber(cus.getNumber());
                                    DispatchHelper.dispatchEntity.setContactPhone(cus.getPhone());
                                }
                            }

                        }
                    }
                }
                // Sent even when the result holds no customer, so the loading bar still closes; in
                // that case the draft's customer fields are left unchanged.
                handler.sendEmptyMessage(2);
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object result) {
                // Shows the lookup's own failure object as text when one is given, and a fixed
                // "获取客户失败" message otherwise.
                if (result != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = "获取客户失败";
                    handler.sendMessage(msg);
                }
            }
        });
        // Runs the lookup asynchronously; the listeners above must be attached before this call so
        // no result is missed.
        async.execute();
    }

    @Override
    protected void onDestroy() {
        // The draft is cleared only when the screen was bound to a house (an inspection with a
        // house, or a nonzero houseID). Otherwise it stays in DispatchHelper for the screens that
        // created it.
        if (inspection != null) {
            if (inspection.getHouse() != 0) {
                if (DispatchHelper.dispatchEntity != null) {
                    DispatchHelper.dispatchEntity = null;
                }
            } else {
                if (houseID != 0) {
                    if (DispatchHelper.dispatchEntity != null) {
                        DispatchHelper.dispatchEntity = null;
                    }
                }
            }
        } else {
            if (houseID != 0) {
                if (DispatchHelper.dispatchEntity != null) {
                    DispatchHelper.dispatchEntity = null;
                }
            }
        }

        // Matches the registerReceiver call in onCreate; it runs before super.onDestroy so the
        // receiver is released while the activity is still valid.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
