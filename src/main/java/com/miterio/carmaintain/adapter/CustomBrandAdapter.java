/*
 * Reuses the brand cell of CustomMyBrandAdapter and dims the cells of brands that are already
 * selected.
 */
package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.miterio.carmaintain.vo.BrandVO;

import java.util.List;

/**
 * 品牌定制：某国家全部品牌的格子，已选的品牌变暗。
 */
public class CustomBrandAdapter extends CustomMyBrandAdapter {

    public CustomBrandAdapter(Context context, List<BrandVO> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Alpha is set for every row, not only selected ones, because a recycled view may still
        // carry 0.3 from an earlier row.
        view.setAlpha(mItems.get(position).isSelected() ? 0.3f : 1f);
        return view;
    }
}
