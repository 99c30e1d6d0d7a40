package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.vo.PartDetailVO;

import java.util.List;

/**
 * 配件详情“车型”页：每行一个适用车型。
 */
public class ChexinAdapter extends BaseAdapter {

    private Context mContext;
    private List<PartDetailVO> mItems;

    public ChexinAdapter(Context context, List<PartDetailVO> items) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_text, parent, false);
        }
        ((TextView) convertView).setText(mItems.get(position).getChexing());
        return convertView;
    }
}
