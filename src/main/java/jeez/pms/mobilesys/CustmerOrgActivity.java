package jeez.pms.mobilesys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.ContentValue;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.OrganizeDb;

/**
 * Customer organisations (客户机构): the organisations of the local table; a tap opens that
 * organisation's customers (CustomerActivity2 with "orgId").
 */
public class CustmerOrgActivity extends BaseActivity {

	/** Set by the customer list when it leaves the screen. */
	public static boolean halt = false;

	private List<ContentValue> orgs = new ArrayList<ContentValue>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_office_list);
		((TextView) findViewById(R.id.titlestring)).setText("客户");
		((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		orgs = new OrganizeDb().GetOrgs();
		DatabaseManager.getInstance().closeDatabase();
		List<String> names = new ArrayList<String>();
		for (ContentValue org : orgs) {
			names.add(org.getText());
		}
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setEmptyView(findViewById(R.id.tv_empty));
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				halt = false;
				Intent intent = new Intent(CustmerOrgActivity.this, CustomerActivity2.class);
				intent.putExtra("orgId", orgs.get(position).getValue());
				intent.putExtra("param", "single");
				intent.putExtra("tital", "");
				startActivity(intent);
			}
		});
	}
}
