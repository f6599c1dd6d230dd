/*
 * Shows a month calendar covering one year either side of today, loads the user's calendar data
 * from a SOAP service and opens a day's entries when a date is tapped. onCreate clears
 * SelfInfo.myCalendars, builds the picker, starts GetCalendarsNumAsync and registers a receiver.
 * The task stores the parsed result in SelfInfo.myCalendars and then re-initialises the picker. A
 * "calendar" broadcast reruns the fetch, and the picker's date broadcast goes to openDay;
 * onDestroy unregisters the receiver.
 */
package jeez.pms.mobilesys.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import jeez.pms.bean.PersonalData;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.calendarview.CalendarPickerView;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class CalendarActivity extends BaseActivity {
	private ImageButton bt_back ;
	private TextView tv_title ;
	private Button bt_tlist ;
	private CalendarPickerView calendar_view;
	private Calendar lastYear;
	private Calendar nextYear;
	private Context cxt ;
	private MyBroadCast1 MyBroadCast1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main) ;
		CommonHelper.initSystemBar(this);
		cxt = this ;
		AppManager.getAppManager().addActivity(this);
		//初始化自定义异常捕获
		CrashHandler crashHandler=CrashHandler.getInstance();
        crashHandler.init(this);
        // Cleared so the shared static field holds nothing from a previous visit until the fetch
        // below replaces it.
        SelfInfo.myCalendars = null;
		initView();
		new GetCalendarsNumAsync().execute();
		IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction("calendar");  
        // a day tapped in the month view opens that day's entries
        intentFilter.addAction(CalendarPickerView.ACTION_DATE);
        MyBroadCast1 = new MyBroadCast1();  
        registerReceiver(MyBroadCast1, intentFilter);  
	}
	
	private void initView() {
		tv_title = (TextView) findViewById(R.id.titlestring);
		tv_title.setText("日程安排");
		bt_tlist = (Button) findViewById(R.id.bt_tlist);
		bt_tlist.setVisibility(View.GONE);
		bt_back = (ImageButton) findViewById(R.id.bt_back) ;
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CalendarActivity.this.finish();	
			}
		});
		calendar_view = (CalendarPickerView) findViewById(R.id.calendar_view);
		// The range runs from one year before now to one year after now, with today preselected.
		// The same two Calendars are reused when the fetch finishes, so the range stays fixed for
		// the activity's life.
		nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);
		lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		calendar_view.init(lastYear.getTime(), nextYear.getTime()).withSelectedDate(new Date());
	}
	
	@Override  
    protected void onDestroy() {  
        // Pairs with registerReceiver in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(MyBroadCast1);  
        super.onDestroy();  
    }  
  
    private class MyBroadCast1 extends BroadcastReceiver{  
  
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	// A date tap carries the day in the "DateTime" extra and returns early; the only other
        	// registered action, "calendar", refreshes the data instead.
        	if (CalendarPickerView.ACTION_DATE.equals(intent.getAction())) {
        		openDay(intent.getStringExtra("DateTime"));
        		return;
        	}
        	new GetCalendarsNumAsync().execute();
        }   
    }

	/** Opens the entries of one day ("yyyy-MM-dd") with the date parts the day view shows. */
	private void openDay(String day) {
		String[] parts = day.split("-");
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, so a month part of 03 becomes index 2 (March). Fewer
		// than three parts or a non-numeric part throws here.
		c.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		Intent intent = new Intent(this, CalendarItemsActivity.class);
		intent.putExtra("timestr", day);
		intent.putExtra("year", c.get(Calendar.YEAR));
		// Adds the 1 back so the extra is 1 to 12 again.
		intent.putExtra("month", c.get(Calendar.MONTH) + 1);
		intent.putExtra("date", String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the extra runs from 0 for Sunday to
		// 6 for Saturday.
		intent.putExtra("dayofweek", c.get(Calendar.DAY_OF_WEEK) - 1);
		startActivity(intent);
	}
    
	private class GetCalendarsNumAsync extends
	AsyncTask<String, Void, SoapObject> {
		private String msg;
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected SoapObject doInBackground(String... params) {
			SelfInfoDb sidb = new SelfInfoDb();
			PersonalData pd = sidb.getPersonalData();
			// Closes the shared database straight after the personal data is read, before the
			// network call.
			DatabaseManager.getInstance().closeDatabase();
			int employeeID = pd.getEmployeeID();
			SoapObject result = null;
			HashMap<String, Object> mapParams = new HashMap<String, Object>();
			String dbNumber = CommonHelper.getConfigSingleStringKey(cxt, "DbNumber");
			int userID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
			mapParams.put("DbName", dbNumber);
			mapParams.put("UserID", userID);
			mapParams.put("EmployeeID", employeeID);

			try {
				// Both the database number and the user ID come from saved config, and the
				// employee ID comes from the local personal data.
				result = ServiceHelper.Invoke("GetCalendarNumber", mapParams,
						cxt);
			} catch (XmlPullParserException e) {
				hideLoadingBar();
				sendErrorMsg("无法登陆服务器，服务器异常");
				result = null;
			} catch (Exception e) {
				msg = e.getMessage();
				result = null;
			}
			if (result == null) {
				hideLoadingBar();
				sendErrorMsg(msg);
			}
			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			if (result != null) {
				// Property 0 holds the XML response text; an empty response leaves the view
				// unchanged.
				String strResult = result.getProperty(0).toString();
				if (!TextUtils.isEmpty(strResult)) {
					try {
						Log.i("getcalendarnum", strResult);
						ResponseResult rr = XmlHelper
								.deResponseResultSerialize(strResult);
						if (rr.isSuccess()) {
							Log.i("getcalendarnum", rr.toString());
							// On success, the response payload is parsed into the shared field
							// before the picker is re-initialised on the next line.
							SelfInfo.myCalendars = XmlHelper.deMyCalendarsSerialize(rr.toString());
							calendar_view.init(lastYear.getTime(), nextYear.getTime()).withSelectedDate(new Date());
						}else{
							// On a server-reported failure, its error message is shown and
							// SelfInfo.myCalendars stays null.
							Toast.makeText(cxt, rr.getErrorMessage(), Toast.LENGTH_LONG).show();
							hideLoadingBar();
						}
					} catch (Exception e) {
						// Parse errors are only logged, so the calendar keeps whatever it showed
						// before.
						e.printStackTrace();
					}
				}
			}
		}
	}
}
