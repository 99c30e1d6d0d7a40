/*
 * Binds rows of the user's favourites list. It shares the item_part layout with the product list
 * adapters, but here the extra line shows the time the item was saved.
 */
package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.vo.FavVO;

import java.util.List;

/**
 * 我的收藏的行：名称、编号、收藏时间、说明。
 */
public class MyFavListAdapter extends ListAdapterBase<FavVO> {

    public MyFavListAdapter(Context context, List<FavVO> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because item_part is shared, changes to its view ids must be made in all three adapters
        // that use it.
        convertView = inflate(R.layout.item_part, convertView, parent);
        FavVO vo = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.tv_part_name)).setText(vo.getName());
        ((TextView) convertView.findViewById(R.id.tv_part_serial)).setText("编号：" + vo.getProductSerialNo());
        ((TextView) convertView.findViewById(R.id.tv_part_extra)).setText("收藏时间：" + vo.getCreateDate());
        ((TextView) convertView.findViewById(R.id.tv_part_desc)).setText(vo.getProductDesc());
        return convertView;
    }
}
