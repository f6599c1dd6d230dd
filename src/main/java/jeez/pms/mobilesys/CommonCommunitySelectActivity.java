package jeez.pms.mobilesys;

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
import jeez.pms.bean.Community;
import jeez.pms.bean.RoomCustmerOrg;
import jeez.pms.common.MyEventListener;

/**
 * Picks a community of the organisation "OrgID" (from the server's organisations and their
 * communities). The pick goes back with result code 2 as "Community", with the caller's
 * "Position" (-1 when none was given), like CommonBuildingSelectActivity.
 */
public class CommonCommunitySelectActivity extends BaseActivity {

    private final List<Community> communities = new ArrayList<Community>();
    private ListView listView;
    private int orgID, listItemPosi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_customer);
        orgID = getIntent().getIntExtra("OrgID", 0);
        listItemPosi = getIntent().getIntExtra("Position", -1);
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
                Intent intent = new Intent();
                intent.putExtra("Community", communities.get(position));
                intent.putExtra("Position", listItemPosi);
                setResult(2, intent);
                finish();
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
            List<String> names = new ArrayList<String>();
            for (RoomCustmerOrg org : (List<RoomCustmerOrg>) msg.obj) {
                if (org.getID() == orgID && org.getComunities() != null && org.getComunities().getList() != null) {
                    for (Community community : org.getComunities().getList()) {
                        communities.add(community);
                        names.add(community.getName());
                    }
                }
            }
            listView.setAdapter(new ArrayAdapter<String>(CommonCommunitySelectActivity.this,
                    android.R.layout.simple_list_item_1, names));
        }
    };
}
