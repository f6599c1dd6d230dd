/*
 * Replaces the local device archive table with pages fetched from GetEquipmentsForAndroid2,
 * working on a thread that runs this object. The static SelfInfo.isdowndevice flag, checked and
 * set in download() on the caller's thread, keeps two downloads from overlapping. run() sends the
 * highest locally stored ID as Value in each request and stores each non-empty page with
 * addByPage. It then asks again, until a reply is "anyType{}" or holds no devices, and at that
 * point the OK listeners receive true. Exceptions clear the flag and send their message to the
 * failed listeners.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Device;
import jeez.pms.bean.Devices;
import jeez.pms.bean.SelfInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DeviceArchiveDb;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadDeviceArchivesAsync  implements Runnable
{
    private Context mContext;
    private int mUserID;
	/**
	 * Both sources are built at field initialisation, and listeners should be added before
	 * download() is called because events fire on the worker thread.
	 */
	public ListenerSource OkListenerSource = new ListenerSource();               //成功与失败的事件
	public ListenerSource FailedListenerSource = new ListenerSource();
    public DownloadDeviceArchivesAsync(Context context)
    {
        this.mContext = context;
        mUserID= CommonHelper.getConfigSingleIntKey(mContext, "UserID");
    }

    public void download() {
        /*** 避免重复多次 下载*/
        if(SelfInfo.isdowndevice){
            // A null payload tells the caller that a device download is already running; no thread
            // is started.
            if(FailedListenerSource != null)
                FailedListenerSource.notifyEvent(null);
        }else{
            SelfInfo.isdowndevice=true;
            Thread thread=new Thread(this);
            thread.start();
        }
    }
    @Override
    public void run() {
        /*** 删除原来的 设备档案*/
        DeviceArchiveDb mDeviceArchiveDb = new DeviceArchiveDb();
        // Runs before the first request, so the first maxID is whatever getMaxId returns for an
        // empty table.
        mDeviceArchiveDb.deleteAll();
        DatabaseManager.getInstance().closeDatabase();

		try
		{
			while(true) //通过循环执行了多次
			{
				/**
				 * 每次下载的最大ID都要随时间变化，故添加到循环内部
				 */
				DeviceArchiveDb dadb = new DeviceArchiveDb();
				// Re-read on every pass so that the next request's Value reflects the page just
				// stored by addByPage.
				int maxID = dadb.getMaxId();
				DatabaseManager.getInstance().closeDatabase();
				/** WebService 参数*/
	            HashMap<String, Object> map = new HashMap<String, Object>();
	            map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber")) ;
	        	map.put("UserID", mUserID);
	        	map.put("Value", maxID);
	        	SoapObject object = ServiceHelper.Invoke("GetEquipmentsForAndroid2", map, mContext);

	        	// 没有返回结果时重新请求
	        	if(object!=null)
	        	{
	        		String xml = object.getProperty(0).toString();
	        		Log.i("wj",xml);
	                if (!TextUtils.isEmpty(xml))
	                {
	                	//数据为空，结束事件
	                	if (!xml.equals("anyType{}"))
						{
		                	try
		                	{
		                		Devices  category = XmlHelper.deDevicesSerialize(xml);
			                	DeviceArchiveDb deviceArchiveDb = new DeviceArchiveDb();
			                	// A null deserialized result throws here and ends in the failure
			                	// path of the inner catch.
			                	List<Device>  list=category.getList();
			                	if(list!=null&&!list.isEmpty())
			                	{
			                		deviceArchiveDb.addByPage(list, mUserID);
			                		DatabaseManager.getInstance().closeDatabase();
			                		// A non-empty page loops back for another request; the loop
			                		// ends only through a return or an exception.
			                		continue;
			                	}
		                	}
		                	catch(Exception ex) {
								Log.e("wj",ex.toString());
								if (FailedListenerSource != null)
								{
									FailedListenerSource.notifyEvent(ex.getMessage());
								}
								SelfInfo.isdowndevice=false;
								return;
		                	}
						}
	                	// Reached when the reply is "anyType{}" or the parsed list is null or
	                	// empty, and both count as a finished download.
	                	SelfInfo.isdowndevice=false;
	                	//所有的信息都下载完成
	                	if(OkListenerSource != null)
	                	{
	                		OkListenerSource.notifyEvent(true);
	                	}
	                	return;
					}
	            }
			}
		}
		catch(Exception ex)
		{
			/*** 防止出错*/
            SelfInfo.isdowndevice=false;
			Log.e("wj",ex.toString());
			if (FailedListenerSource != null)
			{
				FailedListenerSource.notifyEvent(ex.getMessage());
			}
		}
		finally
		{
			// Runs on every exit, including the returns inside the loop, so the shared database is
			// closed even after a failure.
			DatabaseManager.getInstance().closeDatabase();
		}
	}
}
