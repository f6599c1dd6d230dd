/*
 * Started service that copies the OutID, EmployeeID and Type extras of its start intent into
 * fields, defaulting to 0, 0 and -1. It returns null from onBind, so it cannot be bound. The two
 * listeners only write log lines for success and failure.
 */
package jeez.pms.mobilesys.gps;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import jeez.pms.common.MyEventListener;

public class JeezGPSService extends Service {

	private int mOutID;
	private int mEmployeeID;
	private int mType;
	public static boolean StopSercvice = false;
	public static boolean isStop = false;

	private MyEventListener employeeLocationOkListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object arg) {
			Log.i("wj","提交成功一条位置信息");
		}
	};

	private MyEventListener employeeLocationFailedListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object arg) {
			Log.i("wj","提交位置信息失败");
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// With a null intent the three fields keep whatever values they already had.
		if (intent == null)
			return;

		mOutID = intent.getIntExtra("OutID", 0);
		mEmployeeID = intent.getIntExtra("EmployeeID", 0);
		mType = intent.getIntExtra("Type", -1);
	}
}
