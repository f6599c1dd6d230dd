/*
 * Keeps a movable, resizable rectangle in view pixels over the whole view. On each size change it
 * resets to full width and 40% of the view height, placed below the status-bar height. On
 * ACTION_DOWN a touch picks its target in this order: square hot areas at the edge midpoints and
 * corners, then bands along the top and bottom edges, then the inner area. Each ACTION_MOVE either
 * resizes the chosen edges, within the view and a minimum size, or shifts the whole rectangle.
 * After every change updateHandlePositions must re-derive the grip and hot-area rectangles,
 * because hit-testing and drawing read those copies. On release or cancel the registered listener
 * receives the rectangle.
 */
package jeez.pms.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import jeez.pms.common.CommonHelper;

public class ViewfinderDragView extends View {
    // 画笔
    private Paint hollowPaint;          // 镂空区域画笔
    /**
     * Fills the whole view after the hollow rectangle is drawn; the default maskColor of 0 is
     * fully transparent ARGB, so by default it adds nothing visible.
     */
    private Paint maskPaint;            // 遮罩画笔
    private Paint borderPaint;          // 镂空区域边框画笔
    private Paint handlePaint;          // 拖动手柄画笔
    private Paint handleStrokePaint;    // 拖动手柄描边画笔
    private PorterDuffXfermode porterDuffXfermode; // 镂空模式（PorterDuff.Mode.CLEAR）

    // 核心矩形
    private RectF hollowRect;    // 镂空矩形
    /**
     * Always the full view bounds, from (0, 0) to (width, height), reset in onSizeChanged and used
     * as the mask area.
     */
    private RectF outerRect;     // 外部矩形

    // 手柄参数
    private float handleWidth = 80;    // 手柄宽度
    /**
     * handleWidth is the long side of an edge grip and handleHeight the short side; the left and
     * right bars swap them to stand upright, so the defaults give 80 by 30 on top and bottom and
     * 30 by 80 on the sides.
     */
    private float handleHeight = 30;   // 手柄高度
    /**
     * Side of each square hot area; half of it is the band around the top and bottom edges in
     * getTouchedEdge, and the full value is the inset that bounds the inner drag area.
     */
    private float touchAreaSize = 60;   // 触摸热区大小

    // 手柄区域
    private RectF leftHandle, topHandle, rightHandle, bottomHandle;
    /**
     * Corner grips are squares of side handleHeight centred on the rectangle's corners;
     * drawHandles draws neither these nor the left and right bars.
     */
    private RectF leftTopHandle, rightTopHandle, leftBottomHandle, rightBottomHandle;
    /**
     * Each point is the centre of its corner grip, which works out to the matching corner of
     * hollowRect.
     */
    private PointF leftTopHandlePoint, rightTopHandlePoint, leftBottomHandlePoint, rightBottomHandlePoint;

    // 触摸热区区域
    private RectF leftTouchArea, topTouchArea, rightTouchArea, bottomTouchArea;
    private RectF leftTopTouchArea, rightTopTouchArea, leftBottomTouchArea, rightBottomTouchArea;
    // 拖拽相关
    private HandleType currentHandle = HandleType.NONE;
    /**
     * Written on ACTION_DOWN and on every move; drawCenterHint reads it.
     */
    private float lastTouchX, lastTouchY;
    /**
     * Smallest width or height, in pixels, that an edge or corner drag may leave; whole-rectangle
     * moves don't check it.
     */
    private float minSize = 100; // 最小尺寸限制
    /**
     * Finger position minus rectangle centre at ACTION_DOWN, so a move keeps the finger at the
     * same spot in the rectangle instead of snapping the centre under it.
     */
    private float dragOffsetX, dragOffsetY;

    // 样式配置
    private final float circleRadius = 20; // 圆角半径
    private final float rectRadius = 20; // 圆角半径
    private int maskColor = 0; // 遮罩颜色（透明）
    private int borderColor = Color.WHITE; // 镂空边框颜色
    private int handleColor = 0xfffffefe; // 手柄颜色
    private int handleStrokeColor = Color.WHITE; // 手柄描边颜色
    /**
     * True only while the whole rectangle is being moved; cleared on up or cancel.
     */
    private boolean isDragging = false;

    // 手柄类型枚举
    private enum HandleType {
        NONE, LEFT, TOP, RIGHT, BOTTOM,
        LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM,
        CENTER
    }

