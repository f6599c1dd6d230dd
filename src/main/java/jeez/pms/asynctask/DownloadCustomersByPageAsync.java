package jeez.pms.asynctask;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.CustomerInfo;
import jeez.pms.bean.Customers;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.CustomerDb;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * Replaces the local Customers table by paging GetCustomersForAndroidByPage with the largest
 * stored id as the cursor, on its own thread, until the server marks the download complete or a
 * page is empty.
 */
public class DownloadCustomersByPageAsync implements Runnable {
    private Context mContext;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;

    public DownloadCustomersByPageAsync(Context context) {
        mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
    }

    public void download() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            int userID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");
            new CustomerDb().deleteAll();
            DatabaseManager.getInstance().closeDatabase();
            while (true) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
                map.put("UserID", userID);
                map.put(Config.VALUE, getMaxId());
                SoapObject result = ServiceHelper.Invoke(Config.GETCUSTOMERSFORANDROIDBYPAGE, map, mContext);
                String xml = result.getProperty(0).toString();
                if (TextUtils.isEmpty(xml) || xml.equals("anyType{}")) {
                    break;
                }
                Customers customers = XmlHelper.deCustomersSerialize(xml.replaceAll("&", "&amp;"));
                List<CustomerInfo> list = customers == null ? null : customers.getCustomer();
                if (list == null || list.size() == 0) {
                    break;
                }
                insert(list, userID);
                if (customers.getIsDownloaded() == 1) {
                    break;
                }
            }
            OkListenerSource.notifyEvent(true);
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.getMessage());
        }
    }

    private int getMaxId() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = db.rawQuery("select Max(ID) from Customers", null);
        try {
            return cursor.moveToNext() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    private void insert(List<CustomerInfo> list, int userID) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            db.beginTransaction();
            for (CustomerInfo item : list) {
                ContentValues values = new ContentValues();
                values.put("UserID", userID);
                values.put("ID", item.getID());
                values.put("Code", item.getCode());
                values.put("Name", item.getName());
                values.put("Tel", item.getPhone());
                values.put("Phone", item.getMobilephone());
                values.put("HouseCode", item.getHouseCode());
                values.put("Email", item.getEmail());
                values.put("OrgName", item.getOrg());
                values.put("OrgID", item.getOrgID());
                values.put("CustomerType", item.getCustomertype());
                values.put("CultureDegree", item.getCulturedegree());
                values.put("Birthday", item.getBirthday());
                values.put("HomeTown", item.getBirthaddress());
                values.put("Address", item.getAddress());
                values.put("PingYin", item.getPinyin());
                values.put("Sex", item.getSexID());
                values.put("PhotoID", item.getPhotoID());
                db.insert("Customers", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
