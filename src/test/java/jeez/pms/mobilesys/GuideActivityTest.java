package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubConfig;

/** The first-run guide that SplashActivity opens: seen once, skipped to Login. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void theGuideIsMarkedSeenAndSkipsToLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(StubConfig.prefs(guide).getBoolean("isguide", false));

        guide.findViewById(R.id.im_jumpguide).performClick();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
