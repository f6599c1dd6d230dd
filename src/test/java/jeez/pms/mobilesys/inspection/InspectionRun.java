package jeez.pms.mobilesys.inspection;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DbHelper;
import jeez.pms.common.SelfInfoDb;
import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/**
 * Test support for the inspection screens: the company server stand-in behind a passed licence
 * check with user 7 signed in (settings and profile), inspection result options in pms.db, and waiting on the main
 * looper while the app's worker threads answer.
 */
public final class InspectionRun {

    /** The server's answer to a save that went through. */
    public static final String OK = "<Result><Success>true</Success><ErrorMessage></ErrorMessage><Tag></Tag></Result>";

    public final SoapServerStub server;
    public final Context app;

    public InspectionRun() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new SoapServerStub().start();
        DatabaseManager.initializeInstance(new DbHelper(app));
        StubConfig.behindLicenceCheck(app, server);
        StubConfig.prefs(app).edit().putInt("UserID", 7).commit();
        // the signed-in user's profile, as login stores it
        new SelfInfoDb().add(7, "巡检员", "0007", "", 7, 1, "工程部", "", "", "", "", "", "", "", 0, "",
                false, 0, 1, "一期物业", "");
        DatabaseManager.getInstance().closeDatabase();
    }

    public void stop() {
        server.stop();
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

    /** A server result whose data is the given XML, as ResponseResult carries it. */
    public static String result(String dataXml) {
        return "<Result><Success>true</Success><ErrorMessage></ErrorMessage><Tag>"
                + dataXml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</Tag></Result>";
    }

    /** Lets the screen lay out what the last tap changed, as it does before the next tap. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds, for up to the given seconds. */
    public static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
