package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.view.TextBox;
import stubs.server.SoapServerStub;
import stubs.server.StubConfig;

/** A signed-in user's account screens: change password, and confirming a PC login from a scanned code. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    static final String OK = "<Result><Success>true</Success><ErrorMessage></ErrorMessage><Tag></Tag></Result>";

    private ShellRun run;

    @Before
    public void setUp() throws Exception {
        run = new ShellRun();
        Context app = RuntimeEnvironment.getApplication();
        StubConfig.behindLicenceCheck(app, run.server);
        StubConfig.prefs(app).edit().putInt("UserID", 7).commit();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static void type(ChangePasswordActivity screen, int id, String text) {
        ((TextBox) screen.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void changedPasswordIsSentAndLeadsBackToLogin() throws Exception {
        run.server.put("ChangePassword", OK);
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(screen, R.id.et_old_password, "old1");
        type(screen, R.id.et_new_password, "new2");
        type(screen, R.id.et_ok_password, "new2");

        screen.findViewById(R.id.btn_password_Save).performClick();
        Intent next = ShellRun.nextStarted(screen, 20);

        SoapServerStub.Call call = run.server.calls("ChangePassword").get(0);
        assertEquals("old1", call.param("OldPassword"));
        assertEquals("new2", call.param("NewPassword"));
        assertEquals("7", call.param("UserID"));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("ChangeOK", 0));
    }

    @Test
    public void passwordRulesAndTheServersRefusal() throws Exception {
        run.server.put("ChangePassword",
                "<Result><Success>false</Success><ErrorMessage>原密码错误</ErrorMessage><Tag></Tag></Result>");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(screen, R.id.et_old_password, "old1");
        type(screen, R.id.et_new_password, "old1");
        type(screen, R.id.et_ok_password, "old1");
        screen.findViewById(R.id.btn_password_Save).performClick();
        assertEquals("新密码与旧密码不能一样", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_new_password, "new2");
        type(screen, R.id.et_ok_password, "new3");
        screen.findViewById(R.id.btn_password_Save).performClick();
        assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("ChangePassword").isEmpty());

        type(screen, R.id.et_ok_password, "new2");
        screen.findViewById(R.id.btn_password_Save).performClick();
        assertTrue(ShellRun.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertTrue(run.server.calls("ChangePassword").size() == 1 && !screen.isFinishing());
    }

    @Test
    public void pcLoginIsConfirmedWithTheScannedCode() throws Exception {
        run.server.put("PCScanLogin", OK);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanPCloginActivity.class)
                .putExtra("Value", "pc-42");
        ScanPCloginActivity screen = Robolectric.buildActivity(ScanPCloginActivity.class, intent).setup().get();
        assertEquals("您正在扫码登录PC端管理系统", ((TextView) screen.findViewById(R.id.tv_info)).getText().toString());

        screen.findViewById(R.id.bt_PClogin).performClick();

        assertTrue(ShellRun.waitFor(screen::isFinishing, 20));
        assertEquals("pc-42", run.server.calls("PCScanLogin").get(0).param("Value"));
        assertEquals("扫码成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedPcLoginShowsTheServersMessageAndOffersAScan() throws Exception {
        run.server.put("PCScanLogin",
                "<Result><Success>false</Success><ErrorMessage>二维码已失效</ErrorMessage><Tag></Tag></Result>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanPCloginActivity.class)
                .putExtra("Value", "pc-42");
        ScanPCloginActivity screen = Robolectric.buildActivity(ScanPCloginActivity.class, intent).setup().get();

        screen.findViewById(R.id.bt_PClogin).performClick();

        TextView info = screen.findViewById(R.id.tv_info);
        assertTrue(ShellRun.waitFor(() -> "二维码已失效".equals(info.getText().toString()), 20));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_Scan).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.bt_PClogin).getVisibility());
    }

    @Test
    public void aFailedPcLoginCallShowsTheErrorAndOffersAScan() throws Exception {
        run.server.queueFault("PCScanLogin", "服务器忙");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanPCloginActivity.class)
                .putExtra("Value", "pc-42");
        ScanPCloginActivity screen = Robolectric.buildActivity(ScanPCloginActivity.class, intent).setup().get();

        screen.findViewById(R.id.bt_PClogin).performClick();

        TextView info = screen.findViewById(R.id.tv_info);
        assertTrue(ShellRun.waitFor(() -> info.getText().toString().contains("服务器忙"), 20));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_Scan).getVisibility());
    }

    @Test
    public void anEmptyNewPasswordIsNotSent() throws Exception {
        run.server.put("ChangePassword", OK);
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(screen, R.id.et_old_password, "old1");

        screen.findViewById(R.id.btn_password_Save).performClick();

        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        ShellRun.settle();
        assertTrue(run.server.calls("ChangePassword").isEmpty());
    }
}
