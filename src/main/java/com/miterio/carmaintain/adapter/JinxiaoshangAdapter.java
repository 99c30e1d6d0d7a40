/*
 * Fills the "dealers" tab of a part's detail page. Each row shows the dealer's name, then its
 * address, phone and main business, each after a Chinese label.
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
 * 配件详情“经销商”页：名称、地址、电话、主营。
 */
public class JinxiaoshangAdapter extends ListAdapterBase<PartDetailVO> {

    public JinxiaoshangAdapter(Context context, List<PartDetailVO> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(R.layout.item_dealer, convertView, parent);
        // Labels are joined to the values by string concatenation, so a null field shows the word
        // null after its label, as in 地址：null.
        PartDetailVO vo = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.tv_dealer_name)).setText(vo.getJinxiaoshang());
        ((TextView) convertView.findViewById(R.id.tv_dealer_address)).setText("地址：" + vo.getAddress());
        ((TextView) convertView.findViewById(R.id.tv_dealer_phone)).setText("电话：" + vo.getPhone());
        ((TextView) convertView.findViewById(R.id.tv_dealer_zhuying)).setText("主营：" + vo.getZhuying());
        return convertView;
    }
}
