/*
 * Runs in the background and starts three endless worker threads when created: one polls the
 * server for pending items, announcements and emails, stores their counts in the config and posts
 * a status-bar notification; one downloads field-work and travel-apply records when the user's
 * rights allow them; one downloads calendar entries. Each download sends the highest id already
 * stored locally as MaxMessageId, so only newer records come back. The threads share cxt, nm and
 * UserID, which startService must set before any thread starts. Work that needs the main thread
 * goes through handler: message 0 triggers a GPS read, and any other value refreshes the office
 * screen.
 */
package jeez.pms.mobilesys;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jeez.pms.bean.MyCalendar;
import jeez.pms.bean.MyCalendars;
import jeez.pms.bean.MyNotification;
import jeez.pms.bean.Notifications;
import jeez.pms.bean.OutWork;
import jeez.pms.bean.OutWorks;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.TravelApplies;
import jeez.pms.bean.TravelApply;
import jeez.pms.common.AnnouncesDb;
import jeez.pms.common.CalendarDb;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmailDb;
import jeez.pms.common.GPSManagerProvider;
import jeez.pms.common.OutWorkDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.TravelApplyDb;
import jeez.pms.common.UserRightDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.emails.EmailListActivity;
import jeez.pms.mobilesys.outwork.OpenGPSNotificationActivity;

import org.ksoap2.serialization.SoapObject;

/**
 * 获取新邮件、通告、消息
 * 
 */
public class UnDealedService extends Service {

	// 定义notification的id，方面对notification进行管理
	private static final int HELLO_ID = 1;
	/**
	 * Separate id for the GPS reminder, so it can be shown next to the HELLO_ID notification
	 * without replacing it.
	 */
	private static final int OutWorkId = 2;

