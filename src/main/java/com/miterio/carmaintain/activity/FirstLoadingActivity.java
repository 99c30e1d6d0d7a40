/*
 * Shows the first-launch guide: a swipeable pager whose pages come from image URLs fetched through
 * FirstLoadingProxy, with a row of four indicator images and an enter button. initView wires the
 * enter button, which stores isFirstTimeLaunch as false and opens MainActivity, then requests the
 * images. The callback builds one page per non-empty URL into mPageViews and hands that list to
 * GuidePageAdapter. GuidePageChangeListener reads the same list's size to find the last page,
 * which shows the enter button, while the other pages show the slide hint ll_slip. A failed
 * request, or a guide of fewer than two pages, shows the enter button at once.
 */
package com.miterio.carmaintain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.model.FirstLoadingImageEntity;
import com.miterio.carmaintain.netbase.RequestCallback;
import com.miterio.carmaintain.proxy.FirstLoadingProxy;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.SpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FirstLoadingActivity extends Activity {

    private ViewPager mViewPager;
    /**
     * Pages in guide order, filled only by addPageIntoViews. The adapter keeps a reference to this
     * same list rather than a copy, so its size is the page count everywhere.
     */
    private ArrayList<View> mPageViews;
    private LinearLayout ll_slip;
    private TextView input_app;
    private ImageView mPage1InfoImageView, mPage2InfoImageView, mPage3InfoImageView, mPage4InfoImageView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_loading);
        initView();

    }

    private void initView() {
        mPageViews = new ArrayList<View>();
        ll_slip = (LinearLayout) findViewById(R.id.ll_slip);
        input_app = (TextView) findViewById(R.id.input_app);
        input_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before MainActivity starts, so it is already stored whenever
                // the user leaves the guide through this button.
                SpUtil.putBooleanValue("isFirstTimeLaunch", false);
                Intent mainLoadIntent = new Intent(FirstLoadingActivity.this, MainActivity.class);
                startActivity(mainLoadIntent);
            }
        });

        getLoadingImage();
        mPage1InfoImageView = (ImageView) findViewById(R.id.iv_info1);
        mPage2InfoImageView = (ImageView) findViewById(R.id.iv_info2);
        mPage3InfoImageView = (ImageView) findViewById(R.id.iv_info3);
        mPage4InfoImageView = (ImageView) findViewById(R.id.iv_info4);
    }

    /**
     * 加载图片数据
     */
    private void getLoadingImage()
    {
        FirstLoadingImageEntity.FirstLoadingImageRequestBody requestBody = new FirstLoadingImageEntity.FirstLoadingImageRequestBody();
        FirstLoadingProxy.getInstance().getFirstLoadingImage(requestBody, new RequestCallback() {
            @Override
            public void onSuccess(Object responseBody) {
                // A null body on success leaves the pager without an adapter, and the buttons keep
                // the visibility the layout gives them.
                if(responseBody != null)
                {
                    FirstLoadingImageEntity.FirstLoadingImageResponseBody response = (FirstLoadingImageEntity.FirstLoadingImageResponseBody)responseBody;

                    //绑定图片
                    bindLoadingImage(response);

                    //初始化ViewPager
                    mViewPager = (ViewPager) findViewById(R.id.viewpager);
                    // The adapter is built after bindLoadingImage has run, so every page is
                    // already in the list when the pager first asks for getCount.
                    GuidePageAdapter adapter = new GuidePageAdapter(mPageViews);
                    mViewPager.setAdapter(adapter);                   //绑定适配器
                    mViewPager.setCurrentItem(0);
                    mViewPager.setOnPageChangeListener(new GuidePageChangeListener());//设置页面更新监听
                    // A guide of one page or none has no page to swipe to, so the enter button
                    // shows at once.
                    if (mPageViews.size() < 2) {
                        ll_slip.setVisibility(View.GONE);
                        input_app.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Without guide images the user can still enter the app.
                ll_slip.setVisibility(View.GONE);
                input_app.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 绑定图片
     */
    private void bindLoadingImage(FirstLoadingImageEntity.FirstLoadingImageResponseBody response)
    {
        // Each URL is checked on its own, so empty entries are skipped and later ones move
        // forward. With only GuideImg2 empty, GuideImg3 becomes position 1 and GuideImg4 position
        // 2, three pages in all.
        if(!TextUtils.isEmpty(response.GuideImg1))
        {
            addPageIntoViews(response.GuideImg1);
        }
        if(!TextUtils.isEmpty(response.GuideImg2))
        {
            addPageIntoViews(response.GuideImg2);
        }
        if(!TextUtils.isEmpty(response.GuideImg3))
        {
            addPageIntoViews(response.GuideImg3);
        }
        if(!TextUtils.isEmpty(response.GuideImg4))
        {
            addPageIntoViews(response.GuideImg4);
            // Only the fourth indicator is made visible here; the other three keep the visibility
            // the layout gives them.
            mPage4InfoImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加ViewPager数据
     */
    private void addPageIntoViews(String imageUrl)
    {
        // Each page is inflated once with no parent, because the adapter adds it to the pager
        // itself. The image request starts right away with the shared Constants.options, and the
        // view is filled whenever the image arrives.
        View page = LayoutInflater.from(FirstLoadingActivity.this).inflate(R.layout.item_loading_image, null);
        ImageView iv_load_image = (ImageView)page.findViewById(R.id.iv_load_image);
        ImageLoader.getInstance().displayImage(imageUrl,iv_load_image, Constants.options);
        mPageViews.add(page);
    }

    /**
     * Serves the prebuilt views instead of creating pages on demand. instantiateItem adds the
     * stored view for a position and returns that same view as the page key, which is why
     * isViewFromObject can compare by identity. destroyItem only detaches the view, so it can be
     * added again later.
     */
    class GuidePageAdapter extends PagerAdapter
    {
        ArrayList<View> pageViews;
        public GuidePageAdapter(ArrayList<View> pageViews)
        {
            this.pageViews = pageViews;
        }
        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager keeps no adapter state to restore.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

    /**
     * Only onPageSelected does any work; the scroll callbacks are empty, so buttons and indicators
     * change on selection and not during a drag.
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position)
        {
            // The enter button appears only on the last page of the guide. Page 0 always hides it.
            switch (position) {
                case 0:
                    ll_slip.setVisibility(View.VISIBLE);
                    input_app.setVisibility(View.INVISIBLE);
                    // Exactly one of the four indicators gets the selected drawable, the one
                    // matching the position. Positions above 3 match no case and change nothing.
                    mPage1InfoImageView.setImageResource(R.drawable.page1_info_selected);
                    mPage2InfoImageView.setImageResource(R.drawable.page1_info);
                    mPage3InfoImageView.setImageResource(R.drawable.page1_info);
                    mPage4InfoImageView.setImageResource(R.drawable.page1_info);
                    break;
                case 1:
                    // Position n is the last page when the list holds n+1 pages. With three pages,
                    // position 2 shows the enter button and hides ll_slip, while positions 0 and 1
                    // show ll_slip.
                    if(mPageViews.size() == 2)
                    {
                        ll_slip.setVisibility(View.GONE);
                        input_app.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ll_slip.setVisibility(View.VISIBLE);
                        input_app.setVisibility(View.INVISIBLE);
                    }
                    mPage1InfoImageView.setImageResource(R.drawable.page1_info);
                    mPage2InfoImageView.setImageResource(R.drawable.page1_info_selected);
                    mPage3InfoImageView.setImageResource(R.drawable.page1_info);
                    mPage4InfoImageView.setImageResource(R.drawable.page1_info);
                    break;
                case 2:
                    if(mPageViews.size() == 3)
                    {
                        ll_slip.setVisibility(View.GONE);
                        input_app.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        input_app.setVisibility(View.INVISIBLE);
                        ll_slip.setVisibility(View.VISIBLE);
                    }
                    mPage1InfoImageView.setImageResource(R.drawable.page1_info);
                    mPage2InfoImageView.setImageResource(R.drawable.page1_info);
                    mPage3InfoImageView.setImageResource(R.drawable.page1_info_selected);
                    mPage4InfoImageView.setImageResource(R.drawable.page1_info);
                    break;
                case 3:
                    if(mPageViews.size() == 4)
                    {
                        ll_slip.setVisibility(View.GONE);
                        input_app.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ll_slip.setVisibility(View.VISIBLE);
                        input_app.setVisibility(View.INVISIBLE);
                    }
                    mPage1InfoImageView.setImageResource(R.drawable.page1_info);
                    mPage2InfoImageView.setImageResource(R.drawable.page1_info);
                    mPage3InfoImageView.setImageResource(R.drawable.page1_info);
                    mPage4InfoImageView.setImageResource(R.drawable.page1_info_selected);
                    break;
            }
        }
    }



}
