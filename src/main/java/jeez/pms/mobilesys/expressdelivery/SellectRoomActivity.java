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

import jeez.pms.asynctask.GetHousesV2Async;
import jeez.pms.bean.Room;
import jeez.pms.bean.RoomCustomer;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * Picks a room of the building "BuildingID", one row per room and customer (the room's UserType
 * tells which customer). Answers result code 2 with "Room".
 */
public class SellectRoomActivity extends BaseActivity {

    private final List<Room> rooms = new ArrayList<Room>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_customer);
        ((TextView) findViewById(R.id.titlestring)).setText("选择房间");
        ((TextView) findViewById(R.id.tv_empty)).setText("没有房间");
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
                intent.putExtra("Room", rooms.get(position));
                setResult(2, intent);
                finish();
            }
        });
        getdata(getIntent().getIntExtra("BuildingID", 0));
    }

    private void getdata(int buildingID) {
        loading(this, "加载中...");
        GetHousesV2Async async = new GetHousesV2Async(this, 0, buildingID, 0, 0, "");
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object data) {
                handler.sendMessage(handler.obtainMessage(1, data));
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object data) {
                handler.sendMessage(handler.obtainMessage(2, data == null ? "获取房间出错了" : data));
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
            rooms.clear();
            rooms.addAll((List<Room>) msg.obj);
            List<String> names = new ArrayList<String>();
            for (Room room : rooms) {
                String name = room.getNumber();
                if (room.getCustomers() != null && room.getCustomers().getList() != null) {
                    for (RoomCustomer customer : room.getCustomers().getList()) {
                        if (customer.getType() == room.getUserType()) {
                            name = name + "  " + customer.getName();
                        }
                    }
                }
                names.add(name);
            }
            listView.setAdapter(new ArrayAdapter<String>(SellectRoomActivity.this,
                    android.R.layout.simple_list_item_1, names));
        }
    };
}
