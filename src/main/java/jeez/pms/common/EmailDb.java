package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Email;

/**
 * 邮件表：收到的邮件及本地草稿（FLag 为 "draft"）
 */
public class EmailDb {

	private SQLiteDatabase db;
	private final String TB_EMAIL = "Email";

	public EmailDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void add(Email email, int userID, String flag) {
		db.insert(TB_EMAIL, null, toValues(email, userID, flag));
	}

	public void modify(int id, int userID, Email email, String flag) {
		db.update(TB_EMAIL, toValues(email, userID, flag), "_id=?", new String[] { String.valueOf(id) });
	}

	public boolean delete(int id) {
		return db.delete(TB_EMAIL, "_id=?", new String[] { String.valueOf(id) }) > 0;
	}

	public List<Email> query(String flag) {
		List<Email> list = new ArrayList<Email>();
		Cursor c = db.query(TB_EMAIL, new String[] { "_id", "MessageID", "Subject", "Content", "SendTime",
				"Importance", "IsRead", "Sender", "InnerNames", "InnerAddress", "InnerCCNames", "InnerCCAddress",
				"OuterAddress", "ImportanceName" }, "FLag=?", new String[] { flag }, null, null, "_id desc");
		while (c.moveToNext()) {
			Email e = new Email();
			e.set_id(c.getInt(0));
			e.setMessageID(c.getInt(1));
			e.setSubject(c.getString(2));
			e.setContent(c.getString(3));
			e.setSendTime(c.getString(4));
			e.setImportance(c.getInt(5));
			e.setIsread(c.getInt(6) == 1);
			e.setSender(c.getString(7));
			e.setInnerNames(c.getString(8));
			e.setInnerAddress(c.getString(9));
			e.setInnerCCNames(c.getString(10));
			e.setInnerCCAddress(c.getString(11));
			e.setOuterAddress(c.getString(12));
			e.setImportanceName(c.getString(13));
			list.add(e);
		}
		c.close();
		return list;
	}

	public int getEmailMaxMessageId() {
		return DbQuery.getInt(db, "select max(MessageID) from Email");
	}

	public String getcontent(int messageID) {
		return DbQuery.getString(db, "select Content from Email where MessageID=?", String.valueOf(messageID));
	}

	/**
	 * 未读的收到邮件数（草稿不计）
	 */
	public int getUnRead() {
		return DbQuery.getInt(db, "select count(*) from Email where (IsRead is null or IsRead=0) and (FLag is null or FLag<>'draft')");
	}

	public void updateemailcontent(int messageID, String content, String reader) {
		ContentValues values = new ContentValues();
		values.put("Content", content);
		values.put("Reader", reader);
		db.update(TB_EMAIL, values, "MessageID=?", new String[] { String.valueOf(messageID) });
	}

	public void updateisread(int id, boolean isRead) {
		ContentValues values = new ContentValues();
		values.put("IsRead", isRead);
		db.update(TB_EMAIL, values, "_id=?", new String[] { String.valueOf(id) });
	}

	private ContentValues toValues(Email email, int userID, String flag) {
		ContentValues values = new ContentValues();
		values.put("MessageID", email.getMessageID());
		values.put("Subject", email.getSubject());
		values.put("Content", email.getContent());
		values.put("SendTime", email.getSendTime());
		values.put("Importance", email.getImportance());
		values.put("IsRead", email.isIsread());
		values.put("UserID", userID);
		values.put("Sender", email.getSender());
		values.put("InnerNames", email.getInnerNames());
		values.put("InnerAddress", email.getInnerAddress());
		values.put("InnerCCNames", email.getInnerCCNames());
		values.put("InnerCCAddress", email.getInnerCCAddress());
		values.put("OuterAddress", email.getOuterAddress());
		values.put("ImportanceName", email.getImportanceName());
		values.put("FLag", flag);
		return values;
	}
}
