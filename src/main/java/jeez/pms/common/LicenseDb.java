package jeez.pms.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.License;

/**
 * 证照表
 */
public class LicenseDb {

	private SQLiteDatabase db;

	public LicenseDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public List<License> query(int userID) {
		List<License> list = new ArrayList<License>();
		Cursor c = db.query("License", new String[] { "ID", "Name", "Type" }, "UserID=?",
				new String[] { String.valueOf(userID) }, null, null, "_id");
		while (c.moveToNext()) {
			License license = new License();
			license.setLicenseId(c.getInt(0));
			license.setLicensename(c.getString(1));
			license.setLicensetype(c.getString(2));
			list.add(license);
		}
		c.close();
		return list;
	}
}
