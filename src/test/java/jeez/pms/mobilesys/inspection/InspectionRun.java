package jeez.pms.mobilesys.inspection;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DbHelper;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.mobilesys.ServerRun;

/**
 * Test support for the inspection screens: the server stand-in with user 7 signed in (settings and
 * profile), and inspection result options in pms.db.
 */
public final class InspectionRun extends ServerRun {

    public InspectionRun() throws Exception {
        super(7);
        DatabaseManager.initializeInstance(new DbHelper(app));
        // the signed-in user's profile, as login stores it
        new SelfInfoDb().add(7, "巡检员", "0007", "", 7, 1, "工程部", "", "", "", "", "", "", "", 0, "",
                false, 0, 1, "一期物业", "");
        DatabaseManager.getInstance().closeDatabase();
    }

    /** The answer options of an item type, as the base-data download stores them. */
    public void resultOption(int typeId, String name, boolean normal) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("TypeID", typeId);
        values.put("IsNormal", normal);
        db.insert("InspectionItemResult", null, values);
        DatabaseManager.getInstance().closeDatabase();
    }
}
