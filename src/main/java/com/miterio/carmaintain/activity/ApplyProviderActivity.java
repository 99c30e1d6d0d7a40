/*
 * Collects a dealer application from a form of text fields and sends it as a registration request
 * on a background task. A click on the submit button builds a UserVO from the fields and passes it
 * to doRegister, and the task's result is then parsed. On success the returned user is stored in
 * Constants with the login flag set, and the screen finishes with result 1.
 */
package com.miterio.carmaintain.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.utils.CommonUtils;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.HTTPRequestHelper;
import com.miterio.carmaintain.utils.HTTPResponseParser;
import com.miterio.carmaintain.vo.UserVO;

import java.util.Map;
import java.util.concurrent.Executors;

public class ApplyProviderActivity extends BaseActivity {
	
	private Button btn_submit;
	private AsyncTask doRegisterTask;
	
	/** 经销商名称：*/
	private EditText txt_companyname;
	/** 联系电话：*/
	private EditText txt_phone;
	/** 邮箱地址：*/
	private EditText txt_email;
	/** 地址：*/
	private EditText txt_address;
	/** 品牌经营：*/
	private EditText txt_carbrand;
	/** 经营类型：*/
	private EditText txt_parttype;
	/** 经营：*/
	private EditText txt_partmode;
	/** 销售业绩：*/
	private EditText txt_yeji;
	/** 管理负责人：*/
	private EditText txt_manager;
	/** 手机：*/
	private EditText txt_mobile;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that BaseActivity's header lookups find views in this
		// layout.
		setContentView(R.layout.activity_apply_provider);
		super.onCreate(savedInstanceState);
		setTitle("申请经销商");
		initView();
		initHead();
	}
	
	private void initView(){
		
		txt_companyname = (EditText) this.findViewById(R.id.txt_companyname);
		txt_phone = (EditText) this.findViewById(R.id.txt_phone);
		txt_email = (EditText) this.findViewById(R.id.txt_email);
		txt_address = (EditText) this.findViewById(R.id.txt_address);
		txt_carbrand = (EditText) this.findViewById(R.id.txt_carbrand);
		txt_parttype = (EditText) this.findViewById(R.id.txt_parttype);
		txt_partmode = (EditText) this.findViewById(R.id.txt_partmode);
		txt_yeji = (EditText) this.findViewById(R.id.txt_yeji);
		txt_manager = (EditText) this.findViewById(R.id.txt_manager);
		txt_mobile = (EditText) this.findViewById(R.id.txt_mobile);
		
		btn_submit = (Button) this.findViewById(R.id.btn_submit);
		// The activity itself is the listener, so submit clicks land in onClick below alongside
		// the back image handled by BaseActivity.
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// BaseActivity finishes the screen on the back image, so that behaviour runs before the
		// submit case is checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			
			UserVO userVO = new UserVO();
			// Several fields map to differently named properties: txt_parttype goes to
			// carPartCategory, txt_partmode to carSetBrand, txt_yeji to saleAchievement and
			// txt_phone to tel.
			userVO.setAddress(txt_address.getText().toString());
			userVO.setCarBrand(txt_carbrand.getText().toString());
			userVO.setCarPartCategory(txt_parttype.getText().toString());
			userVO.setCarSetBrand(txt_partmode.getText().toString());
			userVO.setCompanyName(txt_companyname.getText().toString());
			userVO.setEmail(txt_email.getText().toString());
			userVO.setSaleAchievement(txt_yeji.getText().toString());
			userVO.setTel(txt_phone.getText().toString());
			userVO.setManager(txt_manager.getText().toString());
			userVO.setMobile(txt_mobile.getText().toString());
			
			doRegister(userVO);
			break;

		default:
			break;
		}
	}
	
	private void doRegister(final UserVO userVO) {

		// A task still pending from an earlier submit is cancelled, with interruption allowed, so
		// a cancelled task's onPostExecute never runs and only the latest request drives the
		// screen.
		if (doRegisterTask != null && !doRegisterTask.isCancelled()) {
			doRegisterTask.cancel(true);
			doRegisterTask = null;
		}
		doRegisterTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				CommonUtils.showProgressDialog(ApplyProviderActivity.this, "");
			}

			@Override
			protected String doInBackground(Void... params) {
				// Runs off the main thread and hands the raw response string unchanged to
				// onPostExecute.
				return HTTPRequestHelper.doRegist(userVO);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				CommonUtils.cancelProgressDialog();
				// A null map means the response could not be parsed and gets the generic failure
				// toast. Otherwise rspCode "1" leads to the isSucc check, and any other code shows
				// the server's rspDesc.
				Map<String, Object> map = HTTPResponseParser.parseRegisterResponse(result);
				if (map != null) {
					String rspType = (String) map.get("rspType");
					String rspCode = (String) map.get("rspCode");
					String rspDesc = (String) map.get("rspDesc");
					if ("1".equals(rspCode)) {
						// Unboxing requires the parser to supply isSucc whenever rspCode is "1". A
						// false value keeps the user on the form with an error toast.
						boolean isSucc = (Boolean) map.get("isSucc");
						if (isSucc) {
							Constants.userVO = (UserVO) map.get("user");
							Constants.IS_LOGIN = true;
							// Result code 1 tells the caller that registration logged the user in.
							setResult(1);
							finish();
						} else {
							CommonUtils.showToast(ApplyProviderActivity.this, "信息错误");
						}
					} else {
						Toast.makeText(ApplyProviderActivity.this, rspDesc, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ApplyProviderActivity.this, R.string.fail_resp_parser, Toast.LENGTH_LONG).show();
				}
			}
		}.executeOnExecutor(Executors.newCachedThreadPool(), null, null, null);
	}

}
