/*
 * Pages a ViewPager through a fixed list of views handed in with setList. Each page key is the
 * view itself.
 */
package com.miterio.carmaintain.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 配件详情的分页：每页是 setList 给出的一个 View。
 */
public class ViewPagerAdapter extends PagerAdapter {

    /**
     * The list starts empty, so the pager sees zero pages until setList is called.
     */
    private List<View> mList = new ArrayList<View>();

    /**
     * Only the reference is swapped. Call notifyDataSetChanged afterwards so the pager picks up
     * the new count.
     */
    public void setList(List<View> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must remove a page before the same view
        // can be added again.
        container.addView(mList.get(position));
        return mList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
