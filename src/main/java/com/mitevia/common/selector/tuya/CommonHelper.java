/*
 * Static Android bitmap helpers, a two-digit formatter and shared constants. The bitmap helpers
 * make sampled thumbnails, turn EXIF orientation into degrees, rotate images and draw a white-text
 * watermark banner over a copy of an image. Neither watermark method changes its source: each
 * draws it onto a new ARGB_8888 bitmap of the same size, then paints a translucent strip and
 * centred text at the bottom. The file-path overload decodes the file and hands off to the bitmap
 * overload. Commlatitude and Commlongitude are mutable statics open to any caller, and some int
 * codes repeat across groups, so DEAL_CASE and CHECKWORK_PHOTO are both 3.
 */
package com.mitevia.common.selector.tuya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.text.TextPaint;

import java.io.IOException;
import java.util.List;

public class CommonHelper {

    /**
     * Android broadcasts this action string when network connectivity changes.
     */
    public static final String netAction = "android.net.conn.CONNECTIVITY_CHANGE";

    public static final String NEW = "新增";

    public static final String UPDATE = "修改";

    public static final String ON_LINE = "(在线)";
    public static final String OFF_LINE = "(离线)";

    //设置地图轨迹描点间隔
    public static final int LOCATION_INTERVAL = 1800000;//30分钟

    public static final String JEEZ_TAG = "jeez";

    public static final int PersonalInfo = 1;
    public static final int ChangeCode = 2;
    public static final int ChangeBanner = 3;

    public static final int ReLogin = 4;

    public static final int CheckUpdate = 5;

    public static final int APROVESTATUSID = 1;



