package jeez.pms.mobilesys.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Companion of GrayService: takes the same foreground notification id and drops it again, so that
 * GrayService stays in the foreground without a visible notification.
 */
public class GrayInnerService extends Service {

    private static final int GRAY_SERVICE_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(GRAY_SERVICE_ID, GrayService.foregroundNotification(this));
        stopForeground(true);
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
