/*
 * Builds a rounded, horizontal strip of text items with a small downward triangle beneath it, and
 * shows it in a PopupWindow over or above an anchor view. The constructor sizes the drawables from
 * dp values, then builds the view tree, measures it and creates the window at once; show only
 * positions and displays it. A tap on an item passes that item's index to the listener and
 * dismisses the window. Builder gathers the anchor, items, placement and listener, and takes the
 * context from the anchor.
 */
package jeez.pms.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JeezPopupListView {
    private PopupListListener listener;
    private PopupWindow mPopupWindow;
    /**
     * The constructor replaces this with its argument, so the empty list is never used as it
     * stands.
     */
    private List<String> content = new ArrayList<>();
    private View anchorView;
    private LocationType type;
    private Context context;
    private int cornerRadius, triangleWidth, triangleHeight;
    private int popupWindowWidth, popupWindowHeight;
    private GradientDrawable mCornerBackground;
    private StateListDrawable mTextItemBackground;
    private int textPaddingVertical, textPaddingHorizontal;
    /**
     * Translucent black, shared by the rounded strip and the triangle so that they read as one
     * shape.
     */
    private int mainBg = 0xCC000000;
    private ColorStateList mTextColorStateList;
    private int pressedTextColor = 0xFF000000;//点击的字体颜色
    private int normalTextColor = 0xFFFFFFFF;//正常的字体颜色
    private int textSize = 14;
    private int dividerWidth, dividerHeight;
    private int mDividerColor = 0x9AFFFFFF;

    /**
     * These choose which corners of an item's pressed highlight are rounded, to match the item's
     * place in the strip.
     */
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_CENTER = 1;
    private static final int TYPE_RIGHT = 2;
    private static final int TYPE_ONLY = 3;

    /**
     * CENTER and NORMAL put the popup's bottom edge at the anchor's vertical middle, and TOP puts
     * it at the anchor's top edge; all three center it horizontally.
     */
    public enum LocationType {
        TOP, CENTER, NORMAL
    }

    public JeezPopupListView(Context context, View anchorView, List<String> content, LocationType type, PopupListListener listener) {
        this.context = context;
        this.anchorView = anchorView;
        this.type = type;
        this.content = content;
        this.listener = listener;
        initResources();
        initView();
    }

    private void initResources() {
        // dp2px truncates toward zero, e.g. 8 dp at density 2.75 gives 22 px.
        cornerRadius = dp2px(8);
        triangleWidth = dp2px(16);
        triangleHeight = dp2px(8);
        textPaddingVertical = dp2px(5);
        textPaddingHorizontal = dp2px(10);
        dividerWidth = dp2px(0.5f);
        dividerHeight = dp2px(16);

        mCornerBackground = new GradientDrawable();
        mCornerBackground.setColor(mainBg);
        mCornerBackground.setCornerRadius(cornerRadius);

        // The pressed entry comes first because the empty state set matches every state and the
        // first match wins; the same order holds for the drawable below.
        int[][] st = new int[][]{{android.R.attr.state_pressed}, {}};
        int[] colors = new int[]{pressedTextColor, normalTextColor};
        mTextColorStateList = new ColorStateList(st, colors);

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(0xE7777777);
        GradientDrawable unpressedDrawable = new GradientDrawable();
        unpressedDrawable.setColor(Color.TRANSPARENT);
        mTextItemBackground = new StateListDrawable();
        mTextItemBackground.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        mTextItemBackground.addState(new int[]{}, unpressedDrawable);
    }

    private void initView() {
        // For a finishing Activity the window is never created, which leaves mPopupWindow null so
        // that show does nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        // Null or empty content is rejected with a RuntimeException, so the builder must receive
        // at least one item.
        if (content == null || content.size() == 0) {
            throw new RuntimeException("content不能为空");
        }
        // Vertical stack: the rounded horizontal row of items on top and the triangle centered
        // under it.
        LinearLayout popupLayout = new LinearLayout(context);
        popupLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackground(mCornerBackground);
        popupLayout.addView(linearLayout);

        ImageView iv = getTriangleIndicatorView();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        iv.setLayoutParams(lp);
        popupLayout.addView(iv);

        for (int i = 0; i < content.size(); i++) {
            TextView textView = new TextView(context);
            textView.setTextColor(mTextColorStateList);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setPadding(textPaddingHorizontal, textPaddingVertical, textPaddingHorizontal, textPaddingVertical);
            textView.setClickable(true);
            // A final copy of i is captured so that each click reports its own item's position in
            // content; the popup dismisses after the listener runs.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick(index);
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                }
            });
            textView.setText(content.get(i));

            // Backgrounds follow position: with 3 items the order is LEFT, CENTER, RIGHT, while a
            // single item fails both size > 1 checks and gets ONLY.
            if (content.size() > 1 && i == 0) {//第一个item，左上左下为圆角
                textView.setBackground(getItemBackground(TYPE_LEFT));
            } else if (content.size() > 1 && i == content.size() - 1) {//最后一个item，右上右下为圆角
                textView.setBackground(getItemBackground(TYPE_RIGHT));
            } else if (content.size() == 1) {
                textView.setBackground(getItemBackground(TYPE_ONLY));
            } else {//中间的item呈直角
                textView.setBackground(getItemBackground(TYPE_CENTER));
            }
            linearLayout.addView(textView);

            // Dividers go between items only, so 3 items get 2. Their height follows the row,
            // minus margins of 8 above and below that are given in pixels, not dp.
            if (content.size() > 1 && i != content.size() - 1) {//添加分割线
                View dividerView = new View(context);
                LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                dp.setMargins(0, 8, 0, 8);
                dividerView.setLayoutParams(dp);
                dividerView.setBackgroundColor(mDividerColor);
                linearLayout.addView(dividerView);
            }
        }

        // Measured with UNSPECIFIED specs to get the natural size before anything is on screen;
        // show needs this size to place the window.
        popupWindowWidth = this.getViewWidth(popupLayout);
        popupWindowHeight = this.getViewHeight(popupLayout);
        // The last argument makes the window focusable.
        mPopupWindow = new PopupWindow(popupLayout, popupWindowWidth, popupWindowHeight, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * Each of these helpers measures the whole tree again and reads one dimension.
     */
    private int getViewWidth(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        return view.getMeasuredWidth();
    }

    private int getViewHeight(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        return view.getMeasuredHeight();
    }

    /**
     * Only the pressed drawable gets corner radii, so its grey highlight stays inside the strip's
     * rounded outline; the normal state is transparent and shows the strip.
     */
    private StateListDrawable getItemBackground(int type) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        //点击颜色
        GradientDrawable pressGradientDrawable = new GradientDrawable();
        pressGradientDrawable.setColor(0xE7777777);
        //正常颜色
        GradientDrawable normalGradientDrawable = new GradientDrawable();
        normalGradientDrawable.setColor(Color.TRANSPARENT);

        if (type == TYPE_LEFT) {
            // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // this rounds the left corners; the RIGHT case rounds the right ones and CENTER stays
            // square.
            pressGradientDrawable.setCornerRadii(new float[]{
                    cornerRadius, cornerRadius,
                    0, 0,
                    0, 0,
                    cornerRadius, cornerRadius
            });
        } else if (type == TYPE_RIGHT) {
            pressGradientDrawable.setCornerRadii(new float[]{
                    0, 0,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    0, 0
            });
        } else if (type == TYPE_ONLY) {
            pressGradientDrawable.setCornerRadius(cornerRadius);
        }

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressGradientDrawable);
        stateListDrawable.addState(new int[]{}, normalGradientDrawable);
        return stateListDrawable;
    }

    private ImageView getTriangleIndicatorView() {
        ImageView indicatorView = new ImageView(context);
        // Triangle pointing down from the strip: its top edge spans the full width, its tip sits
        // at half the width and the full height, and it is filled in mainBg.
        indicatorView.setImageDrawable(new Drawable() {

            @Override
            public void draw(Canvas canvas) {
                Path path = new Path();
                Paint paint = new Paint();
                paint.setColor(mainBg);
                paint.setStyle(Paint.Style.FILL);
                path.moveTo(0, 0);
                path.lineTo(triangleWidth, 0);
                path.lineTo(triangleWidth / 2, triangleHeight);
                path.close();
                canvas.drawPath(path, paint);
            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }

            // The intrinsic size lets the wrap-content ImageView take exactly triangleWidth by
            // triangleHeight, e.g. 32 by 16 px at density 2.
            @Override
            public int getIntrinsicWidth() {
                return triangleWidth;
            }

            @Override
            public int getIntrinsicHeight() {
                return triangleHeight;
            }
        });
        return indicatorView;
    }

    public void show() {
        if (mPopupWindow == null) {
            return;
        }
        int xPos = 0;
        int yPos = 0;
        int[] local = new int[2];
        // Screen position of the anchor; its measured size is used, so the anchor must already be
        // laid out.
        anchorView.getLocationOnScreen(local);
        if (type == LocationType.CENTER || type == LocationType.NORMAL) {
            // Horizontal centering: an anchor at x 100 that is 200 wide, with a popup 120 wide,
            // gives 100 + 100 - 60 = 140.
            xPos = local[0] + (anchorView.getMeasuredWidth() / 2) - (mPopupWindow.getWidth() / 2);
            // With anchor y 500, height 100 and popup height 80 this gives 500 + 50 - 80 = 470, so
            // the triangle tip lands at the anchor's middle; TOP gives 500 - 80 = 420.
            yPos = local[1] + (anchorView.getMeasuredHeight() / 2) - mPopupWindow.getHeight();
        } else if (type == LocationType.TOP) {
            xPos = local[0] + (anchorView.getMeasuredWidth() / 2) - (mPopupWindow.getWidth() / 2);
            yPos = local[1] - mPopupWindow.getHeight();
        }
        // A second show while the window is open is ignored; with NO_GRAVITY, xPos and yPos are
        // offsets from the top-left corner.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, yPos);
        }
    }

    private int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static class Builder {

        private View anchorView;

        private List<String> content;

        /**
         * Defaults to CENTER when setLocationType is not called.
         */
        private LocationType type = LocationType.CENTER;

        private PopupListListener listener;

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder setLocationType(LocationType type) {
            this.type = type;
            return this;
        }

        /**
         * The varargs are wrapped in a fixed-size list; calling this with no items makes initView
         * throw.
         */
        public Builder setContent(String... content) {
            this.content = Arrays.asList(content);
            return this;
        }

        public Builder setListener(PopupListListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Needs setAnchorView first, since the context is read from the anchor; a null anchor
         * throws NullPointerException here.
         */
        public JeezPopupListView create() {
            return new JeezPopupListView(anchorView.getContext(), anchorView, content, type, listener);
        }
    }

    /**
     * Receives the zero-based index of the tapped item in content.
     */
    public interface PopupListListener {
        void onClick(int position);
    }
}