    /**
     * Every constructor runs init, so the paints and rectangles exist before the first layout,
     * touch or draw.
     */
    public ViewfinderDragView(Context context) {
        super(context);
        init();
    }

    public ViewfinderDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewfinderDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 初始化
    private int statusBarHeight = 0;
    private void init() {
        // Read once; onSizeChanged adds it to the rectangle's top edge.
        statusBarHeight = CommonHelper.getStatusBarHeight(getContext());

        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        hollowPaint = new Paint();
        hollowPaint.setStyle(Paint.Style.FILL);
        hollowPaint.setColor(Color.TRANSPARENT);
        hollowPaint.setAntiAlias(true);

        // 遮罩画笔
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(maskColor);
        maskPaint.setStyle(Paint.Style.FILL);

        // 边框画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(6f);

        // 手柄画笔
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(handleColor);
        handlePaint.setStyle(Paint.Style.FILL);

        // 手柄描边画笔
        handleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handleStrokePaint.setColor(handleStrokeColor);
        handleStrokePaint.setStyle(Paint.Style.STROKE);
        handleStrokePaint.setStrokeWidth(6f);

        // 初始化矩形
        leftHandle = new RectF();
        topHandle = new RectF();
        rightHandle = new RectF();
        bottomHandle = new RectF();
        leftTopHandle = new RectF();
        rightTopHandle = new RectF();
        leftBottomHandle = new RectF();
        rightBottomHandle = new RectF();
        leftTopHandlePoint = new PointF();
        rightTopHandlePoint = new PointF();
        leftBottomHandlePoint = new PointF();
        rightBottomHandlePoint = new PointF();

        // 初始化触摸热区矩形
        leftTouchArea = new RectF();
        topTouchArea = new RectF();
        rightTouchArea = new RectF();
        bottomTouchArea = new RectF();
        leftTopTouchArea = new RectF();
        rightTopTouchArea = new RectF();
        leftBottomTouchArea = new RectF();
        rightBottomTouchArea = new RectF();

        // These start empty and get real values only in onSizeChanged, so before the first layout
        // every hot area and the rectangle have zero size.
        hollowRect = new RectF();
        outerRect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        outerRect.set(0, 0, w, h); // 优先初始化外部矩形

        // 初始化镂空区域（全宽，高度的40%，位于状态栏下方）
        float hollowWidth = w * 1.0f;
        // Example: a 1080 by 1920 view with an 80-pixel status bar gives hollowRect (0, 80, 1080,
        // 848).
        float hollowHeight = h * 0.4f;
        // Because the width equals w, left is always 0 and the top is just the status-bar height.
        float left = (w - hollowWidth) / 2;
        float f = left + statusBarHeight;

        // Each size change replaces the rectangle, discarding any drag or setHollowRect value.
        hollowRect.set(left, f, left + hollowWidth, f + hollowHeight);

        // Grips and hot areas must follow the new rectangle before the next touch or draw.
        updateHandlePositions();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the mask goes over the hollow fill, then the border and grips go over the
        // mask, so with an opaque mask colour the outline stays visible.
        super.onDraw(canvas);

        // 1. 绘制镂空区域
        canvas.drawRect(hollowRect, hollowPaint);

        // 2. 绘制遮罩区域
        canvas.drawRect(outerRect, maskPaint);
        int layerId = canvas.saveLayer(outerRect, null);
        canvas.restoreToCount(layerId);

        // 3. 绘制镂空区域边框
        canvas.drawRect(hollowRect, borderPaint);

        // 4. 绘制拖动手柄
        drawHandles(canvas);
    }

    // 绘制拖动手柄（仅顶部和底部）
    private void drawHandles(Canvas canvas) {
        // 绘制顶部手柄
        canvas.drawRoundRect(topHandle, circleRadius, circleRadius, handlePaint);
        // Fill first, then stroke, so the outline sits over the filled bar.
        canvas.drawRoundRect(topHandle, circleRadius, circleRadius, handleStrokePaint);

        // 绘制底部手柄
        canvas.drawRoundRect(bottomHandle, circleRadius, circleRadius, handlePaint);
        canvas.drawRoundRect(bottomHandle, circleRadius, circleRadius, handleStrokePaint);
    }

