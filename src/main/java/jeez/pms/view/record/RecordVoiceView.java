/*
 * A constraint layout that captures all touches and turns them into a press, drag and release
 * recording gesture over three child views: a start button, a cancel target and a to-text target.
 * The children's bounds are copied into rectangles after each layout pass. Every down or move
 * event runs checkPos, which tracks which target the finger is over, scales that target up and
 * fires the matching hover callback once. On release, the finger's position decides between
 * cancel, finish as text and finish as voice, each reported through OnRecordListener.
 */
package jeez.pms.view.record;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import jeez.pms.mobilesys.R;

public class RecordVoiceView extends ConstraintLayout {

    private OnRecordListener mOnRecordListener;

    /**
     * Hit areas in this layout's own coordinates, because child getLeft and getTop are relative to
     * the parent, which is the same space as the getX and getY of events delivered here.
     */
    private RectF startRect;
    private RectF textRect;
    private RectF cancelRect;


    private View ivRecordCancel;
    private View ivRecordText;
    private View ibRecordStart;


    /**
     * Hover flags that guard against repeating callbacks and animations while the finger stays
     * inside one target; checkPos never leaves both true.
     */
    private boolean isTexting;
    private boolean isCanceling;

    /**
     * Set only when a down lands inside startRect; a release outside the cancel target reports a
     * finish only while this is true.
     */
    private boolean isRecording;

    public interface OnRecordListener {

        /**
         * 点击消失
         */
        void clickCancel();

        /**
         * 取消消失
         */
        void cancel();


        /**
         * 点击转换文本
         */
        void clickChangeText();

        /**
         * 结束录制，isText 为 true 时转为文本，否则发送语音
         *
         * @param isText
         */
        void finish(boolean isText);

        /**
         * 触发录制
         */
        void start();
    }


    public RecordVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the operation layout into this view, so the three children looked up in
        // onFinishInflate are its direct children.
        inflate(context, R.layout.record_voice_operate, this);

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ivRecordCancel = findViewById(R.id.ivRecordCancel);
        ivRecordText = findViewById(R.id.ivRecordText);
        ibRecordStart = findViewById(R.id.ibRecordStart);

        //记录各个对象的可点击范围
        cancelRect = new RectF();
        // The rectangles start empty and are filled in onLayout; an empty rectangle contains no
        // point, so touches before the first layout hit nothing.
        textRect = new RectF();
        startRect = new RectF();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


