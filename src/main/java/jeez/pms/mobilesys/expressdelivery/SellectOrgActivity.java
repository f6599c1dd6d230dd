package jeez.pms.mobilesys.expressdelivery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetOrgAndCommunityAsync;
import jeez.pms.bean.Building;
import jeez.pms.bean.Community;
import jeez.pms.bean.RoomCustmerOrg;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CommonBuildingSelectActivity;
import jeez.pms.mobilesys.R;

/**
 * Picks the building a parcel goes to: first a community of the user's organisations, then one of
 * its buildings (CommonBuildingSelectActivity). Answers result code 2 with "Building" and
 * "Community".
 */
public class SellectOrgActivity extends BaseActivity {

    private static final int SELECTED_BUILDING = 1;

    private final List<Community> communities = new ArrayList<Community>();
    private final List<Integer> orgIDs = new ArrayList<Integer>();
    private Community community;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_customer);
        ((TextView) findViewById(R.id.titlestring)).setText("选择管理区");
        ((TextView) findViewById(R.id.tv_empty)).setText("没有管理区");
        findViewById(R.id.filter_edit).setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                community = communities.get(position);
                Intent intent = new Intent(SellectOrgActivity.this, CommonBuildingSelectActivity.class);
                intent.putExtra("CommunityID", community.getID());
                intent.putExtra("OrgID", orgIDs.get(position));
                startActivityForResult(intent, SELECTED_BUILDING);
            }
        });
        getdata();
    }

    private void getdata() {
        loading(this, "加载中...");
        GetOrgAndCommunityAsync async = new GetOrgAndCommunityAsync(this);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object data) {
                handler.sendMessage(handler.obtainMessage(1, data));
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object data) {
                handler.sendMessage(handler.obtainMessage(2, data == null ? "获取管理区出错了" : data));
            }
        });
        async.execute();
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            hideLoadingBar();
            if (msg.what == 2) {
                alert(msg.obj.toString());
                return;
            }
            communities.clear();
            orgIDs.clear();
            List<String> names = new ArrayList<String>();
            for (RoomCustmerOrg org : (List<RoomCustmerOrg>) msg.obj) {
                if (org.getComunities() != null && org.getComunities().getList() != null) {
                    for (Community item : org.getComunities().getList()) {
                        communities.add(item);
                        orgIDs.add(org.getID());
                        names.add(org.getName() + "-" + item.getName());
                    }
                }
            }
            listView.setAdapter(new ArrayAdapter<String>(SellectOrgActivity.this,
                    android.R.layout.simple_list_item_1, names));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECTED_BUILDING && resultCode == 2 && data != null) {
            Building building = (Building) data.getSerializableExtra("Building");
            Intent intent = new Intent();
            intent.putExtra("Building", building);
            intent.putExtra("Community", community);
            setResult(2, intent);
            finish();
        }
    }
}
