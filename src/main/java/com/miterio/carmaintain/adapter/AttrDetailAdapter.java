package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.vo.AttrDetailVO;

import java.util.List;

/**
 * 筛选弹窗的格子：属性值（第一项是“全部”）。
 */
public class AttrDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<AttrDetailVO> mItems;

    public AttrDetailAdapter(Context context, List<AttrDetailVO> items) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attr, parent, false);
        }
        ((TextView) convertView).setText(mItems.get(position).getAttrDetailValue());
        return convertView;
    }
}
