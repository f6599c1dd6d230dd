/*
 * Queries the device media store for JPEG, PNG and WebP images, newest first, through a
 * LoaderManager cursor loader tied to the given activity. Each row that passes the path,
 * file-existence and MIME checks becomes a MediaEntity. These are grouped into one FileFolder per
 * directory plus one folder holding every image. The directory folders are sorted by image count,
 * the all-images folder is put first, and the finished list goes to the caller's
 * LocalMediaLoadListener on the UI thread. When PictureActivity.isImage200 is set, only the
 * all-images folder is built, and it stops at 200 entries.
 */
package com.mitevia.common.selector;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.mitevia.common.R;
import com.mitevia.common.selector.activity.PictureActivity;
import com.mitevia.common.selector.model.FileFolder;
import com.mitevia.common.selector.model.MediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaLoader {
    private FragmentActivity mActivity;

    private Uri ALL_QUERY_URI = MediaStore.Files.getContentUri("external");
    private String DURATION = "duration";
    private String LATITUDE = "latitude";
    private String LONGITUDE = "longitude";
    /**
     * The query uses IMAGE_PROJECTION, but the column names below are read by index from this
     * array, so indexes 1 and 4 through 9 must name the same columns in both arrays.
     */
    private String[] ALL_PROJECTION = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, LATITUDE, LONGITUDE, DURATION};
    private String ALL_SELECTION = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
            + " AND " + MediaStore.MediaColumns.SIZE + ">0 AND " + DURATION + ">0";
    private String[] IMAGE_PROJECTION = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, LATITUDE, LONGITUDE};
    /**
     * The three placeholders are filled in order from IMAGE_SELECTION_ARGS, one MIME type each.
     */
    private String IMAGE_SELECTION = MediaStore.MediaColumns.MIME_TYPE + "=?" + " or " + MediaStore.MediaColumns.MIME_TYPE + "=?" + " or " + MediaStore.MediaColumns.MIME_TYPE + "=? AND " + MediaStore.MediaColumns.WIDTH + ">0";
    private String[] IMAGE_SELECTION_ARGS = {"image/jpeg", "image/png", "image/webp"};

    public MediaLoader(FragmentActivity activity) {
        this.mActivity = activity;
    }

    /**
     * initLoader with id 0 reuses a loader this activity already holds under that id instead of
     * starting a second query; results arrive through the callbacks below.
     */
    public void loadAllMedia(LocalMediaLoadListener listener) {
        LoaderManager.getInstance(mActivity).initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
                return new CursorLoader(mActivity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, IMAGE_SELECTION, IMAGE_SELECTION_ARGS, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
                // A null or empty cursor ends here without calling the listener.
                if (data != null && data.getCount() > 0) {
                    List<FileFolder> imageFolders = new ArrayList<>();
                    FileFolder allImageFolder = new FileFolder();
                    try {
                        // Rewinds before iterating because a loader can hand back the same cursor
                        // after it has already been read.
                        data.moveToPosition(-1);
                        while (data.moveToNext()) {
                            String imagePath = data.getString(data.getColumnIndexOrThrow(ALL_PROJECTION[1]));
                            // Skips rows with no path, files under the compressed-output folder
                            // named in PictureConfig.COMPRESS_SAVE_PATH, and entries whose file no
                            // longer exists on disk.
                            if (TextUtils.isEmpty(imagePath) || imagePath.contains("Jeez-cache/IMG_COMPRESS") || !new File(imagePath).exists()) continue;
                            String mimeType = data.getString(data.getColumnIndexOrThrow(ALL_PROJECTION[4]));
                            if (mimeType == null) continue;
                            long size = data.getLong(data.getColumnIndexOrThrow(ALL_PROJECTION[5]));
                            int width = data.getInt(data.getColumnIndexOrThrow(ALL_PROJECTION[6]));
                            int height = data.getInt(data.getColumnIndexOrThrow(ALL_PROJECTION[7]));
                            double latitude = data.getDouble(data.getColumnIndexOrThrow(ALL_PROJECTION[8]));
                            double longitude = data.getDouble(data.getColumnIndexOrThrow(ALL_PROJECTION[9]));
                            MediaEntity image = MediaEntity.newBuilder().localPath(imagePath).fileType(1).mimeType(mimeType).size(size).width(width).height(height).latitude(latitude).longitude(longitude).build();
                            // Normal mode adds each image to its directory folder and to the
                            // all-images folder, and bumps both counts by one.
                            if (!PictureActivity.isImage200) {
                                FileFolder folder = getImageFolder(imagePath, imageFolders);
                                folder.getImages().add(image);
                                folder.setImageNumber(folder.getImageNumber() + 1);

                                allImageFolder.getImages().add(image);
                                allImageFolder.setImageNumber(allImageFolder.getImageNumber() + 1);
                            } else {
                                // Capped mode keeps at most 200 entries: once 200 are held, the
                                // next qualifying row (the 201st) ends the loop.
                                if (allImageFolder.getImageNumber() >= 200) {
                                    data.moveToLast();
                                    break;
                                }
                                allImageFolder.getImages().add(image);
                                allImageFolder.setImageNumber(allImageFolder.getImageNumber() + 1);
                            }
                        }
                        sortFolder(imageFolders);
                        // Inserted after sorting so that the all-images folder stays at index 0
                        // whatever its count.
                        imageFolders.add(0, allImageFolder);
                        // If every row was skipped, the image list is empty, get(0) throws, the
                        // catch below swallows it, and the listener is never called.
                        allImageFolder.setFirstImagePath(allImageFolder.getImages().get(0).getLocalPath());
                        allImageFolder.setName(mActivity.getString(R.string.picture_all));
                        // Hands the folders to the listener on the UI thread, so the callback may
                        // update views directly.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.load(imageFolders);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Cursor> loader) {
                Log.d("图片选择", "");
            }
        });
    }

    /**
     * 对图片文件夹进行排序
     */
    private void sortFolder(List<FileFolder> imageFolders) {
        // Orders folders by image count, largest first; for counts 5 and 12 compare returns 1, so
        // the 12-image folder comes first. Folders with a null image list compare as equal.
        Collections.sort(imageFolders, new Comparator<FileFolder>() {
            @Override
            public int compare(FileFolder lhs, FileFolder rhs) {
                if (lhs.getImages() == null || rhs.getImages() == null) {
                    return 0;
                }
                int lsize = lhs.getImageNumber();
                int rsize = rhs.getImageNumber();
                return lsize == rsize ? 0 : (lsize < rsize ? 1 : -1);
            }
        });
    }

    /**
     * Matches an existing folder by the parent directory's short name, not its full path, so
     * /a/Camera and /b/Camera share one entry; if none matches, it creates a folder and appends it
     * to the list.
     */
    private FileFolder getImageFolder(String path, List<FileFolder> folders) {
        File imageFile = new File(path);
        File folderFile = imageFile.getParentFile();

        for (FileFolder folder : folders) {
            if (folder.getName().equals(folderFile.getName())) {
                return folder;
            }
        }
        FileFolder newFolder = new FileFolder(folderFile.getName(), folderFile.getAbsolutePath(), path, 0, 0, true, new ArrayList<MediaEntity>());
        folders.add(newFolder);
        return newFolder;
    }

    /**
     * Receives the folder list with the all-images folder first.
     */
    public interface LocalMediaLoadListener {
        void load(List<FileFolder> folders);
    }
}
