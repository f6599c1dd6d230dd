/*
 * Downloads the employee list in an AsyncTask through the service name held in
 * Config.GETEMPLOYEELIST, using the database name and user ID. onPostExecute runs on the UI
 * thread. It deserializes property 0, inserts a non-empty list into EmployeeDb and then sends the
 * list to the OK listeners. An empty list sends null to the failed listeners.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Employee;
import jeez.pms.bean.Employees;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 下载人员列表
 */
public class DownloadEmployeeListAsync extends AsyncTask<Void, Void, SoapObject>
{
    private Context mContext;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;

    public DownloadEmployeeListAsync(Context c)
    {
        mContext = c;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
    }

    @Override
    protected SoapObject doInBackground(Void... params)
    {
        //设置webservice参数
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));

        SoapObject object = null;
        try
        {
            object = ServiceHelper.Invoke(Config.GETEMPLOYEELIST, map, mContext);
        } catch (Exception e)
        {
            // Fires on the background thread; the null return makes onPostExecute skip all
            // handling.
            FailedListenerSource.notifyEvent(e.getMessage());
        }
        return object;
    }

    @Override
    protected void onPostExecute(SoapObject soapObject)
    {
        String value = "";
        if (soapObject != null)
            value = soapObject.getProperty(0).toString();

        // A null or empty reply reaches neither listener.
        if (!TextUtils.isEmpty(value))
        {
            try
            {
                Employees e = XmlHelper.deEmployeeSerialize(value);
                // A null deserialized result also notifies no listener.
                if (e != null)
                {
                    List<Employee> list = e.getList();
                    if (list != null && list.size() > 0)
                    {
                        // No rows are deleted here first, and the insert and close run on the UI
                        // thread before the listeners are called.
                        new EmployeeDb().insert(list);
                        DatabaseManager.getInstance().closeDatabase();
                        OkListenerSource.notifyEvent(list);
                    } else
                    {
                        // A null payload marks a reply with no employees, unlike the exception
                        // message sent from doInBackground.
                        FailedListenerSource.notifyEvent(null);
                    }
                }
            } catch (Exception e)
            {
                // Parse or database errors are only logged, so neither listener is told.
                Log.e("jeez", e.toString());
            }
        }
    }

}
