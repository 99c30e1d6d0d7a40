/*
 * Signs a user in from a username and password form. onClick checks that both fields are
 * non-empty, and doLogin runs the HTTP call on a background thread and parses the reply on the UI
 * thread. A successful login stores the user and credentials in the static Constants fields and in
 * preferences, returns result code 1 to the caller and closes the screen. The close icon finishes
 * without a result, and the provider button opens ApplyProviderActivity.
 */
package com.miterio.carmaintain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.utils.CommonUtils;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.HTTPRequestHelper;
import com.miterio.carmaintain.utils.HTTPResponseParser;
import com.miterio.carmaintain.utils.SpUtil;
import com.miterio.carmaintain.vo.UserVO;

import java.util.Map;
import java.util.concurrent.Executors;

public class LoginActivity extends Activity implements View.OnClickListener {
	private static final String TAG = LoginActivity.class.getSimpleName();
	private ImageView iv_close;
	private EditText edit_username, edit_password;
	private Button btn_submit,btn_provider;
	/**
	 * Holds the most recent login task so that a new submit can cancel one still running; doLogin
	 * replaces it on every call.
	 */
	private AsyncTask doLoginTask;

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		initView();
	}
	private void initView() {
		iv_close = (ImageView) findViewById(R.id.iv_close);
		edit_username = (EditText) findViewById(R.id.edit_username);
		edit_password = (EditText) findViewById(R.id.edit_password);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_provider = (Button) findViewById(R.id.btn_provider);
		iv_close.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_provider.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.btn_submit:

			String username = edit_username.getText().toString();
			String password = edit_password.getText().toString();

			// Username is checked before password, so with both empty only the username prompt
			// shows; whitespace-only input counts as non-empty and is sent as typed.
			if (TextUtils.isEmpty(username)) {
				CommonUtils.showToast(this, "请输入账号");
			} else if (TextUtils.isEmpty(password)) {
				CommonUtils.showToast(this, "请输入密码");
			} else {
				doLogin(username, password);
			}
			break;
		case R.id.btn_provider:
			Intent intent = new Intent();
			intent.setClass(this,ApplyProviderActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	private void doLogin(final String username, final String password) {
		// A previous task that is not yet cancelled is cancelled with interruption before the new
		// one starts, so after repeated taps only the latest request reaches onPostExecute.
		if (doLoginTask != null) {
			if (doLoginTask.isCancelled() == false) {
				doLoginTask.cancel(true);
				doLoginTask = null;
			}
		}
		doLoginTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				CommonUtils.showProgressDialog(LoginActivity.this, "");
			}

			@Override
			protected String doInBackground(Void... params) {
				return HTTPRequestHelper.doLogin(username, password);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				CommonUtils.cancelProgressDialog();
				
				// A null map is treated as a connection or parse failure. Otherwise rspCode "1"
				// means the request was handled, and isSucc, which must then be present as a
				// Boolean because it is unboxed directly, chooses between success and wrong
				// credentials; any other code shows the server's rspDesc.
				Map<String, Object> map = HTTPResponseParser.parseLoginResponse(result);
				if (map != null) {
					String rspType = (String) map.get("rspType");
					String rspCode = (String) map.get("rspCode");
					String rspDesc = (String) map.get("rspDesc");

					if ("1".equals(rspCode)) {
						boolean isSucc = (Boolean) map.get("isSucc");
						if (isSucc) {
							Constants.userVO = (UserVO) map.get("user");
							
							SpUtil.putStringValue(Constants.PREF_LOGIN_USERNAME, username);
							SpUtil.putStringValue(Constants.PREF_LOGIN_PASSWORD, password);
							
							Constants.IS_LOGIN = true;					
							Constants.LOGIN_USERNAME = username; 
							Constants.LOGIN_PASSWORD = password; 
							
							// Result code 1 tells a caller that used startActivityForResult that
							// login succeeded; the Constants fields set above are what other
							// screens read afterwards.
							setResult(1);
							finish(); 
							
						} else {
							CommonUtils.showToast(LoginActivity.this, "账号或密码错误");
						}
					} else {
						Toast.makeText(LoginActivity.this, rspDesc, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(LoginActivity.this, R.string.server_connect_fail, Toast.LENGTH_LONG).show();
				}
			}
		}.executeOnExecutor(Executors.newCachedThreadPool(), null, null, null);
	}

}
