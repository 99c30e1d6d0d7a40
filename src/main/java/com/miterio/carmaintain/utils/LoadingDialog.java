/*
 * Shows a progress dialog in the CustomProgressDialog style with the custom_prog_dlg_view layout,
 * drawn over a transparent window background.
 */
package com.miterio.carmaintain.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miterio.carmaintain.R;

/**
 * Loading窗
 */
public class LoadingDialog extends Dialog{
	private String title;
    private TextView loadingText;
	public LoadingDialog(Context context) {
		super(context,R.style.CustomProgressDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.custom_prog_dlg_view);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		initUI();
	}

	private void initUI(){
		loadingText = (TextView)findViewById(R.id.tvLoading);
		loadingText.setText(title);
        // The text view is hidden, so only the layout's other views appear.
        loadingText.setVisibility(View.GONE);
	}
}
