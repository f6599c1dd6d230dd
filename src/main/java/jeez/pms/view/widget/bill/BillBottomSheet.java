/*
 * Turns a dialog into a bottom sheet whose content slides up and fades in on show, and slides down
 * and fades out before closing. Every setContentView override records the content view so both
 * animations have a target. dismiss() does not close at once: it starts the slide-down, and the
 * animation's end posts the real Dialog.dismiss. mIsAnimating is set by both animations and makes
 * dismiss calls during any animation do nothing. The Builder inflates the approval layout, wires
 * the optional cancel text to the animated dismiss, and reports every row click as a confirm.
 */
package jeez.pms.view.widget.bill;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.common.utils.UIUtils;

import jeez.pms.mobilesys.R;

public class BillBottomSheet extends Dialog {
    private View mContentView;
    private boolean mIsAnimating = false;// 是否正在播放动画
    private static final int ANIMATION_DURATION = 200;//动画时长

    public BillBottomSheet(Context context) {
        super(context, R.style.BottomSheet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            // Clears the decor padding so the content can reach the window edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // Width is the shorter screen side. For example, with a 1080 by 1920 screen the sheet is
        // 1080 wide in either orientation, not the full landscape width.
        attributes.width = Math.min(UIUtils.getScreenWidth(getContext()), UIUtils.getScreenHeight(getContext()));
        this.getWindow().setAttributes(attributes);

        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates without a parent and keeps the result, so the animations can target it.
        super.setContentView(mContentView = LayoutInflater.from(getContext()).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentView = view;
        super.setContentView(view, params);
    }

    @Override
    public void setContentView(View view) {
        mContentView = view;
        super.setContentView(view);
    }

    @Override
    public void show() {
        // The window is shown first so the content view is attached before its animation starts.
        super.show();
        animateUp();
    }

    private void animateUp() {
        if (mContentView == null) {
            return;
        }
        // Moves from one full own height below its spot (y = 1) to its place (y = 0), together
        // with the fade-in.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alphaIn = new AlphaAnimation(0f, 1f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(trans);
        set.addAnimation(alphaIn);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(ANIMATION_DURATION);
        set.setFillAfter(true);//animation播放之后，view停留在animation结束的屏幕上
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
            }
        });
        mContentView.startAnimation(set);
    }

    private void animateDown() {
        if (mContentView == null) {
            return;
        }
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
        AlphaAnimation alphaOut = new AlphaAnimation(1f, 0f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(trans);
        set.addAnimation(alphaOut);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(ANIMATION_DURATION);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
                // The dismiss is posted so it runs after the animation callback returns. It calls
                // super.dismiss, because the overridden dismiss would start animateDown again
                // instead of closing. Any exception it throws is caught and printed.
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BillBottomSheet.super.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

        mContentView.startAnimation(set);
    }

    @Override
    public void dismiss() {
        // A dismiss during either animation is dropped, not queued. If no content view was set,
        // animateDown returns and the dialog stays open.
        if (mIsAnimating) {
            return;
        }
        animateDown();
    }


    public static class BillBottomSheetBuilder {
        private Context mContext;
        private boolean mIsCenter = true;
        private boolean mNeedCancel = true;
        private BillBottomSheet mDialog;
        private ClickCallbackListener listener;
        private TextView tvCancel;
        private ListView lvContent;
        private int mCheckedIndex;
        private boolean mNeedRightMark;

        public BillBottomSheetBuilder(Context context) {
            // Defaults needRightMark to false.
            this(context, false);
        }

        public BillBottomSheetBuilder(Context context, boolean needRightMark) {
            this.mContext = context;
            this.mNeedRightMark = needRightMark;
        }

        public BillBottomSheetBuilder setNeedCancel(boolean needCancel) {
            this.mNeedCancel = needCancel;
            return this;
        }

        public BillBottomSheetBuilder setIsCenter(boolean isCenter) {
            this.mIsCenter = isCenter;
            return this;
        }

        public BillBottomSheet build() {
            mDialog = new BillBottomSheet(mContext);
            View view = buildViews();

            // Content fills the sheet's width and wraps its height inside the bottom-anchored
            // window.
            mDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return mDialog;
        }

        private View buildViews() {
            View root = View.inflate(mContext, getContentViewLayoutId(), null);
            lvContent = root.findViewById(R.id.lv_content);
            tvCancel = root.findViewById(R.id.tv_cancel);
            // When cancel is not needed, the text is hidden and gets no click handler.
            if (!mNeedCancel) {
                tvCancel.setVisibility(View.GONE);
            } else {
                tvCancel.setOnClickListener(v -> {
                    if (mDialog != null && mDialog.isShowing()) {
                        // Goes through the overridden dismiss, so the slide-down plays before the
                        // window closes.
                        mDialog.dismiss();
                    }
                });
            }

            // mIsCenter starts true, so the cancel text is centered unless setIsCenter(false) was
            // called.
            if (mIsCenter) {
                tvCancel.setGravity(Gravity.CENTER);
            }

            // Every row calls confirm() with no position, and the sheet stays open; closing it is
            // up to the listener.
            lvContent.setOnItemClickListener((parent, view, position, id) -> {
                if (listener != null) {
                    listener.confirm();
                }
            });
            return root;
        }

        public BillBottomSheetBuilder setOnSheetItemClickListener(ClickCallbackListener listener) {
            this.listener = listener;
            return this;
        }

        private int getContentViewLayoutId() {
            return R.layout.default_bill_approval;
        }
    }

    interface ClickCallbackListener {
        void confirm();

        void cancel();
    }
}
