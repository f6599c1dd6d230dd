/*
 * On each broadcast, reads latitude, longitude and the OutID extra, pairs them with the employee
 * ID from config, and submits them as a one-record XML list through EmployeeLocationAsync. The
 * outcome reaches only the two listener fields, which log it; nothing is retried or sent back to
 * the broadcaster.
 */
package jeez.pms.mobilesys.outwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.EmployeeLocationAsync;
import jeez.pms.bean.EmployeeLocation;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;

public class OutWorkLocationBroadcaseReceiver extends BroadcastReceiver{
	/**
	 * Overwritten at the start of every onReceive, so they only carry the current broadcast's
	 * values into the record built below.
	 */
	private double mLatitude,mLongitude;
	private int mOutWorkID;
	private Context mContext;
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// Missing extras default to 0, so a broadcast without coordinates still submits a point at
		// 0,0 with OutID 0.
		mLatitude=intent.getDoubleExtra("latitude", 0);
		mLongitude=intent.getDoubleExtra("longitude", 0);
		boolean first=intent.getBooleanExtra("first", false);
		mOutWorkID=intent.getIntExtra("OutID", 0);
		
		//提交经纬度数据
		Toast.makeText(mContext, "接收到广播", Toast.LENGTH_SHORT).show();	
		// A one-element list, because the XML helper takes a list of locations.
		List<EmployeeLocation> el= new ArrayList<EmployeeLocation>();
		EmployeeLocation emp=new EmployeeLocation();
		emp.setOutID(mOutWorkID);
		emp.setEmployeeID(CommonHelper.getConfigSingleIntKey(mContext, Config.EMPLOYEEID));
		emp.setLatitude(mLatitude);
		emp.setLongitude(mLongitude);
		// Every location sent from this receiver uses type 0.
		emp.setType(0);
		el.add(emp);
		String strXML = CommonHelper.createEmployeeLocationListXml(el);
		EmployeeLocationAsync empAsync = new EmployeeLocationAsync(mContext,strXML);
		// Listeners are attached before execute so neither callback can fire unobserved.
		empAsync.OkListenerSource.addListener(employeeLocationOkListener);
		empAsync.FailedListenerSource.addListener(employeeLocationFailedListener);
		empAsync.execute();
	
	}

	private MyEventListener employeeLocationOkListener = new MyEventListener() {
		@Override
		public void doEvent(Object source, Object data) {
			Log.i("wj", "提交了一条经纬度数据");
		}
	};
	private MyEventListener employeeLocationFailedListener = new MyEventListener() {
		@Override
		public void doEvent(Object source, Object data) {
			Log.i("wj", "提交失败");
		}
	};
}
