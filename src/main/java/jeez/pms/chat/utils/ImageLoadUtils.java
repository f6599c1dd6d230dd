package jeez.pms.chat.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads module logos from the network: initImageLoad makes the options (context and request
 * options), loadImage loads a url with them into a view.
 */
public class ImageLoadUtils {

    public static Object[] initImageLoad(Context context) {
        RequestOptions options = new RequestOptions();
        return new Object[]{context, options};
    }

    public static void loadImage(Object[] options, String url, ImageView imageView) {
        Context context = (Context) options[0];
        Glide.with(context).load(url).apply((RequestOptions) options[1]).into(imageView);
    }
}
