package jeez.pms.mobilesys.jztuya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent drawing layer over a picture. Strokes use the current static color and srokeWidth;
 * isdrawline draws straight lines, iswrite leaves touches alone (text is added elsewhere).
 * undo/redo move strokes between the drawn and the undone list and return how many remain.
 */
public class TuyaView extends View {

    public static int color = Color.parseColor("#fe0000");
    public static int srokeWidth = 15;
    public static boolean iswrite = false;
    public static boolean isdrawline = false;

    public Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath;
    private Paint mPaint;
    private float mStartX, mStartY;
    private final List<Stroke> mStrokes = new ArrayList<>();
    private final List<Stroke> mUndone = new ArrayList<>();

    private static class Stroke {
        final Path path;
        final Paint paint;

        Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    public TuyaView(Context context) {
        super(context);
    }

    public TuyaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            redraw();
        }
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(srokeWidth);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        if (mPath != null) {
            canvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (iswrite) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                mPaint = newPaint();
                mPath.moveTo(x, y);
                mStartX = x;
                mStartY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPath == null) {
                    break;
                }
                if (isdrawline) {
                    mPath.reset();
                    mPath.moveTo(mStartX, mStartY);
                }
                mPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (mPath == null) {
                    break;
                }
                mPath.lineTo(x, y);
                mStrokes.add(new Stroke(mPath, mPaint));
                mUndone.clear();
                if (mCanvas != null) {
                    mCanvas.drawPath(mPath, mPaint);
                }
                mPath = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void redraw() {
        if (mCanvas == null) {
            return;
        }
        mBitmap.eraseColor(Color.TRANSPARENT);
        for (Stroke s : mStrokes) {
            mCanvas.drawPath(s.path, s.paint);
        }
        invalidate();
    }

    public int undo() {
        if (!mStrokes.isEmpty()) {
            mUndone.add(mStrokes.remove(mStrokes.size() - 1));
            redraw();
        }
        return mStrokes.size();
    }

    public int redo() {
        if (!mUndone.isEmpty()) {
            mStrokes.add(mUndone.remove(mUndone.size() - 1));
            redraw();
        }
        return mUndone.size();
    }
}
