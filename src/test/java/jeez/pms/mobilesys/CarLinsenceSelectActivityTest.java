package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jeez.pms.bean.CarLicense;
import jeez.pms.common.DatabaseManager;

/** The vehicle picker of the vehicle request: the user's vehicles kept on the phone, the pick back with its driver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class CarLinsenceSelectActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.delete("CarLicense", null, null);
        db.insert("CarLicense", null, car(EmployeeRun.USER_ID, 1, "粤B12345", "张师傅", 31));
        db.insert("CarLicense", null, car(EmployeeRun.USER_ID, 2, "粤B67890", "李师傅", 32));
        db.insert("CarLicense", null, car(99, 3, "粤B00000", "别人的车", 33));
        DatabaseManager.getInstance().closeDatabase();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static ContentValues car(int userId, int id, String name, String driver, int driverId) {
        ContentValues v = new ContentValues();
        v.put("UserID", userId);
        v.put("ID", id);
        v.put("Name", name);
        v.put("Driver", driver);
        v.put("DriverID", driverId);
        v.put("Mileage", "1200");
        return v;
    }

    @Test
    public void thePickedVehicleGoesBackWithItsDriver() {
        // as VehicleRequestActivity opens it
        Activity picker = Robolectric.buildActivity(CarLinsenceSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarLinsenceSelectActivity.class)).setup().get();
        ListView list = picker.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());

        ((EditText) picker.findViewById(R.id.filter_edit)).setText("678");
        list.performItemClick(null, 0, 0);

        assertEquals(1, shadowOf(picker).getResultCode());
        CarLicense picked = (CarLicense) shadowOf(picker).getResultIntent().getSerializableExtra("carlisence");
        assertEquals(2, picked.getID());
        assertEquals("李师傅", picked.getDriver());
        assertEquals(32, picked.getDriverID());
        assertEquals("1200", picked.getMileage());
    }
}
