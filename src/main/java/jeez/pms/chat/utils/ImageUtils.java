/*
 * Static helpers that turn source images into new ARGB_8888 bitmaps by drawing a mask shape and
 * then the source with PorterDuff SRC_IN, so the source shows only where the mask has pixels: a
 * circle crop with an optional ring, or a 500x500 shape taken from a nine-patch. One helper draws
 * the source inside a nine-patch frame with no masking, and another reads an image from a content
 * URI and returns it as Base64-encoded JPEG text. The methods share no state and may be called in
 * any order; the two short overloads delegate to the four-argument circle method with a stroke
 * width of zero.
 */
package jeez.pms.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageUtils {

    /**
     * Crops from the top-left corner with no ring; the result is exactly as wide as the shorter
     * side of the input.
     */
    public static Bitmap createRoundBitmap(final Bitmap bitmap) {
        return createRoundBitmap(bitmap, false, 0, 0);
    }

    public static Bitmap createRoundBitmap(final Bitmap bitmap, final boolean needRect) {
        return createRoundBitmap(bitmap, needRect, 0, 0);
    }

    /**
     * 创建圆形图片
     *
     * @param bitmap      原图
     * @param needRect    是否从原图中心裁剪，否则从左上角裁剪
     * @param strokeWidth 描边的宽度 (像素值)
     * @param strokeColor 描边的颜色
     * @return 圆形图片, 高宽中较小的值作为基准正方形直径 + 两倍描边的宽度
     */
    public static Bitmap createRoundBitmap(final Bitmap bitmap,
                                           final boolean needRect, final int strokeWidth, final int strokeColor) {
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();

        // Only the shorter side decides the size, so a 100x200 input gives side 100, and with
        // strokeWidth 4 a 108x108 output.
        final boolean isLand = bWidth < bHeight;
        // 高宽中较小的边长
        final int side = isLand ? bWidth : bHeight;
        // 直径
        final int diameter = isLand ? bWidth + (strokeWidth * 2)
                : bHeight + (strokeWidth * 2);

        // 创建空白bitmap
        Bitmap output = Bitmap.createBitmap(diameter, diameter,
                Bitmap.Config.ARGB_8888);
        // 创建画布
        Canvas canvas = new Canvas(output);
        // The translate below puts the circle at (strokeWidth, strokeWidth), leaving room for the
        // ring; the save lets the ring code undo that offset.
        canvas.save();
        // 移动坐标系，防止超出画布边界
        canvas.translate(strokeWidth, strokeWidth);

        // 去锯齿画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // 画布填充透明
        canvas.drawARGB(0, 0, 0, 0);

        final float diameterF = side;

        // 抗锯齿圆角矩形
        RectF rectF = new RectF(0, 0, diameterF, diameterF);
        // An oval of radius side/2 on a side-by-side square draws a filled disc, and this disc is
        // the mask that SRC_IN keeps.
        final int radius = side / 2;
        // 背景
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // 计算原图中的裁剪位置
        Rect rect;
        if (needRect) { // 居中裁剪，isLand时高度居中，否则宽度居中
            if (isLand) {
                // For 100x200 with isLand true, spaceTop = 50, so rows 50..150 of the source are
                // drawn into the disc.
                int spaceTop = (bHeight - side) / 2;
                rect = new Rect(0, spaceTop, side, spaceTop + side);
            } else {
                int spaceLeft = (bWidth - side) / 2;
                rect = new Rect(spaceLeft, 0, spaceLeft + side, side);
            }
        } else { // 从左上角裁剪
            // Top-left crop: for 300x200, side is 200 and the source rectangle is (0,0,200,200),
            // so the right 100 columns are dropped.
            rect = new Rect(0, 0, side, side);
        }

        // 图像合成模式，src源图像（上层），dst目标图像（下层），SRC_IN：取两层图像交集部分，只显示上层图像
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 裁剪并绘制圆角矩形，裁剪范围，目标图像（画布）
        canvas.drawBitmap(bitmap, rect, rectF, paint);

        // 绘制描边圆
        if (strokeWidth > 0) {
            // 恢复画布坐标系
            canvas.restore();
            Paint strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            // After restore the origin is back at the bitmap corner, so the centre moves out by
            // strokeWidth. With side 100 and stroke 4 this gives centre 54 and radius 50 on a 108
            // canvas.
            float circlePosition = radius + strokeWidth;
            canvas.drawCircle(circlePosition, circlePosition, radius, strokePaint);
        }

        return output;
    }

    /**
     * Output is always 500x500, whatever the size of bg or src; the whole of src is scaled into
     * it.
     */
    public static Bitmap getRoundCornerImage(Bitmap bg, Bitmap src) {
        int radius = 500;
        Bitmap output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, radius, radius);
        Rect rectSrc = new Rect(0, 0, src.getWidth(), src.getHeight());
        paint.setAntiAlias(true);

        // The nine-patch is stretched over the full 500x500 area, and its opaque pixels become the
        // shape that src fills.
        NinePatch patch = new NinePatch(bg, bg.getNinePatchChunk(), null);

        patch.draw(canvas, rect);

        // SRC_IN keeps src only where the nine-patch already drew pixels, so the transparent parts
        // of bg stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rectSrc, rect, paint);
        return output;
    }

    /**
     * Draws bg stretched to 500x500, then draws src over it with no compositing mode, inset by 2
     * pixels on every side.
     */
    public static Bitmap getShardImage(Bitmap bg, Bitmap src) {
        int radius = 500;
        Bitmap output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, radius, radius);
        // The 2-pixel inset leaves a strip of bg visible around src, from 2 to 498 on each axis.
        Rect rectDst = new Rect(2, 2, radius - 2, radius - 2);
        paint.setAntiAlias(true);

        NinePatch patch = new NinePatch(bg, bg.getNinePatchChunk(), null);

        patch.draw(canvas, rect);
        // The source rectangle is (0,0,500,500) of src, not its full size, and it is scaled into
        // the 496x496 inset.
        canvas.drawBitmap(src, rect, rectDst, paint);
        return output;
    }

    /**
     * Decodes the image at full size, re-encodes it as JPEG at the given quality, and returns the
     * Base64 text. Returns null if the image can't be decoded or any step throws.
     */
    public static String compressUriToBase64(Context context, Uri uri, int quality) {
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            // decodeStream returns null for data it can't read as an image, and the null check
            // turns that into a null result.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG has no alpha channel, so any transparent pixels are flattened in the encoded
            // bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] bytes = baos.toByteArray();
            bitmap.recycle();
            // DEFAULT Base64 flags wrap the output with line breaks; callers that need one
            // unbroken line must strip them.
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including the early null return and the
            // exception path.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
