/*
 * Stores and reads device maintenance orders in SQLite, along with the plan, equipment and
 * plan-date tables that go with them. Either constructor sets the db handle once, and every method
 * works through it. The batch add, query, getMaintainPlanList, getMaintainEquipmentByPlanId,
 * makeSubmit, getMaxId and getMessageId close that handle before they return, so each should be
 * the last call on its instance. The other methods leave the handle open for close(). Rows are
 * turned into beans by column position, so the order of columns in each query must match the
 * indexes passed to the setters.
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.ContentValue;
import jeez.pms.bean.DeviceMaintain;
import jeez.pms.bean.MaintainEquipment;
import jeez.pms.bean.MaintainPlan;
import jeez.pms.bean.MaintainPlanData;
import jeez.pms.bean.MaintainPlansData;
import jeez.pms.bean.Plan;

/**
 * 设备维修
 */
public class DeviceMaintainDb {

	/**
	 * Set only by the Context constructor; it stays null when the object is built with no
	 * arguments.
	 */
	private DbHelper helper;
	private SQLiteDatabase db;

	/**
	 * Names of the four tables this class uses; deleteAll empties all of them.
	 */
	private final String DEVICE_MAINTIAN_TABLE = "DeviceMaintain";
	private final String MAINTIAN_PLAN_TABLE = "MaintainPlan";
	private final String MAINTAIN_EQUIPMENT_TABLE = "MaintainEquipment";
	private final String MAINTAIN_PLAN_DATE = "MaintainPlanDate";

	/**
	 * Takes its handle from the shared DatabaseManager instance instead of opening one through
	 * DbHelper.
	 */
	public DeviceMaintainDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public DeviceMaintainDb(Context context) {
		helper = new DbHelper(context);
		db = helper.getWritableDatabase();
	}

	// 删除数据DeviceMaintain 表的信息
	public void delete() {
		// A null where clause removes every DeviceMaintain row; the plan, equipment and plan-date
		// tables are left untouched.
		db.delete(DEVICE_MAINTIAN_TABLE, null, null);
	}

	public void insertMaintianPlanBaseInfo(MaintainPlanData maintianPlanData) {
		// All four tables are emptied first, even when the incoming plan data turns out to be
		// null.
		this.deleteAll();
		MaintainPlansData maintianPlansData = maintianPlanData.getMaintianPlansData();
		if (maintianPlansData != null) {
			maintianPlansData.getMaintianPlans();
		}
	}

	/**
	 * 加入表信息DeviceMaintain
	 */
	public long add(DeviceMaintain s) {
		// The recorder id is written to both the ID and RecoderID columns, and BillNo comes from
		// the recorder bill number.
		ContentValues initValues = new ContentValues();
		initValues.put("ID",s.getRecorderID());
		initValues.put("PlanNum", s.getPlannum());
		initValues.put("PlanId", String.valueOf(s.getPlanId()));
		initValues.put("MaintainType", s.getMaintaintype());
		initValues.put("MaintainTypeId", s.getMaintaintypeId());
		initValues.put("DeviceType", s.getDevicetype());
		initValues.put("Device", s.getDevice());
		initValues.put("EquipmentArchivesID", s.getEquipmentArchivesID());
		initValues.put("PlanDate", s.getPlandate());
		initValues.put("EpuipmentPlanDateID", s.getEpuipMentPlanDateID());
		initValues.put("StartTime", s.getStarttime());
		initValues.put("CompleteTime", s.getEndtime());
		initValues.put("MaintainContent", s.getContent());
		initValues.put("CompleteStatus", s.getCompletestatus());
		initValues.put("NorStatus", s.getNorstatus());
		initValues.put("CheckStatus", s.getCheckstatus());
		initValues.put("Explain", s.getExplain());
		initValues.put("AproveStatusID", s.getAproveStatusID());
		initValues.put("MsgID",s.getMsgID());
		initValues.put("RecoderID", s.getRecorderID());
		initValues.put("BillNo", s.getRecorderBillNo());
		// SQLite stores the Boolean as 1 or 0, which query turns back into a flag by comparing
		// column 20 with 1.
		initValues.put("IsSubmit", s.isSubmit());
		// Returns the new SQLite row id, or -1 when the insert fails.
		return db.insert(DEVICE_MAINTIAN_TABLE, null, initValues);
	}

