/*
 * Stores and reads water meter rows in the SQLite table "meterList", using one database handle
 * that the constructor takes from DatabaseManager. Rows go in one at a time through ContentValues,
 * where one add overload also spreads four section readings from a SectionMT into columns with the
 * suffixes J, F, P and G. They can also go in as a batch through a compiled statement with 61
 * parameters, run inside a single transaction. Read methods copy cursor columns into MeterList
 * beans by position, filtering by box, name, meter number, row id or a LIKE pattern; two of them
 * return the open Cursor for the caller to close. Update methods find rows by name, or by name and
 * isPub, and overwrite the stored readings.
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.MeterEntity;
import jeez.pms.bean.MeterList;
import jeez.pms.bean.MeterListItemJ;
import jeez.pms.bean.SectionMT;

/**
 * The only state is the db handle, so every method acts directly on the shared connection and sees
 * any transaction a caller has opened with begin.
 */
public class MeterListDb {
	/**
	 * Most statements use this constant, while some methods spell the table name out; SQLite
	 * matches table names regardless of case, so the lowercase "meterlist" in query reaches the
	 * same table.
	 */
	private final String TABLENAME = "meterList";

	/**
	 * Public so that callers can run their own statements on the same connection and inside the
	 * same transaction as this class.
	 */
	public SQLiteDatabase db;

	/**
	 * The handle is fetched once here and reused by every method; no method in this class closes
	 * it.
	 */
	public MeterListDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	/**
	 * Meant to be paired with end so that a run of add calls shares one transaction instead of
	 * SQLite committing each insert by itself.
	 */
	public void begin() {
		db.beginTransaction();
	}

