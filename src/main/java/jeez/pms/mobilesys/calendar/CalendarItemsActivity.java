/*
 * Shows one day's schedule as a 25-row hourly timeline, from 00:00 to 24:00. onCreate builds the
 * views and wires the buttons, then filldata reads the day from the launching Intent, rebuilds the
 * hour labels and starts GetCalendarsByDateTimeAsync. That task calls the GetCalendarsByDateTime
 * SOAP method, sorts the returned MyCalendar items into buckets by start hour and gives the labels
 * plus the non-empty buckets to ItemAdapter. A receiver for the "calendar" action reruns filldata,
 * and both back paths broadcast that same action before finishing. ItemAdapter draws each hour
 * row, lists the items whose time label matches it, and opens NewCalendarActivity either to edit
 * an item or to create one at that hour.
 */
package jeez.pms.mobilesys.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.MyCalendar;
import jeez.pms.bean.PersonalData;
import jeez.pms.bean.ResponseResult;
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

public class CalendarItemsActivity extends BaseActivity {

	private ImageButton bt_back;
	private TextView titlestring;
	private Button bt_List;
	private ListView listView;
	private ScrollView scrollView;
	private TextView tv_title;
	/**
	 * Receiver registered in onCreate and unregistered in onDestroy; its only job is to rerun
	 * filldata.
	 */
	private MyBroadCast1 MyBroadCast1;
	private Context cxt;
	/**
	 * Day string taken from the "timestr" extra; it is sent to the service as CalendarDate and
	 * prefixed to the hour label when a new item is started from a row.
	 */
	private String timestr;
	/**
	 * The 25 hour labels, one per list row; filldata clears and refills this same list object, and
	 * the adapter keeps a reference to it.
	 */
	private List<String> timestrs = new ArrayList<String>();
	/**
	 * Non-empty hour buckets in ascending hour order; null until the first response arrives and
	 * replaced by a new list on each successful load.
	 */
	private List<List<MyCalendar>> lists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The layout must be set before initview runs its findViewById calls.
		setContentView(R.layout.calendaritems);
		CommonHelper.initSystemBar(this);
		cxt = CalendarItemsActivity.this;
		AppManager.getAppManager().addActivity(CalendarItemsActivity.this);
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);
		// initview must come before setlistener and filldata because both use the view fields it
		// assigns.
		initview();
		setlistener();
		filldata();

		// The receiver is registered after the first filldata, so only later "calendar" broadcasts
		// trigger a reload.
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("calendar");
		MyBroadCast1 = new MyBroadCast1();
		registerReceiver(MyBroadCast1, filter1);

	}

	/**
	 * Clears both lists before refilling so a refresh does not append a second set of 25 labels;
	 * because the adapter already on the list view holds these same objects, it sees them empty
	 * until the task finishes.
	 */
	private void filldata() {
		if (timestrs != null) {
			timestrs.clear();
		}
		if (lists != null) {
			lists.clear();
		}
		// 获取页面传值
		Intent intent = getIntent();
		if (intent != null) {
			timestr = intent.getStringExtra("timestr");
			Log.i("timestr", timestr);
			// A missing year or month extra reads as 0, and a missing dayofweek reads as 0, which
			// maps to Sunday below.
			int year = intent.getIntExtra("year", 0);
			int month = intent.getIntExtra("month", 0);
			String date = intent.getStringExtra("date");
			int week = intent.getIntExtra("dayofweek", 0);
			String dayofweek = "";
			// Values 0 to 6 map to Sunday through Saturday; any other value leaves the weekday
			// suffix empty in the title.
			if (week == 0)
				dayofweek = "星期日";
			else if (week == 1)
				dayofweek = "星期一";
			else if (week == 2)
				dayofweek = "星期二";
			else if (week == 3)
				dayofweek = "星期三";
			else if (week == 4)
				dayofweek = "星期四";
			else if (week == 5)
				dayofweek = "星期五";
			else if (week == 6)
				dayofweek = "星期六";
			// Title is year, 年, month, 月, the date string, 日 and the weekday, joined with no
			// spaces.
			tv_title.setText(String.valueOf(year) + "年" + String.valueOf(month)
					+ "月" + date + "日" + dayofweek);
		}
		// Labels run from 00:00 to 24:00 inclusive, 25 in all, matching the 25 time strings that
		// the bucketing in onPostExecute assigns to items.
		timestrs.add("00:00");
		timestrs.add("01:00");
		timestrs.add("02:00");
		timestrs.add("03:00");
		timestrs.add("04:00");
		timestrs.add("05:00");
		timestrs.add("06:00");
		timestrs.add("07:00");
		timestrs.add("08:00");
		timestrs.add("09:00");
		timestrs.add("10:00");
		timestrs.add("11:00");
		timestrs.add("12:00");
		timestrs.add("13:00");
		timestrs.add("14:00");
		timestrs.add("15:00");
		timestrs.add("16:00");
		timestrs.add("17:00");
		timestrs.add("18:00");
		timestrs.add("19:00");
		timestrs.add("20:00");
		timestrs.add("21:00");
		timestrs.add("22:00");
		timestrs.add("23:00");
		timestrs.add("24:00");
		// 获取某一天的日程安排数据
		new GetCalendarsByDateTimeAsync().execute();
	}

	private void setlistener() {
		// 返回
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Broadcasts the "calendar" action before closing, the same action this class's
				// receiver listens for.
				Intent intent = new Intent();
				intent.setAction("calendar");
				sendBroadcast(intent);
				finish();
			}
		});

		// 新建日程安排
		bt_List.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the editor with no extras, unlike row taps, which pass a start time or an
				// existing item.
				Intent intent = new Intent(CalendarItemsActivity.this,
						NewCalendarActivity.class);
				startActivity(intent);
			}
		});

	}

	private void initview() {
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("日程安排");
		bt_List = (Button) findViewById(R.id.bt_tlist);
		Drawable drawable = getResources().getDrawable(R.drawable.addfile);
		bt_List.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
				null);
		tv_title = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.listview);
		// The default divider is removed; rows draw their own separator lines in
		// ItemAdapter.getView.
		listView.setDivider(null);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
	}

	/**
	 * 按键回退
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back does the same as the back button: it broadcasts "calendar" and finishes.
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			intent.setAction("calendar");
			sendBroadcast(intent);
			finish();
			break;

		}
		// Returns false for every key, back included, so the event is reported as not handled.
		return false;

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(MyBroadCast1);
		super.onDestroy();
	}

	/**
	 * 收到广播后刷新数据
	 * */
	private class MyBroadCast1 extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Reruns filldata, which rereads the same launching Intent, so a refresh always
			// reloads the same day.
			filldata();
		}
	}

	/**
	 * 获取某一天的日程安排数据
	 * */
	private class GetCalendarsByDateTimeAsync extends
			AsyncTask<String, Void, SoapObject> {
		/**
		 * Message of a non-XML failure, passed to sendErrorMsg when no SoapObject is returned.
		 */
		private String msg;

		@Override
		protected void onPreExecute() {
			loading(cxt, "正在获取数据...");
		}

		@Override
		protected SoapObject doInBackground(String... params) {
			// Reads the employee id from the local personal data, then closes the database before
			// the network call.
			SelfInfoDb infoDb = new SelfInfoDb();
			PersonalData personalData = infoDb.getPersonalData();
			// 关闭数据库
			DatabaseManager.getInstance().closeDatabase();
			// 员工ID
			int employeeID = personalData.getEmployeeID();
			SoapObject soapObject = null;
			HashMap<String, Object> methodPara;
			methodPara = new HashMap<String, Object>();
			// Request parameters are the configured DbNumber as DbName, the stored UserID, the day
			// string and the employee id.
			methodPara.put("DbName",
					CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			methodPara.put("UserID",
					CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
			methodPara.put("CalendarDate", timestr);
			methodPara.put("EmployeeID", employeeID);
			try {
				soapObject = ServiceHelper.Invoke("GetCalendarsByDateTime",
						methodPara, cxt);
			} catch (XmlPullParserException e) {
				hideLoadingBar();
				sendErrorMsg("无法登陆服务器，服务器异常");

			} catch (Exception e) {
				msg = e.getMessage();
			}
			// A null result means the call failed; onPostExecute then skips parsing and only hides
			// the loading bar.
			if (soapObject == null) {
				hideLoadingBar();
				sendErrorMsg(msg);
			}
			return soapObject;
		}

		@Override
		protected void onPostExecute(SoapObject soapObject) {
			if (soapObject != null) {
				String response = soapObject.getProperty(0).toString();
				if (!TextUtils.isEmpty(response)) {

					try {
						Log.i("calendars", response);
						ResponseResult responseResult = XmlHelper
								.deResponseResultSerialize(response);
						if (responseResult.isSuccess()) {
							try {

								if (!TextUtils.isEmpty(responseResult
										.toString())) {
									List<MyCalendar> calendaritems = XmlHelper
											.deMyCalendarsSerialize(responseResult
													.toString())
											.getCalendars();
									// 25 buckets are created: times holds hour 0 and timesN holds
									// hour N-1, with times25 holding 24 and above.
									lists = new ArrayList<List<MyCalendar>>();
									List<MyCalendar> times = new ArrayList<MyCalendar>();
									List<MyCalendar> times2 = new ArrayList<MyCalendar>();
									List<MyCalendar> times3 = new ArrayList<MyCalendar>();
									List<MyCalendar> times4 = new ArrayList<MyCalendar>();
									List<MyCalendar> times5 = new ArrayList<MyCalendar>();
									List<MyCalendar> times6 = new ArrayList<MyCalendar>();
									List<MyCalendar> times7 = new ArrayList<MyCalendar>();
									List<MyCalendar> times8 = new ArrayList<MyCalendar>();
									List<MyCalendar> times9 = new ArrayList<MyCalendar>();
									List<MyCalendar> times10 = new ArrayList<MyCalendar>();
									List<MyCalendar> times11 = new ArrayList<MyCalendar>();
									List<MyCalendar> times12 = new ArrayList<MyCalendar>();
									List<MyCalendar> times13 = new ArrayList<MyCalendar>();
									List<MyCalendar> times14 = new ArrayList<MyCalendar>();
									List<MyCalendar> times15 = new ArrayList<MyCalendar>();
									List<MyCalendar> times16 = new ArrayList<MyCalendar>();
									List<MyCalendar> times17 = new ArrayList<MyCalendar>();
									List<MyCalendar> times18 = new ArrayList<MyCalendar>();
									List<MyCalendar> times19 = new ArrayList<MyCalendar>();
									List<MyCalendar> times20 = new ArrayList<MyCalendar>();
									List<MyCalendar> times21 = new ArrayList<MyCalendar>();
									List<MyCalendar> times22 = new ArrayList<MyCalendar>();
									List<MyCalendar> times23 = new ArrayList<MyCalendar>();
									List<MyCalendar> times24 = new ArrayList<MyCalendar>();
									List<MyCalendar> times25 = new ArrayList<MyCalendar>();
									if (calendaritems != null
											&& calendaritems.size() > 0) {
										// getTimeShort gives an integer hour for each item's start
										// time, so each range below catches exactly one value; for
										// example, 9 gets the label 09:00 and goes into times10.
										// Values of 24 and above go to times25 as 24:00, and
										// negative values match no branch and are dropped.
										for (int i = 0; i < calendaritems.size(); i++) {
											int shorttime = CommonHelper
													.getTimeShort(calendaritems
															.get(i)
															.getStartDateTime());
											Log.i("shorttime", shorttime + "");
											if (shorttime >= 0 && shorttime < 1) {
												calendaritems.get(i).setTime(
														"00:00");
												times.add(calendaritems.get(i));
											} else if (shorttime >= 1
													&& shorttime < 2) {
												calendaritems.get(i).setTime(
														"01:00");
												times2.add(calendaritems.get(i));
											} else if (shorttime >= 2
													&& shorttime < 3) {
												calendaritems.get(i).setTime(
														"02:00");
												times3.add(calendaritems.get(i));
											} else if (shorttime >= 3
													&& shorttime < 4) {
												calendaritems.get(i).setTime(
														"03:00");
												times4.add(calendaritems.get(i));
											} else if (shorttime >= 4
													&& shorttime < 5) {
												calendaritems.get(i).setTime(
														"04:00");
												times5.add(calendaritems.get(i));
											} else if (shorttime >= 5
													&& shorttime < 6) {
												calendaritems.get(i).setTime(
														"05:00");
												times6.add(calendaritems.get(i));
											} else if (shorttime >= 6
													&& shorttime < 7) {
												calendaritems.get(i).setTime(
														"06:00");
												times7.add(calendaritems.get(i));
											} else if (shorttime >= 7
													&& shorttime < 8) {
												calendaritems.get(i).setTime(
														"07:00");
												times8.add(calendaritems.get(i));
											} else if (shorttime >= 8
													&& shorttime < 9) {
												calendaritems.get(i).setTime(
														"08:00");
												times9.add(calendaritems.get(i));
											} else if (shorttime >= 9
													&& shorttime < 10) {
												calendaritems.get(i).setTime(
														"09:00");
												times10.add(calendaritems
														.get(i));
											} else if (shorttime >= 10
													&& shorttime < 11) {
												calendaritems.get(i).setTime(
														"10:00");
												times11.add(calendaritems
														.get(i));
											} else if (shorttime >= 11
													&& shorttime < 12) {
												calendaritems.get(i).setTime(
														"11:00");
												times12.add(calendaritems
														.get(i));
											} else if (shorttime >= 12
													&& shorttime < 13) {
												calendaritems.get(i).setTime(
														"12:00");
												times13.add(calendaritems
														.get(i));
											} else if (shorttime >= 13
													&& shorttime < 14) {
												calendaritems.get(i).setTime(
														"13:00");
												times14.add(calendaritems
														.get(i));
											} else if (shorttime >= 14
													&& shorttime < 15) {
												calendaritems.get(i).setTime(
														"14:00");
												times15.add(calendaritems
														.get(i));
											} else if (shorttime >= 15
													&& shorttime < 16) {
												calendaritems.get(i).setTime(
														"15:00");
												times16.add(calendaritems
														.get(i));
											} else if (shorttime >= 16
													&& shorttime < 17) {
												calendaritems.get(i).setTime(
														"16:00");
												times17.add(calendaritems
														.get(i));
											} else if (shorttime >= 17
													&& shorttime < 18) {
												calendaritems.get(i).setTime(
														"17:00");
												times18.add(calendaritems
														.get(i));
											} else if (shorttime >= 18
													&& shorttime < 19) {
												calendaritems.get(i).setTime(
														"18:00");
												times19.add(calendaritems
														.get(i));
											} else if (shorttime >= 19
													&& shorttime < 20) {
												calendaritems.get(i).setTime(
														"19:00");
												times20.add(calendaritems
														.get(i));
											} else if (shorttime >= 20
													&& shorttime < 21) {
												calendaritems.get(i).setTime(
														"20:00");
												times21.add(calendaritems
														.get(i));
											} else if (shorttime >= 21
													&& shorttime < 22) {
												calendaritems.get(i).setTime(
														"21:00");
												times22.add(calendaritems
														.get(i));
											} else if (shorttime >= 22
													&& shorttime < 23) {
												calendaritems.get(i).setTime(
														"22:00");
												times23.add(calendaritems
														.get(i));
											} else if (shorttime >= 23
													&& shorttime < 24) {
												calendaritems.get(i).setTime(
														"23:00");
												times24.add(calendaritems
														.get(i));
											} else if (shorttime >= 24) {
												calendaritems.get(i).setTime(
														"24:00");
												times25.add(calendaritems
														.get(i));
											}
										}
									}
									// Only non-empty buckets are appended, so an index in lists
									// does not equal an hour; the adapter finds items by comparing
									// time labels instead.
									if (times.size() > 0) {
										lists.add(times);
									}
									if (times2.size() > 0) {
										lists.add(times2);
									}
									if (times3.size() > 0) {
										lists.add(times3);
									}
									if (times4.size() > 0) {
										lists.add(times4);
									}
									if (times5.size() > 0) {
										lists.add(times5);
									}
									if (times6.size() > 0) {
										lists.add(times6);
									}
									if (times7.size() > 0) {
										lists.add(times7);
									}
									if (times8.size() > 0) {
										lists.add(times8);
									}
									if (times9.size() > 0) {
										lists.add(times9);
									}
									if (times10.size() > 0) {
										lists.add(times10);
									}
									if (times11.size() > 0) {
										lists.add(times11);
									}
									if (times12.size() > 0) {
										lists.add(times12);
									}
									if (times13.size() > 0) {
										lists.add(times13);
									}
									if (times14.size() > 0) {
										lists.add(times14);
									}
									if (times15.size() > 0) {
										lists.add(times15);
									}
									if (times16.size() > 0) {
										lists.add(times16);
									}
									if (times17.size() > 0) {
										lists.add(times17);
									}
									if (times18.size() > 0) {
										lists.add(times18);
									}
									if (times19.size() > 0) {
										lists.add(times19);
									}
									if (times20.size() > 0) {
										lists.add(times20);
									}
									if (times21.size() > 0) {
										lists.add(times21);
									}
									if (times22.size() > 0) {
										lists.add(times22);
									}
									if (times23.size() > 0) {
										lists.add(times23);
									}
									if (times24.size() > 0) {
										lists.add(times24);
									}
									if (times25.size() > 0) {
										lists.add(times25);
									}
									// The adapter gets the shared labels and the new buckets;
									// every hour row appears even when no items exist.
									listView.setVisibility(View.VISIBLE);
									ItemAdapter itemAdapter = new ItemAdapter(
											CalendarItemsActivity.this,
											timestrs, lists);

									listView.setAdapter(itemAdapter);
									CommonHelper.setListViewHeight(listView);
									// The scroll to the top is posted to the view's queue so it
									// runs after the current work, once the new rows are in place.
									scrollView.post(new Runnable() {

										@Override
										public void run() {
											scrollView
													.fullScroll(ScrollView.FOCUS_UP);
										}

									});
								} else {

									// An empty result string shows the bare 25-row timeline; lists
									// may still be null here on a first load, which the adapter
									// accepts.
									hideLoadingBar();
									if (lists != null) {
										lists.clear();
									}

									listView.setVisibility(View.VISIBLE);
									ItemAdapter itemAdapter = new ItemAdapter(
											CalendarItemsActivity.this,
											timestrs, lists);

									listView.setAdapter(itemAdapter);
									CommonHelper.setListViewHeight(listView);
									// Returns early after hiding the loading bar itself, skipping
									// the final hideLoadingBar call.
									return;
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							// A server-side failure shows the returned error as a toast and leaves
							// the current list unchanged.
							Toast.makeText(cxt,
									responseResult.getErrorMessage(),
									Toast.LENGTH_LONG).show();
							hideLoadingBar();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Reached on every path except the early return above, so the loading indicator is
			// always cleared.
			hideLoadingBar();
		}
	}

	/**
	 * 多条日程安排列表
	 * */
	public class ItemAdapter extends BaseAdapter {
		private List<String> strs;
		private List<List<MyCalendar>> calendarItems;
		private Context context;
		/**
		 * Holds the holder of the row being built; getView reassigns it on every call before using
		 * it.
		 */
		private ViewHolder viewHolder;

		public ItemAdapter(Context context, List<String> strs,
				List<List<MyCalendar>> calendarItems) {
			this.context = context;
			this.strs = strs;
			this.calendarItems = calendarItems;
		}

		@Override
		public int getCount() {
			return strs.size();
		}

		@Override
		public Object getItem(int position) {
			return strs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row inflates the layout and stores its three child views in the tag for reuse.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.calendaritem, null);
				viewHolder.itemtime = (TextView) convertView
						.findViewById(R.id.itemtime);
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.textview);
				viewHolder.itemcontent = (LinearLayout) convertView
						.findViewById(R.id.itemcontent);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				// A recycled row may come from another hour, so its added item views and both
				// highlight backgrounds are reset first.
				viewHolder.itemcontent.removeAllViews();
				viewHolder.itemcontent.setBackgroundResource(0);
				viewHolder.textView.setBackgroundResource(R.color.linecolor);
			}
			viewHolder.itemtime.setText(strs.get(position));
			// 设置某时间重点标示
			if (calendarItems != null && calendarItems.size() > 0) {
				for (int i = 0; i < calendarItems.size(); i++) {
					final List<MyCalendar> calendarlist = calendarItems.get(i);
					if (calendarlist != null && calendarlist.size() > 0) {
						for (int j = 0; j < calendarlist.size(); j++) {
							// Converts dp to pixels: 15 for the top padding and 45 or 37 for the
							// minimum heights of the item text views.
							int margintop = (int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 15, context
											.getResources().getDisplayMetrics());
							int height = (int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 45, context
											.getResources().getDisplayMetrics());
							int height1 = (int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 37, context
											.getResources().getDisplayMetrics());
							// 循环添加TextView到itemcontent中
							final MyCalendar calendar = calendarlist.get(j);
							if (calendar.getTime().equals(strs.get(position))) {
								// Every item except the last in its bucket is vertically centered
								// and followed by a 1-pixel line; the last one gets top padding
								// and no line.
								if (j < calendarlist.size() - 1) {
									TextView textView = new TextView(context);
									textView.setText(calendar.getSubject());
									textView.setTextSize(14);
									textView.setGravity(Gravity.CENTER_VERTICAL);
									textView.setMinHeight(height);
									textView.setTextColor(context.getResources()
											.getColor(R.color.edgray));
									viewHolder.itemcontent.addView(textView);
									TextView textView2 = new TextView(context);
									textView2.setHeight(1);
									textView2.setBackgroundColor(context.getResources()
											.getColor(R.color.linecolor));
									viewHolder.itemcontent.addView(textView2);
									// The container's tag is overwritten for each match, so it
									// ends up holding the last matching item.
									viewHolder.itemcontent.setTag(calendar);
									textView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Tapping an item opens the editor with that item and
											// its joins and joinIds.
											Intent intent = new Intent(context,
													NewCalendarActivity.class);
											intent.putExtra("Calendar",
													calendar);
											intent.putExtra("joins",
													calendar.getJoins());
											intent.putExtra("joinIds",
													calendar.getJoinIds());
											startActivity(intent);
										}
									});

								} else {
									TextView textView = new TextView(context);
									textView.setText(calendar.getSubject());
									textView.setTextSize(14);
									textView.setMinHeight(height1);
									textView.setPadding(0, margintop, 0, 0);
									textView.setTextColor(context.getResources()
											.getColor(R.color.edgray));
									viewHolder.itemcontent.addView(textView);
									viewHolder.itemcontent.setTag(calendar);
									textView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(context,
													NewCalendarActivity.class);
											intent.putExtra("Calendar",
													calendar);
											intent.putExtra("joins",
													calendar.getJoins());
											intent.putExtra("joinIds",
													calendar.getJoinIds());
											startActivity(intent);
										}
									});

								}
								// Any row that has at least one item gets the highlight
								// background.
								viewHolder.itemcontent.setBackgroundColor(Color
										.parseColor("#84a5c1"));
							}
							// Tints this row's textView when any item belongs to the previous
							// hour; for example, an item at 09:00 also tints the textView of the
							// 10:00 row. Row 0 has no previous label and is skipped.
							if (position >= 1
									&& calendarlist.get(j).getTime()
											.equals(strs.get(position - 1))) {
								viewHolder.textView.setBackgroundColor(Color
										.parseColor("#84a5c1"));
							}
						} // for
					}
				}
			}

			// 新建日程安排
			viewHolder.itemcontent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps that hit the container itself, not an item text view with its own
					// listener, start a new item at timestr, a space, and this row's hour label.
					String starttime = timestr + " " + strs.get(position);
					Intent intent = new Intent(context,	NewCalendarActivity.class);
					intent.putExtra("starttime", starttime);
					startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * Per-row references to the hour label, the separator text view and the item container.
		 */
		private class ViewHolder {
			TextView itemtime;
			TextView textView;
			LinearLayout itemcontent;
		}
	}

}
