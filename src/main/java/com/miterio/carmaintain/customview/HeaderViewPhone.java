/*
 * Provides an auto-rotating banner header: a ViewPager of CategoryVO pages plus a row of dot
 * indicators. The constructor only inflates the layout and creates the Handler. refreshData must
 * run before anything appears, because it installs the adapter, builds the dots and starts the
 * timer. The timer Runnable asks the Handler to advance one page, and the page-change listener
 * then records the new position, moves the selected dot and re-arms the timer. The host can pause
 * and resume rotation with removeCallback and postDelay.
 */
package com.miterio.carmaintain.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.adapter.BannerViewPagerAdapterPhone;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.DeviceUtil;
import com.miterio.carmaintain.vo.CategoryVO;

import java.util.ArrayList;
import java.util.List;

public class HeaderViewPhone extends LinearLayout {
    private View view;
    private List<CategoryVO> carouselItems;
    private Context mContext;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Holds the banner height in pixels, converted from 120dp in the constructor.
     */
    private int CATEGORY_HEIGHT = 0;
    /**
     * Holds the index of the page that is currently shown, in the adapter's virtual range, not the
     * item index; the timer reads it to choose the next page.
     */
    private int currentPagerPos = 0;
    BannerViewPagerAdapterPhone baAdapterPhone;

    /**
     * The order is required: initView needs mContext and CATEGORY_HEIGHT to be set, and it creates
     * the view that addView then attaches.
     */
    public HeaderViewPhone(Context context,
                           List<CategoryVO> carouselItems) {
        super(context);
        this.carouselItems = carouselItems;
        this.mContext = context;
        this.CATEGORY_HEIGHT = DeviceUtil.dip2px(mContext, 120);
        initView();
        this.addView(view);
    }


    private void initView() {
        view = LayoutInflater.from(mContext).inflate(
                R.layout.head_banner, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                CATEGORY_HEIGHT));
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) view.getLayoutParams();
        ll.setMargins(0, 0, 0, 0);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.indicatorLayout);
        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(false);
        viewPager.requestFocus();

        // Each message carries the target page index in arg1; the page change then goes through
        // the listener installed by refreshData.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                viewPager.setCurrentItem(msg.arg1);
            }
        };

    }

    /**
     * Cancels a pending rotation tick, for example while the banner is off screen; it does nothing
     * if initView has not created the handler.
     */
    public void removeCallback() {
        if (mHandler == null) return;
        mHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Queues one tick after carouselRotateSec seconds without first removing a pending one, so
     * calling it twice can queue two ticks.
     */
    public void postDelay() {
        if (mHandler == null) return;
        mHandler.postDelayed(timerRunnable,
                Constants.carouselRotateSec * 1000);
    }

    private Handler mHandler;
    /**
     * Does nothing for an empty list, so rotation stops until refreshData provides items.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (carouselItems.size() > 0) {
                mHandler.sendMessage(mHandler.obtainMessage(1, currentPagerPos + 1, 0));
            }
        }
    };

    public void refreshData(List<CategoryVO> list) {
        // Example: with 3 items the start position is 300, and 300 % 3 = 0, so the first dot
        // matches the selected page; an empty list starts at 0.
        carouselItems = list;
        // 从中间位置开始，便于左右循环滑动
        currentPagerPos = carouselItems.size() * 100;
        baAdapterPhone = new BannerViewPagerAdapterPhone(
                mContext, carouselItems);
        viewPager.setAdapter(baAdapterPhone);


        // Old dots are removed so that a repeated refreshData does not leave extra indicators.
        indicatorLayout.removeAllViews();
        imageViews.clear();
        //初始化圆点指示器
        for (int i = 0; i < carouselItems.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DeviceUtil.dip2px(mContext, 8.0f),
                    DeviceUtil.dip2px(mContext, 8.0f));
            layoutParams.rightMargin = DeviceUtil.dip2px(mContext, 5.0f);
            imageView.setLayoutParams(layoutParams);
            // Dot 0 is selected here because the start position is always a multiple of the list
            // size.
            if (i == 0) {
                //默认选中第一张图片
                imageView.setImageResource(R.drawable.point_selected);
            } else {
                imageView.setImageResource(R.drawable.point);
            }
            imageViews.add(imageView);
            indicatorLayout.addView(imageView);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPagerPos = position;
                for (int i = 0; i < imageViews.size(); i++) {
                    // The virtual position is mapped back to a dot by modulo; for example, page
                    // 302 with 3 items selects dot 2. An empty list skips the loop, so no division
                    // by zero occurs.
                    if (position % imageViews.size() == i) {
                        imageViews.get(i).setImageResource(R.drawable.point_selected);
                    } else {
                        imageViews.get(i).setImageResource(R.drawable.point);
                    }
                }
                // Each page change, whether from a swipe or a tick, restarts the countdown so the
                // next tick comes a fixed 6000 ms after the last change.
                mHandler.removeCallbacks(timerRunnable);
                mHandler.postDelayed(timerRunnable, 6000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Jumps to the middle start position so the pager can be swiped in both directions.
        viewPager.setCurrentItem(currentPagerPos);

        //定时切换Banner
        mHandler.removeCallbacks(timerRunnable);
        // Any pending tick is removed first so that only one timer is queued after a refresh.
        mHandler.postDelayed(timerRunnable, Constants.carouselRotateSec * 1000);
    }
    private ArrayList<ImageView> imageViews = new ArrayList<>();//圆点指示器

}
