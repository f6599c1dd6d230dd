package jeez.pms.mobilesys.roomselector;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mitevia.common.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.DispatchRoomAdapter;
import jeez.pms.asynctask.GetHousesV2Async;
import jeez.pms.bean.Room;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.roomdevices.RoomDevicesActivity;

/**
 * Last level: lists the rooms of a building, or the rooms an org, community and search text find
 * when an upper level matched nothing, and opens the chosen room's devices. The pick closes every
 * selector page through the "ActivityExit" broadcast.
 */
public class RoomSelect2Activity extends BaseSelectorActivity {

    private static final String EXTRA_ORG_ID = "EXTRA_ORG_ID";
    private static final String EXTRA_COMMUNITY_ID = "EXTRA_COMMUNITY_ID";
    private static final String EXTRA_BUILDING_ID = "EXTRA_BUILDING_ID";
    private static final String EXTRA_SEARCH = "EXTRA_SEARCH";
    private static final int HANDLER_CODE_SUCCESS = 200;
    private static final int HANDLER_CODE_FAIL = 400;
    private DispatchRoomAdapter adapter;
    private List<Room> roomList = new ArrayList<>(), searchList;
    private int orgID, communityID, buildingID;

    public static void show(Context context, int orgID, int communityID, int buildingID) {
        show(context, orgID, communityID, buildingID, "");
    }

    public static void show(Context context, int orgID, int communityID, int buildingID, String value) {
        Intent intent = new Intent(context, RoomSelect2Activity.class);
        intent.putExtra(EXTRA_ORG_ID, orgID);
        intent.putExtra(EXTRA_COMMUNITY_ID, communityID);
        intent.putExtra(EXTRA_BUILDING_ID, buildingID);
        intent.putExtra(EXTRA_SEARCH, value);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Intent intent) {
        orgID = intent.getIntExtra(EXTRA_ORG_ID, 0);
        communityID = intent.getIntExtra(EXTRA_COMMUNITY_ID, 0);
        buildingID = intent.getIntExtra(EXTRA_BUILDING_ID, 0);
        String value = intent.getStringExtra(EXTRA_SEARCH);
        getRoomData(value == null ? "" : value);
    }

    @Override
    protected void toSearch(boolean isSearch, String value) {
        if (!isSearch) {
            updateData(roomList);
            return;
        }
        searchList = new ArrayList<>();
        for (Room room : roomList == null ? new ArrayList<Room>() : roomList) {
            if (CommonUtils.contain2(room.getNumber(), value)) {
                searchList.add(room);
            }
        }
        if (!searchList.isEmpty()) {
            updateData(searchList);
        } else {
            // Nothing loaded matches, so the server is asked with the text.
            getRoomData(value);
        }
    }

    @Override
    protected boolean hidePreButton() {
        return false;
    }

    @Override
    protected String setTitle() {
        return "选择房间";
    }

    @Override
    protected String setSearchTitle() {
        return "房间";
    }

    private void updateData(List<Room> rooms) {
        if (adapter == null) {
            adapter = new DispatchRoomAdapter(this, rooms);
            setAdapter(adapter);
        } else {
            adapter.setData(rooms);
        }
    }

    private void getRoomData(String value) {
        loading(this, "加载中...");
        final boolean fromSearch = adapter != null;
        GetHousesV2Async async = new GetHousesV2Async(this, 0, buildingID, communityID, orgID, value);
        async.setNeedSplit(false);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object obj) {
                List<Room> rooms = (List<Room>) obj;
                if (!fromSearch) {
                    roomList = rooms;
                }
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_CODE_SUCCESS, rooms));
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object obj) {
                Message msg = mHandler.obtainMessage(HANDLER_CODE_FAIL, obj);
                mHandler.sendMessage(msg);
            }
        });
        async.execute();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_CODE_SUCCESS) {
                updateData((List<Room>) msg.obj);
            } else if (msg.what == HANDLER_CODE_FAIL) {
                showErrorMsg(msg.obj);
            }
            hideLoadingBar();
        }
    };

    @Override
    protected void onClick(int position) {
        Room room = adapter.getData().get(position);
        if (room != null) {
            RoomDevicesActivity.show(this, room.getID());
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ActivityExit"));
        } else {
            ToastUtils.showToast("获取不到该房间信息");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
