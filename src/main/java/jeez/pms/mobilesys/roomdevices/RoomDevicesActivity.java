/*
 * Loads one room's device data in a background task and shows its repair, maintenance and
 * inspection counts above an expandable device list grouped by brand, category or property unit.
 * onCreate wires the views and listeners, then takes the house ID from a ScanEntity extra or an
 * int extra and starts the load, and then reads the user's rights from local tables. The task's
 * listeners store the result in mRoomDevice and post to mHandler, which fills the views on the
 * main thread. Shortcut and count clicks check those rights before opening other screens, and
 * coming back from the repair, maintenance or inspection screens reloads the data. The sort popup
 * regroups the held device list without asking the server again.
 */
package jeez.pms.mobilesys.roomdevices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitevia.common.utils.UIUtils;
import com.mitevia.common.view.JToolbar;
import com.mitevia.common.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jeez.pms.adapter.roomdevice.DeviceExpandableAdapter;
import jeez.pms.asynctask.roomdevices.GetRoomDevicesAsync;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UIRightItem;
import jeez.pms.bean.roomdevices.Device;
import jeez.pms.bean.roomdevices.RoomDevice;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.UserRightDb;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.DeviceActivity;
import jeez.pms.mobilesys.DeviceMaintainActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.deviceinfo.EquipmentExpireActivity;
import jeez.pms.mobilesys.inspection.FreeInspectionActivity;
import jeez.pms.utils.AuthorityManager;
import jeez.pms.utils.CollectionUtils;
import jeez.pms.utils.net.NetUtils;

public class RoomDevicesActivity extends BaseActivity {

    /**
     * Intent key for the house ID. It is read only when the intent carries no ScanEntity extra.
     */
    public static final String EXTRA_HOUSE_ID = "EXTRA_HOUSE_ID";
    /**
     * Key for a serialized ScanEntity extra. When it is present, its house ID wins over
     * EXTRA_HOUSE_ID.
     */
    public static final String SCAN_ENTITY = "ScanEntity";
    public static final int HANDLER_CODE_SUCCESS = 200;
    public static final int HANDLER_CODE_FAIL = 400;
    /**
     * Sort tags for sortDevice. BRAND is also its default branch, so any other value groups by
     * brand.
     */
    public static final int SORT_TYPE_BRAND = 1;//品牌
    public static final int SORT_TYPE_TYPE = 2;//类别
    public static final int SORT_TYPE_UNIT = 3;//产权
    /**
     * Request code shared by the three shortcut screens. onActivityResult reloads on it whatever
     * the result code is.
     */
    private static final int REQUEST_CODE_UPDATE_COUNT = 1;

    private JToolbar mJToolbar;
    private TextView tvRoom, tvProject, tvManagementArea, tvBuilding, tvRoomLayout, tvRepairCount,
            tvToRepair, tvMaintainCount, tvToMaintain, tvInspectionCount, tvToInspection,
            tvDeviceCount, tvSort;
    private ExpandableListView elvDevices;


    /**
     * Last loaded room data. It is null until the first load succeeds and is replaced on every
     * reload, and click handlers and the sort popup read it.
     */
    private RoomDevice mRoomDevice;

    /**
     * Moves task results onto the main thread. Both branches hide the loading bar that
     * getServerData showed. On success it reads mRoomDevice, not the message, so the field must be
     * set before the message is sent.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            hideLoadingBar();

            switch (msg.what) {
                case HANDLER_CODE_SUCCESS: {
                    updateView(mRoomDevice);
                    break;
                }
                case HANDLER_CODE_FAIL: {
                    showErrorMsg((String) msg.obj);
                    break;
                }
            }
        }
    };

    private DeviceExpandableAdapter mAdapter;
    /**
     * Built lazily on the first tap and then reused. showSortDialog and showSortDialog2 share it,
     * so whichever builds it first decides its content.
     */
    private PopupWindow mWindow;

    public static void show(Context context) {
        Intent intent = new Intent(context, RoomDevicesActivity.class);
        context.startActivity(intent);
    }

