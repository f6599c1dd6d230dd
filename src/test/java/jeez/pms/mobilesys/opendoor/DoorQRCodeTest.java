package jeez.pms.mobilesys.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;

/** 开门二维码, as the door screen's add button starts it: the server's door code is drawn as a QR code. */
@RunWith(RobolectricTestRunner.class)
public class DoorQRCodeTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private DoorQRCode open() {
        return Robolectric.buildActivity(DoorQRCode.class,
                new Intent(run.app, DoorQRCode.class)).setup().get();
    }

    @Test
    public void theServersDoorCodeIsShownAsAQrCode() throws Exception {
        run.server.put("GetDoorQRCode", EmployeeRun.ok("JZ-DOOR-7-20261214"));
        ImageView image = open().findViewById(R.id.iv_QR);

        assertTrue(EmployeeRun.waitFor(() -> image.getDrawable() instanceof BitmapDrawable, 10));
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("JZ-DOOR-7-20261214", read);
        assertEquals(String.valueOf(EmployeeRun.USER_ID), run.server.calls("GetDoorQRCode").get(0).param("UserID"));
    }

    @Test
    public void aRefusalIsShown() throws Exception {
        run.server.put("GetDoorQRCode", EmployeeRun.refused("未开通二维码开门"));
        ImageView image = open().findViewById(R.id.iv_QR);

        assertTrue(EmployeeRun.waitFor(() -> "未开通二维码开门".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertNull(image.getDrawable());
    }
}
