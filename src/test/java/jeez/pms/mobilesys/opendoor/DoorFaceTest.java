package jeez.pms.mobilesys.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.graphics.ImageDecoder;
import android.util.Base64;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import stubs.server.SoapServerStub;

/**
 * 人脸注册, as the door screen's menu starts it: the registered face is fetched from the door service,
 * and a photo from the camera is registered there; nothing goes without a photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DoorFaceTest.FileImageDecoder.class)
public class DoorFaceTest {

    /**
     * The host's image decoder for a file, which ImageView.setImageURI takes on SDK 35: Robolectric's
     * decoder lacks this form, so it reads the file as a stream.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation(minSdk = 35)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                              ImageDecoder.Source source) {
            return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
        }
    }

    /** One storage folder for the class: the file provider keeps the first root it is given. */
    private static final File SDCARD = new File(System.getProperty("java.io.tmpdir"), "doorface-sdcard");

    /** A one-pixel PNG. */
    private static final byte[] PHOTO = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        shadowOf((Application) run.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        run.server.put("RemoteSelDoorFace", EmployeeRun.ok(Base64.encodeToString(PHOTO, Base64.NO_WRAP)));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private DoorFace open() throws Exception {
        DoorFace screen = Robolectric.buildActivity(DoorFace.class, new Intent(run.app, DoorFace.class)).setup().get();
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("RemoteSelDoorFace").isEmpty(), 10));
        EmployeeRun.settle();
        return screen;
    }

    /** Takes a photo through the screen's picture menu; the camera writes it where it was asked to. */
    private static void takePhoto(DoorFace screen) throws Exception {
        screen.findViewById(R.id.tv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_message).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(Environment.getExternalStorageDirectory(), "Jeez-cache/" + out.getLastPathSegment());
        try (FileOutputStream o = new FileOutputStream(photo)) {
            o.write(PHOTO);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void aCameraPhotoIsRegisteredWithTheDoorService() throws Exception {
        run.server.put("RemoteRegDoorFace", EmployeeRun.ok(""));
        DoorFace screen = open();
        assertTrue(run.server.calls("RemoteSelDoorFace").get(0).path.endsWith("DoorMOAsyncservice.asmx"));
        assertNotNull("the registered face is shown", ((ImageView) screen.findViewById(R.id.iv_head)).getDrawable());

        screen.findViewById(R.id.btn_Save).performClick();
        assertEquals("请重新选择图片", ShadowToast.getTextOfLatestToast());

        takePhoto(screen);
        screen.findViewById(R.id.btn_Save).performClick();

        assertTrue(EmployeeRun.waitFor(screen::isFinishing, 10));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        SoapServerStub.Call call = run.server.calls("RemoteRegDoorFace").get(0);
        assertEquals(Base64.encodeToString(PHOTO, Base64.NO_WRAP), call.param("Face"));
        assertEquals(String.valueOf(EmployeeRun.USER_ID), call.param("UserID"));
    }

    @Test
    public void aRefusedFaceKeepsTheScreenForAnotherTry() throws Exception {
        run.server.put("RemoteRegDoorFace", EmployeeRun.refused("未检测到人脸"));
        DoorFace screen = open();
        takePhoto(screen);
        screen.findViewById(R.id.btn_Save).performClick();

        assertTrue(EmployeeRun.waitFor(() -> "未检测到人脸".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertFalse(screen.isFinishing());
    }
}
