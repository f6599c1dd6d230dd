/*
 * Keeps this service in the foreground and restarts GrayInnerService on a repeating timer.
 * onStartCommand calls startForeground with notification id 1001 every time, and from API 18 it
 * also starts GrayInnerService. A handler message then re-runs the same step every 200 seconds,
 * but only when GrayInnerService is not found running. The binder hands out this class's name
 * through IMyAidlInterface, and onDestroy cancels the pending timer message.
 */
package jeez.pms.mobilesys.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import jeez.pms.bean.SelfInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.IMyAidlInterface;
import jeez.pms.mobilesys.R;

/**
 * Description:灰色保活
 */

public class GrayService extends Service {
    /**
     * Message 0 acts as a repeating timer. Each run removes any queued 0 and posts a new one 200 *
     * 1000 ms later, so only one tick is ever pending. The no-argument Handler uses the looper of
     * the thread that creates the service.
     */
    private Handler Servicehandler = new Handler (){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.getData();
            switch (msg.what) {
                case 0:
                    Log.i("LocalService", "connected with");
                    if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                        TextUtils.isEmpty(SelfInfo.PushChannelID);
                    }else {
                        if (CommonHelper.isServiceRunning(GrayService.this, "UmengMessageService")) {
                            TextUtils.isEmpty(SelfInfo.PushChannelID);
                        }
                    }

                    // Unlike onStartCommand, a tick runs the foreground step only when
                    // CommonHelper reports no service named "GrayInnerService" running.
                    if(!CommonHelper.isServiceRunning(GrayService.this,"GrayInnerService")) {
                        //API 18及以上同时启动GrayInnerService
                        if (Build.VERSION.SDK_INT < 18) {
                            startForeground(GRAY_SERVICE_ID, new Notification());
                        } else {
                            Intent innerIntent = new Intent(GrayService.this, GrayInnerService.class);
                            startService(innerIntent);
                            startForeground(GRAY_SERVICE_ID, foregroundNotification(GrayService.this));
                        }
                    }
                    Servicehandler.removeMessages(0);
                    Servicehandler.sendEmptyMessageDelayed(0, 200 * 1000);
                    break;
            }
        }
    };

    /**
     * Every startForeground call here uses this id, and startForeground does not accept 0.
     */
    private static final int GRAY_SERVICE_ID = 1001;

    /**
     * From Android 8 on a foreground notification needs a channel: it goes to the app's silent
     * "Default" channel, made as the upgrade download makes it.
     */
    static Notification foregroundNotification(Context context) {
        // Channels only exist from API 26, so older releases get a bare Notification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification();
        }
        // This runs on every start, which is allowed: creating a channel id that already exists
        // does not make a second one. IMPORTANCE_MIN and the null sound keep it from interrupting
        // the user.
        NotificationChannel channel = new NotificationChannel("Default", "应用更新通知", NotificationManager.IMPORTANCE_MIN);
        channel.setSound(null, null);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        return new Notification.Builder(context, "Default").setSmallIcon(R.drawable.ic_logo).build();
    }


    private ServiceConnection connection = new ServiceConnection() {
        //连接成功
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IMyAidlInterface aidl = IMyAidlInterface.Stub.asInterface(service);
            try {
                Log.i("LocalService", "connected with " + aidl.getServiceName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This calls the private startService() helper, not Context.startService.
            startService();
        }
    };

    private MyBinder mBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        // The first tick is due 200 s after creation; the first foreground call comes from
        // onStartCommand.
        Servicehandler.removeMessages(0);
        Servicehandler.sendEmptyMessageDelayed(0, 200 * 1000);

        startService();

    }

    //设置Service为前台服务，提高优先级
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("开启后台保活进程","进程打开");
        if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            TextUtils.isEmpty(SelfInfo.PushChannelID);
        }else {
            if (CommonHelper.isServiceRunning(GrayService.this, "UmengMessageService")) {
                TextUtils.isEmpty(SelfInfo.PushChannelID);
            }
        }
        startService();
        //API 18及以上同时启动GrayInnerService
        if (Build.VERSION.SDK_INT<18) {
            startForeground(GRAY_SERVICE_ID, new Notification());
        }else{
            startService(new Intent(this, GrayInnerService.class));
            startForeground(GRAY_SERVICE_ID, foregroundNotification(this));
        }
        // For current targets the Service default here is START_STICKY.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind builds a new MyBinder and replaces the one kept in mBinder.
        mBinder = new MyBinder();
        return mBinder;
    }

    private class MyBinder extends IMyAidlInterface.Stub {
        @Override
        public String getServiceName() throws RemoteException {
            // Returns the fully qualified class name, not a per-instance value.
            String name = GrayService.class.getName();
            return name;
        }
    }

    private void startService() {
        if (!Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            CommonHelper.isServiceRunning(GrayService.this,"RomoService");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the queued message stops the handler from rescheduling itself after the service
        // is gone.
        Servicehandler.removeMessages(0);
        startService();
    }
}