	private Context cxt = null;
	private NotificationManager nm;
	private List<MyNotification> mList;
	/**
	 * Only the notification loop checks this flag; the calendar and field-work loops run with
	 * while (true) and ignore it.
	 */
	public static boolean isStart = true;
	private int UserID;
	/**
	 * 10 * 60 * 1000 = 600,000 ms, which is ten minutes between notification polls.
	 */
	private final int WAIT_TIME = 10 * 60 * 1000;
	/**
	 * 30 * 60 * 60 * 1000 = 108,000,000 ms, which is thirty hours; it still fits in an int, whose
	 * limit is about 2.1 billion.
	 */
	private final int WAIT_TIME_OUTWORK = 30 * 60 * 60 * 1000;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		isStart = true;
		// Must run before the three threads start, because they read cxt, nm and UserID.
		startService();
		GetUndealedInfo();
		GetOutWorkInfo();
		GetCalendars();
	}

	private void startService() {
		this.cxt = this;
		this.nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Only the rights check in the field-work thread uses this field; each request map reads
		// the UserID from the config again.
		this.UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
	}

	/**
	 * 获取Calendars
	 */
	private void GetCalendars() {
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				while (true) {
					try {
						getServerData();
						// If this sleep is interrupted, the catch logs the error and the loop
						// fetches again at once, without waiting.
						Thread.sleep(WAIT_TIME_OUTWORK);
					} catch (Exception e) {
						Log.e("jeez", e.getMessage());
					}
				}
			}

			private void getServerData() {
				CalendarDb db = new CalendarDb(cxt);
				// The highest stored calendar id acts as a watermark, so the server returns only
				// entries above it.
				int id = db.getMaxCalendarID();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt,"DbNumber"));
				map.put("UserID",CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
				map.put("MaxMessageId", id);
				try {
					SoapObject so = ServiceHelper.Invoke(Config.GETCALENDARS,map, cxt);
					if (so != null && so.getProperty(0)!=null) {
						String xml = so.getProperty(0).toString();
						ResponseResult rr = XmlHelper.deResponseResultSerialize(xml);
						if (rr.isSuccess()) {
							// The ResponseResult's string form carries the payload XML, which is
							// parsed a second time into calendar objects.
							MyCalendars cs = XmlHelper.deMyCalendarsSerialize(rr.toString());
							if(cs != null) {
								List<MyCalendar> mylist = cs.getCalendars();
								if(mylist != null && mylist.size() > 0) {
									CalendarDb db1 = new CalendarDb(UnDealedService.this.cxt);
									db1.insert(cs);
								}
							}
						}
					}
				} catch (Exception e) {
					Log.e("jeez", e.toString());
				}
			}
		}).start();
	}

	/**
	 * 获取外勤工作登记
	 */
	private void GetOutWorkInfo() {
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				while (true) {
					try {
						this.DownloadOutWorkAndTravelApply();
						Thread.sleep(WAIT_TIME_OUTWORK);
					} catch (Exception e) {
						Log.e("jeez", e.getMessage());
					}
				}
			}

			private void DownloadOutWorkAndTravelApply()  throws Exception {
				UserRightDb db = new UserRightDb(String.valueOf(UserID));
				// Each download runs only when the user's stored rights enable it; the GPS check
				// follows the download.
				if(db.getOutWork()) {
					DownloadOutWork();
					CommonHelper.isGPSEnabled(cxt);
				}
				if(db.getTravel()) {
					DownloadTravelApply();
					CommonHelper.isGPSEnabled(cxt);
				}
				// Closes the shared database once both the rights reads and the downloads are
				// done.
				DatabaseManager.getInstance().closeDatabase();
				// Sent on every round, whatever the rights allow; the handler reacts to message 0
				// by reading GPS data.
				handler.sendEmptyMessage(0);
			}

			private void DownloadTravelApply() {
				TravelApplyDb db = new TravelApplyDb(cxt);
				int maxID = db.getMaxId();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt,"DbNumber"));
				map.put("UserID",CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
				map.put("MaxMessageId", maxID);
				try {
					SoapObject so = ServiceHelper.Invoke(Config.GETTRAVELAPPLY,map, cxt);
					// If the service returns null, this line throws, and the catch below logs it
					// and skips this round.
					String xml = so.getProperty(0).toString();
					if(!TextUtils.isEmpty(xml)) {
						ResponseResult rr = XmlHelper.deResponseResultSerialize(xml);
						if (rr.isSuccess()) {
							xml = rr.toString();
							// A successful result with an empty payload leaves the local table
							// untouched.
							if(TextUtils.isEmpty(xml))return ;
							TravelApplies work = XmlHelper.deTravelAppliesSerialize(xml);
							if(work != null) {
								List<TravelApply> mylist = work.getTravelApplies();
								if(mylist != null && mylist.size() > 0) {
									TravelApplyDb db1 = new TravelApplyDb(UnDealedService.this.cxt);
									db1.insert(mylist);
								}
							}
						}
					}
				} catch (Exception e) {
					Log.e("jeez", e.toString());
				}
			}

			private void DownloadOutWork() {
				OutWorkDb db = new OutWorkDb(cxt);
				int maxID = db.getMaxId();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt,"DbNumber"));
				map.put("UserID",CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
				map.put("MaxMessageId", maxID);
				try {
					SoapObject so = ServiceHelper.Invoke(Config.GETOUTWORK,map, cxt);
					String xml = so.getProperty(0).toString();
					if(!TextUtils.isEmpty(xml)) {
						ResponseResult rr = XmlHelper.deResponseResultSerialize(xml);
						if (rr.isSuccess()) {
							xml = rr.toString();
							if(TextUtils.isEmpty(xml))return ;
							OutWorks work = XmlHelper.deOutWorksSerialize(xml);
							if(work != null) {
								List<OutWork> mylist = work.getOutWorks();
								if(mylist != null && mylist.size() > 0) {
									OutWorkDb db1 = new OutWorkDb(UnDealedService.this.cxt);
									db1.insert(mylist);
								}
							}
						}
					}
				} catch (Exception e) {
					Log.e("jeez", e.toString());
				}
			}
		}).start();
	}

	@SuppressWarnings("deprecation")
	private void GetUndealedInfo() {
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				// Ends only when isStart is false; the ten-minute wait lives in parserXml, so a
				// null or empty response makes this loop poll again at once.
				while (isStart) {
					SoapObject so;
					try {
						AnnouncesDb db = new AnnouncesDb(cxt);
						int annoMaxId = db.getMessageId();
						EmailDb emaildb = new EmailDb();
						int emailMaxId = emaildb.getEmailMaxMessageId();
						// The database is closed before the network call, so no connection stays
						// open during the request.
						DatabaseManager.getInstance().closeDatabase();
						// 根据UserID获取其对应的未处理事项
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt,"DbNumber"));
						map.put("UserID",CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
						// Both watermarks go in one comma-separated value, e.g. announcement id 15
						// and email id 42 become "15,42".
						map.put("MaxMessageId", annoMaxId + "," + emailMaxId);
						so = ServiceHelper.Invoke(Config.GETNOTIFICATIONINFO,map, cxt);
					} catch (Exception e) {
						// Any failure while reading the local ids or calling the service skips
						// this round; polling is tried again after the usual wait.
						Log.e("jeez", e.toString());
						try {
							Thread.sleep(WAIT_TIME);
						} catch (InterruptedException ie) {
						}
						continue;
					}
					if (so != null) {
						String xml = so.getProperty(0).toString();
						if (!TextUtils.isEmpty(xml)) {
							parserXml(xml);
						}
					}
				}
			}

			private void parserXml(String xml) {
				try {
					ResponseResult rr = XmlHelper
							.deResponseResultSerialize(xml);
					if (rr.isSuccess()) {
						String content = rr.toString();
						Notifications ns = XmlHelper
								.deNotificationsSerialize(content);
						if (ns != null) {
							Config c = new Config();
							// All three counts are reset to zero first, so a type missing from the
							// new list reads as zero afterwards.
							c.setUnDealedCount(0);
							c.setEmailCount(0);
							c.setAnnounceCount(0);
							CommonHelper.updateConfig(cxt, c);
							mList = ns.getNotifications();
							if (mList != null && mList.size() > 0) {
								// 得到通知类型
								MyNotification n = mList.get(0);
								// The type of the first notification alone decides the target: 0
								// or 1 opens the tab host, and any other value opens the email
								// list.
								int type = n.getType();
								Intent intent;
								if (type == 0 || type == 1) {
									SharedPreferences shp = getSharedPreferences(
											"Config", MODE_PRIVATE);
									// Stores "num" = 1 in the "Config" preferences before the tab
									// host is opened.
									shp.edit().putInt("num", 1).commit();
									intent = new Intent(cxt,
											TabHostActivity1.class);
								} else
									intent = new Intent(cxt,
											EmailListActivity.class);
								// Stores a count for each item and then tells the main thread to
								// refresh the office screen.
								getNewInfo(n, n.getContent(), mList);
								// 显示图标
								String str = "";
								// The contents of all notifications are joined without a separator
								// to form the ticker and body text.
								for (MyNotification item : mList) {
									str += item.getContent();
								}
								showNotification(str, intent);
							} else
								nm.cancel(HELLO_ID);
						}
					}
				} catch (Exception e) {
					Log.e("jeez", e.toString());
				}
				// 10分钟后再次拉取未完成工作事项
				try {
					// Runs after every parse, whether it succeeded or failed, which paces the
					// polling loop at ten minutes.
					Thread.sleep(WAIT_TIME);
				} catch (InterruptedException e) {
				}
			}

			private void getNewInfo(MyNotification n, String content,
					List<MyNotification> mList) {
				for (MyNotification item : mList) {
					saveNewInfoCount(item.getContent(), item.getType());
				}
				// Message 1 reaches the handler's else branch, which calls OfficeActivity.update
				// on the main thread.
				handler.sendEmptyMessage(1);
			}

			private void saveNewInfoCount(String content, int flag) {
				// The first run of digits in the text is taken as the count, e.g. "3 new emails"
				// gives 3. Text with no digits changes nothing.
				Pattern p = Pattern.compile("\\d+");
				Matcher m = p.matcher(content);
				if (m.find()) {
					String findstr = m.group();
					int count = 0;
					try {
						// A number too large for an int makes parsing fail, and the count stays 0.
						count = Integer.parseInt(findstr);
					} catch (Exception e) {

					}
					Config c = new Config();
					// Flag 0 sets the pending-item count, 1 the announcement count, and any other
					// value the email count.
					if (flag == 0) {
						c.setUnDealedCount(count);
					} else if (flag == 1) {
						c.setAnnounceCount(count);
					} else {
						c.setEmailCount(count);
					}
					CommonHelper.updateConfig(cxt, c);
				}
			}
		}).start();
	}

	/**
	 * Built during field initialisation, so it is bound to the looper of the thread that creates
	 * the service, and its messages run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				GPSManagerProvider gpsProvider = new GPSManagerProvider(cxt);
				try {
					gpsProvider.getGPSData();
				} catch (Exception e) {
					Log.e("jeez",e.toString());
				}
			} else
				OfficeActivity.update();
		}
	};

	@Override
	public void onStart(Intent intent, int startId) {
		// Resets the flag and reloads context and UserID, but starts no threads; they are started
		// only in onCreate.
		isStart = true;
		startService();
	}

	/**
	 * 显示图标闪烁信息
	 * 
	 * @param content
	 *            由消息通知构成的字符串
	 * @param intent
	 *            当选中该通知时调用的Intent
	 */
	private void showNotification(String content, Intent intent) {
		Notification n = new Notification();
		n.icon = R.drawable.ic_launcher;
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.tickerText = content + "(极致办公)";
		n.when = System.currentTimeMillis();

		// CLEAR_TOP brings an existing instance of the target activity forward instead of stacking
		// a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pIntent = PendingIntent
				.getActivity(this, 0, intent, 0);
		n.setLatestEventInfo(this, "极致办公", content, pIntent);
		// Reusing HELLO_ID replaces the previous summary notification rather than adding a new
		// one.
		nm.notify(HELLO_ID, n);
	}
	
	/**
	 * 显示开启Gps提醒信息
	 */
	private void showOpenGPSNotification() {
		// Tapping this reminder opens the activity that explains how to turn on GPS.
		Intent intent = new Intent(cxt, OpenGPSNotificationActivity.class);
		Notification n = new Notification();
		n.icon = R.drawable.ic_launcher;
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.when = System.currentTimeMillis();

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pIntent = PendingIntent
				.getActivity(this, 0, intent, 0);
		n.setLatestEventInfo(this, "极致办公", "请打开GPS，以获取您的位置,点击查看详情", pIntent);
		// Posted under OutWorkId, so it leaves the HELLO_ID notification in place.
		nm.notify(OutWorkId, n);
	}
}
