package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.LargeType;
import jeez.pms.bean.ServiceLargeType;
import jeez.pms.bean.ServiceType;
import jeez.pms.bean.Type;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.LargeTypeDb;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.TypeDb;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * Stores the service types (TypeDb) and then the service large types (LargeTypeDb) the server
 * lists, on its own thread.
 */
public class DownloadServiceTypeAsync implements Runnable {
    private Context mContext;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;

    public DownloadServiceTypeAsync(Context context) {
        mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
    }

    public void download() {
        new Thread(this).start();
    }

    private String invoke(String method) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        SoapObject result = ServiceHelper.Invoke(method, map, mContext);
        return result.getProperty(0).toString();
    }

    @Override
    public void run() {
        try {
            int userID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");
            String xml = invoke(Config.GETSERVICETYPE);
            if (!TextUtils.isEmpty(xml)) {
                ServiceType serviceType = XmlHelper.deServiceItemSerialize(xml);
                List<Type> types = serviceType == null ? null : serviceType.getType();
                if (types != null && types.size() > 0) {
                    new TypeDb().add(types, userID);
                    DatabaseManager.getInstance().closeDatabase();
                }
            }
            xml = invoke(Config.GetServiceLargeType);
            if (!TextUtils.isEmpty(xml)) {
                ServiceLargeType largeType = XmlHelper.deServiceItemSerialize1(xml);
                List<LargeType> largeTypes = largeType == null ? null : largeType.getType();
                if (largeTypes != null && largeTypes.size() > 0) {
                    new LargeTypeDb().add(largeTypes, userID);
                    DatabaseManager.getInstance().closeDatabase();
                }
            }
            OkListenerSource.notifyEvent(true);
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.getMessage());
        }
    }
}
