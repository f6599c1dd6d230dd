/*
 * Start of the pick chain: loads all organizations with their communities in the background and
 * shows them in the grid, with the previous button hidden. initData shows loading and runs
 * GetOrgAndCommunityAsync; its listeners store the list or the reason and post to mHandler, which
 * fills the grid or shows the error and then hides loading. Tapping an organization opens
 * CommunitySelect2Activity with that organization's community list and ID. Search filters by name
 * and posts the match to the handler, or hands the text to the room selector with no IDs set.
 */
package jeez.pms.mobilesys.roomselector;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mitevia.common.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.DispatchOrgAdapter;
import jeez.pms.asynctask.GetOrgAndCommunityAsync;
import jeez.pms.bean.Communities;
import jeez.pms.bean.Community;
import jeez.pms.bean.RoomCustmerOrg;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.MyEventListener;

public class OrgSelect2Activity extends BaseSelectorActivity {

    /**
     * Null until the first request succeeds; toSearch treats null as an empty list.
     */
    private List<RoomCustmerOrg> orgData;
    private DispatchOrgAdapter mOrgAdapter;
    private static final int HANDLER_CODE_SEARCH = 201;
    private static final int HANDLER_CODE_SUCCESS = 200;
    private static final int HANDLER_CODE_FAIL = 400;
    /**
     * Holds the last filter result for the handler to read when the search message arrives.
     */
    private List<RoomCustmerOrg> searchList;

    public static void show(Context context) {
        Intent intent = new Intent(context, OrgSelect2Activity.class);
        context.startActivity(intent);
    }

    private void updateData(List<RoomCustmerOrg> roomCustmerOrgs) {
        if (mOrgAdapter == null) {
            mOrgAdapter = new DispatchOrgAdapter(this, roomCustmerOrgs);
            setAdapter(mOrgAdapter);
        } else {
            mOrgAdapter.setData(roomCustmerOrgs);
        }
    }

    @Override
    protected boolean hidePreButton() {
        return true;
    }

    @Override
    protected String setSearchTitle() {
        return "组织机构/房间";
    }

    @Override
    protected String setTitle() {
        return "选择组织机构";
    }

    @Override
    protected void initData(Intent intent) {
        loading(this, "加载中...");
        GetOrgAndCommunityAsync orgAsync = new GetOrgAndCommunityAsync(this);
        orgAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object obj) {
                try {
                    // Only a result that is not a List fails this cast, and its catch reports the
                    // fixed failure text instead of the server's reason.
                    orgData = (List<RoomCustmerOrg>) obj;
                    mHandler.sendEmptyMessage(HANDLER_CODE_SUCCESS);
                } catch (Exception e) {
                    sendErrorToMain("获取数据失败");
                    e.printStackTrace();
                }
            }
        });
        orgAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object obj) {
                sendErrorToMain(obj);
            }
        });
        orgAsync.execute();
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
                    updateData(orgData);
                    break;
                case HANDLER_CODE_SEARCH:
                    updateData(searchList);
                    break;
                case HANDLER_CODE_FAIL:
                    showErrorMsg(msg.obj);
                    break;
            }
            hideLoadingBar();
        }
    };

    @Override
    protected void onClick(int position) {
        RoomCustmerOrg roomCustmerOrg = mOrgAdapter.getData().get(position);
        Communities comunities = roomCustmerOrg.getComunities();
        // An organization counts as having no communities when the container, its list, or the
        // list's contents are missing; all three cases show the same toast.
        if (comunities != null) {
            // getList must return an ArrayList or this cast throws, since show takes an ArrayList
            // to put into the intent as a serializable extra.
            ArrayList<Community> communityList = (ArrayList<Community>) comunities.getList();
            if (communityList == null || communityList.isEmpty()) {
                ToastUtils.showToast("该组织机构下没有管理区");
            } else {
                CommunitySelect2Activity.show(this, communityList, roomCustmerOrg.getID());
            }
        } else {
            ToastUtils.showToast("该组织机构下没有管理区");
        }

    }

    @Override
    protected void toSearch(boolean isSearch, String value) {
        if (!isSearch) {
            updateData(orgData);
            return;
        }
        searchList = new ArrayList<>();
        for (RoomCustmerOrg roomCustmerOrg : orgData == null ? new ArrayList<RoomCustmerOrg>() : orgData) {
            if (CommonUtils.contain2(roomCustmerOrg.getName(), value)) {
                searchList.add(roomCustmerOrg);
            }
        }
        if (!searchList.isEmpty()) {
            // Unlike the other two screens, the match is shown by posting to mHandler, so the grid
            // updates on the next handler pass and hideLoadingBar runs as well.
            mHandler.sendEmptyMessage(HANDLER_CODE_SEARCH);
        } else {
            gotoRoomSelector(value);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed so no update reaches the grid after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

}
