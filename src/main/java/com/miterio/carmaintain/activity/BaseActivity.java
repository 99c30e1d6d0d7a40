/*
 * Supplies the shared behaviour of the app's screens: header views looked up by id, a back image
 * that finishes the screen, navigation helpers, lifecycle logging and a restart check. onCreate
 * first checks that the app is marked running, then finds the header views, wires the back image
 * and sets header visibility by screen type. Subclasses must therefore call setContentView before
 * super.onCreate, and subclasses handling more clicks call super.onClick to keep the back
 * behaviour.
 */
package com.miterio.carmaintain.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.LogUtil;

public class BaseActivity extends Activity implements View.OnClickListener {

	protected Context mContext;
	protected LayoutInflater inflater;

	protected ImageView imgBack, imgMenu, imgLogo,iv_search;
	private TextView txtTitle;

	public String getClassName() {
		return this.getClass().getName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When Constants.IS_RUNNING is false, this finishes the screen and relaunches the app's
		// launch activity. The rest of onCreate still runs on this instance.
		checkIfRunning();
		mContext = this;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initWidgetProperty();
		initWidgetEvent();
		initHead();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		}
	}

	protected void initWidgetProperty() {

		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgMenu = (ImageView) findViewById(R.id.imgMenu);
		imgLogo = (ImageView) findViewById(R.id.imgLogo);
		txtTitle = (TextView) findViewById(R.id.tvTitle);
		iv_search = (ImageView) findViewById(R.id.iv_search);

	}

	protected void initHead() {
		// The main, settings, profile and favourites screens show the menu image and hide back.
		// Every other screen hides the logo and menu and shows the title and back image.
		if ((this instanceof MainActivity) || (this instanceof SettingActivity)) {
			imgMenu.setVisibility(View.VISIBLE);
			imgBack.setVisibility(View.GONE);
		} else {
			if ((this instanceof MyProfileActivity) || (this instanceof MyFavActivity)) {
				imgMenu.setVisibility(View.VISIBLE);
				imgBack.setVisibility(View.GONE);
			} else {
				imgLogo.setVisibility(View.GONE);
				imgMenu.setVisibility(View.GONE);
				txtTitle.setVisibility(View.VISIBLE);
				imgBack.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void setTitle(String title) {
		if (txtTitle != null) {
			txtTitle.setText(title);
		}
	}

	protected void addWidgetEventListener(View v) {
		if (v != null) {
			v.setOnClickListener(this);
		}
	}

	protected void initWidgetEvent() {
		addWidgetEventListener(imgBack);
	}

	/**
	 * A null class does nothing. isReturn chooses startActivityForResult with requestCode over
	 * startActivity, and isFinish closes this screen after the new one has been started.
	 */
	public void jumpToPage(Class<?> activityClass, Bundle param, boolean isReturn, int requestCode, boolean isFinish) {

		if (activityClass != null) {
			Intent intent = new Intent();
			intent.setClass(this, activityClass);

			if (param != null) {
				intent.putExtras(param);
			}
			if (isReturn) {
				startActivityForResult(intent, requestCode);
			} else {
				startActivity(intent);
			}
			if (isFinish) {
				finish();
			}
		}

	}

	public void jumpToPage(Class<?> activityClass) {
		jumpToPage(activityClass, null, false, 0, false);
	}

	public void jumpToPage(Class<?> activityClass, Bundle param) {
		jumpToPage(activityClass, param, false, 0, false);
	}

	protected void checkIfRunning() {

		if (!Constants.IS_RUNNING) {
			Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			// The new-task and clear-task flags drop the existing back stack, so the launch
			// activity starts in a fresh task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			finish();
			startActivity(i);
		}

	}

	@Override
	protected void onPause() {
		LogUtil.e(getClassName(), "BaseActivity on pause: " + getClassName());
		super.onPause();
	}

	@Override
	protected void onResume() {
		LogUtil.e(getClassName(), "BaseActivity on resume: " + getClassName());
		super.onResume();
	}

	@Override
	protected void onStop() {
		LogUtil.e(getClassName(), "BaseActivity on stop: " + getClassName());
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LogUtil.e(getClassName(), "BaseActivity on destory: " + getClassName());
		super.onDestroy();
	}

	/**
	 * Time of the last back press that showed the exit hint. Because it starts at 0, the first
	 * press always shows the hint.
	 */
	private long exitTime = 0;

	@Override
	public void onBackPressed() {
		if (this instanceof MainActivity) {
			// Example: a press at time t shows the hint. A second press at t+1500 ms exits the
			// process, while one at t+2500 ms only shows the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
		} else {
			super.onBackPressed();
		}
	}
}