    // 绘制中心提示
    private void drawCenterHint(Canvas canvas) {
        // Shows a red dot at the centre when the last touch lies in the inner area or a
        // whole-rectangle drag is under way; a new paint is made on each call.
        if (isInCenterArea(lastTouchX, lastTouchY) || isDragging) {
            // 绘制中心指示器
            Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            centerPaint.setColor(Color.RED);
            centerPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(hollowRect.centerX(), hollowRect.centerY(), 15, centerPaint);
        }
    }

    // 绘制触摸区域（调试用）
    private void drawTouchAreas(Canvas canvas) {
        // Fills all eight hot squares so their placement can be checked against the grips.
        Paint touchPaint = new Paint();
        touchPaint.setColor(0x40FF0000);
        touchPaint.setStyle(Paint.Style.FILL);

        // 绘制所有触摸区域（矩形区域）
        canvas.drawRect(leftTouchArea, touchPaint);
        canvas.drawRect(topTouchArea, touchPaint);
        canvas.drawRect(rightTouchArea, touchPaint);
        canvas.drawRect(bottomTouchArea, touchPaint);
        canvas.drawRect(leftTopTouchArea, touchPaint);
        canvas.drawRect(rightTopTouchArea, touchPaint);
        canvas.drawRect(leftBottomTouchArea, touchPaint);
        canvas.drawRect(rightBottomTouchArea, touchPaint);
    }

    // 更新手柄位置
    private void updateHandlePositions() {
        // All grip and hot-area rectangles come from hollowRect here, so this must run after any
        // change to hollowRect, handleHeight or touchAreaSize. Example with defaults and
        // hollowRect (0, 80, 1080, 848): topHandle is (500, 65, 580, 95) and topTouchArea is (510,
        // 50, 570, 110).
        float handleHalfWidth = handleWidth / 2f;
        float handleHalfHeight = handleHeight / 2f;
        float touchHalfSize = touchAreaSize / 2f;

        // 左侧手柄（竖向条形）
        leftHandle.set(
                hollowRect.left - handleHalfHeight,
                hollowRect.centerY() - handleHalfWidth,
                hollowRect.left + handleHalfHeight,
                hollowRect.centerY() + handleHalfWidth
        );

        // 顶部手柄（横向条形）
        topHandle.set(
                hollowRect.centerX() - handleHalfWidth,
                hollowRect.top - handleHalfHeight,
                hollowRect.centerX() + handleHalfWidth,
                hollowRect.top + handleHalfHeight
        );

        // 右侧手柄（竖向条形）
        rightHandle.set(
                hollowRect.right - handleHalfHeight,
                hollowRect.centerY() - handleHalfWidth,
                hollowRect.right + handleHalfHeight,
                hollowRect.centerY() + handleHalfWidth
        );

        // 底部手柄（横向条形）
        bottomHandle.set(
                hollowRect.centerX() - handleHalfWidth,
                hollowRect.bottom - handleHalfHeight,
                hollowRect.centerX() + handleHalfWidth,
                hollowRect.bottom + handleHalfHeight
        );

        // 左侧触摸热区（正方形）
        leftTouchArea.set(
                hollowRect.left - touchHalfSize,
                hollowRect.centerY() - touchHalfSize,
                hollowRect.left + touchHalfSize,
                hollowRect.centerY() + touchHalfSize
        );

        // 顶部触摸热区（正方形）
        topTouchArea.set(
                hollowRect.centerX() - touchHalfSize,
                hollowRect.top - touchHalfSize,
                hollowRect.centerX() + touchHalfSize,
                hollowRect.top + touchHalfSize
        );

        // 右侧触摸热区（正方形）
        rightTouchArea.set(
                hollowRect.right - touchHalfSize,
                hollowRect.centerY() - touchHalfSize,
                hollowRect.right + touchHalfSize,
                hollowRect.centerY() + touchHalfSize
        );

        // 底部触摸热区（正方形）
        bottomTouchArea.set(
                hollowRect.centerX() - touchHalfSize,
                hollowRect.bottom - touchHalfSize,
                hollowRect.centerX() + touchHalfSize,
                hollowRect.bottom + touchHalfSize
        );

        // 四个角的手柄
        leftTopHandle.set(
                hollowRect.left - handleHalfHeight,
                hollowRect.top - handleHalfHeight,
                hollowRect.left + handleHalfHeight,
                hollowRect.top + handleHalfHeight
        );
        leftTopHandlePoint.set(
                (leftTopHandle.left + leftTopHandle.right) / 2,
                (leftTopHandle.top + leftTopHandle.bottom) / 2
        );

        rightTopHandle.set(
                hollowRect.right - handleHalfHeight,
                hollowRect.top - handleHalfHeight,
                hollowRect.right + handleHalfHeight,
                hollowRect.top + handleHalfHeight
        );
        rightTopHandlePoint.set(
                (rightTopHandle.left + rightTopHandle.right) / 2,
                (rightTopHandle.top + rightTopHandle.bottom) / 2
        );

        leftBottomHandle.set(
                hollowRect.left - handleHalfHeight,
                hollowRect.bottom - handleHalfHeight,
                hollowRect.left + handleHalfHeight,
                hollowRect.bottom + handleHalfHeight
        );
        leftBottomHandlePoint.set(
                (leftBottomHandle.left + leftBottomHandle.right) / 2,
                (leftBottomHandle.top + leftBottomHandle.bottom) / 2
        );

        rightBottomHandle.set(
                hollowRect.right - handleHalfHeight,
                hollowRect.bottom - handleHalfHeight,
                hollowRect.right + handleHalfHeight,
                hollowRect.bottom + handleHalfHeight
        );
        rightBottomHandlePoint.set(
                (rightBottomHandle.left + rightBottomHandle.right) / 2,
                (rightBottomHandle.top + rightBottomHandle.bottom) / 2
        );

        // 四个角的触摸热区（正方形）
        leftTopTouchArea.set(
                hollowRect.left - touchHalfSize,
                hollowRect.top - touchHalfSize,
                hollowRect.left + touchHalfSize,
                hollowRect.top + touchHalfSize
        );

        rightTopTouchArea.set(
                hollowRect.right - touchHalfSize,
                hollowRect.top - touchHalfSize,
                hollowRect.right + touchHalfSize,
                hollowRect.top + touchHalfSize
        );

        leftBottomTouchArea.set(
                hollowRect.left - touchHalfSize,
                hollowRect.bottom - touchHalfSize,
                hollowRect.left + touchHalfSize,
                hollowRect.bottom + touchHalfSize
        );

        rightBottomTouchArea.set(
                hollowRect.right - touchHalfSize,
                hollowRect.bottom - touchHalfSize,
                hollowRect.right + touchHalfSize,
                hollowRect.bottom + touchHalfSize
        );
    }

