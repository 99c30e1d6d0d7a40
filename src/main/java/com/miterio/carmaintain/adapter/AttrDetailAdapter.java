/*
 * Fills the filter popup's grid cells with attribute values, one AttrDetailVO per cell.
 */
package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.vo.AttrDetailVO;

import java.util.List;

/**
 * 筛选弹窗的格子：属性值（第一项是“全部”）。
 */
public class AttrDetailAdapter extends ListAdapterBase<AttrDetailVO> {

    public AttrDetailAdapter(Context context, List<AttrDetailVO> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item_attr root view is cast straight to a TextView, so that layout's root must stay
        // a TextView.
        convertView = inflate(R.layout.item_attr, convertView, parent);
        ((TextView) convertView).setText(mItems.get(position).getAttrDetailValue());
        return convertView;
    }
}
