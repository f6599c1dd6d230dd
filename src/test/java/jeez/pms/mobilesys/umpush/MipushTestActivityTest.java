package jeez.pms.mobilesys.umpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.bean.SelfInfo;
import jeez.pms.chat.utils.SharedPrefsUtil;
import jeez.pms.mobilesys.SplashActivity;

/** A vendor-channel push: the tap opens the start, and a message before login is kept for the home. */
@RunWith(RobolectricTestRunner.class)
public class MipushTestActivityTest {

    @Test
    public void aTapOpensTheStartAndKeepsTheMessageForAfterLogin() {
        SelfInfo.LoginToken = "";
        MipushTestActivity click = Robolectric.buildActivity(MipushTestActivity.class).setup().get();

        assertEquals(SplashActivity.class.getName(),
                shadowOf(click).getNextStartedActivity().getComponent().getClassName());
        assertTrue(click.isFinishing());

        click.onMessage(new Intent().putExtra("body", "{\"extra\":\"{\\\"type\\\":5,\\\"DataID\\\":\\\"88\\\"}\"}"));
        assertEquals(5, SharedPrefsUtil.getValue(click, "PushExtraType", -1));
        assertEquals("88", SharedPrefsUtil.getValue(click, "PushExtraID", ""));
    }
}
