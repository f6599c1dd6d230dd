/*
 * Decodes an image byte array into an ARGB_8888 Bitmap shrunk by a sample factor so it stays near
 * a pixel budget. A bounds-only pass reads the size, the factor is computed from the budget, and a
 * second pass decodes the pixels.
 */
package jeez.pms.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    /**
     * Default pixel budget of 51,200 pixels, used by the one-argument makeBitmap.
     */
    private static final int INLINE_BITMAP_MAX_PIXEL_NUM = (160 * 320);

    public static Bitmap makeBitmap(byte[] data,int reqSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);

            // Unreadable data leaves the dimensions at -1, so null is returned.
            if (options.mCancel || options.outWidth == -1
                    || options.outHeight == -1) {
                return null;
            }
            // A minimum side of -1 turns off the side rule, so only the pixel budget decides the
            // factor.
            options.inSampleSize = computeSampleSize(
                    options, -1, reqSize);

            options.inJustDecodeBounds = false;

            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError ex) {
            return null;
        }
    }

    public static Bitmap makeBitmap(byte[] data) {
        return makeBitmap(data, INLINE_BITMAP_MAX_PIXEL_NUM);
    }

    private static int computeSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(
                options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Factors up to 8 round up to a power of two, and larger ones round up to a multiple of 8:
        // 3 becomes 4, and 11 becomes 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // For a 1000x800 image with a budget of 51,200 pixels, sqrt(800000/51200) is about 3.95
        // and ceil gives 4, so the image decodes at 250x200, which is 50,000 pixels.
        int lowerBound = (maxNumOfPixels < 0) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength < 0) ? 128 : (int) Math.max(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels < 0) && (minSideLength < 0)) {
            return 1;
        } else if (minSideLength < 0) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
}
