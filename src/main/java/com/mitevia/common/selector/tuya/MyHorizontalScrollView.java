/*
 * A HorizontalScrollView that, on every scroll change, reports to an OnScrollListener1 whether the
 * last child's left edge is at the scroll position, its right edge meets the viewport's right
 * edge, or neither. The listener is used without a null check, so it must be set before any
 * scroll.
 */
package com.mitevia.common.selector.tuya;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
	private OnScrollListener1 onScrollListener;
	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs,
                                  int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// With the usual single child this is the scrolled content itself, so d is 0 exactly at
		// the start.
		View item = getChildAt(getChildCount() - 1);
		int d = item.getLeft() - getScrollX();
		if (d == 0) {
			onScrollListener.onLeft();
			Log.d("TAG","最左边");
		} else if (item.getRight() - (getWidth() + getScrollX()) == 0) {
			onScrollListener.onRight();
			Log.d("TAG","最右边");
		}else {
			onScrollListener.onScroll();
			Log.d("TAG","中间");
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
	public void setOnScrollListener(OnScrollListener1 onScrollListener){
		this.onScrollListener = onScrollListener;
	}

}