    public static void show(Context context, int houseID) {
        Intent intent = new Intent(context, RoomDevicesActivity.class);
        intent.putExtra(EXTRA_HOUSE_ID, houseID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_deivces);
        CommonHelper.initSystemBar(this);
        initView();
        initData();
        // Runs synchronously after the load has started. The right lists are therefore filled
        // before any click handler can run.
        getDBData();
    }

    private ScanEntity mScanEntity;
    private int houseID;
    private List<Integer> entityIDList;
    private List<UIRightItem> uiRightItems;

    /**
     * Reads the entity ID list and UI right items for the user ID stored in config. checkAuth
     * needs both, and the shared database is closed afterwards.
     */
    private void getDBData() {
        //db rights
        int userID = CommonHelper.getConfigSingleIntKey(this, "UserID");
        UserRightDb dbdb1 = new UserRightDb(String.valueOf(userID));
        entityIDList = dbdb1.query();

        UIRightDb dbUI = new UIRightDb(String.valueOf(userID));
        uiRightItems = dbUI.query();
        DatabaseManager.getInstance().closeDatabase();
    }

    private void initView() {
        mJToolbar = (JToolbar) findViewById(R.id.jt_toolbar);
        tvRoom = (TextView) findViewById(R.id.tv_room);
        tvProject = (TextView) findViewById(R.id.tv_project);
        tvManagementArea = (TextView) findViewById(R.id.tv_management_area);
        tvBuilding = (TextView) findViewById(R.id.tv_building);
        tvRoomLayout = (TextView) findViewById(R.id.tv_room_layout);
        tvRepairCount = (TextView) findViewById(R.id.tv_repair_count);
        tvToRepair = (TextView) findViewById(R.id.tv_to_repair);
        tvMaintainCount = (TextView) findViewById(R.id.tv_maintain_count);
        tvToMaintain = (TextView) findViewById(R.id.tv_to_maintain);
        tvInspectionCount = (TextView) findViewById(R.id.tv_inspection_count);
        tvToInspection = (TextView) findViewById(R.id.tv_to_inspection);
        tvDeviceCount = (TextView) findViewById(R.id.tv_device_count);
        tvSort = (TextView) findViewById(R.id.tv_sort);
        // The tag holds the current sort type for changeSortText. It starts at brand to match the
        // grouping updateView applies.
        tvSort.setTag(SORT_TYPE_BRAND);
        elvDevices = (ExpandableListView) findViewById(R.id.elv_devices);
        // Removes the default expand arrow from the group rows.
        elvDevices.setGroupIndicator(null);
        tvDeviceCount.setTag(true);
        tvDeviceCount.setSelected(true);


        initListener();
    }

