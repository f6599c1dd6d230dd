package jeez.pms.mobilesys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeez.pms.bean.BussinessUnit;
import jeez.pms.bean.SortModel;
import jeez.pms.common.BussinessUnitDb;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;

/**
 * Business units (往来单位) of the signed-in user from the local table, synchronised first when none
 * is stored; a tap opens the unit's card.
 */
public class BussinessUnitActivity extends BaseActivity {

	private ListView listView;
	private List<BussinessUnit> units = new ArrayList<BussinessUnit>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_office_list);
		((TextView) findViewById(R.id.titlestring)).setText("往来单位");
		((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listview);
		listView.setEmptyView(findViewById(R.id.tv_empty));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BussinessUnitActivity.this, BusUnitInfoActivity.class);
				intent.putExtra("sortmodel", toSortModel(units.get(position)));
				startActivity(intent);
			}
		});
		filldata();
		if (units.isEmpty() && CommonHelper.IsConnectNet(this)) {
			NeedDataSync sync = new NeedDataSync(this);
			sync.OkListenerSource.addListener(new MyEventListener() {
				@Override
				public void doEvent(Object sender, Object result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							filldata();
						}
					});
				}
			});
			sync.Sync(this);
		}
	}

	private void filldata() {
		units = new BussinessUnitDb().query(CommonHelper.getConfigSingleIntKey(this, "UserID"));
		DatabaseManager.getInstance().closeDatabase();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (BussinessUnit unit : units) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", unit.getName());
			row.put("contact", unit.getContactperson());
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "contact" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	private SortModel toSortModel(BussinessUnit unit) {
		SortModel model = new SortModel();
		model.setId(unit.getID());
		model.setName(unit.getName());
		model.setNumber(unit.getNumber());
		model.setDepartment(unit.getDepartment());
		model.setContactperson(unit.getContactperson());
		model.setRepresentative(unit.getRepresentative());
		model.setPhone(unit.getPhone());
		model.setMobilephone(unit.getMobilephone());
		model.setEmail(unit.getEmail());
		model.setAddress(unit.getAddress());
		model.setModelType(3);
		return model;
	}
}
