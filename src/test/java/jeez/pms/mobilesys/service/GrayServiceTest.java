package jeez.pms.mobilesys.service;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The keep-alive service puts itself in the foreground when it is started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GrayServiceTest {

    @Test
    public void startedServiceGoesToTheForegroundOnAChannelTheSystemKnows() {
        GrayService service = Robolectric.buildService(GrayService.class).create().startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }
}
