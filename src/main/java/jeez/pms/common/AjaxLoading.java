/*
 * A view that plays the looping animation stored in the ajaxloading resource. On its first draw it
 * paints that resource once as a still bitmap. It then draws nothing until start() clears the stop
 * flag. While running, each draw picks the frame from the uptime elapsed since the first running
 * frame, wrapped by the movie length, and requests the next draw, so playback loops until stop()
 * sets the flag again.
 */
package jeez.pms.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import jeez.pms.mobilesys.R;

public class AjaxLoading extends View {
    private Movie movie;
    /**
     * Uptime of the first running frame; 0 means not yet set. stop() does not reset it, so after
     * start() the frames continue in step with the first start.
     */
    private long start;
    private boolean isStop = true;
    private boolean isFirst = true;

    public AjaxLoading(Context context) {
        super(context);
        movie = Movie.decodeStream(getResources().openRawResource(
                R.drawable.ajaxloading));
    }

    public AjaxLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        movie = Movie.decodeStream(getResources().openRawResource(
                R.drawable.ajaxloading));
    }

    protected void onDraw(Canvas canvas) {
        if (isFirst) {
            show(canvas);
            isFirst = false;
        }
        if (isStop)
            return;
        display(canvas);
        super.onDraw(canvas);
    }

    private void show(Canvas canvas) {
        Bitmap bm = BitmapFactory.decodeResource(getResources(),
                R.drawable.ajaxloading);
        canvas.drawBitmap(bm, 0, 0, new Paint());
    }

    private void display(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        if (movie != null) {
            int duration = movie.duration();
            // The elapsed time is wrapped into one cycle: with a 1000 ms movie and 2500 ms
            // elapsed, the frame at 500 ms is shown.
            int relTime = (int) ((now - start) % duration);
            movie.setTime(relTime);
            movie.draw(canvas, 0, 0);
            // Requesting another draw from inside onDraw keeps the animation moving; once isStop
            // is set, onDraw returns early and the cycle ends.
            invalidate();
        }
    }

    public void stop() {
        isStop = true;
    }

    public void start() {
        isStop = false;
        invalidate();
    }
}
