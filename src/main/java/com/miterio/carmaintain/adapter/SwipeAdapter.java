/*
 * Lists search history, one keyword string per row.
 */
package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterio.carmaintain.R;

import java.util.List;

/**
 * 搜索历史：每行一个关键字。
 */
public class SwipeAdapter extends ListAdapterBase<String> {

    public SwipeAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item_text root view is cast straight to a TextView, so that layout's root must stay
        // a TextView.
        convertView = inflate(R.layout.item_text, convertView, parent);
        ((TextView) convertView).setText(mItems.get(position));
        return convertView;
    }
}
