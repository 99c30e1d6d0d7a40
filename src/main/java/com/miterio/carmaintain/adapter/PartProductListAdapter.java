/*
 * Binds keyword search results into the same item_part row used by the product list. It reads the
 * public fields of ProductInfo, which Gson filled from the search reply.
 */
package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.model.ProductInfo;

import java.util.List;

/**
 * 搜索结果的行，与产品列表同样的布局。
 */
public class PartProductListAdapter extends ListAdapterBase<ProductInfo> {

    public PartProductListAdapter(Context context, List<ProductInfo> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(R.layout.item_part, convertView, parent);
        // The name line shows ProCategoryName, since ProductInfo has no separate product name
        // field. The other lines reuse the serial, brand and description labels of the product
        // list.
        ProductInfo info = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.tv_part_name)).setText(info.ProCategoryName);
        ((TextView) convertView.findViewById(R.id.tv_part_serial)).setText("编号：" + info.SerialNo);
        ((TextView) convertView.findViewById(R.id.tv_part_extra)).setText("品牌：" + info.BrandName);
        ((TextView) convertView.findViewById(R.id.tv_part_desc)).setText(info.ProSimpleDesc);
        return convertView;
    }
}
