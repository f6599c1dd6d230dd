package jeez.pms.asynctask;

import android.app.Activity;

/**
 * Downloads an accessory for the H5 pages' offline use: the copy is kept in the cache, where the
 * pages' later open finds it, and is not opened now.
 */
public class DownloadAccessoryH5Async extends DownloadAccessoriesAsync {

    public DownloadAccessoryH5Async(Activity activity, int accessoriesID, String accType, String actionID) {
        super(activity, accessoriesID, null, accType);
    }

    @Override
    protected void onDownloaded(String path) {
    }
}
