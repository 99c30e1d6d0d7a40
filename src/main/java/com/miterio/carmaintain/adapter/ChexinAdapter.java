/*
 * Fills the "car model" tab of a part's detail page, one applicable model per row.
 */
package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.vo.PartDetailVO;

import java.util.List;

/**
 * 配件详情“车型”页：每行一个适用车型。
 */
public class ChexinAdapter extends ListAdapterBase<PartDetailVO> {

    public ChexinAdapter(Context context, List<PartDetailVO> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item_text root view is cast straight to a TextView, so that layout's root must stay
        // a TextView.
        convertView = inflate(R.layout.item_text, convertView, parent);
        ((TextView) convertView).setText(mItems.get(position).getChexing());
        return convertView;
    }
}
