/*
 * Burns inspection details onto a photo and saves the result as a new JPEG. The bill-based
 * overloads copy fields from a WaterInspecBill into a WatermarkInfo and pass it on.
 * addWatermark2Bitmap inflates watermark_layout, fills its image and text views, then measures,
 * lays out and draws the whole view into an off-screen bitmap. The two Uri methods compress that
 * bitmap at quality 60 into a timestamp-named file under ROOT_DIRECTORY and return a file Uri, or
 * null on failure. handleInspectionItemWatermark builds on addWatermark2Uri to replace or create
 * an inspection-item Accessory, and the orientation helpers read the EXIF rotation tag.
 */
package jeez.pms.utils.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jeez.pms.bean.Accessory;
import jeez.pms.bean.WaterInspecBill;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.accessory.AccessoryUtils;

/**
 * 水印的工具类
 */

public class WatermarkUtils {
    public static final String PICTURE_PREFIX_WATERMARK = "";

    /**
     * 返回图片文件的uri
     * @param context
     * @param originUri
     * @param inspecBill
     * @return
     */
    public static Uri addWatermarkUri(Context context, Uri originUri, WaterInspecBill inspecBill){
        // Maps bill fields onto watermark fields; the subheading is forced to empty, so
        // addWatermark2Bitmap hides tvHeadline and tvSubheading and shows the headline in
        // tvHeadline2 instead.
        WatermarkInfo watermarkInfo = new WatermarkInfo();
        watermarkInfo.setType(inspecBill.getPointType());
        watermarkInfo.setHeadline(inspecBill.getPointName());
        watermarkInfo.setSubheading("");
        watermarkInfo.setTime(inspecBill.getPointTime());
        watermarkInfo.setUsername(inspecBill.getCustomerName());
        watermarkInfo.setBuilding(inspecBill.getLocation());
        watermarkInfo.setLatLog(inspecBill.getLongitude());
        // Only this overload sets LEFT; addWatermark2Uri keeps the constructor default of
        // CENTER_HORIZONTAL, and the value only reaches tvHeadline2.
        watermarkInfo.setGravity(Gravity.LEFT);
        return addWatermarkUri(context, originUri, watermarkInfo);
    }

