/*
 * Lets the user pick a limited set of preferred car brands from a catalogue grouped by country,
 * keeping the choice in a local SQLite table. onCreate loads the saved brands from the database,
 * sets up both grids, then fetches countries with their brands in the background. Once they
 * arrive, a column of country labels is built, and tapping a label shows that country's brands in
 * the lower grid. Tapping a brand there adds it to the saved grid and the database. Tapping a
 * saved brand removes it after a short animation, with the refresh and delete deferred to
 * mHandler.
 */
package com.miterio.carmaintain.activity;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.adapter.CustomBrandAdapter;
import com.miterio.carmaintain.adapter.CustomMyBrandAdapter;
import com.miterio.carmaintain.dao.DatabaseHelper;
import com.miterio.carmaintain.utils.CommonUtils;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.DeviceUtil;
import com.miterio.carmaintain.utils.HTTPRequestHelper;
import com.miterio.carmaintain.utils.HTTPResponseParser;
import com.miterio.carmaintain.vo.BrandVO;
import com.miterio.carmaintain.vo.CountryVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class CustomBrandActivity extends BaseActivity {

	private static final String TAG = CustomBrandActivity.class.getSimpleName();
	
	private GridView gv_mybrand, gv_allbrand;
	private CustomBrandAdapter customBrandAdapter;
	private CustomMyBrandAdapter customMyBrandAdapter;
	private AsyncTask getCountryBrandTask;
	/**
	 * Opened in onCreate and used for every insert and delete of a saved brand.
	 */
	SQLiteDatabase db;

	private ArrayList<String> typeList = new ArrayList<String>();
	private LinearLayout ll_type;
	private List<BrandVO> items = new ArrayList<BrandVO>();
	private List<BrandVO> myitems = new ArrayList<BrandVO>();
	private List<CountryVO> countryList = new ArrayList<CountryVO>();
	/**
	 * Maps a country's name to its record so a tapped label's text can find its brands. Iteration
	 * order follows countryList.
	 */
	private Map<String, CountryVO> countryMap = new LinkedHashMap<String, CountryVO>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_custom_brand);
		super.onCreate(savedInstanceState);
		
		setTitle("品牌定制");

		db = DatabaseHelper.open(mContext);
		// Read before initView, because the saved grid's adapter is built from this list.
		myitems = DatabaseHelper.getBrandList(db);
		
		initView();

		getCountryBrandList();
	}

	private void initView() {

		gv_mybrand = (GridView) findViewById(R.id.gv_mybrand);
		gv_allbrand = (GridView) findViewById(R.id.gv_allbrand);
		ll_type = (LinearLayout) findViewById(R.id.ll_type);

		customMyBrandAdapter = new CustomMyBrandAdapter(mContext, myitems);
		gv_mybrand.setAdapter(customMyBrandAdapter);

		gv_allbrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				BrandVO brandVO = items.get(position);
				// Additions stop once the saved list holds exactly MAX_MY_BRAND entries. A brand
				// already saved, matched by id, is ignored without a message.
				if (myitems.size() != Constants.MAX_MY_BRAND) {

					for (BrandVO chosenBrand : myitems) {
						if (chosenBrand.getId() == brandVO.getId()) {
							return;
						}
					}
					// The tapped cell is dimmed at once to mark the brand as chosen.
					view.setAlpha((float) 0.1);
					myitems.add(brandVO);
					brandVO.setSelected(true);
					customMyBrandAdapter.setItems(myitems);
					customMyBrandAdapter.notifyDataSetChanged();
					// Additions are written to the database immediately, unlike removals, whose
					// delete waits for mHandler.
					DatabaseHelper.deleteBrand(db, String.valueOf(brandVO.getId()));
					DatabaseHelper.insertBrand(db, brandVO);
					
				} else {
					CommonUtils.showToast(mContext, "已达到上限");
				}
			}
		});

		gv_mybrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

				// The last saved brand cannot be removed this way, so the saved list keeps at
				// least one entry.
				if (myitems.size() == 1) {
					CommonUtils.showToast(mContext, "至少选择一个");
				} else {
					final BrandVO brandVO = myitems.get(position);
					
					 final Animation removeAnimation = AnimationUtils.loadAnimation(mContext,
						 R.anim.actionsheet_dialog_enter);
					 view.setAnimation(removeAnimation);
					 view.startAnimation(removeAnimation);
					
					 // The brand leaves the list at once and its match by id in the shown
					 // country's items is unflagged. The grids still show the old state until the
					 // delayed message arrives.
					 myitems.remove(brandVO);
					 for (BrandVO vo : items) {
						 if (vo.getId() ==brandVO.getId()) {
							 vo.setSelected(false);
						}
					}
					 // refresh the grids and the database once the animation has run
					 Message msg = new Message();
					 msg.what = 1;
					 msg.obj = brandVO;
					 mHandler.sendMessageDelayed(msg, 500);
					
				}
			}
		});

	}

	/**
	 * Builds the country column. Each country gets a 30dp label followed by a 1dp grey divider
	 * with 5dp margins above and below, so ll_type's children alternate label, divider. The first
	 * country is highlighted and its brands are shown straight away.
	 */
	private void updateLeftList() {
		for (int i = 0; i < countryList.size(); i++) {
			TextView countryLabel = new TextView(mContext);
			countryLabel.setText(countryList.get(i).getName());
			countryLabel.setTextSize(16.f);
			countryLabel.setGravity(Gravity.CENTER);
			countryLabel.setBackgroundColor(Color.TRANSPARENT);
			countryLabel.setPadding(0, 0, 0, 0);
			countryLabel.setTextColor(getResources().getColor(R.color.color_232323));
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mContext, 30));
			params.gravity = Gravity.CENTER_HORIZONTAL;
			countryLabel.setLayoutParams(params);
			countryLabel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Dividers are plain Views, so the instanceof check limits the colour reset to
					// labels.
					for (int i = 0; i < ll_type.getChildCount(); i++) {
						View view = ll_type.getChildAt(i);
						if (view instanceof TextView) {
							TextView txtView = (TextView) view;
							txtView.setTextColor(getResources().getColor(R.color.color_232323));
						}
					}
					TextView selfView = (TextView) v;
					selfView.setTextColor(getResources().getColor(R.color.colorPrimary));

					// The label's text is the key used in countryMap, so this finds the country
					// the label was built from. A new adapter replaces the old one, and the
					// selected flags are recomputed against the saved list.
					items = countryMap.get(countryLabel.getText().toString()).getBrandVOArrayList();
					customBrandAdapter = new CustomBrandAdapter(mContext, items);
					gv_allbrand.setAdapter(customBrandAdapter);

					checkIfSelected();

				}
			});

			View view = new View(mContext);
			view.setBackgroundColor(getResources().getColor(R.color.color_gray1));
			LayoutParams vLp = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mContext, 1));
			int margin = DeviceUtil.dip2px(mContext, 5);
			vLp.setMargins(0, margin, 0, margin);
			view.setLayoutParams(vLp);

			ll_type.addView(countryLabel);
			ll_type.addView(view);

			if (i == 0) {
				countryLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
				items = countryMap.get(countryLabel.getText().toString()).getBrandVOArrayList();
				customBrandAdapter = new CustomBrandAdapter(mContext, items);
				gv_allbrand.setAdapter(customBrandAdapter);
			}
		}
	}

	/**
	 * Handles the message sent 500 ms after a removal. It refreshes both grids from the current
	 * lists and deletes the removed brand's row by id.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BrandVO brandVO = (BrandVO) msg.obj;
			customMyBrandAdapter.setItems(myitems);
			customMyBrandAdapter.notifyDataSetChanged();
			// The country grid has no adapter until the country list has loaded.
			if (customBrandAdapter != null) {
				customBrandAdapter.setItems(items);
				customBrandAdapter.notifyDataSetChanged();
			}
			DatabaseHelper.deleteBrand(db, String.valueOf(brandVO.getId()));
		};
	};

	@Override
	public void onClick(View v) {
		// Set before BaseActivity.onClick so that the back image, which finishes the screen, still
		// returns result 1 to the caller.
		setResult(1);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgBack:
			break;

		default:
			break;
		}
	}
	
	/**
	 * Clears every selected flag in the shown country's brands, then sets it again for each brand
	 * whose id matches a saved one. Example: saved ids {2,7} and shown ids {1,2,3} leave only
	 * brand 2 marked.
	 */
	private void checkIfSelected(){
		for (BrandVO vo : items) {
			vo.setSelected(false);
		}
		for (BrandVO vo : myitems) {
			for (BrandVO itemVo : items) {
				if (itemVo.getId() == vo.getId()) {
					itemVo.setSelected(true);
				}
			}
		}
	}

	private void getCountryBrandList() {

		if (getCountryBrandTask != null && !getCountryBrandTask.isCancelled()) {
			getCountryBrandTask.cancel(true);
			getCountryBrandTask = null;
		}
		getCountryBrandTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				CommonUtils.showProgressDialog(mContext, "");
			}

			@Override
			protected String doInBackground(Void... values) {
				return HTTPRequestHelper.getCountryWithBrandList();
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				CommonUtils.cancelProgressDialog();
				Map<String, Object> map = HTTPResponseParser.parseCountryBrandResponse(result);
				if (map != null) {
					String rspType = (String) map.get("rspType");
					String rspCode = (String) map.get("rspCode");
					String rspDesc = (String) map.get("rspDesc");
					if ("1".equals(rspCode)) {
						List<CountryVO> resultList = (List<CountryVO>) map.get("list");
						// country 6 is listed first, country 0 last
                         CountryVO localBrand = null;
                         CountryVO otherBrand=null;
						// Example: a response with ids 3, 6, 0, 5 yields countryList 6, 3, 5, 0.
						for (CountryVO vo : resultList) {
                            if (6 == vo.getId()) {
                                localBrand = vo;
                            }
                            if (vo.getId() == 0) {
                                otherBrand = vo;
                            }
						}
                        resultList.remove(localBrand);
                        resultList.remove(otherBrand);
                        countryList.add(localBrand);

						countryList.addAll(resultList);
                        countryList.add(otherBrand);
						// Two countries with the same name share one key. The later record
						// replaces the earlier value but keeps the earlier position in iteration
						// order.
						for (CountryVO vo : countryList) {
							countryMap.put(vo.getName(), vo);
						}
						updateLeftList();
						checkIfSelected();
					} else {
						Toast.makeText(mContext, rspDesc, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(mContext, R.string.fail_resp_parser, Toast.LENGTH_LONG).show();
				}
			}
		}.executeOnExecutor(Executors.newCachedThreadPool(), null, null, null);
	}
	
	@Override
	public void onBackPressed() {
		// Result 1 is returned whether the screen is left by the back key or the back image.
		setResult(1);
		super.onBackPressed();
	}

}
