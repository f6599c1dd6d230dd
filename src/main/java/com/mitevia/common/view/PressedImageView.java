/*
 * Image view that shrinks to 97% of its size while pressed and returns to full size when released,
 * giving touch feedback without extra drawables.
 */
package com.mitevia.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PressedImageView extends AppCompatImageView {
    private float scaleSize;  //按下后的缩放比例
    
    public PressedImageView(Context context) {
        this(context,null);
    }
    
    public PressedImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    
    public PressedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init(){
        scaleSize = 0.97f;
    }
    
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // isPressed is read after super.setPressed so the scale follows the state the view
        // actually ended in.
        if(isPressed()) {
            this.setScaleX(scaleSize);
            this.setScaleY(scaleSize);
        }else {
            this.setScaleX(1);
            this.setScaleY(1);
        }
    }
}
