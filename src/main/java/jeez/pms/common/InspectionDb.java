/*
 * Stores and reads offline inspection data in a shared SQLite database. That covers downloaded
 * bills with their points, per-point equipment or area check items, summary rows (one per
 * equipment, or one per area point), and recorded inspection content with its result rows. The
 * insertInspectionBill variants write, in one transaction, the bill row, a show-number row and
 * then, for each point, the point row, its detailed item rows and its summary rows. During an
 * inspection the show-number rows record which point and equipment were reached. getPoint and
 * getEquipItem use them to step forward, and updateInspectionContent writes results back and marks
 * summary rows checked. Most queries filter on mLoginUserID, set per instance to the logged-in
 * user or to "-1" for history. SQL is built with MessageFormat, so numbers are turned into strings
 * first, since a raw int would be formatted with grouping separators such as 12,345.
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.BillPeriodType;
import jeez.pms.bean.BillPeriodTypes;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CurrentBill;
import jeez.pms.bean.EI;
import jeez.pms.bean.EIS;
import jeez.pms.bean.EQ;
import jeez.pms.bean.EQS;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionContent;
import jeez.pms.bean.InspectionContentModel;
import jeez.pms.bean.InspectionContentResult;
import jeez.pms.bean.InspectionResultRI;
import jeez.pms.bean.InspectionTypeEnum;
import jeez.pms.bean.InspectionUser;
import jeez.pms.bean.PersonalData;
import jeez.pms.bean.Point;
import jeez.pms.bean.PointItemViewModel;
import jeez.pms.bean.PointViewModel;
import jeez.pms.bean.Points;
import jeez.pms.bean.PreviewTasks;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.ScanTasks;
import jeez.pms.mobilesys.inspection.EquipmentHistoryListActivity;

/**
 * Each instance opens its own handle from DatabaseManager and fixes the user id when it is built.
 * mLoginUserID is assigned only in the constructors, so toggling the history flag later affects
 * only instances created afterwards.
 */
public class InspectionDb {
	private SQLiteDatabase mDatabase;
	/**
	 * Links a downloaded bill (ScanBillID) to an assigned UserID. getInspectionBills reads it as a
	 * fallback. getPoint, getPoint1 and both getAreadyEquipItem methods inner-join it on userid,
	 * so they return nothing for a bill without a link row for the current user.
	 */
	private final String TABLE_INSPECTION_USER = "InspectionUser";
	// 巡检单表
	private final String TABLE_EQUIPMENT_BILL = "EquipmentBill";
	// 巡检单周期表
	private final String TABLE_EQUIPMENT_BILL_Cycle = "EquipmentBillCycle";

	// 巡检单节点表
	private final String TABLE_INSPECTION_POINT = "InspectionPoint";
	// 巡检单设备项（设备巡检模式下）
	private final String TABLE_INSPECTIONEQUIP_ITEM = "InspectionEquipItem";
	// 巡检单区域项（区域巡检模式下）
	private final String TABLE_INSPECTIONAREA_ITEM = "InspectionAreaItem";
	// 巡检单内容表
	private final String TABLE_INSPECTIONCONTENT = "InspectionContent";
	/**
	 * Result rows of recorded content. InspectionPointContentID holds the _id of the parent
	 * InspectionContent row; createInspectionContent joins on it, and the content deletes remove
	 * these rows together with their parent.
	 */
	private final String TABLE_INSPECTIONCONTENTITEMRESULT = "InspectionContentItemResult";

	// 巡检单 节点ShowNo表
	private final String TABLE_INSPECTION_BILL_SHOWNO = "InspectionBillShowNo";
	// 巡检结果选项
	private final String TABLE_INSPECTIONITEM_RESULT = "InspectionItemResult";
	// 巡检项记录
	private final String TABLE_INSPECTION_ITEM = "InspectionItem";
	/**
	 * Kept as text because it is both bound as a selection argument and spliced directly into SQL
	 * strings. The value "-1" keeps history rows apart from the live user's rows in the tables
	 * this class writes a LoginUserID to.
	 */
	private String mLoginUserID;

	/**
	 * Takes the user id from SelfInfoDb's personal data. closeDatabase is called after that read
	 * and before openDatabase, so this instance's handle is obtained only once the read is done.
	 */
	public InspectionDb() {
		SelfInfoDb selfDb = new SelfInfoDb();
		PersonalData person = selfDb.getPersonalData();
		DatabaseManager.getInstance().closeDatabase();
		mLoginUserID = String.valueOf(person.getUserID());
		// While the history screen flag is set, reads and writes keyed on mLoginUserID use "-1"
		// instead of the real user id, so downloaded history never mixes with the user's working
		// bills.
		if (EquipmentHistoryListActivity.IsEquipmentHistory)
			mLoginUserID = "-1";

		this.mDatabase = DatabaseManager.getInstance().openDatabase();
	}

	/**
	 * Same user-id rule as the no-argument constructor, but the id comes from the saved "UserID"
	 * config key via CommonHelper, and the shared database is not closed before opening.
	 */
	public InspectionDb(Context context) {
		mLoginUserID = String.valueOf(CommonHelper.getConfigSingleIntKey(context, "UserID"));
		if (EquipmentHistoryListActivity.IsEquipmentHistory)
			mLoginUserID = "-1";
		this.mDatabase = DatabaseManager.getInstance().openDatabase();
	}

	/**
	 * Removes the current user's points, area items, equipment items, summary items and bills. The
	 * five deletes run left to right while the log text is built, and their row counts appear
	 * joined by dashes. Show-number, content, user-link and cycle rows are kept.
	 */
	public void deleteAll() {
		Log.d("删除数据表1",
				mDatabase.delete(TABLE_INSPECTION_POINT, "LoginUserID = ?", new String[] { String.valueOf(mLoginUserID) })
						+ "-"
						+ mDatabase.delete(TABLE_INSPECTIONAREA_ITEM, "LoginUserID = ?",
								new String[] { String.valueOf(mLoginUserID) })
						+ "-"
						+ mDatabase.delete(TABLE_INSPECTIONEQUIP_ITEM, "LoginUserID = ?",
								new String[] { String.valueOf(mLoginUserID) })
						+ "-"
						+ mDatabase.delete(TABLE_INSPECTION_ITEM, "LoginUserID = ?", new String[] { String.valueOf(mLoginUserID) })
						+ "-"
						+ mDatabase.delete(TABLE_EQUIPMENT_BILL, "LoginUserID = ?",
								new String[] { String.valueOf(mLoginUserID) }));
	}

	/**
	 * Same five deletes as deleteAll, but fixed to the "-1" history rows whatever mLoginUserID
	 * holds.
	 */
	public void deleteAllByHis() {

		Log.d("删除数据表-1",
				mDatabase.delete(TABLE_INSPECTION_POINT, "LoginUserID = ?", new String[] { String.valueOf("-1") }) + "-" + mDatabase.delete(TABLE_INSPECTIONAREA_ITEM, "LoginUserID = ?", new String[] { String.valueOf("-1") }) + "-"
						+ mDatabase.delete(TABLE_INSPECTIONEQUIP_ITEM, "LoginUserID = ?", new String[] { String.valueOf("-1") })
						+ "-"
						+ mDatabase.delete(TABLE_INSPECTION_ITEM, "LoginUserID = ?", new String[] { String.valueOf("-1") }) + "-" + mDatabase.delete(TABLE_EQUIPMENT_BILL, "LoginUserID = ?", new String[] { String.valueOf("-1") }));
	}

	/**
	 * Full reset: the same tables as deleteAll plus the current user's link rows. Tables that
	 * carry no user column are then emptied outright.
	 */
	public void deleteAll1() {
		int inspectionPoint = mDatabase.delete(TABLE_INSPECTION_POINT, "LoginUserID = ?", new String[] { String.valueOf(mLoginUserID) });
		int aItem = mDatabase.delete(TABLE_INSPECTIONAREA_ITEM, "LoginUserID = ?", new String[] { String.valueOf(mLoginUserID) });
		int eItem = mDatabase.delete(TABLE_INSPECTIONEQUIP_ITEM, "LoginUserID = ?", new String[] { String.valueOf(mLoginUserID) });
		int equipemtBill = mDatabase.delete(TABLE_EQUIPMENT_BILL, "LoginUserID = ?", new String[] { String.valueOf(mLoginUserID) });
		int user = mDatabase.delete(TABLE_INSPECTION_USER, "LoginUserID = ?", new String[] { String.valueOf(mLoginUserID) });
		int item = mDatabase.delete(TABLE_INSPECTION_ITEM, "LoginUserID = ?", new String[] { String.valueOf(mLoginUserID) });
		// These deletes pass no where clause, so content, result, show-number and cycle rows of
		// every user are removed, not only the current user's.
		int content = mDatabase.delete(TABLE_INSPECTIONCONTENT, null, null);
		int contentResult = mDatabase.delete(TABLE_INSPECTIONCONTENTITEMRESULT, null, null);
		int billNo = mDatabase.delete(TABLE_INSPECTION_BILL_SHOWNO, null, null);
		mDatabase.delete(TABLE_EQUIPMENT_BILL_Cycle, null, null);
		Log.d("删除数据表2", inspectionPoint + "-" + aItem + "-" + eItem + "-" + equipemtBill + "-" + user + "-" + content + "-" + contentResult + "-"
				+ billNo + "-" + item);
		// Also asks VoiceDb to delete records of type 6, the same type number getPhotos and
		// createInspectionContent use when reading content photos.
		VoiceDb db = new VoiceDb();
		db.deleteByType(6);
	}

	// 更新巡检单预览周期
	public boolean updateCyclePeriodTypeList(int scanPointId, String scanPeriod, BillPeriodTypes bills) {
		// Serialises the whole BillPeriodTypes object with Gson and overwrites BillPeriodTypeList
		// on the cycle row that matches the point and the exact period. Returns true when at least
		// one row matched, false when none did, for example before insertInspectionBillCycle
		// stored that point and period.
		boolean success = false;
		ContentValues values = new ContentValues();
		values.put("BillPeriodTypeList", new Gson().toJson(bills));
		int rows = mDatabase.update(TABLE_EQUIPMENT_BILL_Cycle, values, "ScanPointID=? and ScanPeriod=?",
				new String[] { String.valueOf(scanPointId), scanPeriod });
		if (rows > 0)
			success = true;
		return success;
	}

	// 插入巡检单 巡检周期
	public int insertInspectionBillCycle(EquipmentBill bill) throws Exception {
		// Stores one cycle summary row per call inside its own transaction. PreviewTasks and
		// ScanTasks are kept as Gson JSON, which getINspectionBillsCycleList decodes again. No
		// duplicate check is made against ScanPointID and ScanPeriod.
		mDatabase.beginTransaction();
		ContentValues values = new ContentValues();
		try {
			values.put("MaxID", bill.getMaxID());
			values.put("ScanType", bill.getScanType());
			values.put("ScanPeriod", bill.getScanPeriod());
			values.put("ScanCode", bill.getScanCode());
			values.put("ScanPointID", bill.getScanPointID());
			values.put("ScanPointName", bill.getScanPointName());
			values.put("Longitude", bill.getLongitude());
			values.put("Latitude", bill.getLatitude());
			values.put("TaskCount", bill.getTaskCount());
			values.put("ScanBillIds", bill.getScanBillIds());
			Gson gson = new Gson();
			values.put("PreviewTasks", gson.toJson(bill.getPreviewTasks()));
			values.put("ScanTasks", gson.toJson(bill.getScanTasks()));
			// Starts empty; updateCyclePeriodTypeList fills it later for the same ScanPointID and
			// ScanPeriod.
			values.put("BillPeriodTypeList", "");
			values.put("LineScanTypeID", bill.getLineScanTypeID());
			mDatabase.insert(TABLE_EQUIPMENT_BILL_Cycle, null, values);
			mDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			Log.e("jeez", e.toString());
			Log.e("EquipmentActivity", "Exception>>>>");

			// Rethrown as a plain Exception carrying only the message, so callers see neither the
			// caught type nor its stack. The finally block still ends the transaction without
			// success, which rolls the insert back.
			throw new Exception(e.getMessage());
		} finally {
			mDatabase.endTransaction();
		}
		// Returns the bill's own BillID, not the SQLite row id of the inserted cycle row.
		return bill.getBillID();
	}

	// 插入巡检单
	public int insertInspectionBill(EquipmentBill bill) throws Exception {
		// A bill without a Points object is skipped: nothing is written and its BillID is
		// returned. Otherwise the bill row, one show-number row and all point rows with their
		// items go into one transaction, so a failure anywhere leaves none of them stored.
		// getCurrent() must not return null.
		if (bill.getPoints() == null) {
			return bill.getBillID();
		}

		mDatabase.beginTransaction();
		ContentValues values = new ContentValues();
		// The CurrentBill triple is stored through insertShowNoByBillID: CIX becomes ShowNo, CP
		// becomes EquipID and CPT becomes Type. CIX is also saved as the bill's CurrentPoint.
		CurrentBill currentBill = bill.getCurrent();
		int currentIX = currentBill.getCIX();
		int currentPage = currentBill.getCP();
		int currentPageType = currentBill.getCPT();

		try {
			values.put("BillID", bill.getBillID());
			values.put("BillNo", bill.getBillNo());
			values.put("LineID", bill.getLineID());
			values.put("Line", bill.getLine());
			values.put("PlanTime", bill.getPlanTime());
			values.put("LoginUserID", mLoginUserID);
			values.put("IsAssigned", bill.isAssigned() ? 1 : 0);
			values.put("IsHistory", 0);
			values.put("ScanType", bill.getScanType());
			values.put("LineScanTypeName", bill.getLineScanTypeName());
			values.put("CurrentPoint", currentIX);
			values.put("LineScanTypeID", bill.getLineScanTypeID());

			mDatabase.insert(TABLE_EQUIPMENT_BILL, null, values);
			insertShowNoByBillID(bill.getBillID(), currentIX, currentPage, currentPageType);
			// insertInspectionPoints throws on a null or empty list. The catch rethrows, so the
			// bill and show-number rows inserted just above are rolled back.
			insertInspectionPoints(bill.getPoints().getPoint(), bill.getBillID());
			mDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			Log.e("jeez", e.toString());
			Log.e("EquipmentActivity", "Exception>>>>");
			throw new Exception(e.getMessage());
		} finally {
			mDatabase.endTransaction();
		}
		return bill.getBillID();
	}

	/**
	 * Only the first bill in the list is stored and the rest are ignored. A null or empty list
	 * throws, but a first bill without points returns its BillID with nothing written. Unlike the
	 * single-bill overload, it writes no ScanType, LineScanTypeName or LineScanTypeID.
	 */
	public int insertInspectionBill(List<EquipmentBill> bills) throws Exception {
		if (bills == null || bills.size() == 0) {
			throw new Exception("没有巡检单，下载失败");
		}

		EquipmentBill bill = bills.get(0);

		if (bill.getPoints() == null) {
			return bill.getBillID();
		}

		mDatabase.beginTransaction();
		ContentValues values = new ContentValues();
		CurrentBill b = bill.getCurrent();
		int currentIX = b.getCIX();
		int currentPage = b.getCP();
		int currentPageType = b.getCPT();

		try {
			values.put("BillID", bill.getBillID());
			values.put("BillNo", bill.getBillNo());
			values.put("LineID", bill.getLineID());
			values.put("Line", bill.getLine());
			values.put("PlanTime", bill.getPlanTime());
			values.put("LoginUserID", mLoginUserID);
			values.put("IsAssigned", bill.isAssigned() ? 1 : 0);
			values.put("IsHistory", 0);
			values.put("CurrentPoint", currentIX);
			mDatabase.insert(TABLE_EQUIPMENT_BILL, null, values);
			insertShowNoByBillID(bill.getBillID(), currentIX, currentPage, currentPageType);
			insertInspectionPoints(bill.getPoints().getPoint(), bill.getBillID());
			mDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			Log.e("EquipmentActivity", "Exception>>>>");
			Log.e("jeez", e.toString());
			throw new Exception(e.getMessage());
		} finally {
			mDatabase.endTransaction();
		}

		return bill.getBillID();
	}

