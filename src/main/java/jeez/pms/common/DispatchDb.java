package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.ContentValue;
import jeez.pms.bean.DispatchEntity;

/**
 * 派工单（dispatchTable）及接单计时（DispatchReceive）
 */
public class DispatchDb {

	private SQLiteDatabase db;
	private final String TB_DISPATCH = "dispatchTable";
	private final String TB_RECEIVE = "DispatchReceive";

	public DispatchDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	/**
	 * 保存派工单。isHandle 为 "1" 的是从服务器下载的单据，deleteDown 会清除它们。
	 */
	public long add(DispatchEntity entity, String isHandle, int isSubmit) {
		ContentValues values = new ContentValues();
		values.put("ID", entity.get_ID());
		values.put("MsgID", entity.get_MsgID());
		values.put("BillNo", entity.get_BillNo());
		values.put("DispatchDate", entity.get_DispatchDate());
		values.put("DealDate", entity.get_Date());
		values.put("StartDate", entity.get_StartDate());
		values.put("EndDate", entity.get_EndDate());
		values.put("explain", entity.get_Explain());
		values.put("Description", entity.get_Description());
		values.put("IsHandle", isHandle);
		values.put("AproveStatusID", entity.get_AproveStatusID());
		values.put("DoneServict", entity.get_DoneServict());
		values.put("Result", entity.get_Result());
		values.put("CustomerID", entity.get_CustomerID());
		values.put("CustomerNumber", entity.get_CustomerNumber());
		values.put("CustomerName", entity.get_CustomerName());
		values.put("ScanCode", entity.get_ScanCode());
		values.put("typeid", entity.get_TypeID());
		values.put("typeName", entity.get_TypeName());
		values.put("IsSubmit", isSubmit);
		values.put("largetypeid", entity.get_LargeTypeID());
		values.put("largetypeName", entity.get_LargeTypeName());
		values.put("contact", entity.getContact());
		values.put("contactnumber", entity.getContactPhone());
		values.put("HouseNumber", entity.getHouseNumber());
		values.put("dealcase", entity.get_DealCase());
		return db.insert(TB_DISPATCH, null, values);
	}

	public List<DispatchEntity> query() {
		List<DispatchEntity> list = new ArrayList<DispatchEntity>();
		Cursor c = db.query(TB_DISPATCH, new String[] { "_id", "ID", "MsgID", "BillNo", "DispatchDate", "DealDate",
				"StartDate", "EndDate", "explain", "Description", "AproveStatusID", "DoneServict", "Result",
				"CustomerID", "CustomerNumber", "CustomerName", "ScanCode", "typeid", "typeName", "largetypeid",
				"largetypeName", "contact", "contactnumber", "HouseNumber", "dealcase" }, null, null, null, null,
				"_id desc");
		while (c.moveToNext()) {
			DispatchEntity e = new DispatchEntity();
			e.set_kId(c.getInt(0));
			e.set_ID(c.getInt(1));
			e.set_MsgID(c.getInt(2));
			e.set_BillNo(c.getString(3));
			e.set_DispatchDate(c.getString(4));
			e.set_Date(c.getString(5));
			e.set_StartDate(c.getString(6));
			e.set_EndDate(c.getString(7));
			e.set_Explain(c.getString(8));
			e.set_Description(c.getString(9));
			e.set_AproveStatusID(c.getInt(10));
			e.set_DoneServict(c.getString(11));
			e.set_Result(c.getString(12));
			e.set_CustomerID(c.getInt(13));
			e.set_CustomerNumber(c.getString(14));
			e.set_CustomerName(c.getString(15));
			e.set_ScanCode(c.getString(16));
			e.set_TypeID(c.getInt(17));
			e.set_TypeName(c.getString(18));
			e.set_LargeTypeID(c.getInt(19));
			e.set_LargeTypeName(c.getString(20));
			e.setContact(c.getString(21));
			e.setContactPhone(c.getString(22));
			e.setHouseNumber(c.getString(23));
			e.set_DealCase(c.getString(24));
			list.add(e);
		}
		c.close();
		return list;
	}

	/**
	 * 按本地主键删除
	 */
	public boolean deleteById(String kid) {
		return db.delete(TB_DISPATCH, "_id=?", new String[] { kid }) > 0;
	}

	/**
	 * 删除从服务器下载的单据
	 */
	public void deleteDown() {
		db.delete(TB_DISPATCH, "IsHandle=?", new String[] { "1" });
	}

	/**
	 * 服务器单据ID是否已保存，调用方负责关闭游标
	 */
	public Cursor exists(int id) {
		return db.rawQuery("select _id from dispatchTable where ID=?", new String[] { String.valueOf(id) });
	}

	/**
	 * 接单：从现在开始计时，已用时间清零
	 */
	public void changeReceiveState(int billID, DispatchReceiveEnum state) {
		String now = String.valueOf(System.currentTimeMillis());
		ContentValues values = new ContentValues();
		values.put("BillID", billID);
		values.put("StartTime", now);
		values.put("NowStartTime", now);
		values.put("ManMinute", 0d);
		values.put("HavePause", false);
		deleteReceiveBill(billID);
		db.insert(TB_RECEIVE, null, values);
	}

	/**
	 * 接单计时：Tag 为已累计的毫秒数，Text 为本次开始计时的时间（毫秒）；未接单时两者为空
	 */
	public ContentValue getReceiveState(int billID) {
		ContentValue cv = new ContentValue();
		Cursor c = db.rawQuery("select ManMinute,NowStartTime from DispatchReceive where BillID=?",
				new String[] { String.valueOf(billID) });
		if (c.moveToFirst()) {
			cv.setTag(String.valueOf(c.getDouble(0)));
			cv.setText(c.getString(1));
		}
		c.close();
		return cv;
	}

	/**
	 * 暂停或继续计时；继续时从现在重新开始计本段时间
	 */
	public void UpdateHavePause(int billID, boolean havePause) {
		ContentValues values = new ContentValues();
		values.put("HavePause", havePause);
		if (!havePause) {
			values.put("NowStartTime", String.valueOf(System.currentTimeMillis()));
		}
		db.update(TB_RECEIVE, values, "BillID=?", new String[] { String.valueOf(billID) });
	}

	/**
	 * 是否有暂停中的接单计时
	 */
	public boolean getIsHavePause() {
		return DbQuery.getInt(db, "select count(*) from DispatchReceive where HavePause=1") > 0;
	}

	public void UpdateManMinute(int billID, Double manMinute) {
		ContentValues values = new ContentValues();
		values.put("ManMinute", manMinute);
		db.update(TB_RECEIVE, values, "BillID=?", new String[] { String.valueOf(billID) });
	}

	public void deleteReceiveBill(int billID) {
		db.delete(TB_RECEIVE, "BillID=?", new String[] { String.valueOf(billID) });
	}
}
