/*
 * A listener implements both methods, and each one receives the WheelView that fired it.
 */
package com.cyvano.qhdu.views.wheelview;

/**
 * 滚轮被拖动开始和结束时回调
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