	/**
	 * Like the list overload, but it also stores IsException, and a missing Points object throws
	 * instead of returning early.
	 */
	public int insertInspectionBill(List<EquipmentBill> billList, boolean isException) throws Exception {
		if (billList == null || billList.size() == 0) {
			throw new Exception("没有巡检单，下载失败");
		}
		mDatabase.beginTransaction();
		ContentValues values = new ContentValues();
		EquipmentBill bill = billList.get(0);
		CurrentBill currentBill = bill.getCurrent();
		int currentIX = currentBill.getCIX();
		int currentPage = currentBill.getCP();
		int currentPageType = currentBill.getCPT();

		try {
			values.put("BillID", bill.getBillID());
			values.put("BillNo", bill.getBillNo());
			values.put("LineID", bill.getLineID());
			values.put("Line", bill.getLine());
			values.put("PlanTime", bill.getPlanTime());
			values.put("LoginUserID", mLoginUserID);
			values.put("IsAssigned", bill.isAssigned() ? 1 : 0);
			values.put("IsException", isException ? 1 : 0);
			values.put("IsHistory", 0);
			values.put("CurrentPoint", currentIX);

			mDatabase.insert(TABLE_EQUIPMENT_BILL, null, values);
			insertShowNoByBillID(bill.getBillID(), currentIX, currentPage, currentPageType);
			Points points = bill.getPoints();
			// Checked after the bill and show-number inserts but still inside the transaction, so
			// the throw rolls both back and nothing of the bill remains.
			if (points == null) {
				throw new Exception("没有巡检节点，下载失败");
			}

			insertInspectionPoints(points.getPoint(), bill.getBillID());
			mDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			Log.e("jeez", e.toString());
			throw new Exception(e.getMessage());
		} finally {
			mDatabase.endTransaction();
		}
		return bill.getBillID();
	}

	/**
	 * Same flow as the isException overload, but the bill row gets IsHistory 1 so
	 * getInspectionBills(1) lists it. Rows are still written under mLoginUserID, which is "-1"
	 * when the history flag was set at construction.
	 */
	public int insertInspectionBillHis(List<EquipmentBill> billList) throws Exception {
		if (billList == null || billList.size() == 0) {
			throw new Exception("没有巡检单，下载失败");
		}
		mDatabase.beginTransaction();
		ContentValues values = new ContentValues();
		EquipmentBill bill = billList.get(0);
		CurrentBill currentBill = bill.getCurrent();
		int currentIX = currentBill.getCIX();
		int currentPage = currentBill.getCP();
		int currentPageType = currentBill.getCPT();

		try {
			values.put("BillID", bill.getBillID());
			values.put("BillNo", bill.getBillNo());
			values.put("LineID", bill.getLineID());
			values.put("Line", bill.getLine());
			values.put("PlanTime", bill.getPlanTime());
			values.put("LoginUserID", mLoginUserID);
			values.put("IsAssigned", bill.isAssigned() ? 1 : 0);
			values.put("IsHistory", 1);
			values.put("CurrentPoint", currentIX);
			mDatabase.insert(TABLE_EQUIPMENT_BILL, null, values);
			insertShowNoByBillID(bill.getBillID(), currentIX, currentPage, currentPageType);

			Points points = bill.getPoints();
			if (points == null) {
				throw new Exception("没有巡检节点，下载失败");
			}

			insertInspectionPoints(points.getPoint(), bill.getBillID());
			mDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			Log.e("jeez", e.toString());
			throw new Exception(e.getMessage());
		} finally {
			mDatabase.endTransaction();
		}
		return bill.getBillID();
	}

	// 插入巡检单节点
	private void insertInspectionPoints(List<Point> points, int BillID) throws Exception {
		// Writes each point row, then its detailed items (equipment items when TY is 0, area items
		// otherwise), then its summary rows. It runs inside the caller's transaction and opens
		// none of its own. A null or empty list throws so that the caller rolls back.
		if (points == null || points.size() == 0) {
			Log.e("EquipmentActivity", "节点为空>>>>");
			throw new Exception("节点为空");
		}

		ContentValues values = new ContentValues();
		for (int i = 0; i < points.size(); i++) {
			Point point = points.get(i);
			// The ContentValues object is reused across points and PhotoJson is put only for some
			// of them. Without this clear, a point with no photos would be stored with the
			// previous point's photos.
			if (values.size() > 0) {
				values.clear();
			}

			values.put("BillID", BillID);
			values.put("ShowNo", point.getShowNo());
			values.put("No", point.getScanCode());
			values.put("HouseID", point.getHouseID());
			values.put("House", point.getHouse());
			values.put("PID", point.getPID());
			values.put("PN", point.getPN());
			values.put("AD", point.getAD());
			values.put("PI", point.getPI());
			values.put("PIN", point.getPIN());
			values.put("ST", point.getST());
			values.put("TY", point.getTY());
			values.put("LoginUserID", mLoginUserID);
			values.put("Longitude", point.getLongitude());
			values.put("Latitude", point.getLatitude());

			// Photos are stored on the point row only when Config.ApiVersion is below 41100. From
			// 41100 on, getInspectionItem reads them from the summary rows that insertItem writes
			// instead.
			if (point.getAccessories() != null && Config.ApiVersion < 41100) {
				List<Accessory> lists = point.getAccessories().getAccessoryList();
				if (lists != null && lists.size() > 0) {
					Gson gson = new Gson();
					Accessories accessories = new Accessories();
					accessories.setAccessoryList(lists);
					values.put("PhotoJson", gson.toJson(accessories));
				}
			}
			mDatabase.insert(TABLE_INSPECTION_POINT, null, values);

			// TY 0 marks an equipment point; any other value is handled as an area point.
			if (point.getTY() == 0)
				this.insertEQS(BillID, point);
			else
				// 只有区域巡检项
				this.insertEIS(BillID, point);

			this.insertItem(BillID, point);
		}
	}

	// 查看节点坐标与照片
	public PointItemViewModel queryPointLocation(int billID, int pid) {
		// Returns null when no point row matches BillID and PID. Otherwise it returns the point's
		// coordinates and, below API version 41100, its stored photos. Malformed PhotoJson is only
		// logged, and the coordinates are still returned.
		PointItemViewModel point = null;

		String sql = MessageFormat.format("select Longitude,Latitude,PhotoJson from {0} where BillID={1} and PID={2}",
				TABLE_INSPECTION_POINT, String.valueOf(billID), String.valueOf(pid));
		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			point = new PointItemViewModel();
			point.setPointLongitude(cursor.getDouble(0));
			point.setPointLatitude(cursor.getDouble(1));
			try {
				if (!TextUtils.isEmpty(cursor.getString(2)) && Config.ApiVersion < 41100) {
					Accessories accessories = new Gson().fromJson(cursor.getString(2), Accessories.class);
					if (accessories != null) {
						List<Accessory> lists = accessories.getAccessoryList();
						if (lists != null && lists.size() > 0)
							point.setAccList(lists);
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}

		}
		cursor.close();
		return point;
	}

	/**
	 * Lists the current user's points of one bill ordered by PID; the list is empty when there are
	 * none. Coordinates and photos are not read here; queryPointLocation supplies them.
	 */
	public List<Point> getInspectionPointListByBillID(int billID) {
		List<Point> pointList = new ArrayList<Point>();

		String sql = MessageFormat.format(
				"select [BillID],[ShowNo],[No],[HouseID],[House],[PID],[PN],[AD],[PI],[PIN],[ST],[TY],[LoginUserID] from {0} where BillID={1} and LoginUserID={2} order by PID",
				TABLE_INSPECTION_POINT, String.valueOf(billID), mLoginUserID);

		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0)) {

			Log.e("count", String.valueOf(cursor.getCount()));
			while (cursor.moveToNext()) {
				Point model = new Point();
				model.setBillID(cursor.getInt(0));
				model.setShowNo(cursor.getInt(1));
				model.setScanCode(cursor.getString(2));
				model.setHouseID(cursor.getString(3));
				model.setHouse(cursor.getInt(4));
				model.setPID(cursor.getInt(5));
				model.setPN(cursor.getString(6));
				model.setAD(cursor.getString(7));
				model.setPI(cursor.getInt(8));
				model.setPIN(cursor.getString(9));
				model.setST(cursor.getString(10));
				model.setTY(cursor.getInt(11));

				pointList.add(model);
			}
		}

		cursor.close();

