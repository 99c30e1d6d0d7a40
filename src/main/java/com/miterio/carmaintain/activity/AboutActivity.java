/*
 * Shows an about screen with two tabs, one revealing ll_left and the other ll_right, plus contact
 * details copied from a newly built CustomerInfo. onCreate looks up the views, marks the first tab
 * selected and fills the contact fields. After that, each tab click restyles both tabs through
 * setTabSelected and swaps which panel is visible.
 */
package com.miterio.carmaintain.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.bean.CustomerInfo;

public class AboutActivity extends BaseActivity {

	private static final String TAG = AboutActivity.class.getSimpleName();

	private LinearLayout tab_1, tab_3, ll_left, ll_right;
	private int currentTab;
	private TextView tab_text_1, tab_text_3;
	
	private TextView tv_customer_description, tv_customer_name, tv_customer_title, tv_customer_phone, tv_customer_email, tv_customer_address;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout has to be set before super.onCreate, because BaseActivity.onCreate looks up
		// the header views with findViewById.
		setContentView(R.layout.activity_about);

		super.onCreate(savedInstanceState);
		setTitle("关于我们");

		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		tab_1 = (LinearLayout) findViewById(R.id.tab_1);
		tab_3 = (LinearLayout) findViewById(R.id.tab_3);

		tab_text_1 = (TextView) findViewById(R.id.tab_text_1);
		tab_text_3 = (TextView) findViewById(R.id.tab_text_3);

		tv_customer_description = (TextView) findViewById(R.id.tv_customer_description);
		tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
		tv_customer_title = (TextView) findViewById(R.id.tv_customer_title);
		tv_customer_phone = (TextView) findViewById(R.id.tv_customer_phone);
		tv_customer_email = (TextView) findViewById(R.id.tv_customer_email);
		tv_customer_address = (TextView) findViewById(R.id.tv_customer_address);
		
		// Only the tab styling is set here. Which panel shows at start is left to the layout,
		// since visibility changes only in the click listeners.
		setTabSelected(0);
		initialCustomerInfo();
		tab_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabSelected(0);
				ll_right.setVisibility(View.GONE);
				ll_left.setVisibility(View.VISIBLE);
			}
		});
		tab_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabSelected(2);
				ll_right.setVisibility(View.VISIBLE);
				ll_left.setVisibility(View.GONE);
			}
		});

	}
	
	/**
	 * Copies each field of a freshly constructed CustomerInfo into its matching text view. Nothing
	 * is fetched, so the text is whatever that constructor supplies.
	 */
	private void initialCustomerInfo(){
		
		CustomerInfo customerInfo = new CustomerInfo();
		tv_customer_name.setText(customerInfo.name);
		tv_customer_description.setText(customerInfo.description);
		tv_customer_title.setText(customerInfo.title);
		tv_customer_phone.setText(customerInfo.phone);
		tv_customer_email.setText(customerInfo.email);
		tv_customer_address.setText(customerInfo.address);
	}

	/**
	 * Index 0 styles the left tab as pressed and the right as normal, and index 2 does the
	 * reverse. Any other index only records currentTab and resets the padding.
	 */
	private void setTabSelected(int index) {
		this.currentTab = index;
		switch (index) {
		case 0:
			tab_1.setBackgroundResource(R.drawable.infocenter_tab_left_pressed);
			tab_3.setBackgroundResource(R.drawable.infocenter_tab_right_normal);
			tab_text_1.setTextColor(getResources().getColor(R.color.color_white));
			tab_text_3.setTextColor(getResources().getColor(R.color.color_text_3));
			break;
		case 2:
			tab_1.setBackgroundResource(R.drawable.infocenter_tab_left_normal);
			tab_3.setBackgroundResource(R.drawable.infocenter_tab_right_pressed);
			tab_text_1.setTextColor(getResources().getColor(R.color.color_text_3));
			tab_text_3.setTextColor(getResources().getColor(R.color.color_white));
			break;
		default:
			break;
		}
		// Setting a background drawable that carries padding can replace the view's padding, so
		// both tabs are reset to zero after each restyle.
		tab_1.setPadding(0, 0, 0, 0);
		tab_3.setPadding(0, 0, 0, 0);
	}

}
