/*
 * Shows one part's details in four swipeable tabs and lets a logged-in user mark the part as a
 * favourite or share it. onCreate reads serialNo, title, the fav flag and productId from the
 * launching Intent, wires the tab header to the ViewPager and starts loadData. loadData fetches
 * share data and part details on a background thread, then builds the four pages from the parsed
 * PartVO. The favourite icon keeps its state in its tag (1 is favourite, 0 is not), which
 * loadData, addFav and removeFav rewrite after a successful reply. Returning from login with
 * result code 1 reloads the details so the favourite state matches that user.
 */
package com.miterio.carmaintain.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.adapter.ViewPagerAdapter;
import com.miterio.carmaintain.customview.PartDetailChexinPhone;
import com.miterio.carmaintain.customview.PartDetailImagePhone;
import com.miterio.carmaintain.customview.PartDetailJinxiaoshangPhone;
import com.miterio.carmaintain.customview.PartDetailViewPhone;
import com.miterio.carmaintain.customview.PluginScrollView;
import com.miterio.carmaintain.customview.ShareDialog;
import com.miterio.carmaintain.utils.CommonUtils;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.HTTPRequestHelper;
import com.miterio.carmaintain.utils.HTTPResponseParser;
import com.miterio.carmaintain.vo.PartVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class PartDetailMainActivity extends BaseActivity {

	List<View> viewList;
	ViewPagerAdapter viewPagerAdapter;
	ViewPager viewPager;
	PluginScrollView mPluginScrollView;
	/**
	 * Held so that a new loadData call can cancel a load that is still in flight.
	 */
	private AsyncTask<Void, Void, String> getDataTask;
	private String serialNo;
	private String title;
	/**
	 * Starts from the Intent extra, is replaced by the server value once details load, and is set
	 * again by each successful add or remove.
	 */
	private boolean isFav;
	private ImageView  iv_favorite;
	private ImageView iv_share;
	/**
	 * Stays 0 when the Intent has no extras; it is the key sent with every request.
	 */
	private int productId;
	private PartVO partVO;
	private AsyncTask<Void, Void, String> addFavTask;
	private AsyncTask<Void, Void, String> removeFavTask;
	/**
	 * The share fields are written by the background step of loadData and read only when the share
	 * icon is clicked, which has a listener only after that load's onPostExecute.
	 */
	private String url;
	private String shareTitle;
	private String shareImage;
	private String productCateName;
	private String shareSerialNo;
	private LinearLayout ll_favorite;
	/**
	 * Remembers the selected tab so a reload after login reopens the same page instead of the
	 * first one.
	 */
	private int currentPage;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_part_detail_main);
		super.onCreate(savedInstanceState);
		
		// With no extras, every field keeps its default: null strings, false and 0.
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			serialNo = bd.getString("serialNo");
			title =bd.getString("title");
			isFav = bd.getBoolean("fav");
			productId = bd.getInt("productId");
		}
		
		setTitle(title);
		
		currentPage = 0;
		
		// The click handler reads this tag, not isFav, to choose between removing and adding.
		iv_favorite.setTag(isFav?1:0);
		iv_favorite.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logged-out users go to login with request code 1, the same value
				// onActivityResult matches to reload on return.
				if (!Constants.IS_LOGIN) {
					jumpToPage(LoginActivity.class, null, true, 1, false);
				} else {
					Integer tag = (Integer) iv_favorite.getTag();
					if (tag == 1) {
						removeFav();
					} else {
						addFav();
					}
				}
			}
		});
		if (isFav) {
			iv_favorite.setImageResource(R.drawable.icon_favorite_checked);
		} else {
			iv_favorite.setImageResource(R.drawable.icon_favorite);
		}
		
		// The titles must stay in the same order as the pages added in loadViews, because the
		// header and the pager share positions.
		List<String> titleList = new ArrayList<String>();
		titleList.add("信息");
		titleList.add("图片");
		titleList.add("车型");
		titleList.add("经销商");
		mPluginScrollView.setTitleList(titleList);
		mPluginScrollView.setViewPager(viewPager);
		
		postInit();
		loadData();
	}
	
	@Override
	public void initWidgetProperty() {
		super.initWidgetProperty();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		mPluginScrollView = (PluginScrollView)findViewById(R.id.busLineHeader);
		ll_favorite = (LinearLayout) findViewById(R.id.ll_favorite);
		ll_favorite.setVisibility(View.VISIBLE);
		iv_favorite = (ImageView) findViewById(R.id.iv_favorite);
		iv_share = (ImageView) findViewById(R.id.iv_share);
	}
	
	@Override
	public void onClick(View v) {
		// Result code 2 is reported to the caller here and in onBackPressed.
		setResult(2);
		super.onClick(v);
	}
	
	/**
	 * Every page gets the same partVO, so this is called only after it has been parsed and found
	 * not null.
	 */
	private void loadViews() {
		viewList = new ArrayList<View>();
		PartDetailViewPhone viewDetail = new PartDetailViewPhone(this, partVO);
		viewList.add(viewDetail);
		PartDetailImagePhone viewImage = new PartDetailImagePhone(this,partVO);
		viewList.add(viewImage);
		PartDetailChexinPhone viewChexin = new PartDetailChexinPhone(this,partVO);
		viewList.add(viewChexin);
		PartDetailJinxiaoshangPhone viewJinxiaoshang = new PartDetailJinxiaoshangPhone(this,partVO);
		viewList.add(viewJinxiaoshang);
	}
	
	private void postInit() {
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mPluginScrollView.buttonSelected(position);
				viewPager.setCurrentItem(position);
				// Kept so that loadData can restore the tab after the adapter is replaced.
				currentPage = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	
	private void loadData() {
		// A load that is still running is cancelled, with interruption, before a new one starts. A
		// cancelled AsyncTask skips onPostExecute, so only the newest load updates the screen.
		if (getDataTask != null && !getDataTask.isCancelled()) {
			getDataTask.cancel(true);
			getDataTask = null;
		}
		getDataTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				CommonUtils.showProgressDialog(mContext, "");
			}

			@Override
			protected String doInBackground(Void... params) {
				// Two requests run in sequence: share data first, then the detail text that is
				// handed to onPostExecute. A null share map leaves the share fields as they were.
				String shareResult = HTTPRequestHelper
						.getPartShareDetail(productId);
				// parse response
				Map<String, Object> shareData = HTTPResponseParser
						.parseShareResult(shareResult);

				if (shareData != null) {
					url = (String) shareData.get("ShareUrl");
					shareTitle = (String) shareData.get("Title");
					shareImage = (String) shareData.get("ShareImage");
					productCateName = (String) shareData.get("ProductCateName");
					shareSerialNo = (String) shareData.get("SerialNo");
					// An empty share URL is replaced with a fixed default so the dialog still gets
					// a link.
					if (TextUtils.isEmpty(url)) {
						url = "http://www.partshare.example";
					}
				}

				return HTTPRequestHelper
						.getPartDetail(productId);
			}

			@Override
			protected void onPostExecute(String result) {
				// An empty reply shows a generic error. A reply that parses to null leaves the
				// pager empty and shows no message.
				if (TextUtils.isEmpty(result)) {
					Toast.makeText(mContext, R.string.error_info,
							Toast.LENGTH_SHORT).show();
				} else {
					partVO  = HTTPResponseParser.parseGetPartDetailResponse(result);
					if (partVO != null) {
						// The serial number from the Intent overrides whatever the parsed object
						// holds.
						partVO.setBianhao(serialNo);
						loadViews();
						viewPagerAdapter = new ViewPagerAdapter();
						viewPagerAdapter.setList(viewList);
						viewPager.setAdapter(viewPagerAdapter);
						// Reapplies the remembered tab. For example, if the user was on the third
						// tab when login opened, currentPage is 2 and the rebuilt pager reopens
						// there.
						viewPager.setCurrentItem(currentPage);
						iv_share.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The body text joins the category name and the serial number with
								// a carriage return. A null value appears as the text null,
								// through string concatenation.
								ShareDialog dialog = new ShareDialog(mContext, url, shareTitle, productCateName + "\r"+ shareSerialNo, shareImage);
								dialog.show();
							}
						});
						// The server's state replaces the fav flag taken from the Intent.
						isFav = partVO.isFav();
						iv_favorite.setTag(isFav?1:0);
						if (isFav) {
							iv_favorite.setImageResource(R.drawable.icon_favorite_checked);
						} else {
							iv_favorite.setImageResource(R.drawable.icon_favorite);
						}
					}
				}
				// The progress dialog is closed on every path, including an error reply.
				CommonUtils.cancelProgressDialog();
			}

		}.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] { null,
				null, null });
	}
	
	private void addFav() {
		// Uses the same cancel-then-restart pattern as loadData, so only the newest add request
		// can update the screen.
		if (addFavTask != null && !addFavTask.isCancelled()) {
			addFavTask.cancel(true);
			addFavTask = null;
		}
		addFavTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				CommonUtils.showProgressDialog(mContext, "");
			}

			@Override
			protected String doInBackground(Void... params) {
				return HTTPRequestHelper.addFav(
						serialNo, productId);
			}

			@Override
			protected void onPostExecute(String result) {
				if (TextUtils.isEmpty(result)) {
					Toast.makeText(mContext, R.string.error_info,
							Toast.LENGTH_SHORT).show();
				} else {
					Map<String, Object> map = HTTPResponseParser.parseFavResult(result);
					if (map != null) {
						// Only a true result changes state; a false one just closes the dialog
						// without a message.
						boolean isSuccess = (Boolean) map.get("result");
						if (isSuccess) {
							isFav = true;
							// detail may not have loaded yet
							if (partVO != null) {
								partVO.setIsFav(isFav);
							}
							iv_favorite.setTag(isFav?1:0);
							if (isFav) {
								iv_favorite.setImageResource(R.drawable.icon_favorite_checked);
							} else {
								iv_favorite.setImageResource(R.drawable.icon_favorite);
							}
							Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
						}
					}
				}
				CommonUtils.cancelProgressDialog();
			}

		}.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] { null,
				null, null });
	}

	/**
	 * Mirrors addFav, but sets isFav to false and shows a different toast on success.
	 */
	private void removeFav() {
		if (removeFavTask != null && !removeFavTask.isCancelled()) {
			removeFavTask.cancel(true);
			removeFavTask = null;
		}
		removeFavTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				CommonUtils.showProgressDialog(mContext, "");
			}

			@Override
			protected String doInBackground(Void... params) {
				return HTTPRequestHelper.removeFav(
						serialNo, productId);
			}

			@Override
			protected void onPostExecute(String result) {
				if (TextUtils.isEmpty(result)) {
					Toast.makeText(mContext, R.string.error_info,
							Toast.LENGTH_SHORT).show();
				} else {
					Map<String, Object> map = HTTPResponseParser.parseFavResult(result);
					if (map != null) {
						boolean isSuccess = (Boolean) map.get("result");
						if (isSuccess) {
							isFav = false;
							// detail may not have loaded yet
							if (partVO != null) {
								partVO.setIsFav(isFav);
							}
							iv_favorite.setTag(isFav?1:0);
							if (isFav) {
								iv_favorite.setImageResource(R.drawable.icon_favorite_checked);
							} else {
								iv_favorite.setImageResource(R.drawable.icon_favorite);
							}
							Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_SHORT).show();
						}
					}
				}
				CommonUtils.cancelProgressDialog();
			}

		}.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] { null,
				null, null });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from login with result code 1, while Constants.IS_LOGIN is set, triggers a
		// reload.
		if (requestCode == 1) {
			// 登录的 result code
			if (resultCode == 1) {
				if (Constants.IS_LOGIN) {
					loadData();
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// A back press reports the same result code 2 as onClick.
		setResult(2);
		super.onBackPressed();
	}
}
