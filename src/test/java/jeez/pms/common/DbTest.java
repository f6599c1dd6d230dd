package jeez.pms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import jeez.pms.bean.BussinessUnit;
import jeez.pms.bean.Email;
import jeez.pms.bean.LargeType;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbTest {

    @Before
    public void setUp() {
        // as JeezApplication.onCreate does
        DatabaseManager.initializeInstance(new DbHelper(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void draftEmailIsStoredInPmsDbAndNotCountedAsUnread() {
        Email email = new Email();
        email.setSubject("周报");
        email.setContent("本周完成巡检");
        email.setInnerNames("张三");
        new EmailDb().add(email, 7, "draft");
        DatabaseManager.getInstance().closeDatabase();

        EmailDb db = new EmailDb();
        List<Email> drafts = db.query("draft");
        int unread = db.getUnRead();
        DatabaseManager.getInstance().closeDatabase();

        assertEquals(1, drafts.size());
        assertEquals("周报", drafts.get(0).getSubject());
        assertEquals("本周完成巡检", drafts.get(0).getContent());
        assertEquals("张三", drafts.get(0).getInnerNames());
        assertEquals(0, unread);
    }

    @Test
    public void aVersion13FileIsUpgradedAndKeepsItsInspectionItemTable() {
        Application app = RuntimeEnvironment.getApplication();
        // a file left by version 13 of the app: the tables the later upgrade steps alter
        android.database.sqlite.SQLiteDatabase old = app.openOrCreateDatabase("pms.db", 0, null);
        old.execSQL("CREATE TABLE EquipmentBill(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,BillID INT)");
        old.execSQL("CREATE TABLE deviceArchive([_id] INTEGER not null primary key autoincrement,[Number] varchar(20))");
        old.execSQL("CREATE TABLE InspectionItem(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,BillID INT)");
        old.setVersion(13);
        old.close();

        android.database.sqlite.SQLiteDatabase db = new DbHelper(app).getWritableDatabase();
        android.database.Cursor item = db.rawQuery("select PointID, EX, PhotoJson from InspectionItem", null);
        int columns = item.getColumnCount();
        item.close();
        int version = db.getVersion();
        db.close();

        assertEquals(3, columns);
        assertEquals(20, version);
    }

    @Test
    public void aBusinessUnitPageThatCannotBeStoredFailsToItsCaller() {
        BussinessUnit named = new BussinessUnit();
        named.setID(1);
        named.setName("城南物业");
        BussinessUnit unnamed = new BussinessUnit();
        unnamed.setID(2);
        try {
            new BussinessUnitDb().add(Arrays.asList(named, unnamed), 7);
            fail("the page was not stored, yet add returned normally");
        } catch (IllegalArgumentException expected) {
        }
        int stored = new BussinessUnitDb().query(7).size();
        DatabaseManager.getInstance().closeDatabase();

        assertEquals(0, stored);
    }

    @Test
    public void eachUserGetsOnlyTheServiceCategoriesStoredForThem() {
        LargeType repair = new LargeType();
        repair.setID(1);
        repair.setName("维修");
        new LargeTypeDb().add(Arrays.asList(repair), 7);
        new LargeTypeDb().add(Arrays.asList(repair), 8);

        List<LargeType> categories = new LargeTypeDb().query(7);
        DatabaseManager.getInstance().closeDatabase();

        assertEquals(1, categories.size());
    }
}
