/*
 * Keeps a static list of calendar entries and posts repeated status-bar reminders for them.
 * onStart appends the entries passed in the intent and drops those whose reminder interval is
 * under MINI_TIME. If any remain, startService fetches the notification manager and starts a
 * thread. That thread waits mPause milliseconds and then starts one worker per list entry. While
 * the shared clock mNow lies between an entry's start and end time, its worker re-posts a
 * notification until that entry's stop flag is set.
 */
package jeez.pms.mobilesys.calendar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jeez.pms.bean.MyCalendar;
import jeez.pms.mobilesys.R;

/**
 * 闹钟服务类
 */
public class CalendarService extends Service {
	private NotificationManager ncManager;
	private Context mContext;
	/**
	 * Static and shared by every worker thread; another component can set an entry's stop flag
	 * here to end its reminder loop, and onStart only ever appends to it.
	 */
	public static List<MyCalendar> mCalendarList = new ArrayList<MyCalendar>();
	/**
	 * Delay in milliseconds, read from the "Pause" float extra, that the launcher thread sleeps
	 * before starting any worker.
	 */
	private long mPause;
	/**
	 * Current time shared by all workers; set once in startService and overwritten by every worker
	 * after each sleep.
	 */
	private Date mNow;
	/**
	 * 5 * 60 * 1000 = 300000 ms, the smallest interval an entry may have and still be kept by
	 * onStart.
	 */
	private final int MINI_TIME = 5*60*1000;

	@Override
	public void onCreate() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	/**
	 * 启动服务
	 */
	private void startService() {
		// Must run before the thread starts, because showRemind builds its intent and ticker text
		// from mContext and posts through ncManager.
		this.mContext = CalendarService.this;
		
		Calendar instance = Calendar.getInstance();
		mNow = instance.getTime();
		ncManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);

		new Thread(runnable).start();
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// An interrupted sleep is ignored and the workers start anyway.
			if(mPause>0)
				try {
					Thread.sleep(mPause);
				} catch (InterruptedException e) {	}
			// One thread per entry lets every entry's loop block on its own sleeps; a parse or
			// other failure inside it is caught and ends only that thread.
			for(int i=0;i<mCalendarList.size();i++){
				final MyCalendar mc = mCalendarList.get(i);
				try {
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								final int calendarId = mc.getCalendarID();
								intervalShow(dateFormat, mc, calendarId);
							} catch (Exception e) {
							}
						}

						private void intervalShow(SimpleDateFormat dateFormat,
								MyCalendar mc, final int calendarId)
								throws ParseException, InterruptedException {
					        // Both times use the "yyyy-MM-dd HH:mm" pattern; a value that doesn't
					        // match throws ParseException and the loop never runs.
					        long stime = dateFormat.parse(mc.getStartDateTime()).getTime();
					        getInterval(mc);
							long etime = dateFormat.parse(mc.getEndDateTime()).getTime();
							boolean isStop = false;
							// 在提醒时间段内每2秒提醒一次，直到日程被停止
							while(mNow.getTime()>=stime && mNow.getTime()<=etime &&!isStop){
								showRemind(mc,calendarId);
								Thread.sleep(2000);
								
								// Refreshing mNow is what lets the loop leave once the end time
								// has passed.
								Calendar instance = Calendar.getInstance();
								mNow = instance.getTime();
								
								// Reads the stop flag from the matching ID in the shared list, so
								// a stop set elsewhere ends this loop within about one sleep.
								for(MyCalendar m:mCalendarList)
									if(m.getCalendarID() == mc.getCalendarID())
										isStop = m.isStop();
							}
						}
					}).start();
				} catch (Exception e) {
				}
			}
		}

	};

	/**
	 * Converts the entry's value to milliseconds by its unit: type 0 is minutes, 1 is hours, any
	 * other is days. E.g. type 1 with 0.5 gives 30 minutes = 1800000 ms.
	 */
	private long getInterval(MyCalendar mc) {
		int timeType = mc.getTimeType();
		float timeValue = mc.getTimeValue();
		switch(timeType){
			case 0://分钟
				timeValue*=1;	break;
			case 1://小时
				timeValue*=60;	break;
			default://天
				timeValue*=24*60;	break;
		}
		return (long) (timeValue*60*1000);
	}

	private void showRemind(MyCalendar mc,int id) {
		// Tapping the notification opens NewCalendarActivity with the entry under "Calendar" and
		// "notification" set to true.
		Intent intent = new Intent(mContext, NewCalendarActivity.class);
		Bundle bundle = new Bundle();
		mc.setCalendarID(id);
		bundle.putSerializable("Calendar", mc);
		bundle.putBoolean("notification", true);
		intent.putExtras(bundle);
		Notification nc = new Notification();
		nc.flags = Notification.FLAG_SHOW_LIGHTS;
		// 定义LED的颜色和闪烁的间隔
		nc.ledARGB |= 0xff00ff00;
		nc.ledOnMS = 1000;// 亮的时间
		nc.ledOffMS = 1000;// 灭的时间
		// 定义Notification的图标
		nc.icon = R.drawable.ic_logo;
		nc.flags = Notification.FLAG_AUTO_CANCEL;
		// 标题
		nc.tickerText = mc.getSubject()+"("+mContext.getResources().getString(R.string.app_name)+")";
		nc.when = System.currentTimeMillis();// 通知生成的时间
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The calendar ID is the request code, and FLAG_UPDATE_CURRENT refreshes the extras of an
		// existing PendingIntent for that ID.
		nc.contentIntent = PendingIntent.getActivity(this, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Notifying with the calendar ID replaces the earlier notification for the same entry
		// rather than stacking a new one.
		ncManager.notify(id, nc);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Nothing is started when the intent or its "Calendar" extra is missing.
		if(intent == null)	return;
		Serializable obj = intent.getSerializableExtra("Calendar");
		if(obj == null)		return;
		List<MyCalendar> mCalendarList_ = (List<MyCalendar>) obj;
		// Appended rather than replaced, so entries from earlier starts stay in the list.
		CalendarService.mCalendarList.addAll(mCalendarList_);
		mPause = (long) intent.getFloatExtra("Pause", 0);
		if (CalendarService.mCalendarList == null
				|| CalendarService.mCalendarList.size() == 0) {
			return;
		}
		
		// Walks the shared list, not just the new entries, removing short intervals. The index is
		// stepped back after a removal so the shifted next element is not skipped. E.g. type 0
		// with value 3 gives 180000 ms < 300000 and is dropped.
		for(int i=0;i<CalendarService.mCalendarList.size();i++){
			MyCalendar m = CalendarService.mCalendarList.get(i);
			long dh = getInterval(m);
			if(dh<MINI_TIME) {
				CalendarService.mCalendarList.remove(i);
				i--;
			}
		}
		if (CalendarService.mCalendarList.size() == 0) {
			return;
		}
		
		// Each accepted start launches another launcher thread, which starts a worker for every
		// entry then in the list.
		startService();
	}
}
