/*
 * Extends ListView with a refresh header and a load-more footer, both of which call back through
 * IXListViewListener. dispatchTouchEvent calls onRefresh after a long enough downward drag while
 * the header row is visible. A footer click, or scrolling until the footer shows, calls
 * onLoadMore. The mRefreshing and mLoading flags block repeat calls until the caller ends them
 * with stopRefresh, stopLoadMore or setPullLoadEnable.
 */
package com.miterio.carmaintain.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新和加载更多的列表。第 0 行是刷新头（不能刷新时高度为 0），最后一行是“查看更多”，
 * 滚到它或点它就加载下一页。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private final TextView mHeaderText, mFooter;
	private boolean mPullRefresh = true, mPullLoad, mRefreshing, mLoading;
	private float mDownY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12dp in pixels; at density 2.0 this gives 24 px of padding.
		int p = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setPadding(0, p, 0, p);
		mHeaderText.setText("正在刷新…");
		mHeaderText.setVisibility(GONE);
		header.addView(mHeaderText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Not selectable, so taps on the header fire no item click. It adds one row before the
		// caller's data.
		addHeaderView(header, null, false);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(0, p, 0, p);
		// Stays hidden until setPullLoadEnable is called.
		mFooter.setVisibility(GONE);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(mFooter, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Also a non-selectable row, so counts read through getAdapter include both the header and
		// the footer.
		addFooterView(footer, null, false);
		// The list listens to its own scrolling. ListView keeps a single scroll listener, so a
		// later setOnScrollListener call replaces this one and stops loading on scroll.
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
	}

	/** 关掉时底部显示“没有更多了” */
	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		// Clearing mLoading here means a later stopLoadMore leaves the text chosen below
		// untouched.
		mLoading = false;
		mFooter.setVisibility(VISIBLE);
		mFooter.setText(enable ? "查看更多" : "没有更多了");
	}

	public void setFooterText(String text) {
		mFooter.setText(text);
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderText.setVisibility(GONE);
	}

	public void stopLoadMore() {
		// Rewrites the text only during a load, so the 没有更多了 text set by setPullLoadEnable(false)
		// stays.
		if (mLoading) {
			mLoading = false;
			mFooter.setText("查看更多");
		}
	}

	private void startLoadMore() {
		// onScroll fires many times while the footer is visible, but only the first call starts a
		// load; the rest are ignored until the caller resets mLoading.
		if (mPullLoad && !mLoading && mListener != null) {
			mLoading = true;
			mFooter.setText("正在加载…");
			mListener.onLoadMore();
		}
	}

	/** 在顶部往下拉过 60dp 松手就刷新 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPullRefresh && !mRefreshing
				&& getFirstVisiblePosition() == 0 && mListener != null
				&& ev.getY() - mDownY > 60 * getResources().getDisplayMetrics().density) {
			// Reached on ACTION_UP only when refresh is enabled, none is running, the header row
			// is the first visible row, a listener is set, and the finger moved down more than
			// 60dp since DOWN. At density 3, for example, that means more than 180 px.
			mRefreshing = true;
			mHeaderText.setVisibility(VISIBLE);
			mListener.onRefresh();
		}
		// Every event still reaches ListView, so the same drag also scrolls the list as usual.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 底部露出来就加载更多
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			// totalItemCount includes the header and footer, so the footer becoming visible meets
			// the test: first 5, visible 5, total 10 gives 10 >= 10. A list short enough to fit on
			// screen meets it too.
			startLoadMore();
		}
	}

	/**
	 * Nothing is done on state changes; loading depends only on positions reported to onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
