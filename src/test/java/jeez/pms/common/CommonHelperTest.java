package jeez.pms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonHelperTest {

    @Test
    public void configSettingsAreWrittenAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        Config server = new Config();
        server.setUrl("127.0.0.1:8080");
        server.setDbNumber("DB1");
        CommonHelper.updateConfig(context, server);
        Config login = new Config();
        login.setUserID(25);
        CommonHelper.updateConfig(context, login);

        // a later update leaves the values it does not set
        assertEquals("127.0.0.1:8080", CommonHelper.getConfigSingleStringKey(context, "Url"));
        assertEquals("DB1", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
        assertEquals(25, CommonHelper.getConfigSingleIntKey(context, "UserID").intValue());
        // the same file that the screens read directly
        assertEquals(25, context.getSharedPreferences("Config", Context.MODE_PRIVATE).getInt("UserID", 0));

        CommonHelper.setConfigSingleboolKey(context, "UseWeiZhiMap", true);
        assertEquals(true, CommonHelper.getConfigSingleboolKey(context, "UseWeiZhiMap"));
    }

    @Test
    public void listenerSourceNotifiesEachListener() {
        ListenerSource source = new ListenerSource();
        final List<Object> got = new ArrayList<Object>();
        final List<Object> senders = new ArrayList<Object>();
        for (int i = 0; i < 2; i++) {
            source.addListener(new MyEventListener() {
                @Override
                public void doEvent(Object sender, Object result) {
                    senders.add(sender);
                    got.add(result);
                }
            });
        }
        source.notifyEvent("done");

        assertEquals(2, got.size());
        assertEquals("done", got.get(1));
        assertSame(source, senders.get(0));
    }

    @Test
    public void savedAccountsAreKeptOutOfSharedStorage() {
        CommonHelper.updateUserFromDbConfig("DB1", "lilei", "secret", true);

        assertFalse(new File(Environment.getExternalStorageDirectory(), "Jeez-cache/dbConfig.bat").exists());
        assertEquals("secret", CommonHelper.getUsersFromDbConfig("DB1").get(0).getValue());
    }
}
