/*
 * Shows the image loader's disk cache size with a confirm dialog to clear it, plus a left sliding
 * menu for moving to home, favourites, profile or login. clickMenu is the single path for menu
 * taps: it resets the three menu rows to their normal look, then highlights the tapped row and
 * opens its screen, with favourites and profile sending the user to LoginActivity while
 * Constants.IS_LOGIN is false. The settings row is highlighted whenever the menu is opened, and
 * onResume refreshes the username label.
 */
package com.miterio.carmaintain.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.customview.ActionDialog;
import com.miterio.carmaintain.utils.CommonUtils;
import com.miterio.carmaintain.utils.Constants;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class SettingActivity extends BaseActivity {

	private SlidingMenu slidingMenu;
	private LinearLayout ll_home, ll_setting, ll_fav;
	private ImageView iv_profile, iv_fav, iv_setting, iv_home;
	private TextView txt_username, txt_home, txt_fav, txt_setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
		super.onCreate(savedInstanceState);
		initView();
		initLeftMenu();
		initHead();
	}

	private TextView tv_cache;

	private void initView() {
		tv_cache = (TextView) findViewById(R.id.tv_cache);
		LinearLayout ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
		File dir = StorageUtils.getCacheDirectory(mContext);
		// The size is read once when the screen is created.
		tv_cache.setText("缓存大小: "
				+ CommonUtils.getFormatSize(CommonUtils.getFolderSize(dir)));
		ll_clear_cache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final ActionDialog ad = new ActionDialog(mContext, true,
						"确定清除所有缓存吗?", "取消",
						"确定");
				ad.yesBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the image loader's disk cache is cleared, and the label is blanked
						// rather than measured again.
						ImageLoader.getInstance().clearDiskCache();
						tv_cache.setText("");
						ad.dismiss();
					}
				});
				ad.show();
			}
		});

	}

	private void initLeftMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// This full-screen touch mode is replaced by TOUCHMODE_MARGIN at the end of this method,
		// so only a drag from the screen edge opens the menu.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_margin);
		slidingMenu.setMenu(R.layout.slidingmenu);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slidingMenu.toggle(true);
				// Opening the menu from this screen always marks the settings row as the current
				// page.
				clickMenu(R.id.ll_setting_page);
			}
		});
		slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				clickMenu(R.id.ll_setting_page);
			}
		});
		iv_profile = (ImageView) slidingMenu
				.findViewById(R.id.iv_profile);
		txt_username = (TextView) slidingMenu
				.findViewById(R.id.txt_username);
		ll_home = (LinearLayout) slidingMenu
				.findViewById(R.id.ll_home);
		ll_fav = (LinearLayout) slidingMenu.findViewById(R.id.ll_fav);
		ll_setting = (LinearLayout) slidingMenu
				.findViewById(R.id.ll_setting_page);
		txt_home = (TextView) slidingMenu.findViewById(R.id.txt_home);
		txt_fav = (TextView) slidingMenu.findViewById(R.id.txt_fav);
		txt_setting = (TextView) slidingMenu
				.findViewById(R.id.txt_setting);
		iv_home = (ImageView) slidingMenu.findViewById(R.id.iv_home);
		iv_fav = (ImageView) slidingMenu.findViewById(R.id.iv_fav);
		iv_setting = (ImageView) slidingMenu
				.findViewById(R.id.iv_setting);
		// These clicks reach the onClick override below, which forwards them to clickMenu.
		ll_home.setOnClickListener(this);
		ll_fav.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		iv_profile.setOnClickListener(this);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The menu key toggles the menu and then still passes the key to super.onKeyDown.
		case KeyEvent.KEYCODE_MENU:
			slidingMenu.toggle(true);
			clickMenu(R.id.ll_setting_page);
			break;
		case KeyEvent.KEYCODE_BACK:
			// Back closes an open menu and consumes the key; otherwise the default back handling
			// runs.
			if (slidingMenu.isMenuShowing()) {
				slidingMenu.toggle(true);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		super.onClick(v);
		clickMenu(v.getId());
	}

	/**
	 * The reset block runs only for the four menu ids, so other views passed through onClick
	 * change nothing here. The profile id resets all rows without highlighting any of them.
	 */
	private void clickMenu(int id) {
		if (id == R.id.ll_home || id == R.id.ll_fav || id == R.id.ll_setting_page || id == R.id.iv_profile) {
			ll_home.setBackgroundColor(getResources().getColor(R.color.LeftMenuNormal));
			ll_fav.setBackgroundColor(getResources().getColor(R.color.LeftMenuNormal));
			ll_setting.setBackgroundColor(getResources().getColor(R.color.LeftMenuNormal));
			txt_home.setTextColor(getResources().getColor(R.color.TextLeft));
			txt_fav.setTextColor(getResources().getColor(R.color.TextLeft));
			txt_setting.setTextColor(getResources().getColor(R.color.TextLeft));
			iv_home.setImageResource(R.drawable.icon_home);
			iv_fav.setImageResource(R.drawable.icon_fav);
			iv_setting.setImageResource(R.drawable.icon_setting);

		}
		switch (id) {
		case R.id.iv_profile:
			if (Constants.IS_LOGIN) {
				jumpToPage(MyProfileActivity.class);
			} else {
				jumpToPage(LoginActivity.class);
			}
			break;
		case R.id.ll_home:
			ll_home.setBackgroundColor(getResources().getColor(
					R.color.LeftMenuPressed));
			txt_home.setTextColor(getResources().getColor(
					R.color.TextLeftPressed));
			iv_home.setImageResource(R.drawable.icon_home_selected);
			jumpToPage(MainActivity.class);
			break;
		case R.id.ll_fav:
			ll_fav.setBackgroundColor(getResources().getColor(
					R.color.LeftMenuPressed));
			txt_fav.setTextColor(getResources()
					.getColor(R.color.TextLeftPressed));
			iv_fav.setImageResource(R.drawable.icon_fav_selected);
			if (Constants.IS_LOGIN) {
				jumpToPage(MyFavActivity.class);
			} else {
				jumpToPage(LoginActivity.class);
			}
			break;
		case R.id.ll_setting_page:
			ll_setting.setBackgroundColor(getResources().getColor(
					R.color.LeftMenuPressed));
			txt_setting.setTextColor(getResources().getColor(
					R.color.TextLeftPressed));
			iv_setting.setImageResource(R.drawable.icon_setting_selected);
			break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Closes an open menu so the screen shows its content when the user returns.
		if (slidingMenu.isMenuShowing())
			slidingMenu.toggle(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the username shows after returning from the login screen.
		renderLogin();
	}
	private void renderLogin() {
		if (Constants.IS_LOGIN) {
			txt_username.setText(Constants.LOGIN_USERNAME);
		} else {
			txt_username
					.setText("登录");
		}
	}
}
