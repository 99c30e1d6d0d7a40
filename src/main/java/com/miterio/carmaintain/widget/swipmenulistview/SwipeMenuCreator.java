/*
 * Single-method callback that receives a SwipeMenu instance and returns nothing.
 */
package com.miterio.carmaintain.widget.swipmenulistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
