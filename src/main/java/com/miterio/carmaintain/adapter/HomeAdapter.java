/*
 * Binds news rows on the home screen: a title image loaded through the shared image loader, plus
 * title, summary and date. Tapping a row starts NewsDetailActivity with the row's NewsVO in the
 * intent.
 */
package com.miterio.carmaintain.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.activity.NewsDetailActivity;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.vo.CategoryVO;
import com.miterio.carmaintain.vo.NewsVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页资讯列表，点击一行打开资讯详情。分类由 ProductView 显示，这里只列资讯。
 */
public class HomeAdapter extends ListAdapterBase<NewsVO> {

    public HomeAdapter(Context context, List<CategoryVO> categoryList, List<NewsVO> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(R.layout.item_news, convertView, parent);
        // The NewsVO is final so that the click listener below can capture it.
        final NewsVO newsVO = mItems.get(position);
        ImageLoader.getInstance().displayImage(newsVO.getTitleImg(),
                (ImageView) convertView.findViewById(R.id.iv_news_img), Constants.options);
        ((TextView) convertView.findViewById(R.id.tv_news_title)).setText(newsVO.getNewsTitle());
        ((TextView) convertView.findViewById(R.id.tv_news_desc)).setText(newsVO.getSimpleDesc());
        ((TextView) convertView.findViewById(R.id.tv_news_date)).setText(newsVO.getDate());
        // A new listener replaces the old one each time a row is bound, so a recycled view opens
        // the news at its current position, not the news it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 资讯详情从 "TITLE" 取出 NewsVO
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                // This compiles only because NewsVO is Serializable or Parcelable, so the whole
                // object travels inside the intent.
                intent.putExtra("TITLE", newsVO);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
