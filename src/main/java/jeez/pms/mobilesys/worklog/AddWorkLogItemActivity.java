/*
 * Lets the user fill in or edit one work log entry and hands it back to the calling screen as an
 * activity result. onCreate binds the views, defaulting the time to the current date, then wires
 * the buttons, then copies any entry passed in the intent over those defaults. filldata must run
 * after initview, because it writes into the views that initview looks up. On "完成", validate must
 * pass; a new WorkLogItem is then built from the fields, keeping the detail ID of the item passed
 * in, returned with resultcode and the screen closed.
 */
package jeez.pms.mobilesys.worklog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import jeez.pms.bean.WorkLogItem;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;

public class AddWorkLogItemActivity extends BaseActivity {
	private Context cxt;
	private ImageButton btn_back;
	private TextView tv_edit;
	private ImageView imgbt_time;
	private EditText et_time;
	private TextBox et_event, et_followevent, et_result, et_location, et_remark;
	private TextView title;
	private WorkLogItem workLogItem;
	/**
	 * Result code sent back with a saved item; the back button finishes without calling setResult,
	 * so the caller gets the default cancelled result instead.
	 */
	public static final int resultcode = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addworklogitem);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);
		initview();
		setlistener();
		filldata();
	}

	private void filldata() {
		Intent intent=getIntent();
		if(intent!=null){
			// The key must match the one written on the finish click; a null result means a new
			// entry, and the fields keep their defaults.
			workLogItem = (WorkLogItem) intent.getSerializableExtra("worklogItem");
			if(workLogItem!=null){
				et_time.setText(workLogItem.getTime());
				et_event.setText(workLogItem.getEvent());
				et_followevent.setText(workLogItem.getFollowevent());
				et_result.setText(workLogItem.getResult());
				et_location.setText(workLogItem.getLocation());
				et_remark.setText(workLogItem.getRemark());
			}
		}
	}

	private void setlistener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddWorkLogItemActivity.this.finish();
			}
		});
		imgbt_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDateDialog(et_time,cxt);
			}
		});
		tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!validate())return;
				WorkLogItem item=new WorkLogItem();
				// The detail ID is copied so an edited entry keeps its identity; for a new entry
				// it stays at the WorkLogItem default.
				if(workLogItem!=null){
					item.setDetailID(workLogItem.getDetailID());
				}
				item.setTime(et_time.getText().toString());
				item.setEvent(et_event.getText().toString());
				item.setFollowevent(et_followevent.getText().toString());
				item.setResult(et_result.getText().toString());
				item.setLocation(et_location.getText().toString());
				item.setRemark(et_remark.getText().toString());
				Intent intent=new Intent(cxt,WorkLogActivity.class);
				intent.putExtra("worklogItem", item);
				setResult(resultcode, intent);
				finish();
			}
		});
	}
	/**
	 * Checks the time field first and then the event field, and stops at the first empty one: it
	 * shows an alert, focuses that field and returns false. Whitespace-only text passes, because
	 * isEmpty only tests for zero length.
	 */
	private boolean validate(){
		if(TextUtils.isEmpty(et_time.getText().toString())){
			alert("请录入时间");
			et_time.requestFocus();
			et_time.setFocusable(true);
			return false;
		}
		if(TextUtils.isEmpty(et_event.getText().toString())){
			alert("事项不能为空");
			et_event.requestFocus();
			et_event.setFocusable(true);
			return false;
		}
		return true;
	}
	private void initview() {
		title = (TextView) this.findViewById(R.id.titlestring);
		title.setText("添加事项");
		btn_back = (ImageButton) this.findViewById(R.id.bt_back);
		btn_back.setImageResource(R.drawable.imageback);
		btn_back.setBackgroundResource(R.drawable.btn_back_bg);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_edit.setText("完成");
		tv_edit.setVisibility(View.VISIBLE);

		// Only the time field keeps the inner EditText, which selectDateDialog writes the picked
		// date into; the other fields stay as TextBox.
		et_time = ((TextBox) findViewById(R.id.et_time)).getEditText();
		et_time.setText(getNowDate());
		
		imgbt_time = (ImageView) findViewById(R.id.imgbt_time);
		et_event = (TextBox) findViewById(R.id.et_event);
		et_followevent = (TextBox) findViewById(R.id.et_followevent);
		et_result = (TextBox) findViewById(R.id.et_result);
		et_location = (TextBox) findViewById(R.id.et_location);
		et_remark = (TextBox) findViewById(R.id.et_remark);
	}

	@Override
	protected void onDestroy() {
		// Hides the soft keyboard before the base class tears the activity down.
		hideInputSoft(this);
		super.onDestroy();
	}
}
