/*
 * Supplies banner pages to a ViewPager. Each page is a new ImageView that the shared image loader
 * fills from a CategoryVO image URL. The reported page count is a multiple of the list size, so
 * the same images repeat and the pager can be scrolled far in either direction.
 */
package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.vo.CategoryVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页广告轮播。页数为条数的 200 倍，第 position 页显示第 position % size 条，可左右无限滑动。
 */
public class BannerViewPagerAdapterPhone extends PagerAdapter {

    private Context mContext;
    private List<CategoryVO> mItems;

    public BannerViewPagerAdapterPhone(Context context, List<CategoryVO> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        // With 3 banners this reports 600 pages. An empty list reports 0, so instantiateItem is
        // never asked for a page and the modulo below never divides by zero.
        return mItems.size() * 200;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The page maps back onto the list by remainder: position 7 with 3 items shows item 1.
        ImageLoader.getInstance().displayImage(mItems.get(position % mItems.size()).getImgUrl(),
                imageView, Constants.options);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returned the ImageView itself as the page key, so that key is the view
        // to remove.
        container.removeView((View) object);
    }
}
