package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 代替 SlidingMenu 库（com.jeremyfeinstein.slidingmenu.lib，没有仓库提供）：只写应用用到的部分。
 * 菜单在下面，页面内容在上面；打开时内容右移，只留 behindOffset 宽露在右边。
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	private final FrameLayout mAbove; // 页面内容
	private View mMenu;
	private int mOffset;
	private int mTouchMode = TOUCHMODE_MARGIN;
	private final int mMargin, mSlop;
	private OnOpenListener mOpenListener;
	private float mDownX, mDownY;
	private boolean mAllowed;

	public SlidingMenu(Activity activity) {
		super(activity);
		mAbove = new FrameLayout(activity);
		addView(mAbove);
		mMargin = (int) (48 * getResources().getDisplayMetrics().density);
		mSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	/** 只有左侧菜单 */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
		mTouchMode = mode;
	}

	public void setBehindOffsetRes(int resId) {
		mOffset = getResources().getDimensionPixelSize(resId);
	}

	/** 菜单宽度 = 屏宽 - behindOffset，先调 setBehindOffsetRes */
	public void setMenu(int layoutRes) {
		mMenu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = mOffset;
		mMenu.setVisibility(GONE);
		addView(mMenu, 0, lp);
	}

	/** 把页面内容移进来，自己放进页面的内容框 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored; only the content view moves, as with the library's
		// SLIDING_CONTENT style.
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = parent.getChildAt(0);
		parent.removeView(content);
		mAbove.addView(content);
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return mMenu.getVisibility() == VISIBLE;
	}

	public void toggle(boolean animate) {
		// animate is ignored, so the menu appears at once instead of sliding in as it does in the
		// library.
		boolean open = !isMenuShowing();
		mMenu.setVisibility(open ? VISIBLE : GONE);
		mAbove.setTranslationX(open ? getWidth() - mOffset : 0);
		if (open && mOpenListener != null) {
			mOpenListener.onOpen();
		}
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// 打开时点露出的内容关闭；关闭时边缘（或全屏）右滑打开
			if (isMenuShowing()) {
				mAllowed = mDownX >= mAbove.getTranslationX();
				return mAllowed;
			}
			mAllowed = mTouchMode == TOUCHMODE_FULLSCREEN || mDownX <= mMargin;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			return mAllowed && dx > mSlop && dx > Math.abs(ev.getY() - mDownY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Content never follows the finger and only the release decides, unlike the library, which
		// drags the content during the move.
		if (mAllowed && ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - mDownX;
			if (isMenuShowing() ? dx < mSlop : dx > mSlop) {
				toggle(true);
			}
		}
		return mAllowed;
	}
}
