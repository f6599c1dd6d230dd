/*
 * A background service that, every ten seconds, scans a shared static list of calendar entries. It
 * posts one notification naming each entry whose reminder window holds the current time, and
 * cancels that notification otherwise. onStart reloads the list from CalendarDb and starts the
 * polling thread if none is alive. The activity can replace the list directly, and reset swaps in
 * a copy with matching entries marked stopped, which later scans skip.
 */
package jeez.pms.mobilesys.calendar;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jeez.pms.bean.MyCalendar;
import jeez.pms.common.CalendarDb;
import jeez.pms.mobilesys.R;

public class CalendarServices extends Service {
	
	/**
	 * Static so the activity and reset can swap in a new list, which the polling loop picks up on
	 * its next pass.
	 */
	public static List<MyCalendar> mCalendarList = new ArrayList<MyCalendar>();
	private Context mContext;
	private NotificationManager ncManager;
	private Notification mNotification;
	private Date mNow;
	private long mPause;
	/**
	 * Milliseconds the polling thread sleeps between scans.
	 */
	private final int MINI_TIME = 10000;
	/**
	 * Used as both the notification ID and the PendingIntent request code, so each reminder
	 * replaces the previous one.
	 */
	private final int SHOW_ID = 10;
	private Thread mThread;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		startService();
	}
	
	private void startService() {
		mContext = this;
		ncManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// A thread is created only if none is alive, so repeated onStart calls don't start extra
		// pollers.
		if(mThread == null || !mThread.isAlive()) {
			mThread = new Thread(runnable);
			mThread.start();
		}
	}
	
	private Runnable runnable = new Runnable() {
		
		@SuppressLint("SimpleDateFormat")
		@Override
		public void run() {
			MyCalendar mc = null;
			// Start and end strings must match this pattern; a ParseException lands in the catch
			// block and ends the thread.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			while(true) {
				try {
					boolean isHas = false;
					Calendar calendar = Calendar.getInstance();
					String msg = "";
					for(int i=0;i<mCalendarList.size();i++) {
						mNow = calendar.getTime();
						mc = mCalendarList.get(i);
						boolean isStop = mc.isStop();
						if(mc.getBeforeHowlong() > 0) {
							long startTime = dateFormat.parse(mc.getStartDateTime()).getTime();
							long endTime = dateFormat.parse(mc.getEndDateTime()).getTime();
							long intervalLong = getInterval(mc);
							long nowLong = mNow.getTime();
							// With a 10:00 start and a 15-minute interval, entries match from
							// 09:45 up to just before 10:00, provided they are not stopped and now
							// is not past the end.
							if((startTime-intervalLong) <= nowLong && nowLong < startTime && nowLong <= endTime && !isStop) {
								isHas = true;
								msg += mc.getSubject()+";";
							}
						}
					}
					
					// mc is non-null whenever the list had at least one entry.
					if(isHas && mc != null) {
						showRemind(msg);
					}else{
						ncManager.cancel(SHOW_ID);
					}
					Thread.sleep(MINI_TIME);
				} catch (Exception e) {
					Log.e("jeez", e.toString());
					break;
				}
			}
		}
	};
	
	private void showRemind(String no) {
		Intent intent = new Intent(mContext, CalendarListActivity.class);
		if(mNotification == null) {
			mNotification = new Notification();
		}
		mNotification.ledARGB |= 0xFF00FF00; // 绿灯
		mNotification.ledOnMS = 1000; //闪光时间，毫秒       
		mNotification.ledOffMS = 1000; //闪光时间，毫秒
		mNotification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		mNotification.sound = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		mNotification.vibrate = new long [] {0,100,200,300};
		mNotification.defaults |= Notification.DEFAULT_VIBRATE; // 使用默认震动
		
		mNotification.icon = R.drawable.ic_launcher;// 设置状态栏图标
		mNotification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;// 控件属性
		String msg = "您有新的日程安排("+no+")";
		mNotification.tickerText = msg;// 设置显示的文字
		mNotification.when = System.currentTimeMillis();
        // CLEAR_TOP brings an existing CalendarListActivity to the front and clears the activities
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int requestCode = SHOW_ID;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode,
            intent, flags);
		mNotification.setLatestEventInfo(this, "极致办公", msg, contentIntent); // 设置标题                           
		ncManager.notify(SHOW_ID, mNotification);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// mContext is already set because onCreate calls startService before onStart runs.
		mCalendarList = new CalendarDb(mContext).query(false);
		if(mCalendarList != null && mCalendarList.size() !=0 ){
			if(mCalendarList != null && mCalendarList.size() !=0 ){
				startService();
			}
		}
	}
	
	private long getInterval(MyCalendar mc) {
		long mInterval ;
		int type = mc.getTimeType();
		float value = mc.getTimeValue();
		// Type 0 means minutes, 1 means hours, and any other type means days; value 1.5 with type
		// 1 gives 1.5*3600000 = 5400000 ms.
		if(type == 0) {
			mInterval = (long)(value*60*1000);
		}else if(type == 1) {
			mInterval = (long)(value*60*60*1000);
		}else{
			mInterval = (long)(24.0f*value*60*60*1000);
		}
		return mInterval;
	}
	
	public static void reset(int id) { 
		// Every entry is copied into the new list, and each one with a matching ID is marked
		// stopped, duplicates included.
		List<MyCalendar> list = new ArrayList<MyCalendar>();
		for(MyCalendar c:mCalendarList){
			if(c.getCalendarID()==id){
				c.setStop(true);
			}
			list.add(c);
		}
		mCalendarList=list;
	}

}
