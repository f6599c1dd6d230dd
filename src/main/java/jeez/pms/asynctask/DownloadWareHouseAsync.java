/*
 * Replaces the local warehouse table with the list returned by the GETWAREHOUSE service. download
 * checks and sets the static SelfInfo.isdownwarehouse flag on the caller's thread, so a request
 * made while one runs gets an immediate null failure event; otherwise it does the work on a new
 * thread. start empties WareHouseDb, fetches the list, and stores it tagged with the user id read
 * at construction. When rows are written it also posts a PageStateMessageEvent on the EventBus.
 * Success events carry true and failure events carry null, and both come from the worker thread.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ContentValue;
import jeez.pms.bean.ContentValueList;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bus.PageStateMessageEvent;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.WareHouseDb;
import jeez.pms.common.XmlHelper;

import org.greenrobot.eventbus.EventBus;
import org.ksoap2.serialization.SoapObject;

public class DownloadWareHouseAsync {

    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;
    private Context mContext;
    /**
     * Captured once at construction and written with each stored row, while the request itself
     * re-reads UserID from config.
     */
    private int UserID;

    public DownloadWareHouseAsync(Context context) {
        this.mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();

        UserID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");
    }

    public void download() {
        /*如果已建立同步*/
        if (SelfInfo.isdownwarehouse) {
            if (FailedListenerSource != null) {
                FailedListenerSource.notifyEvent(null);
            }
            return;
        }
        /*如果未建立同步则执行同步反馈*/
        SelfInfo.isdownwarehouse = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }).start();
    }

    private void start() {
        //删除全部
        try {
            WareHouseDb wareHouseDb = new WareHouseDb();
            // The table is cleared before fetching. If parsing then fails, it stays empty and the
            // failure listener fires.
            wareHouseDb.deleteAll();
            DatabaseManager.getInstance().closeDatabase();
            SoapObject so = null;
            try {
                // The call is repeated as long as Invoke returns null without throwing; an
                // exception instead ends the download as a failure.
                do {
                    HashMap<String, Object> dic = new HashMap<String, Object>();
                    dic.put("DbName",
                            CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
                    dic.put("UserID",
                            CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                    try {
                        so = ServiceHelper.Invoke(Config.GETWAREHOUSE, dic,
                                mContext);
                    } catch (Exception e) {
                        Log.e(Config.GETWAREHOUSE, e.toString());
                        SelfInfo.isdownwarehouse = false;
                        if (FailedListenerSource != null) {
                            FailedListenerSource.notifyEvent(null);
                        }
                        return;
                    }
                }
                while (so == null);
                if (so != null) {
                    String xml = so.getProperty(0).toString();
                    Log.i(Config.GETWAREHOUSE, xml);
                    // Empty XML or the literal anyType{} skips parsing and still reaches the
                    // success report below.
                    if (!TextUtils.isEmpty(xml) && !xml.equals("anyType{}")) {
                        try {
                            ResponseResult xmlMaps = XmlHelper.deResponseResultSerialize(xml);

                            Log.i(Config.GETWAREHOUSE, xmlMaps.toString());

                            if (xmlMaps.isSuccess()) {
                                // The list XML is the ResponseResult's toString. An unsuccessful
                                // result stores nothing and is still reported as success.
                                ContentValueList contentValueList = XmlHelper.deContentValueListSerialize(xmlMaps.toString());
                                if (contentValueList != null) {
                                    List<ContentValue> list = contentValueList.getList();
                                    if (list != null && list.size() > 0) {
                                        WareHouseDb db = new WareHouseDb();
                                        // Rows are written with the UserID captured at
                                        // construction, not re-read from config.
                                        db.add(list, UserID);
                                        DatabaseManager.getInstance().closeDatabase();
                                        // The page-state event is posted only when rows were
                                        // written, so a success with an empty list posts nothing.
                                        EventBus.getDefault().post(new PageStateMessageEvent(4, "WareHouse"));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e(Config.GETWAREHOUSE, e.toString());
                            SelfInfo.isdownwarehouse = false;
                            if (FailedListenerSource != null) {
                                FailedListenerSource.notifyEvent(null);
                            }
                            return;
                        }
                    }
                }
                // The flag is cleared before notifying, and success is reported once the
                // response has been handled.
                SelfInfo.isdownwarehouse = false;
                if (OkListenerSource != null) {
                    OkListenerSource.notifyEvent(true);
                }
            } catch (Exception e) {
                // Exceptions outside the call and parse handlers clear the flag but notify no
                // listener, so a caller waiting for an event gets none.
                SelfInfo.isdownwarehouse = false;
                Log.e(Config.GETWAREHOUSE, e.toString());

            }
        } catch (Exception e) {
            // Reached when deleteAll or the first database close throws, and here too no listener
            // fires.
            SelfInfo.isdownwarehouse = false;
            Log.e(Config.GETWAREHOUSE, e.toString());
        }
    }
}
