package jeez.pms.mobilesys.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.SortModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DeptDb;
import jeez.pms.mobilesys.BussinessUnitActivity;
import jeez.pms.mobilesys.CustmerOrgActivity;
import jeez.pms.mobilesys.DeptWorkerActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerActivity1;

/**
 * Address book page of the fragment home: search, all colleagues, customers and business units (as
 * the tree address book offers them), then the organisations and departments with their staff.
 */
public class AddressbookFragment extends Fragment {

	public static AddressbookFragment newInstance() {
		return new AddressbookFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_addressbook, container, false);
		open(view.findViewById(R.id.ll_search1), AddressbookSearchActivity.class);
		open(view.findViewById(R.id.all_workmate), WorkerActivity1.class);
		open(view.findViewById(R.id.customer), CustmerOrgActivity.class);
		open(view.findViewById(R.id.bussiness_unit), BussinessUnitActivity.class);
		view.findViewById(R.id.customer).setVisibility(SelfInfo.Havecustomer ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.bussiness_unit).setVisibility(SelfInfo.Havebusunit ? View.VISIBLE : View.GONE);

		final List<SortModel> depts = new DeptDb().getDeptAndOrgforAddressbook1();
		DatabaseManager.getInstance().closeDatabase();
		List<String> names = new ArrayList<String>();
		for (SortModel dept : depts) {
			names.add(dept.getName() + " (" + dept.getChildCount() + ")");
		}
		ListView listView = (ListView) view.findViewById(R.id.lv_department);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				SortModel dept = depts.get(position);
				Intent intent = new Intent(getActivity(), DeptWorkerActivity.class);
				intent.putExtra("deptname", dept.getName());
				intent.putExtra("id", dept.getDeptID());
				intent.putExtra("type", dept.getType() == 1 ? 1 : 0);
				startActivity(intent);
			}
		});
		return view;
	}

	private void open(View row, final Class<?> screen) {
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (screen == WorkerActivity1.class) {
					CommonUtils.Current_GroupType = 5;
				}
				startActivity(new Intent(getActivity(), screen));
			}
		});
	}
}
