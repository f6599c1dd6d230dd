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

import jeez.pms.bean.ContentValue;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;

/**
 * Picks a department ("param" = "选择部门") or an organisation (any other "param", e.g. "选择组织机构")
 * from the Dept table kept on the phone (Type 1 rows are departments, the others organisations),
 * filtered as typed. The pick goes back as "SelectValue": a ContentValue with the name as text,
 * the DeptID as value and the number as tag. With nothing stored yet, the departments are
 * synchronised first.
 */
public class SelectDeptAndOrgActivity extends BaseActivity {

    private final List<ContentValue> items = new ArrayList<ContentValue>();
    private final List<ContentValue> shown = new ArrayList<ContentValue>();
    private ListView listView;
    private EditText filter;
    private boolean dept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_customer);
        String param = getIntent().getStringExtra("param");
        dept = "选择部门".equals(param);
        ((TextView) findViewById(R.id.titlestring)).setText(param == null ? "选择组织机构" : param);
        ((TextView) findViewById(R.id.tv_empty)).setText(dept ? "没有部门" : "没有组织机构");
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
                data.putExtra("SelectValue", shown.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        filter = (EditText) findViewById(R.id.filter_edit);
        filter.setHint("名称或编号");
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
        if (items.isEmpty() && CommonHelper.IsConnectNet(this)) {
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
        Cursor cursor = db.rawQuery("select DeptID, Number, Name from Dept where "
                + (dept ? "Type = ?" : "Type <> ?") + " order by PingYin", new String[] { "1" });
        while (cursor.moveToNext()) {
            ContentValue item = new ContentValue();
            item.setValue(cursor.getInt(0));
            item.setTag(cursor.getString(1));
            item.setText(cursor.getString(2));
            items.add(item);
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        show(filter.getText().toString().trim());
    }

    private void show(String key) {
        shown.clear();
        List<String> names = new ArrayList<String>();
        for (ContentValue item : items) {
            String name = item.getText() == null ? "" : item.getText();
            String number = item.getTag() == null ? "" : item.getTag();
            if (key.length() == 0 || name.contains(key) || number.contains(key)) {
                shown.add(item);
                names.add(name);
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