        // Refreshed on every layout pass so that the hit areas follow the children if they move or
        // resize.
        cancelRect.set(ivRecordCancel.getLeft(), ivRecordCancel.getTop(), ivRecordCancel.getRight(), ivRecordCancel.getBottom());
        textRect.set(ivRecordText.getLeft(), ivRecordText.getTop(), ivRecordText.getRight(), ivRecordText.getBottom());
        startRect.set(ibRecordStart.getLeft(), ibRecordStart.getTop(), ibRecordStart.getRight(), ibRecordStart.getBottom());
    }

    /*拦截所有触摸事件，由自身处理*/
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every gesture, including one that starts on ibRecordStart, to
        // onTouchEvent instead of to the children's own handlers.
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //自己手动控制


        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                /**
                 * 记录顶部位置，根据位置是否显示消失与转换文本
                 */
                checkPos(event.getX(), event.getY());


                /**
                 * 判断是否开始录制,start会开始录制语音显示在界面上方
                 */
                if (startRect.contains(event.getX(), event.getY())) {

                    // checkPos has already run for this down, so a press that begins on a target
                    // updates hover state before recording starts.
                    isRecording = true;

                    /**
                     * 开始录制语音
                     */

                    if (mOnRecordListener != null) {
                        mOnRecordListener.start();
                    }
                }


                break;
            // A move only updates hover state; it never starts or ends recording.
            case MotionEvent.ACTION_MOVE:

                /**
                 * 记录顶部位置，根据位置是否显示消失与转换文本
                 */
                checkPos(event.getX(), event.getY());


                break;
            case MotionEvent.ACTION_UP:


                /**
                 * 判断是否取消录制
                 * 根据当前点击的位置判断
                 */
                if (cancelRect.contains(event.getX(), event.getY())) {
                    // Releasing over the cancel target cancels whether or not isRecording was set,
                    // so cancel() can fire even if the press did not begin on the start button.
                    isRecording = false;
                    /**
                     * 取消录制语音，上方录制提示消失
                     */

                    /**
                     * 动画变动回原来状态
                     */
                    ivRecordText.animate()
                            .scaleX(1)
                            .scaleY(1)
                            .setDuration(100)
                            .start();

                    if (mOnRecordListener != null) {
                        mOnRecordListener.cancel();
                    }


                } else if (isRecording) {

                    // Cleared before the callbacks so each gesture reports at most one finish.
                    isRecording = false;

                    /**
                     * 判断是否转为文本
                     */
                    if (textRect.contains(event.getX(), event.getY())) {
                        /**
                         * 取消录制语音，转换为文本
                         */


                        /**
                         * 动画变动回原来状态
                         */
                        ivRecordCancel.animate()
                                .scaleX(1)
                                .scaleY(1)
                                .setDuration(100)
                                .start();

                        // For example, a press on the start button dragged onto the text target
                        // and released there gives start(), then clickChangeText(), then
                        // finish(true).
                        if (mOnRecordListener != null) {
                            mOnRecordListener.finish(true);
                        }
                    } else {
                        /**
                         * 发送语音
                         */

                        if (mOnRecordListener != null) {
                            mOnRecordListener.finish(false);
                        }
                    }

                }

                break;
        }


        // Consuming every event, including the down, keeps the move and up events of the same
        // gesture coming to this view.
        return true;
    }

    /**
     * 每个动作都需要检查是否处于不同状态
     */

    private void checkPos(float x, float y) {

        // The cancel target is tested first, so where it overlaps the text target the cancel area
        // wins.
        if (cancelRect.contains(x, y)) {


            /**
             * 取消消失
             */

            if (!isCanceling) {

                Log.d("录音功能", "消失");
                isCanceling = true;

                /**
                 * 取消消失功能
                 */
                if (mOnRecordListener != null) {
                    // Fires once per entry into the cancel area, since isCanceling was just set
                    // and later moves inside the area skip this block.
                    mOnRecordListener.clickCancel();
                }


                /**
                 * 点击放大与回缩动画，可取消
                 */
                ivRecordCancel.animate()
                        .scaleX(3f)
                        .scaleY(3f)
                        .setDuration(100)
                        .start();
            }

            /**
             * 取消转为文本
             */
            if (isTexting) {

                // Moving straight from the text target onto the cancel target shrinks the text
                // icon back to normal size, with no listener call.
                Log.d("录音功能", "取消转文本");
                isTexting = false;

                /**
                 * 动画变动回原来状态
                 */
                ivRecordText.animate()
                        .scaleX(1)
                        .scaleY(1)
                        .setDuration(100)
                        .start();

            }


        } else if (textRect.contains(x, y)) {


            /**
             * 转换文本
             */
            if (!isTexting) {

                Log.d("录音功能", "转文本");
                // Set before the callback and the animation, so repeated moves inside textRect run
                // this block only once.
                isTexting = true;

                /**
                 * 转换文本功能
                 */
                if (mOnRecordListener != null) {
                    mOnRecordListener.clickChangeText();
                }

                /**
                 * 点击放大与回缩动画，可取消
                 */
                ivRecordText.animate()
                        .scaleX(3f)
                        .scaleY(3f)
                        .setDuration(100)
                        .start();
            }


            /**
             * 取消消失
             */
            if (isCanceling) {

                Log.d("录音功能", "取消消失");
                isCanceling = false;

                /**
                 * 动画变动回原来状态
                 */
                ivRecordCancel.animate()
                        .scaleX(1)
                        .scaleY(1)
                        .setDuration(100)
                        .start();

            }
        } else {


            /**
             * 取消消失
             */
            if (isCanceling) {

                // Outside both targets, any hover is undone. For example, a finger sliding from
                // the text target onto empty space clears isTexting and shrinks ivRecordText back
                // to scale 1 without any listener call.
                Log.d("录音功能", "取消消失");
                isCanceling = false;

                /**
                 * 动画变动回原来状态
                 */
                ivRecordCancel.animate()
                        .scaleX(1)
                        .scaleY(1)
                        .setDuration(100)
                        .start();

            }

            /**
             * 取消转为文本
             */
            if (isTexting) {

                Log.d("录音功能", "取消转文本");
                isTexting = false;

                /**
                 * 动画变动回原来状态
                 */
                ivRecordText.animate()
                        .scaleX(1)
                        .scaleY(1)
                        .setDuration(100)
                        .start();

            }


        }


    }

    /**
     * The listener may be null; every callback site checks for null before calling it.
     */
    public void setOnRecordListener(OnRecordListener listener) {
        this.mOnRecordListener = listener;
    }
}
