/*
 * Runs the splash screen as a chain of Handler messages handled on the main thread.
 * LOAD_CONFIG_FILE starts a one-second timer, INIT_DATA starts a background login when a username
 * and password are stored, and LOADING_COMPLETE leads through CHECK_VERSION to startMain, which
 * opens MainActivity. The login task and the no-credentials path both set isLoadingCompleted, and
 * the timer thread polls that flag to post LOADING_COMPLETE, or TIME_OUT after two minutes.
 * Without a Wi-Fi or mobile connection a toast is shown and the app exits five seconds later. If
 * Constants.IS_RUNNING is false, the launcher intent is restarted instead.
 */
package com.miterio.carmaintain.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.customview.ActionDialog;
import com.miterio.carmaintain.utils.CommonUtils;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.HTTPRequestHelper;
import com.miterio.carmaintain.utils.HTTPResponseParser;
import com.miterio.carmaintain.utils.LogUtil;
import com.miterio.carmaintain.utils.SpUtil;
import com.miterio.carmaintain.vo.UserVO;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

/**
 * 描述 ： 启动加载界面，后台自动登录
 */
public class Loading extends Activity {

	private static final String TAG = Loading.class.getSimpleName();

	private Context mContext;
	private SharedPreferences sharedPrefs;
	private Timer showingTimer;
	private ShowingTimerTask showingTask;

	/**
	 * Message codes for mHandler. The positive codes are the loading steps in order; the negative
	 * codes end the process.
	 */
	private final int LOAD_CONFIG_FILE = 1;
	private final int INIT_DATA = 2;
	private final int LOADING_COMPLETE = 3;
	private final int CHECK_VERSION = 4;

	private final int CLOSE_APP = -1;
	private final int TIME_OUT = -2;

	//判断加载任务是否整体完成
	private volatile boolean isLoadingCompleted = false;

	//记录启动时间，如果超过2分钟就认为应该终止
	private long startTime;

	private ActionDialog upgradeDialog;

	/**
	 * The current login task, kept so that a new doLogin call can cancel the one still running.
	 */
	private AsyncTask doLoginTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		setContentView(R.layout.loading);

		// When the app is not marked running, the launcher intent is restarted with CLEAR_TOP and
		// this screen does nothing more.
		if (!Constants.IS_RUNNING) {
			if (sharedPrefs == null) {
				sharedPrefs = getBaseContext().getSharedPreferences("MiterioPref",
						Context.MODE_PRIVATE);
			}

			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(i);
			return;
		}
		// A daemon timer, so its thread does not keep the process alive; startTimer reuses it.
		showingTimer = new Timer(true);