    /**
     * 返回图片文件的uri
     * @param context
     * @param uri
     * @param watermarkInfo
     * @return
     */
    public static Uri addWatermarkUri(Context context, Uri uri, WatermarkInfo watermarkInfo) {
        // The bitmap is rendered before the directory is checked, so the rendering cost is paid
        // even when saving fails.
        Bitmap bitmap = addWatermark2Bitmap(context, uri, watermarkInfo);
        Uri newUri = null;
        // mkdirs can fail, for example without storage permission; ok then stays false and the
        // method returns null without writing anything.
        File rootFile = new File(ROOT_DIRECTORY);
        boolean ok = true;
        if (!rootFile.exists()) {
             ok = rootFile.mkdirs();
        }
        if (ok) {
            // Second-resolution stamp of 14 digits, so two calls in the same second produce the
            // same name.
            String currentTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
            String fileName = currentTime  + ".jpg";

            File internalPicture = new File(rootFile, fileName);
            if (internalPicture.exists()) {
                // On a name clash the stamp is parsed as a long and incremented once, turning a
                // name ending in 00 into 01. Only this single rename is tried, and
                // FileOutputStream truncates any file that already has the new name.
                currentTime = Long.parseLong(currentTime) + 1 + "";
                fileName = currentTime  + ".jpg";//重新命名，不然图片会一直是同一张图
                internalPicture = new File(rootFile, fileName);
            }
            // try-with-resources closes the stream on success and on error; newUri is only
            // assigned after compress returns, so an IOException leaves it null.
            try(FileOutputStream out = new FileOutputStream(internalPicture)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                newUri = Uri.fromFile(internalPicture);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return newUri;
    }

    /**
     * 给指定Uri的图片添加水印,返回水印并缩小后生成的uri
     *
     * @param context
     * @param inspecBill
     * @return
     */
    public static Uri addWatermark2Uri(Context context, Uri originUri, WaterInspecBill inspecBill) {
        // Same mapping as the LEFT-gravity overload, but gravity is left at the WatermarkInfo
        // default.
        WatermarkInfo watermarkInfo = new WatermarkInfo();
        watermarkInfo.setType(inspecBill.getPointType());
        watermarkInfo.setHeadline(inspecBill.getPointName());
        watermarkInfo.setSubheading("");
        watermarkInfo.setTime(inspecBill.getPointTime());
        watermarkInfo.setUsername(inspecBill.getCustomerName());
        watermarkInfo.setBuilding(inspecBill.getLocation());
        watermarkInfo.setLatLog(inspecBill.getLongitude());
        return addWatermark2Uri(context, originUri, watermarkInfo);

    }


    /**
     * 给指定Uri的图片添加水印,返回水印并缩小后生成的uri
     *
     * @param context
     * @param originUri
     * @param watermarkInfo
     * @return
     */
    public static Uri addWatermark2Uri(Context context, Uri originUri, WatermarkInfo watermarkInfo) {
        // Same save sequence as addWatermarkUri, differing only in the file-name stamp.
        Bitmap bitmap = addWatermark2Bitmap(context, originUri, watermarkInfo);
        Uri newUri = null;
        File rootFile = new File(ROOT_DIRECTORY);
        boolean ok = true;
        if (!rootFile.exists()) {
            ok = rootFile.mkdirs();
        }
        if (ok) {
            // Adds milliseconds, giving 17 digits, which still fits in a long for the +1 rename
            // below and makes same-second clashes far rarer.
            String currentTime = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
            String fileName = currentTime  + ".jpg";
            File internalPicture = new File(rootFile, fileName);
            if (internalPicture.exists()) {
                currentTime = Long.parseLong(currentTime) + 1 + "";
                fileName = currentTime  + ".jpg";//重新命名，不然图片会一直是同一张图
                internalPicture = new File(rootFile, fileName);
            }
            try(FileOutputStream out = new FileOutputStream(internalPicture)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                newUri = Uri.fromFile(internalPicture);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return newUri;
    }

    /**
     * Shared cache folder on external storage; both save methods write there and create it on
     * first use.
     */
    private static final String ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jeez-cache/";

    /**
     * 给指定Uri的图片添加水印,返回水印Bitmap
     *
     * @param context
     * @param uri
     * @param watermarkInfo
     * @return
     */
    public static Bitmap addWatermark2Bitmap(Context context, Uri uri, WatermarkInfo watermarkInfo) {
        // Inflated with a null parent, so the view is never attached to a window and must be
        // measured and laid out by hand before drawing.
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.watermark_layout, null);
        LinearLayout llBody = (LinearLayout) rootView.findViewById(R.id.llWatermarkBody);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.ivWatermarkImg);
        TextView tvType = (TextView) rootView.findViewById(R.id.tvWatermarkType);
        TextView tvHeadline = (TextView) rootView.findViewById(R.id.tvHeadline);
        TextView tvHeadline2 = (TextView) rootView.findViewById(R.id.tvHeadline2);
        TextView tvSubheading = (TextView) rootView.findViewById(R.id.tvSubheading);
        TextView tvTime = (TextView) rootView.findViewById(R.id.tvWatermarkTime);
        TextView tvUsername = (TextView) rootView.findViewById(R.id.tvUsername);
        TextView tvBuilding = (TextView) rootView.findViewById(R.id.tvBuilding);
        TextView tvLatLog = (TextView) rootView.findViewById(R.id.tvLatLog);
        TextView tvRouteName = (TextView) rootView.findViewById(R.id.tvRouteName);

        // The photo is loaded straight from the Uri into the ImageView; the later size calculation
        // only sizes the container around it.
        imageView.setImageURI(uri);

        tvHeadline.setText(watermarkInfo.getHeadline());
        // tvType and tvRouteName are null-checked because findViewById returns null when the
        // layout has no such id; the other views are used without checks.
        if (tvType != null) {
            tvType.setText(watermarkInfo.getType());
            if (TextUtils.isEmpty(watermarkInfo.getType())) {
                tvType.setVisibility(View.GONE);
            } else {
                tvType.setVisibility(View.VISIBLE);
                tvType.setText(watermarkInfo.getType());
            }
        }
        tvHeadline2.setText(watermarkInfo.getHeadline());

        // Two layouts for the title: with no subheading only tvHeadline2 is shown and takes the
        // requested gravity; with one, tvHeadline and tvSubheading are shown and tvHeadline2 is
        // hidden.
        if (TextUtils.isEmpty(watermarkInfo.getSubheading())) {
            tvSubheading.setVisibility(View.GONE);
            tvHeadline.setVisibility(View.GONE);
            tvHeadline2.setGravity(watermarkInfo.getGravity());
            tvHeadline2.setVisibility(View.VISIBLE);
        } else {
            tvSubheading.setText(watermarkInfo.getSubheading());
            tvSubheading.setVisibility(View.VISIBLE);
            tvHeadline.setVisibility(View.VISIBLE);
            tvHeadline2.setVisibility(View.GONE);
        }

        tvTime.setText(watermarkInfo.getTime());
        tvUsername.setText(watermarkInfo.getUsername());
        tvBuilding.setText(watermarkInfo.getBuilding());
        tvLatLog.setText(watermarkInfo.getLatLog());

        // An empty or null route name hides the view, so the bill overloads, which never set a
        // route, always hide it.
        if (tvRouteName != null) {
            if (TextUtils.isEmpty(watermarkInfo.getRouteName())) {
                tvRouteName.setVisibility(View.GONE);
            } else {
                tvRouteName.setVisibility(View.VISIBLE);
                tvRouteName.setText(watermarkInfo.getRouteName());
            }
        }

        // Screen size and density bound the rendered size, so the output bitmap is at most one
        // screen wide.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        int displayMetricsHeight = displayMetrics.heightPixels;
        int displayMetricsWidth = displayMetrics.widthPixels;
        int originalWidth = 0;
        int originalHeight = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled, and no pixel memory is
        // allocated for this read.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);
            originalWidth = options.outWidth;
            originalHeight = options.outHeight;
            //保证宽不大于高
            if (originalWidth > originalHeight) {
                // Swapping makes the shorter side the width, so a landscape photo is rendered as
                // if it were portrait.
                int temp = originalWidth;
                originalWidth = originalHeight;
                originalHeight = temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the height is zeroed; the width stays at whatever was read before the
            // exception.
            originalHeight = 0;
        }


        // The width is fixed exactly to the smaller of the screen width and the image width times
        // density; with a 3000-wide image at density 3 on a 1080-pixel screen it is 1080.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.min(displayMetricsWidth, (int) (originalWidth * density)), View.MeasureSpec.EXACTLY);
        int heightSize = Math.min(displayMetricsHeight, (int) (originalHeight * density));
        // Height that keeps the image's aspect ratio at full screen width: a 3000x4000 image on a
        // 1080-wide screen gives 4000 × 1080 / 3000 = 1440. With a zero width, 0 × Infinity is
        // NaN, which casts to 0.
        int otherHeightSpec1 = (int) (originalHeight * (displayMetricsWidth * 1.0f / originalWidth));
        //高度修正一下
        int heightSpec = View.MeasureSpec.makeMeasureSpec(otherHeightSpec1 > 0 ? otherHeightSpec1 : heightSize, View.MeasureSpec.EXACTLY);
        // EXACTLY specs force the root to the computed size regardless of its layout params;
        // layout must follow measure, or draw would render at size zero.
        rootView.measure(widthSpec, heightSpec);
        ((BitmapDrawable) imageView.getDrawable()).getBitmap().getHeight();
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());

        llBody.setPivotX(0);llBody.setPivotY(0);
        // The bitmap matches the measured root size exactly, so everything laid out inside the
        // root, text included, is captured by draw.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getMeasuredWidth(), rootView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rootView.draw(canvas);

        return bitmap;
    }

    public static boolean isHorizontal(Context context, Uri uri) {
        int orientation = getOrientation(context, uri);
        // ROTATE_90 and ROTATE_270 mean the stored pixels are turned a quarter turn from display,
        // so width and height swap when shown.
        return orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270;
    }

    public static int getOrientation(Context context, Uri uri) {
        // The default returned when the stream is null, the SDK is below N, the tag is absent, or
        // an IOException occurs.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if(inputStream!=null) {

                // The ExifInterface(InputStream) constructor exists only from API 24 (N), so on
                // older devices the tag is never read.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //大于N才去读取旋转角度
                    ExifInterface exifInterface = null;
                    exifInterface = new ExifInterface(inputStream);
                    String orientationString = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
                    if (orientationString != null) {
                        // The tag value is the numeric EXIF orientation code, comparable directly
                        // with the ExifInterface constants.
                        orientation = Integer.parseInt(orientationString);
                    }
                }
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Same test as the Uri overload, for callers that already hold the orientation code.
     */
    public static boolean isHorizontal(int orientation) {
        return orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270;
    }

    /**
     * 处理检查项上的水印
     *
     * @param context
     * @param originUri
     * @param inspecBill
     * @return
     */
    public static Accessory    handleInspectionItemWatermark(Context context, Uri originUri, WaterInspecBill inspecBill,
                                                          List<Accessory> accessoryList,int accessoryId) {
        // Watermarks first; a null Uri means the save failed, and the method returns null before
        // touching the accessory list.
        Uri pictureUri = WatermarkUtils.addWatermark2Uri(context, originUri, inspecBill);
        if (pictureUri == null) {
            return null;
        }
        accessoryId += 0;
        Accessory currentAccessory = null;
        //查找当前检查项上对应的附件id的附件
        if (accessoryList != null && accessoryList.size() > 0) {
            // The loop does not break, so if several entries share the id the last one wins.
            for (Accessory at : accessoryList) {
                if (at.getID() == accessoryId) {
                    currentAccessory = at;
                }
            }
        }

        //如果当前检查项上没有对应id的附件则创建一个新的
        if (currentAccessory == null) {
            // No match, or a null or empty list: a fresh Accessory with the given id is created,
            // and the list is left unchanged.
            currentAccessory = new Accessory(accessoryId);
        } else {
            //如果当前附件有路径,删除掉
            if (currentAccessory.getID() != 0) {
                // For a matched entry with a nonzero id, the old local file is deleted so the
                // replaced photo does not stay on disk; the entry is then removed from the
                // caller's list in place.
                if (!TextUtils.isEmpty(currentAccessory.getFilePath())) {
                    File path = new File(currentAccessory.getFilePath());
                    if (path.exists()) {
                        path.delete();
                    }
                }
            }
            //删除当前Accessory,做替换操作
            accessoryList.remove(currentAccessory);
        }


        //将uri转化成本地路径的附件
        Accessory bean = AccessoryUtils.uriAndAc2JeezAccessory(context, pictureUri, currentAccessory);
        // The returned bean is not added back to accessoryList, so a caller that wants the
        // replacement in the list must add it there itself.
        return bean;
    }


    /**
     * Mutable holder for watermark text plus the gravity used for tvHeadline2; every field except
     * gravity starts null, which TextUtils.isEmpty treats as empty.
     */
    public static class WatermarkInfo {
        /**
         * 巡检点类型
         */
        private String type;
        /**
         * 巡检点名称
         */
        private String headline;
        /**
         * 巡检地址
         */
        private String subheading;
        /**
         * 拍摄时间
         */
        private String time;
        /**
         * 巡检员
         */
        private String username;
        /**
         * 巡检区域
         */
        private String building;
        /**
         * 经纬度
         */
        private String latLog;
        /**
         * 巡检路线名称
         */
        private String routeName;
        /**
         * 该水印要显示位置
         */
        private int gravity;

        /**
         * CENTER_HORIZONTAL is the default unless a caller sets another gravity, as the
         * LEFT-gravity overload does.
         */
        public WatermarkInfo() {
            this.gravity = Gravity.CENTER_HORIZONTAL;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getHeadline() {
            return headline;
        }

        public void setHeadline(String headline) {
            this.headline = headline;
        }

        public String getSubheading() {
            return subheading;
        }

        public void setSubheading(String subheading) {
            this.subheading = subheading;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getBuilding() {
            return building;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public String getLatLog() {
            return latLog;
        }

        public void setLatLog(String latLog) {
            this.latLog = latLog;
        }

        public String getRouteName() {
            return routeName;
        }

        public void setRouteName(String routeName) {
            this.routeName = routeName;
        }

        public int getGravity() {
            return gravity;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        /**
         * Lists every field, nulls shown as the text null, for logging.
         */
        @Override
        public String toString() {
            return "WatermarkInfo{" +
                    "type='" + type + '\'' +
                    ", headline='" + headline + '\'' +
                    ", subheading='" + subheading + '\'' +
                    ", time='" + time + '\'' +
                    ", username='" + username + '\'' +
                    ", building='" + building + '\'' +
                    ", latLog='" + latLog + '\'' +
                    ", routeName='" + routeName + '\'' +
                    ", gravity=" + gravity +
                    '}';
        }
    }
}
