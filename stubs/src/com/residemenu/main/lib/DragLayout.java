// Stand-in for the residemenu library module (com.residemenu.main.lib): a side-menu layout. The first child
// is the menu, the last one the main view; open() slides the main view aside, a touch on it slides it back.
package com.residemenu.main.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragLayout extends FrameLayout {

    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }

    private static final float MENU_WIDTH = 0.75f;

    private DragListener dragListener;
    private boolean opened;

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void open() {
        slide(true);
    }

    public void close() {
        slide(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return onMainView(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onMainView(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                close();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean onMainView(MotionEvent event) {
        return opened && event.getX() >= getChildAt(getChildCount() - 1).getTranslationX();
    }

    private void slide(boolean open) {
        if (getChildCount() == 0 || opened == open) {
            return;
        }
        opened = open;
        View main = getChildAt(getChildCount() - 1);
        main.setTranslationX(open ? getWidth() * MENU_WIDTH : 0);
        if (dragListener != null) {
            dragListener.onDrag(open ? 1f : 0f);
            if (open) {
                dragListener.onOpen();
            } else {
                dragListener.onClose();
            }
        }
    }
}
