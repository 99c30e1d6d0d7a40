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
 * 配件详情“经销商”页：名称、地址、电话、主营。
 */
public class JinxiaoshangAdapter extends BaseAdapter {

    private Context mContext;
    private List<PartDetailVO> mItems;

    public JinxiaoshangAdapter(Context context, List<PartDetailVO> items) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dealer, parent, false);
        }
        PartDetailVO vo = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.tv_dealer_name)).setText(vo.getJinxiaoshang());
        ((TextView) convertView.findViewById(R.id.tv_dealer_address)).setText("地址：" + vo.getAddress());
        ((TextView) convertView.findViewById(R.id.tv_dealer_phone)).setText("电话：" + vo.getPhone());
        ((TextView) convertView.findViewById(R.id.tv_dealer_zhuying)).setText("主营：" + vo.getZhuying());
        return convertView;
    }
}
