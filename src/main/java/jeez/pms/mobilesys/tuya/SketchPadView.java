package jeez.pms.mobilesys.tuya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Free-hand drawing pad over a background picture, in red; getCanvasSnapshot gives picture and
 * strokes as one bitmap.
 */
public class SketchPadView extends View {

    private Bitmap mBkBitmap;
    private final List<Path> mStrokes = new ArrayList<>();
    private Path mPath;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ISketchPadCallback mCallback;
    private final Rect mDst = new Rect();

    public SketchPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(8);
        mPaint.setColor(Color.RED);
    }

    public void setCallback(ISketchPadCallback callback) {
        mCallback = callback;
    }

    public void setBkBitmap(Bitmap bitmap) {
        mBkBitmap = bitmap;
        invalidate();
    }

    public void clearAllStrokes() {
        mStrokes.clear();
        mPath = null;
        invalidate();
    }

    public Bitmap getCanvasSnapshot() {
        int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBkBitmap != null && !mBkBitmap.isRecycled()) {
            mDst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(mBkBitmap, null, mDst, null);
        }
        for (Path p : mStrokes) {
            canvas.drawPath(p, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                mPath.moveTo(event.getX(), event.getY());
                mStrokes.add(mPath);
                if (mCallback != null) {
                    mCallback.onTouchDown(this, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPath != null) {
                    mPath.lineTo(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPath != null) {
                    mPath.lineTo(event.getX(), event.getY());
                }
                mPath = null;
                if (mCallback != null) {
                    mCallback.onTouchUp(this, event);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCallback != null) {
            mCallback.onDestroy(this);
        }
    }
}
