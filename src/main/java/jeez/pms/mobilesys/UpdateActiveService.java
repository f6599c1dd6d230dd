package jeez.pms.mobilesys;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

import jeez.pms.common.DatabaseManager;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;

/**
 * Keeps the signed-in user's login marked active on the server: while isStart is set it reports
 * UpdateLoginActiveState (ClientID, isLogin = true) at once and then every few minutes. The screens
 * that log out clear isStart, stop this service and report isLogin = false themselves.
 */
public class UpdateActiveService extends Service {

    public static boolean isStart = false;
    private static final long INTERVAL = 5 * 60 * 1000;
    private Thread worker;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (worker == null || !worker.isAlive()) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isStart) {
                        updateLoginActiveState();
                        try {
                            Thread.sleep(INTERVAL);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            });
            worker.start();
        }
        return START_STICKY;
    }

    private void updateLoginActiveState() {
        try {
            SelfInfoDb selfInfoDb = new SelfInfoDb();
            String clientID = selfInfoDb.getClientID();
            DatabaseManager.getInstance().closeDatabase();
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("ClientID", clientID);
            params.put("isLogin", true);
            ServiceHelper.Invoke("UpdateLoginActiveState", params, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (worker != null) {
            worker.interrupt();
        }
        super.onDestroy();
    }
}
