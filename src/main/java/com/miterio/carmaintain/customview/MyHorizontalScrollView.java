/*
 * A HorizontalScrollView that reports to one optional listener each time the framework asks it to
 * update its scroll position.
 */
package com.miterio.carmaintain.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 滚动时（computeScroll）通知监听者的 HorizontalScrollView。
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public interface OnComputeScrollListener {
		void computeScroll(View target);
	}

	private OnComputeScrollListener mOnComputeScrollListener;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnComputeScrollListener(OnComputeScrollListener listener) {
		mOnComputeScrollListener = listener;
	}

	/**
	 * The framework calls computeScroll during drawing. The listener therefore runs on each draw
	 * pass, including every step of a fling, not only during drags.
	 */
	@Override
	public void computeScroll() {
		// The parent updates the scroll values first, so the listener reads the current scroll
		// position.
		super.computeScroll();
		if (mOnComputeScrollListener != null) {
			mOnComputeScrollListener.computeScroll(this);
		}
	}
}