		return pointList;
	}

	/**
	 * Reads the first bill row with this BillID with no user filter, so a bill stored both for the
	 * live user and for "-1" may return either row. Returns null when absent.
	 */
	public EquipmentBill getEquipmentBillByBillID(int billID) {

		EquipmentBill model = null;

		String sql = MessageFormat
				.format("select [BillID],[BillNo],[LineID],[Line],[PlanTime] from {0} where BillID={1}", TABLE_EQUIPMENT_BILL, String.valueOf(billID));
		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			model = new EquipmentBill();
			model.setBillID(cursor.getInt(0));
			model.setBillNo(cursor.getString(1));
			model.setLineID(cursor.getInt(2));
			model.setLine(cursor.getString(3));
			model.setPlanTime(cursor.getString(4));
		}

		cursor.close();

		return model;
	}

	/**
	 * Finds one point by bill and PID in any user partition. It then overlays longitude, latitude
	 * and the display name from the point's summary rows through queryLocation, rather than from
	 * the point row's own coordinate columns.
	 */
	public Point getInspectionPointListByBillID(int billID, int pid) {
		Point model = null;

		String sql = MessageFormat
				.format("select [BillID],[ShowNo],[No],[HouseID],[House],[PID],[PN],[AD],[PI],[PIN],[ST],[TY],[LoginUserID],[Longitude],[Latitude] from {0} where BillID={1} and PID={2}",
						TABLE_INSPECTION_POINT, String.valueOf(billID), String.valueOf(pid));
		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			model = new Point();
			model.setBillID(cursor.getInt(0));
			model.setShowNo(cursor.getInt(1));
			model.setScanCode(cursor.getString(2));
			model.setHouseID(cursor.getString(3));
			model.setHouse(cursor.getInt(4));
			model.setPID(cursor.getInt(5));
			model.setPN(cursor.getString(6));
			model.setAD(cursor.getString(7));
			model.setPI(cursor.getInt(8));
			model.setPIN(cursor.getString(9));
			model.setST(cursor.getString(10));
			model.setTY(cursor.getInt(11));
			PointItemViewModel pointItem = queryLocation(billID, pid);
			if (pointItem != null) {
				model.setLongitude(pointItem.getLongitude());
				model.setLatitude(pointItem.getLatitude());
				model.setQYName(pointItem.getName());
			}
		}

		cursor.close();

		return model;
	}

	/**
	 * Same as the two-key overload with PI as an extra match. The location overlay still looks up
	 * by bill and PID only.
	 */
	public Point getInspectionPointListByBillID(int billID, int pid, int pi) {
		Point model = null;

		String sql = MessageFormat
				.format("select [BillID],[ShowNo],[No],[HouseID],[House],[PID],[PN],[AD],[PI],[PIN],[ST],[TY],[LoginUserID],[Longitude],[Latitude] from {0} where BillID={1} and PID={2} and PI={3}",
						TABLE_INSPECTION_POINT, String.valueOf(billID), String.valueOf(pid), String.valueOf(pi));
		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			model = new Point();
			model.setBillID(cursor.getInt(0));
			model.setShowNo(cursor.getInt(1));
			model.setScanCode(cursor.getString(2));
			model.setHouseID(cursor.getString(3));
			model.setHouse(cursor.getInt(4));
			model.setPID(cursor.getInt(5));
			model.setPN(cursor.getString(6));
			model.setAD(cursor.getString(7));
			model.setPI(cursor.getInt(8));
			model.setPIN(cursor.getString(9));
			model.setST(cursor.getString(10));
			model.setTY(cursor.getInt(11));
			PointItemViewModel pointItem = queryLocation(billID, pid);
			if (pointItem != null) {
				model.setLongitude(pointItem.getLongitude());
				model.setLatitude(pointItem.getLatitude());
				model.setQYName(pointItem.getName());
			}
		}

		cursor.close();

		return model;
	}

	// 查看巡检单节点坐标与照片
	public PointItemViewModel queryPointLocation(int billID) {
		// Like the per-point overload, but returns the first point row of the bill in whatever
		// order SQLite yields without an ORDER BY.
		PointItemViewModel point = null;

		String sql = MessageFormat.format("select Longitude,Latitude,PhotoJson from {0} where BillID={1}", TABLE_INSPECTION_POINT, String.valueOf(billID));
		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			point = new PointItemViewModel();
			point.setPointLongitude(cursor.getDouble(0));
			point.setPointLatitude(cursor.getDouble(1));
			try {
				if (!TextUtils.isEmpty(cursor.getString(2)) && Config.ApiVersion < 41100) {
					Accessories accessories = new Gson().fromJson(cursor.getString(2), Accessories.class);
					if (accessories != null) {
						List<Accessory> lists = accessories.getAccessoryList();
						if (lists != null && lists.size() > 0)
							point.setAccList(lists);
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}

		}
		cursor.close();
		return point;
	}

	// 插入巡检项记录
	private void insertItem(int BillID, Point point) {
		// Writes the summary rows the progress list is built from. An equipment point (TY 0) gets
		// one row per equipment, or none if it has no equipment. An area point gets exactly one
		// row. Each row starts with the IsChecked value from the download and is later marked
		// checked by updateInspectionContent.
		List<EQ> eqs;
		ContentValues values = new ContentValues();
		if (point.getTY() == 0) {
			EQS eqss = point.getEQS();
			eqs = eqss != null ? eqss.getEQ() : null;
			// 有设备巡检项
			if (eqs != null && eqs.size() != 0) {
				for (EQ eq : eqs) {
					// Cleared because PhotoJson is put only for equipment that has photos; without
					// the clear a stale value would carry over to the next equipment's row.
					if (values.size() > 0) {
						values.clear();
					}
					values.put("BillID", BillID);
					values.put("PointID", point.getPID());
					values.put("PointTY", point.getTY());
					values.put("LoginUserID", mLoginUserID);
					values.put("PointShowNo", point.getShowNo());
					values.put("PIN", point.getPIN());
					values.put("EX", point.getEx());
					values.put("EQID", eq.getEQID());
					values.put("EQName", eq.getEQName());
					values.put("IsChecked", eq.getIsChecked());
					values.put("ScanCode", eq.getScanCode());
					values.put("Description", eq.getDescription());
					values.put("Latitude", eq.getLatitude());
					values.put("Longitude", eq.getLongitude());

					if (eq.getAccessories() != null) {
						List<Accessory> lists = eq.getAccessories().getAccessoryList();
						if (lists != null && lists.size() > 0) {
							Gson gson = new Gson();
							Accessories accessories = new Accessories();
							accessories.setAccessoryList(lists);
							values.put("PhotoJson", gson.toJson(accessories));
						}
					}

					mDatabase.insert(TABLE_INSPECTION_ITEM, null, values);
				}
			}
		} else {
			// An area point gets a single row carrying the point's own check state, scan code and
			// description, with no EQID.
			values.put("BillID", BillID);
			values.put("PointID", point.getPID());
			values.put("PointTY", point.getTY());
			values.put("LoginUserID", mLoginUserID);
			values.put("PointShowNo", point.getShowNo());
			values.put("PIN", point.getPIN());
			values.put("IsChecked", point.getIsChecked());
			values.put("ScanCode", point.getScanCode());
			values.put("Description", point.getDescription());
			values.put("EX", point.getEx());
			EIS eis = point.getEIS();
			// 区域巡检项可能没有小项
			if (eis == null) {
				// Area points without sub-items get 0.0 coordinates. queryLocation(billId) skips
				// such rows because it keeps only strictly positive values.
				values.put("Latitude", 0.00);
				values.put("Longitude", 0.00);

			} else {
				List<EI> eiList = eis.getEI();
				if (eiList == null || eiList.size() == 0) {
					values.put("Latitude", 0.00);
					values.put("Longitude", 0.00);
				} else {
					// Only the first sub-item's coordinates are stored for the whole area point;
					// later sub-items' coordinates are not used.
					values.put("Latitude", point.getEIS().getEI().get(0).getLatitude());
					values.put("Longitude", point.getEIS().getEI().get(0).getLongitude());
				}
			}
			if (point.getAccessories() != null) {
				List<Accessory> lists = point.getAccessories().getAccessoryList();
				if (lists != null && lists.size() > 0) {
					Gson gson = new Gson();
					Accessories accessories = new Accessories();
					accessories.setAccessoryList(lists);
					values.put("PhotoJson", gson.toJson(accessories));
				}
			}
			mDatabase.insert(TABLE_INSPECTION_ITEM, null, values);
		}
	}

	// 更新巡检单节点
	private void updateInspectionPoints(Point point) throws Exception {
		ContentValues values = new ContentValues();

		values.put("ShowNo", point.getShowNo());
		values.put("No", point.getScanCode());

		mDatabase.update(TABLE_INSPECTION_POINT, null, "BillID=?", new String[] { String.valueOf(point.getBillID()) });

		// 更新区域巡检小项
		updateEIS(point.getBillID(), point.getShowNo(), point.getScanCode());

		// 更新设备巡检项的设备
		updateEQS(point.getBillID(), point.getShowNo());
	}

	// 插入巡检单区域项
	private void insertEIS(int BillID, Point point) {
		// Writes one InspectionAreaItem row per sub-item of an area point, and nothing when there
		// are none. The same keys are put on every pass, so the reused ContentValues needs no
		// clear. Description comes from the point and ItemDescription from the sub-item.
		EIS eis = point.getEIS();
		if (eis == null) {
			return;
		}

		List<EI> eis_EI = eis.getEI();
		if (eis_EI == null || eis_EI.size() == 0) {
			return;
		}

		ContentValues values = new ContentValues();
		for (EI ei : eis_EI) {
			values.put("BillID", BillID);
			values.put("PointID", point.getPID());
			values.put("ItemID", ei.getItemID());
			values.put("Name", ei.getName());
			values.put("Type", ei.getType());
			values.put("IsM", ei.isIsM());
			values.put("RecordNum", ei.getRecordNum());
			values.put("RV", ei.getRV());
			values.put("ST2", point.getST2());
			values.put("ActValue", ei.getActValue());
			values.put("RouteResult", ei.getRouteResult());
			values.put("Description", point.getDescription());
			values.put("LoginUserID", mLoginUserID);
			values.put("PointShowNo", point.getShowNo());
			values.put("PIN", point.getPIN());
			values.put("PI", point.getPI());
			values.put("No", point.getScanCode());
			values.put("PointTY", point.getTY());
			values.put("ItemDescription", ei.getDescription());
			values.put("ItemAccessoriesID", ei.getAccessoriesID());
			mDatabase.insert(TABLE_INSPECTIONAREA_ITEM, null, values);
		}
	}

	// 更新巡检单区域项
	private void updateEIS(int BillID, int showNo, String scanCode) {
		ContentValues values = new ContentValues();
		values.put("PointShowNo", showNo);
		values.put("No", scanCode);

		mDatabase.update(TABLE_INSPECTIONAREA_ITEM, null, "BillID=?", new String[] { String.valueOf(BillID) });
	}

	// 插入巡检单设备项
	private void insertEQS(int BillID, Point point) {
		// Writes one InspectionEquipItem row per item of each equipment on the point, copying
		// point, equipment and item fields into each row. For example, equipment A with items 1
		// and 2 plus equipment B with item 3 gives three rows, keyed by EQID and ItemID.
		EQS eqs = point.getEQS();
		if (eqs == null) {
			return;
		}

		List<EQ> eq_EQ = eqs.getEQ();
		if (eq_EQ == null || eq_EQ.size() == 0) {
			return;
		}

		ContentValues values = new ContentValues();
		for (EQ eq : eq_EQ) {
			EIS eis = eq.getEIS();
			// Equipment without items gets no detailed rows here, though insertItem still writes a
			// summary row for it.
			if (eis == null) {
				continue;
			}

			List<EI> eq_EIS_EI = eis.getEI();
			if (eq_EIS_EI == null || eq_EIS_EI.size() == 0) {
				continue;
			}

			for (EI e : eq_EIS_EI) {
				if (values.size() > 0)
					values.clear();

				values.put("BillID", BillID);
				values.put("PointID", point.getPID());
				values.put("EQID", eq.getEQID());
				values.put("EQName", eq.getEQName());
				values.put("EQPosition", eq.getEQPosition());
				values.put("ScanCode", eq.getScanCode());
				values.put("ItemID", e.getItemID());
				values.put("Name", e.getName());
				values.put("Type", e.getType());
				values.put("IsM", e.isIsM());
				values.put("RecordNum", e.getRecordNum());
				values.put("RV", e.getRV());
				values.put("ST2", point.getST2());
				values.put("PI", point.getPI());

				values.put("ActValue", e.getActValue());
				values.put("RouteResult", e.getRouteResult());
				values.put("Description", eq.getDescription());
				values.put("LoginUserID", mLoginUserID);
				values.put("PointShowNo", point.getShowNo());
				// IsStop is stored per item. getEquipItem and getEquipItem2 return only rows whose
				// IsStop equals their isStop argument.
				values.put("IsStop", e.isIsStop());
				values.put("PointTY", point.getTY());
				values.put("ItemDescription", e.getDescription());
				values.put("ItemAccessoriesID", e.getAccessoriesID());
				values.put("DeviceNum", eq.getDeviceNum());

				mDatabase.insert(TABLE_INSPECTIONEQUIP_ITEM, null, values);
			}
		}
	}

	// 更新巡检单设备项的设备
	private void updateEQS(int BillID, int showNo) {
		ContentValues values = new ContentValues();
		values.put("PointShowNo", showNo);
		mDatabase.update(TABLE_INSPECTIONEQUIP_ITEM, null, "BillID=?", new String[] { String.valueOf(BillID) });
	}

	// 只返回自己的巡检单
	public Cursor getInspectionBills(int isHistory) {
		// Returns a cursor over this user's bills with the given history flag, ordered by
		// PlanTime; any nonzero isHistory selects history bills. The caller owns and closes the
		// cursor. Returns null when neither the direct query nor the fallback finds a bill.
		String sql;
		// Live bills select three extra columns (ScanType, LineScanTypeName and LineScanTypeID) at
		// indexes 9 to 11, which getINspectionBillsList reads. The history branch stops at index
		// 8.
		if (isHistory == 0) {
			sql = MessageFormat
					.format("select t1._id, BillID, Line, PlanTime, LineID, CurrentPoint, IsAssigned, IsException, IsHistory, ScanType, LineScanTypeName, LineScanTypeID from {0} t1 where t1.[LoginUserID] = {1} and t1.[IsHistory] = {2} order by plantime",
							TABLE_EQUIPMENT_BILL, String.valueOf(mLoginUserID), "0");
		} else {
			sql = MessageFormat
					.format("select t1._id, BillID, Line, PlanTime, LineID, CurrentPoint, IsAssigned, IsException, IsHistory from {0} t1 where t1.[LoginUserID] = {1} and t1.[IsHistory] = {2} order by plantime",
							TABLE_EQUIPMENT_BILL, String.valueOf(mLoginUserID), "1");
		}

		Cursor cursor = mDatabase.rawQuery(sql, null);
		// A non-empty result is handed back at once and stays open for the caller.
		if (cursor.getCount() > 0) {
			return cursor;
		}

		// Fallback when no bill row matched: read the bill ids that InspectionUser links to this
		// user.
		String sql1 = MessageFormat.format("select ScanBillID from {0} where userid = {1}", TABLE_INSPECTION_USER, String.valueOf(mLoginUserID));
		Cursor cu = mDatabase.rawQuery(sql1, null);

		int count = cu.getCount();
		if (count > 0) {
			int[] billsIds = new int[count];
			int i = 0;
			while (cu.moveToNext()) {
				billsIds[i] = cu.getInt(0);
				i++;
			}

			if (count > 0) {
				try {
					// The ids are joined with commas into an IN list; for example, {12, 15} gives
					// "BillID in (12,15)". This query has no IsHistory condition and always
					// returns the twelve-column shape.
					String sql2 = MessageFormat
							.format("select _id, BillID, Line, PlanTime, LineID, CurrentPoint, IsAssigned, IsException, IsHistory, ScanType, LineScanTypeName, LineScanTypeID from {0} where BillID in ({1}) and LoginUserID = {2} order by plantime",
									TABLE_EQUIPMENT_BILL, CommonHelper.StringJoin(billsIds, ','), mLoginUserID);
					return mDatabase.rawQuery(sql2, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	// 得到当前的巡检单内容（周期巡检）
	public List<EquipmentBill> getINspectionBillsCycleList() {

		// Decodes every cycle row, with no user filter, back into EquipmentBill objects, parsing
		// the three JSON columns with Gson. Returns an empty list when the table is empty.
		List<EquipmentBill> bills = new ArrayList<EquipmentBill>();

		Cursor cursor = mDatabase.query(TABLE_EQUIPMENT_BILL_Cycle, new String[] { "MaxID", "ScanType", "ScanPeriod", "ScanCode", "ScanPointID",
				"ScanPointName", "Longitude", "Latitude", "TaskCount", "ScanBillIds", "PreviewTasks", "ScanTasks", "BillPeriodTypeList",
				"LineScanTypeID" }, null, null, null, null, null);

		if (cursor != null && (cursor.getCount() > 0)) {

			while (cursor.moveToNext()) {
				EquipmentBill model = new EquipmentBill();
				model.setMaxID(cursor.getInt(0));
				model.setScanType(cursor.getInt(1));
				model.setScanPeriod(cursor.getString(2));
				model.setScanCode(cursor.getString(3));
				model.setScanPointID(cursor.getInt(4));
				model.setScanPointName(cursor.getString(5));
				model.setLongitude(cursor.getDouble(6));
				model.setLatitude(cursor.getDouble(7));
				model.setTaskCount(cursor.getInt(8));
				model.setScanBillIds(cursor.getString(9));
				try {
					Gson gson = new Gson();
					PreviewTasks PT = gson.fromJson(cursor.getString(10), PreviewTasks.class);
					ScanTasks ST = gson.fromJson(cursor.getString(11), ScanTasks.class);
					BillPeriodTypes BT = gson.fromJson(cursor.getString(12), BillPeriodTypes.class);
					model.setPreviewTasks(PT);
					model.setScanTasks(ST);
					model.setBillPeriodTypeList(BT);
					// Set inside the try after the JSON parsing, so malformed JSON skips this and
					// the remaining setters, yet the model is still added to the list.
					model.setLineScanTypeID(cursor.getString(13));

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}

				bills.add(model);
			}

		}

		cursor.close();

		return bills;
	}

	/**
	 * Maps the live-bill cursor by column index, so the indexes here must follow the select order
	 * in getInspectionBills. Returns an empty list when that method returns null.
	 */
	public List<EquipmentBill> getINspectionBillsList() {
		Cursor cursor = getInspectionBills(0);

		List<EquipmentBill> bills = new ArrayList<EquipmentBill>();

		if (cursor != null && (cursor.getCount() > 0)) {

			while (cursor.moveToNext()) {
				EquipmentBill model = new EquipmentBill();
				model.setID(cursor.getInt(0));
				model.setBillID(cursor.getInt(1));

				model.setLine(cursor.getString(2));
				model.setPlanTime(cursor.getString(3));
				model.setLineID(cursor.getInt(4));
				model.setAssigned(cursor.getInt(6) == 1 ? true : false);
				model.setIsHistory(cursor.getInt(8));
				model.setScanType(cursor.getInt(9));
				model.setLineScanTypeName(cursor.getString(10));
				model.setLineScanTypeID(cursor.getString(11));
				bills.add(model);
			}

		}

		return bills;
	}

	/**
	 * History counterpart that reads only the first nine columns, which both query shapes of
	 * getInspectionBills provide.
	 */
	public List<EquipmentBill> getBillsHisList() {
		Cursor cursor = getInspectionBills(1);

		List<EquipmentBill> bills = new ArrayList<EquipmentBill>();

		if (cursor != null && (cursor.getCount() > 0)) {

			while (cursor.moveToNext()) {
				EquipmentBill model = new EquipmentBill();
				model.setID(cursor.getInt(0));
				model.setBillID(cursor.getInt(1));
				model.setLine(cursor.getString(2));
				model.setPlanTime(cursor.getString(3));
				model.setLineID(cursor.getInt(4));
				model.setAssigned(cursor.getInt(6) == 1 ? true : false);
				model.setIsHistory(cursor.getInt(8));
				bills.add(model);
			}

		}

		return bills;
	}

	/**
	 * Lighter variant that fills only the row id, BillID, line, plan time and line id of each live
	 * bill.
	 */
	public List<EquipmentBill> getINspectionBillsList1() {
		Cursor cursor = getInspectionBills(0);

		List<EquipmentBill> bills = new ArrayList<EquipmentBill>();

		if (cursor != null && (cursor.getCount() > 0)) {

			while (cursor.moveToNext()) {
				EquipmentBill model = new EquipmentBill();
				model.setID(cursor.getInt(0));
				model.setBillID(cursor.getInt(1));

				model.setLine(cursor.getString(2));
				model.setPlanTime(cursor.getString(3));
				model.setLineID(cursor.getInt(4));

				bills.add(model);
			}

		}

		return bills;
	}

	/**
	 * Returns the point to show after ShowNo pID. For yanc 1 (area), the next point is returned
	 * with equipment id 0 if pID has a show-number row; otherwise pID itself is searched again.
	 * For yanc 0 (equipment), a point counts as finished only when getAreadyEquipItem1 also finds
	 * no later equipment. Example: pID 3, sequID 7, yanc 0 with the check true gives the first
	 * ShowNo above 3 with equipment id 0; with the check false it gives ShowNo 3 or higher with
	 * equipment id 7.
	 */
	public PointViewModel getPoint(int billID, int pID,int sequID,int yanc) {
		if (yanc == 1) {
			if (this.getAreadyAreaItem(billID, pID,yanc)) {
				sequID=0;
			}else {

				// Since ShowNo is an integer, "ShowNo > pID-1" selects ShowNo pID or higher, so an
				// unfinished point is returned again.
				pID=pID-1;
			}
			
			
		}else if (yanc == 0) {
			
			
			if (this.getAreadyEquipItem1(billID, sequID, pID,yanc)) {
				sequID=0;
			}else {

				pID=pID-1;
			}
			
			
		}
		
		PointViewModel point = null;

		// The bill needs an InspectionUser row for this user, and points come in ascending ShowNo,
		// so only the lowest ShowNo above the bound is read. Any yanc other than 0 or 1 skips the
		// adjustment and searches strictly after pID.
		String sql = MessageFormat.format(
				"select  t1.[Line],t3.[ShowNo],t3.NO,t3.[PN],t3.[AD],t3.[ST],t3.[TY],t3.PID,t3.PI,t3.House,t3.HouseID from {0} t1 " +
						"inner join {1} t2 on t1.[BillID] = t2.ScanBillID " +
						" inner join {2} t3 on t1.BillID = t3.BillID " +
						" where userid = {3} and t3.BillID = {4} and t3.[ShowNo] > {5} order by t3.[ShowNo] asc ",
				TABLE_EQUIPMENT_BILL, TABLE_INSPECTION_USER, TABLE_INSPECTION_POINT, String.valueOf(mLoginUserID), String.valueOf(billID),String.valueOf(pID));

		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToNext()) {
			point = new PointViewModel();
			point.setLineName(cursor.getString(0));
			point.setShowNo(String.valueOf(cursor.getInt(1)));
			point.setScanCode(cursor.getString(2));
			point.setName(cursor.getString(3));
			point.setAddress(cursor.getString(4));
			point.setST(cursor.getString(5));
			point.setTY(cursor.getInt(6));
			point.setPointID(cursor.getInt(7));
			point.setPI(cursor.getInt(8));
			point.setHouse(cursor.getInt(9));
			point.setHouseID(cursor.getString(10));
			// sequID is not looked up here. It is the caller's value, or 0 when the current point
			// was found finished.
			point.setEquipID(sequID);
		}

		cursor.close();

		return point;
	}

	/**
	 * Fetches the point whose ShowNo equals pID exactly, with the same InspectionUser join as
	 * getPoint but none of its show-number checks. Returns null when no point matches.
	 */
	public PointViewModel getPoint1(int billID, int pID,int sequID,int yanc) {
		PointViewModel point = null;
		
		String sql = MessageFormat.format(
				"select t1.[Line],t3.[ShowNo],t3.NO,t3.[PN],t3.[AD],t3.[ST],t3.[TY],t3.PID,t3.PI,t3.House,t3.HouseID from {0} t1 " +
						"inner join {1} t2 on t1.[BillID] = t2.ScanBillID " +
						" inner join {2} t3 on t1.BillID = t3.BillID " +
						" where userid = {3} and t3.BillID = {4} and t3.[ShowNo] = {5} order by t3.[ShowNo] asc",
				TABLE_EQUIPMENT_BILL, TABLE_INSPECTION_USER, TABLE_INSPECTION_POINT, String.valueOf(mLoginUserID), String.valueOf(billID),String.valueOf(pID));
		
		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToNext()) {
			point = new PointViewModel();
			point.setLineName(cursor.getString(0));
			point.setShowNo(String.valueOf(cursor.getInt(1)));
			point.setScanCode(cursor.getString(2));
			point.setName(cursor.getString(3));
			point.setAddress(cursor.getString(4));
			point.setST(cursor.getString(5));
			point.setTY(cursor.getInt(6));
			point.setPointID(cursor.getInt(7));
			point.setPI(cursor.getInt(8));
			point.setHouse(cursor.getInt(9));
			point.setHouseID(cursor.getString(10));
			point.setEquipID(sequID);
		}
		
		cursor.close();
		
		return point;
	}
	/**
	 * Exact-ShowNo lookup like getPoint1, but without the InspectionUser join. It filters on the
	 * bill row's LoginUserID instead, so it also finds bills that have no user-link rows.
	 */
	public PointViewModel getPoint2(int billID, int pID,int sequID,int yanc) {
		PointViewModel point = null;
		
		String sql = MessageFormat.format(
				"select t1.[Line],t3.[ShowNo],t3.NO,t3.[PN],t3.[AD],t3.[ST],t3.[TY],t3.PID,t3.PI,t3.House,t3.HouseID from {0} t1 " +
						
						" inner join {1} t3 on t1.BillID = t3.BillID " +
						" where t1.LoginUserID = {2} and t3.BillID = {3} and t3.[ShowNo] = {4} order by t3.[ShowNo] asc ",
				TABLE_EQUIPMENT_BILL,  TABLE_INSPECTION_POINT, String.valueOf(mLoginUserID), String.valueOf(billID),String.valueOf(pID));
		
		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToNext()) {
			point = new PointViewModel();
			point.setLineName(cursor.getString(0));
			point.setShowNo(String.valueOf(cursor.getInt(1)));
			point.setScanCode(cursor.getString(2));
			point.setName(cursor.getString(3));
			point.setAddress(cursor.getString(4));
			point.setST(cursor.getString(5));
			point.setTY(cursor.getInt(6));
			point.setPointID(cursor.getInt(7));
			point.setPI(cursor.getInt(8));
			point.setHouse(cursor.getInt(9));
			point.setHouseID(cursor.getString(10));
			point.setEquipID(sequID);
		}
		
		cursor.close();
		
		return point;
	}

	// 获取该项下巡检小项
	public List<PointItemViewModel> getEquipItem(int billID, int equipID, boolean isStop, int showNo) {
		// Moves to the next equipment of point showNo and returns its items. The first query finds
		// the smallest EQID above equipID among this user's rows with the same IsStop. If one
		// exists, equipID becomes it; otherwise equipID is kept and its own items are returned
		// again. Example: with equipment 5 and 9 on the point, equipID 0 gives the items of 5,
		// while equipID 9 finds nothing larger and returns 9's items.
		String sql = MessageFormat.format(
				"select  EQID from {0} t1 " +
						" where t1.LoginUserID = {1} and t1.BillID = {2} and t1.EQID > {3} and t1.IsStop = {4} and t1.PointShowNo={5} order by t1.[EQID] asc limit 1",
				TABLE_INSPECTIONEQUIP_ITEM, String.valueOf(mLoginUserID), String.valueOf(billID), String.valueOf(equipID), isStop ? 1 : 0,
				String.valueOf(showNo));

		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			equipID = cursor.getInt(0);
		}
		Log.i("sequioId", String.valueOf(equipID));

		// Returns an empty list when the chosen equipment has no rows at this show number for this
		// user.
		String sql1 = MessageFormat
				.format("select  EQName,ScanCode,Name,IsM,RV,EQID,ItemID,Type,RecordNum from {0} where BillID = {1} and EQID = {2} and IsStop = {3} and PointShowNo={4} and LoginUserID = {5} order by EQID asc",
						TABLE_INSPECTIONEQUIP_ITEM, String.valueOf(billID), String.valueOf(equipID), isStop ? 1 : 0, String.valueOf(showNo),
						String.valueOf(mLoginUserID));
		Cursor cu = mDatabase.rawQuery(sql1, null);

		List<PointItemViewModel> points = new ArrayList<PointItemViewModel>();

		if (cu != null && (cu.getCount() > 0)) {
			while (cu.moveToNext()) {
				PointItemViewModel model = new PointItemViewModel();
				model.setGoalName(cu.getString(0));
				model.setGoalScanCode(cu.getString(1));
				model.setName(cu.getString(2));
				model.setIsM((cu.getInt(3) == 1));
				model.setRV(cu.getString(4));
				model.setEQID(cu.getInt(5));
				model.setItemID(cu.getInt(6));
				model.setType(cu.getInt(7));
				model.setRecordNum(cu.getInt(8));

				points.add(model);
			}
		}

		cu.close();

		return points;
	}

	/**
	 * Lists every equipment item row of the bill named by billType, ordered by _id, with no user
	 * filter. House and HouseID come from billType, and the ST2 column is exposed as the item
	 * time.
	 */
	public List<PointItemViewModel> getEquipItem1(BillPeriodType billType) {
		String sql = MessageFormat.format(
				"select [EQID],[EQName],[ScanCode],[ItemID],[Name],[IsM],[RV],[RecordNum],[PointID],[PointTY],[Type],[ST2],[PI],[PointShowNo],[DeviceNum] from {0} where BillID={1} order by _id asc",
				TABLE_INSPECTIONEQUIP_ITEM, String.valueOf(billType.getScanBillId()));

		Cursor cursor = mDatabase.rawQuery(sql, null);

		List<PointItemViewModel> infos = new ArrayList<PointItemViewModel>();
		if (cursor != null && (cursor.getCount() > 0)) {

			Log.i("count", String.valueOf(cursor.getCount()));
			while (cursor.moveToNext()) {
				PointItemViewModel info = new PointItemViewModel();
				info.setEQID(cursor.getInt(0));
				info.setGoalName(cursor.getString(1));
				info.setGoalScanCode(cursor.getString(2));
				info.setItemID(cursor.getInt(3));
				info.setName(cursor.getString(4));
				info.setIsM(cursor.getInt(5) == 1 ? true : false);
				info.setRV(cursor.getString(6));
				info.setRecordNum(cursor.getInt(7));
				info.setPointID(cursor.getInt(8));
				info.setPointTY(cursor.getInt(9));
				info.setBillID(billType.getScanBillId());
				info.setType(cursor.getInt(10));
				info.setItemTime(cursor.getString(11));
				info.setHouse(billType.getHouse());
				info.setHouseID(billType.getHouseID());
				info.setPI(cursor.getInt(12));
				info.setPointShowNo(cursor.getInt(13));
				info.setDeviceNum(cursor.getString(14));
				infos.add(info);
			}
		}
		cursor.close();
		return infos;
	}

	// 获取该项下巡检小项
	public List<PointItemViewModel> getEquipItem2(int billID, int equipID, boolean isStop, int showNo) {
		// Reads the items of exactly the given equipment, without moving on as getEquipItem does,
		// and adds the recorded values, remarks and photos. Rows come back in RecordNum order.
		String sql1 = MessageFormat
				.format("select  EQName,ScanCode,Name,IsM,RV,EQID,ItemID,Type,RecordNum,ActValue,Description,RouteResult,ItemDescription,ItemAccessoriesID,PhotoJson from {0} where BillID = {1} and EQID = {2} and IsStop = {3} and PointShowNo={4} and LoginUserID = {5} order by RecordNum asc",
						TABLE_INSPECTIONEQUIP_ITEM, String.valueOf(billID), String.valueOf(equipID), isStop ? 1 : 0, String.valueOf(showNo),
						String.valueOf(mLoginUserID));
		Cursor cu = mDatabase.rawQuery(sql1, null);

		List<PointItemViewModel> points = new ArrayList<PointItemViewModel>();

		if (cu != null && (cu.getCount() > 0)) {
			Gson gson = new Gson();
			while (cu.moveToNext()) {
				PointItemViewModel model = new PointItemViewModel();
				model.setGoalName(cu.getString(0));
				model.setGoalScanCode(cu.getString(1));
				model.setName(cu.getString(2));
				model.setIsM((cu.getInt(3) == 1));
				model.setRV(cu.getString(4));
				model.setEQID(cu.getInt(5));
				model.setItemID(cu.getInt(6));
				model.setType(cu.getInt(7));
				model.setRecordNum(cu.getInt(8));
				model.setActValue(cu.getString(9));
				model.setRemark(cu.getString(10));
				model.setRouteResult(cu.getString(11));
				model.setItemDes(cu.getString(12));
				model.setAccessoriesID(cu.getInt(13));
				try {

					// Gson returns null for a null PhotoJson, so items without photos get no list.
					// Malformed JSON is logged and the item is still added.
					Accessories accessories = gson.fromJson(cu.getString(14), Accessories.class);
					if (accessories != null) {
						List<Accessory> lists = accessories.getAccessoryList();
						if (lists != null && lists.size() > 0)
							model.setAccList(lists);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}

				points.add(model);
			}
		}

		cu.close();

		return points;
	}

	/**
	 * Returns the area sub-items of point showNo for this user in RecordNum order, with values and
	 * photos decoded as in getEquipItem2. The point's PIN becomes the goal name and its No the
	 * scan code.
	 */
	public List<PointItemViewModel> getAreaItem(int billID, int showNo) {
		String sql = MessageFormat
				.format("select  t1.[PIN],t1.[No],t1.[Name],t1.[IsM],t1.[RV],t1.ItemID,t1.Type,t1.RecordNum,t1.ActValue,t1.Description,t1.RouteResult,t1.ItemDescription,ItemAccessoriesID,PhotoJson from {0} t1 where  t1.BillID = {1} and t1.[PointShowNo] = {2} and t1.[LoginUserID]={3} order by t1.RecordNum",
						TABLE_INSPECTIONAREA_ITEM, String.valueOf(billID), String.valueOf(showNo), String.valueOf(mLoginUserID));

		Cursor cursor = mDatabase.rawQuery(sql, null);

		List<PointItemViewModel> info = new ArrayList<PointItemViewModel>();
		if (cursor != null && (cursor.getCount() > 0)) {

			Gson gson = new Gson();
			while (cursor.moveToNext()) {
				PointItemViewModel model = new PointItemViewModel();
				model.setGoalName(cursor.getString(0));
				model.setGoalScanCode(cursor.getString(1));
				model.setName(cursor.getString(2));
				model.setIsM((cursor.getInt(3) == 1));
				model.setRV(cursor.getString(4));
				model.setItemID(cursor.getInt(5));
				model.setType(cursor.getInt(6));
				model.setRecordNum(cursor.getInt(7));
				model.setActValue(cursor.getString(8));
				model.setRemark(cursor.getString(9));
				model.setRouteResult(cursor.getString(10));
				model.setItemDes(cursor.getString(11));
				model.setAccessoriesID(cursor.getInt(12));
				try {

					Accessories accessories = gson.fromJson(cursor.getString(13), Accessories.class);
					if (accessories != null) {
						List<Accessory> lists = accessories.getAccessoryList();
						if (lists != null && lists.size() > 0)
							model.setAccList(lists);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				info.add(model);
			}
		}

		cursor.close();
		return info;
	}

	// 是否有区域巡检项
	public boolean isHasAreaItem(int billID) {
		// True when the bill has at least one area item row, for any user.
		String sql = MessageFormat.format("select [_id] from {0} where BillID={1} ", TABLE_INSPECTIONAREA_ITEM, String.valueOf(billID));
		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			return true;
		}
		return false;

	}

	// 设备巡检项
	public boolean isHasEquipItem(int billID) {
		// True when the bill has at least one equipment item row, for any user.
		String sql = MessageFormat.format("select [_id] from {0} where BillID={1} ", TABLE_INSPECTIONEQUIP_ITEM, String.valueOf(billID));
		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			return true;
		}
		return false;

	}

	// 是否有该节点该周期的巡检单
	public boolean isHasBILLCycle(int scanpointId, String scanPeriod) {
		// scanPeriod is bound inside % wildcards, so this is a substring match: a stored period
		// matches when it contains scanPeriod anywhere. updateCyclePeriodTypeList, by contrast,
		// needs an exact ScanPeriod.
		String sql = MessageFormat.format("select [_id] from {0} where ScanPointID={1} and ScanPeriod like ?",TABLE_EQUIPMENT_BILL_Cycle, String.valueOf(scanpointId));
		Cursor cursor = mDatabase.rawQuery(sql, new String[] { "%" + scanPeriod + "%" });
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			return true;
		}
		return false;

	}

	/**
	 * Area counterpart of getEquipItem1: every area item of the bill ordered by _id, with ST2 as
	 * the item time and the House fields taken from billType.
	 */
	public List<PointItemViewModel> getAreaItem1(BillPeriodType billType) {
		String sql = MessageFormat.format(
				"select [ItemID],[Name],[IsM],[RV],[RecordNum],[PointID],[PointTY],[Type],[ST2],[PI],[PointShowNo] from {0} where BillID={1} order by _id asc",
				TABLE_INSPECTIONAREA_ITEM, String.valueOf(billType.getScanBillId()));

		Cursor cursor = mDatabase.rawQuery(sql, null);

		List<PointItemViewModel> infos = new ArrayList<PointItemViewModel>();
		if (cursor != null && (cursor.getCount() > 0)) {

			Log.i("count", String.valueOf(cursor.getCount()));
			while (cursor.moveToNext()) {
				PointItemViewModel info = new PointItemViewModel();
				// The goal name comes from the point's summary rows through queryLocation: the PIN
				// for PointTY 1, otherwise the equipment name.
				info.setGoalName(queryLocation(billType.getScanBillId(), cursor.getInt(5)).getName());
				info.setItemID(cursor.getInt(0));
				info.setName(cursor.getString(1));
				info.setIsM(cursor.getInt(2) == 1 ? true : false);
				info.setRV(cursor.getString(3));
				info.setRecordNum(cursor.getInt(4));
				info.setPointID(cursor.getInt(5));
				info.setPointTY(cursor.getInt(6));
				info.setBillID(billType.getScanBillId());
				info.setType(cursor.getInt(7));
				info.setHouse(billType.getHouse());
				info.setHouseID(billType.getHouseID());
				info.setItemTime(cursor.getString(8));
				info.setPI(cursor.getInt(9));
				info.setPointShowNo(cursor.getInt(10));
				infos.add(info);

			}
		}
		cursor.close();
		return infos;
	}

	/**
	 * Dispatches to the equipment or area reader. pointID is forwarded as the equipment id and
	 * pointTY as the show number. Any other type yields null.
	 */
	public List<PointItemViewModel> getInspectionItemsByType(InspectionTypeEnum type, int billID, int pointID, int pointTY, boolean isStop) {
		if (type == InspectionTypeEnum.EQUIP) {
			return getEquipItem(billID, pointID, isStop, pointTY);
		} else if (type == InspectionTypeEnum.AREA) {
			return getAreaItem(billID, pointTY);
		}
		return null;
	}

	// 判断该巡检单是否有巡检项
	public boolean hasDataForBillID(int BillID) {
		// True when the bill has any summary row, for any user.
		String sql = MessageFormat.format("select [_id] from {0} where BillID={1} order by _id asc", TABLE_INSPECTION_ITEM, String.valueOf(BillID));
		Cursor cursor = mDatabase.rawQuery(sql, null);
		return (cursor != null && cursor.getCount() > 0);
	}

	// 添加经纬度
	public void insertLocation(int BillID, int PointID, double lon, double lat) {
		// Sets the same coordinates on every summary row of one point, so all equipment rows of an
		// equipment point share them.
		ContentValues values = new ContentValues();
		values.put("Longitude", lon);
		values.put("Latitude", lat);
		mDatabase.update(TABLE_INSPECTION_ITEM, values, "BillID=? and PointID=?", new String[] { String.valueOf(BillID), String.valueOf(PointID) });
	}

	// 添加经纬度（区域巡检模式下）
	public void insertLocation(int BillID, double lon, double lat) {
		// Sets the coordinates on every summary row of the bill, whatever point each belongs to.
		ContentValues values = new ContentValues();
		values.put("Longitude", lon);
		values.put("Latitude", lat);
		mDatabase.update(TABLE_INSPECTION_ITEM, values, "BillID=?", new String[] { String.valueOf(BillID) });
	}

	/**
	 * Returns the first distinct combination of coordinates, check state and names among the
	 * point's summary rows, or null if it has none. With several equipment rows, which row comes
	 * first depends on SQLite's order, since the query has no ORDER BY.
	 */
	public PointItemViewModel queryLocation(int billId, int pointId) {
		PointItemViewModel point = null;

		String sql = MessageFormat
				.format("select distinct Longitude,Latitude,IsChecked,PointTY,PIN,EQName from {0} where BillID={1} and PointID={2}",
						TABLE_INSPECTION_ITEM, String.valueOf(billId), String.valueOf(pointId));
		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			point = new PointItemViewModel();
			point.setLongitude(cursor.getDouble(0));
			point.setLatitude(cursor.getDouble(1));
			point.setIsChecked(cursor.getInt(2));
			// PointTY 1 takes the point name (PIN); any other type, including equipment points
			// (0), takes the equipment name.
			if (cursor.getInt(3) == 1) {
				point.setName(cursor.getString(4));
			} else {
				point.setName(cursor.getString(5));
			}
		}
		cursor.close();

		return point;
	}

	/**
	 * Scans every distinct coordinate row of the bill and keeps the last one with both values
	 * above zero. An empty, non-null model comes back when the bill has rows but none qualify;
	 * null comes back only when it has no rows. The trailing null argument has no placeholder in
	 * the pattern and is ignored.
	 */
	public PointItemViewModel queryLocation(int billId) {
		String sql = MessageFormat.format("select distinct Longitude,Latitude,IsChecked from {0} where BillID={1}", TABLE_INSPECTION_ITEM,
				String.valueOf(billId), null);
		Cursor cursor = mDatabase.rawQuery(sql, null);
		PointItemViewModel point = null;
		if (cursor != null && (cursor.getCount() > 0)) {
			point = new PointItemViewModel();
			while (cursor.moveToNext()) {
				// Both values must be strictly positive, so 0.0 placeholders from insertItem are
				// skipped, and so is any negative longitude or latitude.
				if (cursor.getDouble(0) > 0 && cursor.getDouble(1) > 0) {
					point.setLongitude(cursor.getDouble(0));
					point.setLatitude(cursor.getDouble(1));
					point.setIsChecked(cursor.getInt(2));
				}
			}
		}
		return point;
	}

	// 该巡检单是否还有未巡检的项
	public boolean isHasUnchecked(int billID) {
		// True when any summary row of the bill, for any user, still has IsChecked 0.
		String sql = MessageFormat.format("select [_id] from {0} where BillID={1} and IsChecked={2}", TABLE_INSPECTION_ITEM, String.valueOf(billID), "0");
		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst())
			return true;
		return false;
	}

	/**
	 * Builds the progress list of a bill for this user: one entry per summary row, ordered by _id,
	 * each completed with the point's stored coordinates and photos. Any exception is logged and
	 * the entries built so far are returned; the cursor is closed in finally.
	 */
	public List<PointItemViewModel> getInspectionItem(int billID) {


		List<PointItemViewModel> points = new ArrayList<PointItemViewModel>();
		Cursor cursor = null;
		try {
			String sql = MessageFormat
					.format("select [PointID],[PointTY],[PointShowNo],[PIN],[EQID],[EQName],[_id],[IsChecked],[ScanCode],Longitude,Latitude,EX ,[PhotoJson] from {0} where BillID={1} and LoginUserID = {2} order by _id asc",
							TABLE_INSPECTION_ITEM, String.valueOf(billID),mLoginUserID);

			cursor = mDatabase.rawQuery(sql, null);

			if (cursor != null && cursor.getCount() > 0) {
				Log.i("count", String.valueOf(cursor.getCount()));
				while (cursor.moveToNext()) {
					PointItemViewModel info = new PointItemViewModel();
					// 设备巡检项
					if (cursor.getInt(1) == 0) {
						// Equipment rows keep EQID and use the equipment name as goal name. Area
						// rows below use the point name (PIN) and leave EQID unset.
						info.setBillID(billID);
						info.setPointID(cursor.getInt(0));
						info.setPointTY(cursor.getInt(1));
						info.setPointShowNo(cursor.getInt(2));
						info.setEQID(cursor.getInt(4));
						info.setGoalName(cursor.getString(5));
						info.setID(cursor.getInt(6));
						info.setIsChecked(cursor.getInt(7));
						info.setGoalScanCode(cursor.getString(8));
						info.setLongitude(cursor.getDouble(9));
						info.setLatitude(cursor.getDouble(10));
						info.setEX(cursor.getInt(11));
					} else {
						info.setBillID(billID);
						info.setPointID(cursor.getInt(0));
						info.setPointTY(cursor.getInt(1));
						info.setPointShowNo(cursor.getInt(2));
						info.setGoalName(cursor.getString(3));
						info.setID(cursor.getInt(6));
						info.setIsChecked(cursor.getInt(7));
						info.setGoalScanCode(cursor.getString(8));
						info.setLongitude(cursor.getDouble(9));
						info.setLatitude(cursor.getDouble(10));
						info.setEX(cursor.getInt(11));
					}
					// 查看坐标信息
					PointItemViewModel pointItem = queryPointLocation(billID, cursor.getInt(0));
					// The point row's coordinates and photos are attached only when that row
					// exists; otherwise the entry keeps just the summary row's own coordinates.
					if (pointItem != null) {
						info.setPointLongitude(pointItem.getPointLongitude());
						info.setPointLatitude(pointItem.getPointLatitude());
						// Photos are read from where they were stored for this API version: from
						// 41100 on, the summary row's PhotoJson; below it, the point row's list,
						// via queryPointLocation.
						if (Config.ApiVersion >= 41100) {

							// 查看照片路径
							try {
								if (!TextUtils.isEmpty(cursor.getString(12))) {
									Accessories accessories = new Gson().fromJson(cursor.getString(12), Accessories.class);
									if (accessories != null) {
										List<Accessory> lists = accessories.getAccessoryList();
										if (lists != null && lists.size() > 0)
											info.setAccList(lists);
									}
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						} else {
							info.setAccList(pointItem.getAccList());
						}
					}
					points.add(info);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		
		return points;
	}

	/**
	 * Summary rows of one point by show number, for any user, with Description as the remark.
	 * Unlike the one-argument overload, no point coordinates or photos are added.
	 */
	public List<PointItemViewModel> getInspectionItem(int billID, int pointShowNo) {
		String sql = MessageFormat
				.format("select [PointID],[PointTY],[PointShowNo],[PIN],[EQID],[EQName],[_id],[IsChecked],[Description],Longitude,Latitude from {0} where BillID={1} and PointShowNo={2} order by _id asc",
						TABLE_INSPECTION_ITEM, String.valueOf(billID), String.valueOf(pointShowNo));

		Cursor cursor = mDatabase.rawQuery(sql, null);

		List<PointItemViewModel> points = new ArrayList<PointItemViewModel>();
		if (cursor != null && (cursor.getCount() > 0)) {
			Log.i("count", String.valueOf(cursor.getCount()));
			while (cursor.moveToNext()) {
				PointItemViewModel info = new PointItemViewModel();
				// 设备巡检项
				if (cursor.getInt(1) == 0) {
					info.setBillID(billID);
					info.setPointID(cursor.getInt(0));
					info.setPointTY(cursor.getInt(1));
					info.setPointShowNo(cursor.getInt(2));
					info.setEQID(cursor.getInt(4));
					info.setGoalName(cursor.getString(5));
					info.setID(cursor.getInt(6));
					info.setIsChecked(cursor.getInt(7));
					info.setRemark(cursor.getString(8));
					info.setLongitude(cursor.getDouble(9));
					info.setLatitude(cursor.getDouble(10));
				} else {
					info.setBillID(billID);
					info.setPointID(cursor.getInt(0));
					info.setPointTY(cursor.getInt(1));
					info.setPointShowNo(cursor.getInt(2));
					info.setGoalName(cursor.getString(3));
					info.setID(cursor.getInt(6));
					info.setIsChecked(cursor.getInt(7));
					info.setRemark(cursor.getString(8));
					info.setLongitude(cursor.getDouble(9));
					info.setLatitude(cursor.getDouble(10));
				}

				points.add(info);
			}
		}

		cursor.close();
		return points;
	}

	/**
	 * Inserts a recorded content row, then its result rows, each linked by the new row id.
	 * SQLiteDatabase.insert returns -1 on failure, so results are written only when the content
	 * row was stored. Returns that row id cast to int, or 0 for null input.
	 */
	public int insertInspectionContent(InspectionContent inspection) {
		if (inspection == null)
			return 0;
		ContentValues values;

		// 插入巡检单内容
		values = getContentValuesOfInspeContent(inspection);
		long resut = mDatabase.insert(TABLE_INSPECTIONCONTENT, null, values);

		// 插入巡检单内容项
		if (resut > 0) {
			List<InspectionContentResult> items = inspection.getInspectionContentResults();
			if (items != null && items.size() > 0) {
				for (InspectionContentResult item : items) {
					values = getContentValuesOfInsContentResult(item, resut);
					mDatabase.insert(TABLE_INSPECTIONCONTENTITEMRESULT, null, values);
				}
			}
		}
		return (int) resut;
	}

	public ContentValues getShowNoByBillID(int billID, int showNo) {
		ContentValues values = null;
		// ShowNo 0 means "latest": the highest ShowNo stored for the bill is used, so rows 1 and 3
		// give 3. The result holds ShowNo and EquipID, and is null when no row matches.
		if (showNo == 0) {
			String sql1 = MessageFormat.format("select ShowNo from {0} where BillID = {1}  order by ShowNo desc", TABLE_INSPECTION_BILL_SHOWNO,
					String.valueOf(billID));
			Cursor cursor1 = mDatabase.rawQuery(sql1, null);
			if (cursor1 != null && (cursor1.getCount() > 0) && cursor1.moveToFirst()) {
				showNo = cursor1.getInt(0);
			}
		}
		Cursor cursor = mDatabase.query(TABLE_INSPECTION_BILL_SHOWNO, new String[] { "ShowNo", "EquipID", "Type" }, "BillID = ? AND ShowNo = ?",
				new String[] { String.valueOf(billID), String.valueOf(showNo) }, null, null, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			values = new ContentValues();
			values.put("ShowNo", cursor.getInt(0));
			values.put("EquipID", cursor.getInt(1));
		}
		cursor.close();

		return values;
	}

	public InspectionContent getShowNoByBillID2(int billID, int showNo) {
		// Same lookup as getShowNoByBillID, including the rule that ShowNo 0 means the highest
		// stored ShowNo.
		if (showNo == 0) {
			String sql1 = MessageFormat.format("select ShowNo from {0} where BillID = {1}  order by ShowNo desc", TABLE_INSPECTION_BILL_SHOWNO,
					String.valueOf(billID));
			Cursor cursor1 = mDatabase.rawQuery(sql1, null);
			if (cursor1 != null && (cursor1.getCount() > 0) && cursor1.moveToFirst()) {
				showNo = cursor1.getInt(0);
			}
		}

		// Always returns an object. When no row matches, it keeps the InspectionContent defaults
		// instead of being null, so a missing row cannot be detected by a null check.
		InspectionContent content = new InspectionContent();
		Cursor cursor = mDatabase.query(TABLE_INSPECTION_BILL_SHOWNO, new String[] { "ShowNo", "EquipID", "Type" }, "BillID = ? AND ShowNo = ?",
				new String[] { String.valueOf(billID), String.valueOf(showNo) }, null, null, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			content.setShowNo(cursor.getInt(0));
			content.setEquipID(cursor.getInt(1));
			content.setType(cursor.getInt(2));
		}
		cursor.close();

		return content;
	}

	// 根据BillID和_id获取巡检项
	public InspectionContent getInspectionContentByBillID(int BillID, int _id) {
		// 设备巡检项取设备名称，区域巡检项取节点名称
		Cursor cursor = mDatabase.query(TABLE_INSPECTION_ITEM, new String[] { "PointShowNo", "EQID", "PointTY", "PIN", "EQName", "IsChecked", "EX",
				"Longitude", "Latitude" }, "BillID = ? AND _id = ? AND LoginUserID = ?", new String[] { String.valueOf(BillID), String.valueOf(_id),String.valueOf(mLoginUserID) }, null, null, null);
		// Reads one summary row by its _id within the bill, for this user. Type is the row's
		// PointTY. The goal name is the equipment name for type 0 and the point name (PIN)
		// otherwise. Returns null when no row matches.
		InspectionContent content;
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			content = new InspectionContent();
			content.setShowNo(cursor.getInt(0));
			content.setEquipID(cursor.getInt(1));
			content.setType(cursor.getInt(2));
			content.setIsChecked(cursor.getInt(5));
			if (cursor.getInt(2) == 0) {
				content.setGoalName(cursor.getString(4));
			} else {
				// 区域的节点
				content.setGoalName(cursor.getString(3));
			}
			content.setEX(cursor.getInt(6));
			content.setLongitude(cursor.getDouble(7));
			content.setLatitude(cursor.getDouble(8));
		} else
			content = null;
		cursor.close();
		return content;
	}

	// 根据BillID获取巡检项
	public InspectionContent getInspectionContentByBillID(int BillID) {
		// 设备巡检项取设备名称，区域巡检项取节点名称
		Cursor cursor = mDatabase.query(TABLE_INSPECTION_ITEM, new String[] { "PointShowNo", "EQID", "PointTY", "PIN", "EQName", "IsChecked", "EX",
				"Longitude", "Latitude" }, "BillID = ? AND LoginUserID = ?", new String[] { String.valueOf(BillID), String.valueOf(mLoginUserID) }, null, null, null);
		// Same mapping as the _id overload, applied to the first summary row of the bill in
		// whatever order SQLite returns without an ORDER BY.
		InspectionContent content;
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			content = new InspectionContent();
			content.setShowNo(cursor.getInt(0));
			content.setEquipID(cursor.getInt(1));
			content.setType(cursor.getInt(2));
			content.setIsChecked(cursor.getInt(5));
			if (cursor.getInt(2) == 0) {
				content.setGoalName(cursor.getString(4));
			} else {
				// 区域的节点
				content.setGoalName(cursor.getString(3));
			}
			content.setEX(cursor.getInt(6));
			content.setLongitude(cursor.getDouble(7));
			content.setLatitude(cursor.getDouble(8));
		} else
			content = null;
		cursor.close();
		return content;
	}

	// 是否已巡检
	public int getIsChecked(int billID, int type, int pointShowNo, int equipID) {
		// Returns IsChecked of the first matching summary row, or 0 when none matches. Type 0
		// narrows the match to one equipment by EQID; otherwise any row of the point counts.
		Cursor cursor;
		if (type == 0) {
			// 设备巡检模式
			cursor = mDatabase.query(TABLE_INSPECTION_ITEM, new String[] { "IsChecked" },
					"BillID = ? AND LoginUserID = ? AND PointShowNo = ? AND EQID = ?",
					new String[] { String.valueOf(billID),String.valueOf(mLoginUserID), String.valueOf(pointShowNo), String.valueOf(equipID) }, null, null, null);
		} else {
			// 区域巡检
			cursor = mDatabase.query(TABLE_INSPECTION_ITEM, new String[] { "IsChecked" }, "BillID = ? AND LoginUserID = ? AND PointShowNo = ?",
					new String[] { String.valueOf(billID),String.valueOf(mLoginUserID), String.valueOf(pointShowNo) }, null, null, null);

		}
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			return cursor.getInt(0);
		}
		cursor.close();
		return 0;
	}

	// 更新巡检内容
	public void updateInspectionContent(InspectionContent content, boolean isOutRouteResult) {
		// Writes one recorded inspection back to the detailed item rows, then marks the summary
		// row checked. For type 0 the rows are keyed by bill, show number, EQID and ItemID; for
		// area rows EQID is not part of the key. The content-level remark goes into every item row
		// and the summary row. An empty result list still marks the summary row checked.
		int BillID = content.getBillID();
		int PointShowNo = content.getShowNo();
		int equipID = content.getEquipID();
		int type = content.getType();
		// 备注
		String description = content.getRemark();

		ContentValues values;
		List<InspectionContentResult> items = content.getInspectionContentResults();
		if (items != null && items.size() != 0) {
			Gson gson = new Gson();
			for (int j = 0; j < items.size(); j++) {
				InspectionContentResult result = items.get(j);
				int itemID = result.getItemID();
				String itemName = result.getName();
				String rValue = result.getRValue();
				// 巡检项备注
				String itemDescription = result.getDescription();
				List<Accessory> accList = result.getAccList();

				// In this mode only the remark is written; the recorded result name, value and
				// photos on the item rows stay as they are.
				if (isOutRouteResult) {
					// 更新备注
					values = new ContentValues();
					values.put("Description", description);
					if (type == 0) {
						mDatabase.update(TABLE_INSPECTIONEQUIP_ITEM, values, "BillID = ? AND PointShowNo = ? AND EQID = ? AND ItemID = ?", new String[] {
								String.valueOf(BillID), String.valueOf(PointShowNo), String.valueOf(equipID), String.valueOf(itemID) });
					} else {
						mDatabase.update(TABLE_INSPECTIONAREA_ITEM, values, "BillID = ? AND PointShowNo = ? AND ItemID = ?", new String[] {
								String.valueOf(BillID), String.valueOf(PointShowNo), String.valueOf(itemID) });

					}
				} else {
					// Otherwise the chosen result's name goes to RouteResult and its value to
					// ActValue, which getEquipItem2 and getAreaItem read back.
					values = new ContentValues();
					values.put("RouteResult", itemName);
					values.put("ActValue", rValue);
					values.put("Description", description);
					values.put("ItemDescription", itemDescription);

					// PhotoJson is overwritten only when new photos were given, so an update
					// without photos keeps the stored ones.
					if (accList != null && accList.size() > 0) {
						Accessories accessories = new Accessories();
						accessories.setAccessoryList(accList);
						values.put("PhotoJson", gson.toJson(accessories));
					}

					if (type == 0) {
						mDatabase.update(TABLE_INSPECTIONEQUIP_ITEM, values, "BillID = ? AND PointShowNo = ? AND EQID = ? AND ItemID = ?", new String[] {
								String.valueOf(BillID), String.valueOf(PointShowNo), String.valueOf(equipID), String.valueOf(itemID) });
					} else {
						mDatabase.update(TABLE_INSPECTIONAREA_ITEM, values, "BillID = ? AND PointShowNo = ? AND ItemID = ?", new String[] {
								String.valueOf(BillID), String.valueOf(PointShowNo), String.valueOf(itemID) });
					}
				}

			}
		}

		// For an area point this marks every summary row at that show number; for an equipment
		// point, just that equipment's row. The update is not limited by LoginUserID.
		if (type == 0) {
			// 更新巡检状态
			values = new ContentValues();
			values.put("IsChecked", 1);
			values.put("Description", description);
			mDatabase.update(TABLE_INSPECTION_ITEM, values, "BillID = ? AND PointShowNo = ? AND EQID = ?",
					new String[] { String.valueOf(BillID), String.valueOf(PointShowNo), String.valueOf(equipID) });
		} else {
			// 更新巡检状态
			values = new ContentValues();
			values.put("IsChecked", 1);
			values.put("Description", description);
			mDatabase.update(TABLE_INSPECTION_ITEM, values, "BillID = ? AND PointShowNo = ?",
					new String[] { String.valueOf(BillID), String.valueOf(PointShowNo) });
		}
	}

	/**
	 * Maps a summary row _id to its PointShowNo. When no such row exists, the passed PointShowNo
	 * is returned unchanged.
	 */
	public int getPointShowNo(int BillID, int ItemID, int PointShowNo) {
		String sql1 = MessageFormat.format("select PointShowNo from {0} where BillID = {1} AND _id = {2}", TABLE_INSPECTION_ITEM, String.valueOf(BillID),
				String.valueOf(ItemID));
		Cursor cursor1 = mDatabase.rawQuery(sql1, null);
		if (cursor1 != null && (cursor1.getCount() > 0) && cursor1.moveToFirst()) {
			return cursor1.getInt(0);
		}

		return PointShowNo;

	}

	/**
	 * Each call adds a row without checking for an existing one, so a bill can hold several
	 * show-number rows. getShowNoByBillID with 0 then picks the highest ShowNo.
	 */
	public void insertShowNoByBillID(int BillID, int ShowNo, int EquipID, int Type) {
		ContentValues values = new ContentValues();
		values.put("ShowNo", ShowNo);
		values.put("EquipID", EquipID);
		values.put("Type", Type);
		values.put("BillID", BillID);
		
		mDatabase.insert(TABLE_INSPECTION_BILL_SHOWNO, null, values);
	}

	/**
	 * Overwrites every show-number row of the bill with the same ShowNo, EquipID and Type.
	 */
	public void updateShowNoByBillID(int BillID, int ShowNo, int EquipID, int Type) {
		ContentValues values = new ContentValues();
		values.put("ShowNo", ShowNo);
		values.put("EquipID", EquipID);
		values.put("Type", Type);
		mDatabase.update(TABLE_INSPECTION_BILL_SHOWNO, values, "BillID = ?", new String[] { String.valueOf(BillID) });
	}

	/**
	 * Variant of getShowNoByBillID that resolves ShowNo 0 with MAX instead of a descending sort.
	 */
	public ContentValues getShowNoByBillID1(int BillID, int ShowNo) {
		ContentValues values = null;
		if (ShowNo == 0) {
			// MAX always yields one row. A bill without show-number rows still ends with null,
			// because the lookup below finds no row for any ShowNo.
			String sql1 = MessageFormat.format("select Max(showNo) from {0} where BillID = {1}", TABLE_INSPECTION_BILL_SHOWNO, String.valueOf(BillID));
			Cursor cursor1 = mDatabase.rawQuery(sql1, null);
			if (cursor1 != null && (cursor1.getCount() > 0) && cursor1.moveToFirst()) {
				ShowNo = cursor1.getInt(0);
			}
		}
		Cursor cursor = mDatabase.query(TABLE_INSPECTION_BILL_SHOWNO, new String[] { "ShowNo", "EquipID" }, "BillID = ? AND ShowNo = ?",
				new String[] { String.valueOf(BillID), String.valueOf(ShowNo) }, null, null, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			values = new ContentValues();
			values.put("ShowNo", cursor.getInt(0));
			values.put("EquipID", cursor.getInt(1));
		}
		cursor.close();

		return values;
	}

	// 是否已进入过该设备或下一设备
	public boolean getAreadyEquipItem(int BillID, int equipID, int ShowNo) {
		// True when the bill already has a show-number row at this ShowNo with an EquipID above
		// equipID, or when the bill has no equipment item above equipID at any point for this
		// user. Example: with equipment 5 and 9 in the bill, equipID 9 gives true by the second
		// test, and equipID 5 gives false unless a show-number row beyond 5 exists.
		String sql = MessageFormat.format("select * from {0} where BillID = {1} AND EquipID > {2} AND ShowNo = {3}", TABLE_INSPECTION_BILL_SHOWNO,
				String.valueOf(BillID), String.valueOf(equipID), String.valueOf(ShowNo));

		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			return true;
		}
		// 下一设备
		String sql1 = MessageFormat.format(
				"select  EQID from {0} t1 inner join {1} t2 on t1.[BillID] = t2.scanbillid inner join {2} t3 on t1.BillID = t3.BillID"
						+ " where userid = {3} and t3.BillID = {4} and EQID > {5} order by t3.[EQID] limit 1", TABLE_EQUIPMENT_BILL,
				TABLE_INSPECTION_USER, TABLE_INSPECTIONEQUIP_ITEM, String.valueOf(mLoginUserID), String.valueOf(BillID), String.valueOf(equipID));
		Cursor cu = mDatabase.rawQuery(sql1, null);
		if (cu.getCount() == 0) {
			return true;
		}
		return false;
	}

	// 是否已进入过该设备且该节点下没有下一设备
	public boolean getAreadyEquipItem1(int BillID, int equipID, int ShowNo, int yanc) {
		// True only when a show-number row matches bill, equipID, ShowNo and Type exactly and the
		// point has no equipment with a larger EQID. getPoint then treats the point as finished.
		// Example: with equipment 5 and 9 at point 2, a stored row for 9 gives true, while a
		// stored row for 5 gives false because 9 remains.
		String sql = MessageFormat.format("select * from {0} where BillID = {1} AND EquipID = {2} AND ShowNo = {3} AND Type={4}",
				TABLE_INSPECTION_BILL_SHOWNO, String.valueOf(BillID), String.valueOf(equipID), String.valueOf(ShowNo), Integer.valueOf(yanc));

		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			// 下一设备
			String sql1 = MessageFormat.format(
					"select  EQID from {0} t1 inner join {1} t2 on t1.[BillID] = t2.scanbillid inner join {2} t3 on t1.BillID = t3.BillID"
							+ " where userid = {3} and t3.BillID = {4} and EQID > {5} and t3.PointShowNo={6} order by t3.[EQID] asc", TABLE_EQUIPMENT_BILL,
					TABLE_INSPECTION_USER, TABLE_INSPECTIONEQUIP_ITEM, String.valueOf(mLoginUserID), String.valueOf(BillID), String.valueOf(equipID), String.valueOf(ShowNo));
			Cursor cu = mDatabase.rawQuery(sql1, null);
			if (cu.getCount() == 0) {
				return true;
			}
		}
		return false;
	}

	// 是否已进入过该区域节点
	public boolean getAreadyAreaItem(int BillID, int ShowNo, int yanc) {
		// True when a show-number row exists for the bill, ShowNo and Type; getPoint treats an
		// area point with such a row as already visited.
		String sql = MessageFormat.format("select * from {0} where BillID = {1} AND ShowNo = {2} AND Type={3}", TABLE_INSPECTION_BILL_SHOWNO,
				String.valueOf(BillID), String.valueOf(ShowNo), Integer.valueOf(yanc));

		Cursor cursor = mDatabase.rawQuery(sql, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
			return true;
		}
		return false;
	}

	public void deletePoint(String BillId, String equipId) {

		// Removes one equipment's item rows; the area-item delete below matches on the bill id
		// only.
		mDatabase.delete(TABLE_INSPECTIONEQUIP_ITEM, "BillID = ? and EQID= ?", new String[] { BillId, equipId });// 删除数据

		mDatabase.delete(TABLE_INSPECTIONAREA_ITEM, "BillID = ?", new String[] { BillId });// 删除数据

	}

	/**
	 * Empties the whole cycle table for every point and period.
	 */
	public void deleteInspectionBillCycle() {
		mDatabase.delete(TABLE_EQUIPMENT_BILL_Cycle, null, null);// 删除巡检单周期

	}

	// 删除巡检单
	public void deleteInspectionBillInfo(String BillId) {
		// Removes one bill and all rows keyed to it in the point, item, show-number and summary
		// tables, for every user partition. Recorded content rows, result rows and user links are
		// kept.
		Log.d("删除数据表3", mDatabase.delete(TABLE_EQUIPMENT_BILL, "BillID = ?", new String[] { BillId })+"-"+
						mDatabase.delete(TABLE_INSPECTION_POINT, "BillID = ?", new String[] { BillId }) + "-"
						+ mDatabase.delete(TABLE_INSPECTIONEQUIP_ITEM, "BillID = ?", new String[] { BillId }) + "-"
						+ mDatabase.delete(TABLE_INSPECTIONAREA_ITEM, "BillID = ?", new String[] { BillId }) + "-"
						+ mDatabase.delete(TABLE_INSPECTION_BILL_SHOWNO, "BillID = ?", new String[] { BillId }) + "-"
						+ mDatabase.delete(TABLE_INSPECTION_ITEM, "BillID = ?", new String[] { BillId }));
	}

	// 先清空再写入巡检结果选项
	public void insertInspectionResult(List<InspectionResultRI> results) {
		// Replaces the result option list in one transaction: the old rows are deleted and the new
		// ones inserted. If anything throws, the exception is swallowed and the transaction ends
		// unmarked, so the delete rolls back and the old options stay. A null list throws inside
		// the try and behaves the same way.
		mDatabase.beginTransaction();
		try {
			deleteInspectionResult();

			ContentValues values = null;
			for (InspectionResultRI ri : results) {
				values = new ContentValues();

				values.put("Name", ri.getName());
				values.put("Memo", ri.getMemo());
				values.put("TypeID", ri.getTypeID());
				values.put("ID", ri.getID());
				values.put("IsNormal", ri.getIsNormal());
				mDatabase.insert(TABLE_INSPECTIONITEM_RESULT, null, values);
			}
			mDatabase.setTransactionSuccessful();
		} catch (Exception e) {

		}
		mDatabase.endTransaction();
	}

	// 只需考虑巡检结果单独删除
	public void deleteInspectionResult() {
		// Deletes every result option. When called from insertInspectionResult it runs inside that
		// method's transaction.
		Log.d("删除数据库4", mDatabase.delete(TABLE_INSPECTIONITEM_RESULT, null, null) + "");
	}

	// 获取巡检结果项
	public List<ContentValue> getInspectionItemResult() {
		// Returns all result options as text plus a normal flag; the list is empty when there are
		// none.
		List<ContentValue> rvalues = new ArrayList<ContentValue>();
		Cursor cursor = mDatabase.query(TABLE_INSPECTIONITEM_RESULT, new String[] { "Name", "IsNormal" }, null, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ContentValue model = new ContentValue();
				String text = cursor.getString(0);
				model.setText(text);
				model.setIsNormal(cursor.getInt(1) == 1);
				rvalues.add(model);
			}

		}
		cursor.close();

		return rvalues;
	}

	/**
	 * Options of one result type only. Unlike getInspectionItemResult, it returns null instead of
	 * an empty list when the type has no options.
	 */
	public List<ContentValue> getInspectionItemResultByID(int typeId) {
		List<ContentValue> result = null;
		Cursor cursor = mDatabase.query(TABLE_INSPECTIONITEM_RESULT, new String[] { "Name", "IsNormal" }, "TypeID= ?",
				new String[] { String.valueOf(typeId) }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			result = new ArrayList<ContentValue>();
			while (cursor.moveToNext()) {
				ContentValue info = new ContentValue();
				info.setText(cursor.getString(0));
				info.setIsNormal(cursor.getInt(1) == 1);
				result.add(info);
			}

		}

		cursor.close();

		return result;
	}

	/**
	 * Returns a cursor of up to 50 scan codes that contain key. Type 0 searches equipment item
	 * codes; other types search point numbers (No). The first column is aliased to _id, as
	 * CursorAdapter expects. For type 0 that column is the item Type, so distinct applies to
	 * (Type, ScanCode) pairs and a code can appear more than once. A null key becomes the pattern
	 * "%null%". The caller closes the cursor.
	 */
	public Cursor getScanCodeByType(int Type, String key) {
		String sql;
		Integer pageSize = 50;
		if (Type == 0) {
			sql = MessageFormat.format("SELECT distinct type as _id, ScanCode FROM {0} WHERE ScanCode like ? limit {1}",
					TABLE_INSPECTIONEQUIP_ITEM,
					pageSize);
		} else {
			sql = MessageFormat.format("SELECT distinct No as _id, No as ScanCode FROM {0} WHERE No like ? limit {1}", TABLE_INSPECTION_POINT,
					pageSize);
		}

		// 搜索文本作为参数绑定
		Cursor cursor = mDatabase.rawQuery(sql, new String[] { "%" + key + "%" });
		return cursor;
	}

	/**
	 * Loads recorded content of one user with results and photos. The id argument fills the LIMIT
	 * clause, so it caps how many rows come back, oldest _id first; it is not a row id. Returns
	 * null when nothing matches.
	 */
	public List<InspectionContentModel> getInspectionContent(int id, String UserID) {
		List<InspectionContentModel> list = null;
		String sql = MessageFormat.format(
				"SELECT _id, BillID,LineName,UserID,PI,ShowNo,ScanCode,Date,Remark,Type,PointName,GoalName,Longitude,Latitude,PointID,BeginTime,EndTime,EquipID,DeviceNum,MaintenanceNum FROM {0} where UserID={2} ORDER BY _id limit {1}",
				TABLE_INSPECTIONCONTENT, String.valueOf(id), UserID);

		Cursor cursorItem = mDatabase.rawQuery(sql, null);

		list = createInspectionContent(list, cursorItem);
		cursorItem.close();
		return list;
	}

	/**
	 * All recorded content of the user, oldest first, with results and photos; null when there is
	 * none.
	 */
	public List<InspectionContentModel> getOfflineInspectionTask(String UserID) {
		List<InspectionContentModel> list = null;
		String sql = MessageFormat
				.format("SELECT _id, BillID,LineName,UserID,PI,ShowNo,ScanCode,Date,Remark,Type,PointName,GoalName,Longitude,Latitude,PointID,BeginTime,EndTime,EquipID,DeviceNum,MaintenanceNum FROM {0} where UserID={1} ORDER BY _id",
						TABLE_INSPECTIONCONTENT, UserID);

		Cursor cursor = mDatabase.rawQuery(sql, null);

		list = createInspectionContent(list, cursor);
		cursor.close();
		return list;
	}

	/**
	 * Raw cursor over one bill's content rows with only the first seventeen columns.
	 * createInspectionContent reads up to index 19, so this cursor is not shaped for it. The
	 * caller closes it.
	 */
	public Cursor getOfflineInspectionTask(String UserID, int billId) {
		String sql = MessageFormat
				.format("SELECT _id, BillID,LineName,UserID,PI,ShowNo,ScanCode,Date,Remark,Type,PointName,GoalName,Longitude,Latitude,PointID,BeginTime,EndTime FROM {0} where UserID={1} and BillID={2} ORDER BY _id",
						TABLE_INSPECTIONCONTENT, UserID, String.valueOf(billId));

		Cursor cursor = mDatabase.rawQuery(sql, null);

		return cursor;
	}

	/**
	 * Looks up the content recorded for a scanned point. Type 0 also matches the equipment; other
	 * types match by bill and show number only. Returns null when nothing is recorded.
	 */
	public List<InspectionContentModel> getInspectionContent(ScanEntity scanEntity, String UserID) {
		String sql;
		if (scanEntity.getType() == 0) {
			int EquipmentID = scanEntity.getEquipID();
			int BillID = scanEntity.getScanBillID();
			// 以显示号为准
			String shownoStr = String.valueOf(scanEntity.getShowNum());
			sql = MessageFormat.format(
					"SELECT _id, BillID,LineName,UserID,PI,ShowNo,ScanCode,Date,Remark,Type,PointName,GoalName,Longitude,Latitude,PointID,BeginTime,EndTime,EquipID,DeviceNum,MaintenanceNum FROM {0} where UserID={1} and BillID={2} and ShowNo={3} and EquipID={4}",
					TABLE_INSPECTIONCONTENT, String.valueOf(UserID), String.valueOf(BillID), String.valueOf(shownoStr),
					String.valueOf(EquipmentID));
		} else {
			int BillID = scanEntity.getScanBillID();
			String shownoStr = String.valueOf(scanEntity.getShowNum());
			sql = MessageFormat.format(
					"SELECT _id, BillID,LineName,UserID,PI,ShowNo,ScanCode,Date,Remark,Type,PointName,GoalName,Longitude,Latitude,PointID,BeginTime,EndTime,EquipID,DeviceNum,MaintenanceNum FROM {0} where UserID={1} and BillID={2} and ShowNo={3}",
					TABLE_INSPECTIONCONTENT, String.valueOf(UserID), String.valueOf(BillID), String.valueOf(shownoStr));
		}
		Cursor cursor = mDatabase.rawQuery(sql, null);
		List<InspectionContentModel> list = null;
		list = createInspectionContent(list, cursor);
		cursor.close();
		return list;
	}

	/**
	 * Reads one content row by _id as a list of zero or one element, or null when it is absent.
	 */
	public List<InspectionContentModel> getInspectionContentById(int id) {
		String sql = MessageFormat.format(
				"SELECT _id, BillID,LineName,UserID,PI,ShowNo,ScanCode,Date,Remark,Type,PointName,GoalName,Longitude,Latitude,PointID,BeginTime,EndTime,EquipID,DeviceNum,MaintenanceNum FROM {0} WHERE _id = {1}",
				TABLE_INSPECTIONCONTENT, String.valueOf(id));

		Cursor cursor = mDatabase.rawQuery(sql, null);

		List<InspectionContentModel> list = null;

		list = createInspectionContent(list, cursor);
		cursor.close();
		return list;

	}

	// 获取巡检单内容中的照片
	public List<Accessory> getPhotos(int _id) {
		// Reads the photos stored for content row _id under type 6 and normalises rows whose
		// fileName holds a full path. Always returns a list, possibly empty.
		List<Accessory> accList = new ArrayList<Accessory>();
		Cursor c = null;
		c = mDatabase
				.query("photos", new String[] { "_id", "fileName", "filePath", "fileType", "fileReName" }, "outId=? and type=?", new String[] {
						String.valueOf(_id), String.valueOf(6) }, null, null, null);

		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				Accessory acc = new Accessory();
				String str = c.getString(1);
				// fileName 中存的是完整路径的情况
				if (str.contains("/") && TextUtils.isEmpty(c.getString(2))) {
					String fileReName = "";
					if (!TextUtils.isEmpty(c.getString(4))) {
						fileReName = c.getString(4);
						acc.setFileName(fileReName.substring(fileReName.lastIndexOf("/") + 1));
					} else {
						acc.setFileName(str.substring(str.lastIndexOf("/") + 1));
					}

					acc.setFilePath(str);
					// Example: fileName "/sdcard/pic/a.jpg" with empty filePath and fileReName
					// gives name "a.jpg", path "/sdcard/pic/a.jpg" and type "jpg". With no dot in
					// the path, lastIndexOf returns -1 and the type becomes the whole path.
					acc.setFileType(str.substring(str.lastIndexOf(".") + 1));
				} else {
					acc.setFileName(str);
					acc.setFilePath(c.getString(2));
					acc.setFileType(c.getString(3));
				}
				acc.setIsNew(true);
				accList.add(acc);
			}
		}
		c.close();
		return accList;
	}

	/**
	 * Turns a content cursor into models. The passed list is only a placeholder, and null is
	 * returned when the cursor is empty. The cursor must select the twenty columns in the order
	 * the SELECTs above use. Each model is completed with summary-row coordinates, its photos and
	 * its result rows, which takes three more queries per content row.
	 */
	private List<InspectionContentModel> createInspectionContent(List<InspectionContentModel> list, Cursor cursorItem) {
		if (cursorItem != null && cursorItem.getCount() > 0) {
			list = new ArrayList<InspectionContentModel>();

			while (cursorItem.moveToNext()) {
				int id = cursorItem.getInt(0);
				int billId = cursorItem.getInt(1);
				String lineName = cursorItem.getString(2);
				int userId = cursorItem.getInt(3);
				int pi = cursorItem.getInt(4);
				int showNo = cursorItem.getInt(5);
				String scanCode = cursorItem.getString(6);
				String date = cursorItem.getString(7);
				String remark = cursorItem.getString(8);
				int type = cursorItem.getInt(9);
				String pointName = cursorItem.getString(10);
				String goalName = cursorItem.getString(11);
				Double longitude = cursorItem.getDouble(12);
				Double latidude = cursorItem.getDouble(13);
				int pointId = cursorItem.getInt(14);
				String beginTime = cursorItem.getString(15);
				String endTime = cursorItem.getString(16);
				int equipID = cursorItem.getInt(17);
				String deviceNum = cursorItem.getString(18);
				String maintenanceNum = cursorItem.getString(19);

				// 巡检内容表
				InspectionContentModel model = new InspectionContentModel();
				model.setID(id);
				model.setBillID(billId);
				model.setLine(lineName);
				model.setUserID(userId);
				model.setPi(pi);
				model.setShowNo(showNo);
				model.setScanCode(scanCode);
				model.setDate(date);
				model.setRemark(remark);
				model.setType(type);
				model.setPN(pointName);
				model.setGoalName(goalName);
				model.setBeginTime(beginTime);
				model.setEndTime(endTime);
				model.setPointID(pointId);
				model.setEquipID(equipID);
				model.setLongitude(longitude);
				model.setLatitude(latidude);
				model.setDeviceNum(deviceNum);
				model.setMaintenanceNum(maintenanceNum);

				// 查看是否有新的坐标信息
				PointItemViewModel pointLocation = queryLocation(billId, pointId);
				// The summary rows' coordinates replace the stored ones only when both are
				// nonzero, so a 0.0 placeholder never overwrites a recorded position.
				if (pointLocation != null && pointLocation.getLongitude() != 0 && pointLocation.getLatitude() != 0) {
					model.setLongitude(pointLocation.getLongitude());
					model.setLatitude(pointLocation.getLatitude());
				}
				// 获取照片
				List<Accessory> contentImgList = null;
				// Same path normalisation as getPhotos, repeated inline for each content row.
				Cursor photoCursor = mDatabase.query("photos", new String[] { "_id", "fileName", "filePath", "fileType", "fileReName" },
						"outId=? and type=?",
						new String[] { String.valueOf(id), String.valueOf(6) }, null, null, null);
				if (photoCursor != null && photoCursor.getCount() > 0) {
					contentImgList = new ArrayList<Accessory>();
					while (photoCursor.moveToNext()) {
						Accessory acc = new Accessory();
						String str = photoCursor.getString(1);
						// fileName 中存的是完整路径的情况
						if (str.contains("/") && TextUtils.isEmpty(photoCursor.getString(2))) {
							String fileReName = "";
							if (!TextUtils.isEmpty(photoCursor.getString(4))) {
								fileReName = photoCursor.getString(4);
								acc.setFileName(fileReName.substring(fileReName.lastIndexOf("/") + 1));
							} else {
								acc.setFileName(str.substring(str.lastIndexOf("/") + 1));
							}

							acc.setFilePath(str);
							acc.setFileType(str.substring(str.lastIndexOf(".") + 1));
						} else {
							acc.setFileName(str);
							acc.setFilePath(photoCursor.getString(2));
							acc.setFileType(photoCursor.getString(3));
						}
						acc.setIsNew(true);
						contentImgList.add(acc);
					}

				}
				photoCursor.close();

				if (contentImgList != null)
					model.setImages(contentImgList);

				List<InspectionContentResult> results = null;

				// 巡检单内容明细表
				String sql1 = MessageFormat
						.format("SELECT ItemID,Name,RValue,Description,PhotoJson FROM {0} where inspectionpointContentID = {1}",
								TABLE_INSPECTIONCONTENTITEMRESULT, String.valueOf(id));

				// Result rows are matched on InspectionPointContentID, which holds the content _id
				// returned at insert time.
				Cursor c1 = mDatabase.rawQuery(sql1, null);

				if (c1 != null && c1.getCount() > 0) {
					results = new ArrayList<InspectionContentResult>();
					// 明细结果项
					Gson gson = new Gson();
					while (c1.moveToNext()) {
						InspectionContentResult result = new InspectionContentResult();
						result.setItemID(c1.getInt(0));
						result.setName(c1.getString(1));
						// RValue is read back as text. Its FLOAT column stores a number as REAL, so a
						// saved "12" comes back as "12.0"; other text comes back as it was saved.
						result.setRValue(c1.getString(2));
						// 巡检项备注
						result.setDescription(c1.getString(3));
						// Gson returns null for a null PhotoJson, leaving the result without
						// photos.
						Accessories accessories = gson.fromJson(c1.getString(4), Accessories.class);
						if (accessories != null) {
							List<Accessory> lists = accessories.getAccessoryList();
							if (lists != null && lists.size() > 0)
								result.setAccList(lists);
						}

						results.add(result);
					}
				}

				c1.close();
				// results stays null when the content has no result rows.
				model.setResults(results);

				list.add(model);
			}
		}

		return list;
	}

	/**
	 * True when any recorded content exists for the bill, for any user.
	 */
	public boolean hasUnsubmitInspectionContent(int billID) {
		Cursor cursor = mDatabase.query(TABLE_INSPECTIONCONTENT, new String[] { "BillID" }, "BillID = ?", new String[] { String.valueOf(billID) }, null,
				null, null);
		if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst())
			return true;
		return false;
	}

	// 获取内容表主键（type 为 0 时按设备查询）
	public int getInspectionContentId(int billID, int type, int showNO, int equipID) {
		// Finds the _id of the content this user recorded for one point (and one equipment when
		// type is 0), or -1. The transaction wraps only reads and ends without being marked
		// successful, which changes nothing because nothing is written.
		mDatabase.beginTransaction();
		try {
			Cursor cursor;
			if (type == 0) {
				cursor = mDatabase.query(TABLE_INSPECTIONCONTENT, new String[] { "_id" }, "BillID = ? AND UserID=? AND ShowNo =? AND EquipID=?",
						new String[] { String.valueOf(billID), String.valueOf(mLoginUserID), String.valueOf(showNO), String.valueOf(equipID) }, null, null,
						null);
			} else {
				cursor = mDatabase.query(TABLE_INSPECTIONCONTENT, new String[] { "_id" }, "BillID = ? AND UserID=? AND ShowNo =?",
						new String[] { String.valueOf(billID), String.valueOf(mLoginUserID), String.valueOf(showNO) }, null, null, null);
			}

			int contentID = -1;
			if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
				contentID = cursor.getInt(0);
			}
			return contentID;
		} catch (Exception e) {
			Log.e("jeez", e.toString());
		} finally {
			mDatabase.endTransaction();
		}
		return -1;
	}

	// 获取巡检日期（type 为 0 时按设备查询）
	public String getInspectionDate(int billID, int type, int showNO, int equipID) {
		// Same matching as getInspectionContentId, but returns the stored Date text, or null when
		// nothing is recorded.
		mDatabase.beginTransaction();
		try {
			Cursor cursor;
			if (type == 0) {
				cursor = mDatabase.query(TABLE_INSPECTIONCONTENT, new String[] { "Date" }, "BillID = ? AND UserID=? AND ShowNo =? AND EquipID=?",
						new String[] { String.valueOf(billID), String.valueOf(mLoginUserID), String.valueOf(showNO), String.valueOf(equipID) }, null, null,
						null);
			} else {
				cursor = mDatabase.query(TABLE_INSPECTIONCONTENT, new String[] { "Date" }, "BillID = ? AND UserID=? AND ShowNo =?",
						new String[] { String.valueOf(billID), String.valueOf(mLoginUserID), String.valueOf(showNO) }, null, null, null);
			}

			String Date = null;
			if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
				Date = cursor.getString(0);
			}
			return Date;
		} catch (Exception e) {
			Log.e("jeez", e.toString());
		} finally {
			mDatabase.endTransaction();
		}
		return null;
	}

	// 删除巡检单的巡检内容（type 为 0 时按设备删除）
	public void deleteInspectionContent(int billID, int type, int showNO, int equipID) {
		// Deletes the content this user recorded for one point (and one equipment when type is 0),
		// together with its result rows, in one transaction. The content id has to be read before
		// the content row is deleted, because result rows can only be found through it.
		mDatabase.beginTransaction();
		try {

			Cursor cursor;
			if (type == 0) {
				cursor = mDatabase.query(TABLE_INSPECTIONCONTENT, new String[] { "_id" }, "BillID = ? AND UserID=? AND ShowNo =? AND EquipID=?",
						new String[] { String.valueOf(billID), String.valueOf(mLoginUserID), String.valueOf(showNO), String.valueOf(equipID) }, null, null,
						null);
			} else {
				cursor = mDatabase.query(TABLE_INSPECTIONCONTENT, new String[] { "_id" }, "BillID = ? AND UserID=? AND ShowNo =?",
						new String[] { String.valueOf(billID), String.valueOf(mLoginUserID), String.valueOf(showNO) }, null, null, null);
			}

			// Stays -1 when no content row matched; the result delete below then uses -1 as the
			// parent id.
			int contentID = -1;
			if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
				contentID = cursor.getInt(0);
			}

			String sql;

			// 删除标题
			if (type == 0)
				sql = MessageFormat.format("DELETE FROM {0} WHERE BillID = {1} and UserID = {2} and ShowNo = {3} and EquipID = {4}",
						TABLE_INSPECTIONCONTENT, String.valueOf(billID), String.valueOf(mLoginUserID), String.valueOf(showNO), String.valueOf(equipID));
			else
				sql = MessageFormat.format("DELETE FROM {0} WHERE BillID = {1} and UserID = {2} and ShowNo = {3}", TABLE_INSPECTIONCONTENT,
						String.valueOf(billID), String.valueOf(mLoginUserID), String.valueOf(showNO));

			mDatabase.execSQL(sql);

			Log.d(type == 0 ? "删除数据库5" : "删除数据库7", "删除巡检内容");
			// 删除内容

			sql = MessageFormat.format("DELETE FROM {0} WHERE InspectionPointContentID = {1}", TABLE_INSPECTIONCONTENTITEMRESULT,
					String.valueOf(contentID));
			mDatabase.execSQL(sql);
			Log.d(type == 0 ? "删除数据库6" : "删除数据库8", "删除巡检结果");
			mDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("jeez", e.toString());
		} finally {
			mDatabase.endTransaction();
		}
	}

	// 删除巡检内容
	public boolean deleteInspectionContent(int id) {
		// Deletes one content row and its results, removes its voice records through VoiceDb with
		// type 2, and resets the summary row it was recorded for to unchecked with an empty
		// description. If any step throws, everything is rolled back and false is returned.
		mDatabase.beginTransaction();
		try {
			Cursor cursor = mDatabase.query(TABLE_INSPECTIONCONTENT, new String[] { "BillID", "LineItemID" }, "_id = ?", new String[] { String.valueOf(id) },
					null, null, null);
			// BillID and LineItemID are read before the delete; LineItemID is the summary row _id
			// saved by getContentValuesOfInspeContent. If the content row is absent they stay 0
			// and -1, and the reset below targets _id -1.
			int billID = 0;
			int lineItemID = -1;
			if (cursor != null && (cursor.getCount() > 0) && cursor.moveToFirst()) {
				billID = cursor.getInt(0);
				lineItemID = cursor.getInt(1);
			}
			Log.i("InspectionDb", "lineItemID = " + lineItemID);
			String sql = MessageFormat.format("DELETE FROM {0} WHERE _id = {1}", TABLE_INSPECTIONCONTENT, String.valueOf(id));
			mDatabase.execSQL(sql);
			Log.d("删除数据库9", "删除巡检内容");
			sql = MessageFormat.format("DELETE FROM {0} WHERE InspectionPointContentID = {1}", TABLE_INSPECTIONCONTENTITEMRESULT, String.valueOf(id));
			mDatabase.execSQL(sql);
			Log.d("删除数据库10", "删除巡检结果");

			// 删除录音
			VoiceDb db = new VoiceDb();
			db.deleteVoiceByMsgID(2, id);

			// 重置巡检项的巡检状态
			ContentValues values = new ContentValues();
			values.put("IsChecked", 0);
			values.put("Description", "");
			// Resetting the summary row makes the point show as not inspected again in
			// getInspectionItem and isHasUnchecked.
			mDatabase.update(TABLE_INSPECTION_ITEM, values, "BillID = ? AND _id = ?", new String[] { String.valueOf(billID), String.valueOf(lineItemID) });

			mDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("jeez", e.toString());

			return false;
		} finally {
			mDatabase.endTransaction();
		}
		return true;
	}

	// 删除巡检内容
	public boolean deleteInspectionContent(int[] ids) {
		// Batch delete of content rows, their results and their voice rows, all or nothing. Ids
		// are joined with commas into IN lists, so {4, 7} gives "_id IN (4,7)". Unlike the
		// single-id overload, it does not reset IsChecked on the summary rows.
		mDatabase.beginTransaction();
		try {
			String _ids = CommonHelper.StringJoin(ids, ',');
			Log.i("InspectionDb", "_ids = " + _ids);
			String sql = MessageFormat.format("DELETE FROM {0} WHERE _id IN ({1})", TABLE_INSPECTIONCONTENT, _ids);
			mDatabase.execSQL(sql);
			Log.d("删除数据库11", "删除巡检内容");
			sql = MessageFormat.format("DELETE FROM {0} WHERE InspectionPointContentID IN ({1})", TABLE_INSPECTIONCONTENTITEMRESULT, _ids);
			mDatabase.execSQL(sql);
			Log.d("删除数据库12", "删除巡检结果");

			// Voice rows are deleted directly from the voices table with type 2, the same type the
			// single-id overload passes to VoiceDb.
			sql = MessageFormat.format("DELETE FROM {0} WHERE type={1} and msgID IN ({2})", "voices", 2, _ids);
			mDatabase.execSQL(sql);
			Log.d("删除数据库13", "删除录音");
			mDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("jeez", e.toString());

			return false;
		} finally {
			mDatabase.endTransaction();
		}
		return true;
	}

	/**
	 * Maps one result to a row under parent contentId. PhotoJson is set only when there are
	 * photos; otherwise the column is left out of the insert.
	 */
	private ContentValues getContentValuesOfInsContentResult(InspectionContentResult result, long contentId) {
		ContentValues values = new ContentValues();
		values.put("InspectionPointContentID", contentId);
		values.put("ItemID", result.getItemID());
		values.put("Name", result.getName());
		values.put("RValue", result.getRValue());
		values.put("Description", result.getDescription());

		List<Accessory> lists = result.getAccList();
		if (lists != null && lists.size() > 0) {
			Gson gson = new Gson();
			Accessories accessories = new Accessories();
			accessories.setAccessoryList(lists);
			values.put("PhotoJson", gson.toJson(accessories));
		}

		return values;

	}

	/**
	 * Maps a content object to its table row. LineItemID links the content back to the summary row
	 * it was recorded for, which deleteInspectionContent(int) resets.
	 */
	private ContentValues getContentValuesOfInspeContent(InspectionContent content) {
		ContentValues values = new ContentValues();
		values.put("BillID", content.getBillID());
		values.put("PointID", content.getPointID());
		values.put("PI", content.getPI());
		values.put("PointName", content.getPointName());
		values.put("PointAddress", content.getPointAddress());
		values.put("LineID", content.getLineID());
		values.put("LineName", content.getLineName());
		values.put("EquipID", content.getEquipID());
		values.put("ScanCode", content.getScanCode());
		values.put("GoalName", content.getGoalName());
		values.put("Date", content.getDate());
		values.put("UserID", content.getUserID());
		values.put("Remark", content.getRemark());
		values.put("Type", content.getType());
		values.put("ShowNo", content.getShowNo());
		values.put("LineItemID", content.getLineItemID());
		values.put("Longitude", content.getLongitude());
		values.put("Latitude", content.getLatitude());
		values.put("BeginTime", content.getBeginTime());
		values.put("EndTime", content.getEndTime());
		values.put("DeviceNum", content.getDeviceNum());
		values.put("MaintenanceNum", content.getMaintenanceNum());

		return values;
	}

	/**
	 * Builds a user-link row. LoginUserID is the current partition, not the linked UserID.
	 */
	private ContentValues getContentValues(InspectionUser user) {
		ContentValues values = new ContentValues();
		values.put("ScanBillID", user.getScanBillID());
		values.put("UserID", user.getUserID());
		values.put("LoginUserID", mLoginUserID);
		return values;
	}

	// 获取查询的表的记录数量
	public long getInspectionItemCount(String tableName) {
		// Counts all rows of the named table across every user. tableName is concatenated into the
		// SQL, so it must name an existing table or rawQuery throws.
		long count = 0;
		String sql = "select count(*) from " + tableName;
		Cursor cur = mDatabase.rawQuery(sql, null);
		// count(*) always yields exactly one row, so moveToFirst always has a row to land on.
		cur.moveToFirst();
		count = cur.getLong(0);
		cur.close();
		return count;
	}

	/**
	 * Adds user links in one transaction, skipping pairs that already exist. The check runs on the
	 * same connection inside the transaction, so a pair repeated in the list is inserted only
	 * once. An exception is logged, and every insert of this call is rolled back.
	 */
	public void insertInspcetionUser(List<InspectionUser> inspections) {
		try {
			mDatabase.beginTransaction();

			ContentValues values;
			for (InspectionUser user : inspections) {
				if (isExitsInpsectionUser(user.getScanBillID(),user.getUserID()))
					continue;

				values = getContentValues(user);
				mDatabase.insert(TABLE_INSPECTION_USER, null, values);
			}
			mDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("jeez", e.toString());
		} finally {
			mDatabase.endTransaction();
		}
	}

	/**
	 * True when a link row for this bill and user exists, in any LoginUserID partition.
	 */
	public boolean isExitsInpsectionUser(int billID,int userID) {
		Cursor cursor = mDatabase.query(TABLE_INSPECTION_USER, new String[] { "UserID" }, "ScanBillID = ? AND UserID = ?",
				new String[] { String.valueOf(billID), String.valueOf(userID)}, null, null, null);

		if (cursor != null && (cursor.getCount() > 0)) {
			return true;
		}
		cursor.close();
		return false;
	}

}
