package jeez.pms.utils.record;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;

import jeez.pms.camera.JeezCameraActivity;

/**
 * Records a video with the app's camera screen and hands its file to the listener:
 * {@code NewRecordManager.with(activity).setLister((uri, isVideo) -> ...).build()}.
 * A headless fragment receives the camera screen's result, so the caller needs no onActivityResult.
 */
public class NewRecordManager {

    public interface OnRecordListener {
        void onRecord(Uri uri, boolean isVideo);
    }

    private static final String TAG = "NewRecordManager";
    private static final int REQUEST_RECORD = 0x52;

    private final Activity activity;
    private OnRecordListener listener;

    private NewRecordManager(Activity activity) {
        this.activity = activity;
    }

    public static NewRecordManager with(Activity activity) {
        return new NewRecordManager(activity);
    }

    public NewRecordManager setLister(OnRecordListener listener) {
        this.listener = listener;
        return this;
    }

    public void build() {
        FragmentManager manager = activity.getFragmentManager();
        RecordFragment fragment = new RecordFragment();
        fragment.listener = listener;
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        manager.executePendingTransactions();
        Intent intent = new Intent(activity, JeezCameraActivity.class);
        intent.putExtra("isInPhotoMode", false);
        fragment.startActivityForResult(intent, REQUEST_RECORD);
    }

    /** Takes the camera screen's result and removes itself. */
    public static class RecordFragment extends Fragment {
        OnRecordListener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK && data != null && listener != null) {
                Uri uri = data.getParcelableExtra("return_video");
                if (uri != null) {
                    listener.onRecord(uri, true);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
