package jeez.pms.mobilesys.outwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import jeez.pms.bean.Accessory;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.jztuya.ImageTuyaInspecActivity;
import jeez.pms.view.AutoCompleteTextBox;

/**
 * 外勤拍照: the photo a field trip asks for (servers that want one per trip), taken through the
 * camera and the watermark editor; before the trip begins it goes back to the trip screen, which
 * sends it with the start; for a running trip it is uploaded to the trip first.
 */
@RunWith(RobolectricTestRunner.class)
public class OutWorkPictureActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        // The file provider keeps the roots it read first; each test has a storage folder of its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Config.ApiVersion = 50001;
        CommonUtils.OutWorkAccessoriesType = 1;
        TencentLocationManager.setLocation(StartOutWorkActivityTest.fix(22.54, 113.95, 0));
        run.server.put("NotEndOutWork", EmployeeRun.ok("<?xml version='1.0' encoding='utf-8'?><OutWorks></OutWorks>"));
        run.server.put("NotBeginOutWork", EmployeeRun.ok("<OutWorks></OutWorks>"));
        run.server.put("GetEmployeeLocationById", EmployeeRun.ok("[]"));
        run.server.put("GetPositionInfoByID", EmployeeRun.ok("<Positions></Positions>"));
    }

    @After
    public void tearDown() {
        Config.ApiVersion = 0;
        CommonUtils.OutWorkAccessoriesType = 0;
        TencentLocationManager.setLocation(null);
        run.stop();
    }

    /**
     * Takes one photo on the picture screen the trip screen asked for: with no photo yet the screen
     * opens the camera itself; the camera's answer (it writes the file), then the watermark editor's.
     */
    private static OutWorkPictureActivity takePhoto(Intent asked) throws Exception {
        OutWorkPictureActivity picture = Robolectric.buildActivity(OutWorkPictureActivity.class, asked).setup().get();
        Intent camera = shadowOf(picture).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        shadowOf(picture).receiveResult(camera, Activity.RESULT_OK, new Intent());

        Intent editor = shadowOf(picture).getNextStartedActivity();
        assertEquals(ImageTuyaInspecActivity.class.getName(), editor.getComponent().getClassName());
        String path = editor.getStringExtra("path");
        File photo = new File(path);
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(picture).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("url", path));
        return picture;
    }

    @SuppressWarnings("unchecked")
    private static List<Accessory> handedBack(OutWorkPictureActivity picture) {
        return (List<Accessory>) shadowOf(picture).getResultIntent().getSerializableExtra("accList");
    }

    @Test
    public void aPhotoTakenBeforeTheStartGoesWithTheStart() throws Exception {
        run.server.put("GetWfWorkflow", EmployeeRun.ok("<WorkFlowDefs></WorkFlowDefs>"));
        run.server.put("AddOutWork2", EmployeeRun.ok("15"));
        StartOutWorkActivity trip = StartOutWorkActivityTest.open(new Intent(RuntimeEnvironment.getApplication(),
                StartOutWorkActivity.class));
        trip.findViewById(R.id.btn_start).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        ((AutoCompleteTextBox) info.findViewById(R.id.auto_org)).getAuto().setText("客户甲");
        ((AutoCompleteTextBox) info.findViewById(R.id.auto_address)).getAuto().setText("科技园");
        ((AutoCompleteTextBox) info.findViewById(R.id.auto_case)).getAuto().setText("拜访客户");
        Thread.sleep(1100);
        info.findViewById(R.id.btn_outwork_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();   // 是否拍照上传: 是
        Intent asked = shadowOf(trip).getNextStartedActivity();
        assertEquals(OutWorkPictureActivity.class.getName(), asked.getComponent().getClassName());

        OutWorkPictureActivity picture = takePhoto(asked);

        assertTrue(EmployeeRun.waitFor(picture::isFinishing, 10));
        assertEquals(2, shadowOf(picture).getResultCode());
        List<Accessory> photos = handedBack(picture);
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).getFileName(), photos.get(0).getFileName().startsWith("WQD7_"));
        assertTrue(run.server.calls("AddFiles").isEmpty());

        shadowOf(trip).receiveResult(asked, 2, shadowOf(picture).getResultIntent());
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("AddOutWork2").isEmpty(), 10));
        assertEquals("2271154", run.server.calls("GetWfWorkflow").get(0).param("entityId"));
        String sent = run.server.calls("AddOutWork2").get(0).param("Value");
        assertTrue(sent, sent.contains("<Unit>客户甲</Unit>") && sent.contains(photos.get(0).getFileName()));
    }

    /** The running trip's end button, with a photo required: its question answered 确定. */
    private static Intent askedForThePhotoToEnd(StartOutWorkActivity trip) {
        trip.findViewById(R.id.btn_stop).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("结束外勤前请先拍照上传，点击确定进行拍照",
                ((TextView) ask.findViewById(R.id.tv_dialog_content)).getText().toString());
        ask.findViewById(R.id.btn_dialog_ok).performClick();
        return shadowOf(trip).getNextStartedActivity();
    }

    private static StartOutWorkActivity runningTrip() throws Exception {
        return StartOutWorkActivityTest.open(new Intent(RuntimeEnvironment.getApplication(),
                StartOutWorkActivity.class).putExtra("OutWork", StartOutWorkActivityTest.runningTrip()));
    }

    @Test
    public void aPhotoToEndARunningTripIsUploadedToItThenTheLogIsAsked() throws Exception {
        run.server.put("AddFiles", EmployeeRun.ok(""));
        StartOutWorkActivity trip = runningTrip();
        Intent asked = askedForThePhotoToEnd(trip);

        OutWorkPictureActivity picture = takePhoto(asked);

        assertTrue(EmployeeRun.waitFor(picture::isFinishing, 10));
        assertEquals("照片已上传成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("15", run.server.calls("AddFiles").get(0).param("BillID"));
        assertEquals("2271154", run.server.calls("AddFiles").get(0).param("EntityID"));
        assertTrue(run.server.calls("AddFiles").get(0).param("Value").contains("WQD7_"));

        shadowOf(trip).receiveResult(asked, 2, shadowOf(picture).getResultIntent());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.et_worklog) != null);
        assertEquals("拍照(已添加)", ((TextView) trip.findViewById(R.id.tv_outwork_acc1)).getText().toString());
    }

    @Test
    public void aRefusedUploadIsShownAndThePhotoStays() throws Exception {
        run.server.put("AddFiles", EmployeeRun.refused("附件保存失败"));
        Intent asked = askedForThePhotoToEnd(runningTrip());

        OutWorkPictureActivity picture = takePhoto(asked);

        assertTrue(EmployeeRun.waitFor(() -> "附件保存失败".equals(ShadowToast.getTextOfLatestToast()), 10));
        EmployeeRun.settle();
        assertFalse(picture.isFinishing());
        assertEquals("重新拍照", ((TextView) picture.findViewById(R.id.iv_photo)).getText().toString());
    }
}
