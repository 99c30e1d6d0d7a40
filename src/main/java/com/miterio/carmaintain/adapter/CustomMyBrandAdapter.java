/*
 * Builds the brand grid cell, with a brand image loaded through the shared image loader and the
 * brand name under it. CustomBrandAdapter extends this class and changes only the cell's alpha.
 */
package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
public class CustomMyBrandAdapter extends ListAdapterBase<BrandVO> {

    public CustomMyBrandAdapter(Context context, List<BrandVO> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(R.layout.item_brand, convertView, parent);
        BrandVO vo = mItems.get(position);
        // The image loads asynchronously. When a cell is recycled, loading the new URL into the
        // same ImageView makes the loader show this row's image rather than the earlier one.
        ImageLoader.getInstance().displayImage(vo.getBrandImg(),
                (ImageView) convertView.findViewById(R.id.iv_brand_img), Constants.options);
        ((TextView) convertView.findViewById(R.id.tv_brand_name)).setText(vo.getName());
        return convertView;
    }
}
