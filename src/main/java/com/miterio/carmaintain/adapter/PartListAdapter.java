/*
 * Binds product list rows with the item_part layout: name, serial number, brand and short
 * description. New products are marked in the name line.
 */
package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.vo.ProductVO;

import java.util.List;

/**
 * 产品列表的行：名称、编号、品牌、简介。
 */
public class PartListAdapter extends ListAdapterBase<ProductVO> {

    public PartListAdapter(Context context, List<ProductVO> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(R.layout.item_part, convertView, parent);
        // When isNew is true the suffix （新品） is added: a product named Filter is shown as
        // Filter（新品）. Otherwise the name is shown as it is.
        ProductVO vo = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.tv_part_name)).setText(vo.isNew() ? vo.getName() + "（新品）" : vo.getName());
        ((TextView) convertView.findViewById(R.id.tv_part_serial)).setText("编号：" + vo.getSerialNo());
        ((TextView) convertView.findViewById(R.id.tv_part_extra)).setText("品牌：" + vo.getBrandName());
        ((TextView) convertView.findViewById(R.id.tv_part_desc)).setText(vo.getProSimpleDesc());
        return convertView;
    }
}
