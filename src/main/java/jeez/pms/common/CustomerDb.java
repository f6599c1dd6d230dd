package jeez.pms.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.CustomerInfo;

/**
 * 客户表（Customers）
 */
public class CustomerDb {

	private SQLiteDatabase db;
	private final String TB_CUSTOMER = "Customers";
	/** readCustomers 按此顺序读取各列 */
	private static final String[] COLUMNS = { "ID", "Code", "Name", "Tel", "HouseCode", "Email", "OrgName",
			"CustomerType", "Phone", "CultureDegree", "Birthday", "HomeTown", "Address", "PingYin", "OrgID", "Sex",
			"PhotoID" };

	public CustomerDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void deleteAll() {
		db.delete(TB_CUSTOMER, null, null);
	}

	/**
	 * 通讯录客户：某登录用户下载的全部客户
	 */
	public List<CustomerInfo> getCustomerforAddressbook(int userID) {
		return readCustomers("UserID=?", String.valueOf(userID));
	}

	public int getIDbynumber(String code) {
		return DbQuery.getInt(db, "select ID from Customers where Code=?", code);
	}

	/**
	 * 自动完成：按编号、姓名、拼音或房号模糊查询
	 */
	public Cursor queryCustomerName(String param) {
		String like = "%" + param + "%";
		return db.rawQuery("select _id,Code,Name,HouseCode,ID from Customers where Code like ? or Name like ? or PingYin like ? or HouseCode like ? limit 50",
				new String[] { like, like, like, like });
	}

	public CustomerInfo getCustomerByRoom(String houseCode) {
		List<CustomerInfo> list = readCustomers("HouseCode=?", houseCode);
		return list.isEmpty() ? null : list.get(0);
	}

	public CustomerInfo getCustomerInfobyCode(String code) {
		List<CustomerInfo> list = readCustomers("Code=?", code);
		return list.isEmpty() ? null : list.get(0);
	}

	private List<CustomerInfo> readCustomers(String selection, String arg) {
		List<CustomerInfo> list = new ArrayList<CustomerInfo>();
		Cursor c = db.query(TB_CUSTOMER, COLUMNS, selection, new String[] { arg }, null, null, "PingYin asc");
		while (c.moveToNext()) {
			CustomerInfo info = new CustomerInfo();
			info.setID(c.getInt(0));
			info.setCode(c.getString(1));
			info.setName(c.getString(2));
			info.setMobilephone(c.getString(3));
			info.setHouseCode(c.getString(4));
			info.setEmail(c.getString(5));
			info.setOrg(c.getString(6));
			info.setCustomertype(c.getString(7));
			info.setPhone(c.getString(8));
			info.setCulturedegree(c.getString(9));
			info.setBirthday(c.getString(10));
			info.setBirthaddress(c.getString(11));
			info.setAddress(c.getString(12));
			info.setPinyin(c.getString(13));
			info.setOrgID(c.getInt(14));
			info.setSexID(c.getInt(15));
			info.setPhotoID(c.getInt(16));
			list.add(info);
		}
		c.close();
		return list;
	}
}