	/**
	 * 批量添加维修单
	 * @param list
	 */
	public void add(List<DeviceMaintain> list){
		// All inserts share one transaction, so they are committed together.
		db.beginTransaction();
		try {
			for (DeviceMaintain deivceMaintain : list) {
				add(deivceMaintain);
			}
			// This is reached only after every row has been added; if an exception skips it,
			// endTransaction rolls the whole batch back.
			db.setTransactionSuccessful();
		} catch (Exception e) {
		}
		finally{
		    db.endTransaction();
		}
		db.close();
	}
	
	/**
	 * 删除表中BillNo不等于''的数据
	 */
	public void deleteDownloadData(){
		// Only rows with a non-empty BillNo are deleted; in SQL NULL <> '' is not true, so rows
		// whose BillNo is NULL stay, as do rows with ''.
		db.delete(DEVICE_MAINTIAN_TABLE, "BillNo <> ? ", new String[]{""});
	}
	
	
	/**
	 * 查询所有表DeviceMaintain的信息
	 */
	public List<DeviceMaintain> query() {
		List<DeviceMaintain> receiveOrderList = new ArrayList<DeviceMaintain>();

		// Rows are ordered by IsSubmit (SQLite ignores case in column names), so unsubmitted rows
		// (0) come before submitted ones (1).
		Cursor queryCursor = db.query(DEVICE_MAINTIAN_TABLE, new String[] {
				"_id", "PlanNum", "PlanId", "MaintainType","MaintainTypeId","DeviceType", "Device","EquipmentArchivesID",
				"PlanDate","EpuipmentPlanDateID","StartTime", "CompleteTime", "MaintainContent",
				"CompleteStatus", "NorStatus", "CheckStatus", "Explain", "AproveStatusID","MsgID","RecoderID", "IsSubmit" }, null, null, null,
				null, "issubmit", null);
		if (queryCursor.getCount() > 0) {
			while (queryCursor.moveToNext()) {
				DeviceMaintain deviceMaintain = new DeviceMaintain();
				// Column 0 is the SQLite _id key, not the ID column that add fills with the
				// recorder id.
				deviceMaintain.setId(queryCursor.getInt(0));
				deviceMaintain.setPlannum((queryCursor.getString(1)));
				// add stores PlanId as text; getInt converts it back, so "12" is read as 12.
				deviceMaintain.setPlanId((queryCursor.getInt(2)));
				deviceMaintain.setMaintaintype((queryCursor.getString(3)));
				deviceMaintain.setMaintaintypeId(queryCursor.getInt(4));
				deviceMaintain.setDevicetype((queryCursor.getString(5)));
				deviceMaintain.setDevice((queryCursor.getString(6)));
				deviceMaintain.setEquipmentArchivesID(queryCursor.getString(7));
				deviceMaintain.setPlandate((queryCursor.getString(8)));
				deviceMaintain.setEpuipMentPlanDateID(queryCursor.getInt(9));
				deviceMaintain.setStarttime((queryCursor.getString(10)));
				deviceMaintain.setEndtime((queryCursor.getString(11)));
				deviceMaintain.setContent((queryCursor.getString(12)));
				deviceMaintain
						.setCompletestatus((queryCursor.getString(13)));
				deviceMaintain
						.setNorstatus(Boolean.parseBoolean(queryCursor.getString(14)));
				deviceMaintain.setCheckstatus(queryCursor.getString(15));
				deviceMaintain.setExplain(queryCursor.getString(16));
				deviceMaintain.setAproveStatusID(queryCursor.getInt(17));
				deviceMaintain.setMsgID(queryCursor.getInt(18));
				deviceMaintain.setRecorderID(queryCursor.getInt(19));
				// A NULL IsSubmit reads as 0 here, so it counts as not submitted.
				deviceMaintain.setSubmit(1==queryCursor.getInt(20)?true:false);
				receiveOrderList.add(deviceMaintain);
			}
		}
		queryCursor.close();
		db.close();
		return receiveOrderList;
	}

	/**
	 * 删除表中的所有信息
	 */
	public void deleteAll() {
		// Each DELETE runs on its own with no shared transaction, so a failure partway leaves the
		// earlier tables already empty.
		db.execSQL(
				java.text.MessageFormat.format("DELETE FROM {0}",
						MAINTIAN_PLAN_TABLE));
		db.execSQL(java.text.MessageFormat.format("DELETE FROM {0}",
				MAINTAIN_EQUIPMENT_TABLE));
		db.execSQL(java.text.MessageFormat.format("DELETE FROM {0}",
				MAINTAIN_PLAN_DATE));
		db.execSQL(java.text.MessageFormat.format("DELETE FROM {0}",
				DEVICE_MAINTIAN_TABLE));
	}

