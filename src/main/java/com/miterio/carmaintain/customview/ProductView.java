/*
 * Shows a 150dp-high, horizontally scrolling strip of category cards. The constructor only
 * inflates the frame; the cards are built by refreshData, which replaces all cards with one per
 * CategoryVO. Each card shows an image loaded through ImageLoader and a name, and a tap opens
 * ProductDetailActivity with that CategoryVO in the extras.
 */
package com.miterio.carmaintain.customview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.activity.ProductDetailActivity;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.DeviceUtil;
import com.miterio.carmaintain.vo.CategoryVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductView extends LinearLayout {


    private Context mContext;
    private View view;
    private LinearLayout content_view;
    private HorizontalScrollView hs_content;
    private int CATEGORY_HEIGHT = 0;

    private List<CategoryVO> mItems;

    public ProductView(Context context , List<CategoryVO> items) {
        super(context);

        this.mItems = items;
        this.mContext = context;

        // Height of the whole strip in pixels, applied to the inflated root in initView.
        CATEGORY_HEIGHT = DeviceUtil.dip2px(mContext,150);

        initView();
        addView(view);
    }

    private void initView(){
        // Inflated without a parent, so its layout params are set explicitly on the next line.
        view = LayoutInflater.from(mContext).inflate(R.layout.view_product, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, CATEGORY_HEIGHT));
        content_view = (LinearLayout) view.findViewById(R.id.content_view);
        hs_content = (HorizontalScrollView) view.findViewById(R.id.hs_content);
    }

    public void refreshData(List<CategoryVO> list){

        // Clears the old cards and scrolls back to the start so a new list always begins at its
        // first item.
        content_view.removeAllViews();
        hs_content.scrollTo(0, 0);

        // The list must be non-null, since its size is read directly below.
        mItems = list;

        int leftmargin = DeviceUtil.dip2px(mContext,22);
        int rightmargin = DeviceUtil.dip2px(mContext,22);
        int topmargin = DeviceUtil.dip2px(mContext,15);
        int bottommargin = DeviceUtil.dip2px(mContext,15);

        for(int i = 0 ; i < mItems.size() ; i++){
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_product_item, null);
            ImageView iv_product = (ImageView) itemView.findViewById(R.id.iv_product);
            TextView txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            Log.e("ImgUrl()",mItems.get(i).getImgUrl());
            ImageLoader.getInstance().displayImage(mItems.get(i).getImgUrl(), iv_product, Constants.options);
            txt_name.setText(mItems.get(i).getName());
            // The item is stored on the view so the shared click logic reads the tapped card's
            // CategoryVO from v.
            itemView.setTag(mItems.get(i));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    CategoryVO categoryVO = ((CategoryVO)v.getTag());
                    Bundle bundle = new Bundle();
                    // The detail screen receives the whole CategoryVO under the key "TITLE".
                    bundle.putSerializable("TITLE",categoryVO );
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The first card gets twice the left margin, 44dp instead of 22dp, to indent the start
            // of the strip.
            if(i == 0) {
                params.setMargins(leftmargin * 2, topmargin, rightmargin, bottommargin);
            }else{
                params.setMargins(leftmargin, topmargin, rightmargin, bottommargin);
            }

            content_view.addView(itemView,params);
        }

    }
}
