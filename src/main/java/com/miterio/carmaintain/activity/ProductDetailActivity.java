/*
 * Shows a paged list of products for one category, filtered by a chosen brand and by four
 * attribute filters (factory, car type, volume, year). The selected brand comes from a brand row
 * built from the shared Constants.MY_BRAND_LIST, which is loaded from the local database and
 * seeded from the server when empty. Brand taps, horizontal flings and filter choices all go
 * through buttonSelected or showPop into loadData(true), which clears the list and requests page
 * 1. Scrolling to the footer calls loadData(false) to append the next page. The loading flag and
 * pageIndex tie these paths together, so only one fetch runs unless a reset replaces it.
 */
package com.miterio.carmaintain.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.adapter.PartListAdapter;
import com.miterio.carmaintain.customview.CustomPopupWindow;
import com.miterio.carmaintain.customview.CustomPopupWindow.OnItemClick;
import com.miterio.carmaintain.dao.DatabaseHelper;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.DeviceUtil;
import com.miterio.carmaintain.utils.HTTPRequestHelper;
import com.miterio.carmaintain.utils.HTTPResponseParser;
import com.miterio.carmaintain.vo.AttrDetailVO;
import com.miterio.carmaintain.vo.AttrVO;
import com.miterio.carmaintain.vo.BrandVO;
import com.miterio.carmaintain.vo.CategoryVO;
import com.miterio.carmaintain.vo.ProductVO;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 产品列表
 * 
 */
public class ProductDetailActivity extends BaseActivity implements OnGestureListener, OnTouchListener {

