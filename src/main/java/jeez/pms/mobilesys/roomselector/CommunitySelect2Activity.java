/*
 * Shows the communities of one organization, which show passes in as a serializable list, and
 * opens the buildings of a tapped community. No network call is made: initData puts the list
 * straight into the grid, and search filters it by name. When a search matches nothing, the typed
 * text goes to the room selector with this organization's ID.
 */
package jeez.pms.mobilesys.roomselector;

import android.content.Context;
import android.content.Intent;

import com.mitevia.common.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.DispatchCommunityAdapter;
import jeez.pms.bean.Community;
import jeez.pms.chat.utils.CommonUtils;

public class CommunitySelect2Activity extends BaseSelectorActivity {


    private static final String EXTRA_COMMUNITY = "EXTRA_COMMUNITY";
    /**
     * BuildingSelect2Activity reads its organization extra under the same key, written there as a
     * literal string.
     */
    public static final String EXTRA_ORG_ID = "EXTRA_ORG_ID";
    private DispatchCommunityAdapter adapter;
    private List<Community> mCommunityList, searchList;
    private int orgID;


    public static void show(Context context, ArrayList<Community> communityList, int orgID) {
        Intent intent = new Intent(context, CommunitySelect2Activity.class);
        intent.putExtra(EXTRA_COMMUNITY, communityList);
        intent.putExtra(EXTRA_ORG_ID, orgID);
        context.startActivity(intent);
    }


    @Override
    protected void initData(Intent intent) {
        if (intent != null) {
            mCommunityList = (List<Community>) intent.getSerializableExtra(EXTRA_COMMUNITY);
            // orgID is only kept to forward to the building screen or to the room search.
            orgID = intent.getIntExtra(EXTRA_ORG_ID, 0);
            updateData(mCommunityList);
        }
    }

    @Override
    protected void toSearch(boolean isSearch, String value) {
        if (!isSearch) {
            updateData(mCommunityList);
            return;
        }

        searchList = new ArrayList<>();
        for (Community community : mCommunityList) {
            if (CommonUtils.contain2(community.getName(), value)) {
                searchList.add(community);
            }
        }
        if (!searchList.isEmpty()) {
            updateData(searchList);
        } //没有管理区则直接去更详细的房间搜索页面
        else {
            gotoRoomSelector(value, orgID);
        }
    }

    @Override
    protected boolean hidePreButton() {
        return false;
    }

    @Override
    protected String setSearchTitle() {
        return "管理区/房间";
    }

    @Override
    protected String setTitle() {
        return "选择管理区";
    }

    private void updateData(List<Community> communityList) {

        // The first call creates and attaches the adapter; later calls only replace its data.
        if (adapter == null) {
            adapter = new DispatchCommunityAdapter(this, communityList);
            setAdapter(adapter);
        } else {
            adapter.setData(communityList);
        }
    }

    @Override
    protected void onClick(int position) {
        Community community = adapter.getData().get(position);
        if (community != null) {
            // An ID of 0 is treated as a community without buildings, so no building screen opens
            // for it.
            if (community.getID() != 0) {
                BuildingSelect2Activity.show(this, community.getID(), orgID);
            } else {
                ToastUtils.showToast("该管理区下没有楼栋信息");
            }
        } else {
            ToastUtils.showToast("获取不到该管理区信息");
        }

    }
}