    private void initListener() {
        mJToolbar.setOnToolbarListener(new JToolbar.OnToolbarListener() {
            @Override
            public void onToBackClick() {
                finish();
            }

            @Override
            public void onClickRight() {

            }
        });
        // Each shortcut needs both a UI right code and an entity ID. The screen opens for result
        // so the counts reload on return.
        tvToRepair.setOnClickListener(v -> {
            if (checkAuth(4165, 2270395)) {
                DeviceActivity.showForResult(this, REQUEST_CODE_UPDATE_COUNT);
            } else {
                ToastUtils.showToast("您没有设备维修权限");
            }
        });
        tvToMaintain.setOnClickListener(v -> {
            if (checkAuth(4155, 2270392)) {
                DeviceMaintainActivity.showForResult(this, REQUEST_CODE_UPDATE_COUNT);
            } else {
                ToastUtils.showToast("您没有设备保养权限");
            }
        });
        tvToInspection.setOnClickListener(v -> {
            if (checkAuth(12973, 2272322)) {
                FreeInspectionActivity.showForResult(this, REQUEST_CODE_UPDATE_COUNT);
            } else {
                ToastUtils.showToast("您没有巡检权限");
            }
        });
        // Nothing happens until data and the record exist. A count below 1 fails checkAuth, so a
        // zero count shows the same no-right toast as missing rights.
        tvRepairCount.setOnClickListener(v -> {
            if (mRoomDevice != null && mRoomDevice.getRepairRecord() != null) {
                if (checkAuth(mRoomDevice.getRepairRecord().getCountWithInt(), 4165, 2270395)) {
                    EquipmentExpireActivity.show(RoomDevicesActivity.this, (ArrayList) mRoomDevice.getRepairRecord().getEquipments(), "维修设备");
                } else {
                    ToastUtils.showToast("您没有设备维修权限");
                }
            }
        });

        tvMaintainCount.setOnClickListener(v -> {
            if (mRoomDevice != null && mRoomDevice.getMaintainRecord() != null) {
                if (checkAuth(mRoomDevice.getMaintainRecord().getCountWithInt(), 4155, 2270392)) {
                    EquipmentExpireActivity.show(RoomDevicesActivity.this, (ArrayList) mRoomDevice.getMaintainRecord().getEquipments(), "保养设备");
                } else {
                    ToastUtils.showToast("您没有设备保养权限");
                }
            }
        });

        tvInspectionCount.setOnClickListener(v -> {
            if (mRoomDevice != null && mRoomDevice.getInspectionRecord() != null) {
                if (checkAuth(mRoomDevice.getInspectionRecord().getCountWithInt(), 12973, 2272322)) {
                    EquipmentExpireActivity.show(RoomDevicesActivity.this, (ArrayList) mRoomDevice.getInspectionRecord().getEquipments(), "巡检设备");
                } else {
                    ToastUtils.showToast("您没有巡检权限");
                }
            }
        });
        //设备详情
        elvDevices.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                loading(RoomDevicesActivity.this, "请稍候...");
                Map<String, List<Device>> data = mAdapter.getData();
                // The group position i picks the i-th key of the adapter's map, and i1 picks a
                // device in that key's list. For groups {A:[d1,d3], B:[d2]}, i=1 and i1=0 gives
                // d2.
                Device device = data.get(data.keySet().toArray()[i]).get(i1);
                // Looks the device up by its number. Both callbacks only dismiss the loading bar
                // shown above.
                NetUtils.toDeviceInfoByNumber(RoomDevicesActivity.this, device.getNumber(), new NetUtils.NetCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        hideLoadingBar();
                    }

                    @Override
                    public void onFail(Object msg) {
                        hideLoadingBar();
                    }
                });
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A scanned entity takes precedence; otherwise the int extra is used, defaulting to 0.
            mScanEntity = (ScanEntity) intent.getSerializableExtra(SCAN_ENTITY);
            if (mScanEntity != null) {
                houseID = mScanEntity.getHouseID();
            } else {
                houseID = intent.getIntExtra(EXTRA_HOUSE_ID, 0);
            }
            getServerData(houseID);
        }
    }

    /**
     * Public, and called again from onActivityResult to reload. The callbacks only store the data
     * and post to mHandler; they do not touch views.
     */
    public void getServerData(int houseID) {
        loading(this, "请稍候...");
        GetRoomDevicesAsync async = new GetRoomDevicesAsync(this, houseID);
        async.okListenerSource.addListener(new MyEventListener() {
            public void doEvent(Object source, Object result) {
                // Set before sending the message, because the handler reads the field rather than
                // the message.
                mRoomDevice = (RoomDevice) result;
                mHandler.sendEmptyMessage(HANDLER_CODE_SUCCESS);
            }
        });
        async.failListenerSource.addListener(new MyEventListener() {
            public void doEvent(Object source, Object error) {
                Message msg = mHandler.obtainMessage();
                msg.what = HANDLER_CODE_FAIL;
                // The error object travels as msg.obj and is cast to String in the handler.
                msg.obj = error;
                mHandler.sendMessage(msg);

            }
        });
        async.execute();
    }

    /**
     * A null result leaves the previous content on screen. Header texts are set outside the try
     * block, so they still show if a later record or device list is null and the count or list
     * update stops at that line.
     */
    private void updateView(RoomDevice rd) {
        if (rd == null) {
            return;
        }
        tvRoom.setText("房间：" + rd.getHouseNumber());
        tvProject.setText(rd.getOrgName());
        tvManagementArea.setText(rd.getCommunityName());
        tvBuilding.setText(rd.getBuildingName());
        tvRoomLayout.setText(rd.getHouseType());

        try {
            tvRepairCount.setText(rd.getRepairRecord().getCount());
            tvMaintainCount.setText(rd.getMaintainRecord().getCount());
            tvInspectionCount.setText(rd.getInspectionRecord().getCount());

            // Reads mRoomDevice rather than rd. From the handler both are the same object.
            tvDeviceCount.setText("设备总数  (" + mRoomDevice.getDevices().size() + ")  ");
            // Every load regroups by brand, whatever sort was picked before.
            Map<String, List<Device>> data = sortDevice(rd.getDevices(), SORT_TYPE_BRAND);
            updateDevice(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The listener is reassigned on each successful load, so the sort popup only works once
        // data has arrived.
        tvSort.setOnClickListener(v -> {
            showSortDialog2();
        });
    }

    /**
     * The first call creates the adapter; later calls hand new groups to the same adapter, so the
     * list keeps its adapter across sorts and reloads.
     */
    private void updateDevice(Map<String, List<Device>> data) {
        if (mAdapter == null) {
            mAdapter = new DeviceExpandableAdapter(this, data);
            elvDevices.setAdapter(mAdapter);
        } else {
            mAdapter.setData(data);
        }

    }

    /**
     * Swaps the text and tag between the tapped popup entry and tvSort, so the popup always offers
     * the sorts not currently shown. Example: tvSort tagged BRAND and tv1 tagged TYPE; tapping tv1
     * leaves tvSort on TYPE and tv1 on BRAND.
     */
    private void changeSortText(TextView tv) {
        String tmp = tv.getText().toString();
        int tmpTag = (int) tv.getTag();

        tv.setText(tvSort.getText());
        tv.setTag(tvSort.getTag());
        tvSort.setText(tmp);
        tvSort.setTag(tmpTag);
    }

    /**
     * Two-entry popup variant. After the swap, each entry regroups by the tag now held by tvSort.
     */
    private void showSortDialog() {
        if (mWindow == null) {
            mWindow = new PopupWindow(UIUtils.dp2px(this, 90), ViewGroup.LayoutParams.WRAP_CONTENT);
            View popupView = LayoutInflater.from(this).inflate(R.layout.popup_sort_devices, null);
            TextView tv1 = (TextView) popupView.findViewById(R.id.tv_sort1);
            TextView tv2 = (TextView) popupView.findViewById(R.id.tv_sort2);
            tv1.setTag(SORT_TYPE_TYPE);
            tv2.setTag(SORT_TYPE_UNIT);

            tv1.setOnClickListener(v -> {
                mWindow.dismiss();
                changeSortText((TextView) v);
                Map<String, List<Device>> data = sortDevice(mRoomDevice.getDevices(), (Integer) tvSort.getTag());
                updateDevice(data);
            });

            tv2.setOnClickListener(v -> {
                mWindow.dismiss();
                changeSortText((TextView) v);
                Map<String, List<Device>> data = sortDevice(mRoomDevice.getDevices(), (Integer) tvSort.getTag());
                updateDevice(data);
            });
            mWindow.setContentView(popupView);
            mWindow.setOutsideTouchable(true);
            mWindow.setFocusable(true);
        }


        // A tap while the popup is open closes it instead of showing it again.
        if (mWindow.isShowing()) {
            mWindow.dismiss();
        } else {
            mWindow.showAsDropDown(tvSort, 0, 0, Gravity.BOTTOM | Gravity.END);
        }

    }

    /**
     * Three fixed entries: brand, category and property unit. Each sets the label and regroups
     * only if the device list is non-empty; otherwise the current list stays.
     */
    private void showSortDialog2() {
        if (mWindow == null) {
            mWindow = new PopupWindow(UIUtils.dp2px(this, 90), ViewGroup.LayoutParams.WRAP_CONTENT);
            View popupView = LayoutInflater.from(this).inflate(R.layout.popup_sort_devices2, null);
            TextView tvBrand = (TextView) popupView.findViewById(R.id.tv_brand);
            TextView tvType = (TextView) popupView.findViewById(R.id.tv_type);
            TextView tvProperty = (TextView) popupView.findViewById(R.id.tv_property);

            tvBrand.setOnClickListener(v -> {
                mWindow.dismiss();

                tvSort.setText(tvBrand.getText());

                //sort data
                if (!CollectionUtils.isEmpty(mRoomDevice.getDevices())) {
                    Map<String, List<Device>> data = sortDevice(mRoomDevice.getDevices(), SORT_TYPE_BRAND);
                    updateDevice(data);
                }
            });

            tvType.setOnClickListener(v -> {
                mWindow.dismiss();
                tvSort.setText(tvType.getText());

                if (!CollectionUtils.isEmpty(mRoomDevice.getDevices())) {
                    Map<String, List<Device>> data = sortDevice(mRoomDevice.getDevices(), SORT_TYPE_TYPE);
                    updateDevice(data);
                }
            });

            tvProperty.setOnClickListener(v -> {
                mWindow.dismiss();
                tvSort.setText(tvProperty.getText());

                if (!CollectionUtils.isEmpty(mRoomDevice.getDevices())) {
                    Map<String, List<Device>> data = sortDevice(mRoomDevice.getDevices(), SORT_TYPE_UNIT);
                    updateDevice(data);
                }
            });
            mWindow.setContentView(popupView);
            mWindow.setOutsideTouchable(true);
            mWindow.setFocusable(true);
        }

        if (mWindow.isShowing()) {
            mWindow.dismiss();
        } else {
            // Anchored under tvSort and shifted 10dp to the left.
            mWindow.showAsDropDown(tvSort, UIUtils.dp2px(this, -10), 0, Gravity.BOTTOM | Gravity.END);
        }
    }

    /**
     * Groups devices by the chosen field into lists in a LinkedHashMap. Groups follow the order of
     * first appearance, and devices keep their input order within a group. Example: brands [A, B,
     * A] for d1, d2, d3 give {A:[d1,d3], B:[d2]}. A null list returns null, and an empty list
     * returns an empty map.
     */
    private Map<String, List<Device>> sortDevice(List<Device> devices, int sortType) {
        if (devices == null) {
            return null;
        }
        Map<String, List<Device>> data = new LinkedHashMap<>();
        switch (sortType) {
            // Falls through to the brand case, so unknown sort types group by brand.
            default:
            case SORT_TYPE_BRAND:
                for (Device device : devices) {
                    List<Device> list;
                    if (!data.containsKey(device.getPinpai())) {
                        list = new ArrayList<>();
                        data.put(device.getPinpai(), list);
                    } else {
                        list = data.get(device.getPinpai());
                    }
                    list.add(device);
                }
                break;
            case SORT_TYPE_TYPE:
                for (Device device : devices) {
                    List<Device> list;
                    if (!data.containsKey(device.getLeibie())) {
                        list = new ArrayList<>();
                        data.put(device.getLeibie(), list);
                    } else {
                        list = data.get(device.getLeibie());
                    }
                    list.add(device);
                }
                break;
            case SORT_TYPE_UNIT:
                for (Device device : devices) {
                    List<Device> list;
                    if (!data.containsKey(device.getChanquan())) {
                        list = new ArrayList<>();
                        data.put(device.getChanquan(), list);
                    } else {
                        list = data.get(device.getChanquan());
                    }
                    list.add(device);
                }
                break;
        }
        return data;
    }

    /**
     * Passes only when the UI right code is in uiRightItems and the entity ID is in entityIDList.
     */
    private boolean checkAuth(int right, int entityID) {
        return AuthorityManager.isHasRight(right, uiRightItems) && AuthorityManager.isHasEntityID(entityID, entityIDList);
    }

    /**
     * A count below 1 fails at once, before any right lookup, so empty records never open the
     * equipment list.
     */
    private boolean checkAuth(int count, int right, int entityID) {
        if (count < 1) {
            return false;
        } else {
            return AuthorityManager.isHasRight(right, uiRightItems) && AuthorityManager.isHasEntityID(entityID, entityIDList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for the shortcut screens whatever resultCode says, and ignores the returned
        // intent.
        if (requestCode == REQUEST_CODE_UPDATE_COUNT) {
            getServerData(houseID);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages so a late task result does not update views after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
    }
}