    private PullToRefreshListView mPullRefreshListView;
    GestureDetector mGestureDetector;
    private LinearLayout ll_factory, ll_cartype, ll_vo, ll_year, ll_brand, ll_bottom;
    private HorizontalScrollView hs_brand;
    private ProgressBar pb_foot;
    private TextView tv_foot, txt_fac, txt_cartype, txt_vo, txt_year;
    private PartListAdapter partListAdapter;
    CategoryVO categoryVO;
    /**
     * Backing list for the adapter; pages are appended here and cleared by resetUI.
     */
    private ArrayList<ProductVO> productList = new ArrayList<ProductVO>();
    /**
     * Attribute groups from the last successful response; the filter popups read their options
     * from here.
     */
    private ArrayList<AttrVO> attrList = new ArrayList<AttrVO>();
    private ImageView iv_brand, iv_poster, iv_setting;
    /**
     * Index into the brand row of the current brand, -1 when none is chosen yet;
     * oldSelectedBrandIndex holds the previously highlighted one so it can be unstyled.
     */
    private int selectedBrandIndex = -1;
    private int oldSelectedBrandIndex = -1;
    /**
     * Next page to request; starts at 1 and is incremented after each successful page.
     */
    private int pageIndex = 1;
    /**
     * True while a request is in flight; blocks paging and brand changes until onPostExecute
     * clears it.
     */
    private boolean loading = false;
    /**
     * Filter ids, where 0 means the filter is not applied, as resetBottomMenu and showPop both
     * treat it.
     */
    private int factoryId = 0;
    private int carSetId = 0;
    private int volumeId = 0;
    private int yearId = 0;
    private SQLiteDatabase db;
    AsyncTask getDataTask;
    CustomPopupWindow customPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_loading);
        super.onCreate(savedInstanceState);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lstProduct);
        hs_brand = (HorizontalScrollView) findViewById(R.id.hs_brand);
        ll_brand = (LinearLayout) findViewById(R.id.ll_brand);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_factory = (LinearLayout) findViewById(R.id.ll_fac);
        ll_cartype = (LinearLayout) findViewById(R.id.ll_cartype);
        ll_vo = (LinearLayout) findViewById(R.id.ll_vo);
        ll_year = (LinearLayout) findViewById(R.id.ll_year);
        txt_fac = (TextView) findViewById(R.id.txt_fac);
        txt_cartype = (TextView) findViewById(R.id.txt_cartype);
        txt_vo = (TextView) findViewById(R.id.txt_vo);
        txt_year = (TextView) findViewById(R.id.txt_year);
        iv_setting = (ImageView) findViewById(R.id.iv_seting);
        iv_brand = (ImageView) findViewById(R.id.iv_brand);
        iv_poster = (ImageView) findViewById(R.id.iv_poster);
        int imgWidth = Constants.DEVICE_WIDTH - DeviceUtil.dip2px(mContext, 60);
        LinearLayout.LayoutParams lp = (LayoutParams) iv_poster.getLayoutParams();
        // The poster keeps a width-to-height ratio of 4.43: if imgWidth is 886 px the height
        // becomes 200 px.
        lp.height = (int) (imgWidth / 4.43F);
        if (getIntent().getExtras() != null) {
            categoryVO = (CategoryVO) getIntent().getExtras().getSerializable("TITLE");
            setTitle(categoryVO.getName());
        }

        // The detector reports flings to this activity; dispatchTouchEvent feeds it every touch.
        mGestureDetector = new GestureDetector(ProductDetailActivity.this, ProductDetailActivity.this);
        db = DatabaseHelper.open(mContext);
        // The brand list is read into shared static state before initView so later code can index
        // it by selectedBrandIndex.
        Constants.MY_BRAND_LIST = DatabaseHelper.getBrandList(db);
        initView();
        // With no saved brands, a request with brand id 0 is sent only to obtain the brand list;
        // onPostExecute then seeds the row and selects the first brand.
        if (Constants.MY_BRAND_LIST.isEmpty()) {
            Log.e("vv", "loading1");
            loadData(true);
        } else {
            initBrands();
            // Flag 1 means select by position, so brand 0 is highlighted and its products loaded.
            buttonSelected(0, 1);
        }
    }

    private void initView() {
        ll_factory.setOnClickListener(this);
        ll_cartype.setOnClickListener(this);
        ll_vo.setOnClickListener(this);
        ll_year.setOnClickListener(this);

        // Paging stops once pb_foot is hidden, which happens when a page returns fewer than 10
        // products.
        mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!loading && pb_foot.isShown()) {
                    Log.e("vv", "loadinglast");
                    loadData(false);
                }

            }
        });
        mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The list position is offset by one from productList, so tapping position 1 opens
                // productList item 0.
                bundle.putString("serialNo", productList.get(position - 1).getSerialNo());
                bundle.putString("title", productList.get(position - 1).getName());
                bundle.putBoolean("fav", productList.get(position - 1).isFav());
                bundle.putInt("productId", productList.get(position - 1).getProductId());

                jumpToPage(PartDetailMainActivity.class, bundle, true, 1, false);
            }
        });
        partListAdapter = new PartListAdapter(mContext, productList);
        mPullRefreshListView.setAdapter(partListAdapter);
        // Pull gestures are turned off; the widget is used only as a list with last-item
        // detection.
        mPullRefreshListView.setMode(Mode.DISABLED);
        mPullRefreshListView.setOnScrollListener(new OnScrollListener() {
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A growing first visible index means the user scrolls down, so the filter bar is
                // hidden; scrolling back up shows it again.
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    ll_bottom.setVisibility(View.GONE);
                    Log.i("SCROLLING DOWN", "TRUE");
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    ll_bottom.setVisibility(View.VISIBLE);
                    Log.i("SCROLLING UP", "TRUE");
                }
                mLastFirstVisibleItem = firstVisibleItem;

            }
        });
        addFootView();
        iv_setting.setOnClickListener(this);
    }

    private void initBrands() {
        ll_brand.removeAllViews();
        int margin = DeviceUtil.dip2px(mContext, 5);
        // At most 12 brands are shown, indices 0 through 11, even if more are saved.
        for (int i = 0; i < Constants.MY_BRAND_LIST.size() && i <= 11; i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int iCopy = i;
            BrandVO brandVO = Constants.MY_BRAND_LIST.get(i);
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.ui_brand, null);
            TextView textView = (TextView) itemView.findViewById(R.id.txt);
            textView.setText(brandVO.getName());
            LayoutParams ll = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ll.setMargins(margin, margin, margin, margin);
            // The button is tagged with its BrandVO, and a click selects its position in the row.
            itemView.setTag(brandVO);
            itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    buttonSelected(iCopy, 1);
                }
            });
            ll_brand.addView(itemView, ll);
        }

    }

    /**
     * 加载尾巴 添加底部视图
     */
    private void addFootView() {
        View footView = View.inflate(this, R.layout.foot_loading, null);
        pb_foot = (ProgressBar) footView.findViewById(R.id.pb_foot);
        tv_foot = (TextView) footView.findViewById(R.id.tv_foot1);
        // Not selectable, so a tap on the footer opens no product.
        mPullRefreshListView.getRefreshableView().addFooterView(footView, null, false);
    }

    /**
     * 点击事件触发
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_seting:
                jumpToPage(CustomBrandActivity.class, null, true, 1, false);
                break;
            case R.id.ll_fac:
                // Each filter chip maps to an attribute id, whose option list is looked up from
                // attrList.
                int attrId = Constants.ATTR_FAC;
                showPop(v, getAttrDetailList(attrId), attrId);
                break;
            case R.id.ll_cartype:
                attrId = Constants.ATTR_CARTYPE;
                showPop(v, getAttrDetailList(attrId), attrId);
                break;
            case R.id.ll_vo:
                attrId = Constants.ATTR_VO;
                showPop(v, getAttrDetailList(attrId), attrId);
                break;
            case R.id.ll_year:
                attrId = Constants.ATTR_YEAR;
                showPop(v, getAttrDetailList(attrId), attrId);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the option list of the attribute group with the given id, or null when no group
     * matches, for example before any response has arrived; showPop then shows nothing.
     */
    private ArrayList<AttrDetailVO> getAttrDetailList(int id) {
        ArrayList<AttrDetailVO> attrDetailList = null;
        for (AttrVO attrVO : attrList) {
            if (attrVO.getId() == id) {
                attrDetailList = attrVO.getAttrDetailList();
                break;
            }
        }
        return attrDetailList;
    }

    private void loadData(final boolean reset) {

        // A reset, such as a new filter, replaces a request that is still running.
        if (!loading || reset) {
            if (getDataTask != null && !getDataTask.isCancelled()) {
                // Cancelling with interruption means the old task's onPostExecute does not run, so
                // a stale page is not appended after the reset.
                getDataTask.cancel(true);
                getDataTask = null;
            }
            loading = true;
            if (reset) {
                // A reset clears the list and returns to page 1 before the new request is built.
                resetUI();
            }
            // Brand id 0 is sent when no brand is selected or the list is empty, as on the first
            // seeding request.
            int selBrandId = 0;
            if (!Constants.MY_BRAND_LIST.isEmpty()) {
                if (selectedBrandIndex != -1) {
                    selBrandId = Constants.MY_BRAND_LIST.get(selectedBrandIndex).getId();
                }
            }
            // The filters are copied into finals when the request is dispatched, so changing them
            // while the request runs does not alter it. pageIndex is read when the background call
            // runs.
            final int finalBrandId = selBrandId;
            final int finalFacId = factoryId;
            final int finalCarSetId = carSetId;
            final int finalVolumeId = volumeId;
            final int finalYearId = yearId;

            getDataTask = new AsyncTask<Void, Void, String>() {

                @Override
                protected void onPreExecute() {
                    tv_foot.setText("正在加载");
                }

                @Override
                protected String doInBackground(Void... params) {
                    // Runs off the main thread; the response string is parsed on the main thread
                    // in onPostExecute.
                    return HTTPRequestHelper.getProductList(finalBrandId, finalCarSetId, pageIndex, finalYearId, finalFacId,
                            categoryVO.getCategoryId(), finalVolumeId);
                }

                @Override
                protected void onPostExecute(String response) {
                    // Cleared first so that buttonSelected, which ignores calls while loading, can
                    // start the next request during seeding below.
                    loading = false;
                    Map<String, Object> map = HTTPResponseParser.parseGetProductResponse(response);
                    if (map != null) {
                        @SuppressWarnings("unused")
                        String rspType = (String) map.get("rspType");
                        String rspCode = (String) map.get("rspCode");
                        String rspDesc = (String) map.get("rspDesc");

                        if ("1".equals(rspCode)) {
                            @SuppressWarnings("unchecked")
                            ArrayList<ProductVO> tmpProductList = (ArrayList<ProductVO>) map.get("productList");
                            @SuppressWarnings("unchecked")
                            ArrayList<BrandVO> brandList = (ArrayList<BrandVO>) map.get("brandList");
                            attrList = (ArrayList<AttrVO>) map.get("attrList");
                            // Seeding path: this response only provides brands; its products are
                            // not shown, and buttonSelected issues a fresh request for brand 0.
                            if (Constants.MY_BRAND_LIST.isEmpty()) {
                                Constants.MY_BRAND_LIST = brandList;
                                // Up to MAX_MY_BRAND brands are saved; deleting by id before
                                // insert keeps one row per brand.
                                for (int i = 0; i < brandList.size() && i < Constants.MAX_MY_BRAND; i++) {
                                    DatabaseHelper.deleteBrand(db, String.valueOf(brandList.get(i).getId()));
                                    DatabaseHelper.insertBrand(db, brandList.get(i));
                                }
                                initBrands();
                                buttonSelected(0, 1);
                            } else {
                                if (selectedBrandIndex != -1) {
                                    BrandVO brandVO = Constants.MY_BRAND_LIST.get(selectedBrandIndex);
                                    // Poster and logo images of the selected brand are shown for
                                    // each successful page.
                                    ImageLoader.getInstance().displayImage(brandVO.getMainImg(), iv_poster, Constants.options);
                                    ImageLoader.getInstance().displayImage(brandVO.getBrandImg(), iv_brand, Constants.options);
                                }
                                // A full page of 10 or more suggests more may follow; e.g. 10
                                // products keep the prompt and progress bar, 7 hide the bar and
                                // end paging.
                                if (tmpProductList != null && tmpProductList.size() >= 10) {
                                    tv_foot.setText("上滑加载更多");
                                } else {
                                    pb_foot.setVisibility(View.GONE);
                                    tv_foot.setText("没有更多产品啦！");
                                }

                                pageIndex++;
                                if (tmpProductList != null) {
                                    // New products are appended to the existing ones, so pages
                                    // accumulate until the next reset.
                                    productList.addAll(tmpProductList);
                                }
                                partListAdapter.setItems(productList);
                                partListAdapter.notifyDataSetChanged();
                                mPullRefreshListView.onRefreshComplete();
                            }

                        } else {
                            // A non-success code shows the server's description; a null parse
                            // result shows the generic empty message.
                            Toast.makeText(mContext, rspDesc, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.product_empty, Toast.LENGTH_LONG).show();
                    }

                }
            }.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] { null, null, null });
        }
    }

    /**
     * Shows the option popup for one attribute; nothing happens when the list is null.
     */
    private void showPop(View v, final ArrayList<AttrDetailVO> list, final int attrId) {
        if (list != null) {
            customPopupWindow = new CustomPopupWindow((Activity) mContext, list);
            customPopupWindow.setOnItemClick(new OnItemClick() {
                @Override
                public void onClick(AttrDetailVO attrDetailVO) {
                    if (attrId == Constants.ATTR_FAC) {
                        // Id 0 clears the filter and restores the chip's default label; any other
                        // id shows the chosen value.
                        factoryId = attrDetailVO.getAttrDetailId();
                        if (factoryId == 0) {
                            txt_fac.setText(R.string.factory);
                        } else {
                            txt_fac.setText(attrDetailVO.getAttrDetailValue());
                        }
                    } else if (attrId == Constants.ATTR_CARTYPE) {
                        carSetId = attrDetailVO.getAttrDetailId();
                        if (carSetId == 0) {
                            txt_cartype.setText(R.string.car_type);
                        } else {
                            txt_cartype.setText(attrDetailVO.getAttrDetailValue());
                        }
                    } else if (attrId == Constants.ATTR_VO) {
                        volumeId = attrDetailVO.getAttrDetailId();
                        if (volumeId == 0) {
                            txt_vo.setText(R.string.volume_displacement);
                        } else {
                            txt_vo.setText(attrDetailVO.getAttrDetailValue());
                        }
                    } else if (attrId == Constants.ATTR_YEAR) {
                        yearId = attrDetailVO.getAttrDetailId();
                        if (yearId == 0) {
                            txt_year.setText(R.string.year);
                        } else {
                            txt_year.setText(attrDetailVO.getAttrDetailValue());
                        }
                    }
                    // A filter change restarts from page 1 and replaces any running request, then
                    // the popup closes.
                    loadData(true);
                    customPopupWindow.dismiss();
                }
            });
            customPopupWindow.showPopupWindow(v);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        Log.i("touch", "touch");
        // Passes touches from a view that uses this listener to the gesture detector.
        return mGestureDetector.onTouchEvent(event);

    }

    @Override
    public boolean onDown(MotionEvent e) {

        // Returning false here does not stop onFling from being reported, because
        // dispatchTouchEvent feeds the detector directly.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        // Only flings that start more than 150 dp from the top count, so swipes on the header and
        // brand row are left alone.
        if (e1.getY() > DeviceUtil.dip2px(mContext, 150)) {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // The fling must be mainly horizontal; e.g. diffX -150, diffY 40 and velocityX -800
            // pass the checks below and select the next brand.
            if (Math.abs(diffX) > Math.abs(diffY)) {

                if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    if (diffX > 0) {
                        // 向右滑
                        if (selectedBrandIndex > 0) {
                            // Flag 2 steps back one brand; a right swipe on the first brand does
                            // nothing.
                            buttonSelected(0, 2);
                        }
                    } else {
                        // 向左滑
                        if (selectedBrandIndex < ll_brand.getChildCount() - 1) {
                            // Flag 0 steps forward one brand; a left swipe on the last button does
                            // nothing.
                            buttonSelected(0, 0);
                        }
                    }

                }
                // Set for every mainly horizontal fling below the threshold, even one too short or
                // slow to change brand.
                result = true;

            }
        }
        return result;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector first; its result is ignored, so the list and buttons
        // still get the event normally.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Changes the selected brand: flag 0 moves to the next, flag 2 to the previous, any other flag
     * jumps to position. Calls are ignored while a request is running.
     */
    public void buttonSelected(int position, int flag) {

        if (!loading) {

            // Position -1 with no previous selection means there is nothing to select or unstyle.
            if (position == -1 && oldSelectedBrandIndex == -1) {
                return;
            }

            if (flag == 0) {// 下一个
                selectedBrandIndex++;
            } else {
                if (2 == flag) {
                    selectedBrandIndex--;// 上一个
                } else {
                    selectedBrandIndex = position;
                }
            }
            // Both buttons get the same 10 dp padding after their background changes.
            int selectedIndex = selectedBrandIndex;
            int lrpadding = DeviceUtil.dip2px(mContext, 10.0F);
            int tbpadding = DeviceUtil.dip2px(mContext, 10.0F);
            // The old button is restyled to default before the new one is highlighted, so only one
            // looks selected.
            if (oldSelectedBrandIndex != -1) {
                getButtonInLayout(oldSelectedBrandIndex).setSelected(false);
                getButtonInLayout(oldSelectedBrandIndex).setBackgroundResource(R.drawable.button_brand_default);
                getButtonInLayout(oldSelectedBrandIndex).setTextColor(getResources().getColor(R.color.txtColor));
                getButtonInLayout(oldSelectedBrandIndex).setPadding(lrpadding, tbpadding, lrpadding, tbpadding);
            }
            if (selectedBrandIndex != -1) {
                getButtonInLayout(selectedIndex).setSelected(true);
                getButtonInLayout(selectedIndex).setBackgroundResource(R.drawable.button_brand_focus);
                getButtonInLayout(selectedIndex).setTextColor(getResources().getColor(R.color.title_color));
                getButtonInLayout(selectedIndex).setPadding(lrpadding, tbpadding, lrpadding, tbpadding);
            }

            // Moving to a different brand clears all four filters and shows the placeholder poster
            // until the new page loads; reselecting the same brand keeps them.
            if (oldSelectedBrandIndex != selectedIndex) {// 不同品牌，重置
                resetBottomMenu();
                iv_poster.setImageResource(R.drawable.res_noproduct);
            }
            oldSelectedBrandIndex = selectedIndex;
            // Centres the chosen button in the brand row, then reloads page 1 for the brand.
            focusOnView(hs_brand, getView(selectedIndex));

            loadData(true);
        }

    }

    /**
     * Returns the text of the brand button at index i, or null when that child is not a
     * LinearLayout.
     */
    private TextView getButtonInLayout(int i) {
        TextView txt = null;
        View view = ll_brand.getChildAt(i);
        if (view instanceof LinearLayout) {
            txt = (TextView) ((LinearLayout) view).getChildAt(0);
        }
        return txt;
    }

    private void resetUI() {
        productList.clear();
        pageIndex = 1;
        // A new adapter with an empty list is set at once; onPostExecute later passes productList
        // to it with setItems.
        partListAdapter = new PartListAdapter(mContext, new ArrayList<ProductVO>());
        mPullRefreshListView.setAdapter(partListAdapter);
        // Shows the progress bar again so paging can resume after a reset.
        pb_foot.setVisibility(View.VISIBLE);
        tv_foot.setText("上滑加载更多");
    }

    private void resetBottomMenu() {
        // Id 0 means no filter, matching the chip labels reset below.
        factoryId = 0;
        carSetId = 0;
        volumeId = 0;
        yearId = 0;
        txt_fac.setText(R.string.factory);
        txt_cartype.setText(R.string.car_type);
        txt_vo.setText(R.string.volume_displacement);
        txt_year.setText(R.string.year);
    }

    private final void focusOnView(final HorizontalScrollView scroll, final View view) {
        // Posted to the main thread's queue, so the button's position is read on a later message
        // rather than during this call.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    int vLeft = view.getLeft();
                    int vRight = view.getRight();
                    int sWidth = scroll.getWidth();
                    // Scrolls so the view's centre lines up with the scroll view's centre: left
                    // 300, right 500 and width 600 give x = 100.
                    scroll.smoothScrollTo((vLeft + vRight - sWidth) / 2, 0);
                }
            }
        });
    }

    private View getView(int index) {
        View view = null;
        // Returns null when the brand row is empty, which focusOnView checks for.
        if (0 < ll_brand.getChildCount()) {
            view = ll_brand.getChildAt(index);
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result 1 means the saved brand list changed; result 2 asks for a
        // reload with the current filters.
        if (requestCode == 1) {
            if (resultCode == 1) {
                ArrayList<BrandVO> list = DatabaseHelper.getBrandList(db);
                BrandVO selectedVO = Constants.MY_BRAND_LIST.get(selectedBrandIndex);
                boolean isRemove = true;
                // Looks up the previously selected brand by id in the new list so its selection
                // survives reordering.
                for (int i = 0; i < list.size(); i++) {
                    if (selectedVO.getId() == list.get(i).getId()) {
                        isRemove = false;
                        // 选中项不变
                        selectedBrandIndex = i;
                        // Both indices move to the brand's new position, so the later restyle and
                        // buttonSelected treat it as unchanged.
                        oldSelectedBrandIndex = i;
                        break;
                    }
                }
                Constants.MY_BRAND_LIST = list;
                // The row is rebuilt from the new list, so every button starts unstyled.
                initBrands();
                if (isRemove) {
                    // The selected brand is gone, so there is no old button to unstyle; the first
                    // brand is selected and loaded.
                    oldSelectedBrandIndex = -1;
                    buttonSelected(0, 1);
                } else {
                    int lrpadding = DeviceUtil.dip2px(mContext, 10.0F);
                    int tbpadding = DeviceUtil.dip2px(mContext, 10.0F);
                    // The kept brand is only restyled and scrolled into view; its loaded products
                    // and filters stay as they were.
                    getButtonInLayout(selectedBrandIndex).setSelected(true);
                    getButtonInLayout(selectedBrandIndex).setBackgroundResource(R.drawable.button_brand_focus);
                    getButtonInLayout(selectedBrandIndex).setTextColor(getResources().getColor(R.color.title_color));
                    getButtonInLayout(selectedBrandIndex).setPadding(lrpadding, tbpadding, lrpadding, tbpadding);
                    focusOnView(hs_brand, getView(selectedBrandIndex));
                }

            } else if (resultCode == 2) {
                loadData(true);
            }

        }
    }
}
