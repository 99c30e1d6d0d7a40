/*
 * Shows the signed-in user's favourite products in a swipe-menu list, lets the user remove one by
 * swiping a row, and opens a product's detail screen on tap. getMyFavList loads the list on a
 * background task and swaps the result into mItems and the adapter. removeFav calls the server
 * and, on success, reloads through getMyFavList; a detail screen that returns result code 2 also
 * triggers a reload. A left sliding menu routes Home, Settings and profile taps through clickMenu,
 * with Fav as the highlighted current entry.
 */
package com.miterio.carmaintain.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miterio.carmaintain.widget.swipmenulistview.SwipeMenu;
import com.miterio.carmaintain.widget.swipmenulistview.SwipeMenuCreator;
import com.miterio.carmaintain.widget.swipmenulistview.SwipeMenuItem;
import com.miterio.carmaintain.widget.swipmenulistview.SwipeMenuListView;
import com.miterio.carmaintain.R;
import com.miterio.carmaintain.adapter.MyFavListAdapter;
import com.miterio.carmaintain.utils.CommonUtils;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.DeviceUtil;
import com.miterio.carmaintain.utils.HTTPRequestHelper;
import com.miterio.carmaintain.utils.HTTPResponseParser;
import com.miterio.carmaintain.vo.FavVO;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executors;

public class MyFavActivity extends BaseActivity {

	private SwipeMenuListView mListView;

	/**
	 * Handle of the current list load; getMyFavList cancels it before starting a new one, so an
	 * older load still running is cancelled when another begins.
	 */
	private AsyncTask getMyFavTask;
	/**
	 * Backing list given to the adapter at construction; a successful load replaces this reference
	 * with the parsed list and hands that same list to the adapter, so row positions from the list
	 * view index into it.
	 */
	private ArrayList<FavVO> mItems = new ArrayList<FavVO>();
	private MyFavListAdapter myFavListAdapter;
	/**
	 * Current remove request; removeFav cancels an earlier one that has not been cancelled before
	 * starting another.
	 */
	private AsyncTask<Void, Void, String> removeFavTask;
	/**
	 * Left drawer built in initLeftMenu; the menu icon, the Menu and Back keys and onStop all
	 * toggle it.
	 */
	private SlidingMenu slidingMenu;

	private ImageView iv_profile;
	private TextView txt_username;

