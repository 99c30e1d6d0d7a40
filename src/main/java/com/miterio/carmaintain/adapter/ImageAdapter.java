/*
 * Fills the "images" tab of a part's detail page, one image per row, loaded through the shared
 * image loader.
 */
package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.vo.PartDetailVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 配件详情“图片”页：每行一张图片。
 */
public class ImageAdapter extends ListAdapterBase<PartDetailVO> {

    public ImageAdapter(Context context, List<PartDetailVO> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(R.layout.item_image, convertView, parent);
        // The item_image root view is cast straight to an ImageView, so that layout's root must
        // stay an ImageView.
        ImageLoader.getInstance().displayImage(mItems.get(position).getIcon(), (ImageView) convertView, Constants.options);
        return convertView;
    }
}
