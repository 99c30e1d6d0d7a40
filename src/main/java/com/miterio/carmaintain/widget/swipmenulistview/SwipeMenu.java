/*
 * Collects the items of one row's swipe menu in the order they are added. SwipeMenuListView builds
 * one per row and reads the list back to lay out the buttons.
 */
package com.miterio.carmaintain.widget.swipmenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：SwipeMenuCreator 往里加菜单项。
 */
public class SwipeMenu {

	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
