package jeez.pms.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Room;

/**
 * 房间（Room 表）：业主、租户、住户为 Customers 表的客户ID
 */
public class RoomDb {

	private SQLiteDatabase db;

	public RoomDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public List<Room> query() {
		return queryRooms("select ID,Number,OwnerID,LesseeID,ResidentID from Room order by Number");
	}

	/**
	 * 某客户作为业主、租户或住户的房间
	 */
	public List<Room> getRoomsByCustomerCode(String code) {
		return queryRooms("select r.ID,r.Number,r.OwnerID,r.LesseeID,r.ResidentID from Room r, Customers c"
				+ " where c.Code=? and c.ID in (r.OwnerID,r.LesseeID,r.ResidentID) order by r.Number", code);
	}

	public Room getroombyname(String number) {
		List<Room> rooms = queryRooms("select ID,Number,OwnerID,LesseeID,ResidentID from Room where Number=?", number);
		return rooms.isEmpty() ? null : rooms.get(0);
	}

	private List<Room> queryRooms(String sql, String... args) {
		List<Room> list = new ArrayList<Room>();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			Room room = new Room();
			room.setID(c.getInt(0));
			room.setNumber(c.getString(1));
			room.setOwnerID(c.getInt(2));
			room.setLesseeID(c.getInt(3));
			room.setResidentID(c.getInt(4));
			list.add(room);
		}
		c.close();
		return list;
	}
}
