package jeez.pms.mobilesys.inspection;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.util.ReflectionHelpers;

import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DbHelper;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.mobilesys.ServerRun;

/**
 * Test support for the inspection screens: the server stand-in with user 7 signed in (settings and
 * profile), inspection result options in pms.db, and the tabbed task homes' embedded screens.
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

    /**
     * The tabbed homes run their tabs as embedded activities (LocalActivityManager). On SDK 35 the
     * platform first asks whether such an intent is an SDK-sandbox activity, which needs a system
     * context that Robolectric's ActivityThread lacks; with that platform flag off the tabs start
     * as on a device without the sandbox.
     */
    public static void letEmbeddedScreensStart() throws Exception {
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
        Class<?> featureFlags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
        Object defaults = Class.forName("com.android.sdksandbox.flags.FeatureFlagsImpl").getDeclaredConstructor().newInstance();
        Object fake = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl").getConstructor(featureFlags).newInstance(defaults);
        fake.getClass().getMethod("setFlag", String.class, boolean.class)
                .invoke(fake, flags.getField("FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT").get(null), false);
        ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", fake);
    }
}
