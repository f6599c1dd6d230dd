package com.mitevia.common.selector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.common.selector.PictureOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;

/** The album picker as the housekeeper screen opens it: the phone's pictures, the picked ones' paths back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class PictureActivityTest {

    /** The phone's picture store, holding the pictures the test puts on it. */
    public static class Pictures extends ContentProvider {
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : files) {
                cursor.addRow(new Object[] {files.indexOf(f) + 1, f.getPath(), f.getName(), 0, "image/jpeg", f.length(), 64, 48, 0.0, 0.0});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        return file;
    }

    /** Two pictures on the device, and the picker as a screen starts it for up to nine. */
    private static Intent pickerOverTwoPictures() throws Exception {
        Pictures.files.clear();
        Pictures.files.add(picture("a.jpg"));
        Pictures.files.add(picture("b.jpg"));
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PictureOption.create().setCount(9).setEnableEdit(true).setEnableUseOrigin(true).build().start(caller, 7);
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void thePickedPicturesGoBackAsPaths() throws Exception {
        Activity picker = Robolectric.buildActivity(PictureActivity.class, pickerOverTwoPictures()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.pickRecyclerView);
        assertTrue(EmployeeRun.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2
                && grid.findViewHolderForAdapterPosition(1) != null, 10));

        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_check).performClick();
        picker.findViewById(R.id.pickLlOk).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra(PictureActivity.EXTRA_PICK_IMAGES);
        assertEquals(1, paths.size());
        assertTrue(paths.get(0).endsWith(".jpg"));
    }

    @Test
    public void aRecreatedPickerListsThePicturesAgain() throws Exception {
        ActivityController<PictureActivity> picker = Robolectric.buildActivity(PictureActivity.class, pickerOverTwoPictures()).setup();
        RecyclerView first = picker.get().findViewById(R.id.pickRecyclerView);
        assertTrue(EmployeeRun.waitFor(() -> first.getAdapter() != null && first.getAdapter().getItemCount() == 2, 10));

        // as turning the phone recreates the picker, which gets the loader's pictures again
        picker.recreate();
        RecyclerView grid = picker.get().findViewById(R.id.pickRecyclerView);
        assertTrue(EmployeeRun.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2, 10));
    }
}
