package jeez.pms.mobilesys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.AddressBookSectionedAdapter;
import jeez.pms.bean.Employee;
import jeez.pms.bean.SortModel;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DeptDb;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;
import jeez.pms.mobilesys.pinnedheaderlistview.PinnedHeaderListView;

/**
 * Department tab of the address book: one header per organisation or department of the local Dept
 * table with its employee count; a tap on a header opens or closes its employees. With no
 * departments stored yet, employees and departments are synchronised first.
 */
public class DepartmentActivity extends BaseActivity {

	private PinnedHeaderListView listView;
	private AddressBookSectionedAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department);
		listView = (PinnedHeaderListView) findViewById(R.id.lv_department);
		listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
			}

			@Override
			public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
				toggle(section);
			}
		});
		filldata();
		if (adapter.getSectionCount() == 0 && CommonHelper.IsConnectNet(this)) {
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
		DeptDb db = new DeptDb();
		List<SortModel> depts = db.getDeptAndOrgforAddressbook1();
		DatabaseManager.getInstance().closeDatabase();
		adapter = new AddressBookSectionedAdapter(this, depts);
		listView.setAdapter(adapter);
	}

	private void toggle(int section) {
		Boolean open = adapter.status.get(section);
		if (open != null && open) {
			adapter.status.put(section, false);
			adapter.datas.remove(section);
		} else {
			SortModel dept = adapter.sectionList.get(section);
			EmployeeDb db = new EmployeeDb();
			// As in the header's count, a row of another type than 1 holds an organisation id.
			List<SortModel> staff = dept.getType() == 1 ? db.GetempbydeptID1(dept.getDeptID())
					: toSortModels(db.GetempbyorgID(dept.getDeptID()));
			adapter.datas.put(section, staff);
			adapter.status.put(section, true);
		}
		DatabaseManager.getInstance().closeDatabase();
		adapter.notifyDataSetChanged();
	}

	private List<SortModel> toSortModels(List<Employee> employees) {
		List<SortModel> list = new ArrayList<SortModel>();
		for (Employee e : employees) {
			SortModel item = new SortModel();
			item.setEmployeeid(e.getEmployeeID());
			item.setName(e.getName());
			item.setDepartment(e.getDeptName());
			item.setPost(e.getGangwei());
			item.setMobilephone(e.getMobile() == null ? "" : e.getMobile());
			item.setPhone(e.getPhone() == null ? "" : e.getPhone());
			item.setEmail(e.getEmail());
			item.setSex(e.getSex());
			item.setAccessoriesid(e.getAccessoryid());
			list.add(item);
		}
		return list;
	}
}
