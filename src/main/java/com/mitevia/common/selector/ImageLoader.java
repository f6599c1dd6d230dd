/*
 * Lets callers plug in how picker images are drawn into an ImageView, optionally width-limited.
 */
package com.mitevia.common.selector;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(Context context, ImageView imageView, String uri);
    void loadImage(Context context, ImageView imageView, String uri, int widthLimit);
}
