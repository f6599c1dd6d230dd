package jeez.pms.chat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import jeez.pms.mobilesys.EmployeeRun;

/** The chat's receiving service: a notice that arrives on its UDP port goes out as "receivemsg". */
@RunWith(RobolectricTestRunner.class)
public class ReceiveSocketServiceTest {

    @Test
    public void aNoticeOnTheUdpPortIsBroadcast() throws Exception {
        Robolectric.buildService(ReceiveSocketService.class, new Intent()).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        byte[] notice = "06|demo_db;7;9;新消息".getBytes(StandardCharsets.UTF_8);
        Intent[] received = new Intent[1];
        try (DatagramSocket sender = new DatagramSocket()) {
            // the service binds its port on its own thread: send until it hears
            assertTrue(EmployeeRun.waitFor(() -> {
                try {
                    sender.send(new DatagramPacket(notice, notice.length, InetAddress.getLoopbackAddress(), 5555));
                    // the service's threads broadcast while this reads: a list that changes is read again
                    received[0] = shadowOf(app).getBroadcastIntents().stream()
                            .filter(i -> "receivemsg".equals(i.getAction())).findFirst().orElse(null);
                } catch (Exception e) {
                    return false;
                }
                return received[0] != null;
            }, 20));
        }
        assertEquals("06|demo_db;7;9;新消息", received[0].getStringExtra("noticebysocket"));
        assertEquals(app.getPackageName(), received[0].getPackage());
    }
}
