package jeez.pms.mobilesys;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.CarLicense;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;

/**
 * Picks a vehicle from the user's CarLicense rows kept on the phone, filtered as typed; the rows are
 * refreshed from the server (NeedDataSync) on opening, as the licence picker does. The pick goes
 * back with result code 1 as "carlisence".
 */
public class CarLinsenceSelectActivity extends BaseActivity {

    private final List<CarLicense> items = new ArrayList<CarLicense>();
    private final List<CarLicense> shown = new ArrayList<CarLicense>();
    private ListView listView;
    private EditText filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_customer);
        ((TextView) findViewById(R.id.titlestring)).setText("选择车辆");
        ((TextView) findViewById(R.id.tv_empty)).setText("没有车辆");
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
                data.putExtra("carlisence", shown.get(position));
                setResult(1, data);
                finish();
            }
        });
        filter = (EditText) findViewById(R.id.filter_edit);
        filter.setHint("车牌");
        filter.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                show(s.toString().trim());
            }
        });
        loadItems();
        if (CommonHelper.IsConnectNet(this)) {
            NeedDataSync sync = new NeedDataSync(this);
            sync.OkListenerSource.addListener(new MyEventListener() {
                @Override
                public void doEvent(Object sender, Object result) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadItems();
                        }
                    });
                }
            });
            sync.Sync(this);
        }
    }

    private void loadItems() {
        items.clear();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = db.rawQuery("select ID, Name, Driver, DriverID, BeforeUse, Mileage from CarLicense where UserID = ?",
                new String[] { String.valueOf(CommonHelper.getConfigSingleIntKey(this, "UserID")) });
        while (cursor.moveToNext()) {
            CarLicense item = new CarLicense();
            item.setID(cursor.getInt(0));
            item.setName(cursor.getString(1));
            item.setDriver(cursor.getString(2));
            item.setDriverID(cursor.getInt(3));
            item.setBeforeUse(cursor.getString(4));
            item.setMileage(cursor.getString(5));
            items.add(item);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        show(filter.getText().toString().trim());
    }

    private void show(String key) {
        shown.clear();
        List<String> names = new ArrayList<String>();
        for (CarLicense item : items) {
            String name = item.getName() == null ? "" : item.getName();
            if (key.length() == 0 || name.contains(key)) {
                shown.add(item);
                names.add(item.getDriver() == null || item.getDriver().length() == 0 ? name : name + "  " + item.getDriver());
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