	/**
	 * setTransactionSuccessful must come before endTransaction, or endTransaction rolls back
	 * everything done since begin.
	 */
	public void end() {
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Inserts one row with the 18 base columns only; the section, LastCount and AbnormalRatio
	 * columns are not set, so they take the table's defaults.
	 */
	public void add(String name, int isPub, double mp, double pp, double mv, double wr, double lastNum, String meterName, String readDate, String houseID, String type,
					int boxID, String boxNumber, String boxName, String boxScanCode, int boxIndex, int userID, String shortNum) {

		ContentValues cv = new ContentValues();
		cv.put("MeterNo", name);
		// LastNum is stored as text rounded to four decimals, for example 12.5 becomes "12.5000"
		// and 3.14159 becomes "3.1416".
		cv.put("LastNum", String.format("%.4f", lastNum));
		cv.put("isPub", isPub);
		cv.put("mp", mp);
		cv.put("pp", pp);
		cv.put("mv", mv);
		cv.put("wr", wr);
		// Square brackets are SQLite identifier quoting, and ContentValues keys go into the
		// generated SQL as written, so these still target the Name and Type columns.
		cv.put("[Name]", meterName);
		cv.put("ReadDate", readDate);
		cv.put("HouseID", houseID);
		cv.put("[Type]", type);
		cv.put("BoxID", boxID);
		cv.put("BoxNumber", boxNumber);
		cv.put("BoxName", boxName);
		cv.put("BoxScanCode", boxScanCode);
		cv.put("BoxIndex", boxIndex);
		cv.put("UserID", userID);
		cv.put("ShortNum", shortNum);

		// SQLiteDatabase.insert reports a failure by returning -1 rather than throwing, and the
		// return value is not read here.
		db.insert("meterList", null, cv);
	}

	/**
	 * 加入尖峰平谷相关数据
	 */
	public void add(String name, int isPub, double mp, double pp, double mv, double wr, double lastNum, String meterName, String readDate, String houseID, String type,
					int boxID, String boxNumber, String boxName, String boxScanCode, int boxIndex, int userID, String shortNum, SectionMT sectionMT) {

		// Builds the same 18 base columns as the shorter overload before adding the section values
		// below.
		ContentValues cv = new ContentValues();
		cv.put("MeterNo", name);
		cv.put("LastNum", String.format("%.4f", lastNum));
		cv.put("isPub", isPub);
		cv.put("mp", mp);
		cv.put("pp", pp);
		cv.put("mv", mv);
		cv.put("wr", wr);
		cv.put("[Name]", meterName);
		cv.put("ReadDate", readDate);
		cv.put("HouseID", houseID);
		cv.put("[Type]", type);
		cv.put("BoxID", boxID);
		cv.put("BoxNumber", boxNumber);
		cv.put("BoxName", boxName);
		cv.put("BoxScanCode", boxScanCode);
		cv.put("BoxIndex", boxIndex);
		cv.put("UserID", userID);
		cv.put("ShortNum", shortNum);
		// Each item is tested against all four markers with separate ifs, so a name that holds two
		// markers fills both sections. If two items share a marker, the later one overwrites the
		// earlier, because put replaces an existing key. For items named "A(峰)" and "A(谷)", only
		// IsF and IsG are set to 1; IsJ and IsP are never put and keep the table default.
		// sectionMT, its list and each item name must be non-null, or the loop throws
		// NullPointerException.
		for (MeterListItemJ item : sectionMT.getMt()) {
			if (item.getName().contains("(尖)")) {
				cv.put("IsJ", 1);
				cv.put("NameJ", item.getName());
				cv.put("LastNumJ", item.getNum());
				cv.put("MPJ", item.getMP());
				cv.put("PPJ", item.getPP());
				cv.put("MVJ", item.getMV());
				cv.put("WRJ", item.getWR());
				cv.put("LastCountJ", item.getLastCount());
				cv.put("LastLastCountJ", item.getLastLastCount());
				cv.put("MeterNoJ", item.getNo());
			}
			if (item.getName().contains("(峰)")) {
				cv.put("IsF", 1);
				cv.put("NameF", item.getName());
				cv.put("LastNumF", item.getNum());
				cv.put("MPF", item.getMP());
				cv.put("PPF", item.getPP());
				cv.put("MVF", item.getMV());
				cv.put("WRF", item.getWR());
				cv.put("LastCountF", item.getLastCount());
				cv.put("LastLastCountF", item.getLastLastCount());
				cv.put("MeterNoF", item.getNo());
			}
			if (item.getName().contains("(平)")) {
				cv.put("IsP", 1);
				cv.put("NameP", item.getName());
				cv.put("LastNumP", item.getNum());
				cv.put("MPP", item.getMP());
				cv.put("PPP", item.getPP());
				cv.put("MVP", item.getMV());
				cv.put("WRP", item.getWR());
				cv.put("LastCountP", item.getLastCount());
				cv.put("LastLastCountP", item.getLastLastCount());
				cv.put("MeterNoP", item.getNo());
			}
			if (item.getName().contains("(谷)")) {
				cv.put("IsG", 1);
				cv.put("NameG", item.getName());
				cv.put("LastNumG", item.getNum());
				cv.put("MPG", item.getMP());
				cv.put("PPG", item.getPP());
				cv.put("MVG", item.getMV());
				cv.put("WRG", item.getWR());
				cv.put("LastCountG", item.getLastCount());
				cv.put("LastLastCountG", item.getLastLastCount());
				cv.put("MeterNoG", item.getNo());
			}
		}

		// One insert per call, after all sections are merged into cv.
		db.insert("meterList", null, cv);
	}

	/**
	 * Delegates each element to the 18-argument add. It opens no transaction of its own, so
	 * wrapping it in begin and end groups the inserts. The section and LastCount fields of each
	 * MeterList are dropped.
	 */
	public void add(List<MeterList> list) {
		for (MeterList meterList : list) {
			add(meterList.getNo(), meterList.isPub(), meterList.getMP(), meterList.getPP(), meterList.getMV(), meterList.getWR(),
					meterList.getNum(), meterList.getName(), meterList.getDate(), meterList.getHouseID(),
					meterList.getType(), meterList.getBoxID(), meterList.getBoxNumber(), meterList.getBoxName(), meterList.getBoxScanCode(),
					meterList.getBoxIndex(), meterList.getUserID(), meterList.getShortNum());
		}
	}

	/**
	 * Bulk insert that writes every column add writes, plus LastCount, LastLastCount,
	 * AbnormalRatio and all four sections. The placeholders are grouped as 21 + 24 + 12 + 4 = 61
	 * to match the column list in order. A column added to the list needs its own "?" and a bind
	 * at the same 1-based index. MessageFormat replaces {0} with TABLENAME.
	 */
	public void insert(List<MeterList> list) {
		String sql = MessageFormat.format(
				"insert into {0}(" +
						"MeterNo,LastNum,isPub,mp,pp,mv,wr,[Name],ReadDate,HouseID,[Type],BoxID,BoxNumber,BoxName,BoxScanCode,BoxIndex,UserID,ShortNum,LastCount,LastLastCount,AbnormalRatio," +
						"IsJ,IsF,IsP,IsG,LastNumJ,LastNumF,LastNumP,LastNumG,MPJ,MPF,MPP,MPG,PPJ,PPF,PPP,PPG,MVJ,MVF,MVP,MVG,WRJ,WRF,WRP,WRG," +
						"LastCountJ,LastCountF,LastCountP,LastCountG,LastLastCountJ,LastLastCountF,LastLastCountP,LastLastCountG,MeterNoJ,MeterNoF,MeterNoP,MeterNoG," +
						"NameJ,NameF,NameP,NameG" +
						") values(" +
						"?,?,?,?,?," + "?,?,?,?,?," + "?,?,?,?,?," + "?,?,?,?,?," + "?," +
						"?,?,?,?,?," + "?,?,?,?,?," + "?,?,?,?,?," + "?,?,?,?,?," + "?,?,?,?," +
						"?,?,?,?,?," + "?,?,?,?,?," + "?,?," +
						"?,?,?,?" +
						")",
				TABLENAME);
		// The statement is compiled once and reused for each row. All 61 parameters are rebound on
		// every pass, so no value carries over from the previous row.
		SQLiteStatement statement = db.compileStatement(sql);
		// The whole list shares one transaction. If any bind or insert throws,
		// setTransactionSuccessful is skipped and the endTransaction in finally rolls back every
		// row of the batch, not just the failing one.
		db.beginTransaction();
		try {
		for (MeterList meterList : list) {
			// On Android, bindString throws IllegalArgumentException for a null value, so a null
			// text field in any element aborts and rolls back the whole list.
			statement.bindString(1, meterList.getNo());
			// LastNum is bound as a double here, whereas add stores it as a four-decimal string.
			statement.bindDouble(2, meterList.getNum());
			statement.bindLong(3, meterList.isPub());
			statement.bindDouble(4, meterList.getMP());
			statement.bindDouble(5, meterList.getPP());
			statement.bindDouble(6, meterList.getMV());
			statement.bindDouble(7, meterList.getWR());
			statement.bindString(8, meterList.getName());
			statement.bindString(9, meterList.getDate());
			statement.bindString(10, meterList.getHouseID());
			statement.bindString(11, meterList.getType());
			statement.bindLong(12, meterList.getBoxID());
			statement.bindString(13, meterList.getBoxNumber());
			statement.bindString(14, meterList.getBoxName());
			statement.bindString(15, meterList.getBoxScanCode());
			statement.bindLong(16, meterList.getBoxIndex());
			statement.bindLong(17, meterList.getUserID());
			statement.bindString(18, meterList.getShortNum());
			statement.bindDouble(19, meterList.getLastCount());
			statement.bindDouble(20, meterList.getLastLastCount());
			statement.bindDouble(21, meterList.getAbnormalRatio());
			statement.bindLong(22, meterList.getIsJ());
			statement.bindLong(23, meterList.getIsF());
			statement.bindLong(24, meterList.getIsP());
			statement.bindLong(25, meterList.getIsG());
			statement.bindDouble(26, meterList.getNumJ());
			statement.bindDouble(27, meterList.getNumF());
			statement.bindDouble(28, meterList.getNumP());
			statement.bindDouble(29, meterList.getNumG());
			statement.bindDouble(30, meterList.getMPJ());
			statement.bindDouble(31, meterList.getMPF());
			statement.bindDouble(32, meterList.getMPP());
			statement.bindDouble(33, meterList.getMPG());
			statement.bindDouble(34, meterList.getPPJ());
			statement.bindDouble(35, meterList.getPPF());
			statement.bindDouble(36, meterList.getPPP());
			statement.bindDouble(37, meterList.getPPG());
			statement.bindDouble(38, meterList.getMVJ());
			statement.bindDouble(39, meterList.getMVF());
			statement.bindDouble(40, meterList.getMVP());
			statement.bindDouble(41, meterList.getMVG());
			statement.bindDouble(42, meterList.getWRJ());
			statement.bindDouble(43, meterList.getWRF());
			statement.bindDouble(44, meterList.getWRP());
			statement.bindDouble(45, meterList.getWRG());
			statement.bindDouble(46, meterList.getLastCountJ());
			statement.bindDouble(47, meterList.getLastCountF());
			statement.bindDouble(48, meterList.getLastCountP());
			statement.bindDouble(49, meterList.getLastCountG());
			statement.bindDouble(50, meterList.getLastLastCountJ());
			statement.bindDouble(51, meterList.getLastLastCountF());
			statement.bindDouble(52, meterList.getLastLastCountP());
			statement.bindDouble(53, meterList.getLastLastCountG());
			statement.bindString(54, meterList.getNoJ());
			statement.bindString(55, meterList.getNoF());
			statement.bindString(56, meterList.getNoP());
			statement.bindString(57, meterList.getNoG());
			statement.bindString(58, meterList.getNameJ());
			statement.bindString(59, meterList.getNameF());
			statement.bindString(60, meterList.getNameP());
			statement.bindString(61, meterList.getNameG());
			statement.executeInsert();
		}
		// Reached only after every row in the list has been inserted.
		db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Matches MeterNo against the decimal text of id. When no row matches, a new MeterList with
	 * its default field values is returned instead of null. Only the first matching row is read.
	 */
	public MeterList getLastReadNum(int id) {
		Cursor cursor = db.query("meterList", new String[]{"LastNum", "isPub", "mp", "pp", "mv", "wr"}, "MeterNo=?", new String[]{String.valueOf(id)}, null, null, null);
		MeterList ml = new MeterList();
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					// Values come back through getFloat, so stored doubles lose precision; for
					// example, 1234567.89 is read as 1234567.875.
					ml.setNum(cursor.getFloat(0));
					ml.setPub(cursor.getInt(1));
					ml.setMP(cursor.getFloat(2));
					ml.setPP(cursor.getFloat(3));
					ml.setMV(cursor.getFloat(4));
					ml.setWR(cursor.getFloat(5));
				}
			}
		}
		cursor.close();
		return ml;
	}

