package jeez.pms.mobilesys.calendar;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.serialization.SoapObject;

import java.util.HashMap;

import jeez.pms.asynctask.DeleteCalendarAsync;
import jeez.pms.asynctask.StopCalendarAsync;
import jeez.pms.bean.MyCalendar;
import jeez.pms.bean.ResponseResult;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;

/**
 * One calendar entry (日程). Without a "Calendar" extra it is a new entry, its start taken from
 * "starttime" when the day view gives one; with one it shows that entry, which its owner may change,
 * delete or (from a reminder, "notification") stop reminding of. An entry opened from my work
 * ("FromMyApprove") is only shown. Saving sends the entry as XML to AddCalendar or UpdateCalendar and
 * tells the calendar screens ("calendar" broadcast).
 */
public class NewCalendarActivity extends BaseActivity {

	private static final int SELECT_JOINS = 1;

	private EditText etSubject, etAddress, etStart, etEnd, etContent, etRemind;
	private TextView tvJoins;
	private CheckBox cbAllDay;
	private MyCalendar calendar;
	private String joinIds = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_calendar);
		((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.titlestring);
		etSubject = (EditText) findViewById(R.id.et_subject);
		etAddress = (EditText) findViewById(R.id.et_address);
		etStart = (EditText) findViewById(R.id.et_starttime);
		etEnd = (EditText) findViewById(R.id.et_endtime);
		etContent = (EditText) findViewById(R.id.et_content);
		etRemind = (EditText) findViewById(R.id.et_remind);
		tvJoins = (TextView) findViewById(R.id.tv_joins);
		cbAllDay = (CheckBox) findViewById(R.id.cb_allday);
		Button btSave = (Button) findViewById(R.id.btn_save);
		Button btDelete = (Button) findViewById(R.id.btn_delete);
		Button btStop = (Button) findViewById(R.id.btn_stop);
		pickTime(etStart);
		pickTime(etEnd);
		tvJoins.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkerSelectActivity.selectstr.clear();
				Intent intent = new Intent(NewCalendarActivity.this, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				startActivityForResult(intent, SELECT_JOINS);
			}
		});

		Intent intent = getIntent();
		calendar = (MyCalendar) intent.getSerializableExtra("Calendar");
		boolean readOnly = intent.getBooleanExtra("FromMyApprove", false);
		if (calendar == null) {
			title.setText("新建日程");
			String start = intent.getStringExtra("starttime");
			if (!TextUtils.isEmpty(start)) {
				etStart.setText(start);
			}
			btDelete.setVisibility(View.GONE);
			btStop.setVisibility(View.GONE);
		} else {
			title.setText("日程安排");
			etSubject.setText(calendar.getSubject());
			etAddress.setText(calendar.getAddress());
			etStart.setText(calendar.getStartDateTime());
			etEnd.setText(calendar.getEndDateTime());
			etContent.setText(calendar.getContent());
			cbAllDay.setChecked(calendar.isIsAllDay());
			if (calendar.getBeforeHowlong() > 0) {
				etRemind.setText(String.valueOf((int) calendar.getBeforeHowlong()));
			}
			String joins = intent.getStringExtra("joins");
			tvJoins.setText(TextUtils.isEmpty(joins) ? calendar.getJoins() : joins);
			joinIds = calendar.getJoinIds() == null ? "" : calendar.getJoinIds();
			btStop.setVisibility(intent.getBooleanExtra("notification", false) ? View.VISIBLE : View.GONE);
			if (readOnly) {
				btSave.setVisibility(View.GONE);
				btDelete.setVisibility(View.GONE);
				for (View v : new View[] { etSubject, etAddress, etStart, etEnd, etContent, etRemind, tvJoins, cbAllDay }) {
					v.setEnabled(false);
				}
			}
		}
		btSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		btDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
			}
		});
		btStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stop();
			}
		});
	}

	private void pickTime(final EditText editText) {
		editText.setFocusable(false);
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.selectTimeDialog(editText, NewCalendarActivity.this);
			}
		});
	}

	private void save() {
		String subject = etSubject.getText().toString().trim();
		String start = etStart.getText().toString().trim();
		String end = etEnd.getText().toString().trim();
		if (TextUtils.isEmpty(subject)) {
			alert("请填写主题");
			return;
		}
		if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
			alert("请选择开始和结束时间");
			return;
		}
		// Both are "yyyy-MM-dd HH:mm", so text order is time order.
		if (end.compareTo(start) < 0) {
			alert("结束时间不能早于开始时间");
			return;
		}
		boolean isNew = calendar == null || calendar.getCalendarID() == 0;
		MyCalendar item = calendar == null ? new MyCalendar() : calendar;
		item.setSubject(subject);
		item.setAddress(etAddress.getText().toString().trim());
		item.setStartDateTime(start);
		item.setEndDateTime(end);
		item.setIsAllDay(cbAllDay.isChecked());
		item.setContent(etContent.getText().toString().trim());
		item.setJoins(tvJoins.getText().toString());
		item.setJoinIds(joinIds);
		String remind = etRemind.getText().toString().trim();
		item.setBeforeHowlong(TextUtils.isEmpty(remind) ? 0 : Float.parseFloat(remind));
		item.setEmployeeID(CommonHelper.getConfigSingleIntKey(this, Config.EMPLOYEEID));
		loading(this, "正在保存...");
		new SaveCalendarAsync(isNew ? Config.ADDCALENDAR : Config.UPDATECALENDAR).execute(XmlHelper.serialize(item));
	}

	private void delete() {
		loading(this, "正在删除...");
		DeleteCalendarAsync task = new DeleteCalendarAsync(this, calendar.getSubject(), calendar.getStartDateTime(),
				calendar.getEndDateTime(), calendar.getCalendarID());
		task.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				hideLoadingBar();
				if (!Boolean.TRUE.equals(result)) {
					alert("删除失败");
					return;
				}
				CommonHelper.stopCalendarNotification(calendar.getCalendarID(), NewCalendarActivity.this);
				done("删除成功");
			}
		});
		// The task leaves its failure source unset; one set here hears a failed call.
		task.FailedListenerSource = new ListenerSource();
		task.FailedListenerSource.addListener(failed());
		task.execute();
	}

	private void stop() {
		loading(this, "正在处理...");
		StopCalendarAsync task = new StopCalendarAsync(this, calendar.getCalendarID());
		task.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				hideLoadingBar();
				if (!Boolean.TRUE.equals(result)) {
					alert("操作失败");
					return;
				}
				for (MyCalendar c : CalendarService.mCalendarList) {
					if (c.getCalendarID() == calendar.getCalendarID()) {
						c.setStop(true);
					}
				}
				CommonHelper.stopCalendarNotification(calendar.getCalendarID(), NewCalendarActivity.this);
				done("已停止提醒");
			}
		});
		task.FailedListenerSource.addListener(failed());
		task.execute();
	}

	private MyEventListener failed() {
		return new MyEventListener() {
			@Override
			public void doEvent(Object sender, final Object result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoadingBar();
						alert(result == null ? "操作失败" : result.toString());
					}
				});
			}
		};
	}

	private void done(String message) {
		Intent intent = new Intent();
		intent.setAction("calendar");
		sendBroadcast(intent);
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_JOINS && resultCode == 1 && data != null) {
			joinIds = data.getStringExtra("id");
			tvJoins.setText(data.getStringExtra("name"));
			WorkerSelectActivity.selectstr.clear();
		}
	}

	/** Sends the entry's XML ("Value") to AddCalendar or UpdateCalendar. */
	private class SaveCalendarAsync extends AsyncTask<String, Void, String> {
		private final String method;

		SaveCalendarAsync(String method) {
			this.method = method;
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DbName", CommonHelper.getConfigSingleStringKey(NewCalendarActivity.this, "DbNumber"));
			map.put("UserID", CommonHelper.getConfigSingleIntKey(NewCalendarActivity.this, "UserID"));
			map.put("Value", params[0]);
			try {
				SoapObject result = ServiceHelper.Invoke(method, map, NewCalendarActivity.this);
				ResponseResult rr = XmlHelper.deResponseResultSerialize(result.getProperty(0).toString());
				return rr.isSuccess() ? null : (TextUtils.isEmpty(rr.getErrorMessage()) ? "保存失败" : rr.getErrorMessage());
			} catch (Exception e) {
				return e.getMessage() == null ? "保存失败" : e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String error) {
			hideLoadingBar();
			if (error == null) {
				done("保存成功");
			} else {
				alert(error);
			}
		}
	}
}