    // 触摸事件处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are relative to this view; with several fingers down they belong to pointer
        // index 0.
        float x = event.getX();
        float y = event.getY();

        // getAction() is not masked, so a second finger going down or up carries a pointer index,
        // matches none of these cases and goes to View's default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return handleActionDown(x, y);

            case MotionEvent.ACTION_MOVE:
                return handleActionMove(x, y);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return handleActionUp();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returning false when no target matches tells the framework not to deliver the rest of this
     * gesture to the view.
     */
    private boolean handleActionDown(float x, float y) {
        lastTouchX = x;
        lastTouchY = y;

        // 检查手柄区域
        currentHandle = getTouchedHandle(x, y);
        if (currentHandle != HandleType.NONE) {
            invalidate();
            return true;
        }

        // 检查上下两条边
        currentHandle = getTouchedEdge(x, y);
        // Reached only when no hot square matched; the band spans every x, so a touch near the top
        // or bottom edge, far from its midpoint, still resizes that edge.
        if (currentHandle != HandleType.NONE) {
            invalidate();
            return true;
        }

        // 检查中心区域
        if (isInCenterArea(x, y)) {
            // The inner area leaves a touchAreaSize margin inside each edge, so a touch near the
            // left or right edge away from the hot squares matches nothing.
            currentHandle = HandleType.CENTER;
            isDragging = true;
            // Example: a touch at (500, 400) with the centre at (540, 464) gives offset (-40,
            // -64); a later move to (600, 450) asks for centre (640, 514).
            dragOffsetX = x - hollowRect.centerX();
            dragOffsetY = y - hollowRect.centerY();
            invalidate();
            return true;
        }

        return false;
    }

    private boolean handleActionMove(float x, float y) {
        // Gestures that began outside every target are not consumed.
        if (currentHandle == HandleType.NONE) return false;

        if (currentHandle == HandleType.CENTER) {
            // 整体移动矩形
            moveHollowRect(x - dragOffsetX, y - dragOffsetY);
        } else {
            // 调整单边或角
            updateHollowRect(x, y);
        }

        lastTouchX = x;
        lastTouchY = y;
        // Moving and resizing change only hollowRect, so the grips and hot areas are re-derived
        // here before the redraw.
        updateHandlePositions();
        invalidate();
        return true;
    }

