package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.model.ProductInfo;

import java.util.List;

/**
 * 搜索结果的行，与产品列表同样的布局。
 */
public class PartProductListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProductInfo> mItems;

    public PartProductListAdapter(Context context, List<ProductInfo> items) {
        this.mContext = context;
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
        ProductInfo info = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.tv_part_name)).setText(info.ProCategoryName);
        ((TextView) convertView.findViewById(R.id.tv_part_serial)).setText("编号：" + info.SerialNo);
        ((TextView) convertView.findViewById(R.id.tv_part_extra)).setText("品牌：" + info.BrandName);
        ((TextView) convertView.findViewById(R.id.tv_part_desc)).setText(info.ProSimpleDesc);
        return convertView;
    }
}
