/*
 * Startup routing screen. onCreate logs a SHA digest of each signing certificate and stores screen
 * size, status-bar height, device type, app version and device model in static Constants fields,
 * saving the screen size to preferences as well, and locks portrait orientation. init then sends
 * the user to FirstLoadingActivity when the stored first-launch flag is true or unset and to
 * Loading otherwise, finishing this activity either way so it does not stay on the back stack.
 */
package com.miterio.carmaintain.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.DeviceUtil;
import com.miterio.carmaintain.utils.SpUtil;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainLoading extends Activity {

	private static final String TAG = MainLoading.class.getSimpleName();
	/**
	 * Public and static so other classes can read it; init overwrites it from preferences each
	 * time this screen starts.
	 */
	public static boolean isFirstTimeLaunch = true;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		try {
			// Each signing certificate is hashed with its own digest instance and logged in
			// Base64; a missing package or algorithm is only logged, and startup continues.
			PackageInfo info = getPackageManager().getPackageInfo("com.miterio.carmaintain", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.i("com.miterio.carmaintain", "com.miterio.carmaintain>>>" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("com.miterio.carmaintain", "com.miterio.carmaintain>>>" + e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			Log.e("com.miterio.carmaintain", "com.miterio.carmaintain>>>" + e.getMessage());
		}

		// 设置页面东西
		Constants.IS_RUNNING = true;
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Constants.DEVICE_WIDTH = dm.widthPixels;
		Constants.DEVICE_HEIGHT = dm.heightPixels;

		// Diagonal in inches from pixels divided by dots per inch on each axis: 1080 px at 420
		// xdpi and 1920 px at 420 ydpi give about 2.57 and 4.57 inches, so sqrt(6.61 + 20.90) ≈
		// 5.25. The value is only logged.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);// 屏幕尺寸

		Log.d("debug", "width : " + Constants.DEVICE_WIDTH + "  ,height: " + Constants.DEVICE_HEIGHT);
		Log.d("debug", "Screen inches : " + screenInches);

		SpUtil.putIntValue("screen_width", Constants.DEVICE_WIDTH);
		SpUtil.putIntValue("screen_height", Constants.DEVICE_HEIGHT);

		// 30 dp converted to pixels is the fallback, kept when the reflective lookup of the
		// platform's internal status_bar_height resource fails for any reason.
		int statusBarHeight = DeviceUtil.dip2px(MainLoading.this, 30);
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int statusBarHeightId = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
		} catch (Exception e1) {
			Log.d("debug", "get status bar height fail");
			e1.printStackTrace();
		}
		Constants.DEVICE_STATUS_BAR_HEIGHT = statusBarHeight;
		Log.d("debug", "Screen size :  width: " + Constants.DEVICE_WIDTH + "; height: " + Constants.DEVICE_HEIGHT + "; statusbar height: " + Constants.DEVICE_STATUS_BAR_HEIGHT);

		// 手机
		Constants.IS_TABLET = false;
		// Device type is fixed to phone here with no check, whatever screenInches comes out as.
		Constants.DEVICE_TYPE = Constants.DeviceType.MOB.getValue();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		try {
			Constants.APP_VERSION_CODE = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionCode;
			Constants.APP_VERSION_NAME = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version falls back to 0 and an empty name.
			Constants.APP_VERSION_CODE = 0;
			Constants.APP_VERSION_NAME = "";
		}
		Constants.DEVICE_MODEL = android.os.Build.MODEL;
		Constants.ANDROID_VERSION = android.os.Build.VERSION.SDK_INT;

		init();
	}

	private void init() {
		// A missing preference reads as true, so without a stored value the first-launch path is
		// taken; this class only reads the flag and never writes it.
		isFirstTimeLaunch = SpUtil.getBooleanValue("isFirstTimeLaunch", true);
		Constants.IS_FIRST_TIME_LAUNCH = isFirstTimeLaunch;

		// 如果是app第一次启动，跳转到FirstLoadingActivity
		if (isFirstTimeLaunch) {
			Intent intent = new Intent();
			intent.setClass(MainLoading.this, FirstLoadingActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(MainLoading.this, Loading.class);
			startActivity(intent);
			finish();
		}
	}
}
