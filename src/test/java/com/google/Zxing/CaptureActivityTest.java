package com.google.Zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.view.SurfaceView;

import com.google.Zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;

/** The scanner as MeterActivity opens it: a code in the camera's preview frame goes back as "bar_code". */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class CaptureActivityTest {

    @Test
    public void aCodeInTheCamerasFrameGoesBackToTheCaller() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // storage, all-files access and a silent phone, as the screen checks on opening
        ShadowEnvironment.addExternalDir("sdcard");
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        allFilesAccess(app, AppOpsManager.MODE_ALLOWED);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(app, CaptureActivity.class)).setup().get();
        // the preview surface comes up and the camera opens on it
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());

        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frameWithCode("M-1001", size.width, size.height));

        assertTrue(EmployeeRun.waitFor(capture::isFinishing, 10));
        assertEquals("M-1001", shadowOf(capture).getResultIntent().getStringExtra("bar_code"));
    }

    @Test
    public void onReturnFromTheAllFilesAccessSettingsTheCallersExtrasAreRead() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        CaptureActivity.OpenPollingPhotograph = false;
        allFilesAccess(app, AppOpsManager.MODE_ERRORED);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(app, CaptureActivity.class).putExtra("OpenPollingPhotograph", true)).setup().get();

        // the user taps "设置" in the dialog, grants the access and comes back
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        allFilesAccess(app, AppOpsManager.MODE_ALLOWED);
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(CaptureActivity.OpenPollingPhotograph);
    }

    private static void allFilesAccess(Context app, int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), mode);
    }

    /** A landscape NV21 preview frame with the code drawn black on white in its middle. */
    private static byte[] frameWithCode(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xFF);
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
