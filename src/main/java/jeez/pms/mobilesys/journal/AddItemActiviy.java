package jeez.pms.mobilesys.journal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import jeez.pms.bean.JournalItem;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * Form for one item of a journal: item, result and description. A new item is the signed-in
 * employee's; an edited one ("journalItem") keeps its employee and DID. The item goes back as
 * "journalItem" with result code 2.
 */
public class AddItemActiviy extends BaseActivity {

	public static final int resultcode = 2;

	private EditText etItem, etResult, etDescription;
	private JournalItem journalItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journal_item);
		((TextView) findViewById(R.id.titlestring)).setText("添加事项");
		((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		etItem = (EditText) findViewById(R.id.et_item);
		etResult = (EditText) findViewById(R.id.et_result);
		etDescription = (EditText) findViewById(R.id.et_description);
		journalItem = (JournalItem) getIntent().getSerializableExtra("journalItem");
		if (journalItem != null) {
			etItem.setText(journalItem.getItem());
			etResult.setText(journalItem.getResult());
			etDescription.setText(journalItem.getDescription());
		}
		TextView tvEdit = (TextView) findViewById(R.id.tv_edit);
		tvEdit.setText("完成");
		tvEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
	}

	private void done() {
		if (TextUtils.isEmpty(etItem.getText().toString().trim())) {
			alert("事项不能为空");
			etItem.requestFocus();
			return;
		}
		JournalItem item = new JournalItem();
		if (journalItem != null) {
			item.setDID(journalItem.getDID());
			item.setEmployeeId(journalItem.getEmployeeId());
		} else {
			item.setEmployeeId(CommonHelper.getConfigSingleIntKey(this, Config.EMPLOYEEID));
		}
		item.setItem(etItem.getText().toString().trim());
		item.setResult(etResult.getText().toString().trim());
		item.setDescription(etDescription.getText().toString().trim());
		Intent data = new Intent();
		data.putExtra("journalItem", item);
		setResult(resultcode, data);
		finish();
	}
}