    /**
     * 将图片显示成缩略图
     *
     * @param imagePath 图片的路径
     * @param width   缩略图的宽
     * @param height  缩略图的高
     * @return 生成的缩略图
     */
    public static Bitmap getImageThumbnail(String imagePath, int width,
                                           int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this first decode only fills outWidth and outHeight and
        // returns null, so the full image is never loaded just to measure it.
        opts.inJustDecodeBounds = true;
        // 获取这个图片的宽和高，注意此处的bitmap为null
        bitmap = BitmapFactory.decodeFile(imagePath, opts);
        opts.inJustDecodeBounds = false; // 设为 false
        // 计算缩放比
        int h = opts.outHeight;
        int w = opts.outWidth;
        // Integer division; width and height must be positive or this throws. The smaller ratio is
        // kept so neither side falls below the target: a 4000x3000 image for a 400x400 thumbnail
        // gives wRatio 10 and hRatio 7, so Ratio is 7.
        int hRatio = h / height;
        int wRatio = w / width;
        int Ratio = 1;
        if (hRatio < wRatio) {
            Ratio = hRatio;
        } else {
            Ratio = wRatio;
        }

        // An image smaller than the target gives a ratio of 0, and 0 is raised to 1, which means
        // no subsampling.
        if (Ratio <= 0) {
            Ratio = 1;
        }
        // The decoder rounds values that are not powers of two down, so a ratio of 7 samples by 4,
        // and the 4000x3000 image decodes at 1000x750.
        opts.inSampleSize = Ratio;
        // RGB_565 uses two bytes per pixel and has no alpha, which halves memory compared with
        // ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = BitmapFactory.decodeFile(imagePath, opts);
        // 生成缩略图
        Bitmap imageBitmap = ThumbnailUtils.extractThumbnail(bitmap, width,
                height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return imageBitmap;
    }


    /**
     * Turns the EXIF orientation tag into a clockwise rotation. A missing tag, the mirrored
     * orientations and an IOException (which is logged) all give 0.
     */
    public static int readPictureDegree(String path) {
        int degree  = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:// 1
                    degree=0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:// 6
                    degree=90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:// 3
                    degree=180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:// 8
                    degree=270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }


    public static Bitmap getWatermarkBitmap(Context context,String filePath, String text) {
        // Decodes the file at full size; if decoding fails the result is null, and the overload
        // then fails on getWidth.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        return getWatermarkBitmap(context,bitmap,text);
    }

    /**
     * 图片加水印
     *
     * @param context
     * @param sourceBitmap
     * @param text
     * @return
     */
    public static Bitmap getWatermarkBitmap(Context context, Bitmap sourceBitmap, String text) {
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(sourceBitmap, 0, 0, null);

        Paint paint = new Paint();
        // The strip height comes from the width, not the height: at w = 1080 the strip is 72 px
        // tall and covers rows h-72 to h.
        Rect rect = new Rect(0, h - w / 15, w, h);
        // Alpha 0x55 makes the strip roughly one third opaque, so the photo still shows through.
        paint.setColor(0x55333333);
        canvas.drawRect(rect, paint);

        TextPaint p = new TextPaint();
        p.setColor(Color.WHITE);
        // Text size also scales with the width: 1080 / 30 = 36 px.
        int textSize = w / 30;
        p.setTextSize(textSize);
        p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        p.setTextAlign(Paint.Align.LEFT);

        Rect rectText = new Rect();
        p.getTextBounds(text, 0, text.length(), rectText);

        // x centres the measured text. The baseline sits at h - (textSize - w/60); at w = 1080
        // that is h - (36 - 18) = h - 18, inside the 72 px strip.
        canvas.drawText(text, (w - rectText.width()) / 2.0f,
                h - (textSize - w / 60), p);

        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * 获取施工描点照片水印
     *
     * @param context
     * @param sourceBitmap
     * @return
     */
    public static Bitmap getPointWatermarkBitmap(Context context, Bitmap sourceBitmap, List<String> textList) {
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(sourceBitmap, 0, 0, null);

        Paint paint = new Paint();
        // Integer division runs before the multiply: w = 1080 with three lines gives 54 * 2 = 108
        // px. A one-item list gives a strip of zero height.
        Rect rect = new Rect(0, h - w / 20 * (textList.size() - 1), w, h);
        paint.setColor(0x55333333);
        canvas.drawRect(rect, paint);

        TextPaint p = new TextPaint();
        p.setColor(Color.WHITE);
        // Float division, so the text size is not truncated as it is in the single-line overload.
        float textSize = w / 30f;
        p.setTextSize(textSize);
        p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        p.setTextAlign(Paint.Align.LEFT);
        String text = "";
        Rect rectText = null;
        for (int i = 0; i < textList.size(); i++) {
            text = textList.get(i);
            rectText = new Rect();
            p.getTextBounds(text, 0, text.length(), rectText);
            // Lines stack upward from the bottom: the last item sits on the lowest baseline and
            // each earlier item is one textSize higher. At w = 1080 with three items, item 2 is at
            // h-18 and item 0 is at h-90.
            canvas.drawText(text, (w - rectText.width()) / 2.0f,
                    h - (textSize - w / 60f) - (textList.size() - i - 1) * textSize, p);
        }

        canvas.save();
        canvas.restore();
        return bitmap;
    }


    /**
     * 旋转图片
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    public static Bitmap rotaingImageView(int angle , Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();;
        // createBitmap with this matrix sizes the output to the rotated bounds, so 90 or 270 swaps
        // width and height, and filter=true smooths the resampling.
        matrix.postRotate(angle);

        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * 显示的数字如果不到两位则显示两位，前面用0补齐
     *
     * @param number
     * @return
     */
    public static String doubleFormat(int number) {
        // Pads single digits only: 7 becomes "07" and 12 stays "12".
        if (number < 10) {
            return "0" + number;
        } else {
            return String.valueOf(number);
        }
    }

    //服务类型
    public static final int SERVICE_TYPE = 1;
    //故障类型
    public static final int FAULT_TYPE = 2;

    public static final int WORK_CONTENT_LENGHT = 300;


    public static final String DATABASECONFIG="dbConfig.bat";



    //接单
    public static final int DISPATCH_PHOTO = 1;
    //设备
    public static final int DEVICE_PHOTO = 2;
    //抢单语音
    public static  final int UNDERTAKECHECK_VOICE=1;
    //语音上传
    public static  final int INSPECTION_VOICE=2;
    //巡检语音上传
    public static  final int FREEINSPECTION_VOICE=3;
    //受理
    public static final int DEAL_CASE = 3;
    //服务过程
    public static final int CHECKWORK_PHOTO = 3;
    //结单
    public static final int EXAMINE_PHOTO = 4;

    //投诉
    public static final int COMPLAIN_PHOTO = 5;

    //巡检
    public static final int INSPECTION_PHOTO = 6;

    //邮件
    public static final int EMAIL_PHOTO = 7;

    //线路图
    public static final int LINEMAP_PHOTO = 8;

    //工作日志
    public static final int JOURNAL_PHOTO = 9;

    //行事历
    public static final int CALENDAR_PHOTO = 10;

    //工单附件
    public static final int AFFIX_PHOTO = 11;

    //加班
    public static final int JIABAN_PHOTO = 12;

    //休假
    public static final int VACATION_PHOTO = 13;

    //设备维修
    public static final int DEVICEMAITIN_PHOTO = 14;

    //车辆申请
    public static final int VEHICLEREQUEST_PHOTO = 15;

    //证照借用
    public static final int LICENSEBORROW_PHOTO = 16;

    //证照归还
    public static final int LICENSERETURN_PHOTO= 17;

    //业务活动
    public static final int BUSSINESSMANAGE_PHOTO = 18;

    //材料清单
    public static final int MATERIALBILL_PHOTO = 19;
    //装修验收
    public static final int DECORATE_PHOTO = 20;
    //公差出行
    public static final int TRAVEL_PHOTO = 21;
    //调休
    public static final int TIAOXIU_PHOTO = 22;
    //会议室预定
    public static final int MEETROOM_PHOTO = 23;
    //任务交办抢单
    public static final int UNDERTAKECHECK=24;
    //通用照片上传块
    public static final int TONGYONG_PHOTO=25;
    //局部任务抢单
    public static final int LOCALUNDERTAKECHEK=26;

    /**顶部公告*/
    public static final int TOP=50;

    /**工作日志*/
    public static final int WORKLOG_PHOTO=27;
    /**费用报销*/
    public static final int PHOTO_FeiYongBaoXiao=28;
    /**差旅费用报销*/
    public static final int PHOTO_ChaiLvFeiBaoXiao=29;
    /**遗留检查*/
    public static final int LegacyCHECK=30;

    /**
     * Common Latitude
     */
    public static double Commlatitude;
    /**
     * Common longitude
     */
    public static double Commlongitude;


    /**
     * 日志模块
     */
    public static final int ll_setting=7;

    /**
     * 关于应用、意见反馈
     */
    public static final int ll_aboutapp=666;

    /**
     * 查看二维码、开门、修改门禁密码
     */
    public static final int ll_opendoor=667;

}
