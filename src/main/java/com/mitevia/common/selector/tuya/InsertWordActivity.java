/*
 * Lets the user type text over an image named by the "img_path" extra and drag it within the
 * image. Confirming captures the container view and overwrites that file as a JPEG. onCreate
 * decodes and shows the image, records the image bounds after the first layout, mirrors the
 * EditText into the overlay TextView through a TextWatcher, and routes touches on the overlay to a
 * GestureDetector that moves it. Confirm and back both return the launching intent with result
 * code 0; only a confirm with non-empty text adds "isUpdate" and rewrites the file.
 */
package com.mitevia.common.selector.tuya;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitevia.common.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 加文字图片
 */
public class InsertWordActivity extends AppCompatActivity {
    private TextView titlestring;
    private TextView tv_edit;

    /**
     * 返回键
     */
    private ImageButton bt_back;

    /**
     * 输入文字框
     */
    private EditText mEdt;

    /**
     * 展示文字的TextView
     */
    private TextView mTv;

    /**
     * 拖动背景
     */
    private ImageView mImg;

    /**
     * 拖动背景，设为View 截图用。
     */
    private View mContainer;

    /**
     * The launching intent, reused as the result intent, so the caller gets back its own extras
     * plus img_path.
     */
    private Intent mIntent;

    /**
     * 图片地址
     */
    private String  img_path,  img_path2;

    /**
     * 记录拖动文字时距离
     */
    private float mDx, mDy;

    /**
     * 图片位置
     */
    private float imagePositionX;
    /**
     * Filled once after the first layout and then used as the drag limits; until that layout, all
     * four are 0.
     */
    private float imagePositionY;
    private float imageWidth;
    private float imageHeight;

