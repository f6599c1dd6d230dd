package jeez.pms.mobilesys.undertakecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Accessory;
import jeez.pms.mobilesys.R;

/**
 * The picture screen as BaseActivity.showMoreDialog starts it: the photos handed in come back,
 * with any added, when the user leaves; a view-only start hands nothing back.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private String photo(String name) throws Exception {
        File file = new File(run.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] { 1, 2, 3, 4 });
        }
        return file.getAbsolutePath();
    }

    @Test
    public void photosHandedInComeBackWhenTheUserLeaves() throws Exception {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(photo("door.jpg"));
        Intent intent = new Intent(run.app, PictureActivity.class);
        intent.putStringArrayListExtra("picstr", urls);
        intent.putExtra("phototype", 5);
        intent.putExtra("type", 1);
        PictureActivity screen = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();

        screen.findViewById(R.id.bt_back).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(urls, result.getStringArrayListExtra("picstr"));
        @SuppressWarnings("unchecked")
        List<Accessory> photos = (List<Accessory>) result.getSerializableExtra("ItemPhotos");
        assertEquals(1, photos.size());
        assertEquals("door.jpg", photos.get(0).getFileName());
    }

    @Test
    public void aViewOnlyStartHandsNothingBack() throws Exception {
        Intent intent = new Intent(run.app, PictureActivity.class);
        intent.putExtra("type", 0);
        PictureActivity screen = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();

        screen.findViewById(R.id.bt_back).performClick();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());
    }
}
