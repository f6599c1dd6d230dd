package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.MyCalendar;
import jeez.pms.bean.MyCalendars;

/**
 * 日程表（MyCalendar），按登录用户保存
 */
public class CalendarDb {

	private SQLiteDatabase db;
	private final String TB_CALENDAR = "MyCalendar";
	private final String mUserID;

	public CalendarDb(Context context) {
		mUserID = String.valueOf(CommonHelper.getConfigSingleIntKey(context, "UserID"));
		db = DatabaseManager.getInstance().openDatabase();
	}

	public int getMaxCalendarID() {
		return DbQuery.getInt(db, "select max(CalendarID) from MyCalendar where UserID=?", mUserID);
	}

	public void insert(MyCalendars calendars) {
		try {
			db.beginTransaction();
			for (MyCalendar mc : calendars.getCalendars()) {
				ContentValues values = new ContentValues();
				values.put("CalendarID", mc.getCalendarID());
				values.put("Subject", mc.getSubject());
				values.put("Address", mc.getAddress());
				values.put("StartDateTime", mc.getStartDateTime());
				values.put("EndDateTime", mc.getEndDateTime());
				values.put("IsAllDay", mc.isIsAllDay());
				values.put("Content", mc.getContent());
				values.put("BeforeHowlong", mc.getBeforeHowlong());
				values.put("TimeType", mc.getTimeType());
				values.put("TimeValue", mc.getTimeValue());
				values.put("AccessoriesID", mc.getAccessoriesID());
				values.put("UserID", mUserID);
				values.put("IsStop", mc.isStop());
				db.insert(TB_CALENDAR, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 全部日程，新的在前
	 */
	public List<MyCalendar> query() {
		return query("UserID=?", new String[] { mUserID });
	}

	/**
	 * 按是否已停止提醒查询日程
	 */
	public List<MyCalendar> query(boolean isStop) {
		return query("UserID=? and IsStop=?", new String[] { mUserID, isStop ? "1" : "0" });
	}

	private List<MyCalendar> query(String selection, String[] args) {
		List<MyCalendar> list = new ArrayList<MyCalendar>();
		Cursor c = db.query(TB_CALENDAR, new String[] { "CalendarID", "Subject", "Address", "StartDateTime",
				"EndDateTime", "IsAllDay", "Content", "BeforeHowlong", "TimeType", "TimeValue", "AccessoriesID",
				"IsStop" }, selection, args, null, null, "CalendarID desc");
		while (c.moveToNext()) {
			MyCalendar mc = new MyCalendar();
			mc.setCalendarID(c.getInt(0));
			mc.setSubject(c.getString(1));
			mc.setAddress(c.getString(2));
			mc.setStartDateTime(c.getString(3));
			mc.setEndDateTime(c.getString(4));
			mc.setIsAllDay(c.getInt(5) == 1);
			mc.setContent(c.getString(6));
			mc.setBeforeHowlong(c.getFloat(7));
			mc.setTimeType(c.getInt(8));
			mc.setTimeValue(c.getFloat(9));
			mc.setAccessoriesID(c.getInt(10));
			mc.setStop(c.getInt(11) == 1);
			list.add(mc);
		}
		c.close();
		return list;
	}
}
