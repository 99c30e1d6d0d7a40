/*
 * Builds a horizontal row of title buttons inside an inflated scroll bar and keeps it in step with
 * a ViewPager. setTitleList or the three-argument constructor rebuilds the buttons with
 * initButtons, and the first button is highlighted. Clicking a button only moves the ViewPager.
 * buttonSelected is the single place that changes the highlight, using currentSelectedButton to
 * restore the old button, and then autoScrollView brings the chosen button into view. The
 * AttributeSet and plain constructors create no buttons until setTitleList is called.
 */
package com.miterio.carmaintain.customview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.utils.Constants;
import com.miterio.carmaintain.utils.DeviceUtil;

import java.util.List;

public class PluginScrollView extends RelativeLayout {
	private LinearLayout layout;
	private MyHorizontalScrollView scrollview;
	/**
	 * Index of the highlighted button; -1 means no button is highlighted yet.
	 */
	private int currentSelectedButton = -1;
	private ViewPager viewpager;
	private List<String> titleList;

	private Context context;

	private int singleButtonWidth = 90;

	public PluginScrollView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PluginScrollView(Context context, ViewPager viewPager,
                            List<String> titleList) {
		super(context);
		this.context = context;
		this.viewpager = viewPager;
		this.titleList = titleList;
		init();
		initButtons();
	}

	public PluginScrollView(Context context,
                            AttributeSet attr) {
		super(context, attr);
		this.context = context;
		init();
	}

	public PluginScrollView(Context context, ViewPager viewPager) {
		// A null title list makes initButtons skip building, so titles must come later through
		// setTitleList.
		this(context, viewPager, null);
	}

	private void init() {
		View view = View.inflate(context, R.layout.news_clumn_bar, this);
		scrollview = (MyHorizontalScrollView) view
				.findViewById(R.id.news_clumn_bar_scrollview);
		// The inflated layout must contain a MyHorizontalScrollView and a LinearLayout with these
		// ids, or the casts and calls below fail.
		scrollview.setHorizontalScrollBarEnabled(false);// 设置隐藏scrollbar
		scrollview
				.setOnComputeScrollListener(new MyHorizontalScrollView.OnComputeScrollListener() {
					public void computeScroll(View target) {
					}
				});
		layout = (LinearLayout) view.findViewById(R.id.news_clumn_bar_layout);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Button widths are only known after layout, so the first child's width is read here.
		super.onLayout(changed, l, t, r, b);
		if (null != layout) {
			View button = layout.getChildAt(0);
			if (button != null) {
				singleButtonWidth = button.getWidth();
			}
		}
	}

	/**
	 * [ 设置关联的 ViewPager ]
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewpager = viewPager;
	}

	/**
	 * [ 设置标题 ]
	 */
	public void setTitleList(List<String> titleList) {
		this.titleList = titleList;
		initButtons();
	}

	/**
	 * [ 获取标题 ]
	 */
	public List<String> getTitleList() {
		return this.titleList;
	}

	/**
	 * [ 初始化标题按钮 ]
	 */
	private void initButtons() {
		if (null != this.titleList) {
			// Reset before removing the old buttons so that buttonSelected(0) neither clears an
			// index from the removed set nor returns early when 0 was already selected.
			currentSelectedButton = -1;
			layout.removeAllViews();

			int gapwidth = 10;
			
			// Splits the device width evenly after two 10dp edge gaps and a 20dp gap between
			// neighbours; with a 1080px width, 3x density and 4 titles: (1080 - 60 - 180) / 4 =
			// 210px each, and an empty list gives 0.
			int width = titleList.isEmpty() ? 0 : (Constants.DEVICE_WIDTH
					- DeviceUtil.dip2px(context, gapwidth) * 2 - (titleList
					.size() - 1) * DeviceUtil.dip2px(context, 20))
					/ titleList.size();
			int height;
				height = DeviceUtil.dip2px(context, 30);
			
			for (int i = 0; i < titleList.size(); i++) {
				final Button mbutton = new Button(context);
				final int index = i;
				mbutton.setText(titleList.get(i));
				mbutton.setTextSize(16);
				mbutton.setGravity(Gravity.CENTER);
				mbutton.setBackgroundColor(Color.TRANSPARENT);
				mbutton.setPadding(0, 0, 0, 0);
				mbutton.setTextColor(Color.parseColor("#a81404"));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width,height);
				params.gravity = Gravity.CENTER_VERTICAL;
				params.leftMargin = DeviceUtil.dip2px(context, gapwidth);
				params.rightMargin = DeviceUtil.dip2px(context, gapwidth);
				mbutton.setLayoutParams(params);
				mbutton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click handler does not call buttonSelected itself; it only asks the
						// ViewPager for page index.
						viewpager.setCurrentItem(index, true);
					}
				});
				layout.addView(mbutton);
			}
			if (titleList.size() > 0) {
				buttonSelected(0);
			}
		}
	}

	/**
	 * [ Button选中 ]
	 */
	public void buttonSelected(int position) {
		// Selecting the already highlighted button does nothing, which also avoids re-running the
		// scroll.
		if (position == currentSelectedButton) {
			return;
		}
		if (currentSelectedButton != -1) {
			getButtonInLayout(currentSelectedButton).setSelected(false);
			getButtonInLayout(currentSelectedButton).setBackgroundColor(
					Color.TRANSPARENT);
			getButtonInLayout(currentSelectedButton).setTextColor(
					Color.parseColor("#a81404"));
			getButtonInLayout(currentSelectedButton).setPadding(0, 0, 0, 0);

		}
		// The new button gets the selected drawable and light text, the reverse of the unselected
		// colours set above.
		getButtonInLayout(position).setSelected(true);
		getButtonInLayout(position).setBackgroundResource(
				R.drawable.title_selected);
		getButtonInLayout(position).setTextColor(Color.parseColor("#f6efdd"));
		getButtonInLayout(position).setPadding(0, 0, 0, 0);
		currentSelectedButton = position;
		autoScrollView(position);
	}

	private void autoScrollView(int location) {
		int displayX = scrollview.getScrollX();// 获取当前屏幕最左边x坐标
		int displayMaxX = displayX + getWidth();// 获取当前屏幕最右边X坐标

		// Sums the widths of the preceding buttons to find this button's left edge inside the row.
		int icoScrollX = 0;
		for (int i = 0; i < location; i++) {
			icoScrollX += layout.getChildAt(i).getWidth();
		}
		int icoScrollMaxX = icoScrollX + layout.getChildAt(location).getWidth();
		// With scrollX 300, a 720px-wide view and 210px buttons: position 1 starts at 210 < 300,
		// so the row scrolls by 210 - 300 - 10 = -100; position 4 ends at 1050 > 1020, so it
		// scrolls by 30.
		if (icoScrollX < displayX) {
			scrollview.smoothScrollBy(icoScrollX - displayX - 10, 0);
		} else if (icoScrollMaxX > displayMaxX) {
			scrollview.smoothScrollBy(icoScrollMaxX - displayMaxX, 0);
		}

	}

	private Button getButtonInLayout(int i) {
		// Returns null when the child at i is not a Button.
		return (Button) ((layout.getChildAt(i) instanceof Button) ? layout
				.getChildAt(i) : null);
	}
}