	/**
	 * 根据数据库主键更改
	 */
	public boolean updateById(String idString, Boolean isSubmit) {
		ContentValues contentValues = new ContentValues();
		// _id is set to the same value used in the where clause, so the row keeps its key.
		contentValues.put("_id", idString);
		contentValues.put("IsSubmit", isSubmit);

		int count = db.update(DEVICE_MAINTIAN_TABLE, contentValues, "_id=?",
				new String[] { idString });
		// True when at least one row matched the id; an unknown id gives false.
		return count > 0;
	}

	/**
	 * 根据数据库主键更改
	 */
	public boolean updateByid(String idString, String maintainContent,
			String completeStatus, String checkStatus, String norStatus,
			Boolean isSubmit) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("_id", idString);
		// The maintainContent argument goes into the Explain column, not into MaintainContent.
		contentValues.put("Explain", maintainContent);
		contentValues.put("CompleteStatus", completeStatus);
		// NorStatus is stored as the text passed in, so query reads it as true only when that text
		// is "true".
		contentValues.put("NorStatus", norStatus);
		contentValues.put("CheckStatus", checkStatus);
		contentValues.put("IsSubmit", isSubmit);

		int count = db.update(DEVICE_MAINTIAN_TABLE, contentValues, "_id=?",
				new String[] { idString });
		return count > 0;
	}

	/**
	 * 根据数据库主键删除
	 */
	public boolean deleteById(String idString) {
		// Returns false when no row has this _id.
		int count = db.delete(DEVICE_MAINTIAN_TABLE, "_id=?",
				new String[] { idString });
		return count > 0;
	}

	// 获取维修计划
	public List<MaintainPlan> getMaintainPlanList() {
		// SELECT * is mapped by position, so this code relies on the table's column order: key,
		// plan id, message id, recorder id, bill number, and so on.
		List<MaintainPlan> maintianPlans = new ArrayList<MaintainPlan>();
		String sqlStr = java.text.MessageFormat.format("SELECT * FROM {0}",
				MAINTIAN_PLAN_TABLE);
		Cursor queryCursor = db.rawQuery(sqlStr, null);
		if (queryCursor.getCount() > 0) {
			while (queryCursor.moveToNext()) {
				MaintainPlan maintianPlan = new MaintainPlan();
				maintianPlan.setKeyId(queryCursor.getInt(0));
				maintianPlan.setPlanId(queryCursor.getInt(1));
				maintianPlan.setMsgID(queryCursor.getInt(2));
				maintianPlan.setRecoderID(queryCursor.getInt(3));
				maintianPlan.setBillNo((queryCursor.getString(4)));
				maintianPlan.setMaintianType((queryCursor.getString(5)));
				maintianPlan.setContent((queryCursor.getString(6)));
				maintianPlan.setEquipmentType(queryCursor.getString(7));
				maintianPlan.setAproveStatusID(queryCursor.getInt(8));
				maintianPlan.setMaintianTypeID(queryCursor.getInt(9));
				maintianPlan.setEquipmentTypeID(queryCursor.getInt(10));
				maintianPlans.add(maintianPlan);
			}
		}
		queryCursor.close();
		db.close();
		return maintianPlans;
	}

	/**
	 * 根据planId获取维修设备
	 * 
	 * @param planId
	 * @return
	 */
	public List<MaintainEquipment> getMaintainEquipmentByPlanId(int planId) {
		// The helper fills the list and hands back its cursor, which this method closes before
		// closing the handle.
		List<MaintainEquipment> equipments = new ArrayList<MaintainEquipment>();
		Cursor cursor = queryMaintainEquip(planId, equipments);
		cursor.close();
		db.close();
		return equipments;
	}

	/**
	 * 根据planId查询表MaintainEquipment
	 * 
	 * @param planId
	 * @return
	 */
	public List<ContentValue> getMaintainEquipmentByplanId(int planId) {
		List<ContentValue> equipments = new ArrayList<ContentValue>();
		// Each row becomes a display pair: Number "A01", Name "Pump" and archive id 7 give text
		// "A01-Pump" and tag "7". Unlike getMaintainEquipmentByPlanId, this leaves the handle
		// open.
		Cursor cursor = db.query(MAINTAIN_EQUIPMENT_TABLE, new String[] {
				"Number", "Name", "EquipmentArchivesID" }, "PlanID=?",
				new String[] { String.valueOf(planId) }, null, null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ContentValue equip = new ContentValue();
				equip.setText(cursor.getString(0) + "-"
						+ (cursor.getString(1)));
				equip.setTag(String.valueOf(cursor.getInt(2)));
				equipments.add(equip);
			}
		}
		cursor.close();
		return equipments;
	}
	
	/**
	 * 根据维修计划id查询维修设备
	 * 
	 * @param planId
	 * @param equipments
	 * @return
	 */
	private Cursor queryMaintainEquip(int planId,
			List<MaintainEquipment> equipments) {
		// Adds to the caller's list and returns the cursor still open; the caller must close it.
		Cursor cursor = db.query(MAINTAIN_EQUIPMENT_TABLE, new String[] {
				"Number", "Name" }, "PlanID=?",
				new String[] { String.valueOf(planId) }, null, null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				MaintainEquipment equip = new MaintainEquipment();
				equip.setNumber(cursor.getString(0));
				equip.setName(cursor.getString(1));
				equipments.add(equip);
			}
		}
		return cursor;
	}

	// 返回一个空的维修计划
	public MaintainPlan getMaintainPlanById(int entityId) {
		return new MaintainPlan();
	}

	/**
	 * Reads the plan dates for one plan into Plan beans and leaves the handle open.
	 */
	public List<Plan> getPlanDateById(int planId) {
		List<Plan> mpd = new ArrayList<Plan>();
		Cursor cur = db.query(MAINTAIN_PLAN_DATE, new String[] {
				"PlanDate", "EpuipMentPlanDateID" }, "PlanID=?",
				new String[] { String.valueOf(planId) }, null, null, null);
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				Plan maintainPlanDate = new Plan();
				maintainPlanDate.setPlanDate(cur.getString(0));
				maintainPlanDate.setEpuipMentPlanDateID(cur.getInt(1));
				mpd.add(maintainPlanDate);
			}
		}
		cur.close();
		return mpd;
	}
	
	/**
	 * 根据planId查询表MaintainPlanDate
	 * @param planId
	 * @return
	 */
	public List<ContentValue> getPlanDateByplanID(int planId) {
		List<ContentValue> mpd = new ArrayList<ContentValue>();
		// Same rows as getPlanDateById, returned as display pairs: the date as text and the
		// plan-date id as tag.
		Cursor cur = db.query(MAINTAIN_PLAN_DATE, new String[] {
				"PlanDate", "EpuipMentPlanDateID" }, "PlanID=?",
				new String[] { String.valueOf(planId) }, null, null, null);
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				ContentValue cv = new ContentValue();
				cv.setText(cur.getString(0));
				cv.setTag(String.valueOf(cur.getInt(1)));
				mpd.add(cv);
			}
		}
		cur.close();
		return mpd;
	}

	/**
	 * 标记单据为已提交
	 * @param messageId
	 */
	public void makeSubmit(int messageId){
		ContentValues values = new ContentValues();
		values.put("IsSubmit", 1);
		// messageId is matched against the _id key, so only that single row is marked as
		// submitted.
		db.update(DEVICE_MAINTIAN_TABLE, values, "_id=?", new String[]{String.valueOf(messageId)});
		db.close();
	}

	/**
	 * 获取维修计划表PlanID字段最大的值
	 * @return
	 */
	public int getMaxId(){
		// On an empty table MAX returns one row holding NULL; getInt reads that as 0, so the
		// method returns 0.
		String sqlStr = java.text.MessageFormat.format("select Max(PlanID) from {0}",
				MAINTIAN_PLAN_TABLE);
		Cursor cur = db.rawQuery(sqlStr,null);
		int maxId = 0;
		if (cur.getCount()>0 && cur.moveToNext()) {
			maxId = cur.getInt(0);
		}
		cur.close();
		db.close();
		
		return maxId;
	}
	
	/**
	 * 关闭数据库
	 */
	public void close(){
		// The check lets close() run safely after methods that have already closed the handle.
		if (db!=null && db.isOpen()) {
			db.close();
		}
	}
	
	/**
	 * 获取维修单中ID最大值
	 * @return
	 */
	public int getMessageId(){
		// Takes the highest value in the ID column, which add fills with the recorder id, not the
		// _id key; an empty table gives 0.
		String sqlStr = java.text.MessageFormat.format("select Max(ID) from {0}",
				DEVICE_MAINTIAN_TABLE);
		Cursor cur = db.rawQuery(sqlStr,null);
		int maxId = 0;
		if (cur.getCount()>0 && cur.moveToNext()) {
			maxId = cur.getInt(0);
		}
		cur.close();
		db.close();
		return maxId;
	}
}
