package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.vo.BrandVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 品牌定制：已选品牌的格子，显示品牌图和名称。
 */
public class CustomMyBrandAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<BrandVO> mItems;

    public CustomMyBrandAdapter(Context context, List<BrandVO> items) {
        this.mContext = context;
        this.mItems = items;
    }

    public void setItems(List<BrandVO> items) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_brand, parent, false);
        }
        BrandVO vo = mItems.get(position);
        ImageLoader.getInstance().displayImage(vo.getBrandImg(),
                (ImageView) convertView.findViewById(R.id.iv_brand_img), Constants.options);
        ((TextView) convertView.findViewById(R.id.tv_brand_name)).setText(vo.getName());
        return convertView;
    }
}
