package jeez.pms.mobilesys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Type;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.TypeDb;

/**
 * 要求处理项: picks the item a dispatch bill asks to have handled from the service types kept on
 * the phone, and returns its name under "selectedItem" with result code 1.
 */
public class DealCaseActivity extends BaseActivity {
    private ListView lv_dealcase;
    private List<String> names = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_deal_case);
        AppManager.getAppManager().addActivity(this);
        ((TextView) findViewById(R.id.titlestring)).setText("要求处理项");
        ImageButton bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        List<Type> types = new TypeDb().query();
        DatabaseManager.getInstance().closeDatabase();
        for (Type type : types) {
            names.add(type.getName());
        }
        lv_dealcase = (ListView) findViewById(R.id.lv_dealcase);
        lv_dealcase.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        lv_dealcase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("selectedItem", names.get(position));
                setResult(1, data);
                finish();
            }
        });
    }
}