	/**
	 * Rows of the drawer; clickMenu resets all three to white with gray text and then marks the
	 * selected one blue with its checked icon.
	 */
	private LinearLayout ll_home;
	private LinearLayout ll_fav;
	private LinearLayout ll_setting;
	private TextView txt_home;
	private TextView txt_fav;
	private TextView txt_setting;
	private ImageView iv_home;
	private ImageView iv_fav;
	private ImageView iv_setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place while the base
		// class's onCreate runs.
		setContentView(R.layout.activity_myfavorite);
		super.onCreate(savedInstanceState);
		// initView must run before getMyFavList, whose onPostExecute calls setItems on the adapter
		// that initView creates.
		initView();
		initLeftMenu();
		initHead();
		setTitle("我的收藏");
		getMyFavList();

	}

	private void initView() {

		mListView = (SwipeMenuListView) findViewById(R.id.listview);
		// The adapter starts on the empty mItems list, and the first load fills it.
		myFavListAdapter = new MyFavListAdapter(mContext, mItems);
		mListView.setAdapter(myFavListAdapter);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Adds one action per row, so 0 is the only menu index that reaches the click listener
			// below.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(R.color.red);
				// set item width
				deleteItem.setWidth(DeviceUtil.dip2px(mContext, 90));
				// set item title
				deleteItem.setTitle("取消收藏");
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);

		// step 2. listener item click event
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
												int index) {
						// position is the row index into mItems; index is the action within the
						// swipe menu, and 0 is the single remove action the creator adds.
						FavVO item = mItems.get(position);
						switch (index) {
							case 0:
								removeFav(item.getProductSerialNo(),
										item.getProductId());
								break;
						}
					}
				});
		// set SwipeListener
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Passes the row's serial number, name, product id and fav=true to the detail
				// screen. RESULT_FIRST_USER is the value onActivityResult compares against
				// requestCode, and a result code of 2 there reloads the list.
				Bundle bundle = new Bundle();
				bundle.putString("serialNo", mItems.get(position).getProductSerialNo());
				bundle.putString("title", mItems.get(position).getName());
				bundle.putBoolean("fav", true);
				bundle.putInt("productId", mItems.get(position).getProductId());
				jumpToPage(PartDetailMainActivity.class, bundle, true, Activity.RESULT_FIRST_USER, false);
			}
		});

	}

	private void removeFav(final String serialNo, final int productId) {
		// A pending earlier remove request is cancelled; cancelling a task that has already
		// finished has no effect, and the field is replaced either way.
		if (removeFavTask != null && !removeFavTask.isCancelled()) {
			removeFavTask.cancel(true);
			removeFavTask = null;
		}

		removeFavTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				// The progress dialog stays up until onPostExecute, which dismisses it on every
				// branch.
				CommonUtils.showProgressDialog(mContext, "");
			}

			@Override
			protected String doInBackground(Void... params) {
				// Runs off the main thread; onPostExecute treats an empty or null reply as a
				// connection failure.
				return HTTPRequestHelper.removeFav(serialNo,
						productId);
			}

			@Override
			protected void onPostExecute(String response) {
				// TextUtils.isEmpty is true for both null and "", so either case shows the
				// connection error toast.
				if (TextUtils.isEmpty(response)) {
					Toast.makeText(mContext, R.string.connection_exception, Toast.LENGTH_SHORT)
							.show();
				} else {
					Map<String, Object> map = HTTPResponseParser
							.parseFavResult(response);
					// A null map from the parser leaves the list unchanged and shows no message. A
					// true result reloads the whole list from the server instead of removing the
					// row locally.
					if (map != null) {
						boolean result = (Boolean) map.get("result");
						if (result) {
							MyFavActivity.this.getMyFavList();
						}
					}
				}
				CommonUtils.cancelProgressDialog();
			}
		};
		// Each call builds a new cached thread pool; doInBackground ignores the three null params.
		removeFavTask.executeOnExecutor(Executors.newCachedThreadPool(),
				new Void[] { null, null, null });

	}


	private void initLeftMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// Full-screen touch is set here but replaced by margin mode at the end of this method, so
		// the margin mode is the one in effect.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setMenu(R.layout.slidingmenulayout);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		// 设置点击事件
		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening from the icon re-highlights Fav, the entry for this screen.
				slidingMenu.toggle(true);
				clickMenu(R.id.ll_fav);
			}

		});

		// Opening by swipe highlights Fav as well, so the highlight is the same however the drawer
		// is opened.
		slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				clickMenu(R.id.ll_fav);
			}

		});
		// These views belong to the menu layout, so they can only be found on slidingMenu after
		// setMenu has run.
		iv_profile = (ImageView) slidingMenu.findViewById(R.id.iv_profile);
		txt_username = (TextView) slidingMenu.findViewById(R.id.txt_username);
		ll_home = (LinearLayout) slidingMenu.findViewById(R.id.ll_home);
		ll_fav = (LinearLayout) slidingMenu.findViewById(R.id.ll_fav);
		ll_setting = (LinearLayout) slidingMenu.findViewById(R.id.ll_setting);
		txt_home = (TextView) slidingMenu.findViewById(R.id.txt_home);
		txt_fav = (TextView) slidingMenu.findViewById(R.id.txt_fav);
		txt_setting = (TextView) slidingMenu.findViewById(R.id.txt_setting);
		iv_home = (ImageView) slidingMenu.findViewById(R.id.iv_home);
		iv_fav = (ImageView) slidingMenu.findViewById(R.id.iv_fav);
		iv_setting = (ImageView) slidingMenu.findViewById(R.id.iv_setting);
		// All four drawer targets send their clicks to this activity's onClick, which passes them
		// to clickMenu.
		ll_home.setOnClickListener(this);
		ll_fav.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		iv_profile.setOnClickListener(this);
		// 设置事件拦截
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

	}

	/**
	 * Menu key toggles the menu with Fav highlighted. Back only closes an open menu and consumes
	 * the key; otherwise it passes on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

			case KeyEvent.KEYCODE_MENU:
				// After toggling, Menu falls through to super.onKeyDown, so the base class still
				// sees the key.
				slidingMenu.toggle(true);
				clickMenu(R.id.ll_fav);
				break;

			case KeyEvent.KEYCODE_BACK:
				if (slidingMenu.isMenuShowing()) {
					slidingMenu.toggle(true);
					return true;

				}
				break;

		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onClick(View v) {
		// The base handler runs first; the view id is then matched against the drawer entries, and
		// any other id changes nothing here.
		super.onClick(v);
		clickMenu(v.getId());
	}

	private void clickMenu(int id) {
		// Resets all three rows to the unselected look before the switch marks one; iv_profile
		// also resets them but selects none.
		if (id == R.id.ll_home || id == R.id.ll_fav || id == R.id.ll_setting||id==R.id.iv_profile) {
			ll_home.setBackgroundColor(getResources().getColor(
					R.color.normal_white));
			ll_fav.setBackgroundColor(getResources().getColor(
					R.color.normal_white));
			ll_setting.setBackgroundColor(getResources().getColor(
					R.color.normal_white));
			txt_home.setTextColor(getResources().getColor(R.color.gray));
			txt_fav.setTextColor(getResources().getColor(R.color.gray));
			txt_setting.setTextColor(getResources().getColor(R.color.gray));
			iv_home.setImageResource(R.drawable.slide_home_normal);
			iv_fav.setImageResource(R.drawable.slide_fav_normal);
			iv_setting.setImageResource(R.drawable.slide_setting_normal);
		}
		switch (id) {
			case R.id.iv_profile:
				// The profile entry opens the profile screen only when logged in, and the login
				// screen otherwise.
				if (Constants.IS_LOGIN) {
					jumpToPage(MyProfileActivity.class);
				} else {
					jumpToPage(LoginActivity.class);
				}
				break;
			case R.id.ll_home:
				ll_home.setBackgroundColor(getResources().getColor(
						R.color.blue));
				txt_home.setTextColor(getResources().getColor(
						R.color.normal_white));
				iv_home.setImageResource(R.drawable.slide_home_checked);
				jumpToPage(MainActivity.class);

				break;
			// Fav only changes the highlight and does not navigate, because this screen already
			// shows favourites.
			case R.id.ll_fav:
				ll_fav.setBackgroundColor(getResources().getColor(R.color.blue));
				txt_fav.setTextColor(getResources().getColor(R.color.normal_white));
				iv_fav.setImageResource(R.drawable.slide_fav_checked);
				break;
			case R.id.ll_setting:
				ll_setting.setBackgroundColor(getResources().getColor(
						R.color.blue));

				txt_setting.setTextColor(getResources().getColor(
						R.color.normal_white));
				iv_setting.setImageResource(R.drawable.slide_setting_checked);
				jumpToPage(SettingActivity.class);
				break;
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Closes an open drawer when the screen is hidden, so the content shows when the screen
		// returns.
		if (slidingMenu.isMenuShowing())
			slidingMenu.toggle(true);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the drawer's user label on every resume, which picks up a login or logout done
		// on another screen.
		renderLogin();
	}

	private void renderLogin() {
		if (Constants.IS_LOGIN) {
			txt_username.setText(Constants.LOGIN_USERNAME);
		} else {
			txt_username.setText("登录");

		}
	}

	private void getMyFavList() {

		if (getMyFavTask != null && !getMyFavTask.isCancelled()) {
			getMyFavTask.cancel(true);
			getMyFavTask = null;
		}

		getMyFavTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				CommonUtils.showProgressDialog(mContext, "");

			}

			@Override
			protected String doInBackground(Void... params) {
				return HTTPRequestHelper.getMyFavList();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// The dialog is dismissed before parsing, so every branch below leaves it closed.
				CommonUtils.cancelProgressDialog();
				Map<String, Object> map = HTTPResponseParser
						.parseGetMyFavResponse(result);
				if (map != null) {
					String rspType = (String) map.get("rspType");
					String rspCode = (String) map.get("rspCode");
					String rspDesc = (String) map.get("rspDesc");
					// Only rspCode "1" counts as success. Any other code shows the server's
					// rspDesc text, and a null map shows the connection error.
					if ("1".equals(rspCode)) {

						// The parsed list replaces mItems and is passed to the adapter, so both
						// point at the list that row positions index into.
						mItems = (ArrayList<FavVO>) map.get("list");
						myFavListAdapter.setItems(mItems);
						myFavListAdapter.notifyDataSetChanged();

					} else {
						Toast.makeText(
								MyFavActivity.this.mContext,
								rspDesc,
								Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(
							MyFavActivity.this.mContext,
							R.string.connection_exception,
							Toast.LENGTH_LONG).show();

				}
			}
		};

		getMyFavTask.executeOnExecutor(Executors.newCachedThreadPool(),
				new Void[] { null, null, null });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the detail screen opened from a row returns result code 2 for this
		// request code; any other result leaves the list as it is.
		if (requestCode == RESULT_FIRST_USER && resultCode == 2) {
			getMyFavList();
		}
	}
}
