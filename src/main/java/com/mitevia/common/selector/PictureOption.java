/*
 * Collects picker options through a builder, copies them into the shared PictureConfig, then
 * launches PictureActivity for a result.
 */
package com.mitevia.common.selector;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.mitevia.common.selector.activity.PictureActivity;

import java.io.Serializable;

public class PictureOption {
    private PictureConfig mPictureConfig;
    /**
     * Writes count, edit and origin flags into the process-wide singleton, so the most recently
     * built option decides what any picker opened afterwards reads.
     */
    public PictureOption(Builder builder) {
        mPictureConfig = PictureConfig.getInstance();
        //设置配置
        mPictureConfig.setCount(builder.count);
        mPictureConfig.setEnableEdit(builder.enableEdit);
        mPictureConfig.setEnableUseOrigin(builder.enableUseOrigin);
    }

    public static Builder create() {
        return new Builder();
    }

    public void start(Activity activity, int requestCode) {
        if (mPictureConfig == null) throw new IllegalArgumentException("请调用build方法");
        // The intent carries no extras; PictureActivity reads its settings from
        // PictureConfig.getInstance().
        Intent intent = new Intent(activity, PictureActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        if (mPictureConfig == null) throw new IllegalArgumentException("请调用build方法");
        // Builds the intent from the fragment's context and starts it through the fragment, so the
        // result returns to that fragment's onActivityResult.
        Intent intent = new Intent(fragment.getContext(), PictureActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Defaults are count 9, editing on and original images on; each setter returns the builder so
     * calls can be chained.
     */
    public static class Builder implements Serializable {
        private int count = 9;
        private boolean enableEdit = true;
        private boolean enableUseOrigin = true;
        private boolean hasCamera = false;

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setEnableEdit(boolean enableEdit) {
            this.enableEdit = enableEdit;
            return this;
        }

        public Builder setEnableUseOrigin(boolean enableUseOrigin) {
            this.enableUseOrigin = enableUseOrigin;
            return this;
        }

        public Builder hasCamera(boolean hasCamera) {
            this.hasCamera = hasCamera;
            return this;
        }

        public PictureOption build() {
            return new PictureOption(this);
        }
    }
}
