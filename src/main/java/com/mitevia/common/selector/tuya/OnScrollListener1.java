/*
 * Callbacks for middle, left-end and right-end scroll positions.
 */
package com.mitevia.common.selector.tuya;

/**
 * 实现滚动监听接口，重写滚动接口方法
 *
 */
public interface OnScrollListener1 {
	void onScroll();
	void onLeft();
	void onRight();
}
