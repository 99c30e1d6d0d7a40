package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.vo.FavVO;

import java.util.List;

/**
 * 我的收藏的行：名称、编号、收藏时间、说明。
 */
public class MyFavListAdapter extends BaseAdapter {

    private Context mContext;
    private List<FavVO> mItems;

    public MyFavListAdapter(Context context, List<FavVO> items) {
        this.mContext = context;
        this.mItems = items;
    }

    public void setItems(List<FavVO> items) {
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
        FavVO vo = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.tv_part_name)).setText(vo.getName());
        ((TextView) convertView.findViewById(R.id.tv_part_serial)).setText("编号：" + vo.getProducrSerialNo());
        ((TextView) convertView.findViewById(R.id.tv_part_extra)).setText("收藏时间：" + vo.getCreateDate());
        ((TextView) convertView.findViewById(R.id.tv_part_desc)).setText(vo.getProductDesc());
        return convertView;
    }
}
