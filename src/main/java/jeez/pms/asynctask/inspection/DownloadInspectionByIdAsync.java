/*
 * Downloads inspection bills from the GetEquipScanInfoByBillID service on a plain background
 * thread and stores them in the local InspectionDb. start works through the array from the second
 * constructor: it clears local inspection data, then requests and saves each bill in turn. startHi
 * fetches the single ID from the first constructor with IsHistory set and saves it as history.
 * Outcomes reach the two public ListenerSource fields, notified from the worker thread. Each
 * constructor sets only one of id and ids, so start suits the array form and startHi the single-ID
 * form.
 */
package jeez.pms.asynctask.inspection;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.EquipmentBills;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadInspectionByIdAsync {

    private String id;
    private Context mContext;
    public ListenerSource failedListenerSource;
    public ListenerSource completeListenerSource;
    private int scanBillID;
    private String[] ids;
    /**
     * Passed to insertInspectionBill by start only; the history insert in startHi does not take
     * it. Set it before start for it to take effect.
     */
    private boolean saveExceptionInspection = false;

    public DownloadInspectionByIdAsync(Context context, String id) {
        this.id = id;
        this.mContext = context;
        failedListenerSource = new ListenerSource();
        completeListenerSource = new ListenerSource();
    }

    public DownloadInspectionByIdAsync(Context context, String[] ids) {
        this.ids = ids;
        this.mContext = context;
        failedListenerSource = new ListenerSource();
        completeListenerSource = new ListenerSource();
    }

    public void setSaveExceptionInspection(boolean saveExceptionInspection) {
        this.saveExceptionInspection = saveExceptionInspection;
    }

    public void start() {
        // With no IDs nothing runs, no listener fires and local data is left alone.
        if (ids == null || ids.length < 1) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                //巡检单重新下载时，先清空本地数据
                new InspectionDb().deleteAll();
                // Clearing happens once before the loop, so this run's bills replace everything
                // stored before, even when a later request fails.
                DatabaseManager.getInstance().closeDatabase();
                try {
                    // Bills are fetched one after another; the first exception ends the loop, so
                    // later IDs are not requested and bills already saved stay.
                    // completeListenerSource fires once per saved bill.
                    for (String id : ids) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
                        params.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                        params.put("BillID", id);
                        params.put(Config.IS_EXCEPTION, 1);
                        SoapObject result = ServiceHelper.Invoke("GetEquipScanInfoByBillID", params, mContext);
                        parseResult(result);
                    }
                } catch (Exception e) {
                    // getMessage may be null, in which case listeners receive null.
                    failedListenerSource.notifyEvent(e.getMessage());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 下载一条巡检单并返回
     */
    public void startHi() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
                    params.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                    params.put("BillID", id);
                    params.put(Config.IS_EXCEPTION, 1);
                    params.put("IsHistory", 1);
                    SoapObject result = ServiceHelper.Invoke("GetEquipScanInfoByBillID", params, mContext);
                    HiparseResult(result);
                } catch (Exception e) {
                    failedListenerSource.notifyEvent(e.getMessage());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * A null reply or empty first property ends silently. "anyType{}" means nothing came back for
     * this ID; it is reported as a failure message and the loop in start goes on to the next ID.
     */
    private void parseResult(SoapObject result) throws Exception {
        if (result == null) {
            return;
        }
        String xml = result.getProperty(0).toString();
        if (!TextUtils.isEmpty(xml)) {
            if (xml.equals("anyType{}")) {
                failedListenerSource.notifyEvent("沒有巡检单");
            } else {
                EquipmentBills bills = XmlHelper.deEquipmentBillSerialize(xml);
                // Both null checks return without notifying any listener.
                if (bills == null) {
                    return;
                }
                if (bills.getBill() == null) {
                    return;
                }
                List<EquipmentBill> billList = bills.getBill();
                scanBillID = new InspectionDb().insertInspectionBill(billList, saveExceptionInspection);
                //关闭数据库连接
                DatabaseManager.getInstance().closeDatabase();
                completeListenerSource.notifyEvent(null);
            }
        }
    }

    /**
     * Passes the first returned bill to completeListenerSource so the caller gets the downloaded
     * history bill. An empty list makes get(0) throw IndexOutOfBoundsException after the insert,
     * which reaches failedListenerSource through the catch in startHi.
     */
    private void HiparseResult(SoapObject result) throws Exception {
        if (result == null) {
            return;
        }
        String xml = result.getProperty(0).toString();
        if (!TextUtils.isEmpty(xml)) {
            if (xml.equals("anyType{}")) {
                failedListenerSource.notifyEvent("沒有巡检单");
            } else {
                EquipmentBills bills = XmlHelper.deEquipmentBillSerialize(xml);
                if (bills == null) {
                    return;
                }
                List<EquipmentBill> billList = bills.getBill();
                scanBillID = new InspectionDb().insertInspectionBillHis(billList);
                //关闭数据库连接
                DatabaseManager.getInstance().closeDatabase();
                completeListenerSource.notifyEvent(billList.get(0));
            }
        }
    }

}
