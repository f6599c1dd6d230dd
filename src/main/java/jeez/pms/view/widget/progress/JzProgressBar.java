/*
 * Draws a rounded progress bar with a stroked outline, a fill proportional to
 * progress/maxProgress, an image sliding across the filled part, and a centred status label whose
 * covered part is redrawn in white. The first onMeasure builds the paints, the rectangles and an
 * offscreen bitmap sized to the measured view, then starts a background thread. That thread moves
 * the sliding image and calls postInvalidate until the bar is stopped or the thread is
 * interrupted. setProgress, setStop, toggle, finishLoad and reset change the shared state
 * (progress, isStop, isFinish, progressColor) that onDraw and the thread both read.
 */
package jeez.pms.view.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import jeez.pms.mobilesys.R;

/**
 * 自定义进度条
 */
public class JzProgressBar extends View implements Runnable {
    /**背景画笔*/
    private Paint bgPaint;
    /**背景矩形*/
    private RectF bgRectf;
    /**进度条画布*/
    private Canvas pgCanvas;
    /**进度条画笔*/
    private Paint pgPaint;
    /**进度条图片*/
    private Bitmap pgBitmap;
    /**文字画笔*/
    private Paint textPaint;
    /**text宽高*/
    private Rect textRect;
    /**当前进度*/
    private float progress;
    /**最大进度*/
    private float maxProgress = 100.0f;
    /**进度条颜色*/
    private int progressColor;
    /**环绕图片*/
    private Bitmap flikerBitmap;
    /**环绕图片左边*/
    private float flickerLeft;
    /**默认的高度 单位dp*/
    private int DEFAULT_HEIGHT_DP = 35;

    // 整个View的圆角半径
    private int radius;
    // 边框宽度
    private int borderWidth;
    // 空闲颜色
    private int stopColor;
    // 进度条颜色
    private int loadingColor;
    // text大小
    private int textSize;
    // 文字是否可见
    private boolean textVisible;

    /**设置进度条为结束或者开始*/
    private boolean isStop;

    /**
     * Set by finishLoad once progress reaches maxProgress and cleared only by reset; while true,
     * toggle ignores calls and the label shows the finished text.
     */
    private boolean isFinish;

    /**
     * Label that drawProgressText measures into textRect; drawColorProgressText reuses both rather
     * than measuring again, and skips drawing while this is still null.
     */
    private String progressText;

    //使用Thread实现进度条渐变
    private Thread thread;

    //圖片遮罩
    private PorterDuffXfermode xfermode =  new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    /**
     * Rebuilt on every drawProgress so the rounded rectangle is painted with the current contents
     * of pgBitmap.
     */
    BitmapShader bitmapShader;

    public JzProgressBar(Context context) {
        this(context, null);
    }