    private boolean handleActionUp() {
        // Consumed only when a target was active during the gesture.
        boolean consumed = currentHandle != HandleType.NONE;
        if (consumed) {
            invalidate();
        }
        currentHandle = HandleType.NONE;
        isDragging = false;
        // Runs on every up or cancel that arrives here, passing the view's own hollowRect object,
        // so a listener that keeps it sees later drags too.
        if (null != listener) {
            listener.onChange(hollowRect);
        }
        return consumed;
    }

    // 判断触摸的手柄
    private HandleType getTouchedHandle(float x, float y) {
        // Midpoint squares are tested before corner squares, so where they overlap the edge wins.
        // For example, at width 100 the top square spans 20 to 80 from the left edge and the
        // left-top square reaches 30, so a touch at 25 near the top counts as TOP.
        if (leftTouchArea.contains(x, y)) return HandleType.LEFT;
        if (topTouchArea.contains(x, y)) return HandleType.TOP;
        if (rightTouchArea.contains(x, y)) return HandleType.RIGHT;
        if (bottomTouchArea.contains(x, y)) return HandleType.BOTTOM;
        if (leftTopTouchArea.contains(x, y)) return HandleType.LEFT_TOP;
        if (rightTopTouchArea.contains(x, y)) return HandleType.RIGHT_TOP;
        if (leftBottomTouchArea.contains(x, y)) return HandleType.LEFT_BOTTOM;
        if (rightBottomTouchArea.contains(x, y)) return HandleType.RIGHT_BOTTOM;
        return HandleType.NONE;
    }

    // 判断触摸的边
    private HandleType getTouchedEdge(float x, float y) {
        // By default 30 pixels each side of the edge line; TOP is tested first, so on a rectangle
        // shorter than touchAreaSize a touch in both bands counts as TOP.
        float touchThreshold = touchAreaSize / 2f;

        // 顶部边
        if (y >= hollowRect.top - touchThreshold && y <= hollowRect.top + touchThreshold) {
            return HandleType.TOP;
        }
        // 底部边
        if (y >= hollowRect.bottom - touchThreshold && y <= hollowRect.bottom + touchThreshold) {
            return HandleType.BOTTOM;
        }

        return HandleType.NONE;
    }

    // 判断是否在中心区域
    private boolean isInCenterArea(float x, float y) {
        // Example: with touchAreaSize 60 and hollowRect (0, 80, 1080, 848) the inner area is x 60
        // to 1020 and y 140 to 788. A rectangle narrower or shorter than 120 has no inner area.
        float leftBoundary = hollowRect.left + touchAreaSize;
        float rightBoundary = hollowRect.right - touchAreaSize;
        float topBoundary = hollowRect.top + touchAreaSize;
        float bottomBoundary = hollowRect.bottom - touchAreaSize;

        return x >= leftBoundary && x <= rightBoundary &&
                y >= topBoundary && y <= bottomBoundary;
    }

    // 移动镂空矩形
    private void moveHollowRect(float newCenterX, float newCenterY) {
        float width = hollowRect.width();
        float height = hollowRect.height();

        // Width and height are kept as they were, so a move never changes the rectangle's size.
        float newLeft = newCenterX - width / 2f;
        float newTop = newCenterY - height / 2f;
        float newRight = newLeft + width;
        float newBottom = newTop + height;

        // 边界检查
        if (newLeft < 0) {
            // Left and top are clamped before right and bottom, so a rectangle wider or taller
            // than the view ends up flush with the right or bottom edge. The default full-width
            // rectangle always ends with left 0 and right at the view width, so it can only move
            // vertically.
            newLeft = 0;
            newRight = width;
        }
        if (newTop < 0) {
            newTop = 0;
            newBottom = height;
        }
        if (newRight > getWidth()) {
            newRight = getWidth();
            newLeft = newRight - width;
        }
        if (newBottom > getHeight()) {
            newBottom = getHeight();
            newTop = newBottom - height;
        }

        hollowRect.set(newLeft, newTop, newRight, newBottom);
    }

