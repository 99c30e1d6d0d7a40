/*
 * Home screen: a pull-to-refresh list whose fixed header holds the view fed by the adv list, a
 * product-category view and feedback/about rows, with news items as the list rows below, plus a
 * sliding left menu for home, favourites, settings and profile. onCreate builds the views and then
 * calls getCategoryList, which fetches one response carrying categories, adv entries and news and
 * pushes each into its view; pulling the list down repeats that fetch. Menu rows, the menu icon,
 * drawer opening and the menu key all pass through clickMenu and the shared SlidingMenu. Login
 * state is read from the static Constants fields on every resume.
 */
package com.miterio.carmaintain.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.adapter.HomeAdapter;
import com.miterio.carmaintain.customview.HeaderViewPhone;
import com.miterio.carmaintain.customview.ProductView;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.HTTPRequestHelper;
import com.miterio.carmaintain.utils.HTTPResponseParser;
import com.miterio.carmaintain.utils.Utility;
import com.miterio.carmaintain.vo.CategoryVO;
import com.miterio.carmaintain.vo.NewsVO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {
	
	HeaderViewPhone headerViewPhone;
	ProductView productView;

	private SlidingMenu slidingMenu; // 抽屉式左列表

	// layout left menu
	private ImageView iv_profile;
	private ImageView iv_home, iv_fav, iv_setting;
	private LinearLayout ll_home, ll_fav, ll_setting;
	private TextView txt_username, txt_home, txt_fav, txt_setting;
	private PullToRefreshListView mPullRefreshListView;
	private HomeAdapter homeAdapter;
	/**
	 * News rows for the adapter; on each successful fetch the field is replaced by the parsed
	 * newslist and handed to the adapter through setItems.
	 */
	private ArrayList<NewsVO> mItems = new ArrayList<NewsVO>();

	private LinearLayout headerView;
	private AsyncTask getCategoryTask;
	/**
	 * These lists are given to the header views and adapter at construction, but getCategoryList
	 * later replaces the fields with new list objects and passes them on through refreshData, so
	 * the views see new data only through those calls.
	 */
	private ArrayList<CategoryVO> categoryList = new ArrayList<CategoryVO>();
	private ArrayList<CategoryVO> advCategoryList = new ArrayList<CategoryVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);

		// Looked up before initView because both initHeadView and initView attach to this list.
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshListView);

		initView();
		initLeftMenu();


		getCategoryList();

	}

	/**
	 * initHeadView runs before setAdapter because on older Android versions ListView rejects
	 * addHeaderView once an adapter is set.
	 */
	private void initView() {
		// pull to refresh listview
		initHeadView();
		homeAdapter = new HomeAdapter(mContext, categoryList,mItems);
		mPullRefreshListView.setAdapter(homeAdapter);
		// Only pull-from-top refresh is enabled, and each pull simply re-runs the same full fetch
		// that onCreate starts.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getCategoryList();
			}
		});
		mPullRefreshListView.setOnPullEventListener(new OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
				// Labels are set each time a pull enters PULL_TO_REFRESH, so the last-updated text
				// shows the current time at the start of the pull, as an abbreviated date plus
				// time.
				if (state.equals(State.PULL_TO_REFRESH)) {
					refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_up_refresh_label));
					refreshView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.release_refresh_list));
					refreshView.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
					refreshView.getLoadingLayoutProxy().setHeaderTextColor(R.color.font_white);

					final String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedColor(R.color.font_white);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_refresh_time) + " : " + label);
				}
			}
		});

		mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

			}
		});
	}

	private void initLeftMenu() {
		// The menu is built from layout_menu and attached with SLIDING_CONTENT, so it slides the
		// activity's content view; leftmenu_width sets how much of the content stays visible when
		// the menu is open.
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setBehindOffsetRes(R.dimen.leftmenu_width);
		slidingMenu.setMenu(R.layout.layout_menu);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		
		// 设置菜单栏中的点击事件
		imgMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// imgMenu is not declared in this class and comes from BaseActivity; tapping it
				// opens or closes the drawer and marks the home row as selected.
				slidingMenu.toggle(true);
				clickMenu(R.id.ll_home);
			}
		});

		// Opening the drawer by swipe also resets the highlight to home, so the row tapped last
		// time is not shown as selected when the menu reopens.
		slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				clickMenu(R.id.ll_home);
			}
		});

		iv_profile = (ImageView) slidingMenu.findViewById(R.id.iv_profile);
		ll_home = (LinearLayout) slidingMenu.findViewById(R.id.ll_home);
		ll_fav = (LinearLayout) slidingMenu.findViewById(R.id.ll_fav);		
		ll_setting = (LinearLayout) slidingMenu.findViewById(R.id.ll_setting);

		txt_username = (TextView) slidingMenu.findViewById(R.id.txt_username);
		txt_home = (TextView) slidingMenu.findViewById(R.id.txt_home);
		txt_fav = (TextView) slidingMenu.findViewById(R.id.txt_fav);
		txt_setting = (TextView) slidingMenu.findViewById(R.id.txt_setting);
		iv_home = (ImageView) slidingMenu.findViewById(R.id.iv_home);
		iv_fav = (ImageView) slidingMenu.findViewById(R.id.iv_fav);
		iv_setting = (ImageView) slidingMenu.findViewById(R.id.iv_setting);

		// All four listeners point at this activity, so these taps reach onClick, which forwards
		// the view id to clickMenu.
		ll_home.setOnClickListener(this);
		ll_fav.setOnClickListener(this);		
		ll_setting.setOnClickListener(this);		
		iv_profile.setOnClickListener(this);


		// This later call overrides the full-screen touch mode set above, so the drawer can only
		// be dragged open from the screen edge.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// hit becomes true only when the back key closes an open drawer, and that case consumes
		// the event. Every other key, including the menu key after it toggles the drawer, falls
		// through to the default handling.
		boolean hit = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			slidingMenu.toggle(true);
			clickMenu(R.id.ll_home);
			break;
		case KeyEvent.KEYCODE_BACK:
			if (slidingMenu.isMenuShowing()) {
				slidingMenu.toggle(true);
				hit = true;
			}
			break;
		}
		if (!hit)
			return super.onKeyDown(keyCode, event);
		else
			return true;
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; clickMenu ignores ids other than the four menu
		// views, so other clicks pass through it unchanged.
		super.onClick(v);
		clickMenu(v.getId());
	}

	private void clickMenu(int viewId) {
		// Any of the four menu ids first resets all three rows to the unselected colours and
		// icons. The profile image resets them without selecting one, and the cases below then
		// highlight the chosen row.
		if (viewId == R.id.ll_home ||     
			viewId == R.id.ll_fav ||  
			viewId == R.id.ll_setting ||
			viewId == R.id.iv_profile) {

			ll_home.setBackgroundColor(getResources().getColor(R.color.leftmenu_item_background));
			ll_fav.setBackgroundColor(getResources().getColor(R.color.leftmenu_item_background));
			ll_setting.setBackgroundColor(getResources().getColor(R.color.leftmenu_item_background));
	
			txt_home.setTextColor(getResources().getColor(R.color.font_white));
			txt_fav.setTextColor(getResources().getColor(R.color.font_white));
			txt_setting.setTextColor(getResources().getColor(R.color.font_white));

			iv_home.setImageResource(R.drawable.ic_action_home);
			iv_fav.setImageResource(R.drawable.ic_action_favorite);			
			iv_setting.setImageResource(R.drawable.ic_action_setting);
		}

		switch (viewId) {
		case R.id.iv_profile:
			// Profile and favourites need a login and send a signed-out user to LoginActivity
			// instead; settings opens regardless, and home only changes the highlight.
			if (Constants.IS_LOGIN) {
				jumpToPage(MyProfileActivity.class);
			} else {
				jumpToPage(LoginActivity.class);
			}
			
			break;
		case R.id.ll_home:
			ll_home.setBackgroundColor(getResources().getColor(R.color.leftmenu_item_select_background));
			txt_home.setTextColor(getResources().getColor(R.color.sys_button_green));
			iv_home.setImageResource(R.drawable.ic_action_home_sel);

			
			break;
		case R.id.ll_fav:
			ll_fav.setBackgroundColor(getResources().getColor(R.color.leftmenu_item_select_background));
			txt_fav.setTextColor(getResources().getColor(R.color.sys_button_green));
			iv_fav.setImageResource(R.drawable.ic_action_favorite_sel);
			
			if (Constants.IS_LOGIN) {
				jumpToPage(MyFavActivity.class);
			} else {
				jumpToPage(LoginActivity.class);
			}				
			break;		
		case R.id.ll_setting:
			ll_setting.setBackgroundColor(getResources().getColor(R.color.leftmenu_item_select_background));
			txt_setting.setTextColor(getResources().getColor(R.color.sys_button_green));
			iv_setting.setImageResource(R.drawable.ic_action_setting_sel);

			jumpToPage(SettingActivity.class);
			break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();		
		// Closing the drawer on stop means the screen returns with the menu shut.
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.toggle(true);
		}
		
		if(headerViewPhone!=null){
			headerViewPhone.removeCallback();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if(headerViewPhone!=null){
			headerViewPhone.removeCallback();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Running on every resume lets a login completed in LoginActivity appear in the menu
		// header as soon as this screen comes back.
		renderLogin();
		
		// removeCallback and then postDelay are called here, while onPause and onStop call only
		// removeCallback, so headerViewPhone's scheduling starts on resume and stops when the
		// activity leaves the foreground.
		if(headerViewPhone!=null){
			headerViewPhone.removeCallback();
			headerViewPhone.postDelay();
		}
	}

	private void renderLogin() {
		if (Constants.IS_LOGIN) {
			txt_username.setText(Constants.LOGIN_USERNAME);
		} else {
			txt_username.setText("登录");
		}
	}

	private void getCategoryList() {
		// The same cancel-then-replace pattern as in the login screen, so overlapping pulls leave
		// only the newest fetch to deliver results.
		if (getCategoryTask != null) {
			if (getCategoryTask.isCancelled() == false) {
				getCategoryTask.cancel(true);
				getCategoryTask = null;
			}
		}

		getCategoryTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				return HTTPRequestHelper.getListProductCategory();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// On rspCode "1" the map is expected to carry list, advlist and newslist. The
				// category and adv lists go to the header views and newslist becomes the adapter's
				// items; a null map means no usable response, and any other code shows rspDesc.
				Map<String, Object> map = HTTPResponseParser.parseGetCategoryResponseNew(result);
				if (map != null) {
					String rspCode = (String) map.get("rspCode");
					String rspDesc = (String) map.get("rspDesc");
					if ("1".equals(rspCode)) {
						categoryList = (ArrayList<CategoryVO>) map.get("list");
						advCategoryList = (ArrayList<CategoryVO>) map.get("advlist");
						if (advCategoryList != null && !advCategoryList.isEmpty()) {
							Log.e("adv",advCategoryList.get(0).getImgUrl());
						}
						productView.refreshData(categoryList);
						headerViewPhone.refreshData(advCategoryList);
						
						mItems = (ArrayList<NewsVO>) map.get("newslist");
						if (mItems != null && !mItems.isEmpty()) {
							Log.e("newslist",mItems.get(0).getTitleImg());
						}
						homeAdapter.setItems(mItems);
						homeAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mContext, rspDesc, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(mContext, R.string.server_connect_fail, Toast.LENGTH_LONG).show();
				}
				// Called on every path, success or failure, so the pull-to-refresh indicator
				// always stops; the first load from onCreate also passes through here.
				mPullRefreshListView.onRefreshComplete();
			}
		}.executeOnExecutor(Executors.newCachedThreadPool(), null, null, null);
	}
	
	private void initHeadView(){
		// The header is inflated without a parent, and then the adv view, the category view and
		// the feedback/about block are added to it in that order.
		headerView =  (LinearLayout) inflater.inflate(R.layout.layout_phone_header, null, false);  
		headerViewPhone = new HeaderViewPhone(mContext,advCategoryList);
		headerView.addView(headerViewPhone);
		
		productView = new ProductView(mContext,categoryList);
		headerView.addView(productView);
		// iv_search comes from BaseActivity; it is made visible here and opens SearchActivity
		// through the listener set at the end of this method.
		iv_search.setVisibility(View.VISIBLE);
		
		View otherView = inflater.inflate(R.layout.layout_home_other, null);
		RelativeLayout relativeLayout = (RelativeLayout) otherView.findViewById(R.id.rl_feedback);
		relativeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,FeedbackActivity.class);
				mContext.startActivity(intent);
			}
		});
		RelativeLayout rl_info = (RelativeLayout) otherView.findViewById(R.id.rl_info);
		rl_info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,AboutActivity.class);
				mContext.startActivity(intent);
			}
		});
		headerView.addView(otherView);
		
		// Added with null data and isSelectable false, so the header is not a clickable list item
		// and taps reach only its own child views; it still occupies a ListView position ahead of
		// the news rows.
		mPullRefreshListView.getRefreshableView().addHeaderView(headerView,null,false);
		iv_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Utility.startIActivity(SearchActivity.class, mContext);
			}
		});
	}

	
}
