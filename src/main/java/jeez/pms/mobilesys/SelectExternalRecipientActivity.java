package jeez.pms.mobilesys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.BussinessUnit;
import jeez.pms.bean.CustomerInfo;
import jeez.pms.common.BussinessUnitDb;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.CustomerDb;
import jeez.pms.common.DatabaseManager;

/**
 * Picks external email recipients among the customers and business units of the local tables that
 * have an email address. The addresses go back as "external", each followed by ";" (a result code
 * other than 1, which the email screen keeps for internal recipients); the picked names are kept in
 * the customer and business-unit pickers' selection lists.
 */
public class SelectExternalRecipientActivity extends BaseActivity {

	private final List<String> names = new ArrayList<String>();
	private final List<String> emails = new ArrayList<String>();
	private final List<Boolean> isCustomer = new ArrayList<Boolean>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_external);
		String title = getIntent().getStringExtra("param");
		((TextView) findViewById(R.id.titlestring)).setText(TextUtils.isEmpty(title) ? "外部收件人" : title);
		((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		int userID = CommonHelper.getConfigSingleIntKey(this, "UserID");
		for (CustomerInfo customer : new CustomerDb().getCustomerforAddressbook(userID)) {
			add(customer.getName(), customer.getEmail(), true);
		}
		DatabaseManager.getInstance().closeDatabase();
		for (BussinessUnit unit : new BussinessUnitDb().query(userID)) {
			add(unit.getName(), unit.getEmail(), false);
		}
		DatabaseManager.getInstance().closeDatabase();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < names.size(); i++) {
			rows.add(names.get(i) + " <" + emails.get(i) + ">");
		}
		listView = (ListView) findViewById(R.id.listview);
		listView.setEmptyView(findViewById(R.id.tv_empty));
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
		((Button) findViewById(R.id.button_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
	}

	private void add(String name, String email, boolean customer) {
		if (!TextUtils.isEmpty(email)) {
			names.add(name);
			emails.add(email.trim());
			isCustomer.add(customer);
		}
	}

	private void confirm() {
		StringBuilder external = new StringBuilder();
		for (int i = 0; i < emails.size(); i++) {
			if (listView.isItemChecked(i)) {
				external.append(emails.get(i)).append(";");
				(isCustomer.get(i) ? SelectCustomerActivity.selectstr : SelectBussinessUnitActivity.selectstr).add(names.get(i));
			}
		}
		Intent data = new Intent();
		data.putExtra("external", external.toString());
		setResult(RESULT_OK, data);
		finish();
	}
}
