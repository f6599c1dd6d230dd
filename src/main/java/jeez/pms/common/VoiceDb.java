package jeez.pms.common;

import android.database.sqlite.SQLiteDatabase;

/**
 * 录音（voices 表），type 区分业务
 */
public class VoiceDb {

	private SQLiteDatabase db;

	public VoiceDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void deleteByType(int type) {
		db.delete("voices", "type=?", new String[] { String.valueOf(type) });
	}

	public void deleteVoiceByMsgID(int type, int msgID) {
		db.delete("voices", "type=? and msgID=?", new String[] { String.valueOf(type), String.valueOf(msgID) });
	}
}
