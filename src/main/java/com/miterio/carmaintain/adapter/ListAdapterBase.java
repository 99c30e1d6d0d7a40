/*
 * Holds what the list and grid adapters share: the context, the item list, row count, item lookup,
 * and view recycling. Each subclass only writes getView, where it calls inflate and then binds
 * mItems.get(position).
 */
package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表和格子适配器的共同部分：数据列表、行数和取行，行布局复用 convertView。
 */
public abstract class ListAdapterBase<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mItems;

    public ListAdapterBase(Context context, List<T> items) {
        this.mContext = context;
        this.mItems = items;
    }

    /**
     * Only the reference is replaced. The caller must still call notifyDataSetChanged for the list
     * to redraw with the new items.
     */
    public void setItems(List<T> items) {
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    protected View inflate(int layoutRes, View convertView, ViewGroup parent) {
        // A recycled view is returned as it is, and getView must overwrite every field. Inflating
        // with the parent but without attaching gives the view correct layout params and leaves
        // attaching to the AdapterView.
        return convertView != null ? convertView : LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
    }
}