	// 获取数据(全部水表信息)
	public List<MeterList> query() {
		// No ORDER BY, so the list follows SQLite's scan order; an empty table gives an empty
		// list.
		Cursor cursor = db.rawQuery("select a._id,a.[MeterNo],a.[Name],a.[Type],a.[HouseID],a.[LastNum] from meterlist a", null);
		List<MeterList> list = new ArrayList<MeterList>();
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				// The cursor starts before the first row, so moveToNext visits every row exactly
				// once.
				while (cursor.moveToNext()) {
					MeterList ml = new MeterList();
					ml.setId(cursor.getInt(0));
					ml.setNo(cursor.getString(1));
					ml.setName(cursor.getString(2));
					ml.setType(cursor.getString(3));
					ml.setHouseID(cursor.getString(4));
					ml.setNum(cursor.getFloat(5));
					list.add(ml);
				}
			}
		}
		cursor.close();
		return list;
	}

	// 查詢水表(全部水表信息)  like查詢
	public Cursor querySimpleInfo(String filter) {
		// _ID is aliased as lowercase _id, the column name Android's CursorAdapter requires. The
		// four LIKE tests share the same pattern and are joined with OR, so a hit in any one
		// column selects the row.
		String Sql = "SELECT  _ID as _id, MeterNo,Name,BoxID FROM meterList WHERE Name LIKE ? OR BoxNumber LIKE ? OR BoxName LIKE ? OR BoxScanCode LIKE ?";
		// The filter is wrapped for a substring match: "A1" becomes "%A1%" and matches "BA12". An
		// empty filter gives "%%", which matches every non-null value, and a null filter becomes
		// "%null%". Any % or _ typed by the user still acts as a wildcard.
		String pattern = "%" + filter + "%";
		Cursor cursor = db.rawQuery(Sql, new String[]{pattern, pattern, pattern, pattern});
		return cursor;
	}

	// 按表箱id查询水表
	public Cursor GetMeterByBoxIdForAuto(int boxId) {
		// The caller owns the returned cursor. GetMeterByBoxId reads its columns by position, so
		// this projection order (Name, LastNum, ReadDate, _ID, MeterNo) must not change without
		// updating that method.
		Cursor cursor = db.query("meterList", new String[]{"[Name]", "LastNum", "ReadDate", "_ID", "MeterNo"},
				"BoxID=?", new String[]{String.valueOf(boxId)}, null, null, null);
		return cursor;
	}

	// 查詢水表
	public List<MeterList> GetMeterByBoxId(int boxId) {
		List<MeterList> list = new ArrayList<MeterList>();
		// Reuses the query above, so indexes 0 to 4 below follow its projection order.
		Cursor cursor = GetMeterByBoxIdForAuto(boxId);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					MeterList ml = new MeterList();
					ml.setName(cursor.getString(0));
					ml.setNum(cursor.getFloat(1));
					ml.setDate(cursor.getString(2));
					ml.setId(cursor.getInt(3));
					ml.setNo(cursor.getString(4));
					list.add(ml);
				}
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * count(*) always yields exactly one row, so the result depends only on whether that count is
	 * non-zero. The = comparison is an exact, case-sensitive match.
	 */
	public boolean existsByName(String name) {
		String Sql = "select count(*) from meterList where [Name] = ?";
		// String.valueOf turns a null name into the text "null", so a null argument searches for a
		// meter literally named "null" instead of throwing.
		Cursor cursor = db.rawQuery(Sql, new String[]{String.valueOf(name)});
		boolean ret = false;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					ret = cursor.getInt(0) != 0;
				}
			}
		}
		if (cursor != null)
			cursor.close();
		return ret;
	}

	/**
	 * Returns null when no row has this name. With duplicate names, only the first row SQLite
	 * returns is used, and which row that is is not fixed. The section columns are not loaded.
	 */
	public MeterList getMeterListByName(String name) {
		String Sql = "select LastNum,mp,pp,mv,wr,isPub,ReadDate ,LastCount,LastLastCount,AbnormalRatio,_ID from meterList where [Name] = ?";
		Cursor cursor = db.rawQuery(Sql, new String[]{String.valueOf(name)});
		MeterList ml = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					ml = new MeterList();
					ml.setNum(cursor.getFloat(0));
					ml.setMP(cursor.getFloat(1));
					ml.setPP(cursor.getFloat(2));
					ml.setMV(cursor.getFloat(3));
					ml.setWR(cursor.getFloat(4));
					ml.setPub(cursor.getInt(5));
					ml.setDate(cursor.getString(6));
					ml.setLastCount(cursor.getDouble(7));
					ml.setLastLastCount(cursor.getDouble(8));
					ml.setAbnormalRatio(cursor.getDouble(9));
					ml.setId(cursor.getInt(10));
				}
			}
		}
		cursor.close();
		return ml;
	}

	/**
	 * Like getMeterListByName but also matches MeterNo and loads all four sections. The select
	 * lists 51 columns, and the setters below depend on their positions 0 to 50; a column inserted
	 * into the list shifts every index after it.
	 */
	public MeterList getMeterListByNameAndNo(String name, String no) {
		String Sql = "select LastNum,mp,pp,mv,wr,isPub,ReadDate ,LastCount,LastLastCount,AbnormalRatio,_ID," +
				"IsJ,IsF,IsP,IsG,LastNumJ,LastNumF,LastNumP,LastNumG,MPJ,MPF,MPP,MPG,PPJ,PPF,PPP,PPG" +
				",MVJ,MVF,MVP,MVG,WRJ,WRF,WRP,WRG,LastCountJ,LastCountF,LastCountP,LastCountG,LastLastCountJ " +
				",LastLastCountF,LastLastCountP,LastLastCountG,MeterNoJ,MeterNoF,MeterNoP,MeterNoG,NameJ,NameF,NameP,NameG from meterList where [Name] = ?" +
				" and [MeterNo] = ?";
		Cursor cursor = db.rawQuery(Sql, new String[]{String.valueOf(name), String.valueOf(no)});
		MeterList ml = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					ml = new MeterList();
					ml.setNum(cursor.getFloat(0));
					ml.setMP(cursor.getFloat(1));
					ml.setPP(cursor.getFloat(2));
					ml.setMV(cursor.getFloat(3));
					ml.setWR(cursor.getFloat(4));
					ml.setPub(cursor.getInt(5));
					ml.setDate(cursor.getString(6));
					ml.setLastCount(cursor.getDouble(7));
					ml.setLastLastCount(cursor.getDouble(8));
					ml.setAbnormalRatio(cursor.getDouble(9));
					ml.setId(cursor.getInt(10));
					ml.setIsJ(cursor.getInt(11));
					ml.setIsF(cursor.getInt(12));
					ml.setIsP(cursor.getInt(13));
					ml.setIsG(cursor.getInt(14));
					// Section readings come from the LastNum J, F, P and G columns but are stored
					// through the Num setters, and like LastNum they pass through float.
					ml.setNumJ(cursor.getFloat(15));
					ml.setNumF(cursor.getFloat(16));
					ml.setNumP(cursor.getFloat(17));
					ml.setNumG(cursor.getFloat(18));
					ml.setMPJ(cursor.getFloat(19));
					ml.setMPF(cursor.getFloat(20));
					ml.setMPP(cursor.getFloat(21));
					ml.setMPG(cursor.getFloat(22));
					ml.setPPJ(cursor.getFloat(23));
					ml.setPPF(cursor.getFloat(24));
					ml.setPPP(cursor.getFloat(25));
					ml.setPPG(cursor.getFloat(26));
					ml.setMVJ(cursor.getFloat(27));
					ml.setMVF(cursor.getFloat(28));
					ml.setMVP(cursor.getFloat(29));
					ml.setMVG(cursor.getFloat(30));
					ml.setWRJ(cursor.getFloat(31));
					ml.setWRF(cursor.getFloat(32));
					ml.setWRP(cursor.getFloat(33));
					ml.setWRG(cursor.getFloat(34));
					ml.setLastCountJ(cursor.getDouble(35));
					ml.setLastCountF(cursor.getDouble(36));
					ml.setLastCountP(cursor.getDouble(37));
					ml.setLastCountG(cursor.getDouble(38));
					ml.setLastLastCountJ(cursor.getDouble(39));
					ml.setLastLastCountF(cursor.getDouble(40));
					ml.setLastLastCountP(cursor.getDouble(41));
					ml.setLastLastCountG(cursor.getDouble(42));
					ml.setNoJ(cursor.getString(43));
					ml.setNoF(cursor.getString(44));
					ml.setNoP(cursor.getString(45));
					ml.setNoG(cursor.getString(46));
					ml.setNameJ(cursor.getString(47));
					ml.setNameF(cursor.getString(48));
					ml.setNameP(cursor.getString(49));
					ml.setNameG(cursor.getString(50));
				}
			}
		}
		cursor.close();
		return ml;
	}

	/**
	 * id is written into the SQL as a quoted literal, not bound. Returns null when no row has that
	 * _ID, and no section columns are read.
	 */
	public MeterList getMeterListById(int id) {
		String Sql = "select LastNum,mp,pp,mv,wr,isPub,ReadDate ,LastCount,LastLastCount,AbnormalRatio,_ID from meterList where [_ID] = '" + id + "'";
		Cursor cursor = db.rawQuery(Sql, null);
		MeterList ml = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					ml = new MeterList();
					ml.setNum(cursor.getFloat(0));
					ml.setMP(cursor.getFloat(1));
					ml.setPP(cursor.getFloat(2));
					ml.setMV(cursor.getFloat(3));
					ml.setWR(cursor.getFloat(4));
					ml.setPub(cursor.getInt(5));
					ml.setDate(cursor.getString(6));
					ml.setLastCount(cursor.getDouble(7));
					ml.setLastLastCount(cursor.getDouble(8));
					ml.setAbnormalRatio(cursor.getDouble(9));
					ml.setId(cursor.getInt(10));
				}
			}
		}
		cursor.close();
		return ml;
	}

	// 获取数据
	public List<MeterList> queryOrderIdNotZero() {
		// No selection is passed, so every row in the table is returned, each with its id, number,
		// name, last reading, date and the four mp, pp, mv and wr values.
		Cursor cursor = db.query(TABLENAME, new String[]{"_ID", "MeterNo", "[Name]", "LastNum", "ReadDate", "mp", "pp", "mv", "wr"}, null, null, null, null, null);
		List<MeterList> list = new ArrayList<MeterList>();
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					MeterList ml = new MeterList();
					ml.setId(cursor.getInt(0));
					ml.setNo(cursor.getString(1));
					ml.setName(cursor.getString(2));
					ml.setNum(cursor.getFloat(3));
					ml.setDate(cursor.getString(4));
					ml.setMP(cursor.getFloat(5));
					ml.setPP(cursor.getFloat(6));
					ml.setMV(cursor.getFloat(7));
					ml.setWR(cursor.getFloat(8));
					list.add(ml);
				}
			}
		}
		cursor.close();
		return list;
	}

	// 获取盒子里水表
	public List<MeterList> getMetersByBoxID(int boxId) {
		// Unlike GetMeterByBoxId, this loads all 53 columns, including the four sections, for
		// every meter in the box. The setters below read indexes 0 to 52 in projection order.
		Cursor cursor = db.query(TABLENAME,
				new String[]{"_ID", "MeterNo", "[Name]", "LastNum", "ReadDate", "isPub", "mp", "pp", "mv", "wr", "LastCount", "LastLastCount", "AbnormalRatio",
						"IsJ", "IsF", "IsP", "IsG", "LastNumJ", "LastNumF", "LastNumP", "LastNumG", "MPJ", "MPF", "MPP", "MPG", "PPJ", "PPF", "PPP", "PPG"
						, "MVJ", "MVF", "MVP", "MVG", "WRJ", "WRF", "WRP", "WRG", "LastCountJ", "LastCountF", "LastCountP", "LastCountG", "LastLastCountJ",
						"LastLastCountF", "LastLastCountP", "LastLastCountG", "MeterNoJ", "MeterNoF", "MeterNoP", "MeterNoG", "NameJ", "NameF", "NameP", "NameG"},
				"BoxID = ?", new String[]{String.valueOf(boxId)}, null, null, null, null);
		List<MeterList> list = new ArrayList<MeterList>();
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					MeterList ml = new MeterList();
					ml.setId(cursor.getInt(0));
					ml.setNo(cursor.getString(1));
					ml.setName(cursor.getString(2));
					ml.setNum(cursor.getFloat(3));
					ml.setDate(cursor.getString(4));
					ml.setPub(cursor.getInt(5));
					ml.setMP(cursor.getFloat(6));
					ml.setPP(cursor.getFloat(7));
					ml.setMV(cursor.getFloat(8));
					ml.setWR(cursor.getFloat(9));
					ml.setLastCount(cursor.getDouble(10));
					ml.setLastLastCount(cursor.getDouble(11));
					ml.setAbnormalRatio(cursor.getDouble(12));
					ml.setIsJ(cursor.getInt(13));
					ml.setIsF(cursor.getInt(14));
					ml.setIsP(cursor.getInt(15));
					ml.setIsG(cursor.getInt(16));
					ml.setNumJ(cursor.getFloat(17));
					ml.setNumF(cursor.getFloat(18));
					ml.setNumP(cursor.getFloat(19));
					ml.setNumG(cursor.getFloat(20));
					ml.setMPJ(cursor.getFloat(21));
					ml.setMPF(cursor.getFloat(22));
					ml.setMPP(cursor.getFloat(23));
					ml.setMPG(cursor.getFloat(24));
					ml.setPPJ(cursor.getFloat(25));
					ml.setPPF(cursor.getFloat(26));
					ml.setPPP(cursor.getFloat(27));
					ml.setPPG(cursor.getFloat(28));
					ml.setMVJ(cursor.getFloat(29));
					ml.setMVF(cursor.getFloat(30));
					ml.setMVP(cursor.getFloat(31));
					ml.setMVG(cursor.getFloat(32));
					ml.setWRJ(cursor.getFloat(33));
					ml.setWRF(cursor.getFloat(34));
					ml.setWRP(cursor.getFloat(35));
					ml.setWRG(cursor.getFloat(36));
					ml.setLastCountJ(cursor.getDouble(37));
					ml.setLastCountF(cursor.getDouble(38));
					ml.setLastCountP(cursor.getDouble(39));
					ml.setLastCountG(cursor.getDouble(40));
					ml.setLastLastCountJ(cursor.getDouble(41));
					ml.setLastLastCountF(cursor.getDouble(42));
					ml.setLastLastCountP(cursor.getDouble(43));
					ml.setLastLastCountG(cursor.getDouble(44));
					ml.setNoJ(cursor.getString(45));
					ml.setNoF(cursor.getString(46));
					ml.setNoP(cursor.getString(47));
					ml.setNoG(cursor.getString(48));
					ml.setNameJ(cursor.getString(49));
					ml.setNameF(cursor.getString(50));
					ml.setNameP(cursor.getString(51));
					ml.setNameG(cursor.getString(52));
					list.add(ml);
				}
			}
		}
		cursor.close();
		return list;
	}

	// 获取BoxIndex最小的水表箱id
	public int getMinBoxId() {
		// Takes two steps: first the smallest BoxIndex in the table, then the BoxID of a row with
		// that index. For example, if the smallest index is 3, the second query selects rows where
		// BoxIndex = 3.
		String sql = MessageFormat
				.format("SELECT MIN(BoxIndex) FROM {0}", TABLENAME);
		Cursor cursor = db.rawQuery(sql, null);
		int boxId = 0;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Several rows can share the minimum index, and only the first row returned gives
				// the BoxID. The method returns 0 if the second query finds nothing.
				sql = MessageFormat.format("SELECT BoxID FROM {0} where BoxIndex = {1}", TABLENAME, cursor.getInt(0));
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						boxId = cursor.getInt(0);
					}
				}
			}
		}
		return boxId;
	}

	// 删除所有水表信息
	public void deleteAll() {
		// A null whereClause deletes every row in the table.
		db.delete(TABLENAME, null, null);
	}

	// 更新顺序
	public void updateOrder(String name, int orderId) {
		// Every row with this name gets the new [Order], including duplicates that differ only in
		// isPub.
		ContentValues cv = new ContentValues();
		cv.put("[Order]", orderId);
		db.update(TABLENAME, cv, "[Name]=?", new String[]{name});
	}

	// 查询顺序
	public int getOrderByName(String name) {
		// Returns 0 both when no row has this name and when the stored order is 0, so callers
		// cannot tell the two apart.
		Cursor cursor = db.query(TABLENAME, new String[]{"[Order]"}, "[Name]=?",
				new String[]{name}, null, null, null);
		int order = 0;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					order = cursor.getInt(0);
				}
			}
		}
		cursor.close();
		return order;
	}

	/**
	 * Updates every row whose Name and IsPub both match. SQLite identifiers ignore case, so IsPub
	 * here is the same column as isPub. LastNum is stored as a number here, not as the formatted
	 * string used by add.
	 */
	public void updateSingle(double num, double mp, double pp, double mv, double wr, String meterName, String readDate, int isPub) {
		ContentValues cv = new ContentValues();
		cv.put("LastNum", num);
		cv.put("mp", mp);
		cv.put("pp", pp);
		cv.put("mv", mv);
		cv.put("wr", wr);
		cv.put("ReadDate", readDate);
		db.update(TABLENAME, cv, "[Name]=? and IsPub = ?", new String[]{meterName, String.valueOf(isPub)});
	}

	/**
	 * LastNum and ReadDate are always overwritten. Each section reading and each LastCount is
	 * written only when its text is non-empty and not exactly "0". mp, pp, mv and wr are left
	 * unchanged.
	 */
	public void updateSingle(MeterEntity meterEntity) {
		ContentValues cv = new ContentValues();
		cv.put("LastNum", meterEntity.getCurCount());
		if (!TextUtils.isEmpty(meterEntity.getMeterNameJ()) && !meterEntity.getCurCountJ().equals("0")) {
			cv.put("LastNumJ", meterEntity.getCurCountJ());
		}
		// The test compares strings, so "0" leaves LastNumF untouched but "0.00" overwrites it.
		if (!TextUtils.isEmpty(meterEntity.getCurCountF()) && !meterEntity.getCurCountF().equals("0")) {
			cv.put("LastNumF", meterEntity.getCurCountF());
		}
		if (!TextUtils.isEmpty(meterEntity.getCurCountP()) && !meterEntity.getCurCountP().equals("0")) {
			cv.put("LastNumP", meterEntity.getCurCountP());
		}
		if (!TextUtils.isEmpty(meterEntity.getCurCountG()) && !meterEntity.getCurCountG().equals("0")) {
			cv.put("LastNumG", meterEntity.getCurCountG());
		}
		if (!TextUtils.isEmpty(meterEntity.getLastCount()) && !meterEntity.getLastCount().equals("0")) {
			cv.put("LastCount", meterEntity.getLastCount());
		}
		if (!TextUtils.isEmpty(meterEntity.getLastCountJ()) && !meterEntity.getLastCountJ().equals("0")) {
			cv.put("LastCountJ", meterEntity.getLastCountJ());
		}
		if (!TextUtils.isEmpty(meterEntity.getLastCountF()) && !meterEntity.getLastCountF().equals("0")) {
			cv.put("LastCountF", meterEntity.getLastCountF());
		}
		if (!TextUtils.isEmpty(meterEntity.getLastCountP()) && !meterEntity.getLastCountP().equals("0")) {
			cv.put("LastCountP", meterEntity.getLastCountP());
		}
		if (!TextUtils.isEmpty(meterEntity.getLastCountG()) && !meterEntity.getLastCountG().equals("0")) {
			cv.put("LastCountG", meterEntity.getLastCountG());
		}
		cv.put("ReadDate", meterEntity.getReadDate());
		db.update(TABLENAME, cv, "[Name]=? and IsPub = ?", new String[]{meterEntity.getMeterName(), String.valueOf(meterEntity.getIsPub())});
	}

	/**
	 * Same section matching as the second add overload, but only the Is flag, the reading and the
	 * four factors are written. Section names, counts and meter numbers keep their stored values,
	 * as do sections with no item in the list.
	 */
	public void updateSingle(double num, double mp, double pp, double mv, double wr, String meterName, String readDate, int isPub, SectionMT sectionMT) {
		ContentValues cv = new ContentValues();
		cv.put("LastNum", num);
		cv.put("mp", mp);
		cv.put("pp", pp);
		cv.put("mv", mv);
		cv.put("wr", wr);
		cv.put("ReadDate", readDate);

		for (MeterListItemJ item : sectionMT.getMt()) {
			if (item.getName().contains("(尖)")) {
				cv.put("IsJ", 1);
				cv.put("LastNumJ", item.getNum());
				cv.put("MPJ", item.getMP());
				cv.put("PPJ", item.getPP());
				cv.put("MVJ", item.getMV());
				cv.put("WRJ", item.getWR());
			}
			if (item.getName().contains("(峰)")) {
				cv.put("IsF", 1);
				cv.put("LastNumF", item.getNum());
				cv.put("MPF", item.getMP());
				cv.put("PPF", item.getPP());
				cv.put("MVF", item.getMV());
				cv.put("WRF", item.getWR());
			}
			if (item.getName().contains("(平)")) {
				cv.put("IsP", 1);
				cv.put("LastNumP", item.getNum());
				cv.put("MPP", item.getMP());
				cv.put("PPP", item.getPP());
				cv.put("MVP", item.getMV());
				cv.put("WRP", item.getWR());
			}
			if (item.getName().contains("(谷)")) {
				cv.put("IsG", 1);
				cv.put("LastNumG", item.getNum());
				cv.put("MPG", item.getMP());
				cv.put("PPG", item.getPP());
				cv.put("MVG", item.getMV());
				cv.put("WRG", item.getWR());
			}
		}

		db.update(TABLENAME, cv, "[Name]=? and IsPub = ?", new String[]{meterName, String.valueOf(isPub)});
	}

	/**
	 * Matches by name alone, so rows with the same name are all updated whatever their isPub.
	 * Because SQLite identifiers ignore case, "ReadDATE" and "name" hit the ReadDate and Name
	 * columns. num is stored exactly as the string passed in.
	 */
	public void updateMeterInfoTable(String meterName, String readDate, String num) {
		ContentValues cv = new ContentValues();
		cv.put("ReadDATE", readDate);
		cv.put("LastNum", num);
		String[] args = {meterName};
		db.update(TABLENAME, cv, "name = ?", args);
	}

	/**
	 * The scan code is compared with MeterNo, and only BoxID and Name are read. Returns null when
	 * nothing matches; on duplicates the first row returned wins, since moveToNext moves from
	 * before the first row onto it.
	 */
	public MeterList getMeterListByScanCode(String scanCode) {
		MeterList meterList = null;
		Cursor cursor = db.query(
				TABLENAME,
				new String[]{"BoxID", "Name"},
				"MeterNo = ?",
				new String[]{scanCode}, null, null, null);
		if (cursor.getCount() > 0 && cursor.moveToNext()) {
			meterList = new MeterList();
			meterList.setBoxID(cursor.getInt(0));
			meterList.setName(cursor.getString(1));
		}
		cursor.close();
		return meterList;
	}
}
