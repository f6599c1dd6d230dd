/*
 * Runs as a service that answers an AIDL name query and asks the system to restart it after it is
 * killed. onStartCommand returns START_STICKY, so the system may recreate the service and call
 * onStartCommand again. Each bind creates a MyBinder whose getServiceName returns this class's
 * name. The connection object logs the name of any peer it is bound to.
 */
package jeez.pms.mobilesys.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import jeez.pms.bean.SelfInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.IMyAidlInterface;

/**
 * Description:心跳进程
 */

public class RomoService extends Service{
    MyBinder mBinder;

    /**
     * On connect it wraps the binder as IMyAidlInterface and logs the peer's name, and a
     * RemoteException is only printed. On disconnect it calls startService.
     */
    private ServiceConnection connection = new ServiceConnection() {
        //连接成功
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IMyAidlInterface aidl = IMyAidlInterface.Stub.asInterface(service);
            try {
                Log.i("RemoteService", "connected with " + aidl.getServiceName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            startService();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        startService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            TextUtils.isEmpty(SelfInfo.PushChannelID);
        }else {
            if (CommonHelper.isServiceRunning(RomoService.this, "UmengMessageService")) {
                TextUtils.isEmpty(SelfInfo.PushChannelID);
            }
        }
        startService();
        // With START_STICKY, if the process is killed after the service has started, the system
        // may recreate it and call onStartCommand with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder instance; clients can only call getServiceName on it.
        mBinder = new MyBinder();
        return mBinder;
    }

    private class MyBinder extends IMyAidlInterface.Stub {
        @Override
        public String getServiceName() throws RemoteException {
            String name = RomoService.class.getName();
            return name;
        }
    }

    private void startService() {
        if (!Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            CommonHelper.isServiceRunning(RomoService.this, "GrayService");
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            TextUtils.isEmpty(SelfInfo.PushChannelID);
        }else {
            if (CommonHelper.isServiceRunning(RomoService.this, "UmengMessageService")) {
                TextUtils.isEmpty(SelfInfo.PushChannelID);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        startService();
    }
}