		Constants.DEVICE_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		//网络状态确认
		int status = CommonUtils.getConnectionType(this);
		// Only Wi-Fi and mobile count as connected; any other value from getConnectionType leads
		// to closing the app.
		if (status != ConnectivityManager.TYPE_WIFI && status != ConnectivityManager.TYPE_MOBILE) {
			CommonUtils.showToast(mContext,
					getString(R.string.common_hint_network_not_good_4));
			// The wait runs on its own thread, so the toast stays visible for five seconds while
			// the main thread is free. CLOSE_APP then finishes the activity and exits.
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
					}
					mHandler.sendEmptyMessage(CLOSE_APP);
				}
			}.start();
		} else {
			mHandler.sendEmptyMessage(LOAD_CONFIG_FILE);
		}
	}

	/**
	 * 控制流程的 Handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				//关闭App
				case CLOSE_APP:
					finish();
					System.exit(0);
					break;

				//加载超时
				case TIME_OUT:
					CommonUtils.showToast(mContext,
							getString(R.string.common_execute_failed));
					finish();
					System.exit(0);
					break;

				case LOAD_CONFIG_FILE:
					LogUtil.i(TAG, "Loading config file,reset all url");
					startTimer();
					mHandler.sendEmptyMessage(INIT_DATA);
					break;

				// 第二步:
				case INIT_DATA:
					LogUtil.i(TAG, "auto login and initialization");
					initData();
					break;

				// 第三步:
				case LOADING_COMPLETE:
					LogUtil.i(TAG, "loading complete, check version");
					mHandler.sendEmptyMessage(CHECK_VERSION);
					break;

				// 第四步:
				case CHECK_VERSION:
					LogUtil.i(TAG, "check version, show home page");
					checkVersion();
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}// end of handleMessage
	};

	/**
	 * start count
	 */
	private void startTimer() {
		LogUtil.i(TAG, "Start timer to show splash");
		// Calling this again cancels the previous task before scheduling a new one, and restarts
		// the two-minute clock from now.
		if (showingTimer != null) {
			if (showingTask != null) {
				showingTask.cancel();
			}
		} else {
			showingTimer = new Timer(true);
		}

		showingTask = new ShowingTimerTask();

		startTime = System.currentTimeMillis();

		// The first run is immediate, then the task repeats every 1000 ms on the timer thread
		// rather than the main thread.
		showingTimer.schedule(showingTask, 0, 1000);

	}

	/**
	 * 初始化基础数据
	 */
	private void initData() {

		LogUtil.i(TAG, "initData");

		String username = SpUtil.getStringValue(Constants.PREF_LOGIN_USERNAME,"");
		String password = SpUtil.getStringValue(Constants.PREF_LOGIN_PASSWORD,"");

		// Both values must be non-empty. Otherwise loading counts as done at once, and the splash
		// moves on without logging in.
		if(!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(password)){
			doLogin(username,password);
		}else{
			isLoadingCompleted = true;
		}
	}

	/**
	 * 检查版本
	 */
	private void checkVersion() {
		boolean isNewAPPVersion = false;
		if (isNewAPPVersion) {
			showUpgradeDialog("", false);
		} else {
			startMain();
		}
	}

	/**
	 * 显示软件升级提示框
	 */
	private void showUpgradeDialog(final String newVersionUrl,
								   final boolean isForce) {
		if (upgradeDialog != null) {
			upgradeDialog.dismiss();
			upgradeDialog = null;
		}
		// isForce changes only the labels and the left button's action. When forced, that button
		// reads Exit and quits; otherwise it reads Skip and continues to MainActivity.
		upgradeDialog = new ActionDialog(this, false,
				mContext.getString(R.string.common_new_version_found),
				isForce ? "Exit" : "Skip", "Continue");
		upgradeDialog.yesBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent("android.intent.action.VIEW", Uri
							.parse(newVersionUrl)));
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent("android.intent.action.VIEW", Uri
							.parse(newVersionUrl)));
				}
				upgradeDialog.dismiss();
				System.exit(0);
			}
		});
		upgradeDialog.noBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				upgradeDialog.dismiss();
				if (isForce) {
					System.exit(0);
				} else {
					if (upgradeDialog != null) {
						upgradeDialog.dismiss();
					}
					startMain();
				}
			}
		});
		upgradeDialog.show();
	}

	/**
	 * 加载完毕，进入主页面
	 */
	public void startMain() {
		Intent intent = new Intent();
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		Log.d(TAG, "width=" + width + ",height=" + height);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen diagonal in inches, used only for the log. For example, 1080 by 1920 pixels at
		// 440 dpi gives about 2.45 and 4.36 inches, and sqrt(6.03 + 19.04) is about 5.0.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		Log.d(TAG, "Screen inches : " + screenInches);

		intent.setClass(this, MainActivity.class);

		startActivity(intent);
		// When reached through LOADING_COMPLETE, the task has already cancelled itself; cancelling
		// the timer also stops its thread.
		showingTimer.cancel();
		finish();
	}


	/**
	 * 执行登录任务，后台静默执行
	 */
	private void doLogin(final String username,final String password){
		if(doLoginTask!=null&&!doLoginTask.isCancelled()){
			doLoginTask.cancel(true);
			doLoginTask = null;
		}

		// doInBackground runs off the main thread. onPostExecute runs on the main thread, so the
		// toasts and the global login fields are set there.
		doLoginTask = new AsyncTask<Void, Void, String>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected String doInBackground(Void... params) {
				return HTTPRequestHelper.doLogin(username,password);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Map<String,Object> resultMap = HTTPResponseParser.parseLoginResponse(result);
				if(resultMap!=null){
					// An rspCode of "1" leads to isSucc, which tells whether the credentials
					// matched; any other code shows rspDesc.
					String rspType = (String)resultMap.get("rspType");
					String rspCode = (String)resultMap.get("rspCode");
					String rspDesc = (String)resultMap.get("rspDesc");
					if("1".equals(rspCode)){
						boolean isSucc = (Boolean)resultMap.get("isSucc");
						if(isSucc){
							Constants.userVO = (UserVO)resultMap.get("user");
							Constants.IS_LOGIN = true;
							Constants.LOGIN_USERNAME = username;
							Constants.LOGIN_PASSWORD = password;
						}else{
							CommonUtils.showToast(mContext, "账号或密码错误");
						}
					}else{
						CommonUtils.showToast(mContext, rspDesc);
					}

				}else{
					CommonUtils.showToast(mContext, getResources().getString(R.string.hint_do_login_failed));
				}

				// The flag is set whatever the login result, so a failed or unparsable login still
				// moves on to the main screen instead of waiting for the timeout.
				isLoadingCompleted = true;
			}
		};
		// Each call creates a new cached thread pool for this one task.
		doLoginTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[]{null,null,null});
	}


	class ShowingTimerTask extends TimerTask {
		@Override
		public void run() {
			long currentTime = System.currentTimeMillis();
			long runningTime = currentTime - startTime;

			//最多加载时间2分钟
			if(2*60*1000<runningTime){
				mHandler.sendEmptyMessage(TIME_OUT);
				// cancel() stops this task from running again, so each of these messages is posted
				// at most once per startTimer call.
				cancel();

			}else if(1000<=runningTime&&isLoadingCompleted){
				// At the first run runningTime is about 0, so even with no stored login this fires
				// at the run near 1000 ms. A login ending at 2.3 s is noticed at the run near 3000
				// ms.
				mHandler.sendEmptyMessage(LOADING_COMPLETE);
				cancel();
			}
		}
	}

}
