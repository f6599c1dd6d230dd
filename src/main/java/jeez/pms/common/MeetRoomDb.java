package jeez.pms.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.MeettingRoom;

/**
 * 会议室表
 */
public class MeetRoomDb {

	private SQLiteDatabase db;

	public MeetRoomDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public List<MeettingRoom> query(int userID) {
		List<MeettingRoom> list = new ArrayList<MeettingRoom>();
		Cursor c = db.query("MeettingRoom", new String[] { "ID", "Name" }, "UserID=?",
				new String[] { String.valueOf(userID) }, null, null, "_id");
		while (c.moveToNext()) {
			MeettingRoom room = new MeettingRoom();
			room.setID(c.getInt(0));
			room.setName(c.getString(1));
			list.add(room);
		}
		c.close();
		return list;
	}
}
