package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.BussinessUnit;
import jeez.pms.bean.BussinessUnits;
import jeez.pms.common.BussinessUnitDb;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * Replaces the local business units by paging "GetBussinessUnitsByPage" with the largest stored
 * id as the cursor, on its own thread; an empty page ends it.
 */
public class DownloadBussinessUnitByPageAync implements Runnable {
    private Context mContext;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;

    public DownloadBussinessUnitByPageAync(Context context) {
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
            new BussinessUnitDb().deleteAll();
            DatabaseManager.getInstance().closeDatabase();
            while (true) {
                int maxID = new BussinessUnitDb().getMaxId();
                DatabaseManager.getInstance().closeDatabase();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
                map.put("UserID", userID);
                map.put("Value", maxID);
                SoapObject result = ServiceHelper.Invoke("GetBussinessUnitsByPage", map, mContext);
                String xml = result.getProperty(0).toString();
                if (TextUtils.isEmpty(xml) || xml.equals("anyType{}")) {
                    break;
                }
                BussinessUnits units = XmlHelper.deBusunitSerialize(xml.replaceAll("&", "&amp;"));
                List<BussinessUnit> list = units == null ? null : units.getList();
                if (list == null || list.size() == 0) {
                    break;
                }
                new BussinessUnitDb().add(list, userID);
                DatabaseManager.getInstance().closeDatabase();
            }
            OkListenerSource.notifyEvent(true);
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.getMessage());
        }
    }
}
