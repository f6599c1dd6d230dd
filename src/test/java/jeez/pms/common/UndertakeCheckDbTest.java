package jeez.pms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jeez.pms.bean.Accessory;
import jeez.pms.bean.CheckItems;
import jeez.pms.bean.Issue;
import jeez.pms.bean.Issues;
import jeez.pms.bean.ParentItem;
import jeez.pms.bean.RecheckIssue;
import jeez.pms.bean.UndertakeCheck;
import jeez.pms.bean.UndertakeCheckItem;
import jeez.pms.bean.UndertakeCheckItems;

/**
 * The device stores of the handover check: the offline queue, the draft of an online bill and the
 * recheck pool.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UndertakeCheckDbTest {

    private static final String USER = "7";

    @Before
    public void setUp() {
        // as JeezApplication.onCreate does
        DatabaseManager.initializeInstance(new DbHelper(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        DatabaseManager.getInstance().closeDatabase();
    }

    private static UndertakeCheckItem failedItem() {
        UndertakeCheckItem item = new UndertakeCheckItem();
        item.setConclusionID(2);
        item.setNotQualDes("墙面开裂");
        Issue issue = new Issue();
        issue.setIssueTypeName("墙面");
        issue.setIssueDesc("客厅墙面开裂");
        Issues issues = new Issues();
        issues.setIssues(new ArrayList<Issue>(Collections.singletonList(issue)));
        item.setIssues(issues);
        Accessory photo = new Accessory();
        photo.setFileName("wall.jpg");
        photo.setFileType("jpg");
        photo.setFilePath("/sdcard/wall.jpg");
        item.setItemPhotos(new ArrayList<Accessory>(Collections.singletonList(photo)));
        return item;
    }

    private static CheckItems blankItems() {
        UndertakeCheckItems children = new UndertakeCheckItems();
        children.setUndertakeCheckItems(new ArrayList<UndertakeCheckItem>(Collections.singletonList(new UndertakeCheckItem())));
        ParentItem parent = new ParentItem();
        parent.setUndertakeCheckItems(children);
        CheckItems items = new CheckItems();
        items.setParentItems(new ArrayList<ParentItem>(Collections.singletonList(parent)));
        return items;
    }

    private static void storedCheck(int msgID, int billID) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("UserID", USER);
        values.put("MsgID", msgID);
        values.put("BillID", billID);
        db.insert("UndertakeCheck", null, values);
    }

    @Test
    public void aCheckSavedOnTheDeviceWaitsUntilTheServerHandlesIt() {
        storedCheck(501, 88);
        UndertakeCheckDb db = new UndertakeCheckDb();
        assertEquals("501", db.queryMsgIDByBillID(USER, "88"));
        assertFalse(db.queryUncompleteByUserID(USER));

        assertTrue(db.Update(USER, "501", Collections.singletonList(failedItem()), false, "有问题", null, true, -1, 4,
                "2026-12-14", 1));
        assertTrue(db.queryUncompleteByUserID(USER));
        assertEquals(1, db.queryUnsubmit(USER).size());
        UndertakeCheck check = db.queryUndertakeCheck(USER, "501", 88);
        assertEquals("有问题", check.getOpinion());
        assertEquals("2026-12-14", check.getCheckDate());
        UndertakeCheckItem item = db.queryUnderItems("demo_db", USER, "501", blankItems()).get(0)
                .getUndertakeCheckItems().getUndertakeCheckItems().get(0);
        assertEquals(2, item.getConclusionID());
        assertEquals("墙面开裂", item.getNotQualDes());
        assertEquals("客厅墙面开裂", item.getIssues().getIssues().get(0).getIssueDesc());
        assertEquals("/sdcard/wall.jpg", item.getItemPhotos().get(0).getFilePath());

        db.updateSaveStatus(501, 7);
        assertTrue(db.queryUnsubmit(USER).isEmpty());
        assertFalse(db.queryUncompleteByUserID(USER));
    }

    @Test
    public void resultsForACheckNotOnTheDeviceAreNotSaved() {
        UndertakeCheckDb db = new UndertakeCheckDb();
        assertFalse(db.Update(USER, "999", Collections.singletonList(failedItem()), true, "", null, true, -1, 4, "", 0));
        assertEquals("0", db.queryMsgIDByBillID(USER, "999"));
    }

    @Test
    public void theDraftOfAnOnlineBillIsPutBackOntoIt() {
        UndertakeCheck entered = new UndertakeCheck();
        entered.setID(88);
        entered.setCheckDate("2026-12-14");
        CheckItems items = blankItems();
        items.getParentItems().get(0).getUndertakeCheckItems().setUndertakeCheckItems(
                new ArrayList<UndertakeCheckItem>(Collections.singletonList(failedItem())));
        entered.setCheckItems(items);
        UndertakeCheckTempDb temp = new UndertakeCheckTempDb();
        assertTrue(temp.addTempData(USER, "501", entered, "明天复查"));

        UndertakeCheck reloaded = new UndertakeCheck();
        reloaded.setCheckItems(blankItems());
        reloaded = temp.queryUndertakeCheck(USER, "501", reloaded);
        assertEquals("明天复查", reloaded.getOpinion());
        assertEquals(2, reloaded.getCheckItems().getParentItems().get(0).getUndertakeCheckItems()
                .getUndertakeCheckItems().get(0).getConclusionID());

        UndertakeCheck other = temp.queryUndertakeCheck(USER, "502", new UndertakeCheck());
        assertEquals(null, other.getOpinion());
    }

    @Test
    public void aPooledIssueRecheckedOnTheDeviceWaitsToBeSent() {
        RecheckIssue issue = new RecheckIssue();
        issue.setID(31);
        issue.setNumber("WT-031");
        RecheckDB db = new RecheckDB();
        db.addRecheckIssue(USER, issue);
        assertEquals(1, db.getRecheckIssue(USER, 0).size());

        RecheckIssue stored = db.queryRecheckIssue(USER, "31");
        stored.setRecheckStatusID(1);
        stored.setRecheckDesc("已修补");
        Accessory photo = new Accessory();
        photo.setFileName("fixed.jpg");
        photo.setFilePath("/sdcard/fixed.jpg");
        List<Accessory> photos = new ArrayList<Accessory>(Collections.singletonList(photo));
        stored.setRecheckAccList(photos);
        db.updateRecheckIssue(USER, stored);

        assertTrue(db.getRecheckIssue(USER, 0).isEmpty());
        RecheckIssue rechecked = db.getRecheckIssue(USER, 1).get(0);
        assertEquals("已修补", rechecked.getRecheckDesc());
        assertEquals("fixed.jpg", db.queryRecheckIssue(USER, "31").getRecheckAccList().get(0).getFileName());
    }
}
