/*
 * Draws a fixed viewfinder: each size change computes a rectangle centred horizontally and one
 * third of the way down the free vertical space. onDraw clears those pixels to transparent and
 * strokes a frame on the same bounds. The size comes from XML attributes: an explicit width and
 * height when both are non-zero, otherwise a square of the side length.
 */
package jeez.pms.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mitevia.common.utils.UIUtils;

import jeez.pms.mobilesys.R;

public class ViewfinderView extends View {
    private Paint framePaint;
    private Paint centerPaint;
    private int background;            //外围背景色值
    private int frameColor;        //取景框框的颜色
    private int frameWidth;        //取景框框的宽度
    /**
     * Side of the square frame, used unless both sideWidth and sideHeight are non-zero.
     */
    private float sideLength;        //取景框的边长
    private float sideWidth;        //取景框的宽
    private float sideHeight;        //取景框的高
    /**
     * Null until the first onSizeChanged; this is the area cleared in onDraw.
     */
    private Rect centerRect;        //画中间部分的框
    /**
     * Separate copy of centerRect; the stroke is centred on its edges, so half of frameWidth falls
     * inside the cleared area.
     */
    private Rect frameRect;
    private PorterDuffXfermode porterDuffXfermode;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);
        sideLength = mTypedArray.getDimension(R.styleable.ViewfinderView_vfd_side_length, UIUtils.dp2px(context, 200));
        sideWidth = mTypedArray.getDimension(R.styleable.ViewfinderView_vfe_side_width, UIUtils.dp2px(context, 0));
        sideHeight = mTypedArray.getDimension(R.styleable.ViewfinderView_vfc_side_height, UIUtils.dp2px(context, 0));
        frameColor = mTypedArray.getColor(R.styleable.ViewfinderView_vfa_frame_color, Color.BLACK);
        frameWidth = mTypedArray.getDimensionPixelSize(R.styleable.ViewfinderView_vfb_frame_width, UIUtils.dp2px(context, 1));
        // The TypedArray must be recycled once every value has been read.
        mTypedArray.recycle();
        initPaint();
    }

    //初始化画笔
    private void initPaint() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        centerPaint = new Paint();
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(Color.TRANSPARENT);
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        framePaint = new Paint();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(frameWidth);
        framePaint.setColor(frameColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both must be non-zero; if either is zero, the square sideLength is used instead.
        if (sideWidth != 0 && sideHeight != 0) {
            int left = (int) ((w - sideWidth) / 2);
            // Example: a 1080 by 1920 view with a 600-pixel side gives left 240, top (1920 - 600)
            // / 3 = 440, and the rectangle (240, 440, 840, 1040).
            int top = (int) ((h - sideHeight) / 3);
            centerRect = new Rect(left, top, (int) (left + sideWidth), (int) (top + sideHeight));
        } else {
            int left = (int) ((w - sideLength) / 2);
            int top = (int) ((h - sideLength) / 3);
            centerRect = new Rect(left, top, (int) (left + sideLength), (int) (top + sideLength));
        }
        frameRect = new Rect(centerRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //中心透明
        centerPaint.setXfermode(porterDuffXfermode);
        canvas.drawRect(centerRect, centerPaint);
        //框
        canvas.drawRect(frameRect, framePaint);
    }
    /**
     * Returns the live Rect, or null before the first layout; changing it moves the cleared area
     * but not the separately copied frame.
     */
    public Rect getCenterRect(){
        return centerRect;
    }
}