    public JzProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JzProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * Reads the XML attributes with their defaults: 12px text, text shown, square corners and a
     * 1px border; dimensions are truncated to int.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.JzProgressBar);
        try {
            textSize = (int) a.getDimension(R.styleable.JzProgressBar_text_size, 12.0f);
            textVisible = a.getBoolean(R.styleable.JzProgressBar_text_visible, true);
            loadingColor = a.getColor(R.styleable.JzProgressBar_loading_color, Color.parseColor("#40c4ff"));
            stopColor = a.getColor(R.styleable.JzProgressBar_stop_color, Color.parseColor("#ff9800"));
            radius = (int) a.getDimension(R.styleable.JzProgressBar_radius, 0);
            borderWidth = (int) a.getDimension(R.styleable.JzProgressBar_border_width, 1.0f);
        } finally {
            a.recycle();
        }
    }

    /**
     * Called from the first onMeasure because bgRectf and the offscreen bitmap need the measured
     * size; the rectangle is inset by borderWidth on each side so the stroke stays inside the
     * view.
     */
    private void init() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(borderWidth);

        pgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pgPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);

        textRect = new Rect();

        bgRectf = new RectF(borderWidth, borderWidth, getMeasuredWidth() - borderWidth, getMeasuredHeight() - borderWidth);

        if (isStop) {
            progressColor = stopColor;
        } else {
            progressColor = loadingColor;
        }

        //加载环绕图片
        flikerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flicker);
        // Starting one image width to the left keeps the sliding image off the fill until the
        // thread moves it.
        flickerLeft = -flikerBitmap.getWidth();

        initPgBimap();
    }

    /**
     * 初始化bitmap
     */
    private void initPgBimap() {
        // The bitmap is the fill source for drawProgress, e.g. a 500x105 view with a 1px border
        // gives 499x104; each call also starts a new animation thread, which reset relies on.
        pgBitmap = Bitmap.createBitmap( getMeasuredWidth()-borderWidth,getMeasuredHeight()-borderWidth, Bitmap.Config.ARGB_8888 );
        pgCanvas = new Canvas(pgBitmap);
        thread = new Thread(this);
        thread.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        switch (heightSpecMode) {
            case MeasureSpec.UNSPECIFIED:
                // An unconstrained height falls back to DEFAULT_HEIGHT_DP when the parent offers
                // 0; at density 3.0 that is 105px.
                height = heightSpecSize > 0 ? heightSpecSize : dp2px(DEFAULT_HEIGHT_DP);
                break;
            case MeasureSpec.EXACTLY:
                height = heightSpecSize;
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST, as with wrap_content, uses the default height rather than the offered
                // maximum.
                height = dp2px(DEFAULT_HEIGHT_DP);
                break;
            default:
                height = 0;
                break;
        }

        setMeasuredDimension(width, height);

        // pgBitmap doubles as the initialised flag, so later measure passes keep the first size.
        if (pgBitmap == null) {
            init();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow interrupted the previous thread, so a new one is started on
        // reattach; this is skipped before the first measure and while stopped.
        if (pgBitmap != null && !isStop) {
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (thread != null) {
            thread.interrupt();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackGround(canvas);
        drawProgress(canvas);
        if (textVisible) {
            drawProgressText(canvas);
        }
        drawColorProgressText(canvas);
    }

    private void drawBackGround(Canvas canvas) {
        bgPaint.setColor(progressColor);
        canvas.drawRoundRect(bgRectf, radius, radius, bgPaint);
    }

    private void drawProgress(Canvas canvas) {
        pgPaint.setColor(progressColor);
        // Filled width in pixels: progress 40 of 100 on a 500px view gives 200.
        float right = progress / maxProgress * getMeasuredWidth();
        pgCanvas.save();
        // Only the 0..right strip is painted; pgBitmap is not cleared between frames, and reset
        // replaces it with a new bitmap.
        pgCanvas.clipRect(0,0, right, getMeasuredHeight());
        pgCanvas.drawColor(progressColor);
        pgCanvas.restore();
        if(!isStop) {
            // SRC_ATOP draws the sliding image only where pgBitmap already has pixels, i.e. over
            // the filled strip; the xfermode is removed straight after so the round-rect draw
            // below is not affected.
            pgPaint.setXfermode(xfermode);
            pgCanvas.drawBitmap(flikerBitmap, flickerLeft, 0, pgPaint);//变化的img  （滑动的图片）
            pgPaint.setXfermode(null);
        }
        bitmapShader = new BitmapShader(pgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        pgPaint.setShader(bitmapShader);
        canvas.drawRoundRect(bgRectf, radius, radius, pgPaint);
    }

    private void drawProgressText(Canvas canvas) {
        textPaint.setColor(progressColor);
        progressText = getProgressText();
        textPaint.getTextBounds(progressText, 0, progressText.length(), textRect);
        int textWidth = textRect.width();
        int textHeight = textRect.height();
        // Centres the text bounds horizontally; adding the bounds height to the view height and
        // halving puts the baseline near the vertical centre, e.g. a 105px view and 30px text give
        // y = 67.5.
        float x = (getMeasuredWidth() - textWidth) / 2f;
        float y = (getMeasuredHeight() + textHeight) / 2f;
        canvas.drawText(progressText, x, y, textPaint);
    }

    private void drawColorProgressText(Canvas canvas) {
        textPaint.setColor(Color.WHITE);
        int textWidth = textRect.width();
        int textHeight = textRect.height();
        float x = (getMeasuredWidth() - textWidth) / 2f;
        float y = (getMeasuredHeight() + textHeight) / 2f;
        float right = progress / maxProgress * getMeasuredWidth();
        if(right>x){//进度越过文字起点时才画白色文字
            canvas.save();
            // The clip runs from the text start to the fill edge, capped at 1.1 text widths past
            // x, so only the part of the label over the fill turns white; e.g. x = 200, text
            // 100px, right 260 whitens 200..260.
            canvas.clipRect(x,0, Math.min(right, textWidth*1.1f+x), getMeasuredHeight());
            if (progressText != null) {
                canvas.drawText(progressText, x, y, textPaint);
            }
            canvas.restore();
        }
    }

    /**
     * 设置进度
     * @param progress 0-100
     */
    public void setProgress(float progress) {
        // Stopped bars ignore progress, also after finishLoad; a value at or above maxProgress is
        // clamped and finishes the bar.
        if(isStop)return;
        if(progress<maxProgress)
            this.progress = progress;
        else {
            this.progress = maxProgress;
            finishLoad();
        }
        invalidate();
    }

    /**
     * 设置开始和暂停。
     * @param stop 是否暂停
     */
    public void setStop(boolean stop) {
        // Stopping interrupts the current thread, which exists only after the first measure;
        // starting always spawns a new thread rather than resuming the old one.
        isStop = stop;
        if (isStop) {
            progressColor = stopColor;
            thread.interrupt();
        } else {
            progressColor = loadingColor;
            thread = new Thread(this);
            thread.start();
        }
        invalidate();
    }

    /**
     * 设置整个进度条完成
     * 文字显示完成
     * 线程结束
     * 不在进行状态改变的操作了
     */
    public void finishLoad(){
        isFinish = true;
        setStop(true);
    }

    public void toggle() {
        if(!isFinish){//还没有完成的时候才能切换
            if(isStop){
                setStop(false);
            }else {
                setStop(true);
            }
        }
    }

    @Override
    public void run() {
        int flikerWidth = flikerBitmap.getWidth();
        try {
            // Each 20ms tick moves the image 5dp right and wraps it back off the left edge once it
            // reaches the fill edge; at density 2.0 that is 10px per tick, 500px per second.
            // postInvalidate is needed because this runs off the UI thread, and an interrupt
            // during sleep ends the loop through the catch.
            while (!isStop && !thread.isInterrupted()) {
                flickerLeft += dp2px(5);//移动的步伐
                float left = progress / maxProgress * getMeasuredWidth();
                if (flickerLeft >= left) {
                    flickerLeft = - flikerWidth;
                }
                postInvalidate();//不能同步刷新
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    //重置进度条
    public void reset() {
        // setStop(true) interrupts the running thread before state is cleared; isStop is then set
        // back to false directly so the thread started by initPgBimap keeps looping.
        setStop(true);
        progress = 0;
        isFinish = false;
        isStop = false;
        progressColor = loadingColor;
        progressText = "";
        flickerLeft = -flikerBitmap.getWidth();
        initPgBimap();
    }

    public float getProgress() {
        return progress;
    }

    public boolean isStop() {
        return isStop;
    }

    public boolean isFinish() {
        return isFinish;
    }

    private String getProgressText() {
        // Three labels: finished, running with progress appended as a float (e.g. 42.0%), or
        // stopped.
        return isFinish? "下载完成":!isStop?"下载中"+progress+"%":"继续";
    }

    private int dp2px(int dp) {
        // Multiplies by display density and truncates: 5dp at density 2.625 gives 13px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }
}