    // 更新镂空矩形
    private void updateHollowRect(float x, float y) {
        // Starting from the current edges means edges not named by currentHandle stay put; CENTER
        // and NONE leave the rectangle unchanged here.
        float left = hollowRect.left;
        float top = hollowRect.top;
        float right = hollowRect.right;
        float bottom = hollowRect.bottom;

        switch (currentHandle) {
            case LEFT:
                // The inner min keeps at least minSize to the opposite edge, then the outer max
                // keeps the edge inside the view, so the view bound wins when they conflict.
                // Example: with right at 1080 and minSize 100, a finger at x 1050 gives left 980,
                // and one at -20 gives left 0.
                left = Math.max(0, Math.min(x, hollowRect.right - minSize));
                break;
            case TOP:
                top = Math.max(0, Math.min(y, hollowRect.bottom - minSize));
                break;
            case RIGHT:
                // Mirror of LEFT: with left at 0 and minSize 100, a finger at x 30 gives right
                // 100, and one past the view width gives the view width.
                right = Math.min(getWidth(), Math.max(x, hollowRect.left + minSize));
                break;
            case BOTTOM:
                bottom = Math.min(getHeight(), Math.max(y, hollowRect.top + minSize));
                break;
            case LEFT_TOP:
                left = Math.max(0, Math.min(x, hollowRect.right - minSize));
                top = Math.max(0, Math.min(y, hollowRect.bottom - minSize));
                break;
            case RIGHT_TOP:
                right = Math.min(getWidth(), Math.max(x, hollowRect.left + minSize));
                top = Math.max(0, Math.min(y, hollowRect.bottom - minSize));
                break;
            case LEFT_BOTTOM:
                left = Math.max(0, Math.min(x, hollowRect.right - minSize));
                bottom = Math.min(getHeight(), Math.max(y, hollowRect.top + minSize));
                break;
            case RIGHT_BOTTOM:
                right = Math.min(getWidth(), Math.max(x, hollowRect.left + minSize));
                bottom = Math.min(getHeight(), Math.max(y, hollowRect.top + minSize));
                break;
        }

        hollowRect.set(left, top, right, bottom);
    }

    // 公共方法
    public Rect getHollowRect() {
        // The int cast truncates toward zero, so 80.7 becomes 80 and -0.5 becomes 0; each call
        // returns a new Rect.
        return new Rect(
                (int) hollowRect.left,
                (int) hollowRect.top,
                (int) hollowRect.right,
                (int) hollowRect.bottom
        );
    }

    /**
     * Returns the live field; changing it alters the view's rectangle without re-deriving the
     * grips or redrawing.
     */
    public RectF getHollowRectF() {
        return hollowRect;
    }

    /**
     * Copies the values in; the next onSizeChanged overwrites them, so a value set before layout
     * does not survive.
     */
    public void setHollowRect(RectF rect) {
        hollowRect.set(rect);
        updateHandlePositions();
        invalidate();
    }

    /**
     * Seen on the next draw through invalidate; the same holds for the other colour setters.
     */
    public void setMaskColor(int color) {
        this.maskColor = color;
        maskPaint.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        borderPaint.setColor(color);
        invalidate();
    }

    public void setHandleColor(int color) {
        this.handleColor = color;
        handlePaint.setColor(color);
        invalidate();
    }

    public void setHandleStrokeColor(int color) {
        this.handleStrokeColor = color;
        handleStrokePaint.setColor(color);
        invalidate();
    }

    /**
     * Changes the grip bars and corner squares only; the hot areas keep touchAreaSize.
     */
    public void setHandleHeight(float height) {
        this.handleHeight = height;
        updateHandlePositions();
        invalidate();
    }

    /**
     * Changes at once the hot squares, the top and bottom edge bands and the inner-area inset.
     */
    public void setTouchAreaSize(float size) {
        this.touchAreaSize = size;
        updateHandlePositions();
        invalidate();
    }

    /**
     * Leaves the current rectangle as it is and only limits later edge and corner drags.
     */
    public void setMinSize(float minSize) {
        this.minSize = minSize;
    }

    // 仅触发重绘
    public void setShowCenterHint(boolean show) {
        invalidate();
    }


    /**
     * One listener at a time; setting another replaces it, and null stops notification.
     */
    private OnRectChangeListener listener;
    /**
     * rect is the view's own hollowRect, in view pixels.
     */
    public interface OnRectChangeListener {
        void onChange(RectF rect);
    }

    public void setRectChangeListener(OnRectChangeListener listener) {
        this.listener = listener;
    }
}
