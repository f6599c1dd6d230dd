package jeez.pms.mobilesys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.CustomerInfo;
import jeez.pms.bean.Room;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.CustomerDb;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.RoomDb;

/**
 * Picks a customer (DispatchInfoActivity.RoomOrCustomer == 1) or a room (0) from the ones kept on
 * the phone, filtered as typed. The pick goes back with result code 1 as "customer" (CustomerInfo)
 * or "room" (Room).
 */
public class RoomCustmerOrgActivity extends BaseActivity {

    protected final List<Serializable> items = new ArrayList<Serializable>();
    private final List<Serializable> shown = new ArrayList<Serializable>();
    private ListView listView;
    private boolean customer;

    protected boolean pickCustomer() {
        return DispatchInfoActivity.RoomOrCustomer == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_customer);
        customer = pickCustomer();
        ((TextView) findViewById(R.id.titlestring)).setText(customer ? "选择客户" : "选择房间");
        ((TextView) findViewById(R.id.tv_empty)).setText(customer ? "没有客户" : "没有房间");
        ((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(customer ? "customer" : "room", shown.get(position));
                setResult(1, data);
                finish();
            }
        });
        ((EditText) findViewById(R.id.filter_edit)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                show(s.toString().trim());
            }
        });
        loadItems();
    }

    /** Fills items with the customers or rooms kept on the phone, then shows them. */
    protected void loadItems() {
        if (customer) {
            items.addAll(new CustomerDb().getCustomerforAddressbook(CommonHelper.getConfigSingleIntKey(this, "UserID")));
        } else {
            items.addAll(new RoomDb().query());
        }
        DatabaseManager.getInstance().closeDatabase();
        show("");
    }

    protected void show(String key) {
        shown.clear();
        List<String> names = new ArrayList<String>();
        for (Serializable item : items) {
            String name = item instanceof Room ? ((Room) item).getNumber() : ((CustomerInfo) item).getName();
            if (key.length() == 0 || (name != null && name.contains(key))) {
                shown.add(item);
                names.add(name);
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
