/*
 * Lists the buildings of one community, fetched in the background, and lets the user open a
 * building's rooms or search by building name. show passes the community and organization IDs as
 * extras; initData reads them and starts GetBuildingsSearchAsync, whose listeners only store the
 * result or the reason and post a message to mHandler. The handler fills the grid or shows the
 * error, then hides the loading bar that getBuildingData started. Search filters the loaded list
 * locally and falls through to the room selector when nothing matches.
 */
package jeez.pms.mobilesys.roomselector;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mitevia.common.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.DispatchBuildingAdapter;
import jeez.pms.asynctask.GetBuildingsSearchAsync;
import jeez.pms.bean.Building;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.MyEventListener;

public class BuildingSelect2Activity extends BaseSelectorActivity {

    private static final String EXTRA_COMMUNITY_ID = "EXTRA_COMMUNITY_ID";
    private static final int HANDLER_CODE_SEARCH = 201;
    private static final int HANDLER_CODE_SUCCESS = 200;
    private static final int HANDLER_CODE_FAIL = 400;
    private DispatchBuildingAdapter adapter;
    private List<Building> buildingList, searchList;
    /**
     * Both default to 0 when the extras are missing, and that 0 is passed to the request
     * unchanged.
     */
    private int communityID, orgID;


    public static void show(Context context, int communityID, int orgID) {
        Intent intent = new Intent(context, BuildingSelect2Activity.class);
        intent.putExtra(EXTRA_COMMUNITY_ID, communityID);
        intent.putExtra("EXTRA_ORG_ID", orgID);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Intent intent) {
        if (intent != null) {
            communityID = intent.getIntExtra(EXTRA_COMMUNITY_ID, 0);
            orgID = intent.getIntExtra("EXTRA_ORG_ID", 0);
            getBuildingData(communityID, orgID);
        }
    }

    @Override
    protected void toSearch(boolean isSearch, String value) {
        if (!isSearch) {
            updateData(buildingList);
            return;
        }
        // A new list is made on each search, so the adapter never holds the list being filled.
        searchList = new ArrayList<>();

        if (buildingList != null) {
            for (Building building : buildingList) {
                // The match test is CommonUtils.contain2 on the building name; before the first
                // load finishes buildingList is null, searchList stays empty, and the search goes
                // straight to the room selector.
                if (CommonUtils.contain2(building.getName(), value)) {
                    searchList.add(building);
                }
            }
        }
        if (!searchList.isEmpty()) {
            updateData(searchList);
        } //没有楼栋则直接去更详细的房间搜索页面
        else {
            // The room selector gets 0 for the organization and this screen's communityID, with
            // the typed text as the search value.
            gotoRoomSelector(value, 0, communityID);
        }
    }


    @Override
    protected boolean hidePreButton() {
        return false;
    }

    @Override
    protected String setSearchTitle() {
        return  "楼栋/房间";
    }

    @Override
    protected String setTitle() {
        return "选择楼栋";
    }


    private void updateData(List<Building> buildingList) {
        // The adapter is made on the first data and reused afterwards, so the grid keeps one
        // adapter and setData swaps its list.
        if (adapter == null) {
            adapter = new DispatchBuildingAdapter(this, buildingList);
            setAdapter(adapter);
        } else {
            adapter.setData(buildingList);
        }
    }

    private void getBuildingData(int communityID, int orgID) {
        loading(this, "加载中...");
        GetBuildingsSearchAsync buildingsAsync = new GetBuildingsSearchAsync(this, communityID, orgID, "");
        buildingsAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object obj) {
                try {
                    // The cast is unchecked, so a wrong element type does not fail here; only a
                    // result that is not a List throws and is reported as no data.
                    buildingList = (List<Building>) obj;
                    mHandler.sendEmptyMessage(HANDLER_CODE_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    sendErrorToMain("没有数据");
                }
            }
        });

        buildingsAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object obj) {
                sendErrorToMain(obj);
            }
        });
        buildingsAsync.execute();
    }

    private void sendErrorToMain(Object reason) {
        Message msg2 = mHandler.obtainMessage();
        msg2.what = HANDLER_CODE_FAIL;
        msg2.obj = reason;
        mHandler.sendMessage(msg2);
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CODE_SUCCESS:
                    updateData(buildingList);
                    break;
                case HANDLER_CODE_SEARCH:
                    updateData(searchList);
                    break;
                case HANDLER_CODE_FAIL:
                    showErrorMsg(msg.obj);
                    break;
            }
            // Every message, a failure included, ends the loading shown by getBuildingData.
            hideLoadingBar();
        }
    };


    @Override
    protected void onClick(int position) {
        // position indexes the adapter's current list, so after a search it refers to the filtered
        // list, not buildingList.
        Building building = adapter.getData().get(position);
        if (building != null) {
            RoomSelect2Activity.show(this, 0, 0, building.getID());
        } else {
            ToastUtils.showToast("获取不到该楼栋信息");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps a late result from touching the grid after the screen is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
