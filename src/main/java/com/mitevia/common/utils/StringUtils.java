/*
 * Derives cache-style keys and file extensions: a path plus a size is hashed into a digit string,
 * and a MIME type, or the header of a decoded stream, becomes a dotted suffix, with ".jpg" as the
 * fallback.
 */
package com.mitevia.common.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mitevia.common.compress.InputStreamProvider;

public class StringUtils {
    private final static String JPG = ".jpg";
    public static String getEncryptionValue(String path, int width, int height) {
        // The hashed text is path + "_" + width + "x" + height, so "a.png" at 100 by 200 hashes
        // "a.png_100x200".
        return ValueOf.toString(Math.abs(hash(path + "_" + width + "x" + height)));
        
    }
    
    public static int hash(Object value) {
        // Folds the top 16 bits into the bottom, because >>> binds tighter than ^: hashCode
        // 0x00010001 gives 0x00010001 ^ 0x00000001 = 0x00010000; null hashes to 0.
        return value == null ? 0 : value.hashCode() ^ value.hashCode() >>> 16;
    }
    public static String extSuffix(String mimeType) {
        try {
            if (TextUtils.isEmpty(mimeType)) {
                return JPG;
            }
            // "video/mp4" becomes ".mp4" and "image/png" becomes ".png"; strings with any other
            // prefix come back unchanged.
            return  mimeType.startsWith("video")?mimeType.replace("video/", ".") :  mimeType.replace("image/", ".");
        } catch (Exception e) {
            return JPG;
        }
    }
    public static String extSuffix(InputStreamProvider input) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read; when the type is not recognised, outMimeType is null and
            // the catch returns ".jpg".
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input.open(), null, options);
            return options.outMimeType.replace("image/", ".");
        } catch (Exception e) {
            return JPG;
        }
    }
}