    /**
     * No shown path assigns a new value, so every result carries 0 (the RESULT_CANCELED value).
     * Callers tell a saved edit apart by the "isUpdate" extra.
     */
    private int resultCode=0;
    /**
     * Counts onScroll callbacks so that movement is applied only on every fifth one.
     */
    private int count=0;
    /**
     * Measured with an unspecified spec in onCreate and read only by getScaledBitmap.
     */
    private int mRLWidth;
    private int  mRLHeight;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_insert_word);

        mEdt = (EditText) findViewById(R.id.writeText_et);
        mTv = (TextView) findViewById(R.id.writeText_image_tv);
        mContainer = findViewById(R.id.writeText_img_rl);
        mImg = (ImageView) findViewById(R.id.writeText_img);

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);

        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("编辑");

        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setText("完成");
        tv_edit.setVisibility(View.VISIBLE);

        mIntent = getIntent();

        img_path = mIntent.getStringExtra("img_path");
        img_path2=img_path;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        // A null preferred config lets the decoder pick the config that best matches the file.
        options.inPreferredConfig = null;
        mBitmap = BitmapFactory.decodeFile(img_path2, options);
        mImg.setImageBitmap(mBitmap);
        setlistener();

        // View size and position are not known until layout. The listener removes itself, so the
        // bounds are captured once and later layout changes are not tracked.
        mImg.getViewTreeObserver().addOnGlobalLayoutListener(new
                 ViewTreeObserver.OnGlobalLayoutListener() {
                     @Override
                     public void onGlobalLayout() {

                         // 要记得移除监听器
                         mImg.getViewTreeObserver().
                                 removeGlobalOnLayoutListener(this);
                         imagePositionX = mImg.getX();
                         imagePositionY = mImg.getY();
                         imageWidth = mImg.getWidth();
                         imageHeight = mImg.getHeight();
                         // Caps the overlay at the image width, so text wraps instead of growing
                         // past the image.
                         mTv.setMaxWidth((int)imageWidth);
                     }
                 });

        // measure(0, 0) passes UNSPECIFIED specs, so these values are the image's natural size,
        // not its laid-out size.
        mImg.measure(0, 0);
        mRLHeight = mImg.getMeasuredHeight();
        mRLWidth = mImg.getMeasuredWidth();
        mEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * 文字监听
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("".equals(s.toString())) {
                    // INVISIBLE rather than GONE keeps the overlay's place in the layout while the
                    // text is empty.
                    mTv.setVisibility(View.INVISIBLE);
                } else {
                    mTv.setVisibility(View.VISIBLE);
                    mTv.setText(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * 拖动
         */
        final GestureDetector gestureDetector = new GestureDetector(this, new SimpleGestureListenerImpl());
        mTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true consumes the whole touch sequence, including ACTION_DOWN, which
                // the detector needs before it reports any scroll.
                return true;
            }
        });
    }


    /**
     * 确认键的点击事件
     *
     * @param view
     */
    public void confirm(View view) {
        // With empty text nothing is drawn or written, but the activity still returns a result and
        // finishes.
        if (!TextUtils.isEmpty(mTv.getText())) {

            mIntent.putExtra("isUpdate", true);

            //利用View截图
            Bitmap bitmap = loadBitmapFromView(mContainer);
            // The capture must come first, while the text is visible; the overlay and editor are
            // hidden afterwards so the flattened image does not show the text twice.
            mTv.setVisibility(View.GONE);
            mEdt.setVisibility(View.GONE);
            mImg.setImageBitmap(bitmap);
            try {
                // Overwrites the source file at full JPEG quality, so the caller's path now points
                // to the edited image.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(img_path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            mIntent.putExtra("img_path", img_path);
        }
        setResult(resultCode, mIntent);
        finish();
    }

    private class SimpleGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            //因为GestureDetector onScroll的事件回调太频繁，优化之
            count++;
            // distanceX and distanceY are the previous position minus the current one, so
            // subtracting them adds up movement in the finger's direction.
            mDx -= distanceX;
            mDy -= distanceY;
            // Clamps the pending offset so the overlay stays horizontally inside the image. With
            // the image at x 0 and width 1000, and the overlay at x 900 and width 80, the limits
            // are -900 to 20, so a dx of 50 becomes 20.
            mDx = calPosition(imagePositionX - mTv.getX(), imagePositionX + imageWidth - (mTv.getX() + mTv.getWidth()), mDx);
            mDy = calPosition(imagePositionY - mTv.getY(), imagePositionY + imageHeight - (mTv.getY() + mTv.getHeight()), mDy);

            //每5次才响应一次,优化性能
            if (count % 5 == 0) {
                mTv.setX(mTv.getX()+mDx);
                mTv.setY(mTv.getY()+mDy);
                mDx = 0;
                mDy = 0;
            }
            return true;
        }
    }

    /**
     * 计算对应维度的移动位置，border两个不同方向移动的边界，ds 移动的距离
     *
     * @param border
     * @param border1
     * @param ds
     * @return
     */
    private float calPosition(float border, float border1, float ds) {
        // Clamps ds to the range [border, border1].
        return ds < border ? border : (ds > border1 ? border1 : ds);
    }

    /**
     * 图片截图方法
     *
     * @param v
     * @return
     */
    public static Bitmap loadBitmapFromView(View v) {
        // Draws v and its children as they stand, so the overlay text is baked in. v must have a
        // non-zero size, or createBitmap throws.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);        //创建一个相同大小的图片
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * back键的点击事件
     */
    @Override
    public void onBackPressed() {
        // Back returns the unchanged path without "isUpdate", so the caller treats the image as
        // not edited.
        mIntent.putExtra("img_path", img_path);
        setResult(resultCode, mIntent);
        finish();
        super.onBackPressed();
    }

    /**
     * 获取压缩版的图片
     *
     * @param resourceId
     * @return
     */
    private Bitmap getScaledBitmap(int resourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Get the dimensions of the bitmap
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resourceId);
        // Determine how much to scale down the image
        options.inSampleSize = calculateInSampleSize(options, mRLWidth, mRLHeight);
        // Decode the image file into a Bitmap sized to fill the view
        options.inJustDecodeBounds = false;
        BitmapFactory.decodeResource(getResources(), resourceId, options);
        return BitmapFactory.decodeResource(getResources(), resourceId, options);
    }

    /**
     * Sends the "完成" label to confirm and the back button to the same path as the system back key.
     */
    private void setlistener() {
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm(view);
            }
        });
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Doubles the factor while both halved sides, divided by it, stay above the request. For
     * 4000x3000 with a 500x500 request, the halves are 2000x1500: factor 2 gives 1000x750, factor
     * 4 gives 500x375, which fails, so the result is 4 and the decode is 1000x750.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

}
