package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The door-code result page the homes open after the server answers WsInsScanOpenDoor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class ScanCodeResultActivityTest {

    private static Activity open(int code, String msg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanCodeResultActivity.class);
        intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_CODE, code);
        if (msg != null) {
            intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_MSG, msg);
        }
        return Robolectric.buildActivity(ScanCodeResultActivity.class, intent).setup().get();
    }

    @Test
    public void anOpenedDoorIsReported() {
        Activity page = open(1, null);

        assertEquals("开门成功", ((TextView) page.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.tv_msg).getVisibility());
    }

    @Test
    public void aRefusalShowsTheServersReason() {
        Activity page = open(0, "二维码已过期");

        assertEquals("开门失败", ((TextView) page.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("二维码已过期", ((TextView) page.findViewById(R.id.tv_msg)).getText().toString());
    }
}
