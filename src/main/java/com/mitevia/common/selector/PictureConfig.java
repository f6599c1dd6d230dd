/*
 * Holds picker settings in one shared instance that PictureOption writes and PictureActivity
 * reads, plus static compression constants.
 */
package com.mitevia.common.selector;

import android.os.Environment;

public class PictureConfig {
    /**
     * Compression output folder; MediaLoader skips images whose path contains its folder part, so
     * compressed copies are not listed again.
     */
    public static String COMPRESS_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + "/Jeez-cache/IMG_COMPRESS/";
    public static int MIN_COMPRESS_SIZE = 100;
    public static int COMPRESS_QUALITY = 80;

    private int count = 9;
    private boolean enableEdit = true;
    /**
     * Defaults to false here, but PictureOption.Builder defaults it to true and overwrites it on
     * build.
     */
    private boolean enableUseOrigin = false;
    private ImageLoader imageLoader;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEnableEdit() {
        return enableEdit;
    }

    public void setEnableEdit(boolean enableEdit) {
        this.enableEdit = enableEdit;
    }

    public boolean isEnableUseOrigin() {
        return enableUseOrigin;
    }

    public void setEnableUseOrigin(boolean enableUseOrigin) {
        this.enableUseOrigin = enableUseOrigin;
    }

    private static volatile PictureConfig instance;

    public PictureConfig() {

    }

    /**
     * Creates the shared instance lazily with double-checked locking; the volatile field makes the
     * fully built object visible to other threads.
     */
    public static PictureConfig getInstance() {
        if (instance == null) {
            synchronized (PictureConfig.class) {
                if (instance == null) {
                    instance = new PictureConfig();
                }
            }
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public PictureConfig imageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }
}
