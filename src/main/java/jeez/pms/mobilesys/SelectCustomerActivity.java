package jeez.pms.mobilesys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeez.pms.bean.CustomerInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.CustomerDb;
import jeez.pms.common.DatabaseManager;

/**
 * Picks one customer of the signed-in user's customers (local table), filtered by name, code or
 * phone as typed. The customer goes back as "customer" with result code 1; its name is kept in the
 * selection list that the screens clear before each pick.
 */
public class SelectCustomerActivity extends BaseActivity {

	/** Names of the customers picked last. */
	public static List<String> selectstr = new ArrayList<String>();

	private List<CustomerInfo> customers = new ArrayList<CustomerInfo>();
	private final List<CustomerInfo> shown = new ArrayList<CustomerInfo>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_customer);
		((TextView) findViewById(R.id.titlestring)).setText("选择客户");
		((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		customers = new CustomerDb().getCustomerforAddressbook(CommonHelper.getConfigSingleIntKey(this, "UserID"));
		DatabaseManager.getInstance().closeDatabase();
		listView = (ListView) findViewById(R.id.listview);
		listView.setEmptyView(findViewById(R.id.tv_empty));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CustomerInfo customer = shown.get(position);
				selectstr.add(customer.getName());
				Intent data = new Intent();
				data.putExtra("customer", customer);
				setResult(1, data);
				finish();
			}
		});
		((EditText) findViewById(R.id.filter_edit)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				show(s.toString().trim());
			}
		});
		show("");
	}

	private void show(String key) {
		shown.clear();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (CustomerInfo c : customers) {
			if (TextUtils.isEmpty(key) || contains(c.getName(), key) || contains(c.getCode(), key)
					|| contains(c.getPhone(), key) || contains(c.getMobilephone(), key)) {
				shown.add(c);
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", c.getName());
				row.put("code", c.getCode());
				rows.add(row);
			}
		}
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "code" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	private static boolean contains(String text, String key) {
		return text != null && text.contains(key);
	}
}
