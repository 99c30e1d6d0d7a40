package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.vo.ProductVO;

import java.util.List;

/**
 * 产品列表的行：名称、编号、品牌、简介。
 */
public class PartListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProductVO> mItems;

    public PartListAdapter(Context context, List<ProductVO> items) {
        this.mContext = context;
        this.mItems = items;
    }

    public void setItems(List<ProductVO> items) {
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_part, parent, false);
        }
        ProductVO vo = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.tv_part_name)).setText(vo.isNew() ? vo.getName() + "（新品）" : vo.getName());
        ((TextView) convertView.findViewById(R.id.tv_part_serial)).setText("编号：" + vo.getSerialNo());
        ((TextView) convertView.findViewById(R.id.tv_part_extra)).setText("品牌：" + vo.getBrandName());
        ((TextView) convertView.findViewById(R.id.tv_part_desc)).setText(vo.getProSimpleDesc());
        return convertView;
    }
}
