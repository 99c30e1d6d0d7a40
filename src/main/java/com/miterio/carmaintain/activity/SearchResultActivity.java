/*
 * Shows the products that match the keyword passed in the intent, fetched ten per page through
 * ProductKeyProxy into an XListView that loads the next page on pull-up. pageIndex is the shared
 * paging state: onLoadMore raises it before the request, onFailure lowers it again, and
 * bindProduct replaces the list on page 1 and appends on later pages. count and totalPage come
 * from each response's TotalCount and decide whether another page is requested.
 */
package com.miterio.carmaintain.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.adapter.PartProductListAdapter;
import com.miterio.carmaintain.model.ProductInfo;
import com.miterio.carmaintain.model.ProductKeyEntity;
import com.miterio.carmaintain.netbase.RequestCallback;
import com.miterio.carmaintain.proxy.ProductKeyProxy;
import com.miterio.carmaintain.utils.ArgKey;
import com.miterio.carmaintain.utils.ToastUtil;
import com.miterio.carmaintain.utils.Utility;
import com.miterio.carmaintain.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements XListView.IXListViewListener {

    private PartProductListAdapter partListAdapter;
    /**
     * Page numbers start at 1, and page 1 is the only one that clears productList.
     */
    private int pageIndex = 1;
    /**
     * Stays 0 until the first successful response, so a load-more before then disables pulling.
     */
    private int totalPage;
    private XListView xlv_search_product_list;
    private String keyWord = "";
    private int  count;

    private List<ProductInfo> productList = new ArrayList<ProductInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_result);
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        keyWord = getIntent().getStringExtra(ArgKey.SEARCH_KEY);
        initialController();
        getData();

    }

    private void initialController() {
        xlv_search_product_list = (XListView) findViewById(R.id.lv_search_product_list);
        xlv_search_product_list.setXListViewListener(this);
        xlv_search_product_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // List positions are one ahead of productList, so row n maps to index n-1.
                bundle.putString("serialNo", productList.get(position-1).SerialNo);
                bundle.putString("title", productList.get(position-1).ProCategoryName);
                bundle.putBoolean("fav", productList.get(position-1).IsFav);
                bundle.putInt("productId", productList.get(position-1).ProductId);
                jumpToPage(PartDetailMainActivity.class, bundle, true, 1, false);

            }
        });
        partListAdapter = new PartProductListAdapter(mContext, productList);
        xlv_search_product_list.setAdapter(partListAdapter);
        xlv_search_product_list.setPullLoadEnable(true);
        // Only pull-up loading is used, and onRefresh is left empty to match.
        xlv_search_product_list.setPullRefreshEnable(false);
    }

    private void getData() {
        ProductKeyEntity.ProductKeyRequestBody requestBody=new ProductKeyEntity.ProductKeyRequestBody();
        requestBody.Keyword = keyWord;
        requestBody.PageIndex = pageIndex;
        Log.e("pageIndex", pageIndex + "");
        requestBody.PageSize = 10;
        ProductKeyProxy.getInstance().getProductInfoByKeyword(requestBody, new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj!=null){
                    ProductKeyEntity.ProductKeyResponseBody responseBody=(ProductKeyEntity.ProductKeyResponseBody)obj;

                    // count is set before binding because bindSearchResult and bindProduct both
                    // read it.
                    count = responseBody.TotalCount;
                    bindSearchResult(responseBody.ListProductInfo);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.show(error);
                // A failed page is asked for again on the next load-more.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                stopLoad();
            }
        });

    }

    private void bindSearchResult(List<ProductInfo> listProductInfo) {
        // A TotalCount of 0 leaves the list as it was.
        if (count != 0) {
            bindProduct(listProductInfo);
        }

    }

    private void bindProduct(List<ProductInfo> listProductInfo) {
        if (pageIndex==1){
            productList.clear();
            productList.addAll(listProductInfo);
        }else {
            productList.addAll(listProductInfo);
        }
        partListAdapter.notifyDataSetChanged();
        // count/10 is the number of full pages of the PageSize 10 sent in getData, e.g. 25 gives
        // 2, and Utility.calculateRemainderPage(count) is added to it.
        totalPage=count/10+Utility.calculateRemainderPage(count);
        if (pageIndex < totalPage) {
            xlv_search_product_list.setPullLoadEnable(true);
        }
        // With fewer than 10 pages the footer text is blanked and pulling stays enabled.
        if (totalPage < 10) {
            xlv_search_product_list.setFooterText("");
            xlv_search_product_list.setPullLoadEnable(true);
        }
        stopLoad();

    }

    /**
     * Ends both list indicators, and is called after a bound page and after a failure.
     */
    private void stopLoad() {
        xlv_search_product_list.stopRefresh();
        xlv_search_product_list.stopLoadMore();
    }



    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        Log.e("总共的page", totalPage + "");
        // E.g. totalPage 3: from page 1 this asks for page 2, and at page 3 pulling is turned off.
        // pageIndex rises before getData, so bindProduct sees it above 1 and appends.
        if (pageIndex < totalPage) {
            Log.e("请求页码", pageIndex + 1 + "");
            pageIndex += 1;
            getData();
        } else {
            xlv_search_product_list.setPullLoadEnable(false);
        }
    }
}
