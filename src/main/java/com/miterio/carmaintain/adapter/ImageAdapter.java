package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.vo.PartDetailVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 配件详情“图片”页：每行一张图片。
 */
public class ImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<PartDetailVO> mItems;

    public ImageAdapter(Context context, List<PartDetailVO> items) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image, parent, false);
        }
        ImageLoader.getInstance().displayImage(mItems.get(position).getIcon(), (ImageView) convertView, Constants.options);
        return convertView;
    }
}
