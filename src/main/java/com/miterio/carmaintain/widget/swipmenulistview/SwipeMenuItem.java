/*
 * Describes one swipe-menu button: background, icon, title with its size and colour, and width.
 * SwipeMenuListView reads the package-visible fields directly when it builds a row.
 */
package com.miterio.carmaintain.widget.swipmenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单的一项：背景、宽度、文字、图标。
 */
public class SwipeMenuItem {

	private Context mContext;
	/**
	 * These have no getters. Unset ints stay 0, so a width of 0 gives a zero-wide button.
	 */
	Drawable background, icon;
	String title;
	int width, titleSize, titleColor;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	/** 颜色或图片资源 */
	public void setBackground(int resId) {
		// Resolves the resource through the context given to the constructor.
		background = mContext.getResources().getDrawable(resId);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setIcon(int resId) {
		icon = mContext.getResources().getDrawable(resId);
	}
}
