package jeez.pms.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Book;

/**
 * 图书表
 */
public class BookDb {

	private SQLiteDatabase db;

	public BookDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public List<Book> query(int userID) {
		List<Book> list = new ArrayList<Book>();
		Cursor c = db.query("Book", new String[] { "ID", "Name" }, "UserID=?",
				new String[] { String.valueOf(userID) }, null, null, "_id");
		while (c.moveToNext()) {
			Book book = new Book();
			book.setId(c.getInt(0));
			book.setName(c.getString(1));
			list.add(book);
		}
		c.close();
		return list;
	}
}
