/*
 * Collects a feedback text, an email and a mobile number, and sends them as one suggestion request
 * through SysSuggestsProxy. submit runs validate first, and only when it passes builds the request
 * body from the three fields' current text and hands it to the proxy with a callback. The callback
 * reports the outcome with toasts and, after a successful reply, turns the submit button off.
 */
package com.miterio.carmaintain.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.model.SysSuggestEntity;
import com.miterio.carmaintain.netbase.RequestCallback;
import com.miterio.carmaintain.proxy.SysSuggestsProxy;
import com.miterio.carmaintain.utils.ToastUtil;

public class FeedbackActivity extends BaseActivity {
    private static final String TAG = FeedbackActivity.class.getSimpleName();

    private EditText edit_feedback;
    private EditText edit_email;
    private EditText edit_mobile;

    private TextView btn_submit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        initView();
    }

    /**
     * 加载布局
     */
    private void initView() {
        edit_feedback = (EditText) findViewById(R.id.edit_feedback);
        edit_email = (EditText) findViewById(R.id.edit_email);
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
    }

    /**
     * 提交意见反馈
     */
    public void submit(View view)
    {
        // validate stops at the first empty field and marks only that one, so an empty number with
        // an empty text shows just the number's error. Email is never checked and may be sent
        // empty.
        if(validate())
        {
            SysSuggestEntity.SysSuggestRequestBody suggestRequestBody = new SysSuggestEntity.SysSuggestRequestBody();
            suggestRequestBody.email = edit_email.getText().toString();
            suggestRequestBody.phone = edit_mobile.getText().toString();
            suggestRequestBody.suggestContent = edit_feedback.getText().toString();
            SysSuggestsProxy.getInstance().submitSuggest(suggestRequestBody, new RequestCallback() {
                @Override
                public void onSuccess(Object responseBody) {
                    // A null body, or a reply whose IsSucc is false, ends here with no toast, and
                    // the button stays enabled so the user can submit again.
                    if(responseBody != null)
                    {
                        SysSuggestEntity.SysSuggestResponseBody response = (SysSuggestEntity.SysSuggestResponseBody)responseBody;
                        if(response.IsSucc)
                        {
                            ToastUtil.show("由于您的支持，我们会做得更好", Toast.LENGTH_LONG);
                            // After a success the button is disabled, so it accepts no second
                            // click on this screen.
                            btn_submit.setEnabled(false);
                        }
                    }

                }

                @Override
                public void onFailure(String error) {
                    ToastUtil.show("服务器打嗝了，请稍后再试");
                }
            },mContext);
        }
    }

    private boolean validate()
    {
        boolean isValid = false;
        if(TextUtils.isEmpty(edit_mobile.getText().toString()))
        {
            edit_mobile.setError("请输入手机号码吧");
        }
        else if(TextUtils.isEmpty(edit_feedback.getText().toString()))
        {
            edit_feedback.setError("您的宝贵建议对我们很重要，请输入建议内容吧");
        }
        else isValid = true;

        return isValid;
    }
}
