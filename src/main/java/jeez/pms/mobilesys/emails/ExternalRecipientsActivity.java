/*
 * Lets the user tick external recipients from a fixed list of names and returns the ticked names
 * joined with ";". The adapter keeps a position-to-checked map, and getView reads it to restore
 * each row's checkbox on recycled views. Each tap toggles the row's box, stores its state in the
 * map and rebuilds the whole result string from the map in position order. OK returns that string
 * with result code 1, and Cancel returns RESULT_CANCELED.
 */
package jeez.pms.mobilesys.emails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeez.pms.mobilesys.R;

public class ExternalRecipientsActivity extends Activity {

	private ListView listView;
	private Button okbutton, cancelbutton;
	private MyAdapter mSimpleAdapter;
	/**
	 * Rebuilt from scratch on every tap, so it always matches the map; it stays "" until something
	 * is ticked.
	 */
	private String CheckedItem = "";
	public static final String NAME = "Recipient";

	@Override
	protected void onCreate(Bundle savedInstanceState) {getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON, WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setTitle("选择外部收件人");
		setContentView(R.layout.activity_externalrecipients);
		initview();
		ArrayList<Map<String, String>> list = getArrayListData();
		String[] from = { NAME };
		int[] to = { R.id.multiple_title };
		mSimpleAdapter = new MyAdapter(ExternalRecipientsActivity.this, list,
				R.layout.multiple_checkbox_main_row, from, to);
		listView.setAdapter(mSimpleAdapter);
		setlisteners();
	}

	private void setlisteners() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckBox cBox = (CheckBox) view
						.findViewById(R.id.multiple_checkbox);
				cBox.toggle();
				mSimpleAdapter.map.put(position, cBox.isChecked());
				CheckedItem = "";
				// Relies on the map holding keys 0..size-1, which the adapter constructor fills;
				// for rows A, B, C with 0 and 2 ticked the result is "A;C;".
				for (int i = 0; i < mSimpleAdapter.map.size(); i++) {
					if (mSimpleAdapter.map.get(i)) {
						CheckedItem += mSimpleAdapter.mList.get(i).get(NAME) + ";";
					}
				}
			}
		});
		okbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), CheckedItem, Toast.LENGTH_LONG).show();
				Intent it = new Intent();
				it.putExtra("checkeditem", CheckedItem);
				// Callers read the "checkeditem" extra when the result code is 1.
				setResult(1, it);
				finish();
			}
		});
		cancelbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private ArrayList<Map<String, String>> getArrayListData() {
		String[] items = new String[] { "001-001", "001-001i", "001001-test11", "0011-KID", "0057587-test11", "01-小小", "A-A", "jsy-jsy", "www-ccc",
				"李华-李华", "0002-00222", "123-123", "abc-abc", "c-01", "cz-cz", "dd-dd", "管理处-管理处",
				"示例集团用户-示例集团用户", "67-6767", "88-88", "A001-A001", "A002-A002", "A003-A003", "A004-A004", "A005-A005",
				"A006-A006", "A02-A02", "A02223-A02", "A03-A03", "A04-A04", "Admin-超级用户", "administrator1-A01", "b-b",
				"ccc-ccc", "chuna-出纳", "cw01-cw01", "CWJL1-财务经理", "d-d", "ew-ew", "g0001-gao", "htmzg-星辰部门主管",
				"htptzy-星辰普通职员", "星辰总经理", "john001-john", "NoAccess-NoAccess", "one-one", "qq-qq" };
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// The bound must equal the number of items (47 here); a larger value would throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 47; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(NAME, items[i]);
			list.add(map);
		}
		return list;
	}

	private void initview() {
		listView = (ListView) this.findViewById(R.id.listview);
		okbutton = (Button) findViewById(R.id.button_ok);
		cancelbutton = (Button) findViewById(R.id.button_cancel);
	}

	public class MyAdapter extends SimpleAdapter {
		LayoutInflater mInflater;
		ViewHolder holder;
		private List<? extends Map<String, ?>> mList;

		// 用来控制CheckBox的选中状况
		Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

		public MyAdapter(Context context, List<Map<String, String>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			mInflater = LayoutInflater.from(context);
			mList = data;
			// 初始化map集合
			for (int i = 0; i < data.size(); i++) {
				map.put(i, false);
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself rather than the row's map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.multiple_checkbox_main_row, null);
				holder = new ViewHolder();
				holder.tName = (TextView) convertView.findViewById(R.id.multiple_title);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.multiple_checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tName.setText((String) mList.get(position).get(NAME));
			// Sets the box from the map every time because a recycled row could still show another
			// row's state.
			holder.checkBox.setChecked(map.get(position));

			return convertView;
		}
	}

	static class ViewHolder {
		TextView tPhone, tName;
		CheckBox checkBox;
	}
}
